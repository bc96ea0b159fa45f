package com.garvavo.modernage2.gdx3DBattle.enums;

/**
 * The badge over a detachment: hidden in a forest (SPY), stronger on open ground (POWER) or
 * attacking. Stored by name in INSTANCED_INFO.EFFECT.
 */
public enum Effect {
    NONE,
    SPY,
    POWER,
    ATTACK
}
