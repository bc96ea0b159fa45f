/*
 * Describes each ideology by string and drawable ids for its icon, name and bonus text. It also
 * holds the bonus amount as text and a flag that marks ANARCHISM's bonus as negative. fromString
 * parses a stored name or gives null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

public enum IdeologyType {
    LIBERALISM(R.drawable.ic_ideology_liberalism, R.string.liberalism, R.string.officer_dialog_bonus_tribute_officer, "50", false),
    CONSERVATISM(R.drawable.ic_ideology_conservatism, R.string.conservatism, R.string.officer_dialog_bonus_tribute_officer, "5", false),
    SOCIALISM(R.drawable.ic_ideology_socialism, R.string.socialism, R.string.perk_birth_rate, "10", false),
    PACIFISM(R.drawable.ic_ideology_pacifism, R.string.pacifism, R.string.officer_dialog_bonus_tribute_officer, "10", false),
    NATIONALISM(R.drawable.ic_ideology_nationalism, R.string.nationalism, R.string.description_resource_food_production_speed, "10", false),
    ANARCHISM(R.drawable.ic_ideology_anarchism, R.string.anarchism, R.string.message_economic_crisis_description, "80", true);

    public final int icon;
    public final int title;
    public final int bonus;
    /**
     * Holds the amount as digits in a String, e.g. "50" for LIBERALISM, so any arithmetic needs
     * Integer.parseInt first.
     */
    public final String value;
    /**
     * True only for ANARCHISM; every other constant passes false.
     */
    public final boolean isNegative;

    IdeologyType(int icon, int title, int bonus, String value, boolean isNegative) {
        this.icon = icon;
        this.title = title;
        this.bonus = bonus;
        this.value = value;
        this.isNegative = isNegative;
    }

    public static IdeologyType fromString(String eventType) {
        try {
            return valueOf(eventType);
        } catch (Exception e) {
            return null;
        }
    }
}
