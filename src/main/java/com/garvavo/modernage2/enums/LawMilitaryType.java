/*
 * Military laws, each pairing a title string with an icon drawable. NO_LAW sits at ordinal 0 with
 * title 0, and the six laws follow at ordinals 1 to 6. typeList names those six explicitly, so its
 * order does not depend on declaration order. fromString turns a stored name back into a constant.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;

/**
 * Saved by name in the laws table. NO_LAW is first; NewspaperController picks values()[1..6].
 */
public enum LawMilitaryType {
    // NO_LAW is never shown with a title.
    NO_LAW(0, R.drawable.ic_tab_laws),
    IMPROVED_MILITARY_PRODUCTION_ONE(R.string.law_title_military_improved_production_one, R.drawable.ic_bonus_production_focus_product),
    IMPROVED_MILITARY_PRODUCTION_TWO(R.string.law_title_military_improved_production_two, R.drawable.ic_bonus_production_military_production),
    IMPROVED_MILITARY_PRODUCTION_THREE(R.string.law_title_military_improved_production_three, R.drawable.ic_bonus_production_early_mobilization),
    IMPROVED_MILITARY_PRODUCTION_FOUR(R.string.law_title_military_improved_production_four, R.drawable.ic_law_military_improved_production_four),
    IMPROVED_MILITARY_PRODUCTION_FIVE(R.string.law_title_military_improved_production_five, R.drawable.ic_bonus_production_general_mobilization),
    IMPROVED_MILITARY_PRODUCTION_SIX(R.string.law_title_military_improved_production_six, R.drawable.ic_law_building_military);

    /**
     * The six laws in menu order.
     */
    public static final List<LawMilitaryType> typeList = List.of(
            IMPROVED_MILITARY_PRODUCTION_ONE, IMPROVED_MILITARY_PRODUCTION_TWO, IMPROVED_MILITARY_PRODUCTION_THREE,
            IMPROVED_MILITARY_PRODUCTION_FOUR, IMPROVED_MILITARY_PRODUCTION_FIVE, IMPROVED_MILITARY_PRODUCTION_SIX
    );

    public final int title;
    public final int icon;

    LawMilitaryType(int title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Returns the same drawable as icon, since no separate large image is held.
     */
    public int getBigIcon() {
        return icon;
    }

    /**
     * Returns null for a null or unknown name.
     */
    public static LawMilitaryType fromString(String name) {
        // valueOf is case-sensitive. A null name throws NullPointerException and an unknown one
        // throws IllegalArgumentException, and both land in the catch.
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
