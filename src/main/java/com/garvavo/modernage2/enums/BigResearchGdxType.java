package com.garvavo.modernage2.enums;

/**
 * The four research trees shown on the libGDX research screen. NOTHING_GDX belongs to none.
 */
public enum BigResearchGdxType {
    ECONOMY_GDX,
    MILITARY_GDX,
    DIPLOMACY_GDX,
    SPACE_GDX,
    NOTHING_GDX
}
