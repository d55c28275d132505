/*
 * Shows the situation of one SUDS task and lets the user either start the in-vivo exercise or rate
 * one already done. The task and session number arrive as intent extras in onCreate and are stored
 * in fields. onClick forwards both, under the same keys, to whichever activity the chosen button
 * opens, then closes this screen.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.util.PinLockActivity;

import model.SudsTask;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class Act_in_vivo_status extends PinLockActivity implements View.OnClickListener {

    /**
     * Create activity, goes back to caller if no data specified.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            // No data was set, just return to caller
            finish();
        }

        sessionNumber = getIntent().getStringExtra("session_number");
        sudsTask = (SudsTask)getIntent().getSerializableExtra("suds_task");

        setContentView(R.layout.act_in_vivo_status);

        toolbar = (Toolbar)findViewById(R.id.in_vivo_status_toolbar);
        nameText = (TextView)findViewById(R.id.in_vivo_status_txt_name);
        startExerciseButton = (Button)findViewById(R.id.in_vivo_status_btn_start_exercise);
        rateButton = (Button)findViewById(R.id.in_vivo_status_btn_rate_completed);

        startExerciseButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

        // The value from SessionUtils.getSessionPhase is used as a color resource id, so the
        // situation name is tinted by the session's phase.
        nameText.setTextColor(ContextCompat.getColor(this.getApplicationContext(),
                SessionUtils.getSessionPhase(this.getApplicationContext(),sessionNumber)));
        nameText.setText(sudsTask.getSituation());

        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Triggered when user taps the back button presented by title bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up button closes the screen at once, with no confirmation, since nothing is
                // entered here.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Whichever activity is chosen replaces this one: finish() after startActivity keeps this
     * screen off the back stack, so going back from the next screen skips it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == startExerciseButton.getId()) {
            Intent intent = new Intent(getApplicationContext(), Act_in_vivo_exercise.class);
            intent.putExtra("session_number", sessionNumber);
            // Act_in_vivo_rate reads these two keys in its onCreate and closes itself if no extras
            // arrive, so the key names must match on both sides.
            intent.putExtra("suds_task", sudsTask);
            startActivity(intent);
            finish();
        }

        if (v.getId() == rateButton.getId()) {
            Intent intent = new Intent(getApplicationContext(), Act_in_vivo_rate.class);
            intent.putExtra("session_number", sessionNumber);
            intent.putExtra("suds_task", sudsTask);
            startActivity(intent);
            finish();
        }
    }

    private Toolbar toolbar;
    private TextView nameText;
    private Button startExerciseButton, rateButton;
    /**
     * Both values come from the launching intent and are passed on without change.
     */
    private SudsTask sudsTask;
    private String sessionNumber;
}
