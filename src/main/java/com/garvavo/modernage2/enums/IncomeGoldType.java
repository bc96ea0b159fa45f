/*
 * Pairs each source of gold income with a drawable icon and a string resource for display. Both
 * values are final and fixed when the constant is created, so every constant always has non-zero
 * resource ids. The order of declaration sets ordinal() and the order that values() returns.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

public enum IncomeGoldType {
    GOLD_FOR_MINE(R.drawable.ic_income_mine, R.string.build_gold_mine),
    ADS(R.drawable.ic_income_ad, R.string.income_gold_ads),
    BONUS(R.drawable.ic_income_investments, R.string.in_app_shop_tab_title_rewarded_video),
    TRIBUTE(R.drawable.ic_income_taxes, R.string.main_menu_title_tribute),
    ATTRACTIONS(R.drawable.ic_income_attractions, R.string.title_attractions),
    GOLD_SHOP_FOREVER(R.drawable.ic_income_shop, R.string.income_shop),
    DIPLOMACY(R.drawable.ic_statistic_diplomacy_new, R.string.title_representative_offices),
    BANDITS(R.drawable.ic_income_terrorists, R.string.bandits_title_terrorists),
    OFFICER(R.drawable.ic_statistics_government, R.string.new_main_menu_title_officers),
    MAINTENANCE_ARMY(R.drawable.ic_statistic_army, R.string.desertion_army),
    SPACE_TRANSPORT_LIGHT(R.drawable.ic_statistic_transport_light, R.string.space_transport_title_light),
    SPACE_TRANSPORT_HEAVY(R.drawable.ic_statistic_transport_heavy, R.string.space_transport_title_heavy),
    ;
    public final int icon;
    public final int title;

    IncomeGoldType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
