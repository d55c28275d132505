/*
 * Shows a per-question breakdown of one completed assessment that arrives as a serialized extra in
 * the launching intent. Each row shows the answer's 1-based number, the question text and the
 * points scored. onCreate reads the assessment, sets up the toolbar with a back arrow, and picks a
 * PCL-5 or PHQ-9 title from the assessment type. It then calls addQuestionViews, which looks up
 * each question in the JSON file that matches that type and inflates one row per answer into the
 * data layout. Tapping the back arrow closes the screen.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.PinLockActivity;
import app.util.UiHelper;

import model.Assessment;

/**
 * Showing assessment feedback (No., Question, score)
 */
public class Act_detailed_assessment_feedback extends PinLockActivity {

    // Toolbar
    private Toolbar toolbar;

    // Layout that will show the data
    private LinearLayout dataLayout;

    // Assessment
    private Assessment assessment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there is no extra, then close this activity
        if (getIntent().getExtras() ==null){
            // Without extras there is no assessment to show. Returning right after finish stops
            // the rest of onCreate from inflating the layout and reading the missing assessment.
            finish();
            return;
        }

        // Get the passed data
        assessment = (Assessment) getIntent().getSerializableExtra("assessment");

        // Layout
        setContentView(R.layout.act_detailed_assessment_feedback);

        // Set toolbar
        toolbar = (Toolbar) findViewById(R.id.assessment_detailed_feedback_toolbar);

        // Layout that will hold data
        dataLayout = (LinearLayout) findViewById(R.id.assessment_detailed_feedback_layout_data);

        // The toolbar has to be installed as the action bar before the getSupportActionBar() calls
        // below configure it.
        setSupportActionBar(toolbar);

        // Display the back button for the Activity's ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Check the passed assessment
        int title = 0;
        // Any type other than the PCL type is treated as PHQ-9, both here and when
        // addQuestionViews picks the question file.
        if (assessment.getType() == AppConstants.pclAssessmentType) {
            title = R.string.detailed_pcl_5_feedback;
        }
        else {
            title = R.string.detailed_phq_9_feedback;
        }

        // The same title string is given to the UiHelper heading and to the action bar.
        UiHelper.setTitleWithHeading(this, getString(title));
        getSupportActionBar().setTitle(getString(title));

        // This runs last because the rows go into dataLayout, which is only looked up above.
        addQuestionViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Add views to the layout
     */
    public void addQuestionViews ()
    {
        // One row is built per stored answer, in list order, so an empty answer list leaves the
        // layout empty.
        for(int i = 0; i < assessment.getAnswers().size(); i++)
        {
            // Holds the question view
            View questionView = getLayoutInflater().inflate(R.layout.item_q_points, null);

            // Views from the question view
            LinearLayout questionLayout = (LinearLayout) questionView.findViewById(R.id.item_q_points_layout);
            TextView txtQuestionNo = (TextView) questionView.findViewById(R.id.item_q_points_txt_number);
            TextView txtQuestion = (TextView) questionView.findViewById(R.id.item_q_points_txt_question);
            TextView txtQuestionAnswer = (TextView) questionView.findViewById(R.id.item_q_points_txt_answer);

            // Get the question
            JSONObject jsonQuestion = SessionUtils.findJsonItemByNumber(this, i, assessment.getType() == AppConstants.pclAssessmentType ? AppConstants.pclFilePath : AppConstants.phqFilePath);
            try {

                // Only the first entry of the question's "question" array is used as the displayed
                // text.
                JSONArray questionList = jsonQuestion.getJSONArray("question");

                // The shown number is 1-based, while the lookup and the answer list use the
                // 0-based i; for example, i = 0 is shown as "1".
                int index = i + 1;

                txtQuestionNo.setText(Integer.toString(index));
                txtQuestion.setText(questionList.getString(0));
                // The score is the answer's points as a plain integer.
                txtQuestionAnswer.setText(Integer.toString(assessment.getAnswers().get(i).getPoints()));

                // Set a description for screen reader users
                questionLayout.setContentDescription(getString(R.string.question) + " " +
                    Integer.toString(index) + " " +
                    questionList.getString(0) + " " +
                    getString(R.string.answer) + " " +
                    Integer.toString(assessment.getAnswers().get(i).getPoints()));

                // The row is added only after all its texts are set. If a JSON read above throws,
                // this line is skipped, that question gets no row and the loop carries on.
                dataLayout.addView(questionView);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
