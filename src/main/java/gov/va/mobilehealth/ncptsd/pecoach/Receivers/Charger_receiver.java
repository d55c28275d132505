/*
 * Turns a charger reminder alarm into a notification that reminds the user to prepare for a
 * session, then deletes the stored reminder. onReceive acts only when charger reminders are
 * enabled, the intent has extras and reminder_id is not -1. The tap opens Act_splash. The session
 * number sent with the alarm picks the channel and light colour, and the notification is posted
 * under id 2.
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

public class Charger_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // When charger reminders are disabled, the whole receipt is skipped, including deletion of
        // the stored reminder.
        if(ReminderScheduler.isChargerReminderEnabled(context)) {

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle data = intent.getExtras();
            if (data != null) {

                // reminder_id falls back to -1 when absent, and the guard below then skips both
                // the notification and the deletion.
                int alarmId = intent.getIntExtra("reminder_id", -1);
                String sessionNo = intent.getStringExtra("session_number");

                if (alarmId != -1) {

                    Intent targetIntent = new Intent(context, Act_splash.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Id 2 serves as both the notification id and the request code, so repeated
                    // charger alarms replace one notification and share one PendingIntent.
                    int NOTIFICATION_ID = 2;
                    targetIntent.putExtra("notification_id", NOTIFICATION_ID);
                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivity(
                                    context,
                                    NOTIFICATION_ID,
                                    targetIntent,
                                    AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

                    //notification channel for this session:
                    String mID = SessionUtils.getSessionChannel(context, sessionNo).getChannelId();
                    // The message text is fixed, and sessionNo decides only the channel id and the
                    // LED colour.
                    Notification notification = new NotificationCompat.Builder(context, mID)
                            .setSmallIcon(R.drawable.icon_notif)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.prepare_for_session_remember)))
                            .setVibrate(new long[]{0, 1000})
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(ContextCompat.getColor(context, SessionUtils.getSessionPhase(context, sessionNo)), 1500, 2500)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(resultPendingIntent)
                            .setContentText(context.getString(R.string.prepare_for_session_remember))
                            .build();

                    // Default sound and vibration flags are added on top of the built
                    // notification.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);


                    // The stored reminder is deleted by its alarm id once the notification has
                    // been posted.
                    new UserDataHelper(context).deleteReminder(alarmId);
                }
            }
        }
    }


}
