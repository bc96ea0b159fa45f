/*
 * Lists the four space stations with their icon, large icon, title and description resource ids,
 * and exposes them in declaration order through build. getDescript swaps the supply station's
 * description for a helium-3 text once the helium-3 engine research has any level. fromString
 * turns a stored name back into a station, or null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ModelController;

import java.util.List;

/**
 * Icon, big icon, title and description. Costs are in SpaceBuildingFactory. The order is the grid
 * order: HighlightController finds a cell by ordinal.
 */
public enum SpaceStationType {
    SCIENCE_STATION(
            R.drawable.ic_space_station_science_station,
            R.drawable.ic_space_station_science_station_big,
            R.string.space_station_title_science_station,
            R.string.space_station_descript_science_station),

    RESEARCH_STATION(
            R.drawable.ic_space_station_research_station,
            R.drawable.ic_space_station_research_station_big,
            R.string.space_station_title_research_station,
            R.string.space_station_descript_research_station),

    SUPPLY_STATION(
            R.drawable.ic_space_station_supply_station,
            R.drawable.ic_space_station_supply_station_big,
            R.string.space_station_title_supply_station,
            R.string.space_station_descript_supply_station),

    TRANSPORT_TERMINAL(
            R.drawable.ic_space_station_transport_terminal,
            R.drawable.ic_space_station_transport_terminal_big,
            R.string.space_station_title_transport_terminal,
            R.string.space_station_descript_transport_terminal);

    /**
     * Immutable copy of values(), so a list index equals the ordinal.
     */
    public static final List<SpaceStationType> build = List.of(values());

    public final int icon;
    public final int iconBig;
    public final int title;
    public final int descript;

    SpaceStationType(int icon, int iconBig, int title, int descript) {
        this.icon = icon;
        this.iconBig = iconBig;
        this.title = title;
        this.descript = descript;
    }

    // The supply station saves helium-3 instead of rocket fuel once helium-3 engines are researched.
    public int getDescript() {
        // Every other station, and the supply station at research level 0, returns the descript
        // field unchanged. Callers that want the current text should call this method rather than
        // read the field.
        if (this == SUPPLY_STATION
                && ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0) {
            return R.string.space_station_descript_supply_station_helium;
        }
        return descript;
    }

    /**
     * Unknown or null names give null, because valueOf's exception is caught.
     */
    public static SpaceStationType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
