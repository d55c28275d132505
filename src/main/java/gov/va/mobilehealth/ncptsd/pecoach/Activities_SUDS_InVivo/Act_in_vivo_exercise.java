/*
 * Runs one in-vivo exposure exercise: the user enters a 0–100 pre rating, starts and stops a
 * timer, then enters post and peak ratings and saves. All progress lives in one ActiveHomework,
 * currentSession, which is read from App in onCreate, changed by the editor handlers and onClick,
 * pushed back to App and written to storage in onPause, and cleared after a save. A value of -1
 * marks a time or rating not yet set, and the screen's state follows from which values are set.
 * The steps must happen in order: pre rating, start, stop, post rating, peak rating, save. Save
 * stays disabled until all five values are set for this task.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import gov.va.mobilehealth.ncptsd.pecoach.R;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;
import app.util.UserDataHelper;

import model.ActiveHomework;
import model.SudsTask;

public class Act_in_vivo_exercise extends PinLockActivity implements View.OnClickListener {
    /**
     * Comes from the "suds_task" intent extra; its id is compared with currentSession's task to
     * decide whether a stored session belongs to this screen.
     */
    private SudsTask sudsTask;

    private Toolbar toolbar;
    private TextView nameText;
    private TextView ratingTitleText;
    private TextView preSudsLabel;
    private TextView postSudsLabel;
    private TextView peakSudsLabel;
    private EditText preSudsInput;
    private EditText postSudsInput;
    private EditText peakSudsInput;
    private RelativeLayout activityInProgressLayout;
    private Button startStopButton;
    private TextView saveText;
    private LinearLayout timeInSituationLayout;
    private TextView timeInSituationText;

    /**
     * Comes from the "session_number" intent extra; it picks the phase colour of the titles and is
     * stored in each new session.
     */
    private String sessionNumber;
    /**
     * Null when no exercise is in progress. It may hold a session for a different task, which
     * every branch below checks by comparing task ids.
     */
    private ActiveHomework currentSession;
    /**
     * Read from the "should_stop" intent extra; populateViews uses it to end a running session
     * automatically.
     */
    private boolean shouldStop = false;

    /**
     * Acts only on the Done action and then consumes it. Done on an empty field does nothing. An
     * out-of-range value shows a dialog and leaves the session unchanged. In every non-empty case
     * the keyboard is hidden.
     */
    private boolean handlePreSudsEditor(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!(preSudsInput.getText().toString().isEmpty())) {
                int preSudsVal = Integer.parseInt(preSudsInput.getText().toString());
                if (preSudsVal < 0 || preSudsVal > 100) {
                    AppUtils.showMessageDialog(Act_in_vivo_exercise.this,
                            getString(R.string.suds_between_0_100));
                } else {
                    if (currentSession == null || currentSession.getTask().getId() != sudsTask.getId()) {
                        // A new session, also in place of one kept for another task, starts with
                        // every time and rating at -1, which this class treats as "not set yet".
                        // Only the pre rating is filled in here.
                        currentSession = new ActiveHomework(sudsTask, -1L, -1L, preSudsVal, -1, -1, sudsTask.getSituation(), sessionNumber);
                    } else {
                        // Parses the same text again, so the stored value equals preSudsVal.
                        currentSession.setPreSuds(Integer.parseInt(preSudsInput.getText().toString()));
                    }
                    // Start becomes usable only after a valid pre rating; populateViews disables
                    // it when there is no session.
                    startStopButton.setEnabled(true);
                }
                AppUtils.hideKeyboard(Act_in_vivo_exercise.this, preSudsInput);
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the post rating only into an existing session, and only that step unlocks the peak
     * field. With no session, a valid value is dropped but the keyboard still closes.
     */
    private boolean handlePostSudsEditor(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!(postSudsInput.getText().toString().isEmpty())) {
                int postSudsVal = Integer.parseInt(postSudsInput.getText().toString());
                if (postSudsVal < 0 || postSudsVal > 100) {
                    AppUtils.showMessageDialog(Act_in_vivo_exercise.this,
                            getString(R.string.suds_between_0_100));
                } else {
                    if (currentSession != null) {
                        currentSession.setPostSuds(postSudsVal);
                        peakSudsLabel.setTextColor(Color.WHITE);
                        peakSudsInput.setEnabled(true);
                        peakSudsInput.setClickable(true);

                        // Save becomes enabled only if start, end, pre, post and peak are all set.
                        refreshSaveButton();
                    }
                }
                AppUtils.hideKeyboard(Act_in_vivo_exercise.this, postSudsInput);
            }
            return true;
        }
        return false;
    }

    private boolean handlePeakSudsEditor(TextView view, int actionId, KeyEvent event) {
        // Unlike the other two handlers, Done on an empty peak field returns false, so the default
        // editor action runs.
        if ((actionId == EditorInfo.IME_ACTION_DONE) && !(peakSudsInput.getText().toString().isEmpty())) {
            int peakSudsVal = Integer.parseInt(peakSudsInput.getText().toString());
            if (peakSudsVal < 0 || peakSudsVal > 100) {
                AppUtils.showMessageDialog(Act_in_vivo_exercise.this,
                        getString(R.string.suds_between_0_100));
            } else if(currentSession != null) {
                // A peak below the pre or post rating needs confirmation
                if ((peakSudsVal < currentSession.getPreSuds()) || (peakSudsVal < currentSession.getPostSuds())){
                    // For example, with pre 40 and post 20, a peak of 30 is below 40 and opens the
                    // dialog. Nothing is stored until the user answers Yes.
                    confirmPeakSuds();
                } else {
                    currentSession.setPeakSuds(Integer.parseInt(peakSudsInput.getText().toString()));
                    // Watchers are attached only once a peak value is accepted here, so later
                    // edits to any field update Save.
                    addInputWatchers();
                    refreshSaveButton();
                    AppUtils.hideKeyboard(Act_in_vivo_exercise.this, peakSudsInput);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Bases its decision on the values stored in the session, not on the text fields. For example,
     * a session with pre 50, post 30 and both times set, but peak -1, keeps Save disabled.
     */
    public void refreshSaveButton() {
        if (currentSession == null || currentSession.getTask().getId() != sudsTask.getId() ||
                currentSession.getStartTime() == -1 || currentSession.getEndTime() == -1 ||
                currentSession.getPreSuds() == -1 || currentSession.getPostSuds() == -1 ||
                currentSession.getPeakSuds() == -1) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    /**
     * A non-empty field wins over the stored value, so digits typed without pressing Done are
     * checked too. An empty field falls back to the session value. For example, an empty post
     * field with stored post -1 yields -1 and returns false. Any empty field requires
     * currentSession to be non-null.
     */
    public boolean areSudsValuesValid() {
        String preSuds;
        String postSuds;
        String peakSuds;

        preSuds = preSudsInput.getText().toString();
        postSuds = postSudsInput.getText().toString();
        peakSuds = peakSudsInput.getText().toString();

        int preSudsVal;
        int postSudsVal;
        int peakSudsVal;
        if (preSuds.isEmpty()) {
            preSudsVal = currentSession.getPreSuds();
        } else {
            preSudsVal = Integer.parseInt(preSuds);
        }
        if (postSuds.isEmpty()) {
            postSudsVal = currentSession.getPostSuds();
        } else {
            postSudsVal = Integer.parseInt(postSuds);
        }

        if (peakSuds.isEmpty()) {
            peakSudsVal = currentSession.getPeakSuds();
        } else {
            peakSudsVal = Integer.parseInt(peakSuds);
        }

        // Both bounds are inclusive: 0 and 100 are accepted.
        if ((preSudsVal >= 0 && preSudsVal <= 100)
                && (postSudsVal >= 0 && postSudsVal <= 100)
                && (peakSudsVal >= 0 && peakSudsVal <= 100)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One watcher is shared by all three fields. addTextChangedListener appends, so each call adds
     * another copy to each field, and every copy makes the same decision.
     */
    public void addInputWatchers() {
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing any field disables Save at once, even when the session still holds that
                // value. Otherwise the decision goes to refreshSaveButton.
                if (!preSudsInput.getText().toString().isEmpty() && !peakSudsInput.getText().toString().isEmpty() && !postSudsInput.getText().toString().isEmpty() ) {
                    refreshSaveButton();
                } else {
                    setSaveEnabled(false);
                }
            }
        };
        preSudsInput.addTextChangedListener(inputWatcher);
        peakSudsInput.addTextChangedListener(inputWatcher);
        postSudsInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Save is a TextView, not a button. Disabling it removes its click listener so taps are
     * ignored, greys the text and changes the spoken description for screen readers.
     */
    public void setSaveEnabled(boolean enabled) {
        if (enabled) {
            saveText.setTextColor(Color.WHITE);
            saveText.setContentDescription(getString(R.string.save));
            saveText.setOnClickListener(Act_in_vivo_exercise.this);
        } else {
            saveText.setTextColor(ContextCompat.getColor(this, R.color.disabled_text_on_primary));
            saveText.setContentDescription(getString(R.string.save_disabled));
            saveText.setOnClickListener(null);
        }
    }

    /**
     * Yes stores the lower peak and re-checks Save. No keeps the session's previous peak and
     * returns focus to the peak field so the user can correct it.
     */
    public void confirmPeakSuds() {
        AppUtils.createMessageDialogBuilder(Act_in_vivo_exercise.this, getString(R.string.peak_suds_warning))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentSession.setPeakSuds(Integer.parseInt(peakSudsInput.getText().toString()));
                refreshSaveButton();
                AppUtils.hideKeyboard(Act_in_vivo_exercise.this, peakSudsInput);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiHelper.focusViewDelayed(peakSudsInput);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Hides the start/stop button and the in-progress banner, and shows the elapsed time instead.
     * Both start and end times must be set. For example, a start of 1,000 ms and an end of
     * 5,401,000 ms give 5,400,000 ms, which is 90 minutes, passed to formatHoursMinutes.
     */
    public void showTimeInSituation() {
        startStopButton.setVisibility(View.GONE);
        timeInSituationLayout.setVisibility(View.VISIBLE);

        long timeSpentMillis;
        timeSpentMillis = (currentSession.getEndTime() - currentSession.getStartTime());
        timeInSituationText.setText(AppUtils.formatHoursMinutes(timeSpentMillis, true));

        activityInProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the screen from currentSession into one of four states: no session, not started,
     * running, or ended. When the session belongs to another task, none of the state branches
     * changes the views.
     */
    @SuppressLint("SetTextI18n")
    public void populateViews() {
        nameText.setText(sudsTask.getSituation());
        nameText.setTextColor(ContextCompat.getColor(getApplicationContext(), SessionUtils.getSessionPhase(getApplicationContext(), sessionNumber)));
        ratingTitleText.setTextColor(ContextCompat.getColor(getApplicationContext(), SessionUtils.getSessionPhase(getApplicationContext(), sessionNumber)));

        if(currentSession != null) {
            if (currentSession.getTask().getId() == sudsTask.getId()) {
                if(currentSession.getEndTime() == -1) {
                    // An unset start time means not started, and the button offers Start. A set
                    // start time with no end time means running: the banner is shown and the
                    // button offers Stop.
                    if(currentSession.getStartTime() == -1) {
                        activityInProgressLayout.setVisibility(View.GONE);
                        startStopButton.setText(R.string.start);
                        startStopButton.setContentDescription(getString(R.string.start));
                    } else {
                        activityInProgressLayout.setVisibility(View.VISIBLE);
                        startStopButton.setText(R.string.stop);
                        startStopButton.setContentDescription(getString(R.string.stop));
                    }

                    // Until the timer is stopped, the post and peak ratings stay locked and their
                    // labels dimmed.
                    peakSudsInput.setEnabled(false);
                    peakSudsInput.setClickable(false);
                    postSudsInput.setEnabled(false);
                    postSudsInput.setClickable(false);
                    postSudsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_dirty));
                    peakSudsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_dirty));

                    preSudsInput.setText(Integer.toString(currentSession.getPreSuds()));
                } else {
                    // The session has ended, so the post rating is editable, and the peak rating
                    // is editable only if a post rating exists.
                    showTimeInSituation();
                    // This may be reversed by refreshSaveButton below when a rating is still -1.
                    setSaveEnabled(true);
                    preSudsInput.setText(Integer.toString(currentSession.getPreSuds()));
                    postSudsInput.setEnabled(true);
                    postSudsInput.setClickable(true);
                    peakSudsInput.setEnabled(false);
                    peakSudsInput.setClickable(false);

                    // A stored post rating unlocks the peak field, the same rule
                    // handlePostSudsEditor applies.
                    if(currentSession.getPostSuds() != -1) {
                        postSudsLabel.setTextColor(Color.WHITE);
                        postSudsInput.setText(Integer.toString(currentSession.getPostSuds()));

                        peakSudsLabel.setTextColor(Color.WHITE);
                        peakSudsInput.setEnabled(true);
                        peakSudsInput.setClickable(true);
                    } else {
                        postSudsLabel.setTextColor(Color.WHITE);
                        postSudsInput.setEnabled(true);
                        postSudsInput.setClickable(true);
                        peakSudsInput.setEnabled(false);
                        peakSudsInput.setClickable(false);
                        peakSudsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_dirty));
                    }

                    if(currentSession.getPeakSuds() != -1) {
                        peakSudsInput.setText(Integer.toString(currentSession.getPeakSuds()));
                    }
                }
            }
        } else {
            // With no session only the pre rating can be entered; handlePreSudsEditor enables
            // Start once it is valid.
            postSudsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_dirty));
            peakSudsLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_dirty));
            postSudsInput.setEnabled(false);
            postSudsInput.setClickable(false);
            peakSudsInput.setEnabled(false);
            peakSudsInput.setClickable(false);
            startStopButton.setEnabled(false);
        }

        // This final check overrides the unconditional enable above when the session is
        // incomplete.
        refreshSaveButton();
        addInputWatchers();

        // When the intent asks to stop, this simulates a tap after the views are restored. It ends
        // a running session by recording its end time; with no session there is nothing to stop.
        if(shouldStop && currentSession != null) {
            // If the session has not started yet, this tap starts it instead, because onClick
            // toggles on the start time.
            startStopButton.callOnClick();
        }
    }

    /**
     * Handles two views. The first Start tap records the start time. The next tap records the end
     * time, unlocks the post rating and shows the duration. After that the button is hidden. Save
     * stores the finished session.
     */
    @Override
    public void onClick(View view) {
        String startStopLiveRegionContent;
        // Taps are ignored while the stored session belongs to another task.
        if(view.getId() == startStopButton.getId() && currentSession.getTask().getId() == sudsTask.getId()) {
            if(currentSession.getStartTime() == -1) {
                currentSession.setStartTime(System.currentTimeMillis());
                startStopButton.setText(R.string.stop);
                startStopButton.setContentDescription(getString(R.string.stop));
                activityInProgressLayout.setVisibility(View.VISIBLE);
                startStopLiveRegionContent = getString(R.string.activity_in_progress);
            } else {
                currentSession.setEndTime(System.currentTimeMillis());
                postSudsLabel.setTextColor(Color.WHITE);
                postSudsInput.setEnabled(true);
                postSudsInput.setClickable(true);
                showTimeInSituation();
                long timeSpentMillis = (currentSession.getEndTime() - currentSession.getStartTime());
                startStopLiveRegionContent = getString(R.string.activity_stopped) +
                        " " + getString(R.string.time_spent_in_the_situation) +
                        AppUtils.formatHoursMinutes(timeSpentMillis, true);
            }
            // Screen-reader users hear that the exercise started, or that it stopped along with
            // the time spent.
            activityInProgressLayout.announceForAccessibility(startStopLiveRegionContent);
        }

        // Save only reacts while enabled, because setSaveEnabled attaches the listener.
        // areSudsValuesValid also checks text typed without pressing Done.
        if (view.getId() == saveText.getId() && areSudsValuesValid()){

            UserDataHelper userDataHelper = new UserDataHelper(getApplicationContext());
            // The save time is stamped before the rating is stored.
            currentSession.setSaveTime(System.currentTimeMillis());
            userDataHelper.addTimedRating(currentSession);

            SessionUtils.deleteActiveHomework(getApplicationContext());
            // Clearing the session before finish means the onPause that follows writes null, so
            // the saved exercise is not restored as in progress.
            currentSession = null;

            Toast.makeText(this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no task to show, so the activity closes before any view is set
        // up.
        if(getIntent().getExtras() == null) {
            this.finish();
            return;
        }

        sessionNumber = getIntent().getStringExtra("session_number");
        sudsTask = (SudsTask) getIntent().getSerializableExtra("suds_task");
        shouldStop = getIntent().getBooleanExtra("should_stop", false);
        setContentView(R.layout.act_in_vivo_exercise);

        toolbar = (Toolbar) findViewById(R.id.in_vivo_exercise_toolbar);
        nameText = (TextView) findViewById(R.id.in_vivo_exercise_txt_name);
        ratingTitleText = (TextView) findViewById(R.id.in_vivo_exercise_txt_suds_rating_title);
        preSudsLabel = (TextView) findViewById(R.id.in_vivo_exercise_txt_pre_suds);
        postSudsLabel = (TextView) findViewById(R.id.in_vivo_exercise_txt_post_suds);
        peakSudsLabel = (TextView) findViewById(R.id.in_vivo_exercise_txt_peak_suds);
        preSudsInput = (EditText) findViewById(R.id.in_vivo_exercise_edt_pre_suds);
        postSudsInput = (EditText) findViewById(R.id.in_vivo_exercise_edt_post_suds);
        peakSudsInput = (EditText) findViewById(R.id.in_vivo_exercise_edt_peak_suds);
        activityInProgressLayout = (RelativeLayout) findViewById(R.id.in_vivo_exercise_layout_activity_in_progress);
        startStopButton = (Button) findViewById(R.id.in_vivo_exercise_btn_start_stop);
        saveText = (TextView) findViewById(R.id.in_vivo_exercise_txt_save);
        timeInSituationLayout = (LinearLayout) findViewById(R.id.in_vivo_exercise_layout_time_in_situation);
        timeInSituationText = (TextView) findViewById(R.id.in_vivo_exercise_txt_time_in_situation);

        startStopButton.setOnClickListener(this);

        // Must be loaded before populateViews, which reads it to restore the screen.
        currentSession = ((App) getApplication()).getActiveHomework();

        preSudsInput.setOnEditorActionListener((v, actionId, event) -> handlePreSudsEditor(v, actionId, event));
        postSudsInput.setOnEditorActionListener((v, actionId, event) -> handlePostSudsEditor(v, actionId, event));
        peakSudsInput.setOnEditorActionListener((v, actionId, event) -> handlePeakSudsEditor(v, actionId, event));

        // Runs after every view and listener is bound, because it may simulate a Start/Stop tap.
        populateViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing from the toolbar still goes through onPause, so unsaved progress is kept.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        ((App) getApplication()).setActiveHomework(currentSession);
        AppUtils.saveObject(getApplicationContext(), currentSession, AppConstants.invivoHomeworkProgressFolderName);
        super.onPause();
    }
}
