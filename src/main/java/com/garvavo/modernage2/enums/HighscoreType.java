/*
 * Lists ranking categories and supplies fixed selections of them. getTypes gives four all-time
 * totals or their 24-hour counterparts, getRatings gives the thirteen categories without a 24-hour
 * suffix, and getHeaderId gives a heading string id for each category. fromString turns a stored
 * name back into a constant, or null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.ArrayList;
import java.util.List;

public enum HighscoreType {
    INCOME,
    PRODUCTION,
    ARMY,
    POPULATION,
    INDUSTRY,
    EDUCATION,
    INNOVATION,
    HEALTHCARE,
    SAFETY,
    CIVIL_RIGHTS,
    TOURISM,
    SPORT,
    HOUSING_STOCK,
    INCOME_24H,
    PRODUCTION_24H,
    ARMY_24H,
    POPULATION_24H,;

    /**
     * true gives INCOME, PRODUCTION, ARMY, POPULATION; false gives their _24H versions in the same
     * order, so index i means the same measure in both arrays. A new array is built on each call.
     */
    public static HighscoreType[] getTypes(boolean isTotal) {
        if (isTotal) {
            return new HighscoreType[]{
                    HighscoreType.INCOME,
                    HighscoreType.PRODUCTION,
                    HighscoreType.ARMY,
                    HighscoreType.POPULATION};
        } else {
            return new HighscoreType[]{
                    HighscoreType.INCOME_24H,
                    HighscoreType.PRODUCTION_24H,
                    HighscoreType.ARMY_24H,
                    HighscoreType.POPULATION_24H};
        }
    }

    /**
     * Both IllegalArgumentException for an unknown name and NullPointerException for null are
     * caught and turned into null.
     */
    public static HighscoreType fromString(String eventType) {
        try {
            return valueOf(eventType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a new mutable ArrayList of 13 entries, ordered INCOME, ARMY, POPULATION, PRODUCTION
     * and then the nine remaining categories. Unlike getTypes, this order puts ARMY second.
     */
    public static List<HighscoreType> getRatings() {
        List<HighscoreType> result = new ArrayList<>();
        result.add(HighscoreType.INCOME);
        result.add(HighscoreType.ARMY);
        result.add(HighscoreType.POPULATION);
        result.add(HighscoreType.PRODUCTION);

        result.add(HighscoreType.INDUSTRY);
        result.add(HighscoreType.EDUCATION);
        result.add(HighscoreType.INNOVATION);
        result.add(HighscoreType.HEALTHCARE);

        result.add(HighscoreType.SAFETY);
        result.add(HighscoreType.CIVIL_RIGHTS);
        result.add(HighscoreType.TOURISM);
        result.add(HighscoreType.SPORT);

        result.add(HighscoreType.HOUSING_STOCK);
        return result;
    }

    /**
     * The default branch catches ARMY and all four _24H types, so each of them gets the army
     * ranking heading; a null type throws NullPointerException at the switch.
     */
    public static int getHeaderId(HighscoreType type) {
        return switch (type) {
            case INCOME -> R.string.title_ranking_by_income_per_day;
            case POPULATION -> R.string.title_ranking_by_population;
            case PRODUCTION -> R.string.title_ranking_by_industrial_development;
            case TOURISM -> R.string.position_of_state_in_tourism;
            case INNOVATION -> R.string.position_state_due_level_of_innovations;
            case HOUSING_STOCK -> R.string.position_state_due_quality_house_stock;
            case HEALTHCARE -> R.string.position_state_due_level_health;
            case EDUCATION -> R.string.position_state_due_educational_level;
            case INDUSTRY -> R.string.position_state_due_infrastructure_level;
            case SAFETY -> R.string.position_state_due_security_level;
            case SPORT -> R.string.position_rate_sporting_countries;
            case CIVIL_RIGHTS -> R.string.position_state_due_justice_level;
            default -> R.string.title_ranking_by_army;
        };
    }
}
