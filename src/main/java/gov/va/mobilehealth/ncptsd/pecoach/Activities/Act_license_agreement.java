package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;

/**
 * @class Act_license_agreement
 * @desc Shows the license agreement.
 */
public class Act_license_agreement extends PinLockActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout textsLayout;
    private Button acceptButton;

    public static Activity activity;

    /**
     * @param view
     * @return void
     * @method onClick
     * @desc Called when in a view, it is clicked.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == acceptButton.getId()) {

            //set action of pressing on accept button. Marked as not anymore first time.
            AppUtils.setNotFirstTime(this);

            Intent welcomeIntent = new Intent(this, Act_welcome.class);
            startActivity(welcomeIntent);
        }
    }

    /**
     * @param savedInstanceState
     * @return void
     * @method onCreate
     * @desc Called when the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_license_agreement);

        toolbar = findViewById(R.id.license_toolbar);
        textsLayout = findViewById(R.id.license_layout_texts);
        acceptButton = findViewById(R.id.license_btn_accept);

        acceptButton.setOnClickListener(this);

        // The license text is read from a bundled asset, and each HTML entry is added to the
        // layout as white text.
        String licenseString = AppUtils.readAssetText(this, AppConstants.licenseFileName);
        UiHelper.populateHtmlList(getApplicationContext(), textsLayout, licenseString, R.dimen.txt_xnormal, R.dimen.padding_medium, android.R.color.white);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A static reference to this screen is kept so other screens can reach it. It is cleared
        // when this screen is destroyed.
        activity = Act_license_agreement.this;
    }

    @Override
    protected void onDestroy() {
        if (activity == this) activity = null;
        super.onDestroy();
    }

}
