package app.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.TaskNavigator;

import model.SessionItem;

/**
 * Adapter class which is responsible for display session task details.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {

    /**
     * Flags are fixed at construction; changing them requires a new adapter or a rebind with new
     * values.
     */
    private Activity activity;
    private Application application;
    private String sessionNumber;

    private ArrayList<SessionItem> tasks;

    private int sessionId;
    private boolean scheduleLocked;
    private boolean completed;

    private boolean recordingEnabled;

    /**
     * Initialise a new {@code Adapter}.
     *
     * @param activity   {@link Activity} from where view is being called.
     * @param application {@link Application} Used to retrieve active session related information
     * @param tasks      List of tasks which are going to be displayed.
     * @param sessionId  Id of the session whose tasks are shown.
     */
    public TaskListAdapter(Activity activity, Application application, ArrayList<SessionItem> tasks, int sessionId, String sessionNumber, boolean recordingEnabled, boolean completed, boolean scheduleLocked) {
        super();

        this.activity = activity;
        this.application = application;
        this.tasks = tasks;
        this.sessionId = sessionId;
        this.sessionNumber = sessionNumber;
        this.recordingEnabled = recordingEnabled;
        this.completed = completed;
        this.scheduleLocked = scheduleLocked;
    }

    /**
     * Called when a view created by this adapter has been clicked.
     *
     * @param item SessionItem.
     * @param view A single item view.
     */
    private void onTaskClick(SessionItem item, View view) {
        // Opens the task by id within the current session.
        TaskNavigator.startTaskScreen(activity, sessionNumber, sessionId, item.getId());
    }

    /**
     * Called when a locked task has been clicked because task has not been unlocked yet.
     *
     * @param view A single item view.
     */
    private void onLockedTaskClick(View view) {
        // With no schedule lock the tap on a disabled task does nothing.
        if (scheduleLocked) {
            AppUtils.showMessageDialog(activity, activity.getString(R.string.task_available_before_schedule));
        }
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holderTask, int position) {
        final SessionItem item = tasks.get(position);
        holderTask.titleText.setText(item.getTitle());
        // Default label; the branches below may overwrite it with a state suffix.
        AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle()));

        // Tasks 1 and 9 show the recording state
        if ((item.getId() == 1) || (item.getId() == 9)) {
            // While recording, the recording state replaces the completed check for these tasks.
            if (SessionUtils.isRecording(application)) {
                if (recordingEnabled) {
                    // Will set ongoing image
                    if (SessionUtils.isCapturing(application)) {
                        holderTask.statusIcon.setVisibility(View.VISIBLE);
                        holderTask.statusIcon.setImageResource(R.drawable.icon_mic);

                        AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle() + " " + activity.getString(R.string.recording_in_progress)));
                    } else {
                        holderTask.statusIcon.setVisibility(View.VISIBLE);
                        holderTask.statusIcon.setImageResource(R.drawable.icon_pause);

                        AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle() + " " + activity.getString(R.string.recording_paused)));
                    }
                } else {
                    // Recording exists but is not enabled for this list, so no icon is shown.
                    holderTask.statusIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without a recording these tasks fall back to the normal completed check.
                if (SessionUtils.isCompleted(item)) {
                    holderTask.statusIcon.setVisibility(View.VISIBLE);
                    holderTask.statusIcon.setImageResource(R.drawable.check_icn);

                    AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle() + " " + activity.getString(R.string.completed)));
                } else {
                    holderTask.statusIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (SessionUtils.isCompleted(item)) {
                holderTask.statusIcon.setVisibility(View.VISIBLE);
                holderTask.statusIcon.setImageResource(R.drawable.check_icn);

                AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle() + " " + activity.getString(R.string.completed)));
            } else {
                holderTask.statusIcon.setVisibility(View.INVISIBLE);
            }
        }

        // A completed list overrides the labels set above and removes clicks from every row.
        if (completed) {
            holderTask.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
            // Cleared explicitly because recycled rows may still hold a listener from an earlier
            // bind.
            holderTask.layout.setOnClickListener(null);

            AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle() + " " + activity.getString(R.string.completed)));
        } else {
            if (recordingEnabled) {
                holderTask.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));

                holderTask.layout.setOnClickListener(v -> onTaskClick(item, v));
            } else {
                holderTask.titleText.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));

                // Show message
                holderTask.layout.setOnClickListener(v -> onLockedTaskClick(v));

                AppUtils.setButtonDescription(activity, holderTask.layout, (item.getTitle() + " " + activity.getString(R.string.disabled)));
            }
        }
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Provide a reference to the task views for each data item
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout layout;
        protected TextView titleText;
        protected ImageView statusIcon;

        public TaskViewHolder(View v) {
            super(v);

            layout = (LinearLayout) v.findViewById(R.id.item_task_layout);
            titleText = (TextView) v.findViewById(R.id.item_task_txt);
            statusIcon = (ImageView) v.findViewById(R.id.item_task_img);

        }
    }
}
