package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

// smallIcon is the action button on each country row of the order list.
public enum OrderCountryType {
    ATTACK_COUNTRY(R.drawable.ic_menu_attack),
    ESPIONAGE(R.drawable.ic_menu_espionage),
    SABOTAGE(R.drawable.ic_menu_sabotage),
    NUCLEAR(R.drawable.ic_menu_nuclear_war),
    FREE_COUNTRY(R.drawable.ic_menu_donate_territory);

    public final int smallIcon;

    OrderCountryType(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public static OrderCountryType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
