/*
 * A serializable recording tied to a session. It holds a date, a file path, a duration, and an
 * imaginal start and end. It also holds two progress values, one for the whole recording and one
 * for the imaginal part, plus a flag read through isMarkedSession. The no-argument constructor
 * leaves every field at its default except the two progress values.
 */
package model;

import java.io.Serializable;

public class Recording implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private long date;
    private String path;
    private String sessionNumber;
    /**
     * imaginalStart, imaginalEnd and duration are ints, while date is a long.
     */
    private int imaginalStart;
    private int imaginalEnd;
    private int duration;
    /**
     * Both progress values start at -1 under either constructor. Until their setters run, the
     * getters return -1 rather than 0.
     */
    private int progress = -1;
    private int imaginalProgress = -1;
    /**
     * The flag is read and written through isMarkedSession and setMarkedSession, and the
     * constructor's recordedImaginal argument sets it.
     */
    private boolean recordedImaginal;

    public Recording() {
    }

    public Recording(long date, String path, String sessionNumber, int imaginalStart, int imaginalEnd, int duration, boolean recordedImaginal) {
        this.date = date;
        this.path = path;
        this.sessionNumber = sessionNumber;
        this.imaginalStart = imaginalStart;
        this.imaginalEnd = imaginalEnd;
        this.duration = duration;
        this.recordedImaginal = recordedImaginal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(String sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public int getImaginalStart() {
        return imaginalStart;
    }

    public void setImaginalStart(int imaginalStart) {
        this.imaginalStart = imaginalStart;
    }

    public int getImaginalEnd() {
        return imaginalEnd;
    }

    public void setImaginalEnd(int imaginalEnd) {
        this.imaginalEnd = imaginalEnd;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getImaginalProgress() {
        return imaginalProgress;
    }

    public void setImaginalProgress(int imaginalProgress) {
        this.imaginalProgress = imaginalProgress;
    }

    public boolean isMarkedSession() {
        return recordedImaginal;
    }

    public void setMarkedSession(boolean recordedImaginal) {
        this.recordedImaginal = recordedImaginal;
    }
}
