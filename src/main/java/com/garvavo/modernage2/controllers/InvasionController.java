/*
 * Runs every military campaign as an Invasion kept in ModelController. createInvasion and
 * startInvasion put a campaign on the map, and dayChangedEvent counts its days down through
 * resolveInvasionActions. On arrival an army going home ends, a battle against bandits or between
 * other countries is fought at once, and a battle of the player is queued. Queued battles are
 * fought one at a time by startWarDialog and startBattleOnPlayer, which store a WarEndDialogItem
 * and a message; getNextSaveDialogTimeWar then opens the next one or resumes the game. Each change
 * of a campaign's state also replaces or updates its map movement, so the model and the map stay
 * in step.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.WarEndDialog;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.SeparatismMessage;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.WarEndDialogItem;
import com.garvavo.modernage2.models.WarHistory;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * The wars: armies on the march (Invasion), the battles when they arrive and the armies going home.
 * An invasion's units stay part of the invader's army while it marches, so losses come off both.
 * isAttack is 1 for an attack, 2 for the UN army and 0 for the way home; a returning army keeps its
 * owner as invader and the place it comes back from as target. Battles the player takes part in
 * wait in ModelController.getInvasionCount() until the player fights them one by one.
 */
public class InvasionController {

    /**
     * Set by targetAlreadyAnnexed instead of showing the annex warning while offline days are
     * being calculated.
     */
    public static boolean isShowAnnexWarningDialog;
    /**
     * When set, the next getNextSaveDialogTimeWar that finds no queued battle clears it and opens
     * the low rating dialog.
     */
    public static boolean isLostRatingAndShowLowRatingDialog;

    /**
     * Key under which updateHashSet stores the queued battle ids as JSON.
     */
    private static final String INVASION_HASH_SET = "InvasionHashSetArray";
    /**
     * Stored flag; while it is true, dayChangedEvent and startAfterLoadingWindows open no further
     * war dialog. startBattleOnPlayer clears it, and so does getNextSaveDialogTimeWar once the
     * queue is empty.
     */
    private static final String WAR_DIALOG_VISIBLE = "isStartUnitWar3dDialogVisible";
    /**
     * A war is remembered this many days after it ends.
     */
    private static final int WAR_HISTORY_DAYS = 365;

    private static int playerId() {
        return ModelController.getPlayer().getId();
    }

    // ------------------------------------------------------------------------------ queries

    public static List<Invasion> getInvasionsByCountry(int countryId) {
        // Every campaign the country sent, including its armies going home (isAttack 0) and the UN
        // armies it sent (isAttack 2), since isAttack is not checked.
        List<Invasion> list = new ArrayList<>();
        for (Invasion invasion : ModelController.getInvasion()) {
            if (invasion.getInvaderCountryId() == countryId) {
                list.add(invasion);
            }
        }
        return list;
    }

    /**
     * Attacks (not armies going home) aimed at the country.
     */
    public static List<Invasion> getInvasionsOnCountry(int countryId) {
        List<Invasion> list = new ArrayList<>();
        for (Invasion invasion : ModelController.getInvasion()) {
            // Only isAttack 0 is left out, so UN armies (2) count as attacks here; a returning
            // army names its old target as target, which is why it must be excluded.
            if (invasion.getTargetCountryId() == countryId && invasion.getIsAttack() != 0) {
                list.add(invasion);
            }
        }
        return list;
    }

    public static List<Invasion> getDefencesCountryById(int countryId) {
        return getInvasionsOnCountry(countryId);
    }

    public static List<Invasion> getAttacksCountryById(int countryId) {
        List<Invasion> list = new ArrayList<>();
        // A returning army still names its owner as invader, so the isAttack check keeps only the
        // campaigns still heading out.
        for (Invasion invasion : getInvasionsByCountry(countryId)) {
            if (invasion.getIsAttack() != 0) {
                list.add(invasion);
            }
        }
        return list;
    }

    public static List<Invasion> getInvasionDefencePlayer() {
        return getInvasionsOnCountry(playerId());
    }

    public static boolean getPlayerUnderAttack() {
        // A queued battle keeps its invasion in the model at zero days until it is fought, so the
        // player counts as under attack until then.
        return !getInvasionDefencePlayer().isEmpty();
    }

    public static boolean getPlayerUnderAttackTargetCountry(int countryId) {
        // The player is the attacked side and countryId the invader.
        return isInvasionsOnCountryByTargetCountry(playerId(), countryId);
    }

    public static boolean isInvasionsOnCountryByTargetCountry(int targetCountryId, int invaderCountryId) {
        // The first argument is the attacked country; getInvasionsOnCountry has already dropped
        // armies going home.
        for (Invasion invasion : getInvasionsOnCountry(targetCountryId)) {
            if (invasion.getInvaderCountryId() == invaderCountryId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayerInWarWithCountry(int countryId) {
        // Checked both ways: the player marching on the country, or the country marching on the
        // player.
        return isInvasionsOnCountryByTargetCountry(countryId, playerId())
                || isInvasionsOnCountryByTargetCountry(playerId(), countryId);
    }

    public static boolean getPlayerInWar() {
        // True while the player is attacked or has an outgoing campaign that has not turned back.
        return getPlayerUnderAttack() || !getAttacksCountryById(playerId()).isEmpty();
    }

    public static boolean isUnitedUNArmy(int fromCountryId, int toCountryId) {
        for (Invasion invasion : getInvasionsOnCountry(toCountryId)) {
            // Only a UN army (isAttack 2) sent from fromCountryId counts.
            if (invasion.getIsAttack() == 2 && invasion.getInvaderCountryId() == fromCountryId) {
                return true;
            }
        }
        return false;
    }

    public static Invasion getInvasion(MilitaryAction action) {
        // createMilitaryAction sets the action's unique id to the invasion's save id, so the
        // invasion is found directly; the result is null once the invasion has ended.
        return ModelController.getInvasionNull(action.getUniqueId());
    }

    // ------------------------------------------------------------------------------ armies

    /**
     * The slowest unit sets the pace: the largest speed coefficient among the types present, 1
     * for an empty army.
     */
    public static double calculateInvasionTravelTimeCoefficient(ArmyAllUnit army) {
        // Starts at 0 so any type that is present raises it; for example, types with coefficients
        // 1.0 and 1.5 present give 1.5.
        double coefficient = 0;
        for (ArmyUnitType type : ArmyUnitType.list) {
            if (army.getAmount(type).compareTo(BigDecimal.ZERO) > 0) {
                coefficient = Math.max(coefficient, type.speedCoefficient);
            }
        }
        // 0 means no type had units, and then 1 is returned instead.
        return coefficient == 0 ? 1 : coefficient;
    }

    /**
     * The units at home that defend the country (or the bandits with that id).
     */
    public static ArmyAllUnit getDefendingArmyForCountry(int countryId) {
        // Starts empty, so an id that is neither a country nor bandits still yields a non-null,
        // empty army.
        ArmyAllUnit army = new ArmyAllUnit();
        Country country = ModelController.getCountryNull(countryId);
        if (country != null) {
            // Units away on campaigns stay in the country's army, so getArmyWithoutInv is what
            // actually stands at home.
            army = country.getArmyWithoutInv();
        } else {
            Bandits bandits = ModelController.getBanditsNull(countryId);
            if (bandits != null) {
                army = bandits.getAllUnit().clone();
            }
        }
        // The army is tagged with the defender's id and the defence side before it goes into a
        // battle.
        army.setIdSave(countryId);
        army.setSideType(ArmySideType.DEFENSE_POWER);
        return army;
    }

    /**
     * The player's units at home, with the allied armies that came to help when withAllies is set.
     */
    public static ArmyAllUnit getDefendingArmyForPlayerCountry(boolean withAllies) {
        // Only the player's units at home count; units marching in campaigns are left out.
        ArmyAllUnit army = ModelController.getPlayer().getArmyWithoutInv();
        if (withAllies) {
            // Allied armies sent to help the player are added before the army is tagged.
            army.addAmount(AlliedArmyController.getAlliedArmyUnitsToCountry(playerId(), true, true));
        }
        army.setIdSave(playerId());
        army.setSideType(ArmySideType.DEFENSE_POWER);
        return army;
    }

    public static boolean playerNotHaveArmy(Invasion invasion) {
        // In the player's own campaign only the marching units fight; otherwise the player defends
        // with the home units and the allies.
        if (invasion.getInvaderCountryId() == playerId()) {
            return invasion.getAllUnit().isEmptyArmy();
        }
        return getDefendingArmyForPlayerCountry(true).isEmptyArmy();
    }

    /**
     * Experience for killing the given units: a twentieth of their strength.
     */
    public static double calculateExperienceAfterWar(ArmyAllUnit casualties, boolean isPlayer) {
        // For example, casualties of strength 2000 give 100 experience.
        return casualties.getStrength(isPlayer).doubleValue() / 20;
    }

    public static void updateCountryArmy(BaseCountry country) {
        // Saves the army and tells the military action listeners; call it after every change to a
        // country's unit amounts.
        country.getAllUnit().zeroDotsAmount();
        ArmyAllUnitRepository.update(country.getAllUnit());
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Ships are lost when the way has no sea: the owner loses them, and an army left with nothing
     * is gone.
     */
    public static void setZeroWarship(Invasion invasion) {
        // The owner may be null when the id is not the player or a live country.
        BaseCountry owner = getCountry(invasion.getInvaderCountryId());
        for (ArmyUnitType type : ArmyUnitType.sea) {
            // A UN army's ships belong to no country's army, so only an attack (1) or a return (0)
            // takes them off the owner.
            if (owner != null && invasion.getIsAttack() != 2) {
                owner.getAllUnit().decAmount(type, invasion.getAllUnit().getAmount(type));
            }
            // The invasion's ships are zeroed whether or not an owner was found.
            invasion.getAllUnit().setAmount(type, BigDecimal.ZERO);
        }
        // A campaign made only of ships ends here, which also removes its map movement and any
        // queued battle.
        if (invasion.getAllUnit().isEmptyArmy()) {
            removeInvasion(invasion);
        }
    }

    public static void checkTargetIsSeaAccess(Invasion invasion) {
        // Acts only when the army has ships and at least one end of the way lacks the sea.
        if (invasion.getAllUnit().getCountSea().compareTo(BigDecimal.ZERO) > 0
                && (!hasSeaAccess(invasion.getInvaderCountryId()) || !hasSeaAccess(invasion.getTargetCountryId()))) {
            setZeroWarship(invasion);
        }
    }

    private static boolean hasSeaAccess(int countryId) {
        BaseCountry country = getCountry(countryId);
        // An id that is not a country counts as having the sea, so ships sent against it are kept.
        return country == null || country.isSeaAccess();
    }

    private static BaseCountry getCountry(int countryId) {
        if (countryId == playerId()) {
            return ModelController.getPlayer();
        }
        return ModelController.getCountryNull(countryId);
    }

    // ------------------------------------------------------------------------------ campaigns

    public static Invasion createInvasion(ArmyAllUnit army, int invaderCountryId, int targetCountryId, int days, boolean isGems) {
        // Always made as an attack (isAttack 1) with daysLeft equal to totalDays; isGems is stored
        // as the queried flag.
        Invasion invasion = new Invasion();
        invasion.setAllUnit(army.clone());
        invasion.setInvaderCountryId(invaderCountryId);
        invasion.setTargetCountryId(targetCountryId);
        invasion.setDaysLeft(days);
        invasion.setTotalDays(days);
        invasion.setIsAttack(1);
        invasion.setQueried(isGems);
        return invasion;
    }

    public static void startInvasion(Invasion invasion) {
        // The order is model first, then the map movement built from the invasion, then the
        // listeners.
        ModelController.addInvasion(invasion);
        MapController.addMovement(createMilitaryAction(invasion));
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Turns an army around on its way: going back takes as long as the way so far.
     */
    public static void cancelInvasion(Invasion invasion) {
        // An army already going home is not turned round again.
        if (invasion.getIsAttack() == 0) {
            return;
        }
        // The way back takes the days travelled so far: with totalDays 10 and daysLeft 4 the army
        // needs 6 days home.
        turnHome(invasion, invasion.getTotalDays() - invasion.getDaysLeft());
    }

    public static void cancelMilitaryAction(MilitaryAction action) {
        Invasion invasion = getInvasion(action);
        if (invasion != null) {
            cancelInvasion(invasion);
        }
    }

    /**
     * Sends the army home from where it stands, the whole way back.
     */
    public static void returnInvasion(Invasion invasion) {
        // Takes the whole totalDays, since after a battle daysLeft is already 0.
        turnHome(invasion, invasion.getTotalDays());
    }

    public static void returnInvasionOnBandits(Invasion invasion) {
        // Bandits need nothing special: the army simply returns.
        returnInvasion(invasion);
    }

    /**
     * The player's army turns back before the battle.
     */
    public static void backArmy(int invasionId) {
        // The invasion may already be gone; then only the next dialog step runs.
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        if (invasion != null) {
            returnInvasion(invasion);
        }
        // Moves on to the next queued battle, or resumes the game when none is left.
        getNextSaveDialogTimeWar(false);
    }

    private static void turnHome(Invasion invasion, int days) {
        // The old movement is deleted with the action type of the old state, so this must run
        // before isAttack becomes 0, which changes the type.
        MapController.deleteMovement(invasion.getIdSave(), getActionType(invasion));
        // Leaving the queue keeps a battle whose army turned back from being fought later.
        removeFromCount(invasion.getIdSave());
        invasion.setIsAttack(0);
        invasion.setDaysLeft(days);
        // totalDays is kept at least 1 even when days is 0.
        invasion.setTotalDays(Math.max(days, 1));
        // Zero days means the army is home at once, for example when a campaign is cancelled
        // before any day has passed and totalDays equals daysLeft.
        if (days <= 0) {
            endZeroReturnArmy(invasion);
        } else {
            MapController.addMovement(createMilitaryAction(invasion));
        }
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * The army is home; its units never left the owner's army, so only the march ends.
     */
    public static void endZeroReturnArmy(Invasion invasion) {
        // The units never left the owner's army, so removing the campaign is all that is needed.
        removeInvasion(invasion);
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    public static void endZeroInvasionArmy(Invasion invasion) {
        // Forces arrival: with daysLeft 0 and no days passed, resolveInvasionActions goes straight
        // to the arrival branch.
        invasion.setDaysLeft(0);
        resolveInvasionActions(invasion, BigDecimal.ZERO);
    }

    private static void removeInvasion(Invasion invasion) {
        // Map movement first, while the action type still matches, then the queue, then the model.
        MapController.deleteMovement(invasion.getIdSave(), getActionType(invasion));
        removeFromCount(invasion.getIdSave());
        ModelController.removeInvasion(invasion);
    }

    private static void removeFromCount(int invasionId) {
        // The queue is saved again only when the id was actually in it.
        if (ModelController.getInvasionCount().remove(String.valueOf(invasionId))) {
            updateHashSet();
        }
    }

    /**
     * Attacks on the player by countryId (every attack for -1) end at once.
     */
    public static void deleteInvasionsOnPlayer(int countryId) {
        // getInvasionsOnCountry builds a new list, so removing invasions from the model inside
        // this loop does not touch the list being walked.
        for (Invasion invasion : getInvasionDefencePlayer()) {
            if (countryId == -1 || invasion.getInvaderCountryId() == countryId) {
                removeInvasion(invasion);
            }
        }
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * The campaigns of and against an annexed country end with it.
     */
    public static void clearAllAnnexInvasion(int countryId) {
        // UN armies the country sent are kept; everything else it sent, and every campaign heading
        // for it including returns, ends.
        for (Invasion invasion : ModelController.getInvasion()) {
            if ((invasion.getInvaderCountryId() == countryId && invasion.getIsAttack() != 2)
                    || invasion.getTargetCountryId() == countryId) {
                removeInvasion(invasion);
            }
        }
    }

    /**
     * Ends the treaties between the player and the other side of a war.
     */
    public static void interruptedAgreements(Invasion invasion, int targetCountryId) {
        // With no invasion the player is taken as the invader and the passed targetCountryId as
        // the other side.
        int invaderCountryId = playerId();
        if (invasion != null) {
            invaderCountryId = invasion.getInvaderCountryId();
            targetCountryId = invasion.getTargetCountryId();
        }
        // The country on the other side from the player.
        int otherId = invaderCountryId == playerId() ? targetCountryId : invaderCountryId;
        // Nothing happens when the player is on neither side or the other side is not a live
        // country, such as bandits or an annexed country.
        if ((invaderCountryId != playerId() && targetCountryId != playerId()) || ModelController.getCountryNull(otherId) == null) {
            return;
        }
        DiplomacyAssets assets = ModelController.getAssets(otherId);
        // Each treaty and its pending request are reset to 0.
        assets.setPeaceTreatyTerm(0);
        assets.setPeaceTreatyRequestDays(0);
        assets.setHasTradeAgreement(0);
        assets.setTradeAgreementRequestDays(0);
        assets.setHasDefensiveAlliance(0);
        assets.setDefensiveAllianceRequestDays(0);
        assets.setHasResearchContract(0);
        assets.setResearchContractRequestDays(0);
    }

    // ------------------------------------------------------------------------------ days

    public static synchronized void dayChangedEvent(BigDecimal days) {
        for (Invasion invasion : ModelController.getInvasion()) {
            // A battle earlier in the loop can end other campaigns (an annexation).
            if (ModelController.getInvasionNull(invasion.getIdSave()) != null) {
                resolveInvasionActions(invasion, days);
            }
        }
        // Listeners are told once after all campaigns have moved, not once per campaign.
        UpdatesListener.update(MilitaryActionsUpdated.class);

        // A dialog opens only when battles wait, no war dialog is showing and the last war end
        // dialog is closed.
        if (!ModelController.getInvasionCount().isEmpty() && !Shared.getBoolean(WAR_DIALOG_VISIBLE)
                && ModelController.getWarEndDialogItem().isClose()) {
            if (PremiumOfflineController.isCalculate) {
                // The offline days' battles wait until the map has loaded (MapActivity.gameLoaded).
                CalendarController.startAfterLoadingMapDialog = true;
                return;
            }
            // The id is read on the calling thread and the dialog opens on the UI thread.
            int invasionId = getNextSaveWar();
            GameEngineController.runOnUiThread(() -> startWarDialog(invasionId));
        }
    }

    /**
     * Moves the invasion on by the days; on arrival an army going home is home, a battle of the
     * player waits in the invasion count and any other battle is fought at once.
     */
    public static void resolveInvasionActions(Invasion invasion, BigDecimal days) {
        // intValue drops the fraction, so half a day moves nothing. With daysLeft 3, two days
        // leave 1 and only the map is updated; five days give -2, which counts as arrival and is
        // set back to 0.
        invasion.setDaysLeft(invasion.getDaysLeft() - days.intValue());
        if (invasion.getDaysLeft() > 0) {
            MapController.updateMovement(invasion.getIdSave(), getActionType(invasion), invasion.getDaysLeft());
            return;
        }
        invasion.setDaysLeft(0);

        // Checks run in order: a return ends, then a bandits target, then battles with the player,
        // then a war of other countries.
        if (invasion.getIsAttack() == 0) {
            endZeroReturnArmy(invasion);
        } else if (ModelController.getBanditsNull(invasion.getTargetCountryId()) != null) {
            resolveBanditsBattle(invasion);
        } else if (invasion.getInvaderCountryId() == playerId() || invasion.getTargetCountryId() == playerId()) {
            // The player's target was annexed on the way: no battle, and the army turns back.
            if (invasion.getInvaderCountryId() == playerId() && ModelController.getCountryNull(invasion.getTargetCountryId()) == null) {
                targetAlreadyAnnexed(invasion);
            } else {
                // The invasion stays in the model at zero days until startBattleOnPlayer fights
                // it; the queue holds ids as strings and is saved at once.
                ModelController.getInvasionCount().add(String.valueOf(invasion.getIdSave()));
                updateHashSet();
            }
        } else {
            resolveBotBattle(invasion);
        }
    }

    private static void targetAlreadyAnnexed(Invasion invasion) {
        // The message is added only when the target is found as annexed; the army returns either
        // way.
        AnnexedCountry annexed = ModelController.getAnnexedNull(invasion.getTargetCountryId());
        if (annexed != null) {
            MessagesController.addMessage(Message.create(MessageType.WAR_ALREADY_ANNEXED, annexed));
        }
        returnInvasion(invasion);
        // While offline days are being calculated no dialog can be shown, so the warning waits for
        // the map to load.
        if (PremiumOfflineController.isCalculate) {
            isShowAnnexWarningDialog = true;
            CalendarController.startAfterLoadingMapDialog = true;
        } else {
            GameEngineController.runOnUiThread(InvasionController::showAnnexWarning);
        }
    }

    // ------------------------------------------------------------------------------ war dialogs

    public static void updateHashSet() {
        // The whole queue is written again on every change.
        Shared.putString(INVASION_HASH_SET, new Gson().toJson(ModelController.getInvasionCount()));
    }

    /**
     * The next battle of the player to fight, -1 when none waits; the waiting list is saved.
     */
    public static int getNextSaveWar() {
        // The queue is saved first; the first id met is returned and stays queued until
        // startBattleOnPlayer, a return or a removal takes it out.
        updateHashSet();
        for (String id : ModelController.getInvasionCount()) {
            return Integer.parseInt(id);
        }
        return -1;
    }

    /**
     * After a war dialog: the next waiting battle, else the game goes on. The first annexation
     * brings a warning that annexations provoke attacks.
     */
    public static void getNextSaveDialogTimeWar(boolean annexation) {
        if (!ModelController.getInvasionCount().isEmpty()) {
            int invasionId = getNextSaveWar();
            // Each further dialog opens 500 ms after the last one.
            TimerController.postMainDelayed(() -> startWarDialog(invasionId), 500);
            return;
        }
        // The queue is empty: the dialog flag is cleared, time runs again and clicks are enabled.
        Shared.putBoolean(WAR_DIALOG_VISIBLE, false);
        CalendarController.resumeGame();
        GameEngineController.enableClicks();
        if (isLostRatingAndShowLowRatingDialog) {
            isLostRatingAndShowLowRatingDialog = false;
            PlayerCountry.openLowRatingDialog();
        }
        // The annexation warning appears once per game, since the events flag is set before the
        // dialog opens.
        if (annexation && !ModelController.getEvents().isWarningPlayerAnnex()) {
            ModelController.getEvents().setWarningPlayerAnnex(true);
            GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                    .bool(false)
                    .res(PersonageRacesType.getMilitary())
                    .mes(R.string.message_attack_annex_countries)
                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                    .get());
        }
    }

    /**
     * Once the map is loaded: the warning kept from the offline days and the waiting battles.
     */
    public static void startAfterLoadingWindows(boolean showAnnexWarning) {
        // The warning held back during offline days is shown first, then the first waiting battle
        // under the same conditions as in dayChangedEvent.
        if (showAnnexWarning) {
            showAnnexWarning();
        }
        if (!ModelController.getInvasionCount().isEmpty() && !Shared.getBoolean(WAR_DIALOG_VISIBLE)
                && ModelController.getWarEndDialogItem().isClose()) {
            startWarDialog(getNextSaveWar());
        }
    }

    private static void showAnnexWarning() {
        GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                .bool(false)
                .res(PersonageRacesType.getMilitary())
                .mes(R.string.warning_annex_country)
                .yes(R.string.war_end_dialog_btn_title_dismiss)
                .get());
    }

    private static void startWarDialog(int invasionId) {
        // The calendar's checked button is stored under isPlay before time stops.
        Shared.putInt("isPlay", CalendarController.getCheckedButton());
        CalendarController.stopGame();
        // With GL30 the player first forms detachments for a 3D battle; otherwise the battle is
        // fought here at once.
        if (GameEngineController.isGL30) {
            ShowDialogs.formationDetachments(invasionId);
        } else {
            startBattleOnPlayer(invasionId);
        }
    }

    // ------------------------------------------------------------------------------ battles

    private static final class Battle {
        /**
         * Units each side loses, per unit type and in whole numbers.
         */
        ArmyAllUnit attackerCasualties;
        ArmyAllUnit defenderCasualties;
    }

    /**
     * Strengths are drawn within 15% of their values and the stronger side wins. The loser loses
     * the winner's share of the total strength plus a tenth of every unit type, the winner 60% of
     * the loser's share: equal armies lose 60% and 30%, an army ten times stronger wipes out the
     * other and loses 5%.
     */
    private static Battle fight(ArmyAllUnit attacker, boolean attackerIsPlayer, ArmyAllUnit defender, boolean defenderIsPlayer) {
        // Each side gets its own random factor between 0.85 and 1.15 of its strength.
        double attack = attacker.getStrength(attackerIsPlayer).doubleValue() * RandomHelper.randomBetween(0.85, 1.15);
        double defence = defender.getStrength(defenderIsPlayer).doubleValue() * RandomHelper.randomBetween(0.85, 1.15);
        // The floor of 1 avoids dividing by zero when both sides are 0; then the attacker, which
        // loses ties, loses a tenth of every type and the defender nothing.
        double total = Math.max(attack + defence, 1);
        double winner = Math.max(attack, defence);
        double loser = Math.min(attack, defence);
        // Capped at 1 so the loser never loses more than its whole army.
        double loserRatio = Math.min(1, winner / total + 0.1);
        double winnerRatio = 0.6 * loser / total;

        Battle battle = new Battle();
        // attack > defence is strict, so on equal drawn strengths the defender wins.
        battle.attackerCasualties = part(attacker, attack > defence ? winnerRatio : loserRatio);
        battle.defenderCasualties = part(defender, attack > defence ? loserRatio : winnerRatio);
        return battle;
    }

    private static ArmyAllUnit part(ArmyAllUnit army, double ratio) {
        ArmyAllUnit part = new ArmyAllUnit();
        for (ArmyUnitType type : ArmyUnitType.list) {
            // Rounded down per type: 5 units at ratio 0.1 lose nothing, 25 at 0.3 lose 7.
            part.setAmount(type, army.getAmount(type).multiply(BigDecimal.valueOf(ratio)).setScale(0, RoundingMode.DOWN));
        }
        return part;
    }

    private static ArmyAllUnit survivors(ArmyAllUnit start, ArmyAllUnit casualties) {
        ArmyAllUnit survivors = start.clone();
        survivors.decAmount(casualties);
        return survivors;
    }

    private static ArmyAllUnit difference(ArmyAllUnit start, ArmyAllUnit survivors) {
        ArmyAllUnit difference = start.clone();
        difference.decAmount(survivors);
        return difference;
    }

    /**
     * Fights a battle of the player that waits in the invasion count and shows its result.
     */
    public static void startBattleOnPlayer(int invasionId) {
        Shared.putBoolean(WAR_DIALOG_VISIBLE, false);
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        if (invasion == null) {
            // The invasion ended while its id was still queued, for example when an annexation
            // removed it; the id is dropped and the next dialog step runs.
            removeFromCount(invasionId);
            getNextSaveDialogTimeWar(false);
            return;
        }

        if (invasion.getInvaderCountryId() == playerId()) {
            if (ModelController.getCountryNull(invasion.getTargetCountryId()) == null) {
                targetAlreadyAnnexed(invasion);
                getNextSaveDialogTimeWar(false);
                return;
            }
            ArmyAllUnit playerStart = invasion.getAllUnit().clone();
            // The marching units are the attacking side; the player's whole army is passed to
            // setPower.
            playerStart.setPower(ModelController.getPlayer().getAllUnit());
            playerStart.setSideType(ArmySideType.ATTACK_POWER);
            ArmyAllUnit enemyStart = getDefendingArmyForCountry(invasion.getTargetCountryId());
            Battle battle = fight(playerStart, true, enemyStart, false);
            ArmyAllUnit playerSurvivors = survivors(playerStart, battle.attackerCasualties);
            // The invasion must hold the survivors before resolvePlayersBattleAfter3DMap runs,
            // because the army marches home from there.
            invasion.setAllUnitUpdateId(playerSurvivors.clone());
            resolvePlayersBattleAfter3DMap(invasion, survivors(enemyStart, battle.defenderCasualties),
                    playerSurvivors, playerStart, enemyStart);
        } else {
            ArmyAllUnit enemyStart = invasion.getAllUnit().clone();
            enemyStart.setIdSave(invasion.getInvaderCountryId());
            // A UN army fights with the ARMY_UN side, any other army with ATTACK_POWER.
            enemyStart.setSideType(invasion.getIsAttack() == 2 ? ArmySideType.ARMY_UN : ArmySideType.ATTACK_POWER);
            ArmyAllUnit playerStart = getDefendingArmyForPlayerCountry(true);
            Battle battle = fight(enemyStart, false, playerStart, true);
            // The enemy survivors go into the invasion, where resolveOnPlayerBattle reads them.
            invasion.setAllUnitUpdateId(survivors(enemyStart, battle.attackerCasualties));
            resolveOnPlayerBattle(invasion, false, null, survivors(playerStart, battle.defenderCasualties),
                    playerStart, enemyStart);
        }
        // The dialog shows the WarEndDialogItem that finishPlayerBattle has just stored.
        GameEngineController.onEventMainThread(new WarEndDialog(), null);
    }

    /**
     * The end of a battle the player started, fought on the 3D map or here: the invasion already
     * holds the player's survivors. The winner is the side left stronger.
     */
    public static void resolvePlayersBattleAfter3DMap(Invasion invasion, ArmyAllUnit defenderArmy, ArmyAllUnit attackingArmy,
                                                      ArmyAllUnit playerStart, ArmyAllUnit enemyStart) {
        PlayerCountry player = ModelController.getPlayer();
        Country country = ModelController.getCountryNull(invasion.getTargetCountryId());
        // Casualties are taken as start minus survivors, so a 3D battle result and a fight result
        // go through the same path.
        ArmyAllUnit playerCasualties = difference(playerStart, attackingArmy);
        ArmyAllUnit enemyCasualties = difference(enemyStart, defenderArmy);
        // The player wins when the defenders are wiped out or the surviving attackers are
        // stronger; equal strength is a loss.
        boolean playerWin = defenderArmy.isEmptyArmy()
                || attackingArmy.getStrength(true).compareTo(defenderArmy.getStrength(false)) > 0;

        // The campaign's units are part of the player's army, so the casualties come off the whole
        // army.
        player.getAllUnit().decAmount(playerCasualties);
        double experience = gainExperience(country, playerCasualties, enemyCasualties);

        Message message;
        // The target is no longer a country, so a lose message without a country is written.
        if (country == null) {
            message = MessageWithLosses.createLose(MessageType.WAR_LOSE).setPHash(playerCasualties).setCHash(enemyCasualties);
        } else {
            // The defender's losses are saved; then the player's UN membership, treaties and war
            // history are updated for this war.
            country.getAllUnit().decAmount(enemyCasualties);
            updateCountryArmy(country);
            DiplomacyController.lossMembershipUN(invasion, invasion.getTargetCountryId());
            interruptedAgreements(invasion, invasion.getTargetCountryId());
            addWarHistory(playerId(), country.getId());
            message = playerWin
                    ? new WarWinMessage(country.getId(), country.getName(), playerCasualties, enemyCasualties)
                    : MessageWithLosses.createLose(MessageType.WAR_LOSE, country).setPHash(playerCasualties).setCHash(enemyCasualties);
        }
        finishPlayerBattle(invasion, message, invasion.getTargetCountryId(), playerWin, experience,
                playerCasualties, playerStart, enemyCasualties, enemyStart);
    }

    /**
     * The end of a battle on the player's land; the invasion already holds the enemy survivors.
     * Separatists (isSeparatism) fight for their annexed country and get a message only.
     */
    public static void resolveOnPlayerBattle(Invasion invasion, boolean isSeparatism, Country separatist,
                                             ArmyAllUnit playerSurvivors, ArmyAllUnit playerStart, ArmyAllUnit enemyStart) {
        PlayerCountry player = ModelController.getPlayer();
        ArmyAllUnit enemySurvivors = invasion.getAllUnit();
        // Casualties are start minus survivors; the survivors come either from fight or from the
        // 3D map.
        ArmyAllUnit playerCasualties = difference(playerStart, playerSurvivors);
        ArmyAllUnit enemyCasualties = difference(enemyStart, enemySurvivors);
        // Same win rule as an attack: wiped-out enemies or stronger survivors, and a tie is a
        // loss.
        boolean playerWin = enemySurvivors.isEmptyArmy()
                || playerSurvivors.getStrength(true).compareTo(enemySurvivors.getStrength(false)) > 0;
        boolean isUN = invasion.getIsAttack() == 2;

        // The player's losses are shared out between the player's own units and the allies.
        losePlayerDefenders(playerStart, playerCasualties);
        Country invader = isSeparatism ? separatist : ModelController.getCountryNull(invasion.getInvaderCountryId());
        // A UN army belongs to no country's army, so only a real invader or the separatist country
        // loses units here.
        if (invader != null && !isUN) {
            invader.getAllUnit().decAmount(enemyCasualties);
            // Only a real invader's army is saved here.
            if (!isSeparatism) {
                updateCountryArmy(invader);
            }
        }
        // Against a UN army the player still gains experience, but no bot gains a drill level.
        double experience = gainExperience(isUN ? null : invader, playerCasualties, enemyCasualties);

        if (isSeparatism) {
            resolveSeparatistsOutcome(separatist, playerWin, playerCasualties, enemyCasualties, experience);
            return;
        }

        if (!playerWin) {
            // A lost defence costs 2-5% of the people.
            BigDecimal people = player.populationModel.getPopulationPeople();
            player.populationModel.setPopulationPeople(people.subtract(people
                    .multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.02, 0.05))).setScale(0, RoundingMode.DOWN)));
        }

        Message message;
        if (isUN) {
            // The UN message depends on the outcome and can free an annexed country.
            message = unOutcome(playerWin).setPHash(playerCasualties).setCHash(enemyCasualties);
        } else if (invader == null) {
            message = MessageWithLosses.createLose(playerWin ? MessageType.WAR_WIN_DEFENCE : MessageType.WAR_LOSE_DEFENCE)
                    .setPHash(playerCasualties).setCHash(enemyCasualties);
        } else {
            // Only a live invader gets a war history entry.
            addWarHistory(invader.getId(), playerId());
            if (playerWin) {
                message = new WarWinMessage(invader.getId(), invader.getName(), playerCasualties, enemyCasualties);
                // The win message is created with its default type and then switched to the
                // defence win type.
                message.type = MessageType.WAR_WIN_DEFENCE;
            } else {
                message = MessageWithLosses.createLose(MessageType.WAR_LOSE_DEFENCE, invader)
                        .setPHash(playerCasualties).setCHash(enemyCasualties);
            }
        }
        finishPlayerBattle(invasion, message, invasion.getInvaderCountryId(), playerWin, experience,
                playerCasualties, playerStart, enemyCasualties, enemyStart);
        // Allied armies are checked for going home after the battle is finished.
        AlliedArmyController.checkInvasionsAndReturnAllies(playerId());
    }

    /**
     * The UN army frees one of the player's annexed countries when it wins, if there is one.
     */
    private static MessageWithLosses unOutcome(boolean playerWin) {
        if (playerWin) {
            // The player held off the UN army, which for the UN is a loss.
            return MessageWithLosses.createLose(MessageType.INVASION_UN_LOSE);
        }
        List<AnnexedCountry> annexed = AnnexationController.getAnnexedByCountryId(playerId());
        if (annexed.isEmpty()) {
            return MessageWithLosses.createLose(MessageType.INVASION_UN_WIN);
        }
        // One of the player's annexed countries is picked at random and freed.
        int freedId = annexed.get(RandomHelper.randomBetween(0, annexed.size() - 1)).getCountryId();
        AnnexationController.freeCountry(freedId, false, true);
        MessageWithLosses message = MessageWithLosses.createLose(MessageType.INVASION_UN_WIN_FREE_ANNEX);
        // The freed country's id goes into the message as its amount.
        message.setAmount(BigDecimal.valueOf(freedId));
        return message;
    }

    /**
     * The player's own units and the allies that helped lose the same share of every unit type.
     */
    private static void losePlayerDefenders(ArmyAllUnit playerStart, ArmyAllUnit playerCasualties) {
        // Example: playerStart has 100 tanks (home plus allies) and loses 30, so the share is 0.3;
        // 60 tanks of the player's own lose 18, and the allies get the same ratios.
        ArmyAllUnit home = ModelController.getPlayer().getArmyWithoutInv();
        HashMap<ArmyUnitType, BigDecimal> ratio = new HashMap<>();
        for (ArmyUnitType type : ArmyUnitType.list) {
            BigDecimal start = playerStart.getAmount(type);
            // Types absent at the start get share 0, which also avoids dividing by zero.
            BigDecimal share = start.compareTo(BigDecimal.ZERO) > 0
                    ? playerCasualties.getAmount(type).divide(start, 6, RoundingMode.HALF_UP) : BigDecimal.ZERO;
            ratio.put(type, share);
            ModelController.getPlayer().getAllUnit().decAmount(type,
                    home.getAmount(type).multiply(share).setScale(0, RoundingMode.HALF_UP));
        }
        AlliedArmyController.decreaseAlliedArmies(ratio);
    }

    private static double gainExperience(Country enemy, ArmyAllUnit playerCasualties, ArmyAllUnit enemyCasualties) {
        // The player's experience comes from the enemy's casualties, scaled by the research
        // coefficient.
        double experience = calculateExperienceAfterWar(enemyCasualties, false)
                * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_COMMON_TRADITIONS);
        ModelController.getPlayer().addExperience(experience);
        if (enemy != null) {
            // The enemy country gains a drill level from the player's casualties.
            DrillLevelController.upLevelForBot(enemy.getId(), BigDecimal.valueOf(calculateExperienceAfterWar(playerCasualties, true)));
        }
        return experience;
    }

    private static void finishPlayerBattle(Invasion invasion, Message message, int enemyId, boolean playerWin, double experience,
                                           ArmyAllUnit playerCasualties, ArmyAllUnit playerStart,
                                           ArmyAllUnit enemyCasualties, ArmyAllUnit enemyStart) {
        // The experience is stored with the message so it can be shown with the result.
        message.putAdditionalData(MessageJsonType.EXPERIENCE_AFTER_BATTLE.nameIdField, String.valueOf(experience));
        message.setId(invasion.getIdSave());
        MessagesController.addMessage(message);
        ArmyAllUnitRepository.update(ModelController.getPlayer().getAllUnit());

        // The item carries everything the war end dialog shows; setClose(false) keeps
        // dayChangedEvent from opening the next battle until it is closed.
        WarEndDialogItem item = new WarEndDialogItem();
        item.setClose(false);
        item.setMessageId(message.getIdSave());
        item.setCountryId(enemyId);
        item.setInvasionId(invasion.getIdSave());
        // The days back are the full totalDays, the same way returnInvasion uses below.
        item.setDaysReturn(invasion.getTotalDays());
        item.setIsPlayerWin(playerWin ? 1 : 0);
        item.setExpGained(experience);
        item.setCasualtiesPlayer(playerCasualties);
        item.setBeforePlayer(playerStart);
        item.setCasualtiesEnemy(enemyCasualties);
        item.setBeforeEnemy(enemyStart);
        ModelController.setWarEndDialogItem(item);

        // The survivors march home; the UN army and an army with nothing left are gone.
        if (invasion.getIsAttack() == 2 || invasion.getAllUnit().isEmptyArmy()) {
            removeInvasion(invasion);
        } else {
            returnInvasion(invasion);
        }
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * An annexed country rises: its army meets the player's defenders at once.
     */
    public static void resolveSeparatism(Invasion invasion, Country separatist) {
        // Separatists have no queued battle: the fight happens when they rise.
        ArmyAllUnit enemyStart = invasion.getAllUnit().clone();
        enemyStart.setSideType(ArmySideType.ATTACK_POWER);
        ArmyAllUnit playerStart = getDefendingArmyForPlayerCountry(true);
        Battle battle = fight(enemyStart, false, playerStart, true);
        // The invasion's own army is reduced directly, so resolveOnPlayerBattle finds the
        // survivors there.
        invasion.getAllUnit().decAmount(battle.attackerCasualties);
        resolveOnPlayerBattle(invasion, true, separatist, survivors(playerStart, battle.defenderCasualties), playerStart, enemyStart);
    }

    /**
     * Beaten separatists stay annexed (the message shows the tension); victorious ones take their
     * country back with the resources only it had.
     */
    private static void resolveSeparatistsOutcome(Country separatist, boolean playerWin, ArmyAllUnit playerCasualties,
                                                  ArmyAllUnit enemyCasualties, double experience) {
        AnnexedCountry annexed = ModelController.getAnnexedNull(separatist.getId());
        // The message records both sides' losses, the outcome and the separatist country.
        SeparatismMessage message = (SeparatismMessage) MessageWithLosses.create(MessageType.SEPARATISM, new SeparatismMessage());
        message.setPHash(playerCasualties).setCHash(enemyCasualties).setDecisionBoolean(playerWin).setCountry(separatist);
        if (annexed != null) {
            // The tension level is added only when the country is still found as annexed.
            message.setAmount(BigDecimal.valueOf(annexed.getRoundedTensityLevel()));
        }
        message.putAdditionalData(MessageJsonType.EXPERIENCE_AFTER_BATTLE.nameIdField, String.valueOf(experience));
        if (!playerWin) {
            // Fossil resources available before and after freeing are compared, so the message
            // lists only those the player lost with the country.
            EnumMap<FossilBuildingType, Boolean> before = CountriesController.getAvailableFossilResources(playerId(), false);
            AnnexationController.freeCountry(separatist.getId(), false, false);
            message.lostResources = CountriesController.getLostFossilResources(before,
                    CountriesController.getAvailableFossilResources(playerId(), false));
        }
        // The player's army, reduced in losePlayerDefenders, is saved here.
        ArmyAllUnitRepository.update(ModelController.getPlayer().getAllUnit());
        MessagesController.addMessage(message);
    }

    /**
     * The player's army against pirates or terrorists; the army goes home either way.
     */
    private static void resolveBanditsBattle(Invasion invasion) {
        Bandits bandits = ModelController.getBanditsNull(invasion.getTargetCountryId());
        // The marching units fight; the bandits' army is used as it stands, not a copy.
        ArmyAllUnit playerStart = invasion.getAllUnit().clone();
        playerStart.setPower(ModelController.getPlayer().getAllUnit());
        playerStart.setSideType(ArmySideType.ATTACK_POWER);
        ArmyAllUnit banditsArmy = bandits.getAllUnit();
        Battle battle = fight(playerStart, true, banditsArmy, false);

        invasion.getAllUnit().decAmount(battle.attackerCasualties);
        // The losses come off both the campaign and the player's whole army, which includes it.
        ModelController.getPlayer().getAllUnit().decAmount(battle.attackerCasualties);
        ArmyAllUnitRepository.update(ModelController.getPlayer().getAllUnit());
        // The player's losses add up on the bandits over several battles and appear in the win
        // message.
        bandits.getPlayerCasualties().addAmount(battle.attackerCasualties);
        banditsArmy.decAmount(battle.defenderCasualties);
        // Experience is a twentieth of the bandits' losses, with no research scaling.
        double experience = calculateExperienceAfterWar(battle.defenderCasualties, false);
        ModelController.getPlayer().addExperience(experience);

        String name = GameEngineController.getString(BanditsController.getBanditsNameByType(bandits.getType()));
        Message message;
        // Same win rule as other battles: wiped out, or the player's survivors stronger.
        if (banditsArmy.isEmptyArmy() || survivors(playerStart, battle.attackerCasualties).getStrength(true)
                .compareTo(banditsArmy.getStrength(false)) > 0) {
            BanditsController.defeatBandits(bandits.getIdSave());
            WarWinMessage win = new WarWinMessage(bandits.getIdSave(), name, bandits.getPlayerCasualties(), battle.defenderCasualties);
            win.isBattleAgainstBandits = true;
            message = win;
        } else {
            message = MessageWithLosses.createLose(MessageType.WAR_LOSE).setPHash(battle.attackerCasualties).setCHash(battle.defenderCasualties);
            // The lose message names the bandits by id and their type's name.
            message.countryId = bandits.getIdSave();
            message.countryName = name;
        }
        message.putAdditionalData(MessageJsonType.EXPERIENCE_AFTER_BATTLE.nameIdField, String.valueOf(experience));
        MessagesController.addMessage(message);

        // An army with nothing left ends; otherwise the survivors go home after a win or a loss.
        if (invasion.getAllUnit().isEmptyArmy()) {
            removeInvasion(invasion);
        } else {
            returnInvasion(invasion);
        }
    }

    /**
     * A war between other countries. A country whose defenders are wiped out is annexed by the
     * invader (the UN army annexes nothing); the player's allied army there fights along.
     */
    private static void resolveBotBattle(Invasion invasion) {
        Country target = ModelController.getCountryNull(invasion.getTargetCountryId());
        // The target no longer exists: a UN army is removed, any other army returns.
        if (target == null) {
            if (invasion.getIsAttack() == 2) {
                removeInvasion(invasion);
            } else {
                returnInvasion(invasion);
            }
            return;
        }
        boolean isUN = invasion.getIsAttack() == 2;
        Country invader = ModelController.getCountryNull(invasion.getInvaderCountryId());

        ArmyAllUnit attacker = invasion.getAllUnit().clone();
        attacker.setIdSave(invasion.getInvaderCountryId());
        attacker.setSideType(isUN ? ArmySideType.ARMY_UN : ArmySideType.ATTACK_POWER);
        ArmyAllUnit defender = getDefendingArmyForCountry(target.getId());
        // Allied armies of the player stationed in the target fight with the defenders.
        ArmyAllUnit allies = AlliedArmyController.getAlliedArmyUnitsToCountry(target.getId(), false, true);
        defender.addAmount(allies);
        Battle battle = fight(attacker, false, defender, false);

        invasion.getAllUnit().decAmount(battle.attackerCasualties);
        if (invader != null && !isUN) {
            invader.getAllUnit().decAmount(battle.attackerCasualties);
            updateCountryArmy(invader);
        }
        // The player's allies share the defenders' losses.
        BigDecimal defenderRatio = defender.getCount().compareTo(BigDecimal.ZERO) > 0
                ? battle.defenderCasualties.getCount().divide(defender.getCount(), 6, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        if (!allies.isEmptyArmy()) {
            AlliedArmyController.decreasePlayerAlliedArmy(target.getId(), defenderRatio);
        }
        target.getAllUnit().decAmount(part(target.getArmyWithoutInv(), defenderRatio.doubleValue()));
        updateCountryArmy(target);
        if (invader != null) {
            addWarHistory(invader.getId(), target.getId());
        }

        if (isUN) {
            if (ModelController.getPlayer().getMemberUN() != 0) {
                // The UN wins when the target has nothing left at home; the player hears of it
                // only as a UN member.
                boolean unWin = target.getArmyWithoutInv().isEmptyArmy();
                MessagesController.addMessage(MessageWithLosses.createLose(unWin ? MessageType.INVASION_UN_WIN : MessageType.INVASION_UN_LOSE, target)
                        .setPHash(battle.attackerCasualties).setCHash(battle.defenderCasualties));
            }
            // The UN army ends after its battle either way.
            removeInvasion(invasion);
            return;
        }
        // Annexation needs a live invader, no defenders left at home and surviving attackers.
        if (invader != null && target.getArmyWithoutInv().isEmptyArmy() && !invasion.getAllUnit().isEmptyArmy()) {
            AnnexationController.annex(target.getId(), invader.getId(), target.getName(), -1, 0);
        }
        if (invasion.getAllUnit().isEmptyArmy()) {
            removeInvasion(invasion);
        } else {
            returnInvasion(invasion);
        }
    }

    private static void addWarHistory(int invaderId, int targetId) {
        WarHistory warHistory = new WarHistory();
        warHistory.setInvaderId(invaderId);
        warHistory.setTargetId(targetId);
        // The war is remembered until 365 days after the current day count.
        warHistory.setDateEnd(ModelController.getTime().getDaysForStart() + WAR_HISTORY_DAYS);
        ModelController.addWarHistory(warHistory);
    }

    // ------------------------------------------------------------------------------ wars of bots

    private static boolean attacksOnPlayerAllowed() {
        // Attacks on the player are blocked by the purchase, the shield event or a no-wars meeting
        // decision.
        return !ModelController.getPurchases().getAttacksDisabled() && !EventController.isShieldSafe()
                && !MeetingsController.isNoWars();
    }

    /**
     * A country attacks the player: one with relationship 1 or lower (minRelation), else one
     * below 30 that has no treaty with the player.
     */
    public static boolean makeRandomAttack(boolean minRelation) {
        if (!attacksOnPlayerAllowed()) {
            return false;
        }
        List<Country> candidates = new ArrayList<>();
        for (Country country : ModelController.getCountry()) {
            DiplomacyAssets assets = country.getAssets();
            // The relationship limit is 1 or 30. A peace treaty protects only when active with no
            // pending request, an alliance always protects, and a country already attacking the
            // player is skipped.
            if (country.getRelationship() <= (minRelation ? 1 : 30)
                    && !(assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0)
                    && assets.getHasDefensiveAlliance() == 0
                    && !getPlayerUnderAttackTargetCountry(country.getId())) {
                candidates.add(country);
            }
        }
        return createAttackCountry(candidates, minRelation);
    }

    /**
     * One of the countries, in random order, attacks the player.
     */
    public static boolean createAttackCountry(List<Country> countries, boolean lowRelation) {
        // Shuffles a copy, so the caller's list keeps its order.
        List<Country> shuffled = new ArrayList<>(countries);
        Collections.shuffle(shuffled);
        for (Country country : shuffled) {
            // The first country that actually launches an attack ends the search.
            if (createAttackAgainstPlayer(country.getId(), lowRelation, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The country sends half to four fifths of its units at home against the player, ships only
     * when both have the sea. With checkTroops it attacks only with at least half the strength of
     * the player's defenders. The message says why: low relations or the player's annexations.
     */
    public static boolean createAttackAgainstPlayer(int countryId, boolean lowRelation, boolean checkTroops) {
        Country country = ModelController.getCountryNull(countryId);
        // Unlike makeRandomAttack, only the purchase blocks the attack here.
        if (country == null || ModelController.getPurchases().getAttacksDisabled()) {
            return false;
        }
        ArmyAllUnit army = takeArmy(country, ModelController.getPlayer(), 0.5, 0.8);
        // Example: player defence strength 1000 needs an attacking strength of at least 500; an
        // empty army never attacks.
        if (army.isEmptyArmy() || (checkTroops && army.getStrength(false)
                .compareTo(getDefendingArmyForPlayerCountry(true).getStrength(true).divide(BigDecimal.valueOf(2), RoundingMode.HALF_UP)) < 0)) {
            return false;
        }
        Invasion invasion = createInvasion(army, countryId, playerId(), CountryDistances.getDistance(countryId, playerId()), false);
        startInvasion(invasion);
        // The message id is 2 for low relations and 1 for annexations.
        MessagesController.addMessage(Message.create(MessageType.ATTACK, country).setId(lowRelation ? 2 : 1));
        return true;
    }

    private static ArmyAllUnit takeArmy(Country country, BaseCountry target, double min, double max) {
        ArmyAllUnit home = country.getArmyWithoutInv();
        ArmyAllUnit army = new ArmyAllUnit();
        boolean sea = country.isSeaAccess() && target.isSeaAccess();
        for (ArmyUnitType type : ArmyUnitType.list) {
            // One random share is drawn per type, so types go out in different shares; ships go
            // only when both sides have the sea.
            if (sea || !ArmyUnitType.sea.contains(type)) {
                army.setAmount(type, home.getAmount(type).multiply(BigDecimal.valueOf(RandomHelper.randomBetween(min, max)))
                        .setScale(0, RoundingMode.DOWN));
            }
        }
        // The country's whole army is passed to setPower, and the army is tagged as the country's
        // attack.
        army.setPower(country.getAllUnit());
        army.setIdSave(country.getId());
        army.setSideType(ArmySideType.ATTACK_POWER);
        return army;
    }

    /**
     * A country attacks a weaker one among its ten nearest neighbours that it is not at war with.
     */
    public static boolean makeRandomForeignWar() {
        List<Country> countries = ModelController.getCountry();
        // Fewer than two countries leaves no one to fight.
        if (countries.size() < 2) {
            return false;
        }
        Country invader = countries.get(RandomHelper.randomBetween(0, countries.size() - 1));
        List<Country> neighbours = new ArrayList<>(countries);
        neighbours.remove(invader);
        // Neighbours are sorted by distance and only the nearest ten are tried, the closest first.
        neighbours.sort((a, b) -> Integer.compare(CountryDistances.getDistance(invader.getId(), a.getId()),
                CountryDistances.getDistance(invader.getId(), b.getId())));
        BigDecimal power = invader.getArmyWithoutInv().getStrength(false);
        for (Country target : neighbours.subList(0, Math.min(10, neighbours.size()))) {
            // The target must not already be attacked by this invader and must be weaker at home
            // than the invader is at home.
            if (!isInvasionsOnCountryByTargetCountry(target.getId(), invader.getId())
                    && getDefendingArmyForCountry(target.getId()).getStrength(false).compareTo(power) < 0) {
                generateRandomArmyBotAndInvasion(invader, target, false, false);
                ModelController.addNews(GameEngineController.getString(R.string.newspaper_publication_war_start,
                        ResByName.stringById(invader.getId()), ResByName.stringById(target.getId())), 80);
                return true;
            }
        }
        return false;
    }

    /**
     * The country sends 40-70% of its units at home against the target. A queried war is one the
     * player asked for; a strong one gets new units until it is 1.3 times the target's defenders.
     */
    public static void generateRandomArmyBotAndInvasion(Country country, Country targetCountry, boolean queried, boolean strong) {
        ArmyAllUnit army = takeArmy(country, targetCountry, 0.4, 0.7);
        if (strong) {
            // Example: target defence 1000 needs 1300. An army of strength 650 gives ratio 2, so
            // part(army, 1.0) adds a copy of each type, rounded down. An army of strength 0 gets
            // only infantrymen, need divided by their strength and rounded up.
            BigDecimal need = getDefendingArmyForCountry(targetCountry.getId()).getStrength(false).multiply(BigDecimal.valueOf(1.3));
            BigDecimal strength = army.getStrength(false);
            ArmyAllUnit extra = new ArmyAllUnit();
            if (strength.compareTo(BigDecimal.ZERO) == 0) {
                extra.setAmount(ArmyUnitType.INFANTRYMAN, need.divide(BigDecimal.valueOf(ArmyUnitType.INFANTRYMAN.strength), 0, RoundingMode.UP));
            } else if (strength.compareTo(need) < 0) {
                extra = part(army, need.divide(strength, 6, RoundingMode.HALF_UP).doubleValue() - 1);
            }
            army.addAmount(extra);
            // The new units join the country's army too, since campaign units stay part of it.
            country.getAllUnit().addAmount(extra);
        }
        // Nothing is sent when no units were taken.
        if (army.isEmptyArmy()) {
            return;
        }
        Invasion invasion = createInvasion(army, country.getId(), targetCountry.getId(),
                CountryDistances.getDistance(country.getId(), targetCountry.getId()), false);
        invasion.setQueried(queried);
        startInvasion(invasion);
    }

    /**
     * The UN sends an army from the country that called for it: 1.2 to 2 times each unit type of
     * the target's defenders, at least 1000 soldiers.
     */
    public static void makeUnitedUNArmy(int fromCountryId, int targetCountryId) {
        ArmyAllUnit defence = targetCountryId == playerId()
                ? getDefendingArmyForPlayerCountry(true) : getDefendingArmyForCountry(targetCountryId);
        ArmyAllUnit army = new ArmyAllUnit();
        for (ArmyUnitType type : ArmyUnitType.list) {
            // Rounded up per type: 10 tanks times 1.5 give 15, and a type the target lacks stays
            // 0.
            army.setAmount(type, defence.getAmount(type).multiply(BigDecimal.valueOf(RandomHelper.randomBetween(1.2, 2.0)))
                    .setScale(0, RoundingMode.UP));
        }
        // Ships are dropped when the target has no sea.
        if (!hasSeaAccess(targetCountryId)) {
            for (ArmyUnitType type : ArmyUnitType.sea) {
                army.setAmount(type, BigDecimal.ZERO);
            }
        }
        // At least 1000 infantrymen, even against a target with no army.
        army.setAmount(ArmyUnitType.INFANTRYMAN, army.getAmount(ArmyUnitType.INFANTRYMAN).max(BigDecimal.valueOf(1000)));
        Invasion invasion = createInvasion(army, fromCountryId, targetCountryId,
                CountryDistances.getDistance(fromCountryId, targetCountryId), false);
        // Set before startInvasion so the map movement gets the UN type.
        invasion.setIsAttack(2);
        startInvasion(invasion);
        // Only the player is told of a UN army coming for it.
        if (targetCountryId == playerId()) {
            MessagesController.addMessage(Message.create(MessageType.ATTACK).setAttackUN());
        }
    }

    // ------------------------------------------------------------------------------ map

    private static MilitaryActionType getActionType(Invasion invasion) {
        // Checks run in order: UN army, then the player's campaigns, then attacks on the player;
        // everything else is INVASION_BOT, including armies returning home from the player.
        if (invasion.getIsAttack() == 2) {
            return MilitaryActionType.INVASION_UN_ARMY;
        }
        if (invasion.getInvaderCountryId() == playerId()) {
            if (invasion.getIsAttack() == 0) {
                return MilitaryActionType.RETURN;
            }
            Bandits bandits = ModelController.getBanditsNull(invasion.getTargetCountryId());
            if (bandits != null) {
                // ROBBERS map to the terrorist action and every other bandit type to pirates.
                return bandits.getType() == BanditType.ROBBERS
                        ? MilitaryActionType.INVASION_TERRORIST : MilitaryActionType.INVASION_PIRATES;
            }
            return MilitaryActionType.INVASION;
        }
        if (invasion.getTargetCountryId() == playerId() && invasion.getIsAttack() != 0) {
            return MilitaryActionType.DEFENCE;
        }
        return MilitaryActionType.INVASION_BOT;
    }

    /**
     * The country is the far end seen from the player (target of an attack, origin of an attack
     * on the player, the place an army comes back from); a war of others goes from the country
     * to the target, and the UN army from the target (its origin) to the invaded country.
     */
    private static MilitaryAction createMilitaryAction(Invasion invasion) {
        MilitaryActionType type = getActionType(invasion);
        int countryId;
        int targetCountryId;
        if (type == MilitaryActionType.DEFENCE) {
            countryId = invasion.getInvaderCountryId();
            targetCountryId = invasion.getTargetCountryId();
        } else if (type == MilitaryActionType.INVASION_BOT && invasion.getIsAttack() != 0) {
            countryId = invasion.getInvaderCountryId();
            targetCountryId = invasion.getTargetCountryId();
        } else {
            countryId = invasion.getTargetCountryId();
            targetCountryId = invasion.getInvaderCountryId();
        }

        MilitaryAction action = new MilitaryAction();
        action.setType(type);
        action.setCountryId(countryId);
        action.setTargetCountryId(targetCountryId);
        // When the far end is bandits their type's name is used, otherwise the country's name.
        Bandits bandits = ModelController.getBanditsNull(countryId);
        action.setCountryName(bandits != null
                ? GameEngineController.getString(BanditsController.getBanditsNameByType(bandits.getType()))
                : ResByName.stringById(countryId));
        // Both ids are the invasion's save id, which getInvasion relies on to find the invasion
        // from the action.
        action.setUniqueId(invasion.getIdSave());
        action.setInvasionId(invasion.getIdSave());
        action.setDaysLeft(invasion.getDaysLeft());
        action.setTotalDays(invasion.getTotalDays());
        return action;
    }

    /**
     * Campaigns of the player, against the player and of the UN army.
     */
    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> actions = new ArrayList<>();
        for (Invasion invasion : ModelController.getInvasion()) {
            // The campaigns are split by action type, so getActions and getBotActions together
            // cover each invasion once.
            if (getActionType(invasion) != MilitaryActionType.INVASION_BOT) {
                actions.add(createMilitaryAction(invasion));
            }
        }
        return actions;
    }

    /**
     * Wars between other countries.
     */
    public static List<MilitaryAction> getBotActions() {
        List<MilitaryAction> actions = new ArrayList<>();
        for (Invasion invasion : ModelController.getInvasion()) {
            if (getActionType(invasion) == MilitaryActionType.INVASION_BOT) {
                actions.add(createMilitaryAction(invasion));
            }
        }
        return actions;
    }
}
