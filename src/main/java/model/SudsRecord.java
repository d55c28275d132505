/*
 * Mutable holder for one recorded exercise: a start time and a saved time as longs, a duration,
 * three SUDS readings (pre, post and peak), and the situation and session number it belongs to.
 * Accessor names differ from the fields: getTimestamp reads timeStart, getDurationMinutes reads
 * timeSpent, and getPreSuds, getPostSuds and getPeakSuds read pre, post and peak.
 */
package model;

public class SudsRecord {
    private int id;
    private int hId;
    private long timeStart;
    private int timeSpent;
    private int pre;
    private int post;
    private int peak;
    private String situation;
    private String sessionNumber;
    private long timeSaved;

    /**
     * Leaves every number at 0 and every string null, so the setters can fill the fields in one by
     * one.
     */
    public SudsRecord() {
    }

    /**
     * Sets every field except id, which stays 0 until setId is called.
     */
    public SudsRecord(int hId, long timeStart, int timeSpent, int pre, int post, int peak, String situation, String sessionNumber, long timeSaved) {
        this.hId = hId;
        this.timeStart = timeStart;
        this.timeSpent = timeSpent;
        this.pre = pre;
        this.post = post;
        this.peak = peak;
        this.situation = situation;
        this.sessionNumber = sessionNumber;
        this.timeSaved = timeSaved;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHId() {
        return hId;
    }

    public void setHId(int hId) {
        this.hId = hId;
    }

    /**
     * Returns timeStart, the long passed as timeStart to the constructor.
     */
    public long getTimestamp() {
        return timeStart;
    }

    public void setTimestamp(long timeStart) {
        this.timeStart = timeStart;
    }

    /**
     * Returns timeSpent; the value is stored and returned as an int, unchanged.
     */
    public int getDurationMinutes() {
        return timeSpent;
    }

    public void setDurationMinutes(int timeSpent) {
        this.timeSpent = timeSpent;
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

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(String sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public long getTimeSaved() {
        return timeSaved;
    }

    public void setTimeSaved(long timeSaved) {
        this.timeSaved = timeSaved;
    }
}
