/*
 * Shows the user's saved anchor descriptions for the 0, 25, 50, 75 and 100 points of the rating
 * scale, read-only. onCreate binds each table row and its text view, sets up the toolbar with an
 * up button, then calls setAnchorTexts. That method fills the texts from stored preferences keyed
 * anchor_0 through anchor_100, then builds each row's accessibility description from the rating
 * label, the number and that text. Pressing home closes the screen.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.PinLockActivity;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class Act_my_suds_anchors extends PinLockActivity
{
    private Toolbar toolbar;
    /**
     * The five rows pair with the five text views below: each text view shows a stored anchor, and
     * its row carries the spoken description of that anchor.
     */
    private TableRow row0;
    private TableRow row25;
    private TableRow row50;
    private TableRow row75;
    private TableRow row100;

    private TextView text0;
    private TextView text25;
    private TextView text50;
    private TextView text75;
    private TextView text100;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_suds_anchors);

        toolbar = findViewById(R.id.my_suds_anchors_toolbar);
        row0 = findViewById(R.id.my_suds_anchors_row_0);
        row25 = findViewById(R.id.my_suds_anchors_row_25);
        row50 = findViewById(R.id.my_suds_anchors_row_50);
        row75 = findViewById(R.id.my_suds_anchors_row_75);
        row100 = findViewById(R.id.my_suds_anchors_row_100);

        text0 = findViewById(R.id.my_suds_anchors_row_0_txt);
        text25 = findViewById(R.id.my_suds_anchors_row_25_txt);
        text50 = findViewById(R.id.my_suds_anchors_row_50_txt);
        text75 = findViewById(R.id.my_suds_anchors_row_75_txt);
        text100 = findViewById(R.id.my_suds_anchors_row_100_txt);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Must come after the findViewById calls, since it writes into the views they bind; within
        // this class it runs only here, so stored anchors are read once, when the screen is
        // created.
        setAnchorTexts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                // The toolbar up arrow closes this screen and returns to whatever started it; any
                // other item goes to the superclass.
                this.finish();
                return true;
            }
            default:{}
        }

        return super.onOptionsItemSelected(item);
    }

    // set anchor texts from preferences
    public void setAnchorTexts()
    {
        // Each scale point has its own preference key, built from the number it labels.
        text0.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_0"));
        text25.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_25"));
        text50.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_50"));
        text75.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_75"));
        text100.setText(SessionUtils.getPreferenceString(getApplicationContext(), "anchor_100"));

        // The description reads the text back from the view, so it must follow the setText calls
        // above; with anchor_0 stored as "relaxed", row0 is described as the rating string
        // followed by " 0 relaxed".
        row0.setContentDescription(getString(R.string.rating) + " 0 " + text0.getText().toString());
        row25.setContentDescription(getString(R.string.rating) + " 25 " + text25.getText().toString());
        row50.setContentDescription(getString(R.string.rating) + " 50 " + text50.getText().toString());
        row75.setContentDescription(getString(R.string.rating) + " 75 " + text75.getText().toString());
        row100.setContentDescription(getString(R.string.rating) + " 100 " + text100.getText().toString());
    }
}
