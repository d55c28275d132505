/*
 * Decides which part of the assessment history screen to show from two preference flags and the
 * stored assessments, then hosts a graph fragment for the chosen assessment type. onCreateView
 * looks up the layouts, creates the data helper and calls updateVisibility, which shows a no-data
 * panel, a panel for when both assessments are switched off, or the data panel, and in the data
 * case calls showHistory. pcl5Selected is the shared state: updateVisibility or the tab listener
 * sets it, and showHistory reads it to pick the type handed to the graph fragment.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import app.assessments.ui.AssessmentHistoryGraphFragment;
import app.util.AppUtils;
import app.util.UserDataHelper;

public class AssessmentHistoryFragment extends Fragment {
    private LinearLayout dataLayout;
    private LinearLayout noDataLayout;
    private LinearLayout noDataSettingsLayout;
    private TabLayout tabBar;
    private UserDataHelper repository;
    /**
     * Starts true so the first graph shown when both tabs are present is the PCL-5 one, matching
     * the first tab.
     */
    private boolean pcl5Selected = true;

    /**
     * Preferences are read with true as the fallback for "pcl5" and false for "phq9". Example:
     * with "pcl5" off, "phq9" on and stored PHQ-9 entries, the tab bar is hidden, pcl5Selected
     * becomes false and the PHQ-9 graph is shown; with both off, only the settings panel shows.
     */
    public void updateVisibility() {
        if (AppUtils.getPreferenceBoolean(getActivity(), "pcl5", true) && AppUtils.getPreferenceBoolean(getActivity(), "phq9", false)) {
            // The no-data panel appears only when both types have no entries; one non-empty type
            // is enough to show both tabs.
            if (this.repository.getAssessmentsByType(AppConstants.pclAssessmentType).isEmpty() && this.repository.getAssessmentsByType(AppConstants.phqAssessmentType).isEmpty()) {
                this.noDataLayout.setVisibility(View.VISIBLE);
                this.noDataSettingsLayout.setVisibility(View.GONE);
            } else {
                this.noDataLayout.setVisibility(View.GONE);
                this.noDataSettingsLayout.setVisibility(View.GONE);
                this.dataLayout.setVisibility(View.VISIBLE);
                this.tabBar.addTab(this.tabBar.newTab().setText(R.string.pcl_5).setContentDescription(getString(R.string.pcl_5_tab_selected)));
                this.tabBar.addTab(this.tabBar.newTab().setText(R.string.phq_9).setContentDescription(getString(R.string.phq_9_tab)));
                this.tabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // Resets the tab losing selection to its plain, non-selected description.
                        tab.setContentDescription(tab.getPosition() == 0 ? R.string.pcl_5_tab : R.string.phq_9_tab);
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getPosition() == 0) {
                            tab.setContentDescription(R.string.pcl_5_tab_selected);
                            AssessmentHistoryFragment.this.tabBar.announceForAccessibility(AssessmentHistoryFragment.this.getString(R.string.pcl_5_tab_selected));
                            AssessmentHistoryFragment.this.pcl5Selected = true;
                        } else {
                            tab.setContentDescription(R.string.phq_9_tab_selected);
                            AssessmentHistoryFragment.this.tabBar.announceForAccessibility(AssessmentHistoryFragment.this.getString(R.string.phq_9_tab_selected));
                            AssessmentHistoryFragment.this.pcl5Selected = false;
                        }
                        // The graph is rebuilt on every selection change so it follows the tab now
                        // chosen.
                        AssessmentHistoryFragment.this.showHistory();
                    }
                });
                showHistory();
                return;
            }
        } else {
            this.tabBar.setVisibility(View.GONE);
            if (AppUtils.getPreferenceBoolean(getActivity(), "pcl5", true)) {
                if (this.repository.getAssessmentsByType(AppConstants.pclAssessmentType).isEmpty()) {
                    this.noDataLayout.setVisibility(View.VISIBLE);
                    this.noDataSettingsLayout.setVisibility(View.GONE);
                } else {
                    this.pcl5Selected = true;
                    this.noDataLayout.setVisibility(View.GONE);
                    this.noDataSettingsLayout.setVisibility(View.GONE);
                    this.dataLayout.setVisibility(View.VISIBLE);
                    showHistory();
                    return;
                }
            } else if (!AppUtils.getPreferenceBoolean(getActivity(), "phq9", false)) {
                this.noDataLayout.setVisibility(View.GONE);
                this.noDataSettingsLayout.setVisibility(View.VISIBLE);
            } else if (this.repository.getAssessmentsByType(AppConstants.phqAssessmentType).isEmpty()) {
                this.noDataLayout.setVisibility(View.VISIBLE);
                this.noDataSettingsLayout.setVisibility(View.GONE);
            } else {
                this.pcl5Selected = false;
                this.noDataLayout.setVisibility(View.GONE);
                this.noDataSettingsLayout.setVisibility(View.GONE);
                this.dataLayout.setVisibility(View.VISIBLE);
                showHistory();
                return;
            }
        }
        // Reached only by the branches that show a no-data or settings panel, since every branch
        // that shows a graph returns early.
        this.dataLayout.setVisibility(View.GONE);
    }

    public void showHistory() {
        // Replaces any previous graph in the container with a new one for the current type;
        // commitAllowingStateLoss lets the commit go through even after the fragment's state is
        // saved, at the cost that the change may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.assessment_history_container, AssessmentHistoryGraphFragment.newInstance(this.pcl5Selected ? AppConstants.pclAssessmentType : AppConstants.phqAssessmentType)).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_assessment_history, viewGroup, false);
        this.tabBar = (TabLayout) view.findViewById(R.id.assessment_history_tabbar);
        this.dataLayout = (LinearLayout) view.findViewById(R.id.assessment_history_layout_data);
        this.noDataLayout = (LinearLayout) view.findViewById(R.id.assessment_history_layout_no_data);
        this.noDataSettingsLayout = (LinearLayout) view.findViewById(R.id.assessment_history_layout_no_data_for_settings);
        // The helper must exist before updateVisibility, which queries it for stored assessments.
        this.repository = new UserDataHelper(getActivity());
        updateVisibility();
        return view;
    }
}
