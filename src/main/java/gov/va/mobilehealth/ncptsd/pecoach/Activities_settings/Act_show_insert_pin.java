/*
 * A lock screen that asks for the stored PIN on four one-character fields and finishes with
 * RESULT_OK once the entry matches the "pin" preference. Filling a field moves focus forward
 * through a shared TextWatcher. Filling the fourth field wraps focus to the first and runs
 * checkPin. Deleting writes the placeholder "_" back and steps focus backward. The back key does
 * nothing, so a wrong entry leaves the screen open with an incorrect_pin message and the fields as
 * typed.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.PinLockActivity;
import app.util.AppUtils;

public class Act_show_insert_pin extends PinLockActivity implements TextWatcher {

	private Toolbar toolbar;

	private EditText firstPinField;
	private EditText secondPinField;
	private EditText thirdPinField;
	private EditText fourthPinField;
	private TextView pinMessage;

	/**
	 * Which field, 1 to 4, holds focus. Only the focus listeners set it; moveFocus, onKeyUp and
	 * onTextChanged read it.
	 */
	private int focusIndex = 1;
	/**
	 * When false, a filled field does not move focus. afterTextChanged resets it after every
	 * change.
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
					firstPinField.requestFocus();
					// The "_" that the delete key writes back is no digit, so it checks nothing.
					if (!fourthPinField.getText().toString().equals("_")) checkPin();
					return;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The back key has no effect, so this screen closes only on a correct PIN or through
	 * onOptionsItemSelected.
	 */
	@Override
	public void onBackPressed() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_pin);
		toolbar = (Toolbar) findViewById (R.id.pin_toolbar);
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

		// Only the toolbar is attached and no up button is enabled here, though
		// onOptionsItemSelected still handles home.
		setSupportActionBar(toolbar);
		firstPinField.selectAll();
		pinMessage.setText(R.string.enter_your_pin);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {
		// A non-empty field counts as filled. An emptied field, where the user erased the
		// character, gets the placeholder back and focus steps back one field.
		if (s.length() >= 1) {
			if (textWatchEnabled)
				moveFocus(true);
		} else {
			TextView field;
			switch(focusIndex) {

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
			// The watcher is cleared so the placeholder write below is not taken as a filled
			// field.
			textWatchEnabled = false;
			field.setText("_");
			moveFocus(false);
			textWatchEnabled = true;
		}
	}

	public void checkPin() {
		String pin = firstPinField.getText().toString()
			+ secondPinField.getText().toString()
			+ thirdPinField.getText().toString()
			+ fourthPinField.getText().toString();
		// Example: with "1234" stored, fields holding 1, 2, 3 and 4 pass. With nothing stored,
		// correctPin is null and no entry passes.
		String correctPin = AppUtils.getPreferences(getApplicationContext()).getString("pin",null);

		if(pin.equals(correctPin)) {
			// RESULT_OK is set before finishing, so the launching activity sees the PIN as
			// entered.
			setResult(RESULT_OK);
			finish();
			AppUtils.hideKeyboard(this, firstPinField);
		} else {
			// The fields keep the wrong entry, and typing over them fills and checks them again.
			pinMessage.setText(R.string.incorrect_pin);
			pinMessage.announceForAccessibility(getString(R.string.incorrect_pin) );
		}
	}

	/**
	 * Turns the watcher back on after every change, including the placeholder writes.
	 */
	@Override public void afterTextChanged(Editable editable) { textWatchEnabled = true; }

}
