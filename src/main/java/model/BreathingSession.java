/*
 * Records one logged breathing practice: when it took place, which homework id and session it
 * counts for, and how many seconds it lasted. Unlike most records here, it does not implement
 * Serializable.
 */
package model;

public class BreathingSession {
    private int id;
    private long date;
    private int homeworkId;
    private String session;
    private long seconds;

    public BreathingSession() {
    }

    public BreathingSession(long date, int homeworkId, String session, long seconds) {
        this.date = date;
        this.homeworkId = homeworkId;
        this.session = session;
        this.seconds = seconds;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The timestamp accessors work on the date field, and getDuration and setDuration work on
     * seconds.
     */
    public long getTimestamp() {
        return date;
    }

    public void setTimestamp(long date) {
        this.date = date;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public long getDuration() {
        return seconds;
    }

    public void setDuration(long seconds) {
        this.seconds = seconds;
    }
}
