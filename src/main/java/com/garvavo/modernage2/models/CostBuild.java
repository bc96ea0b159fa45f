/*
 * Describes a unit's cost as fixed time, energy and per-day output, plus two resource maps that
 * chained calls fill, for example new CostBuild(5, 2).put(r, 10).type(t). Both maps are keyed by
 * any enum, so resources of different enum types can share one map. Amounts are stored through
 * BigDecimal.valueOf, which keeps the double's short decimal form: 10.5 is stored as 10.5, not as
 * a long binary expansion.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.IndustryType;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * What one unit of something costs to build: days, energy used, output per day, the resources
 * spent (costBuild) and those used up while it works (resConsumption).
 */
public class CostBuild {

    private final double time;
    private final double energy;
    private final double perDay;
    private final HashMap<Enum<?>, BigDecimal> costBuild = new HashMap<>();
    private final HashMap<Enum<?>, BigDecimal> resConsumption = new HashMap<>();
    /**
     * Always BigDecimal.ONE, since there is no setter.
     */
    private final BigDecimal costCoef = BigDecimal.ONE;
    private IndustryType type;

    public CostBuild(double time) {
        // The shorter constructors fill the missing energy and perDay with zero.
        this(time, 0, 0);
    }

    public CostBuild(double time, double energy) {
        this(time, energy, 0);
    }

    public CostBuild(double time, double energy, double perDay) {
        this.time = time;
        this.energy = energy;
        this.perDay = perDay;
    }

    /**
     * Putting the same resource again overwrites the earlier amount instead of adding to it.
     * Returns this so calls can be chained.
     */
    public CostBuild put(Enum<?> resource, double amount) {
        costBuild.put(resource, BigDecimal.valueOf(amount));
        return this;
    }

    public CostBuild putResConsumption(Enum<?> resource, double amount) {
        resConsumption.put(resource, BigDecimal.valueOf(amount));
        return this;
    }

    public CostBuild type(IndustryType type) {
        this.type = type;
        return this;
    }

    public double getTime() {
        return time;
    }

    public double getEnergy() {
        return energy;
    }

    public double getPerDay() {
        return perDay;
    }

    /**
     * Returns the live map, so a caller's changes alter this cost too.
     */
    public HashMap<Enum<?>, BigDecimal> getCostBuild() {
        return costBuild;
    }

    public HashMap<Enum<?>, BigDecimal> getResConsumption() {
        return resConsumption;
    }

    /**
     * The amount of the resource one unit costs, zero when it takes none.
     */
    public BigDecimal getCost(Enum<?> resource) {
        BigDecimal cost = costBuild.get(resource);
        return cost == null ? BigDecimal.ZERO : cost;
    }

    public BigDecimal getCostCoef() {
        return costCoef;
    }

    public IndustryType getType() {
        return type;
    }
}
