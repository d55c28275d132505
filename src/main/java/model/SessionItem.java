/*
 * Serializable record of one session item: an integer id and a title, both fixed at construction,
 * plus a state string that setState can replace later.
 */
package model;

import java.io.Serializable;

public class SessionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String state;

    public SessionItem(int id, String title, String state) {
        this.id = id;
        this.title = title;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
