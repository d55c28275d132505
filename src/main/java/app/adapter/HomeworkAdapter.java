/*
 * Shows a list of homework items as RecyclerView rows, each with an optional header, a title and a
 * completion status, and opens a review screen when a row is tapped. onCreateViewHolder inflates a
 * row and caches its views in HomeworkViewHolder. onBindViewHolder fills the header and title,
 * hands the status area to bindStatus, and sets the click listener. bindStatus reads the
 * homework's state string as a JSON array of entries for daily homework and as one JSON object
 * otherwise. The activity, application, session and session number given to the constructor are
 * shared by every row, for colours, day counts and the review intent.
 */
package app.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.filippudak.ProgressPieView.ProgressPieView;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_review_table;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.text.DateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

import model.Homework;
import model.Session;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {
    /**
     * Read by position in onBindViewHolder and getItemCount; the adapter holds the caller's list
     * reference rather than its own copy.
     */
    private ArrayList<Homework> homeworks;
    private Activity activity;
    private String sessionNumber;
    private Application application;
    private Session session;

    public HomeworkAdapter(Activity activity, Application application, Session session, ArrayList<Homework> homeworks, String sessionNumber) {
        this.activity = activity;
        this.application = application;
        this.homeworks = homeworks;
        this.session = session;
        this.sessionNumber = sessionNumber;
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_homework, parent, false);
        return new HomeworkViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return homeworks.size();
    }

    /**
     * Picks one of three displays: the icon with a completion date, the progress pie with the last
     * update date, or the not-completed text with the icon hidden. A null state always gives the
     * not-completed display.
     */
    public void bindStatus(HomeworkViewHolder holder, Homework homework) {
        // Medium style in the default locale; format(Object) takes the stored Long values as epoch
        // milliseconds.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        if(homework.getState() != null) {
            try {

                if (homework.isDaily()) {
                    // Progress is the number of entries, capped at the days until the next session
                    int totalDays = SessionUtils.daysToNextSession(activity, application);
                    // countOccurrences works on the raw state string, and the result is clamped to
                    // the range 0 to totalDays. Example: with 3 days to the next session and 5
                    // matches, completedDays = min(max(5, 0), 3) = 3, which equals totalDays, so
                    // the row shows as completed. With 2 matches the pie shows 2 of 3. If
                    // totalDays is 0, completedDays is also 0 and the completed branch is taken.
                    int completedDays = Math.min(Math.max(AppUtils.countOccurrences(homework.getState(), AppConstants.assessmentDoneValue), 0), totalDays);
                    if (totalDays == completedDays) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.progressPie.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(homework.getState());
                        // The last array element is taken as the most recent entry, and its done
                        // timestamp is the date shown.
                        JSONObject lastObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                        Long time = lastObject.getLong(AppConstants.assessmentDoneValue);
                        holder.completionText.setText(activity.getString(R.string.completed_at) + " " + dateFormat.format(time));
                        AppUtils.setButtonDescription(activity, holder.layout, homework.getTitle() + " " + activity.getString(R.string.completed_at) + " " + dateFormat.format(time));
                    } else {
                        holder.icon.setVisibility(View.GONE);
                        holder.progressPie.setVisibility(View.VISIBLE);
                        // The pie shows completedDays out of totalDays, for example 2 of 5.
                        holder.progressPie.setMax(totalDays);
                        holder.progressPie.setProgress(completedDays);
                        JSONArray jsonArray = new JSONArray(homework.getState());
                        JSONObject lastObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                        Long time = lastObject.getLong(AppConstants.assessmentDoneValue);
                        holder.completionText.setText(activity.getString(R.string.last_update) + " " + dateFormat.format(time));
                        AppUtils.setButtonDescription(activity, holder.layout, homework.getTitle() + " " + activity.getString(R.string.last_update) + " " + dateFormat.format(time));
                    }
                } else {
                    // Non-daily homework counts as done when the raw string contains the done
                    // value anywhere. Only then is the string parsed as a single JSON object with
                    // a "done" timestamp.
                    if (homework.getState().contains(AppConstants.assessmentDoneValue)) {
                        JSONObject jsonObject = new JSONObject(homework.getState());
                        Long time = jsonObject.getLong("done");
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.progressPie.setVisibility(View.GONE);
                        holder.completionText.setText(activity.getString(R.string.completed_at) + " " + dateFormat.format(time));
                        AppUtils.setButtonDescription(activity, holder.layout, homework.getTitle() + " " + activity.getString(R.string.completed_at) + " " + dateFormat.format(time));
                    } else {
                        holder.completionText.setText(R.string.not_completed);
                        // INVISIBLE keeps the icon's space in the layout, while the pie is removed
                        // with GONE.
                        holder.icon.setVisibility(View.INVISIBLE);
                        holder.progressPie.setVisibility(View.GONE);
                        AppUtils.setButtonDescription(activity, holder.layout, homework.getTitle() + " " + activity.getString(R.string.not_completed));
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged. Views already changed in this call stay changed,
                // and the rest keep the values from the holder's earlier bind.
                e.printStackTrace();
            }
        }else{
            // A null state means nothing has been recorded, so the row gets the same display as an
            // unfinished non-daily item.
            holder.completionText.setText(R.string.not_completed);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.progressPie.setVisibility(View.GONE);
            AppUtils.setButtonDescription(activity, holder.layout, homework.getTitle() + " " + activity.getString(R.string.not_completed));
        }
    }

    /**
     * Starts the review table screen with the homework, this adapter's session and its session
     * number as extras. putExtra with these objects requires Homework and Session to be
     * Serializable or Parcelable.
     */
    private void openReview(final Homework homework, View view){
        Intent intent = new Intent(activity, Act_homework_review_table.class);
        intent.putExtra("homework", homework);
        intent.putExtra("session", session);
        intent.putExtra("session_number", sessionNumber);
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final HomeworkViewHolder holder, int position) {
        final Homework homework = homeworks.get(position);
        // A row without a header hides the header view. Otherwise the colour comes from the phase
        // of this adapter's session number, so every header in the list gets the same colour.
        if (homework.getHeader() == null){
            holder.headerText.setVisibility(View.GONE);
        }else{
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(homework.getHeader());
            holder.headerText.setTextColor(ContextCompat.getColor(activity, SessionUtils.getSessionPhase(activity, sessionNumber)));
        }
        holder.titleText.setText(homework.getTitle());
        bindStatus(holder, homework);
        // Title and status text are set to black on every bind, whichever status bindStatus chose.
        holder.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
        holder.completionText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
        // The lambda captures this position's homework, and each bind replaces the listener, so a
        // recycled holder opens the item it currently shows.
        holder.layout.setOnClickListener(view -> openReview(homework, view));
    }

    /**
     * Looks up the row's views once when the holder is created, so binding reads the fields
     * without repeating findViewById.
     */
    public static class HomeworkViewHolder extends RecyclerView.ViewHolder{
        protected TextView headerText;
        protected TextView titleText;
        protected TextView completionText;
        protected ImageView icon;
        protected LinearLayout layout;
        protected ProgressPieView progressPie;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.item_homework_layout_hw);
            headerText = (TextView) itemView.findViewById(R.id.item_homework_txt_header);
            titleText = (TextView) itemView.findViewById(R.id.item_homework_txt_title);
            completionText = (TextView) itemView.findViewById(R.id.item_homework_txt_completition);
            icon = (ImageView) itemView.findViewById(R.id.item_homework_img);
            progressPie = (ProgressPieView) itemView.findViewById(R.id.item_homework_progress);
        }
    }
}
