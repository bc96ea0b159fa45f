package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;

import java.util.List;

/**
 * Army units in draft and production order (MenuDraftAdapterV2 keys its rows by ordinal). Each
 * holds its icons and texts, its base strength, its gold value, its oil use per travel day, its
 * travel time coefficient (lower is faster) and the building that houses it. Nothing in the code
 * fixes these numbers; they rise with the unit's size, and upkeep and hire price follow gold value.
 */
public enum ArmyUnitType {
    INFANTRYMAN(R.drawable.ic_army_infantryman, R.drawable.ic_army_infantryman_small, R.drawable.ic_recruiting_infantryman,
            R.string.army_unit_infantryman, R.string.army_unit_infantryman_info, R.string.army_unit_infantryman_description,
            1, 10, 0, 1.0, BuildingType.BARRACKS),
    CANNON(R.drawable.ic_army_cannon, R.drawable.ic_army_cannon_small, R.drawable.ic_recruiting_cannon,
            R.string.army_unit_cannon, R.string.army_unit_cannon_info, R.string.army_unit_cannon_description,
            5, 200, 1, 1.2, BuildingType.WORKSHOP),
    BTR(R.drawable.ic_army_btr, R.drawable.ic_army_btr_small, R.drawable.ic_recruiting_btr,
            R.string.army_unit_btr, R.string.army_unit_btr_info, R.string.army_unit_btr_description,
            8, 400, 2, 0.9, BuildingType.STABLE),
    TANK(R.drawable.ic_army_tank, R.drawable.ic_army_tank_small, R.drawable.ic_recruiting_tank,
            R.string.army_unit_tank, R.string.army_unit_tank_info, R.string.army_unit_tank_description,
            12, 800, 4, 1.0, BuildingType.STABLE),
    HELICOPTER(R.drawable.ic_army_helicopter, R.drawable.ic_army_helicopter_small, R.drawable.ic_recruiting_helicopter,
            R.string.army_unit_helicopter, R.string.army_unit_helicopter_info, R.string.army_unit_helicopter_description,
            20, 1500, 6, 0.6, BuildingType.AERODROME),
    BOMBER(R.drawable.ic_army_bomber, R.drawable.ic_army_bomber_small, R.drawable.ic_recruiting_bomber,
            R.string.army_unit_bomber, R.string.army_unit_bomber_info, R.string.army_unit_bomber_description,
            35, 3000, 10, 0.5, BuildingType.AERODROME),
    SUBMARINE(R.drawable.ic_army_submarine, R.drawable.ic_army_submarine_small, R.drawable.ic_recruiting_submarine,
            R.string.army_unit_submarine, R.string.army_unit_submarine_info, R.string.army_unit_submarine_description,
            80, 8000, 20, 1.1, BuildingType.SHIPYARD),
    WARSHIP(R.drawable.ic_army_warship, R.drawable.ic_army_warship_small, R.drawable.ic_recruiting_warship,
            R.string.army_unit_warship, R.string.army_unit_warship_info, R.string.army_unit_warship_description,
            100, 10000, 25, 1.0, BuildingType.SHIPYARD),
    AIRCRAFT_CARRIER(R.drawable.ic_army_aircraft_carrier, R.drawable.ic_army_aircraft_carrier_small, R.drawable.ic_recruiting_aircraft_carrier,
            R.string.army_unit_aircraft_carrier, R.string.army_unit_aircraft_carrier_info, R.string.army_unit_aircraft_carrier_description,
            1000, 100000, 100, 1.3, BuildingType.SHIPYARD);

    public static final List<ArmyUnitType> list = List.of(values());
    public static final List<ArmyUnitType> sea = List.of(SUBMARINE, WARSHIP, AIRCRAFT_CARRIER);
    public static final List<ArmyUnitType> land = List.of(INFANTRYMAN, CANNON, BTR, TANK, HELICOPTER, BOMBER);
    public static final List<ArmyUnitType> listForAttack = list;

    /**
     * Units a 3D battle cannot split into detachments: boats, submarines and bombers.
     */
    public static final List<ArmyUnitType> indivisible = List.of(BOMBER, SUBMARINE, WARSHIP);

    public final int icon;
    public final int smallIcon;
    public final int recruitingIcon;
    public final int title;
    public final int info;
    public final int description;
    public final int strength;
    public final long goldCost;
    private final double oilNeed;
    public final double speedCoefficient;
    public final BuildingType buildingType;

    ArmyUnitType(int icon, int smallIcon, int recruitingIcon, int title, int info, int description,
                 int strength, long goldCost, double oilNeed, double speedCoefficient, BuildingType buildingType) {
        this.icon = icon;
        this.smallIcon = smallIcon;
        this.recruitingIcon = recruitingIcon;
        this.title = title;
        this.info = info;
        this.description = description;
        this.strength = strength;
        this.goldCost = goldCost;
        this.oilNeed = oilNeed;
        this.speedCoefficient = speedCoefficient;
        this.buildingType = buildingType;
    }

    /**
     * Daily upkeep: what AttackUnitAdapter charges an army a day on the way to a country, the
     * mercenary price over 2000, i.e. a thousandth of the gold value.
     */
    public double getMaintenanceCost() {
        return goldCost / 1000.0;
    }

    /**
     * Hiring mercenaries costs twice the gold value.
     */
    public long getMercenaryGoldCost() {
        return goldCost * 2;
    }

    public double getOilNeed() {
        return oilNeed;
    }

    /**
     * Hit points of one unit: ten per point of base strength. The player's units get the armour
     * research of their kind (getCoefEffect gives 1 plus 3% a level).
     */
    public int getHealth(int countryId) {
        double health = strength * 10;
        if (countryId == ModelController.getPlayer().getId()) {
            health *= BigResearchController.getCoefEffect(getHealthResearch());
        }
        return (int) Math.round(health);
    }

    private BigResearchType getHealthResearch() {
        return switch (this) {
            case INFANTRYMAN -> BigResearchType.MILITARY_TWO_EXOSKELETON_INTEGRATION;
            case CANNON -> BigResearchType.MILITARY_TWO_USE_122_CANNONS;
            case BTR -> BigResearchType.MILITARY_FOUR_USE_30_CANNONS;
            case TANK -> BigResearchType.MILITARY_TWO_INSTALLATION_ANTI_CUMULATIVE_SCREENS;
            case HELICOPTER, BOMBER -> BigResearchType.MILITARY_TWO_INCREASED_LIFTING_WEIGHT;
            case SUBMARINE, WARSHIP, AIRCRAFT_CARRIER -> BigResearchType.MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES;
        };
    }

    public boolean isSeaUnit() {
        return sea.contains(this);
    }

    public TypeObjects getUnit3D() {
        return switch (this) {
            case INFANTRYMAN -> TypeObjects.INFANTRYMAN_3D;
            case CANNON -> TypeObjects.CANNON_3D;
            case BTR -> TypeObjects.BTR_3D;
            case TANK -> TypeObjects.TANK_3D;
            case HELICOPTER -> TypeObjects.HELICOPTER_3D;
            case BOMBER -> TypeObjects.BOMBER_3D;
            case SUBMARINE -> TypeObjects.SUBMARINE_3D;
            case WARSHIP -> TypeObjects.WARSHIP_3D;
            case AIRCRAFT_CARRIER -> TypeObjects.AIRCRAFT_3D;
        };
    }

    public static ArmyUnitType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
