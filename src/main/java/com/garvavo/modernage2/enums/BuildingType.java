/*
 * Describes every buildable building as an enum constant that carries Android resource ids, a
 * category and an optional produced good. Once the constants exist, the static fields split them
 * into per-category lists, and the static block then joins some of those lists into annexBuild.
 * The static lookups translate between building constants, building names, goods and good names.
 * Each lookup is a linear scan of values() or of the pause array, in declaration order.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every building on the production and army build menus. Declaration order follows the
 * COUNTRY_BUILDING columns, and within each group the order of the goods enums: HighlightController
 * finds a production row by the produced good's ordinal. Each constant holds its title, its
 * row, construction and small icons, the icon of what it produces, its category and the good it
 * produces (null for power plants and army buildings).
 */
public enum BuildingType {
    /**
     * Arguments are, in order: title, row icon, construction icon, small icon, product icon,
     * category and produced good. The nine FOSSIL_BUILD constants from here through CRISTAL_MINE
     * form fossilBuild in this order, because group() keeps declaration order.
     */
    SAWMILL_BUILD(R.string.production_build_sawmill, R.drawable.ic_build_wood, R.drawable.ic_build_wood_big, R.drawable.ic_build_wood_small,
            R.drawable.ic_resources_wood, IndustryType.FOSSIL_BUILD, FossilBuildingType.SAWMILL),
    QUARRY_BUILD(R.string.production_build_quarry, R.drawable.ic_build_rock, R.drawable.ic_build_rock_big, R.drawable.ic_build_rock_small,
            R.drawable.ic_resources_rock, IndustryType.FOSSIL_BUILD, FossilBuildingType.QUARRY),
    GOLD_MINE(R.string.production_build_gold_mine, R.drawable.ic_build_gold, R.drawable.ic_build_gold_big, R.drawable.ic_build_gold_small,
            R.drawable.ic_resources_gold, IndustryType.FOSSIL_BUILD, FossilBuildingType.GOLD),
    OIL_MINE(R.string.production_build_oil_mine, R.drawable.ic_build_oil, R.drawable.ic_build_oil_big, R.drawable.ic_build_oil_small,
            R.drawable.ic_resources_oil, IndustryType.FOSSIL_BUILD, FossilBuildingType.OIL),
    IRON_MINE(R.string.production_build_iron_mine, R.drawable.ic_build_iron, R.drawable.ic_build_iron_big, R.drawable.ic_build_iron_small,
            R.drawable.ic_resources_iron, IndustryType.FOSSIL_BUILD, FossilBuildingType.IRON),
    ALUMINUM_MINE(R.string.rare_earth_metal_factory, R.drawable.ic_build_aluminum, R.drawable.ic_build_aluminum_big, R.drawable.ic_build_aluminum_small,
            R.drawable.ic_resources_aluminum, IndustryType.FOSSIL_BUILD, FossilBuildingType.ALUMINUM),
    RUBBER_MINE(R.string.production_build_rubber_mine_two, R.drawable.ic_build_rubber, R.drawable.ic_build_rubber_big, R.drawable.ic_build_rubber_small,
            R.drawable.ic_resources_tire, IndustryType.FOSSIL_BUILD, FossilBuildingType.RUBBER),
    URANIUM_MINE(R.string.production_build_uranium_mine, R.drawable.ic_build_uranium, R.drawable.ic_build_uranium_big, R.drawable.ic_build_uranium_small,
            R.drawable.ic_resources_uran, IndustryType.FOSSIL_BUILD, FossilBuildingType.URANIUM),
    CRISTAL_MINE(R.string.production_build_cristal_mine, R.drawable.ic_build_cristal, R.drawable.ic_build_cristal_big, R.drawable.ic_build_cristal_small,
            R.drawable.ic_gems, IndustryType.FOSSIL_BUILD, FossilBuildingType.CRISTAL),
    /**
     * The twelve FOOD_BUILD constants from here through PREMIUM_PRODUCTS_BUILD produce
     * DomesticBuildingType goods, and they are the only constants for which isDomestic() returns
     * true.
     */
    WATER_BUILD(R.string.production_build_water, R.drawable.ic_build_water, R.drawable.ic_build_water_big, R.drawable.ic_build_water_small,
            R.drawable.ic_resources_water, IndustryType.FOOD_BUILD, DomesticBuildingType.WATER),
    SALT_BUILD(R.string.production_build_salt, R.drawable.ic_build_salt, R.drawable.ic_build_salt_big, R.drawable.ic_build_salt_small,
            R.drawable.ic_resources_salt, IndustryType.FOOD_BUILD, DomesticBuildingType.SALT),
    SUGAR_BUILD(R.string.production_build_sugar, R.drawable.ic_build_sugar, R.drawable.ic_build_sugar_big, R.drawable.ic_build_sugar_small,
            R.drawable.ic_resources_sugar, IndustryType.FOOD_BUILD, DomesticBuildingType.SUGAR),
    BREAD_BUILD(R.string.production_build_bread, R.drawable.ic_build_bread, R.drawable.ic_build_bread_big, R.drawable.ic_build_bread_small,
            R.drawable.ic_resources_bread, IndustryType.FOOD_BUILD, DomesticBuildingType.BREAD),
    MEAT_BUILD(R.string.production_build_meat, R.drawable.ic_build_meat, R.drawable.ic_build_meat_big, R.drawable.ic_build_meat_small,
            R.drawable.ic_resources_meat, IndustryType.FOOD_BUILD, DomesticBuildingType.MEAT),
    CEREALS_BUILD(R.string.production_build_cereals, R.drawable.ic_build_cereals, R.drawable.ic_build_cereals_big, R.drawable.ic_build_cereals_small,
            R.drawable.ic_resources_cereals, IndustryType.FOOD_BUILD, DomesticBuildingType.CEREALS),
    FRUIT_BUILD(R.string.production_build_fruit, R.drawable.ic_build_fruit, R.drawable.ic_build_fruit_big, R.drawable.ic_build_fruit_small,
            R.drawable.ic_resources_fruit, IndustryType.FOOD_BUILD, DomesticBuildingType.FRUIT),
    VEGETABLES_BUILD(R.string.production_build_vegetables, R.drawable.ic_build_vegetables, R.drawable.ic_build_vegetables_big, R.drawable.ic_build_vegetables_small,
            R.drawable.ic_resources_vegetables, IndustryType.FOOD_BUILD, DomesticBuildingType.VEGETABLES),
    SWEETS_BUILD(R.string.production_build_sweets, R.drawable.ic_build_sweets, R.drawable.ic_build_sweets_big, R.drawable.ic_build_sweets_small,
            R.drawable.ic_resources_sweets, IndustryType.FOOD_BUILD, DomesticBuildingType.SWEETS),
    NUTRITIONAL_SUPPLEMENTS_BUILD(R.string.production_build_nutritional_supplements, R.drawable.ic_build_nutritional_supplements, R.drawable.ic_build_nutritional_supplements_big, R.drawable.ic_build_nutritional_supplements_small,
            R.drawable.ic_resources_nutritional_supplements, IndustryType.FOOD_BUILD, DomesticBuildingType.NUTRITIONAL_SUPPLEMENTS),
    FAST_FOOD_BUILD(R.string.production_build_fast_food, R.drawable.ic_build_fast_food, R.drawable.ic_build_fast_food_big, R.drawable.ic_build_fast_food_small,
            R.drawable.ic_resources_fast_food, IndustryType.FOOD_BUILD, DomesticBuildingType.FAST_FOOD),
    PREMIUM_PRODUCTS_BUILD(R.string.production_build_premium_products, R.drawable.ic_build_premium_products, R.drawable.ic_build_premium_products_big, R.drawable.ic_build_premium_products_small,
            R.drawable.ic_resources_premium_products, IndustryType.FOOD_BUILD, DomesticBuildingType.PREMIUM_PRODUCTS),
    /**
     * These four MILITARY_EQUIPMENT_BUILD plants are also the entries of
     * pauseableMilitaryFactories, in the same order.
     */
    SHIP_PLANT(R.string.production_build_ship_plant, R.drawable.ic_ship_plant, R.drawable.ic_ship_plant_big, R.drawable.ic_ship_plant_small,
            R.drawable.ic_resources_warship, IndustryType.MILITARY_EQUIPMENT_BUILD, MilitaryEquipmentType.SHIP),
    MOTOR_PLANT(R.string.production_build_motor_plant, R.drawable.ic_motor_plant, R.drawable.ic_motor_plant_big, R.drawable.ic_motor_plant_small,
            R.drawable.ic_resources_spear, IndustryType.MILITARY_EQUIPMENT_BUILD, MilitaryEquipmentType.MOTOR),
    MACHINE_BUILDING_PLANT(R.string.production_build_machine_building_plant, R.drawable.ic_machine_building_plant, R.drawable.ic_machine_building_plant_big, R.drawable.ic_machine_building_plant_small,
            R.drawable.ic_resources_bow, IndustryType.MILITARY_EQUIPMENT_BUILD, MilitaryEquipmentType.MACHINE_BUILDING),
    STEEL_PLANT(R.string.production_build_steel_plant, R.drawable.ic_steel_plant, R.drawable.ic_steel_plant_big, R.drawable.ic_steel_plant_small,
            R.drawable.ic_resources_shield, IndustryType.MILITARY_EQUIPMENT_BUILD, MilitaryEquipmentType.STEEL),
    /**
     * Power plants produce no good, so isProduce(String) returns their own name unchanged and
     * isBuild(String) never returns one of them. All four share the same electricity product icon.
     */
    THERMAL_POWER_PLANT(R.string.production_build_thermal_power_plant, R.drawable.ic_thermal_power_plant, R.drawable.ic_thermal_power_plant_big, R.drawable.ic_thermal_power_plant_small,
            R.drawable.ic_big_resources_electricity, IndustryType.ELECTRIC_BUILD, null),
    HYDRO_POWER_PLANT(R.string.hydro_power_plant, R.drawable.ic_hydro_power_plant, R.drawable.ic_hydro_power_plant_big, R.drawable.ic_hydro_power_plant_small,
            R.drawable.ic_big_resources_electricity, IndustryType.ELECTRIC_BUILD, null),
    NUCLEAR_POWER_PLANT(R.string.nuclear_power_plant, R.drawable.ic_nuclear_power_plant, R.drawable.ic_nuclear_power_plant_big, R.drawable.ic_nuclear_power_plant_small,
            R.drawable.ic_big_resources_electricity, IndustryType.ELECTRIC_BUILD, null),
    ALTERNATIVE_ENERGY(R.string.production_build_alternative_energy, R.drawable.ic_alternative_energy, R.drawable.ic_alternative_energy_big, R.drawable.ic_alternative_energy_small,
            R.drawable.ic_big_resources_electricity, IndustryType.ELECTRIC_BUILD, null),
    /**
     * Army buildings repeat their row icon as the product icon and have a null good. Like the
     * power plants, they match isBuild(Enum) only when it is given null.
     */
    BARRACKS(R.string.production_build_barracks, R.drawable.ic_barracks, R.drawable.ic_barracks_big, R.drawable.ic_barracks_small,
            R.drawable.ic_barracks, IndustryType.ARMY_BUILD, null),
    WORKSHOP(R.string.production_build_workshop, R.drawable.ic_workshop, R.drawable.ic_workshop_big, R.drawable.ic_workshop_small,
            R.drawable.ic_workshop, IndustryType.ARMY_BUILD, null),
    STABLE(R.string.production_build_stable, R.drawable.ic_stable, R.drawable.ic_stable_big, R.drawable.ic_stable_small,
            R.drawable.ic_stable, IndustryType.ARMY_BUILD, null),
    AERODROME(R.string.production_build_aerodrome, R.drawable.ic_aerodrome, R.drawable.ic_aerodrome_big, R.drawable.ic_aerodrome_small,
            R.drawable.ic_aerodrome, IndustryType.ARMY_BUILD, null),
    SHIPYARD(R.string.production_build_shipyard, R.drawable.ic_shipyard, R.drawable.ic_shipyard_big, R.drawable.ic_shipyard_small,
            R.drawable.ic_shipyard, IndustryType.ARMY_BUILD, null),
    FORGE(R.string.production_build_forge, R.drawable.ic_forge, R.drawable.ic_forge_big, R.drawable.ic_forge_small,
            R.drawable.ic_forge, IndustryType.ARMY_BUILD, null),
    TRAINING_COMPLEX(R.string.production_build_training_complex, R.drawable.ic_training_complex, R.drawable.ic_training_complex_big, R.drawable.ic_training_complex_small,
            R.drawable.ic_training_complex, IndustryType.ARMY_BUILD, null),
    SUPPLY_WAREHOUSE(R.string.production_build_supply_warehouse, R.drawable.ic_supply_warehouse, R.drawable.ic_supply_warehouse_big, R.drawable.ic_supply_warehouse_small,
            R.drawable.ic_supply_warehouse, IndustryType.ARMY_BUILD, null);

    /**
     * Enum constants are created before any other static initializer runs, so values() is complete
     * here. The sizes come out as fossil 9, domestic 12, military 4, electric 4 and army 8.
     */
    public static final List<BuildingType> fossilBuild = group(IndustryType.FOSSIL_BUILD);
    public static final List<BuildingType> domesticBuild = group(IndustryType.FOOD_BUILD);
    public static final List<BuildingType> militaryBuild = group(IndustryType.MILITARY_EQUIPMENT_BUILD);
    public static final List<BuildingType> electricBuild = group(IndustryType.ELECTRIC_BUILD);
    public static final List<BuildingType> armyBuild = group(IndustryType.ARMY_BUILD);

    /**
     * Buildings an annexed country hands over: mines, food plants, every power plant but the
     * nuclear one, and army buildings. Military equipment plants stay behind.
     */
    public static final List<BuildingType> annexBuild;

    /**
     * The military equipment plants the player can pause. PlayerCountry stores their on/off state
     * as one flag per entry in this order, so the order must not change.
     */
    public static final BuildingType[] pauseableMilitaryFactories = {
            SHIP_PLANT, MOTOR_PLANT, MACHINE_BUILDING_PLANT, STEEL_PLANT
    };

    static {
        // This block reads the group lists, so it must stay below their declarations. Java runs
        // static initializers in text order, and if the block were moved above them, fossilBuild
        // would still be null and the block would throw. The order is fossil, domestic, three
        // power plants, then army: 9 + 12 + 3 + 8 = 32 entries, with NUCLEAR_POWER_PLANT and the
        // military plants left out.
        List<BuildingType> annex = new ArrayList<>(fossilBuild);
        annex.addAll(domesticBuild);
        annex.add(THERMAL_POWER_PLANT);
        annex.add(HYDRO_POWER_PLANT);
        annex.add(ALTERNATIVE_ENERGY);
        annex.addAll(armyBuild);
        // Unlike the group lists, this list comes from List.copyOf. A contains(null) call on it
        // throws, so a possibly null fromString result must be checked before it is passed here.
        annexBuild = List.copyOf(annex);
    }

    /**
     * title is an R.string id, and the four icon fields are R.drawable ids. They are plain ints
     * that only resolve against the app's resources.
     */
    public final int title;
    public final int icon;
    public final int bigIcon;
    public final int smallIcon;
    /**
     * The product icon shown next to the building. It is the shared electricity drawable for power
     * plants and the same drawable as icon for army buildings.
     */
    public final int resourceIcon;
    private final IndustryType industryType;
    /**
     * Typed Enum<?> so that one field can hold a good from any of the three goods enums. Lookups
     * compare it by identity or by name(), never by ordinal, because ordinals overlap across those
     * enums.
     */
    private final Enum<?> produce;

    BuildingType(int title, int icon, int bigIcon, int smallIcon, int resourceIcon, IndustryType industryType, Enum<?> produce) {
        this.title = title;
        this.icon = icon;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
        this.resourceIcon = resourceIcon;
        this.industryType = industryType;
        this.produce = produce;
    }

    /**
     * Called once per category while the class initializes. It keeps constants whose category is
     * the same instance as the argument, so null matches nothing and yields an empty list.
     */
    private static List<BuildingType> group(IndustryType industryType) {
        List<BuildingType> list = new ArrayList<>();
        for (BuildingType type : values()) {
            if (type.industryType == industryType) {
                list.add(type);
            }
        }
        // Not List.copyOf, whose contains(null) throws: callers ask contains() of a fromString
        // result, which is null for a name that is no building.
        return Collections.unmodifiableList(list);
    }

    public IndustryType getIndustryType() {
        return industryType;
    }

    /**
     * Only the FOOD_BUILD category counts as domestic. Fossil, military, electric and army
     * buildings all return false.
     */
    public boolean isDomestic() {
        return industryType == IndustryType.FOOD_BUILD;
    }

    /**
     * The good this building produces: a FossilBuildingType, DomesticBuildingType or
     * MilitaryEquipmentType, or null.
     */
    public Enum<?> getProduce() {
        return produce;
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
     * null, and catching Exception turns both into null. Matching is exact and case-sensitive:
     * "OIL_MINE" gives OIL_MINE, while "oil_mine" and "OIL" give null.
     */
    public static BuildingType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Despite its name, this returns the building that produces the given good, not a boolean. For
     * example, FossilBuildingType.GOLD gives GOLD_MINE. A null argument reaches isBuild(Enum) and
     * returns THERMAL_POWER_PLANT, the first constant whose good is null.
     */
    public static BuildingType isProduce(FossilBuildingType type) {
        return isBuild(type);
    }

    /**
     * Same lookup for food goods. For example, DomesticBuildingType.SUGAR gives SUGAR_BUILD.
     */
    public static BuildingType isProduce(DomesticBuildingType type) {
        return isBuild(type);
    }

    /**
     * Same lookup for military goods. For example, MilitaryEquipmentType.STEEL gives STEEL_PLANT.
     */
    public static BuildingType isProduce(MilitaryEquipmentType type) {
        return isBuild(type);
    }

    /**
     * Name of the good produced by the building of that name. A name that is no producing
     * building is returned as it is, since it already names a good.
     */
    public static String isProduce(String buildingName) {
        // Worked cases: "OIL_MINE" gives "OIL"; "BARRACKS" is a building with no good, so it comes
        // back as "BARRACKS"; "OIL" is no building name, so it also comes back as "OIL".
        BuildingType type = fromString(buildingName);
        // A null name makes fromString return null, so this branch returns null rather than
        // throwing.
        if (type == null || type.produce == null) {
            return buildingName;
        }
        // Returns the good's constant name, so the result can be fed straight back into
        // isBuild(String) to recover the building.
        return type.produce.name();
    }

    /**
     * The building that produces the good of that name, or null.
     */
    public static BuildingType isBuild(String resourceName) {
        // Compares against the good's constant name, so "SUGAR" gives SUGAR_BUILD. A null name
        // never equals any name and yields null. If two goods enums shared a constant name, the
        // building declared first would win.
        for (BuildingType type : values()) {
            if (type.produce != null && type.produce.name().equals(resourceName)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Enum constants are singletons, so == is an exact match. A null resource matches the first
     * building without a good, which is THERMAL_POWER_PLANT.
     */
    private static BuildingType isBuild(Enum<?> resource) {
        for (BuildingType type : values()) {
            if (type.produce == resource) {
                return type;
            }
        }
        return null;
    }

    /**
     * A linear scan over the four-entry array. A null argument equals no entry and returns false,
     * so every constant outside the four listed plants returns false.
     */
    public static boolean isPauseableMilitaryFactory(BuildingType type) {
        for (BuildingType factory : pauseableMilitaryFactories) {
            if (factory == type) {
                return true;
            }
        }
        return false;
    }
}
