/*
 * Lists the stored sessions for management and offers to split session "2" into "2a" or to undo
 * that split. updateSplitButton is the shared refresh: it rereads sessions from storage, builds a
 * new list adapter that is given this fragment, and decides whether the split row is shown and
 * which label it has. It runs in onStart and after each split, unsplit and delete.
 * confirmDeleteSession picks a warning by whether the session is the current one and whether it
 * holds completed items, then deleteSession clears the stored data, the active homework and the
 * final-session flag as needed and reschedules reminders.
 */
package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SessionListAdapter;
import model.Session;
import model.SessionItem;
import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

public class ManageSessionsFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced on each updateSplitButton call; the split and unsplit handlers search this list by
     * session number.
     */
    private ArrayList<Session> sessions;
    private UserDataHelper sessionStore;
    private Button splitSessionButton;
    private RelativeLayout splitSessionLayout;
    private RecyclerView sessionsView;

    /**
     * Uses the first session numbered "2" as the base for session 2a, then reschedules reminders
     * and refreshes the list; if no such session exists, the dialog is only dismissed.
     */
    private void splitSession(DialogInterface dialog,int id) {
        for (int i = 0, il = sessions.size(); i < il; i++) {
            if (sessions.get(i).getNumber().equals("2")) {
                SessionUtils.createSessionTwoA(getActivity(), getActivity().getApplication(), sessions.get(i));
                ReminderScheduler.rescheduleAll(getActivity());
                updateSplitButton();
                dialog.dismiss();
                break;
            }
        }
        dialog.dismiss();
    }

    private static void cancelSplit(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private static void cancelUnsplit(DialogInterface dialog,int id) {
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        // Refreshing here rebuilds the list and the split row each time the fragment becomes
        // visible again.
        updateSplitButton();
        super.onStart();
    }

    /**
     * The final_session_set preference is cleared when the deleted session is final or the flag is
     * already set; commit writes it synchronously before the deletion below.
     */
    public void deleteSession(Session s) {
        if (s.isFinal() || AppUtils.getPreferences(getActivity()).getBoolean("final_session_set",false))
            AppUtils.getPreferencesEditor(getActivity()).putBoolean("final_session_set", false).commit();
        // The store is asked to delete using this session's date, and the app-wide active homework
        // reference is then reset to null.
        sessionStore.deleteSessionsOnOrAfter(getActivity(),getActivity().getApplication(),s.getDate(),false);
        ((App)getActivity().getApplication()).setActiveHomework(null);

        // Active homework and session data are cleared after deletion; reminders are rescheduled
        // for the remaining list.
        SessionUtils.deleteActiveHomework(getActivity());

        // Reminders are rescheduled after the deletion so they follow the sessions still stored,
        // and the list is rebuilt.
        ReminderScheduler.rescheduleAll(getActivity());
        updateSplitButton();
    }

    public void confirmDeleteSession(Session s) {
        // Counts items whose state text contains the done value; items with a null state are
        // skipped. For states done, null and another value, doneCount is 1.
        int doneCount = 0;
        SessionItem item;
        for (int i = 0; i < s.getSessionItems().size(); i++) {
            item = s.getSessionItems().get(i);
            if (item.getState() != null &&
                    item.getState().contains(AppConstants.assessmentDoneValue))
                doneCount++;
        }
        AlertDialog.Builder alert;
        // Deleting the current session always gets the active-session warning, whatever doneCount
        // is; other sessions get the data warning when doneCount is nonzero, otherwise the plain
        // prompt.
        if (SessionUtils.getCurrentSession(getActivity().getApplication()) != null) {
            if (SessionUtils.getCurrentSession(getActivity().getApplication()).getId() == s.getId()) {
                alert = AppUtils.createMessageDialogBuilder(getActivity(),
                        getString(R.string.really_delete_active_session)).
                        setPositiveButton(R.string.yes_sure,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteSession(s);
                                dialog.dismiss();
                            }
                        });
            } else {
                if (doneCount != 0) {
                    alert = AppUtils.createMessageDialogBuilder(getActivity(),
                            getString(R.string.really_delete_session_with_datas)).
                            setPositiveButton(R.string.yes_sure,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteSession(s);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    alert = AppUtils.createMessageDialogBuilder(getActivity(),
                            getString(R.string.really_delete_session)).
                            setPositiveButton(R.string.yes_sure,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteSession(s);
                                    dialog.dismiss();
                                }
                            });
                }
            }
        } else {
            if (doneCount != 0) {
                alert = AppUtils.createMessageDialogBuilder(getActivity(),
                        getString(R.string.really_delete_session_with_datas)).
                        setPositiveButton(R.string.yes_sure,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteSession(s);
                                dialog.dismiss();
                            }
                        });
            } else {
                alert = AppUtils.createMessageDialogBuilder(getActivity(),
                        getString(R.string.really_delete_session)).
                        setPositiveButton(R.string.yes_sure,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteSession(s);
                                dialog.dismiss();
                            }
                        });
            }
        }

        // Every variant shares the same cancel button, which only closes the dialog.
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Confirming runs splitSession; cancelling only closes the dialog.
     */
    public void showSplitDialog() {
        AlertDialog.Builder alertDialogBuilder = AppUtils.createMessageDialogBuilder(getActivity(),
                getString(R.string.need_split)).
                setPositiveButton(R.string.yes_split_session,(dialog, id) -> splitSession(dialog,id))
                .setNegativeButton(R.string.no_cancel, (dialog,id) -> cancelSplit(dialog,id));

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    public void showUnsplitDialog() {
        AlertDialog.Builder alertDialogBuilder = AppUtils.createMessageDialogBuilder(getActivity(),
                getString(R.string.really_unsplit_session_2)).
                setPositiveButton(R.string.yes_undo_split_session,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Undoing the split starts from the first session numbered "2a" and passes
                        // it to createSessionTwo, then refreshes as splitSession does.
                        for (int i = 0, il = sessions.size(); i < il; i++) {
                            if (sessions.get(i).getNumber().equals("2a")) {
                                SessionUtils.createSessionTwo(getActivity(), getActivity().getApplication(), sessions.get(i));
                                ReminderScheduler.rescheduleAll(getActivity());
                                updateSplitButton();
                                dialog.dismiss();
                                break;
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_cancel, (dialog,id) -> cancelUnsplit(dialog,id));

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    public void updateSplitButton() {
        sessionStore = new UserDataHelper(getActivity());
        sessions = sessionStore.getSessions();
        SessionListAdapter adapter = new SessionListAdapter(getActivity(), this, sessions);
        sessionsView.setAdapter(adapter);

        // With fewer than two sessions the split row is always hidden.
        if (sessions.size() >= 2) {
            // When not split, session "2" is checked, and when split, "2a"; only the first match
            // counts, and an expired one hides the row. If no matching session is found, showSplit
            // stays true and the row is shown.
            boolean isSplit = SessionUtils.isSplitSession(getActivity());
            boolean showSplit = true;
            if (!isSplit) {
                for (int i = 0, il = sessions.size(); i < il; i++) {
                    if (sessions.get(i).getNumber().equals("2")) {
                        if (SessionUtils.isExpired(sessions.get(i)))
                            showSplit = false;
                        break;
                    }
                }
            } else {
                for (int i = 0, il = sessions.size(); i < il; i++) {
                    if (sessions.get(i).getNumber().equals("2a")) {
                        if (SessionUtils.isExpired(sessions.get(i)))
                            showSplit = false;
                        break;
                    }
                }
            }
            if (showSplit) {
                splitSessionLayout.setVisibility(View.VISIBLE);
                // The button's label and spoken description follow the current split state,
                // matching the dialog onClick opens.
                if (isSplit) {
                    splitSessionButton.setText(R.string.unsplit_session_2);
                    splitSessionButton.setContentDescription(getString(R.string.unsplit_session_2));
                } else {
                    splitSessionButton.setText(R.string.split_session_2);
                    splitSessionButton.setContentDescription(getString(R.string.split_session_2));
                }
            } else
                splitSessionLayout.setVisibility(View.GONE);
        } else
            splitSessionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The same split-state check as updateSplitButton decides which dialog opens, so the
        // dialog agrees with the label.
        if (v.getId() == splitSessionButton.getId()) {
            if (SessionUtils.isSplitSession(getActivity()))
                showUnsplitDialog();
            else
                showSplitDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_manage_sessions, container, false);

        splitSessionLayout = (RelativeLayout)view.findViewById(R.id.manage_session_layout_split_session_2);
        splitSessionButton = (Button)view.findViewById(R.id.manage_sessions_btn_split_session_2);
        sessionsView = (RecyclerView)view.findViewById(R.id.manage_sessions_rview);

        // A vertical list whose layout manager is only needed here, since this fragment never
        // scrolls it directly.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        sessionsView.setHasFixedSize(true);
        sessionsView.setLayoutManager(layoutManager);

        splitSessionButton.setOnClickListener(this);

        return view;
    }

}
