package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import app.fragments.ReadingsFragment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.concurrent.TimeUnit;

import app.util.PinLockActivity;

/**
 * Showing fragments pertaining to Homework: Reactions to Trauma
 */
public class Act_homework_reactions_to_trauma extends PinLockActivity {

    // Toolbar
    private Toolbar toolbar;

    // Session Number
    private String sessionNumber;

    // Start time of viewing the readings
    private long startTime;

    /**
     * Without a "session_number" extra, the current session's number is used instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(R.layout.act_homework_reactions_to_trauma);

        // Get data
        if (getIntent().getExtras() == null || (sessionNumber = getIntent().getStringExtra("session_number")) == null) {
            // Get the session number from the device
            sessionNumber = SessionUtils.getCurrentSession(getApplication()).getNumber();
        }

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.homework_reactions_to_trauma_toolbar);
        setSupportActionBar(toolbar);

        // Display the back button for the Activity's ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        //Start timer for reading this material, used to mark the homework done
        startTime = System.currentTimeMillis();

        // Show readings fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.homework_reactions_to_trauma_container, ReadingsFragment.newInstance(true), getString(R.string.common_reactions_trauma)).commitAllowingStateLoss();
    }

    /**
     * The homework is marked done only if the screen stayed open for at least 30 seconds since
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        //Check how long user was viewing reading, if at least 30 seconds, mark the homework done
        long duration = System.currentTimeMillis() - startTime;
        // The time is truncated to whole seconds. For example, 29,999 ms becomes 29, which is
        // under the limit, so the homework is not marked done.
        int durationInSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration);
        if (durationInSeconds >= 30) {
            // 104 is passed as the homework id for this reading, tied to the session number
            // found in onCreate.
            SessionUtils.notifyHomeworkDone(getApplicationContext(), getApplication(), 104, sessionNumber);
        }

        // The check runs before super.onDestroy so that the application context is still in use.
        super.onDestroy();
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
}
