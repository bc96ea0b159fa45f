/*
 * Handles drill levels, the per-type unit power: the player queues training one level at a time
 * and dayChangedEvent raises power when an item finishes, while bots spend accumulated experience
 * directly through upLevelForBot. Cost and training time both grow with the current power of the
 * type, so each level is dearer and slower than the last.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.utils.RandomHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DrillLevelController {

    public static void addBuildingToQueue(ArmyUnitType type) {
        // Each queued item trains exactly one level; the training time is computed twice, once for
        // the queue and once for the menu progress.
        ModelController.getDrillLevelQueue(type).addItems(BigInteger.ONE, calculateTimeTraining(type));
        MenuProgressController.update(MenuProgressType.TAB_DRAFT, calculateTimeTraining(type).intValue());
    }

    public static BigDecimal calculateDrillCost(ArmyUnitType type, int playerId) {
        // For the player, cost is (power + 1) times COST_ARMY_TRAINING times 100; for any other
        // country it is (power + 1) times 100, e.g. power 2 costs 300.
        if (playerId == ModelController.getPlayer().getId()) {
            return BigDecimal.valueOf(ModelController.getPlayer().getAllUnit().getPower(type).intValue() + 1)
                    .multiply(BigDecimal.valueOf(ABTestingController.COST_ARMY_TRAINING * 100.0));
        } else {
            Country player = ModelController.getCountryNull(playerId);
            return BigDecimal.valueOf(player.getAllUnit().getPower(type).intValue() + 1)
                    .multiply(BigDecimal.valueOf(100L));
        }
    }

    public static BigDecimal calculateTimeTraining(ArmyUnitType unit_army) {
        // Time is 180 days times (power + 1) times the speed factor, floored at 0.01, with at
        // least 1 day, rounded to whole days; e.g. power 1 and coefficient 0.25 give 180 * 2 *
        // 0.75 = 270.
        double speedTraining = Math.max(1 - ModelController.getPlayer().getSpeedCoeffByType(BuildingType.TRAINING_COMPLEX), 0.01);
        return BigDecimal.valueOf(Math.max(180 * (ModelController.getPlayer().getAllUnit().getPower(unit_army).intValue() + 1) * speedTraining, 1))
                .setScale(0, RoundingMode.HALF_UP);

    }

    public static void updateUnitBuildingTime() {
        ArrayList<DrillLevelQueueItem> drillLevelQueue = ModelController.getDrillLevelQueue();
        for (int i = 0; i < drillLevelQueue.size(); i++) {
            DrillLevelQueueItem item = drillLevelQueue.get(i);
            item.updateSpeedQueue(calculateTimeTraining(item.getType()));
        }
        MenuProgressController.syncDraftProgress();
    }

    /**
     * Adds the new experience, gathers every type the bot can afford (sea types only with sea
     * access), picks one at random, pays its cost and raises its power, then calls itself with
     * zero extra so leftover experience can buy more levels. With nothing affordable, experience
     * is stored only if new experience was passed in, since on a recursive call it is already
     * saved.
     */
    public static void upLevelForBot(int countryId, BigDecimal sumExperience) {
        Country countryBot = ModelController.getCountryNull(countryId);
        if (countryBot != null) {
            BigDecimal exp = countryBot.getExperience().add(sumExperience);
            List<ArmyUnitType> upLevel = new ArrayList<>();
            for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                if (calculateDrillCost(ArmyUnitType.list.get(i), countryId).compareTo(exp) <= 0) {
                    if (countryBot.isSeaAccess() || (!countryBot.isSeaAccess() && !ArmyUnitType.sea.contains(ArmyUnitType.list.get(i)))) {
                        upLevel.add(ArmyUnitType.list.get(i));
                    }
                }
            }
            ArmyUnitType unitArmy = null;
            if (upLevel.size() > 1) {
                unitArmy = upLevel.get(RandomHelper.randomBetween(0, upLevel.size() - 1));
            } else if (upLevel.size() == 1) {
                unitArmy = upLevel.get(0);
            }
            if (unitArmy != null) {
                countryBot.setExperience(exp.subtract(calculateDrillCost(unitArmy, countryId)));
                countryBot.getAllUnit().upPower(unitArmy);
                upLevelForBot(countryId, BigDecimal.ZERO);
            } else {
                if (sumExperience.compareTo(BigDecimal.ZERO) > 0) {
                    countryBot.setExperience(exp);
                }
            }
        }
    }

    public static synchronized void dayChangedEvent(BigDecimal day) {
        ArrayList<DrillLevelQueueItem> drill_level_queue = ModelController.getDrillLevelQueue();
        // A nonzero result from decOneDay marks the item as finished for this day.
        for (int i = drill_level_queue.size() - 1; i >= 0; i--) {
            DrillLevelQueueItem item = drill_level_queue.get(i);
            if (!item.decOneDay(day).equals(BigInteger.ZERO)) {
                endZeroDay(item);
            }
        }
    }

    /**
     * A null item is ignored; otherwise power rises one level, the item is cleared and the unit
     * level mission gains 1.
     */
    public static void endZeroDay(DrillLevelQueueItem item) {
        if (item != null) {
            ModelController.getPlayer().getAllUnit().upPower(item.getType());
            item.clear();
            MissionsController.checkMissionForCompletion(MissionType.INCREASE_UNIT_LEVEL, MissionType.INCREASE_UNIT_LEVEL.toString(), 1);
        }
    }
}
