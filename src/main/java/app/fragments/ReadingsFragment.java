/*
 * Shows a screen of tappable reading titles. A tap launches the content activity with a title, a
 * content file path and flags that tell it how the reading was reached. onCreateView binds eleven
 * text views and registers this fragment as their shared click listener, so every tap arrives in
 * onClick. The homework flag is set through newInstance, read back from the arguments in onCreate,
 * and passed along with each launch.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_content;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

/**
 * This fragment shows a list of readings. Tapping one opens its content.
 */
public class ReadingsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Each view is looked up by an id that onClick's switch also matches, so renaming an id in the
	 * layout means changing both places.
	 */
	private TextView howExpWorkText;
	private TextView introText;
	private TextView fearAnxietyText;
	private TextView reExperiencePtsdText;
	private TextView avoidanceText;
	private TextView increasedArousalText;
	private TextView irritabilityAngerText;
	private TextView guiltShameText;
	private TextView reducedTrustText;
	private TextView useOfAlcoholText;
	private TextView conclusionText;

	/**
	 * Stays false when the fragment has no arguments bundle; otherwise onCreate replaces it with
	 * the "fromHomework" argument.
	 */
	private boolean fromHomework = false;

	/**
	 * Stores the flag under the same "fromHomework" key that onCreate reads, so the value is kept
	 * in the arguments bundle when the framework recreates the fragment.
	 */
	public static ReadingsFragment newInstance(boolean fromHomework) {
		ReadingsFragment fragment = new ReadingsFragment();
		Bundle args = new Bundle();
		args.putBoolean("fromHomework", fromHomework);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fromHomework = getArguments().getBoolean("fromHomework");
		}
	}

	@Override
	public void onClick(View view) {
		// The intent is created before the tapped view is known; the switch only adds extras to it
		// and decides when it is started.
		Intent intent = new Intent(getActivity(), Act_content.class);

		String file = null;

		switch (view.getId()) {
		// This is the only reading sent with peTherapy set to true. It therefore adds its own
		// extras and starts the activity itself instead of breaking to the shared code after the
		// switch.
		case R.id.readings_how_exp_work:
			intent.putExtra("title",
					getString(R.string.how_does_exposure_work));
			file = AppConstants.exposureWorksFilePath;
			intent.putExtra("file", file);
			intent.putExtra("fromHomework", fromHomework);
			intent.putExtra("peTherapy", true);
			startActivity(intent);
			return; // Work already done
		case R.id.readings_intro:
			intent.putExtra("title", getString(R.string.introduction));
			file = AppConstants.crtIntroductionFilePath;
			break;
		case R.id.readings_fear_anxiety:
			intent.putExtra("title", getString(R.string.fear_anxiety));
			file = AppConstants.crtFearAnxietyFilePath;
			break;
		case R.id.readings_re_experience_ptsd:
			intent.putExtra("title", getString(R.string.re_experience_ptsd));
			file = AppConstants.crtReexperiencingFilePath;
			break;
		case R.id.readings_avoidance:
			intent.putExtra("title", getString(R.string.avoidance));
			file = AppConstants.crtAvoidanceFilePath;
			break;
		case R.id.readings_increased_arousal:
			intent.putExtra("title", getString(R.string.increased_arousal));
			file = AppConstants.crtIncreasedArousalFilePath;
			break;
		case R.id.readings_irritability_and_anger:
			intent.putExtra("title",
					getString(R.string.irritability_anger));
			file = AppConstants.crtIrritabilityAngerFilePath;
			break;
		case R.id.readings_guilt_shame:
			intent.putExtra("title", getString(R.string.guilt_and_shame));
			file = AppConstants.crtGuiltShameFilePath;
			break;
		case R.id.readings_reduced_trust:
			intent.putExtra("title",
					getString(R.string.reduced_trust_intimacy));
			file = AppConstants.crtReducedTrustFilePath;
			break;
		case R.id.readings_use_of_alcohol:
			intent.putExtra("title",
					getString(R.string.use_alcohol_and_drugs));
			file = AppConstants.crtUseAlcoholDrugsFilePath;
			break;
		case R.id.readings_conclusion:
			intent.putExtra("title", getString(R.string.conclusion));
			file = AppConstants.crtConclusionFilePath;
			break;
		// Reached for any id not listed above; no title, file or flags are added, so the content
		// screen receives none of these extras.
		default:
			// Unknown view: open the content screen without extras
			startActivity(intent);
			return;
		}

		// Every other reading shares these extras with peTherapy false. Each case that breaks
		// assigns file, so it is never null here.
		intent.putExtra("file", file);
		intent.putExtra("fromHomework", fromHomework);
		intent.putExtra("peTherapy", false);
		startActivity(intent);
	}

	/**
	 * Called when the fragment will be created. This function will inflate the
	 * layout for this fragment and initialize the View variables
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here as well would add it twice.
		View rootView = inflater
				.inflate(R.layout.frag_readings, container, false);

		howExpWorkText = (TextView) rootView
				.findViewById(R.id.readings_how_exp_work);

		introText = (TextView) rootView.findViewById(R.id.readings_intro);

		fearAnxietyText = (TextView) rootView
				.findViewById(R.id.readings_fear_anxiety);

		reExperiencePtsdText = (TextView) rootView
				.findViewById(R.id.readings_re_experience_ptsd);

		avoidanceText = (TextView) rootView.findViewById(R.id.readings_avoidance);

		increasedArousalText = (TextView) rootView
				.findViewById(R.id.readings_increased_arousal);

		irritabilityAngerText = (TextView) rootView
				.findViewById(R.id.readings_irritability_and_anger);

		guiltShameText = (TextView) rootView.findViewById(R.id.readings_guilt_shame);

		reducedTrustText = (TextView) rootView
				.findViewById(R.id.readings_reduced_trust);

		useOfAlcoholText = (TextView) rootView
				.findViewById(R.id.readings_use_of_alcohol);

		conclusionText = (TextView) rootView.findViewById(R.id.readings_conclusion);

		// Registering this fragment as the listener sends each tap to onClick, which picks the
		// title and file from the tapped view's id.
		howExpWorkText.setOnClickListener(this);

		introText.setOnClickListener(this);

		fearAnxietyText.setOnClickListener(this);

		reExperiencePtsdText.setOnClickListener(this);

		avoidanceText.setOnClickListener(this);

		increasedArousalText.setOnClickListener(this);

		irritabilityAngerText.setOnClickListener(this);

		guiltShameText.setOnClickListener(this);

		reducedTrustText.setOnClickListener(this);

		useOfAlcoholText.setOnClickListener(this);

		conclusionText.setOnClickListener(this);

		// The returned view is the one whose children hold the listeners set above.
		return rootView;
	}

}
