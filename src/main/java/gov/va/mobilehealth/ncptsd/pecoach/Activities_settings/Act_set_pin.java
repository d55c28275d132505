/*
 * Turns the app's PIN on or off, as chosen by the boolean "add" extra of the launching intent. In
 * add mode, moveToConfirmPin keeps the first full entry as newPin, and submitPin checks the second
 * entry against it and stores it under the "pin" preference on a match. In remove mode, submitPin
 * compares the single entry with the stored PIN and deletes the "pin" key on a match. Focus moves
 * through the four one-character fields by a shared TextWatcher and focusIndex, with
 * textWatchEnabled cleared around programmatic writes. A successful entry finishes the activity
 * with RESULT_OK 250 ms later.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

public class Act_set_pin extends PinLockActivity implements TextWatcher {

	private Toolbar toolbar;

	private EditText firstPinField;
	private EditText secondPinField;
	private EditText thirdPinField;
	private EditText fourthPinField;
	private TextView pinMessage;

	/**
	 * Which field, 1 to 4, holds focus. Only the focus listeners set it.
	 */
	private int focusIndex = 1;
	/**
	 * True when turning the PIN on, false when turning it off. onCreate reads it from the intent.
	 */
	private boolean addingPin = false;
	/**
	 * True until moveToConfirmPin takes the first add-mode entry. Remove mode clears it in
	 * onCreate, so its only entry goes straight to submitPin.
	 */
	private boolean firstEntryPending = true;
	/**
	 * The first add-mode entry. It is null until moveToConfirmPin runs.
	 */
	private String newPin;
	/**
	 * When false, a filled field does not move focus. afterTextChanged resets it after every
	 * change.
	 */
	private boolean textWatchEnabled = true;

	private void onFirstFieldFocusChange(View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 1;
	}
	private void onSecondFieldFocusChange(View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 2;
	}
	private void onThirdFieldFocusChange(View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 3;
	}
	private void onFourthFieldFocusChange(View v, boolean hasFocus) {
		firstPinField.selectAll();
		focusIndex = 4;
	}

	public void submitPin(){
		String pin = firstPinField.getText().toString()
			+ secondPinField.getText().toString()
			+ thirdPinField.getText().toString()
			+ fourthPinField.getText().toString();
		
		if (addingPin) {
			// turning the pin on: the entry must match the new pin
			if(pin.equals(newPin)){
				Toast.makeText(this,R.string.pin_turned_on,Toast.LENGTH_LONG).show();
				AppUtils.getPreferencesEditor(getApplicationContext()).putString("pin",newPin).commit();
				// The Handler posts to the current thread's looper, so setResult, finish and
				// hiding the keyboard run 250 ms after the toast is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setResult(Activity.RESULT_OK);
						finish();
						AppUtils.hideKeyboard(Act_set_pin.this, firstPinField);
					}
				}, 250);
			} else {
				// A mismatch keeps newPin and the confirm stage, so the user retries only the
				// confirmation.
				pinMessage.setText(R.string.pins_no_match);
				pinMessage.announceForAccessibility(getString(R.string.pins_no_match) );
			}
		} else {
			// turning the pin off: the entry must match the stored pin
			String correct = AppUtils.getPreferences(getApplicationContext()).getString("pin",null);
			// correct is null when no PIN is stored, and no entry equals null.
			if (pin.equals(correct)){

				Toast.makeText(this,R.string.pin_turned_off,Toast.LENGTH_LONG).show();
				// Deleting the key makes later getString("pin", null) calls return null.
				AppUtils.getPreferencesEditor(getApplicationContext()).remove("pin").commit();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setResult(Activity.RESULT_OK);
						finish();
						AppUtils.hideKeyboard(Act_set_pin.this, firstPinField);
					}
				}, 250);
			} else {
				pinMessage.setText(R.string.incorrect_pin);
				pinMessage.announceForAccessibility(getString(R.string.incorrect_pin) );
			}
		}
	}

	public void moveToConfirmPin() {

		// The digits are joined in field order, so fields holding 1, 2, 3 and 4 give "1234".
		newPin = firstPinField.getText().toString()
			+ secondPinField.getText().toString()
			+ thirdPinField.getText().toString()
			+ fourthPinField.getText().toString();
		
		// The flag is cleared before each write because afterTextChanged turns it back on after
		// every change.
		textWatchEnabled = false;
		firstPinField.setText("_");
		textWatchEnabled = false;
		secondPinField.setText("_");
		textWatchEnabled = false;
		thirdPinField.setText("_");
		textWatchEnabled = false;
		fourthPinField.setText("_");

		// From here, moveFocus sends the next full entry to submitPin.
		firstEntryPending = false;
		pinMessage.setText(R.string.confirm_pin);
		pinMessage.announceForAccessibility(getString(R.string.confirm_pin));
		firstPinField.selectAll();
		textWatchEnabled = true;
	}

	/**
	 * moves focus to next or previous field
	 * @param next true for next, false for previous
	 */
	public void moveFocus(boolean next) {
		// Focus cycles 1, 2, 3, 4 and back to 1, and going back from the first field lands on the
		// fourth.
		switch (focusIndex) {
			case 1:
				if (!next) fourthPinField.requestFocus();
				else {
					secondPinField.requestFocus();
				}
				break;
			case 2:
				if (!next) {
					firstPinField.requestFocus();
				}
				else {
					thirdPinField.requestFocus();
				}
				break;
			case 3:
				if (!next) {
					secondPinField.requestFocus();
				}
				else {
					fourthPinField.requestFocus();
				}
				break;
			case 4:
				if (!next) {
					thirdPinField.requestFocus();
				}
				else {
					firstPinField.requestFocus();
					// The "_" that the delete key writes back is no entry. In add mode the first
					// full entry moves to the confirm stage; every other full entry is submitted.
					if (fourthPinField.getText().toString().equals("_")) return;
					if (addingPin && firstEntryPending ) { moveToConfirmPin(); return; }
					submitPin();
					return;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() == null) {
			finish(); 
		}
		// A missing "add" extra selects add mode.
		addingPin = getIntent().getBooleanExtra("add",true);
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
		fourthPinField.setOnFocusChangeListener((v, hasFocus) -> onFourthFieldFocusChange (v, hasFocus) );

		firstPinField.addTextChangedListener(this);
		secondPinField.addTextChangedListener(this);
		thirdPinField.addTextChangedListener(this);
		fourthPinField.addTextChangedListener(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		firstPinField.selectAll();
		if (addingPin)
			pinMessage.setText(R.string.enter_4_digit_pin);
		else {
			pinMessage.setText(R.string.enter_your_pin);
			// Remove mode has no confirm stage.
			firstEntryPending = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Closing here sets no result, so the caller receives the default RESULT_CANCELED.
		if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event) {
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
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A non-empty field counts as filled. An emptied field gets the placeholder back with the
		// watcher off, and then focus steps back one field.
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

	/**
	 * Turns the watcher back on after every change, including the placeholder writes.
	 */
	@Override public void afterTextChanged (Editable editable) { textWatchEnabled = true; }

}
