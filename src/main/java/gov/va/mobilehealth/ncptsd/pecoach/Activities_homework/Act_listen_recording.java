/*
 * Plays back a saved session audio recording, either the whole file or only its imaginal segment,
 * and records how far and how long the user listened. onCreate reads the recording and mode from
 * the intent, builds the matching layout and calls loadRecording, which creates a MediaPlayer and
 * prepares it asynchronously. When preparation finishes, startPlayback seeks to the saved point
 * and starts a once-a-second updater that refreshes the time labels and seek bar, counts played
 * seconds and stops an imaginal segment at its end. onPause stores the seek-bar position and
 * reports listening time, plus completion once playback has finished.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.text.DateFormat;
import java.text.Format;
import java.util.Locale;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.PinLockActivity;
import app.util.AppUtils;
import app.util.UiHelper;
import app.util.UserDataHelper;

import model.Recording;
import model.Session;

/**
 * Seek-bar values are whole seconds: from the file start in full mode, and from the segment start
 * in imaginal mode. The player itself works in milliseconds, so every seek multiplies by 1000.
 */
public class Act_listen_recording extends PinLockActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private UserDataHelper sessionTracker;
    /**
     * Comes from the intent, or from the current session when the intent has none; it may stay
     * null if neither is available.
     */
    private String sessionNumber;
    private boolean isImaginal = false;
    private MediaPlayer mediaPlayer;
    /**
     * True only between a finished preparation and either an error, the end of an imaginal
     * segment, or imaginal completion; clicks and updater ticks act on the player only while it is
     * true.
     */
    private boolean playerPrepared = false;
    private Handler progressHandler;
    private Runnable progressUpdater;
    private Toolbar toolbar;
    private TextView sessionTypeText;
    private TextView dateText;
    private TextView remainingTimeText;
    private TextView passedTimeText;
    private TextView imaginalText;
    private ImageView playPauseButton;
    private AppCompatSeekBar audioSeekBar;
    private Recording recording;
    /**
     * Set on completion or at the segment end, and never cleared, so every later pause in this
     * activity reports the homework as done.
     */
    private boolean playbackFinished = false;
    /**
     * Imaginal segment length in milliseconds, set in loadRecording before preparation starts, so
     * startPlayback and the updater can compare against it; it stays -1 in full mode.
     */
    private int endPosition = -1;
    /**
     * Counts updater ticks while the player is playing, which gives roughly one per second, and is
     * reset after each pause's report.
     */
    private int secondsPlayed = 0;

    @Override
    public void onClick(View v) {
        // Process here, the clicked button
        if (v.getId() == playPauseButton.getId()) {
            // Imaginal mode needs an extra branch because reaching the segment end stops the
            // player and clears playerPrepared, so it cannot simply be started again.
            if (isImaginal) {
                // After the segment or file has ended, the player is rebuilt and starts from the
                // segment start, rather than resuming a stopped player. A rebuilt player is
                // prepared again, so it pauses and resumes as usual.
                if (playbackFinished && !playerPrepared) {
                    loadRecording(true);
                } else if (playerPrepared) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.img_play);
                        playPauseButton.setContentDescription(getString(R.string.play_audio));
                        playPauseButton.announceForAccessibility(getString(R.string.play_audio));
                    } else {
                        mediaPlayer.start();
                        playPauseButton.setImageResource(R.drawable.img_pause_grey);
                        playPauseButton.setContentDescription(getString(R.string.pause_audio));
                        playPauseButton.announceForAccessibility(getString(R.string.pause_audio));
                    }
                }
            } else if (playerPrepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.img_play);
                    playPauseButton.setContentDescription(getString(R.string.play_audio));
                    playPauseButton.announceForAccessibility(getString(R.string.play_audio));
                } else {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.img_pause_grey);
                    playPauseButton.setContentDescription(getString(R.string.pause_audio));
                    playPauseButton.announceForAccessibility(getString(R.string.pause_audio));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = null;

        if (intent != null) {
            extras = intent.getExtras();
        }

        // Without extras there is no recording to play, so the activity closes before any view is
        // built.
        if (extras == null) {
            finish();
            return;
        }

        recording = (Recording) intent.getSerializableExtra("recording");
        isImaginal = intent.getBooleanExtra("imaginal", false);
        sessionNumber = intent.getStringExtra("session_number");

        Application application = getApplication();
        if (application == null) {
            finish();
            return;
        }
        if(sessionNumber == null){
            Session mostRecentSession = SessionUtils.getCurrentSession(application);
            if (mostRecentSession != null) {
                sessionNumber = mostRecentSession.getNumber();
            }
        }
        // The imaginal layout holds the extra imaginal text view; in full mode that view is hidden
        // later in loadRecording, so both layouts need every id looked up below.
        if (isImaginal) {
            setContentView(R.layout.act_listen_recording_imaginal);
        } else {
            setContentView(R.layout.act_listen_recording);
        }

        toolbar = (Toolbar) findViewById(R.id.listen_recording_toolbar);
        sessionTypeText = (TextView) findViewById(R.id.listen_recording_txt_type_session);
        dateText = (TextView) findViewById(R.id.listen_recording_txt_date);
        imaginalText = (TextView) findViewById(R.id.listen_recording_txt_imaginal_txt);
        passedTimeText = (TextView) findViewById(R.id.listen_recording_txt_passed);
        remainingTimeText = (TextView) findViewById(R.id.listen_recording_txt_remained);
        playPauseButton = (ImageView) findViewById(R.id.listen_recording_img_play_pause);
        audioSeekBar = (AppCompatSeekBar) findViewById(R.id.listen_recording_audio_seekbar);

        playPauseButton.setOnClickListener(this);
        audioSeekBar.setOnSeekBarChangeListener(this);

        sessionTracker = new UserDataHelper(this);
        setSupportActionBar(toolbar);
        ActionBar appCompatActionBar = getSupportActionBar();
        if (appCompatActionBar != null) {
            appCompatActionBar.setHomeButtonEnabled(true);
            appCompatActionBar.setDisplayHomeAsUpEnabled(true);
            appCompatActionBar.setDisplayShowTitleEnabled(true);
        }
        // Loads without autoplay: the player is prepared and positioned, and the user starts it
        // with the play button.
        loadRecording(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Stop MediaPlayer and release resources
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        if (progressHandler != null && progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (recording != null) {
            if (isImaginal) {
                // Stores the segment-relative second shown on the seek bar; startPlayback later
                // reads it back as the imaginal progress and adds the segment start to it.
                sessionTracker.setRecordingImaginalPoint(recording.getId(), audioSeekBar.getProgress());
                // Completion is recorded only once playback has reached the end. Listening time
                // since the last pause is added on every pause.
                if (playbackFinished) {
                    SessionUtils.notifyHomeworkDone(
                            getApplicationContext(),
                            getApplication(),
                            105,
                            sessionNumber);

                }
                // Runs on every pause, even when nothing was played, in which case zero seconds
                // are passed.
                SessionUtils.recordHomeworkTime(
                        getApplicationContext(),
                        getApplication(),
                        105,
                        secondsPlayed,
                        sessionNumber);
            } else {
                sessionTracker.setRecordingPointArrived(recording.getId(), audioSeekBar.getProgress());
                if (playbackFinished) {
                    SessionUtils.notifyHomeworkDone(
                            getApplicationContext(),
                            getApplication(),
                            102,
                            sessionNumber);

                }
                SessionUtils.recordHomeworkTime(
                        getApplicationContext(),
                        getApplication(),
                        102,
                        secondsPlayed,
                        sessionNumber);
            }
            // Resetting here keeps the next pause from reporting the same seconds twice.
            secondsPlayed = 0;
        }
        super.onPause();
    }

    /**
     * Clears playerPrepared so clicks and updater ticks leave the broken player alone. Returning
     * false means MediaPlayer also calls the completion listener, which resets the button and
     * marks playback finished.
     */
    private boolean onPlaybackError(MediaPlayer mp, int what, int extra) {
        //Show error
        Toast.makeText(getApplicationContext(), R.string.this_file_cant_be_played,
                Toast.LENGTH_LONG).show();
        playerPrepared = false;
        return false;
    }

    /**
     * The button shows play again. In full mode the player stays prepared so the next click
     * replays the file, while in imaginal mode it is marked unprepared so the click rebuilds it
     * through loadRecording.
     */
    private void onPlaybackComplete(MediaPlayer mp) {
        playPauseButton.setImageResource(R.drawable.img_play);
        playPauseButton.setContentDescription(getString(R.string.play_audio));
        playPauseButton.announceForAccessibility(getString(R.string.play_audio));
        playbackFinished = true;
        // A finished imaginal segment restarts from the segment start, not the file start.
        if (isImaginal) {
            playerPrepared = false;
        }
    }

    /**
     * Runs from the prepared listener. It sizes the seek bar, seeks to the saved point, starts the
     * updater and only then sets playerPrepared, so the first tick can run before the flag is set
     * and skip its update.
     */
    private void startPlayback(boolean playAutomatically, MediaPlayer mp) {
        int duration = 0;
        if (isImaginal) {
            int stopPosition = recording.getImaginalEnd();
            // An imaginal end of -1 means the segment runs to the end of the recording.
            if (stopPosition == -1) {
                stopPosition = recording.getDuration();
            }
            duration = (stopPosition - recording.getImaginalStart());
            audioSeekBar.setMax(duration);

            // A saved point at or beyond the segment end starts over. For example, with start 30,
            // end -1 and duration 300, endPosition is 270000 ms. Saved progress 100 gives 100000 <
            // 270000, so the player seeks to 130000 ms and the bar shows 100. Saved progress 270
            // gives 270000 ≥ 270000, so the player seeks to 30000 ms and the bar shows 0.
            if (recording.getImaginalProgress() == -1 || recording.getImaginalProgress() * 1000 >= endPosition) {
                mediaPlayer.seekTo(recording.getImaginalStart() * 1000);
                audioSeekBar.setProgress(0);
            } else {
                mediaPlayer.seekTo(
                        ((recording.getImaginalStart() + recording.getImaginalProgress()) * 1000));
                audioSeekBar.setProgress(recording.getImaginalProgress());
            }
        } else {
            //Convert to secs
            duration = mediaPlayer.getDuration() / 1000;
            audioSeekBar.setMax(duration);

            // A progress of -1 means no saved point, so playback starts at the file start with the
            // bar at 0.
            if (recording.getProgress() != -1) {
                mediaPlayer.seekTo(recording.getProgress() * 1000);
                audioSeekBar.setProgress(recording.getProgress());
            }
        }

        startProgressUpdates();

        playerPrepared = true;
        if (playAutomatically) {
            mediaPlayer.start();
            playPauseButton.setImageResource(R.drawable.img_pause_grey);
        }
    }

    /**
     * Called on first load and again to replay a finished imaginal segment. It fills the header
     * texts, computes endPosition for imaginal mode, then replaces any earlier player with a new
     * one. Its listeners route errors, completion and preparation to the methods above, and
     * autoStart is passed through to startPlayback.
     */
    public void loadRecording(final boolean autoStart) {
        if (this.recording != null) {
            try {
                UiHelper.setTitleWithHeading(this, getString(R.string.session)
                                + " " + recording.getSessionNumber()
                );
                getSupportActionBar().setTitle(
                        getString(R.string.session)
                                + " " + recording.getSessionNumber()
                );
                Format formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.SHORT, Locale.getDefault());
                // The header text color comes from the session's phase, looked up by the
                // recording's session number.
                sessionTypeText.setTextColor(ContextCompat.getColor(
                        getApplicationContext(),
                        SessionUtils.getSessionPhase(
                                getApplicationContext(),
                                this.recording.getSessionNumber())));
                dateText.setText(formatter.format(this.recording.getDate()));
                if (isImaginal) {
                    sessionTypeText.setText(R.string.imaginal_session);
                    sessionTypeText.setContentDescription(getString(R.string.imaginal_session)
                            + " " + getString(R.string.heading));
                    imaginalText.setVisibility(View.VISIBLE);

                    int stopPosition = this.recording.getImaginalEnd();

                    if (stopPosition == -1) {
                        stopPosition = this.recording.getDuration();
                    }

                    //Convert to millis
                    endPosition = (stopPosition - this.recording.getImaginalStart()) * 1000;
                } else {
                    sessionTypeText.setText(R.string.full_session);
                    imaginalText.setVisibility(View.GONE);
                    sessionTypeText.setContentDescription(getString(R.string.full_session)
                            + " " + getString(R.string.heading));
                }

                // Release a player left over from an earlier load
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                    return onPlaybackError(mediaPlayer, what, extra);
                });
                mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    onPlaybackComplete(mediaPlayer);
                });
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    startPlayback(autoStart, mediaPlayer);
                });
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // An unreadable or missing path throws IOException here, which ends in the toast
                // below with no player prepared; errors found later during async preparation go to
                // onPlaybackError instead.
                mediaPlayer.setDataSource(this.recording.getFilePath());
                // Preparation continues in the background and ends in startPlayback through the
                // prepared listener.
                mediaPlayer.prepareAsync(); // prepare async to not block main thread
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.this_file_cant_be_played,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.no_recording_for_this_session));
        }
    }

    /**
     * The runnable reposts itself every second for as long as the activity lives, even when the
     * player is paused or unprepared, and only onDestroy or a later call here removes it.
     */
    public void startProgressUpdates() {
        // Stop the updater of an earlier load so seconds are not counted twice
        if (progressHandler != null && progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        // A Handler built without a looper binds to the calling thread's looper; this is called
        // from the prepared callback on the main thread, so the view updates in the runnable stay
        // on that thread.
        progressHandler = new Handler();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && playerPrepared) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            secondsPlayed = secondsPlayed + 1;
                        }
                        if (isImaginal) {
                            // Position relative to the segment start, in milliseconds. For
                            // example, with start 30, a player position of 130500 gives 100500 ms,
                            // and the bar shows 100.
                            int currentTime = mediaPlayer.getCurrentPosition()
                                    - (recording.getImaginalStart() * 1000);

                            remainingTimeText.setText(UiHelper.formatNegativeTime(endPosition, currentTime));
                            remainingTimeText.setContentDescription(
                                    (UiHelper.formatRemainingText(getApplicationContext(), endPosition, currentTime))
                            );
                            passedTimeText.setText(UiHelper.formatMinutesSeconds(currentTime));
                            passedTimeText.setContentDescription((UiHelper.formatDurationText(getApplicationContext(), currentTime)));
                            audioSeekBar.setProgress(currentTime / 1000);
                            audioSeekBar.setContentDescription(getString(R.string.time_seekbar)
                                    + " " + getString(R.string.position)
                                    + " " + UiHelper.formatDurationText(getApplicationContext(), currentTime));
                            // The player is stopped here rather than at a natural completion,
                            // because the segment usually ends before the file does. A stopped
                            // player cannot start again without new preparation, which is why
                            // playerPrepared is cleared.
                            if (currentTime >= endPosition) {
                                //stop
                                mediaPlayer.stop();
                                playerPrepared = false;
                                playPauseButton.setImageResource(R.drawable.img_play);
                                playPauseButton.setContentDescription(getString(R.string.play_audio));
                                playPauseButton.announceForAccessibility(getString(R.string.play_audio));
                                playbackFinished = true;
                            }
                        } else {
                            remainingTimeText.setText(UiHelper.formatNegativeTime(mediaPlayer.getDuration(),
                                    mediaPlayer.getCurrentPosition()));
                            remainingTimeText.setContentDescription((UiHelper.formatRemainingText(getApplicationContext(), mediaPlayer.getDuration(),
                                    mediaPlayer.getCurrentPosition())));
                            passedTimeText.setText(UiHelper.formatMinutesSeconds(mediaPlayer.getCurrentPosition()));
                            passedTimeText.setContentDescription(UiHelper.formatDurationText(getApplicationContext(), mediaPlayer.getCurrentPosition()));
                            audioSeekBar.setContentDescription(getString(R.string.time_seekbar)
                                    + " " + getString(R.string.position)
                                    + " " + UiHelper.formatDurationText(getApplicationContext(), mediaPlayer.getCurrentPosition()));

                            // Integer division drops the partial second, so 4999 ms shows as 4 on
                            // the bar.
                            int currentTime = mediaPlayer.getCurrentPosition() / 1000;
                            audioSeekBar.setProgress(currentTime);
                        }
                    } catch (Exception e) {
                    }
                }
                progressHandler.postDelayed(this, 1000);
            }
        };
        // The first tick runs right away instead of waiting one second.
        runOnUiThread(progressUpdater);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the player. The updater's own setProgress calls report
        // fromUser as false, so they do not cause a seek on every tick.
        if (mediaPlayer != null && fromUser) {
            if (isImaginal) {
                // Bar values are relative to the segment, so the segment start is added back. For
                // example, with start 30, a bar value of 10 seeks to 40000 ms.
                mediaPlayer.seekTo((progress + (recording.getImaginalStart())) * 1000);
            } else {
                mediaPlayer.seekTo(progress * 1000);
            }
        }
    }

    /**
     * Seeking is handled live in onProgressChanged, so the start and end of a drag need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
