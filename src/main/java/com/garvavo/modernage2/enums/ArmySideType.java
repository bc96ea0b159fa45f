package com.garvavo.modernage2.enums;

/**
 * Which side's bonuses ArmyAllUnit.getStrength applies. ARMY_UN marks the UN army in a 3D battle.
 */
public enum ArmySideType {
    DEFAULT_POWER,
    ATTACK_POWER,
    DEFENSE_POWER,
    ARMY_UN
}
