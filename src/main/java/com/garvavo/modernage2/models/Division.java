/*
 * Holds one dispatched group of spies or saboteurs: the country or invasion it targets, how many
 * it carries as a BigDecimal, which leg of the trip it is on, and how many days remain out of how
 * many. Apart from daysDec, every value is changed only through its setter. The class extends
 * IdSave.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;

/**
 * Spies or saboteurs sent to a country, or to an invasion when targetInvasionId is set. isActive
 * is 1 on the way out and 0 on the way back.
 */
public class Division extends IdSave {

    protected int targetCountryId;
    protected int targetInvasionId;
    /**
     * Starts at zero rather than null, so getAmount gives a usable number before any setAmount
     * call.
     */
    protected BigDecimal amount = BigDecimal.ZERO;
    protected int isActive;
    protected int daysLeft;
    protected int totalDays;

    public void daysDec() {
        // Has no lower bound: at 0 a further call leaves -1. Nothing here changes totalDays to
        // match.
        daysLeft--;
    }

    public int getTargetCountryId() {
        return targetCountryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public int getTargetInvasionId() {
        return targetInvasionId;
    }

    public void setTargetInvasionId(int targetInvasionId) {
        this.targetInvasionId = targetInvasionId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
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
}
