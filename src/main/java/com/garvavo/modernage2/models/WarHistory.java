/*
 * Holds one ended war, with its invader, its target and the day it ended, through plain getters
 * and setters and no logic; each of the three values is 0 until it is set.
 */
package com.garvavo.modernage2.models;

/**
 * A war that ended on dateEnd (days since the start).
 */
public class WarHistory {

    private int invaderId;
    private int targetId;
    private int dateEnd;

    public int getInvaderId() {
        return invaderId;
    }

    public void setInvaderId(int invaderId) {
        this.invaderId = invaderId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(int dateEnd) {
        this.dateEnd = dateEnd;
    }
}
