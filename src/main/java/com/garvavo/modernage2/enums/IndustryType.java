/*
 * Maps a constant name from any of the game's enums to the category it belongs to, and back to the
 * constant itself. getInd tries one enum after another by exact name and returns the first match's
 * category, so the order of its checks decides every name that two enums share. getEnum calls
 * getInd first and then resolves the name in the enum that category points to. The static block
 * builds the two shared goods lists from the goods enums' own lists when this class initialises.
 */
package com.garvavo.modernage2.enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Categories of everything the game builds, produces, queues or highlights. getInd sorts a
 * constant name into its category, and the get* helpers parse the name within that category's
 * enum (null when it is not one).
 */
public enum IndustryType {
    /**
     * Returned by getInd for null, unknown and IncomeGoldType names; getEnum then returns null.
     */
    NOTHING,
    GOLD,
    GEMS,
    FOSSIL,
    FOOD,
    MILITARY_EQUIPMENT,
    POPULATION,
    ARMY_UNIT,
    FOSSIL_BUILD,
    FOOD_BUILD,
    ELECTRIC_BUILD,
    MILITARY_EQUIPMENT_BUILD,
    ARMY_BUILD,
    EXPERIENCE,
    EXPERIENCE_MISSION,
    SPACE_RESOURCES,
    SPACE_PARTS,
    SPACE_TRANSPORT,
    SPACE_STATION,
    SPACE_BUILDINGS,
    SPACE_PROGRAM,
    PLANET_BUILD,
    TERRAFORMING,
    MINISTRY_PRODUCTION,
    MINISTRIES,
    PARTY,
    TAXES,
    STORAGE,
    NUCLEAR_PROGRAM,
    NUCLEAR_MBR,
    MILITARY_ACTION,
    MEETING,
    MEETING_UN,
    PREMIUM,
    HIGHLIGHT_OTHER,
    MISSION;

    /**
     * The tradable goods in trade-list order: fossil resources without gold and gems, then
     * military equipment, then food. TradeDealDialog inserts its separators by these group sizes.
     */
    public static final List<Enum<?>> allResourceForTrade;

    /**
     * Every stockpiled good a country can hold or lose: all fossils (gold and gems included),
     * military equipment and food.
     */
    public static final List<Enum<?>> allResource;

    static {
        // Loading this class also initialises FossilBuildingType, MilitaryEquipmentType and
        // DomesticBuildingType, whose constants and lists are read here.
        List<Enum<?>> trade = new ArrayList<>();
        Collections.addAll(trade, FossilBuildingType.getOnlyResources());
        trade.addAll(MilitaryEquipmentType.list);
        trade.addAll(DomesticBuildingType.list);
        // Wrapped read-only; the local list is kept nowhere else, so the contents cannot change
        // after initialisation.
        allResourceForTrade = Collections.unmodifiableList(trade);

        // Starts from FossilBuildingType.list rather than getOnlyResources, which is why gold and
        // gems are in this list and not in the trade one.
        List<Enum<?>> all = new ArrayList<>(FossilBuildingType.list);
        all.addAll(MilitaryEquipmentType.list);
        all.addAll(DomesticBuildingType.list);
        allResource = Collections.unmodifiableList(all);
    }

    /**
     * Only IndustryType's own names match; a null or unknown name gives null, not an exception.
     */
    public static IndustryType fromString(String name) {
        return parse(IndustryType.class, name);
    }

    /**
     * Goods and buildings are tried first, so a name shared with a later enum keeps its goods
     * category (GOLD is a fossil). GOLD_PER_DAY counts as fossil; GEMS, EXPERIENCE,
     * EXPERIENCE_MISSION, SPACE_PROGRAM and NUCLEAR_PROGRAM name their own category. Shop
     * purchases come before IncomeGoldType names (they share ADS), which give NOTHING, as does an
     * unknown or null name.
     */
    public static IndustryType getInd(String name) {
        // Returns before any lookup, so the other enums' fromString methods never receive null.
        if (name == null) {
            return NOTHING;
        }
        // The name "GOLD" stops here as FOSSIL, so this enum's own GOLD constant is never what
        // getInd returns.
        if (getFossil(name) != null || OtherResourceType.GOLD_PER_DAY.name().equals(name)) {
            return FOSSIL;
        }
        if (getFood(name) != null) {
            return FOOD;
        }
        if (getMilitaryEquipment(name) != null) {
            return MILITARY_EQUIPMENT;
        }
        if (getPopulation(name) != null) {
            return POPULATION;
        }
        if (getArmyUnit(name) != null) {
            return ARMY_UNIT;
        }
        // A building reports its own category, so this one check can yield any of the building
        // categories that getEnum lists.
        BuildingType building = getBuild(name);
        if (building != null) {
            return building.getIndustryType();
        }
        if (GEMS.name().equals(name) || EXPERIENCE.name().equals(name) || EXPERIENCE_MISSION.name().equals(name)
                || SPACE_PROGRAM.name().equals(name) || NUCLEAR_PROGRAM.name().equals(name)) {
            // valueOf cannot throw here, since name has just matched one of these five constants;
            // "GEMS" gives GEMS.
            return valueOf(name);
        }
        // MBR is a NuclearDialogType name, mapped to the separate NUCLEAR_MBR category.
        if (NuclearDialogType.MBR.name().equals(name)) {
            return NUCLEAR_MBR;
        }
        if (getSpaceResources(name) != null) {
            return SPACE_RESOURCES;
        }
        if (getSpaceParts(name) != null) {
            return SPACE_PARTS;
        }
        if (getSpaceTransport(name) != null) {
            return SPACE_TRANSPORT;
        }
        if (getSpaceStation(name) != null) {
            return SPACE_STATION;
        }
        if (getSpaceBuild(name) != null) {
            return SPACE_BUILDINGS;
        }
        if (parse(PlanetBuildingType.class, name) != null) {
            return PLANET_BUILD;
        }
        if (parse(PlanetTerraformingType.class, name) != null) {
            return TERRAFORMING;
        }
        if (parse(MinistriesBuildType.class, name) != null) {
            return MINISTRY_PRODUCTION;
        }
        if (MinistriesType.fromString(name) != null) {
            return MINISTRIES;
        }
        if (getParty(name) != null) {
            return PARTY;
        }
        if (parse(TaxesType.class, name) != null) {
            return TAXES;
        }
        if (parse(StorageType.class, name) != null) {
            return STORAGE;
        }
        if (parse(InAppPurchaseType.class, name) != null) {
            return PREMIUM;
        }
        if (parse(IncomeGoldType.class, name) != null) {
            return NOTHING;
        }
        // These checks are reached only when no earlier enum has the name, so a name shared with
        // an earlier enum is never classed as an action, meeting, highlight or mission.
        if (getAction(name) != null) {
            return MILITARY_ACTION;
        }
        if (getMeetingType(name) != null) {
            return MEETING;
        }
        if (getMeetingTypeUN(name) != null) {
            return MEETING_UN;
        }
        if (parse(HighlightOtherType.class, name) != null) {
            return HIGHLIGHT_OTHER;
        }
        if (getMission(name) != null) {
            return MISSION;
        }
        // No enum matched the name.
        return NOTHING;
    }

    /**
     * The goods or building enum constant of that name, in getInd's order; null for anything else.
     */
    public static Enum<?> getEnum(String name) {
        // Relies on getInd for the choice, so the name is parsed a second time in the matching
        // enum; categories without a case, such as GEMS, PLANET_BUILD or MISSION, give null even
        // though getInd recognised them.
        switch (getInd(name)) {
            case FOSSIL:
                // A name that is not a fossil, such as GOLD_PER_DAY, resolves through
                // OtherResourceType instead.
                return getFossil(name) != null ? getFossil(name) : getOther(name);
            case FOOD:
                return getFood(name);
            case MILITARY_EQUIPMENT:
                return getMilitaryEquipment(name);
            case POPULATION:
                return getPopulation(name);
            case ARMY_UNIT:
                return getArmyUnit(name);
            case FOSSIL_BUILD:
            case FOOD_BUILD:
            case ELECTRIC_BUILD:
            case MILITARY_EQUIPMENT_BUILD:
            case ARMY_BUILD:
                return getBuild(name);
            case EXPERIENCE:
                // For the name EXPERIENCE this gives the OtherResourceType constant of that name,
                // or null if there is none; EXPERIENCE_MISSION falls to the default and gives
                // null.
                return getOther(name);
            case SPACE_RESOURCES:
                return getSpaceResources(name);
            case SPACE_PARTS:
                return getSpaceParts(name);
            case SPACE_TRANSPORT:
                return getSpaceTransport(name);
            case SPACE_STATION:
                return getSpaceStation(name);
            case SPACE_BUILDINGS:
                return getSpaceBuild(name);
            default:
                return null;
        }
    }

    public static FossilBuildingType getFossil(String name) {
        return FossilBuildingType.fromString(name);
    }

    public static DomesticBuildingType getFood(String name) {
        return DomesticBuildingType.fromString(name);
    }

    public static MilitaryEquipmentType getMilitaryEquipment(String name) {
        return MilitaryEquipmentType.fromString(name);
    }

    public static PopulationType getPopulation(String name) {
        return parse(PopulationType.class, name);
    }

    public static ArmyUnitType getArmyUnit(String name) {
        return ArmyUnitType.fromString(name);
    }

    public static BuildingType getBuild(String name) {
        return BuildingType.fromString(name);
    }

    /**
     * This and each lookup below go through parse, so an unknown or null name yields null rather
     * than an exception.
     */
    public static OtherResourceType getOther(String name) {
        return parse(OtherResourceType.class, name);
    }

    public static SpaceResourcesType getSpaceResources(String name) {
        return parse(SpaceResourcesType.class, name);
    }

    public static SpacePartsType getSpaceParts(String name) {
        return parse(SpacePartsType.class, name);
    }

    public static SpaceTransportType getSpaceTransport(String name) {
        return parse(SpaceTransportType.class, name);
    }

    public static SpaceStationType getSpaceStation(String name) {
        return parse(SpaceStationType.class, name);
    }

    public static SpaceBuildingType getSpaceBuild(String name) {
        return parse(SpaceBuildingType.class, name);
    }

    public static PartyType getParty(String name) {
        return parse(PartyType.class, name);
    }

    public static MilitaryActionType getAction(String name) {
        return parse(MilitaryActionType.class, name);
    }

    public static MeetingsType getMeetingType(String name) {
        return parse(MeetingsType.class, name);
    }

    public static MeetingsTypeUN getMeetingTypeUN(String name) {
        return parse(MeetingsTypeUN.class, name);
    }

    public static MissionType getMission(String name) {
        return parse(MissionType.class, name);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null; both are caught and become null, which getInd's chain of null checks depends on.
     */
    private static <E extends Enum<E>> E parse(Class<E> type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (Exception e) {
            return null;
        }
    }
}
