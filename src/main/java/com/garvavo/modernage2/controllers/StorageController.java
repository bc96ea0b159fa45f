/*
 * Computes storage capacities, upgrade times and costs, and advances pending storage upgrades on
 * each day change. Each value starts from a fixed base per storage type, scaled by a research
 * coefficient or an ABTestingController constant. Capacity is the per-level amount times the
 * storage level, not counting a level that is still being built.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.models.Storage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class StorageController {

    /**
     * Example: fossil storage has a base of 4000, so a research coefficient of 1 gives 4000 per
     * level. At level 3 with days still left to upgrade, the level counts as 2, giving 8000. The
     * result is truncated to a whole number.
     */
    public static BigDecimal getMaxResourcesInStorages(StorageType storageType) {
        Storage storage = ModelController.getStorage(storageType);
        BigDecimal level = storage.getStorageLevel();
        if (storage.getDaysToUpgrade() > 0) {
            level = level.subtract(BigDecimal.ONE);
        }

        return new BigDecimal(getStorageStored(storageType)).multiply(level).setScale(0, RoundingMode.DOWN);
    }

    /**
     * Domestic and fossil storage share 4000, military storage 200, and every other type 2000,
     * before the coefficient. Math.round followed by the int cast gives the nearest whole number.
     */
    public static int getStorageStored(StorageType storageType) {
        int max;
        switch (storageType) {
            case DOMESTIC_STORAGE:
            case FOSSIL_STORAGE:
                max = 4000;
                break;
            case MILITARY_STORAGE:
                max = 200;
                break;
            default:
                max = 2000;
                break;
        }
        return (int) Math.round(max * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_TWO_EARLY_MOBILIZATION));
    }

    /**
     * Grows linearly with the level; the cast drops any fraction.
     */
    public static int getTime(int storageLevel) {
        return (int) (30 * ABTestingController.TIME_BUILDING_BUNKER * storageLevel);
    }

    /**
     * Depends only on the storage type, not on its current level.
     */
    public static double getCost(StorageType storageType) {
        double baseCost;
        switch (storageType) {
            case DOMESTIC_STORAGE:
            case FOSSIL_STORAGE:
                baseCost = 20000;
                break;
            case MILITARY_STORAGE:
                baseCost = 1000;
                break;
            default:
                baseCost = 10000;
                break;
        }
        return ABTestingController.COST_BUILDING_BUNKER * baseCost *
                BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_THREE_PEACEFUL_SOCIETY);
    }

    /**
     * Synchronized on the class, so concurrent day ticks cannot both decrement the same storage.
     * The countdown is clamped at 0. Menu progress is credited only on the call that brings it
     * from above 0 down to 0, using the time for the storage's current level. For example, 3 days
     * left and a change of 5 give 0 and one credit. intValue truncates a fractional change, so 0.9
     * days subtracts nothing.
     */
    public synchronized static void dayChangedEvent(BigDecimal dayChanged) {
        ArrayList<Storage> storage = ModelController.getStorage();
        Storage eachStorage;
        int daysToUpgrade;

        for (int i = storage.size() - 1; i >= 0; i--) {
            eachStorage = storage.get(i);
            daysToUpgrade = eachStorage.getDaysToUpgrade();

            if (daysToUpgrade > 0) {
                eachStorage.setDaysToUpgrade(Math.max(daysToUpgrade - dayChanged.intValue(), 0));
                if (eachStorage.getDaysToUpgrade() == 0) {
                    MenuProgressController.addFinishedDays(MenuProgressType.TAB_STORAGES, getTime(eachStorage.getStorageLevel().intValue()));
                }
            }
        }
    }

}
