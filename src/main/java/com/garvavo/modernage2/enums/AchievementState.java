package com.garvavo.modernage2.enums;

/**
 * Achievement progress as stored in an Achievements map: a state code, or a positive value for a
 * counting achievement in progress (VALUE). Negative codes mark the unlocked and received states.
 */
public enum AchievementState {
    NOT_STARTED(0),
    VALUE(1),
    LOCAL_UNLOCKED(-1),
    GLOBAL_UNLOCKED(-2),
    RECEIVED(-3);

    private final int value;

    AchievementState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any positive number is progress, so VALUE. An unknown negative code counts as NOT_STARTED.
     */
    public static AchievementState fromValue(int value) {
        if (value > 0) {
            return VALUE;
        }
        for (AchievementState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NOT_STARTED;
    }

    public boolean isValue() {
        return this == VALUE;
    }

    public boolean isLocalUnlockedOrReceived() {
        return this == LOCAL_UNLOCKED || this == RECEIVED;
    }

    public boolean isNotLocalUnlockedNotReceived() {
        return !isLocalUnlockedOrReceived();
    }
}
