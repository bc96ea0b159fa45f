/*
 * Manages armies that move between allied countries: armies the player sends to defend an ally,
 * and armies allies lend to the player (the playerTakesHelp flag). Each AlliedArmy goes from
 * TRAVELING to STAYING to RETURNING. dayChangedEvent counts the days down and hands finished legs
 * to endZeroDay or endZeroDayReturn. Every stage change is mirrored on the map by deleting and
 * adding MapController movements. Casualty methods shrink both the army and the unit pool of the
 * country it came from. Ally help-query messages are kept in step with sends and cancels, with
 * gains or losses in relationship. All state lives in ModelController's allied-army list plus two
 * static fields here.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlliedArmyController {

    /**
     * Movement stages stored on each army. A TRAVELING army counts daysLeft down to arrival. A
     * STAYING army holds daysLeft of -1. A RETURNING army counts down to its removal.
     */
    public static final int TRAVELING = 0;
    public static final int STAYING = 1;
    public static final int RETURNING = 2;

    /**
     * Shared container refilled by each decreasePlayerAlliedArmy call; it holds only the losses
     * from the latest call, or zeros if that call found no staying army.
     */
    public static final ArmyAllUnit alliedArmyCasualties = new ArmyAllUnit();
    /**
     * Raised by one around the send in callToArms when the caller is not a bot, then lowered
     * again, so it is non-zero only while that send runs.
     */
    public static Integer updateMenuMilitary = 0;

    /**
     * Returns the first player-sent army (playerTakesHelp false) whose target is countryId. A
     * RETURNING army counts only when includeReturning is true. Returns null when none matches.
     */
    public static AlliedArmy getAlliedArmyToCountry(int countryId, boolean includeReturning) {
        for (AlliedArmy alliedArmy : ModelController.getAlliedArmy()) {
            if (alliedArmy.getTargetCountryId() == countryId && !alliedArmy.isPlayerTakesHelp()) {
                if (includeReturning || alliedArmy.getMovementStage() != RETURNING) {
                    return alliedArmy;
                }
            }
        }
        return null;
    }

    /**
     * Finds the first lent army (playerTakesHelp true) whose target id equals targetCountryId and
     * whose stage is exactly movementStage, or null.
     */
    public static AlliedArmy getAlliedArmyFromCountry(int targetCountryId, int movementStage) {
        for (AlliedArmy alliedArmy : ModelController.getAlliedArmy()) {
            if (alliedArmy.isPlayerTakesHelp() &&
                    alliedArmy.getTargetCountryId() == targetCountryId &&
                    alliedArmy.getMovementStage() == movementStage) {
                return alliedArmy;
            }
        }
        return null;
    }

    /**
     * Collects non-returning armies in the given help direction. When playerTakesHelpValue is true
     * the country test always passes, so every non-returning lent army is returned whatever
     * targetCountryId is; decreaseAlliedArmies depends on this when it passes -1. When false, a
     * player-sent army matches if either its ally id or its target id equals targetCountryId.
     */
    public static List<AlliedArmy> getSentArmies(int targetCountryId, boolean playerTakesHelpValue) {
        ArrayList<AlliedArmy> armies = new ArrayList<>();
        ArrayList<AlliedArmy> alliedArmies = ModelController.getAlliedArmy();

        for (int i = 0; i < alliedArmies.size(); i++) {
            AlliedArmy alliedArmy = alliedArmies.get(i);
            // нужное направление помощи && страна (от/кому) == targetCountryId && армия не возвращается
            if (alliedArmy.isPlayerTakesHelp() == playerTakesHelpValue &&
                    (alliedArmy.getAllyCountryId() == targetCountryId || playerTakesHelpValue || alliedArmy.getTargetCountryId()==targetCountryId) &&
                    alliedArmy.getMovementStage() != RETURNING) {
                armies.add(alliedArmy);
            }
        }
        return armies;
    }

    /**
     * Registers a new TRAVELING army with daysLeft and totalDays both set to travelDays. The army
     * is added to the model before its map movement is built from it. Only player-sent armies
     * (takenHelp false) can answer a help query or count toward the SEND_ALLIED_ARMY mission.
     */
    public static void sendAlliedArmy(ArmyAllUnit armyUnit, int allyCountryId, int targetCountryId, int travelDays, boolean takenHelp) {
        AlliedArmy alliedArmy = new AlliedArmy();
        alliedArmy.setAllyCountryId(allyCountryId);
        alliedArmy.setTargetCountryId(targetCountryId);
        alliedArmy.setDaysLeft(travelDays);
        alliedArmy.setTotalDays(travelDays);
        alliedArmy.setMovementStage(TRAVELING);
        alliedArmy.setPlayerTakesHelp(takenHelp);
        alliedArmy.setAllUnit(armyUnit);

        ModelController.addAlliedArmy(alliedArmy);

        // The +10 bonus needs an open query that is not yet AGREED. Because updateQueryMessage
        // then marks every query of that country AGREED, a second army sent for the same query
        // gets no further bonus.
        if (!takenHelp && isThereActiveHelpQuery(targetCountryId)) {
            Country ally = ModelController.getCountryNull(targetCountryId);
            if (ally != null) {
                // Changes the relationship in memory through the NoDB setter. The matching archive
                // entry keeps the +10 in the relationship history.
                ally.setRelationshipNoDB(ally.getRelationship() + 10.0);

                CountryRelationshipStatisticController.addRelationshipArchiveItem(ally.getId(), 10.0,
                        CountryRelationModifierChangeType.HELP_IN_MILITARY_INVASION);
            }
            updateQueryMessage(targetCountryId, DecisionType.AGREED);
        }

        // The map movement is built from the registered army, so its id, days and stage-based icon
        // match the model entry.
        MilitaryAction militaryAction = createMilitaryAction(alliedArmy);
        MapController.addMovement(militaryAction);

        if (!takenHelp) {
            MissionsController.checkMissionForCompletion(MissionType.SEND_ALLIED_ARMY, 1);
        }

        updateInterface();
    }

    /**
     * True only for a query from targetCountryId that is not obsolete and not yet AGREED; a
     * DISAGREED or NONE decision still counts as open.
     */
    private static boolean isThereActiveHelpQuery(int targetCountryId) {
        for (Message message : MessagesController.getAllyHelpQueryMessages()) {
            if (message.countryId == targetCountryId && !message.obsolete && message.decision != DecisionType.AGREED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a non-obsolete query from targetCountryId is already AGREED. cancelMilitaryAction
     * uses this to decide whether pulling out costs relationship.
     */
    private static boolean isThereAgreedHelpQuery(int targetCountryId) {
        for (Message message : MessagesController.getAllyHelpQueryMessages()) {
            if (message.countryId == targetCountryId && message.decision == DecisionType.AGREED && !message.obsolete) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the decision on every help query from the country, obsolete ones included, and persists
     * each through MessagesRepository.
     */
    private static void updateQueryMessage( int targetCountryId, DecisionType decisionType) {
        for (Message message : MessagesController.getAllyHelpQueryMessages()) {
            if (message.countryId == targetCountryId) {
                message.decision = decisionType;
                MessagesRepository.update(message);
            }
        }
    }

    /**
     * Sums the units of the armies in one help direction and sets power from the side that
     * supplied them. With onlyCame, only STAYING armies are summed. Example: a staying army of 100
     * and a travelling army of 50 give 100 with onlyCame and 150 without it. If only travelling
     * armies exist, onlyCame returns an empty total.
     */
    public static ArmyAllUnit getAlliedArmyUnitsToCountry(int targetCountryId, boolean playerTakesHelpValue, boolean onlyCame) {
        ArmyAllUnit allUnit = new ArmyAllUnit();
        List<AlliedArmy> armies = getSentArmies(targetCountryId, playerTakesHelpValue);
        boolean hasCame = false;
        boolean hasTravelling = false;

        if (armies.isEmpty()) {
            return allUnit;
        }

        for (AlliedArmy army : armies) {
            if (army.getMovementStage() == STAYING) {
                hasCame = true;
                break;
            }
        }
        for (AlliedArmy army : armies) {
            if (army.getMovementStage() == TRAVELING) {
                hasTravelling = true;
                break;
            }
        }
        // Gives an empty result when nothing has arrived and either nothing is travelling or only
        // arrived armies were asked for.
        if (!hasCame && (!hasTravelling || onlyCame))
            return allUnit;

        // Power comes from the player's units for player-sent armies. For lent armies it comes
        // from the lending country, found through the target id of the first army; it stays unset
        // if that country is missing.
        if (!playerTakesHelpValue) {
            allUnit.setPower(ModelController.getPlayer().getAllUnit());
        } else {
            Country ally = ModelController.getCountryNull(armies.get(0).getTargetCountryId());
            if (ally != null) {
                allUnit.setPower(ally.getAllUnit());
            }
        }

        for (AlliedArmy army : armies) {
            if (army.getMovementStage() != STAYING && onlyCame)
                continue;

            ArmyAllUnit unit = army.getAllUnit();
            allUnit.addAmount(unit);
        }

        return allUnit;
    }

    /**
     * Applies per-type loss ratios to every non-returning lent army. Each loss is taken both from
     * the army and from the lending country's units. killedUnitsRatio needs an entry for every
     * type in ArmyUnitType.list, because each value is multiplied directly.
     */
    public static void decreaseAlliedArmies(HashMap<ArmyUnitType, BigDecimal> killedUnitsRatio) {
        List<AlliedArmy> alliedArmies = getSentArmies(-1, true);

        for (AlliedArmy alliedArmy : alliedArmies) {
            int key = alliedArmy.getTargetCountryId();
            BaseCountry country = ModelController.getCountryNull(key);
            // A lent army whose source id is neither a known country nor the player is dropped.
            // The player's own id falls back to the player's unit pool.
            if (country == null) {
                if (key != ModelController.getPlayer().getId()) {
                    removeDestroyedArmy(alliedArmy);
                    continue;
                } else {
                    country = ModelController.getPlayer();
                }
            }

            boolean shouldBeDeleted = true;

            for (ArmyUnitType unitType : ArmyUnitType.list) {
                BigDecimal unitSize = alliedArmy.getAllUnit().getAmount(unitType);

                // The stock is truncated before multiplying. Example: 1000.7 units at ratio 0.3
                // give 1000 and 300 casualties; 300 is removed and the type survives. At ratio
                // 1.0, casualties equal the stock and all 1000 are removed.
                unitSize = unitSize.setScale(0, RoundingMode.DOWN);
                BigDecimal casualties = unitSize.multiply(killedUnitsRatio.get(unitType)).setScale(0, RoundingMode.DOWN);

                // shouldBeDeleted stays true only if no type kept any units. A type with zero
                // units gives 0 < 0, which is false, so an empty type counts as wiped out.
                if (casualties.compareTo(unitSize) < 0) {
                    unitSize = casualties;
                    shouldBeDeleted = false;
                }

                alliedArmy.getAllUnit().decAmount(unitType, unitSize);
                country.getAllUnit().decAmount(unitType, unitSize);
            }
            if (shouldBeDeleted) {
               removeDestroyedArmy(alliedArmy);
            }
            alliedArmy.getAllUnit().zeroDotsAmount();
        }
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Applies one loss ratio to every unit type of the player's army that is STAYING at enemyId.
     * Returns true only when that army lost everything and was removed. Returns false when there
     * is no such army or part of it survived.
     */
    public static boolean decreasePlayerAlliedArmy(int enemyId, BigDecimal killedUnitsRatio) {
        alliedArmyCasualties.cleanAmount();

        AlliedArmy playerAlliedArmy = getPlayerAlliedArmyComeToCountry(enemyId);
        if (playerAlliedArmy == null) {
            return false;
        }

        boolean shouldBeDeleted = true;

        ArmyAllUnit killedUnits = new ArmyAllUnit();

        for (ArmyUnitType army : ArmyUnitType.list) {
            BigDecimal unitSize = playerAlliedArmy.getAllUnit().getAmount(army);
            // Unlike decreaseAlliedArmies, the stock is not truncated first. Example: 200 units at
            // ratio 0.25 give 50 killed and 150 kept.
            BigDecimal casualties = unitSize.multiply(killedUnitsRatio).setScale(0, RoundingMode.DOWN);

            if (casualties.compareTo(unitSize) < 0) {
                unitSize = casualties;
                shouldBeDeleted = false;
            }
            killedUnits.setAmount(army, unitSize);
        }

        // Losses are recorded, then removed from both the army and the player's unit pool, so both
        // stay consistent.
        alliedArmyCasualties.addAmount(killedUnits);
        playerAlliedArmy.getAllUnit().decAmount(killedUnits);
        ModelController.getPlayer().getAllUnit().decAmount(killedUnits);
        if (shouldBeDeleted) {
            removeDestroyedArmy(playerAlliedArmy);
        }
        UpdatesListener.update(MilitaryActionsUpdated.class);

        return shouldBeDeleted;
    }

    /**
     * Returns the player-sent army that has arrived (STAYING) at countryId, or null; armies still
     * travelling or returning are ignored.
     */
    public static AlliedArmy getPlayerAlliedArmyComeToCountry(int countryId) {
        for (AlliedArmy alliedArmy : ModelController.getAlliedArmy()) {
            if (!alliedArmy.isPlayerTakesHelp() &&
                    alliedArmy.getTargetCountryId() == countryId &&
                    alliedArmy.getMovementStage() == STAYING) {
                return alliedArmy;
            }
        }
        return null;
    }

    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> actions = new ArrayList<>();
        ArrayList<AlliedArmy> allies = ModelController.getAlliedArmy();

        // Walks the list from the end, so the most recently added army comes first in the result.
        for (int i = allies.size() - 1; i >= 0; i--) {
            AlliedArmy alliedArmy = allies.get(i);
            MilitaryAction action = createMilitaryAction(alliedArmy);
            actions.add(action);
        }

        return actions;
    }

    /**
     * Builds the map action for an army. The action's countryId is the army's target and its
     * targetCountryId is the army's ally, the reverse of the army's own fields.
     */
    private static MilitaryAction createMilitaryAction(AlliedArmy alliedArmy) {
        MilitaryActionType picker = getActionType(alliedArmy.getMovementStage(), alliedArmy.isPlayerTakesHelp());
        String name = ResByName.stringById(alliedArmy.getTargetCountryId());

        MilitaryAction action = new MilitaryAction();
        action.setType(picker);
        action.setCountryName(name);
        action.setCountryId(alliedArmy.getTargetCountryId());
        action.setTargetCountryId(alliedArmy.getAllyCountryId());
        action.setUniqueId(alliedArmy.getIdSave());
        action.setDaysLeft(alliedArmy.getDaysLeft());
        action.setTotalDays(alliedArmy.getTotalDays());

        // An arrived army has no end date, so STAYING actions get a finish date of -1.
        if (alliedArmy.getMovementStage() == STAYING) {
            action.setFinishDate(-1);
        }
        return action;
    }

    /**
     * Maps a stage to an action type. Any stage other than STAYING or RETURNING gives the travel
     * type. isPlayer true, meaning a lent army, selects the BOT variant.
     */
    private static MilitaryActionType getActionType(int stage, boolean isPlayer) {
        if (stage == STAYING) {
            return isPlayer
                   ? MilitaryActionType.ALLIED_ARMY_CAME_BOT
                   : MilitaryActionType.ALLIED_ARMY_CAME;
        }

        if (stage == RETURNING) {
            return isPlayer
                   ? MilitaryActionType.ALLIED_ARMY_RETURN_BOT
                   : MilitaryActionType.ALLIED_ARMY_RETURN;
        }
        return isPlayer
               ? MilitaryActionType.ALLIED_ARMY_BOT
               : MilitaryActionType.ALLIED_ARMY;
    }

    /**
     * Converts a base action type to its BOT variant when isPlayer is true. Any type other than
     * CAME or RETURN becomes ALLIED_ARMY_BOT. When isPlayer is false, the input is returned
     * unchanged.
     */
    private static MilitaryActionType getActionType(MilitaryActionType type, boolean isPlayer) {
        switch (type) {
            case ALLIED_ARMY_CAME:
                if (isPlayer)
                    type = MilitaryActionType.ALLIED_ARMY_CAME_BOT;
                break;
            case ALLIED_ARMY_RETURN:
                if (isPlayer)
                    type = MilitaryActionType.ALLIED_ARMY_RETURN_BOT;
                break;
            default:
                if (isPlayer)
                    type = MilitaryActionType.ALLIED_ARMY_BOT;
                break;
        }
        return type;
    }

    /**
     * Daily tick. The first loop moves armies along; the second expires help queries. Example: a
     * travelling army with daysLeft 1 is decremented to 0, its movement is updated, and it arrives
     * through endZeroDay on the same day.
     */
    public synchronized static void dayChangedEvent() {
        ArrayList<AlliedArmy> alliedArmies = ModelController.getAlliedArmy();
        for (int i = 0; i < alliedArmies.size(); i++) {
            AlliedArmy army = alliedArmies.get(i);

            // Runs before the countdown, so sea units are stripped every day while the ally id has
            // no sea access.
            checkTargetIsSeaAccess(army);

            // STAYING armies hold -1, so they pass both the decrement and the zero check
            // untouched.
            if (army.getDaysLeft() > 0) {
                army.decDays();
                if (army.getMovementStage() == TRAVELING) {
                    MapController.updateMovement(army.getIdSave(), getActionType(MilitaryActionType.ALLIED_ARMY, army.isPlayerTakesHelp()), army.getDaysLeft());
                } else if (army.getMovementStage() == RETURNING) {
                    MapController.updateMovement(army.getIdSave(), getActionType(MilitaryActionType.ALLIED_ARMY_RETURN, army.isPlayerTakesHelp()), army.getDaysLeft());
                }
            }

            if (army.getDaysLeft() == 0) {
                if (army.getMovementStage() == TRAVELING) {
                    endZeroDay(army, true);
                } else if (army.getMovementStage() == RETURNING) {
                    endZeroDayReturn(army);
                }
            }
        }

        // A query is expired when the player cannot reach the ally in time and no player army is
        // heading there, or when its invasion no longer exists or has isAttack 0. Because && binds
        // tighter than ||, the two invasion tests apply on their own. An unanswered query (NONE)
        // also costs 5 relationship and becomes DISAGREED.
        for (Message message : MessagesController.getAllyHelpQueryMessages()) {
            if (!message.obsolete && (!isPlayerHaveEnoughTime(message.countryId, message.getInvasionId()) &&
                    getAlliedArmyToCountry(message.countryId, false) == null ||
                    ModelController.getInvasionNull(message.getInvasionId()) == null ||
                    ModelController.getInvasionNull(message.getInvasionId()).getIsAttack() == 0)) {
                if (message.decision == DecisionType.NONE) {
                    Country country = ModelController.getCountryNull(message.countryId);
                    if (country != null) {
                        country.setRelationshipNoDB(country.getRelationship() - 5.0);

                        CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -5.0,
                                CountryRelationModifierChangeType.INACTION_IN_MILITARY_INVASION);
                    }
                    message.decision = DecisionType.DISAGREED;
                }
                message.obsolete = true;
                MessagesRepository.update(message);
                // The message-category update is sent only when the message type has a category.
                if (message.getType().category != null) {
                    UpdatesListener.update(MessagesUpdated.class, message.getType().category);
                }
            }
        }
    }

    /**
     * Checks sea access for the army's ally id, using the player's flag when that id is the
     * player's. An unknown country counts as having no sea. Without sea access, every sea unit
     * type in the army is set to zero.
     */
    private static void checkTargetIsSeaAccess(AlliedArmy army) {
        int targetId = army.getAllyCountryId();
        PlayerCountry player = ModelController.getPlayer();
        boolean isEntityHasSea = (targetId == player.getId())? player.isSeaAccess() :
                (ModelController.getCountryNull(targetId) == null)? false : ModelController.getCountryNull(targetId).isSeaAccess();
        // если страна не имеет выход а море
        if (!isEntityHasSea) {
            for (ArmyUnitType unitType : ArmyUnitType.sea) {
                army.getAllUnit().setAmount(unitType, BigDecimal.ZERO);
            }
        }
    }

    /**
     * Looks up the army by id and ends its journey with immediate false; an unknown id falls
     * through to the null guard in the overload.
     */
    public static void endZeroDay(int alliedArmyId) {
        AlliedArmy alliedArmy = ModelController.getAlliedArmyNull(alliedArmyId);
        endZeroDay(alliedArmy, false);
    }

    /**
     * Marks an army as arrived and swaps its travel movement for an arrival movement, passing
     * immediate to both map calls. News is added only for lent armies.
     */
    public static void endZeroDay(AlliedArmy alliedArmy, boolean immediate) {
        if (alliedArmy == null)
            return;
        alliedArmy.setMovementStage(STAYING);
        // daysLeft is set to -1 so that the countdown checks in dayChangedEvent, which test for
        // greater than 0 and for 0, skip this army from now on.
        alliedArmy.setDaysLeft(-1);
        MapController.deleteMovement(alliedArmy.getIdSave(), getActionType(MilitaryActionType.ALLIED_ARMY, alliedArmy.isPlayerTakesHelp()), immediate);
        MilitaryAction action = createMilitaryAction(alliedArmy);
        MapController.addMovement(action, immediate);
        if (alliedArmy.isPlayerTakesHelp()) {
            ModelController.addNews(GameEngineController.getString(R.string.diplomacy_allied_army_arrived_and_preparing_for_battle), 149);
        }
        updateInterface();
    }

    public static void endZeroDayReturn(int alliedArmyId) {
        AlliedArmy alliedArmy = ModelController.getAlliedArmyNull(alliedArmyId);
        endZeroDayReturn(alliedArmy);
    }

    /**
     * Ends a return: the army leaves the model and its return movement is removed from the map.
     */
    public static void endZeroDayReturn(AlliedArmy alliedArmy) {
        if (alliedArmy == null)
            return;
        ModelController.removeAlliedArmy(alliedArmy);
        MapController.deleteMovement(alliedArmy.getIdSave(), getActionType(MilitaryActionType.ALLIED_ARMY_RETURN, alliedArmy.isPlayerTakesHelp()));
        updateInterface();
    }

    public static void cancelMilitaryAction(int alliedArmyId) {
        AlliedArmy alliedArmy = ModelController.getAlliedArmyNull(alliedArmyId);
        cancelMilitaryAction(alliedArmy);
    }

    /**
     * Turns an army back. Armies already RETURNING are left as they are.
     */
    public static void cancelMilitaryAction(AlliedArmy alliedArmy) {
        if (alliedArmy.getMovementStage() == RETURNING) {
            return;
        }

        // The old icon type is taken before the stage changes, so the matching movement can be
        // deleted.
        MilitaryActionType pictureInMap = alliedArmy.getMovementStage() == STAYING ?
                getActionType(MilitaryActionType.ALLIED_ARMY_CAME, alliedArmy.isPlayerTakesHelp()) : getActionType(MilitaryActionType.ALLIED_ARMY, alliedArmy.isPlayerTakesHelp());

        // An arrived army needs its full totalDays to return. A travelling one needs only the days
        // already covered. Example: totalDays 10 and daysLeft 4 give 6 days back; a STAYING army
        // with totalDays 10 takes 10.
        int daysNeededForReturn = (alliedArmy.getMovementStage() == STAYING) ? alliedArmy.getTotalDays() :
                alliedArmy.getTotalDays() - alliedArmy.getDaysLeft();
        alliedArmy.setDaysLeft(daysNeededForReturn);
        alliedArmy.setMovementStage(RETURNING);

        // Withdrawing a player army from a country whose query was AGREED costs 5 relationship and
        // flips the query to DISAGREED.
        if (!alliedArmy.isPlayerTakesHelp() && isThereAgreedHelpQuery(alliedArmy.getTargetCountryId())) {
            Country country = ModelController.getCountryNull(alliedArmy.getTargetCountryId());
            country.setRelationshipNoDB(country.getRelationship() - 5.0);

            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -5.0,
                    CountryRelationModifierChangeType.INACTION_IN_MILITARY_INVASION);
            updateQueryMessage(alliedArmy.getTargetCountryId(), DecisionType.DISAGREED);
        }

        MapController.deleteMovement(alliedArmy.getIdSave(), pictureInMap);
        // The stage is now RETURNING, so this is always a return type, and the two branches split
        // lent armies from player-sent ones.
        MilitaryActionType picture = getActionType(alliedArmy.getMovementStage(), alliedArmy.isPlayerTakesHelp());
        if (picture.equals(MilitaryActionType.ALLIED_ARMY_RETURN_BOT)) {
            ArmyAllUnit newArmyUnitLocation = new ArmyAllUnit();
            // The units are added into a new container, so the invasion does not share the army's
            // ArmyAllUnit object.
            newArmyUnitLocation.addAmount(alliedArmy.getAllUnit());
            Invasion newInvasion = InvasionController.createInvasion(newArmyUnitLocation, alliedArmy.getTargetCountryId(), alliedArmy.getAllyCountryId(), alliedArmy.getTotalDays(), false);
            // отменить помощь, оставив самостоятельную инвазию, откатив её дни.
            newInvasion.setDaysLeft(alliedArmy.getDaysLeft());
            newInvasion.setIsAttack(0);
            InvasionController.startInvasion(newInvasion);
            ModelController.removeAlliedArmy(alliedArmy);
        } else if (picture.equals(MilitaryActionType.ALLIED_ARMY_RETURN)) {
            // Re-adds the army only if the model does not hold it under its id, so the list never
            // gets a second copy.
            if (ModelController.getAlliedArmyNull(alliedArmy.getIdSave()) == null) {
                ModelController.addAlliedArmy(alliedArmy);
            }
            MapController.addMovement(createMilitaryAction(alliedArmy));
            UpdatesListener.update(MilitaryActionsUpdated.class);
        }

        // Zero days happens when an army is cancelled before it has moved, as when daysLeft still
        // equals totalDays; the return is then finished at once.
        if (daysNeededForReturn == 0) {
            endZeroDayReturn(alliedArmy.getIdSave());
        }
        updateInterface();
        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * Clears map links with a country. Invasion movements of type INVASION_BOT on that country are
     * deleted from the map only. Armies between the player and that country, in either direction,
     * are turned back.
     */
    public static void cancelAllActionsWithCountry(int countryId, boolean immediate) {
        List<Invasion> invasionsOnCountry = InvasionController.getInvasionsOnCountry(countryId);
        Invasion invasion;
        for (int i = 0; i < invasionsOnCountry.size(); i++) {
            invasion = invasionsOnCountry.get(i);
            MapController.deleteMovement(invasion.getIdSave(), MilitaryActionType.INVASION_BOT);
        }

        for (AlliedArmy alliedArmy : ModelController.getAlliedArmy()) {
            // Matches both directions: the country's army helping the player, and the player's
            // army helping the country.
            if ((alliedArmy.getAllyCountryId() == countryId &&
                    alliedArmy.getTargetCountryId() == ModelController.getPlayer().getId()) ||
                    (alliedArmy.getAllyCountryId() == ModelController.getPlayer().getId() &&
                            alliedArmy.getTargetCountryId() == countryId)) {
                // With immediate, the army turned back by cancelMilitaryAction is then finished at
                // once.
                cancelMilitaryAction(alliedArmy);
                if (immediate) {
                    endZeroDayReturn(alliedArmy);
                }
            }
        }
    }

    /**
     * Turns back each lent army whose ally id equals country and whose target is not the player.
     * Returns true if at least one was cancelled.
     */
    public static boolean returnAllAlliedArmies(int country) {
        boolean hasCancel = false;
        List<AlliedArmy> armies = ModelController.getAlliedArmy();
        for (AlliedArmy army : armies) {
            if (army.isPlayerTakesHelp() && country == army.getAllyCountryId() && army.getTargetCountryId() != PlayerCountry.getInstance().getId()) {
                cancelMilitaryAction(army);
                hasCancel = true;
            }
        }
        return hasCancel;
    }

    /**
     * Removes an army and deletes the map movement whose type matches its current stage.
     */
    public static void removeDestroyedArmy(AlliedArmy army) {
        ModelController.removeAlliedArmy(army);
        MapController.deleteMovement(army.getIdSave(), getActionType(army.getMovementStage(), army.isPlayerTakesHelp()));
    }

    /**
     * For the player's id, sums this unit type over all player-sent armies in any stage, returning
     * ones included. For any other id, it sums the lent armies whose target is that id. The total
     * is truncated to a whole number.
     */
    public static BigInteger getSentUnitsByType(ArmyUnitType type, int forCountryId) {
        BigDecimal unitSize = BigDecimal.ZERO;

        for (AlliedArmy alliedArmy : ModelController.getAlliedArmy()) {
            if (forCountryId == ModelController.getPlayer().getId() && !alliedArmy.isPlayerTakesHelp()) {
                unitSize = unitSize.add(alliedArmy.getAllUnit().getAmount(type));
            } else if (alliedArmy.getTargetCountryId() == forCountryId && alliedArmy.isPlayerTakesHelp()) {
                unitSize = unitSize.add(alliedArmy.getAllUnit().getAmount(type));
            }
        }
        return unitSize.toBigInteger();
    }

    /**
     * Same selection as the per-type overload, but it returns the full unit sums without
     * truncation.
     */
    public static ArmyAllUnit getSentUnitsByType(int forCountryId) {
        ArmyAllUnit unitSize = new ArmyAllUnit();

        for (AlliedArmy alliedArmy : ModelController.getAlliedArmy()) {
            if (forCountryId == ModelController.getPlayer().getId() && !alliedArmy.isPlayerTakesHelp()) {
                unitSize.addAmount(alliedArmy.getAllUnit());
            } else if (alliedArmy.getTargetCountryId() == forCountryId && alliedArmy.isPlayerTakesHelp()) {
                unitSize.addAmount(alliedArmy.getAllUnit());
            }
        }
        return unitSize;
    }

    /**
     * True if any invasion the player defends against has at least as many days left as the
     * distance from the player to countryId. Example: distance 5 and an invasion with 7 days left
     * give true.
     */
    public static boolean isArmyHaveEnoughTime(int countryId) {
        int countryTravellingTime = CountryDistances.getDistance(ModelController.getPlayer().getId(), countryId);
        List<Invasion> defences = InvasionController.getDefencesCountryById(ModelController.getPlayer().getId());
        for (Invasion invasion : defences) {
            if (invasion.getDaysLeft() >= countryTravellingTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if the invasion exists and its days left are at least the distance from the player
     * to countryId.
     */
    public static boolean isArmyHaveEnoughTime(int invasionId, int countryId) {
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        int countryTravellingTime = CountryDistances.getDistance(ModelController.getPlayer().getId(), countryId);
        return invasion != null && countryTravellingTime <= invasion.getDaysLeft();
    }

    /**
     * Days come from the player's travel distance to the ally, scaled by the slowest present unit
     * type. With invasionId -1, any invasion on the ally with strictly more days left suffices.
     * Otherwise only the given invasion counts. An unknown ally gives false.
     */
    public static boolean isPlayerHaveEnoughTime(int alliedCountryId, int invasionId) {
        boolean need = false;
        Country country = ModelController.getCountryNull(alliedCountryId);
        if (country == null) {
            return need;
        }
        double coefficient = calculateFastPlayerInvasionTravelTimeCoefficient();
        int days = CountryDistances.getDistancePlayer(coefficient, true, country.getId());
        if (invasionId == -1) {
            List<Invasion> invaders = InvasionController.getInvasionsOnCountry(alliedCountryId);
            for (Invasion invasion : invaders) {
                // Invasions with as few days left as the travel time, or fewer, cannot be reached,
                // so they are skipped. Example: with days 4, invasions at 3 and 6 give true
                // because of the 6.
                if (invasion.getDaysLeft() <= days) continue;
                need = true;
                break;
            }
        } else {
            Invasion invasion = ModelController.getInvasionNull(invasionId);
            need = invasion != null && invasion.getDaysLeft() > days;
        }
        return need;
    }

    // наименьший коэффициент скорости среди имеющихся у игрока войск (не более 10)
    public static double calculateFastPlayerInvasionTravelTimeCoefficient() {
        // Only units outside invasions are counted, and types with zero units are ignored.
        // Example: present types with coefficients 3 and 1.5 give 1.5. With no units at all, 10 is
        // returned.
        ArmyAllUnit units = ModelController.getPlayer().getArmyWithoutInv();
        double maxCoefficient = 10;
        for (ArmyUnitType unitType : ArmyUnitType.list) {
            if ((units.getAmount(unitType)).compareTo(BigDecimal.ZERO) > 0) {
                if (maxCoefficient > unitType.speedCoefficient) {
                    maxCoefficient = unitType.speedCoefficient;
                }
            }
        }
        return maxCoefficient;
    }

    public static boolean isCountryHaveEnoughArmy(int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        // True when more than 75% of the country's army is outside invasions. Example: a total of
        // 1000 with 800 free gives 800 > 750, so true.
        return country.getArmyCountWithoutInv().compareTo(country.getArmyCount().multiply(new BigDecimal("0.75"))) > 0;
    }

    /**
     * Picks the strongest invasion listed for the country by unit count. If the units the country
     * has lent exceed that strength and one of its lent armies is returning, the army's return
     * date is used. Otherwise the strongest invasion's days are used.
     */
    public static String getArmyReturnDate(int countryId) {
        long armiesStrength = getAlliedArmyCount(countryId);
        List<Invasion> defends = InvasionController.getInvasionsByCountry(countryId);
        long maxDefenceStrength = 0;
        // Starts at strength 0 with no invasion, so only an invasion with a positive count can
        // replace it, and ties keep the earlier one.
        Pair<Invasion, Long> maxDefenceInfo = new Pair<>(null, 0L);

        for (Invasion invasion : defends) {
            long newStrength = invasion.getAllUnit().getCount().longValue();
            // если сила новой инвазии > предыдущей:
            if (newStrength > maxDefenceStrength) {
                // записываем новую инвазию, как максимальную
                maxDefenceStrength = newStrength;
                maxDefenceInfo = new Pair<>(invasion, (Long) newStrength);
            }
        }
        AlliedArmy allies = getAlliedArmyFromCountry(countryId, RETURNING);
        if (armiesStrength > maxDefenceInfo.second && allies != null) {
            // смотрим, когда вернётся союзническая армия
            return CalendarController.getFormatTime(allies.getDaysLeft());
        }
        return CalendarController.getFormatTime(maxDefenceInfo.first.getDaysLeft());
    }

    /**
     * Total units lent by the country, truncated to a long.
     */
    public static long getAlliedArmyCount(int targetCountryId) {
        return getSentUnitsByType(targetCountryId).getCount().longValue();
    }

    // запрос - возможно ли призыв к оружию против для защиты союзника
    public static boolean isPossibleCallToArms(int countryId) {
        // True when at least one ally passes every check in getCountriesAvailableToCallToArms.
        return !getCountriesAvailableToCallToArms(countryId).isEmpty();
    }

    // список союзников, которые могут прийти на помощь
    public static List<Integer> getCountriesAvailableToCallToArms(int targetCountryId) {
        // An allied country qualifies when it exists, passes the timing check, has over 75% of its
        // army free, and has no lent army TRAVELING or STAYING. A RETURNING army does not block
        // it.
        List<Integer> allAlliedCountries = DiplomacyController.getAllAlliedCountries();
        List<Integer> result = new ArrayList<>();
        Country country;
        boolean enoughTime;
        boolean enoughStrength;
        AlliedArmy alliedArmy;
        AlliedArmy staying;

        for (Integer id : allAlliedCountries) {
            country = ModelController.getCountryNull(id);
            enoughTime = isArmyHaveEnoughTime(targetCountryId, id);
            enoughStrength = isCountryHaveEnoughArmy(id);
            alliedArmy = getAlliedArmyFromCountry(id, TRAVELING);
            staying = getAlliedArmyFromCountry(id, STAYING);

            //  время, сила и отсутствие в данный момент или только что подошедшей помощи
            if (country != null && enoughTime&& enoughStrength &&
                    alliedArmy == null && staying== null) {
               result.add(id);
            }
        }
        return result;
    }

    // призыв союзного государства на помощь нашему
    public static void callToArms(int targetCountryId, boolean isBot) {
        // Takes a random 25 to 50 percent of each commandable type from the target's free units,
        // truncated to whole units. Example: 1000 free units at 0.4 give 400. Sea types count only
        // when both the target and the player have sea access.
        Country targetCountry = ModelController.getCountryNull(targetCountryId);
        ArmyAllUnit targetCountryArmy = new ArmyAllUnit();
        double army_part;

        List<ArmyUnitType> unitsCanCommand = new ArrayList<>();

        if (targetCountry.isSeaAccess() && ModelController.getPlayer().isSeaAccess()) {
            unitsCanCommand.addAll(ArmyUnitType.list);
        } else {
            unitsCanCommand = ArmyUnitType.land;
        }

        for (ArmyUnitType unitType : unitsCanCommand) {
            army_part = RandomHelper.randomBetween(0.25, 0.5);
            BigDecimal unitSize = targetCountry
                    .getArmyByTypeWithoutInv(unitType).multiply(BigDecimal.valueOf(army_part));
            targetCountryArmy.setAmount(unitType, unitSize.setScale(0, RoundingMode.DOWN));
        }

        if (!isBot) {
            updateMenuMilitary++;
        }

        int distance = CountryDistances.getDistance(ModelController.getPlayer().getId(), targetCountryId);
        // The army is sent as lent help, with the player as ally, the target as source, and the
        // player-to-target distance as travel days.
        sendAlliedArmy(targetCountryArmy, ModelController.getPlayer().getId(), targetCountryId, distance, true);

        if (!isBot) {
            updateMenuMilitary--;
        }
        // The lending country's army is refreshed after the units have been taken from it.
        CountriesController.updateCountryArmy(targetCountry);
    }


    // возвращаем союзные армии, если угроз для страны больше нет
    public static void checkInvasionsAndReturnAllies(int targetCountryId) {
        // Allies are sent home when the country has no defences left, or has a single defence
        // whose invader is in the annexed set.
        if (InvasionController.getDefencesCountryById(targetCountryId).isEmpty() ||
                (InvasionController.getDefencesCountryById(targetCountryId).size() == 1 && ModelController.getAnnexedNull(InvasionController.getDefencesCountryById(targetCountryId).get(0).getInvaderCountryId()) != null)) {
            // The message is added only when at least one army was actually cancelled, so calling
            // this with nothing to return adds no message.
            if (returnAllAlliedArmies(targetCountryId)) {
                Message message = Message.create(MessageType.ALLIED_ARMIES_DONE_DUTY);
                message.countryId = 181;
                message.countryName = GameEngineController.getString(R.string.title_allies);
                MessagesController.addMessage(message);
            }
        }
    }

    /**
     * Sends MilitaryActionsUpdated, so listeners redraw the military actions after a change.
     */
    private static void updateInterface() {
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * True when the country has a lent army that has arrived or is on its way back; a travelling
     * one does not count.
     */
    public static boolean isAlliedArmyStayingOrReturning(int targetCountryId) {
        return getAlliedArmyFromCountry(targetCountryId, STAYING) != null ||
                getAlliedArmyFromCountry(targetCountryId, RETURNING) != null;
    }
}
