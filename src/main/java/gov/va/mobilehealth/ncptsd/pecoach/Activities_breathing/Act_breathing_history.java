/*
 * Lists past breathing sessions in a vertical RecyclerView, or shows a no-history message when
 * there are none. onCreate sets up the list, loads the sessions from UserDataHelper, and then
 * populateHistory binds them through BreathingReviewAdapter.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_breathing;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.util.PinLockActivity;
import app.util.UserDataHelper;

import review.BreathingReviewAdapter;

import model.BreathingSession;

public class Act_breathing_history extends PinLockActivity {

    private RecyclerView historyList;
    private Toolbar toolbar;
    private TextView noHistoryText;

    /**
     * Loaded once in onCreate, so the list does not refresh while the screen stays open.
     */
    private ArrayList<BreathingSession> sessions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_breathing_history);
        toolbar = (Toolbar) findViewById(R.id.breathing_history_toolbar);
        historyList = findViewById(R.id.breathing_history_rview);
        noHistoryText = findViewById(R.id.breathing_history_txt_no_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Changes to the items do not resize the RecyclerView itself, so it can skip measuring
        // itself again.
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(layoutManager);

        UserDataHelper userDataHelper = new UserDataHelper(getApplicationContext());
        // Must be filled before populateHistory, which reads it straight away.
        sessions = userDataHelper.getTimesOn(100);
        populateHistory();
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

    public void populateHistory() {
        // An empty list still gets an adapter; the message is only made visible here and is never
        // hidden again in this code.
        if (sessions.isEmpty()) {
            noHistoryText.setVisibility(View.VISIBLE);
        }
        BreathingReviewAdapter breathingReviewAdapter = new BreathingReviewAdapter(this,
                sessions);
        historyList.setAdapter(breathingReviewAdapter);
    }
}
