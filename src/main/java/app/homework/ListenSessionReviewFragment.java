/*
 * Shows listening progress for a recording homework in one session. The arguments give the
 * homework and session number. onCreateView reads the per-session entries, colors the heading by
 * the session's phase and picks its text by homework id, then loads the session's Recording.
 * refreshAdapter passes the entries and a goal length to ListeningReviewAdapter: the full duration
 * for homework 102, otherwise the length of the imaginal segment between its marks.
 */
package app.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import review.ListeningReviewAdapter;

import model.BreathingSession;
import model.Homework;
import model.Recording;

public class ListenSessionReviewFragment extends Fragment {

    private TextView readingTypeView;
    private RecyclerView recyclerView;
    private Homework homework;
    private String sessionNumber;
    /**
     * The listening entries come back as BreathingSession objects from the same query the
     * breathing review uses.
     */
    private ArrayList<BreathingSession> recordings;
    /**
     * The session's Recording; when it is null, refreshAdapter sets no adapter and the list stays
     * empty.
     */
    private Recording progress;

    public static ListenSessionReviewFragment newInstance(Homework homework, String sessionNumber){
        ListenSessionReviewFragment recordingFragment = new ListenSessionReviewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("homework", homework);
        arguments.putString("session_number", sessionNumber);
        recordingFragment.setArguments(arguments);

        return recordingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homework = (Homework) getArguments().getSerializable("homework");
            sessionNumber = getArguments().getString("session_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.frag_hw_review_listen_session, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.hw_review_listen_session_rview);
        readingTypeView = (TextView)view.findViewById(R.id.hw_review_listen_session_txt_reading_type);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        UserDataHelper dbHelper = new UserDataHelper(getActivity());

        recordings = dbHelper.getTimesOnForSession(homework.getId(), sessionNumber);
        // The value from getSessionPhase is used as a color resource id and resolved here through
        // ContextCompat.
        readingTypeView.setTextColor(ContextCompat.getColor(getActivity(), SessionUtils.getSessionPhase(getActivity(), sessionNumber)));

        // Id 102 selects the full-session heading; any other id gets the imaginal-recording
        // heading.
        if (homework.getId() == 102){
            readingTypeView.setText(R.string.listen_to_previous_session_recording);
        } else{
            readingTypeView.setText(R.string.listen_to_previous_session_imaginal_recording);
        }
        // Must be loaded before refreshAdapter runs, since the goal length is taken from it.
        progress = dbHelper.getRecordingForSession(sessionNumber);

        refreshAdapter();

        return view;
    }

    /**
     * Does nothing when no recording is stored for the session.
     */
    public void refreshAdapter(){
        if (progress != null) {
            ListeningReviewAdapter listeningReviewAdapter;

            // For the full recording the goal is the recording's length.
            if (homework.getId() == 102) {
                listeningReviewAdapter = new ListeningReviewAdapter(getActivity(), recordings, progress.getDuration());

            } else{

                // End mark (or the recording's length when no end mark is set) minus the start mark
                int progressMark = (progress.getImaginalEnd() == -1) ? progress.getDuration() : progress.getImaginalEnd();
                // Yields the length of the imaginal segment, e.g. start 120, end 300 gives 180;
                // with end -1 and length 200 it gives 80. A start past the mark gives a negative
                // value.
                progressMark -= progress.getImaginalStart();

                listeningReviewAdapter = new ListeningReviewAdapter(getActivity(), recordings, progressMark);
            }

            recyclerView.setAdapter(listeningReviewAdapter);
        }
    }
}
