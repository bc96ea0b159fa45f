/*
 * Maps each extractable resource to string and drawable ids for its resource icon, small build
 * icon, info text and title, and maps a building type to the resource it yields. Callers turn
 * stored names back into constants with fromString and pick from either the full list or the
 * subset without GOLD and CRISTAL. Reading the icon through getResourceIcon rather than the field
 * lets GOLD's override take effect.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;

public enum FossilBuildingType {
    SAWMILL(R.drawable.ic_resources_wood, R.drawable.ic_build_wood_small, R.string.production_building_function_info),
    QUARRY(R.drawable.ic_resources_rock, R.drawable.ic_build_rock_small, R.string.production_building_function_info),
    /**
     * GOLD overrides getResourceIcon, so for this constant alone the resourceIcon field (the money
     * drawable passed here) and the getter give different drawables.
     */
    GOLD(R.drawable.ic_big_tb_money, R.drawable.ic_build_gold_small, R.string.build_gold_mine_info) {
        @Override
        public int getResourceIcon() {
            return R.drawable.ic_resources_gold;
        }
    },
    OIL(R.drawable.ic_resources_oil, R.drawable.ic_build_oil_small, R.string.production_building_oil_info),
    IRON(R.drawable.ic_resources_iron, R.drawable.ic_build_iron_small, R.string.production_military_function_info),
    ALUMINUM(R.drawable.ic_resources_aluminum, R.drawable.ic_build_aluminum_small, R.string.production_military_function_info),
    RUBBER(R.drawable.ic_resources_tire, R.drawable.ic_build_rubber_small, R.string.production_info_note),
    URANIUM(R.drawable.ic_resources_uran, R.drawable.ic_build_uranium_small, R.string.production_building_uranium_info),
    CRISTAL(R.drawable.ic_gems, R.drawable.ic_build_cristal_small, R.string.production_building_function_info);

    /**
     * Same order as the declarations; List.of is immutable, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<FossilBuildingType> list = List.of(
            SAWMILL, QUARRY, GOLD, OIL, IRON, ALUMINUM, RUBBER, URANIUM, CRISTAL
    );

    /**
     * Leaves out GOLD and CRISTAL; getOnlyResources returns these same seven in the same order as
     * an array, so the two must be changed together.
     */
    public static final List<FossilBuildingType> onlyResources = List.of(
            SAWMILL, QUARRY, OIL, IRON, ALUMINUM, RUBBER, URANIUM
    );

    public final int resourceIcon;
    public final int smallIcon;
    public final int infoSubscribe;

    FossilBuildingType(int resourceIcon, int smallIcon, int infoSubscribe) {
        this.resourceIcon = resourceIcon;
        this.smallIcon = smallIcon;
        this.infoSubscribe = infoSubscribe;
    }

    /**
     * Only GOLD overrides this; every other constant returns the id passed to its constructor.
     */
    public int getResourceIcon() {
        return resourceIcon;
    }

    public int getTitle() {
        // A switch expression with no default, so the compiler demands a case for every constant
        // and a new constant will not build until it gets a title here.
        return switch (this) {
            case SAWMILL -> R.string.production_sawmill;
            case QUARRY -> R.string.production_quarry;
            case GOLD -> R.string.gold;
            case OIL -> R.string.production_oil_mine;
            case IRON -> R.string.production_iron_mine;
            case ALUMINUM -> R.string.production_aluminum_mine;
            case RUBBER -> R.string.production_sword;
            case URANIUM -> R.string.production_uranium_mine;
            case CRISTAL -> R.string.gems;
        };
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null; both are caught, so either input gives null.
     */
    public static FossilBuildingType fromString(String eventType) {
        try {
            return valueOf(eventType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new array is built on each call, so a caller can change it without touching other callers
     * or the onlyResources list.
     */
    public static FossilBuildingType[] getOnlyResources() {
        return new FossilBuildingType[]{SAWMILL, QUARRY, OIL, IRON, ALUMINUM, RUBBER, URANIUM};
    }

    /**
     * NUCLEAR_POWER_PLANT falls through to URANIUM_MINE and both give URANIUM; any building not
     * listed gives SAWMILL rather than null, and a null building throws NullPointerException at
     * the switch.
     */
    public static FossilBuildingType isProduce(BuildingType building) {
        switch (building) {
            case QUARRY_BUILD:
                return QUARRY;
            case IRON_MINE:
                return IRON;
            case OIL_MINE:
                return OIL;
            case GOLD_MINE:
                return GOLD;
            case NUCLEAR_POWER_PLANT:
            case URANIUM_MINE:
                return URANIUM;
            case RUBBER_MINE:
                return RUBBER;
            case ALUMINUM_MINE:
                return ALUMINUM;
            case CRISTAL_MINE:
                return CRISTAL;
        }
        return SAWMILL;
    }
}
