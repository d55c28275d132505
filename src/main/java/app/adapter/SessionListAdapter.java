package app.adapter;

import app.fragments.ManageSessionsFragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppUtils;

import model.Session;

/**
 * Adapter class which is responsible for display session list details.
 */
public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.SessionViewHolder> {

    private Activity activity;
    private ArrayList<Session> sessions;
    private ManageSessionsFragment sessionListener;

    /**
     * Cached date formats.
     */
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat monthFormat;
    private DateFormat timeFormat;
    private DateFormat dateFormat;

    /**
     * Initialise a new {@code Adapter}.
     *
     * @param activity {@link Activity} from where view is being called.
     * @param handler  Fragment notified when a session is long clicked.
     * @param sessions List of sessions which are going to be displayed.
     */
    public SessionListAdapter(Activity activity, ManageSessionsFragment handler, ArrayList<Session> sessions) {
        this.activity = activity;
        this.sessionListener = handler;
        this.sessions = sessions;

        // Formats use the default locale and time zone at construction; a locale change while the
        // adapter lives is not picked up.
        dayFormat = new SimpleDateFormat("EEE");
        monthFormat = new SimpleDateFormat("MMM");
        // SHORT and MEDIUM come from the platform locale, so the time and date shapes differ per
        // device.
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    /**
     * Called when a view created by this adapter has been long clicked.
     *
     * @param item Session which is clicked.
     * @param view A single list item view.
     * @return {@code True}.
     */
    private boolean onSessionLongClick(final Session item, View view) {
        // Deletion is only requested here; the fragment decides, and the list is not changed by
        // this method.
        sessionListener.confirmDeleteSession(item);
        // Returning true consumes the long press so no ordinary click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holderSession, int position) {
        final Session item = sessions.get(position);

        // The final session is labelled without a number; every other session shows its number.
        if (item.isFinal()){
            holderSession.titleText.setText(activity.getString(R.string.final_session));
        } else {
            holderSession.titleText.setText(activity.getString(R.string.session) + " " + item.getNumber());
        }

        String dateStr = "";
        // The Calendar is only used for the day of month; the day and month names come from the
        // cached formats.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTimeInMillis(item.getDate());

        dateStr += dayFormat.format(item.getDate());
        dateStr += " ";

        // Built as "Mon Jan 5 @ 3:04 PM"; the day of month is not zero padded.
        dateStr += monthFormat.format(item.getDate()) + " " + Integer.toString(dateCal.get(Calendar.DATE));
        dateStr += " @ ";
        dateStr += timeFormat.format(item.getDate());

        // First letter of each word in capital letters
        holderSession.dateText.setText(SessionUtils.capitalizeWords(dateStr));

        // The accessibility label always uses the session number, even for the final session.
        AppUtils.setButtonDescription(activity, holderSession.layout, activity.getString(R.string.session) + " " + item.getNumber());

        final int sessionDrawable = SessionUtils.getSessionPhase(activity, item.getNumber());
        holderSession.layout.setBackgroundColor(ContextCompat.getColor(activity, sessionDrawable));

        // The listener is replaced on every bind so a recycled row never deletes the session it
        // showed before.
        holderSession.layout.setOnLongClickListener(v -> onSessionLongClick(item, v));
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_list, parent, false);
        return new SessionViewHolder(view);
    }


    /**
     * Provide a reference to the session views for each data item
     */
    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView titleText;
        protected TextView dateText;

        public SessionViewHolder(View v) {
            super(v);

            layout = (LinearLayout) v.findViewById(R.id.session_list_layout);
            titleText = (TextView) v.findViewById(R.id.session_list_txt);
            dateText = (TextView) v.findViewById(R.id.session_list_txt_date);
        }
    }
}
