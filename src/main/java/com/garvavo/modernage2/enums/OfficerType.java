/*
 * Lists the 24 officer posts, each with a title string resource and a flag for whether it commands
 * forces. Portrait and badge drawables are chosen from a rank number alone. fromString maps a
 * stored name back to a constant, or to null when nothing matches.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

/**
 * Officers are stored by name, one per constant. Commanders (navy, military, general) lead the
 * army; the rest are ministers. Bonuses and costs are in OfficersController and OfficersFactory.
 */
public enum OfficerType {
    NAVY_OFFICER(R.string.officer_title_navy, true),
    MILITARY_OFFICER(R.string.officer_title_military, true),
    GENERAL_OFFICER(R.string.officer_title_general, true),
    BUILDING_OFFICER(R.string.officer_title_building, false),
    INTELLIGENCE_OFFICER(R.string.officer_title_intelligence, false),
    POLICE_OFFICER(R.string.officer_title_police, false),
    NATIONAL_GUARD_OFFICER(R.string.officer_title_national_guard, false),
    TOURISM_OFFICER(R.string.officer_title_tourism, false),
    CENTRAL_BANK_OFFICER(R.string.officer_title_central_bank, false),
    COMMERCE_OFFICER(R.string.officer_title_commerce, false),
    CULTURE_OFFICER(R.string.officer_title_culture, false),
    DEFENCE_OFFICER(R.string.officer_title_defence, false),
    EDUCATION_OFFICER(R.string.officer_title_education, false),
    ENVIRONMENT_OFFICER(R.string.officer_title_environment, false),
    FINANCE_OFFICER(R.string.officer_title_finance, false),
    FOREIGN_OFFICER(R.string.officer_title_foreign, false),
    HEALTH_OFFICER(R.string.officer_title_health, false),
    HOUSING_OFFICER(R.string.officer_title_housing, false),
    INFRASTRUCTURE_OFFICER(R.string.officer_title_infrastructure, false),
    JUSTICE_OFFICER(R.string.officer_title_justice, false),
    SPORT_OFFICER(R.string.officer_title_sport, false),
    SCIENCE_OFFICER(R.string.officer_title_science, false),
    ENERGY_OFFICER(R.string.officer_title_energy, false),
    SPACE_LOGISTICS_OFFICER(R.string.officer_title_space_logistics, false);

    /**
     * String resource id for the post's title, read directly since the field is public and final.
     */
    public final int title;
    /**
     * True for the first three constants only; read through isCommander.
     */
    private final boolean commander;

    OfficerType(int title, boolean commander) {
        this.title = title;
        this.commander = commander;
    }

    public boolean isCommander() {
        return commander;
    }

    // Portrait for a hired rank 1 to 4; rank 0 is the empty portrait.
    public int getIconByRank(int rank) {
        // The result depends only on rank, never on which officer this is. Any value outside 1 to
        // 4, including negatives, falls to the default; for example rank 5 shows the same portrait
        // as rank 0.
        switch (rank) {
            case 1:
                return R.drawable.ic_officer_personage_one;
            case 2:
                return R.drawable.ic_officer_personage_two;
            case 3:
                return R.drawable.ic_officer_personage_three;
            case 4:
                return R.drawable.ic_officer_personage_four;
            default:
                return R.drawable.ic_officer_personage_zero;
        }
    }

    // Rank badge for ranks 1 to 4.
    public static int getOfficersRank(int rank) {
        // Only ranks 1 to 3 have their own case, so 4 and every other value, 0 and negatives
        // included, reach the default rank 4 badge.
        switch (rank) {
            case 1:
                return R.drawable.ic_officer_rank_1;
            case 2:
                return R.drawable.ic_officer_rank_2;
            case 3:
                return R.drawable.ic_officer_rank_3;
            default:
                return R.drawable.ic_officer_rank_4;
        }
    }

    /**
     * valueOf throws for a null or unknown name, and the catch turns either case into null, so
     * callers must check the result.
     */
    public static OfficerType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
