/*
 * Feeds a RecyclerView with a header row followed by one row per breathing session, so adapter
 * position p shows sessions.get(p - 1). getItemViewType tags position 0 as the header type, and
 * onCreateViewHolder inflates the matching layout from that tag. onBindViewHolder then fills each
 * session row with short date, short time and duration, plus one spoken description for the whole
 * row. The sessions list is held by reference, so its size must stay in step with notifications
 * sent to the adapter.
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

public class BreathingReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types
    private int headerViewType = 0;
    /**
     * These two tags must stay distinct, since getItemViewType and onCreateViewHolder both compare
     * against headerViewType to choose the layout.
     */
    private int itemViewType = 1;
    private ArrayList<BreathingSession> sessions;
    private Activity activity;
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    public BreathingReviewAdapter(Activity activity, ArrayList<BreathingSession> sessions) {
        this.activity = activity;
        this.sessions = sessions;
        // Short date and short time patterns come from the default locale at the time the adapter
        // is built.
        dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
        timeFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, which is shown even when there are no sessions.
        return sessions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, which has nothing to bind
        if (position != 0) {
            // Item
            BreathingViewHolder breathingHolder = (BreathingViewHolder) holder;

            // Set variables
            BreathingSession session = sessions.get(position - 1);
            // Set row background
            if (position % 2 == 0) {
                // Striping keys on adapter position, so the first session (position 1) is plain
                // white and the second (position 2) gets the tinted colour.
                breathingHolder.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_dirty));
            } else {
                breathingHolder.layout.setBackgroundColor(Color.WHITE);
            }

            breathingHolder.dateText.setText(dateFormat.format(session.getTimestamp()));
            breathingHolder.timeText.setText(timeFormat.format(session.getTimestamp()));
            breathingHolder.durationText.setText(AppUtils.formatMinutesSeconds(session.getDuration()));
            // Contentdescription for talkback
            breathingHolder.layout.setContentDescription(AppUtils.formatFullDateTime(session.getTimestamp()) + " " + activity.getString(R.string.duration) + " " + AppUtils.formatMinutesSeconds(session.getDuration()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any tag other than the header's gets the session row layout.
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hw_review_breathing_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hw_review_breathing, parent, false);
            return new BreathingViewHolder(view);
        }
    }

    public static class BreathingViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView dateText;
        protected TextView timeText;
        protected TextView durationText;

        public BreathingViewHolder(View view) {
            super(view);
            // Child views are looked up once per holder and reused on every bind.
            layout = (LinearLayout) view.findViewById(R.id.item_hw_review_breathing_layout);
            dateText = (TextView) view.findViewById(R.id.item_hw_review_breathing_txt_date);
            timeText = (TextView) view.findViewById(R.id.item_hw_review_breathing_txt_time);
            durationText = (TextView) view.findViewById(R.id.item_hw_review_breathing_txt_duration);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

}
