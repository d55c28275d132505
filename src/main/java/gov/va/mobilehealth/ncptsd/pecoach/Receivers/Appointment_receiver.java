/*
 * Turns an appointment reminder alarm into a high-priority notification and then deletes the
 * stored reminder. onReceive acts only when appointment reminders are enabled, the intent has
 * extras and its reminder_id is not -1. It builds a tap intent for Act_splash and writes the text
 * from the session number or the final-session flag. SessionUtils supplies the channel and light
 * colour for that session. The notification is posted under id 1, and the reminder is then removed
 * by its id through UserDataHelper.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_splash;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.UserDataHelper;

public class Appointment_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The setting is checked first, so with appointment reminders off the alarm is dropped
        // without posting and without deleting the stored reminder.
        if(ReminderScheduler.isAppointmentReminderEnabled(context)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle data = intent.getExtras();
            if (data != null) {

                // -1 is the fallback when reminder_id is absent, and the guard below treats it as
                // no reminder, so nothing is posted or deleted.
                int alarmId = intent.getIntExtra("reminder_id", -1);
                String sessionNo = intent.getStringExtra("session_number");
                // A missing final_session flag reads as false, which gives the numbered session
                // wording.
                boolean isFinal = intent.getBooleanExtra("final_session", false);

                if (alarmId != -1) {

                    Intent targetIntent = new Intent(context, Act_splash.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Id 1 is both the notification id and the PendingIntent request code. A later
                    // appointment notification therefore replaces the earlier one, and
                    // FLAG_UPDATE_CURRENT refreshes the extras of that same PendingIntent.
                    int NOTIFICATION_ID = 1;
                    targetIntent.putExtra("notification_id", NOTIFICATION_ID);
                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivity(
                                    context,
                                    NOTIFICATION_ID,
                                    targetIntent,
                                    AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

                    // For session "3" the text is the session string, a space, "3", a space and
                    // the reminder string. For a final session the number is left out.
                    StringBuilder sb = new StringBuilder();
                    if(isFinal) {
                        sb.append(context.getString(R.string.final_session));
                    }else {
                        sb.append(context.getString(R.string.session));
                        sb.append(" ");
                        sb.append(sessionNo);
                    }
                    sb.append(" ");
                    sb.append(context.getString(R.string.appointment_reminder));

                    //notification channel for this session:
                    String mID = SessionUtils.getSessionChannel(context, sessionNo).getChannelId();
                    // sessionNo picks both the channel id and the LED colour resource. The
                    // vibration waits 0 ms and then runs 1000 ms, and the light is on 1500 ms and
                    // off 2500 ms.
                    Notification notification = new NotificationCompat.Builder(context, mID)
                            .setSmallIcon(R.drawable.icon_notif)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(sb.toString()))
                            .setVibrate(new long[]{0, 1000})
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(ContextCompat.getColor(context, SessionUtils.getSessionPhase(context, sessionNo)), 1500, 2500)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(resultPendingIntent)
                            .setContentText(sb.toString())
                            .build();

                    // These flags are set after build and add the system default sound and
                    // vibration to the notification.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);

                    // The reminder row is deleted only after notify, so a reminder that is skipped
                    // by the checks above stays stored.
                    new UserDataHelper(context).deleteReminder(alarmId);
                }
            }
        }
    }


}
