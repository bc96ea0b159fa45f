/*
 * Tracks the player's research levels in three industries (food, fossil resources, military
 * equipment) and turns each level into a 5% bonus coefficient. startResearch queues a study whose
 * length grows with the current level. dayChangedEvent advances every queue item, and when an item
 * reports completion endZeroDay raises that level, refreshes the dependent bonuses and building
 * timers, clears the item and saves the research state.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.models.ResearchQueueItem;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.ResearchRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class ResearchController {
    public static int getLevelForType(IndustryType type) {
        return ModelController.getResearch().getLevelForType(type).intValue();
    }

    public static double getMilitaryCoeff() {
        // Each level adds 0.05, so level 3 gives a coefficient of 0.15; the same holds for food
        // and fossil.
        return ModelController.getResearch().getMilitaryLevel().intValue() * 0.05;
    }

    public static double getFoodCoeff() {
        return ModelController.getResearch().getFoodLevel().intValue() * 0.05;
    }

    public static double getFossilCoeff() {
        return ModelController.getResearch().getFossilLevel().intValue() * 0.05;
    }

    public static void startResearch(IndustryType type) {
        int level = ResearchController.getLevelForType(type);

        // Each study takes 15 days more than the one before: from level 2 the next one takes (2 +
        // 1) * 15 = 45 days.
        int days = (level + 1) * 15;

        ResearchQueueItem item = ModelController.getResearchQueue(type);
        item.addItems(BigInteger.ONE, BigInteger.valueOf(days));
    }

    public static void incLevel(IndustryType researchType) {
        // Only the three listed industries carry a level; any other type finishes without changing
        // anything, although the item is still cleared and saved.
        switch (researchType) {
            case FOOD_BUILD:
                ModelController.getResearch().setFoodLevel(ModelController.getResearch().getFoodLevel().add(BigDecimal.ONE));
                DomesticResourcesController.recalculateBonus();
                break;
            case FOSSIL_BUILD:
                ModelController.getResearch().setFossilLevel(ModelController.getResearch().getFossilLevel().add(BigDecimal.ONE));
                FossilResourcesController.recalculateBonus();
                break;
            case MILITARY_EQUIPMENT_BUILD:
                ModelController.getResearch().setMilitaryLevel(ModelController.getResearch().getMilitaryLevel().add(BigDecimal.ONE));
                MilitaryEquipmentController.recalculateBonus();
                break;
            default:
                break;
        }

    }

    public static synchronized void dayChangedEvent(BigDecimal gap) {
        List<ResearchQueueItem> items = ModelController.getResearchQueue();
        for (ResearchQueueItem item : items) {
            // An item goes on to endZeroDay only when decOneDay returns a non-zero value; a zero
            // result skips it for this day.
            BigInteger days = item.decOneDay(gap);
            if (days.equals(BigInteger.valueOf(0))) {
                continue;
            }
            endZeroDay(item);
        }

    }

    public static void endZeroDay(ResearchQueueItem item) {
        if (item == null) {
            return;
        }

        // The level is raised before the timers are refreshed, so building days left are
        // recomputed with the new level already applied.
        incLevel(item.getType());

        BuildingController.changeDaysLeft();

        SpaceBuildingController.changeDaysLeft();

        item.clear();

        DBSave.save(ResearchRepository.save(ModelController.getResearch()));
    }
}
