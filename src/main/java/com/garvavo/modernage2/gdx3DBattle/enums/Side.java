/*
 * The two sides a battle is fought between.
 */
package com.garvavo.modernage2.gdx3DBattle.enums;

public enum Side {
    PLAYER,
    BOT
}
