/*
 * Hosts the readings screen. onCreate sets the layout and installs the toolbar as the action bar
 * with a back arrow and a title. It then replaces the container content with a ReadingsFragment
 * built by newInstance(true), tagged with the readings string. Tapping the back arrow finishes the
 * activity, and any other menu item goes to the superclass.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_homework;

import app.fragments.ReadingsFragment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.PinLockActivity;

/**
 * Showing fragments pertaining to Homework: Read
 */
public class Act_homework_readings extends PinLockActivity {

    // Toolbar
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(R.layout.act_homework_readings);

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.homework_readings_toolbar);
        // This has to run before the getSupportActionBar() calls below, which configure this
        // toolbar.
        setSupportActionBar(toolbar);

        // Display the back button for the Activity's ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Show readings fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.homework_readings_container, ReadingsFragment.newInstance(true), getString(R.string.readings)).commitAllowingStateLoss();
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
