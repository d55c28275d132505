/*
 * Stores a user's treatment data in one local SQLite database: sessions, assessments, audio
 * recordings, timed breathing entries, an exposure hierarchy with its rating records, and
 * reminders. Private to* helpers flatten model objects into ContentValues for insert or update.
 * Private read* helpers rebuild objects from a cursor row by fixed column position, so both sides
 * depend on the column order declared in onCreate. Each public method opens the writable database,
 * runs one statement or query, copies rows into new model objects, and closes the database before
 * returning. Some deletes also act outside the database: removing sessions can send a broadcast
 * about an active recording, and removing reminders cancels their schedules first.
 */
package app.util;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import model.ActiveHomework;
import model.Assessment;
import model.BreathingSession;
import model.Recording;
import model.Reminder;
import model.Session;
import model.SudsRecord;
import model.SudsTask;

public class UserDataHelper extends SQLiteOpenHelper {
    public UserDataHelper(Context context) {
        // The file name and schema version 1 are registered here, but nothing is opened yet. The
        // file is created, through onCreate, the first time a method calls getWritableDatabase.
        // Raising the version number makes onUpgrade run on the next open.
        super(context, "peUserData.sqlite", null, 1);
    }

    /**
     * Maps a BreathingSession to a times_on row. Its duration goes into the column named seconds
     * and comes back unchanged through readTimeOn at index 4, so whatever unit the model uses is
     * kept as is.
     */
    private ContentValues toTimeOnValues(BreathingSession bs) {
        ContentValues values = new ContentValues();
        values.put("date", bs.getTimestamp());
        values.put("homeworkid", bs.getHomeworkId());
        values.put("session", bs.getSession());
        values.put("seconds", bs.getDuration());
        return values;
    }

    /*
    * Converts an Assessment Object to a ContentValues Object
    * */
    private ContentValues toAssessmentValues(Assessment assessment) {
        ContentValues values = new ContentValues();
        values.put("date", assessment.getDate());
        values.put("points", assessment.getScore());
        // Answers are stored as one JSON text column, and readAssessment parses column 3 back with
        // SessionUtils.parseQuestions, so the two SessionUtils routines must use the same format.
        values.put("answers", SessionUtils.questionsToJson(assessment.getAnswers()));
        values.put("type", assessment.getType());
        values.put("session_number", assessment.getSessionNumber());
        return values;
    }

    /*
    * Converts a Session Object to a ContentValues Object
    * */
    private ContentValues toSessionValues(Session session) {
        ContentValues values = new ContentValues();
        values.put("number", session.getNumber());
        values.put("datetime", session.getDate());
        // Booleans are stored as 1 or 0 in INTEGER columns, and readSession treats only 1 as true.
        if (session.isFinal())
            values.put("finalsession", 1);
        else
            values.put("finalsession", 0);
        // To-do items and homeworks are serialized into single TEXT columns rather than child
        // tables, so they are rewritten in full on every insert or update.
        values.put("todo", SessionUtils.sessionItemsToJson(session.getSessionItems()));
        values.put("homeworks", SessionUtils.homeworksToJson(session.getHomeworks()));
        if (session.isDone())
            values.put("completed", 1);
        else
            values.put("completed", 0);
        values.put("alert", session.getPromptTime());
        return values;
    }

    /**
     * Column indexes follow the assessments table in onCreate: _id, date, points, answers, type,
     * session_number. Adding or reordering a column there shifts every index here.
     */
    private Assessment readAssessment(Cursor cursor) {

        Assessment a = new Assessment();
        a.setId(cursor.getInt(0));
        a.setDate(cursor.getLong(1));
        a.setScore(cursor.getInt(2));
        a.setAnswers(SessionUtils.parseQuestions(cursor.getString(3)));
        a.setType(cursor.getInt(4));
        a.setSessionNumber(cursor.getString(5));
        return a;
    }

    /**
     * Reads only _id, situation and suds, leaving the final SUDS at whatever a new SudsTask starts
     * with. getHierarchy uses this reader when isFull is false.
     */
    private SudsTask readHierarchyItem(Cursor cursor) {
        SudsTask hi = new SudsTask();
        hi.setId(cursor.getInt(0));
        hi.setSituation(cursor.getString(1));
        hi.setSuds(cursor.getInt(2));
        return hi;
    }

    /**
     * Same as readHierarchyItem, plus column 3, suds_final.
     */
    private SudsTask readDetailedHierarchyItem(Cursor cursor) {
        SudsTask hi = new SudsTask();
        hi.setId(cursor.getInt(0));
        hi.setSituation(cursor.getString(1));
        hi.setSuds(cursor.getInt(2));
        hi.setFinalSuds(cursor.getInt(3));
        return hi;
    }

    /**
     * Reads a Recording Object from the cursor's current row
     * */
    private Recording readRecording(Cursor cursor) {
        Recording rec = new Recording();
        rec.setId(cursor.getInt(0));
        rec.setDate(cursor.getLong(1));
        rec.setFilePath(cursor.getString(2));
        rec.setSessionNumber(cursor.getString(3));
        rec.setImaginalStart(cursor.getInt(4));
        rec.setImaginalEnd(cursor.getInt(5));
        rec.setDuration(cursor.getInt(6));
        // Columns 7 and 8 are point_arrived and imaginal_point_arrived. toRecordingValues sets
        // both to -1, and setRecordingPointArrived and setRecordingImaginalPoint later overwrite
        // them; here they surface as progress and imaginal progress.
        rec.setProgress(cursor.getInt(7));
        rec.setImaginalProgress(cursor.getInt(8));
        rec.setMarkedSession(cursor.getInt(9) == 1); // *Bool mapped to Int by default
        return rec;
    }

    /*
    * Read Reminder Object from the cursor's current row
    * */
    private Reminder readReminder(Cursor cursor) {
        Reminder r = new Reminder();
        r.setId(cursor.getInt(0));
        r.setSessionNumber(cursor.getString(1));
        r.setFinal(cursor.getInt(2) == 1); // *Bool mapped to Int by default
        r.setType(cursor.getInt(3));
        r.setRequestCode(cursor.getInt(4));
        r.setTimeMillis(cursor.getLong(5));
        return r;
    }

    /*
    * Read Session Object from the cursor's current row
    * */
    private Session readSession(Cursor cursor) {
        Session s = new Session();
        s.setId(cursor.getInt(0));
        s.setNumber(cursor.getString(1));
        s.setDate(cursor.getLong(2));
        // Any stored value other than 1 reads as false.
        s.setFinal(cursor.getInt(3) == 1);
        // Columns 4 and 5 hold the JSON written by sessionItemsToJson and homeworksToJson, so the
        // parse and write formats must agree.
        s.setSessionItems(SessionUtils.parseSessionItems(cursor.getString(4)));
        s.setHomeworks(SessionUtils.parseHomeworks(cursor.getString(5)));
        s.setDone(cursor.getInt(6) == 1);
        // Column 7 is the alert column, written from getPromptTime.
        s.setPromptTime(cursor.getLong(7));
        return s;
    }

    /*
    * Read a BreathingSession Object from the cursor's current row
    * */
    private BreathingSession readTimeOn(Cursor cursor) {
        BreathingSession bs = new BreathingSession();
        bs.setId(cursor.getInt(0));
        // Columns follow times_on: _id, date, homeworkid, session, seconds.
        bs.setTimestamp(cursor.getLong(1));
        bs.setHomeworkId(cursor.getInt(2));
        bs.setSession(cursor.getString(3));
        bs.setDuration(cursor.getLong(4));
        return bs;
    }

    /*
* Read a SudsRecord Object from the cursor's current row
* */
    private SudsRecord readExerciseRating(Cursor cursor) {
        SudsRecord r = new SudsRecord();
        r.setId(cursor.getInt(0));
        // Column 1 is h_id, which toTimedRatingValues fills with the id of the homework's
        // SudsTask, the same value used as _id in vivo_hierarchy.
        r.setHId(cursor.getInt(1));
        r.setTimestamp(cursor.getLong(2));
        r.setDurationMinutes(cursor.getInt(3));
        r.setPreSuds(cursor.getInt(4));
        r.setPostSuds(cursor.getInt(5));
        r.setPeakSuds(cursor.getInt(6));
        r.setSituation(cursor.getString(7));
        r.setSessionNumber(cursor.getString(8));
        // Column 9 is time_saved, the value hasRatingToday compares against the current date.
        r.setTimeSaved(cursor.getLong(9));
        return r;
    }

    /* Converts an ActiveHomework Object to a ContentValues
     */
    private ContentValues toTimedRatingValues(ActiveHomework ah) {
        ContentValues values = new ContentValues();
        // h_id comes from the homework's SudsTask id, which ties this rating to a vivo_hierarchy
        // row by _id.
        values.put("h_id", ah.getTask().getId());
        values.put("time_start", ah.getStartTime());
        long elapsed = ah.getEndTime() - ah.getStartTime();
        // Elapsed milliseconds are truncated to whole minutes. For example, start 1,000,000 and
        // end 1,170,000 give 170,000 ms, stored as 2; anything under 60,000 ms is stored as 0.
        values.put("time_spent", TimeUnit.MILLISECONDS.toMinutes(elapsed));
        values.put("pre_suds", ah.getPreSuds());
        values.put("post_suds", ah.getPostSuds());
        values.put("peak_suds", ah.getPeakSuds());
        values.put("session_number", ah.getSessionNumber());
        values.put("situation", ah.getSituation());
        values.put("time_saved", ah.getSaveTime());
        return values;
    }


    /*
     * Converts a SudsRecord Object to a ContentValues
     * */
    private ContentValues toRatingValues(SudsRecord r) {
        ContentValues values = new ContentValues();
        values.put("h_id", r.getHId());
        values.put("time_start", r.getTimestamp());
        // Unlike toTimedRatingValues, the duration is already in minutes and is copied as is; both
        // paths fill the same vivo_exercise_ratings columns.
        values.put("time_spent", r.getDurationMinutes());
        values.put("pre_suds", r.getPreSuds());
        values.put("post_suds", r.getPostSuds());
        values.put("peak_suds", r.getPeakSuds());
        values.put("session_number", r.getSessionNumber());
        values.put("situation", r.getSituation());
        values.put("time_saved", r.getTimeSaved());
        return values;
    }

    /*
    * Converts a Recording Object to a ContentValues
    * */
    private ContentValues toRecordingValues(Recording rec) {
        ContentValues values = new ContentValues();
        values.put("date", rec.getDate());
        values.put("filename", rec.getFilePath());
        values.put("session_number", rec.getSessionNumber());
        values.put("duration", rec.getDuration());
        values.put("img_start", rec.getImaginalStart());
        values.put("img_end", rec.getImaginalEnd());
        // Every inserted recording starts with both progress columns at -1. Only
        // setRecordingPointArrived and setRecordingImaginalPoint change them afterwards, and
        // replaceRecording resets them because it inserts a fresh row.
        values.put("point_arrived", -1);
        values.put("imaginal_point_arrived", -1);
        values.put("recorded_imaginal", rec.isMarkedSession() ? 1 : 0);
        return values;
    }

    /*
    * Converts a Reminder Object to a ContentValues
    * */
    private ContentValues toReminderValues(Reminder rem) {
        ContentValues values = new ContentValues();
        values.put("session_number", rem.getSessionNumber());
        values.put("type", rem.getType());
        // The request code is stored with the row so that a Reminder rebuilt by readReminder
        // carries it when cancelRemindersOfType passes it to ReminderScheduler.cancelReminder.
        values.put("req_code", rem.getRequestCode());
        values.put("date", rem.getTimeMillis());
        values.put("final_session", rem.isFinal() ? 1 : 0);
        return values;
    }

    private ContentValues toHierarchyValues(SudsTask hi) {
        ContentValues values = new ContentValues();
        // A stored situation keeps its id and final SUDS when written back; a new one (id 0) gets a new id.
        if (hi.getId() > 0)
            values.put("_id", hi.getId());
        values.put("situation", hi.getSituation());
        values.put("suds", hi.getSuds());
        // suds_final is always written here, so the table default of -1 never applies to rows from
        // this path; the value is whatever getFinalSuds returns.
        values.put("suds_final", hi.getFinalSuds());
        return values;
    }

    /**
     * Deletes all Sessions after a given date
     */
    public void deleteSessionsFrom(long time) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The comparison is strict: with time 1000, a session at datetime 1000 stays and one at
        // 1001 is deleted. deleteSessionsOnOrAfter uses >= instead. Only sessions rows are removed
        // here; their recordings are left.
        db.delete("sessions", "datetime > " + Long.toString(time), null);
        db.close();
    }

    public void deleteRecording(Recording rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the row by the recording's _id only; the file named in the filename column is
        // not touched here.
        db.delete("recordings", "_id=" + Integer.toString(rec.getId()), null);
        db.close();
    }

    /*
    * Deletes a Reminder by id
    * */
    public void deleteReminder(int reminderId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // If no row has this id, nothing is deleted and no error is raised.
        db.delete("reminders", "_id = " + Integer.toString(reminderId), null);
        db.close();
    }

    public void cancelRemindersOfType(Context context, int reminderType) {
        // The reminders are read before their rows are deleted because each cancel call needs the
        // stored Reminder. Reversing the order would find no rows and cancel nothing.
        ArrayList<Reminder> remList = getRemindersByType(reminderType);

        for (int i = 0; i < remList.size(); i++) {
            ReminderScheduler.cancelReminder(context, remList.get(i));
        }

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("reminders", "type = " + Integer.toString(reminderType), null);
        db.close();
    }

    /**
     * Same effect as deleteRecording, taking the id directly instead of a Recording.
     */
    public void deleteRecordingById(int recId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("recordings", "_id = " + Integer.toString(recId), null);
        db.close();
    }

    public void deleteRecordingsForSession(String session_number) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Session numbers are TEXT, so the value is bound through a ? argument. String.valueOf
        // turns a null number into the text "null", which matches only rows holding that literal
        // text.
        db.delete("recordings", "session_number = ?", new String[]{String.valueOf(session_number)});
        db.close();
    }

    /** Deletes Sessions, Recordings, Homeworks from date on. Does NOT delete Assessments*/
    public void deleteSessionsOnOrAfter(Context context, Application app, long time, boolean isMoveDouble) {
        // Sessions are listed first because their numbers are needed to delete their recordings;
        // once the sessions rows are deleted below, those numbers can no longer be looked up.
        ArrayList<Session> sessions = getSessionsOnOrAfter(time);
        for (int i = 0; i < sessions.size(); i++) {

            // The current session is fetched again on every pass. A broadcast is sent only when it
            // is the session being deleted, a recording is in progress, and isMoveDouble is false.
            Session cs = SessionUtils.getCurrentSession(app);
            if (cs != null) {
                if (cs.getId() == sessions.get(i).getId()) {
                    if (SessionUtils.isRecording(app)) {
                        if (!isMoveDouble) {
                            Intent intent = new Intent(AppConstants.actionRecordingDestroyAndNotSave);
                            // Only the intent is sent here; whatever receives
                            // AppConstants.actionRecordingDestroyAndNotSave does its work outside
                            // this method, and the deletes below do not wait for it.
                            context.sendBroadcast(intent);
                        }
                    }
                }
            }

            // Recordings are matched by session number, so every recording row with that number is
            // removed, not only the latest one.
            deleteRecordingsForSession(sessions.get(i).getNumber());
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // Uses >= to match getSessionsOnOrAfter, so the same set of sessions listed above is
        // removed. Assessments, times_on and rating rows stay in place.
        db.delete("sessions", "datetime >= " + Long.toString(time), null);
        db.close();
    }

    public void deleteHierarchyItem(SudsTask hi) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows in vivo_exercise_ratings that refer to this item through h_id are not removed.
        db.delete("vivo_hierarchy", "_id=" + Integer.toString(hi.getId()), null);
        db.close();
    }



    /**
     * Sets the imaginal point arrived for this Recording
     */
    public void setRecordingImaginalPoint(int dbId, int imaginalPoint) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("imaginal_point_arrived", imaginalPoint);

        // Only this column changes; an unknown dbId updates no rows.
        db.update("recordings", values, "_id = " + Integer.toString(dbId), null);
        db.close();
    }

    public void setRecordingSession(int recId, String sessionNumber) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("session_number", sessionNumber);

        // Moves the recording to another session number, after which getRecordingForSession and
        // deleteRecordingsForSession find it under the new number.
        db.update("recordings", values, "_id = " + Integer.toString(recId), null);
        db.close();
    }

    /**
     * Sets the point arrived for this Recording
     */
    public void setRecordingPointArrived(int dbId, int pointArrived) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("point_arrived", pointArrived);

        db.update("recordings", values, "_id = " + Integer.toString(dbId), null);
        db.close();
    }

    public void updateSession(int id, Session session) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Builds the same columns as toSessionValues, so a column added to one must also be added
        // to the other, or inserts and updates will write different data.
        ContentValues values = new ContentValues();
        values.put("number", session.getNumber());
        values.put("datetime", session.getDate());
        if (session.isFinal())
            values.put("finalsession", 1);
        else
            values.put("finalsession", 0);
        values.put("todo", SessionUtils.sessionItemsToJson(session.getSessionItems()));
        values.put("homeworks", SessionUtils.homeworksToJson(session.getHomeworks()));
        if (session.isDone())
            values.put("completed", 1);
        else
            values.put("completed", 0);
        values.put("alert", session.getPromptTime());

        // The row is chosen by the id argument, not by session.getId().
        db.update("sessions", values, "_id = " + Integer.toString(id), null);

        db.close();
    }

    /*
    * Query methods
    * */
    /**
     * Returns an ArrayList of Assessments
     */
    public ArrayList<Assessment> getAssessments() {
        ArrayList<Assessment> alist = new ArrayList<Assessment>();

        // Sorted by date ascending, oldest first.
        String query = "SELECT * FROM assessments ORDER BY date";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Assessment a;
            do {
                a = readAssessment(cursor);
                alist.add(a);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return alist;
    }

    /**
     * Returns an Arraylist of Assessments of a certain type
     */
    public ArrayList<Assessment> getAssessmentsByType(int type) {
        ArrayList<Assessment> alist = new ArrayList<Assessment>();

        String query = "SELECT * FROM assessments WHERE type = " + Integer.toString(type) + " ORDER BY date";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Assessment a;
            do {
                a = readAssessment(cursor);
                alist.add(a);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }

    public ArrayList<Recording> getRecordings() {
        ArrayList<Recording> alist = new ArrayList<Recording>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM recordings ORDER BY date";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Recording r;
            do {
                r = readRecording(cursor);
                alist.add(r);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return alist;
    }


    /**
     * Ordered by datetime ascending; getLatestSession reads the same table in the reverse order.
     */
    public ArrayList<Session> getSessions() {
        ArrayList<Session> alist = new ArrayList<Session>();

        String query = "SELECT * FROM sessions ORDER BY datetime";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Session s;
            do {
                s = readSession(cursor);
                alist.add(s);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return alist;
    }

    /** Returns Sessions with date at or after given time */
    public ArrayList<Session> getSessionsOnOrAfter(long dt) {
        ArrayList<Session> alist = new ArrayList<Session>();

        // Inclusive bound. getSessionsAfter below is the strict version and matches
        // deleteSessionsFrom.
        String query = "SELECT * FROM sessions WHERE datetime >= " + Long.toString(dt) + " ORDER BY datetime";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Session s;
            do {
                s = readSession(cursor);
                alist.add(s);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return alist;
    }

    /** Returns Session with date over given time */
    public ArrayList<Session> getSessionsAfter(long dt) {
        ArrayList<Session> alist = new ArrayList<Session>();

        String query = "SELECT * FROM sessions WHERE datetime > " + Long.toString(dt) + " ORDER BY datetime";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Session s;
            do {
                s = readSession(cursor);
                alist.add(s);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return alist;
    }


    /**
     * Returns the last Assessment of a certain type for a session, null if none
     */
    public Assessment getAssessmentForSession(int type, String session_number) {
        Assessment assessment = null;

        String query = "SELECT * FROM assessments WHERE type = " + Integer.toString(type) + " AND session_number = ? ORDER BY date";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(session_number)});

        if (cursor.moveToFirst()) {
            // Every matching row is read, and each one overwrites the last, so with ORDER BY date
            // the result is the one with the latest date. For example, dates 10, 20 and 30 return
            // the assessment at 30.
            do {
                assessment = readAssessment(cursor);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return assessment;
    }

    /**
     * Returns the session with the latest datetime, null if there is none
     */
    public Session getLatestSession() {
        Session session = null;

        // LIMIT 1 means the loop below runs at most once; an empty table returns null.
        String query = "SELECT * FROM sessions ORDER BY datetime DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                session = readSession(cursor);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return session;
    }

    public Session getNextSession(int id) {
        Session session = null;

        // Looks for the row whose _id is one more than the given id, so id 4 reads _id 5. It does
        // not use datetime order, and it returns null when no such row exists.
        String query = "SELECT * FROM sessions WHERE _id = " + Integer.toString(id + 1);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                session = readSession(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return session;
    }

    public void addAssessment(Assessment a) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("assessments", null, toAssessmentValues(a));
        db.close();
    }


    /**
     * Returns the last recording for the session if one exists, null otherwise
     */
    public Recording getRecordingForSession(String sessionNumber) {
        Recording rec = null;
        String query = "SELECT * FROM recordings WHERE session_number = ? ORDER BY date";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(sessionNumber)});

        if (cursor.moveToFirst()) {
            // As in getAssessmentForSession, later rows overwrite earlier ones, so the recording
            // with the latest date is returned.
            do {
                rec = readRecording(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return rec;
    }

    public void addRecording(Recording rec) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("recordings", null, toRecordingValues(rec));
        db.close();
    }

    public int addReminder(Reminder rem) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
        // narrowed to int for the caller.
        long rId = db.insert("reminders", null, toReminderValues(rem));
        db.close();
        return (int) rId;
    }

    /**
     * Returns Reminder by type
     */
    public ArrayList<Reminder> getRemindersByType(int type) {
        ArrayList<Reminder> rlist = new ArrayList<Reminder>();

        // There is no ORDER BY, so reminders come back in whatever order SQLite returns them.
        String query = "Select * from reminders WHERE type = " + Integer.toString(type);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Reminder r;
            do {
                r = readReminder(cursor);
                rlist.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return rlist;
    }

    /**
     * Returns Session by id
     */
    public Session getSession(int id) {
        Session session = null;

        // _id is the primary key, so at most one row can match.
        String query = "SELECT * FROM sessions WHERE _id = " + Integer.toString(id);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                session = readSession(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return session;
    }

    /**
     * Returns Session by number
     */
    public Session getSessionByNumber(String snumber) {
        Session session = null;

        String query = "SELECT * FROM sessions WHERE number = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(snumber)});

        // If several sessions share a number, the last row read wins; if none match, the result is
        // null.
        if (cursor.moveToFirst()) {
            do {
                session = readSession(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return session;
    }

    public void addSession(Session session) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The generated _id is discarded, unlike in addReminder.
        db.insert("sessions", null, toSessionValues(session));
        db.close();
    }

    public void addTimeOn(BreathingSession bs) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("times_on", null, toTimeOnValues(bs));
        db.close();
    }

    public void addTimedRating(ActiveHomework ah) {
        SQLiteDatabase db = this.getWritableDatabase();
        // addTimedRating and addRating write the same table, from different model types.
        db.insert("vivo_exercise_ratings", null, toTimedRatingValues(ah));
        db.close();
    }

    public void addRating(SudsRecord r) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("vivo_exercise_ratings", null, toRatingValues(r));
        db.close();
    }

    public ArrayList<BreathingSession> getTimesOn(int id) {
        ArrayList<BreathingSession> alist = new ArrayList<BreathingSession>();
        // Returns the rows for one homework id across all sessions, oldest first;
        // getTimesOnForSession narrows them to one session.
        String query = "SELECT * FROM times_on WHERE homeworkid = " + Integer.toString(id) + " ORDER BY date";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            BreathingSession bs;
            do {
                bs = readTimeOn(cursor);
                alist.add(bs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }

    public void addHierarchyItem(SudsTask hi) {

        SQLiteDatabase db = this.getWritableDatabase();
        // If the item carries an _id that is still in the table, the insert fails and returns -1,
        // which is ignored here. replaceHierarchy avoids this by emptying the table first.
        db.insert("vivo_hierarchy", null, toHierarchyValues(hi));
        db.close();
    }

    public ArrayList<BreathingSession> getTimesOnForSession(int id, String session) {
        ArrayList<BreathingSession> alist = new ArrayList<BreathingSession>();
        // The homework id is concatenated into the query, while the session text is bound as an
        // argument.
        String query = "SELECT * FROM times_on WHERE homeworkid = " + Integer.toString(id) + " AND session = ? " + " ORDER BY date";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(session)});

        if (cursor.moveToFirst()) {
            BreathingSession bs;
            do {
                bs = readTimeOn(cursor);
                alist.add(bs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs once, when the file is first created. Column order here is what every read* helper
        // indexes into. LONG is not a native SQLite type and gets numeric affinity, so millisecond
        // timestamps are stored as integers.
        database.execSQL("CREATE TABLE sessions ( _id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, datetime LONG, finalsession INTEGER, todo TEXT, homeworks TEXT, completed INTEGER, alert LONG)");
        database.execSQL("CREATE TABLE assessments ( _id INTEGER PRIMARY KEY AUTOINCREMENT, date LONG, points INTEGER, answers TEXT, type INTEGER, session_number TEXT)");
        database.execSQL("CREATE TABLE recordings ( _id INTEGER PRIMARY KEY AUTOINCREMENT, date LONG, filename TEXT, session_number TEXT, img_start INTEGER, img_end INTEGER, duration INTEGER, point_arrived INTEGER, imaginal_point_arrived INTEGER, recorded_imaginal INTEGER)");
        database.execSQL("CREATE TABLE times_on ( _id INTEGER PRIMARY KEY AUTOINCREMENT, date LONG, homeworkid INTEGER, session TEXT, seconds LONG)");
        // The DEFAULT -1 applies only to inserts that leave suds_final out.
        database.execSQL("CREATE TABLE vivo_hierarchy ( _id INTEGER PRIMARY KEY AUTOINCREMENT, situation TEXT, suds INTEGER, suds_final INTEGER DEFAULT -1)");
        database.execSQL("CREATE TABLE vivo_exercise_ratings ( _id INTEGER PRIMARY KEY AUTOINCREMENT, h_id INT, time_start LONG, time_spent INT, pre_suds INT, post_suds INT, peak_suds INT, situation TEXT, session_number TEXT, time_saved LONG)");
        database.execSQL("CREATE TABLE reminders ( _id INTEGER PRIMARY KEY AUTOINCREMENT, session_number TEXT, final_session INTEGER, type INTEGER, req_code INTEGER, date LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped and recreated, so an upgrade erases all stored user data instead
        // of migrating it.
        db.execSQL("DROP TABLE IF EXISTS sessions");
        db.execSQL("DROP TABLE IF EXISTS times_on");
        db.execSQL("DROP TABLE IF EXISTS recordings");
        db.execSQL("DROP TABLE IF EXISTS assessments");
        db.execSQL("DROP TABLE IF EXISTS vivo_hierarchy");
        db.execSQL("DROP TABLE IF EXISTS vivo_exercise_ratings");
        db.execSQL("DROP TABLE IF EXISTS reminders");
        onCreate(db);
    }

    /**
     * All existing rows are removed first. The reinserted items keep their _id (and suds_final),
     * so stored h_id values still match; only items without an id get a new one.
     */
    public void replaceHierarchy(ArrayList<SudsTask> hierarchy) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table is emptied, then each item is inserted through addHierarchyItem, which opens
        // and closes the database for every item. These run as separate statements, not in one
        // transaction.
        db.delete("vivo_hierarchy", null, null);
        db.close();

        for (int i = 0; i < hierarchy.size(); i++) {
            addHierarchyItem(hierarchy.get(i));
        }
    }

    public ArrayList<SudsTask> getHierarchy(boolean isFull) {
        ArrayList<SudsTask> hlist = new ArrayList<SudsTask>();

        // The + before suds is SQLite's unary plus and leaves the value unchanged, so rows come
        // back in plain ascending suds order; for example, 20, 80 and 50 return as 20, 50 and 80.
        String query = "SELECT * FROM vivo_hierarchy ORDER BY + suds ASC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            SudsTask hi;
            do {
                // isFull decides whether column 3, suds_final, is read into each item.
                if (isFull) {
                    hi = readDetailedHierarchyItem(cursor);
                } else {
                    hi = readHierarchyItem(cursor);
                }
                hlist.add(hi);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return hlist;
    }

    public ArrayList<SudsRecord> getAllRatings() {
        ArrayList<SudsRecord> r = new ArrayList<SudsRecord>();

        // There is no ORDER BY, so ratings come back in whatever order SQLite returns them.
        String query = "Select * from vivo_exercise_ratings";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            SudsRecord rating;
            do {
                rating = readExerciseRating(cursor);
                r.add(rating);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return r;
    }

    public void deleteUserData(Context context) {
        // Removes the whole database file through Context rather than through this helper, so
        // every table goes at once; a later getWritableDatabase call opens a new file.
        context.deleteDatabase("peUserData.sqlite");
    }

    public ArrayList<SudsRecord> getRatingsForSession(String session_number) {
        ArrayList<SudsRecord> ratings = new ArrayList<SudsRecord>();

        String query = "Select * from vivo_exercise_ratings WHERE session_number = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(session_number)});

        if (cursor.moveToFirst()) {
            SudsRecord r;
            do {
                r = readExerciseRating(cursor);
                ratings.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return ratings;
    }

    public void clearAssessments() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("assessments", null, null);
        db.close();
    }

    public boolean hasSessionsAfter(long time) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from sessions where datetime > " + Long.toString(time), null);
        // Only the row count is used; the rows themselves are never read.
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Only ratings for this h_id and session number are checked. The method returns as soon as one
     * rating's time_saved falls on today's date.
     */
    public boolean hasRatingToday(int hid, String sessionNum) {
        // The h_id is concatenated into the query, while the session number is bound as an
        // argument.
        String query = "Select * from vivo_exercise_ratings WHERE h_id = " + Integer.toString(hid) + " AND session_number = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(sessionNum)});
        if (cursor.moveToFirst()) {
            SudsRecord rating;
            do {
                rating = readExerciseRating(cursor);
                Calendar saved = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                saved.setTimeInMillis(rating.getTimeSaved());
                // Both dates use the device's default time zone. A rating saved at 23:50 yesterday
                // has a different DAY_OF_YEAR and does not count, while one saved at 00:05 today
                // does. Comparing YEAR as well stops the same day number in an earlier year from
                // matching.
                if (saved.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && saved.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    // The cursor and database are closed here because the early return skips the
                    // closing code after the loop.
                    cursor.close();
                    db.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return false;
    }

    public void replaceRecording(Recording rec) {
        // Every recording for the session number is deleted first, so afterwards the session has
        // only this row, with a new _id and both progress columns reset to -1.
        deleteRecordingsForSession(rec.getSessionNumber());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("recordings", null, toRecordingValues(rec));
        db.close();
    }


    public void setHierarchySudsFinal(int id, int value) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("suds_final", value);

        // Changes only suds_final, which getHierarchy(true) reads back as the final SUDS.
        db.update("vivo_hierarchy", values, "_id = " + Integer.toString(id), null);
        db.close();
    }
}
