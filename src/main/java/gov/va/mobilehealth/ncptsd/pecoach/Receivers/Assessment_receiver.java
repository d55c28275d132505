/*
 * Turns an assessment reminder alarm into a notification that has a tap target and a "do
 * assessment now" action button, then deletes the stored reminder. onReceive acts only when
 * assessment reminders are enabled, the intent has extras and reminder_id is not -1. Both targets
 * open Act_splash. Only the action intent carries notif_action set to
 * AppConstants.assessmentExtraKey, so the activity can tell a button press from a plain tap. The
 * session number chooses the channel and light colour, and the notification is posted under id 3
 * before the reminder is removed.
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
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.UserDataHelper;

public class Assessment_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // With assessment reminders off, the alarm is ignored and its stored reminder is kept.
        if(ReminderScheduler.isAssessmentReminderEnabled(context)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle data = intent.getExtras();
            if (data != null) {

                // A missing reminder_id reads as -1, which the guard below treats as nothing to
                // post.
                int alarmId = intent.getIntExtra("reminder_id", -1);
                String sessionNo = intent.getStringExtra("session_number");

                if (alarmId != -1) {

                    Intent targetIntent = new Intent(context, Act_splash.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Id 3 keeps this notification apart from the appointment (1), charger (2) and
                    // homework (4) notifications. It is also the request code of the tap
                    // PendingIntent.
                    int NOTIFICATION_ID = 3;
                    targetIntent.putExtra("notification_id", NOTIFICATION_ID);

                    // The button intent is a separate Intent with the extra notif_action. Both
                    // intents also carry the notification id, so Act_splash gets it whichever way
                    // it is opened.
                    Intent actionIntent = new Intent(context, Act_splash.class);
                    actionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    actionIntent.putExtra("notif_action", AppConstants.assessmentExtraKey);
                    actionIntent.putExtra("notification_id", NOTIFICATION_ID);

                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivity(
                                    context,
                                    NOTIFICATION_ID,
                                    targetIntent,
                                    AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

                    // Request code 103 differs from 3, so the button and tap PendingIntents stay
                    // distinct. With equal request codes they would be matched as one, because
                    // Intent extras are not part of the match, and FLAG_UPDATE_CURRENT would make
                    // both carry the same extras.
                    PendingIntent actionPendingIntent =
                            PendingIntent.getActivity(
                                    context,
                                    103,
                                    actionIntent,
                                    AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

                    //notification channel for this session:
                    String mID = SessionUtils.getSessionChannel(context, sessionNo).getChannelId();
                    // The text is fixed and does not depend on the session. sessionNo only selects
                    // the channel and the LED colour (1500 ms on, 2500 ms off).
                    Notification notification = new NotificationCompat.Builder(context, mID)
                            .setSmallIcon(R.drawable.icon_notif)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.assessment_available)))
                            .setVibrate(new long[]{0, 1000})
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(ContextCompat.getColor(context, SessionUtils.getSessionPhase(context, sessionNo)), 1500, 2500)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .addAction(R.drawable.check_icn, context.getString(R.string.do_assessment_now), actionPendingIntent)
                            .setContentIntent(resultPendingIntent)
                            .setContentText(context.getString(R.string.assessment_available))
                            .build();

                    // Default sound and vibration are added to the built notification's flags
                    // after build.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);


                    // Deletion follows notify, so each reminder is removed only after a
                    // notification has been posted for it.
                    new UserDataHelper(context).deleteReminder(alarmId);
                }
            }
        }
    }


}
