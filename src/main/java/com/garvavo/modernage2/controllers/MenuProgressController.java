/*
 * Tracks a progress percentage for each game menu and tab, worked out from the day counters stored
 * in MenuProgress models and from live game queues such as buildings, drafts, caravans, laws,
 * meetings and storages. Three parallel switches read those queues: one gives the full planned
 * days, one the days already elapsed, and one the number of active entries. Map and diplomacy
 * menus add up the results of their tabs from MenuProgressType.menuProgressMap. The mutators
 * update, addFinishedDays and subtractTime change a tab's stored counters, and each first applies
 * the same change to the parent menu returned by getMap. Every recompute writes into one shared
 * static cache that getProgress reads, where -1 means nothing is queued, and map-menu changes
 * redraw the bar when the current base activity is a MapActivity.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MenuProgress;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.models.Storage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so the cached percentages and every MenuProgress edit made here are
 * global for the running game, whichever screen triggers them.
 */
public class MenuProgressController {

    // Cached progress percentage per menu type; -1 means no active queue
    private static final ConcurrentHashMap<MenuProgressType, Integer> progress
            = new ConcurrentHashMap<>();

    /**
     * Reads the cache only and never recomputes, so the value is as fresh as the last
     * updateEveryDayPosition call for that type; a type that was never computed also yields -1.
     */
    public static int getProgress(MenuProgressType menuType) {
        Integer progresValue = progress.get(menuType);
        if (progresValue != null) {
            return progresValue;
        }
        return -1;
    }

    /**
     * Lengthens the planned total of a tab and, through recursion, of its parent map menu; the
     * parent is handled before the tab itself.
     */
    public static void update(MenuProgressType menuType, int days) {
        if (menuType == null) return;
        // A non-map tab first forwards the raw day count to the menu that getMap returns, so the
        // parent's total grows by the same amount; a null parent ends at the null check above.
        if (!MenuProgressType.menuMap.contains(menuType)) {
            update(menuType.getMap(), days);
        }

        // Zero or negative additions are raised to 1, so every call lengthens the total; for
        // example update(type, 0) adds 1 day, and the recursive parent call applies its own clamp.
        days = Math.max(1, days);
        MenuProgress menuProgress = ModelController.getMenuProgress(menuType);
        menuProgress.setAllDays(menuProgress.getAllDays() + days);
        // Recomputes the cached percentage right after the total changes, so a longer total lowers
        // the shown percent for the same elapsed days.
        updateEveryDayPosition(menuType);
        // Only map menus redraw the bar, and only when the base activity is a MapActivity; a tab's
        // change reaches the bar through the parent recursion above.
        if (MenuProgressType.menuMap.contains(menuType)) {
            BaseActivity activity = GameEngineController.getBase();
            if (activity instanceof MapActivity)
                ((MapActivity) activity).updateProgressbar();
        }
    }

    /**
     * Records completed days for a tab and its parent; unlike update, days is not clamped, so zero
     * or negative values pass straight through.
     */
    public static void addFinishedDays(MenuProgressType menuType, int days) {
        if (menuType == null) return;
        // The parent is credited first, so both levels see the same finished-day increase.
        if (!MenuProgressType.menuMap.contains(menuType)) {
            addFinishedDays(menuType.getMap(), days);
        }
        MenuProgress menuProgress = ModelController.getMenuProgress(menuType);
        menuProgress.setFinishedDays(menuProgress.getFinishedDays() + days);
        // Once finished days reach the total, both counters go back to 0 and no other menu is
        // touched; for example total 60, finished 50, adding 10 gives 60 and resets to 0 and 0.
        if (menuProgress.getFinishedDays() >= menuProgress.getAllDays()) {
            menuProgress.setFinishedDays(0);
            menuProgress.setAllDays(0);
        } else {
            // Otherwise every menu whose queues have emptied is reset and all cached percentages
            // are recomputed.
            removeFinishedQueues();
        }
    }

    /**
     * Removes the same number of days from a tab's total and from its finished count, and from its
     * parent's, so the remaining span stays the same while the total shrinks.
     */
    public static void subtractTime(MenuProgressType menuType, int days) {
        if (menuType == null) return;
        if (!MenuProgressType.menuMap.contains(menuType)) {
            subtractTime(menuType.getMap(), days);
        }
        MenuProgress menuProgress = ModelController.getMenuProgress(menuType);
        // A menu whose total is 0 is left untouched; for example total 100, finished 40,
        // subtracting 10 gives 90 and 30, so the remaining 60 days are unchanged.
        if (menuProgress.getAllDays() != 0) {
            menuProgress.setAllDays(menuProgress.getAllDays() - days);
            menuProgress.setFinishedDays(menuProgress.getFinishedDays() - days);
            // The cache is refreshed here because the smaller total changes the percent for the
            // same elapsed days.
            updateEveryDayPosition(menuType);
            if (MenuProgressType.menuMap.contains(menuType)) {
                BaseActivity activity = GameEngineController.getBase();
                if (activity instanceof MapActivity)
                    ((MapActivity) activity).updateProgressbar();
            }
        }
    }

    /**
     * Refreshes the cache for each type in MenuProgressType.menuProgress, one call per type; types
     * outside that list keep whatever value they had.
     */
    public static void updateEveryDayPosition() {
        for (MenuProgressType menuProgressType : MenuProgressType.menuProgress) {
            updateEveryDayPosition(menuProgressType);
        }
    }

    /**
     * Writes -1 whenever the type has no active entries, even if its stored counters are nonzero,
     * so stale counters never show a bar for an empty menu.
     */
    public static void updateEveryDayPosition(MenuProgressType menuProgressType) {
        if (getActiveQueues(menuProgressType) != 0) {
            MenuProgress menuProgress =
                    ModelController.getMenuProgress(menuProgressType);
            // getProgressValue also returns -1 when the stored total is 0, so an active queue
            // whose total was never set still shows as -1.
            progress.put(menuProgressType, getProgressValue(menuProgress));
        } else {
            progress.put(menuProgressType, -1);
        }
    }

    /**
     * Rebuilds stored totals from the live models for each menu that still has active entries:
     * finished days drop to 0 and the total becomes the sum of full durations, so from then on the
     * percent comes wholly from getActiveDays. Menus with no active entries keep their stored
     * counters, and the cache in progress is not written here; only the bar is redrawn.
     */
    public static void addHashMapAfterUpdate() {
        for (MenuProgress progress : ModelController.getMenuProgressList()) {
            if (getActiveQueues(progress.getMenuProgressType()) != 0) {
                progress.setFinishedDays(0);
                progress.setAllDays
                        (getCurrentAllDaysAfterUpdate(progress.getMenuProgressType()));
            }
        }
        BaseActivity activity = GameEngineController.getBase();
        if (activity instanceof MapActivity)
            ((MapActivity) activity).updateProgressbar();
    }

    /**
     * Returns the full planned duration of everything active in a tab, the denominator in
     * getProgressValue. It mirrors getActiveDays case by case, so when a case's filter changes in
     * one method it must change in the other, or elapsed days can exceed the total.
     */
    private static int getCurrentAllDaysAfterUpdate(MenuProgressType menuType) {
        if (!MenuProgressType.menuMap.contains(menuType)
                && !MenuProgressType.menuDiplomacy.contains(menuType)) {
            int allDays = 0;
            switch (menuType) {
                // Only caravans with isTrade equal to 1 that still have days left count, each with
                // its full totalDays.
                case TAB_TRADE:
                    ArrayList<Caravan> caravans = ModelController.getCaravan();
                    for (int i = 0; i < caravans.size(); i++) {
                        if (caravans.get(i).getIsTrade() == 1) {
                            if (caravans.get(i).getDaysLeft() > 0)
                                allDays += caravans.get(i).getTotalDays();
                        }

                    }
                    return allDays;
                // Entries with a zero allAmount are skipped; the rest are split between this tab
                // and TAB_ARMY_BUILD by whether their type is in BuildingType.armyBuild, so each
                // remaining entry counts in exactly one of the two.
                case TAB_ECONOMY_BUILD:
                    ArrayList<BuildingQueueItem> buildingQueue =
                            ModelController.getBuildingQueue();
                    for (BuildingQueueItem item : buildingQueue) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        if (!BuildingType.armyBuild.contains(item.getType()))
                            allDays += item.getAllDays().intValue();
                    }
                    return allDays;
                // The army half of the same split, with the same zero-amount skip.
                case TAB_ARMY_BUILD:
                    ArrayList<BuildingQueueItem> buildingQueueItems =
                            ModelController.getBuildingQueue();
                    for (BuildingQueueItem item : buildingQueueItems) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        if (BuildingType.armyBuild.contains(item.getType()))
                            allDays += item.getAllDays().intValue();
                    }
                    return allDays;
                case TAB_LAWS:
                    // Each disabled law type counts as one research-scaled law duration.
                    if (ModelController.getLaws().getDaysEconomicDisabled() != 0)
                        allDays += getLawDuration();
                    if (ModelController.getLaws().getDaysMilitaryDisabled() != 0)
                        allDays += getLawDuration();
                    return allDays;
                // A pending player ideology change is a fixed 365-day span, matching the 365 minus
                // days-left elapsed count in getActiveDays.
                case TAB_IDEOLOGY_PLAYER:
                    if (ModelController.getIdeology().getDaysToIdeologyChange() != 0)
                        return 365;
                    return 0;
                // Adds allDaysPath for every ideology object other than the player's, compared by
                // reference, without checking whether a change is pending for it.
                case TAB_IDEOLOGY_COUNTRY:
                    ArrayList<Ideology> ideologyList = ModelController.getIdeologyList();
                    Ideology playerIdeology = ModelController.getIdeology();
                    for (Ideology ideology : ideologyList) {
                        if (ideology != playerIdeology)
                            allDays += ideology.getAllDaysPath();
                    }
                    return allDays;
                // The player religion follows the same fixed 365-day rule as the player ideology.
                case TAB_RELIGION_PLAYER:
                    if (ModelController.getReligion().getDaysToReligionChange() != 0)
                        return 365;
                    return 0;
                // Non-player religions are summed by reference inequality, just as ideologies are.
                case TAB_RELIGION_COUNTRY:
                    ArrayList<Religion> religionList = ModelController.getReligionList();
                    Religion playerReligion = ModelController.getReligion();
                    for (Religion religion : religionList) {
                        if (religion != playerReligion)
                            allDays += religion.getAllDaysPath();
                    }
                    return allDays;
                // Each upgrading storage counts the time StorageController.getTime gives for its
                // current level; getActiveDays reads the same level, so the two stay consistent
                // during an upgrade.
                case TAB_STORAGES:
                    ArrayList<Storage> storageList = ModelController.getStorage();
                    for (Storage storage : storageList) {
                        if (storage.getDaysToUpgrade() > 0) {
                            allDays +=
                                    StorageController.getTime(storage.getStorageLevel().intValue());
                        }
                    }
                    return allDays;
                // Unit orders and drill orders share the draft tab; each queue skips zero-amount
                // entries and adds the full allDays of the rest.
                case TAB_DRAFT:
                    int units = 0;
                    int drill = 0;
                    ArrayList<ArmyUnitQueueItem> unitsOrder =
                            ModelController.getArmyUnitQueue();
                    for (ArmyUnitQueueItem item : unitsOrder) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        units += item.getAllDays().intValue();
                    }
                    ArrayList<DrillLevelQueueItem> drillOrder =
                            ModelController.getDrillLevelQueue();
                    for (DrillLevelQueueItem item : drillOrder) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        drill += item.getAllDays().intValue();
                    }
                    return units + drill;
                // Two exclusive cases: a program status exactly equal to 1 gives a 365-day span;
                // otherwise a positive nuclear amount uses the nuclear item's allDays, and neither
                // case gives 0.
                case TAB_NUCLEAR:
                    if (NuclearProgramController.getNuclearProgramStatus()
                            .compareTo(BigDecimal.ONE) == 0)
                        return 365;
                    else if (ModelController.getNuclear().getAmount()
                            .compareTo(BigInteger.ZERO) > 0)
                        return ModelController.getNuclear().getAllDays().intValue();
                    return 0;
                // Each pending meeting with a non-null getTypeUN and days left to vote counts as a
                // 30-day span; getActiveDays subtracts daysToVote from that same 30.
                case TAB_MEETIMG_OON:
                    ArrayList<Meeting> meetingListUN =
                            ModelController.getMeeting();
                    for (Meeting meeting : meetingListUN) {
                        if (meeting.getTypeUN() != null &&
                                meeting.getDaysToVote() > 0
                                && meeting.getState() == MeetingStateType.PENDING) {
                            allDays += 30;
                        }
                    }
                    return allDays;
                // Same rule keyed on getType instead, so a meeting feeds either tab or both
                // depending on which of the two type fields is set.
                case TAB_MEETIMG:
                    ArrayList<Meeting> meetingList =
                            ModelController.getMeeting();
                    for (Meeting meeting : meetingList) {
                        if (meeting.getType() != null &&
                                meeting.getDaysToVote() > 0
                                && meeting.getState() == MeetingStateType.PENDING) {
                            allDays += 30;
                        }
                    }
                    return allDays;
                // Each organisation with days left counts as a fixed 30 days.
                case MENU_INTERNATIONAL_ORGANISATIONS:
                    ArrayList<InternationalOrganization> list =
                            ModelController.getInternationalOrganizationList();
                    for (InternationalOrganization organization : list) {
                        if (organization.getDaysLeft() > 0) {
                            allDays += 30;
                        }
                    }
                    return allDays;
                // Ministry queue entries count their full allDays unless their allAmount is zero.
                case TAB_MINISTRY_BUILD:
                    ArrayList<MinistryBuildingQueueItem> ministryBuildingQueue =
                            ModelController.getMinistryBuildingQueue();
                    for (MinistryBuildingQueueItem item : ministryBuildingQueue) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        allDays += item.getAllDays().intValue();
                    }
                    return allDays;
                // The active party's span comes from PartyController.getDays for its type; with no
                // active party the tab has no span.
                case TAB_CULTURE:
                    Party party = ModelController.getActiveParty();
                    if (party == null) return 0;
                    return PartyController.getDays(party.getType());
                default:
                    return 0;
            }
        } else {
            // Map and diplomacy menus aggregate the totals of their tabs
            int allDays = 0;
            // A map or diplomacy menu adds up its tabs; for example tabs totalling 120 and 60 give
            // 180, and a menu missing from menuProgressMap gives 0.
            List<MenuProgressType> tabList =
                    MenuProgressType.menuProgressMap.get(menuType);
            if (tabList != null) {
                for (MenuProgressType menuProgressType : tabList) {
                    allDays += getCurrentAllDaysAfterUpdate(menuProgressType);
                }
            }
            return allDays;
        }
    }

    /**
     * Integer percent of finished plus elapsed days over the stored total; for example finished
     * 20, elapsed 25, total 180 gives 45 * 100 / 180 = 25 after truncation. The result is not
     * clamped to 0..100.
     */
    public static int getProgressValue(MenuProgress menuProgress) {
        if (menuProgress == null || menuProgress.getAllDays() == 0) return -1;

        return (menuProgress.getFinishedDays() +
                getActiveDays(menuProgress.getMenuProgressType()))
                * 100 / menuProgress.getAllDays();
    }

    /**
     * Returns days already elapsed inside the active entries of a tab, which getProgressValue adds
     * to the stored finished days; each case pairs with the matching case in
     * getCurrentAllDaysAfterUpdate.
     */
    private static int getActiveDays(MenuProgressType menuType) {
        if (menuType == null) return 0;
        if (!MenuProgressType.menuMap.contains(menuType)
                && !MenuProgressType.menuDiplomacy.contains(menuType)) {
            int activeDays = 0;
            switch (menuType) {
                // Elapsed is totalDays minus daysLeft; a 20-day caravan with 5 days left adds 15.
                case TAB_TRADE:
                    ArrayList<Caravan> caravans = ModelController.getCaravan();
                    for (int i = 0; i < caravans.size(); i++) {
                        if (caravans.get(i).getIsTrade() == 1) {
                            if (caravans.get(i).getDaysLeft() > 0)
                                activeDays += caravans.get(i).getTotalDays()
                                        - caravans.get(i).getDaysLeft();
                        }

                    }
                    return activeDays;
                // Entries whose daysLeft is 0 add nothing here, though their allDays still count
                // in the total; allDays 10 with daysLeft 4 adds 6.
                case TAB_ECONOMY_BUILD:
                    ArrayList<BuildingQueueItem> buildingQueue =
                            ModelController.getBuildingQueue();
                    for (BuildingQueueItem item : buildingQueue) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0)
                            continue;
                        if (!BuildingType.armyBuild.contains(item.getType())
                                && item.getDaysLeft().compareTo(BigInteger.ZERO) != 0)
                            activeDays += (item.getAllDays().intValue()
                                    - item.getDaysLeft().intValue());
                    }
                    return activeDays;
                // Same elapsed rule for building types inside BuildingType.armyBuild.
                case TAB_ARMY_BUILD:
                    ArrayList<BuildingQueueItem> buildingQueueItems =
                            ModelController.getBuildingQueue();
                    for (BuildingQueueItem item : buildingQueueItems) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        if (BuildingType.armyBuild.contains(item.getType())
                                && item.getDaysLeft().compareTo(BigInteger.ZERO) != 0)
                            activeDays += (item.getAllDays().intValue()
                                    - item.getDaysLeft().intValue());
                    }
                    return activeDays;
                case TAB_LAWS:
                    // Elapsed law days are measured against the research-scaled duration, as the
                    // total is, and each += truncates the double. With a
                    // coefficient of 0.8 the span is 292, so 100 days left adds 192.
                    double coeffecient =
                            BigResearchController.getCoefEffect
                                    (BigResearchType.DIPLOMACY_FIVE_COMPLIANCE_LAWS);
                    if (ModelController.getLaws().getDaysEconomicDisabled() != 0)
                        activeDays += ((coeffecient * 365)
                                - ModelController.getLaws().getDaysEconomicDisabled());

                    if (ModelController.getLaws().getDaysMilitaryDisabled() != 0)
                        activeDays += ((coeffecient * 365)
                                - ModelController.getLaws().getDaysMilitaryDisabled());
                    return activeDays;
                // Elapsed is 365 minus the days still to go, so 300 days left gives 65.
                case TAB_IDEOLOGY_PLAYER:
                    Ideology ideology = ModelController.getIdeology();
                    if (ideology.getDaysToIdeologyChange() != 0)
                        return (365 - ideology.getDaysToIdeologyChange());
                    return 0;
                // Every non-player ideology adds allDaysPath minus its remaining days, over the
                // same set the total sums.
                case TAB_IDEOLOGY_COUNTRY:
                    ArrayList<Ideology> ideologyList = ModelController.getIdeologyList();
                    Ideology playerIdeology = ModelController.getIdeology();
                    for (Ideology countryIdeology : ideologyList) {
                        if (countryIdeology != playerIdeology)
                            activeDays += (countryIdeology.getAllDaysPath()
                                    - countryIdeology.getDaysToIdeologyChange());
                    }
                    return activeDays;
                // Mirrors the player ideology case: 365 minus days left.
                case TAB_RELIGION_PLAYER:
                    Religion religion = ModelController.getReligion();
                    if (religion.getDaysToReligionChange() != 0)
                        return (365 - religion.getDaysToReligionChange());
                    return 0;
                // Mirrors the country ideology case over non-player religions.
                case TAB_RELIGION_COUNTRY:
                    ArrayList<Religion> religionList = ModelController.getReligionList();
                    Religion playerReligion = ModelController.getReligion();
                    for (Religion countryReligion : religionList) {
                        if (countryReligion != playerReligion)
                            activeDays += (countryReligion.getAllDaysPath()
                                    - countryReligion.getDaysToReligionChange());
                    }

                    return activeDays;
                // Elapsed is the level's getTime minus daysToUpgrade; a 50-day upgrade with 20
                // left adds 30.
                case TAB_STORAGES:
                    ArrayList<Storage> storageList = ModelController.getStorage();
                    for (Storage storage : storageList) {
                        if (storage.getDaysToUpgrade() > 0)
                            activeDays += StorageController.getTime
                                    (storage.getStorageLevel().intValue())
                                    - storage.getDaysToUpgrade();
                    }
                    return activeDays;
                // Draft entries with a nonzero amount add allDays minus daysLeft with no check on
                // daysLeft, so an entry at 0 days left adds its full duration.
                case TAB_DRAFT:
                    int units = 0;
                    int drill = 0;
                    ArrayList<ArmyUnitQueueItem> unitsOrder
                            = ModelController.getArmyUnitQueue();
                    for (ArmyUnitQueueItem queueItem : unitsOrder) {
                        if (queueItem.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        units += (queueItem.getAllDays().intValue() -
                                queueItem.getDaysLeft().intValue());
                    }
                    ArrayList<DrillLevelQueueItem> drillOrder =
                            ModelController.getDrillLevelQueue();
                    for (DrillLevelQueueItem queueItem : drillOrder) {
                        if (queueItem.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        drill += queueItem.getAllDays().intValue()
                                - queueItem.getDaysLeft().intValue();
                    }
                    return (units + drill);
                // Under status 1, elapsed is 365 minus the player's nuclear program days left;
                // otherwise it is the nuclear item's allDays minus its daysLeft.
                case TAB_NUCLEAR:
                    if (NuclearProgramController.getNuclearProgramStatus()
                            .compareTo(BigDecimal.ONE) == 0) {
                        return (365 - ModelController
                                .getPlayer().getNuclearProgramDaysLeft());
                    } else if (ModelController.getNuclear().getAmount()
                            .compareTo(BigInteger.ZERO) > 0)
                        return ((ModelController.getNuclear().getAllDays().intValue())
                                - (ModelController.getNuclear().getDaysLeft().intValue()));
                    return 0;
                // Elapsed is 30 minus daysToVote; 12 days left to vote adds 18.
                case TAB_MEETIMG_OON:
                    ArrayList<Meeting> meetingListUN =
                            ModelController.getMeeting();
                    for (Meeting meeting : meetingListUN) {
                        if (meeting.getTypeUN() != null &&
                                meeting.getDaysToVote() > 0
                                && meeting.getState() == MeetingStateType.PENDING) {
                            activeDays += (30 - meeting.getDaysToVote());
                        }
                    }
                    return activeDays;
                // Same 30-day rule for meetings selected by getType.
                case TAB_MEETIMG:
                    ArrayList<Meeting> meetingList =
                            ModelController.getMeeting();
                    for (Meeting meeting : meetingList) {
                        if (meeting.getType() != null &&
                                meeting.getDaysToVote() > 0
                                && meeting.getState() == MeetingStateType.PENDING) {
                            activeDays += (30 - meeting.getDaysToVote());
                        }
                    }
                    return activeDays;
                // Same 30-day rule; an organisation with 10 days left adds 20.
                case MENU_INTERNATIONAL_ORGANISATIONS:
                    ArrayList<InternationalOrganization> list =
                            ModelController.getInternationalOrganizationList();
                    for (InternationalOrganization organization : list) {
                        if (organization.getDaysLeft() > 0) {
                            activeDays += (30 - organization.getDaysLeft());
                        }
                    }
                    return activeDays;
                // Ministry entries add allDays minus daysLeft with no daysLeft filter, like the
                // draft queues.
                case TAB_MINISTRY_BUILD:
                    ArrayList<MinistryBuildingQueueItem> ministryBuildingQueue =
                            ModelController.getMinistryBuildingQueue();
                    for (MinistryBuildingQueueItem item : ministryBuildingQueue) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        activeDays += (item.getAllDays().intValue()
                                - item.getDaysLeft().intValue());
                    }
                    return activeDays;
                // Elapsed is the party's full span minus its days left; a span of 90 with 30 left
                // gives 60.
                case TAB_CULTURE:
                    Party party = ModelController.getActiveParty();
                    if (party == null) return 0;
                    return PartyController.getDays(party.getType()) - party.getDaysleft();
                default:
                    return 0;
            }
        } else {
            // Map and diplomacy menus add up the elapsed days of their tabs, the same way the
            // totals are added.
            int activeDays = 0;
            List<MenuProgressType> tabList = MenuProgressType.menuProgressMap.get(menuType);
            if (tabList != null) {
                for (MenuProgressType menuProgressType : tabList) {
                    activeDays += getActiveDays(menuProgressType);
                }
            }

            return activeDays;
        }
    }

    /**
     * Counts active entries per tab; a nonzero count lets updateEveryDayPosition show a percent
     * and lets addHashMapAfterUpdate rebuild the menu, while a zero count makes
     * removeFinishedQueues reset it.
     */
    private static int getActiveQueues(MenuProgressType menuType) {
        if (menuType == null) return 0;
        if (!MenuProgressType.menuMap.contains(menuType)
                && !MenuProgressType.menuDiplomacy.contains(menuType)) {
            int count = 0;
            switch (menuType) {
                // Every caravan with isTrade equal to 1 counts, even with no days left, while the
                // day sums need days left.
                case TAB_TRADE:
                    ArrayList<Caravan> caravans = ModelController.getCaravan();
                    for (int i = 0; i < caravans.size(); i++) {
                        if (caravans.get(i).getIsTrade() == 1) {
                            count++;
                        }

                    }
                    return count;
                // Counts nonzero-amount entries on the non-army side of the armyBuild split.
                case TAB_ECONOMY_BUILD:
                    ArrayList<BuildingQueueItem> buildingQueue =
                            ModelController.getBuildingQueue();
                    for (BuildingQueueItem item : buildingQueue) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        if (!BuildingType.armyBuild.contains(item.getType())) count++;
                    }
                    return count;
                // Counts nonzero-amount entries on the army side of the same split.
                case TAB_ARMY_BUILD:
                    ArrayList<BuildingQueueItem> buildingQueueItems =
                            ModelController.getBuildingQueue();
                    for (BuildingQueueItem item : buildingQueueItems) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        if (BuildingType.armyBuild.contains(item.getType())) count++;
                    }
                    return count;
                // At most two: one for each law type with a nonzero disabled-days value.
                case TAB_LAWS:
                    if (ModelController.getLaws().getDaysEconomicDisabled() != 0)
                        ++count;
                    if (ModelController.getLaws().getDaysMilitaryDisabled() != 0)
                        ++count;
                    return count;
                case TAB_IDEOLOGY_PLAYER:
                    if (ModelController.getIdeology().getDaysToIdeologyChange() != 0)
                        return 1;
                    return 0;
                // Counts military actions from IdeologyController.getActions that have days left,
                // a different source from the ideology list that both day sums read.
                case TAB_IDEOLOGY_COUNTRY:
                    List<MilitaryAction> actions = IdeologyController.getActions();
                    for (MilitaryAction action : actions) {
                        if (action.getDaysLeft() > 0) {
                            count++;
                        }
                    }
                    return count;
                case TAB_RELIGION_PLAYER:
                    if (ModelController.getReligion().getDaysToReligionChange() != 0)
                        return 1;
                    return 0;
                // Counts actions from ReligionController.getActions with days left, paralleling
                // the ideology case.
                case TAB_RELIGION_COUNTRY:
                    List<MilitaryAction> religionActions = ReligionController.getActions();
                    for (MilitaryAction action : religionActions) {
                        if (action.getDaysLeft() > 0) {
                            count++;
                        }
                    }
                    return count;
                // One per storage that still has upgrade days left, the same filter as the day
                // sums.
                case TAB_STORAGES:
                    ArrayList<Storage> storageList = ModelController.getStorage();
                    for (Storage storage : storageList) {
                        if (storage.getDaysToUpgrade() > 0) count++;
                    }
                    return count;
                // One per nonzero-amount unit order plus one per nonzero-amount drill order.
                case TAB_DRAFT:
                    int units = 0;
                    int drill = 0;
                    ArrayList<ArmyUnitQueueItem> unitsOrder =
                            ModelController.getArmyUnitQueue();
                    for (ArmyUnitQueueItem ignored : unitsOrder) {
                        if (ignored.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        ++units;
                    }
                    ArrayList<DrillLevelQueueItem> drillOrder = ModelController.getDrillLevelQueue();
                    for (DrillLevelQueueItem ignored : drillOrder) {
                        if (ignored.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        ++drill;
                    }
                    return (units + drill);
                // The nuclear tab counts as at most one active entry under either of its two
                // cases.
                case TAB_NUCLEAR:
                    if (NuclearProgramController.getNuclearProgramStatus()
                            .compareTo(BigDecimal.ONE) == 0)
                        return 1;
                    else if (ModelController.getNuclear().getAmount()
                            .compareTo(BigInteger.ZERO) > 0) return 1;
                    return 0;
                // Uses the same three-part filter as the meeting day sums, so the count and the
                // spans agree.
                case TAB_MEETIMG_OON:
                    ArrayList<Meeting> meetingListUN = ModelController.getMeeting();
                    for (Meeting meeting : meetingListUN) {
                        if (meeting.getTypeUN() != null &&
                                meeting.getDaysToVote() > 0
                                && meeting.getState() == MeetingStateType.PENDING) {
                            ++count;
                        }
                    }
                    return count;
                case TAB_MEETIMG:
                    ArrayList<Meeting> meetingList = ModelController.getMeeting();
                    for (Meeting meeting : meetingList) {
                        if (meeting.getType() != null &&
                                meeting.getDaysToVote() > 0
                                && meeting.getState() == MeetingStateType.PENDING) {
                            ++count;
                        }
                    }
                    return count;
                case MENU_INTERNATIONAL_ORGANISATIONS:
                    ArrayList<InternationalOrganization> list =
                            ModelController.getInternationalOrganizationList();
                    for (InternationalOrganization organization : list) {
                        if (organization.getDaysLeft() > 0) {
                            ++count;
                        }
                    }
                    return count;
                // Counts nonzero-amount ministry entries.
                case TAB_MINISTRY_BUILD:
                    ArrayList<MinistryBuildingQueueItem> ministryBuildingQueue =
                            ModelController.getMinistryBuildingQueue();
                    for (MinistryBuildingQueueItem item : ministryBuildingQueue) {
                        if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
                        ++count;
                    }
                    return count;
                // One entry whenever an active party exists.
                case TAB_CULTURE:
                    Party party = ModelController.getActiveParty();
                    if (party != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                default:
                    return 0;
            }
        } else {
            // Map and diplomacy menus count the active entries of all their tabs.
            int activeQueues = 0;
            List<MenuProgressType> tabList =
                    MenuProgressType.menuProgressMap.get(menuType);
            if (tabList != null) {
                for (MenuProgressType menuProgressType : tabList) {
                    activeQueues += getActiveQueues(menuProgressType);
                }
            }
            return activeQueues;
        }
    }

    /**
     * Zeroes both counters of each stored menu whose active count is 0, then refreshes the cache
     * for every type in MenuProgressType.menuProgress, which writes -1 for those emptied menus.
     */
    public static void removeFinishedQueues() {
        ArrayList<MenuProgress> menuProgressList =
                ModelController.getMenuProgressList();
        for (int i = 0; i < menuProgressList.size(); i++) {
            if (getActiveQueues(menuProgressList.get(i).getMenuProgressType()) == 0) {
                menuProgressList.get(i).setFinishedDays(0);
                menuProgressList.get(i).setAllDays(0);
            }
        }
        updateEveryDayPosition();
    }

    /**
     * Law span scaled by a research coefficient and rounded: 0.8 gives 292, and 0.001 gives
     * round(0.365) = 0, raised to 1, so a disabled law never has a zero-day span.
     */
    public static int getLawDuration() {
        double coefficient = BigResearchController.getCoefEffect(
                BigResearchType.DIPLOMACY_FIVE_COMPLIANCE_LAWS);
        int days = (int) Math.round(coefficient * 365);
        return Math.max(1, days);
    }

    /**
     * Rebuilds the laws tab and then its parent from the models and redraws the bar; the parent's
     * total is summed from all its tabs through menuProgressMap, not from the tab's stored
     * counters.
     */
    public static void syncLawProgress() {
        syncSingleProgress(MenuProgressType.TAB_LAWS);
        MenuProgressType mapType = MenuProgressType.TAB_LAWS.getMap();
        if (mapType != null) {
            syncSingleProgress(mapType);
        }
        BaseActivity activity = GameEngineController.getBase();
        if (activity instanceof MapActivity)
            ((MapActivity) activity).updateProgressbar();
    }

    /**
     * A menu with no stored model is skipped. TAB_LAWS always drops finished days to 0, so its
     * percent comes wholly from getActiveDays; other menus keep finished days unless they exceed
     * the new total, for example total 50 with finished 60 resets to 0.
     */
    private static void syncSingleProgress(MenuProgressType menuType) {
        MenuProgress mp = ModelController.getMenuProgress(menuType);
        if (mp == null) return;
        mp.setAllDays(getCurrentAllDaysAfterUpdate(menuType));
        if (menuType == MenuProgressType.TAB_LAWS) {
            mp.setFinishedDays(0);
        } else if (mp.getFinishedDays() > mp.getAllDays()) {
            mp.setFinishedDays(0);
        }
        updateEveryDayPosition(menuType);
    }

    /**
     * Same rebuild for the draft tab and its parent; their finished days survive unless they
     * exceed the recomputed total.
     */
    public static void syncDraftProgress() {
        syncSingleProgress(MenuProgressType.TAB_DRAFT);
        MenuProgressType mapType = MenuProgressType.TAB_DRAFT.getMap();
        if (mapType != null) syncSingleProgress(mapType);
        BaseActivity activity = GameEngineController.getBase();
        if (activity instanceof MapActivity)
            ((MapActivity) activity).updateProgressbar();
    }
}
