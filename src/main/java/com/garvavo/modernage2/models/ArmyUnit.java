package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.ArmyUnitType;

import java.math.BigDecimal;

/**
 * An amount of one army unit type, as offered in the shop.
 */
public class ArmyUnit {

    private final int id;
    private final ArmyUnitType type;
    private final BigDecimal amount;

    public ArmyUnit(int id, ArmyUnitType type, BigDecimal amount) {
        this.id = id;
        this.type = type;
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public ArmyUnitType getType() {
        return type;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
