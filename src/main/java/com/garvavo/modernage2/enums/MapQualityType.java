package com.garvavo.modernage2.enums;

import java.util.Arrays;
import java.util.List;

/**
 * Shared stores the ordinal and reads it back by values() index (default 2, LOW here), so the
 * order is fixed.
 */
public enum MapQualityType {
    HIGH,
    AVERAGE,
    LOW,
    VERY_LOW;

    // The qualities the settings spinner offers, best first; HIGH is dropped when the cap is AVERAGE.
    public static final List<MapQualityType> mapQualityTypes = Arrays.asList(HIGH, AVERAGE, LOW);
}
