package com.garvavo.modernage2.enums;

import java.util.List;

public enum DomesticBuildingType {
    WATER,
    SALT,
    SUGAR,
    BREAD,
    MEAT,
    CEREALS,
    FRUIT,
    VEGETABLES,
    SWEETS,
    NUTRITIONAL_SUPPLEMENTS,
    FAST_FOOD,
    PREMIUM_PRODUCTS;

    public static final List<DomesticBuildingType> list = List.of(values());

    public static DomesticBuildingType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
