/*
 * Holds a session number as text and a split flag; both are set once in the constructor and only
 * read afterwards.
 */
package model;

public class SessionInfo {
    private String number;
    private boolean split;

    public SessionInfo(String number, boolean split) {
        this.number = number;
        this.split = split;
    }

    public String getNumber() {
        return number;
    }

    public boolean getSplit() {
        return split;
    }
}
