/*
 * Grants premium subscribers the in-game days that passed while the app was closed. saveTime
 * stores the current time as a baseline, and isNeedOfflineBonus turns the time since that baseline
 * into a day count. calculateDayBonus then runs each controller's daily update for that count
 * before listeners are told the day changed. The baseline is saved again after a bonus so the same
 * span is not credited twice.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;

public class PremiumOfflineController {

    /**
     * True only while InvasionController.dayChangedEvent runs from calculateDayBonus.
     */
    public static boolean isCalculate;
    /**
     * When true, isNeedOfflineBonus grants nothing.
     */
    public static boolean isTaken;

    public static void saveTime() {
        // Nothing is stored unless both the test flag and an active premium subscription hold;
        // otherwise the baseline keeps its last value.
        if (ABTestingController.PREMIUM_OFFLINE_PROGRESS &&
                InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            Shared.putLong("PremiumOfflineTimeProgress", System.currentTimeMillis());
        }
    }

    public static void isNeedOfflineBonus() {
        if (!isTaken &&
                InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            long time = System.currentTimeMillis();
            // A missing baseline reads as -1, which makes the difference about the whole current
            // epoch time, so the 365-day cap applies.
            time -= Shared.getLong("PremiumOfflineTimeProgress", -1);
            time /= 1000;
            // one in-game day per 3 seconds offline
            time /= 3;
            // 10 minutes away is 600 seconds, or 200 days, and 5 seconds gives 1 day. 1,095
            // seconds or more hits the cap, and a clock set back gives zero.
            time = Math.max(time, 0);
            time = Math.min(time, 365);

            if (time > 0) {
                calculateDayBonus(BigDecimal.valueOf(time));
                UpdatesListener.update(OnDayChanged.class, null);
                saveTime();
            }
        }
    }

    public static void calculateDayBonus(final BigDecimal day) {
        KievanLog.main("PremiumOfflineController -> calculateDayBonus() day: " + day);
        long start = System.currentTimeMillis();

        // The calendar advances first. Controllers that take the day count are called once with
        // it, and those with no argument are looped day.intValue() times. The order here is the
        // order in which effects apply within the batch.
        CalendarController.changeDay(day);
        PlayerCountryController.dayChangedEvent(day);
        DiplomacyController.dayChangedEvent(day);
        BuildingController.dayChangedEvent(day);
        StorageController.dayChangedEvent(day);
        DomesticResourcesController.dayChangedEvent(day);
        FossilResourcesController.dayChangedEvent(day);
        MilitaryEquipmentController.dayChangedEvent(day);
        PopulationController.dayChangedEvent(day);
        SpaceBuildingController.dayChangedEvent(day);
        isCalculate = true;
        InvasionController.dayChangedEvent(day);
        isCalculate = false;
        DraftController.dayChangedEvent(day);
        NuclearProgramController.dayChangedEvent(day);
        for (int i = 0; i < day.intValue(); i++) {
            SpaceProgramProgress.getInstance().dayChangeEvent();
            SpiesController.dayChangedEvent();
            SaboteurController.dayChangedEvent();
            BanditsController.dayChangedEvent();
        }
        DrillLevelController.dayChangedEvent(day);
        for (int i = 0; i < day.intValue(); i++) {
            TradeController.dayChangedEvent();
        }
        MercenariesController.dayChangedEvent(day);
        for (int i = 0; i < day.intValue(); i++) {
            CaravanController.dayChangedEvent();
        }
        ReligionController.dayChangedEvent(day);
        TributeController.dayChangedEvent();
        ResearchController.dayChangedEvent(day);
        LawsController.dayChangedEvent(day);
        IdeologyController.dayChangedEvent(day);
        MeetingsController.dayChangedEvent(day);
        PartyController.dayChangedEvent(day);
        BigResearchController.dayChangedEvent(day);
        for (int i = 0; i < day.intValue(); i++) {
            AlliedArmyController.dayChangedEvent();
        }
        WarHistoryController.dayChangedEvent();
        MinistryProductionController.dayChangedEvent(day);
        InternationalOrganizationController.dayChangedEvent(day);
        CreditController.dayChangedEvent(day);
        for (int i = 0; i < day.intValue(); i++) {
            SpaceMovementController.dayChangedEvent();
        }
        // Finished queues are cleared and map movements collected once, after every controller has
        // run.
        MenuProgressController.removeFinishedQueues();
        MapController.collectMovementsOnMap();

        KievanLog.main("PremiumOfflineController -> calculateDayBonus() time: " +
                (System.currentTimeMillis() - start) / 1000d + " all seconds");
    }

}
