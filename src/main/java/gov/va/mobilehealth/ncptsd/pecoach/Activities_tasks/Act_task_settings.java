/*
 * Hosts SettingsFragment under a toolbar whose up button closes the screen, and reports task 0 as
 * done each time the screen pauses.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import app.fragments.SettingsFragment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.util.PinLockActivity;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class Act_task_settings extends PinLockActivity {
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Runs on every onCreate, so after recreation a new SettingsFragment replaces the one the
        // fragment manager restored. commitAllowingStateLoss lets the commit proceed even if state
        // was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment(), getString(R.string.settings)).commitAllowingStateLoss();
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
        SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 0);
        super.onPause();
    }
}
