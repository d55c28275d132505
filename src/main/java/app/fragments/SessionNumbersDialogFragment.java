/*
 * Shows a dialog listing session labels in a vertical RecyclerView with a cancel text that
 * dismisses it. onCreateView wires the list and the cancel action and then fills the list, and
 * onStart resizes the dialog window to wrap its width and fill the height.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SessionNumberAdapter;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import model.SessionInfo;

public class SessionNumbersDialogFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private TextView txtCancel;

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied after the dialog starts so the window exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void populateSessions() {
        // Builds a fixed list of ten labels in display order, with "2a" and "2b" placed between
        // "1" and "2" and the only entries created with true.
        ArrayList<SessionInfo> arrayList = new ArrayList<>();
        arrayList.add(new SessionInfo("1", false));
        arrayList.add(new SessionInfo("2a", true));
        arrayList.add(new SessionInfo("2b", true));
        arrayList.add(new SessionInfo("2", false));
        arrayList.add(new SessionInfo("3", false));
        arrayList.add(new SessionInfo("4", false));
        arrayList.add(new SessionInfo("5", false));
        arrayList.add(new SessionInfo("6", false));
        arrayList.add(new SessionInfo("7", false));
        arrayList.add(new SessionInfo("8", false));
        // The adapter is handed this dialog fragment along with the activity and the list.
        this.recyclerView.setAdapter(new SessionNumberAdapter(getActivity(), this, arrayList));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.dialog_frag_session_numbers, viewGroup, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.dialog_frag_session_numbers_rview);
        this.txtCancel = (TextView) rootView.findViewById(R.id.dialog_frag_session_numbers_txt_cancel);
        this.txtCancel.setOnClickListener(view -> onCancelClicked(view));
        // The layout manager is set before populateSessions attaches the adapter, since a
        // RecyclerView lays out nothing without one.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setHasFixedSize(true);
        populateSessions();
        return rootView;
    }
}
