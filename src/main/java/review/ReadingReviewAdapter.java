/*
 * Feeds a RecyclerView one row per reading session, with no header, showing its short date-time
 * and formatted duration. Each row also gets a spoken description of the full date-time and
 * duration, and rows alternate between a tinted colour and white by position.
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

public class ReadingReviewAdapter extends RecyclerView.Adapter<ReadingReviewAdapter.ReadingViewHolder> {

    private ArrayList<BreathingSession> sessions;
    private Activity activity;
    private DateFormat dateTimeFormat;

    public ReadingReviewAdapter(Activity activity, ArrayList<BreathingSession> sessions) {
        this.activity = activity;
        this.sessions = sessions;
        // A combined short date and short time pattern from the default locale.
        dateTimeFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
    }

    @Override
    public int getItemCount() {
        // One row per session; an empty list shows nothing.
        return sessions.size();
    }

    @Override
    public void onBindViewHolder(ReadingReviewAdapter.ReadingViewHolder holder, int position) {
        // Set variables
        BreathingSession session = sessions.get(position);
        // Set row background
        if (position % 2 == 0) {
            // Position 0, the first session, is tinted; odd positions are white.
            holder.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_dirty));
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
        }

        holder.dateTimeText.setText(dateTimeFormat.format(session.getTimestamp()));
        // Uses the same formatted duration as the spoken description below, so the visual and
        // talkback text agree.
        holder.durationText.setText(AppUtils.formatMinutesSeconds(session.getDuration()));
        // Contentdescription for talkback
        holder.layout.setContentDescription(AppUtils.formatFullDateTime(session.getTimestamp()) + " " + activity.getString(R.string.duration) + " " + AppUtils.formatMinutesSeconds(session.getDuration()));
    }

    @Override
    public ReadingReviewAdapter.ReadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one layout is used, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hw_review_reading, parent, false);
        return new ReadingReviewAdapter.ReadingViewHolder(view);
    }

    public static class ReadingViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView dateTimeText;
        protected TextView durationText;

        public ReadingViewHolder(View view) {
            super(view);
            // Child views are found once per holder and reused when the holder is rebound to
            // another session.
            layout = (LinearLayout) view.findViewById(R.id.item_hw_review_reading_layout);
            dateTimeText = (TextView) view.findViewById(R.id.item_hw_review_reading_txt_date_time);
            durationText = (TextView) view.findViewById(R.id.item_hw_review_reading_txt_duration);
        }
    }

}
