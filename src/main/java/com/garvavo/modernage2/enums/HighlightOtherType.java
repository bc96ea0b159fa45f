/*
 * Names three highlight targets and parses a stored name, giving null when the name is unknown or
 * null.
 */
package com.garvavo.modernage2.enums;

public enum HighlightOtherType {
    CENTRAL_BANK_TAB_SECOND,
    NO_HAVE_WARSHIPS,
    MEETING_ADD_NEW;

    public static HighlightOtherType fromString(String eventType) {
        try {
            return valueOf(eventType);
        } catch (Exception e) {
            return null;
        }
    }
}
