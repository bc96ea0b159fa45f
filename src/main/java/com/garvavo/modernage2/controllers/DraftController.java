/*
 * Runs the army recruitment queue: addToQueue converts an order into days and adds it to the queue
 * item for that unit type, dayChangedEvent advances every item and credits finished units to the
 * player, and updateUnitBuildingTime recomputes queue speed when modifiers change. calculateDays
 * holds the shared time formula.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class DraftController {

    public static synchronized void dayChangedEvent(BigDecimal days) {
        for (ArmyUnitQueueItem queue_army : ModelController.getArmyUnitQueue()) {
            // Sea units make no progress while the player has no sea access; their queue waits.
            if (!ArmyUnitType.sea.contains(queue_army.getType()) || ModelController.getPlayer().isSeaAccess()) {
                BigInteger value = queue_army.decOneDay(days);
                if (!value.equals(BigInteger.ZERO)) {
                    ModelController.getPlayer().getAllUnit().addPlayerAmount(queue_army.getType(), new BigDecimal(value));
                    // A nonzero count from decOneDay means that many units finished and are added
                    // to the player.
                    Shared.putBoolean("HiredArmy", true);
                }
            }
        }
    }

    public static void addToQueue(ArmyUnitType type, BigDecimal amount) {
        ArmyUnitQueueItem armyUnitQueueItem = ModelController.getArmyUnitQueue(type);
        // An order takes at least one day; its time is added to the days already queued for that
        // type.
        BigDecimal time = calculateDays(type, amount.toBigInteger()).max(BigDecimal.ONE);
        BigDecimal newDays = time.add(new BigDecimal(armyUnitQueueItem.getAllDays()));
        armyUnitQueueItem.addItems(amount.toBigInteger(), newDays);
        MenuProgressController.update(MenuProgressType.TAB_DRAFT, time.intValue());
    }

    public static void removeFromQueue(ArmyUnitType type) {
        ModelController.getArmyUnitQueue(type).clear();
    }

    public static void updateUnitBuildingTime() {
        for (ArmyUnitQueueItem item : ModelController.getArmyUnitQueue()) {
            item.updateSpeedQueue(calculateDays(item.getType(), item.getAllAmount()));
        }
        MenuProgressController.syncDraftProgress();
    }

    public static BigDecimal calculateDays(ArmyUnitType type, BigInteger amount) {
        double days = ArmyUnitFactory.costBuild(type).getTime();
        // Religion and forge bonuses shorten the base time, floored at 0.01, and an embargo adds
        // 50%; e.g. base 10, religion 0.1, forge 0.2 gives 0.7, embargo makes 1.05, and 3 units
        // take 31.50 days, rounded up to two decimals.
        double speedBuild = Math.max(1 - ReligionController.getArmyDraftSpeed() - ModelController.getPlayer().getSpeedCoeffByType(BuildingType.FORGE), 0.01);
        if (MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId())) {
            speedBuild *= 1.5;
        }
        days *= speedBuild;
        return new BigDecimal(amount).multiply(BigDecimal.valueOf(days)).setScale(2, RoundingMode.UP);
    }
}
