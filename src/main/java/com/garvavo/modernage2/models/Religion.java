/*
 * Tracks a country's current religion and a pending change to another religion, counted in days
 * remaining out of a total. The one-argument constructor takes the starting religion from the
 * country's CountryFactory entry. The no-argument constructor leaves both religions null and the
 * counters at 0, for setters to fill.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.factories.CountryFactory;

/**
 * A country's religion and the change to nextReligion under way, daysToReligionChange days from
 * its end, allDaysPath days in all.
 */
public class Religion {

    private int countryId;
    private ReligionType currentReligion;
    private ReligionType nextReligion;
    private int daysToReligionChange;
    private int allDaysPath;

    public Religion() {
    }

    public Religion(int countryId) {
        this.countryId = countryId;
        // The factory's religion value is used as an index into ReligionType.values(). It must be
        // from 0 to the number of constants minus one, or this throws
        // ArrayIndexOutOfBoundsException. nextReligion stays null until a change starts.
        this.currentReligion = ReligionType.values()[CountryFactory.get(countryId).religion];
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public ReligionType getCurrentReligion() {
        return currentReligion;
    }

    public void setCurrentReligion(ReligionType currentReligion) {
        this.currentReligion = currentReligion;
    }

    public ReligionType getNextReligion() {
        return nextReligion;
    }

    public void setNextReligion(ReligionType nextReligion) {
        this.nextReligion = nextReligion;
    }

    public int getDaysToReligionChange() {
        return daysToReligionChange;
    }

    public void setDaysToReligionChange(int daysToReligionChange) {
        this.daysToReligionChange = daysToReligionChange;
    }

    public int getAllDaysPath() {
        return allDaysPath;
    }

    public void setAllDaysPath(int allDaysPath) {
        this.allDaysPath = allDaysPath;
    }
}
