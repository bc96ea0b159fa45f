package com.garvavo.modernage2.enums;

import java.util.Arrays;
import java.util.List;

// sharedPrefName is the value kept under "ActiveVictoryDialog"; VictoryDialog matches these texts.
public enum VictoryType {
    MILITARY_VICTORY("MilitaryVictory"),
    RELIGION_VICTORY("ReligionVictory"),
    SPACE_VICTORY("SpaceVictory"),
    IDEOLOGY_VICTORY("IdeologyVictory");

    public static final List<VictoryType> victory = Arrays.asList(values());

    public final String sharedPrefName;

    VictoryType(String sharedPrefName) {
        this.sharedPrefName = sharedPrefName;
    }
}
