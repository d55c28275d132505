/*
 * Walks the user through a three-stage PIN change on four one-character fields: enter the stored
 * PIN, enter a new one, then repeat it. A shared TextWatcher moves focus forward as each field
 * fills. Filling the fourth field wraps focus to the first and calls checkPin, which picks the
 * stage from settingNewPin and confirmingPin. Deleting writes the placeholder "_" back and steps
 * focus backward, with focusIndex kept current by the focus listeners. A confirmed PIN is stored
 * under the "pin" preference, and the activity finishes with RESULT_OK.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.PinLockActivity;
import app.util.AppUtils;

public class Act_change_pin extends PinLockActivity implements TextWatcher {

	private Toolbar toolbar;

	private EditText firstPinField;
	private EditText secondPinField;
	private EditText thirdPinField;
	private EditText fourthPinField;
	private TextView pinMessage;

	/**
	 * Which field, 1 to 4, holds focus. Only the focus listeners set it; moveFocus, onKeyUp and
	 * onTextChanged read it to pick the field to act on.
	 */
	private int focusIndex = 1;
	/**
	 * Both flags false means the current PIN is being verified. settingNewPin alone means the new
	 * PIN is being typed, and both true means it is being confirmed.
	 */
	private boolean settingNewPin = false;
	private boolean confirmingPin = false;
	/**
	 * The first entry of the new PIN, kept until a confirmation entry equals it.
	 */
	private String newPin = null;
	/**
	 * When false, a filled field does not move focus. It is cleared around placeholder writes, and
	 * afterTextChanged resets it after every text change.
	 */
	private boolean textWatchEnabled = true;

	private void onFirstFieldFocusChange (View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 1;
	}
	private void onSecondFieldFocusChange (View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 2;
	}
	private void onThirdFieldFocusChange (View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 3;
	}
	private void onFourthFieldFocusChange (View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 4;
	}

	public void showNewPinPrompt () {
		// Each setText fires afterTextChanged, which turns the watcher back on, so the flag is
		// cleared again before every write; otherwise the placeholder would count as a filled
		// field and push focus forward.
		textWatchEnabled = false;
		firstPinField.setText("_");
		textWatchEnabled = false;
		secondPinField.setText("_");
		textWatchEnabled = false;
		thirdPinField.setText("_");
		textWatchEnabled = false;
		fourthPinField.setText("_");

		// confirmingPin stays false, so checkPin takes the next full entry as the new PIN.
		settingNewPin = true;

		pinMessage.setText(R.string.set_your_new_pin);
		pinMessage.announceForAccessibility(getString(R.string.set_your_new_pin) );
		firstPinField.selectAll();
		textWatchEnabled = true;
	}
	/**
	 * Same reset as showNewPinPrompt. Setting confirmingPin makes checkPin compare the next full
	 * entry with newPin.
	 */
	public void showConfirmPinPrompt () {
		textWatchEnabled = false;
		firstPinField.setText("_");
		textWatchEnabled = false;
		secondPinField.setText("_");
		textWatchEnabled = false;
		thirdPinField.setText("_");
		textWatchEnabled = false;
		fourthPinField.setText("_");

		confirmingPin = true;
		pinMessage.setText(R.string.confirm_your_new_pin);
		pinMessage.announceForAccessibility(getString(R.string.confirm_your_new_pin) );
		firstPinField.selectAll();
		textWatchEnabled = true;
	}

	public void savePinAndFinish () {
		Toast.makeText(this,R.string.pin_changed,Toast.LENGTH_LONG).show();
		// Runs only after the confirm entry equaled newPin, so the fields still hold the new PIN
		// when they are joined and stored.
		String pin = firstPinField.getText().toString() + secondPinField.getText().toString() + thirdPinField.getText().toString() + fourthPinField.getText().toString();
		AppUtils.getPreferencesEditor(getApplicationContext()).putString("pin",pin).commit();
		setResult(Activity.RESULT_OK);
		finish();
		AppUtils.hideKeyboard(this,firstPinField);
	}

	/**
	 * moves focus to next or previous field
	 * @param next true for next, false for previous
	 */
	public void moveFocus (boolean next) {
		// Focus cycles 1, 2, 3, 4 and back to 1, and going back from the first field lands on the
		// fourth.
		switch(focusIndex) {
			case 1:
				if (!next) fourthPinField.requestFocus();
				else secondPinField.requestFocus();
				break;
			case 2:
				if (!next) firstPinField.requestFocus();
				else thirdPinField.requestFocus();
				break;
			case 3:
				if (!next) secondPinField.requestFocus();
				else fourthPinField.requestFocus();
				break;
			case 4:
				if (!next) thirdPinField.requestFocus();
				else {
					// Filling the fourth field wraps focus to the first field and checks the
					// four-field entry; the "_" that the delete key writes back checks nothing.
					firstPinField.requestFocus();
					if (!fourthPinField.getText().toString().equals("_")) checkPin();
					return;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The back key has no effect, so only the toolbar's home button leaves this screen.
	 */
	@Override
	public void onBackPressed() {}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_pin);
		toolbar = (Toolbar) findViewById(R.id.pin_toolbar);
		firstPinField = (EditText) findViewById(R.id.pin_edt_1);
		secondPinField = (EditText) findViewById(R.id.pin_edt_2);
		thirdPinField = (EditText) findViewById(R.id.pin_edt_3);
		fourthPinField = (EditText) findViewById(R.id.pin_edt_4);
		pinMessage = (TextView) findViewById(R.id.pin_txt);
		
		firstPinField.setOnFocusChangeListener((v, hasFocus) -> onFirstFieldFocusChange (v, hasFocus) );
		secondPinField.setOnFocusChangeListener((v, hasFocus) -> onSecondFieldFocusChange (v, hasFocus) );
		thirdPinField.setOnFocusChangeListener((v, hasFocus) -> onThirdFieldFocusChange (v, hasFocus) );
		fourthPinField.setOnFocusChangeListener((v, hasFocus) -> onFourthFieldFocusChange(v, hasFocus) );

		firstPinField.addTextChangedListener(this);
		secondPinField.addTextChangedListener(this);
		thirdPinField.addTextChangedListener(this);
		fourthPinField.addTextChangedListener(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.change_pin));		
		firstPinField.selectAll();
		pinMessage.setText(R.string.enter_your_pin);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// Closing here sets no result, so the caller receives the default RESULT_CANCELED.
		if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		// The placeholder write below runs with the watcher on, so onTextChanged also sees a
		// one-character field. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			TextView field;
			switch (focusIndex) {

				case 1:
					field = firstPinField;
					break;
				case 2:
					field = secondPinField;
					break;
				case 3:
					field = thirdPinField;
					break;
				case 4:
					field = fourthPinField;
					break;
				default:
					return true;
			}
			field.setText("_");
			moveFocus(false);
			return true;
		} else return super.onKeyUp(keyCode, event);
	}

	@Override
	public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {
		// A non-empty field counts as filled. An emptied field, where the user erased the
		// character, gets the placeholder back with the watcher off, and then focus steps back one
		// field.
		if (s.length() >= 1) {
			if (textWatchEnabled)
				moveFocus(true);
		} else {
			TextView field;
			switch (focusIndex) {

				case 1:
					field = firstPinField;
					break;
				case 2:
					field = secondPinField;
					break;
				case 3:
					field = thirdPinField;
					break;
				case 4:
					field = fourthPinField;
					break;
				default:
					textWatchEnabled = true;
					return;
			}
			textWatchEnabled = false;
			field.setText("_");
			moveFocus(false);
			textWatchEnabled = true;
		}
	}

	public void checkPin () {
		String pin = firstPinField.getText().toString()
			+ secondPinField.getText().toString()
			+ thirdPinField.getText().toString()
			+ fourthPinField.getText().toString();
		
		// Example with stored "1234": entering 1234 opens the new-PIN stage and 5678 becomes
		// newPin. Then 5679 shows incorrect_pin and stays in the confirm stage, while 5678 saves
		// the new PIN.
		if (settingNewPin || confirmingPin ) {
			
			if (settingNewPin && !confirmingPin ) { newPin = pin; showConfirmPinPrompt(); return; }
			if (pin.equals(newPin)) { savePinAndFinish(); return; }

			pinMessage.setText(R.string.incorrect_pin);
			pinMessage.announceForAccessibility(getString(R.string.incorrect_pin) );
			return;
			
		}

		// With no PIN stored this is null, and String.equals(null) is false, so no entry passes.
		String correctPin = AppUtils.getPreferences(getApplicationContext()).getString("pin",null);


		if (pin.equals(correctPin)) {
			showNewPinPrompt();
			} else {
				pinMessage.setText(R.string.incorrect_pin);
				pinMessage.announceForAccessibility(getString(R.string.incorrect_pin) );
			}
			
	}

	/**
	 * Turns the watcher back on after every change, including the placeholder writes.
	 */
	@Override public void afterTextChanged(Editable editable) { textWatchEnabled = true; }

}
