/*
 * Holds the target country and the day countdown of one force sent into a country, with its id
 * handled by IdSave. Nothing here counts daysLeft down or keeps it within totalDays.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

/**
 * Mercenaries (type 0) or an insurrection (any other type) sent into a country.
 */
public class Mercenaries extends IdSave {

    private int daysLeft;
    private int totalDays;
    private int targetCountryId;
    private int type;

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getTargetCountryId() {
        return targetCountryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
