/*
 * Shows a menu of three text entries, each opening its own screen: the hierarchy editor, the SUDS
 * anchors editor and the SUDS history. onCreateView inflates the layout, binds the three views and
 * registers the fragment as their click listener; onClick matches the clicked view's id to start
 * the matching activity.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_hierarchy;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_suds_anchors;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_suds_history;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class InVivoFragment extends Fragment implements View.OnClickListener {
	private TextView myHierarchyText, sudsAnchorsText, inVivoHistoryText;

	@Override
	public void onClick(View v) {
		// Each check compares view ids, so the three text views must carry distinct ids in the
		// layout for each tap to open one screen.
		if (v.getId() == myHierarchyText.getId()) {
			Intent intent = new Intent(getActivity(),Act_create_hierarchy.class);
			startActivity(intent);
		}
		if (v.getId() == sudsAnchorsText.getId()) {
			Intent intent = new Intent(getActivity(),Act_create_suds_anchors.class);
			startActivity(intent);
		}
		if (v.getId() == inVivoHistoryText.getId()) {
			Intent intent = new Intent(getActivity(),Act_suds_history.class);
			startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_in_vivo_exposure, container, false);
		myHierarchyText = (TextView)view.findViewById(R.id.in_vivo_txt_my_hiearchy);
		sudsAnchorsText = (TextView)view.findViewById(R.id.in_vivo_txt_suds_anchors);
		inVivoHistoryText = (TextView)view.findViewById(R.id.in_vivo_txt_my_in_vivo_history);

		myHierarchyText.setOnClickListener(this);
		sudsAnchorsText.setOnClickListener(this);
		inVivoHistoryText.setOnClickListener(this);
		return view;
	}

}
