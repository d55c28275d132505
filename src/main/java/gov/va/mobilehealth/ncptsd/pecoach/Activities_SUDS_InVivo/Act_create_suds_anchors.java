/*
 * Lets the user write a text anchor for each of the SUDS points 0, 25, 50, 75 and 100, kept as
 * preference strings under the keys "anchor_0" to "anchor_100". loadAnchors fills the five fields
 * from preferences and only then adds text watchers. Each watcher keeps the accessibility
 * description of its field and of the surrounding layout in step with the text, and sets
 * anchorsChanged. onPause writes all five fields back and reports the task as done only if
 * anything was typed.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;
import app.util.AppUtils;
import app.util.PinLockActivity;

public class Act_create_suds_anchors extends PinLockActivity {
	// Variables.
	private boolean anchorsChanged = false;
	private EditText anchor0Edit;
	private EditText anchor25Edit;
	private EditText anchor50Edit;
	private EditText anchor75Edit;
	private EditText anchor100Edit;
	/**
	 * Each layout gets the same description as its field, so a screen reader reads the label with
	 * the current content.
	 */
	private LinearLayout layout0;
	private LinearLayout layout25;
	private LinearLayout layout50;
	private LinearLayout layout75;
	private LinearLayout layout100;
	private ImageView helpImage;
	private Toolbar toolbar;

	/**
	 * Display help.
	 * @param v - The calling ImageView.
	 */
	private void onHelpClicked(View v) {
		AppUtils.showMessageDialog(this,getString(R.string.suds_help));
	}

	/**
	 * Load anchors from memory.
	 */
	public void loadAnchors() {
		// Set the string values into the textviews.
		anchor0Edit.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_0"));
		anchor25Edit.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_25"));
		anchor50Edit.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_50"));
		anchor75Edit.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_75"));
		anchor100Edit.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_100"));

		// The fields are filled before any watcher exists, so loading neither sets anchorsChanged
		// nor updates the descriptions.
		anchor0Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field is read as the label plus the "empty" string; otherwise as the
				// label plus the text. For example, typing "calm" in the 0 field gives the
				// suds_anchor_0 text followed by " calm".
				if (s.length() == 0) {
					layout0.setContentDescription(getString(R.string.suds_anchor_0) + " " + getString(R.string.empty));
					anchor0Edit.setContentDescription(getString(R.string.suds_anchor_0) + " " + getString(R.string.empty));
				} else {
					layout0.setContentDescription(getString(R.string.suds_anchor_0) + " " + s);
					anchor0Edit.setContentDescription(getString(R.string.suds_anchor_0) + " " + s);
				}

				anchorsChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same pattern as the 0 anchor, using the 25 label and layout.
		anchor25Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					layout25.setContentDescription(getString(R.string.suds_anchor_25) + " " + getString(R.string.empty));
					anchor25Edit.setContentDescription(getString(R.string.suds_anchor_25) + " " + getString(R.string.empty));
				} else {
					layout25.setContentDescription(getString(R.string.suds_anchor_25) + " " + s);
					anchor25Edit.setContentDescription(getString(R.string.suds_anchor_25) + " " + s);
				}

				anchorsChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same pattern, using the 50 label and layout.
		anchor50Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					layout50.setContentDescription(getString(R.string.suds_anchor_50) + " " + getString(R.string.empty));
					anchor50Edit.setContentDescription(getString(R.string.suds_anchor_50) + " " + getString(R.string.empty));
				} else {
					layout50.setContentDescription(getString(R.string.suds_anchor_50) + " " + s);
					anchor50Edit.setContentDescription(getString(R.string.suds_anchor_50) + " " + s);
				}

				anchorsChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same pattern, using the 75 label and layout.
		anchor75Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					layout75.setContentDescription(getString(R.string.suds_anchor_75) + " " + getString(R.string.empty));
					anchor75Edit.setContentDescription(getString(R.string.suds_anchor_75) + " " + getString(R.string.empty));
				} else {
					layout75.setContentDescription(getString(R.string.suds_anchor_75) + " " + s);
					anchor75Edit.setContentDescription(getString(R.string.suds_anchor_75) + " " + s);
				}

				anchorsChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same pattern, using the 100 label and layout.
		anchor100Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					layout100.setContentDescription(getString(R.string.suds_anchor_100) + " " + getString(R.string.empty));
					anchor100Edit.setContentDescription(getString(R.string.suds_anchor_100) + " " + getString(R.string.empty));
				} else {
					layout100.setContentDescription(getString(R.string.suds_anchor_100) + " " + s);
					anchor100Edit.setContentDescription(getString(R.string.suds_anchor_100) + " " + s);
				}

				anchorsChanged = true;
			}

				@Override
				public void afterTextChanged (Editable s) {

				}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Let parent create.
		super.onCreate(savedInstanceState);

		// Set the content view.
		setContentView(R.layout.act_create_suds_anchors);

		// Set up the toolbar
		toolbar = (Toolbar) findViewById(R.id.create_suds_anchor_toolbar);

		// Get references to the textviews and button.
		anchor0Edit = (EditText) findViewById(R.id.create_suds_edt_0);
		anchor25Edit = (EditText) findViewById(R.id.create_suds_edt_25);
		anchor50Edit = (EditText) findViewById(R.id.create_suds_edt_50);
		anchor75Edit = (EditText) findViewById(R.id.create_suds_edt_75);
		anchor100Edit = (EditText) findViewById(R.id.create_suds_edt_100);

		layout0 = (LinearLayout) findViewById(R.id.create_suds_layout_0);
		layout25 = (LinearLayout) findViewById(R.id.create_suds_layout_25);
		layout50 = (LinearLayout) findViewById(R.id.create_suds_layout_50);
		layout75 = (LinearLayout) findViewById(R.id.create_suds_layout_75);
		layout100 = (LinearLayout) findViewById(R.id.create_suds_layout_100);

		helpImage = (ImageView) findViewById(R.id.create_suds_img_help);

		// Hook up click listeners.
		helpImage.setOnClickListener(v -> onHelpClicked(v));

		// Set up the toolbar.
		setSupportActionBar(toolbar);
		// The action bar is read after setSupportActionBar, so these settings apply to the
		// toolbar.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// Load the values from memory once, so the watchers are added only once.
		loadAnchors();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Up closes the screen, and the onPause that follows saves the anchors.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * All five fields, including the 0 anchor, are written on every pause whether or not they
	 * changed. savePreference takes the value first and the key second.
	 */
	@Override
	protected void onPause()
	{
		// Store changes to anchor values.
		SessionUtils.savePreference(getApplicationContext(), anchor0Edit.getText().toString(), "anchor_0");
		SessionUtils.savePreference(getApplicationContext(), anchor25Edit.getText().toString(), "anchor_25");
		SessionUtils.savePreference(getApplicationContext(), anchor50Edit.getText().toString(), "anchor_50");
		SessionUtils.savePreference(getApplicationContext(), anchor75Edit.getText().toString(), "anchor_75");
		SessionUtils.savePreference(getApplicationContext(), anchor100Edit.getText().toString(), "anchor_100");

		// The task is reported only after a real edit, so opening and leaving the screen does not
		// count.
		if (anchorsChanged)
			SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 5);

		super.onPause();
	}

	/**
	 * Only defers to the parent; nothing is reloaded on resume, so the watchers are added just
	 * once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
