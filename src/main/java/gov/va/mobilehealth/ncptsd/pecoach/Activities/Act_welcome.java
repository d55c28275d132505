/*
 * Shows the welcome text read from an asset file, a square logo and a continue button that opens
 * the home screen. Continuing also finishes the license agreement screen when its static reference
 * is set, so neither screen stays behind home.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.ContentViewFactory;
import app.util.PinLockActivity;

public class Act_welcome extends PinLockActivity {

	private Toolbar toolbar;
	private ImageView imgLogo;
	private LinearLayout layoutContent;
	private Button btnContinue;

	/**
	 * Finishes itself after starting home, so back from home does not return here.
	 */
	private void openHome(View v) {
		startActivity(new Intent(this, Act_home.class));
		if (Act_license_agreement.activity != null) Act_license_agreement.activity.finish();
		finish();
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.act_welcome);

		toolbar = findViewById(R.id.welcome_toolbar);
		layoutContent = findViewById(R.id.welcome_layout_content);
		btnContinue = findViewById(R.id.welcome_btn_continue);
		imgLogo = findViewById(R.id.welcome_img_logo);

		String welcome = AppUtils.readAssetText(Act_welcome.this, AppConstants.welcomeFileName);
		// The asset text is turned into views inside layoutContent, using the given text size,
		// padding and white color.
		ContentViewFactory.addContentViews(Act_welcome.this, getLayoutInflater(), layoutContent, welcome, R.dimen.txt_xnormal, R.dimen.padding_medium, android.R.color.white);

		// Square logo a third of the real screen width; for example, 1080 px wide gives 360 × 360.
		int logoSize = AppUtils.getRealScreenWidth(this) / 3;
		imgLogo.getLayoutParams().width = logoSize;
		imgLogo.getLayoutParams().height = logoSize;

		btnContinue.setOnClickListener(v -> openHome(v));

		setSupportActionBar(toolbar);
		// No up button here; leaving this screen goes through Continue.
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}
}
