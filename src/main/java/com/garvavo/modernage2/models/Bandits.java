/*
 * Stores one bandit group: type, a status code, a day counter, travel days, accumulated costs, a
 * map point, its army and the player's casualties against it. The typed constructor sets status to
 * BANDITS_PENDING, while the no-argument one leaves type null and status 0. Counters change only
 * through the explicit increase, decrease and add calls and the setters.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.interfaces.IdSave;
import com.garvavo.modernage2.libgdx.model.Point;

/**
 * A group of robbers or pirates. While pending, daysLeft counts down to its appearance; once
 * active it counts the days since.
 */
public class Bandits extends IdSave {

    private BanditType type;
    private int status;
    private int daysLeft;
    private int travellingDays;
    private float totalCosts;
    /**
     * Starts as a new Point at (0, 0) with type NOTHING.
     */
    private Point point = new Point();
    private ArmyAllUnit allUnit = new ArmyAllUnit();
    private ArmyAllUnit playerCasualties = new ArmyAllUnit();

    public Bandits() {
    }

    public Bandits(BanditType type, int daysLeft) {
        this.type = type;
        this.daysLeft = daysLeft;
        this.status = BanditsController.BANDITS_PENDING;
    }

    public boolean isPirates() {
        // Only the two pirate types give true. Any other type, including null, gives false.
        return type == BanditType.PIRATES_NEAR || type == BanditType.PIRATES_FAR;
    }

    public void decreaseDays() {
        // No bounds are checked, so repeated calls can push daysLeft below zero.
        daysLeft--;
    }

    public void increaseDays() {
        daysLeft++;
    }

    public void addTotalCosts(double costs) {
        // The double is added to a float field, and the compound += narrows it without a cast, so
        // precision beyond float is lost.
        totalCosts += costs;
    }

    public BanditType getType() {
        return type;
    }

    public void setType(BanditType type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getTravellingDays() {
        return travellingDays;
    }

    public void setTravellingDays(int travellingDays) {
        this.travellingDays = travellingDays;
    }

    public float getTotalCosts() {
        return totalCosts;
    }

    public void setTotalCosts(float totalCosts) {
        this.totalCosts = totalCosts;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public ArmyAllUnit getAllUnit() {
        return allUnit;
    }

    public void setAllUnit(ArmyAllUnit allUnit) {
        this.allUnit = allUnit;
    }

    public ArmyAllUnit getPlayerCasualties() {
        return playerCasualties;
    }

    public void setPlayerCasualties(ArmyAllUnit playerCasualties) {
        this.playerCasualties = playerCasualties;
    }
}
