/*
 * Presents one item of a 9-item questionnaire and passes itself forward until the final item. Each
 * instance carries a zero-based index, the running total of earlier choices and the answers
 * gathered so far. Next updates the answer list and either asks Act_assessments for a fresh
 * instance at the following index, or on the final item saves the result and opens a crisis screen
 * or the results screen. onResume loads the item text from a JSON file, and onAnswerChecked maps
 * each button to a point constant.
 */
package app.assessments.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import model.AnswerItem;
import model.Assessment;
import app.util.UiHelper;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment.Act_assessments_results;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment.Act_phq_9_crisis;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhqQuestionFragment extends Fragment {

    private Act_assessments activity;
    private LinearLayout questionLayout;
    private RadioGroup radioGroup;
    private Button nextButton;
    /**
     * selectedPoints starts at -1, meaning no option is chosen, which keeps Next disabled in
     * onResume. points holds the total carried from earlier items.
     */
    private int question, points, selectedPoints=-1;
    /**
     * onResume turns this on for the final item, and onNextClicked checks it to choose between
     * advancing and submitting.
     */
    private boolean finished=false;
    private ArrayList<AnswerItem> answers;
    private String sessionNumber;
    private int type;

    public static PhqQuestionFragment newInstance(int question, int points, ArrayList<AnswerItem>
            answerItems, String sessionNumber, int type){
        PhqQuestionFragment fragment = new PhqQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("question", question);
        bundle.putInt("points", points);
        // The answers travel under "q_points", matching the key that onCreate and
        // onSaveInstanceState read and write.
        bundle.putSerializable("q_points", answerItems);
        bundle.putString("session_number", sessionNumber);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        try{
            // The zero-based index selects the matching entry in the questionnaire file. On a
            // JSONException the text and the button state below are left untouched.
            JSONObject questionObj = SessionUtils.findJsonItemByNumber(activity, question,
                    AppConstants.phqFilePath);
            UiHelper.populateHtmlList(getActivity(), questionLayout,
                    questionObj.getString("question"), R.dimen.txt_normal,
                    R.dimen.padding_xx_small, android.R.color.white);
            // Index 8 is the ninth and final item, where the button text changes to Submit.
            if((question+1)==9){
                finished=true;
                nextButton.setText(R.string.submit);
                nextButton.setContentDescription(getString(R.string.submit));
            }
            if(selectedPoints==-1)
                nextButton.setEnabled(false);
            else
                nextButton.setEnabled(true);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Act_assessments)getActivity();
        // After recreation, the saved fields, including the pending selection, replace the
        // arguments, but the session number still comes from the arguments.
        if (savedInstanceState != null){
            question = savedInstanceState.getInt("question");
            points = savedInstanceState.getInt("points");
            answers = (ArrayList<AnswerItem>) savedInstanceState.getSerializable("q_points");
            selectedPoints = savedInstanceState.getInt("points_selected");
            type = savedInstanceState.getInt("type");
            sessionNumber = getArguments().getString("session_number");
        }else {
            if (getArguments() != null) {
                question = getArguments().getInt("question");
                points = getArguments().getInt("points");
                answers = (ArrayList<AnswerItem>) getArguments().getSerializable("q_points");
                sessionNumber = getArguments().getString("session_number");
                type = getArguments().getInt("type");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_questionary_phq_9, null);
        questionLayout = (LinearLayout) view.findViewById(R.id.question_layout_text);
        radioGroup = (RadioGroup) view.findViewById(R.id.question_radio_group);
        nextButton = (Button) view.findViewById(R.id.question_btn_next);
        // The listener assigns the score, and the click handler reads it from selectedPoints.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onAnswerChecked(group, checkedId));
        nextButton.setOnClickListener(v -> onNextClicked(v));
        return view;
    }

    private void onAnswerChecked(RadioGroup group, int checkedId) {

        // Four options map to the first through fourth point constants. Any other id keeps the
        // previous score but still enables Next.
        switch(checkedId){
            case( R.id.question_radio_btn_more_than_half_days):
                selectedPoints = AppConstants.thirdOptionPoints;
                break;
            case( R.id.question_radio_btn_nearly_every_day):
                selectedPoints = AppConstants.fourthOptionPoints;
                break;
            case( R.id.question_radio_btn_not_at_all):
                selectedPoints = AppConstants.firstOptionPoints;
                break;
            case( R.id.question_radio_btn_several_days):
                selectedPoints = AppConstants.secondOptionPoints;
                break;
        }
        nextButton.setEnabled(true);
    }

    private void onNextClicked(View view) {
        // The current answer is stored before either branch, so both the next instance and the
        // saved result see it.
        updateAnswers();
        if(!finished){
            int badge_points, questionNum;
            questionNum=question+1;
            // For example, a carried total of 7 and a choice worth 2 give the next instance 9. Its
            // title reads questionNum+1, so moving from index 3 shows "Question 5 of 9".
            badge_points=selectedPoints + points;
            activity.showFragment(PhqQuestionFragment.newInstance(questionNum,
                    (badge_points),
                    answers, sessionNumber, type), getString(R.string.question)+ " " + Integer
                    .toString(questionNum+1) + " " + getString(R.string.of) + " " + "9");
        }else{
            int tempPoints = selectedPoints + points;
            saveResult(tempPoints);
            Intent intent;
            // A nonzero score on this final item, or a total of 20 or more, opens the crisis
            // screen; otherwise the results screen opens. For example, a final choice worth 0 with
            // a total of 19 goes to results, while the same choice with a total of 21 goes to
            // crisis.
            if(selectedPoints>0)
                intent = new Intent(getActivity(), Act_phq_9_crisis.class);
            else if(tempPoints>=20)
                intent = new Intent(getActivity(), Act_phq_9_crisis.class);
            else
                intent = new Intent(getActivity(), Act_assessments_results.class);
            // The score sent is the same total that was just saved, along with the answers,
            // session and type.
            intent.putExtra("points", selectedPoints + points);
            intent.putExtra("q_points", answers);
            intent.putExtra("session_number", sessionNumber);
            intent.putExtra("type", type);
            startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Overwrites the entry whose question matches this index, keeping its position, or appends a
     * new entry when none matches. A null list is created first.
     */
    public void updateAnswers(){
        boolean exists=false;
        if(answers==null)
            answers = new ArrayList<>();
        for(int i=0; i<answers.size(); i++){
            AnswerItem temp = answers.get(i);
            if(temp.getQuestion()== this.question){
                answers.remove(i);
                answers.add(i, new AnswerItem(this.question, selectedPoints));
                exists=true;
                break;
            }
        }
        if(!exists)
            answers.add(new AnswerItem(this.question, selectedPoints));
    }

    /**
     * Writes the keys onCreate reads back when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle args){
        args.putInt("question", question);
        args.putInt("points", points);
        args.putInt("points_selected", selectedPoints);
        args.putInt("type", type);
        args.putString("session_number", sessionNumber);
        args.putSerializable("q_points", answers);
        super.onSaveInstanceState(args);
    }

    /**
     * Saves the score, answers and the task's assessment type, then marks the task done and
     * its homework too.
     */
    public void saveResult(int mPoints){
        UserDataHelper helper = new UserDataHelper(getActivity());
        long l_timestamp = System.currentTimeMillis();
        // task types 2 and 110 are PCL-5 assessments
        helper.addAssessment((type == 2 || type == 110) ? new Assessment(mPoints, l_timestamp,
                answers, AppConstants.pclAssessmentType, sessionNumber) : new
                Assessment(mPoints, l_timestamp, answers, AppConstants
                .phqAssessmentType, sessionNumber));
        // The task and homework notifications follow the save and receive the host activity and
        // its application.
        SessionUtils.notifyTaskDone(getActivity(), getActivity().getApplication(), type);
        SessionUtils.notifyHomeworkDone(getActivity(), getActivity().getApplication(), type, sessionNumber);
    }
}
