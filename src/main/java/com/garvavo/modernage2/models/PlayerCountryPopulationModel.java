/*
 * Stores the size of each population group as a BigDecimal field that starts at zero. It offers
 * named getters and setters and also a by-type switch over the same fields. getAmountByType and
 * setAmountByType map each PopulationType constant to its field, and getPopulationSum adds every
 * group through getAmountByType. JsonIgnore keeps the sum out of JSON output, so it is computed
 * only when requested and is not written alongside the fields.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.enums.PopulationType;

import java.math.BigDecimal;

/**
 * The player's population by group: ordinary people plus the trained groups.
 */
public class PlayerCountryPopulationModel {

    private BigDecimal populationPeople = BigDecimal.ZERO;
    private BigDecimal populationWarriors = BigDecimal.ZERO;
    private BigDecimal populationSpies = BigDecimal.ZERO;
    private BigDecimal populationSaboteurs = BigDecimal.ZERO;
    private BigDecimal populationEngineers = BigDecimal.ZERO;
    private BigDecimal populationPilots = BigDecimal.ZERO;
    private BigDecimal populationScientists = BigDecimal.ZERO;
    private BigDecimal populationColonists = BigDecimal.ZERO;

    /**
     * Returns the stored field object itself, not a copy of its value.
     */
    public BigDecimal getAmountByType(PopulationType type) {
        switch (type) {
            case PEOPLE:
                return populationPeople;
            case WARRIORS:
                return populationWarriors;
            case SPIES:
                return populationSpies;
            case SABOTEURS:
                return populationSaboteurs;
            case ENGINEERS:
                return populationEngineers;
            case PILOTS:
                return populationPilots;
            case SCIENTISTS:
                return populationScientists;
            case COLONISTS:
                return populationColonists;
            default:
                // Any constant not matched above reads as zero, so getPopulationSum counts it as
                // nothing.
                return BigDecimal.ZERO;
        }
    }

    /**
     * Replaces the field with the given value. A type with no case here is ignored silently. A
     * null amount is stored as it is, and getPopulationSum then throws NullPointerException when
     * it adds that value.
     */
    public void setAmountByType(PopulationType type, BigDecimal amount) {
        switch (type) {
            case PEOPLE:
                populationPeople = amount;
                break;
            case WARRIORS:
                populationWarriors = amount;
                break;
            case SPIES:
                populationSpies = amount;
                break;
            case SABOTEURS:
                populationSaboteurs = amount;
                break;
            case ENGINEERS:
                populationEngineers = amount;
                break;
            case PILOTS:
                populationPilots = amount;
                break;
            case SCIENTISTS:
                populationScientists = amount;
                break;
            case COLONISTS:
                populationColonists = amount;
                break;
        }
    }

    /**
     * All groups together, as text.
     */
    @JsonIgnore
    public String getPopulationSum() {
        BigDecimal sum = BigDecimal.ZERO;
        // Walks every PopulationType constant, so each group listed in the switch is counted once.
        // For example, 100 people and 20 warriors, with every other group at zero, give "120".
        for (PopulationType type : PopulationType.values()) {
            sum = sum.add(getAmountByType(type));
        }
        // toPlainString avoids exponent notation, so a value such as 1E+3 prints as 1000.
        return sum.toPlainString();
    }

    public BigDecimal getPopulationPeople() {
        return populationPeople;
    }

    public void setPopulationPeople(BigDecimal populationPeople) {
        this.populationPeople = populationPeople;
    }

    public BigDecimal getPopulationWarriors() {
        return populationWarriors;
    }

    public void setPopulationWarriors(BigDecimal populationWarriors) {
        this.populationWarriors = populationWarriors;
    }

    public BigDecimal getPopulationSpies() {
        return populationSpies;
    }

    public void setPopulationSpies(BigDecimal populationSpies) {
        this.populationSpies = populationSpies;
    }

    public BigDecimal getPopulationSaboteurs() {
        return populationSaboteurs;
    }

    public void setPopulationSaboteurs(BigDecimal populationSaboteurs) {
        this.populationSaboteurs = populationSaboteurs;
    }

    public BigDecimal getPopulationEngineers() {
        return populationEngineers;
    }

    public void setPopulationEngineers(BigDecimal populationEngineers) {
        this.populationEngineers = populationEngineers;
    }

    public BigDecimal getPopulationPilots() {
        return populationPilots;
    }

    public void setPopulationPilots(BigDecimal populationPilots) {
        this.populationPilots = populationPilots;
    }

    public BigDecimal getPopulationScientists() {
        return populationScientists;
    }

    public void setPopulationScientists(BigDecimal populationScientists) {
        this.populationScientists = populationScientists;
    }

    public BigDecimal getPopulationColonists() {
        return populationColonists;
    }

    public void setPopulationColonists(BigDecimal populationColonists) {
        this.populationColonists = populationColonists;
    }
}
