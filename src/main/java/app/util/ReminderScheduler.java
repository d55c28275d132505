/*
 * Schedules, cancels and labels the app's reminder alarms, and reads and writes the reminder
 * settings in shared preferences. Session reminders run createReminder, which stores a Reminder
 * whose id becomes the alarm's request code, and then scheduleAlarm, which registers an exact
 * AlarmManager broadcast to a receiver class chosen by reminder type (1 appointment, 2 charger, 3
 * assessment, 4 homework). The homework alarm has no stored Reminder and always uses request code
 * 8585. Cancelling rebuilds a matching PendingIntent from the same receiver class and request
 * code. rescheduleAll clears the stored session reminders before rebuilding them from the session
 * list and the enabled flags.
 */
package app.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;
import gov.va.mobilehealth.ncptsd.pecoach.Receivers.Appointment_receiver;
import gov.va.mobilehealth.ncptsd.pecoach.Receivers.Assessment_receiver;
import gov.va.mobilehealth.ncptsd.pecoach.Receivers.Charger_receiver;
import gov.va.mobilehealth.ncptsd.pecoach.Receivers.Homework_receiver;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import dialogs.ReminderPickerDialog;

import model.Reminder;
import model.Session;

/**
 * Reminders helper class
 */
public class ReminderScheduler {

    /**
     * With a null reminder, the intent carries no extras and uses the fixed request code 8585,
     * which cancelHomeworkReminder must reuse. FLAG_CANCEL_CURRENT replaces any earlier
     * PendingIntent with the same receiver and code, so the newest extras are delivered. On
     * Android 12 and later without exact-alarm permission, no alarm is set: the exact-alarm
     * settings screen opens instead.
     */
    private static void scheduleAlarm(Context context, Reminder reminder, long triggerAtMillis, boolean cancelFirst, Class<?> receiverClass) {
        Intent intent = new Intent(context, receiverClass);
        int requestCode;
        if (reminder != null) {
            intent.putExtra("reminder_id", reminder.getId());
            intent.putExtra("session_number", reminder.getSessionNumber());
            intent.putExtra("final_session", reminder.isFinal());
            requestCode = reminder.getId();
        } else {
            requestCode = 8585;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, AppUtils.addImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (cancelFirst) {
                alarmManager.cancel(pendingIntent);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                androidx.core.app.AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            } else {
                Intent settingsIntent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent);
            }
        }
    }

    public static void setAppointmentReminderBefore1(Context context, long pref) {
        AppUtils.getPreferencesEditor(context).putLong("appointment_reminder_before1", pref).commit();
    }

    public static void setAppointmentReminderBefore2(Context context, long pref) {
        AppUtils.getPreferencesEditor(context).putLong("appointment_reminder_before2", pref).commit();
    }

    /**
     * Schedules one reminder type for all sessions, using the same per-type tests as
     * scheduleAllReminders. Appointment and charger reminders need a session still in the future.
     * The assessment reminder hangs off the next session in the list, so the last session never
     * gets one. Any other type value schedules nothing.
     */
    public static void rescheduleByType(Context context, int reminderType) {
        ArrayList<Session> sessions = new UserDataHelper(context).getSessions();
        long now = System.currentTimeMillis();
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            switch (reminderType) {
                case 1:
                    if (isAppointmentReminderEnabled(context) && now < session.getDate()) {
                        scheduleAppointmentReminders(context, session);
                    }
                    break;
                case 2:
                    if (isChargerReminderEnabled(context) && now < session.getDate()) {
                        scheduleChargerReminder(context, session);
                    }
                    break;
                case 3:
                    if (isAssessmentReminderEnabled(context) && SessionUtils.hasPendingAssessment(context, session) && i + 1 < sessions.size()) {
                        Session nextSession = sessions.get(i + 1);
                        if (now < nextSession.getDate()) {
                            scheduleAssessmentReminder(context, session, nextSession.getDate());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The stored reminder's id is whatever addReminder returns, so the random id from generateId
     * is only the value passed in. Seconds and milliseconds are cleared after the shift, so the
     * alarm lands on a whole minute.
     */
    private static Reminder createReminder(Context context, Session session, int reminderType, long baseTimeMillis, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTimeMillis);
        // A negative amount moves the time earlier. For example, a 10:00:30 session with
        // Calendar.MINUTE and -30 gives 9:30:00.
        calendar.add(field, amount);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Reminder reminder = new Reminder(session.isFinal(), session.getNumber(), generateId(), reminderType, calendar.getTimeInMillis());
        reminder.setId(new UserDataHelper(context).addReminder(reminder));
        return reminder;
    }

    /**
     * A time of -1 means unset and schedules nothing. cancelFirst is true, so an existing homework
     * alarm is dropped before the new one is set.
     */
    public static void scheduleHomeworkReminder(Context context, long timeInMillis) {
        if (timeInMillis != -1) {
            scheduleAlarm(context, null, timeInMillis, true, Homework_receiver.class);
        }
    }

    /**
     * Creates up to two appointment reminders, each a stored number of minutes before the
     * session. A stored -1 skips that slot, and 0 fires at the session time.
     */
    public static void scheduleAppointmentReminders(Context context, Session session) {
        // Each stored value is minutes before the session. For example, 1440 on a session at 10:00
        // Tuesday gives a reminder at 10:00 Monday.
        long pref1 = getAppointmentReminderBefore1(context);
        long pref2 = getAppointmentReminderBefore2(context);
        if (pref1 != -1) {
            // The long is cast to int before negation. Every value from getReminderMinutes, up to
            // 2880, fits.
            Reminder reminder = createReminder(context, session, 1, session.getDate(), Calendar.MINUTE, (int) (-pref1));
            scheduleAlarm(context, reminder, reminder.getTimeMillis(), false, Appointment_receiver.class);
        }
        if (pref2 != -1) {
            Reminder reminder2 = createReminder(context, session, 1, session.getDate(), Calendar.MINUTE, (int) (-pref2));
            scheduleAlarm(context, reminder2, reminder2.getTimeMillis(), false, Appointment_receiver.class);
        }
    }

    /**
     * Charger_receiver and Assessment_receiver alarms set here use cancelFirst false, since each
     * reminder has a fresh id and so its own PendingIntent.
     */
    public static void scheduleAssessmentReminder(Context context, Session session, long baseTimeMillis) {
        // Fires one day before baseTimeMillis, which is the next session's time.
        Reminder reminder = createReminder(context, session, 3, baseTimeMillis, Calendar.DAY_OF_YEAR, -1);
        scheduleAlarm(context, reminder, reminder.getTimeMillis(), false, Assessment_receiver.class);
    }

    public static void scheduleChargerReminder(Context context, Session session) {
        // Fires two hours before the session.
        Reminder reminder = createReminder(context, session, 2, session.getDate(), Calendar.HOUR_OF_DAY, -2);
        scheduleAlarm(context, reminder, reminder.getTimeMillis(), false, Charger_receiver.class);
    }

    /**
     * Delegates to UserDataHelper, which receives the context so it can cancel the alarms as well
     * as the stored rows.
     */
    public static void resetRemindersForType(Context context, int reminderType) {
        new UserDataHelper(context).cancelRemindersOfType(context, reminderType);
    }

    /**
     * The reset must run first, or the rebuild would add a second reminder beside each stored one.
     * Only types 1 to 3 are reset, so the homework alarm is left as it is.
     */
    public static void rescheduleAll(Context context) {
        resetAllReminderTypes(context);
        scheduleAllReminders(context);
    }

    /**
     * Runs the checks of all three rescheduleByType branches in one pass over the sessions.
     */
    public static void scheduleAllReminders(Context context) {
        ArrayList<Session> sessions = new UserDataHelper(context).getSessions();
        long now = System.currentTimeMillis();
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            if (isAppointmentReminderEnabled(context) && now < session.getDate()) {
                scheduleAppointmentReminders(context, session);
            }
            if (isChargerReminderEnabled(context) && now < session.getDate()) {
                scheduleChargerReminder(context, session);
            }
            if (isAssessmentReminderEnabled(context) && SessionUtils.hasPendingAssessment(context, session) && i + 1 < sessions.size()) {
                Session nextSession = sessions.get(i + 1);
                if (now < nextSession.getDate()) {
                    scheduleAssessmentReminder(context, session, nextSession.getDate());
                }
            }
        }
    }

    public static void resetAllReminderTypes(Context context) {
        resetRemindersForType(context, 1);
        resetRemindersForType(context, 2);
        resetRemindersForType(context, 3);
    }

    /**
     * A preselected time of -1 defaults to 19:00 today. When touch exploration is on, the
     * accessible ReminderPickerDialog reports through reminderPickerCallback. Otherwise a 12-hour
     * TimePickerDialog reports through onTimeSetListener. Either way, closing the dialog moves
     * focus back to focusAfterView after a delay.
     */
    public static void showTimePicker(Activity activity, String headerText, final View focusAfterView, TimePickerDialog.OnTimeSetListener onTimeSetListener, ReminderPickerDialog.ReminderPickerCallback reminderPickerCallback, long preselectedTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        if (preselectedTimeMillis != -1) {
            calendar.setTimeInMillis(preselectedTimeMillis);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 0);
            preselectedTimeMillis = calendar.getTimeInMillis();
        }
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (UiHelper.isAccessibilityActive(activity)) {
            ReminderPickerDialog reminderPickerDialog = new ReminderPickerDialog(activity);
            reminderPickerDialog.setup(headerText, preselectedTimeMillis, reminderPickerCallback);
            reminderPickerDialog.setOnDismissListener(dialog -> focusAfterDismiss(focusAfterView, dialog));
            reminderPickerDialog.setOnCancelListener(dialog -> focusAfterCancel(focusAfterView, dialog));
            reminderPickerDialog.show();
        } else {
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, onTimeSetListener, hourOfDay, minute, false);
            timePickerDialog.setOnDismissListener(dialog -> focusAfterTimeDismiss(focusAfterView, dialog));
            timePickerDialog.setOnCancelListener(dialog -> focusAfterTimeCancel(focusAfterView, dialog));
            timePickerDialog.show();
        }
    }

    private static void focusAfterDismiss(View focusAfterView, DialogInterface dialog) {
        UiHelper.focusViewDelayed(focusAfterView);
    }

    private static void focusAfterCancel(View focusAfterView, DialogInterface dialog) {
        UiHelper.focusViewDelayed(focusAfterView);
    }

    private static void focusAfterTimeDismiss(View focusAfterView, DialogInterface dialog) {
        UiHelper.focusViewDelayed(focusAfterView);
    }

    private static void focusAfterTimeCancel(View focusAfterView, DialogInterface dialog) {
        UiHelper.focusViewDelayed(focusAfterView);
    }

    /**
     * Only types 1 to 4 map to a receiver. PendingIntent matching ignores extras, so the receiver
     * class and the request code are what must agree with the scheduled alarm.
     */
    public static void cancelReminder(Context context, Reminder reminder) {
        int reminderType = reminder.getType();
        Class<?> cls = null;
        switch (reminderType) {
            case 1:
                cls = Appointment_receiver.class;
                break;

            case 2:
                cls = Charger_receiver.class;
                break;

            case 3:
                cls = Assessment_receiver.class;
                break;

            case 4:
                cls = Homework_receiver.class;
                break;
        }

        Intent intent = new Intent(context, cls);
        intent.putExtra("reminder_id", reminder.getId());
        intent.putExtra("session_number", reminder.getSessionNumber());
        // The request code is the reminder id, as in scheduleAlarm, so the cancel takes effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.getId(), intent, AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Rebuilds the homework PendingIntent with the same receiver and fixed code 8585 used by
     * scheduleAlarm for a null reminder.
     */
    public static void cancelHomeworkReminder(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8585, new Intent(context, Homework_receiver.class), AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Returns today at hour:minute if that is still strictly later than now, else the same time
     * tomorrow. For example, asking for 19:00 at 20:15 gives 19:00 the next day.
     */
    public static long getNextTriggerTime(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar trigger = Calendar.getInstance();
        trigger.set(Calendar.HOUR_OF_DAY, hour);
        trigger.set(Calendar.MINUTE, minute);
        trigger.set(Calendar.SECOND, 0);
        // The milliseconds still come from now, so a call at exactly hour:minute:00 compares equal
        // and moves to tomorrow.
        if (!isAfter(trigger, now)) {
            trigger.add(Calendar.DATE, 1);
        }
        trigger.set(Calendar.SECOND, 0);
        trigger.set(Calendar.MILLISECOND, 0);
        return trigger.getTimeInMillis();
    }

    private static boolean isAfter(Calendar calendar, Calendar calendar2) {
        return calendar.getTimeInMillis() - calendar2.getTimeInMillis() > 0;
    }

    /**
     * -1, the default when nothing is stored, means no reminder for this slot.
     */
    public static long getAppointmentReminderBefore1(Context context) {
        return AppUtils.getPreferences(context).getLong("appointment_reminder_before1", -1);
    }

    public static long getAppointmentReminderBefore2(Context context) {
        return AppUtils.getPreferences(context).getLong("appointment_reminder_before2", -1);
    }

    /**
     * All the enabled flags here default to false, so reminders stay off until a setting is saved.
     */
    public static boolean isAppointmentReminderEnabled(Context context) {
        return AppUtils.getPreferences(context).getBoolean("appointment_reminder", false);
    }

    /**
     * Maps an option view id to minutes before the event: 1440 for one day and 2880 for two days.
     * An unknown id returns -1, which the rest of the class treats as none.
     */
    public static long getReminderMinutes(int viewId) {
        switch (viewId) {
            case R.id.alert_5min:
                return 5;
            case R.id.alert_time_event:
                return 0;
            case R.id.alert_15min:
                return 15;
            case R.id.alert_30min:
                return 30;
            case R.id.alert_1h:
                return 60;
            case R.id.alert_2h:
                return 120;
            case R.id.alert_1d:
                return TimeUnit.DAYS.toMinutes(1);
            case R.id.alert_2d:
                return TimeUnit.DAYS.toMinutes(2);
            default:
                return -1;
        }
    }

    /**
     * Inverse of getReminderMinutes. Any value not matched above, 2880 included, gets the two-day
     * label.
     */
    public static String getReminderLabel(Context context, long value) {
        int labelRes;
        if (value == -1) {
            labelRes = R.string.none;
        } else if (value == 0) {
            labelRes = R.string.at_time_event;
        } else if (value == 5) {
            labelRes = R.string.min_5_before;
        } else if (value == 15) {
            labelRes = R.string.min_15_before;
        } else if (value == 30) {
            labelRes = R.string.min_30_before;
        } else if (value == 60) {
            labelRes = R.string.h_1_before;
        } else if (value == 120) {
            labelRes = R.string.h_2_before;
        } else if (value == TimeUnit.DAYS.toMinutes(1)) {
            labelRes = R.string.day_1_before;
        } else {
            labelRes = R.string.days_2_before;
        }
        return context.getString(labelRes);
    }

    public static long getHomeworkReminderTime(Context context) {
        return AppUtils.getPreferences(context).getLong("homework_reminder_time", -1);
    }

    /**
     * Only the time-of-day part of the stored millis is shown. An unset time shows "--", while
     * getHomeworkTimeLabel shows the not-set-yet string.
     */
    public static String getHomeworkTimeText(Context context) {
        long timeInMillis = getHomeworkReminderTime(context);
        return timeInMillis == -1 ? "--" : DateFormat.getTimeInstance(DateFormat.SHORT).format(timeInMillis);
    }

    public static String getHomeworkTimeLabel(Context context) {
        long timeInMillis = getHomeworkReminderTime(context);
        return timeInMillis == -1 ? context.getString(R.string.not_set_yet) : DateFormat.getTimeInstance(DateFormat.SHORT).format(timeInMillis);
    }

    public static boolean isChargerReminderEnabled(Context context) {
        return AppUtils.getPreferences(context).getBoolean("charger_reminder", false);
    }

    public static void setHomeworkReminderTime(Context context, long timeInMillis) {
        AppUtils.getPreferencesEditor(context).putLong("homework_reminder_time", timeInMillis).commit();
    }

    /**
     * commit writes synchronously, so the value is on disk before the call returns.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        AppUtils.getPreferencesEditor(context).putBoolean(key, value).commit();
    }

    /**
     * Returns a value in 0 to Integer.MAX_VALUE - 1, so it is never negative.
     */
    public static int generateId() {
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    public static boolean isHomeworkReminderEnabled(Context context) {
        return AppUtils.getPreferences(context).getBoolean("homework_reminder", false);
    }

    public static boolean isAssessmentReminderEnabled(Context context) {
        return AppUtils.getPreferences(context).getBoolean("assessment_reminder", false);
    }
}
