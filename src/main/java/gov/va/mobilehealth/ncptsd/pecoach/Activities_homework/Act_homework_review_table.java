/*
 * Shows a review of one homework item for a session, chosen by the homework's id. onCreate reads
 * the serialized session and homework and the session number string from the intent, then sets up
 * the toolbar with a back arrow. It ends by calling showHomeworkFragment, which switches on the
 * id. The breathing, readings, session recording and assessment ids each set a title and place a
 * review fragment in the container. Id 106 instead opens the SUDS history screen and closes this
 * one. An id with no case leaves the container empty and the action bar title unset.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_suds_history;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.homework.AssessmentReviewFragment;
import app.homework.BreathingReviewFragment;
import app.homework.ListenSessionReviewFragment;
import app.homework.ReadingReviewFragment;

import app.util.PinLockActivity;
import app.util.UiHelper;

import model.Homework;
import model.Session;

/**
 * Host Activity for displaying tables of Homework
 */
public class Act_homework_review_table extends PinLockActivity {

    // Toolbar
    private Toolbar toolbar;

    // Container Frame Layout
    private FrameLayout container;

    // Session number
    private String sessionNumber;

    // Session
    private Session session;

    // Homework
    private Homework homework;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if intent has no extras, it means the activity was passed with no real data
        if (getIntent().getExtras() ==null){
            // Without extras there is no homework to switch on, so the screen closes and returns
            // before any extra is read.
            finish();
            return;
        }

        // Get data that was passed
        session = (Session) getIntent().getSerializableExtra("session");
        // The homework drives showHomeworkFragment. The session is only handed to the assessment
        // review fragments, and sessionNumber goes to the other fragments and to SUDS history.
        homework = (Homework) getIntent().getSerializableExtra("homework");
        sessionNumber = getIntent().getStringExtra("session_number");

        // Layout
        setContentView(R.layout.act_homework_review_table);

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.homework_review_table_toolbar);

        // Container frame layout
        container = (FrameLayout) findViewById(R.id.homework_review_table_container);

        // The toolbar must be the action bar before the calls here and the setTitle calls in
        // showHomeworkFragment use getSupportActionBar().
        setSupportActionBar(toolbar);

        // Display the back button for the Activity's ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Determine fragment to add to the container frame layout
        showHomeworkFragment();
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
     * Add a fragment to the container frame layout depending on the set homework given
     */
    public void showHomeworkFragment ()
    {
        // Zero means no title has been chosen yet, which the shared 105/102 branch relies on.
        int title = 0;

        // Each fragment case sets the UiHelper heading and the action bar title to the same
        // string, then replaces whatever is in the container.
        switch (homework.getId()) {

            // Practice Breathing
            case 100:
                title = R.string.breathing_review;
                UiHelper.setTitleWithHeading(this, getString(title));
                getSupportActionBar().setTitle(getString(title));

                // Show breathing review fragment
                getSupportFragmentManager().beginTransaction().replace(container.getId(), BreathingReviewFragment.newInstance(homework, sessionNumber)).commitAllowingStateLoss();
                break;
            // Both ids show the reading review. 104 is the id Act_homework_reactions_to_trauma
            // reports when its reading is marked done.
            case 101:
            case 104:
                title = R.string.readings_review;
                UiHelper.setTitleWithHeading(this, getString(title));
                getSupportActionBar().setTitle(getString(title));

                // Show reading review fragment
                getSupportFragmentManager().beginTransaction().replace(container.getId(), ReadingReviewFragment.newInstance(homework, sessionNumber)).commitAllowingStateLoss();
                break;
            // Case 105 has no break, so it falls into case 102 and also shows the session
            // recording review. It differs only in the title it sets first.
            case 105:
                title = R.string.session_recording_imaginal_review;
                // Show session recording fragment

            case 102:
                // For 105, title already holds the imaginal string and is kept. For 102, title is
                // still 0, so session_recording_review is used.
                title = (title == 0) ? R.string.session_recording_review : title;
                UiHelper.setTitleWithHeading(this, getString(title));
                getSupportActionBar().setTitle(getString(title));

                // Show session recording review fragment
                getSupportFragmentManager().beginTransaction().replace(container.getId(), ListenSessionReviewFragment.newInstance(homework, sessionNumber)).commitAllowingStateLoss();
                break;

            case 106:

                // Id 106 places no fragment here. It forwards the session number to
                // Act_suds_history and finishes this activity, so this screen is not left behind
                // it.
                Intent sudsHistoryIntent = new Intent(Act_homework_review_table.this, Act_suds_history.class);
                sudsHistoryIntent.putExtra("session_number", sessionNumber);
                startActivity(sudsHistoryIntent);
                Act_homework_review_table.this.finish();

                break;
            // 110 and 111 both show AssessmentReviewFragment with the whole session. The flag is
            // true here and false for 111. Act_homeworks ties 110 to the "pcl5" preference and 111
            // to "phq9".
            case 110:
                title = R.string.assessment_review;
                UiHelper.setTitleWithHeading(this, getString(title));
                getSupportActionBar().setTitle(getString(title));

                getSupportFragmentManager().beginTransaction().replace(container.getId(), AssessmentReviewFragment.newInstance(session, true)).commitAllowingStateLoss();
                break;
            case 111:
                title = R.string.assessment_review;
                UiHelper.setTitleWithHeading(this, getString(title));
                getSupportActionBar().setTitle(getString(title));

                getSupportFragmentManager().beginTransaction().replace(container.getId(), AssessmentReviewFragment.newInstance(session, false)).commitAllowingStateLoss();
                break;
        }

    }
}
