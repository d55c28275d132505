/*
 * Pairs a session number with the list of SudsTasks chosen for it. It is serializable, both fields
 * are fixed at construction, and the list is kept as passed, without a copy.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectedTasks implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sessionNumber;
    private ArrayList<SudsTask> tasks;

    public SelectedTasks(String sessionNumber, ArrayList<SudsTask> tasks) {
        this.sessionNumber = sessionNumber;
        this.tasks = tasks;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public ArrayList<SudsTask> getTasks() {
        return tasks;
    }
}
