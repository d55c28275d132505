/*
 * Shows the privacy policy by reading its text from an app asset and turning it into views inside
 * the content layout, using the normal text size, a large padding and white color. Any exception
 * from reading or building is printed, and the view is returned with the content left empty.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.ContentViewFactory;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class PrivacyPolicyFragment extends Fragment {
    private LinearLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_about, container, false);
        contentLayout = (LinearLayout)view.findViewById(R.id.about_layout_content);

        // A failure on either step leaves the content layout without the policy text, but the
        // screen still opens.
        try {
            String text = AppUtils.readAssetFully(getActivity(), AppConstants.privacyPolicyFileName);
            ContentViewFactory.addContentViews(getActivity(), getActivity().getLayoutInflater(),
                    contentLayout, text, R.dimen.txt_normal, R.dimen.padding_mlarge,
                    android.R.color.white);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

}
