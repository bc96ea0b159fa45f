/*
 * Lists the four military equipment kinds, each with a small icon resource, and links them to the
 * building that produces them and to a fossil building type. Both name lookups return null instead
 * of throwing.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;

public enum MilitaryEquipmentType {
    SHIP(R.drawable.ic_ship_plant_small),
    MOTOR(R.drawable.ic_motor_plant_small),
    MACHINE_BUILDING(R.drawable.ic_machine_building_plant_small),
    STEEL(R.drawable.ic_steel_plant_small);

    public final int smallIcon;

    MilitaryEquipmentType(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Follows declaration order. listForToolbar and getMilitaryResources give the reverse order,
     * with STEEL first.
     */
    public static final List<MilitaryEquipmentType> list = List.of(
            SHIP, MOTOR, MACHINE_BUILDING, STEEL
    );

    /**
     * Immutable like list. getMilitaryResources returns the same order as a new array on every
     * call, so callers can change that copy.
     */
    public static final List<MilitaryEquipmentType> listForToolbar = List.of(
            STEEL, MACHINE_BUILDING, MOTOR, SHIP
    );

    public static MilitaryEquipmentType fromString(String theName) {
        try {
            return MilitaryEquipmentType.valueOf(theName);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Case-insensitive, unlike fromString, so "steel" and "Steel" both give STEEL. A null name
     * throws inside equalsIgnoreCase and is caught, giving null.
     */
    public static MilitaryEquipmentType fromStringResource(String theName) {
        try {
            if (theName.equalsIgnoreCase("SHIP")) {
                return SHIP;
            } else if (theName.equalsIgnoreCase("MOTOR")) {
                return MOTOR;
            } else if (theName.equalsIgnoreCase("MACHINE_BUILDING")) {
                return MACHINE_BUILDING;
            } else if (theName.equalsIgnoreCase("STEEL")) {
                return STEEL;
            } else {
                return null;
            }
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Any building other than the three named plants yields SHIP, not only a ship plant. A null
     * argument throws from the switch.
     */
    public static MilitaryEquipmentType isProduce(BuildingType buildingType) {
        switch (buildingType) {
            case MOTOR_PLANT -> {
                return MOTOR;
            }
            case MACHINE_BUILDING_PLANT -> {
                return MACHINE_BUILDING;
            }
            case STEEL_PLANT -> {
                return STEEL;
            }
            default -> {
                return SHIP;
            }
        }
    }

    /**
     * SHIP maps to ALUMINUM, and every other value, null included, maps to IRON.
     */
    public static FossilBuildingType isFossil(MilitaryEquipmentType equipmentType) {
        if (equipmentType == SHIP) {
            return FossilBuildingType.ALUMINUM;
        } else {
            return FossilBuildingType.IRON;
        }
    }

    public static MilitaryEquipmentType[] getMilitaryResources() {
        return new MilitaryEquipmentType[] { STEEL, MACHINE_BUILDING, MOTOR, SHIP };
    }
}
