/*
 * Keeps one country's stock of four equipment kinds as BigDecimal fields and maps each
 * MilitaryEquipmentType onto its field. Reads and writes by type go through getAmountByType and
 * setAmountByType, and the add, dec and addResources methods build on them. Amounts written
 * through setAmountByType are rounded to four places; amounts written through the plain setters
 * and dropResources are stored as given.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.MilitaryEquipmentType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Per-country stock of military equipment. MACHINE_BUILDING is kept in bow and STEEL in shield, as the BOW and SHIELD columns.
 */
public class MilitaryEquipmentResources {

    protected int countryId;

    /**
     * All four start at zero, not null, so arithmetic by type works on a new object.
     */
    protected BigDecimal ship = BigDecimal.ZERO;
    protected BigDecimal motor = BigDecimal.ZERO;
    protected BigDecimal bow = BigDecimal.ZERO;
    protected BigDecimal shield = BigDecimal.ZERO;

    public MilitaryEquipmentResources() {
    }

    public MilitaryEquipmentResources(int countryId) {
        this.countryId = countryId;
    }

    /**
     * Each field is copied. Since BigDecimal is immutable and the setters replace references,
     * later changes to one object do not show in the other.
     */
    public MilitaryEquipmentResources(MilitaryEquipmentResources newResources) {
        this.countryId = newResources.countryId;
        this.ship = newResources.ship;
        this.motor = newResources.motor;
        this.bow = newResources.bow;
        this.shield = newResources.shield;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public BigDecimal getShip() {
        return ship;
    }

    public void setShip(BigDecimal ship) {
        this.ship = ship;
    }

    public BigDecimal getMotor() {
        return motor;
    }

    public void setMotor(BigDecimal motor) {
        this.motor = motor;
    }

    public BigDecimal getBow() {
        return bow;
    }

    public void setBow(BigDecimal bow) {
        this.bow = bow;
    }

    public BigDecimal getShield() {
        return shield;
    }

    public void setShield(BigDecimal shield) {
        this.shield = shield;
    }

    public BigDecimal getAmountByType(MilitaryEquipmentType type) {
        switch (type) {
            case SHIP:
                return ship;
            case MOTOR:
                return motor;
            case MACHINE_BUILDING:
                return bow;
            case STEEL:
                return shield;
            // Any type without a field here reads as zero.
            default:
                return BigDecimal.ZERO;
        }
    }

    /**
     * Rounds to four places, like DomesticResources.
     */
    public void setAmountByType(MilitaryEquipmentType type, BigDecimal newValue) {
        // HALF_EVEN sends ties to the even digit: 1.23445 becomes 1.2344 and 1.23455 becomes
        // 1.2346. A type with no case below is silently ignored.
        BigDecimal newAmount = newValue.setScale(4, RoundingMode.HALF_EVEN);
        switch (type) {
            case SHIP:
                ship = newAmount;
                break;
            case MOTOR:
                motor = newAmount;
                break;
            case MACHINE_BUILDING:
                bow = newAmount;
                break;
            case STEEL:
                shield = newAmount;
                break;
        }
    }

    public void addAmountByType(MilitaryEquipmentType type, BigDecimal newValue) {
        // compareTo treats 0.00 as zero too, and a zero amount leaves the stored value and its
        // scale untouched. A negative amount is not rejected and simply lowers the stock.
        if (BigDecimal.ZERO.compareTo(newValue) == 0) {
            return;
        }
        setAmountByType(type, getAmountByType(type).add(newValue));
    }

    public void decAmountByType(MilitaryEquipmentType type, BigDecimal newValue) {
        if (BigDecimal.ZERO.compareTo(newValue) == 0) {
            return;
        }
        // There is no floor at zero, so subtracting more than the stock leaves a negative amount.
        setAmountByType(type, getAmountByType(type).subtract(newValue));
    }

    public void addResources(MilitaryEquipmentResources resources) {
        // A null argument is ignored; otherwise every type in MilitaryEquipmentType.list is added,
        // so a type missing from that list is not merged.
        if (resources == null) {
            return;
        }
        for (MilitaryEquipmentType type : MilitaryEquipmentType.list) {
            addAmountByType(type, resources.getAmountByType(type));
        }
    }

    /**
     * The plain setters are used here, so the amounts become BigDecimal.ZERO at scale 0 rather
     * than at four places.
     */
    public void dropResources() {
        setShip(BigDecimal.ZERO);
        setMotor(BigDecimal.ZERO);
        setBow(BigDecimal.ZERO);
        setShield(BigDecimal.ZERO);
    }
}
