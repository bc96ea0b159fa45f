/*
 * Describes one army movement between two countries, holding the units, the day counts and a
 * numeric mode, and turns that mode plus the player's country id into a MilitaryActionType.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.interfaces.IdSave;

/**
 * An army on the march from invaderCountryId to targetCountryId. isAttack is 1 for an attack, 2
 * for an attack by the UN army and 0 for the way home.
 */
public class Invasion extends IdSave {

    /**
     * Public and created empty, so a new invasion starts with an army object rather than null.
     */
    public ArmyAllUnit allUnit = new ArmyAllUnit();
    private int daysLeft;
    private int totalDays;
    private int targetCountryId;
    private int invaderCountryId;
    private int isAttack;
    private boolean queried;

    public MilitaryActionType getMilitaryAction() {
        // Order matters: the return and UN army modes are decided before the player id is fetched,
        // so they apply whoever the countries are.
        if (isAttack == 0) {
            return MilitaryActionType.RETURN;
        }
        if (isAttack == 2) {
            return MilitaryActionType.INVASION_UN_ARMY;
        }
        // Any other isAttack value, 1 included, is classed by country: with the player at id 5,
        // invader 5 gives INVASION, target 5 gives DEFENCE, and neither gives INVASION_BOT; if
        // both ids were 5, the invader test wins.
        int playerId = ModelController.getPlayer().getId();
        if (invaderCountryId == playerId) {
            return MilitaryActionType.INVASION;
        }
        if (targetCountryId == playerId) {
            return MilitaryActionType.DEFENCE;
        }
        return MilitaryActionType.INVASION_BOT;
    }

    public ArmyAllUnit getAllUnit() {
        return allUnit;
    }

    /**
     * Keeps whatever save id the given army already has; setAllUnitUpdateId is the variant that
     * also stamps this invasion's id on it.
     */
    public void setAllUnit(ArmyAllUnit allUnit) {
        this.allUnit = allUnit;
    }

    /**
     * Takes the army and files it under this invasion's id.
     */
    public void setAllUnitUpdateId(ArmyAllUnit allUnit) {
        this.allUnit = allUnit;
        allUnit.setIdSave(getIdSave());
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

    public int getTargetCountryId() {
        return targetCountryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public int getInvaderCountryId() {
        return invaderCountryId;
    }

    public void setInvaderCountryId(int invaderCountryId) {
        this.invaderCountryId = invaderCountryId;
    }

    public int getIsAttack() {
        return isAttack;
    }

    public void setIsAttack(int isAttack) {
        this.isAttack = isAttack;
    }

    public boolean isQueried() {
        return queried;
    }

    public void setQueried(boolean queried) {
        this.queried = queried;
    }
}
