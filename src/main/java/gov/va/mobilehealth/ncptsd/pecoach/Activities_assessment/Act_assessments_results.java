/*
 * Shows the score of a finished questionnaire with labels and exit or follow-up buttons, then
 * lists each question with its points. Intent extras carry the total, the per-question AnswerItem
 * list, the session number and the type. onCreate reads these before building views, then
 * showResults fills the header and calls addQuestionViews for the rows. Types 2 and 110 take the
 * PCL-5 branch and all others take the PHQ-9 branch. Each branch checks whether its partner
 * questionnaire is still pending in the same session to decide whether to offer it, and onClick
 * starts the partner through Act_assessments with the mapped task id.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;
import app.util.UserDataHelper;

import model.AnswerItem;

public class Act_assessments_results extends PinLockActivity implements OnClickListener {

    private Toolbar toolbar;
    private TextView pointsText;
    private TextView completedText;
    private TextView pointsAreText;
    private Button takeOtherButton;
    private Button exitButton;
    private LinearLayout answersLayout;

    /**
     * Total score from the "points" extra; it is -1 when the extra is absent and is shown as-is.
     */
    private int points;
    /**
     * Assessment kind from the "type" extra; 2 and 110 select the PCL-5 text and questions, and
     * every other value selects PHQ-9.
     */
    private int assessmentType;
    private String sessionNumber;
    /**
     * One entry per question in display order; index i pairs with question number i+1 in
     * addQuestionViews.
     */
    private ArrayList<AnswerItem> questionPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity closes before inflating the
        // layout, and the return keeps the rest of onCreate from running with unset fields.
        if (extras == null) {
            finish();
            return;
        }
        points = getIntent().getIntExtra("points", -1);
        questionPoints = (ArrayList<AnswerItem>) getIntent().getSerializableExtra("q_points");
        sessionNumber = getIntent().getStringExtra("session_number");
        assessmentType = getIntent().getIntExtra("type", -1);
        setContentView(R.layout.act_assessment_results);
        toolbar = findViewById(R.id.results_assessments_toolbar);
        pointsText = findViewById(R.id.results_assessments_txt_points);
        completedText = findViewById(R.id.results_assessments_txt_completed);
        pointsAreText = findViewById(R.id.results_assessments_txt_points_are);
        takeOtherButton = findViewById(R.id.results_assessments_btn_take_other);
        exitButton = findViewById(R.id.results_assessments_btn_exit);
        answersLayout = findViewById(R.id.results_assessments_layout_answers);
        takeOtherButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Must run after every view is found, because it writes to them directly.
        showResults();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == takeOtherButton.getId()) {
            Intent intent = new Intent(getApplicationContext(), Act_assessments.class);
            // Maps the finished assessment to its partner: 2 goes to 3, 3 to 2, 110 to 111, and
            // any other value (for example 111) goes to 110.
            if (assessmentType == 2) {
                intent.putExtra("task_id", 3);
            } else if (assessmentType == 3) {
                intent.putExtra("task_id", 2);
            } else if (assessmentType == 110) {
                intent.putExtra("task_id", 111);
            } else {
                intent.putExtra("task_id", 110);
            }
            // Passes the same session number so the partner is taken for this session; finish then
            // removes the results screen from the back stack.
            intent.putExtra("session_number", sessionNumber);
            startActivity(intent);
            finish();
        }
        if (v.getId() == exitButton.getId()) {
            finish();
        }
    }

    /*
     * Shows feedback for the score earned, then adds the points of each question
     */
    public void showResults() {
        pointsText.setText(Integer.toString(points));

        if (assessmentType == 2 || assessmentType == 110) {
            // True only when the partner task (3 for type 2, 111 for type 110) is still pending
            // for this session; && binds tighter than ||, so each type is checked against its own
            // partner.
            boolean pendingPhq9 = assessmentType == 2
                    && SessionUtils.isTaskPending(new UserDataHelper(getApplicationContext()),
                    getApplication(), 3, sessionNumber) ||
                    assessmentType == 110
                            && SessionUtils.isTaskPending(new UserDataHelper(getApplicationContext()),
                            getApplication(), 111, sessionNumber);

            boolean phq9Pref = false;

            // For the current session, a running session alone is enough to offer the partner; for
            // any other session (or when there is no current session), only the stored "phq9"
            // preference decides, and it defaults to false.
            if (pendingPhq9) {
                if (SessionUtils.getCurrentSession(getApplication()) != null
                        && SessionUtils.getCurrentSession(getApplication()).getNumber().equals(
                        sessionNumber)) {
                    phq9Pref = SessionUtils.isSessionRunning(getApplication())
                            || AppUtils.getPreferenceBoolean(this, "phq9", false);
                } else {
                    phq9Pref = AppUtils.getPreferenceBoolean(this, "phq9", false);
                }
            }

            // When the partner is offered, takeOtherButton keeps its layout text and only the exit
            // label changes; otherwise the take-other button is hidden and exit reads as done.
            if (pendingPhq9 && phq9Pref) {
                exitButton.setText(R.string.exit_do_phq9_later);
                exitButton.setContentDescription(getString(R.string.exit_do_phq9_later));
            } else {
                takeOtherButton.setVisibility(View.GONE);
                exitButton.setText(R.string.done);
                exitButton.setContentDescription(getString(R.string.done));
            }
            UiHelper.setTitleWithHeading(this, getString(R.string.pcl_5_feedback));

            getSupportActionBar().setTitle(R.string.pcl_5_feedback);
        } else {
            // PHQ-9 branch: replaces the default completion and score labels before the buttons
            // are set.
            completedText.setText(R.string.you_have_completed_phq_9);
            pointsAreText.setText(R.string.your_phq9_score_is);
            boolean pendingPcl5 = assessmentType == 3
                    && SessionUtils.isTaskPending(new UserDataHelper(getApplicationContext()),
                    getApplication(), 2, sessionNumber) ||
                    assessmentType == 111
                            && SessionUtils.isTaskPending(new UserDataHelper(getApplicationContext()),
                            getApplication(), 110, sessionNumber);

            boolean pcl5Pref = false;

            // Same rule as the PCL-5 branch, but the "pcl5" preference defaults to true, so a
            // pending partner in another session is offered unless that preference was stored as
            // false.
            if (pendingPcl5) {
                if (SessionUtils.getCurrentSession(getApplication()) != null
                        && SessionUtils.getCurrentSession(getApplication()).getNumber().equals(
                        sessionNumber)) {
                    pcl5Pref = SessionUtils.isSessionRunning(getApplication())
                            || AppUtils.getPreferenceBoolean(this, "pcl5", true);
                } else {
                    pcl5Pref = AppUtils.getPreferenceBoolean(this, "pcl5", true);
                }
            }

            if (pendingPcl5 && pcl5Pref) {
                takeOtherButton.setText(R.string.take_pcl_5_now);
                takeOtherButton.setContentDescription(getString(R.string.take_pcl_5_now));
                exitButton.setText(R.string.exit_do_pcl_5_later);
                exitButton.setContentDescription(getString(R.string.exit_do_pcl_5_later));
            } else {
                takeOtherButton.setVisibility(View.GONE);
                exitButton.setText(R.string.done);
                exitButton.setContentDescription(getString(R.string.done));
            }
            UiHelper.setTitleWithHeading(this, getString(R.string.phq_9_feedback));

            getSupportActionBar().setTitle(R.string.phq_9_feedback);
        }
        // Rows are appended only after the header text and buttons are settled.
        addQuestionViews();
    }

    public void addQuestionViews() {
        // Builds one row per answer, and the question text is looked up by the same zero-based
        // index i.
        for (int i = 0; i < questionPoints.size(); i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflated with no parent; the later addView call attaches it to answersLayout.
            View view = layoutInflater.inflate(R.layout.item_q_points, null);
            LinearLayout qPointsLayout = view.findViewById(R.id.item_q_points_layout);
            TextView qNumberText = view.findViewById(R.id.item_q_points_txt_number);
            TextView qQuestionText = view.findViewById(R.id.item_q_points_txt_question);
            TextView qPointText = view.findViewById(R.id.item_q_points_txt_answer);
            JSONObject jsonObject = null;
            if (assessmentType == 2 || assessmentType == 110) {
                jsonObject = SessionUtils.findJsonItemByNumber(this, i,
                        AppConstants.pclFilePath);
            } else {
                jsonObject = SessionUtils.findJsonItemByNumber(this, i,
                        AppConstants.phqFilePath);
            }
            try {
                // Only the first string of the "question" array is shown and read aloud.
                JSONArray questionArray = jsonObject
                        .getJSONArray("question");
                qNumberText.setText(Integer.toString(i + 1));
                qQuestionText.setText(questionArray.getString(0));
                qPointText.setText(Integer.toString(questionPoints.get(i).getPoints()));

                // TalkBack
                String fullString = getString(R.string.question) + " " + Integer.toString(i + 1)
                        + " " + questionArray.getString(0) + " " + getString(R.string.answer) + " "
                        + Integer.toString(questionPoints.get(i).getPoints());
                // Lets the whole row be spoken as one phrase, for example question 1, its text,
                // answer, then 2.
                qPointsLayout.setContentDescription(fullString);

                answersLayout.addView(view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
