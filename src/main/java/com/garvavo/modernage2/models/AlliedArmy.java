/*
 * Holds one allied army movement: the ally and target countries, a day countdown with its total, a
 * movement stage and the units. The class only stores these values. Callers count down with
 * decDays and read the fields, and the id comes from IdSave.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

/**
 * An army one side sends to help another: from the player to allyCountryId, or from
 * allyCountryId to the player when playerTakesHelp is set. targetCountryId is the enemy.
 */
public class AlliedArmy extends IdSave {

    private int allyCountryId;
    private int targetCountryId;
    /**
     * decDays lowers this by one each call with no floor, so it goes below zero if called again
     * after reaching zero.
     */
    private int daysLeft;
    private int totalDays;
    private int movementStage;
    private boolean playerTakesHelp;
    /**
     * Starts as an empty ArmyAllUnit, so getAllUnit returns null only after setAllUnit(null).
     */
    private ArmyAllUnit allUnit = new ArmyAllUnit();

    public void decDays() {
        daysLeft--;
    }

    public int getAllyCountryId() {
        return allyCountryId;
    }

    public void setAllyCountryId(int allyCountryId) {
        this.allyCountryId = allyCountryId;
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

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getMovementStage() {
        return movementStage;
    }

    public void setMovementStage(int movementStage) {
        this.movementStage = movementStage;
    }

    public boolean isPlayerTakesHelp() {
        return playerTakesHelp;
    }

    public void setPlayerTakesHelp(boolean playerTakesHelp) {
        this.playerTakesHelp = playerTakesHelp;
    }

    public ArmyAllUnit getAllUnit() {
        return allUnit;
    }

    public void setAllUnit(ArmyAllUnit allUnit) {
        this.allUnit = allUnit;
    }
}
