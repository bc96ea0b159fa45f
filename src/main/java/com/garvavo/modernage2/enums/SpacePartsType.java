/*
 * Lists the eight space parts, each carrying four resource ids: a small icon, a large icon, a
 * title string and a description string. build holds every part in declaration order. A static
 * block copies each part's name into buildStr in that same order, and fromString maps a stored
 * name back to a part, giving null instead of throwing.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon, big icon, title and description. Costs are in SpaceBuildingFactory.
 */
public enum SpacePartsType {
    CARGO_BAY(
            R.drawable.ic_space_parts_cargo_bay,
            R.drawable.ic_space_parts_cargo_bay_big,
            R.string.space_parts_title_cargo_bay,
            R.string.space_parts_descript_cargo_bay),

    LIVING_BAY(
            R.drawable.ic_space_parts_living_bay,
            R.drawable.ic_space_parts_living_bay_big,
            R.string.space_parts_title_living_bay,
            R.string.space_parts_descript_living_bay),

    COMMAND_MODULE(
            R.drawable.ic_space_parts_command_module,
            R.drawable.ic_space_parts_command_module_big,
            R.string.space_parts_title_command_module,
            R.string.space_parts_descript_command_module),

    DOCKING_MODULE(
            R.drawable.ic_space_parts_docking_module,
            R.drawable.ic_space_parts_docking_module_big,
            R.string.space_parts_title_docking_module,
            R.string.space_parts_descript_docking_module),

    PROPULSION_SYSTEM(
            R.drawable.ic_space_parts_propulsion_system,
            R.drawable.ic_space_parts_propulsion_system_big,
            R.string.space_parts_title_propulsion_system,
            R.string.space_parts_descript_propulsion_system),

    SPACE_POWER_PLANT(
            R.drawable.ic_space_parts_space_power_plant,
            R.drawable.ic_space_parts_space_power_plant_big,
            R.string.space_parts_title_space_power_plant,
            R.string.space_parts_descript_space_power_plant),

    NAVIGATION_MODULE(
            R.drawable.ic_space_parts_navigation_module,
            R.drawable.ic_space_parts_navigation_module_big,
            R.string.space_parts_title_navigation_module,
            R.string.space_parts_descript_navigation_module),

    GRAVITY_MODULE(
            R.drawable.ic_space_parts_gravity_module,
            R.drawable.ic_space_parts_gravity_module_big,
            R.string.space_parts_title_gravity_module,
            R.string.space_parts_descript_gravity_module);

    /**
     * Immutable and in declaration order, so index i of build and index i of buildStr name the
     * same part.
     */
    public static final List<SpacePartsType> build = List.of(values());
    // The names of build, for resource costs keyed by name.
    public static final List<String> buildStr = new ArrayList<>();

    static {
        // Runs once when the enum is initialized, after build is set, so buildStr receives the
        // eight names in build order.
        for (SpacePartsType type : build) {
            buildStr.add(type.name());
        }
    }

    /**
     * The four fields are Android resource ids, fixed per constant: drawables for the two icons,
     * strings for title and descript.
     */
    public final int icon;
    public final int iconBig;
    public final int title;
    public final int descript;

    SpacePartsType(int icon, int iconBig, int title, int descript) {
        this.icon = icon;
        this.iconBig = iconBig;
        this.title = title;
        this.descript = descript;
    }

    /**
     * valueOf throws for a name that matches no constant and also for null. Both cases are caught
     * here and return null, so callers must check the result.
     */
    public static SpacePartsType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
