package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.adapter.HomeworkListAdapter;
import app.util.PinLockActivity;
import app.util.AppUtils;
import app.util.UserDataHelper;

import model.Homework;
import model.Session;

/**
 * Host Activity for the list of Homeworks
 */
public class Act_homeworks extends PinLockActivity {

    // Toolbar
    private Toolbar toolbar;

    // List of homeworks
    private RecyclerView recyclerView;

    // Session id
    private int sessionId;

    private Session session;
    private UserDataHelper repository;

    /**
     * Reads "session_id", or -1 if it is absent. The session itself is loaded in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there is no extra, then close this activity
        if (getIntent().getExtras() ==null){
            finish();
        }

        // Get the passed data
        sessionId = getIntent().getIntExtra("session_id", -1);

        // Layout
        setContentView(R.layout.act_homeworks);

        // Set toolbar
        toolbar = (Toolbar) findViewById(R.id.homeworks_toolbar);

        // Set recycler view for homeworks layout
        recyclerView = (RecyclerView) findViewById(R.id.homeworks_rview);

        // Create a vertical linear layout manager for the recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Set the Layout Manager of the recycler view
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);

        // Display the back button for the Activity's ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        repository = new UserDataHelper(getApplicationContext());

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
     * The session is reloaded on every resume, so homeworks removed from the list are restored
     * before filtering again.
     */
    @Override
    protected void onResume() {
        // Get the session from the database
        this.session = repository.getSession(sessionId);

        // Remove some PCL and PHQ if not applicable
        removeDisabledAssessments();

        // Display the list of homeworks
        setupAdapter();

        super.onResume();
    }

    /**
     * Removes the homeworks that were disabled (PCL or PHQ)
     */
    public void removeDisabledAssessments ()
    {
        Homework homework = null;

        for(int x = 0; x < session.getHomeworks().size(); x++) {
            homework = session.getHomeworks().get(x);
            if (homework.getId() == 110 && !AppUtils.getPreferenceBoolean(getApplicationContext(), "pcl5", true))
            {
                session.getHomeworks().remove(x);
                // Steps the index back after a removal so the item that shifted into slot x is not
                // skipped.
                x--;
            }

            // Uses the homework read before any removal at this index, so it is checked against
            // the type as read, not the next item.
            if (homework.getId() == 111 && !AppUtils.getPreferenceBoolean(getApplicationContext(), "phq9", false))
            {
                session.getHomeworks().remove(x);
                x--;
            }
        }
    }

    /**
     * Displays the list of homeworks
     */
    public void setupAdapter ()
    {
        // Will hold the boolean, checks if app is still in session
        boolean isInSession = false;
        // Will hold the boolean, checks if assessment is due now
        boolean assessmentDue = false;

        // Check current session
        if (SessionUtils.getCurrentSession(getApplication()) != null) {
            isInSession = true;
        }



        // Final session: always in session with the assessment due; otherwise hide assessments on the 2a session and odd-numbered sessions
        if (session.isFinal()) {
            isInSession = true;
            assessmentDue = true;
        }
        else {
            if (isInSession) {
                // Check that the session has not expired
                isInSession = SessionUtils.isNotExpired(session);
            }

            // Check if assessment is due now
            assessmentDue = SessionUtils.isAssessmentDue(getApplicationContext(), session);

            Homework homework = null;

            for(int x = 0; x < session.getHomeworks().size(); x++) {
                homework = session.getHomeworks().get(x);
                // With "assessment_odd_number" on (default on), assessments are hidden for session
                // "2a" and for any session whose number is odd once its part letter is dropped. For
                // example, "3" and "11" are hidden and "4" and "12" are kept.
                if ((homework.getId() == 110 || homework.getId() == 111) && !session.isFinal() && AppUtils.getPreferences(getApplicationContext()).getBoolean("assessment_odd_number", true) &&  (session.getNumber().equals("2a") || (Integer.parseInt(session.getNumber().replace("a", "").replace("b", "")) % 2) != 0)) {
                    session.getHomeworks().remove(x);
                    x--;
                }
            }
        }

        if(session.isFinal())
        {
            getSupportActionBar().setTitle(getString(R.string.final_session) + " " + getString(R.string.homework));
        }
        else {
            getSupportActionBar().setTitle(getString(R.string.homework) + " " + session.getNumber());
        }

        // Adapter
        HomeworkListAdapter adapter = new HomeworkListAdapter(Act_homeworks.this, getApplication(), session.getHomeworks(), session.getNumber(), isInSession, assessmentDue);
        recyclerView.setAdapter(adapter);
    }
}
