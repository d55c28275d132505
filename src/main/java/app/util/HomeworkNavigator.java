package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_content;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_hierarchy;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_in_vivo_homework;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_breathing.Act_breathing_practice;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_readings;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_review_assessment_history;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_listen_recording;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.BreathingSession;
import model.Homework;
import model.Recording;
import model.Session;

/**
 * Helper class for task names, navigation and completion records of homework types
 */
public class HomeworkNavigator {

    /**
     * Returns the display name for a homework type
     * @param homeworkType The homework type id
     * @return A string corresponding with the homework type
     */
    public static String getTaskLabel(Context context, int homeworkType) {
        // Type codes shared with startTaskActivity; unknown codes, including 112, get an empty
        // label.
        switch (homeworkType) {
            case 100:
                return context.getString(R.string.practice_breathing);
            case 105:
                return context.getString(R.string.listen_imaginal_exposure);
            case 103:
                return context.getString(R.string.add_to_in_vivo_hierarchy);
            case 106:
                return context.getString(R.string.complete_in_vivo_assignment);
            case 110:
                return context.getString(R.string.do_assessment_pcl5);
            case 111:
                return context.getString(R.string.do_assessment_phq9);
            case 102:
                return context.getString(R.string.listen_session_recording);
            case 101:
                return context.getString(R.string.read_pe_therapy);
            case 104:
                return context.getString(R.string.read_common_reactions_to_trauma);
            default:
                return "";
        }
    }

    /**
     * Starts the activity for a homework type
     * @param context The activity in which the navigation will take place
     * @param sessionNumber The session number
     * @param homeworkType The homework type to navigate to
     */
    public static void startTaskActivity(Activity context, String sessionNumber, int homeworkType) {
        // Stays null for unknown types, so nothing is started for them.
        Intent intent = null;
        switch (homeworkType) {
            case 100:
                intent = new Intent(context, Act_breathing_practice.class);
                break;
            case 101:
                intent = new Intent(context, Act_content.class);
                intent.putExtra("title", context.getString(R.string.how_does_exposure_work));
                intent.putExtra("file", AppConstants.exposureWorksFilePath);
                intent.putExtra("fromHomework", true);
                intent.putExtra("peTherapy", true);
                break;
            case 102:
                // Types 102, 105, 110 and 111 start their activity here and return, adding
                // session_number themselves.
                Recording recording = new UserDataHelper(context).getRecordingForSession(sessionNumber);
                intent = new Intent(context, Act_listen_recording.class);
                intent.putExtra("recording", recording);
                intent.putExtra("session_number", sessionNumber);
                context.startActivity(intent);
                return;
            case 104:
                intent = new Intent(context, Act_homework_readings.class);
                break;
            case 105:
                recording = new UserDataHelper(context).getRecordingForSession(sessionNumber);
                intent = new Intent(context, Act_listen_recording.class);
                intent.putExtra("recording", recording);
                intent.putExtra("imaginal", true);
                intent.putExtra("session_number", sessionNumber);
                context.startActivity(intent);
                return;
            case 103:
                context.startActivity(new Intent(context, Act_create_hierarchy.class).putExtra("session_number", sessionNumber));
                return;
            case 106:
                intent = new Intent(context, Act_in_vivo_homework.class);
                break;
            case 112:
                intent = new Intent(context, Act_homework_review_assessment_history.class);
                break;
            case 110:
            case 111:
                intent = new Intent(context, Act_assessments.class);
                intent.putExtra("task_id", homeworkType);
                intent.putExtra("session_number", sessionNumber);
                context.startActivity(intent);
                return;
        }
        if (intent != null) {
            // Reached only by types 100, 101, 104, 106 and 112.
            intent.putExtra("session_number", sessionNumber);
            context.startActivity(intent);
        }
    }

    /**
     * Record the time spent on a task
     * @param context The current context in which this operation is taking place
     * @param session The session object associated with this task, if any.
     * @param taskID The task type that has been completed
     * @param time The time spent on this task
     */
    public static void recordCompletion(Context context, Session session, int taskID, long time) {
        // With a session, time goes to every homework of that type; without one, only breathing
        // practice is logged.
        if (session != null) {
            logSessionEntry(context, session, taskID, time);
        } else {
            if (taskID == 100) {
                // Logged with session number "-1" since there is no session.
                new UserDataHelper(context).addTimeOn(new BreathingSession(System.currentTimeMillis(), taskID, "-1", time));
            }
        }
    }

    /**
     * Flag a task as completed for today
     * @param context The current activity/context from which this operation is being run
     * @param session The session log object representing this session
     * @param taskID The task type that has been completed
     * @param secondAssessment Not used
     */
    public static void stampCompletion(Context context, Session session, int taskID, boolean secondAssessment) {
        // The session must not be null; its homeworks are read at once.
        UserDataHelper userDataHelper = new UserDataHelper(context);
        // Every homework of the matching type is stamped, not just the first.
        for (int i = 0; i < session.getHomeworks().size(); i++) {
            Homework hw = session.getHomeworks().get(i);
            if (taskID == hw.getId()) {
                try {
                    String data = null;
                    if (hw.getState() != null) {
                        // Recurring homework keeps a JSON array of completion times, at most one
                        // per day; others keep one object whose time is overwritten on each call.
                        if (hw.isDaily()) {
                            JSONArray arr = new JSONArray(hw.getState());
                            Calendar now = Calendar.getInstance();
                            boolean hasToday = false;
                            for (int j = 0; j < arr.length(); j++) {
                                Calendar session_entry = Calendar.getInstance();
                                session_entry.setTimeInMillis(arr.getJSONObject(j).getLong(AppConstants.assessmentDoneValue));
                                // Entries are matched to today by year and day of year.
                                if (now.get(Calendar.YEAR) == session_entry.get(Calendar.YEAR)
                                        && now.get(Calendar.DAY_OF_YEAR) == session_entry.get(Calendar.DAY_OF_YEAR)) {
                                    hasToday = true;
                                    break;
                                }
                            }
                            if (!hasToday) {
                                arr.put(new JSONObject().put(AppConstants.assessmentDoneValue, System.currentTimeMillis()));
                                data = arr.toString();
                            } else {
                                // Already stamped today, so this homework's data is left as it is.
                                continue;
                            }
                        } else {
                            JSONObject obj = new JSONObject(hw.getState());
                            obj.put(AppConstants.assessmentDoneValue, System.currentTimeMillis());
                            data = obj.toString();
                        }
                    } else {
                        if (hw.isDaily()) {
                            JSONArray arr = new JSONArray();
                            arr.put(new JSONObject().put(AppConstants.assessmentDoneValue, System.currentTimeMillis()));
                            data = arr.toString();
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put(AppConstants.assessmentDoneValue, System.currentTimeMillis());
                            data = obj.toString();
                        }
                    }

                    hw.setState(data);

                } catch (JSONException e) {
                    // A malformed data string leaves this homework unchanged; the loop goes on.
                    e.printStackTrace();
                }
            }
        }
        // The session is saved even when no homework matched or an error occurred.
        userDataHelper.updateSession(session.getId(), session);
    }

    /**
     * Flag a task as completed for today when its activity returned OK
     * @param context The current activity/context from which this operation is being run
     * @param session The session log object representing this session, if any.
     * @param taskID The task type that has been completed
     * @param resultCode The result code of the activity
     * @param secondAssessment Passed on to stampCompletion
     */
    public static void handleResult(Context context, Session session, int taskID, int resultCode, boolean secondAssessment) {
        // Without a session there is nothing to stamp, whatever the result.
        if (session == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result counts as completion.
            stampCompletion(context, session, taskID, secondAssessment);

            Map<String, String> map = new HashMap<>();
            map.put("homework", getTaskLabel(context, taskID));
            map.put("session_number", session.getNumber());
            map.put("final_session", Boolean.toString(session.isFinal()));
        }
    }

    /**
     * Log an entry for each of the session's homeworks of the given type
     * @param context The current activity context
     * @param session The session log object
     * @param taskID The homework type that was completed
     * @param time The length of time spent on this task
     */
    public static void logSessionEntry(Context context, Session session, int taskID, long time) {
        UserDataHelper userDataHelper = new UserDataHelper(context);
        for (int i = 0; i < session.getHomeworks().size(); i++) {
            Homework hw = session.getHomeworks().get(i);
            if (taskID == hw.getId()) {
                // One time entry per matching homework, so two homeworks of the same type record
                // the time twice.
                userDataHelper.addTimeOn(new BreathingSession(System.currentTimeMillis(), taskID, session.getNumber(), time));
            }
        }
    }

}
