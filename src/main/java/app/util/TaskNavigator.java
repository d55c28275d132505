/*
 * Maps integer task ids to display titles, launch screens and completion state for session tasks.
 * startTaskScreen opens the screen for an id and passes it the session number or id it needs. When
 * that screen returns, completeTask with RESULT_OK calls setCompletionFlag, which writes a done
 * marker into the matching SessionItem's JSON state and saves the session through UserDataHelper.
 * The ids must match the SessionItem.getId values stored with each session.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_hierarchy;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_suds_anchors;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_re_rate_invivo;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_next_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_choose_in_vivo;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_complete_program;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_homework_review;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_record_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_task_review_assessment_history;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_task_settings;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import model.Session;
import model.SessionItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes users to the correct task screen based on task type ID.
 */
public class TaskNavigator {

    public static String getTaskTitle(Context context, int taskID){
        // Ids outside 0 to 11, including 12, which startTaskScreen does handle, fall through to
        // the empty string.
        String title = "";

        switch (taskID) {


            case 0:
                title = context.getString(R.string.review_settings);
                break;

            case 1:
                title = context.getString(R.string.record_session);
                break;

            case 2:
                title = context.getString(R.string.do_assessment_pcl5);
                break;

            case 3:
                title = context.getString(R.string.do_assessment_phq9);
                break;

            case 4:
                title = context.getString(R.string.review_homework_from_previous_session);
                break;

            case 5:
                title = context.getString(R.string.add_anchors_to_suds);
                break;

            case 6:
                title = context.getString(R.string.create_hierarchy);
                break;

            case 7:
                title = context.getString(R.string.choose_in_vivo_assignment_for_homework);
                break;

            case 8:
                title = context.getString(R.string.set_next_appointment);
                break;

            case 9:
                title = context.getString(R.string.record_session_with_imaginal);
                break;

            case 10:
                title = context.getString(R.string.review_assessment_history);
                break;

            case 11:
                title = context.getString(R.string.compare_invivo_assignment);
                break;

            default:
                break;
        }

        return title;
    }

    /**
     * Every item whose id equals taskID is updated, not just the first, and the session is saved
     * even when no item matched.
     */
    public static void setCompletionFlag(Context context, Session session, int taskID, boolean isComplete){
        UserDataHelper userData = new UserDataHelper(context);

        //For the next-appointment task, also update the latest session
        if (taskID == 8){

            // The latest stored session is loaded and saved on its own, so its matching item gets
            // the same state as the session passed in; when none exists, only the passed session
            // changes.
            Session prevSesh = userData.getLatestSession();

            if (prevSesh != null){

                for (int s = 0; s < prevSesh.getSessionItems().size(); s ++){
                    SessionItem si = prevSesh.getSessionItems().get(s);

                    if (taskID == si.getId()) {

                        try{
                            // Completing merges the flag into the existing state: the JSON gains
                            // AppConstants.assessmentDoneValue set to true and keeps its other
                            // keys. Marking incomplete sets the whole state to null and drops
                            // those keys too.
                            if (isComplete) {
                                JSONObject dataObj;

                                if (si.getState() != null) {
                                    dataObj = new JSONObject(si.getState());
                                    dataObj.put(AppConstants.assessmentDoneValue, isComplete);

                                } else {
                                    dataObj = new JSONObject();
                                    dataObj.put(AppConstants.assessmentDoneValue, isComplete);
                                }

                                si.setState(dataObj.toString());

                            } else {
                                si.setState(null);
                            }

                        } catch (JSONException e){
                            // If the stored state is not valid JSON, that item stays unchanged,
                            // but the session is still saved afterwards.
                            e.printStackTrace();
                        }

                    }
                }

                userData.updateSession(prevSesh.getId(), prevSesh);
            }
        }

        // The same merge-or-clear rule applies to the session passed in.
        for (int i = 0; i < session.getSessionItems().size(); i++){

            SessionItem si = session.getSessionItems().get(i);

            if (taskID == si.getId()){

                try{
                    if (isComplete){
                        JSONObject dataObj;

                        if (si.getState() != null){
                            dataObj = new JSONObject(si.getState());
                            dataObj.put(AppConstants.assessmentDoneValue, isComplete);

                        } else {
                            dataObj = new JSONObject();
                            dataObj.put(AppConstants.assessmentDoneValue, isComplete);
                        }

                        si.setState(dataObj.toString());

                    } else {
                        si.setState(null);
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                }

            }

        }

        // Saves the whole session object under its id, including items that were not changed.
        userData.updateSession(session.getId(), session);
    }

    public static void completeTask(Context context, Session session, int taskID, int resultCode, boolean isComplete) {
        // Nothing is recorded when the task screen did not return RESULT_OK or no session is
        // known; RESULT_OK with isComplete false clears the item's state.
        if (session != null && resultCode == Activity.RESULT_OK) {

            setCompletionFlag(context, session, taskID, isComplete);

            //Event parameters are built but not passed on
            {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("task", getTaskTitle(context, taskID));
                eventParams.put("session_number", session.getNumber());
                eventParams.put("final_session", Boolean.toString(session.isFinal()));
            }
        }
    }

    /**
     * Ids 2 and 3 open the same assessment screen and are told apart by the task_id extra; 1 and 9
     * both open the recording screen, and 9 adds imaginal=true. Unknown ids start nothing.
     */
    public static void startTaskScreen(Activity activity, String sessionNumber, int sessionId,
                                        int taskID) {
        Intent i;

        switch (taskID) {
            case 0:
                i = new Intent(activity, Act_task_settings.class);
                activity.startActivity(i);
                break;

            case 1:
                i = new Intent(activity, Act_record_session.class);
                i.putExtra("task_id", taskID);
                i.putExtra("session_number", sessionNumber);
                activity.startActivity(i);
                break;

            case 2:
            case 3:
                i = new Intent(activity, Act_assessments.class);
                i.putExtra("task_id", taskID);
                i.putExtra("session_number", sessionNumber);
                activity.startActivity(i);
                break;

            case 4:
                i = new Intent(activity, Act_homework_review.class);
                i.putExtra("session_id", sessionId);
                activity.startActivity(i);
                break;

            case 5:
                i = new Intent(activity, Act_create_suds_anchors.class);
                activity.startActivity(i);
                break;

            case 6:
                i = new Intent(activity, Act_create_hierarchy.class);
                activity.startActivity(i);
                break;

            case 7:
                i = new Intent(activity, Act_choose_in_vivo.class);
                i.putExtra("session_number", sessionNumber);
                activity.startActivity(i);
                break;

            case 8:
                i = new Intent(activity, Act_next_session.class);

                // A stored next session is passed whole under "session"; only when none exists is
                // a session number worked out and sent instead.
                Session nextSess = new UserDataHelper(activity).getNextSession(sessionId);
                if (nextSess != null){
                    i.putExtra("session", nextSess);
                } else {
                    // Session numbers may carry an a or b suffix; both letters are removed to get
                    // the number, so "2a" gives 2.
                    String cleanNum = sessionNumber.replace("a","");
                    cleanNum = cleanNum.replace("b","");
                    int seshID = Integer.parseInt(cleanNum);

                    //For session 2 of a split session, the next session is 2b or 3
                    if (seshID == 2 && SessionUtils.isSplitSession(activity)){
                        // In split mode "2a" leads to "2b" and "2b" leads to "3". Otherwise the
                        // number is incremented and the suffix dropped, so "4" gives "5" and,
                        // without split mode, "2a" gives "3".
                        if(sessionNumber.charAt(1) == 'a'){
                            sessionNumber = "2b";
                        } else {
                            sessionNumber = "3";
                        }
                    } else {
                        seshID++;
                        sessionNumber = Integer.toString(seshID);
                    }

                    i.putExtra("session_number", sessionNumber);
                }
                activity.startActivity(i);
                break;

            case 9:
                i = new Intent(activity, Act_record_session.class);
                i.putExtra("task_id", taskID);
                i.putExtra("session_number", sessionNumber);
                // Same screen and extras as task 1; the imaginal flag is the only difference.
                i.putExtra("imaginal", true);
                activity.startActivity(i);
                break;

            case 10:
                i = new Intent(activity, Act_task_review_assessment_history.class);
                activity.startActivity(i);
                break;

            case 11:
                i = new Intent(activity, Act_re_rate_invivo.class);
                 activity.startActivity(i);
                break;

            case 12:
                i = new Intent(activity, Act_complete_program.class);
                activity.startActivity(i);
                break;

        }
    }
}
