/*
 * Groups a session number and a label with a list of SUDS records; getSituation returns that
 * label. The list is kept and returned as the same object, so changes made through either
 * reference show up in the entry.
 */
package model;

import java.util.ArrayList;

public class SudsEntry {
    private String sessionNumber;
    private String label;
    private ArrayList<SudsRecord> records;

    public SudsEntry(String sessionNumber, String label, ArrayList<SudsRecord> records) {
        this.sessionNumber = sessionNumber;
        this.label = label;
        this.records = records;
    }

    public String getSessionNumber() {
        return sessionNumber;
    }

    public String getSituation() {
        return label;
    }

    public ArrayList<SudsRecord> getRecords() {
        return records;
    }
}
