/*
 * Shows one session's task list from stored user data and lets the user mark the current session
 * complete or split session 2. onCreate only wires the views and the data helper. Each onResume
 * calls refreshSession, which loads the session by sessionId and rebuilds the header and task
 * adapter, then registers a receiver that repeats that refresh on broadcast. The two buttons lead
 * through confirmation dialogs to completeSession or showSplitDialog, which update stored state,
 * re-arm the homework reminder and then finish, congratulate or reload. Every method reads the
 * shared session field, which stays null until the first onResume.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.R;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;

import app.adapter.TaskListAdapter;
import app.util.PinLockActivity;
import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.TaskNavigator;
import app.util.UiHelper;
import app.util.UserDataHelper;

import model.Session;
import model.SessionItem;

import java.util.Calendar;

/**
 * Acts as its own click listener for both buttons, telling them apart by view id in onClick.
 */
public class Act_session extends PinLockActivity implements View.OnClickListener{



    private TextView titleView;
    private RecyclerView recyclerView;
    private Button markCompleteButton;
    private Button needSplitButton;
    private TextView tasksExplanationView;

    private Toolbar toolbar;

    /**
     * Reloaded from sessionRepository on every refresh; all methods below assume refreshSession
     * has run at least once.
     */
    private Session session;
    private UserDataHelper sessionRepository;

    /**
     * Read from the launching intent, with -1 when the extra is absent, and replaced by the id
     * returned from createSessionTwoA after a split.
     */
    private int sessionId;
    /**
     * Makes the airplane-mode check run only on the first onResume of this instance, not on every
     * return from a task screen.
     */
    private boolean resumed = false;

    /**
     * Mirrors SessionUtils.isExpired for the loaded session; when true, updateHeader turns the
     * complete button into a passive label and the adapter receives the flag.
     */
    private boolean sessionCompleted = false;

    /**
     * One-shot request from the intent, cleared after the first refresh so broadcasts and later
     * resumes don't reopen the recording task.
     */
    private boolean goToRecording=false;

    /**
     * A new receiver is built in each onResume and unregistered in onPause, so one exists only
     * while the screen is in the foreground.
     */
    private BroadcastReceiver updateReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without extras asks the activity to close.
        if (getIntent().getExtras() == null) {
            finish();
        }

        // Both extras fall back to their defaults, -1 and false, when missing.
        sessionId = getIntent().getIntExtra("session_id", -1);
        goToRecording = getIntent().getBooleanExtra("goToRecording", false);

        setContentView(R.layout.act_session);

        toolbar = (Toolbar) findViewById(R.id.session_toolbar);
        titleView = (TextView) findViewById(R.id.session_txt_title);

        tasksExplanationView = (TextView) findViewById(R.id.session_txt_tasks_expl);

        recyclerView = (RecyclerView) findViewById(R.id.session_rview);
        markCompleteButton = (Button) findViewById(R.id.session_btn_mark_as_complete);
        needSplitButton = (Button) findViewById(R.id.session_btn_need_split);

        // Both buttons share onClick, which dispatches on view id.
        markCompleteButton.setOnClickListener(this);
        needSplitButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The list's own size does not depend on its adapter contents, so swapping adapters need
        // not relayout the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Created here but first queried in onResume, so session is still null during onCreate.
        sessionRepository = new UserDataHelper(getApplicationContext());
    }

    /**
     * Called from onResume, from the broadcast receiver and after a split; reloads the session,
     * recomputes completion, rebuilds header and list, then performs the optional jump into the
     * first task.
     */
    public void refreshSession() {
        session = sessionRepository.getSession(sessionId);

        sessionCompleted = SessionUtils.isExpired(session);

        updateHeader();
        updateTaskList();

        if (goToRecording) { //when requested, open the first task directly if it is a recording task (types 1 and 9)
            // Only the first item is checked: items of types [9, 3] open the type 9 screen, [3, 1]
            // open nothing, and an empty list is stopped by the size test.
            if (session.getSessionItems().size() > 0 && (session.getSessionItems().get(0).getId()== 1 || session.getSessionItems().get(0).getId()== 9)) {
                TaskNavigator.startTaskScreen(this, session.getNumber(), sessionId, session.getSessionItems().get(0).getId());
            }

        }
        // Cleared whether or not the jump happened.
        goToRecording=false;
    }

    /**
     * Scans for the first item of type 8 and returns true when there is none, when its value is
     * null, or when the value lacks AppConstants.assessmentDoneValue; false only when that item's value
     * contains it. completeSession uses the result to decide whether to offer scheduling the next
     * session.
     */
    public boolean isNextSessionUnscheduled() {
        for (int i = 0; i < session.getSessionItems().size(); i++) {
            SessionItem item = session.getSessionItems().get(i);

            // type 8 is the task for scheduling the next session
            if (item.getId() == 8) {

                if (item.getState() == null)
                    return true;

                return !item.getState().contains(AppConstants.assessmentDoneValue);
            }
        }

        return true;
    }

    public void updateHeader() {
        if (session.isFinal()) {

            // The final session gets a fixed title instead of its number.
            UiHelper.setTitleWithHeading(this, getString(R.string.final_session));
            getSupportActionBar().setTitle(getString(R.string.final_session));
        } else {

            // Other sessions show the session string followed by a space and the session's number
            // string.
            UiHelper.setTitleWithHeading(this, getString(R.string.session) + " " + session.getNumber());
            getSupportActionBar().setTitle(getString(R.string.session) + " " + session.getNumber());
        }

        // Title background colour comes from the colour resource SessionUtils returns for this
        // session number's phase.
        titleView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                SessionUtils.getSessionPhase(getApplicationContext(), session.getNumber())));

        // get drawable associated with session
        int res = SessionUtils.getSessionDrawable(getApplicationContext(), session.getNumber());

        //set the session specific background of "mark as complete"
        AppUtils.setBackgroundResourceKeepPadding(markCompleteButton, res);

        // A completed session turns the button into a plain label: listener removed, not
        // clickable, and background resource 0 clears the drawable set just above.
        if (sessionCompleted) {
            markCompleteButton.setText(R.string.session_completed);
            markCompleteButton.setContentDescription(getString(R.string.session_completed));
            markCompleteButton.setOnClickListener(null);
            markCompleteButton.setClickable(false);
            markCompleteButton.setBackgroundResource(0);
            tasksExplanationView.setText(R.string.all_task_for_session_completed);
        }

        // The split option appears only on session "2" (exact string match) while no split exists
        // yet and the session has not expired.
        if (session.getNumber().equals("2") && !SessionUtils.isSplitSession(getApplicationContext()) && !SessionUtils.isExpired(session)) {
            needSplitButton.setVisibility(View.VISIBLE);
        } else {
            needSplitButton.setVisibility(View.GONE);
        }

        //hide done/complete session buttons when viewing a session other than the current one (read only)
        if (SessionUtils.getCurrentSession(getApplication()) == null || session.getId() != SessionUtils.getCurrentSession(getApplication()).getId()) {
            // Reached when there is no current session or its id differs from this one; this
            // overrides the visibility set above so both buttons stay hidden.
            markCompleteButton.setVisibility(View.GONE);
            needSplitButton.setVisibility(View.GONE);
        }

        // Header updates also rebuild the list, so any caller of updateHeader ends with a fresh
        // adapter.
        updateTaskList();
    }

    /**
     * Builds a new adapter on every call from the session's items, id and number, whether it is
     * the current session, the completion flag and whether its date is not yet past.
     */
    public void updateTaskList() {
        boolean isPast = SessionUtils.isPast(session.getDate());

        // Current-session match here compares number strings, whereas updateHeader compares ids;
        // with no current session the result is false.
        boolean currentSession = (SessionUtils.getCurrentSession(getApplication())!=null)? SessionUtils.getCurrentSession(getApplication()).getNumber().equals(session.getNumber()) : false;

        TaskListAdapter taskListAdapter =
                new TaskListAdapter(this, getApplication(), session.getSessionItems(), session.getId(), session.getNumber(), currentSession, sessionCompleted, !isPast);

        recyclerView.setAdapter(taskListAdapter);
    }

    /**
     * Shown only when airplane mode is off; "do not show again" writes airplanemode_reminder as
     * false, which onResume reads with a default of true.
     */
    public void showAirplaneModeDialog() {
        if (!SessionUtils.isAirplaneModeOn(getApplicationContext())) {
            AlertDialog dialog =
                    AppUtils
                            .createMessageDialogBuilder(this,
                                    getString(R.string.airplane_mode_dialog))
                            .setPositiveButton(R.string.ok,
                                    (dialog1, which) -> {
                                        dialog1.dismiss();
                                    })
                            .setNegativeButton(R.string.do_not_show_again,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // commit writes the preference synchronously before
                                            // the dialog closes.
                                            AppUtils
                                                    .getPreferencesEditor(
                                                            getApplicationContext())
                                                    .putBoolean(
                                                            "airplanemode_reminder",
                                                            false)
                                                    .commit();

                                            dialog.dismiss();
                                        }
                                    }).create();
            dialog.show();
        }
    }

    /**
     * The activity closes only after the user confirms with OK.
     */
    public void showCongratulations() {
        AlertDialog dialog =
                AppUtils
                        .createMessageDialogBuilder(this,
                                getString(R.string.congratulation_complete_program))
                        .setPositiveButton(R.string.ok,
                                (dialog1, which) -> {
                                    dialog1.dismiss();
                                    finish();
                                }).create();
        dialog.show();
    }

    /**
     * When every item is done the session is marked done at once; otherwise a confirmation
     * decides. Both paths end in congratulations for the final session, in finish, or in the
     * schedule-next dialog.
     */
    public void completeSession() {
        if (SessionUtils.allItemsDone(session)) {
            rescheduleReminder();

            if (session.isFinal()) {
                showCongratulations();
            } else {
                finish();
            }
        } else {
            AlertDialog dialog =
                    AppUtils
                            .createMessageDialogBuilder(this,
                                    getString(R.string.not_all_task_completed_mark_as_completed))
                            .setPositiveButton(R.string.yes_sure,
                                    (dialog12, which) -> {
                                        // The final session skips the scheduling check and is
                                        // marked done directly.
                                        if (session.isFinal()) {
                                            rescheduleReminder();

                                            dialog12.dismiss();
                                            if (session.isFinal()) {
                                                showCongratulations();
                                            } else {
                                                finish();
                                            }
                                        } else {
                                            // When the next session is not scheduled, the activity
                                            // stays open under the schedule dialog, whose buttons
                                            // then open the type 8 task or finish.
                                            if (isNextSessionUnscheduled()) {
                                                showScheduleNextDialog();
                                                rescheduleReminder();

                                                dialog12.dismiss();
                                            } else {
                                                rescheduleReminder();

                                                dialog12.dismiss();
                                                if (session.isFinal()) {
                                                    showCongratulations();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    (dialog1, which) -> {
                                        dialog1.dismiss();
                                    }).create();
            dialog.show();
        }
    }

    /**
     * Marks the current session done, then re-arms the homework reminder if enabled. A stored time
     * already past moves one day on: stored 20:00 yesterday with now 09:00 today becomes 20:00
     * today; a future time is scheduled unchanged.
     */
    public void rescheduleReminder() {
        // Every completion path passes through here, so this is where the session's done state is
        // written.
        SessionUtils.markSessionDone(getApplicationContext(), getApplication());
        if (ReminderScheduler.isHomeworkReminderEnabled(getApplicationContext())) {
            long currentReminderTime = ReminderScheduler.getHomeworkReminderTime(getApplicationContext());

            if (System.currentTimeMillis() > currentReminderTime) {
                Calendar reminderTime = Calendar.getInstance();
                reminderTime.setTimeInMillis(currentReminderTime);
                reminderTime.add(Calendar.DAY_OF_YEAR, 1);

                ReminderScheduler.scheduleHomeworkReminder(getApplicationContext(),
                        reminderTime.getTimeInMillis());
            } else {
                ReminderScheduler.scheduleHomeworkReminder(getApplicationContext(),
                        currentReminderTime);
            }
        }
    }

    /**
     * On confirmation a final session is created from this one, sessionId switches to its id, all
     * session states are recomputed, and the screen reloads to show the new final session.
     */
    public void showSplitDialog() {
        AlertDialog dialog =
                AppUtils
                        .createMessageDialogBuilder(this,
                                getString(R.string.really_split_session_2))
                        .setPositiveButton(R.string.yes_sure,
                                (dialog12, which) -> {
                                    sessionId =
                                            SessionUtils.createSessionTwoA(getApplicationContext(),
                                                    getApplication(), session);

                                    // States are recomputed before refreshSession so the header
                                    // and adapter read them afterwards.
                                    SessionUtils.refreshSessionState(Act_session.this,
                                            sessionRepository.getSessions(), false);
                                    refreshSession();
                                    dialog12.dismiss();
                                })
                        .setNegativeButton(R.string.cancel,
                                (dialog1, which) -> {
                                    dialog1.dismiss();
                                })
                        .create();

        dialog.show();
    }

    /**
     * "Yes" opens the scheduling task for this session and leaves this screen open; "Not now"
     * closes this screen.
     */
    public void showScheduleNextDialog() {
        AlertDialog dialog =
                AppUtils
                        .createMessageDialogBuilder(this,
                                getString(R.string.schedule_next_session))
                        .setPositiveButton(R.string.yes,
                                (dialog1, which) -> {
                                    // Type 8 is the same scheduling task that isNextSessionUnscheduled inspects.
                                    TaskNavigator.startTaskScreen(Act_session.this,
                                            session.getNumber(), sessionId,
                                            8);
                                })
                        .setNegativeButton(R.string.not_now,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();
                                    }
                                }).create();
        dialog.show();
    }


    /**
     * Used instead of completeSession when the App reports recording enabled.
     */
    public void showStopRecordingDialog(){
        AlertDialog dialog =
                AppUtils
                        .createMessageDialogBuilder(this,
                                getString(R.string.really_mark_complete_stop_recording))
                        .setPositiveButton(R.string.stop_recording,
                                (dialog12, which) -> {
                                    // completeSession runs at once on the session already held,
                                    // while the reload posted 200 ms later picks up whatever
                                    // stopping the recording changed.
                                    sendBroadcast(new Intent(AppConstants.actionRecordingDestroyAndSave));//stops the ongoing recording
                                                dialog12.dismiss();
                                    new Handler().postDelayed(() -> reloadSession(), 200);

                                    completeSession();
                                })
                        .setNegativeButton(R.string.cancel,
                                (dialog1, which) -> {
                                    dialog1.dismiss();
                                })
                        .create();

        dialog.show();
    }


    @Override
    public void onClick(View view) {
        // The two checks are independent ifs; only one id can match a given view.
        if(view.getId()==markCompleteButton.getId()){
            // An active recording must be confirmed and stopped before completion proceeds.
            if (((App) getApplication()).getRecordingEnabled()){
                showStopRecordingDialog();
            }
            else{completeSession();}
        }
        if (view.getId() == needSplitButton.getId()) {
            showSplitDialog();
        }
    }


    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow simply closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, which creates a new receiver each time.
        unregisterReceiver(updateReceiver);
        super.onPause();
    }

    /**
     * Same reload as refreshSession but without the goToRecording jump, so the delayed reload
     * after stopping a recording cannot open a task screen.
     */
    private void reloadSession(){

        session = sessionRepository.getSession(sessionId);

        sessionCompleted = SessionUtils.isExpired(session);

        updateHeader();
        updateTaskList();
    }


    @Override
    protected void onResume() {
        // Refreshing on every resume shows changes made in task screens opened from this list.
        refreshSession();

        if (!resumed) {
            resumed = true;

            // The airplane-mode prompt needs an overdue, not expired session, the first resume
            // only, and the preference still at its default true.
            if (SessionUtils.isOverdue(session.getDate()) && !SessionUtils.isExpired(session)) {
                if (AppUtils.getPreferences(getApplicationContext())
                        .getBoolean("airplanemode_reminder", true)) {
                    showAirplaneModeDialog();
                }
            }
        }

        final IntentFilter intentFilter =
                new IntentFilter(AppConstants.actionHomeGetSessions);

        intentFilter.addAction(AppConstants.actionDoStopForMaxTime);

        // Handles both actions: an immediate refresh, or one delayed by 500 ms on the main thread.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {

                if (intent.getAction().equals(AppConstants.actionHomeGetSessions)) {

                    refreshSession();
                }
                if (intent.getAction().equals(AppConstants.actionDoStopForMaxTime)) {
                    new Handler().postDelayed(() -> refreshSessionDelayed(), 500);
                }
            }

            private void refreshSessionDelayed() {
                refreshSession();
            }
        };

        //Reload the session when an update is broadcast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // API 33 and above require an explicit export flag for runtime-registered receivers;
            // older versions use the two-argument form.
            registerReceiver(updateReceiver,
                    intentFilter, Context.RECEIVER_EXPORTED);
            }else{
            registerReceiver(updateReceiver,
                    intentFilter);
        }

        // Registration happens before the superclass call, so the receiver is active once resume
        // completes.
        super.onResume();
    }

}
