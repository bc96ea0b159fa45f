/*
 * Three-state decision; fromString returns null instead of throwing for unknown or null names.
 */
package com.garvavo.modernage2.enums;

public enum DecisionType {
    NONE,
    AGREED,
    DISAGREED;

    public static DecisionType fromString(String type) {
        try {
            return valueOf(type);
        } catch (Exception e) {
            return null;
        }
    }
}
