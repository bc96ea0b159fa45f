/*
 * Records one country's current ideology and a pending switch to another, with two day counters
 * kept side by side for the switch; the class only stores values and itself never changes ideology
 * or counts down days.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.IdeologyController;
import com.garvavo.modernage2.enums.IdeologyType;

/**
 * A country's ideology and the change to nextIdeology under way, daysToIdeologyChange days from
 * its end, allDaysPath days in all.
 */
public class Ideology {

    private int countryId;
    private IdeologyType currentIdeology;
    private IdeologyType nextIdeology;
    private int daysToIdeologyChange;
    private int allDaysPath;

    /**
     * Leaves every field empty, with currentIdeology and nextIdeology null, for filling through
     * the setters.
     */
    public Ideology() {
    }

    public Ideology(int countryId) {
        this.countryId = countryId;
        // Asks IdeologyController for the starting ideology of this country; nextIdeology stays
        // null and both day counters stay at zero until set.
        this.currentIdeology = IdeologyController.getDefaultIdeology(countryId);
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public IdeologyType getCurrentIdeology() {
        return currentIdeology;
    }

    public void setCurrentIdeology(IdeologyType currentIdeology) {
        this.currentIdeology = currentIdeology;
    }

    public IdeologyType getNextIdeology() {
        return nextIdeology;
    }

    public void setNextIdeology(IdeologyType nextIdeology) {
        this.nextIdeology = nextIdeology;
    }

    public int getDaysToIdeologyChange() {
        return daysToIdeologyChange;
    }

    public void setDaysToIdeologyChange(int daysToIdeologyChange) {
        this.daysToIdeologyChange = daysToIdeologyChange;
    }

    public int getAllDaysPath() {
        return allDaysPath;
    }

    public void setAllDaysPath(int allDaysPath) {
        this.allDaysPath = allDaysPath;
    }
}
