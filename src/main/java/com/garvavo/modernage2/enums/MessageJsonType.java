/*
 * Pairs each constant with a fixed integer code from 0 to 17 in declaration order; being explicit,
 * the codes stay the same if constants are reordered, unlike ordinal().
 */
package com.garvavo.modernage2.enums;

public enum MessageJsonType {
    CARAVAN_ID(0),
    TARGET_COUNTRY_ID(1),
    INVASION_ID(2),
    AMOUNT(3),
    DEAD(4),
    SAVED(5),
    RESOURCE_TYPE(6),
    ATTACK_UN(7),
    UN_ARMY(8),
    BANDIT_TYPE(9),
    ANNEX_COUNTRY_ID(10),
    SPY_OPERATION_TYPE(11),
    MILITARY_POWER(12),
    SPACE_SEND_RESOURCES(13),
    IS_WAR_ON_TERRITORY(14),
    EXPERIENCE_AFTER_BATTLE(15),
    BUILDING_HASHMAP(16),
    PLANET_TYPE(17);

    public final Integer nameIdField;

    MessageJsonType(Integer nameIdField) {
        this.nameIdField = nameIdField;
    }
}
