/*
 * Maps each army unit type to three fixed values: an integer growth start, a BigDecimal growth
 * coefficient chosen by how many units already exist, and a CostBuild recipe. All three lookups
 * are static switches over ArmyUnitType. They read only static final constants and recipe
 * instances built once at class load. Only the coefficient lookup also takes an input count; it
 * picks one of four bands per type, and the coefficient shrinks as the count rises. Types that
 * match no case fall back to infantry values, or to zero for the coefficient.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.models.CostBuild;

import java.math.BigDecimal;

public class ArmyUnitFactory {

    /**
     * Integer start values returned by getGrowthStartUnit. There is no aircraft carrier constant;
     * that type reuses the submarine value of 20.
     */
    public static final int INFANTRYMAN_GROWTH_START = 10;
    public static final int CANNON_GROWTH_START = 15;
    public static final int BTR_GROWTH_START = 15;
    public static final int TANK_GROWTH_START = 15;
    public static final int HELICOPTER_GROWTH_START = 15;
    public static final int BOMBER_GROWTH_START = 15;
    public static final int WARSHIP_GROWTH_START = 20;
    public static final int SUBMARINE_GROWTH_START = 20;

    /**
     * Each coefficient set has four bands. The numeric suffix is the exclusive upper bound of the
     * count band where getCoeffGrowthUnit returns it, and BIG covers every count at or above the
     * last bound. For infantry, 10_000 applies below 10,000, 100_000 from 10,000 to 99,999, and
     * 1_000_000 from 100,000 to 999,999.
     */
    public static final double INFANTRYMAN_GROWTH_COEFF_10_000 = 0.0002;
    public static final double INFANTRYMAN_GROWTH_COEFF_100_000 = 0.00016;
    public static final double INFANTRYMAN_GROWTH_COEFF_1_000_000 = 0.00008;
    public static final double INFANTRYMAN_GROWTH_COEFF_BIG = 0.000024;

    /**
     * Cannon, BTR and tank sets hold the same four values, with band bounds of 100, 1,000 and
     * 10,000.
     */
    public static final double CANNON_GROWTH_COEFF_100 = 0.0003;
    public static final double CANNON_GROWTH_COEFF_1_000 = 0.00016;
    public static final double CANNON_GROWTH_COEFF_10_000 = 0.00008;
    public static final double CANNON_GROWTH_COEFF_BIG = 0.000024;

    public static final double BTR_GROWTH_COEFF_100 = 0.0003;
    public static final double BTR_GROWTH_COEFF_1_000 = 0.00016;
    public static final double BTR_GROWTH_COEFF_10_000 = 0.00008;
    public static final double BTR_GROWTH_COEFF_BIG = 0.000024;

    public static final double TANK_GROWTH_COEFF_100 = 0.0003;
    public static final double TANK_GROWTH_COEFF_1_000 = 0.00016;
    public static final double TANK_GROWTH_COEFF_10_000 = 0.00008;
    public static final double TANK_GROWTH_COEFF_BIG = 0.000024;

    /**
     * Helicopter and bomber sets share values and use bounds of 50, 500 and 5,000. So 50 covers
     * counts below 50, 500 covers counts from 50 to 499, and 5_000 covers counts from 500 to
     * 4,999.
     */
    public static final double HELICOPTER_GROWTH_COEFF_50 = 0.0002;
    public static final double HELICOPTER_GROWTH_COEFF_500 = 0.00016;
    public static final double HELICOPTER_GROWTH_COEFF_5_000 = 0.00008;
    public static final double HELICOPTER_GROWTH_COEFF_BIG = 0.000024;

    public static final double BOMBER_GROWTH_COEFF_50 = 0.0002;
    public static final double BOMBER_GROWTH_COEFF_500 = 0.00016;
    public static final double BOMBER_GROWTH_COEFF_5_000 = 0.00008;
    public static final double BOMBER_GROWTH_COEFF_BIG = 0.000024;

    /**
     * Warship and submarine sets use bounds of 50, 250 and 500; aircraft carriers are read from
     * the submarine set.
     */
    public static final double WARSHIP_GROWTH_COEFF_50 = 0.00019;
    public static final double WARSHIP_GROWTH_COEFF_250 = 0.00015;
    public static final double WARSHIP_GROWTH_COEFF_500 = 0.000076;
    public static final double WARSHIP_GROWTH_COEFF_BIG = 0.000024;

    public static final double SUBMARINE_GROWTH_COEFF_50 = 0.00019;
    public static final double SUBMARINE_GROWTH_COEFF_250 = 0.00015;
    public static final double SUBMARINE_GROWTH_COEFF_500 = 0.000076;
    public static final double SUBMARINE_GROWTH_COEFF_BIG = 0.000024;

    /**
     * Recipes are built once through chained calls, and each one ends with
     * type(IndustryType.ARMY_UNIT). costBuild hands back these same instances rather than building
     * new ones.
     */
    private static final CostBuild infantrymanBuild = new CostBuild(0.01)
            .put(PopulationType.WARRIORS, 1.0)
            .type(IndustryType.ARMY_UNIT);

    /**
     * A single recipe can mix put keys from three different enums: military equipment, fossil
     * building and population.
     */
    private static final CostBuild cannonBuild =  new CostBuild(4.0)
            .put(MilitaryEquipmentType.MACHINE_BUILDING, 1.0)
            .put(FossilBuildingType.RUBBER, 2.0)
            .put(PopulationType.WARRIORS, 3.0)
            .type(IndustryType.ARMY_UNIT);

    private static final CostBuild btrBuild = new CostBuild(4.0)
            .put(MilitaryEquipmentType.MACHINE_BUILDING, 1.0)
            .put(MilitaryEquipmentType.MOTOR, 1.0)
            .put(FossilBuildingType.RUBBER, 8.0)
            .put(PopulationType.WARRIORS, 3.0)
            .type(IndustryType.ARMY_UNIT);

    private static final CostBuild tankBuild = new CostBuild(5.0)
            .put(MilitaryEquipmentType.MACHINE_BUILDING, 1.0)
            .put(MilitaryEquipmentType.MOTOR, 1.0)
            .put(MilitaryEquipmentType.STEEL, 1.0)
            .put(PopulationType.WARRIORS, 3.0)
            .type(IndustryType.ARMY_UNIT);

    private static final CostBuild helicopterBuild = new CostBuild(8.0)
            .put(MilitaryEquipmentType.MOTOR, 1.0)
            .put(MilitaryEquipmentType.STEEL, 1.0)
            .put(FossilBuildingType.RUBBER, 3.0)
            .put(PopulationType.WARRIORS, 3.0)
            .type(IndustryType.ARMY_UNIT);

    private static final CostBuild bomberBuild = new CostBuild(10.0)
            .put(MilitaryEquipmentType.MOTOR, 4.0)
            .put(MilitaryEquipmentType.STEEL, 3.0)
            .put(FossilBuildingType.RUBBER, 10.0)
            .put(PopulationType.WARRIORS, 10.0)
            .type(IndustryType.ARMY_UNIT);

    private static final CostBuild submarineBuild = new CostBuild(50.0)
            .put(MilitaryEquipmentType.MOTOR, 4.0)
            .put(MilitaryEquipmentType.STEEL, 10.0)
            .put(MilitaryEquipmentType.SHIP, 30.0)
            .put(PopulationType.WARRIORS, 50.0)
            .type(IndustryType.ARMY_UNIT);

    private static final CostBuild warshipBuild = new CostBuild(60.0)
            .put(MilitaryEquipmentType.MOTOR, 8.0)
            .put(MilitaryEquipmentType.STEEL, 15.0)
            .put(MilitaryEquipmentType.SHIP, 40.0)
            .put(PopulationType.WARRIORS, 100.0)
            .type(IndustryType.ARMY_UNIT);

    /**
     * The aircraft carrier has a recipe but no growth constants of its own; its start value and
     * coefficients come from the submarine entries.
     */
    private static final CostBuild aircraftCarrier = new CostBuild(365.0)
            .put(MilitaryEquipmentType.MOTOR, 20.0)
            .put(MilitaryEquipmentType.STEEL, 150.0)
            .put(MilitaryEquipmentType.SHIP, 500.0)
            .put(PopulationType.WARRIORS, 5000.0)
            .type(IndustryType.ARMY_UNIT);

    /**
     * A switch on an enum throws NullPointerException for a null argument. Any value not listed,
     * including INFANTRYMAN itself, reaches the shared default and returns 10.
     */
    public static int getGrowthStartUnit(ArmyUnitType armyUnitType) {
        switch (armyUnitType) {
            case TANK: return TANK_GROWTH_START;
            case BTR: return BTR_GROWTH_START;
            case CANNON: return CANNON_GROWTH_START;
            case BOMBER: return BOMBER_GROWTH_START;
            case WARSHIP: return WARSHIP_GROWTH_START;
            case HELICOPTER: return HELICOPTER_GROWTH_START;
            case SUBMARINE: return SUBMARINE_GROWTH_START;
            // Carriers return the submarine start value of 20, because no carrier constant exists.
            case AIRCRAFT_CARRIER: return SUBMARINE_GROWTH_START;
            case INFANTRYMAN:
            default: return INFANTRYMAN_GROWTH_START;
        }
    }

    /**
     * Tests the largest bound first and walks down, so each test needs only >=. The first bound
     * the count meets or exceeds wins. Anything below the smallest bound, including zero or a
     * negative count, gets the highest coefficient. compareTo ignores scale, so 100.00 matches the
     * 100 bound just as 100 does. A null count throws NullPointerException in every branch except
     * the default.
     */
    public static BigDecimal getCoeffGrowthUnit(ArmyUnitType armyUnitType,
                                         BigDecimal countUnits) {
        switch (armyUnitType) {
            case INFANTRYMAN: {
                if (countUnits.compareTo(BigDecimal.valueOf(1_000_000)) >= 0) {
                    // BigDecimal.valueOf(double) goes through Double.toString, so 0.000024 becomes
                    // that exact decimal rather than the long binary expansion of the double.
                    return BigDecimal.valueOf(INFANTRYMAN_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(100_000)) >= 0) {
                    // A count of exactly 100,000 lands here: it fails the 1,000,000 test, passes
                    // this one, and gets 0.00008.
                    return BigDecimal.valueOf(INFANTRYMAN_GROWTH_COEFF_1_000_000);
                } else if (countUnits.compareTo(BigDecimal.valueOf(10_000)) >= 0) {
                    return BigDecimal.valueOf(INFANTRYMAN_GROWTH_COEFF_100_000);
                } else {
                    return BigDecimal.valueOf(INFANTRYMAN_GROWTH_COEFF_10_000);
                }
            }
            case CANNON: {
                if (countUnits.compareTo(BigDecimal.valueOf(10_000)) >= 0) {
                    return BigDecimal.valueOf(CANNON_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(1_000)) >= 0) {
                    return BigDecimal.valueOf(CANNON_GROWTH_COEFF_10_000);
                } else if (countUnits.compareTo(BigDecimal.valueOf(100)) >= 0) {
                    return BigDecimal.valueOf(CANNON_GROWTH_COEFF_1_000);
                } else {
                    return BigDecimal.valueOf(CANNON_GROWTH_COEFF_100);
                }
            }
            case BTR: {
                if (countUnits.compareTo(BigDecimal.valueOf(10_000)) >= 0) {
                    return BigDecimal.valueOf(BTR_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(1_000)) >= 0) {
                    return BigDecimal.valueOf(BTR_GROWTH_COEFF_10_000);
                } else if (countUnits.compareTo(BigDecimal.valueOf(100)) >= 0) {
                    return BigDecimal.valueOf(BTR_GROWTH_COEFF_1_000);
                } else {
                    return BigDecimal.valueOf(BTR_GROWTH_COEFF_100);
                }
            }
            // Example: 1,500 tanks fail the 10,000 test, pass the 1,000 test, and get 0.00008.
            // Ninety-nine tanks fall through all three tests and get 0.0003.
            case TANK: {
                if (countUnits.compareTo(BigDecimal.valueOf(10_000)) >= 0) {
                    return BigDecimal.valueOf(TANK_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(1_000)) >= 0) {
                    return BigDecimal.valueOf(TANK_GROWTH_COEFF_10_000);
                } else if (countUnits.compareTo(BigDecimal.valueOf(100)) >= 0) {
                    return BigDecimal.valueOf(TANK_GROWTH_COEFF_1_000);
                } else {
                    return BigDecimal.valueOf(TANK_GROWTH_COEFF_100);
                }
            }
            case BOMBER: {
                if (countUnits.compareTo(BigDecimal.valueOf(5_000)) >= 0) {
                    return BigDecimal.valueOf(BOMBER_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(500)) >= 0) {
                    return BigDecimal.valueOf(BOMBER_GROWTH_COEFF_5_000);
                } else if (countUnits.compareTo(BigDecimal.valueOf(50)) >= 0) {
                    return BigDecimal.valueOf(BOMBER_GROWTH_COEFF_500);
                } else {
                    return BigDecimal.valueOf(BOMBER_GROWTH_COEFF_50);
                }
            }
            case HELICOPTER: {
                if (countUnits.compareTo(BigDecimal.valueOf(5_000)) >= 0) {
                    return BigDecimal.valueOf(HELICOPTER_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(500)) >= 0) {
                    return BigDecimal.valueOf(HELICOPTER_GROWTH_COEFF_5_000);
                } else if (countUnits.compareTo(BigDecimal.valueOf(50)) >= 0) {
                    return BigDecimal.valueOf(HELICOPTER_GROWTH_COEFF_500);
                } else {
                    return BigDecimal.valueOf(HELICOPTER_GROWTH_COEFF_50);
                }
            }
            // Example: 300 warships are below 500 but at least 250, so the result is 0.000076.
            // Exactly 50 warships give 0.00015.
            case WARSHIP: {
                if (countUnits.compareTo(BigDecimal.valueOf(500)) >= 0) {
                    return BigDecimal.valueOf(WARSHIP_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(250)) >= 0) {
                    return BigDecimal.valueOf(WARSHIP_GROWTH_COEFF_500);
                } else if (countUnits.compareTo(BigDecimal.valueOf(50)) >= 0) {
                    return BigDecimal.valueOf(WARSHIP_GROWTH_COEFF_250);
                } else {
                    return BigDecimal.valueOf(WARSHIP_GROWTH_COEFF_50);
                }
            }
            // Submarines and carriers share one branch, so for the same count they get the same
            // coefficient.
            case SUBMARINE:
            case AIRCRAFT_CARRIER: {
                if (countUnits.compareTo(BigDecimal.valueOf(500)) >= 0) {
                    return BigDecimal.valueOf(SUBMARINE_GROWTH_COEFF_BIG);
                } else if (countUnits.compareTo(BigDecimal.valueOf(250)) >= 0) {
                    return BigDecimal.valueOf(SUBMARINE_GROWTH_COEFF_500);
                } else if (countUnits.compareTo(BigDecimal.valueOf(50)) >= 0) {
                    return BigDecimal.valueOf(SUBMARINE_GROWTH_COEFF_250);
                } else {
                    return BigDecimal.valueOf(SUBMARINE_GROWTH_COEFF_50);
                }
            }
            // A type without a branch gets a zero coefficient with scale 0 instead of an
            // exception, and the count is never read.
            default: return BigDecimal.valueOf(0);
        }
    }

    /**
     * Returns the static recipe field itself, not a new object. Every caller asking for the same
     * type receives the same instance.
     */
    public static CostBuild costBuild(ArmyUnitType armyUnitType) {
        // A null type throws NullPointerException here, before the fallback below can apply.
        switch (armyUnitType) {
            case INFANTRYMAN: return infantrymanBuild;
            case CANNON: return cannonBuild;
            case BTR: return btrBuild;
            case TANK: return tankBuild;
            case HELICOPTER: return helicopterBuild;
            case BOMBER: return bomberBuild;
            case SUBMARINE: return submarineBuild;
            case WARSHIP: return warshipBuild;
            case AIRCRAFT_CARRIER: return aircraftCarrier;
        }

        // Reached only for types that no case matches; they get the infantry recipe.
        return infantrymanBuild;
    }
}
