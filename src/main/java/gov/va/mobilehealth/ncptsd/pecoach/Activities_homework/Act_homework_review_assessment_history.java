package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.fragments.AssessmentHistoryFragment;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.PinLockActivity;

/**
 * Showing the assessment history
 */
public class Act_homework_review_assessment_history extends PinLockActivity {

    // Toolbar
    private Toolbar toolbar;

    // Session number
    private String sessionNumber;

    /**
     * Falls back to the current session's number when no "session_number" extra is passed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(R.layout.act_review_assessment_history);

        // Get passed data session
        if (getIntent().getExtras() == null || (sessionNumber = getIntent().getStringExtra("session_number")) == null) {
            sessionNumber = SessionUtils.getCurrentSession(getApplication()).getNumber();
        }

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.review_assessment_history_toolbar);
        setSupportActionBar(toolbar);

        // Display the back button for the Activity's ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Show the assessment history fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.review_assessment_history_container, new AssessmentHistoryFragment(), getString(R.string.assessment_history)).commitAllowingStateLoss();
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
     * Homework 112 is marked done every time the screen pauses, so leaving the screen, even
     * briefly, marks it again.
     */
    @Override
    protected void onPause() {
        // The call comes before super.onPause while the activity is still in the foreground.
        SessionUtils.notifyHomeworkDone(getApplicationContext(), getApplication(), 112, sessionNumber);
        super.onPause();
    }
}
