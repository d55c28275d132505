/*
 * Lets the user keep a list of situations, each with a SUDS rating from 0 to 100, held in a
 * UserDataHelper store. reloadSituations reads the list from the store and buildRows shows one
 * editable row per item plus a blank row at the end for a new item. Before any write to the store,
 * saveSituationEdits copies the typed text back into the in-memory list, so edits in other rows
 * are not lost when the rows are rebuilt. onPause saves the list. When the screen was opened with
 * "check" true and an item was added, onPause reports the task and homework as done; with "check"
 * false, finish returns RESULT_OK instead.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;
import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;
import app.util.UserDataHelper;
import model.Session;
import model.SudsTask;

import java.util.ArrayList;

public class Act_create_hierarchy extends PinLockActivity {
	// Variables.
	private boolean checkOnExit = true;
	/**
	 * Set only when a new situation is added; clearing a row or changing a value does not set it.
	 */
	private boolean dirty = false;
	private LinearLayout hierarchyLayout;
	private ImageView helpButton;
	private ArrayList<SudsTask> situations;
	/**
	 * Holds one row per entry of situations in the same order, followed by the new-entry row, so
	 * row i always matches situations i.
	 */
	private ArrayList<View> situationRows;
	private UserDataHelper situationStore;
	/**
	 * "-1" means no session number was found; onPause then skips the homework notice.
	 */
	private String sessionNumber;
	private Toolbar toolbar;
	/**
	 * Open the SUDS anchors activity.
	 * @param v - The clicked help image.
	 */
	private void openAnchors(View v) {
		Intent intent = new Intent(getApplicationContext(), Act_my_suds_anchors.class);
		startActivity(intent);
	}

	/**
	 * On Next in an existing row's situation field, an emptied name deletes that item. It always
	 * returns false, so the keyboard's normal Next handling still runs.
	 */
	private boolean onSituationEditorAction(EditText situation, int index, TextView v, int actionId, KeyEvent e) {
		if(actionId == EditorInfo.IME_ACTION_NEXT) {
			String text = situation.getText().toString();

			if(text.isEmpty()) {
				// Edits in the other rows are stored first; otherwise the reload below would discard
				// them.
				saveSituationEdits();
				// The current list is written first, so the delete applies to stored data that
				// already holds the other rows' edits.
				situationStore.replaceHierarchy(situations);
				situationStore.deleteHierarchyItem(situations.get(index));
				// The in-memory list still holds the item until the reload, and saveSituationEdits
				// kept its old name because the field was empty, so the announcement reads the
				// deleted name.
				hierarchyLayout.announceForAccessibility(getString(R.string.deleted_situation) + " " + situations.get(index).getSituation());

				reloadSituations(true);
			}
		}

		return false;
	}

	/**
	 * Checks the SUDS only when the row still has a name. A valid value is not stored here;
	 * saveSituationEdits stores it later. For example, "150" is out of range, so the field is
	 * reset to the stored value and a dialog is shown. Returning true consumes the Done action.
	 */
	private boolean onSudsEditorAction(EditText situation, EditText suds, int index, TextView v, int actionId, KeyEvent e) {
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			String text = situation.getText().toString();

			if(!text.isEmpty()) {
				String sudsText = suds.getText().toString();
				int sudsValue = -1;
				boolean valid = false;

				if(!sudsText.isEmpty()) {
					sudsValue = Integer.parseInt(sudsText);
					valid = sudsValue >= 0 && sudsValue <= 100;
				}

				if(!valid) {
					suds.setText(Integer.toString(situations.get(index).getSuds()));
					AppUtils.showDialogWithDismissAction(this, getString(R.string.suds_between_0_100), suds);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Handles Done in the blank row. If the name is empty, nothing happens. A SUDS of "35" with a
	 * name is stored as a new item and the rows are rebuilt with focus on the new blank row. An
	 * empty or out-of-range SUDS shows the dialog and consumes the action.
	 */
	private boolean onNewSituationAction(EditText situation, EditText suds, TextView v, int actionId, KeyEvent e) {
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			String text = situation.getText().toString();

			if(!text.isEmpty()) {
				String sudsText = suds.getText().toString();
				int sudsValue = -1;
				boolean valid = false;

				if(!sudsText.isEmpty()) {
					sudsValue = Integer.parseInt(sudsText);
					valid = sudsValue >= 0 && sudsValue <= 100;
				}

				if(valid) {
					saveSituationEdits();

					situationStore.replaceHierarchy(situations);
					dirty = true;

					// Added after replaceHierarchy, so the list write does not drop the new item.
					situationStore.addHierarchyItem(new SudsTask(situation.getText().toString(), sudsValue));

					hierarchyLayout.announceForAccessibility(getString(R.string.saved_new_situation) + " " + situation.getText().toString());

					reloadSituations(true);
				} else {
					AppUtils.showDialogWithDismissAction(this, getString(R.string.suds_between_0_100), suds);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Copy edited values into the situation list.
	 */
	public void saveSituationEdits() {
		// Stops at situations.size(), so the trailing new-entry row is never read.
		for(int i = 0; i < situations.size(); i++) {
			View row = situationRows.get(i);

			EditText situation = (EditText) row.findViewById(R.id.hierarchy_edt_situation);
			EditText suds = (EditText) row.findViewById(R.id.hierarchy_edt_suds);

			// An emptied field keeps the previous value rather than storing an empty name or SUDS; so
			// does a SUDS outside 0 to 100.
			if(!situation.getText().toString().isEmpty()) {
				situations.get(i).setSituation(situation.getText().toString());
			}

			if(!suds.getText().toString().isEmpty()) {
				int sudsValue = Integer.parseInt(suds.getText().toString());
				if(sudsValue >= 0 && sudsValue <= 100) {
					situations.get(i).setSuds(sudsValue);
				}
			}
		}
	}

	/**
	 * Build situation rows.
	 * @param move - True if the cursor should be moved to the next available box.
	 */
	public void buildRows(boolean move) {
		// Rows are rebuilt from scratch so that each row index matches the freshly loaded list.
		situationRows = new ArrayList<View>();
		hierarchyLayout.removeAllViews();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_large));
		View nextRow;
		int i = 0;

		for(i = 0; i < situations.size(); i++) {
			nextRow = getLayoutInflater().inflate(R.layout.item_hierarchy, null);

			final EditText situation = (EditText) nextRow.findViewById(R.id.hierarchy_edt_situation);
			final EditText suds = (EditText) nextRow.findViewById(R.id.hierarchy_edt_suds);

			situation.setText(situations.get(i).getSituation());
			suds.setText(Integer.toString(situations.get(i).getSuds()));
			suds.clearFocus();
			// The listeners need an effectively final copy of the loop index.
			final int copy = i;

			situation.setOnEditorActionListener((v, actionId, e) -> onSituationEditorAction(situation, copy, v, actionId, e));
			suds.setOnEditorActionListener((v, actionId, e) -> onSudsEditorAction(situation, suds, copy, v, actionId, e));

			nextRow.setLayoutParams(layoutParams);
			hierarchyLayout.addView(nextRow);

			situationRows.add(nextRow);
		}

		// Add a row for new entry.
		nextRow = getLayoutInflater().inflate(R.layout.item_hierarchy, null);

		final EditText situation = (EditText) nextRow.findViewById(R.id.hierarchy_edt_situation);
		final EditText suds = (EditText) nextRow.findViewById(R.id.hierarchy_edt_suds);

		suds.setOnEditorActionListener((v, actionId, e) -> onNewSituationAction(situation, suds, v, actionId, e));

		nextRow.setLayoutParams(layoutParams);
		situationRows.add(nextRow);
		hierarchyLayout.addView(nextRow);

		// move is true after an add or delete and false on first load, so the keyboard only opens
		// after a change.
		if(move) {
			UiHelper.focusViewDelayed(situation);
			situation.requestFocus();
		}
	}

	@Override
	public void finish() {
		// With "check" true, completion is reported in onPause instead of through a result.
		if(!checkOnExit && dirty) {
			setResult(RESULT_OK);
		}

		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Let parent create.
		super.onCreate(savedInstanceState);

		// Get any calling Intent and bundle.
		Intent intent = getIntent();
		Bundle params = intent != null ? intent.getExtras() : null;

		// Extract the bundle parameters.
		if (params != null) {
			// "check" defaults to true when the extra is missing.
			checkOnExit = params.getBoolean("check", true);
			sessionNumber = params.getString("session_number");
			// Without an explicit number, the current session's number is used, or "-1" if there
			// is none.
			if (sessionNumber == null) {
				Application application = getApplication();
				Session session = application == null ? null : SessionUtils.getCurrentSession(application);
				sessionNumber = session == null ? "-1" : session.getNumber();
			}
		} else {
			Session session = SessionUtils.getCurrentSession(getApplication());
			sessionNumber = session == null ? "-1" : session.getNumber();
		}

		// Set the UI for this screen.
		setContentView(R.layout.act_create_hierarchy);

		// Set up the toolbar
		toolbar = (Toolbar) findViewById(R.id.create_hierarchy_toolbar);

		// Get references to the layout and the help button.
		hierarchyLayout = (LinearLayout) findViewById(R.id.create_hierarchy_layout);
		helpButton = (ImageView) findViewById(R.id.create_hierarchy_img_help);

		UiHelper.setupTouchToHideKeyboard(this, findViewById(R.id.create_hierarchy_parent));

		// Hook up click listeners.
		helpButton.setOnClickListener(v -> openAnchors(v));

		// Configure the toolbar.
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();

		if (bar != null) {
			bar.setHomeButtonEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowTitleEnabled(true);
		}

		// Set up the hierarchy store.
		situationStore = new UserDataHelper(this);

		// The first build does not move focus.
		reloadSituations(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// This runs on every pause, not only on exit, so edits survive leaving the screen.
		saveSituationEdits();
		situationStore.replaceHierarchy(situations);

		// Both notices need "check" true and an added item; the homework notice also needs a real
		// session number.
		if(checkOnExit && dirty) {

			// Mark the task as done.
			SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 6);

			// Mark the homework as done.
			if (!sessionNumber.equals("-1"))
				SessionUtils.notifyHomeworkDone(getApplicationContext(), getApplication(),
					103, sessionNumber);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void reloadSituations(boolean move) {
		situations = situationStore.getHierarchy(true);
		buildRows(move);
	}
}
