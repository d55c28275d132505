/*
 * Lists the stored practice entries for one homework item in one session. newInstance packs the
 * homework and session number into arguments, and onCreate restores them. onCreateView sets up a
 * vertical list and reads the entries once from UserDataHelper by homework id and session number.
 * It then hands them to BreathingReviewAdapter through refreshAdapter.
 */
package app.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.util.UserDataHelper;

import review.BreathingReviewAdapter;

import model.BreathingSession;
import model.Homework;

public class BreathingReviewFragment extends Fragment {

    private Homework homework;
    private String sessionNumber;
    private RecyclerView recyclerView;
    /**
     * Loaded once per view creation; refreshAdapter reuses this list rather than querying again.
     */
    private ArrayList<BreathingSession> readings;
    public static BreathingReviewFragment newInstance(Homework homework, String sessionNumber){
        BreathingReviewFragment readingFragment = new BreathingReviewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("homework", homework);
        arguments.putString("session_number", sessionNumber);
        readingFragment.setArguments(arguments);

        return readingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.frag_hw_review_breathing, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.hw_review_breathing_rview);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        UserDataHelper dbHelper = new UserDataHelper(getActivity());
        // Readings are read once when the view is created; homework must already be restored by onCreate
        // or this throws.
        readings = dbHelper.getTimesOnForSession(homework.getId(), sessionNumber);

        refreshAdapter();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homework = (Homework) getArguments().getSerializable("homework");
            sessionNumber = getArguments().getString("session_number");
        }
    }

    /**
     * Builds a new adapter over the current readings on each call. Calling it before onCreateView
     * fails, because recyclerView is still unset.
     */
    public void refreshAdapter(){
        BreathingReviewAdapter breathingReviewAdapter = new BreathingReviewAdapter(getActivity(), readings);
        recyclerView.setAdapter(breathingReviewAdapter);
    }
}
