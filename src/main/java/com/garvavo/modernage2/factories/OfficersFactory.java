/*
 * Supplies fixed game numbers for officers: a maintenance cost for each of 24 officer kinds at
 * ranks one to three, and per-level coefficient tables for the central bank and for departmental
 * bonuses. getOfficerMaintainCost takes the base cost from
 * getOfficerMaintainCostWithoutBonusABTesting, which is a nested switch on officer type and then
 * level, and scales it by ABTestingController.COST_HIRE_MINISTERS. Each coefficient getter maps
 * levels 1 to 4 onto four constants and returns a fixed fallback for every other level. Every
 * member is static and every field is a final constant, so no state is shared and the methods can
 * be called in any order.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.enums.OfficerType;

import java.math.BigDecimal;

/**
 * Only static members are declared, so callers use the class name directly. Because the constants
 * are public, other code can read a table entry without going through its getter, and a change to
 * a constant reaches both paths.
 */
public class OfficersFactory {

    //cost
    public static final int OFFICER_NAVY_RANK_ONE_COST = 150;
    /**
     * Rank-one costs run from 50 to 500. No formula links the ranks: each rank-two and rank-three
     * value is written out by hand. Every row here keeps rank two at twice and rank three at three
     * times the rank-one value, e.g. navy 150, 300, 450.
     */
    public static final int OFFICER_MILITARY_RANK_ONE_COST = 250;
    public static final int OFFICER_CENTRAL_BANK_RANK_ONE_COST = 50;
    public static final int OFFICER_COMMERCE_RANK_ONE_COST = 500;
    public static final int OFFICER_SPORT_RANK_ONE_COST = 50;
    public static final int OFFICER_ENERGY_RANK_ONE_COST = 500;
    public static final int OFFICER_DEFENCE_RANK_ONE_COST = 500;
    public static final int OFFICER_FOREIGN_RANK_ONE_COST = 250;
    public static final int OFFICER_SCIENCE_RANK_ONE_COST = 500;
    public static final int OFFICER_EDUCATION_RANK_ONE_COST = 500;
    public static final int OFFICER_NATIONAL_GUARD_RANK_ONE_COST = 250;
    public static final int OFFICER_POLICE_RANK_ONE_COST = 50;
    public static final int OFFICER_INTELLIGENCE_RANK_ONE_COST = 250;
    public static final int OFFICER_JUSTIS_RANK_ONE_COST = 250;
    public static final int OFFICER_FINANCE_RANK_ONE_COST = 500;
    public static final int OFFICER_HOUSING_RANK_ONE_COST = 250;
    public static final int OFFICER_HEALTH_RANK_ONE_COST = 125;
    public static final int OFFICER_CULTURE_RANK_ONE_COST = 125;
    public static final int OFFICER_GENERAL_RANK_ONE_COST = 500;
    public static final int OFFICER_TOURISM_RANK_ONE_COST = 150;
    public static final int OFFICER_ENVIRONMENT_RANK_ONE_COST = 125;
    public static final int OFFICER_INFRASTRUCTURE_RANK_ONE_COST = 500;
    public static final int OFFICER_BUILDING_RANK_ONE_COST = 500;
    public static final int OFFICER_SPACE_LOGISTICS_RANK_ONE_COST = 500;

    /**
     * Rank two is exactly double rank one for each kind, e.g. central bank 50 to 100 and commerce
     * 500 to 1000. Raising a rank-one cost without the matching rank-two line changes the step
     * between ranks.
     */
    public static final int OFFICER_NAVY_RANK_TWO_COST = 300;
    public static final int OFFICER_MILITARY_RANK_TWO_COST = 500;
    public static final int OFFICER_CENTRAL_BANK_RANK_TWO_COST = 100;
    public static final int OFFICER_COMMERCE_RANK_TWO_COST = 1000;
    public static final int OFFICER_SPORT_RANK_TWO_COST = 100;
    public static final int OFFICER_ENERGY_RANK_TWO_COST = 1000;
    public static final int OFFICER_DEFENCE_RANK_TWO_COST = 1000;
    public static final int OFFICER_FOREIGN_RANK_TWO_COST = 500;
    public static final int OFFICER_SCIENCE_RANK_TWO_COST = 1000;
    public static final int OFFICER_EDUCATION_RANK_TWO_COST = 1000;
    public static final int OFFICER_NATIONAL_GUARD_RANK_TWO_COST = 500;
    public static final int OFFICER_POLICE_RANK_TWO_COST = 100;
    public static final int OFFICER_INTELLIGENCE_RANK_TWO_COST = 500;
    public static final int OFFICER_JUSTIS_RANK_TWO_COST = 500;
    public static final int OFFICER_FINANCE_RANK_TWO_COST = 1000;
    public static final int OFFICER_HOUSING_RANK_TWO_COST = 500;
    public static final int OFFICER_HEALTH_RANK_TWO_COST = 250;
    public static final int OFFICER_CULTURE_RANK_TWO_COST = 250;
    public static final int OFFICER_GENERAL_RANK_TWO_COST = 1000;
    public static final int OFFICER_TOURISM_RANK_TWO_COST = 300;
    public static final int OFFICER_ENVIRONMENT_RANK_TWO_COST = 250;
    public static final int OFFICER_INFRASTRUCTURE_RANK_TWO_COST = 1000;
    public static final int OFFICER_BUILDING_RANK_TWO_COST = 1000;
    public static final int OFFICER_SPACE_LOGISTICS_RANK_TWO_COST = 1000;

    /**
     * Rank three is triple rank one, e.g. health 125 becomes 375. These are the highest costs
     * defined, since the cost lookup knows no rank four.
     */
    public static final int OFFICER_NAVY_RANK_THREE_COST = 450;
    public static final int OFFICER_MILITARY_RANK_THREE_COST = 750;
    /**
     * The central bank rank-three constant orders RANK and BANK unlike its rank-one and rank-two
     * siblings. The central bank lookup refers to it by exactly this name, so a rename must change
     * both.
     */
    public static final int OFFICER_CENTRAL_RANK_BANK_THREE_COST = 150;
    public static final int OFFICER_COMMERCE_RANK_THREE_COST = 1500;
    public static final int OFFICER_SPORT_RANK_THREE_COST = 150;
    public static final int OFFICER_ENERGY_RANK_THREE_COST = 1500;
    public static final int OFFICER_DEFENCE_RANK_THREE_COST = 1500;
    public static final int OFFICER_FOREIGN_RANK_THREE_COST = 750;
    public static final int OFFICER_SCIENCE_RANK_THREE_COST = 1500;
    public static final int OFFICER_EDUCATION_RANK_THREE_COST = 1500;
    public static final int OFFICER_NATIONAL_GUARD_RANK_THREE_COST = 750;
    public static final int OFFICER_POLICE_RANK_THREE_COST = 150;
    public static final int OFFICER_INTELLIGENCE_RANK_THREE_COST = 750;
    public static final int OFFICER_JUSTIS_RANK_THREE_COST = 750;
    public static final int OFFICER_FINANCE_RANK_THREE_COST = 1500;
    public static final int OFFICER_HOUSING_RANK_THREE_COST = 750;
    public static final int OFFICER_HEALTH_RANK_THREE_COST = 375;
    public static final int OFFICER_CULTURE_RANK_THREE_COST = 375;
    public static final int OFFICER_GENERAL_RANK_THREE_COST = 1500;
    public static final int OFFICER_TOURISM_RANK_THREE_COST = 450;
    public static final int OFFICER_ENVIRONMENT_RANK_THREE_COST = 375;
    public static final int OFFICER_INFRASTRUCTURE_RANK_THREE_COST = 1500;
    public static final int OFFICER_BUILDING_RANK_THREE_COST = 1500;
    public static final int OFFICER_SPACE_LOGISTICS_RANK_THREE_COST = 1500;

    // central bank
    public static final double CENTRAL_BANK_COEFF_NONE = 1.15;
    /**
     * Unlike the bonus tables below, these values start above 1 and fall to 1 as the level rises:
     * 1.14, 1.11, 1.08 and then 1 at level four. CENTRAL_BANK_COEFF_NONE, 1.15, is what
     * getCentralBankCoeff returns for any other level.
     */
    public static final double CENTRAL_BANK_COEFF_ONE = 1.14;
    public static final double CENTRAL_BANK_COEFF_TWO = 1.11;
    public static final double CENTRAL_BANK_COEFF_THREE = 1.08;
    /**
     * Declared as a double, so BigDecimal.valueOf turns it into 1.0 with scale 1 rather than 1
     * with scale 0. compareTo treats the two as equal but equals does not.
     */
    public static final double CENTRAL_BANK_COEFF_FOUR = 1;

    //commerce
    public static final double COMMERCE_COEFF_ONE = 0.05;
    public static final double COMMERCE_COEFF_TWO = 0.10;
    public static final double COMMERCE_COEFF_THREE = 0.15;
    /**
     * Level four is 0.5, over three times level three's 0.15, instead of continuing the 0.05 step.
     * Most tables below repeat this 0.05, 0.10, 0.15, 0.5 pattern.
     */
    public static final double COMMERCE_COEFF_FOUR = 0.5;

    // const for Military and General
    public static final double ARMY_ATTACK_DEFENCE_COEFF_ONE = 0.05;
    /**
     * Read through getArmyAttackDefenseCoeff. A single getter serves both officer kinds in the
     * heading, so they share each level value.
     */
    public static final double ARMY_ATTACK_DEFENCE_COEFF_TWO = 0.10;
    public static final double ARMY_ATTACK_DEFENCE_COEFF_THREE = 0.15;
    public static final double ARMY_ATTACK_DEFENCE_COEFF_FOUR = 0.5;

    // National Security Coefficient
    public static final double NATIONAL_GUARD_COEFF_ONE = 0.05;
    public static final double NATIONAL_GUARD_COEFF_TWO = 0.10;
    public static final double NATIONAL_GUARD_COEFF_THREE = 0.15;
    /**
     * Level four is 1 here, not the 0.5 most tables use, so the step up from level three is 0.85
     * rather than 0.35.
     */
    public static final double NATIONAL_GUARD_COEFF_FOUR = 1;

    // Foreign Coefficient
    public static final double FOREIGN_COEFF_ONE = 0.95;
    /**
     * These fall by 0.05 per level instead of rising. Each is 1 minus the matching value of the
     * common table, from 1 − 0.05 = 0.95 through 1 − 0.5 = 0.5, and getForeignCoeff returns 1
     * rather than 0 for unmatched levels.
     */
    public static final double FOREIGN_COEFF_TWO = 0.90;
    public static final double FOREIGN_COEFF_THREE = 0.85;
    public static final double FOREIGN_COEFF_FOUR = 0.5;

    // Intelligence Coefficient
    public static final double INTELLIGENCE_COEFF_ONE = 0.05;
    public static final double INTELLIGENCE_COEFF_TWO = 0.10;
    public static final double INTELLIGENCE_COEFF_THREE = 0.15;
    public static final double INTELLIGENCE_COEFF_FOUR = 0.5;

    // Justice Coefficient
    public static final double JUSTICE_COEFF_ONE = 0.05;
    public static final double JUSTICE_COEFF_TWO = 0.10;
    public static final double JUSTICE_COEFF_THREE = 0.15;
    /**
     * As with national guard and sport, level four is 1 rather than 0.5.
     */
    public static final double JUSTICE_COEFF_FOUR = 1;

    // Finance Coefficient
    public static final double FINANCE_COEFF_ONE = 0.05;
    public static final double FINANCE_COEFF_TWO = 0.10;
    public static final double FINANCE_COEFF_THREE = 0.15;
    public static final double FINANCE_COEFF_FOUR = 0.5;

    // Housing Coefficient
    public static final double HOUSING_COEFF_ONE = 0.05;
    public static final double HOUSING_COEFF_TWO = 0.10;
    public static final double HOUSING_COEFF_THREE = 0.15;
    public static final double HOUSING_COEFF_FOUR = 0.5;

    // Space Coefficient
    public static final double SPACE_COEFF_ONE = 0.05;
    /**
     * Read by getSpaceLogisticsCoeff, whose name differs from this SPACE prefix.
     */
    public static final double SPACE_COEFF_TWO = 0.10;
    public static final double SPACE_COEFF_THREE = 0.15;
    public static final double SPACE_COEFF_FOUR = 0.5;

    // Infrastructure Coefficient
    public static final double INFRASTRUCTURE_COEFF_ONE = 0.05;
    public static final double INFRASTRUCTURE_COEFF_TWO = 0.10;
    public static final double INFRASTRUCTURE_COEFF_THREE = 0.15;
    public static final double INFRASTRUCTURE_COEFF_FOUR = 0.5;

    // Education Coefficient
    public static final double EDUCATION_COEFF_ONE = 0.05;
    public static final double EDUCATION_COEFF_TWO = 0.10;
    public static final double EDUCATION_COEFF_THREE = 0.15;
    public static final double EDUCATION_COEFF_FOUR = 0.5;

    // Science Coefficient
    public static final double SCIENCE_COEFF_ONE = 0.05;
    public static final double SCIENCE_COEFF_TWO = 0.10;
    public static final double SCIENCE_COEFF_THREE = 0.15;
    public static final double SCIENCE_COEFF_FOUR = 0.5;

    // Energy Coefficient
    public static final double ENERGY_COEFF_ONE = 0.05;
    public static final double ENERGY_COEFF_TWO = 0.10;
    public static final double ENERGY_COEFF_THREE = 0.15;
    public static final double ENERGY_COEFF_FOUR = 0.5;

    // Tourism Coefficient
    public static final double TOURISM_COEFF_ONE = 0.05;
    public static final double TOURISM_COEFF_TWO = 0.10;
    public static final double TOURISM_COEFF_THREE = 0.15;
    public static final double TOURISM_COEFF_FOUR = 0.5;

    // Building Coefficient
    public static final double BUILD_TIME_COEFF_ONE = 0.05;
    /**
     * Read by getBuildSpeedCoeff. The constants are named for build time and the getter for build
     * speed, but it returns these same plain values.
     */
    public static final double BUILD_TIME_COEFF_TWO = 0.10;
    public static final double BUILD_TIME_COEFF_THREE = 0.15;
    public static final double BUILD_TIME_COEFF_FOUR = 0.5;

    // Sport Coefficient
    public static final double SPORT_COEFF_ONE = 0.05;
    public static final double SPORT_COEFF_TWO = 0.10;
    public static final double SPORT_COEFF_THREE = 0.15;
    /**
     * Level four is 1, matching national guard and justice rather than the 0.5 elsewhere.
     */
    public static final double SPORT_COEFF_FOUR = 1;

    // Police Coefficient
    public static final double POLICE_COEFF_ONE = 0.05;
    public static final double POLICE_COEFF_TWO = 0.10;
    public static final double POLICE_COEFF_THREE = 0.15;
    public static final double POLICE_COEFF_FOUR = 0.5;

    // Health Coefficient
    public static final double HEALTH_COEFF_ONE = 0.05;
    public static final double HEALTH_COEFF_TWO = 0.10;
    public static final double HEALTH_COEFF_THREE = 0.15;
    public static final double HEALTH_COEFF_FOUR = 0.5;

    // Culture Coefficient
    public static final double CULTURE_COEFF_ONE = 0.05;
    public static final double CULTURE_COEFF_TWO = 0.10;
    public static final double CULTURE_COEFF_THREE = 0.15;
    public static final double CULTURE_COEFF_FOUR = 0.5;

    // Environment Coefficient
    public static final double ENVIRONMENT_COEFF_ONE = 0.05;
    public static final double ENVIRONMENT_COEFF_TWO = 0.10;
    /**
     * The level-three value, 0.15, is declared under the name ENVIRONMENT_COEFF_TREE.
     */
    public static final double ENVIRONMENT_COEFF_TREE = 0.15;
    public static final double ENVIRONMENT_COEFF_FOUR = 0.5;

    // Defence Coefficient
    public static final double DEFENCE_COEFF_ONE = 0.05;
    public static final double DEFENCE_COEFF_TWO = 0.10;
    public static final double DEFENCE_COEFF_THREE = 0.15;
    public static final double DEFENCE_COEFF_FOUR = 0.5;


    /**
     * Applies the ABTestingController factor to the base cost: base × COST_HIRE_MINISTERS, cast to
     * int. When the factor is a double, the cast truncates toward zero, so a factor of 0.9 on a
     * rank-one health officer gives 125 × 0.9 = 112.5, returned as 112. A level outside 1 to 3
     * gives a base of 0 and so a result of 0 whatever the factor.
     */
    public static int getOfficerMaintainCost(OfficerType type, int level) {
        return (int)(getOfficerMaintainCostWithoutBonusABTesting(type, level) * ABTestingController.COST_HIRE_MINISTERS);
    }


    /**
     * Returns the raw per-rank cost from the constants above with no factor applied. The outer
     * switch picks the officer kind and the inner switch picks rank 1, 2 or 3. For example,
     * NAVY_OFFICER at level 2 returns 300 and CULTURE_OFFICER at level 3 returns 375. No listed
     * cost is 0, so a 0 result always means no match.
     */
    public static int getOfficerMaintainCostWithoutBonusABTesting(OfficerType type, int level) {
        // Switching on a null type throws NullPointerException before any case is tried; the
        // method does no null check of its own.
        switch (type) {
            case NAVY_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_NAVY_RANK_ONE_COST;
                    case 2:
                        return OFFICER_NAVY_RANK_TWO_COST;
                    case 3:
                        return OFFICER_NAVY_RANK_THREE_COST;
                }
                    // Each type block ends with return 0 after its inner switch. Without it, a
                    // level such as 0 or 4 would fall through into the next officer case and
                    // return that kind's cost.
                    return 0;
            case MILITARY_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_MILITARY_RANK_ONE_COST;
                    case 2:
                        return OFFICER_MILITARY_RANK_TWO_COST;
                    case 3:
                        return OFFICER_MILITARY_RANK_THREE_COST;
                }
                return 0;
            case CENTRAL_BANK_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_CENTRAL_BANK_RANK_ONE_COST;
                    case 2:
                        return OFFICER_CENTRAL_BANK_RANK_TWO_COST;
                    case 3:
                        return OFFICER_CENTRAL_RANK_BANK_THREE_COST;
                }
                return 0;
            case COMMERCE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_COMMERCE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_COMMERCE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_COMMERCE_RANK_THREE_COST;
                }
                return 0;
            case SPORT_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_SPORT_RANK_ONE_COST;
                    case 2:
                        return OFFICER_SPORT_RANK_TWO_COST;
                    case 3:
                        return OFFICER_SPORT_RANK_THREE_COST;
                }
                return 0;
            case ENERGY_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_ENERGY_RANK_ONE_COST;
                    case 2:
                        return OFFICER_ENERGY_RANK_TWO_COST;
                    case 3:
                        return OFFICER_ENERGY_RANK_THREE_COST;
                }
                return 0;
            case DEFENCE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_DEFENCE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_DEFENCE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_DEFENCE_RANK_THREE_COST;
                }
                return 0;
            case FOREIGN_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_FOREIGN_RANK_ONE_COST;
                    case 2:
                        return OFFICER_FOREIGN_RANK_TWO_COST;
                    case 3:
                        return OFFICER_FOREIGN_RANK_THREE_COST;
                }
                return 0;
            case BUILDING_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_BUILDING_RANK_ONE_COST;
                    case 2:
                        return OFFICER_BUILDING_RANK_TWO_COST;
                    case 3:
                        return OFFICER_BUILDING_RANK_THREE_COST;
                }
                return 0;
            case SCIENCE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_SCIENCE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_SCIENCE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_SCIENCE_RANK_THREE_COST;
                }
                return 0;
            case EDUCATION_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_EDUCATION_RANK_ONE_COST;
                    case 2:
                        return OFFICER_EDUCATION_RANK_TWO_COST;
                    case 3:
                        return OFFICER_EDUCATION_RANK_THREE_COST;
                }
                return 0;
            case NATIONAL_GUARD_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_NATIONAL_GUARD_RANK_ONE_COST;
                    case 2:
                        return OFFICER_NATIONAL_GUARD_RANK_TWO_COST;
                    case 3:
                        return OFFICER_NATIONAL_GUARD_RANK_THREE_COST;
                }
                return 0;
            case POLICE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_POLICE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_POLICE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_POLICE_RANK_THREE_COST;
                }
                return 0;
            case INTELLIGENCE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_INTELLIGENCE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_INTELLIGENCE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_INTELLIGENCE_RANK_THREE_COST;
                }
                return 0;
            case JUSTICE_OFFICER:
                switch(level) {
                    case 1:
                        // JUSTICE_OFFICER reads the OFFICER_JUSTIS constants; the type and
                        // constant spellings differ.
                        return OFFICER_JUSTIS_RANK_ONE_COST;
                    case 2:
                        return OFFICER_JUSTIS_RANK_TWO_COST;
                    case 3:
                        return OFFICER_JUSTIS_RANK_THREE_COST;
                }
                return 0;
            case FINANCE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_FINANCE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_FINANCE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_FINANCE_RANK_THREE_COST;
                }
                return 0;
            case HOUSING_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_HOUSING_RANK_ONE_COST;
                    case 2:
                        return OFFICER_HOUSING_RANK_TWO_COST;
                    case 3:
                        return OFFICER_HOUSING_RANK_THREE_COST;
                }
                return 0;
            case HEALTH_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_HEALTH_RANK_ONE_COST;
                    case 2:
                        return OFFICER_HEALTH_RANK_TWO_COST;
                    case 3:
                        return OFFICER_HEALTH_RANK_THREE_COST;
                }
                return 0;
            case CULTURE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_CULTURE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_CULTURE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_CULTURE_RANK_THREE_COST;
                }
                return 0;
            case GENERAL_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_GENERAL_RANK_ONE_COST;
                    case 2:
                        return OFFICER_GENERAL_RANK_TWO_COST;
                    case 3:
                        return OFFICER_GENERAL_RANK_THREE_COST;
                }
                return 0;
            case TOURISM_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_TOURISM_RANK_ONE_COST;
                    case 2:
                        return OFFICER_TOURISM_RANK_TWO_COST;
                    case 3:
                        return OFFICER_TOURISM_RANK_THREE_COST;
                }
                return 0;
            case ENVIRONMENT_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_ENVIRONMENT_RANK_ONE_COST;
                    case 2:
                        return OFFICER_ENVIRONMENT_RANK_TWO_COST;
                    case 3:
                        return OFFICER_ENVIRONMENT_RANK_THREE_COST;
                }
                return 0;
            case INFRASTRUCTURE_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_INFRASTRUCTURE_RANK_ONE_COST;
                    case 2:
                        return OFFICER_INFRASTRUCTURE_RANK_TWO_COST;
                    case 3:
                        return OFFICER_INFRASTRUCTURE_RANK_THREE_COST;
                }
                return 0;
            case SPACE_LOGISTICS_OFFICER:
                switch(level) {
                    case 1:
                        return OFFICER_SPACE_LOGISTICS_RANK_ONE_COST;
                    case 2:
                        return OFFICER_SPACE_LOGISTICS_RANK_TWO_COST;
                    case 3:
                        return OFFICER_SPACE_LOGISTICS_RANK_THREE_COST;
                }
                return 0;
        }
        // Reached by any OfficerType constant that has no case above, since the outer switch has
        // no default. The method must return here for the compiler to accept it.
        return 0;
    }

    /**
     * Returns the central bank factor as a BigDecimal built with BigDecimal.valueOf, which uses
     * the double's shortest decimal string. Level 2 therefore gives exactly 1.11 with scale 2,
     * rather than the long binary expansion that new BigDecimal(1.11) would give.
     */
    public static BigDecimal getCentralBankCoeff(int level) {
        switch(level) {
            case 1:
                return BigDecimal.valueOf(CENTRAL_BANK_COEFF_ONE);
            case 2:
                return BigDecimal.valueOf(CENTRAL_BANK_COEFF_TWO);
            case 3:
                return BigDecimal.valueOf(CENTRAL_BANK_COEFF_THREE);
            case 4:
                return BigDecimal.valueOf(CENTRAL_BANK_COEFF_FOUR);
            // Any level other than 1 to 4, including 0 and negatives, gets 1.15, the largest value
            // in the table, so an out-of-range level yields the highest factor.
            default:
                return BigDecimal.valueOf(CENTRAL_BANK_COEFF_NONE);
        }
    }

    /**
     * Level 3 gives 0.15 and level 4 gives 0.5. No rank-four officer cost exists, so level four
     * has a coefficient here while the cost lookup returns 0 for it.
     */
    public static double getArmyAttackDefenseCoeff(int level) {
        switch(level) {
            case 1:
                return ARMY_ATTACK_DEFENCE_COEFF_ONE;
            case 2:
                return ARMY_ATTACK_DEFENCE_COEFF_TWO;
            case 3:
                return ARMY_ATTACK_DEFENCE_COEFF_THREE;
            case 4:
                return ARMY_ATTACK_DEFENCE_COEFF_FOUR;
        }
        // Levels outside 1 to 4 yield 0, as in every double-returning getter except
        // getForeignCoeff.
        return 0;
    }

    /**
     * Example: level 2 returns BUILD_TIME_COEFF_TWO, 0.10, and level 5 returns 0.
     */
    public static double getBuildSpeedCoeff(int level) {
        switch(level) {
            case 1:
                return BUILD_TIME_COEFF_ONE;
            case 2:
                return BUILD_TIME_COEFF_TWO;
            case 3:
                return BUILD_TIME_COEFF_THREE;
            case 4:
                return BUILD_TIME_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Commerce levels 1 to 3 give 0.05, 0.10 and 0.15, and level 4 gives 0.5.
     */
    public static double getCommerceCoeff(int level) {
        switch(level) {
            case 1:
                return COMMERCE_COEFF_ONE;
            case 2:
                return COMMERCE_COEFF_TWO;
            case 3:
                return COMMERCE_COEFF_THREE;
            case 4:
                return COMMERCE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Culture at level 1 returns 0.05; any zero or negative level returns 0.
     */
    public static double getCultureCoeff(int level) {
        switch(level) {
            case 1:
                return CULTURE_COEFF_ONE;
            case 2:
                return CULTURE_COEFF_TWO;
            case 3:
                return CULTURE_COEFF_THREE;
            case 4:
                return CULTURE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * The defence table is separate from the army one, though both hold 0.05, 0.10, 0.15 and 0.5,
     * so editing one does not change the other.
     */
    public static double getDefenceCoeff(int level) {
        switch(level) {
            case 1:
                return DEFENCE_COEFF_ONE;
            case 2:
                return DEFENCE_COEFF_TWO;
            case 3:
                return DEFENCE_COEFF_THREE;
            case 4:
                return DEFENCE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Returns a plain double; for level two that is 0.10, stored as the nearest double to one
     * tenth.
     */
    public static double getEducationCoeff(int level) {
        switch(level) {
            case 1:
                return EDUCATION_COEFF_ONE;
            case 2:
                return EDUCATION_COEFF_TWO;
            case 3:
                return EDUCATION_COEFF_THREE;
            case 4:
                return EDUCATION_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Energy matches education value for value. A level of 0 is not an error here and simply
     * returns 0.
     */
    public static double getEnergyCoeff(int level) {
        switch(level) {
            case 1:
                return ENERGY_COEFF_ONE;
            case 2:
                return ENERGY_COEFF_TWO;
            case 3:
                return ENERGY_COEFF_THREE;
            case 4:
                return ENERGY_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Level 3 reads the constant spelled TREE, so renaming that constant means editing this case
     * too.
     */
    public static double getEnvironmentCoeff(int level) {
        switch(level) {
            case 1:
                return ENVIRONMENT_COEFF_ONE;
            case 2:
                return ENVIRONMENT_COEFF_TWO;
            case 3:
                return ENVIRONMENT_COEFF_TREE;
            case 4:
                return ENVIRONMENT_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Finance level 4 returns 0.5; levels 1 to 3 rise by 0.05 each.
     */
    public static double getFinanceCoeff(int level) {
        switch(level) {
            case 1:
                return FINANCE_COEFF_ONE;
            case 2:
                return FINANCE_COEFF_TWO;
            case 3:
                return FINANCE_COEFF_THREE;
            case 4:
                return FINANCE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Values fall as the level rises: level 1 gives 0.95 and level 4 gives 0.5.
     */
    public static double getForeignCoeff(int level) {
        switch(level) {
            case 1:
                return FOREIGN_COEFF_ONE;
            case 2:
                return FOREIGN_COEFF_TWO;
            case 3:
                return FOREIGN_COEFF_THREE;
            case 4:
                return FOREIGN_COEFF_FOUR;
        }
        // Unmatched levels return 1, not 0, consistent with the table's one-minus form: 1 − 0 = 1.
        return 1;
    }

    /**
     * Health level 3 gives 0.15, the value just before the jump to 0.5 at level 4.
     */
    public static double getHealthCoeff(int level) {
        switch(level) {
            case 1:
                return HEALTH_COEFF_ONE;
            case 2:
                return HEALTH_COEFF_TWO;
            case 3:
                return HEALTH_COEFF_THREE;
            case 4:
                return HEALTH_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Housing returns 0.05 per level up to 0.15 at level three.
     */
    public static double getHousingCoeff(int level) {
        switch(level) {
            case 1:
                return HOUSING_COEFF_ONE;
            case 2:
                return HOUSING_COEFF_TWO;
            case 3:
                return HOUSING_COEFF_THREE;
            case 4:
                return HOUSING_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Infrastructure reads its own constants, equal in value to housing's, so the two can be tuned
     * apart.
     */
    public static double getInfrastructureCoeff(int level) {
        switch(level) {
            case 1:
                return INFRASTRUCTURE_COEFF_ONE;
            case 2:
                return INFRASTRUCTURE_COEFF_TWO;
            case 3:
                return INFRASTRUCTURE_COEFF_THREE;
            case 4:
                return INFRASTRUCTURE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Intelligence follows the common table; level 4 returns 0.5.
     */
    public static double getIntelligenceCoeff(int level) {
        switch(level) {
            case 1:
                return INTELLIGENCE_COEFF_ONE;
            case 2:
                return INTELLIGENCE_COEFF_TWO;
            case 3:
                return INTELLIGENCE_COEFF_THREE;
            case 4:
                return INTELLIGENCE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Level 4 returns JUSTICE_COEFF_FOUR, 1, twice the 0.5 that most tables give at that level.
     */
    public static double getJusticeCoeff(int level) {
        switch(level) {
            case 1:
                return JUSTICE_COEFF_ONE;
            case 2:
                return JUSTICE_COEFF_TWO;
            case 3:
                return JUSTICE_COEFF_THREE;
            case 4:
                return JUSTICE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * National guard level 4 also returns 1; level 0 returns 0.
     */
    public static double getNationalGuardCoeff(int level) {
        switch(level) {
            case 1:
                return NATIONAL_GUARD_COEFF_ONE;
            case 2:
                return NATIONAL_GUARD_COEFF_TWO;
            case 3:
                return NATIONAL_GUARD_COEFF_THREE;
            case 4:
                return NATIONAL_GUARD_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Police levels give 0.05, 0.10, 0.15 and 0.5. There is no clamping, so level 7 gets 0 rather
     * than the level-four value.
     */
    public static double getPoliceCoeff(int level) {
        switch(level) {
            case 1:
                return POLICE_COEFF_ONE;
            case 2:
                return POLICE_COEFF_TWO;
            case 3:
                return POLICE_COEFF_THREE;
            case 4:
                return POLICE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Science reads its own four constants, so changing SCIENCE_COEFF_THREE affects only level
     * three here.
     */
    public static double getScienceCoeff(int level) {
        switch(level) {
            case 1:
                return SCIENCE_COEFF_ONE;
            case 2:
                return SCIENCE_COEFF_TWO;
            case 3:
                return SCIENCE_COEFF_THREE;
            case 4:
                return SCIENCE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Reads the SPACE_COEFF constants; level 2 returns 0.10.
     */
    public static double getSpaceLogisticsCoeff(int level) {
        switch(level) {
            case 1:
                return SPACE_COEFF_ONE;
            case 2:
                return SPACE_COEFF_TWO;
            case 3:
                return SPACE_COEFF_THREE;
            case 4:
                return SPACE_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Sport level 4 returns 1, so the step up from level 3 is 0.85.
     */
    public static double getSportCoeff(int level) {
        switch(level) {
            case 1:
                return SPORT_COEFF_ONE;
            case 2:
                return SPORT_COEFF_TWO;
            case 3:
                return SPORT_COEFF_THREE;
            case 4:
                return SPORT_COEFF_FOUR;
        }
        return 0;
    }

    /**
     * Tourism level 1 returns 0.05 and level 4 returns 0.5; other levels return 0.
     */
    public static double getTourismCoeff(int level) {
        switch(level) {
            case 1:
                return TOURISM_COEFF_ONE;
            case 2:
                return TOURISM_COEFF_TWO;
            case 3:
                return TOURISM_COEFF_THREE;
            case 4:
                return TOURISM_COEFF_FOUR;
        }
        return 0;
    }
}
