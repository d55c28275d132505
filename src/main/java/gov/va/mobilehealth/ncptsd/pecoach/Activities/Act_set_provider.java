/*
 * Lets the user enter and save a provider's name, phone number and optional extension, and offers
 * buttons that dial 911, dial or text 988. Two text watchers keep nameFilled and numberFilled in
 * step with the fields and reformat the phone number as it is typed. The save menu item calls
 * saveProvider, which writes a ProviderInfo only when both flags are true. A provider saved
 * earlier is loaded in onCreate after the watchers are attached, so filling the fields also sets
 * the flags.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import model.ProviderInfo;

import app.util.AppUtils;
import app.util.PinLockActivity;

public class Act_set_provider extends PinLockActivity implements View.OnClickListener {

	private Toolbar toolbar;
	private ImageView imgName, imgNumber;
	private EditText edtName, edtNumber, edtExtension;
	private Button btnCall911, btnCallCrisisLine, btnTextCrisisLine;
	private ProviderInfo provider;
	/**
	 * Set only by the text watchers: true while the matching field is non-empty. The extension has
	 * no flag, so it may stay empty.
	 */
	private boolean nameFilled = false, numberFilled = false;

	/**
	 * Opens the dialer with 911 filled in; ACTION_DIAL does not place the call until the user
	 * confirms in the dialer.
	 */
	private void dialEmergency(DialogInterface dialog, int which) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "911", null)));
	}

	private static void doNothing(DialogInterface dialog, int which) {
	}

	/**
	 * Builds the entity from the current field text rather than from provider, so edits made since
	 * loading are what gets saved. After saving, the activity finishes; otherwise it stays open
	 * and shows a dialog.
	 */
	public void saveProvider() {
		if (nameFilled && numberFilled) {
			ProviderInfo entity = new ProviderInfo(edtName.getText().toString(), edtNumber.getText().toString(), edtExtension.getText().toString());
			AppUtils.saveObject(getApplicationContext(), entity, AppConstants.providerFolderName);
			Toast.makeText(this, R.string.provider_data_saved, Toast.LENGTH_LONG).show();
			finish();
		} else {
			AppUtils.showMessageDialog(Act_set_provider.this, getString(R.string.please_fill_in_all_necessary_informations));
		}
	}

	/**
	 * Each setText fires the watchers, so loading a saved provider marks the name and number as
	 * filled and reformats the number.
	 */
	public void showProvider() {
		edtName.setText(provider.getName());
		edtNumber.setText(provider.getPhone());
		edtExtension.setText(provider.getExtension());
	}

	/**
	 * The three checks are independent ifs on view IDs; only the 911 button asks for confirmation
	 * before dialing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == btnCall911.getId()) {
			AppUtils.createMessageDialogBuilder(this, getString(R.string.really_call_911)).setPositiveButton(R.string.yes_sure, (dialog, which) -> dialEmergency(dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> doNothing(dialog, which)).create().show();
		}
		if (v.getId() == btnCallCrisisLine.getId()) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "988", null)));
		}
		if (v.getId() == btnTextCrisisLine.getId()) {
			// A device with no app for sms: URIs throws ActivityNotFoundException, which is shown
			// as a dialog instead of crashing.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("sms:988"));
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				AppUtils.showMessageDialog(Act_set_provider.this, getString(R.string.no_app_to_handle_content));
			}
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.act_set_provider);

		toolbar = findViewById(R.id.set_provider_toolbar);
		imgName = findViewById(R.id.set_provider_img_name);
		imgNumber = findViewById(R.id.set_provider_img_number);
		edtName = findViewById(R.id.set_provider_edt_name);
		edtNumber = findViewById(R.id.set_provider_edt_number);
		edtExtension = findViewById(R.id.set_provider_edt_extension);
		btnCall911 = findViewById(R.id.set_provider_btn_call_911);
		btnCallCrisisLine = findViewById(R.id.set_provider_btn_call_veterans_crisis_line);
		btnTextCrisisLine = findViewById(R.id.set_provider_btn_text_veterans_crisis_line);

		btnCall911.setOnClickListener(this);
		btnCallCrisisLine.setOnClickListener(this);
		btnTextCrisisLine.setOnClickListener(this);

		edtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hides the marker image once the field has text and shows it again when it is
				// emptied.
				if (s.length() != 0) {
					imgName.setVisibility(View.INVISIBLE);
					nameFilled = true;
				} else {
					imgName.setVisibility(View.VISIBLE);
					nameFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edtNumber.addTextChangedListener(new TextWatcher() {

			// false while the change comes from the reformatting below
			private boolean formatNext = true;

			@Override
			public void afterTextChanged(Editable text) {
				// Reformatting calls setText, which re-enters this method. Clearing formatNext
				// first makes that nested call only reset the flag, so the text is formatted once
				// per user edit. For example, typing 2125550100 with region US becomes (212)
				// 555-0100, and the cursor moves to the end.
				if (formatNext) {
					PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
					try {
						Phonenumber.PhoneNumber number = phoneUtil.parse(text.toString(), "US");
						String formattedNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
						formatNext = false;
						edtNumber.setText(formattedNumber);
						edtNumber.setSelection(formattedNumber.length());
					} catch (NumberParseException e) {
						// On a parse failure the text is left as typed and formatNext stays true,
						// so the next edit tries again.
						System.err.println("NumberParseException was thrown: " + e.toString());
					}
				} else formatNext = true;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() != 0) {
					imgNumber.setVisibility(View.INVISIBLE);
					numberFilled = true;
				} else {
					imgNumber.setVisibility(View.VISIBLE);
					numberFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

		// Watchers are already registered at this point, so showProvider updates the filled flags.
		if (AppUtils.hasInternalFile(getApplicationContext(), AppConstants.providerFolderName)) {
			provider = SessionUtils.loadProviderInfo(getApplicationContext());
			showProvider();
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_act_set_provider, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_set_provider_save:
			saveProvider();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
