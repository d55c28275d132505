/*
 * Shows the page given by the "url" extra in an embedded WebView, with the "title" extra on the
 * toolbar. A menu item opens the same URL in an external app. The page is loaded only on a fresh
 * start; after recreation the WebView state saved in onSaveInstanceState is restored instead. The
 * WebView's pause, resume and stop follow the activity's lifecycle.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.adapter.ProgressWebViewClient;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.lang.reflect.InvocationTargetException;

import app.util.PinLockActivity;
import app.util.UiHelper;

public class Act_webview extends PinLockActivity {

	private Toolbar toolbar;
	private WebView webView;
	private CircularProgressBar progressBar;
	/**
	 * Kept after onCreate so the browser menu action can reopen the same address.
	 */
	private String url;

	@Override
	public void onCreate(Bundle state) {
		if (getIntent().getExtras() == null) {
			finish();
		}
		url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		super.onCreate(state);
		setContentView(R.layout.act_webview);

		toolbar = findViewById(R.id.webview_toolbar);
		webView = findViewById(R.id.webview_webview);
		progressBar = findViewById(R.id.webview_pb);

		// JavaScript and DOM storage are turned on, and pinch zoom works without on-screen zoom
		// buttons.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Wired to the progress bar so it can follow page loading.
		webView.setWebViewClient(new ProgressWebViewClient(webView, progressBar));

		// A saved state means recreation, so reloading the URL would lose the history and page
		// kept by restoreState.
		if (state == null) {
			webView.loadUrl(url);
		} else {
			webView.restoreState(state);
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(title);
		UiHelper.setTitleWithHeading(this, title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_act_webview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_show_browser) {
			try {
				// If no app can view the URL, a toast is shown, and the item still counts as
				// handled.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, R.string.no_app_to_handle_content, Toast.LENGTH_LONG).show();
			}
			return true;
		}
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// The WebView is paused before the activity and resumed after it, in the reverse order of
		// the two calls.
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back by restoreState in onCreate.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// WebView.onStop is not public API, so it is called only if present
		try {
			// Each lookup or call failure is swallowed so super.onStop always runs.
			Class.forName("android.webkit.WebView").getMethod("onStop", (Class[]) null).invoke(webView, (Object[]) null);
		} catch (ClassNotFoundException cnfe) {
		} catch (NoSuchMethodException nsme) {
		} catch (InvocationTargetException ite) {
		} catch (IllegalAccessException iae) {
		}
		super.onStop();
	}
}
