/*
 * Hosts AssessmentHistoryFragment under a toolbar whose up button closes the screen, and reports
 * task 10 as done each time the screen pauses.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.fragments.AssessmentHistoryFragment;
import app.util.PinLockActivity;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class Act_task_review_assessment_history extends PinLockActivity {
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_review_assessment_history);
        toolbar = (Toolbar) findViewById(R.id.review_assessment_history_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Runs on every onCreate, recreation included, so a new fragment replaces whatever the
        // container held. It is tagged with the assessment history title, and
        // commitAllowingStateLoss lets the commit go ahead even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.review_assessment_history_container, new AssessmentHistoryFragment(), getString(R.string.assessment_history)).commitAllowingStateLoss();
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
        SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 10);
        super.onPause();
    }
}
