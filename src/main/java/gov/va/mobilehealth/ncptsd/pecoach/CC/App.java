/*
 * Sets up the app process and holds its in-memory state. When the base context is attached, the
 * app is initialised and a file migration is queued on the TaskScheduler executor. That migration
 * moves the recordings and exports folders from the old root on shared external storage into the
 * app-specific external directory, then deletes the old root. onCreate registers one recorder
 * notification channel and one channel for each session color. The session store, active homework,
 * timestamp and status flags sit in plain fields with getters and setters, none of them
 * synchronized, and nothing in this class saves them across process restarts.
 */
package gov.va.mobilehealth.ncptsd.pecoach.CC;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;

import appinit.AppInitializer;
import appinit.BaseApplication;

import tasks.ScheduledTask;

import scheduling.TaskScheduler;

import app.util.AppUtils;

import model.ActiveHomework;
import model.Session;

public class App extends BaseApplication {

    /**
     * Current session model; isFirstRun reads it to decide whether first-run status has ended.
     */
    private Session store;
    private ActiveHomework activeHomework;

    private long timestamp;
    /**
     * Starts true whenever the process starts. isFirstRun clears it once the store has expired,
     * and only setFirstRun can set it true again.
     */
    private boolean firstRun = true;
    private boolean recordingEnabled = false;
    private boolean capturing = false;

    private boolean dataLoaded = false;

    private boolean timeLimitReached = false;

    private boolean exportPending = false;

    private boolean recorderBindingDisabled = false;

    /**
     * Handle of the queued migration; stays null when scheduleMigration finds nothing to move.
     */
    private ScheduledTask copyTask;

    /**
     * Runs only when the legacy folder exists and app-specific external storage is available, so a
     * device that never had it or has already migrated does no work.
     */
    public void scheduleMigration(Context context) {
        final File oldDir = AppConstants.getAppStorageDirectory();
        final File newDir = AppConstants.getExternalFilesDirectory(context);

        if (oldDir.exists() && newDir != null) {
            // The copying is handed to the shared executor instead of running inside
            // attachBaseContext; copyTask keeps the handle.
            copyTask = TaskScheduler.getInstance().getExecutor().submit(() -> {
                migrateFiles(context, oldDir, newDir);
            });
        }
    }

    /**
     * Recordings and exports are moved before the old root is deleted recursively; reordering
     * would delete files before they are copied. A folder that could not be moved in full is
     * kept, and so is the old root.
     */
    private void migrateFiles(Context context, File oldDir, File newDir) {
        // Recordings go through migrateStoredPaths, which takes the Context, while exports use
        // migrateDirectory. Both receive "root + separator + folder" strings, so old "<oldDir>/PE
        // Recordings" maps to "<newDir>/PE Recordings".
        AppUtils.migrateStoredPaths(
                context,
                oldDir
                        + File.separator
                        + AppConstants.recordingsFolderName,
                newDir
                        + File.separator
                        + AppConstants.recordingsFolderName
        );

        AppUtils.migrateDirectory(
                oldDir
                        + File.separator
                        + AppConstants.exportsFolderName,
                newDir
                        + File.separator
                        + AppConstants.exportsFolderName
        );
        // Success is judged only by both folders being gone. Anything else still inside the old
        // root, such as files outside those two folders, is deleted with it.
        if (!new File(oldDir, AppConstants.recordingsFolderName).exists()
                && !new File(oldDir, AppConstants.exportsFolderName).exists()) {
            AppUtils.deleteRecursively(oldDir);
        }
        if (copyTask != null) {
            copyTask.cancel();
            copyTask = null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the migration is already queued before the
        // notification channels are created.
        AppInitializer.init(this);

        scheduleMigration(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every process start. Creating a channel whose ID already exists adds no
        // duplicate.
        createNotificationChannels();
    }

    public void createNotificationChannels() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            if (mNotificationManager != null) {
                // Once a channel exists on a device, Android keeps the user's settings for its
                // importance, sound and vibration. Edits to the two factory methods therefore
                // reach only devices where that channel ID is new.
                mNotificationManager.createNotificationChannel(createRecorderChannel());
                mNotificationManager.createNotificationChannel(createSessionChannel(AppConstants.ChannelType.AZURE));
                mNotificationManager.createNotificationChannel(createSessionChannel(AppConstants.ChannelType.YELLOW));
                mNotificationManager.createNotificationChannel(createSessionChannel(AppConstants.ChannelType.GREEN));
                mNotificationManager.createNotificationChannel(createSessionChannel(AppConstants.ChannelType.ORANGE));
            }
        }
    }

    public NotificationChannel createSessionChannel(AppConstants.ChannelType channelType) {
        NotificationChannel nc = new NotificationChannel(
                channelType.getChannelId(),
                channelType.getChannelName(),
                NotificationManager.IMPORTANCE_HIGH
        );
        nc.enableVibration(true);
        // No delay, then one second of vibration.
        nc.setVibrationPattern(new long[]{0, 1000});
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        nc.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                audioAttributes
        );
        nc.enableLights(true);
        // The light color comes from the enum's color resource, so it matches the session button
        // whose SessionButton entry points to this ChannelType.
        nc.setLightColor(ContextCompat.getColor(this, channelType.getColorRes()));
        // Private visibility hides the notification's content on a secure lock screen, unlike the
        // recorder channel, which is public.
        nc.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        return nc;
    }

    public NotificationChannel createRecorderChannel() {
        AppConstants.ChannelType channelType = AppConstants.ChannelType.RECORDER;
        // Low importance plays no sound. No lights or vibration are set, and RECORDER's colorRes
        // is never read here.
        NotificationChannel recorderChannel = new NotificationChannel(
                channelType.getChannelId(),
                channelType.getChannelName(),
                NotificationManager.IMPORTANCE_LOW
        );
        recorderChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        return recorderChannel;
    }

    public Session getStore() {
        return store;
    }

    public void setStore(Session store) {
        this.store = store;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFirstRun() {
        // Expiry only ever clears the flag. A fresh process returns true; after setStore with an
        // expired session, every later call returns false until setFirstRun(true).
        if (store != null && SessionUtils.isExpired(store)) {
            firstRun = false;
        }

        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public ActiveHomework getActiveHomework() {
        return activeHomework;
    }

    public void setActiveHomework(ActiveHomework activeHomework) {
        this.activeHomework = activeHomework;
    }

    public boolean getRecordingEnabled() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }

    public boolean getCapturing() {
        return capturing;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public boolean getExportPending() {
        return exportPending;
    }

    public void setExportPending(boolean exportPending) {
        this.exportPending = exportPending;
    }

    public boolean getDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public boolean isRecorderBindingDisabled() {
        return recorderBindingDisabled;
    }

    public boolean getTimeLimitReached() {
        return timeLimitReached;
    }

    public void setTimeLimitReached(boolean timeLimitReached) {
        this.timeLimitReached = timeLimitReached;
    }

}
