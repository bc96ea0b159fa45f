package com.garvavo.modernage2.enums;

/**
 * Saved by name in PLAYER_COUNTRY.LAST_RESTART_TYPE. A new country starts with UNKNOWN.
 */
public enum LastRestartType {
    UNKNOWN
}
