/*
 * Entry screen that holds the system splash and then forwards to the license agreement on first
 * use or to home otherwise. A launch that only brings an existing task to the front finishes at
 * once. It dismisses the notification named in the intent and resets the recording flags on App
 * before navigating from onResume.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.UiHelper;

public class Act_splash extends AppCompatActivity {

	/**
	 * -1 means no notification is to be dismissed; any other value is cancelled in onCreate.
	 */
	private int notificationId = -1;

	/**
	 * Always true, so the splash stays up until this activity finishes in navigate.
	 */
	private static boolean keepSplashOnScreen() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> keepSplashOnScreen());
		super.onCreate(savedInstanceState);
		// the task is already running and was only brought to the front
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// The notification ID is read only when the intent has extras; otherwise it keeps the -1
		// default.
		if (getIntent().getExtras() != null) {
			notificationId = getIntent().getIntExtra("notification_id", -1);
		}
		setContentView(R.layout.act_splash);
		UiHelper.setTitleWithHeading(this, getString(R.string.p_e_coach));
		if (notificationId != -1) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
		}
		((App) getApplication()).setRecordingEnabled(false);
		((App) getApplication()).setCapturing(false);
		((App) getApplication()).setTimeLimitReached(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		proceedToNext();
	}

	/**
	 * Only what == 0 is handled, and proceedToNext sends only that value. Extras such as
	 * notification_id are forwarded to home but not to the license agreement. finish removes the
	 * splash from the back stack.
	 */
	public void navigate(final Message msg) {
		if (msg.what == 0) {
			Intent intent;
			if (AppUtils.isFirstTime(getApplicationContext())) {
				intent = new Intent(getApplicationContext(), Act_license_agreement.class);
			} else {
				intent = new Intent(getApplicationContext(), Act_home.class);
				if (getIntent().getExtras() != null) {
					intent.putExtras(getIntent().getExtras());
				}
			}
			startActivity(intent);
			finish();
		}
	}

	public void proceedToNext() {
		Message message = new Message();
		message.what = 0;
		navigate(message);
	}
}
