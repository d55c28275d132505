package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.adapter.SessionRecordingsAdapter;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;
import model.Recording;
import app.util.AppUtils;
import app.util.UserDataHelper;

/**
 * This class shows a simple list of recordings that have been made. Users can
 * also delete their recordings using this fragment
 */
public class SessionRecordingsFragment extends Fragment {

	private RecyclerView recordingsList;
	private TextView longClickHintText;
	private TextView emptyText;
	private ArrayList<Recording> recordings;

	private UserDataHelper recordingStore;

	private void onDeleteConfirmed(Recording recording, boolean isOnSession,
			DialogInterface dialog, int which) {
		deleteRecording(recording, isOnSession);
	}


	private static void onDeleteCancelled(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Deletes a recording file and its stored info, then reloads the list
	 * 
	 * @param recording
	 *            The recording to delete
	 * @param isOnSessionRecording
	 *            true if this is an on-session recording
	 */
	public void deleteRecording(Recording recording,
			boolean isOnSessionRecording) {
		// The file is removed before the stored record. A missing file is skipped, so a record
		// with no file on disk can still be deleted.
		File f = new File(recording.getFilePath());
		if (f.exists())
			f.delete();

		// Then, delete its stored info
		recordingStore.deleteRecording(recording);

		// Notify the session of the deleted on-session recording
		if (isOnSessionRecording) {
			// The session is told which task changed, 9 for a self-assessment recording and 1 for
			// any other. The changed task therefore depends on the recording's type.
			if (recording.isMarkedSession()){
				SessionUtils.notifyTaskChanged(getActivity(), getActivity()
						.getApplication(),
						9);
			}else {
				SessionUtils.notifyTaskChanged(getActivity(), getActivity()
						.getApplication(),
						1);
			}

		}

		// The list is reloaded after both the file and the stored record are gone, so the deleted
		// recording no longer appears.
		reloadRecordings();

		AppUtils.showMessageDialog(getActivity(),
				getString(R.string.recording_deleted_succesfully));
	}

	/**
	 * Each time the fragment resumes, reload the entire recordings list to get
	 * new data if any
	 */
	@Override
	public void onResume() {
		// Recordings are reloaded on every resume, so changes made on other screens appear when
		// the user returns.
		reloadRecordings();
		super.onResume();
	}

	/**
	 * Loads all recordings from the data store and displays them.
	 */
	public void reloadRecordings() {
		recordings = recordingStore.getRecordings();

		// Show all recordings in the list
		showRecordings();
	}

	/**
	 * Asks the user to confirm whether or not deletion is ok
	 * 
	 * @param recording
	 *            The recording to be deleted
	 */
	public void confirmDelete(final Recording recording) {
		// A recording counts as on-session only when its session number equals the current
		// session's number. This calls equals on the current session's number, so it must not be null.
		boolean isOnSessionRecording = SessionUtils.getCurrentSession(getActivity().getApplication())
				.getNumber().equals(recording.getSessionNumber());

		int messageID;
		if (!isOnSessionRecording)
			messageID = R.string.really_delete_recording;
		else {
			// The warning changes when listening for the current session is already done.
			if (SessionUtils.getCurrentSession(getActivity().getApplication()).isDone()) {
				messageID = R.string.really_delete_onsession_recording_cant_listen;
			} else
				messageID = R.string.really_delete_onsession_recording;
		}

		AppUtils.createMessageDialogBuilder(getActivity(), getString(messageID))
				.setPositiveButton(R.string.yes_sure,
						(dialog, which) -> onDeleteConfirmed(recording, isOnSessionRecording, dialog, which))
				.setNegativeButton(R.string.cancel,
						(dialog, which) -> onDeleteCancelled(dialog, which))
				.create()
				.show();
	}

	/**
	 * Displays all recordings in the list
	 */
	public void showRecordings() {

		// Eliminate recordings that have -1 as the length

		for (int i = 0; i < recordings.size(); i++) {
			// After a removal the loop steps i back, so the item that moved into slot i is checked
			// too. Two -1 entries in a row, at 2 and 3, are both removed.
			if (recordings.get(i).getDuration() == -1) {
				recordings.remove(i);
				i--;
			}
		}

		// The long-click hint and the empty text are shown one at a time, depending on whether any
		// recordings are left after filtering.
		if (recordings.isEmpty()) {
			longClickHintText.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			longClickHintText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}

		// Show the recordings in the list
		SessionRecordingsAdapter adapter = new SessionRecordingsAdapter(
				getActivity(), this, recordings);
		recordingsList.setAdapter(adapter);

	}

	/**
	 * Initialize the recordings list
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Create the view
		View rootView = inflater.inflate(
				R.layout.frag_session_recordings, container, false);
		recordingsList = (RecyclerView) rootView
				.findViewById(R.id.session_recordings_rview);
		longClickHintText = (TextView) rootView
				.findViewById(R.id.session_recordings_txt_longclick_to_delete);
		emptyText = (TextView) rootView
				.findViewById(R.id.session_recordings_txt_no_recordings);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recordingsList.setHasFixedSize(true);
		recordingsList.setLayoutManager(llm);

		// Get the store for storing / deleting recordings
		recordingStore = new UserDataHelper(getActivity());

		return rootView;
	}

}
