/*
 * Holds one officer post, the rank held in it and the hire day. The rank is kept as a BigDecimal
 * and is also exposed as an int.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.OfficerType;

import java.math.BigDecimal;

/**
 * An officer post, its rank (0 when vacant) and the day the officer was hired.
 */
public class Officer {

    private OfficerType officerType;
    /**
     * Starts at zero, the vacant value, when the object is built with the no-argument constructor.
     */
    private BigDecimal officerRank = BigDecimal.ZERO;
    private int dayHire;

    public Officer() {
    }

    public Officer(OfficerType officerType, int officerRank) {
        this.officerType = officerType;
        this.officerRank = BigDecimal.valueOf(officerRank);
    }

    public OfficerType getOfficerType() {
        return officerType;
    }

    public void setOfficerType(OfficerType officerType) {
        this.officerType = officerType;
    }

    public BigDecimal getOfficerRank() {
        return officerRank;
    }

    public int getOfficerRankInt() {
        // intValue drops any fraction, so a rank of 2.7 reads as 2.
        return officerRank.intValue();
    }

    public void setOfficerRank(BigDecimal officerRank) {
        this.officerRank = officerRank;
    }

    public int getDayHire() {
        return dayHire;
    }

    public void setDayHire(int dayHire) {
        this.dayHire = dayHire;
    }
}
