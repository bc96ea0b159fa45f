/*
 * Lets the player spend gems (the CRISTAL resource) to finish queued or in-progress work at once,
 * to see how many days that work still needs, and to cover missing resources. Each instantBuild
 * overload first checks the gem balance, shows NotGemsDialog and stops if it is too low, and
 * otherwise charges and hands off to the completion routine of the matching controller.
 * getDaysLeft follows the same dispatch on IndustryType and MilitaryActionType to read the
 * remaining days. instantOnGems and buyResourceOnGems share two static fields: isDecResources, a
 * one-shot switch that skips the charge, and currentAdapter, which holds a pending gem top-up
 * while NotResourceDialog is open.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.dialogs.NotGemsDialog;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Division;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.Mercenaries;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.NuclearProgram;
import com.garvavo.modernage2.models.PlanetBuildingQueueItem;
import com.garvavo.modernage2.models.PlanetTerraformingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.models.SabotageDivision;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Has only static members and is never instantiated, so every caller shares isDecResources and
 * currentAdapter, and calls from different screens can affect each other through them.
 */
public class GemsInstantController {

    /**
     * Setting this false makes the next paying call of instantOnGems or buyResourceOnGems confirm
     * without charging. Those paths set it back to true once they pay or confirm. It is not reset
     * on the tutorial shortcuts, when instantOnGems finds too few gems, or when the dialog
     * listener finds currentAdapter null.
     */
    public static boolean isDecResources = true;

    /**
     * Set when buyResourceOnGems opens NotResourceDialog and read by that dialog's listener, which
     * sets it back to null after paying. If it is already null when the listener runs, the dialog
     * only dismisses itself and nothing is charged.
     */
    public static ResourceCostAdapter currentAdapter;

    /**
     * Completes one item early for price gems. type selects the kind of work and id names the
     * specific item. itemId picks the record for military actions and meetings. isZeroDay chooses
     * between the drill-level queue and the unit queue for ARMY_UNIT, and it is passed on to the
     * mercenaries handler. A gem shortfall returns before any queue is touched.
     */
    public static void instantBuild(IndustryType type, String id, int itemId, boolean isZeroDay, BigDecimal price) {
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, price)) {
            PlayerCountry player = ModelController.getPlayer();
            // The balance check above always runs, but gems are taken only when the interactive
            // step is 0. At any other step the work still completes without a charge.
            if ((InteractiveController.getStep() == 0)) player.decResourcesByType(FossilBuildingType.CRISTAL, price);
        } else {
            GameEngineController.onEvent(new NotGemsDialog(), null);
            return;
        }

        // A type with no case here leaves the switch without doing anything, even though the gems
        // have already been charged above.
        switch (type) {
            case NOTHING:
            case GOLD:
                // id is parsed again as an IndustryType that names the research line. If it does
                // not parse, the result is null and no research is finished.
                IndustryType singleIndustry = IndustryType.fromString(id);
                if (singleIndustry != null) {
                    ResearchController.endZeroDay(ModelController.getResearchQueue(singleIndustry));
                }
                break;
            case ELECTRIC_BUILD:
            case FOOD_BUILD:
            case ARMY_BUILD:
            case MILITARY_EQUIPMENT_BUILD:
            case FOSSIL_BUILD:
                // For any of the five building types, the whole queued amount is built in one
                // call, news about the completion is posted, and then the queue item is cleared so
                // the same amount cannot be built a second time.
                SoundEffectsUtils.buildingCompleted();
                BuildingType buildingType = IndustryType.getBuild(id);
                BuildingQueueItem queueBuildingItem = ModelController.getBuildingQueue(buildingType);
                BuildingController.buildBuilding(buildingType, queueBuildingItem.getAmount().longValue());
                ModelController.addNews(GameEngineController.getString(R.string.news_military_building_complete,
                        GameEngineController.getString(StringsFactory.getProduction(buildingType.name()))), 100);
                queueBuildingItem.clear();
                // Only a gold mine leads to a recalculation of budget growth here. The other
                // building types skip it.
                if (buildingType == BuildingType.GOLD_MINE) {
                    TributeController.updateBudgetGrowth();
                }
                break;
            case PARTY:
                PartyController.endZeroDay(ModelController.getParty(IndustryType.getParty(id)));
                break;
            case ARMY_UNIT:
                ArmyUnitType armyUnitType = IndustryType.getArmyUnit(id);
                // If isZeroDay is true, only the drill-level queue is finished. Otherwise the
                // queued units are added to the player's army, the queue is cleared, budget growth
                // is recalculated and the shared flag "HiredArmy" is stored.
                if (isZeroDay) {
                    DrillLevelController.endZeroDay(ModelController.getDrillLevelQueue(armyUnitType));
                } else {
                    ArmyUnitQueueItem queueArmyUnitItem = ModelController.getArmyUnitQueue(armyUnitType);
                    ModelController.getPlayer()
                            .getAllUnit()
                            .addPlayerAmount(armyUnitType, new BigDecimal(queueArmyUnitItem.getAmount()));
                    queueArmyUnitItem.clear();
                    TributeController.updateBudgetGrowth();
                    Shared.putBoolean("HiredArmy", true);
                }
                break;
            case NUCLEAR_MBR:
                NuclearProgram nuclearProgram = ModelController.getPlayer().getNuclearProgram();
                // Adds the queued amount to the program's current MBR count, so 3 existing plus 2
                // queued gives 5. The queue is then cleared, so the same amount cannot be added
                // twice.
                nuclearProgram.setMbr(nuclearProgram.getMbr().add(new BigDecimal(ModelController.getNuclear().getAmount())));
                ModelController.getNuclear().clear();
                break;
            case NUCLEAR_PROGRAM:
                SoundEffectsUtils.clickPlayer();
                // The days left are set to zero before finishNuclearProgram runs, and the country
                // info and menu items are refreshed afterwards.
                ModelController.getPlayer().setNuclearProgramDaysLeft(0);
                NuclearProgramController.finishNuclearProgram();
                UpdatesListener.updateCountryInfoAndMenuItems();
                break;
            case SPACE_PROGRAM:
                // All the work is passed to the SpaceProgramProgress singleton, which reports its
                // own days left in getDaysLeft.
                SpaceProgramProgress.getInstance().instantBuild();
                break;
            case SPACE_BUILDINGS:
                SoundEffectsUtils.buildingCompleted();
                SpaceBuildingType spaceBuildingType = SpaceBuildingType.fromString(id);
                SpaceBuildingsQueueItem spaceBuildingQueueItem
                        = ModelController.getSpaceBuildingQueue(spaceBuildingType);
                // The queued amount is turned into a long and then into a BigDecimal before it is
                // passed on. The two space cases below follow the same steps: build, then clear.
                SpaceBuildingController.buildSpaceBuilding(spaceBuildingType,
                        BigDecimal.valueOf(spaceBuildingQueueItem.getAmount().longValue()));
                spaceBuildingQueueItem.clear();
                break;
            case SPACE_TRANSPORT:
                SoundEffectsUtils.buildingCompleted();
                SpaceTransportType spaceTransportType = SpaceTransportType.fromString(id);
                SpaceTransportQueueItem spaceTransportQueueItem
                        = ModelController.getSpaceTransportQueue(spaceTransportType);
                SpaceBuildingController.buildSpaceTransport(spaceTransportType,
                        BigDecimal.valueOf(spaceTransportQueueItem.getAmount().longValue()));
                spaceTransportQueueItem.clear();
                break;
            case SPACE_STATION:
                SoundEffectsUtils.buildingCompleted();
                SpaceStationType spaceStationType = SpaceStationType.fromString(id);
                SpaceStationsQueueItem spaceStationQueueItem
                        = ModelController.getSpaceStationQueue(spaceStationType);
                SpaceBuildingController.buildSpaceStation(spaceStationType,
                        BigDecimal.valueOf(spaceStationQueueItem.getAmount().longValue()));
                spaceStationQueueItem.clear();
                break;
            case MINISTRY_PRODUCTION:
                SoundEffectsUtils.buildingCompleted();
                MinistriesBuildType ministriesBuildType = MinistriesBuildType.fromString(id);
                MinistryBuildingQueueItem ministryBuildingQueueItem = ModelController.getMinistryBuildingQueue(ministriesBuildType);
                // Works like the building case: it builds the whole queued amount, posts news
                // using the ministry type's title, and clears the queue item.
                MinistryProductionController.buildBuilding(ministriesBuildType, ministryBuildingQueueItem.getAmount().longValue());
                ModelController.addNews(GameEngineController.getString(R.string.news_military_building_complete,
                        GameEngineController.getString(ministriesBuildType.title)), 100);
                ministryBuildingQueueItem.clear();
                break;
            case MILITARY_ACTION:
                // For military actions, id names a MilitaryActionType and itemId names the record
                // it acts on, such as a caravan, invasion, spy group or allied army.
                MilitaryActionType actionType = IndustryType.getAction(id);
                switch (actionType) {
                    case RELIGION_ACTIVITY:
                        // Ending religion or ideology activity for the player is followed by a
                        // budget growth update. Imposing an ideology on the itemId record below
                        // does not do this.
                        ReligionController.endZeroDay(ModelController.getReligion());
                        TributeController.updateBudgetGrowth();
                        break;
                    case IDEOLOGY_ACTIVITY:
                        IdeologyController.endZeroDay(ModelController.getIdeology());
                        TributeController.updateBudgetGrowth();
                        break;
                    case IMPOSE_IDEOLOGY:
                        IdeologyController.endZeroDayPropagandist(ModelController.getIdeology(itemId), false);
                        break;
                    case CARAVAN:
                    case HELP_CARAVAN_TO_BOT:
                    case HELP_CARAVAN_FROM_BOT:
                    case TRADE_ACTIVITY:
                    case ROBBERY_CARAVAN:
                        // The caravan is finished first and then looked up again by itemId. Only a
                        // trade caravan goes on to find its TradeDeal through the caravan's idSave
                        // and post news about the arrival of goods.
                        CaravanController.endZeroDay(ModelController.getCaravan(itemId), false);
                        if (ModelController.getCaravan(itemId).getIsTrade() == Constants.CARAVAN_TRADE) {
                            TradeDeal tradeDeal = ModelController.getTradeDeal(ModelController.getCaravan(itemId).getIdSave());
                            // Builds an inline "[img src=name/]" tag from the resource's icon
                            // entry name and adds it to the end of the news text.
                            String resourceImage = "[img src="
                                    + GameEngineController.getResourceEntryName(
                                    IconFactory.getResourceTrade(tradeDeal.getResType())) + "/]";

                            ModelController.addNews(GameEngineController.getString(R.string.news_goods_arrived, NumberHelp.get(tradeDeal.getAmount().longValue()))
                                    + resourceImage, 116, tradeDeal.getAmount().longValue());
                        }
                        // Of the five caravan-type actions, only TRADE_ACTIVITY plays the
                        // window-close sound.
                        if (actionType == MilitaryActionType.TRADE_ACTIVITY) {
                            SoundEffectsUtils.windowClose();
                        }
                        break;
                    case DIPLOMACY_ACTIVITY:
                        DiplomacyController.endZeroEmbassyDay(ModelController.getAssets(itemId));
                        break;
                    case MEETING_DIALOG:
                        // The meeting is moved to HISTORY with zero days left. If it was an
                        // army-build embargo aimed at the player, unit build times are recomputed
                        // in both the draft and nuclear controllers, so that the lifted embargo
                        // takes effect.
                        Meeting meeting = ModelController.getMeetingNull(itemId);
                        meeting.setState(MeetingStateType.HISTORY);
                        meeting.setDaysToExpire(0);
                        if (meeting.getType() != null) {
                            if (meeting.getType() == MeetingsType.EMBARGO_ARMY_BUILD && meeting.getTargetCountryId() == ModelController.getPlayer().getId()) {
                                DraftController.updateUnitBuildingTime();
                                NuclearProgramController.updateUnitBuildingTime();
                            }
                        }

                        UpdatesListener.update(MeetingsUpdated.class);
                        break;
                    case TRADE_AGREEMENT:
                        DiplomacyController.tradeAgreementResult(ModelController.getAssets(itemId), false);
                        break;
                    case NONAGGRESSION_PACT:
                        DiplomacyController.endZeroTreaty(ModelController.getAssets(itemId), false);
                        break;
                    case RESEARCH_CONTRACT:
                        DiplomacyController.endZeroResearchContract(ModelController.getAssets(itemId), false);
                        break;
                    case DEFENSIVE_ALLIANCE:
                        DiplomacyController.endZeroAllianceDay(ModelController.getAssets(itemId), false);
                        break;
                    case INVASION:
                    case INVASION_PIRATES:
                    case INVASION_TERRORIST:
                        // If the target's bandits are already defeated, this returns from the
                        // whole method. The gems are already spent at that point and
                        // DBSave.saveGame is not called.
                        Invasion invasion = ModelController.getInvasionNull(itemId);
                        if (invasion != null) {
                            Bandits bandit = ModelController.getBanditsNull(invasion.getTargetCountryId());
                            if (bandit != null && bandit.getStatus() == BanditsController.BANDITS_DEFEATED) {
                                return;
                            }
                            InvasionController.endZeroInvasionArmy(invasion);
                            // When invasions are still pending after this one, the game records
                            // the calendar's checked button under "isPlay" and stops the calendar
                            // if exactly one invasion remains. It then opens either the
                            // detachment-formation dialog (GL30) or the battle directly. When none
                            // remain, budget growth and the rating UI are updated instead.
                            if (!ModelController.getInvasionCount().isEmpty()) {
                                InvasionController.updateHashSet();
                                Shared.putInt("isPlay", CalendarController.getCheckedButton());
                                if (ModelController.getInvasionCount().size() == 1) {
                                    CalendarController.stopGame();
                                }
                                if (GameEngineController.isGL30) {
                                    ShowDialogs.formationDetachments(invasion.getIdSave());
                                } else {
                                    InvasionController.startBattleOnPlayer(invasion.getIdSave());
                                }
                            } else {
                                TributeController.updateBudgetGrowth();
                                if (GameEngineController.getBase() != null) {
                                    GameEngineController.getBase().updateRatingUI();
                                }
                            }
                            // Saves the game for every invasion that reaches this point, whichever
                            // branch above was taken.
                            DBSave.saveGame(true);
                        }
                        break;
                    case RETURN:
                        // Reuses the invasion variable from the case above. After the army's
                        // return is finished, every robbery caravan linked to this invasion's
                        // idSave is completed too, so no caravan is left waiting for an army that
                        // is already home.
                        invasion = ModelController.getInvasionNull(itemId);
                        if (invasion == null) {
                            break;
                        }
                        InvasionController.endZeroReturnArmy(invasion);
                        for (Caravan caravan : ModelController.getCaravan()) {
                            if (caravan.getIsTrade() == Constants.CARAVAN_ROBBERY && caravan.getInvasionId() == invasion.getIdSave()) {
                                CaravanController.endZeroDay(caravan, false);
                            }
                        }
                        break;
                    case ESPIONAGE_RETURN:
                        SpyDivision spies = ModelController.getSpies(itemId);
                        // Finishes the spies' return trip and then tells the listeners of
                        // MilitaryActionsUpdated.
                        SpiesController.endZeroDayReturn(spies);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        break;
                    case ESPIONAGE:
                        spies = ModelController.getSpies(itemId);
                        if (spies == null) {
                            break;
                        }
                        // The mission's result is applied only when checkMissionSuccess passes.
                        // Either way the map movement dialog and the military action listeners are
                        // refreshed.
                        if (SpiesController.checkMissionSuccess(spies)) {
                            SpiesController.endZeroDay(spies);
                        }
                        CalendarController.updateMovementOnMapDialog();
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        break;
                    case SABOTEUR_RETURN:
                        SabotageDivision sabotageDivision = ModelController.getSaboteur(itemId);
                        // A returning sabotage group is zeroed, its movement is removed from the
                        // map, and news about its return is posted.
                        sabotageDivision.setAmount(BigDecimal.ZERO);
                        MapController.deleteMovement(sabotageDivision.getIdSave(), MilitaryActionType.SABOTEUR_RETURN);
                        ModelController.addNews(GameEngineController.getString(R.string.news_saboteurs_are_back), 111);
                        break;
                    case SABOTEUR:
                        sabotageDivision = ModelController.getSaboteur(itemId);
                        // Works like ESPIONAGE: the effect is applied only on success, but the map
                        // movement dialog is always refreshed.
                        if (SaboteurController.checkMissionSuccess(sabotageDivision)) {
                            SaboteurController.endZeroDay(sabotageDivision);
                        }
                        CalendarController.updateMovementOnMapDialog();
                        break;
                    case MERCENARIES:
                    case INSURRECTION:
                        // A missing mercenaries record ends the case without any refresh.
                        // Otherwise isZeroDay is passed through, and the military, annexed-country
                        // and country views are all updated.
                        Mercenaries mercenaries = ModelController.getMercenariesNull(itemId);
                        if (mercenaries == null) {
                            break;
                        }
                        MercenariesController.endZeroDay(mercenaries, isZeroDay);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                        UpdatesListener.updateCountryInfoAndMenuItems();
                        break;
                    case MISSIONARY_WORK:
                        Religion religion = ModelController.getReligion(itemId);
                        // Completes the missionary work of the religion record for itemId and then
                        // refreshes the same three views as the mercenaries case.
                        ReligionController.endZeroDayMissionary(religion, false);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                        UpdatesListener.updateCountryInfoAndMenuItems();
                        break;
                    case ALLIED_ARMY:
                    case ALLIED_ARMY_BOT:
                        // Outbound and return legs of the allied army each have their own
                        // completion routine, keyed by itemId.
                        AlliedArmyController.endZeroDay(itemId);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                        break;
                    case ALLIED_ARMY_RETURN:
                    case ALLIED_ARMY_RETURN_BOT:
                        AlliedArmyController.endZeroDayReturn(itemId);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                        break;
                    case SPACE_PLAYER_COLONIZATION:
                        // The space movements are completed through SpaceMovementController using
                        // itemId. Only colonization also notifies the military action listeners.
                        SpaceMovementController.finishColonization(itemId);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        break;
                    case SPACE_GET_RESOURCES_FROM_EARTH:
                    case SPACE_EMPTY_TRANSPORT_TO_EARTH:
                    case SPACE_GET_RESOURCES_FROM_PLANET:
                    case SPACE_EMPTY_TRANSPORT_TO_PLANET:
                        SpaceMovementController.finishSendResources(itemId);
                        break;
                }
                break;
            case MEETING_UN:
                // Like MEETING_DIALOG, but with no embargo check.
                Meeting unMeeting = ModelController.getMeetingNull(itemId);
                unMeeting.setState(MeetingStateType.HISTORY);
                unMeeting.setDaysToExpire(0);
                UpdatesListener.update(MeetingsUpdated.class);
                break;
            case STORAGE:
                SoundEffectsUtils.buildingCompleted();
                // An id that does not parse leaves the storage untouched. Otherwise only its days
                // to upgrade are set to zero, and the upgrade itself is not applied in this
                // method.
                StorageType storageType = StorageType.fromString(id);
                if (storageType != null) {
                    ModelController.getStorage(storageType).setDaysToUpgrade(0);
                }
                break;
        }
    }

    /**
     * Returns the remaining days for the same type, id, itemId and isZeroDay that instantBuild
     * accepts, as a whole-number BigDecimal. It returns zero during FIRST_TUTORIAL, when a lookup
     * returns null, or when the record is not in the stage that the action type asks about.
     */
    public static BigDecimal getDaysLeft(IndustryType type, String id, int itemId, boolean isZeroDay) {

        if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
            return BigDecimal.ZERO;
        }

        // Stays zero for any type or action with no case, and for any check below that fails.
        BigInteger days = BigInteger.ZERO;
        switch (type) {
            case NOTHING:
            case GOLD:
                IndustryType singleIndustry = IndustryType.fromString(id);
                if (singleIndustry != null) {
                    days = ModelController.getResearchQueue(singleIndustry).getDaysLeft();
                }
                break;
            case FOOD_BUILD:
            case ELECTRIC_BUILD:
            case ARMY_BUILD:
            case MILITARY_EQUIPMENT_BUILD:
            case FOSSIL_BUILD:
                BuildingQueueItem buildingQueueItem = ModelController.getBuildingQueue(IndustryType.getBuild(id));
                days = buildingQueueItem.getDaysLeft();
                break;
            case PARTY:
                // The party's own day counter is an int, so it is wrapped here to match the
                // BigInteger queues.
                days = BigInteger.valueOf(ModelController.getParty(IndustryType.getParty(id)).getDaysleft());
                break;
            case ARMY_UNIT:
                ArmyUnitType armyUnitType = IndustryType.getArmyUnit(id);
                // Uses the same isZeroDay split as instantBuild: true reads the drill-level queue
                // and false reads the unit queue.
                if (isZeroDay) {
                    days = ModelController.getDrillLevelQueue(armyUnitType).getDaysLeft();
                } else {
                    ArmyUnitQueueItem armyUnit = ModelController.getArmyUnitQueue(armyUnitType);
                    days = armyUnit.getDaysLeft();
                }
                break;
            case NUCLEAR_MBR:
                days = ModelController.getNuclear().getDaysLeft();
                break;
            case NUCLEAR_PROGRAM:
                days = BigInteger.valueOf(ModelController.getPlayer().getNuclearProgramDaysLeft());
                break;
            case SPACE_PROGRAM:
                days = BigInteger.valueOf(SpaceProgramProgress.getInstance().getDaysLeft());
                break;
            case SPACE_BUILDINGS:
                SpaceBuildingsQueueItem spaceBuildingsQueueItem
                        = ModelController.getSpaceBuildingQueue(SpaceBuildingType.fromString(id));
                days = spaceBuildingsQueueItem.getDaysLeft();
                break;
            case SPACE_TRANSPORT:
                SpaceTransportQueueItem spaceTransportQueueItem
                        = ModelController.getSpaceTransportQueue(SpaceTransportType.fromString(id));
                days = spaceTransportQueueItem.getDaysLeft();
                break;
            case SPACE_STATION:
                SpaceStationsQueueItem station
                        = ModelController.getSpaceStationQueue(SpaceStationType.fromString(id));
                days = station.getDaysLeft();
                break;
            case MINISTRY_PRODUCTION:
                MinistryBuildingQueueItem queueItem = ModelController.getMinistryBuildingQueue(MinistriesBuildType.fromString(id));
                days = queueItem.getDaysLeft();
                break;
            case MEETING_UN:
                days = BigInteger.valueOf(ModelController.getMeetingNull(itemId).getDaysToExpire());
                break;
            case MILITARY_ACTION:
                MilitaryActionType actionType = IndustryType.getAction(id);
                switch (actionType) {
                    case RELIGION_ACTIVITY:
                        Religion religion = ModelController.getReligion();
                        days = BigInteger.valueOf(religion.getDaysToReligionChange());
                        break;
                    case IDEOLOGY_ACTIVITY:
                        Ideology ideology = ModelController.getIdeology();
                        days = BigInteger.valueOf(ideology.getDaysToIdeologyChange());
                        break;
                    case IMPOSE_IDEOLOGY:
                        // Unlike the player's own ideology above, the itemId record may be
                        // missing, so it is fetched with the null-returning lookup.
                        ideology = ModelController.getIdeologyNull(itemId);
                        if (ideology != null) {
                            days = BigInteger.valueOf(ideology.getDaysToIdeologyChange());
                        }
                        break;
                    case CARAVAN:
                    case HELP_CARAVAN_TO_BOT:
                    case HELP_CARAVAN_FROM_BOT:
                    case TRADE_ACTIVITY:
                    case ROBBERY_CARAVAN:
                        Caravan caravan = ModelController.getCaravan(itemId);
                        days = BigInteger.valueOf(caravan.getDaysLeft());
                        break;
                    case MEETING_DIALOG:
                        Meeting meeting = ModelController.getMeetingNull(itemId);
                        days = BigInteger.valueOf(meeting.getDaysToExpire());
                        break;
                    case DIPLOMACY_ACTIVITY:
                        DiplomacyAssets diplomacyAssets = ModelController.getAssets(itemId);
                        // Only embassy building checks for null. The four request cases below read
                        // the assets without checking.
                        if (diplomacyAssets != null) {
                            days = BigInteger.valueOf(diplomacyAssets.getEmbassyBuildDays());
                        }
                        break;
                    case TRADE_AGREEMENT:
                        diplomacyAssets = ModelController.getAssets(itemId);
                        days = BigInteger.valueOf(diplomacyAssets.getTradeAgreementRequestDays());
                        break;
                    case NONAGGRESSION_PACT:
                        diplomacyAssets = ModelController.getAssets(itemId);
                        days = BigInteger.valueOf(diplomacyAssets.getPeaceTreatyRequestDays());
                        break;
                    case RESEARCH_CONTRACT:
                        diplomacyAssets = ModelController.getAssets(itemId);
                        days = BigInteger.valueOf(diplomacyAssets.getResearchContractRequestDays());
                        break;
                    case DEFENSIVE_ALLIANCE:
                        diplomacyAssets = ModelController.getAssets(itemId);
                        days = BigInteger.valueOf(diplomacyAssets.getDefensiveAllianceRequestDays());
                        break;
                    case INVASION:
                    case INVASION_PIRATES:
                    case INVASION_TERRORIST:
                    case RETURN:
                        Invasion invasion = ModelController.getInvasionNull(itemId);
                        // Outbound invasion actions count only while getIsAttack is 1, and RETURN
                        // counts only while it is 0. For example, an invasion with isAttack 0
                        // queried as INVASION gives zero days.
                        if (invasion != null
                                && (actionType == MilitaryActionType.RETURN && invasion.getIsAttack() == 0
                                || actionType != MilitaryActionType.RETURN && invasion.getIsAttack() == 1)) {
                            days = BigInteger.valueOf(invasion.getDaysLeft());
                        }
                        break;
                    case ESPIONAGE_RETURN:
                        Division spies = ModelController.getSpies(itemId);
                        if (spies != null) {
                            days = BigInteger.valueOf(spies.getDaysLeft());
                        }
                        break;
                    case ESPIONAGE:
                        spies = ModelController.getSpies(itemId);
                        // A spy group counts only while getIsActive is 1. The ESPIONAGE_RETURN
                        // case above counts it whatever its active flag is.
                        if (spies != null && spies.getIsActive() == 1) {
                            days = BigInteger.valueOf(spies.getDaysLeft());
                        }
                        break;
                    case SABOTEUR_RETURN:
                        Division sabotageDivision = ModelController.getSaboteur(itemId);
                        days = BigInteger.valueOf(sabotageDivision.getDaysLeft());
                        break;
                    case SABOTEUR:
                        sabotageDivision = ModelController.getSaboteur(itemId);
                        // Same active-flag rule as ESPIONAGE. The SABOTEUR_RETURN case above reads
                        // the days unconditionally.
                        if (sabotageDivision.getIsActive() == 1) {
                            days =  BigInteger.valueOf(sabotageDivision.getDaysLeft());
                        }
                        break;
                    case MERCENARIES:
                    case INSURRECTION:
                        Mercenaries mercenaries = ModelController.getMercenariesNull(itemId);
                        if (mercenaries != null) {
                            days = BigInteger.valueOf(mercenaries.getDaysLeft());
                        }
                        break;
                    case MISSIONARY_WORK:
                        religion = ModelController.getReligionNull(itemId);
                        if (religion != null) {
                            days = BigInteger.valueOf(religion.getDaysToReligionChange());
                        }
                        break;
                    case ALLIED_ARMY:
                    case ALLIED_ARMY_BOT:
                    case ALLIED_ARMY_RETURN:
                    case ALLIED_ARMY_RETURN_BOT:
                        AlliedArmy alliedArmy = ModelController.getAlliedArmyNull(itemId);
                        if (alliedArmy != null) {
                            // Because && binds tighter than ||, this reads as (outbound action and
                            // TRAVELING) or (return action and RETURNING). An army on its way home
                            // therefore shows zero days for ALLIED_ARMY.
                            if ((actionType == MilitaryActionType.ALLIED_ARMY
                                    || actionType == MilitaryActionType.ALLIED_ARMY_BOT)
                                    && alliedArmy.getMovementStage() == AlliedArmyController.TRAVELING
                                    || (actionType == MilitaryActionType.ALLIED_ARMY_RETURN
                                    || actionType == MilitaryActionType.ALLIED_ARMY_RETURN_BOT)
                                    && alliedArmy.getMovementStage() == AlliedArmyController.RETURNING) {
                                days = BigInteger.valueOf(alliedArmy.getDaysLeft());
                            }
                        }
                        break;
                    case SPACE_PLAYER_COLONIZATION:
                        days = SpaceMovementController.getColonyDaysById(itemId);
                        break;
                    case SPACE_GET_RESOURCES_FROM_EARTH:
                    case SPACE_EMPTY_TRANSPORT_TO_EARTH:
                    case SPACE_GET_RESOURCES_FROM_PLANET:
                    case SPACE_EMPTY_TRANSPORT_TO_PLANET:
                        days = SpaceMovementController.getDaysById(itemId);
                        break;
                    // DEFENCE is counted here, but instantBuild has no DEFENCE case, so finishing
                    // it there only spends gems.
                    case DEFENCE:
                        Division defenceById = SpiesController.getDefenceById(itemId);
                        if (defenceById != null) {
                            days = BigInteger.valueOf(defenceById.getDaysLeft());
                        }
                        break;
                }
                break;
            case STORAGE:
                StorageType storageType = StorageType.fromString(id);
                if (storageType != null) {
                    days = BigInteger.valueOf(ModelController.getStorage(storageType).getDaysToUpgrade());
                }
                break;
        }


        // Converts with scale 0, so 7 days becomes 7 and zero stays zero.
        return new BigDecimal(days);
    }

    /**
     * Remaining days of one planet building queue. Note that this lookup takes the building type
     * before the planet, while the terraforming lookup below takes the planet first.
     */
    public static BigInteger getPlanetDaysLeft(PlanetType type, PlanetBuildingType buildingType) {
        return ModelController.getPlanetBuildingQueue(buildingType, type).getDaysLeft();
    }

    public static BigInteger getTerraformingDaysLeft(PlanetType type, PlanetTerraformingType terraformingType) {
        return ModelController.getPlanetTerraformingQueue(type, terraformingType).getDaysLeft();
    }

    /**
     * Planet version of instantBuild with the same gem check and step-0 charge. It builds the
     * whole queued amount on that planet and then clears the queue item.
     */
    public static void instantBuild(PlanetType planetType, PlanetBuildingType planetBuildingType, BigDecimal price) {
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, price)) {
            PlayerCountry player = ModelController.getPlayer();
            if ((InteractiveController.getStep() == 0)) player.decResourcesByType(FossilBuildingType.CRISTAL, price);
        } else {
            GameEngineController.onEvent(new NotGemsDialog(), null);
            return;
        }

        SoundEffectsUtils.buildingCompleted();
        PlanetBuildingQueueItem queueItem = ModelController.getPlanetBuildingQueue(planetBuildingType, planetType);
        SpaceBuildingController.buildPlanetBuilding(planetBuildingType, planetType,
                BigDecimal.valueOf(queueItem.getAmount().longValue()));
        queueItem.clear();
    }

    /**
     * Terraforming version: after the same gem check, it finishes the project and then clears its
     * queue.
     */
    public static void instantBuild(PlanetType planetType, PlanetTerraformingType terraformingType, BigDecimal price) {
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, price)) {
            PlayerCountry player = ModelController.getPlayer();
            if ((InteractiveController.getStep() == 0)) player.decResourcesByType(FossilBuildingType.CRISTAL, price);
        } else {
            GameEngineController.onEvent(new NotGemsDialog(), null);
            return;
        }

        SoundEffectsUtils.buildingCompleted();
        // The queue item is fetched before the project is finished so that it can be cleared
        // afterwards.
        PlanetTerraformingQueueItem queueItem = ModelController.getPlanetTerraformingQueue(planetType,
                terraformingType);
        SpaceBuildingController.finishTerraformingProject(terraformingType, planetType);
        queueItem.clear();
    }

    /**
     * Generic gem payment: during the listed tutorials it confirms at once for free. Otherwise
     * onPositive runs only when the player holds at least price gems, and a shortfall shows
     * NotGemsDialog instead.
     */
    public static void instantOnGems(BigDecimal price, ConfirmPositive confirmPositive) {

        // Tutorial steps complete without spending gems
        switch (InteractiveController.getTutorialType()) {
            case TUTORIAL_TRADE:
            case COAT_AND_DAGGER:
            case ENTERTAINMENT_TIME:
            case FOOD_SUPPLY:
            case FIRST_TUTORIAL:
                confirmPositive.onPositive();
                return;
        }

        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, price)) {
            // With isDecResources false, having enough gems charges nothing but still calls
            // onPositive. The switch is reset after it.
            if (isDecResources) {
                ModelController.getPlayer().decResourcesByType(FossilBuildingType.CRISTAL, price);
            }
            // onPositive runs before the switch is reset, so even if the callback sets
            // isDecResources to false, the line below still turns it back to true.
            confirmPositive.onPositive();
            isDecResources = true;
        } else {
            GameEngineController.onEvent(new NotGemsDialog(), null);
        }
    }

    /**
     * The overloads fill unused ids with -1 and default isNotDecResources to false. All of them
     * pass these values through to NotResourceDialog.
     */
    public static void buyResourceOnGems(ResourceCostAdapter adapter, ConfirmPositive confirmPositive) {
        buyResourceOnGems(adapter, -1, -1, -1, confirmPositive, false);
    }

    public static void buyResourceOnGems(ResourceCostAdapter adapter, int countryId,
                                         int countryType, ConfirmPositive confirmPositive) {
        buyResourceOnGems(adapter, countryId, -1, countryType, confirmPositive, false);
    }

    public static void buyResourceOnGems(ResourceCostAdapter adapter, int countryId, int targetCountryId,
                                         int countryType, ConfirmPositive confirmPositive) {
        buyResourceOnGems(adapter, countryId, targetCountryId, countryType, confirmPositive, false);
    }

    /**
     * With isNotDecResources true, the adapter's own resources are never taken. Gems for a
     * shortfall are still charged in the dialog path.
     */
    public static void buyResourceOnGems(ResourceCostAdapter adapter, ConfirmPositive confirmPositive,
                                         boolean isNotDecResources) {
        buyResourceOnGems(adapter, -1, -1, -1, confirmPositive, isNotDecResources);
    }

    /**
     * Takes the adapter's cost in resources if the player has all of it. If not, it opens
     * NotResourceDialog so that gems can cover the rest. A null adapter does nothing and never
     * calls confirmPositive.
     */
    private static void buyResourceOnGems(final ResourceCostAdapter adapter, final int countryId,
                                          final int targetCountryId, final int countryType, ConfirmPositive confirmPositive, boolean isNotDecResources) {
        if (adapter == null) {
            return;
        }

        // Only these two tutorials skip payment here, which is fewer than the five that
        // instantOnGems skips.
        switch (InteractiveController.getTutorialType()) {
            case FOOD_SUPPLY:
            case FIRST_TUTORIAL:
                confirmPositive.onPositive();
                return;
        }

        if (adapter.isHaveAllResource()) {
            // Resources are taken only when both switches allow it. The reset happens before
            // onPositive, so a callback that sets isDecResources to false keeps that value for the
            // next call, which is the opposite order to instantOnGems.
            if (isDecResources && !isNotDecResources) adapter.decAllResource();
            isDecResources = true;
            confirmPositive.onPositive();
        } else {

            // Offer to cover the missing resources with gems
            currentAdapter = adapter.getHalfAdapter(adapter.getPlanetType());

            final NotResourceDialog dialog = new NotResourceDialog();
            // Ids that the calling overload did not supply reach the dialog as -1.
            dialog.setCountryId(countryId);
            dialog.setCountryType(countryType);
            dialog.setTargetCountryId(targetCountryId);

            // Runs when the player accepts the offer. onPositive is called before anything is
            // charged. Then the gem cost is taken, the gap adapter's resources are added, and the
            // full adapter cost is removed. If the gap adapter covers the shortfall, for example
            // 40 added to a stock of 60 against a cost of 100, the stock ends at 0.
            dialog.setListener(() -> {
                if (currentAdapter == null) {
                    dialog.dismiss();
                    return;
                }
                confirmPositive.onPositive();
                if (isDecResources) {
                    ModelController.getPlayer().decResourcesByType(FossilBuildingType.CRISTAL,
                            currentAdapter.getCostGems());
                    currentAdapter.addAllResource();
                    if (!isNotDecResources) adapter.decAllResource();
                }
                isDecResources = true;
                // Clearing this means that a second run of the listener finds null and only
                // dismisses the dialog.
                currentAdapter = null;
                // The dialog is removed only after a payment has gone through. The null branch
                // above dismisses it instead.
                UpdatesListener.removeDialog(dialog);
            });
            // The opening sound plays here, and the bundle is marked noSound so the dialog event
            // does not play a second sound.
            SoundEffectsUtils.openingWindow();
            final BundleUtil bundle = new BundleUtil().noSound();
            // addMultiplyInPlayerCountryInfo fills the bundle before it is passed with the dialog
            // to onEvent.
            UpdatesListener.addMultiplyInPlayerCountryInfo(bundle);
            GameEngineController.onEvent(dialog, bundle.get());
        }
    }
}
