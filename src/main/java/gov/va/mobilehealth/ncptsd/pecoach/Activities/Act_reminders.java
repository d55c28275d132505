/*
 * Lets the user turn four kinds of reminders on or off and tune them. Appointment reminders have
 * two alert offsets chosen from a popup menu, the homework reminder has a daily time from a
 * picker, and the charger and assessment reminders are simple switches. Every setting is stored
 * and scheduled through ReminderScheduler, the state this screen shares. Each switch listener
 * saves its flag and refreshes its section and accessibility text. It then schedules or clears
 * reminders, by a numeric type for the first three kinds and by dedicated calls for homework.
 * onCreate must restore the switches before attaching listeners.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.ReminderScheduler;
import app.util.UiHelper;

import dialogs.ReminderPickerDialog;

/**
 * Used to set up reminders.
 */
public class Act_reminders extends PinLockActivity implements View.OnClickListener {

    private Toolbar toolbar;

    /**
     * Row layouts double as tap targets: onClick flips the matching switch or opens the alert menu
     * or time picker. appointmentAlertsLayout and homeworkDailyLayout are shown only while their
     * reminder is enabled.
     */
    private LinearLayout appointmentLayout;
    private LinearLayout appointmentAlertsLayout;
    private LinearLayout alert1Layout;
    private LinearLayout alert2Layout;
    private LinearLayout chargeLayout;
    private LinearLayout assessmentLayout;
    private LinearLayout homeworkLayout;
    private LinearLayout homeworkDailyLayout;
    private LinearLayout homeworkTimeLayout;

    /**
     * The update methods fill these labels from ReminderScheduler.
     */
    private TextView alert1Text;
    private TextView alert2Text;
    private TextView homeworkTimeText;

    /**
     * Listeners are attached only after refreshSwitches has run in onCreate.
     */
    private SwitchCompat appointmentSwitch;
    private SwitchCompat chargeSwitch;
    private SwitchCompat assessmentSwitch;
    private SwitchCompat homeworkSwitch;

    /**
     * Maps the chosen item's id to a minute offset, shows its label and stores it as the first
     * appointment alert. Type 1, the type onAppointmentToggled uses, is then reset and rescheduled
     * so the new offset takes effect. updateAppointmentAlerts refreshes both labels and their
     * descriptions, and returning true marks the click handled.
     */
    private boolean onAlert1MenuItemSelected(MenuItem item) {
        long alertTime = ReminderScheduler.getReminderMinutes(item.getItemId());
        alert1Text.setText(ReminderScheduler.getReminderLabel(getApplicationContext(), alertTime));
        ReminderScheduler.setAppointmentReminderBefore1(getApplicationContext(), alertTime);
        UiHelper.focusViewDelayed(alert1Layout);
        ReminderScheduler.resetRemindersForType(getApplicationContext(), 1);
        ReminderScheduler.rescheduleByType(getApplicationContext(), 1);
        updateAppointmentAlerts();
        return true;
    }

    /**
     * Selecting and dismissing both hand focus back to the alert row, so the row gets it however
     * the menu closes.
     */
    private void onAlert1MenuDismissed(PopupMenu menu) {
        UiHelper.focusViewDelayed(alert1Layout);
    }

    /**
     * Same steps as onAlert1MenuItemSelected, but the offset is stored as the second appointment
     * alert.
     */
    private boolean onAlert2MenuItemSelected(MenuItem item) {
        long alertTime = ReminderScheduler.getReminderMinutes(item.getItemId());
        alert2Text.setText(ReminderScheduler.getReminderLabel(getApplicationContext(), alertTime));
        ReminderScheduler.setAppointmentReminderBefore2(getApplicationContext(), alertTime);
        UiHelper.focusViewDelayed(alert2Layout);
        ReminderScheduler.resetRemindersForType(getApplicationContext(), 1);
        ReminderScheduler.rescheduleByType(getApplicationContext(), 1);
        updateAppointmentAlerts();
        return true;
    }

    private void onAlert2MenuDismissed(PopupMenu menu) {
        UiHelper.focusViewDelayed(alert2Layout);
    }

    /**
     * The flag is saved before updateAppointmentAlerts runs, because that method reads
     * isAppointmentReminderEnabled rather than isChecked. Turning on reschedules type 1 and
     * turning off resets it. Either way a screen reader announces the appointment_reminder text
     * followed by the on or off text.
     */
    private void onAppointmentToggled(CompoundButton buttonView, boolean isChecked) {
        ReminderScheduler.saveBoolean(getApplicationContext(), "appointment_reminder", isChecked);
        updateAppointmentAlerts();
        if (isChecked) {
            ReminderScheduler.rescheduleByType(
                    getApplicationContext(), 1);
            appointmentLayout.announceForAccessibility(
                    getString(R.string.appointment_reminder)
                            + " "
                            + getString(R.string.on));
        } else {
            ReminderScheduler.resetRemindersForType(
                    getApplicationContext(), 1);
            appointmentLayout.announceForAccessibility(
                    getString(R.string.appointment_reminder)
                            + " "
                            + getString(R.string.off));
        }
    }

    /**
     * Same pattern as onAppointmentToggled for the charger reminder, using type 2 and the
     * charger_reminder key.
     */
    private void onChargeToggled(CompoundButton buttonView, boolean isChecked) {
        ReminderScheduler.saveBoolean(getApplicationContext(), "charger_reminder", isChecked);
        updateChargeReminder();
        if (isChecked) {
            ReminderScheduler.rescheduleByType(
                    getApplicationContext(), 2);
            chargeLayout.announceForAccessibility(
                    getString(R.string.charge_phone_bring_charger) + " "
                            + getString(R.string.reminder)
                            + " " + getString(R.string.on));
        } else {
            ReminderScheduler.resetRemindersForType(
                    getApplicationContext(), 2);
            chargeLayout.announceForAccessibility(
                    getString(R.string.charge_phone_bring_charger) + " "
                            + getString(R.string.reminder)
                            + " " + getString(R.string.off));
        }
    }

    /**
     * Same pattern for the assessment reminder, using type 3 and the assessment_reminder key.
     */
    private void onAssessmentToggled(CompoundButton buttonView, boolean isChecked) {
        ReminderScheduler.saveBoolean(getApplicationContext(), "assessment_reminder", isChecked);
        updateAssessmentReminder();
        if (isChecked) {
            ReminderScheduler.rescheduleByType(
                    getApplicationContext(), 3);
            assessmentLayout.announceForAccessibility(getString(R.string.assessment) + " "
                    + getString(R.string.reminder)
                    + " " + getString(R.string.on));
        } else {
            ReminderScheduler.resetRemindersForType(
                    getApplicationContext(), 3);
            assessmentLayout.announceForAccessibility(getString(R.string.assessment) + " "
                    + getString(R.string.reminder)
                    + " " + getString(R.string.off));
        }
    }

    /**
     * When turned on, the stored homework time is reduced to its hour and minute and rebuilt
     * through getNextTriggerTime. Only the time of day carries over: a stored 20:30 on an earlier day
     * becomes 20:30 again. The new time is saved, as Homework_receiver counts on from it.
     */
    private void onHomeworkToggled(CompoundButton buttonView, boolean isChecked) {
        // Saved before updateHomeworkReminder, which reads isHomeworkReminderEnabled to show or
        // hide the daily time row.
        ReminderScheduler.saveBoolean(getApplicationContext(), "homework_reminder", isChecked);
        updateHomeworkReminder();
        if (isChecked) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ReminderScheduler.getHomeworkReminderTime(getApplicationContext()));
            long alertTime = ReminderScheduler.getNextTriggerTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            ReminderScheduler.setHomeworkReminderTime(getApplicationContext(), alertTime);
            ReminderScheduler.scheduleHomeworkReminder(getApplicationContext(), alertTime);
            homeworkLayout.announceForAccessibility(
                    getString(R.string.homework_reminder)
                            + " " + getString(R.string.on));
        } else {
            // The off path only cancels; it does not call setHomeworkReminderTime.
            ReminderScheduler.cancelHomeworkReminder(getApplicationContext());
            homeworkLayout.announceForAccessibility(
                    getString(R.string.homework_reminder)
                            + " " + getString(R.string.off));
        }
    }

    /**
     * TimePickerDialog callback; the TimePicker is ignored and only hour and minute are passed on.
     */
    private void onHomeworkTimeSet(TimePicker view, int hourOfDay, int minute) {
        saveHomeworkTime(hourOfDay, minute);
    }

    /**
     * ReminderPickerDialog callback, ending in the same save as onHomeworkTimeSet.
     */
    private void onHomeworkTimePicked(int hourOfDay, int minute) {
        saveHomeworkTime(hourOfDay, minute);
    }

    /**
     * getNextTriggerTime turns the picked hour and minute into one time value, which is stored and
     * then scheduled. Storing must come before updateHomeworkReminder, which reads the time text
     * and label back from ReminderScheduler rather than from these arguments.
     */
    public void saveHomeworkTime(int hourOfDay, int minute) {
        long alertTime = ReminderScheduler.getNextTriggerTime(hourOfDay, minute);
        ReminderScheduler.setHomeworkReminderTime(getApplicationContext(), alertTime);
        ReminderScheduler.scheduleHomeworkReminder(getApplicationContext(), alertTime);
        updateHomeworkReminder();
    }

    /**
     * A TimePickerDialog listener and a ReminderPickerDialog callback both go to
     * ReminderScheduler.showTimePicker, and each ends in saveHomeworkTime. Whichever dialog
     * appears, the result is stored and scheduled the same way. The stored homework time is passed
     * in as well.
     */
    public void showHomeworkTimePicker() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener =
                (view, hourOfDay, minute) -> onHomeworkTimeSet(view, hourOfDay, minute);

        ReminderPickerDialog.ReminderPickerCallback reminderPickerCallback =
                (hourOfDay, minutes) -> onHomeworkTimePicked(hourOfDay, minutes);

        ReminderScheduler.showTimePicker(
                this,
                getString(R.string.homework_reminder),
                homeworkTimeLayout,
                onTimeSetListener,
                reminderPickerCallback,
                ReminderScheduler.getHomeworkReminderTime(getApplicationContext()));
    }

    /**
     * Only turns switches on; a switch whose reminder is disabled keeps its layout state. Since
     * onCreate calls this before listeners exist, setChecked triggers nothing, so the four update
     * calls must run here to sync sections and descriptions.
     */
    public void refreshSwitches() {
        if (ReminderScheduler.isAppointmentReminderEnabled(getApplicationContext())) {
            appointmentSwitch.setChecked(true);
        }
        if (ReminderScheduler.isChargerReminderEnabled(getApplicationContext())) {
            chargeSwitch.setChecked(true);
        }
        if (ReminderScheduler.isAssessmentReminderEnabled(getApplicationContext())) {
            assessmentSwitch.setChecked(true);
        }
        if (ReminderScheduler.isHomeworkReminderEnabled(getApplicationContext())) {
            homeworkSwitch.setChecked(true);
        }
        updateAppointmentAlerts();
        updateChargeReminder();
        updateAssessmentReminder();
        updateHomeworkReminder();
    }

    /**
     * When enabled, shows the alerts section and fills both offset labels. Each row's description
     * is the alert_1 or alert_2 text plus the same label, so a screen reader hears both the alert
     * and its offset. When disabled, the section is hidden and only the switch description
     * changes.
     */
    public void updateAppointmentAlerts() {
        if (ReminderScheduler.isAppointmentReminderEnabled(getApplicationContext())) {
            AppUtils.setSwitchDescription(getApplicationContext(), appointmentAlertsLayout, getString(R.string.appointment_reminders), true);
            appointmentAlertsLayout.setVisibility(View.VISIBLE);
            String alert1 = ReminderScheduler.getReminderLabel(getApplicationContext(), ReminderScheduler.getAppointmentReminderBefore1(getApplicationContext()));
            String alert2 = ReminderScheduler.getReminderLabel(getApplicationContext(), ReminderScheduler.getAppointmentReminderBefore2(getApplicationContext()));
            alert1Text.setText(alert1);
            alert2Text.setText(alert2);
            AppUtils.setButtonDescription(getApplicationContext(), alert1Layout, getString(R.string.alert_1) + " " + alert1);
            AppUtils.setButtonDescription(getApplicationContext(), alert2Layout, getString(R.string.alert_2) + " " + alert2);
        } else {
            AppUtils.setSwitchDescription(getApplicationContext(), appointmentAlertsLayout, getString(R.string.appointment_reminders), false);
            appointmentAlertsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the stored flag straight through as the switch description's state.
     */
    public void updateAssessmentReminder() {
        AppUtils.setSwitchDescription(
                getApplicationContext(), assessmentLayout, getString(R.string.assessment_reminder),
                ReminderScheduler.isAssessmentReminderEnabled(getApplicationContext()));
    }

    /**
     * The branches differ only in the boolean passed, the same result updateAssessmentReminder
     * gets by passing the flag directly.
     */
    public void updateChargeReminder() {
        if (ReminderScheduler.isChargerReminderEnabled(getApplicationContext())) {
            AppUtils.setSwitchDescription(
                    getApplicationContext(), chargeLayout, getString(R.string.charge_phone_bring_charger),
                    true);
        } else {
            AppUtils.setSwitchDescription(
                    getApplicationContext(), chargeLayout, getString(R.string.charge_phone_bring_charger),
                    false);
        }
    }

    /**
     * When enabled, shows the daily row with the stored time text. Its description joins the
     * homework_reminder and on strings with the time label. When disabled, the daily row is
     * hidden.
     */
    public void updateHomeworkReminder() {
        if (ReminderScheduler.isHomeworkReminderEnabled(getApplicationContext())) {
            AppUtils.setSwitchDescription(
                    getApplicationContext(), homeworkLayout, getString(R.string.homework_reminder),
                    true);
            homeworkDailyLayout.setVisibility(View.VISIBLE);
            String time = ReminderScheduler.getHomeworkTimeText(getApplicationContext());
            homeworkTimeText.setText(time);
            AppUtils.setButtonDescription(getApplicationContext(), homeworkTimeLayout,
                    getString(R.string.homework_reminder) + " " + getString(R.string.on) +
                            ReminderScheduler.getHomeworkTimeLabel(getApplicationContext()));
        } else {
            AppUtils.setSwitchDescription(
                    getApplicationContext(), homeworkLayout, getString(R.string.homework_reminder),
                    false);
            homeworkDailyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Tapping a whole row flips its switch, and setChecked then fires that switch's listener,
        // so a row tap and a direct switch tap take the same path.
        if (view.getId() == appointmentLayout.getId()) {
            appointmentSwitch.setChecked(!appointmentSwitch.isChecked());
        }
        if (view.getId() == chargeLayout.getId()) {
            chargeSwitch.setChecked(!chargeSwitch.isChecked());
        }
        if (view.getId() == assessmentLayout.getId()) {
            assessmentSwitch.setChecked(!assessmentSwitch.isChecked());
        }
        if (view.getId() == homeworkLayout.getId()) {
            homeworkSwitch.setChecked(!homeworkSwitch.isChecked());
        }
        // Both alert rows inflate the same menu, so they offer the same choices; only the handlers
        // differ in which offset they store.
        if (view.getId() == alert1Layout.getId()) {
            PopupMenu popupMenu = new PopupMenu(this, alert1Layout);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_reminder_alert_appointment, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(item -> onAlert1MenuItemSelected(item));
            popupMenu.setOnDismissListener(menu -> onAlert1MenuDismissed(menu));
            popupMenu.show();
        }
        if (view.getId() == alert2Layout.getId()) {

            PopupMenu popupMenu = new PopupMenu(this, alert2Layout);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_reminder_alert_appointment, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(item -> onAlert2MenuItemSelected(item));
            popupMenu.setOnDismissListener(menu -> onAlert2MenuDismissed(menu));
            popupMenu.show();
        }

        // The time row opens the picker.
        if (view.getId() == homeworkTimeLayout.getId()) {
            showHomeworkTimePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reminders);

        toolbar = (Toolbar) findViewById(R.id.reminders_toolbar);
        appointmentLayout = (LinearLayout) findViewById(R.id.reminders_appointment_reminders_layout);
        appointmentAlertsLayout = (LinearLayout) findViewById(R.id.reminders_appointment_reminders_layout_alerts);
        alert1Layout = (LinearLayout) findViewById(R.id.reminders_appointment_reminders_layout_alerts_alert_1_layout);
        alert2Layout = (LinearLayout) findViewById(R.id.reminders_appointment_reminders_layout_alerts_alert_2_layout);
        chargeLayout = (LinearLayout) findViewById(R.id.reminders_charge_reminder_layout);
        assessmentLayout = (LinearLayout) findViewById(R.id.reminders_assessment_reminder_layout);
        homeworkLayout = (LinearLayout) findViewById(R.id.reminders_homework_reminder_layout);
        homeworkDailyLayout = (LinearLayout) findViewById(R.id.reminders_homework_reminder_layout_daily);
        homeworkTimeLayout = (LinearLayout) findViewById(R.id.reminders_homework_reminder_layout_daily_layout);

        alert1Text = (TextView) findViewById(R.id.reminders_appointment_reminders_layout_alerts_alert_1_txt);
        alert2Text = (TextView) findViewById(R.id.reminders_appointment_reminders_layout_alerts_alert_2_txt);
        homeworkTimeText = (TextView) findViewById(R.id.reminders_homework_reminder_layout_daily_txt_time);

        appointmentSwitch = (SwitchCompat) findViewById(R.id.reminders_appointment_reminders_switch);
        chargeSwitch = (SwitchCompat) findViewById(R.id.reminders_charge_reminder_switch);
        assessmentSwitch = (SwitchCompat) findViewById(R.id.reminders_assessment_reminder_switch);
        homeworkSwitch = (SwitchCompat) findViewById(R.id.reminders_homework_reminder_switch);

        appointmentLayout.setOnClickListener(this);
        alert1Layout.setOnClickListener(this);
        alert2Layout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        assessmentLayout.setOnClickListener(this);
        homeworkLayout.setOnClickListener(this);
        homeworkTimeLayout.setOnClickListener(this);

        // Request permissions at runtime in Android 13 (API version 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission from API 33 on, requested here only while
            // denied, with request code 1. The request does not block, so onCreate carries on
            // without waiting for the answer.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_DENIED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }

        // Pull user's saved settings into UI.
        refreshSwitches();

        // Attaching listeners after refreshSwitches keeps the restored setChecked calls from
        // saving flags or rescheduling reminders each time the screen opens.
        CompoundButton.OnCheckedChangeListener appointmentListener =
                (buttonView, isChecked) -> onAppointmentToggled(buttonView, isChecked);

        appointmentSwitch.setOnCheckedChangeListener(appointmentListener);

        CompoundButton.OnCheckedChangeListener chargeListener =
                (buttonView, isChecked) -> onChargeToggled(buttonView, isChecked);

        chargeSwitch.setOnCheckedChangeListener(chargeListener);

        CompoundButton.OnCheckedChangeListener assessmentListener =
                (buttonView, isChecked) -> onAssessmentToggled(buttonView, isChecked);

        assessmentSwitch.setOnCheckedChangeListener(assessmentListener);

        CompoundButton.OnCheckedChangeListener homeworkListener =
                (buttonView, isChecked) -> onHomeworkToggled(buttonView, isChecked);

        homeworkSwitch.setOnCheckedChangeListener(homeworkListener);

        // setSupportActionBar must come before the getSupportActionBar calls that enable the up
        // arrow and title.
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen; any other item is left to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
