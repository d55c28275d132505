/*
 * A serializable session: an id, a number, a date, a final flag, lists of session items and
 * homework, a done flag and a prompt time. The two full constructors differ only in id and done.
 * The shorter one leaves id at 0 and done false, so those values come from setters or from the
 * longer constructor.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class Session implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String number;
    private long date;
    private boolean finalSession;
    /**
     * Both lists are stored as passed, without a copy. A caller's later changes to them therefore
     * show through getSessionItems and getHomeworks.
     */
    private ArrayList<SessionItem> sessionItems;
    private ArrayList<Homework> homeworks;
    private boolean done;
    private long promptTime;

    /**
     * Leaves number and both lists null, date and promptTime at 0, and both flags false until the
     * setters run.
     */
    public Session() {
    }

    public Session(String number, long date, boolean finalSession, ArrayList<SessionItem> sessionItems, ArrayList<Homework> homeworks, long promptTime) {
        this.number = number;
        this.date = date;
        this.finalSession = finalSession;
        this.sessionItems = sessionItems;
        this.homeworks = homeworks;
        this.promptTime = promptTime;
    }

    public Session(int id, String number, long date, boolean finalSession, ArrayList<SessionItem> sessionItems, ArrayList<Homework> homeworks, boolean done, long promptTime) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.finalSession = finalSession;
        this.sessionItems = sessionItems;
        this.homeworks = homeworks;
        this.done = done;
        this.promptTime = promptTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isFinal() {
        return finalSession;
    }

    public void setFinal(boolean finalSession) {
        this.finalSession = finalSession;
    }

    public ArrayList<SessionItem> getSessionItems() {
        return sessionItems;
    }

    public void setSessionItems(ArrayList<SessionItem> sessionItems) {
        this.sessionItems = sessionItems;
    }

    public ArrayList<Homework> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(ArrayList<Homework> homeworks) {
        this.homeworks = homeworks;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public long getPromptTime() {
        return promptTime;
    }

    public void setPromptTime(long promptTime) {
        this.promptTime = promptTime;
    }
}
