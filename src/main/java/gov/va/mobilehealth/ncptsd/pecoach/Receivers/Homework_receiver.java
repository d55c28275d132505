/*
 * Posts a daily homework notification when a current session exists among the stored sessions,
 * then schedules the next alarm one or more whole days ahead. No intent extras are read. The
 * session number comes from matching SessionUtils.getCurrentSession against the sessions that
 * UserDataHelper holds. The rescheduling step reads and writes the homework reminder time held by
 * ReminderScheduler, and it runs whether or not a notification was posted, as long as homework
 * reminders are enabled.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Receivers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_splash;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.UserDataHelper;

import model.Session;

public class Homework_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When homework reminders are off, nothing is posted and no next alarm is scheduled, so
        // the daily chain stops here.
        if(ReminderScheduler.isHomeworkReminderEnabled(context)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            UserDataHelper db = new UserDataHelper(context);
            ArrayList<Session> all = db.getSessions();

            // sesNo stays null and sendNoti stays false unless the loop below finds a match.
            String sesNo = null;
            boolean sendNoti = false;
            // With no stored sessions there is nothing to match, so no notification is posted, but
            // rescheduling still happens.
            if(all.isEmpty()){
                sendNoti = false;
            }else{
                for (int i = 0; i < all.size(); i++) {
                    Session s = all.get(i);
                    // The current session is looked up again on each pass. A match requires that a
                    // current session exists and that its number equals the number of a stored
                    // session, and the first match ends the loop.
                    if(SessionUtils.getCurrentSession((Application) context.getApplicationContext()) != null && SessionUtils.getCurrentSession((Application) context.getApplicationContext()).getNumber().equals(s.getNumber())){
                        sesNo = s.getNumber();
                        sendNoti = true;
                        break;
                    }
                }
            }

            if(sendNoti) {
                Intent targetIntent = new Intent(context, Act_splash.class);
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Id 4 is both the notification id and the request code, so each day's homework
                // notification replaces the one before.
                int NOTIFICATION_ID = 4;
                targetIntent.putExtra("notification_id", NOTIFICATION_ID);

                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(
                                context,
                                NOTIFICATION_ID,
                                targetIntent,
                                AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

                //notification channel for this session:
                String mID = SessionUtils.getSessionChannel(context, sesNo).getChannelId();
                // The text is fixed. sesNo, which is never null on this path, selects the channel
                // and the LED colour.
                Notification notification = new NotificationCompat.Builder(context, mID)
                        .setSmallIcon(R.drawable.icon_notif)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.remember_to_work)))
                        .setVibrate(new long[]{0, 1000})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(ContextCompat.getColor(context, SessionUtils.getSessionPhase(context, sesNo)), 1500, 2500)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(resultPendingIntent)
                        .setContentText(context.getString(R.string.remember_to_work))
                        .build();

                // Default sound and vibration are added after build.
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }

            // The stored reminder time, not the current time, is moved forward by whole days until
            // it is ahead, so late delivery does not shift the daily hour and a stored time days
            // old is not set in the past.
            java.util.Calendar today = java.util.Calendar.getInstance();
            today.setTimeInMillis(ReminderScheduler.getHomeworkReminderTime(context));
            // The do-while adds at least one day even if the stored time is already in the future.
            // If the stored time is 08:00 yesterday and now is 09:00 today, the first step gives
            // 08:00 today, which is not ahead, and the second gives 08:00 tomorrow.
            do {
                today.add(java.util.Calendar.DAY_OF_YEAR, 1);
            } while (today.getTimeInMillis() <= System.currentTimeMillis());
            // save as value for next iteration
            ReminderScheduler.setHomeworkReminderTime(context, today.getTimeInMillis());
            // The alarm is scheduled for the same instant that was just saved, so the next receipt
            // counts on from it.
            ReminderScheduler.scheduleHomeworkReminder(context, today.getTimeInMillis());

        }
    }
}
