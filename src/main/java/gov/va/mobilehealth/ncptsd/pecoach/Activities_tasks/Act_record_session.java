/*
 * Records audio for one numbered session through a bound RecorderService and shows elapsed
 * seconds, start/pause and stop controls, and, for imaginal sessions, buttons that mark start and
 * end offsets. onCreate reads the intent extras and loads any stored Recording. onResume registers
 * a broadcast receiver, starts a one-second IntervalTimer and binds the service 500 ms later.
 * onServiceConnected then restores ticks and offsets and redraws the controls. Stopping tells the
 * service to stop, waits a delay that grows with length, and then pulls the finished Recording
 * back. The fields ticks, recordingStopped, actionsAllowed, paused and attachPending carry state
 * between these asynchronous callbacks.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;
import gov.va.mobilehealth.ncptsd.pecoach.Services.RecorderService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.util.PinLockActivity;
import app.util.AppUtils;
import app.util.UiHelper;
import app.util.UserDataHelper;

import model.Recording;

import timing.IntervalTimer;

public class Act_record_session extends PinLockActivity implements View.OnClickListener {

    /**
     * Requested below Android 13. It has three entries, which is why the grant check for request
     * code 68 reads result indexes 0, 1 and 2 on those versions.
     */
    public static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Requested from Android 13 (TIRAMISU) on. Its two entries match the result indexes 0 and 1
     * that onRequestPermissionsResult checks on those versions.
     */
    public static String[] audioPermissions = new String[]{
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Chooses the array passed to requestPermissions in onClick by SDK level, so the request
     * matches what the result handler later indexes.
     */
    public static String[] getRecordingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Audio permissions
            return audioPermissions;
        }
        // Storage permissions
        return storagePermissions;
    }

    private Toolbar toolbar;
    private TextView txtSessionName;
    private TextView txtTime;
    private TextView txtExpl;

    private TableLayout layoutImaginal;
    private LinearLayout layoutButtons;
    private Button btnImaginalStart;
    private Button btnImaginalEnd;
    private TextView txtImaginalStart;
    private TextView txtImaginalEnd;
    private CircularProgressIndicator progressLoading;
    private ImageView imgStartPause;
    private ImageView imgStop;

    /**
     * Rebuilt on every onResume by startTimer and stopped in onPause, so elapsed time only
     * advances while this screen is in the foreground.
     */
    private IntervalTimer timer;
    /**
     * Taken from the "imaginal" extra. It decides whether the imaginal layout is visible, whether
     * stop records a marked session, and which task number is reported when a stop completes.
     */
    private boolean imaginal = false;
    /**
     * Set at stop from whether a start offset exists, or copied from the stored recording when
     * adding to it. exitRecorder hands it to the service.
     */
    private boolean markedSession = false;
    /**
     * Both binder fields are set in onServiceConnected. recorderService is nulled on disconnect
     * and in onStop, which is why most methods check it for null before use.
     */
    private RecorderService.LocalBinder localBinder;
    private RecorderService recorderService;
    /**
     * Read from the "session_number" extra. It is the key for looking up the stored Recording and
     * is also passed to the service.
     */
    private String sessionNumber;
    /**
     * Elapsed seconds shown in txtTime. onElapsedTick increments it only while the service is
     * recording. The imaginal buttons use it as the start and end offsets.
     */
    private int ticks = 0;
    /**
     * The stored Recording for this session, replaced by finishRecording or by the actionSaved
     * broadcast. While it is non-null, a start on an idle service opens the existing-recording
     * dialog instead of starting fresh.
     */
    private Recording recording;
    private UserDataHelper userDataHelper;
    /**
     * Non-cancelable. It is shown while a stop is being processed or while the service reports it
     * is saving, and dismissed by the stop delay or by actionSaved.
     */
    private ProgressDialog progressDialog;
    /**
     * Becomes true once a stop runs here, so the next start tap goes to the existing-recording
     * dialog. Overwrite and add both reset it.
     */
    private boolean recordingStopped = false;
    /**
     * While false, start/pause taps, the stop dialog, back and home only show a wait message.
     * allowRecordingActions and actionSaved set it back to true.
     */
    private boolean actionsAllowed = true;
    /**
     * Tracks onPause and onResume. The delayed bind and the delayed attach check it so they do not
     * act on a screen in the background.
     */
    private boolean paused = false;
    /**
     * Set when the stop delay ends while paused. onServiceConnected consumes it to run
     * attachRecording once the service is bound again.
     */
    private boolean attachPending = false;
    /**
     * Created and registered in onResume and unregistered in onPause, so broadcasts are handled
     * only while the screen is in the foreground.
     */
    private BroadcastReceiver receiver;
    /**
     * Held so the max-time broadcast can close an open stop confirmation before forcing the stop.
     */
    private Dialog stopDialog;

    /**
     * Receives the RecorderService binder. Connections are made with flags 0, so this only runs
     * for a service that is already running or was started by startService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            localBinder = (RecorderService.LocalBinder) service;
            recorderService = localBinder.getService();
            // A stop whose attach was skipped while paused is attached now.
            if (attachPending) {
                attachPending = false;
                attachRecording();
            }
            // If a stored recording exists and the service is idle, ticks come from the recording
            // unless notify is enabled. In that case the service's ticks are used, falling back to
            // the stored duration when they are 0. In every other case the service's count wins,
            // for example while a recording is in progress.
            if (recording != null && !recorderService.isRecording()) {
                // Existing recording: restore ticks and offsets from the Recording
                if (!recorderService.isNotifyEnabled()) {
                    ticks = recording.getDuration();
                    if (recording.isMarkedSession()) {
                        recorderService.setStartOffset(recording.getImaginalStart());
                        recorderService.setEndOffset(recording.getImaginalEnd());
                    }
                } else {
                    ticks = recorderService.getTicks();
                    if (ticks == 0) {
                        ticks = recording.getDuration();
                    }
                }
            } else {
                ticks = recorderService.getTicks();
            }
            // The label is getLocalClassName(), the same string passed to startRecording and
            // stopRecording.
            recorderService.setLabel(getLocalClassName());
            updateControls();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only the service reference is cleared. Later calls see null and skip their service
            // work.
            recorderService = null;
        }
    };

    /**
     * Runs from the stop dialog's dismiss listener, so a later max-time broadcast does not try to
     * dismiss a dialog that is already gone.
     */
    private void clearStopDialog(DialogInterface d) {
        stopDialog = null;
    }

    /**
     * This and the dismiss helpers below are cancel handlers. They close their dialog and change
     * no state.
     */
    private static void dismissStopDialog(DialogInterface d, int id) {
        d.dismiss();
    }

    private static void dismissAddDialog(DialogInterface d, int id) {
        d.dismiss();
    }

    private static void dismissEndDialog(DialogInterface d, int id) {
        d.dismiss();
    }

    private static void dismissExistingDialog(DialogInterface d, int id) {
        d.dismiss();
    }

    private static void dismissOverwriteDialog(DialogInterface d, int id) {
        d.dismiss();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The tick argument from the timer is ignored. ticks grows only while the service is
     * recording, so paused time is not counted and the clock resumes from where it stopped.
     */
    private void onElapsedTick(Long tick) {
        if (recorderService != null) {
            if (recorderService.isRecording()) {
                if (!UiHelper.isAccessibilityActive(getApplicationContext())) {
                    // The check runs before the increment, so the explanation hides on the tick
                    // that moves ticks from 14 to 15. While it shows, the button row is hidden
                    // from accessibility services. This is skipped entirely when accessibility is
                    // active.
                    if (ticks < 14) {
                        txtExpl.setVisibility(View.VISIBLE);
                        layoutButtons.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    } else {
                        if (txtExpl.getVisibility() == View.VISIBLE) {
                            txtExpl.setVisibility(View.GONE);
                            layoutButtons.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        }
                    }
                }
                ticks++;
                updateTimeLabel();
            }
        }
    }

    private void refreshRecording() {
        toggleRecordingState();
    }

    /**
     * The UI-thread variants are posted by the permission result handler. Both this pair and the
     * toggle pair end in toggleRecordingState.
     */
    private void refreshRecordingOnUi() {
        runOnUiThread(() -> refreshRecording());
    }

    private void toggleRecording() {
        toggleRecordingState();
    }

    private void toggleRecordingOnUi() {
        runOnUiThread(() -> toggleRecording());
    }

    /**
     * Ends the lockout that toggleRecordingState starts after a start or pause, and hides the
     * spinner shown during a pause.
     */
    private void allowRecordingActions() {
        actionsAllowed = true;
        progressLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Positive button of the stop dialog. It stops first and then dismisses, and the dismiss
     * listener clears stopDialog.
     */
    private void stopRecordingConfirmed(DialogInterface d, int id) {
        stopRecordingSession();
        d.dismiss();
    }

    /**
     * Stores the current ticks as the end offset in the service. The end button is then disabled,
     * so the end is marked only once for this recording.
     */
    private void setImaginalEnd(DialogInterface d, int id) {
        recorderService.setEndOffset(ticks);
        txtImaginalEnd.setText(AppUtils.formatSecondsAsClock(ticks));
        btnImaginalEnd.setEnabled(false);
        btnImaginalEnd.announceForAccessibility(getString(R.string.imaginal_end_set_at) + " " + AppUtils.formatMinutesSecondsLong(ticks));
        txtImaginalEnd.setContentDescription(getString(R.string.imaginal_end_set_at) + " " + AppUtils.formatMinutesSecondsLong(ticks));
        d.dismiss();

    }

    /**
     * First step of overwriting. It only opens a second confirmation, and nothing is deleted until
     * confirmOverwrite runs.
     */
    private void overwriteRecording(DialogInterface d, int id) {
        showOverwriteDialog();
        d.dismiss();
    }

    /**
     * A stop may still be inside its attach delay with recording null, so attachRecording is
     * called first to get something to delete. If recording is still null afterwards, nothing
     * happens and this dialog stays open.
     */
    private void confirmOverwrite(DialogInterface d, int id) {
        if (recordingStopped && recording == null) {
            attachRecording();
        }
        if (recording != null) {
            ticks = 0;
            // Removes the database row and the audio file, then starts a new recording with
            // merging off and ticks reset to 0 by beginRecording(false).
            userDataHelper.deleteRecordingById(recording.getId());
            File f = new File(recording.getFilePath());
            if (f.exists()) {
                f.delete();
            }
            // The start-mark button is re-enabled only for imaginal sessions. Both labels return
            // to "--:--" for the new take.
            if (imaginal) {
                btnImaginalStart.setEnabled(true);
            } else {
                btnImaginalStart.setEnabled(false);
            }
            btnImaginalEnd.setEnabled(false);
            txtImaginalStart.setText("--:--");
            txtImaginalEnd.setText("--:--");
            recordingStopped = false;
            recorderService.setMergeOnStop(false);
            beginRecording(false);
            d.dismiss();
        }
    }

    /**
     * Refused when the stored duration exceeds MAX_RECORDING_SECONDS minus 5, leaving no room to
     * add. Otherwise the service is loaded with the stored duration, path and marked flag, and
     * merge-on-stop is turned on. beginRecording(true) then keeps ticks at the stored duration
     * instead of resetting them.
     */
    private void addToRecording(DialogInterface d, int id) {
        if ((RecorderService.MAX_RECORDING_SECONDS - 5L) < recording.getDuration()) {
            AppUtils.showMessageDialog(this, getString(R.string.maximum_recording_reached));
        } else {
            if (recording != null) {
                ticks = recording.getDuration();
                markedSession = recording.isMarkedSession();
                recorderService.setMarkedSession(recording.isMarkedSession());
                recorderService.setMergeOnStop(true);
                recorderService.setTicks(recording.getDuration());
                recorderService.setAudioPath(recording.getFilePath());
                recorderService.setElapsed(recording.getDuration());
                beginRecording(true);
                recordingStopped = false;
                d.dismiss();
            }
        }
    }

    /**
     * Stops the service recording, then waits before attaching. The wait lets the service finish
     * the file before finishRecording is asked for the Recording.
     */
    public void stopRecordingSession() {
        if (recorderService != null) {
            recorderService.setNotifyEnabled(false);
            progressDialog.show();
            if (imaginal) {
                // A start offset of -1 means no start was marked, so the session is saved as
                // unmarked.
                if (recorderService.getStartOffset() == -1) {
                    markedSession = false;
                    recorderService.setMarkedSession(false);
                } else {
                    markedSession = true;
                    recorderService.setMarkedSession(true);
                }
                imgStartPause.setImageResource(R.drawable.img_mic);
                imgStop.setImageResource(R.drawable.img_stop_disabled);
                imgStop.setContentDescription(getString(R.string.stop_recording_disabled));
                recorderService.stopRecording(getLocalClassName());
                txtTime.setText(AppUtils.formatSecondsAsClock(ticks));
                txtTime.setContentDescription(AppUtils.formatMinutesSecondsLong(ticks));
                btnImaginalStart.setEnabled(false);
                btnImaginalEnd.setEnabled(false);
                recordingStopped = true;
                // After 200 ms the screen's ticks are pushed back into the service and the label
                // is redrawn, so both hold the same count once the stop settles.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recorderService != null) {
                            recorderService.setTicks(ticks);
                        }
                        updateTimeLabel();
                    }
                }, 200);
            } else {
                imgStartPause.setImageResource(R.drawable.img_mic);
                imgStop.setImageResource(R.drawable.img_stop_disabled);
                imgStop.setContentDescription(getString(R.string.stop_recording_disabled));
                recorderService.stopRecording(getLocalClassName());
                txtTime.setText(AppUtils.formatSecondsAsClock(ticks));
                txtTime.setContentDescription(AppUtils.formatMinutesSecondsLong(ticks));
                recordingStopped = true;
            }
            // ticks is in seconds, so this is whole minutes; for 12 minutes (720 ticks) minutes is
            // 12, 12 / 5 gives 2, plus 1 waits 3000 ms before the recording is attached.
            long minutes = TimeUnit.SECONDS.toMinutes(ticks);
            int delaySeconds = (int) (minutes / 5L);
            // Below 5 minutes minutes / 5 is 0 and is raised to 1. So 3 minutes gives 2000 ms, and
            // so do 5 to 9 minutes.
            if (delaySeconds <= 0) {
                delaySeconds = 1;
            }
            delaySeconds += 1;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                    // When the activity has gone to the background in the meantime, the recording
                    // is attached once the service is bound again after resuming.
                    if (!paused) {
                        attachRecording();
                    } else {
                        attachPending = true;
                    }
                    // Imaginal sessions report task 9 and others report task 1.
                    if (imaginal) {
                        SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 9);
                    } else {
                        SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 1);
                    }

                }
            }, delaySeconds * 1000);
        }
    }

    /**
     * Does nothing when the App reports binding disabled. Flags 0 do not create the service, so
     * when data is not yet loaded startService runs too. Without it, the bind would connect only
     * to a service that is already running.
     */
    private void bindRecorderService() {
        if (!((App) getApplication()).isRecorderBindingDisabled()) {
            Intent intent = new Intent(this, RecorderService.class);
            if (((App) getApplication()).getDataLoaded()) {
                bindService(intent, serviceConnection, 0);
            } else {
                bindService(intent, serviceConnection, 0);
                startService(intent);
            }
        }
    }

    /**
     * Gives the service the session number and stores the Recording that finishRecording returns.
     * A later start tap then offers overwrite or add for it.
     */
    public void attachRecording() {
        if (recorderService != null) {
            recorderService.setSessionNumber(sessionNumber);
            recording = recorderService.finishRecording();
        }
    }

    public void updateTimeLabel() {
        txtTime.setText(AppUtils.formatSecondsAsClock(ticks));
        txtTime.setContentDescription(AppUtils.formatMinutesSecondsLong(ticks));
    }

    /**
     * Reads recording's duration to pick the dialog. Near the limit only overwrite or cancel is
     * offered; otherwise overwrite, add or cancel.
     */
    public void showExistingRecordingDialog() {
        AlertDialog.Builder builder;
        if ((RecorderService.MAX_RECORDING_SECONDS - 5L) < recording.getDuration()) {
            builder = AppUtils.createMessageDialogBuilder(this,
                            getString(R.string.existing_recording_max_limit_what_do))
                    .setPositiveButton(R.string.overwrite_existing_recording, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showOverwriteDialog();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, (d, i) -> dismissExistingDialog(d, i));
        } else {
            builder = AppUtils.createMessageDialogBuilder(this, getString(R.string.existing_recording_what_do))
                    .setPositiveButton(R.string.overwrite_existing_recording, (d, i) -> overwriteRecording(d, i))
                    .setNegativeButton(R.string.add_to_recording, (d, i) -> addToRecording(d, i))
                    .setNeutralButton(R.string.cancel, (d, i) -> dismissAddDialog(d, i));
        }
        builder.create().show();
    }

    public void showEndImaginalDialog() {
        AppUtils.createMessageDialogBuilder(this, getString(R.string.really_end_imaginal)).
                setPositiveButton(R.string.end_imaginal, (d, i) -> setImaginalEnd(d, i))
                .setNegativeButton(R.string.cancel, (d, i) -> dismissEndDialog(d, i)).create().show();
    }

    public void showOverwriteDialog() {
        AppUtils.createMessageDialogBuilder(this,
                        getString(R.string.really_overwrite_recording)).
                setPositiveButton(R.string.yes_overwrite_it,
                        (d, i) -> confirmOverwrite(d, i))
                .setNegativeButton(R.string.cancel, (d, i) -> dismissOverwriteDialog(d, i)).create().show();
    }

    /**
     * Opens a session in the service and starts it. Without resume, ticks are zeroed in both the
     * service and the screen. With resume, the count set by addToRecording is kept.
     */
    public void beginRecording(boolean resume) {
        recorderService.beginSession(sessionNumber, imaginal, resume);
        imgStartPause.setImageResource(R.drawable.img_pause);
        imgStartPause.setContentDescription(getString(R.string.pause_recording));
        imgStop.setImageResource(R.drawable.img_stop);
        imgStop.setContentDescription(getString(R.string.stop_recording));
        recorderService.startRecording(getLocalClassName());

        if (!resume) {
            recorderService.setTicks(0);
            ticks = 0;
        }

        // The mark buttons follow the service's offsets. The start button is enabled if no start
        // is set, otherwise the end button if no end is set.
        if (recorderService.getStartOffset() == -1) {
            btnImaginalStart.setEnabled(true);
        } else if (recorderService.getEndOffset() == -1) {
            btnImaginalEnd.setEnabled(true);
        }

        // With accessibility on, the explanation is shown as a dialog, because onElapsedTick and
        // updateControls leave txtExpl alone in that mode.
        if (UiHelper.isAccessibilityActive(getApplicationContext())) {
            AppUtils.showDialogWithDismissAction(this, getString(R.string.expl_recording), imgStartPause);
        }
    }

    /**
     * Three paths: after a stop, the existing-recording dialog; with a started service, a
     * start/pause toggle; with an idle service, the existing dialog or a fresh recording.
     */
    public void toggleRecordingState() {
        if (recordingStopped) {
            showExistingRecordingDialog();
        } else {
            if (recorderService != null) {
                boolean started = false;
                if (recorderService.isStarted()) {
                    // The toggle is attempted only when the service is recording or can resume;
                    // otherwise the user is told to retry. The code treats a false result from
                    // startRecording as the recorder now being paused.
                    if ((!recorderService.isRecording() && recorderService.canResume()) || recorderService.isRecording()) {
                        started = recorderService.startRecording(getLocalClassName());
                    } else {
                        AppUtils.showMessageDialog(this, getString(R.string.recorder_not_ready_please_try_again_in_a_few_seconds));
                        return;
                    }
                    if (!started) {
                        AppUtils.showMessageDialog(this, getString(R.string.recording_paused));
                    }
                    actionsAllowed = false;
                    // Locks further actions for ticks / 120 seconds, with a minimum of 1. For
                    // example, 600 ticks lock for 5000 ms and 90 ticks lock for 1000 ms.
                    int factor = ticks / 120;
                    if (factor == 0) {
                        factor = 1;
                    }
                    new Handler().postDelayed(() -> allowRecordingActions(), factor * 1000);
                    // The spinner is shown only after a pause, and allowRecordingActions hides it
                    // again.
                    if (!started) {
                        progressLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (recording != null) {
                        showExistingRecordingDialog();
                    } else {
                        started = true;
                        beginRecording(false);
                    }
                }
                // Notify is disabled while recording here and enabled after a pause. exitRecorder
                // and onServiceConnected branch on this flag.
                if (started) {
                    recorderService.setNotifyEnabled(false);
                    imgStartPause.setImageResource(R.drawable.img_pause);
                    imgStartPause.setContentDescription(getString(R.string.pause_recording));
                    imgStartPause.announceForAccessibility(getString(R.string.pause_recording));
                    if (ticks < 14) {
                        txtExpl.setVisibility(View.VISIBLE);
                        layoutButtons.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                } else {
                    recorderService.setNotifyEnabled(true);
                    imgStartPause.setImageResource(R.drawable.img_mic);
                    imgStartPause.setContentDescription(getString(R.string.record_session));
                    imgStartPause.announceForAccessibility(getString(R.string.record_session));
                }
            }
        }
    }

    /**
     * Only offered once the service has started. During the lockout a wait message is shown
     * instead.
     */
    public void showStopDialog() {
        if (recorderService != null && recorderService.isStarted()) {
            if (actionsAllowed) {
                stopDialog = AppUtils.createMessageDialogBuilder(this, getString(R.string.really_stop_recording))
                        .setOnDismissListener(d -> clearStopDialog(d))
                        .setPositiveButton(R.string.stop,
                                (d, i) -> stopRecordingConfirmed(d, i))
                        .setNegativeButton(R.string.cancel, (d, i) -> dismissStopDialog(d, i)).create();
                stopDialog.show();
            } else {
                AppUtils.showMessageDialog(this, getString(R.string.please_wait_while_processing_recording));
            }
        }
    }

    /**
     * Redraws the controls from the service's state. It runs on connect, on resume and 200 ms
     * after an actionUpdateButtons broadcast.
     */
    public void updateControls() {
        if (recorderService != null) {
            if (recorderService.isRecording()) {
                if (!UiHelper.isAccessibilityActive(getApplicationContext())) {
                    // Uses a threshold of 15 against the current count, which agrees with
                    // onElapsedTick hiding the text when ticks passes 14.
                    if (ticks < 15) {
                        txtExpl.setVisibility(View.VISIBLE);
                    } else {
                        txtExpl.setVisibility(View.GONE);
                    }
                }

                imgStartPause.setImageResource(R.drawable.img_pause);
                imgStartPause.setContentDescription(getString(R.string.pause_recording));
            } else {
                imgStartPause.setImageResource(R.drawable.img_mic);
                imgStartPause.setContentDescription(getString(R.string.record_session));
            }

            if (recorderService.isStarted()) {
                imgStop.setImageResource(R.drawable.img_stop);
                imgStop.setContentDescription(getString(R.string.stop_recording));

                // An offset of -1 means unset. With no start, only the start button is usable; the
                // end button follows once a start exists.
                if (recorderService.getStartOffset() == -1) {
                    btnImaginalStart.setEnabled(true);
                    btnImaginalEnd.setEnabled(false);
                } else {
                    txtImaginalStart.setText(AppUtils.formatSecondsAsClock(recorderService.getStartOffset()));
                    txtImaginalStart.setContentDescription(getString(R.string.imaginal_start_set_at) + " " + AppUtils.formatMinutesSecondsLong(recorderService.getStartOffset()));
                    if (recorderService.getEndOffset() == -1) {
                        btnImaginalEnd.setEnabled(true);
                    } else {
                        txtImaginalEnd.setText(AppUtils.formatSecondsAsClock(recorderService.getEndOffset()));
                        txtImaginalEnd.setContentDescription(getString(R.string.imaginal_end_set_at) + " " + AppUtils.formatMinutesSecondsLong(recorderService.getEndOffset()));
                        btnImaginalEnd.setEnabled(false);
                    }
                }
            }

            // The offset labels are filled even when the service has not started, so a stopped
            // session still shows its marks.
            if (recorderService.getStartOffset() != -1) {
                txtImaginalStart.setText(AppUtils.formatSecondsAsClock(recorderService.getStartOffset()));
                txtImaginalStart.setContentDescription(getString(R.string.imaginal_start_set_at) + " " + AppUtils.formatMinutesSecondsLong(recorderService.getStartOffset()));
            }

            if (recorderService.getEndOffset() != -1) {
                txtImaginalEnd.setText(AppUtils.formatSecondsAsClock(recorderService.getEndOffset()));
                txtImaginalEnd.setContentDescription(getString(R.string.imaginal_end_set_at) + " " + AppUtils.formatMinutesSecondsLong(recorderService.getEndOffset()));
            }

            // While the service is saving, ticks is set to two hours (7200 seconds), actions are
            // locked and the progress dialog is shown. The actionSaved broadcast ends this.
            if (recorderService.isSaving()) {
                ticks = (int) TimeUnit.HOURS.toSeconds(2L);
                actionsAllowed = false;
                progressDialog.show();
            }
        }
        // Always redrawn, even without a bound service, so the label reflects ticks restored
        // elsewhere.
        updateTimeLabel();
    }

    /**
     * Runs only when the service is not recording. A pending resume gets the elapsed seconds and
     * marked flag, and the service is stopped with a toast. Otherwise the service is stopped only
     * when notify is disabled, and a pause in toggleRecordingState enables notify.
     */
    public void exitRecorder() {
        if (recorderService != null) {
            if (!recorderService.isRecording()) {
                if (recorderService.isResumePending()) {
                    recorderService.setElapsed(ticks);
                    recorderService.setMarkedSession(markedSession);
                    recorderService.stopServiceDelayed();
                    Toast.makeText(this, R.string.session_recorded_successfully, Toast.LENGTH_LONG).show();
                } else {
                    if (!recorderService.isNotifyEnabled()) {
                        recorderService.stopServiceDelayed();
                    }
                }
            }
        }

        // Closes 250 ms later, whether or not the service was touched.
        new Handler().postDelayed(() -> closeActivity(), 250);
    }

    /**
     * Fires at once and then every second, up to Integer.MAX_VALUE times, calling onElapsedTick
     * each time.
     */
    public void startTimer() {
        timer = IntervalTimer.builder()
                .initialDelay(0)
                .period(1)
                .repeatCount(Integer.MAX_VALUE)
                .timeUnit(TimeUnit.SECONDS)
                .onTick(l -> onElapsedTick(l))
                .build();

        timer.start();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the home button: it exits unless the lockout is active.
        if (actionsAllowed) {
            exitRecorder();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.please_wait_while_processing_recording));
        }
    }

    /**
     * Dispatches on the clicked view's id. Each if is independent, and one id can match only one
     * control.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == imgStartPause.getId()) {
            if (actionsAllowed) {
                // Below Android 13 the write and read storage permissions are checked. From 13 on,
                // both names resolve to READ_MEDIA_AUDIO. RECORD_AUDIO is checked in both cases,
                // and request code 68 is handled in onRequestPermissionsResult.
                String storage = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_AUDIO;
                String readPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

                if (ContextCompat.checkSelfPermission(Act_record_session.this, readPermission) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(Act_record_session.this, storage) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(Act_record_session.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            Act_record_session.this,
                            getRecordingPermissions(), 68);
                } else {
                    toggleRecordingState();
                }
            } else {
                AppUtils.showMessageDialog(this, getString(R.string.recorder_not_ready_please_try_again_in_a_few_seconds));
            }
        }
        if (view.getId() == imgStop.getId()) {
            showStopDialog();
        }
        if (view.getId() == btnImaginalStart.getId()) {
            // Marks the start at the current ticks and enables the end button, so the end can only
            // be marked after a start.
            recorderService.setStartOffset(ticks);
            txtImaginalStart.setText(AppUtils.formatSecondsAsClock(ticks));
            btnImaginalStart.setEnabled(false);
            btnImaginalEnd.setEnabled(true);
            btnImaginalStart.announceForAccessibility(getString(R.string.imaginal_start_set_at) + " " + AppUtils.formatMinutesSecondsLong(ticks));
            txtImaginalStart.setContentDescription(getString(R.string.imaginal_start_set_at) + " " + AppUtils.formatMinutesSecondsLong(ticks));
        }
        if (view.getId() == btnImaginalEnd.getId()) {
            showEndImaginalDialog();
        }
    }

    /**
     * Reads the session number and imaginal flag from the intent, binds views and listeners, and
     * loads any stored recording. The service is not touched here; binding waits for onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() == null) {
            finish();
        }
        sessionNumber = getIntent().getStringExtra("session_number");
        imaginal = getIntent().getBooleanExtra("imaginal", false);
        setContentView(R.layout.act_record_session);
        toolbar = (Toolbar) findViewById(R.id.record_session_toolbar);
        txtSessionName = (TextView) findViewById(R.id.record_session_txt_session_name);
        txtTime = (TextView) findViewById(R.id.record_session_txt_time);
        txtExpl = (TextView) findViewById(R.id.record_session_txt_expl);
        imgStartPause = (ImageView) findViewById(R.id.record_session_img_start_pause);
        imgStop = (ImageView) findViewById(R.id.record_session_img_stop);
        layoutImaginal = (TableLayout) findViewById(R.id.record_session_layout_imaginal);
        btnImaginalStart = (Button) findViewById(R.id.record_session_btn_imaginal_start);
        btnImaginalEnd = (Button) findViewById(R.id.record_session_btn_imaginal_end);
        txtImaginalStart = (TextView) findViewById(R.id.record_session_txt_imaginal_start);
        txtImaginalEnd = (TextView) findViewById(R.id.record_session_txt_imaginal_end);
        layoutButtons = (LinearLayout) findViewById(R.id.record_session_layout_buttons);
        progressLoading = (CircularProgressIndicator) findViewById(R.id.record_session_loading);

        txtExpl.setText(AppUtils.fromHtml(getString(R.string.expl_recording)));
        txtSessionName.setText(getString(R.string.session) + " " + sessionNumber);
        txtSessionName.setContentDescription(getString(R.string.session) + " " + sessionNumber + " " + getString(R.string.heading));

        txtSessionName.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), SessionUtils.getSessionPhase(getApplicationContext(), sessionNumber)));

        btnImaginalStart.setOnClickListener(this);
        btnImaginalEnd.setOnClickListener(this);
        imgStartPause.setOnClickListener(this);
        imgStop.setOnClickListener(this);

        // Runs once after the first layout and then removes itself. It sets the explanation's
        // height to the button image's height plus padding.
        imgStartPause.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgStartPause.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int imageheight = imgStartPause.getHeight();
                txtExpl.getLayoutParams().height = imageheight + getResources().getDimensionPixelOffset(R.dimen.padding_mlarge);
            }
        });

        if (imaginal) {
            layoutImaginal.setVisibility(View.VISIBLE);
        } else {
            layoutImaginal.setVisibility(View.GONE);
        }
        userDataHelper = new UserDataHelper(getApplicationContext());
        // Null when the session has no stored recording. It decides between a fresh start and the
        // existing-recording dialog.
        recording = userDataHelper.getRecordingForSession(sessionNumber);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * The home arrow follows the same rule as back: it exits unless the lockout is active.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (actionsAllowed) {
                    exitRecorder();
                } else {
                    AppUtils.showMessageDialog(this, getString(R.string.please_wait_while_processing_recording));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
        // Setting paused first makes the pending delayed bind and attach stand down while the
        // screen is hidden.
        paused = true;
        ((App) getApplication()).setExportPending(true);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (timer != null) {
            timer.stop();
        }

        // unbindService throws if the connection is not bound, for example when the delayed bind
        // never ran, so the error is swallowed.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    /**
     * For request 68, a full grant toggles recording 300 ms later on the UI thread. An empty
     * result array, as in a cancelled request, shows the permission explanation instead.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 68: {
                if (grantResults.length > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            new Handler().postDelayed(() -> refreshRecordingOnUi(), 300);
                        }
                    } else {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                            new Handler().postDelayed(() -> toggleRecordingOnUi(), 300);
                        }
                    }
                } else {
                    AppUtils.showMessageDialog(Act_record_session.this, getString(R.string.need_accept_recording_and_external_memory_permission));
                }
                return;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        paused = false;
        ((App) getApplication()).setExportPending(false);
        // Binding is delayed 500 ms after resume and skipped if the screen paused meanwhile.
        new Handler().postDelayed(() -> {
            if (!paused) {
                bindRecorderService();
            }
        }, 500);

        // After the time limit is hit, the stored recording is reloaded from the database, stop is
        // shown disabled, the explanation is hidden and the flag is cleared so this happens once.
        if (((App) getApplication()).getTimeLimitReached()) {
            recording = userDataHelper.getRecordingForSession(sessionNumber);
            imgStop.setImageResource(R.drawable.img_stop_disabled);
            imgStop.setContentDescription(getString(R.string.stop_recording_disabled));
            txtExpl.setVisibility(View.GONE);
            ((App) getApplication()).setTimeLimitReached(false);
        }

        // Four actions are handled: refresh the controls, close the screen, force a stop at the
        // maximum time, and accept the saved Recording.
        IntentFilter filter = new IntentFilter(AppConstants.actionUpdateButtons);
        filter.addAction(AppConstants.actionHomeGetSessions);
        filter.addAction(AppConstants.actionDoStopForMaxTime);
        filter.addAction(AppConstants.actionSaved);
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(AppConstants.actionUpdateButtons)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updateControls();
                        }
                    }, 200);
                }

                if (intent.getAction().equals(AppConstants.actionHomeGetSessions)) {
                    finish();
                }
                // An open stop confirmation is dismissed first, so it cannot trigger a second stop
                // after the forced one.
                if (intent.getAction().equals(AppConstants.actionDoStopForMaxTime)) {
                    if (stopDialog != null) {
                        stopDialog.dismiss();
                    }
                    stopRecordingSession();
                    Toast.makeText(Act_record_session.this, getString(R.string.maximum_recording_reached_now_will_be_saved), Toast.LENGTH_LONG).show();
                }
                // The saved Recording arrives as a serializable extra. It ends the saving lockout
                // and resets the controls to the idle state.
                if (intent.getAction().equals(AppConstants.actionSaved)) {
                    actionsAllowed = true;
                    progressDialog.dismiss();
                    recording = (Recording) intent.getSerializableExtra("recording");
                    imgStartPause.setImageResource(R.drawable.img_mic);
                    imgStop.setImageResource(R.drawable.img_stop_disabled);
                    imgStop.setContentDescription(getString(R.string.stop_recording_disabled));
                }
            }
        };
        // The receiver is registered as not exported on both paths, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        startTimer();
        // When recorderService is null, as it is after onStop, this only redraws the time label
        // until the delayed bind connects.
        updateControls();
    }

    protected void onStop() {
        // Nulling the service makes later handlers and timer ticks skip their service calls.
        // Keep-screen-on is also cleared.
        recorderService = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
