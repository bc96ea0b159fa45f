/*
 * Tracks one batch of the player's arks bound for a planet type. It holds the countdown daysLeft,
 * the starting length allDays and a navigationFailure flag, and its id comes from IdSave.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.interfaces.IdSave;

/**
 * The player's colony ships (arks) on their way to a planet.
 */
public class Colonization extends IdSave {

    private PlanetType planetType;
    private int arksNumber;
    private int daysLeft;
    /**
     * decreaseDays never touches this field, so it keeps the starting length while daysLeft falls
     * towards zero.
     */
    private int allDays;
    private boolean navigationFailure;

    /**
     * Lowers daysLeft by one per call, with no floor at zero.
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

    public int getArksNumber() {
        return arksNumber;
    }

    public void setArksNumber(int arksNumber) {
        this.arksNumber = arksNumber;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getAllDays() {
        return allDays;
    }

    public void setAllDays(int allDays) {
        this.allDays = allDays;
    }

    public boolean isNavigationFailure() {
        return navigationFailure;
    }

    public void setNavigationFailure(boolean navigationFailure) {
        this.navigationFailure = navigationFailure;
    }
}
