/*
 * Pairs a question number with the points its answer scored. Both values are fixed at
 * construction, and the pair is serializable.
 */
package model;

import java.io.Serializable;

public class AnswerItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int question;
    private int points;

    public AnswerItem(int question, int points) {
        this.question = question;
        this.points = points;
    }

    public int getQuestion() {
        return question;
    }

    public int getPoints() {
        return points;
    }
}
