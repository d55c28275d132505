/*
 * A serializable scored assessment: the total points, the date, the per-question AnswerItems, a
 * type code and the session number it belongs to. The no-argument constructor leaves every field
 * at its default, so the setters fill it in.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class Assessment implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int points;
    private long date;
    /**
     * The list is stored as the caller passed it, without a copy, so later changes to that list
     * show through getAnswers.
     */
    private ArrayList<AnswerItem> answers;
    private int type;
    private String sessionNumber;

    public Assessment() {
    }

    public Assessment(int points, long date, ArrayList<AnswerItem> answers, int type, String sessionNumber) {
        this.points = points;
        this.date = date;
        this.answers = answers;
        this.type = type;
        this.sessionNumber = sessionNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getScore and setScore read and write the points field that the constructor fills.
     */
    public int getScore() {
        return points;
    }

    public void setScore(int points) {
        this.points = points;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public ArrayList<AnswerItem> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerItem> answers) {
        this.answers = answers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(String sessionNumber) {
        this.sessionNumber = sessionNumber;
    }
}
