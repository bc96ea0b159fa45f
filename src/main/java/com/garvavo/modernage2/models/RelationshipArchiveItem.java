/*
 * Records one change to a country's relationship: the country id cId, an optional second id tId,
 * the day, the change amount mod and its cause. The four-argument constructor leaves tId at 0. The
 * five-argument constructor delegates to it and then sets tId.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.interfaces.IdSave;

/**
 * One change of a country's relationship with the player: its cause, the day (-1 for the daily
 * changes) and the amount. tId is kept in SECOND_COUNTRY_ID.
 */
public class RelationshipArchiveItem extends IdSave {

    private int cId;
    private int tId;
    private int date;
    /**
     * Kept as a double, so the change can be fractional.
     */
    private double mod;
    private CountryRelationModifierChangeType type;

    public RelationshipArchiveItem() {
    }

    public RelationshipArchiveItem(int cId, CountryRelationModifierChangeType type, int date, double mod) {
        this.cId = cId;
        this.type = type;
        this.date = date;
        this.mod = mod;
    }

    public RelationshipArchiveItem(int cId, CountryRelationModifierChangeType type, int date, double mod, int tId) {
        // Delegation keeps the shared fields set in one place, and only tId is added on top.
        this(cId, type, date, mod);
        this.tId = tId;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public double getMod() {
        return mod;
    }

    public void setMod(double mod) {
        this.mod = mod;
    }

    public CountryRelationModifierChangeType getType() {
        return type;
    }

    public void setType(CountryRelationModifierChangeType type) {
        this.type = type;
    }
}
