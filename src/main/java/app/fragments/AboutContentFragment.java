/*
 * Inflates the about screen and fills its content container with views built from the text of a
 * bundled asset file, using the normal text size, large padding and white color. Any exception
 * from reading the asset or building the views is printed and the inflated screen is still
 * returned, so a failed read leaves the container empty.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.util.AppUtils;
import app.util.ContentViewFactory;

public class AboutContentFragment extends Fragment {
    private LinearLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_about, viewGroup, false);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.about_layout_content);
        try {
            String text = AppUtils.readAssetFully(getActivity(), AppConstants.aboutFileName);
            ContentViewFactory.addContentViews(getActivity(), getActivity().getLayoutInflater(), this.contentLayout, text, R.dimen.txt_normal, R.dimen.padding_mlarge, android.R.color.white);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
