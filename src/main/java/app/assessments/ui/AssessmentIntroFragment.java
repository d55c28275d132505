/*
 * Shows the introduction screen that comes before an assessment and hands off to its first
 * question. newInstance packs the task type and session number into the arguments, and onCreate
 * reads them back. onCreateView uses them to pick the intro wording. The Next button then asks the
 * hosting Act_assessments to show either the 20-question or the 9-question fragment, starting at
 * question index 0 with a zero running total and no answers.
 */
package app.assessments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class AssessmentIntroFragment extends Fragment {

    /**
     * The host activity is cast in onCreate, and the Next handler needs it to swap in the first
     * question.
     */
    private Act_assessments activity;
    private TextView introText;
    private Button nextButton;
    private int taskId;
    private String sessionNumber;

    public static AssessmentIntroFragment newInstance(int taskId, String sessionNumber){
        AssessmentIntroFragment fragment = new AssessmentIntroFragment();
        Bundle args = new Bundle();
        args.putInt("taskid", taskId);
        args.putString("session_number", sessionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (Act_assessments) getActivity();
        // Without arguments, taskId stays 0 and sessionNumber stays null, which sends the view
        // down the 9-question branch.
        if(getArguments()!=null){
            taskId = getArguments().getInt("taskid");
            sessionNumber = getArguments().getString("session_number");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_assessments_intro, container, false);
        introText =(TextView)view.findViewById(R.id.assessments_intro_txt);
        nextButton = (Button)view.findViewById(R.id.assessments_intro_btn_next);
        nextButton.setOnClickListener(v -> onStartClicked(v));
        // task types 2 and 110 are PCL-5 assessments
        if(taskId == 2 || taskId == 110) {
            StringBuilder sb = new StringBuilder(getString(R.string.intro_pcl_5_1));
            // Session "1" asks about the past month and any other session about the past week. For
            // example, session "3" gives the intro text, a space, the past-week phrase and a
            // period.
            sb.append(" ").append(sessionNumber.equals("1") ?
                    getString(R.string.past_month) : getString(R.string.in_past_week)).append(".");
            introText.setText(sb);
        } else
            introText.setText(R.string.intro_phq_9);

        return view;
    }

    private void onStartClicked(View view) {
        // The question index passed is zero-based, so the title is written as "1 of 20" or "1 of
        // 9". The running total starts at 0, and the answer list starts as null for the question
        // fragment to create on first use.
        if(taskId == 2 || taskId == 110)
            activity.showFragment(PclQuestionFragment.newInstance(0, 0, null, sessionNumber,
                    taskId), getString(R.string.question)+ " " + Integer.toString(1) + " "
                    + getString(R.string.of) + " " + "20");
        else
            activity.showFragment(PhqQuestionFragment.newInstance(0, 0, null, sessionNumber,
                    taskId), getString(R.string.question)+ " " + Integer.toString(1) + " "
                    + getString(R.string.of) + " " + "9");
    }
}
