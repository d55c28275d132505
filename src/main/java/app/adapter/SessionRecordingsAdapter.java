/*
 * Shows one row per recording: a session heading and a LinearLayout that is filled by hand with
 * playback entries. Every row has a full-session entry. A second, imaginal entry is added when the
 * recording is marked and has an imaginal start. Tapping an entry opens the listening screen, with
 * an imaginal flag for the second entry. A long press on either entry passes the recording to the
 * fragment's confirmDelete. Saved progress of -1 is shown as an empty bar.
 */
package app.adapter;

import app.fragments.SessionRecordingsFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_listen_recording;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.util.AppUtils;

import model.Recording;

public class SessionRecordingsAdapter extends RecyclerView.Adapter<SessionRecordingsAdapter.RecordingsViewHolder> {
    private ArrayList<Recording> recordings;
    private Activity activity;
    /**
     * Taken from the activity in the constructor and used by bindRecordings to build the entry
     * views.
     */
    private LayoutInflater inflater;
    private SessionRecordingsFragment listener;

    public SessionRecordingsAdapter(Activity activity, SessionRecordingsFragment listener, ArrayList<Recording> recordings) {
        this.activity = activity;
        this.listener = listener;
        this.recordings = recordings;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Opens the player for the full recording; no imaginal extra is set, unlike
     * openImaginalRecording.
     */
    private void openRecording(Recording recording, View view){
        Intent intent = new Intent(activity, Act_listen_recording.class);
        intent.putExtra("recording", recording);
        activity.startActivity(intent);
    }

    /**
     * Returning true marks the long press as handled, so the normal click does not also fire.
     */
    private boolean onRecordingLongClick(Recording recording, View view) {
        listener.confirmDelete(recording);
        return true;
    }

    private void openImaginalRecording(Recording recording, View view) {
        Intent intent = new Intent(activity, Act_listen_recording.class);
        intent.putExtra("recording", recording);
        intent.putExtra("imaginal", true);
        activity.startActivity(intent);
    }

    /**
     * Asks to delete the same Recording object as the full entry does, since both entries belong
     * to one recording.
     */
    private boolean onImaginalRecordingLongClick(Recording recording, View view) {
        listener.confirmDelete(recording);
        return true;
    }

    @Override
    public void onBindViewHolder(RecordingsViewHolder holder, int position) {
        final Recording recording = recordings.get(position);
        // The heading reads like "Session 3 (date)". Its content description uses the long date
        // form and ends with the heading word for screen readers.
        holder.sessionText.setText(activity.getString(R.string.session) + " " + recording.getSessionNumber() + " (" + AppUtils.formatDate(recording.getDate()) + ")");
        holder.sessionText.setContentDescription(activity.getString(R.string.session) + " " + recording.getSessionNumber() + " " + activity.getString(R.string.on) + " " + AppUtils.formatLongDate(recording.getDate()) + " " + activity.getString(R.string.heading));
        bindRecordings(holder, recording);
    }

    @Override
    public RecordingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_session_recordings, parent, false);
        return new RecordingsViewHolder(view);
    }

    public void bindRecordings(RecordingsViewHolder holder, final Recording recording) {
        // Removes the entries left from the holder's previous recording. Without this, a recycled
        // row would keep adding entries.
        holder.layout.removeAllViews();
        // Inflated with a null parent and added to the row afterwards, so the entry's root layout
        // attributes are not applied.
        View itemView = inflater.inflate(R.layout.item_recording, null);
        final LinearLayout container = (LinearLayout) itemView.findViewById(R.id.item_recording_layout);
        TextView sessionText = (TextView) itemView.findViewById(R.id.item_recording_txt_type_recording);
        TextView durationText = (TextView) itemView.findViewById(R.id.item_recording_txt_duration_recording);
        RoundCornerProgressBar progress = (RoundCornerProgressBar) itemView.findViewById(R.id.item_recording_progress_recording);
        // The entry background depends on the recording's session phase, and the existing padding
        // is kept.
        AppUtils.setBackgroundResourceKeepPadding(container, SessionUtils.getSessionPhase(activity, recording.getSessionNumber()));
        sessionText.setText(R.string.full_session);
        durationText.setText(AppUtils.formatSecondsAsClock(recording.getDuration()));
        progress.setMax(recording.getDuration());
        // -1 means no saved playback position, so the bar starts at zero.
        if (recording.getProgress() == -1){
            progress.setProgress(0);
        }else {
            progress.setProgress(recording.getProgress());
        }
        container.setOnClickListener(v -> openRecording(recording, v));
        container.setOnLongClickListener(v -> onRecordingLongClick(recording, v));
        AppUtils.setButtonDescription(activity, container, activity.getString(R.string.full_session) + " " + activity.getString(R.string.duration) + " " + AppUtils.formatMinutesSecondsLong(recording.getDuration()) + " " + activity.getString(R.string.long_press_to_delete));
        holder.layout.addView(itemView);

        // Both conditions are needed: an imaginal start other than -1, and the session being
        // marked.
        if(recording.getImaginalStart() != -1 && recording.isMarkedSession()) {
            View item = inflater.inflate(R.layout.item_recording, null);
            final LinearLayout innerContainer = (LinearLayout) item.findViewById(R.id.item_recording_layout);
            TextView innerSessionText = (TextView) item.findViewById(R.id.item_recording_txt_type_recording);
            TextView innerDurationText = (TextView) item.findViewById(R.id.item_recording_txt_duration_recording);
            RoundCornerProgressBar innerProgress = (RoundCornerProgressBar) item.findViewById(R.id.item_recording_progress_recording);
            AppUtils.setBackgroundResourceKeepPadding(innerContainer, SessionUtils.getSessionPhase(activity, recording.getSessionNumber()));
            innerSessionText.setText(R.string.imaginal_session);
            // Without an end mark the imaginal part runs to the end of the recording
            int duration = recording.getImaginalEnd() == -1 ? recording.getDuration() : recording.getImaginalEnd();
            // Example: a 600 s recording with start 120 and end 420 gives 300 s. With end -1 it
            // gives 600 − 120 = 480 s.
            duration = duration - recording.getImaginalStart();
            innerDurationText.setText(AppUtils.formatSecondsAsClock(duration));
            innerProgress.setMax(duration);
            // The imaginal part has its own saved position, with the same -1 rule as the full
            // entry.
            if (recording.getImaginalProgress() == -1){
                innerProgress.setProgress(0);
            }else {
                innerProgress.setProgress(recording.getImaginalProgress());
            }
            innerContainer.setOnClickListener(view -> openImaginalRecording(recording, view));
            innerContainer.setOnLongClickListener(view -> onImaginalRecordingLongClick(recording, view));
            AppUtils.setButtonDescription(activity, innerContainer, activity.getString(R.string.imaginal_session) + " " + activity.getString(R.string.duration) + " " + AppUtils.formatMinutesSecondsLong(duration) + " " + activity.getString(R.string.long_press_to_delete));
            // The imaginal entry always comes after the full-session entry in the row.
            holder.layout.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Holds the row heading and the container that bindRecordings refills on every bind.
     */
    public static class RecordingsViewHolder extends RecyclerView.ViewHolder {
        protected TextView sessionText;
        protected LinearLayout layout;

        public RecordingsViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.item_session_recordings_layout_recordings);
            sessionText = (TextView) itemView.findViewById(R.id.item_session_recordings_txt_session);
        }
    }

}
