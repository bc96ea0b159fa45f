/*
 * Tells which of the player's two names, country or capital, is being changed.
 */
package com.garvavo.modernage2.enums;

public enum ChangePlayerCountryNameType {
    COUNTRY_NAME,
    CAPITAL_NAME
}
