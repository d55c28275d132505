/*
 * Displays one page of HTML content under a toolbar title and, when opened from homework, logs how
 * long the page was viewed. onCreate takes the HTML from the "content" extra or, failing that,
 * reads the asset named by the "file" extra; if neither yields text, the screen closes. onResume
 * stamps a start time that onPause turns into seconds viewed. onPause always records that time,
 * and also marks the session's homework done for a view of at least one second. The session number
 * comes from the "session_number" extra or else from the current session.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import app.util.ContentViewFactory;
import app.util.PinLockActivity;
import app.util.UiHelper;
import model.Session;

public class Act_content extends PinLockActivity {
    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private String pageTitle;
    private String fileName;
    /**
     * Holds the page HTML, either passed in directly or loaded from the asset; still null after
     * both means there is nothing to show.
     */
    private String htmlContent;
    /**
     * Only when true does onPause record viewing time or completion.
     */
    private boolean fromHomework;
    /**
     * Stays null when neither the extra nor a current session supplies a number, which also turns
     * off the logging in onPause.
     */
    private String sessionNumber;
    private boolean isPeTherapy;
    private long startTimeMillis;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null)
            finish();

        pageTitle   = getIntent().getStringExtra("title");
        fileName    = getIntent().getStringExtra("file");
        htmlContent = getIntent().getStringExtra("content");
        fromHomework = getIntent().getBooleanExtra("fromHomework", false);
        sessionNumber = getIntent().getStringExtra("session_number");
        if (sessionNumber == null) {
            Session s = SessionUtils.getCurrentSession(getApplication());
            sessionNumber = s != null ? s.getNumber() : null;
        }
        isPeTherapy = getIntent().getBooleanExtra("peTherapy", false);

        setContentView(R.layout.act_content);

        toolbar       = (Toolbar) findViewById(R.id.content_toolbar);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(pageTitle);
        UiHelper.setTitleWithHeading(this, pageTitle);

        // An inline "content" extra takes priority, so the asset file is read only when that extra
        // is absent.
        if (htmlContent == null) {
            try {
                htmlContent = AppUtils.readAssetFully(getApplicationContext(), fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Builds the views for the HTML inside contentLayout, passing the dimension and color
        // resources that style them.
        if (htmlContent != null)
            ContentViewFactory.addContentViews(this, getLayoutInflater(), contentLayout, htmlContent
                                               , R.dimen.txt_xnormal, R.dimen.padding_mlarge, android.R.color.white);
        else
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the viewing period measured in onPause; set on each resume so that a pause
        // logs only the time since the screen was last shown.
        startTimeMillis = System.currentTimeMillis();
    }

    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Both a homework origin and a known session number are required, so an ordinary content
        // view records nothing.
        if (fromHomework && sessionNumber != null) {
            long elapsedTimeMillis = (System.currentTimeMillis() - startTimeMillis);
            // Truncates to whole seconds, e.g. 1999 ms gives 1, so a view under one second
            // does not mark the homework done.
            int elapsedTimeSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(elapsedTimeMillis);
            if (elapsedTimeSeconds >= 1) {
                // Both calls use 101 for PE therapy content, otherwise 104.
                int doneTaskKey = isPeTherapy ? 101 : 104;
                SessionUtils.notifyHomeworkDone(getApplicationContext(), getApplication(), doneTaskKey, sessionNumber);
            }
            int taskKey = isPeTherapy ? 101 : 104;
            // Runs even when elapsed seconds is 0, unlike the completion above.
            SessionUtils.recordHomeworkTime(getApplicationContext(), getApplication(), taskKey, elapsedTimeSeconds, sessionNumber);
        }
        super.onPause();
    }
}
