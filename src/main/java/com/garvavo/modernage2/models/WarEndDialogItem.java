/*
 * Holds one war result for display: the ids involved, days to return, win flag, experience, and
 * four army snapshots, before and casualties for player and enemy. save writes the whole object as
 * JSON into Shared, and Gson includes private fields as well as public ones. The copy constructor
 * copies the plain values but shares the four ArmyAllUnit objects with its source.
 */
package com.garvavo.modernage2.models;

import com.google.gson.Gson;
import com.garvavo.modernage2.utils.Shared;

/**
 * The pending war result shown by WarEndDialog. Kept as JSON in Shared under WAR_END_DIALOG;
 * close is true while no result waits to be shown.
 */
public class WarEndDialogItem {

    /**
     * A new or default item starts closed, so it has nothing to show until close is set to false.
     */
    private boolean close = true;
    /**
     * messageId, countryId and invasionId start at -1 rather than 0, so a default item does not
     * match an id of 0.
     */
    public int messageId = -1;
    private int countryId = -1;
    private int invasionId = -1;
    private int daysReturn;
    private int isPlayerWin;
    public double expGained;
    private ArmyAllUnit casualtiesPlayer = new ArmyAllUnit();
    private ArmyAllUnit beforePlayer = new ArmyAllUnit();
    private ArmyAllUnit casualtiesEnemy = new ArmyAllUnit();
    private ArmyAllUnit beforeEnemy = new ArmyAllUnit();

    public WarEndDialogItem() {
    }

    /**
     * The copy is made field by field; the ArmyAllUnit fields are assigned by reference, so
     * changing units through the copy also changes the source.
     */
    public WarEndDialogItem(WarEndDialogItem item) {
        this.close = item.close;
        this.messageId = item.messageId;
        this.countryId = item.countryId;
        this.invasionId = item.invasionId;
        this.daysReturn = item.daysReturn;
        this.isPlayerWin = item.isPlayerWin;
        this.expGained = item.expGained;
        this.casualtiesPlayer = item.casualtiesPlayer;
        this.beforePlayer = item.beforePlayer;
        this.casualtiesEnemy = item.casualtiesEnemy;
        this.beforeEnemy = item.beforeEnemy;
    }

    public void save() {
        // Serializes the state as it stands at this call; a change made afterwards reaches Shared
        // only after another save.
        Shared.putString(Shared.WAR_END_DIALOG, new Gson().toJson(this));
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getInvasionId() {
        return invasionId;
    }

    public void setInvasionId(int invasionId) {
        this.invasionId = invasionId;
    }

    public int getDaysReturn() {
        return daysReturn;
    }

    public void setDaysReturn(int daysReturn) {
        this.daysReturn = daysReturn;
    }

    public int getIsPlayerWin() {
        return isPlayerWin;
    }

    public void setIsPlayerWin(int isPlayerWin) {
        this.isPlayerWin = isPlayerWin;
    }

    public void setExpGained(double expGained) {
        this.expGained = expGained;
    }

    public ArmyAllUnit getCasualtiesPlayer() {
        return casualtiesPlayer;
    }

    public void setCasualtiesPlayer(ArmyAllUnit casualtiesPlayer) {
        this.casualtiesPlayer = casualtiesPlayer;
    }

    public ArmyAllUnit getBeforePlayer() {
        return beforePlayer;
    }

    public void setBeforePlayer(ArmyAllUnit beforePlayer) {
        this.beforePlayer = beforePlayer;
    }

    public ArmyAllUnit getCasualtiesEnemy() {
        return casualtiesEnemy;
    }

    public void setCasualtiesEnemy(ArmyAllUnit casualtiesEnemy) {
        this.casualtiesEnemy = casualtiesEnemy;
    }

    public ArmyAllUnit getBeforeEnemy() {
        return beforeEnemy;
    }

    public void setBeforeEnemy(ArmyAllUnit beforeEnemy) {
        this.beforeEnemy = beforeEnemy;
    }
}
