package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;
import app.util.PinLockActivity;
import app.util.UserDataHelper;
import app.adapter.SudsCompareAdapter;
import model.SudsTask;

import java.util.ArrayList;

/**
 * Read-only screen listing the stored hierarchy in a vertical list, returning when Done is
 * pressed.
 */
public class Act_compare_suds extends PinLockActivity {

	// Variables.
	private Button doneBtn;
	private RecyclerView sudsList;
	private Toolbar toolbar;

	/**
	 * Go to previous activity.
	 * @param v - The clicked button.
	 */
	private void onDoneClicked(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Let parent create.
		super.onCreate(savedInstanceState);

		// Set the content view.
		setContentView(R.layout.act_compare_suds);

		// Set up the toolbar
		toolbar = (Toolbar) findViewById(R.id.compare_suds_toolbar);

		// Get references to the button and recycler views.
		doneBtn = (Button) findViewById(R.id.compare_suds_btn_done);
		sudsList = (RecyclerView) findViewById(R.id.compare_suds_rview);

		// Hook up click listeners.
		doneBtn.setOnClickListener(v -> onDoneClicked(v));

		// Set up the layout manager for the recycler view.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Fixed size is set once here; the list is filled a single time in onCreate and never
		// reloaded.
		sudsList.setHasFixedSize(true);
		sudsList.setLayoutManager(layoutManager);

		// Load the list of tasks into the recycler view.
		loadSudsList();

		// Set up the toolbar.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	/**
	 * Runs on every pause, so task 11 is reported even when the user only leaves the screen
	 * briefly.
	 */
	@Override
	protected void onPause() {
		// Mark the task as done.
		SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 11);

		super.onPause();
	}

	public void loadSudsList() {
		UserDataHelper store = new UserDataHelper(getApplicationContext());
		// Loads the hierarchy with the flag true; the editor loads it with false.
		ArrayList<SudsTask> hierarchy = store.getHierarchy(true);
		final SudsCompareAdapter adapter = new SudsCompareAdapter(this, hierarchy);
		sudsList.setAdapter(adapter);
	}
}
