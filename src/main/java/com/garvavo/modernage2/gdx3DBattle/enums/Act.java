package com.garvavo.modernage2.gdx3DBattle.enums;

/**
 * What a detachment is doing. Stored by name in INSTANCED_INFO.ACT.
 */
public enum Act {
    LIVE,
    WAIT,
    MOVE,
    ATTACK,
    MOVE_AND_ATTACK,
    FLY,
    DEAD,
    TEST
}
