/*
 * Enumerates the eight kinds of building that can be placed on a colonised planet, each carrying
 * Android resource ids for a small icon, a large icon, the icon of what it produces, a title and a
 * description. Two fixed lists group the constants for callers: build holds all of them and
 * electricBuild holds the electricity producers. fromString turns a stored constant name back into
 * a value, returning null rather than throwing.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;

public enum PlanetBuildingType {
    NANOCONCRETE_SYNTHESISER(
            R.drawable.ic_space_building_nanoconcrete_synthesiser,
            R.drawable.ic_space_building_nanoconcrete_synthesiser_big,
            R.drawable.ic_resources_rock,
            R.string.space_building_name_nanoconcrete_synthesiser,
            R.string.space_building_name_nanoconcrete_synthesiser),

    PLANET_IRON_MINE(
            R.drawable.ic_space_building_iron_mine,
            R.drawable.ic_space_building_iron_mine_big,
            R.drawable.ic_resources_iron,
            R.string.production_build_iron_mine,
            R.string.production_build_iron_mine),

    /**
     * PLANET_SOLAR_PANEL and THERMONUCLEAR_REACTOR share the same electricity production icon and
     * are the two members of electricBuild below.
     */
    PLANET_SOLAR_PANEL(
            R.drawable.ic_space_building_solar_panel,
            R.drawable.ic_space_building_solar_panel_big,
            R.drawable.ic_big_resources_electricity,
            R.string.space_building_descript_solar_panel,
            R.string.space_building_descript_solar_panel),

    THERMONUCLEAR_REACTOR(
            R.drawable.ic_space_building_thermonuclear_reactor,
            R.drawable.ic_space_building_thermonuclear_reactor_big,
            R.drawable.ic_big_resources_electricity,
            R.string.space_building_descript_thermonuclear_reactor,
            R.string.space_building_descript_thermonuclear_reactor),

    WATER_COLLECTOR(
            R.drawable.ic_space_building_water_collector,
            R.drawable.ic_space_building_water_collector_big,
            R.drawable.ic_resources_water,
            R.string.space_building_descript_water_collector,
            R.string.space_building_descript_water_collector),

    OXYGEN_GENERATOR(
            R.drawable.ic_space_building_oxygen_generator,
            R.drawable.ic_space_building_oxygen_generator_big,
            R.drawable.ic_resources_oxygen,
            R.string.space_building_descript_oxygen_generator,
            R.string.space_building_descript_oxygen_generator),

    LIGHT_ALLOY_FACTORY(
            R.drawable.ic_space_building_light_alloy_factory,
            R.drawable.ic_space_building_light_alloy_factory_big,
            R.drawable.ic_resources_aluminum,
            R.string.space_building_descript_light_alloy_factory,
            R.string.space_building_descript_light_alloy_factory),

    HELIUM_SYNTHESISER(
            R.drawable.ic_space_building_light_helium_synthesiser,
            R.drawable.ic_space_building_light_helium_synthesiser_big,
            R.drawable.ic_resources_helium,
            R.string.space_building_descript_light_helium_synthesiser,
            R.string.space_building_descript_light_helium_synthesiser);

    /**
     * These ints are R resource ids that are resolved later through Android resources, not
     * drawables or strings themselves; they are final, so each constant keeps the values passed to
     * its constructor.
     */
    public final int icon;
    public final int iconBig;
    public final int productionIcon;
    public final int title;
    public final int descript;

    /**
     * Holds every constant in declaration order; List.of makes it unmodifiable, so add or remove
     * throws UnsupportedOperationException, and a newly declared constant appears here only if it
     * is also listed by hand.
     */
    public static final List<PlanetBuildingType> build = List.of(
            NANOCONCRETE_SYNTHESISER,
            PLANET_IRON_MINE,
            PLANET_SOLAR_PANEL,
            THERMONUCLEAR_REACTOR,
            WATER_COLLECTOR,
            OXYGEN_GENERATOR,
            LIGHT_ALLOY_FACTORY,
            HELIUM_SYNTHESISER);

    public static final List<PlanetBuildingType> electricBuild = List.of(
            PLANET_SOLAR_PANEL,
            THERMONUCLEAR_REACTOR);

    PlanetBuildingType(int icon, int iconBig, int productionIcon, int title, int descript) {
        this.icon = icon;
        this.iconBig = iconBig;
        this.productionIcon = productionIcon;
        this.title = title;
        this.descript = descript;
    }

    /**
     * valueOf matches the exact, case-sensitive constant name and throws for an unknown name or
     * for null; both cases are caught and turned into null, so callers must null-check. For
     * example "PLANET_IRON_MINE" yields that constant while "planet_iron_mine" yields null.
     */
    public static PlanetBuildingType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception ex) {
            return null;
        }
    }
}
