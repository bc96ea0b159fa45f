package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.InternationalOrganizationType;

/**
 * The player's membership request to an international organization: daysLeft until the answer,
 * requestAccepted once a member.
 */
public class InternationalOrganization {

    private InternationalOrganizationType type;
    private int daysLeft;
    private boolean requestAccepted;

    public InternationalOrganization() {
    }

    public InternationalOrganization(InternationalOrganizationType type) {
        this.type = type;
    }

    public InternationalOrganizationType getType() {
        return type;
    }

    public void setType(InternationalOrganizationType type) {
        this.type = type;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    /**
     * The days come as text, as the DAYS_LEFT column holds them.
     */
    public void setDaysLeft(String daysLeft) {
        this.daysLeft = Integer.parseInt(daysLeft);
    }

    public boolean getRequestAccepted() {
        return requestAccepted;
    }

    public void setRequestAccepted(boolean requestAccepted) {
        this.requestAccepted = requestAccepted;
    }
}
