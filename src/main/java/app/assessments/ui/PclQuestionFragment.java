/*
 * Shows one item of a 20-item questionnaire and chains itself forward until the last item is
 * answered. Each instance holds a zero-based item index, the total of earlier selections and the
 * list of answers so far. Next records the current selection. It then either asks Act_assessments
 * to show a new instance for the following index, carrying the updated total and list, or, on the
 * last item, stores the result, opens the results screen and finishes the host activity. onResume
 * loads the item text from a JSON file by number, and each answer button maps to a point constant.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import model.AnswerItem;
import model.Assessment;
import app.util.UiHelper;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment.Act_assessments_results;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PclQuestionFragment extends Fragment {

    private Act_assessments activity;
    private LinearLayout questionLayout;
    private RadioGroup radioGroup;
    private Button nextButton;
    private TextView questionText;
    /**
     * question is the zero-based item index and points is the sum of selections from earlier
     * items. selectedPoints is the score of the checked option, with -1 meaning nothing is checked
     * yet.
     */
    private int question, points, selectedPoints=-1;
    /**
     * This is set in onResume on the last item, and onNextClicked reads it to choose between
     * moving on and submitting.
     */
    private boolean finished=false;
    private ArrayList<AnswerItem> answers;
    private String sessionNumber;
    /**
     * The task type passed down from the intro screen; saveResult uses it to pick the stored
     * assessment type.
     */
    private int type;

    /**
     * The answer list is stored as a Serializable under "q_points", the same key that onCreate and
     * onSaveInstanceState use.
     */
    public static PclQuestionFragment newInstance(int question, int points, ArrayList<AnswerItem>
            answerItems, String sessionNumber, int type){
        PclQuestionFragment fragment = new PclQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("question", question);
        bundle.putInt("points", points);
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
        JSONObject questionObj;
        try{
            // Finds the questionnaire entry whose number matches the zero-based index. A
            // JSONException skips the text and the button setup below and is only printed.
            questionObj = SessionUtils.findJsonItemByNumber(activity, question,
                    AppConstants.pclFilePath);
            UiHelper.populateHtmlList(getActivity(), questionLayout,
                    questionObj.getString("question"), R.dimen.txt_normal,
                    R.dimen.padding_xx_small, android.R.color.white);
            // Index 19 is the twentieth item, so the button becomes Submit there and the finished
            // flag sends Next into the save path.
            if((question+1)==20){
                finished=true;
                nextButton.setText(R.string.submit);
                nextButton.setContentDescription(getString(R.string.submit));
            }
            // Next stays disabled until an option is chosen, and after a restore the saved
            // selection turns it back on.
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
        // Restored state takes precedence over the arguments, including the current selection. The
        // session number is still read from the arguments.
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
        View view = inflater.inflate(R.layout.frag_questionary_pcl_5, null);
        questionLayout = (LinearLayout) view.findViewById(R.id.question_layout_text);
        radioGroup = (RadioGroup) view.findViewById(R.id.question_radio_group);
        nextButton = (Button) view.findViewById(R.id.question_btn_next);
        questionText = (TextView) view.findViewById(R.id.question_txt_txt_1);
        // Builds the prompt line from the in-past text, then the month word for session "1" or the
        // week word otherwise, then the how-much-bothered text, joined by spaces.
        StringBuilder sb = new StringBuilder(getString(R.string.in_past));
        sb.append(" ").append(getString((sessionNumber.equals("1")) ? R
                .string.month : R.string.week)).append(" ").append(getString(R.string
                .how_much_bothered));
        questionText.setText(sb);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the five options maps to its own point constant. An unlisted id leaves
                // selectedPoints unchanged but still enables Next.
                switch(checkedId){
                    case( R.id.question_radio_btn_a_little_bit):
                        selectedPoints = AppConstants.secondOptionPoints;
                        break;
                    case( R.id.question_radio_btn_extremely):
                        selectedPoints = AppConstants.fifthOptionPoints;
                        break;
                    case( R.id.question_radio_btn_moderately):
                        selectedPoints = AppConstants.thirdOptionPoints;
                        break;
                    case( R.id.question_radio_btn_not_at_all):
                        selectedPoints = AppConstants.firstOptionPoints;
                        break;
                    case( R.id.question_radio_btn_quite_a_bit):
                        selectedPoints = AppConstants.fourthOptionPoints;
                        break;
                }
                nextButton.setEnabled(true);
            }
        });
        nextButton.setOnClickListener(v -> onNextClicked(v));
        return view;
    }

    private void onNextClicked(View view) {
        // Records the selection before branching, so the list that is passed on or saved includes
        // this item.
        updateAnswers();
        if(!finished){
            int badge_points, questionNum;
            questionNum=question+1;
            // The next item carries this selection added to the total. For example, a carried 12
            // plus a selection worth 3 gives 15. The title uses questionNum+1, so leaving index 0
            // shows "Question 2 of 20".
            badge_points=selectedPoints + points;
            activity.showFragment(PclQuestionFragment.newInstance(questionNum,
                    (badge_points),
                    answers, sessionNumber, type), getString(R.string.question)+ " " + Integer
                    .toString(questionNum+1) + " " + getString(R.string.of) + " " + "20");
        }else{
            // On the last item, the final score is the carried total plus this selection. It is
            // saved first, then passed with the answers, session and type to the results screen
            // before the host activity closes.
            int tempPoints = selectedPoints + points;
            saveResult(tempPoints);
            Intent intent = new Intent(getActivity(), Act_assessments_results.class);
            intent.putExtra("points", selectedPoints + points);
            intent.putExtra("q_points", answers);
            intent.putExtra("session_number", sessionNumber);
            intent.putExtra("type", type);
            startActivity(intent);
            activity.finish();
        }
    }

    /**
     * If an entry for this index already exists, it is replaced at the same position; otherwise a
     * new entry is appended. Only the first match is replaced, and the list is created if it is
     * null.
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
     * Saves the same keys onCreate reads on restore, plus the current selection under "points_selected".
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
     * Stores the score with the answers and an assessment type chosen by task type, then marks the
     * task done and the homework of this type and session too.
     */
    public void saveResult(int mPoints){
        UserDataHelper helper = new UserDataHelper(getActivity());
        // The timestamp is taken at save time, in milliseconds since the epoch.
        long l_timestamp = System.currentTimeMillis();
        // task types 2 and 110 are PCL-5 assessments
        helper.addAssessment((type == 2 || type == 110) ? new Assessment(mPoints, l_timestamp,
                answers, AppConstants.pclAssessmentType, sessionNumber) : new
                Assessment(mPoints, l_timestamp, answers, AppConstants
                .phqAssessmentType, sessionNumber));
        // Both notifications run after the assessment is added. They use the task type and, for
        // the homework, the session number as well.
        SessionUtils.notifyTaskDone(getActivity(), getActivity().getApplication(), type);
        SessionUtils.notifyHomeworkDone(getActivity(), getActivity().getApplication(), type, sessionNumber);
    }
}
