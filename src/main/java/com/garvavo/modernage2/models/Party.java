package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.PartyType;

/**
 * A party (festivity) of one type; it runs while daysleft is above zero.
 */
public class Party {

    private PartyType type;
    private int daysleft;

    public Party(PartyType type, int daysleft) {
        this.type = type;
        this.daysleft = daysleft;
    }

    public PartyType getType() {
        return type;
    }

    public void setType(PartyType type) {
        this.type = type;
    }

    public int getDaysleft() {
        return daysleft;
    }

    public void setDaysleft(int daysleft) {
        this.daysleft = daysleft;
    }
}
