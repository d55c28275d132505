/*
 * Shown before PHQ-9 results, this screen lets the user open a reach-out screen or continue to the
 * feedback. The extras it received are kept and passed unchanged to Act_assessments_results, which
 * needs them to display anything.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_reach_out_now;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.PinLockActivity;

public class Act_phq_9_crisis extends PinLockActivity implements OnClickListener {

    private Button continueButton;
    private Button reachOutButton;
    private Toolbar toolbar;

    /**
     * Kept so the results screen receives the same score, answers, session and type this screen
     * was started with.
     */
    private Bundle intentExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phq_9_crisis);
        intentExtras = getIntent().getExtras();
        toolbar = findViewById(R.id.crisis_phq_9_toolbar);
        reachOutButton = findViewById(R.id.crisis_phq_9_btn_reach_out_now);
        continueButton = findViewById(R.id.crisis_phq_9_btn_continue_feedback);
        reachOutButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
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
        if (v.getId() == reachOutButton.getId()) {
            // This screen is not finished here, so going back from the reach-out screen returns to
            // it.
            Intent intent = new Intent(this, Act_reach_out_now.class);
            startActivity(intent);
        }
        if (v.getId() == continueButton.getId()) {
            Intent intent = new Intent(getApplicationContext(),
                    Act_assessments_results.class);
            // Act_assessments_results closes itself when it has no extras, so forwarding them is
            // required; finish then drops this screen from the back stack.
            intent.putExtras(intentExtras);
            startActivity(intent);
            finish();
        }

    }

}
