/*
 * Feeds a RecyclerView one card per SUDS entry, showing the entry's situation above a nested list
 * of its rate records. onBindViewHolder sets the situation and hands the records to bindRates,
 * which clears the card's container and inflates one row per record. Each row shows date-time,
 * duration and pre, post and peak values, and a spoken description is built alongside them. A
 * negative duration or a SUDS value of -1 shows a dash and is left out of the spoken text.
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
import model.SudsEntry;
import model.SudsRecord;

public class SudsRateAdapter extends RecyclerView.Adapter<SudsRateAdapter.SudsRateViewHolder> {

    private ArrayList<SudsEntry> entries;
    private Activity activity;
    private DateFormat dateTimeFormat;
    /**
     * Inflater taken from the activity once and used for every nested rate row in bindRates.
     */
    private LayoutInflater inflater;

    public SudsRateAdapter(Activity activity, ArrayList<SudsEntry> entries) {
        this.activity = activity;
        this.entries = entries;
        inflater = activity.getLayoutInflater();
        dateTimeFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(SudsRateViewHolder holder, int position) {
        // Set variables
        SudsEntry entry = entries.get(position);
        holder.situationText.setText(entry.getSituation());
        // The nested rows are not themselves recycled; each bind inflates fresh ones for this
        // entry's records.
        bindRates(holder, entry.getRecords());
    }

    @Override
    public SudsRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hw_review_suds_rate, parent, false);
        return new SudsRateViewHolder(view);
    }

    /**
     * Inflates and adds a row view for each rate record found
     */
    public void bindRates(SudsRateViewHolder rateViewHolder, ArrayList<SudsRecord> rates) {
        // Holders are recycled, so without clearing, rows from the entry last bound to this holder
        // would stay above the new ones.
        rateViewHolder.layout.removeAllViews();
        String desc;
        for (int i = 0; i < rates.size(); i++) {
            // Build up the description for talkback
            StringBuilder sb;
            SudsRecord record = rates.get(i);
            View rowView = inflater.inflate(R.layout.item_rate, null);
            LinearLayout rowLayout = (LinearLayout) rowView.findViewById(R.id.item_rate_layout);
            TextView dateTimeText = (TextView) rowView.findViewById(R.id.item_rate_txt_datetime);
            TextView durationText = (TextView) rowView.findViewById(R.id.item_rate_txt_duration);
            TextView preText = (TextView) rowView.findViewById(R.id.item_rate_txt_pre);
            TextView postText = (TextView) rowView.findViewById(R.id.item_rate_txt_post);
            TextView peakText = (TextView) rowView.findViewById(R.id.item_rate_txt_peak);

            // The spoken text starts with the record's situation and start time and grows as each
            // field is appended below.
            sb = new StringBuilder(record.getSituation());
            sb.append(" " + activity.getString(R.string.started) + " ");
            sb.append(AppUtils.formatFullDateTime(record.getTimestamp()));

            // Striping counts within one entry, so each card's first row is tinted regardless of
            // adapter position.
            if (i % 2 == 0) {
                rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_dirty));
            } else {
                rowLayout.setBackgroundColor(Color.WHITE);
            }
            dateTimeText.setText(dateTimeFormat.format(record.getTimestamp()));

            // Set durationText
            if (record.getDurationMinutes() <= -1) {
                durationText.setText(" - ");
                sb.append(" " + activity.getString(R.string.not_completed));
            } else {
                durationText.setText(AppUtils.formatHoursMinutes((record.getDurationMinutes() * 60 * 1000), true));
                sb.append(" " + activity.getString(R.string.duration) + " ");
                sb.append(AppUtils.formatHoursMinutes((record.getDurationMinutes() * 60 * 1000), true));
            }

            // Each SUDS value of exactly -1 shows a dash and is omitted from the spoken text; any
            // other value, including 0, is shown and spoken.
            if (record.getPreSuds() != -1) {
                preText.setText(Integer.toString(record.getPreSuds()));
                sb.append(" " + activity.getString(R.string.pre_suds) + " ");
                sb.append(Integer.toString(record.getPreSuds()));
            } else {
                preText.setText(" - ");
            }
            if (record.getPostSuds() != -1) {
                postText.setText(Integer.toString(record.getPostSuds()));
                sb.append(" " + activity.getString(R.string.post_suds) + " ");
                sb.append(Integer.toString(record.getPostSuds()));
            } else {
                postText.setText(" - ");
            }
            if (record.getPeakSuds() != -1) {
                peakText.setText(Integer.toString(record.getPeakSuds()));
                sb.append(" " + activity.getString(R.string.peak_suds) + " ");
                sb.append(Integer.toString(record.getPeakSuds()));
            } else {
                peakText.setText(" - ");
            }
            desc = sb.toString();
            rowLayout.setContentDescription(desc);
            // Add view
            rateViewHolder.layout.addView(rowView);
        }
    }

    public static class SudsRateViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView situationText;

        public SudsRateViewHolder(View view) {
            super(view);
            // layout is the container that bindRates clears and fills with rate rows.
            layout = (LinearLayout) view.findViewById(R.id.hw_review_suds_rate_layout_rates);
            situationText = (TextView) view.findViewById(R.id.hw_review_suds_rate_txt_situation);
        }
    }

}
