/*
 * Static helpers around a session schedule stored by UserDataHelper and a current session held on
 * the App object. refreshSessionState picks that current session from the stored dates and sets
 * App's first-run flag. isSessionRunning and the notify and record methods then read that flag to
 * decide whether a finished task goes to the running session or to another stored one. The due
 * checks combine session dates, homework ids 110 and 111 and shared preferences, and the dialogs
 * let the user mark the current session done, defer the prompt or reschedule. The rest converts
 * items and answers to and from JSON, loads them from asset or serialized files, and exports
 * assessments as CSV.
 */
package gov.va.mobilehealth.ncptsd.pecoach.CC;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_next_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HomeworkNavigator;
import app.util.TaskNavigator;
import app.util.AppUtils;
import app.util.UserDataHelper;

import model.Assessment;
import model.SelectedTasks;
import model.Homework;
import model.Session;
import model.SessionItem;
import model.AnswerItem;
import model.Recording;
import model.BreathingSession;
import model.ActiveHomework;
import model.ProviderInfo;

import com.opencsv.CSVWriter;

public class SessionUtils {

	/**
	 * Reads only the session's done flag; the session date plays no part.
	 */
	public static boolean isExpired(Session s) {
		return s.isDone();
	}

	/**
	 * True once the session's day has come (today or past), whether or not it is marked done.
	 */
	public static boolean isNotExpired(Session s) {
		// isSameDay covers a session later today, which isPast alone would reject because it
		// compares exact instants rather than days.
		return isSameDay(s.getDate()) || isPast(s.getDate());
	}

	/**
	 * Returns true once the given time has passed.
	 */
	public static boolean isOverdue(long due) {
		long now = System.currentTimeMillis();
		// A positive difference truncates to a day count of zero or more, so the result is true
		// exactly when the current time is later than due.
		if (now > due) {
			long diff = System.currentTimeMillis() - due;
			long days = TimeUnit.MILLISECONDS.toDays(diff);
			if (days >= 0)
				return true;
		}
		return false;
	}

	/**
	 * Finds the item by id in the stored list and tests the date of the entry that follows it, so
	 * the answer depends on getSessions returning sessions in schedule order.
	 */
	public static boolean isNextSessionDue(Context context, Session item) {
		if (item.isDone())
			// We have already completed the item.
			return false;

		UserDataHelper UD = new UserDataHelper(context);
		ArrayList<Session> mSessions = UD.getSessions();

		for (int i = 0; i < mSessions.size(); i++) {
			if (mSessions.get(i).getId() == item.getId()) {
				if (i + 1 >= mSessions.size()) {
					// This is the last session, we return false since there is
					// no next session.
					return false;
				} else {
					Session nextSession = mSessions.get(i + 1);

					long due = nextSession.getDate();
					long now = System.currentTimeMillis();

					long diff = due - now;

					// toHours truncates toward zero: a next session 30 hours away gives 30 and
					// false, 20 hours away gives true, and one started 4 h 50 min ago gives -4 and
					// still true.
					long hours = TimeUnit.MILLISECONDS.toHours(diff);

					// The logic is that we will enable tasks in the next
					// session from the time we reach the last 24H before it
					// is due.
					if (hours <= 24 && hours >= -4) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * Checks the homeworks for an enabled PCL-5 (id 110) or PHQ-9 (id 111) entry and returns the
	 * verdict for the first such homework, except in session 2a, where those homeworks are removed
	 * instead.
	 */
	public static boolean isAssessmentDue(Context context, Session item) {
		if (item.isDone()) {
			// We have already completed the item.
			return false;
		}

		for (int i = 0; i < item.getHomeworks().size(); i++) {
			Homework mHW = item.getHomeworks().get(i);

			// Both preferences are read on every pass; PCL-5 defaults to on and PHQ-9 to off.
			boolean pcl5 = AppUtils.getPreferenceBoolean(context, "pcl5", true);
			boolean phq9 = AppUtils.getPreferenceBoolean(context, "phq9", false);

			if ((mHW.getId() == 110 && pcl5)
					|| (mHW.getId() == 111 && phq9)) {

				// When this preference is false, every session may carry the assessment; it
				// defaults to true.
				boolean odd = AppUtils.getPreferences(context).getBoolean(
						"assessment_odd_number", true);

				if (!odd) {
					// Assessments are not limited to alternate sessions.
					return isNextSessionDue(context, item);
				} else {
					// The special case needs the number in lower case; "2A" would not match and
					// would reach the parse below.
					if (!item.getNumber().equals("2a")) {
						// The letters a and b are dropped, so "10" reads as 10 and "2b" as 2. A
						// number with other letters throws NumberFormatException.
						int sessionNumber = Integer.parseInt(item.getNumber()
								.replace("a", "").replace("b", ""));
						// Example: session "4" gives 4, which is even, so the answer comes from
						// isNextSessionDue; session "3" gives false.
						if (sessionNumber % 2 == 0) {
							// The session is even, therefore the assessment is due
							// at the end of the next session.
							return isNextSessionDue(context, item);
						} else {
							return false;
						}
					} else {
						// Removing from the caller's own list changes the Session passed in; i--
						// makes the next pass look at the element that moved into slot i.
						item.getHomeworks().remove(i);
						i--;
						// If we are on session 2A, the assessment task will not
						// appear.
					}
				}
			}
		}
		// Also reached when no homework matched, or when all matching ones were removed for 2a.
		return false;
	}

	/**
	 * Same steps as isAssessmentDue, limited to homework 110 and the "pcl5" preference, which
	 * defaults to on.
	 */
	public static boolean isPcl5Due(Context context, Session item) {
		if (item.isDone()) {
			// We have already completed the item.
			return false;
		}

		for (int i = 0; i < item.getHomeworks().size(); i++) {
			Homework mHW = item.getHomeworks().get(i);

			boolean pcl5 = AppUtils.getPreferenceBoolean(context, "pcl5", true);

			if (mHW.getId() == 110 && pcl5) {

				boolean odd = AppUtils.getPreferences(context).getBoolean(
						"assessment_odd_number", true);

				if (!odd) {
					// Assessments are not limited to alternate sessions.
					return isNextSessionDue(context, item);
				} else {
					if (!item.getNumber().equals("2a")) {
						// As in isAssessmentDue, only the letters a and b are dropped before
						// parsing.
						int sessionNumber = Integer.parseInt(item.getNumber()
								.replace("a", "").replace("b", ""));
						if (sessionNumber % 2 == 0) {
							// The session is even, therefore the assessment is due
							// at the end of the next session.
							return isNextSessionDue(context, item);
						} else {
							return false;
						}
					} else {
						// Removes the homework from the caller's session and steps i back so the
						// shifted element is not skipped.
						item.getHomeworks().remove(i);
						i--;
						// If we are on session 2A, the assessment task will not
						// appear.
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same steps as isAssessmentDue, limited to homework 111 and the "phq9" preference, which
	 * defaults to off.
	 */
	public static boolean isPhq9Due(Context context, Session item) {
		if (item.isDone()) {
			// We have already completed the item.
			return false;
		}

		for (int i = 0; i < item.getHomeworks().size(); i++) {
			Homework mHW = item.getHomeworks().get(i);

			boolean phq9 = AppUtils.getPreferenceBoolean(context, "phq9", false);

			if (mHW.getId() == 111 && phq9) {

				boolean odd = AppUtils.getPreferences(context).getBoolean(
						"assessment_odd_number", true);

				if (!odd) {
					// Assessments are not limited to alternate sessions.
					return isNextSessionDue(context, item);
				} else {
					if (!item.getNumber().equals("2a")) {
						int sessionNumber = Integer.parseInt(item.getNumber()
								.replace("a", "").replace("b", ""));
						if (sessionNumber % 2 == 0) {
							// The session is even, therefore the assessment is due
							// at the end of the next session.
							return isNextSessionDue(context, item);
						} else {
							return false;
						}
					} else {
						// Removes the homework from the caller's session and steps i back so the
						// shifted element is not skipped.
						item.getHomeworks().remove(i);
						i--;
						// If we are on session 2A, the assessment task will not
						// appear.
					}
				}
			}
		}
		return false;
	}

	/**
	 * Both calendars use the default time zone and locale, so "same day" means the same local
	 * calendar day.
	 */
	public static boolean isSameDay(long ts) {
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(ts);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.DAY_OF_YEAR) == calendar2
						.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True as soon as the current instant is later than ts, including any earlier time today.
	 */
	public static boolean isPast(long ts) {
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(ts);
		return calendar1.after(calendar2);
	}

	/**
	 * The first-run flag is set to true by refreshSessionState only when a stored session falls on
	 * today.
	 */
	public static boolean isSessionRunning(Application application) {
		App APP = (App) application;
		return APP.isFirstRun();
	}

	/**
	 * An unset preference reads as an empty string, never null.
	 */
	public static String getPreferenceString(Context context, String preference) {
		SharedPreferences sharedPref = AppUtils.getPreferences(context);
		return sharedPref.getString(preference, "");
	}

	/**
	 * Falls back to the male voice name when no voice has been chosen.
	 */
	public static String getBreathingVoice(Context context) {
		return AppUtils.getPreferences(context).getString("breathing_voice",
				AppConstants.maleVoiceName);
	}

	/**
	 * An unset rate reads as 1.0.
	 */
	public static Float getBreathingVoiceRate(Context context) {
		return AppUtils.getPreferences(context).getFloat("breathing_voice_rate", 1.0f);
	}

	public static Session getLatestSession(Context context) {
		UserDataHelper UD = new UserDataHelper(context);
		return UD.getLatestSession();
	}

	/**
	 * Logs a BreathingSession for task 100 instead of recording the time on the session when the
	 * task belongs to the running current session. Does nothing when there is no current session.
	 */
	public static void recordHomeworkTime(Context activity, Application application,
			int task_id, long seconds, String mSessionNumber) {
		// The session to record on is chosen three ways: a different number is looked up in the
		// store, the current session is used when it is not running, and a running current session
		// is skipped.
		App APP = (App) application;
		Session session;
		if (APP.getStore() != null) {
			if (APP.getStore().getNumber().equals(mSessionNumber)) {
				if (SessionUtils.isSessionRunning(APP)) {
					if (task_id == 100) {
						UserDataHelper udh = new UserDataHelper(activity);
						udh.addTimeOn(new BreathingSession(System
								.currentTimeMillis(), task_id, "-1",
								seconds));
					}
					// The task belongs to the running session, so it is not
					// recorded on it.
					return;
				} else {
					session = APP.getStore();
				}
			} else {
				UserDataHelper UD = new UserDataHelper(activity);
				session = UD.getSessionByNumber(mSessionNumber);
			}
			// The completion is recorded through HomeworkNavigator against the chosen session.
			HomeworkNavigator.recordCompletion(activity, session, task_id, seconds);
		}
	}

	/**
	 * Marks the homework done for today, except while the matching session is running. Does
	 * nothing when there is no current session.
	 */
	public static void notifyHomeworkDone(Context activity,
			Application application, int task_id, String mSessionNumber) {
		// Chooses the session like recordHomeworkTime: by number from the store, or the current
		// session when it is not running.
		App APP = (App) application;
		Session session;
		if (APP.getStore() != null) {
			if (APP.getStore().getNumber().equals(mSessionNumber)) {
				if (SessionUtils.isSessionRunning(APP)) {
					return;
				} else {
					session = APP.getStore();
				}
			} else {
				UserDataHelper UD = new UserDataHelper(activity);
				session = UD.getSessionByNumber(mSessionNumber);
			}
			// Passes RESULT_OK and true, the same values notifyTaskDone passes to TaskNavigator.
			HomeworkNavigator.handleResult(activity, session, task_id, Activity.RESULT_OK, true);
		}
	}

	public static Session getCurrentSession(Application application) {
		App APP = (App) application;
		return APP.getStore();
	}

	/**
	 * Acts only while a session is running, and always on the current session.
	 */
	public static void notifyTaskDone(Context activity,
			Application application, int task_id) {
		if (SessionUtils.isSessionRunning(application)) {
			TaskNavigator.completeTask(activity,
					getCurrentSession(application), task_id, Activity.RESULT_OK, true);
		}
	}

	/**
	 * Same call as notifyTaskDone except that the last argument is false.
	 */
	public static void notifyTaskChanged(Context activity,
			Application application, int task_id) {
		if (SessionUtils.isSessionRunning(application)) {
			TaskNavigator.completeTask(activity,
					getCurrentSession(application), task_id, Activity.RESULT_OK, false);
		}
	}

	/**
	 * The opposite case to notifyTaskDone: acts only when no session is running, and targets the
	 * latest stored session.
	 */
	public static void notifyLatestSessionTaskDone(Context activity,
			Application application, int task_id) {
		if (!SessionUtils.isSessionRunning(application)) {
			TaskNavigator.completeTask(activity,
					getLatestSession(application), task_id, Activity.RESULT_OK, true);
		}
	}

	/**
	 * Reads the global airplane-mode setting; a missing value counts as off.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * An empty item list counts as all done.
	 */
	public static boolean allItemsDone(Session mCurrentSession) {
		boolean result = true;
		for (int i = 0; i < mCurrentSession.getSessionItems().size(); i++) {
			if (!isCompleted(mCurrentSession.getSessionItems().get(i))) {
				result = false;
				break;
			}
		}
		return result;
	}

	public static boolean isCompleted(SessionItem mSessionItem) {
		if (mSessionItem.getState() == null)
			return false;
		// A substring test on the raw state text, so any state containing the done marker anywhere
		// counts as complete.
		return mSessionItem.getState().contains(AppConstants.assessmentDoneValue);
	}

	/**
	 * True when any homework is 110 or 111 and either preference is on; the enabled assessment
	 * does not have to match the homework found.
	 */
	public static boolean hasPendingAssessment(Context context, Session session) {
		if (session.isDone()) {
			// We have already completed the item.
			return false;
		}

		boolean result = false;
		// Check if session has PHQ9 or PCL5.
		for (int i = 0; i < session.getHomeworks().size(); i++) {
			Homework HW = session.getHomeworks().get(i);
			if (HW.getId() == 110 || HW.getId() == 111) {
				boolean pcl5 = AppUtils.getPreferenceBoolean(context, "pcl5", true);
				boolean phq9 = AppUtils.getPreferenceBoolean(context, "phq9", false);
				if (pcl5 || phq9) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public static boolean hasLargeFont(Context context) {
		return context.getResources().getConfiguration().fontScale > 1.0f;
	}
	
	/**
	 * Copies the states of matching session items and homeworks from one
	 * session to another.
	 */
	public static void copySessionProgress(Session sessionToBeCopiedTo,
			Session sessionToBeCopiedFrom) {
		// Copy over progress for session items
		for (int i = 0; i < sessionToBeCopiedTo.getSessionItems().size(); i++) {
			// For each target item, the first source item with the same id supplies the state;
			// targets with no match keep their own state.
			SessionItem targetSessionItem = sessionToBeCopiedTo.getSessionItems().get(i);

			for (int j = 0; j < sessionToBeCopiedFrom.getSessionItems().size(); j++) {
				SessionItem sourceSessionItem = sessionToBeCopiedFrom.getSessionItems().get(j);

				// Ids are compared with ==, so the id getters must return primitives for this to
				// compare values.
				if (targetSessionItem.getId() == sourceSessionItem.getId()) {
					targetSessionItem.setState(sourceSessionItem.getState());
					break;
				}
			}
		}

		// Copy over progress for homeworks
		for (int i = 0; i < sessionToBeCopiedTo.getHomeworks().size(); i++) {
			Homework targetHomework = sessionToBeCopiedTo.getHomeworks().get(i);

			// Same matching as for session items, applied to homeworks.
			for (int j = 0; j < sessionToBeCopiedFrom.getHomeworks().size(); j++) {
				Homework sourceHomework = sessionToBeCopiedFrom.getHomeworks().get(j);

				if (targetHomework.getId() == sourceHomework.getId()) {

					// ^ If the ID's in the sessions are different, this will break!
					targetHomework.setState(sourceHomework.getState());
					break;
				}
			}
		}
	}


	public static boolean isTaskPending(UserDataHelper userDataHelper, Application application, int sessionItemId, String sessionNumber) {

		// Returns false when the session cannot be found or the id matches nothing.
		Session session = userDataHelper.getSessionByNumber(sessionNumber);

		if (session != null) {
			ArrayList<SessionItem> mSessionItems = session.getSessionItems();
			for (int i = 0; i < mSessionItems.size(); i++) {
				// Session items are searched before homeworks, so an id found here decides the
				// result even if a homework has the same id.
				if (mSessionItems.get(i).getId() == sessionItemId) {
					SessionItem item = mSessionItems.get(i);
					/*
					 * Returns true while the item is not done; a null state
					 * counts as pending.
					 */
					return item.getState() == null || !item.getState().contains(AppConstants.assessmentDoneValue);
				}
			}

			ArrayList<Homework> homework = session.getHomeworks();
			for (int i = 0; i < homework.size(); i++) {
				if (homework.get(i).getId() == sessionItemId) {
					Homework item = homework.get(i);
					/*
					 * Returns true while the item is not done; a null state
					 * counts as pending.
					 */
					if (item.getState() != null) {
						return !item.getState().contains(AppConstants.assessmentDoneValue);
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static String[] toPclCsvRow(Assessment a) {
		// Cell 0 holds the date, cells 1 to 20 the points of each answer in order, and cell 21 the
		// score, so the layout assumes no more than 20 answers.
		String row[] = new String[22];
		// A null assessment gives a row of 22 null cells.
		if (a != null) {
			row[0] = AppUtils.formatDate(a.getDate());
			for (int i = 0; i < a.getAnswers().size(); i++) {
				AnswerItem ai = a.getAnswers().get(i);
				row[i + 1] = Integer.toString(ai.getPoints());
			}
			row[21] = Integer.toString(a.getScore());
		}
		return row;
	}

	public static String exportPclCsv(Context context, UserDataHelper d) {
		try {
			// Exports go to a folder under the app's external files directory, which is created on
			// first use.
			File csv = new File(AppConstants.getExternalFilesDirectory(context)
					+ File.separator + AppConstants.exportsFolderName);

			if (!csv.exists()) {
				csv.mkdirs();
			}

			// The name carries only today's date, so a second export on the same day replaces the
			// first, as FileWriter truncates an existing file.
			String fileName = "PECoachDataExport_PCL_" + AppUtils.getTodayDate()
					+ ".csv";

			String file2Write = csv.toString() + File.separator + fileName;

			ArrayList<Assessment> mAssessments = d
					.getAssessmentsByType(AppConstants.pclAssessmentType);

			CSVWriter writer = new CSVWriter(new FileWriter(file2Write));

			List<String[]> data = new ArrayList<String[]>();

			// The header row comes first, then one row per PCL assessment in the order the store
			// returns them.
			data.add(AppConstants.pclColumnNames);

			for (int i = 0; i < mAssessments.size(); i++) {
				data.add(toPclCsvRow(mAssessments.get(i)));
			}

			writer.writeAll(data);

			writer.close();

			// The full path is returned for the caller; null means writing failed with an
			// IOException.
			return file2Write;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String[] toPhqCsvRow(Assessment a) {
		// Cell 0 holds the date, cells 1 to 9 the answer points and cell 10 the score, so the
		// layout assumes at most 9 answers.
		String row[] = new String[11];
		if (a != null) {
			row[0] = AppUtils.formatDate(a.getDate());
			for (int i = 0; i < a.getAnswers().size(); i++) {
				AnswerItem ai = a.getAnswers().get(i);
				row[i + 1] = Integer.toString(ai.getPoints());
			}
			row[10] = Integer.toString(a.getScore());
		}
		return row;
	}

	public static String exportPhqCsv(Context context, UserDataHelper d) {
		try {
			File csv = new File(AppConstants.getExternalFilesDirectory(context)
					+ File.separator + AppConstants.exportsFolderName);
			if (!csv.exists()) {
				csv.mkdirs();
			}
			// Same folder and same-day naming as the PCL export, with its own PHQ prefix.
			String fileName = "PECoachDataExport_PHQ_" + AppUtils.getTodayDate()
					+ ".csv";
			String file2Write = csv.toString() + File.separator + fileName;

			ArrayList<Assessment> mAssessments = d
					.getAssessmentsByType(AppConstants.phqAssessmentType);

			CSVWriter writer = new CSVWriter(new FileWriter(file2Write));
			List<String[]> data = new ArrayList<String[]>();

			data.add(AppConstants.phqColumnNames);

			for (int i = 0; i < mAssessments.size(); i++) {
				data.add(toPhqCsvRow(mAssessments.get(i)));
			}

			writer.writeAll(data);
			writer.close();

			return file2Write;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a session number to one of the stage buttons by cycling through four positions, with a
	 * one-step shift once a split session 2 has gone past 2a.
	 */
	public static AppConstants.SessionButton getSessionStage(Context context,
			String sessionNumber) {
		int sessionNum;
		try {
			// All letters are stripped before parsing; a number with no digits falls back to 1.
			sessionNum = Integer.parseInt(sessionNumber.replaceAll("[a-zA-Z]", ""));
		} catch (NumberFormatException nfe) {
			sessionNum = 1;
		}
		// Keeps only the letters, such as "b" in "2b".
		String possibleSessionBlock = sessionNumber.replaceAll("[0-9]", "");

		int offset = 1;

		// With the split on, "2b" and every session after 2 use offset 0, while "1" and "2a" keep
		// offset 1.
		if (isSplitSession(context)
				&& (sessionNum > 2 || (sessionNum == 2 && possibleSessionBlock
						.equalsIgnoreCase("b")))) {
			offset = 0;
		}

		// Examples: without a split, "1" gives 0, "3" gives 2 and "5" gives 0; with a split, "2a"
		// gives 1, "2b" gives 2 and "3" gives 3. The enum needs at least four constants.
		int pos = (sessionNum - offset) % 4;
		return AppConstants.SessionButton.values()[pos];
	}

	public static void setSplitSession(Context context, boolean b) {
		SharedPreferences.Editor editor = AppUtils.getPreferencesEditor(context);
		// commit writes synchronously, so isSplitSession sees the new value right after this call.
		editor.putBoolean("split_session_2", b).commit();
	}

	public static boolean isSplitSession(Context context) {
		SharedPreferences sharedPref = AppUtils.getPreferences(context);
		return sharedPref.getBoolean("split_session_2", false);
	}

	/**
	 * Drawable, color and channel all come from the same stage lookup, so they always change
	 * together.
	 */
	public static int getSessionDrawable(Context context, String sessionNumber) {
		return getSessionStage(context, sessionNumber).getDrawableRes();
	}

	public static int getSessionPhase(Context context, String sessionNumber) {
		return getSessionStage(context, sessionNumber).getColorRes();
	}

	public static AppConstants.ChannelType getSessionChannel(Context context,
			String sessionNumber) {
		return getSessionStage(context, sessionNumber).getChannelType();
	}

	public static void markSessionDone(Context ctx, Application app) {
		// Requires a current session; every item is marked done before the session itself.
		ArrayList<SessionItem> mSessionItems = getCurrentSession(app).getSessionItems();
		JSONObject data;
		String state;
		for (int i = 0; i < mSessionItems.size(); i++) {
			try {
				SessionItem mSessionItem = mSessionItems.get(i);
				// An item with no state gets a fresh object, so its state becomes {"done":true}.
				if (mSessionItem.getState() == null) {
					data = new JSONObject();
					data.put("done", true);
					state = data.toString();
				} else {
					// An existing state is parsed and keeps its other keys; if it is not valid
					// JSON the exception is caught and that item's state stays as it was.
					data = new JSONObject(mSessionItem.getState());
					data.put("done", true);
					state = data.toString();
				}
				mSessionItem.setState(state);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The list is set back and the session flagged done before the store update below, which
		// saves the whole session under its id.
		getCurrentSession(app).setSessionItems(mSessionItems);
		getCurrentSession(app).setDone(true);

		UserDataHelper UD = new UserDataHelper(ctx);
		UD.updateSession(getCurrentSession(app).getId(),
				getCurrentSession(app));
	}

	/**
	 * Writes id, title and state for each item; parseSessionItems reads the same keys back.
	 */
	public static String sessionItemsToJson(ArrayList<SessionItem> items) {
		JSONArray result = new JSONArray();
		try {
			for (int i = 0; i < items.size(); i++) {
				SessionItem item = items.get(i);
				JSONObject mItemJson = new JSONObject();
				mItemJson.put("id", item.getId());
				mItemJson.put("title", item.getTitle());
				// org.json drops a key whose value is null, so a null state is left out of the
				// object.
				mItemJson.put("state", item.getState());
				result.put(mItemJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Parses a JSON array of saved {@link SessionItem}s.
	 */
	public static ArrayList<SessionItem> parseSessionItems(String jsonSessions) {
		// A JSON error stops parsing; items read before it are kept, and unparseable input yields
		// an empty list.
		ArrayList<SessionItem> items = new ArrayList<SessionItem>();

		try {
			JSONArray json = new JSONArray(jsonSessions);

			for (int i = 0; i < json.length(); i++) {
				JSONObject mItemJson = json.getJSONObject(i);
				int id = mItemJson.getInt("id");
				String title = mItemJson.getString("title");
				// A missing or null state reads back as null, which matches how sessionItemsToJson
				// leaves it out.
				String state = (AppUtils.hasNonNull(mItemJson, "state")) ?
						mItemJson.getString("state") : null;
				items.add(new SessionItem(id, title, state));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Writes the keys parseHomeworks expects, including the section header text built by
	 * loadHomeworks.
	 */
	public static String homeworksToJson(ArrayList<Homework> items) {
		JSONArray result = new JSONArray();
		try {
			for (int i = 0; i < items.size(); i++) {
				Homework item = items.get(i);
				JSONObject mItemJson = new JSONObject();
				mItemJson.put("id", item.getId());
				mItemJson.put("title", item.getTitle());
				// A null state or header is left out of the object by org.json.
				mItemJson.put("state", item.getState());
				mItemJson.put("daily", item.isDaily());
				mItemJson.put("asNeeded", item.isAsNeeded());
				mItemJson.put("header", item.getHeader());
				result.put(mItemJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Parses a JSON array of saved {@link Homework}s.
	 */
	public static ArrayList<Homework> parseHomeworks(String jsonHomeworks) {
		// "daily" is required on every entry, while a missing "asNeeded" reads as false and a
		// missing header as null; a bad entry ends the parse with the items so far.
		ArrayList<Homework> items = new ArrayList<Homework>();

		try {
			JSONArray json = new JSONArray(jsonHomeworks);

			for (int i = 0; i < json.length(); i++) {
				JSONObject mItemJson = json.getJSONObject(i);
				int id = mItemJson.getInt("id");
				String title = mItemJson.getString("title");
				String state = (AppUtils.hasNonNull(mItemJson, "state")) ?
						mItemJson.getString("state") : null;
				boolean daily = mItemJson.getBoolean("daily");
				boolean asNeeded = (AppUtils.hasNonNull(mItemJson, "asNeeded")) ?
						mItemJson.getBoolean("asNeeded") : false;
				String header = (AppUtils.hasNonNull(mItemJson, "header")) ?
						mItemJson.getString("header") : null;
				items.add(new Homework(id, daily, asNeeded, title, state, header));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}

	public static void savePreference(Context mContext, final String data,
			final String name) {
		// An empty value removes the key instead of storing an empty string; commit writes
		// synchronously.
		SharedPreferences.Editor editor = AppUtils.getPreferencesEditor(mContext);
		(data.isEmpty() ? editor.remove(name) : editor.putString(name, data))
				.commit();
	}

	/**
	 * Returns the whole days from the current session to the one after it in the stored list, or 7
	 * when either argument is null, there is no current session, it is last, or it is not found.
	 */
	public static int daysToNextSession(Context context, Application application) {
		if (context != null && application != null) {
			UserDataHelper UD = new UserDataHelper(context);
			ArrayList<Session> mSessions = UD.getSessions();

			Session mCurrentSession = getCurrentSession(application);

			if (mCurrentSession == null)
				return 7;

			for (int i = 0; i < mSessions.size(); i++) {
				if (mSessions.get(i).getId() == mCurrentSession.getId()) {
					if (i + 1 == mSessions.size()) {
						// Last session: default to a week.
						return 7;
					} else {
						Session nextSession = mSessions.get(i + 1);
						// Integer division truncates: a next session 2.5 days later gives 2.
						long days = ((nextSession.getDate() - mCurrentSession.getDate()) / (24 * 60 * 60 * 1000));
						// Sessions less than a day apart give 0, which is raised to 1.
						if (days == 0)
							days = 1;
						return (int) days;
					}
				}
			}
			return 7;
		} else {
			return 7;
		}
	}

	/**
	 * Shows the completion dialog for the current session only when it is in the stored list, past
	 * its start time, not yet done, and past its prompt time.
	 */
	public static void promptOverdueSession(Activity activity) {
		UserDataHelper UD = new UserDataHelper(activity);
		ArrayList<Session> mSessions = UD.getSessions();
		Session current = getCurrentSession(activity.getApplication());

		if (current != null) {

			for (int i = 0; i < mSessions.size(); i++) {
				if (mSessions.get(i).getId() == current.getId()) {
					if (isOverdue(current.getDate()) && !isExpired(current)) {
						long millisElapsed = System.currentTimeMillis()
								- current.getPromptTime();
						// The "still in progress" button moves the prompt time 90 minutes ahead,
						// so the dialog stays hidden for that period.
						if (millisElapsed > 0) {
							showCompletionDialog(activity, current);
							break;
						}
					}
					break;
				}
			}
		}

	}

	/**
	 * The question text joins two strings and the session number, for example "... session 3?".
	 */
	public static void showCompletionDialog(final Activity activity,
			final Session session) {

		AppUtils.createMessageDialogBuilder(
				activity,
				activity.getString(R.string.did_you_complete) + " "
						+ activity.getString(R.string.session) + " "
						+ session.getNumber() + "?")
				.setPositiveButton(R.string.i_completed_it,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// While a recording is active, marking done is left to the
								// stop-recording dialog, which also ends the recording.
								if (((App) activity.getApplication())
										.getRecordingEnabled()) {

									SessionUtils.showStopRecordingDialog(activity);

								} else {
									markSessionDone(activity, activity.getApplication());

									Intent i = new Intent(
											AppConstants.actionHomeGetSessions);
									activity.sendBroadcast(i);
								}
								dialog.dismiss();

							}

						})
				.setNegativeButton(R.string.it_is_still_in_progress,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								UserDataHelper UD = new UserDataHelper(activity);
								// One hour plus thirty minutes, i.e. 5,400,000 ms, added to now
								// and saved as the new prompt time.
								long addOn = TimeUnit.HOURS.toMillis(1)
										+ TimeUnit.MINUTES.toMillis(30);
								long new_value = System.currentTimeMillis() + addOn;
								session.setPromptTime(new_value);
								UD.updateSession(session.getId(),
										session);
								dialog.dismiss();

							}

						})
				.setNeutralButton(R.string.i_need_to_reschedule_it,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(activity, Act_next_session.class);
								// Putting the Session into the Intent requires it to be
								// Serializable or Parcelable.
								i.putExtra("session", session);
								i.putExtra("reschedule", true);
								activity.startActivity(i);
								dialog.dismiss();

							}

						})
				.create().show();
	}

	/**
	 * Confirms marking the current session done while recording, then asks the recorder to stop
	 * and save.
	 */
	public static void showStopRecordingDialog(final Activity activity) {

		AppUtils.createMessageDialogBuilder(activity,
				activity.getString(R.string.really_mark_complete_stop_recording))
				.setPositiveButton(R.string.stop_recording,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The session is marked done and the list refresh broadcast before
								// the recording broadcast is sent.
								markSessionDone(activity, activity.getApplication());

								Intent i = new Intent(AppConstants.actionHomeGetSessions);
								activity.sendBroadcast(i);

								Intent ii = new Intent(AppConstants.actionRecordingDestroyAndSave);
								activity.sendBroadcast(ii);

								dialog.dismiss();

							}

						})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}

				})
				.create().show();
	}

	public static void refreshSessionState(final Activity activity,
			ArrayList<Session> mSessions, boolean showDialog) {

		((App) activity.getApplication()).setStore(null);
		((App) activity.getApplication()).setFirstRun(false);
		// The current session and running flag are cleared first, so with no past or today session
		// both stay cleared.
		if (!mSessions.isEmpty()) {
			// Later entries overwrite earlier ones, so the last session that is today or past
			// wins; future sessions are skipped.
			for (int i = 0; i < mSessions.size(); i++) {
				Session mSession = mSessions.get(i);
				// isSameDay is tested first because isPast is also true for a session earlier
				// today, and only today's session sets the running flag.
				if (SessionUtils.isSameDay(mSession.getDate())) {
					((App) activity.getApplication())
							.setStore(mSession);
					((App) activity.getApplication()).setFirstRun(true);
				} else if (SessionUtils.isPast(mSession.getDate())) {
					((App) activity.getApplication())
							.setStore(mSession);
					((App) activity.getApplication()).setFirstRun(false);
				}
			}
		}

		// The assessment prompt is shown only for a current session that is past rather than
		// today.
		if (showDialog
				&& getCurrentSession(activity.getApplication()) != null
				&& !SessionUtils.isSessionRunning(activity
						.getApplication())) {
			Intent prompt;

			// PCL-5 takes priority and opens task 2; PHQ-9 opens task 3 only when PCL-5 is off;
			// with both off nothing opens.
			if (AppUtils
					.getPreferenceBoolean(activity, "pcl5", true)) {
				prompt = new Intent(activity, Act_assessments.class);
				prompt.putExtra("task_id", 2);
			} else if (AppUtils.getPreferenceBoolean(activity,
					"phq9", false)) {
				prompt = new Intent(activity, Act_assessments.class);
				prompt.putExtra("task_id", 3);
			} else {
				return;
			}

			prompt.putExtra("session_number",
					getCurrentSession(activity.getApplication()).getNumber());
			activity.startActivity(prompt);
		}
	}

	/**
	 * Each entry needs integer "question" and "points"; any JSON error returns null rather than a
	 * partial list.
	 */
	public static ArrayList<AnswerItem> parseQuestions(final String json) {
		try {
			JSONArray aFile = new JSONArray(json);
			ArrayList<AnswerItem> list = new ArrayList<AnswerItem>();
			for (int i = 0; i < aFile.length(); i++) {
				list.add(new AnswerItem(aFile.getJSONObject(i).getInt(
						"question"), aFile.getJSONObject(i).getInt("points")));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the keys parseQuestions reads; returns null on a JSON error.
	 */
	public static String questionsToJson(ArrayList<AnswerItem> mAnswerItems) {
		try {
			JSONArray result = new JSONArray();
			for (int i = 0; i < mAnswerItems.size(); i++) {
				JSONObject mItemJson = new JSONObject();
				mItemJson.put("question", mAnswerItems.get(i).getQuestion());
				mItemJson.put("points", mAnswerItems.get(i).getPoints());
				result.put(mItemJson);
			}
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Loads the homeworks of a session from its asset file.
	 */
	public static ArrayList<Homework> loadHomeworks(Context context,
			String sessionNumber) {
		// Returns the homeworks parsed before any failure, or an empty list when the asset cannot
		// be read.
		ArrayList<Homework> mHomeworks = new ArrayList<Homework>();

		String sessionFileName;
		// This parse is outside the try, so a number with letters other than a and b throws to the
		// caller.
		if (Integer
				.parseInt(sessionNumber.replace("a", "").replace("b", "")) >= 4) {
			// Sessions 4 and later share one asset; "2a" maps to "session2a.json".
			sessionFileName = "session4_beyond.json";
		} else {
			sessionFileName = "session" + sessionNumber + ".json";
		}

		try {
			String content = AppUtils.readAssetFully(
					context,
					AppConstants.sessionsFolderName + File.separator
							+ sessionFileName);
			JSONObject json = new JSONObject(content);
			JSONArray header = json.getJSONArray("homeworks");
			boolean shownDaily = false;
			boolean shownOneTime = false;
			boolean shownAsNeeded = false;
			for (int i = 0; i < header.length(); i++) {
				JSONObject mItemJson = header.getJSONObject(i);

				String hTitle = null;
				int id = mItemJson.getInt("id");
				String title = mItemJson.getString("title");
				boolean daily = mItemJson.getBoolean("daily");
				boolean asNeeded = (AppUtils.hasNonNull(mItemJson, "asNeeded")) ?
						mItemJson.getBoolean("asNeeded") : false;

				// Each of the three section headers goes on the first homework of its kind; the
				// others get a null header.
				if (!shownDaily && daily) {
					hTitle = context.getString(R.string.daily);
					shownDaily = true;
				}

				if (!shownOneTime && !daily) {
					hTitle = context.getString(R.string.one_time_only);
					shownOneTime = true;
				}

				// This test runs last, so a homework that is both the first daily one and the
				// first as-needed one gets the as-needed header.
				if (!shownAsNeeded && asNeeded) {
					hTitle = context.getString(R.string.as_needed);
					shownAsNeeded = true;
				}

				mHomeworks.add(new Homework(id, daily, asNeeded, title, null,
						hTitle));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHomeworks;
	}

	/**
	 * Loads the homeworks of the final session from its asset file.
	 */
	public static ArrayList<Homework> loadFinalHomeworks(Context context) {
		// Same parsing and header rules as loadHomeworks, using the final-session asset.
		ArrayList<Homework> mHomeworks = new ArrayList<Homework>();

		try {
			String content = AppUtils.readAssetFully(
					context,
					AppConstants.sessionsFolderName + File.separator
							+ "sessionfinal.json");
			JSONObject json = new JSONObject(content);
			JSONArray header = json.getJSONArray("homeworks");
			boolean shownDaily = false;
			boolean shownOneTime = false;
			boolean shownAsNeeded = false;
			for (int i = 0; i < header.length(); i++) {
				JSONObject mItemJson = header.getJSONObject(i);

				String hTitle = null;
				int id = mItemJson.getInt("id");
				String title = mItemJson.getString("title");
				boolean daily = mItemJson.getBoolean("daily");
				boolean asNeeded = (AppUtils.hasNonNull(mItemJson, "asNeeded")) ?
						mItemJson.getBoolean("asNeeded") : false;

				if (!shownDaily && daily) {
					hTitle = context.getString(R.string.daily);
					shownDaily = true;
				}

				if (!shownOneTime && !daily) {
					hTitle = context.getString(R.string.one_time_only);
					shownOneTime = true;
				}

				if (!shownAsNeeded && asNeeded) {
					hTitle = context.getString(R.string.as_needed);
					shownAsNeeded = true;
				}

				mHomeworks.add(new Homework(id, daily, asNeeded, title, null,
						hTitle));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHomeworks;
	}

	/**
	 * Loads the session items of a session from its asset file.
	 */
	public static ArrayList<SessionItem> loadSessionItems(Context context,
			String sessionNumber) {
		// Reads the "session" array of the same asset file loadHomeworks uses; every item starts
		// with a null state.
		ArrayList<SessionItem> mSessionItems = new ArrayList<SessionItem>();

		String sessionFileName;
		// As in loadHomeworks, this parse can throw to the caller for an unexpected number.
		if (Integer
				.parseInt(sessionNumber.replace("a", "").replace("b", "")) >= 4) {
			sessionFileName = "session4_beyond.json";
		} else {
			sessionFileName = "session" + sessionNumber + ".json";
		}

		try {
			String content = AppUtils.readAssetFully(
					context,
					AppConstants.sessionsFolderName + File.separator
							+ sessionFileName);
			JSONObject json = new JSONObject(content);
			JSONArray header = json.getJSONArray("session");
			for (int i = 0; i < header.length(); i++) {
				JSONObject mItemJson = header.getJSONObject(i);
				int id = mItemJson.getInt("id");
				String title = mItemJson.getString("title");
				mSessionItems.add(new SessionItem(id, title, null));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSessionItems;
	}

	/**
	 * Loads the session items of the final session from its asset file.
	 */
	public static ArrayList<SessionItem> loadFinalSessionItems(Context context) {
		// Same as loadSessionItems, using the final-session asset.
		ArrayList<SessionItem> mSessionItems = new ArrayList<SessionItem>();

		try {
			String content = AppUtils.readAssetFully(
					context,
					AppConstants.sessionsFolderName + File.separator
							+ "sessionfinal.json");
			JSONObject json = new JSONObject(content);
			JSONArray header = json.getJSONArray("session");
			for (int i = 0; i < header.length(); i++) {
				JSONObject mItemJson = header.getJSONObject(i);
				int id = mItemJson.getInt("id");
				String title = mItemJson.getString("title");
				mSessionItems.add(new SessionItem(id, title, null));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSessionItems;
	}

	/**
	 * Returns the saved {@link SelectedTasks}, or null if there are none.
	 */
	public static SelectedTasks loadSelectedTasks(Context context) {
		// Checks for the file first, so a missing file returns null without an exception.
		if (new File(context.getFilesDir(), AppConstants.invivoHomeworkFolderName)
				.exists()) {
			SelectedTasks mSelectedTasks = null;
			try {
				FileInputStream fis = context
						.openFileInput(AppConstants.invivoHomeworkFolderName);
				ObjectInputStream is = new ObjectInputStream(fis);
				// Java deserialization; the stored class must still match SelectedTasks, or the
				// ClassNotFoundException path returns null.
				mSelectedTasks = (SelectedTasks) is.readObject();
				is.close();
				fis.close();
				return mSelectedTasks;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns the saved {@link ProviderInfo}, or null if it cannot be read.
	 */
	public static ProviderInfo loadProviderInfo(Context context) {
		// No existence check here: a missing file surfaces as FileNotFoundException and also
		// returns null.
		try {
			FileInputStream fis = context
					.openFileInput(AppConstants.providerFolderName);
			ObjectInputStream is = new ObjectInputStream(fis);
			ProviderInfo mSavedData = (ProviderInfo) is.readObject();
			is.close();
			fis.close();
			return mSavedData;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the saved {@link ActiveHomework}, or null if there is none.
	 */
	public static ActiveHomework loadActiveHomework(Context context) {
		// Same pattern as loadSelectedTasks, using the progress file.
		if (new File(context.getFilesDir(), AppConstants.invivoHomeworkProgressFolderName).exists()) {
			ActiveHomework mActiveHomework = null;
			try {
				FileInputStream fis = context.openFileInput(AppConstants.invivoHomeworkProgressFolderName);
				ObjectInputStream is = new ObjectInputStream(fis);
				mActiveHomework = (ActiveHomework) is.readObject();
				is.close();
				fis.close();
				return mActiveHomework;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return null;
		}
	}

	public static void deleteSelectedTasks(Context context) {
		File file = new File(context.getFilesDir(),
				AppConstants.invivoHomeworkFolderName);
		// Deleting a file that is absent is skipped; the delete result is ignored.
		if (file.exists())
			file.delete();
	}

	public static void deleteProviderInfo(Context context) {
		// Existence is checked through AppUtils here rather than File.exists.
		if (AppUtils.hasInternalFile(context, AppConstants.providerFolderName))
			new File(context.getFilesDir(), AppConstants.providerFolderName).delete();
	}

	public static void deleteActiveHomework(Context context) {
		File file = new File(context.getFilesDir(),
				AppConstants.invivoHomeworkProgressFolderName);
		if (file.exists())
			file.delete();
	}

	/**
	 * Returns the path for a new recording, creating the file if asked to.
	 */
	public static String createRecordingFilePath(Context context, boolean create) {
		File folder = new File(AppConstants.getExternalFilesDirectory(context)
				+ File.separator + AppConstants.recordingsFolderName);
		// The .nomedia marker is only created together with the folder, so a folder that already
		// exists without it does not get one.
		if (!folder.exists()) {
			folder.mkdirs();
			// Keeps the recordings out of the media scanner.
			File noMedia = new File(folder, ".nomedia");
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The name comes from the current time in milliseconds, so two calls in the same
		// millisecond return the same path.
		String path = folder.getAbsolutePath() + File.separator + "Record_"
				+ System.currentTimeMillis() + ".mp4";
		// With create false only the path is returned and the file is left for the recorder to
		// make.
		if (create) {
			File recording = new File(path);
			if (!recording.exists()) {
				try {
					recording.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	public static JSONObject findJsonItemByNumber(Context context, int number,
			String fileName) {
		try {
			// The asset must hold a JSON array of objects with an integer "number".
			String content = AppUtils.readAssetText(context, fileName);
			JSONArray aFile = new JSONArray(content);

			for (int i = 0; i < aFile.length(); i++) {
				JSONObject sFile = aFile.getJSONObject(i);
				// Returns the first match; an entry without "number" throws, which ends the search
				// and returns null.
				if (sFile.getInt("number") == number)
					return sFile;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Given a string, returns it with all first letters of words Uppercase.
	 */
	public static String capitalizeWords(String text) {
		// Splits on single spaces and appends a space after every word, so "a b" becomes "A B ".
		String[] words = text.split(" ");
		StringBuilder sb = new StringBuilder();
		for (String w : words) {
			// Two spaces in a row give an empty word, on which substring(0, 1) throws
			// StringIndexOutOfBoundsException.
			String first = w.substring(0, 1);
			String afterFirst = w.substring(1);
			sb.append(first.toUpperCase() + afterFirst + " ");
		}
		return sb.toString();
	}

	public static void createSessionTwo(Context context,
			Application application, Session s) {
		// Turns a 2a session back into session 2: builds the new session from assets, carries over
		// progress and any recording, then replaces the stored sessions.
		UserDataHelper UD = new UserDataHelper(context);
		// Recreate the session, with 2:
		Session sessionTwo = new Session("2", s.getDate(), false,
				loadSessionItems(context, "2"),
				loadHomeworks(context, "2"), s.getPromptTime());

		// Progress is copied before the stored sessions are deleted, while s still holds its
		// states.
		copySessionProgress(sessionTwo, s);

		// A recording made under "2a" is moved to "2" so it stays attached to the rebuilt session.
		Recording mRecording = UD.getRecordingForSession("2a");
		if (mRecording != null) {
			UD.setRecordingSession(mRecording.getId(), "2");
		}

		// Tells the recorder the new session name, in case a recording is running.
		Intent sessionChanged = new Intent(AppConstants.actionRecordingSetNewSessionName);
		sessionChanged.putExtra("session_number", "2");
		context.sendBroadcast(sessionChanged);

		// Deletes the stored sessions dated on or after s's date, so the new session is added into
		// a clear slot.
		UD.deleteSessionsOnOrAfter(context, application, s.getDate(), true);

		UD.addSession(sessionTwo);

		// Clearing the split flag moves getSessionStage back to offset 1 for every session.
		setSplitSession(context, false);
	}

	public static int createSessionTwoA(Context context,
			Application application, Session s) {
		// The reverse of createSessionTwo: rebuilds the session as 2a, moves any session-2
		// recording to it, and turns the split flag on.
		UserDataHelper UD = new UserDataHelper(context);

		// Recreate the session, with 2a:
		Session sessionTwoA = new Session("2a", s.getDate(), false,
				loadSessionItems(context, "2a"),
				loadHomeworks(context, "2a"), s.getPromptTime());

		copySessionProgress(sessionTwoA, s);

		Recording mRecording = UD.getRecordingForSession("2");
		if (mRecording != null) {
			UD.setRecordingSession(mRecording.getId(), "2a");
		}

		Intent sessionChanged = new Intent(AppConstants.actionRecordingSetNewSessionName);
		sessionChanged.putExtra("session_number", "2a");
		context.sendBroadcast(sessionChanged);

		UD.deleteSessionsOnOrAfter(context, application, s.getDate(), true);

		// The flag is set before the session is added, so stage lookups already use the split
		// numbering.
		setSplitSession(context, true);
		UD.addSession(sessionTwoA);
		// The id is read back from the store by number after the insert and returned to the
		// caller.
		return UD.getSessionByNumber("2a").getId();
	}

	/**
	 * Both getters read flags held on the App object.
	 */
	public static boolean isRecording(Application application) {
		App APP = (App) application;
		return APP.getRecordingEnabled();
	}

	public static boolean isCapturing(Application application) {
		App APP = (App) application;
		return APP.getCapturing();
	}

}
