package com.garvavo.modernage2.gdx3DBattle.enums;

/**
 * Facing of a detachment on the grid, and the spots of the tutorial adviser. Stored by name in
 * INSTANCED_INFO.POSITION.
 */
public enum Position {
    TOP,
    DOWN,
    LEFT,
    RIGHT,
    DIAGONAL_TOP_LEFT,
    DIAGONAL_TOP_RIGHT,
    DIAGONAL_DOWN_LEFT,
    DIAGONAL_DOWN_RIGHT,
    HORIZONTAL_TOP,
    HORIZONTAL_DOWN,
    VERTICAL_LEFT,
    VERTICAL_RIGHT,
    TUTORIAL1,
    TUTORIAL2,
    TUTORIAL3
}
