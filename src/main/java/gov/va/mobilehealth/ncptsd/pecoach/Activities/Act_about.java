/*
 * Shows either the about text or the privacy policy on one screen, chosen by a boolean "about"
 * intent extra. onCreate sets the toolbar as the action bar and places the matching fragment in
 * the container. It also sets both the action bar title and the heading title through UiHelper.
 * The toolbar's up arrow closes the screen.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import app.fragments.PrivacyPolicyFragment;
import app.fragments.AboutContentFragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.UiHelper;

public class Act_about extends AppCompatActivity {

    private Toolbar                     toolbar;
    private FrameLayout                 container;
    private boolean aboutMode              = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() == null)
            finish();
        // A missing "about" extra falls back to true, so only an explicit false shows the privacy
        // policy.
        aboutMode = getIntent().getBooleanExtra("about", true);
        setContentView(R.layout.act_about);

        toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        container = (FrameLayout) findViewById(R.id.about_container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // replace removes any fragment already in the container, so a recreated activity still
        // holds one fragment, not two.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (aboutMode) {
            transaction.replace(container.getId(), new AboutContentFragment());
            getSupportActionBar().setTitle(R.string.pe_coach_app);
            UiHelper.setTitleWithHeading(this, getString(R.string.p_e_coach_app));
        }
        else {
            transaction.replace(container.getId(), new PrivacyPolicyFragment());
            getSupportActionBar().setTitle(R.string.privacy_policy);
            UiHelper.setTitleWithHeading(this, getString(R.string.privacy_policy));
        }

        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow simply closes this screen instead of navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
