package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BigResearchController;

import java.math.BigDecimal;
import java.util.List;

/**
 * Icon, big icon, title, description, then data: gold upkeep per day, trip speed (a multiplier of
 * the planet's travel time, so HEAVY flies slower), cargo capacity, and fuel per day with rocket
 * fuel and with helium-3. Upkeep follows the 20 and 100 gold of PlanetSendResourcesDialog; the
 * other figures are plain values (capacity 1000 per cargo bay of SpaceBuildingFactory), as
 * nothing in the code gives them.
 */
public enum SpaceTransportType {
    LIGHT(
            R.drawable.ic_space_transport_light,
            R.drawable.ic_space_transport_light_big,
            R.string.space_transport_title_light,
            R.string.space_transport_descript_light,
            20, 1, 3000, 5, 2),

    HEAVY(
            R.drawable.ic_space_transport_heavy,
            R.drawable.ic_space_transport_heavy_big,
            R.string.space_transport_title_heavy,
            R.string.space_transport_descript_heavy,
            100, 2, 10000, 20, 8),

    CONSTRUCTION_SHUTTLE(
            R.drawable.ic_space_transport_construction_shuttle,
            R.drawable.ic_space_transport_construction_shuttle_big,
            R.string.space_transport_title_construction_shuttle,
            R.string.space_transport_descript_construction_shuttle,
            0, 1, 1000, 0, 0),

    ARK(
            R.drawable.ic_space_transport_ark,
            R.drawable.ic_space_transport_ark_big,
            R.string.space_transport_title_ark,
            R.string.space_transport_descript_ark,
            0, 1, 50000, 100, 40);

    public static final List<SpaceTransportType> list = List.of(values());

    public final int icon;
    public final int iconBig;
    public final int title;
    public final int descript;
    public final BigDecimal goldPerDay;
    public final BigDecimal speed;
    private final BigDecimal capacity;
    public final BigDecimal rocketFuel;
    public final BigDecimal helium;

    SpaceTransportType(int icon, int iconBig, int title, int descript,
                       int goldPerDay, int speed, int capacity, int rocketFuel, int helium) {
        this.icon = icon;
        this.iconBig = iconBig;
        this.title = title;
        this.descript = descript;
        this.goldPerDay = BigDecimal.valueOf(goldPerDay);
        this.speed = BigDecimal.valueOf(speed);
        this.capacity = BigDecimal.valueOf(capacity);
        this.rocketFuel = BigDecimal.valueOf(rocketFuel);
        this.helium = BigDecimal.valueOf(helium);
    }

    // Fuel per day of one ship, in the fuel now in use.
    public BigDecimal getFuel() {
        return SpaceResourcesType.getFuel() == SpaceResourcesType.HELIUM_3 ? helium : rocketFuel;
    }

    // Cargo of one ship, raised by the priority logistics registry research (its only effect).
    public BigDecimal getCapacity() {
        return capacity.multiply(BigDecimal.valueOf(1 + BigResearchController.getCoefEffect(BigResearchType.SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY)));
    }

    public static SpaceTransportType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
