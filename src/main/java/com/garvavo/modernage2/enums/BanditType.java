package com.garvavo.modernage2.enums;

/**
 * Saved by name in the bandits table and passed by name to MapBanditsDialog.
 */
public enum BanditType {
    ROBBERS,
    PIRATES_NEAR,
    PIRATES_FAR
}
