/*
 * Serializable task that pairs a situation text with a SUDS rating, a final rating and a selected
 * flag. Every constructor leaves sudsFinal at -1, because it is set where it is declared, and it
 * keeps that value until setFinalSuds is called.
 */
package model;

import java.io.Serializable;

public class SudsTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String situation;
    private int suds;
    /**
     * -1 is the starting value. A final rating of 0 is a separate value that setFinalSuds can
     * still set.
     */
    private int sudsFinal = -1;
    private boolean selected;

    public SudsTask() {
    }

    /**
     * Leaves id at 0. Use the three-argument form or setId once the id is known.
     */
    public SudsTask(String situation, int suds) {
        this.situation = situation;
        this.suds = suds;
    }

    public SudsTask(int id, String situation, int suds) {
        this.id = id;
        this.situation = situation;
        this.suds = suds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public int getSuds() {
        return suds;
    }

    public void setSuds(int suds) {
        this.suds = suds;
    }

    public int getFinalSuds() {
        return sudsFinal;
    }

    public void setFinalSuds(int sudsFinal) {
        this.sudsFinal = sudsFinal;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
