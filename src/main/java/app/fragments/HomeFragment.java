/*
 * Shows the home screen: a vertical list of the stored sessions and a row for the provider's
 * contact details. onCreate reads the two start flags from the arguments, and onCreateView binds
 * the views and the layout manager. onStart registers a broadcast receiver for two actions,
 * reloads the sessions, fills the provider row and prompts about an overdue session; onStop
 * unregisters that receiver. reloadSessions rebuilds the adapter on each call and scrolls to the
 * current session, and startWithAssessment is passed to the session-state refresh only once before
 * it is cleared. Clicks open the provider screen, dial the provider, or jump to and focus the
 * current session.
 */
package app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SessionAdapter;
import model.ProviderInfo;
import model.Session;
import app.util.AppUtils;
import app.util.UiHelper;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_set_provider;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Both flags are filled from the arguments in onCreate; startWithAssessment is cleared by the
	 * first reloadSessions call, so only that first refresh sees it as true.
	 */
	private boolean startWithAssessment, firstTime;
	/**
	 * A new receiver is created in each onStart and unregistered in onStop, so each started period
	 * has its own registration.
	 */
	private BroadcastReceiver receiver;
	private ArrayList<Session> sessions;
	private ProviderInfo provider;
	private RecyclerView sessionsView;
	private Button goSessionButton;
	private LinearLayout providerLayout;
	private TextView providerText;
	private ImageView providerCallImage;
	private LinearLayoutManager layoutManager;
	private SessionAdapter sessionsAdapter;

	/**
	 * Both flags default to false, so a fragment made without newInstance arguments starts with
	 * neither.
	 */
	public HomeFragment() {
		this.startWithAssessment = false;
		this.firstTime = false;
	}

	/**
	 * Creates a new instance with the given start flags stored as arguments.
	 */
	public static HomeFragment newInstance(boolean startWithAssessment, boolean firstTime) {
		HomeFragment f = new HomeFragment();

		// These keys must match the ones read in onCreate; keeping the flags in the arguments lets
		// a recreated fragment get them back.
		Bundle args = new Bundle();
		args.putBoolean("startWithAssessment", startWithAssessment);
		args.putBoolean("firstTime", firstTime);
		f.setArguments(args);

		return f;
	}


	@Override
	public void onStop() {
		if (getActivity() != null)
			getActivity().unregisterReceiver(receiver);
		super.onStop();
	}

	/**
	 * Replaces the session list with a fresh read from storage, lets SessionUtils update the
	 * session states, then rebuilds the adapter, so every broadcast-triggered reload shows the
	 * stored data.
	 */
	public void reloadSessions() {
		sessions = new UserDataHelper(getActivity()).getSessions();
		SessionUtils.refreshSessionState(getActivity(),sessions, startWithAssessment);

		if (sessions.isEmpty()) {
			// With no saved sessions, a placeholder numbered "1" with id -1 is shown; the jump
			// button check below treats id -1 as "no real session".
			sessions.add(new Session(-1, "1", -1L, false, null, null, false, -1L));
		}
		// Cleared before any later reload, so broadcast reloads refresh the states with false.
		startWithAssessment = false;
		this.refreshAdapter();

        // The jump button is hidden unless accessibility is on and a real session (id not -1)
        // exists.
        if (!UiHelper.isAccessibilityActive(getActivity()) || sessions.isEmpty() || sessions.get(0).getId() == -1) {
            goSessionButton.setVisibility(View.GONE);
        } else {
            goSessionButton.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Shows the provider name, phone and extension, or a prompt to enter them when no provider
	 * file exists or the phone is null or empty.
	 */
	public void updateProviderView() {
		if (AppUtils.hasInternalFile(getActivity(), AppConstants.providerFolderName)) {
			provider = SessionUtils.loadProviderInfo(getActivity());
			// With no phone, or an empty one, the row prompts for the provider's information.
			if (provider.getPhone() != null && !provider.getPhone().isEmpty()) {
				providerText.setGravity(Gravity.LEFT);
				providerCallImage.setImageResource(R.drawable.icon_big_call);
				providerCallImage.setEnabled(true);
				StringBuilder sb = new StringBuilder();
				// With name "A", phone "555" and extension "12", the text becomes "A\n555 (12)";
				// an empty name drops the first line.
				if (!provider.getName().isEmpty()) {
					sb.append(provider.getName());
					sb.append("\n");
				}
				sb.append(provider.getPhone());
				if (!provider.getExtension().isEmpty()) {
					sb.append(" (");
					sb.append(provider.getExtension());
					sb.append(")");
				}
				providerText.setText(sb);
				providerCallImage.setOnClickListener(this);
			} else {
				providerText.setGravity(Gravity.CENTER);
				providerText.setText(R.string.enter_provider_information);
				providerCallImage.setEnabled(false);
				providerCallImage.setImageResource(R.drawable.icon_big_call_disabled);
				providerCallImage.setOnClickListener(null);
			}
			// The spoken description uses the provider name even when the row is prompting for
			// details.
			AppUtils.setDoubleTapDescription(getActivity(), providerLayout,
					getString(R.string.provider) + " " + provider.getName());

		} else {
			providerText.setGravity(Gravity.CENTER);
			providerText.setText(R.string.enter_provider_information);
			providerCallImage.setImageResource(R.drawable.icon_big_call_disabled);
			providerCallImage.setEnabled(false);
			providerCallImage.setOnClickListener(null);
			AppUtils.setButtonDescription(getActivity(), providerLayout,
					getString(R.string.enter_provider_information));
		}
	}

	@Override
	public void onStart() {
		IntentFilter filter = new IntentFilter(AppConstants.actionHomeGetSessions);
		filter.addAction(AppConstants.actionDoStopForMaxTime);
		receiver = new BroadcastReceiver() {
			private void reloadDelayed() {
				reloadSessions();
			}
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(AppConstants.actionHomeGetSessions)) {
					reloadSessions();
				}
				if (intent.getAction().equals(AppConstants.actionDoStopForMaxTime)) {
					// The Handler binds to the calling thread's Looper, and the reload after a
					// max-time stop runs 500 ms later rather than at once.
					Handler handler = new Handler();
					handler.postDelayed(() -> reloadDelayed(),500);
				}
			}
		};

		// From API 33 (TIRAMISU) the form that takes a flag is used, and the flag marks the
		// receiver as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (getActivity() != null)
				getActivity().registerReceiver(receiver,filter,Context.RECEIVER_EXPORTED);
		} else {
			if (getActivity() != null)
				getActivity().registerReceiver(receiver,filter);
		}

		// Runs after registration, so an update broadcast during the rest of onStart also reaches
		// the list.
		reloadSessions();
        updateProviderView();

        SessionUtils.promptOverdueSession(getActivity());
		super.onStart();
	}

	/**
	 * Finds the current session by id and scrolls to its index; for ids 5, 7, 9 and a current id
	 * 7, it scrolls to position 1. If nothing matches or there is no current session, the list
	 * keeps its start position.
	 */
	public void refreshAdapter() {
		sessionsAdapter = new SessionAdapter(getActivity(), sessions);
		sessionsView.setAdapter(sessionsAdapter);
		Session currentSession;
		if (getActivity() != null) {
			currentSession = SessionUtils.getCurrentSession(getActivity().getApplication());
		} else {
			currentSession = null;
		}
		if (currentSession != null) {
			for (int i = 0; i < sessions.size(); i++) {
				if (sessions.get(i).getId() == currentSession.getId()) {
					layoutManager.scrollToPosition(i);
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the constructor is used directly, and then both flags keep their
		// defaults.
		if (getArguments() != null) {
			startWithAssessment = getArguments().getBoolean("startWithAssessment");
			firstTime = getArguments().getBoolean("firstTime");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == providerLayout.getId()) {
			Intent intent = new Intent(getActivity(), Act_set_provider.class);
			startActivity(intent);
		}
		if (v.getId() == providerCallImage.getId()) {
			String phoneString = provider.getPhone();
			// A comma after the number, as in "555,12", is read by dialers as a pause before the
			// extension digits.
			if (provider.getExtension() != null && !provider.getExtension().isEmpty()) {
				phoneString += "," + provider.getExtension();
			}
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneString,
					null)));
		}
		// Repeats the id scan from refreshAdapter, then asks the adapter to move focus to its
		// highlighted card.
		if (v.getId() == goSessionButton.getId()) {
			Session currentSession;
			if (getActivity() != null) {
				currentSession = SessionUtils.getCurrentSession(getActivity().getApplication());
			} else {
				currentSession = null;
			}
			if (currentSession != null) {
				for (int i = 0; i < sessions.size(); i++) {
					if (sessions.get(i).getId() == currentSession.getId()) {
						layoutManager.scrollToPosition(i);
						break;
					}
				}
			}
			// Moves focus to the adapter's highlighted card after jumping to the current session.
			if (sessionsAdapter != null)
				sessionsAdapter.focusHighlightView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home, container, false);
		goSessionButton = (Button)view.findViewById(R.id.home_btn_go_session_on_focus);
		sessionsView = (RecyclerView)view.findViewById(R.id.home_rview);
		providerLayout = (LinearLayout)view.findViewById(R.id.home_provider_layout);
		providerText = (TextView)view.findViewById(R.id.home_provider_txt);
		providerCallImage = (ImageView)view.findViewById(R.id.home_provider_img_call);

		goSessionButton.setOnClickListener(this);
		providerLayout.setOnClickListener(this);
		providerCallImage.setOnClickListener(this);

        // Kept in a field so refreshAdapter and onClick can call scrollToPosition.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        sessionsView.setHasFixedSize(true);
        sessionsView.setLayoutManager(layoutManager);
		return view;
	}

}
