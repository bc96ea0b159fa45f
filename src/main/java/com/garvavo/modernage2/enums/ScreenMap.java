package com.garvavo.modernage2.enums;

// The libGDX screen shown in MapFragment; NOTHING before any is set.
public enum ScreenMap {
    NOTHING,
    MAP,
    RESEARCH,
    SPACE
}
