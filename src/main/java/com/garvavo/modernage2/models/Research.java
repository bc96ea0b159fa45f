/*
 * Holds the player's research levels for three industries as BigDecimal values that start at zero,
 * and maps an IndustryType to the matching level.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.IndustryType;

import java.math.BigDecimal;

/**
 * The player's industry research levels; each level adds 5% to that industry.
 */
public class Research {

    private BigDecimal foodLevel = BigDecimal.ZERO;
    private BigDecimal fossilLevel = BigDecimal.ZERO;
    private BigDecimal militaryLevel = BigDecimal.ZERO;

    /**
     * Only the food, fossil and military equipment types have a level. Any other IndustryType
     * reads as level zero, and there is no setter by type, so the levels change only through the
     * named setters.
     */
    public BigDecimal getLevelForType(IndustryType type) {
        switch (type) {
            case FOOD_BUILD:
                return foodLevel;
            case FOSSIL_BUILD:
                return fossilLevel;
            case MILITARY_EQUIPMENT_BUILD:
                return militaryLevel;
            default:
                return BigDecimal.ZERO;
        }
    }

    public BigDecimal getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(BigDecimal foodLevel) {
        this.foodLevel = foodLevel;
    }

    public BigDecimal getFossilLevel() {
        return fossilLevel;
    }

    public void setFossilLevel(BigDecimal fossilLevel) {
        this.fossilLevel = fossilLevel;
    }

    public BigDecimal getMilitaryLevel() {
        return militaryLevel;
    }

    public void setMilitaryLevel(BigDecimal militaryLevel) {
        this.militaryLevel = militaryLevel;
    }
}
