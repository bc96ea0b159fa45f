/*
 * Adds up agree and disagree votes over repeated calls and decides the outcome by strict majority.
 */
package com.garvavo.modernage2.models;

/**
 * Vote totals of a meeting.
 */
public class AgreeDisagree {

    private int agree;
    private int disagree;

    public void addAgree(int votes) {
        agree += votes;
    }

    public void addDisagree(int votes) {
        disagree += votes;
    }

    public int getAgree() {
        return agree;
    }

    public int getDisagree() {
        return disagree;
    }

    /**
     * A tie is rejected.
     */
    public boolean isAccepted() {
        // For example, 6 to 5 gives true and 5 to 5 gives false.
        return agree > disagree;
    }
}
