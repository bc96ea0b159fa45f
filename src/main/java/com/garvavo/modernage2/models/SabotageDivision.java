/*
 * A Division sent against a target country, adding an army unit type, a cooldown counter in days
 * and a deleted-movement-line flag to the inherited fields.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.enums.ArmyUnitType;

import java.math.BigDecimal;

public class SabotageDivision extends Division {

    private ArmyUnitType armyUnitType;
    private int daysCooldown;
    private boolean deletedMovementLine;

    public SabotageDivision() {
    }

    /**
     * daysLeft starts equal to totalDays, so the trip counts down from its full length. The
     * cooldown starts at Constants.SABOTEUR_DAYS_COOLDOWN, and armyUnitType stays null until it is
     * set.
     */
    public SabotageDivision(int targetCountryId, BigDecimal amount, int isActive, int days) {
        this.targetCountryId = targetCountryId;
        this.amount = amount;
        this.isActive = isActive;
        this.daysLeft = days;
        this.totalDays = days;
        this.daysCooldown = Constants.SABOTEUR_DAYS_COOLDOWN;
    }

    public void daysCooldownDec() {
        // There is no floor, so calls made past zero leave the cooldown negative.
        daysCooldown--;
    }

    public ArmyUnitType getArmyUnitType() {
        return armyUnitType;
    }

    public void setArmyUnitType(ArmyUnitType armyUnitType) {
        this.armyUnitType = armyUnitType;
    }

    public int getDaysCooldown() {
        return daysCooldown;
    }

    public void setDaysCooldown(int daysCooldown) {
        this.daysCooldown = daysCooldown;
    }

    public boolean isDeletedMovementLine() {
        return deletedMovementLine;
    }

    public void setDeletedMovementLine(boolean deletedMovementLine) {
        this.deletedMovementLine = deletedMovementLine;
    }
}
