/*
 * Pairs a ministry building type with a count held as a BigDecimal in a plain mutable bean.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.MinistriesBuildType;

import java.math.BigDecimal;

/**
 * The number of ministry buildings of one type.
 */
public class MinistryBuilding {

    private MinistriesBuildType type;
    /**
     * Defaults to zero rather than null.
     */
    private BigDecimal amount = BigDecimal.ZERO;

    public MinistryBuilding() {
    }

    public MinistryBuilding(MinistriesBuildType type, long amount) {
        this.type = type;
        // The long count is converted exactly, at scale 0.
        this.amount = BigDecimal.valueOf(amount);
    }

    public MinistriesBuildType getType() {
        return type;
    }

    public void setType(MinistriesBuildType type) {
        this.type = type;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
