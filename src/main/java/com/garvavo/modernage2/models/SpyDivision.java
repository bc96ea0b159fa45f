/*
 * A Division on a spy operation, adding the operation type and a military power value to the
 * inherited fields.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.SpyOperationType;

import java.math.BigDecimal;

public class SpyDivision extends Division {

    private SpyOperationType spyOperationType;
    private int militaryPower;

    public SpyDivision() {
    }

    /**
     * Unlike SabotageDivision, this constructor also sets targetInvasionId. daysLeft and totalDays
     * both start at days, and spyOperationType stays null until it is set.
     */
    public SpyDivision(int targetCountryId, int targetInvasionId, BigDecimal amount, int isActive, int days) {
        this.targetCountryId = targetCountryId;
        this.targetInvasionId = targetInvasionId;
        this.amount = amount;
        this.isActive = isActive;
        this.daysLeft = days;
        this.totalDays = days;
    }

    public SpyOperationType getSpyOperationType() {
        return spyOperationType;
    }

    public void setSpyOperationType(SpyOperationType spyOperationType) {
        this.spyOperationType = spyOperationType;
    }

    public int getMilitaryPower() {
        return militaryPower;
    }

    public void setMilitaryPower(int militaryPower) {
        this.militaryPower = militaryPower;
    }
}
