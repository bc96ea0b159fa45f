package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ModelController;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon, big icon, icon of the produced resource (-1 for none), title and description. Costs are in
 * SpaceBuildingFactory. The order is the grid order: HighlightController finds a cell by ordinal.
 */
public enum SpaceBuildingType {
    SPACE_TECHNOLOGY_ACADEMY(
            R.drawable.ic_space_building_space_technology_academy,
            R.drawable.ic_space_building_space_technology_academy_big,
            -1,
            R.string.space_building_name_space_technology_academy,
            R.string.space_building_descript_space_technology_academy),

    MISSION_CONTROL_CENTER(
            R.drawable.ic_space_building_mission_control_center,
            R.drawable.ic_space_building_mission_control_center_big,
            -1,
            R.string.space_building_name_mission_control_center,
            R.string.space_building_descript_mission_control_center),

    VERTICAL_ASSEMBLY_PLANT(
            R.drawable.ic_space_building_vertical_assembly_plant,
            R.drawable.ic_space_building_vertical_assembly_plant_big,
            -1,
            R.string.space_building_name_vertical_assembly_plant,
            R.string.space_building_descript_vertical_assembly_plant),

    ROCKET_FUEL_PLANT(
            R.drawable.ic_space_building_rocket_fuel_plant,
            R.drawable.ic_space_building_rocket_fuel_plant_big,
            R.drawable.ic_resources_rocket_fuel,
            R.string.space_building_name_rocket_fuel_plant,
            R.string.space_building_descript_rocket_fuel_plant),

    HELIUM_SYNTHESIZER(
            R.drawable.ic_space_building_light_helium_synthesiser,
            R.drawable.ic_space_building_light_helium_synthesiser_big,
            R.drawable.ic_resources_helium,
            R.string.space_building_name_helium_synthesizer,
            R.string.space_building_descript_light_helium_synthesiser);

    public final int icon;
    public final int iconBig;
    public final int resourceIcon;
    public final int title;
    public final int descript;

    SpaceBuildingType(int icon, int iconBig, int resourceIcon, int title, int descript) {
        this.icon = icon;
        this.iconBig = iconBig;
        this.resourceIcon = resourceIcon;
        this.title = title;
        this.descript = descript;
    }

    // Every building, in grid order; the helium synthesizer shows dimmed while rocket fuel is used.
    public static List<SpaceBuildingType> getBuild() {
        return List.of(values());
    }

    // The buildings that draw power now: the fuel building not in use is left out.
    public static List<SpaceBuildingType> getBuildForElectricityCheck() {
        List<SpaceBuildingType> result = new ArrayList<>();
        SpaceBuildingType fuel = getFuel();
        for (SpaceBuildingType type : values()) {
            if ((type == ROCKET_FUEL_PLANT || type == HELIUM_SYNTHESIZER) && type != fuel) {
                continue;
            }
            result.add(type);
        }
        return result;
    }

    // The building that makes ship fuel: the helium synthesizer once helium-3 engines are researched.
    public static SpaceBuildingType getFuel() {
        if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0) {
            return HELIUM_SYNTHESIZER;
        }
        return ROCKET_FUEL_PLANT;
    }

    public static SpaceBuildingType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
