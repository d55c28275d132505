/*
 * Shows the homework assigned in the session before the one named by the session_id extra,
 * filtered for display. Each onResume reloads the sessions from UserDataHelper. loadSession,
 * removeDisabledAssessments and removeAsNeededItems then trim homeworkItems in that order, and
 * showSession binds the result to HomeworkAdapter, so settings changed elsewhere show up on
 * return. Pausing reports task 4 as done.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeworkAdapter;
import model.Homework;
import model.Session;
import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

public class Act_homework_review extends PinLockActivity {
    private RecyclerView homeworkList;
    /**
     * Id of the session being opened; -1 without the extra.
     */
    private int sessionId;
    private Toolbar toolbar;
    private TextView titleText;
    private UserDataHelper database;
    private Session session;
    /**
     * Taken from the previous session by loadSession and trimmed in place by the removal methods
     * before display.
     */
    private ArrayList<Homework> homeworkItems;
    private String sessionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
        }
        sessionId = getIntent().getIntExtra("session_id", -1);

        setContentView(R.layout.act_homework_review);
        toolbar = (Toolbar) findViewById(R.id.homework_review_toolbar);
        homeworkList = (RecyclerView) findViewById(R.id.homework_review_rview);
        titleText = (TextView) findViewById(R.id.homework_review_txt_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeworkList.setHasFixedSize(true);
        homeworkList.setLayoutManager(layoutManager);
        database = new UserDataHelper(getApplicationContext());
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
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
    protected void onPause() {
        SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 4);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Display happens only when loadSession returns true. On false it has already shown a
        // dialog through showDialogAndFinish.
        if (loadSession()) {
            removeDisabledAssessments();
            removeAsNeededItems();
            showSession();
        }
        super.onResume();
    }

    /**
     * Drops "as needed" homework; the index is stepped back after each removal so the next item
     * is not skipped.
     */
    public void removeAsNeededItems() {
        for (int i = 0; i < homeworkItems.size(); i++) {
            Homework homework = homeworkItems.get(i);
            if (homework.isAsNeeded()) {
                homeworkItems.remove(i);
                i--;
            }
        }
    }

    /**
     * Removes id 110 when the pcl5 preference is off (default on) and id 111 when phq9 is off
     * (default off), so with no stored preference the 110 item stays and the 111 item goes. The
     * index steps back after each removal so the next item is not skipped.
     */
    public void removeDisabledAssessments() {
        for (int i = 0; i < homeworkItems.size(); i++) {
            Homework homework = homeworkItems.get(i);

            // if pcl-5 is disabled, remove homework with that item
            if (homework.getId() == 110) {
                if (!AppUtils.getPreferenceBoolean(getApplicationContext(), "pcl5", true)) {
                    homeworkItems.remove(i);
                    i--;
                }
            }

            // if phq-9 is disabled, remove homework with that item
            if (homework.getId() == 111) {
                if (!AppUtils.getPreferenceBoolean(getApplicationContext(), "phq9", false)) {
                    homeworkItems.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Finds the session whose id equals sessionId and loads the one just before it in the list.
     * For sessions [A, B, C] with sessionId matching C, B's homework, object and number are used.
     * A match at index 0 has no previous session, so it returns false.
     */
    public boolean loadSession() {
        ArrayList<Session> sessions = database.getSessions();
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).getId() == sessionId) {
                int position = i - 1;
                if (position < 0) {
                    AppUtils.showDialogAndFinish(this, getString(R.string.no_homework));
                    return false;
                }

                session = sessions.get(position);
                homeworkItems = sessions.get(position).getHomeworks();
                sessionName = sessions.get(position).getNumber();
                // Only assessment ids 110 and 111 are candidates; stepping j back after a removal
                // keeps the scan from skipping the following entry.
                for (int j = 0; j < homeworkItems.size(); j++) {
                    Homework homework = homeworkItems.get(j);
                    if (homework.getId() == 110 || homework.getId() == 111) {
                        // While "assessment_odd_number" is on, assessments are removed in session
                        // "2a" and in sessions whose number is odd once its part letter is dropped;
                        // for example "3" is removed but "4" and "12" keep them.
                        if (AppUtils.getPreferences(getApplicationContext()).getBoolean("assessment_odd_number", true)) {
                            boolean hideAssessments = false;
                            if (sessions.get(position).getNumber().equals("2a")) {
                                hideAssessments = AppUtils.getPreferences(getApplicationContext()).getBoolean("assessment_odd_number", true);
                            } else if (Integer.parseInt(sessionName.replace("a", "").replace("b", "")) % 2 != 0) {
                                hideAssessments = true;
                            }
                            if (hideAssessments) {
                                homeworkItems.remove(j);
                                j--;
                            }
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * The header colour comes from the phase SessionUtils assigns to sessionName. The content
     * description appends the heading word so screen readers announce the title as a heading.
     */
    public void showSession() {
        titleText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), SessionUtils.getSessionPhase(getApplicationContext(), sessionName)));
        titleText.setText(getString(R.string.session) + " " + sessionName);
        titleText.setContentDescription(getString(R.string.session) + " " + sessionName + " " + getString(R.string.heading));
        HomeworkAdapter adapter = new HomeworkAdapter(this, getApplication(), session, homeworkItems, sessionName);
        homeworkList.setAdapter(adapter);
    }
}
