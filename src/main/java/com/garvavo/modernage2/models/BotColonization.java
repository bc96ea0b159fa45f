/*
 * Stores one foreign colonization flight: the target planet type, the owning country id and a day
 * countdown that callers lower with decreaseDays. Its id comes from IdSave.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.interfaces.IdSave;

/**
 * Another country's flight to colonize a planet.
 */
public class BotColonization extends IdSave {

    private PlanetType planetType;
    private int countryId;
    private int daysLeft;

    /**
     * Lowers daysLeft by one per call. Nothing stops it at zero, so extra calls push it below
     * zero.
     */
    public void decreaseDays() {
        daysLeft--;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }
}
