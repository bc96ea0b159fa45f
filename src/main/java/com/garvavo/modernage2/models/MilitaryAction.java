/*
 * A flat value holder with a setter for every field. Two derived reads sit on top: one formats the
 * end date and one tells espionage against an army apart from espionage against a country.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PlanetType;

/**
 * A campaign as the campaigns list and the map show it, built by each controller from its own
 * model. uniqueId is that model's id.
 */
public class MilitaryAction {

    private MilitaryActionType type;
    private int uniqueId;
    private int countryId;
    /**
     * Starts as an empty string, so a campaign without a name never returns null.
     */
    private String countryName = "";
    private int targetCountryId;
    private int invasionId;
    private PlanetType planetType;
    private int daysLeft;
    private int totalDays;
    /**
     * Read only as a flag: getFinishDate compares it with -1 but formats the date from daysLeft.
     */
    private int finishDate;

    public MilitaryActionType getType() {
        return type;
    }

    public void setType(MilitaryActionType type) {
        this.type = type;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getTargetCountryId() {
        return targetCountryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public int getInvasionId() {
        return invasionId;
    }

    public void setInvasionId(int invasionId) {
        this.invasionId = invasionId;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
    }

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

    /**
     * The date the campaign ends; empty for an army that stays (-1).
     */
    public String getFinishDate() {
        // Example: with finishDate -1 it returns "", and with any other value it formats daysLeft
        // through CalendarController, so the stored finishDate itself is never shown.
        return finishDate == -1 ? "" : CalendarController.getFormatTime(daysLeft);
    }

    public void setFinishDate(int finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Spies sent to an invading army rather than to a country.
     */
    public boolean isArmySpy() {
        // Both outgoing and returning espionage count. An invasionId of 0 means a country target,
        // and any other value means an army target.
        return (type == MilitaryActionType.ESPIONAGE || type == MilitaryActionType.ESPIONAGE_RETURN) && invasionId != 0;
    }
}
