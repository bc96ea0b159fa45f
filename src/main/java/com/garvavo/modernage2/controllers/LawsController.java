/*
 * Maps the player's current military and economic laws to fixed coefficients for production speed
 * and amount, prices, factory building, population and relations. dayChangedEvent counts down each
 * law's remaining active days and resets a law to NO_LAW once its counter is zero. All law state
 * is read from and written to ModelController.getLaws().
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MissionType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LawsController {

    /**
     * Each production tier maps to a fixed speed bonus; any other military law, including NO_LAW,
     * gives 0.
     */
    public static double getMilitaryProductionSpeedCoeff() {
        switch (ModelController.getLaws().getCurrentMilitaryLaw()) {
            case IMPROVED_MILITARY_PRODUCTION_ONE:
                return 0.05;
            case IMPROVED_MILITARY_PRODUCTION_TWO:
                return 0.15;
            case IMPROVED_MILITARY_PRODUCTION_THREE:
                return 0.25;
            case IMPROVED_MILITARY_PRODUCTION_FIVE:
                return 0.45;
            case IMPROVED_MILITARY_PRODUCTION_SIX:
                return 0.5;
        }
        return 0;
    }

    /**
     * The same tiers as the military speed bonus, paired with a civilian slowdown slightly larger
     * than the military gain; for example tier two gives +0.15 military and -0.20 civilian.
     */
    public static double getCivilianProductionSpeedCoeff() {
        switch (ModelController.getLaws().getCurrentMilitaryLaw()) {
            case IMPROVED_MILITARY_PRODUCTION_ONE:
                return -0.05;
            case IMPROVED_MILITARY_PRODUCTION_TWO:
                return -0.20;
            case IMPROVED_MILITARY_PRODUCTION_THREE:
                return -0.3;
            case IMPROVED_MILITARY_PRODUCTION_FIVE:
                return -0.5;
            case IMPROVED_MILITARY_PRODUCTION_SIX:
                return -0.6;
        }
        return 0;
    }

    /**
     * Two economic laws cut military output by about 20% and 30%; the literals are those values as
     * they come out of double arithmetic.
     */
    public static double getMilitaryProductionAmountCoeff() {
        switch (ModelController.getLaws().getCurrentEconomicLaw()) {
            case IMPROVED_PRODUCTION:
                return -0.19999999999999996;
            case IMPROVED_BUILDING:
                return -0.30000000000000004;
        }
        return 0;
    }

    /**
     * Under the one-child law a positive population is replaced by zero. Zero or negative input,
     * and any other law, return the input unchanged.
     */
    public static BigDecimal getPopulationCoeffOneChild(BigDecimal population) {
        return ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_ONE_CHILD
                && population.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ZERO : population;
    }

    /**
     * Returns only the increase, 0.00015 times value, in BigDecimal and rounded half-up to four
     * decimals. Example: 100 gives 0.0150, and 1 gives 0.00015, which rounds to 0.0002.
     */
    public static double getRelationIncrease(double value) {
        BigDecimal bigValue = BigDecimal.valueOf(value);
        return bigValue.multiply(BigDecimal.valueOf(1.00015))
                .subtract(bigValue)
                .setScale(4, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * The civilian bonus for IMPROVED_PRODUCTION, which also cuts military output by about 20%.
     */
    public static double getCivilianProductionAmountCoeff() {
        if (ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_PRODUCTION) {
            return 0.15;
        }
        return 0;
    }


    /**
     * Export gives +0.2 and import -0.2, the same mapping as getBasePriceSellCoeff.
     */
    public static double getBasePriceBuyCoeff() {
        if (ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_EXPORT) {
            return 0.2;
        } else {
            if (ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_IMPORT) {
                return -0.2;
            }
        }
        return 0;
    }

    public static double getBasePriceSellCoeff() {
        if (ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_EXPORT) {
            return 0.2;
        } else {
            if (ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_IMPORT) {
                return -0.2;
            }
        }
        return 0;
    }

    /**
     * Non-zero only under IMPROVED_BUILDING, which is why dayChangedEvent recomputes build timers
     * when that law ends.
     */
    public static double getFactoriesMinesBuildCoeff() {
        if (ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_BUILDING) {
            return 0.15;
        }
        return 0;
    }

    /**
     * Unlike getRelationIncrease, this returns the whole scaled value without rounding, so 100
     * gives 100.015.
     */
    public static double getCoeffImproveRelation(double valueDefault) {
        return valueDefault * 1.00015;
    }


    /**
     * Both counters drop by whole days and are clamped at 0. A counter that reaches 0 on this tick
     * adds 365 finished days to the laws tab progress and flags a mission refresh.
     */
    public synchronized static void dayChangedEvent(BigDecimal days) {

        int daysMilitaryDisabled = ModelController.getLaws().getDaysMilitaryDisabled();
        int daysEconomicDisabled = ModelController.getLaws().getDaysEconomicDisabled();

        boolean update = false;

        if (daysMilitaryDisabled > 0) {
            ModelController.getLaws().setDaysMilitaryDisabled(Math.max(daysMilitaryDisabled - days.intValue(), 0));

            if (ModelController.getLaws().getDaysMilitaryDisabled() == 0) {
                MenuProgressController.addFinishedDays(MenuProgressType.TAB_LAWS, 365);
                update = true;
            }
        }

        if (daysEconomicDisabled > 0) {
            ModelController.getLaws().setDaysEconomicDisabled(Math.max(daysEconomicDisabled - days.intValue(), 0));

            if (ModelController.getLaws().getDaysEconomicDisabled() == 0) {
                MenuProgressController.addFinishedDays(MenuProgressType.TAB_LAWS, 365);
                update = true;
            }
        }

        // This runs on every tick where the counter is 0, not only when it first reaches 0, so the
        // economic law stays NO_LAW while no days remain. Build and space timers are recomputed
        // only when IMPROVED_BUILDING is cleared, because getFactoriesMinesBuildCoeff then drops
        // to 0.
        if (ModelController.getLaws().getDaysEconomicDisabled() == 0) {
            LawEconomicType prev = ModelController.getLaws().getCurrentEconomicLaw();
            ModelController.getLaws().setCurrentEconomicLaw(LawEconomicType.NO_LAW);
            if (prev == LawEconomicType.IMPROVED_BUILDING) {
                BuildingController.changeDaysLeft();
                SpaceBuildingController.changeDaysLeft();
            }
        }

        // The military law is cleared under the same zero-counter rule as the economic one.
        if (ModelController.getLaws().getDaysMilitaryDisabled() == 0) {
            ModelController.getLaws().setCurrentMilitaryLaw(LawMilitaryType.NO_LAW);
        }

        // The mission refresh runs once per tick even when both counters ended on the same tick.
        if (update) {
            MissionsController.updateChallengeAvailability(MissionType.CHANGE_LAW.toString());
        }
    }

}
