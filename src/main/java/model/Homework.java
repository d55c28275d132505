/*
 * A serializable homework entry: its id, its daily and as-needed flags, its title and header text,
 * and a state string. The state is the only field that can change after construction.
 */
package model;

import java.io.Serializable;

public class Homework implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * daily and asNeeded are separate flags. The constructor allows both to be true, or both
     * false.
     */
    private boolean daily;
    private boolean asNeeded;
    private String title;
    private String state;
    private String header;

    public Homework(int id, boolean daily, boolean asNeeded, String title, String state, String header) {
        this.id = id;
        this.daily = daily;
        this.asNeeded = asNeeded;
        this.title = title;
        this.state = state;
        this.header = header;
    }

    public int getId() {
        return id;
    }

    public boolean isDaily() {
        return daily;
    }

    public boolean isAsNeeded() {
        return asNeeded;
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

    public String getHeader() {
        return header;
    }
}
