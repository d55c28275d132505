/*
 * A reminder record holding a final-session flag, a session number, a request code, a type code
 * and a time in milliseconds. The no-argument constructor leaves all of these at their defaults.
 * The id is set only through setId, and the class does not implement Serializable.
 */
package model;

public class Reminder {
    private int id;
    private boolean finalSession;
    private String sessionNumber;
    private int requestCode;
    private int type;
    /**
     * The field is named date but is read and written through getTimeMillis and setTimeMillis. The
     * constructor's timeMillis argument is stored here.
     */
    private long date;

    public Reminder() {
    }

    public Reminder(boolean finalSession, String sessionNumber, int requestCode, int type, long timeMillis) {
        this.finalSession = finalSession;
        this.sessionNumber = sessionNumber;
        this.requestCode = requestCode;
        this.type = type;
        this.date = timeMillis;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFinal() {
        return finalSession;
    }

    public void setFinal(boolean finalSession) {
        this.finalSession = finalSession;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(String sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeMillis() {
        return date;
    }

    public void setTimeMillis(long date) {
        this.date = date;
    }
}
