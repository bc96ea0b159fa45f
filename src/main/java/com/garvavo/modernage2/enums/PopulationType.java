/*
 * Lists the population kinds, each holding resource ids for an icon, a small icon, a title and a
 * description, plus a gold cost. The list space picks out four of the kinds. fromString maps a
 * stored name back to a constant, or to null when the name does not match.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;

public enum PopulationType {
    /**
     * Arguments are icon, iconSmall, title, goldCost and description; PEOPLE passes the same
     * drawable for both icons, as do ENGINEERS, PILOTS, SCIENTISTS and COLONISTS.
     */
    PEOPLE(
            R.drawable.ic_statistics_population_artisans,
            R.drawable.ic_statistics_population_artisans,
            R.string.population_title_peasants,
            100,
            R.string.population_description_engineers),

    WARRIORS(
            R.drawable.ic_population_military,
            R.drawable.ic_population_military_small,
            R.string.population_title_military,
            1,
            R.string.population_description_engineers),

    SPIES(
            R.drawable.ic_spy,
            R.drawable.ic_spy_small,
            R.string.population_title_spies,
            100,
            R.string.population_description_engineers),

    SABOTEURS(
            R.drawable.ic_sabotage,
            R.drawable.ic_sabotage_small,
            R.string.population_title_saboteurs,
            100,
            R.string.population_description_engineers),

    ENGINEERS(
            R.drawable.ic_population_engineers,
            R.drawable.ic_population_engineers,
            R.string.population_title_engineers,
            50,
            R.string.population_description_engineers),

    PILOTS(
            R.drawable.ic_population_pilots,
            R.drawable.ic_population_pilots,
            R.string.population_title_pilots,
            100,
            R.string.population_description_pilots),
    SCIENTISTS(
            R.drawable.ic_population_scientists,
            R.drawable.ic_population_scientists,
            R.string.population_title_scientists,
            200,
            R.string.population_description_scientists),

    COLONISTS(
            R.drawable.ic_population_colonists,
            R.drawable.ic_population_colonists,
            R.string.population_title_colonists,
            500,
            R.string.population_description_colonists);


    /**
     * The four kinds declared last, in declaration order; the list is unmodifiable because it is
     * built with List.of.
     */
    public static final List<PopulationType> space = List.of(
            ENGINEERS,
            PILOTS,
            SCIENTISTS,
            COLONISTS);

    public final int icon;
    public final int iconSmall;
    public final int title;
    /**
     * goldCost is a double although every constant passes an integer literal, which Java widens,
     * so WARRIORS stores 1.0 and arithmetic on it is floating point.
     */
    public final double goldCost;
    public final int description;

    PopulationType(int icon, int iconSmall, int title, double goldCost, int description) {
        this.icon = icon;
        this.iconSmall = iconSmall;
        this.title = title;
        this.goldCost = goldCost;
        this.description = description;
    }

    /**
     * Exact, case-sensitive valueOf lookup; an unknown name or null is caught and returned as
     * null.
     */
    public static PopulationType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception ex) {
            return null;
        }
    }
}
