/*
 * Breathing practice (homework 100): plays the breathing audio in the voice and at the speed the
 * user chooses (kept in the breathing_voice and breathing_voice_rate preferences), with play and
 * pause. On leaving, the seconds played are logged for homework 100 the way Act_content logs
 * reading time.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_breathing;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import app.util.PinLockActivity;
import model.Session;

public class Act_breathing_practice extends PinLockActivity implements View.OnClickListener {

    /**
     * The speeds offered, in the order of the speed buttons; each has a voice file per voice.
     */
    private static final float[] RATES = {0.5f, 0.75f, 1.0f, 1.5f, 2.0f};

    private Toolbar toolbar;
    private RadioGroup voiceGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioGroup rateGroup;
    private ImageView playPauseButton;
    private MediaPlayer mediaPlayer;
    private boolean playerPrepared = false;
    private String sessionNumber;
    /**
     * elapsedRealtime when playing started, or -1 while not playing.
     */
    private long playStartedAt = -1;
    /**
     * Played time not yet logged.
     */
    private long practisedMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_breathing_practice);

        toolbar = (Toolbar) findViewById(R.id.breathing_practice_toolbar);
        voiceGroup = (RadioGroup) findViewById(R.id.breathing_practice_radio_voice);
        maleRadio = (RadioButton) findViewById(R.id.breathing_practice_radio_male);
        femaleRadio = (RadioButton) findViewById(R.id.breathing_practice_radio_female);
        rateGroup = (RadioGroup) findViewById(R.id.breathing_practice_radio_rate);
        playPauseButton = (ImageView) findViewById(R.id.breathing_practice_img_play_pause);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.practice_breathing);

        // Homework passes its session; from the breathing tool the current session is used, as in
        // Act_content. It stays null when there is no current session.
        sessionNumber = getIntent().getStringExtra("session_number");
        if (sessionNumber == null) {
            Session s = SessionUtils.getCurrentSession(getApplication());
            sessionNumber = s != null ? s.getNumber() : null;
        }

        // The choices are shown as stored, before the listeners that store them are set.
        maleRadio.setText(AppConstants.maleVoiceName);
        femaleRadio.setText(AppConstants.femaleVoiceName);
        if (AppConstants.femaleVoiceName.equals(SessionUtils.getBreathingVoice(this))) {
            femaleRadio.setChecked(true);
        } else {
            maleRadio.setChecked(true);
        }
        float rate = SessionUtils.getBreathingVoiceRate(this);
        for (int i = 0; i < RATES.length; i++) {
            RadioButton rateRadio = (RadioButton) rateGroup.getChildAt(i);
            rateRadio.setText(formatRate(RATES[i]));
            if (RATES[i] == rate) {
                rateRadio.setChecked(true);
            }
        }

        voiceGroup.setOnCheckedChangeListener((group, checkedId) -> onVoiceChosen(checkedId));
        rateGroup.setOnCheckedChangeListener((group, checkedId) -> onRateChosen(group, checkedId));
        playPauseButton.setOnClickListener(this);

        loadVoice();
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
    public void onClick(View v) {
        if (v.getId() == playPauseButton.getId() && playerPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                stopCounting();
                showPlayButton();
                playPauseButton.announceForAccessibility(getString(R.string.play_audio));
            } else {
                mediaPlayer.start();
                playStartedAt = SystemClock.elapsedRealtime();
                playPauseButton.setImageResource(R.drawable.img_pause);
                playPauseButton.setContentDescription(getString(R.string.pause_audio));
                playPauseButton.announceForAccessibility(getString(R.string.pause_audio));
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving stops the practice.
        if (playerPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlayButton();
        }
        stopCounting();
        int practisedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(practisedMillis);
        if (practisedSeconds >= 1) {
            // As Act_content does for readings: the homework is marked done for today, and the
            // time is logged.
            SessionUtils.notifyHomeworkDone(getApplicationContext(), getApplication(), 100, sessionNumber);
            SessionUtils.recordHomeworkTime(getApplicationContext(), getApplication(), 100, practisedSeconds, sessionNumber);
            practisedMillis = 0;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private void onVoiceChosen(int checkedId) {
        String voice = checkedId == femaleRadio.getId() ? AppConstants.femaleVoiceName : AppConstants.maleVoiceName;
        AppUtils.getPreferences(this).edit().putString("breathing_voice", voice).apply();
        loadVoice();
    }

    private void onRateChosen(RadioGroup group, int checkedId) {
        float rate = RATES[group.indexOfChild(group.findViewById(checkedId))];
        AppUtils.getPreferences(this).edit().putFloat("breathing_voice_rate", rate).apply();
        loadVoice();
    }

    /**
     * Loads the clip of the stored voice and speed, stopped at its start.
     */
    private void loadVoice() {
        stopCounting();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        playerPrepared = false;
        showPlayButton();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete());
        String path = getVoiceFilePath(SessionUtils.getBreathingVoice(this), SessionUtils.getBreathingVoiceRate(this));
        try (AssetFileDescriptor afd = getAssets().openFd(path)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            playerPrepared = true;
        } catch (IOException e) {
            // Without its clip the play button does nothing.
            e.printStackTrace();
        }
    }

    private void onPlaybackComplete() {
        stopCounting();
        showPlayButton();
    }

    /**
     * Adds the time played since the last start to the time not yet logged.
     */
    private void stopCounting() {
        if (playStartedAt != -1) {
            practisedMillis += SystemClock.elapsedRealtime() - playStartedAt;
            playStartedAt = -1;
        }
    }

    private void showPlayButton() {
        playPauseButton.setImageResource(R.drawable.img_play);
        playPauseButton.setContentDescription(getString(R.string.play_audio));
    }

    private static String formatRate(float rate) {
        return (rate == (int) rate ? Integer.toString((int) rate) : Float.toString(rate)) + "x";
    }

    /**
     * The asset file of a voice at a speed; an unknown speed plays at 1x.
     */
    private static String getVoiceFilePath(String voice, float rate) {
        boolean female = AppConstants.femaleVoiceName.equals(voice);
        if (rate == 0.5f) {
            return female ? AppConstants.femaleVoice05xFilePath : AppConstants.maleVoice05xFilePath;
        }
        if (rate == 0.75f) {
            return female ? AppConstants.femaleVoice075xFilePath : AppConstants.maleVoice075xFilePath;
        }
        if (rate == 1.5f) {
            return female ? AppConstants.femaleVoice15xFilePath : AppConstants.maleVoice15xFilePath;
        }
        if (rate == 2.0f) {
            return female ? AppConstants.femaleVoice2xFilePath : AppConstants.maleVoice2xFilePath;
        }
        return female ? AppConstants.femaleVoice1xFilePath : AppConstants.maleVoice1xFilePath;
    }
}
