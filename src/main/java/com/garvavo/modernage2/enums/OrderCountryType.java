package com.garvavo.modernage2.enums;

public enum OrderCountryType {
    ATTACK_COUNTRY,
    ESPIONAGE,
    SABOTAGE,
    NUCLEAR,
    FREE_COUNTRY;

    public static OrderCountryType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
