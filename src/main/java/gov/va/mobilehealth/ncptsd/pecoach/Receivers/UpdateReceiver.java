package gov.va.mobilehealth.ncptsd.pecoach.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import app.util.ReminderScheduler;

/**
 * Re-arms all alarms after a broadcast, since scheduled alarms can be lost, for example across
 * reboot or app update.
 */
public class UpdateReceiver extends BroadcastReceiver {

    public UpdateReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {

        //reminders
        ReminderScheduler.rescheduleAll(context);

        //repeating Homework notification
        if(ReminderScheduler.isHomeworkReminderEnabled(context)) {
            // Only the hour and minute of the saved time are kept; getNextTriggerTime picks the next time
            // of day with those values, so a stale date is not scheduled in the past. The new time is
            // saved, as Homework_receiver counts on from it.
            java.util.Calendar startCal = java.util.Calendar.getInstance();
            startCal.setTimeInMillis(ReminderScheduler.getHomeworkReminderTime(context));
            int hour = startCal.get(java.util.Calendar.HOUR_OF_DAY);
            int minute = startCal.get(java.util.Calendar.MINUTE);
            long next = ReminderScheduler.getNextTriggerTime(hour, minute);
            ReminderScheduler.setHomeworkReminderTime(context, next);
            ReminderScheduler.scheduleHomeworkReminder(context, next);
        }
    }
}
