package com.garvavo.modernage2.enums;

/**
 * Stored in a message's resource type by name, which picks the epidemic's text.
 */
public enum EpidemyType {
    UNKNOWN,
    FLU,
    URTI
}
