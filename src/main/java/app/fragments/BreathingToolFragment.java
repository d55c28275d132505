/*
 * Presents four tappable sections of the breathing tool and routes each to an activity: rationale
 * and instructions both open a generic content activity with a title and a content file path,
 * while practice and history open their own activities. The fragment is the single click listener
 * for all four sections.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_content;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_breathing.Act_breathing_history;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_breathing.Act_breathing_practice;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class BreathingToolFragment extends Fragment implements View.OnClickListener {
    private LinearLayout instructionsLayout;
    private RelativeLayout historyLayout;
    private LinearLayout practiceLayout;
    private LinearLayout rationaleLayout;

    @Override
    public void onClick(View view) {
        if (view.getId() == this.rationaleLayout.getId()) {
            // Rationale and instructions share the content activity and differ only in the "title"
            // and "file" extras passed to it.
            Intent intent = new Intent(getActivity(), Act_content.class);
            intent.putExtra("title", getString(R.string.rationale));
            intent.putExtra("file", AppConstants.breathingRationaleFilePath);
            startActivity(intent);
        }
        if (view.getId() == this.instructionsLayout.getId()) {
            Intent intent = new Intent(getActivity(), Act_content.class);
            intent.putExtra("title", getString(R.string.instructions));
            intent.putExtra("file", AppConstants.breathingInstructionsFilePath);
            startActivity(intent);
        }
        if (view.getId() == this.practiceLayout.getId()) {
            startActivity(new Intent(getActivity(), Act_breathing_practice.class));
        }
        if (view.getId() == this.historyLayout.getId()) {
            startActivity(new Intent(getActivity(), Act_breathing_history.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_breathing_tool, viewGroup, false);
        this.rationaleLayout = (LinearLayout) view.findViewById(R.id.breathing_layout_rationale);
        this.instructionsLayout = (LinearLayout) view.findViewById(R.id.breathing_layout_instructions);
        this.practiceLayout = (LinearLayout) view.findViewById(R.id.breathing_layout_practice);
        // History is a RelativeLayout unlike the other three sections, so this cast would throw
        // ClassCastException if the layout file used a different view type.
        this.historyLayout = (RelativeLayout) view.findViewById(R.id.breathing_layout_history);
        this.rationaleLayout.setOnClickListener(this);
        this.instructionsLayout.setOnClickListener(this);
        this.practiceLayout.setOnClickListener(this);
        this.historyLayout.setOnClickListener(this);
        return view;
    }
}
