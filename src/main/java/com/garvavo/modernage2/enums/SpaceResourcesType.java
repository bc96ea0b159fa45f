/*
 * Names the three space resources, each with an icon and a title resource. It also lists the cargo
 * kinds a shipment carries and picks the fuel ships burn from the helium-3 engine research level.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ModelController;

import java.util.Arrays;
import java.util.List;

public enum SpaceResourcesType {
    OXYGEN(R.drawable.ic_resources_oxygen, R.string.production_oxygen),
    ROCKET_FUEL(R.drawable.ic_resources_rocket_fuel, R.string.production_rocket_fuel),
    HELIUM_3(R.drawable.ic_resources_helium, R.string.production_helium_3);

    // Every cargo a space shipment carries (the fields of SpaceResourcesPlanet).
    public static final List<Enum<?>> spaceSend = Arrays.asList(
            OXYGEN,
            HELIUM_3,
            FossilBuildingType.QUARRY,
            FossilBuildingType.ALUMINUM,
            FossilBuildingType.IRON,
            DomesticBuildingType.WATER);

    public final int icon;
    public final int title;

    SpaceResourcesType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    // Ships burn helium-3 once helium-3 engines are researched, rocket fuel before that.
    public static SpaceResourcesType getFuel() {
        // Any level above 0 switches to helium-3, while level 0 keeps rocket fuel. The level is
        // read on each call, so the answer changes as soon as the research level does.
        if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0) {
            return HELIUM_3;
        }
        return ROCKET_FUEL;
    }

    /**
     * Returns null for unknown or null names.
     */
    public static SpaceResourcesType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
