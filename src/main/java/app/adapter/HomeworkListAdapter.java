package app.adapter;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.filippudak.ProgressPieView.ProgressPieView;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homeworks;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.text.DateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.HomeworkNavigator;

import model.ActiveHomework;
import model.Homework;

/**
 * Adapter class which is responsible for display homework list details.
 */
public class HomeworkListAdapter extends RecyclerView.Adapter<HomeworkListAdapter.HomeworkViewHolder> {

    private Act_homeworks activity;
    private Application application;

    private ArrayList<Homework> homeworks;
    private String sessionNumber;

    private boolean enabled;
    private boolean canEdit;

    private boolean hasOngoing = false;

    private ActiveHomework ongoingSession;

    public HomeworkListAdapter(Act_homeworks activity,
                               Application application,
                               ArrayList<Homework> homeworks,
                               String sessionNumber,
                               boolean enabled,
                               boolean canEdit) {
        this.activity = activity;
        this.application = application;

        this.homeworks = homeworks;
        this.sessionNumber = sessionNumber;

        this.enabled = enabled;
        this.canEdit = canEdit;

        // Reads the recorder state once; later changes are not seen until a new adapter is made.
        ongoingSession = ((App) application).getActiveHomework();
        if (ongoingSession != null) {
            // The recording only counts when it belongs to the session shown in this list.
            if (ongoingSession.getSessionNumber().equals(sessionNumber)) {
                // A start time of -1 (not started yet) leaves hasOngoing false.
                if(ongoingSession.getStartTime() != -1){
                    hasOngoing = true;
                }
            }
        }
    }

    /**
     * Called when homework has been pressed.
     *
     * @param item HW homework.
     * @param view A single item view.
     */
    private void onHomeworkClick(Homework item, View view) {
        HomeworkNavigator.startTaskActivity(activity, sessionNumber, item.getId());
    }

    /**
     * Called when an editable homework (ids 110 and 111) has been pressed.
     *
     * @param item HW homework.
     * @param view A single item view.
     */
    private void onHomeworkEditClick(Homework item, View view) {
        HomeworkNavigator.startTaskActivity(activity, sessionNumber, item.getId());
    }

    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, int position) {
        final Homework item = homeworks.get(position);

        // A null header hides the heading row; any other value shows it tinted by the
        // session phase.
        if (item.getHeader() == null) {
            holder.headerText.setVisibility(View.GONE);
        } else {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(item.getHeader());
            holder.headerText.setTextColor(ContextCompat.getColor(activity, SessionUtils.getSessionPhase(activity, sessionNumber)));
            holder.headerText.setContentDescription(item.getHeader() + " " + activity.getString(R.string.heading));
        }

        holder.titleText.setText(item.getTitle());

        // Called before the click setup because it both fills the row views and returns the
        // accessibility text.
        String status = buildStatusText(holder, item);

        // Homework ids 110 and 111 also need canEdit; all other homework only needs enabled.
        if (item.getId() == 110 || item.getId() == 111 ) {
            if (canEdit && enabled) {
                holder.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                holder.completionText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                holder.layout.setOnClickListener(v -> onHomeworkEditClick(item, v));

                AppUtils.setButtonDescription(activity, holder.layout, status);
            } else {
                holder.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
                holder.completionText.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
                // Cleared so a recycled row does not keep an older click action.
                holder.layout.setOnClickListener(null);

                AppUtils.setDisabledButtonDescription(activity, holder.layout, status);
            }
        } else {
            if (enabled) {
                holder.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                holder.completionText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                holder.layout.setOnClickListener(v -> onHomeworkClick(item, v));

                AppUtils.setButtonDescription(activity, holder.layout, status);
            } else {
                holder.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
                holder.completionText.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
                holder.layout.setOnClickListener(null);

                AppUtils.setDisabledButtonDescription(activity, holder.layout, status);
            }
        }
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
        return new HomeworkViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return homeworks.size();
    }

    /**
     * Sets the completion text, icon and progress views on the holder as a side effect and returns
     * the spoken row description.
     */
    public String buildStatusText(HomeworkViewHolder holder, Homework item) {

        StringBuilder content = new StringBuilder(item.getTitle()).append(" ");
        // Created per call with the default locale in MEDIUM style.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // The done icon, which only the ongoing recording below swaps for a clock.
        holder.iconView.setImageResource(R.drawable.check_icn);

        if (item.getState() != null) {
            try {
                // Id 106 with a live recording shows the elapsed time; the branches below still
                // run and may overwrite this text.
                if (hasOngoing && item.getId() == 106){
                    holder.completionText.setText(ongoingSession.getElapsedText());
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.orange_clock);

                    content.append(ongoingSession.getElapsedText() + " "+ activity.getString(R.string.ongoing));
                }

                if (item.isDaily()) {
                    // The goal is the number of days until the next session.
                    int max = SessionUtils.daysToNextSession(activity, application);
                    // Completed entries are counted by occurrences of the done marker in the raw
                    // answers string.
                    int progress = Math.max(AppUtils.countOccurrences(item.getState(), AppConstants.assessmentDoneValue), 0);

                    // Capped at max so more entries than days still show as complete; for max 7
                    // and 9 entries progress becomes 7.
                    progress = Math.min(progress, max);

                    // When max is 0 and nothing is done, this still counts as complete.
                    if (max == progress) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.progressView.setVisibility(View.GONE);

                        // Answers must be a JSON array; the last entry supplies the date shown.
                        JSONArray arr = new JSONArray(item.getState());
                        // An empty array throws here and is caught below, leaving the views partly
                        // updated.
                        JSONObject temp = arr.getJSONObject(arr.length() - 1);
                        long date = temp.getLong(AppConstants.assessmentDoneValue);

                        holder.completionText.setText(activity.getString(R.string.completed_at) + " " + format.format(date));
                        content.append(activity.getString(R.string.completed_at) + " " + format.format(date));
                    } else {
                        holder.iconView.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);

                        holder.progressView.setMax(max);
                        holder.progressView.setProgress(progress);

                        JSONArray arr = new JSONArray(item.getState());
                        JSONObject temp = arr.getJSONObject(arr.length() - 1);
                        long date = temp.getLong(AppConstants.assessmentDoneValue);

                        holder.completionText.setText(activity.getString(R.string.last_update) + " " + format.format(date));
                        content.append(activity.getString(R.string.last_update) + " " + format.format(date));
                    }

                } else if (item.getState().contains(AppConstants.assessmentDoneValue)) {
                    // Non progress answers must be a single JSON object holding a "done"
                    // timestamp.
                    JSONObject temp = new JSONObject(item.getState());
                    long timestamp = temp.getLong("done");

                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);

                    // An updated homework says last update instead of completed at.
                    if (item.isAsNeeded()) {
                        holder.completionText.setText(activity.getString(R.string.last_update) + " " + format.format(timestamp));
                        content.append(activity.getString(R.string.last_update) + " " + format.format(timestamp));
                    } else {
                        holder.completionText.setText(activity.getString(R.string.completed_at) + " " + format.format(timestamp));
                        content.append(activity.getString(R.string.completed_at) + " " + format.format(timestamp));
                    }
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.progressView.setVisibility(View.GONE);

                    holder.completionText.setText(R.string.not_completed);
                    holder.layout.setContentDescription(item.getTitle() + " " + activity.getString(R.string.not_completed));
                    content.append(activity.getString(R.string.not_completed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no answers, id 106 can still show an ongoing recording.
            if (hasOngoing && item.getId() == 106){
                holder.completionText.setText(ongoingSession.getElapsedText());
                holder.iconView.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.orange_clock);

                content.append(ongoingSession.getElapsedText() + " "+ activity.getString(R.string.ongoing));
            } else {
                holder.completionText.setText(R.string.not_completed);
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.GONE);

                content.append(activity.getString(R.string.not_completed));
            }
        }

        return content.toString();
    }

    public static class HomeworkViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView headerText;
        protected TextView titleText;
        protected TextView completionText;

        protected ImageView iconView;
        protected ProgressPieView progressView;

        public HomeworkViewHolder(View v) {
            super(v);

            layout = (LinearLayout) v.findViewById(R.id.item_homework_layout_hw);
            headerText = (TextView) v.findViewById(R.id.item_homework_txt_header);
            titleText = (TextView) v.findViewById(R.id.item_homework_txt_title);
            completionText = (TextView) v.findViewById(R.id.item_homework_txt_completition);

            iconView = (ImageView) v.findViewById(R.id.item_homework_img);
            progressView = (ProgressPieView) v.findViewById(R.id.item_homework_progress);
        }
    }
}
