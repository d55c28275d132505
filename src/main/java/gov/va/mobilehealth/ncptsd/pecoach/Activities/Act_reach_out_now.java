/*
 * Shows a screen of four buttons that open the phone dialer or a messaging app with a number
 * already filled in. One of the buttons is for a provider whose contact details are read from
 * internal storage. onCreate binds the views and routes all four buttons to onClick. It also
 * checks whether the provider file exists, and either loads that contact or hides the provider
 * section.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.PinLockActivity;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import model.ProviderInfo;

/**
 * Activity provided to show more details on how a user can contact emergency help or professionals.
 */
public class Act_reach_out_now extends PinLockActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button emergencyButton;
    private Button callVclButton;
    private Button textVclButton;
    private Button providerButton;

    private RelativeLayout providerLayout;

    /**
     * Set in onCreate only when the provider folder exists; otherwise it stays null and the
     * provider section is hidden.
     */
    private ProviderInfo providerContact;

    @Override
    public void onClick(View view) {

        if(view.getId() == emergencyButton.getId()){
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still
            // places the call and no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel","911", null));
            startActivity(intent);
        }
        if(view.getId() == callVclButton.getId()){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel","988", null));
            startActivity(intent);
        }

        if (view.getId() == textVclButton.getId()) {
            try {
                // If no installed app handles the sms: URI, startActivity throws
                // ActivityNotFoundException, which is shown as a message dialog instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:988"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
             AppUtils.showMessageDialog(this, getString(R.string.no_app_to_handle_content));
            }


        }

        if(view.getId() == providerButton.getId()){
            // The number comes from the ProviderInfo read in onCreate.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerContact.getPhone(), null));
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_reach_out_now);

        toolbar = (Toolbar) findViewById(R.id.reach_out_toolbar);

        emergencyButton = (Button) findViewById(R.id.reach_out_btn_911);
        callVclButton = (Button) findViewById(R.id.reach_out_btn_call_vcl);
        textVclButton = (Button) findViewById(R.id.reach_out_btn_text_vcl);
        providerButton = (Button) findViewById(R.id.reach_out_btn_provider);

        providerLayout = (RelativeLayout) findViewById(R.id.reach_out_layout_provider);

        emergencyButton.setOnClickListener(this);
        callVclButton.setOnClickListener(this);
        textVclButton.setOnClickListener(this);
        providerButton.setOnClickListener(this);

        if (AppUtils.hasInternalFile(this, AppConstants.providerFolderName))
            providerContact = SessionUtils.loadProviderInfo(this);
        else
            providerLayout.setVisibility(View.GONE);

        // The toolbar must be installed before getSupportActionBar is used below, or there is no
        // action bar to configure.
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate closes this screen; returning true marks the event
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
