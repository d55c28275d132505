/*
 * Holds one SudsTask exercise as a serializable record: the task, the start and end times, the
 * pre, post and peak ratings, the situation text and the session number. The times, the three
 * ratings and the save time can be changed through setters. The task, situation and session stay
 * as the constructor set them.
 */
package model;

import java.io.Serializable;

import app.util.AppUtils;

public class ActiveHomework implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private SudsTask task;
    private long start;
    /**
     * -1 marks an exercise still running, and getElapsedText then measures up to the current time.
     */
    private long end;
    private int pre;
    private int post;
    private int peak;
    private String situation;
    private String sessionNumber;
    /**
     * The constructor does not set this, so it stays 0 until setSaveTime is called.
     */
    private long saveTime;

    public ActiveHomework(SudsTask task, long start, long end, int pre, int post, int peak, String situation, String sessionNumber) {
        this.task = task;
        this.start = start;
        this.end = end;
        this.pre = pre;
        this.post = post;
        this.peak = peak;
        this.situation = situation;
        this.sessionNumber = sessionNumber;
    }

    public SudsTask getTask() {
        return task;
    }

    public long getStartTime() {
        return start;
    }

    public void setStartTime(long start) {
        this.start = start;
    }

    public long getEndTime() {
        return end;
    }

    public void setEndTime(long end) {
        this.end = end;
    }

    public int getPreSuds() {
        return pre;
    }

    public void setPreSuds(int pre) {
        this.pre = pre;
    }

    public int getPostSuds() {
        return post;
    }

    public void setPostSuds(int post) {
        this.post = post;
    }

    public int getPeakSuds() {
        return peak;
    }

    public void setPeakSuds(int peak) {
        this.peak = peak;
    }

    public String getSituation() {
        return situation;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /** Time in the situation so far: up to the end, or up to now while the exercise runs. */
    public String getElapsedText() {
        // For example, start 1,000,000 and end -1 read at a current time of 4,600,000 gives
        // 3,600,000 ms, which is passed to formatHoursMinutes with true.
        return AppUtils.formatHoursMinutes((end == -1 ? System.currentTimeMillis() : end) - start, true);
    }
}
