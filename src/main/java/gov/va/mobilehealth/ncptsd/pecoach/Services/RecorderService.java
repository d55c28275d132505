/*
 * Runs audio capture for a session as a bound, sticky Android service that clients reach through
 * LocalBinder. A client calls beginSession to pick a fresh file path and start a one-second timer.
 * startRecording then toggles between capture and pause, while the timer counts recorded seconds
 * into ticks and elapsed. A stop from the client, a broadcast control action or the two-hour cap
 * leads to saveRecording, which stores the new file or appends it to an earlier one through
 * mergeSegments, then broadcasts the saved recording. The App flags for recording-enabled and
 * capturing are updated from the recorder callbacks and the stop paths so other screens can follow
 * the state.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_splash;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.DummyNotifActivity;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timing.IntervalTimer;

import model.Recording;

import app.util.AppUtils;
import app.util.UserDataHelper;

import recorder.AudioRecorder;
import recorder.AudioRecorderBuilder;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

public class RecorderService extends Service implements AudioRecorder.OnStartListener, AudioRecorder.OnPauseListener {

    /**
     * Null until startRecording builds one, and set back to null by every stop path, so the next
     * startRecording after a stop builds a fresh recorder on recordingPath.
     */
    private AudioRecorder recorder;
    /**
     * True from beginSession until stopRecording; onMaxTimeReached and the broadcast control
     * actions act only while it is true.
     */
    private boolean started = false;
    private boolean receiverRegistered = false;
    private boolean hasCustomTimes = false;
    /**
     * Gates the save in both delayed stop paths: beginSession clears it, and stopRecording,
     * onMaxTimeReached and the destroy-and-save action set it.
     */
    private boolean resumePending = false;
    /**
     * -1 means no offset has been chosen; saveRecording turns a -1 start into 0 for custom-times
     * sessions.
     */
    private int startOffset = -1;
    private int endOffset = -1;
    private String recordingPath = null;
    private String label = null;
    /**
     * When true, saving appends the new segment to the file at audioPath and replaces the stored
     * recording instead of adding a new one.
     */
    private boolean mergeOnStop = false;
    /**
     * Seconds of capture counted by the timer since the last reset; stopRecording moves it into
     * elapsed and zeroes it.
     */
    private int ticks = 0;
    private boolean markedSession = false;
    /**
     * Once set, onPaused no longer marks the app as paused-but-enabled, so the stop paths' false
     * flags are not overwritten by the pause callback.
     */
    private boolean stopping = false;
    private boolean notifyEnabled = false;
    /**
     * Set only on the max-time save path and cleared at the end of saveRecording.
     */
    private boolean saving = false;
    private String sessionNumber;

    /**
     * Path of the earlier recording that mergeSegments reads first and then deletes.
     */
    private String audioPath;
    /**
     * Recorded seconds checked against MAX_RECORDING_SECONDS; it can start from a value passed to
     * setElapsed, so a resumed session reaches the cap from its earlier total.
     */
    private int elapsed;

    /**
     * Id of the ongoing foreground notification; the maximum-length notice uses a separate id so
     * the two do not replace each other.
     */
    public static int NOTIFICATION_ID = 9989;
    private BroadcastReceiver receiver;
    /**
     * Two hours, so 7200 seconds.
     */
    public static long MAX_RECORDING_SECONDS = TimeUnit.HOURS.toSeconds(2);
    /**
     * Replaced on each startTimerSchedule call; the old one is stopped first so two timers never
     * count at once.
     */
    private IntervalTimer timer;

    /**
     * Stores the current file the same way saveRecording does, but without adjusting offsets,
     * notifying task completion or broadcasting. Counters are reset and the timer stopped only
     * when a path exists. The session's stored recording is returned in either case.
     */
    public Recording finishRecording()
    {
        UserDataHelper userDataHelper = new UserDataHelper(getApplicationContext());
        if (this.recordingPath != null) {
            if (this.mergeOnStop) {
                String mergedPath = mergeSegments();
                if (mergedPath != null) {
                    // If the merge fails, nothing is stored, yet the counters are still reset
                    // below.
                    userDataHelper.replaceRecording(new Recording(System.currentTimeMillis(), mergedPath, this.sessionNumber, this.startOffset, this.endOffset, this.elapsed, this.markedSession));
                }
            } else {
                userDataHelper.addRecording(new Recording(System.currentTimeMillis(), this.recordingPath, this.sessionNumber, this.startOffset, this.endOffset, this.elapsed, this.markedSession));
            }
            this.ticks = 0;
            this.elapsed = 0;
            if(timer != null)
                timer.stop();
        }
        return userDataHelper.getRecordingForSession(sessionNumber);
    }

    /**
     * Posts a high-priority alert on the session's own channel, with light colour from the session
     * phase, telling the user the cap was hit and the recording is being saved.
     */
    public void showMaximumNotice()
    {
        Intent i = new Intent(getApplicationContext(), DummyNotifActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), SessionUtils.getSessionChannel(getApplicationContext(), sessionNumber).getChannelId())
                        .setSmallIcon(R.drawable.icon_notif)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.maximum_recording_reached_now_will_be_saved)))
                        .setVibrate(new long[]{0, 1000})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(ContextCompat.getColor(getApplicationContext(), SessionUtils.getSessionPhase(getApplicationContext(), sessionNumber)), 1500, 2500)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, i, AppUtils.addImmutableFlag(0)))
                        .setContentText(getString(R.string.maximum_recording_reached_now_will_be_saved));

        Notification notif;
        notif = builder.build();
        // Sound and vibration defaults are added on top of the explicit sound and vibrate pattern
        // set on the builder.
        notif.defaults |= Notification.DEFAULT_SOUND;
        notif.defaults |= Notification.DEFAULT_VIBRATE;
        // Id 180 differs from NOTIFICATION_ID, so this alert stays separate from the foreground
        // notification.
        mNotificationManager.notify(180, notif);
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setElapsed(int elapsed)
    {
        this.elapsed = elapsed;
    }
    public void setEndOffset(int endOffset)
    {
        // Setting either offset marks the session as having custom times, which later makes
        // saveRecording flag it as marked.
        this.hasCustomTimes = true;
        this.endOffset = endOffset;
    }
    public void setStartOffset(int startOffset)
    {
        this.hasCustomTimes = true;
        this.startOffset = startOffset;
    }
    public void setMergeOnStop(boolean mergeOnStop)
    {
        this.mergeOnStop = mergeOnStop;
    }
    public void setAudioPath(String audioPath)
    {
        this.audioPath = audioPath;
    }

    public void setNotifyEnabled(boolean notifyEnabled)
    {
        this.notifyEnabled = notifyEnabled;
    }

    public void setMarkedSession(boolean markedSession)
    {
        this.markedSession = markedSession;
    }
    public void setTicks(int ticks)
    {
        this.ticks = ticks;
    }
    public void setSessionNumber(String sessionNumber)
    {
        this.sessionNumber = sessionNumber;
    }

    public void scheduleMaximumNotice()
    {
        // Worked example: 7200 elapsed seconds is 120 minutes, so delaySeconds becomes 24, then 25,
        // giving a 25000 ms delay. Anything under 10 minutes gives delaySeconds 1, then 2, so 2000 ms.
        long minutes = java.util.concurrent.TimeUnit.SECONDS.toMinutes(this.elapsed);
        int delaySeconds = (int)minutes / 5;
        if(delaySeconds <= 0) delaySeconds = 1;
        delaySeconds++;

        // One second per five recorded minutes, plus one
        Handler handler = new Handler();
        final int delay = delaySeconds * 1000;

        handler.postDelayed(new Runnable(){
            public void run(){
                showMaximumNotice();
            }
        }, delay);
    }

    /**
     * Returned from onBind so a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public RecorderService getService() {
            return RecorderService.this;
        }
    }

    /**
     * Acts as a toggle: returns false only when it has just paused an active capture, and true
     * otherwise. It needs recordingPath from beginSession before the first call, because a new
     * recorder writes to that path.
     */
    public boolean startRecording(String label) {
        this.saving = false;
        this.label = label;
        if (recorder != null) {
            if (isRecording()) {
                if(recorder.isRecording())
                {
                    recorder.pause(this);
                    removeForeground();
                }
                // Pausing also drops the foreground notification, so a paused session is not shown
                // as recording.
                return false;
            }

            // A recorder that is neither recording nor resumable is left alone, and the call still
            // returns true.
            if (recorder.isPaused() && canResume()) {
                recorder.start(this);
                showForegroundNotification();
            }
            return true;
        }


        // Reached when no recorder exists, either on the first call or after a stop path has set
        // it to null.
        recorder = AudioRecorderBuilder.with(getApplicationContext())
                .fileName(recordingPath)
                .config(AudioRecorder.MediaRecorderConfig.DEFAULT)
                .loggable().build();
        // If the recorder is not ready, nothing starts, no notification appears and the call still
        // returns true.
        if (recorder.isReady()) {
            recorder.start(this);
            showForegroundNotification();
        }
        return true;
    }

    /**
     * Ends the capture by pausing the recorder and dropping it, then hands the count to elapsed
     * and sets resumePending so a later delayed stop path will save the file.
     */
    public void stopRecording(String label) {
        this.label = label;
        if (isRecording()) {
            if (recorder.isRecording()) {
                recorder.pause(this);
                removeForeground();
                recorder = null;
            }
        } else {
            if (recorder == null) {
                removeForeground();
            } else {
                if (recorder.isRecording()) {
                    recorder.pause(this);
                }
                removeForeground();
                recorder = null;
            }
        }
        started = false;
        // For example, 95 counted seconds give elapsed 95 and ticks 0, so saveAndStopDelayed
        // afterwards uses the minimum one-second delay.
        elapsed = ticks;
        ticks = 0;
        resumePending = true;
    }
    /**
     * Called from the timer once elapsed reaches the cap. The full save-and-stop runs only while
     * an export is pending; otherwise only the stop broadcast is sent.
     */
    public void onMaxTimeReached() {
        if (recorder != null) {
            if(started) {
                if (((App)getApplication()).getExportPending()) {
                    ((App)getApplication()).setTimeLimitReached(true);
                    this.saving = true;
                    stopping = true;
                    resumePending = true;
                    // ticks is not zeroed here, so saveAndStopDelayed scales its delay on the full
                    // count, for example 7200 ticks give 60 seconds.
                    elapsed = ticks;
                    // For a custom-times session, the end offset becomes the point where the cap
                    // cut the recording off.
                    if (hasCustomTimes) {
                        endOffset = elapsed;
                    }

                    finishAndStop(true);
                    timer.stop();
                }
                // Sent on both branches so listeners can stop their own capture UI.
                sendBroadcast(new Intent(AppConstants.actionDoStopForMaxTime));
            }
        }
    }

    public void removeForeground()
    {
        this.stopForeground(true);
    }

    /**
     * true takes the delay that grows with recording length and may show the maximum-length
     * notice; false waits a fixed 250 ms.
     */
    public void finishAndStop(boolean scaledDelay)
    {
        if (scaledDelay) {
            stopping = true;
            ((App)getApplication()).setRecordingEnabled(false);
            ((App)getApplication()).setCapturing(false);

            saveAndStopDelayed();
        } else {
            saveAndStopShortly();
        }
    }

    /**
     * Ends the service at once without saving anything, even when a recording path exists.
     */
    public void stopService()
    {
        stopping = true;
        ((App)getApplication()).setRecordingEnabled(false);
        ((App)getApplication()).setCapturing(false);

        if (recorder != null) {
            if (isRecording()) {
                if (recorder.isRecording()) {
                    recorder.pause(this);
                    removeForeground();
                }
            }
            recorder = null;
        }
        this.stopSelf();
    }

    /**
     * Same as stopService except that stopSelf waits 250 ms, and the App flags are cleared again
     * at that point.
     */
    public void stopServiceDelayed()
    {
        stopping = true;
        ((App)getApplication()).setRecordingEnabled(false);
        ((App)getApplication()).setCapturing(false);

        if (recorder != null) {
            if (isRecording()) {
                if (recorder.isRecording()) {
                    recorder.pause(this);
                    removeForeground();
                }
            }
            recorder = null;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                ((App) getApplication()).setRecordingEnabled(false);
                ((App) getApplication()).setCapturing(false);
                stopSelf();
            }
        }, 250);
    }

    @Override
    public void onStarted() {
        ((App)getApplication()).setRecordingEnabled(true);
        ((App)getApplication()).setCapturing(true);
    }

    /**
     * While not stopping, a pause leaves recording enabled but not capturing, which is the state a
     * resume starts from.
     */
    @Override
    public void onPaused(String activeRecordFileName) {
        if (!stopping) {
            ((App) getApplication()).setRecordingEnabled(true);
            ((App) getApplication()).setCapturing(false);
        }
    }

    @Override
    public void onException(Exception e) {

    }

    /**
     * Tapping the notification brings the existing splash activity to the front rather than
     * stacking a new copy.
     */
    public void showForegroundNotification() {
        Intent i = new Intent(getApplicationContext(), Act_splash.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                i, AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, AppConstants.ChannelType.RECORDER.getChannelId())
                .setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.the_app_is_recording_audio))
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.icon_notif);

        // Running in the foreground keeps capture alive while the app is in the background;
        // removeForeground undoes this on pause.
        this.startForeground(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Stops the recorder now but saves and ends the service only after a delay that grows with
     * recording length.
     */
    public void saveAndStopDelayed()
    {
        // Unlike saveAndStopShortly, the foreground notification is kept here until the delayed
        // runnable removes it.
        if (recorder != null) {
            if (isRecording()) {
                if (recorder.isRecording()) {
                    recorder.pause(this);
                }
            }
            recorder = null;
        }

        // Longer recordings get a longer pause before being saved
        int delaySeconds = this.ticks / 120;
        // For example, 3600 ticks give 30 seconds, and anything under 120 ticks gives 0, raised to
        // 1 second.
        if(delaySeconds == 0) delaySeconds = 1;

        Handler handler = new Handler();
        final int delay = delaySeconds * 1000;

        handler.postDelayed(new Runnable(){
            public void run(){
                // The save runs only when resumePending was set by stopRecording, onMaxTimeReached
                // or the destroy-and-save action. beginSession clears it, so a session that never
                // stopped is not stored here.
                if (recordingPath != null)
                    if (resumePending) {
                        saveRecording();
                    }
                ((App) getApplication()).setRecordingEnabled(false);
                ((App) getApplication()).setCapturing(false);
                // The time-limit flag is set only by onMaxTimeReached, so the maximum-length notice
                // follows only that path.
                if (((App)getApplication()).getTimeLimitReached())
                    scheduleMaximumNotice();
                removeForeground();
                // The service ends after the save, so a client must call beginSession again before
                // it can record anything else.
                stopSelf();
            }
        }, delay);
    }

    public void saveAndStopShortly()
    {
        if (recorder != null) {
            if (isRecording()) {
                if (recorder.isRecording()) {
                    recorder.pause(this);
                    // The foreground notification is removed here only if capture was running at
                    // this moment.
                    removeForeground();
                }
            }
            recorder = null;
        }

        Handler handler = new Handler();
        // This is the short, fixed-delay path of finishAndStop. It uses the same save rule as
        // saveAndStopDelayed but shows no maximum-length notice.
        handler.postDelayed(new Runnable(){
            public void run(){
                if (recordingPath != null)
                    if (resumePending) {
                        saveRecording();
                    }
                ((App) getApplication()).setRecordingEnabled(false);
                ((App) getApplication()).setCapturing(false);
                stopSelf();
            }
        }, 250);
    }

    public int getStartOffset()
    {
        return startOffset;
    }
    public int getEndOffset()
    {
        return endOffset;
    }

    public int getTicks()
    {
        return ticks;
    }

    public boolean isResumePending() {
        return resumePending;
    }

    public boolean isStarted()
    {
        return started;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Both a fresh recorder that is ready and one that is paused count as resumable.
     */
    public boolean canResume() {
        if (recorder != null) {
            AudioRecorder.Status status = recorder.getStatus();
            if (status.equals(AudioRecorder.Status.STATUS_READY_TO_RECORD)) {
                return true;
            }

            return (status.equals(AudioRecorder.Status.STATUS_RECORD_PAUSED));
        }
        return false;
    }

    /**
     * Checks the recorder's status rather than the started flag, so a paused session reports
     * false.
     */
    public boolean isRecording() {
        if (recorder != null) {

            AudioRecorder.Status status = recorder.getStatus();
            return (status.equals(AudioRecorder.Status.STATUS_RECORDING));
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // receiver is set only once beginSession has run, so a service that never began a session
        // has nothing to unregister.
        if (receiver != null)
            unregisterReceiver(receiver);
        ((App)getApplication()).setDataLoaded(false);
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed, and the data-loaded
     * flag is raised until onDestroy clears it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ((App)getApplication()).setDataLoaded(true);
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    private final IBinder binder = new LocalBinder();

    /**
     * Call this before startRecording. It sets recordingPath and starts the tick timer. Each call
     * creates a new recording path and a new timer in place of the previous one.
     */
    public void beginSession(String sessionNumber, boolean hasCustomTimes, boolean resume) {
        this.sessionNumber = sessionNumber;
        this.hasCustomTimes = hasCustomTimes;
        // The control receiver is registered once for the service's lifetime, not exported, so
        // only broadcasts from this app reach onControlIntent.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(AppConstants.actionRecordingDestroy);
            intentFilter.addAction(AppConstants.actionRecordingDestroyAndSave);
            intentFilter.addAction(AppConstants.actionRecordingDestroyAndNotSave);
            intentFilter.addAction(AppConstants.actionRecordingSetNewSessionName);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onControlIntent(intent);
                }
            };
            ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
        // A resumed custom-times session keeps its earlier offsets; a new one resets both to -1.
        if (this.hasCustomTimes) {
            if (!resume) {
                this.startOffset = -1;
                this.endOffset = -1;
            }
        }
        // A new path on each call means a resumed session records into a separate file that
        // mergeSegments can later join to audioPath.
        recordingPath = SessionUtils.createRecordingFilePath(this, true);
        this.startTimerSchedule();
        // Cleared so a delayed stop before the next stopRecording does not save this new session.
        resumePending = false;
        started = true;
    }

    // Counts recorded seconds once per second and stops at the maximum length
    public void startTimerSchedule() {
        if (timer != null) {
            timer.stop();
        }
        (timer = IntervalTimer.builder().initialDelay(0).period(1).repeatCount(Integer.MAX_VALUE).timeUnit(TimeUnit.SECONDS)
                .onTick(new androidx.core.util.Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                // Seconds are counted only while the recorder is capturing, so
                                // paused time does not use up the two-hour cap.
                                if (isRecording()) {
                                    RecorderService.this.ticks++;
                                    RecorderService.this.elapsed++;
                                }
                                // With setElapsed(7000) beforehand, 200 recorded seconds reach
                                // 7200 and trigger this branch.
                                if (RecorderService.this.elapsed >= MAX_RECORDING_SECONDS) {
                                    // Without a pending export, the timer only broadcasts the stop
                                    // and halts itself, leaving the save to whoever handles the
                                    // broadcast.
                                    if (((App)getApplication()).getExportPending()) {
                                        onMaxTimeReached();
                                    } else {
                                        Intent i = new Intent(AppConstants.actionDoStopForMaxTime);
                                        sendBroadcast(i);
                                        timer.stop();
                                    }
                                }
                            }
                        }
                ).build())

                .start();

    }

    public boolean isSaving() {
        return saving;
    }

    // Appends the audio tracks of the new segment to the existing recording
    public String mergeSegments()
    {
        // The merged file gets its own new path, so neither source is overwritten while it is
        // read.
        String path = SessionUtils.createRecordingFilePath(this, false);
        try (DataSource existing = new FileDataSourceImpl(this.audioPath);
             DataSource segment = new FileDataSourceImpl(this.recordingPath)) {
            // Order matters: the existing recording's tracks come first, so the new segment is
            // appended after it.
            Movie [] movies = { MovieCreator.build(existing), MovieCreator.build(segment)};
            List<Track> tracks = new LinkedList<>();

            for (int i=0; i<movies.length; i++) {
                for (Track track : movies[i].getTracks()) {
                    // Only tracks whose handler type is "soun" (audio) are kept.
                    if (track.getHandler().equals("soun")) {
                            tracks.add(track);
                    }
                }
            }

            Movie out = new Movie();
            // If neither file has an audio track, an empty movie is written and its path still
            // returned.
            if (tracks.size() > 0) {
                out.addTrack(new AppendTrack(tracks.toArray(new Track[tracks.size()])));
            }
            try (FileOutputStream fos = new FileOutputStream(path)) {
                new DefaultMp4Builder().build(out).writeContainer(fos.getChannel());
            }

            // Both sources are deleted only after the merged file is written, so after success
            // only the merged file remains.
            File f = new File(this.audioPath);
            if (f.exists()) f.delete();
            f = new File(this.recordingPath);
            if (f.exists()) f.delete();

            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On any I/O failure, null is returned and both source files stay where they were; callers
        // then store nothing.
        return null;
    }

    /**
     * Handles the broadcasts registered in beginSession. The three destroy actions act only while
     * a recorder exists and a session is started.
     */
    public void onControlIntent(Intent intent)
    {
        String action = intent.getAction();
        // A plain destroy saves only if resumePending is already true, as after onMaxTimeReached.
        if (action.equals(AppConstants.actionRecordingDestroy)) {
            if (recorder != null) {
                if(started) {
                    finishAndStop(true);
                }
            }
        }
        if (action.equals(AppConstants.actionRecordingDestroyAndSave)) {
            if (recorder != null) {
                if(started) {
                    // Forces the save: resumePending makes the delayed runnable store the file,
                    // and elapsed takes the current count.
                    resumePending = true;
                    elapsed = ticks;
                    finishAndStop(true);
                }
            }
        }
        // Stops at once through stopService, so the recording is not stored.
        if (action.equals(AppConstants.actionRecordingDestroyAndNotSave)) {
            if (recorder != null) {

                if(started) {
                    stopService();
                }
            }
        }

        // Later saves file the recording under the session number taken from the "session_number"
        // extra.
        if (action.equals(AppConstants.actionRecordingSetNewSessionName)) {
            this.sessionNumber = intent.getStringExtra("session_number");
        }
    }

    /**
     * Stores the recording for the current session and broadcasts it. It runs from the delayed
     * stop paths after the recorder has been released.
     */
    public void saveRecording() {

        // A custom-times session is always saved as marked, and an unset start offset is stored as
        // 0.
        if (this.hasCustomTimes) {
            this.markedSession = true;

            if(this.startOffset == -1) {
                this.startOffset = 0;

            }
        }

        UserDataHelper userDataHelper = new UserDataHelper(getApplicationContext());
        // A failed merge stores nothing, but the task notification and the saved broadcast below
        // still go out.
        if (this.mergeOnStop) {

            String mergedPath = mergeSegments();
            if (mergedPath != null)
                userDataHelper.replaceRecording(new Recording(System.currentTimeMillis(), mergedPath, sessionNumber, startOffset, endOffset, elapsed, this.markedSession));

        } else {
            userDataHelper.addRecording(new Recording(System.currentTimeMillis(), this.recordingPath, sessionNumber, startOffset, endOffset, elapsed, this.markedSession));
        }

        // Passes 9 for custom-times sessions and 1 otherwise.
        if (this.hasCustomTimes)
            SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 9);
        else
            SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 1);

        this.saving = false;

        // Listeners receive the session's stored recording as read back from storage, under the
        // "recording" extra.
        Intent savedIntent = new Intent(AppConstants.actionSaved);
        savedIntent.putExtra("recording", userDataHelper.getRecordingForSession(sessionNumber));
        sendBroadcast(savedIntent);
    }
}
