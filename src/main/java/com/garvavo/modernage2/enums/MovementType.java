/*
 * Classifies a military action as an active move, a return leg or a defence. Neither method ever
 * returns NOTHING.
 */
package com.garvavo.modernage2.enums;

public enum MovementType {
    ACTIVE,
    RETURN,
    DEFENCES,
    NOTHING;

    /**
     * Unlisted actions, such as INVASION or ALLIED_ARMY_RETURN_BOT, are ACTIVE. A null action
     * throws from the switch.
     */
    public static MovementType getType(MilitaryActionType actionType) {
        switch (actionType) {
            case CARAVAN,
                    RETURN,
                    SABOTEUR_RETURN,
                    ESPIONAGE_RETURN,
                    ALLIED_ARMY_RETURN,
                    ROBBERY_CARAVAN,
                    HELP_CARAVAN_FROM_BOT-> {
                return RETURN;
            }
            case DEFENCE,
                    ALLIED_ARMY_BOT,
                    ALLIED_ARMY_CAME_BOT,
                    INVASION_BOT -> {
                return DEFENCES;
            }
            default -> {
                return ACTIVE;
            }
        }
    }

    /**
     * Only INVASION_BOT depends on the flag: true gives ACTIVE, and false gives DEFENCES, the same
     * as the one-argument form. Every other action goes straight to getType(actionType), so
     * CARAVAN, for example, gives RETURN either way.
     */
    public static MovementType getType(MilitaryActionType actionType, boolean armyByPlayer) {
        if (!armyByPlayer) {
            switch (actionType) {
                case INVASION_BOT -> {
                    return DEFENCES;
                }
            }
        } else {
            switch (actionType) {
                case INVASION_BOT -> {
                    return ACTIVE;
                }
            }
        }
        return getType(actionType);
    }
}
