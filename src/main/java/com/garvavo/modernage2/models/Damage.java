/*
 * Holds two icon ids, a side flag and a count of destroyed units. After construction only the
 * count can change, through setCountDamage.
 */
package com.garvavo.modernage2.models;

import java.math.BigInteger;

/**
 * One line of the 3D battle's damage list: units destroyed on one side.
 */
public class Damage {

    private final int iconUnit;
    private final int iconUnitDefence;
    /**
     * A BigInteger, so counts beyond the long range fit. Because BigInteger is immutable,
     * setCountDamage replaces the value whole.
     */
    private BigInteger countDamage;
    private final boolean opponent;

    public Damage(int iconUnit, int iconUnitDefence, BigInteger countDamage, boolean opponent) {
        this.iconUnit = iconUnit;
        this.iconUnitDefence = iconUnitDefence;
        this.countDamage = countDamage;
        this.opponent = opponent;
    }

    public int getIconUnit() {
        return iconUnit;
    }

    public int getIconUnitDefence() {
        return iconUnitDefence;
    }

    public BigInteger getCountDamage() {
        return countDamage;
    }

    public void setCountDamage(BigInteger countDamage) {
        this.countDamage = countDamage;
    }

    public boolean isOpponent() {
        return opponent;
    }
}
