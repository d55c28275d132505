/*
 * Feeds a RecyclerView one row per listening session with no header, so position p shows
 * sessions.get(p). Each row shows the short date-time, the time listened and the fixed goal
 * duration passed to the constructor, with the listened value capped at that goal. The same values
 * are spoken through a content description on the row layout.
 */
package review;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.util.AppUtils;
import model.BreathingSession;

public class ListeningReviewAdapter extends RecyclerView.Adapter<ListeningReviewAdapter.ListeningViewHolder> {

    private ArrayList<BreathingSession> sessions;
    private Activity activity;
    private DateFormat dateTimeFormat;
    /**
     * Goal length in the same unit as session durations, since the two are compared directly and
     * passed to the same formatters.
     */
    private int goalDuration;

    public ListeningReviewAdapter(Activity activity, ArrayList<BreathingSession> sessions, int goalDuration) {
        this.activity = activity;
        this.sessions = sessions;
        this.goalDuration = goalDuration;
        dateTimeFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @Override
    public void onBindViewHolder(ListeningReviewAdapter.ListeningViewHolder holder, int position) {
        // Item
        // Set variables
        BreathingSession session = sessions.get(position);
        // Set row background
        if (position % 2 == 0) {
            // With no header, position 0 (the first session) gets the tinted colour and odd
            // positions are white.
            holder.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_dirty));
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
        }

        holder.dateTimeText.setText(dateTimeFormat.format(session.getTimestamp()));
        // A session longer than the goal is shown as if exactly the goal was listened: with goal
        // 300 and duration 420, both columns show the formatted 300. A duration equal to the goal
        // takes the else branch, which shows the same values.
        if (session.getDuration() > goalDuration) {
            holder.listenedText.setText(AppUtils.formatMinutesSeconds(goalDuration));
            holder.durationText.setText(AppUtils.formatMinutesSeconds(goalDuration));
            // Contentdescription for talkback - entire row
            holder.layout.setContentDescription(AppUtils.formatFullDateTime(session.getTimestamp()) + " " + activity.getString(R.string.listened) + " " + AppUtils.formatMinutesSecondsLong(goalDuration) + " " + activity.getString(R.string.session_duration) + AppUtils.formatMinutesSecondsLong(goalDuration));

        } else {
            // Shorter sessions show their own duration next to the goal, e.g. 180 against 300.
            holder.listenedText.setText(AppUtils.formatMinutesSeconds(session.getDuration()));
            holder.durationText.setText(AppUtils.formatMinutesSeconds(goalDuration));
            // Contentdescription for talkback - entire row
            holder.layout.setContentDescription(AppUtils.formatFullDateTime(session.getTimestamp()) + " " + activity.getString(R.string.listened) + " " + AppUtils.formatMinutesSecondsLong(session.getDuration()) + " " + activity.getString(R.string.session_duration) + AppUtils.formatMinutesSecondsLong(goalDuration));
        }
    }

    @Override
    public ListeningReviewAdapter.ListeningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hw_review_listening, parent, false);
        return new ListeningReviewAdapter.ListeningViewHolder(view);
    }

    public static class ListeningViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView dateTimeText;
        protected TextView listenedText;
        protected TextView durationText;

        public ListeningViewHolder(View view) {
            super(view);
            // Child views are looked up once per holder and reused on every bind.
            layout = (LinearLayout) view.findViewById(R.id.item_hw_review_listening_layout);
            dateTimeText = (TextView) view.findViewById(R.id.item_hw_review_listening_txt_datetime);
            listenedText = (TextView) view.findViewById(R.id.item_hw_review_listening_txt_time_listening);
            durationText = (TextView) view.findViewById(R.id.item_hw_review_listening_txt_duration);
        }
    }
}
