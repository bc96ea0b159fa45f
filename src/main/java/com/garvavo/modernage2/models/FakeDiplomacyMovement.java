package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

/**
 * A diplomat of one country travelling to another, shown on the map. typeTrade is the good
 * offered with countTrade as its amount; without it countTrade picks the message.
 */
public class FakeDiplomacyMovement extends IdSave {

    private int initiatorCountryId;
    private int targetCountryId;
    private int daysLeft;
    private String typeTrade = "";
    private int countTrade;

    public int getInitiatorCountryId() {
        return initiatorCountryId;
    }

    public void setInitiatorCountryId(int initiatorCountryId) {
        this.initiatorCountryId = initiatorCountryId;
    }

    public int getTargetCountryId() {
        return targetCountryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getTypeTrade() {
        return typeTrade;
    }

    public void setTypeTrade(String typeTrade) {
        this.typeTrade = typeTrade;
    }

    public int getCountTrade() {
        return countTrade;
    }

    public void setCountTrade(int countTrade) {
        this.countTrade = countTrade;
    }
}
