/*
 * Names the consumers shown as rows of the electricity usage table and gives each one its icon and
 * title string resource.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

/**
 * Consumers listed in the electricity usage table, each with its row icon and title.
 */
public enum ElectricityUseType {
    /**
     * Declaration order is the order values() returns, so a table built from values() lists army
     * first and space production last.
     */
    ARMY(R.drawable.ic_sidetab_military, R.string.electricity_use_army),
    PRODUCTION(R.drawable.ic_tab_production_gears, R.string.electricity_use_production),
    MINISTRY_JUSTICE(R.drawable.ic_sidetab_justice, R.string.electricity_use_justice),
    SCIENCE(R.drawable.ic_sidetab_sience, R.string.electricity_use_science),
    MINISTRY_INFRASTRUCTURE(R.drawable.ic_sidetab_infastructure, R.string.electricity_use_infrastructure),
    MINISTRY_EDUCATION(R.drawable.ic_sidetab_education, R.string.title_ministry_of_education),
    MINISTRY_HEALTH(R.drawable.ic_sidetab_medicine, R.string.title_health),
    MINISTRY_SPORT(R.drawable.ic_missions_increase_ministry_sport, R.string.electricity_use_sport),
    POLICE(R.drawable.ic_sidetab_crime, R.string.electricity_use_police),
    HOUSE_COMMUNAL(R.drawable.ic_sidetab_house_services, R.string.electricity_use_house_communal),
    SPACE_PRODUCTION(R.drawable.ic_tab_space_buildings, R.string.electricity_use_space_production);

    /**
     * Both fields are Android resource IDs from R: icon a drawable and title a string.
     */
    public final int icon;
    public final int title;

    ElectricityUseType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
