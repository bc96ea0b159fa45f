package com.garvavo.modernage2.enums;

// Stored by name in the meetings table.
public enum MeetingStateType {
    PENDING,
    ACTIVE,
    HISTORY
}
