/*
 * Keeps the war-history records current and answers who has fought whom. Records whose end day has
 * passed are removed on each day change, and both lookups scan the whole list on every call.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.models.WarHistory;

import java.util.HashSet;
import java.util.Set;

public class WarHistoryController {

    /**
     * Removes each record whose end day is earlier than the current count of days since the start.
     * A record ending on the current day is kept.
     */
    synchronized public static void dayChangedEvent() {
        for (WarHistory warHistory: ModelController.getWarHistory()) {
            if (ModelController.getTime().getDaysForStart() > warHistory.getDateEnd()) {
                ModelController.removeWarHistory(warHistory);
            }
        }
    }

    /**
     * Collects the opposing side of each war the country took part in, on either side. The set
     * drops repeats, and an empty set means no record matched.
     */
    public static Set<Integer> getWarsByCountry(int countryId) {
        Set<Integer> countries = new HashSet<>();
        for (WarHistory warHistory: ModelController.getWarHistory()) {
            if (warHistory.getInvaderId() == countryId) {
                countries.add(warHistory.getTargetId());
            } else if (warHistory.getTargetId() == countryId) {
                countries.add(warHistory.getInvaderId());
            }
        }
        return countries;
    }

    /**
     * True only when the country was the invader and the player was the target. Wars the player
     * started against the country do not count.
     */
    public static boolean getWarsWithPlayer(int countryId) {
        for (WarHistory warHistory: ModelController.getWarHistory()) {
            if (warHistory.getInvaderId() == countryId) {
                if (warHistory.getTargetId() == ModelController.getPlayer().getId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
