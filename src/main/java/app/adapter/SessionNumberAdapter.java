/*
 * Lists session numbers as tappable rows inside a dialog. Tapping a row opens the next-session
 * screen for that number, stores that session's split flag through SessionUtils, and dismisses the
 * dialog fragment passed in as listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_next_session;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.fragments.SessionNumbersDialogFragment;

import model.SessionInfo;

public class SessionNumberAdapter extends RecyclerView.Adapter<SessionNumberAdapter.SessionNumberViewHolder> {
    private ArrayList<SessionInfo> sessions;
    private Activity activity;
    /**
     * The dialog that hosts this list; a pick in any row dismisses it.
     */
    private SessionNumbersDialogFragment listener;

    public SessionNumberAdapter(Activity activity, SessionNumbersDialogFragment listener, ArrayList<SessionInfo> sessions) {
        this.activity = activity;
        this.listener = listener;
        this.sessions = sessions;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @Override
    public void onBindViewHolder(SessionNumberViewHolder holder, int position) {
        final SessionInfo sessionInfo = sessions.get(position);
        // Row text is the localized session word followed by the number. The content description
        // adds the button word, so screen readers announce the row as a control.
        holder.sessionText.setText(activity.getString(R.string.session) + " " + sessionInfo.getNumber());
        holder.sessionText.setContentDescription(activity.getString(R.string.session) + " " + sessionInfo.getNumber() + " " + activity.getString(R.string.button));
        holder.sessionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the number travels in the intent; the split value is stored separately
                // through setSplitSession after the screen is started, and the dialog is closed
                // last.
                Intent intent = new Intent(activity, Act_next_session.class);
                intent.putExtra("session_number", sessionInfo.getNumber());
                activity.startActivity(intent);
                SessionUtils.setSplitSession(activity,sessionInfo.getSplit());
                // The dialog closes after a pick; Home reloads its sessions when it starts again.
                listener.dismiss();
            }
        });
    }

    @Override
    public SessionNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_session_number, parent, false);
        return new SessionNumberViewHolder(view);
    }

    /**
     * Holds the single text view that both shows the session and takes the click.
     */
    public static class SessionNumberViewHolder extends RecyclerView.ViewHolder{
        protected TextView sessionText;

        public SessionNumberViewHolder(View itemView) {
            super(itemView);
            sessionText = (TextView) itemView.findViewById(R.id.item_session_number_txt);
        }
    }
}
