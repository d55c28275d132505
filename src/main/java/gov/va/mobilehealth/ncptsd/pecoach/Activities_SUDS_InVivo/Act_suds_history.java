/*
 * Lists past SUDS ratings grouped by session: for one session when the starting intent carries
 * session_number, otherwise for all. onCreate binds the views, sets up a vertical RecyclerView,
 * creates the data helper and then calls loadHistory. That method fetches the records, groups them
 * into SudsEntry objects by session number in first-seen order, sorts each group by timestamp and
 * hands the groups to a SudsRateAdapter. When no records come back, an empty-state text is shown.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PinLockActivity;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;
import java.util.Collections;

import review.SudsRateAdapter;

import model.SudsEntry;
import model.SudsRecord;

public class Act_suds_history extends PinLockActivity
{
    private Toolbar toolbar;
    private TextView emptyText;
    private RecyclerView historyList;

    // get data
    private UserDataHelper repository;

    /**
     * Stays null when the intent has no extras or no session_number, in which case loadHistory
     * loads every rating.
     */
    private String sessionNumber;

    //array of arrays with session group objects and suds history
    private ArrayList<SudsEntry> sessionGroups;

    /**
     * Orders records by ascending timestamp; Long.compare avoids the overflow that subtracting two
     * long values could cause.
     */
    private static int compareByTime(SudsRecord o1, SudsRecord o2) {
        return Long.compare(o1.getTimestamp(), o2.getTimestamp());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_suds_history);

        toolbar = findViewById(R.id.in_vivo_history_toolbar);
        historyList = findViewById(R.id.in_vivo_history_rview);
        emptyText = findViewById(R.id.in_vivo_history_txt_no_history);

        if(getIntent().getExtras() != null)
        {
            sessionNumber = getIntent().getStringExtra("session_number");
        }

        // rview setup
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Apply the layout manager to the RecyclerView
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(mLayoutManager);

        repository = new UserDataHelper(getApplicationContext());

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Runs last because loadHistory needs both repository and sessionNumber set.
        loadHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                this.finish();
                return true;
            }
            default:{}
        }

        return super.onOptionsItemSelected(item);
    }

    // show info if there's any
    public void loadHistory()
    {
        ArrayList<SudsRecord> sudsHistory;
        if (sessionNumber != null) {
            sudsHistory = repository.getRatingsForSession(sessionNumber);
        } else {
            sudsHistory = repository.getAllRatings();
        }

        boolean exists;

        // group by session number/label
        sessionGroups = new ArrayList<>();

        // Each record is checked against every existing group; records from sessions 2, 1, 2 give
        // two groups, session 2 holding two records and session 1 holding one, in that order.
        for(int i = 0; i < sudsHistory.size(); i++)
        {
            exists = false;
            SudsRecord current = sudsHistory.get(i);

            for(int j = 0; j < sessionGroups.size(); j++)
            {
                // Records are grouped by matching session number, using equals. A record goes into
                // every group whose number matches, so each number should have only one group.
                if(sessionGroups.get(j).getSessionNumber().equals(current.getSessionNumber()))
                {
                    sessionGroups.get(j).getRecords().add(current);
                    exists = true;
                }
            }

            if(!exists)
            {
                // No group matched, so a new one starts with this record.
                ArrayList<SudsRecord> newSet = new ArrayList<>();
                newSet.add(current);
                // A group is labelled with its session.
                sessionGroups.add(new SudsEntry(current.getSessionNumber(), getString(R.string.session) + " " + current.getSessionNumber(), newSet));
            }
        }

        // sort each group by timestamp
        for(int i = 0; i < sessionGroups.size(); i++)
        {
            // Sorting after grouping means the order the helper returns records in does not matter
            // within a group.
            Collections.sort(sessionGroups.get(i).getRecords(), (s1, s2) -> compareByTime(s1, s2));
        }

        // The empty text is only ever made visible here, never hidden, and the adapter is still
        // set for an empty list.
        if(sessionGroups.isEmpty())
        {
            emptyText.setVisibility(View.VISIBLE);
        }

        // The adapter gets the groups in first-seen session order, which is the order the list
        // shows them in.
        SudsRateAdapter adapter = new SudsRateAdapter(this, sessionGroups);
        historyList.setAdapter(adapter);
    }
}
