package com.garvavo.modernage2.enums;

import java.util.List;

public enum ArmyUnitType {
    INFANTRYMAN,
    CANNON,
    BTR,
    TANK,
    HELICOPTER,
    BOMBER,
    SUBMARINE,
    WARSHIP,
    AIRCRAFT_CARRIER;

    public static final List<ArmyUnitType> list = List.of(values());
    public static final List<ArmyUnitType> sea = List.of(SUBMARINE, WARSHIP, AIRCRAFT_CARRIER);
    public static final List<ArmyUnitType> land = List.of(INFANTRYMAN, CANNON, BTR, TANK, HELICOPTER, BOMBER);
    public static final List<ArmyUnitType> indivisible = List.of(BOMBER, SUBMARINE, WARSHIP);
    public static final List<ArmyUnitType> listForAttack = list;

    public static ArmyUnitType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
