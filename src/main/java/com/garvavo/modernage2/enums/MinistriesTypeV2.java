/*
 * Defines twenty ministry departments and the numbers behind their finance sliders. departments is
 * values() in declaration order. haveFinance is a view of its first 15 entries, which are exactly
 * the ones with a nonzero maxFinance. getLevelFinance turns a slider step count into gold a day by
 * scaling maxFinance by count over FINANCE_STEPS. getHighlightIndex gives a department's position
 * in departments, and fromString resolves a stored constant name or gives null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * Ministry departments, in the order of the ministry menu: the first 15 are financed by a slider
 * of 20 steps (maxFinance gold a day at full), the rest only hold an officer or a build button.
 * Each carries its title, officer, whether it has buildings, maxFinance, row picture, icon in the
 * gold statistics and info text. The maxFinance figures are plain values in the ranges the
 * controllers' comments work with (security up to 3000, defence 4000, tourism 2500, foreign
 * 1900, justice 1500); nothing in the code fixes them.
 */
public enum MinistriesTypeV2 {
    /**
     * Index 0 of both departments and haveFinance. Since getHighlightIndex follows declaration
     * order, moving a constant moves its row.
     */
    MIN_INFRASTRUCTURE(
            R.string.title_ministry_of_infrastructure,
            OfficerType.INFRASTRUCTURE_OFFICER,
            true,
            2000,
            R.drawable.ic_ministry_background_infrastructure,
            R.drawable.ic_missions_increase_ministry_infrastructure,
            R.string.ministry_info_infrastructure),

    MIN_EDUCATION(
            R.string.title_ministry_of_education,
            OfficerType.EDUCATION_OFFICER,
            true,
            2000,
            R.drawable.ic_ministry_background_education,
            R.drawable.ic_missions_increase_ministry_education,
            R.string.ministry_info_education),

    MIN_SCIENCE(
            R.string.title_ministry_of_science,
            OfficerType.SCIENCE_OFFICER,
            true,
            2000,
            R.drawable.ic_ministry_background_science,
            R.drawable.ic_missions_increase_ministry_science,
            R.string.ministry_info_science),

    MIN_HEALTH(
            R.string.title_health,
            OfficerType.HEALTH_OFFICER,
            true,
            2000,
            R.drawable.ic_ministry_background_health,
            R.drawable.ic_missions_increase_ministry_health,
            R.string.ministry_info_health),

    MIN_SPORT(
            R.string.title_ministry_of_sport,
            OfficerType.SPORT_OFFICER,
            true,
            1000,
            R.drawable.ic_ministry_background_sport,
            R.drawable.ic_missions_increase_ministry_sport,
            R.string.ministry_info_sport),

    MIN_JUSTICE(
            R.string.title_ministry_of_justice,
            OfficerType.JUSTICE_OFFICER,
            true,
            1500,
            R.drawable.ic_ministry_background_justice,
            R.drawable.ic_sidetab_justice,
            R.string.ministry_info_justice),

    MIN_POLICE(
            R.string.title_ministry_of_police,
            OfficerType.POLICE_OFFICER,
            true,
            1000,
            R.drawable.ic_ministry_background_police,
            R.drawable.ic_missions_increase_police,
            R.string.ministry_info_police),

    /**
     * This is the largest maxFinance: a full slider of 20 steps gives 4000 a day, and one step
     * gives 200.
     */
    MIN_DEFENCE(
            R.string.title_ministry_of_defence,
            OfficerType.DEFENCE_OFFICER,
            false,
            4000,
            R.drawable.ic_ministry_background_defence,
            R.drawable.ic_missions_increase_ministry_defence,
            R.string.ministry_info_defence),

    MIN_NATIONAL_GUARD(
            R.string.title_ministry_of_national_guard,
            OfficerType.NATIONAL_GUARD_OFFICER,
            false,
            1000,
            R.drawable.ic_ministry_background_national_guard,
            R.drawable.ic_missions_increase_national_guard,
            R.string.ministry_info_national_guard),

    MIN_SECURITY(
            R.string.title_security_service,
            OfficerType.INTELLIGENCE_OFFICER,
            false,
            3000,
            R.drawable.ic_ministry_background_security,
            R.drawable.ic_missions_increase_security_service,
            R.string.ministry_info_security),

    MIN_FOREIGN(
            R.string.title_ministry_of_foreign_affairs,
            OfficerType.FOREIGN_OFFICER,
            false,
            1900,
            R.drawable.ic_ministry_background_foreign,
            R.drawable.ic_missions_increase_ministry_foreign,
            R.string.ministry_info_foreign),

    MIN_CULTURE(
            R.string.title_ministry_of_culture,
            OfficerType.CULTURE_OFFICER,
            false,
            1000,
            R.drawable.ic_ministry_background_culture,
            R.drawable.ic_missions_increase_ministry_culture,
            R.string.ministry_info_culture),

    MIN_TOURISM(
            R.string.title_ministry_of_tourism,
            OfficerType.TOURISM_OFFICER,
            false,
            2500,
            R.drawable.ic_ministry_background_tourism,
            R.drawable.ic_income_ministry_tourism,
            R.string.ministry_info_tourism),

    MIN_ENVIRONMENT(
            R.string.title_ministry_of_environment,
            OfficerType.ENVIRONMENT_OFFICER,
            false,
            1000,
            R.drawable.ic_ministry_background_environment,
            R.drawable.ic_missions_increase_ministry_environment,
            R.string.ministry_info_environment),

    /**
     * Index 14, the last entry of haveFinance. It is the only department with a null officer, so
     * code that reads officer must allow null.
     */
    MIN_DISASTERS(
            R.string.title_ministry_of_disasters,
            null,
            false,
            1000,
            R.drawable.ic_ministry_background_disasters,
            R.drawable.ic_income_ministry_disasters,
            R.string.ministry_info_disasters),

    /**
     * From here on maxFinance is 0 and the constants sit at index 15 or later, outside
     * haveFinance. getLevelFinance therefore always gives 0 for them.
     */
    MIN_HOUSE_COMMUNAL(
            R.string.title_ministry_of_house_communal,
            OfficerType.HOUSING_OFFICER,
            true,
            0,
            R.drawable.ic_ministry_background_house_communal,
            R.drawable.ic_sidetab_house_services,
            R.string.ministry_info_house_communal),

    MIN_ENERGY(
            R.string.title_ministry_of_energy,
            OfficerType.ENERGY_OFFICER,
            true,
            0,
            R.drawable.ic_ministry_background_energy,
            R.drawable.ic_sidetab_energy,
            R.string.ministry_info_energy),

    MIN_BUILDING(
            R.string.title_ministry_of_building,
            OfficerType.BUILDING_OFFICER,
            false,
            0,
            R.drawable.ic_ministry_background_building,
            R.drawable.ic_tab_build_ministry,
            R.string.ministry_info_building),

    MIN_FINANCE(
            R.string.title_ministry_of_finance,
            OfficerType.FINANCE_OFFICER,
            false,
            0,
            R.drawable.ic_ministry_background_finance,
            R.drawable.ic_income_taxes,
            R.string.ministry_info_finance),

    MIN_TRADE(
            R.string.title_ministry_of_trade,
            OfficerType.COMMERCE_OFFICER,
            false,
            0,
            R.drawable.ic_ministry_background_trade,
            R.drawable.ic_tab_trade_v2,
            R.string.ministry_info_trade);

    public static final List<MinistriesTypeV2> departments = Arrays.asList(values());
    /**
     * A subList view covering indexes 0 to 14, from MIN_INFRASTRUCTURE through MIN_DISASTERS.
     * Inserting a constant earlier in the declaration would push MIN_DISASTERS out of it.
     */
    public static final List<MinistriesTypeV2> haveFinance = departments.subList(0, 15);

    /**
     * The divisor in getLevelFinance: the step count over 20 is the share of maxFinance paid.
     */
    public static final int FINANCE_STEPS = 20;

    /**
     * Resource ids: department is the title string, background and incomeGoldIcon are drawables,
     * and infoString is a string read through getInfoString.
     */
    public final int department;
    public final OfficerType officer;
    /**
     * True for nine departments: the seven from infrastructure to police, plus housing and energy.
     */
    public final boolean building;
    /**
     * Gold a day at a full slider. It is 0 for the five departments after MIN_DISASTERS.
     */
    public final int maxFinance;
    public final int background;
    public final int incomeGoldIcon;
    private final int infoString;

    /**
     * officer may be null, as for MIN_DISASTERS. Every argument is stored as given, with no
     * checks.
     */
    MinistriesTypeV2(int department, OfficerType officer, boolean building, int maxFinance,
                     int background, int incomeGoldIcon, int infoString) {
        this.department = department;
        this.officer = officer;
        this.building = building;
        this.maxFinance = maxFinance;
        this.background = background;
        this.incomeGoldIcon = incomeGoldIcon;
        this.infoString = infoString;
    }

    // Gold a day for a number of slider steps (negative for a shortfall), e.g. 10 of 20 steps at
    // maxFinance 2000 gives 1000.
    public int getLevelFinance(BigDecimal count) {
        // Multiplies before dividing, so nothing is lost until the final division. That division
        // keeps 0 decimals and truncates toward zero. For example, 0.5 steps at 1900 is 950/20 =
        // 47.5, giving 47, and -0.5 gives -47. Every nonzero maxFinance here divides evenly by 20,
        // so whole steps are exact: 3 steps at 1500 give 225. A null count throws
        // NullPointerException.
        return count.multiply(BigDecimal.valueOf(maxFinance))
                .divide(BigDecimal.valueOf(FINANCE_STEPS), 0, RoundingMode.DOWN)
                .intValue();
    }

    /**
     * infoString is private, unlike the other fields, so the info text id is read only through
     * this getter.
     */
    public int getInfoString() {
        return infoString;
    }

    // The department's row in the ministry menu.
    public int getHighlightIndex() {
        // indexOf scans departments, which holds values() in order, so the result equals
        // ordinal(). It is never -1 because every constant is in the list.
        return departments.indexOf(this);
    }

    public static MinistriesTypeV2 fromString(String name) {
        // valueOf is case-sensitive. A null name throws NullPointerException and an unknown one
        // throws IllegalArgumentException, and the catch maps both to null.
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
