/*
 * Shows two tappable text links; each tap opens the same about activity with a boolean "about"
 * extra, true for the app-name link and false for the privacy-policy link. The fragment registers
 * itself as the click listener for both links when its view is created.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_about;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class AboutFragment extends Fragment implements View.OnClickListener {
    private TextView appNameText;
    private TextView privacyPolicyText;

    @Override
    public void onClick(View view) {
        if (view.getId() == this.appNameText.getId()) {
            Intent intent = new Intent(getActivity(), Act_about.class);
            intent.putExtra("about", true);
            startActivity(intent);
        }
        if (view.getId() == this.privacyPolicyText.getId()) {
            Intent intent = new Intent(getActivity(), Act_about.class);
            intent.putExtra("about", false);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_start_about, viewGroup, false);
        this.appNameText = (TextView) view.findViewById(R.id.about_txt_pe_coach_app);
        this.privacyPolicyText = (TextView) view.findViewById(R.id.about_txt_pe_coach_privacy_policy);
        this.appNameText.setOnClickListener(this);
        this.privacyPolicyText.setOnClickListener(this);
        return view;
    }
}
