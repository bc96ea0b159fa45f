/*
 * Holds six non-negative resource stocks for a planet, and each setter clamps negative input to
 * zero. Two getResource and two setResource overloads translate a key into one of those fields.
 * The Enum forms test the enum class and the constant. The String forms first classify the name
 * with IndustryType.getInd, parse it with the matching enum's fromString, and delegate to the Enum
 * form. Keys that map to no field read as zero and are ignored on write, getCount totals all six
 * stocks, and Jackson skips these helper methods.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.SpaceResourcesType;

import java.math.BigDecimal;

public class SpaceResourcesPlanet {

    private BigDecimal stone = BigDecimal.ZERO;
    private BigDecimal iron = BigDecimal.ZERO;
    private BigDecimal aluminum = BigDecimal.ZERO;
    private BigDecimal water = BigDecimal.ZERO;
    private BigDecimal helium = BigDecimal.ZERO;
    private BigDecimal oxygen = BigDecimal.ZERO;

    public BigDecimal getStone() {
        return stone;
    }

    public void setStone(BigDecimal stone) {
        // Every setter in this class applies the same floor: -3 is stored as 0, and 12 as 12.
        this.stone = stone.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : stone;
    }

    public BigDecimal getIron() {
        return iron;
    }

    public void setIron(BigDecimal iron) {
        this.iron = iron.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : iron;
    }

    public BigDecimal getAluminum() {
        return aluminum;
    }

    public void setAluminum(BigDecimal aluminum) {
        this.aluminum = aluminum.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : aluminum;
    }

    public BigDecimal getWater() {
        return water;
    }

    public void setWater(BigDecimal water) {
        this.water = water.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : water;
    }

    public BigDecimal getHelium() {
        return helium;
    }

    public void setHelium(BigDecimal helium) {
        this.helium = helium.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : helium;
    }

    public BigDecimal getOxygen() {
        return oxygen;
    }

    public void setOxygen(BigDecimal oxygen) {
        this.oxygen = oxygen.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : oxygen;
    }

    /**
     * Only OXYGEN, HELIUM_3, QUARRY, ALUMINUM, IRON and WATER map to fields; any other constant,
     * or null, which passes no instanceof test, falls through to zero.
     */
    @JsonIgnore
    public BigDecimal getResource(Enum<?> type) {
        if (type instanceof SpaceResourcesType) {
            if (type.equals(SpaceResourcesType.OXYGEN)) {
                return getOxygen();
            } else if (type.equals(SpaceResourcesType.HELIUM_3)) {
                return getHelium();
            }
        } else if (type instanceof FossilBuildingType) {
            if (type.equals(FossilBuildingType.QUARRY)) {
                return getStone();
            } else if (type.equals(FossilBuildingType.ALUMINUM)) {
                return getAluminum();
            } else if (type.equals(FossilBuildingType.IRON)) {
                return getIron();
            }
        } else if (type instanceof DomesticBuildingType) {
            if (type.equals(DomesticBuildingType.WATER)) {
                return getWater();
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Chooses the enum class from IndustryType.getInd, parses the same string with that class's
     * fromString and passes the result to the Enum overload; other industry types return zero.
     */
    @JsonIgnore
    public BigDecimal getResource(String type) {
        IndustryType industryType = IndustryType.getInd(type);
        switch (industryType) {
            case FOSSIL:
                return getResource(FossilBuildingType.fromString(type));
            case SPACE_RESOURCES:
                return getResource(SpaceResourcesType.fromString(type));
            case FOOD:
                return getResource(DomesticBuildingType.fromString(type));
        }
        return BigDecimal.ZERO;
    }

    /**
     * String form of setResource; it parses the name into an enum by the same route as
     * getResource(String).
     */
    @JsonIgnore
    public void setResource(String type, BigDecimal value) {
        IndustryType industryType = IndustryType.getInd(type);
        // cases fall through to the following ones
        switch (industryType) {
            // A FOOD name also runs the FOSSIL and SPACE_RESOURCES parsers; each parsed value goes
            // through setResource(Enum), which writes only when the constant maps to a field.
            case FOOD:
                setResource(DomesticBuildingType.fromString(type), value);
            case FOSSIL:
                setResource(FossilBuildingType.fromString(type), value);
            case SPACE_RESOURCES:
                setResource(SpaceResourcesType.fromString(type), value);
                break;
        }
    }

    /**
     * Writes go through the clamping setters; a constant without a field, or null, changes
     * nothing.
     */
    @JsonIgnore
    public void setResource(Enum<?> type, BigDecimal value) {
        if (type instanceof SpaceResourcesType) {
            if (type.equals(SpaceResourcesType.OXYGEN)) {
                setOxygen(value);
            } else if (type.equals(SpaceResourcesType.HELIUM_3)) {
                setHelium(value);
            }
        } else if (type instanceof FossilBuildingType) {
            if (type.equals(FossilBuildingType.QUARRY)) {
                setStone(value);
            } else if (type.equals(FossilBuildingType.ALUMINUM)) {
                setAluminum(value);
            } else if (type.equals(FossilBuildingType.IRON)) {
                setIron(value);
            }
        } else if (type instanceof DomesticBuildingType) {
            if (type.equals(DomesticBuildingType.WATER)) {
                setWater(value);
            }
        }
    }

    /**
     * Sum of all six stocks: stone 10, iron 5 and water 2, with the rest zero, gives 17.
     */
    @JsonIgnore
    public BigDecimal getCount() {
        return stone.add(iron).add(aluminum).add(water).add(helium).add(oxygen);
    }
}
