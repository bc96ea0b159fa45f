/*
 * Holds a country's nuclear program status and missile count as BigDecimal values. Both start at
 * zero, so a fresh object reads as no program and no missiles.
 */
package com.garvavo.modernage2.models;

import java.math.BigDecimal;

/**
 * A country's nuclear program: its status (0 none, 1 under way, 10 finished) and its missiles
 * (MBR).
 */
public class NuclearProgram {

    private int countryId;
    /**
     * The status codes are whole numbers but are kept as BigDecimal. Compare them with compareTo,
     * because equals also compares scale.
     */
    private BigDecimal nuclearProgramStatus = BigDecimal.ZERO;
    private BigDecimal mbr = BigDecimal.ZERO;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public BigDecimal getNuclearProgramStatus() {
        return nuclearProgramStatus;
    }

    public void setNuclearProgramStatus(BigDecimal nuclearProgramStatus) {
        this.nuclearProgramStatus = nuclearProgramStatus;
    }

    public BigDecimal getMbr() {
        return mbr;
    }

    public void setMbr(BigDecimal mbr) {
        this.mbr = mbr;
    }
}
