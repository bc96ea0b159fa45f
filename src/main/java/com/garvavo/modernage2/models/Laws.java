/*
 * Holds the military law and the economic law in force, plus for each kind a count of days it
 * stays locked after a change. It is a plain mutable holder: whatever loads or changes laws writes
 * the fields through the setters or the full constructor, and nothing here counts the days down or
 * checks them before a law is set.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;

/**
 * The laws in force; after a change, the days each kind stays locked.
 */
public class Laws {

    /**
     * Both laws start as NO_LAW, so an object made with the no-argument constructor reads as
     * having no law rather than null.
     */
    private LawMilitaryType currentMilitaryLaw = LawMilitaryType.NO_LAW;
    private LawEconomicType currentEconomicLaw = LawEconomicType.NO_LAW;
    /**
     * Default 0. The class never decrements these counters or refuses a setter while they are
     * positive, so the lock holds only as far as callers check it.
     */
    private int daysMilitaryDisabled;
    private int daysEconomicDisabled;

    public Laws() {
    }

    /**
     * Values are taken as given, with no null or range check; note the order, both laws first and
     * then both day counts.
     */
    public Laws(LawMilitaryType currentMilitaryLaw, LawEconomicType currentEconomicLaw, int daysMilitaryDisabled, int daysEconomicDisabled) {
        this.currentMilitaryLaw = currentMilitaryLaw;
        this.currentEconomicLaw = currentEconomicLaw;
        this.daysMilitaryDisabled = daysMilitaryDisabled;
        this.daysEconomicDisabled = daysEconomicDisabled;
    }

    public LawMilitaryType getCurrentMilitaryLaw() {
        return currentMilitaryLaw;
    }

    public void setCurrentMilitaryLaw(LawMilitaryType currentMilitaryLaw) {
        this.currentMilitaryLaw = currentMilitaryLaw;
    }

    public LawEconomicType getCurrentEconomicLaw() {
        return currentEconomicLaw;
    }

    public void setCurrentEconomicLaw(LawEconomicType currentEconomicLaw) {
        this.currentEconomicLaw = currentEconomicLaw;
    }

    public int getDaysMilitaryDisabled() {
        return daysMilitaryDisabled;
    }

    public void setDaysMilitaryDisabled(int daysMilitaryDisabled) {
        this.daysMilitaryDisabled = daysMilitaryDisabled;
    }

    public int getDaysEconomicDisabled() {
        return daysEconomicDisabled;
    }

    public void setDaysEconomicDisabled(int daysEconomicDisabled) {
        this.daysEconomicDisabled = daysEconomicDisabled;
    }
}
