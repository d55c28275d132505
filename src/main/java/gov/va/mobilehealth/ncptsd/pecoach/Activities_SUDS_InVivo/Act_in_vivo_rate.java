package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.util.Calendar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.DurationPickerDialog;
import app.util.DurationPickerDialog.OnDurationSetListener;
import app.util.PinLockActivity;
import app.util.UiHelper;
import app.util.UserDataHelper;

import dialogs.AccessibleDurationPickerDialog;
import dialogs.AccessibleDurationPickerDialog.AccessibleDurationPickerCallback;
import dialogs.DatePickerDialogCompat;
import dialogs.DatePickerDialogCompat.DatePickerCallback;
import dialogs.ReminderPickerDialog;
import dialogs.ReminderPickerDialog.ReminderPickerCallback;

import model.SudsRecord;
import model.SudsTask;

public class Act_in_vivo_rate extends PinLockActivity implements View.OnClickListener, TextWatcher {

    /**
     * Create the activity, return to caller if no bundle passed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // The task is read from the intent extras and is used later for the record id and the name
        // shown on screen.
        sudsTask = (SudsTask) getIntent().getSerializableExtra("suds_task");
        // sessionNumber decides the heading colour and is stored with the saved record.
        sessionNumber = getIntent().getStringExtra("session_number");
        setContentView(R.layout.act_in_vivo_rate);

        toolbar = (Toolbar) this.findViewById(R.id.in_vivo_rate_toolbar);
        nameText = (TextView) this.findViewById(R.id.in_vivo_rate_txt_name);
        ratingTitleText = (TextView) this.findViewById(R.id.in_vivo_rate_txt_suds_rating_title);
        dateText = (TextView) this.findViewById(R.id.in_vivo_rate_txt_date);
        startTimeText = (TextView) this.findViewById(R.id.in_vivo_rate_txt_time_start);
        timeSpentText = (TextView) this.findViewById(R.id.in_vivo_rate_txt_time_spent);
        dateLayout = (LinearLayout) this.findViewById(R.id.in_vivo_rate_layout_date);
        startTimeLayout = (LinearLayout) this.findViewById(R.id.in_vivo_rate_layout_time_startdate);
        timeSpentLayout = (LinearLayout) this.findViewById(R.id.in_vivo_rate_layout_time_spent);
        preSudsInput = (EditText) this.findViewById(R.id.in_vivo_rate_edt_pre_suds);
        postSudsInput = (EditText) this.findViewById(R.id.in_vivo_rate_edt_post_suds);
        peakSudsInput = (EditText) this.findViewById(R.id.in_vivo_rate_edt_peak_suds);
        saveText = (TextView) this.findViewById(R.id.in_vivo_rate_txt_save);

        dateLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        timeSpentLayout.setOnClickListener(this);

        // The date and start time default to now, so only the duration and ratings must be entered
        // before saving.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        dateMillis = cal.getTimeInMillis();

        startTimeMillis = UiHelper.calendarForTime(
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE))
                .getTimeInMillis();

        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        // show default date
        dateText.setText(dateFormat.format(dateMillis));
        AppUtils.setButtonDescription(this, dateLayout, getString(R.string.date_of_activity)
                + " " + AppUtils.formatLongDate(dateMillis));

        // show default time
        startTimeText.setText(timeFormat.format(startTimeMillis));
        AppUtils.setButtonDescription(this, startTimeLayout, getString(R.string.time_activity_started)
                + " " + AppUtils.formatTime(startTimeMillis));

        // Every edit to a rating field re-checks whether saving is allowed.
        preSudsInput.addTextChangedListener(this);
        postSudsInput.addTextChangedListener(this);
        peakSudsInput.addTextChangedListener(this);

        nameText.setText(sudsTask.getSituation());
        nameText.setTextColor(ContextCompat.getColor(this.getApplicationContext(),
                SessionUtils.getSessionPhase(this.getApplicationContext(),sessionNumber)));

        ratingTitleText.setTextColor(ContextCompat.getColor(this.getApplicationContext(),
                SessionUtils.getSessionPhase(this.getApplicationContext(),sessionNumber)));

        this.setSupportActionBar(toolbar);
        // The same session phase colour is used for the task name and the rating title.
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Triggered when user taps the back button presented by title bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Triggered when user taps the device back button.
     */
    @Override
    public void onBackPressed() {
        // The device back button and the toolbar home button both go through the same exit
        // confirmation.
        confirmExit();
    }

    /**
     * Displays dialog verifying that user wishes to exit activity.
     */
    public void confirmExit() {
        String dialogText;

        String preSuds = preSudsInput.getText().toString();
        String postSuds = postSudsInput.getText().toString();
        String peakSuds = peakSudsInput.getText().toString();

        // timeSpent == -1 means no duration has been picked. The default date and start time do
        // not count as entered data, so the exit prompt skips them.
        if (preSuds.isEmpty() && postSuds.isEmpty() && peakSuds.isEmpty() &&
                timeSpent == -1) {
            // No data has been entered yet, no need to prompt
            finish();
        } else {
            // Prompt user
            dialogText = getString(R.string.exiting_lose_data_inserted);

            // The yes button finishes without saving. The no button only closes the dialog and
            // leaves the entered values in place.
            AppUtils.createMessageDialogBuilder(this, dialogText)
                    .setPositiveButton(R.string.yes,
                            (dialog, whichButton) -> Act_in_vivo_rate.this.finishOnConfirm(dialog, whichButton)).setNegativeButton(R.string.no,
                            (dialog, whichButton) -> Act_in_vivo_rate.dismissDialog(dialog, whichButton))
                    .create().show();
        }
    }

    /**
     * Finishes activity on yes confirmation of exit dialog.
     */
    private void finishOnConfirm(DialogInterface dialog, int whichButton) {
        finish();
        dialog.dismiss();
    }

    /**
     * If no selection, dismiss dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }


    /**
     * Checks whether save button should be enabled.
     * <p>
     * Save button should be enabled when a date/time for the activity has been
     * set and the SUDS ratings have been populated.
     */
    public void updateSaveButton() {
        // dateMillis and startTimeMillis are set in onCreate, so in practice only timeSpent (-1
        // until a duration is picked) and the three text fields keep saving disabled.
        if (dateMillis == -1 || startTimeMillis == -1 || timeSpent == -1 ||
                preSudsInput.getText().toString().isEmpty() ||
                postSudsInput.getText().toString().isEmpty() ||
                peakSudsInput.getText().toString().isEmpty()) {
            saveText.setTextColor(Color.DKGRAY);
            saveText.setContentDescription(this.getString(R.string.save_disabled));
            // Removing the listener, not just greying the text, is what stops onClick from
            // reaching the parse and save path with empty fields.
            saveText.setOnClickListener(null);
        } else {
            saveText.setTextColor(Color.WHITE);
            saveText.setContentDescription(this.getString(R.string.save));
            saveText.setOnClickListener(this);
        }
    }

    /**
     * Handles display of the date/time picker dialogs.
     */
    @Override
    public void onClick(View v) {
        // These checks are separate if statements, not else-ifs. Each click matches exactly one
        // view id, so only one branch runs.
        if (v.getId() == dateLayout.getId()) {
            showDatePicker(getString(R.string.date_of_activity), dateLayout,
                    (DatePicker view, int year, int month, int dayOfMonth) ->
                            Act_in_vivo_rate.this.onDatePickerSet(view, year, month, dayOfMonth),
                    (month, day) -> Act_in_vivo_rate.this.onDateChosen(month, day));
        }

        if (v.getId() == startTimeLayout.getId()) {
            // Bring up a picker for the time of day
            showStartTimePicker((view, hourOfDay, minute) ->
                            Act_in_vivo_rate.this.onTimePickerSet(view, hourOfDay, minute),
                    (hourOfDay, minuteOfHour) -> Act_in_vivo_rate.this.onTimeChosen(hourOfDay, minuteOfHour),
                    getString(R.string.time_activity_started),
                    startTimeLayout,
                    startTimeMillis);
        }

        if (v.getId() == timeSpentLayout.getId()) {
            // Bring up a picker for the time spent
            OnDurationSetListener durationSetListener = new OnDurationSetListener() {
                @Override
                public void onDurationSet(int durationMinutes) {
                    timeSpent = durationMinutes;
                    showTimeSpent(timeSpent, timeSpentText);
                    timeSpentLayout.setContentDescription(getString(R.string.time_spent_in_the_situation) + " "
                            + AppUtils.formatDuration(getApplicationContext(), timeSpent));
                    updateSaveButton();
                }
            };

            // This callback is used only by the accessible duration dialog.
            AccessibleDurationPickerCallback accessibleDurationCallback = (minutes) -> Act_in_vivo_rate.this.onTimeSpentChosen(minutes);
            showTimeSpentPicker(getString(R.string.time_spent_in_the_situation), timeSpent,
                    timeSpentLayout,
                    durationSetListener,
                    accessibleDurationCallback);
        }

        if (v.getId() == saveText.getId()) {
            int preSuds = Integer.parseInt(preSudsInput.getText().toString());
            int postSuds = Integer.parseInt(postSudsInput.getText().toString());
            int peakSuds = Integer.parseInt(peakSudsInput.getText().toString());

            // Pre and post ratings above peak do not block saving; they only trigger a
            // confirmation, and answering yes saves the values as entered.
            if ((peakSuds >= preSuds) && (peakSuds >= postSuds)) {
                saveRecord();
            } else {
                // User entered pre/post SUDS that are more than peak SUDS.
                // Ask them if that is correct.
                showPeakWarning();
            }
        }
    }


    /**
     * Saves the record to database and finishes activity.
     * <p>
     * Values outside the range of 0 - 100 are reported to the user
     * instead of being saved.
     */
    public void saveRecord() {
        // Parsing here assumes all three fields are non-empty, which the save button only allows
        // once updateSaveButton has attached its listener.
        int preSuds = Integer.parseInt(preSudsInput.getText().toString());
        int postSuds = Integer.parseInt(postSudsInput.getText().toString());
        int peakSuds = Integer.parseInt(peakSudsInput.getText().toString());

        // Validate values in bounds
        String text;
        EditText v;
        // Ranges are checked in order (pre, then post, then peak), and only the first field out of
        // range is reported. A rating of 0 or 100 is accepted.
        if (preSuds < 0 || preSuds > 100) {
            text = getString(R.string.pre_suds_must_be_between_0_100);
            v = preSudsInput;
        } else if (postSuds < 0 || postSuds > 100) {
            text = getString(R.string.post_suds_must_be_between_0_100);
            v = postSudsInput;
        } else if (peakSuds < 0 || peakSuds > 100) {
            text = getString(R.string.peak_suds_must_be_between_0_100);
            v = peakSudsInput;
        } else {
            // The record time joins the picked calendar day with the picked hour and minute, so
            // the two pickers can change independently and are merged only here.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateMillis);
            // Only the hour and minute of this calendar are read back, so the day it starts on
            // does not matter.
            Calendar startTime = UiHelper.calendarForTime(0, 0);
            startTime.setTimeInMillis(startTimeMillis);
            // Seconds and milliseconds come from the moment this calendar was created, not from
            // the picker.
            cal.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

            // Create the data record and save it
            SudsRecord data = new SudsRecord(
                    sudsTask.getId(),
                    cal.getTimeInMillis(),
                    timeSpent,
                    preSuds,
                    postSuds,
                    peakSuds,
                    sudsTask.getSituation(),
                    sessionNumber,
                    System.currentTimeMillis());

            // The record is stored before the activity finishes, and the toast appears after
            // finish() is called, so it shows over the previous screen.
            UserDataHelper userDataHelper = new UserDataHelper(this);
            userDataHelper.addRating(data);

            // And finish
            finish();
            Toast.makeText(this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
            return;
        }

        // Inform user and dismiss dialog
        AppUtils.showDialogWithDismissAction(this, text, v);
    }

    /**
     * Updates the text of the 'time spent' button.
     */
    public void showTimeSpent(long durationMinutes, TextView timeView) {
        // -1 is the "not set" value for the duration. It clears the label and gives screen readers
        // a "not set yet" description instead.
        if (durationMinutes == -1) {
            timeView.setText("");
            AppUtils.setButtonDescription(this, timeSpentLayout, getString(R.string.time_spent_in_the_situation)
                    + " " + getString(R.string.not_set_yet));
        } else {
            // The duration is in minutes and is split into hours and minutes, e.g. 135 becomes "2
            // hours 15 minutes". Zero hours are left out, but zero minutes are always shown.
            int hours = (int) (durationMinutes / 60);
            int minutes = (int) (durationMinutes % 60);

            StringBuilder sb = new StringBuilder();

            // The singular form is used only for exactly 1. Every other count, including 0, uses
            // the plural.
            if (hours != 0) {
                sb.append(Integer.toString(hours) + " ");
                sb.append(getString(hours == 1 ? R.string.hour : R.string.hours));
                sb.append(" ");
            }

            sb.append(Integer.toString(minutes) + " ");
            sb.append(getString(minutes == 1 ? R.string.minute : R.string.minutes));
            timeView.setText(sb);
            AppUtils.setButtonDescription(this, timeSpentLayout, getString(R.string.time_spent_in_the_situation)
                    + " " + sb);
        }
    }

    /**
     * Sets the date for the activity, and updates the text field
     * to display it.
     */
    public void setDate(int month, int day) {
        // month and dayOfMonth are kept so that the next date picker opens on the chosen date.
        this.month = month;
        this.dayOfMonth = day;

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, this.year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        dateMillis = c.getTimeInMillis();

        dateText.setText(dateFormat.format(dateMillis));
        AppUtils.setButtonDescription(this, dateLayout, getString(R.string.date_of_activity)
                + " " + AppUtils.formatLongDate(dateMillis));
    }

    /**
     * Sets the start time and updates its corresponding text field.
     */
    public void setStartTime(int hour, int minute) {
        // Only the hour and minute of this value are used later, so the day stored in it does not
        // matter.
        Calendar cal = UiHelper.calendarForTime(hour, minute);
        startTimeMillis = cal.getTimeInMillis();

        startTimeText.setText(timeFormat.format(startTimeMillis));
        AppUtils.setButtonDescription(this, startTimeLayout, getString(R.string.time_activity_started)
                + " " + AppUtils.formatTime(startTimeMillis));
    }


    /**
     * Displays date picker for user to select date of activity.
     */
    public void showDatePicker(String title, final View refreshView, DatePickerDialog.OnDateSetListener dateSetListener, DatePickerCallback datePickerCallback) {
        Dialog dialog;
        // Each picker has two versions. When accessibility is on, a dialog from this app with its
        // own callback type is used; otherwise the platform dialog is used. Both callbacks must
        // update the same state.
        if (UiHelper.isAccessibilityActive(this.getApplicationContext())) {
            DatePickerDialogCompat dialogCompat = new DatePickerDialogCompat(this);
            // -1L is passed as the third value to the accessible date dialog.
            dialogCompat.setup(title, month, dayOfMonth, -1L, datePickerCallback);
            // After the dialog closes, with or without a choice, focus returns to the row that
            // opened it so screen readers continue from there.
            dialogCompat.setOnDismissListener((DialogInterface d) -> Act_in_vivo_rate.onDateDialogDismissed(refreshView, d));
            dialogCompat.setOnCancelListener((DialogInterface d) -> Act_in_vivo_rate.onDateDialogCancelled(refreshView, d));
            dialog = dialogCompat;
        } else {
            // The platform date picker is given year, month and dayOfMonth as kept from onCreate
            // and setDate.
            dialog = new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
            dialog.setOnDismissListener((DialogInterface d) -> Act_in_vivo_rate.onDateNativeDismissed(refreshView, d));
            dialog.setOnCancelListener((DialogInterface d) -> Act_in_vivo_rate.onDateNativeCancelled(refreshView, d));
        }
        dialog.show();
    }

    /**
     * Focuses a refresh view when the date picker dialog is dismissed.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being dismissed
     */
    private static void onDateDialogDismissed(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the date picker dialog is cancelled.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being cancelled
     */
    private static void onDateDialogCancelled(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the date picker dialog is dismissed.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being dismissed
     */
    private static void onDateNativeDismissed(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the date picker dialog is cancelled.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being cancelled
     */
    private static void onDateNativeCancelled(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Displays dialog, allowing user to enter time spent in situation.
     */
    public void showTimeSpentPicker(String title, int currentDurationMinutes, final View refreshView,
                                    OnDurationSetListener durationSetListener, AccessibleDurationPickerCallback accessibleDurationCallback) {
        Dialog dialog;
        if (UiHelper.isAccessibilityActive(this.getApplicationContext())) {
            AccessibleDurationPickerDialog dialogCompat = new AccessibleDurationPickerDialog(this);
            dialogCompat.setup(title, currentDurationMinutes, accessibleDurationCallback);
            dialogCompat.setOnDismissListener((DialogInterface d) -> Act_in_vivo_rate.onSpentDialogDismissed(refreshView, d));
            dialogCompat.setOnCancelListener((DialogInterface d) -> Act_in_vivo_rate.onSpentDialogCancelled(refreshView, d));
            dialog = dialogCompat;
        } else {
            DurationPickerDialog nativeDialog = new DurationPickerDialog(this);
            nativeDialog.initialize(currentDurationMinutes, durationSetListener);
            nativeDialog.setOnDismissListener((DialogInterface d) -> Act_in_vivo_rate.onSpentNativeDismissed(refreshView, d));
            nativeDialog.setOnCancelListener((DialogInterface d) -> Act_in_vivo_rate.onSpentNativeCancelled(refreshView, d));
            dialog = nativeDialog;
        }

        dialog.show();
    }

    /**
     * Focuses a refresh view when the time spent dialog is dismissed.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being dismissed
     */
    private static void onSpentDialogDismissed(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the time spent dialog is cancelled.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being cancelled
     */
    private static void onSpentDialogCancelled(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the time spent dialog is dismissed.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being dismissed
     */
    private static void onSpentNativeDismissed(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the time spent dialog is cancelled.
     *
     * @param refreshView the view to refresh
     * @param d           the dialog being cancelled
     */
    private static void onSpentNativeCancelled(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Displays alert, asking user if they wish to proceed if peak SUDS is less
     * than pre/post SUDS.
     */
    public void showPeakWarning() {
        String dialogText = this.getString(R.string.peak_suds_warning);

        AppUtils.createMessageDialogBuilder(this, dialogText)
                .setPositiveButton(R.string.yes,
                        (dialog, whichButton) -> Act_in_vivo_rate.this.onPeakWarningYes(dialog, whichButton))
                .setNegativeButton(R.string.no,
                        (dialog, whichButton) -> Act_in_vivo_rate.this.onPeakWarningNo(dialog, whichButton))
                .create().show();
    }

    /**
     * Re-checks the save button whenever a SUDS input changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checking in onTextChanged keeps the save button in step with each keystroke, including
        // when a field is cleared.
        updateSaveButton();
    }

    /**
     * @see android.text.TextWatcher#beforeTextChanged(CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Callback called when the date picker dialog is confirmed.
     *
     * @param view View
     * @param year int
     * @param month int
     * @param dayOfMonth int
     */
    private void onDatePickerSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.year = year;
        setDate(month, dayOfMonth);
        updateSaveButton();
    }

    /**
     * Callback called when the date picker dialog is confirmed.
     *
     * @param month      the selected month value
     * @param dayOfMonth the selected day of month
     */
    private void onDateChosen(int month, int dayOfMonth) {
        setDate(month, dayOfMonth);
        updateSaveButton();
    }

    /**
     * Callback called when a time picker dialog is confirmed.
     *
     * @param view      the view
     * @param hourOfDay the hour of day
     * @param minute    the minute of hour
     */
    private void onTimePickerSet(TimePicker view, int hourOfDay, int minute) {
        setStartTime(hourOfDay, minute);
        updateSaveButton();
    }

    /**
     * Callback called when the time picker dialog is confirmed.
     *
     * @param hourOfDay    the selected hour of day value
     * @param minuteOfHour the selected minute of hour value
     */
    private void onTimeChosen(int hourOfDay, int minuteOfHour) {
        // The accessible time dialog does not supply a picker view, so null is passed; the handler
        // does not use it.
        onTimePickerSet(null, hourOfDay, minuteOfHour);
    }

    /**
     * Callback called when the time spent picker dialog is confirmed.
     *
     * @param durationMinutes the selected duration value
     */
    private void onTimeSpentChosen(int durationMinutes) {
        timeSpent = durationMinutes;
        showTimeSpent(timeSpent, timeSpentText);
        timeSpentLayout.setContentDescription(getString(R.string.time_spent_in_the_situation) + " "
                + AppUtils.formatDuration(getApplicationContext(), timeSpent));
        updateSaveButton();
    }

    /**
     * Callback called when the alert dialog is confirmed.
     *
     * @param dialog the dismissed dialog
     * @param which  which button was clicked
     */
    private void onPeakWarningYes(DialogInterface dialog, int which) {
        // Confirming the peak warning goes on to the range checks, so an out-of-range value is
        // still reported and not saved.
        saveRecord();
        dialog.dismiss();
    }

    /**
     * Callback called when the alert dialog is denied.
     *
     * @param dialog the dismissed dialog
     * @param which  which button was clicked
     */
    private void onPeakWarningNo(DialogInterface dialog, int which) {
        // Declining returns focus to the peak field so the user can correct it.
        UiHelper.focusViewDelayed(peakSudsInput);
        dialog.dismiss();
    }

    /**
     * Focuses a refresh view when the time picker dialog is dismissed.
     *
     * @param refreshView the view to return focus to
     * @param d           the dismissed dialog
     */
    private static void onTimeDialogDismissed(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the time picker dialog is cancelled.
     *
     * @param refreshView the view to return focus to
     * @param d           the cancelled dialog
     */
    private static void onTimeDialogCancelled(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the time picker dialog is dismissed.
     *
     * @param refreshView the view to return focus to
     * @param d           the dismissed dialog
     */
    private static void onTimeNativeDismissed(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Focuses a refresh view when the time picker dialog is cancelled.
     *
     * @param refreshView the view to return focus to
     * @param d           the cancelled dialog
     */
    private static void onTimeNativeCancelled(android.view.View refreshView, DialogInterface d) {
        UiHelper.focusViewDelayed(refreshView);
    }

    /**
     * Displays dialog so user can adjust activity start time.
     */
    public void showStartTimePicker(
            TimePickerDialog.OnTimeSetListener timeSetListener, ReminderPickerCallback reminderPickerCallback, String title, final android.view.View refreshView, long currentTimeMillis) {
        Dialog dialog;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimeMillis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        if (UiHelper.isAccessibilityActive(this.getApplicationContext())) {
            ReminderPickerDialog timeDialog = new ReminderPickerDialog(this);
            // The accessible dialog takes the full millisecond value instead of a separate hour
            // and minute.
            timeDialog.setup(title, currentTimeMillis, reminderPickerCallback);
            timeDialog.setOnDismissListener((DialogInterface d) -> Act_in_vivo_rate.onTimeDialogDismissed(refreshView, d));
            timeDialog.setOnCancelListener((DialogInterface d) -> Act_in_vivo_rate.onTimeDialogCancelled(refreshView, d));
            dialog = timeDialog;
        } else {
            // false selects a 12-hour clock layout for the platform time picker.
            TimePickerDialog nativeDialog = new TimePickerDialog(this, timeSetListener, hour, minute, false);
            nativeDialog.setOnDismissListener((DialogInterface d) -> Act_in_vivo_rate.onTimeNativeDismissed(refreshView, d));
            nativeDialog.setOnCancelListener((DialogInterface d) -> Act_in_vivo_rate.onTimeNativeCancelled(refreshView, d));
            dialog = nativeDialog;
        }

        dialog.show();
    }

    private Toolbar toolbar;
    private TextView nameText, ratingTitleText, dateText, startTimeText, timeSpentText, saveText;
    private LinearLayout dateLayout, startTimeLayout, timeSpentLayout;
    private EditText preSudsInput, postSudsInput, peakSudsInput;
    private int year, month, dayOfMonth;
    /**
     * Both values are epoch milliseconds; only the date part of one and the time-of-day part of
     * the other are combined on save.
     */
    private long dateMillis, startTimeMillis;
    /**
     * -1 means no duration has been chosen yet; any picked duration is a count of minutes.
     */
    private int timeSpent = -1;
    private DateFormat dateFormat, timeFormat;
    private SudsTask sudsTask;
    private String sessionNumber;
}
