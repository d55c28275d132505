/*
 * Lists the stored entries of one reading homework in one session. The arguments carry the
 * homework and session number, restored in onCreate. onCreateView binds a vertical RecyclerView,
 * reads the entries through UserDataHelper, and colors and titles the heading. refreshAdapter then
 * wraps the entries in ReadingReviewAdapter.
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

import review.ReadingReviewAdapter;

import model.BreathingSession;
import model.Homework;

public class ReadingReviewFragment extends Fragment {

    private TextView readingTypeView;
    private RecyclerView recyclerView;
    private Homework homework;
    private String sessionNumber;
    /**
     * Filled in onCreateView; refreshAdapter shows whatever was last read and does not query
     * again.
     */
    private ArrayList<BreathingSession> readings;

    public static ReadingReviewFragment newInstance(Homework homework, String sessionNumber){
        ReadingReviewFragment readingFragment = new ReadingReviewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("homework", homework);
        arguments.putString("session_number", sessionNumber);
        readingFragment.setArguments(arguments);

        return readingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.frag_hw_review_readings, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.hw_review_reading_rview);
        readingTypeView = (TextView)view.findViewById(R.id.hw_review_reading_txt_reading_type);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        UserDataHelper dbHelper = new UserDataHelper(getActivity());
        // homework must be restored by onCreate before this runs.
        readings = dbHelper.getTimesOnForSession(homework.getId(), sessionNumber);
        // The heading color follows the session's phase color resource from SessionUtils, keyed by
        // session number.
        readingTypeView.setTextColor(ContextCompat.getColor(getActivity(), SessionUtils.getSessionPhase(getActivity(), sessionNumber)));

        // Homework 101 gets the therapy-explained heading; every other id gets the
        // common-reactions heading.
        if (homework.getId() == 101){
            readingTypeView.setText(R.string.pe_therapy_explained);
        } else {
            readingTypeView.setText(R.string.common_reactions_trauma);
        }

        // Comes after readings is loaded, because the adapter is built over that list.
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
     * Replaces the adapter on each call. It needs recyclerView, so it works only after
     * onCreateView has run.
     */
    public void refreshAdapter(){
        ReadingReviewAdapter readingReviewAdapter = new ReadingReviewAdapter(getActivity(), readings);
        recyclerView.setAdapter(readingReviewAdapter);
    }
}
