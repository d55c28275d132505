/*
 * Shows the score of one assessment for a session: PCL-5 when the pcl5 flag is true, otherwise
 * PHQ-9. newInstance packs the session and flag into arguments, and onCreate unpacks them.
 * onCreateView binds the views and calls refreshScores, which reads the score through
 * UserDataHelper by assessment type and session number. The loaded assessment is kept in a field
 * so onClick can pass it to the detailed feedback activity.
 */
package app.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_detailed_assessment_feedback;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.util.UserDataHelper;

import model.Assessment;
import model.Homework;
import model.Session;

/**
 * Fragment showing the PCL-5 or PHQ-9 assessment score of a session
 */
public class AssessmentReviewFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from the "session" argument in onCreate; refreshScores dereferences it, so the arguments must
     * be present before the view is created.
     */
    private Session session;
    /**
     * Picks which of the two sections is shown; the other section's title, score and button are
     * hidden.
     */
    private boolean pcl5;
    private TextView pcl5TitleView;
    private TextView pcl5ScoreView;
    private TextView phq9TitleView;
    private TextView phq9ScoreView;
    private Button pcl5Button;
    private Button phq9Button;
    /**
     * Set by refreshScores only when a stored assessment exists; onClick sends whatever the last
     * refresh loaded.
     */
    private Assessment pcl5Assessment;
    private Assessment phq9Assessment;

    /**
     * Stores both values under the "session" and "pcl5" keys that onCreate reads; the session goes
     * in as a Serializable.
     */
    public static AssessmentReviewFragment newInstance(Session session, boolean pcl5){

        AssessmentReviewFragment assessmentReviewFragment = new AssessmentReviewFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("session", session);
        arguments.putBoolean("pcl5", pcl5);
        assessmentReviewFragment.setArguments(arguments);

        return  assessmentReviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.frag_hw_review_assessment, container, false);

        pcl5TitleView = (TextView)view.findViewById(R.id.hw_review_assessment_txt_title_pcl_5);
        pcl5ScoreView = (TextView)view.findViewById(R.id.hw_review_assessment_txt_title_pcl_5_score);
        phq9TitleView = (TextView)view.findViewById(R.id.hw_review_assessment_txt_title_phq_9);
        phq9ScoreView = (TextView)view.findViewById(R.id.hw_review_assessment_txt_title_phq_9_score);

        pcl5Button = (Button)view.findViewById(R.id.hw_review_assessment_btn_pcl_5);
        phq9Button = (Button)view.findViewById(R.id.hw_review_assessment_btn_phq_9);
        pcl5Button.setOnClickListener(this);
        phq9Button.setOnClickListener(this);

        // Runs only after all six views are bound, since refreshScores writes to them.
        refreshScores();

        return view;
    }

    /**
     * Walks every homework of the session, but only the entry with id 110 (PCL-5 mode) or 111
     * (PHQ-9 mode) changes the shown section. That entry's state must contain
     * AppConstants.assessmentDoneValue, and a stored assessment must exist for the session number,
     * before the score and button are shown. Otherwise the title gets the not-completed text and
     * the score and button are hidden. With an empty homework list the loop never runs, so no
     * visibility is changed.
     */
    public void refreshScores(){
        UserDataHelper dbHelper = new UserDataHelper(getActivity());

        ArrayList<Homework> hwList = session.getHomeworks();
        for (int i = 0; i < hwList.size(); i++){
            if (pcl5){
                // Repeated on every pass, because hiding the other section does not depend on the
                // current homework.
                phq9TitleView.setVisibility(View.GONE);
                phq9ScoreView.setVisibility(View.GONE);
                phq9Button.setVisibility(View.GONE);

                if (hwList.get(i).getId() == 110){
                    // A null state is treated the same as a state without the done marker.
                    if (hwList.get(i).getState() != null && hwList.get(i).getState().contains(AppConstants.assessmentDoneValue)) {
                        // The score is looked up by assessment type and session number, not taken
                        // from the Homework object.
                        pcl5Assessment = dbHelper.getAssessmentForSession(AppConstants.pclAssessmentType, session.getNumber());

                        if (pcl5Assessment != null){
                            pcl5ScoreView.setText(Integer.toString(pcl5Assessment.getScore()));
                            pcl5TitleView.setVisibility(View.VISIBLE);
                            pcl5ScoreView.setVisibility(View.VISIBLE);
                            pcl5Button.setVisibility(View.VISIBLE);
                        } else{
                            // Only the text changes here; the title keeps its current visibility.
                            pcl5TitleView.setText(R.string.assessment_pcl5_not_completed);
                            pcl5ScoreView.setVisibility(View.GONE);
                            pcl5Button.setVisibility(View.GONE);
                        }
                    } else{
                        pcl5TitleView.setText(R.string.assessment_pcl5_not_completed);
                        pcl5ScoreView.setVisibility(View.GONE);
                        pcl5Button.setVisibility(View.GONE);
                    }
                }

            } else{
                pcl5TitleView.setVisibility(View.GONE);
                pcl5ScoreView.setVisibility(View.GONE);
                pcl5Button.setVisibility(View.GONE);

                // Mirrors the PCL-5 branch, using id 111 and the PHQ-9 type and strings.
                if (hwList.get(i).getId() == 111){
                    if (hwList.get(i).getState() != null && hwList.get(i).getState().contains(AppConstants.assessmentDoneValue)) {
                        phq9Assessment = dbHelper.getAssessmentForSession(AppConstants.phqAssessmentType, session.getNumber());

                        if (phq9Assessment != null){
                            phq9ScoreView.setText(Integer.toString(phq9Assessment.getScore()));
                            phq9TitleView.setVisibility(View.VISIBLE);
                            phq9ScoreView.setVisibility(View.VISIBLE);
                            phq9Button.setVisibility(View.VISIBLE);
                        } else{
                            phq9TitleView.setText(R.string.assessment_phq9_not_completed);
                            phq9ScoreView.setVisibility(View.GONE);
                            phq9Button.setVisibility(View.GONE);
                        }
                    } else{
                        phq9TitleView.setText(R.string.assessment_phq9_not_completed);
                        phq9ScoreView.setVisibility(View.GONE);
                        phq9Button.setVisibility(View.GONE);
                    }
                }

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            session = (Session) getArguments().getSerializable("session");
            pcl5 = getArguments().getBoolean("pcl5");
        }
    }

    @Override
    public void onClick(View v){
        // Both buttons share this listener, and their ids tell them apart; each sends its matching
        // assessment field as the "assessment" extra.
        if (v.getId() == pcl5Button.getId()){
            Intent pclIntent = new Intent(getActivity(), Act_detailed_assessment_feedback.class);
            pclIntent.putExtra("assessment", pcl5Assessment);
            startActivity(pclIntent);
        }
        if (v.getId() == phq9Button.getId()){
            Intent phqIntent = new Intent(getActivity(), Act_detailed_assessment_feedback.class);
            phqIntent.putExtra("assessment", phq9Assessment);
            startActivity(phqIntent);
        }
    }
}
