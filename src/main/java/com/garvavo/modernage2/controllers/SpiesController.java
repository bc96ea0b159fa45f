/*
 * Runs the player's espionage: it sends spy divisions against a country or an invasion, counts
 * them down each day, rolls whether they are detected on arrival, and files success or failure
 * messages. It also answers questions from the success messages it has stored. Each division's
 * list entry in ModelController is linked to its map movement in MapController by the division's
 * save id and an ESPIONAGE or ESPIONAGE_RETURN type, and both must be changed together. A mission
 * runs in this order: sendDivision registers it, dayChangedEvent counts it down,
 * checkMissionSuccess and then endZeroDay resolve its arrival, and endZeroDayReturn removes it
 * when it gets home. The static report catalogues decide which rows a report reveals first.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.SpiesSucceedMessage;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Division;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.models.SpyReportItem;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpiesController {
    /**
     * Report catalogue for ARMY operations: every ArmyUnitType.list name in list order, followed
     * by "MBR". endZeroDay reveals only the first N entries, so this order decides which rows a
     * small spy team sees.
     */
    private static final List<String> reportItemsArmy = new ArrayList<>();
    /**
     * Catalogue for FACTORY operations: military equipment names, then fossil types, then electric
     * buildings, then domestic buildings. endZeroDay parses each name back into one of these
     * enums, and an entry that parses in none of them yields no row.
     */
    private static final List<String> reportItemsFactories = new ArrayList<>();
    /**
     * Catalogue for every other operation type. It matches the factory list without the electric
     * buildings, because the resource branch of endZeroDay has no case for them.
     */
    private static final List<String> reportItemsResources = new ArrayList<>();
    static {
        for (int i = 0; i < ArmyUnitType.list.size(); i++) {
            reportItemsArmy.add(ArmyUnitType.list.get(i).name());
        }
        // "MBR" is not an ArmyUnitType name. endZeroDay handles it by its string and adds it only
        // when the country's nuclear program status equals TEN.
        reportItemsArmy.add("MBR");

        // The count comes from values() but the names come from listForToolbar. listForToolbar
        // must therefore hold at least as many entries as the enum, or class initialisation fails
        // with an index error.
        for (int i = 0; i < MilitaryEquipmentType.values().length; i++) {
            reportItemsFactories.add(MilitaryEquipmentType.listForToolbar.get(i).name());
        }
        // Skips the last FossilBuildingType constant and CRISTAL, so neither one ever appears in
        // factory or resource reports.
        for (int i = 0; i < FossilBuildingType.values().length - 1; i++) {
            if (!(FossilBuildingType.values()[i].equals(FossilBuildingType.CRISTAL)))
                reportItemsFactories.add(FossilBuildingType.values()[i].name());
        }
        // Electric buildings go only into the factory catalogue.
        for (int i = 0; i < BuildingType.electricBuild.size(); i++) {
            reportItemsFactories.add(BuildingType.electricBuild.get(i).name());
        }
        for (int i = 0; i < DomesticBuildingType.values().length; i++) {
            reportItemsFactories.add(DomesticBuildingType.values()[i].name());
        }

        for (int i = 0; i < MilitaryEquipmentType.values().length; i++) {
            reportItemsResources.add(MilitaryEquipmentType.listForToolbar.get(i).name());
        }
        for (int i = 0; i < FossilBuildingType.values().length - 1; i++) {
            if (!(FossilBuildingType.values()[i].equals(FossilBuildingType.CRISTAL)))
                reportItemsResources.add(FossilBuildingType.values()[i].name());
        }
        for (int i = 0; i < DomesticBuildingType.values().length; i++) {
            reportItemsResources.add(DomesticBuildingType.values()[i].name());
        }

    }

    /**
     * Uses the same player distance measure as the rest of the map, with a factor of 1.0 and the
     * boolean option off.
     */
    public static int getReportTime(int countryId) {
        return CountryDistances.getDistancePlayer(1.0, false, countryId);
    }

    /**
     * Cost is spies × counter-intelligence coefficient × 0.5. For example, 40 spies with a
     * coefficient of 1.0 cost 20. The int goes through a String, so the count is exact. The
     * coefficient enters via new BigDecimal(double), which carries the double's full binary value,
     * so the result can have many decimal places.
     */
    public static BigDecimal getCostPerSpy(int spies) {
        BigDecimal spyCount = new BigDecimal(String.valueOf(spies));
        double coeff = BigResearchController.getCoefEffect(BigResearchType.MILITARY_TWO_COUNTERINTELLIGENCE_DEPARTMENT);
        return spyCount.multiply(new BigDecimal(coeff)).multiply(new BigDecimal("0.5"));
    }

    public static void sendDivision(SpyDivision spyDivision, boolean isUsePath, SpyOperationType type) {
        // A nonzero invasion id means the team targets an invasion rather than a country. The trip
        // length then comes from that invasion, not from the division.
        if (spyDivision.getTargetInvasionId() != 0) {
            for (Invasion invasion : ModelController.getInvasion()) {
                if (invasion.getIdSave() == spyDivision.getTargetInvasionId()) {
                    // The invasion must have at least 10 days left and a nonzero attack flag. The
                    // trip takes half of those days, truncated: 15 days left gives 7, so the spies
                    // reach the invasion while it still has days to run.
                    if (invasion.getDaysLeft() >= 10 && invasion.getIsAttack() != 0) {
                        spyDivision.setDaysLeft((int)(invasion.getDaysLeft() / 2.0));
                        spyDivision.setTotalDays((int)(invasion.getDaysLeft() / 2.0));
                        spyDivision.setSpyOperationType(type);
                        spyDivision.setIsActive(1);
                        // The division is registered only after its days, type and active flag are
                        // set, because dayChangedEvent starts counting it down on the next tick.
                        ModelController.addSpies(spyDivision);

                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_COAT_AND_DAGGER);

                        // isUsePath only decides whether the trip is drawn on the map. Without it
                        // the division is still counted down, but it has no ESPIONAGE movement to
                        // update.
                        if (isUsePath) {
                            MapController.addMovement(createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE));
                        }

                        showSpiesSentDialog();
                    } else {
                        BundleUtil bundleUtil = new BundleUtil()
                                .bool(true)
                                .mes(R.string.espionage_not_enough_days_left);

                        GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
                    }
                    // Invasion save ids are treated as unique, so the search stops at the first
                    // match.
                    break;
                }
            }
        } else {
            // Country targets keep the caller's daysLeft as the full trip length, and the active
            // flag is left as the division already has it.
            spyDivision.setSpyOperationType(type);
            spyDivision.setTotalDays(spyDivision.getDaysLeft());
            ModelController.addSpies(spyDivision);

            MissionsController.completionMissionTutorial(MissionType.TUTORIAL_COAT_AND_DAGGER);

            if (isUsePath) {
                MapController.addMovement(createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE));
            }

            showSpiesSentDialog();
        }
    }

    /**
     * The dispatch sound is played here, so the dialog is built with noSound to avoid a second
     * sound.
     */
    private static void showSpiesSentDialog() {
        SoundEffectsUtils.sendingSpies();

        BundleUtil bundleUtil = new BundleUtil()
                .bool(true)
                .mes(R.string.dialog_spies_dispatched_wait_result)
                .noSound();

        GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
    }

    /**
     * Rolls whether an arriving team is detected. It returns true only when the team goes
     * undetected, and false for a null division. On detection it applies every consequence itself
     * and returns false, so callers run endZeroDay only on true.
     */
    public static boolean checkMissionSuccess(SpyDivision spyDivision) {
        if (spyDivision == null) {
            return false;
        }
        // Detection threshold: security ministry spend divided by 10, scaled by 1 plus the
        // officer, avatar and research bonuses. Example: a spend of 1000 with bonuses of 0.2, 0.1
        // and 0.2 gives 100 × 1.5 = 150, so any roll above 150 fails.
        long minSecurity = Math.round(PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_SECURITY).doubleValue() / 10.0 *
                (OfficersController.getIntelligenceCoeff() + 1.0 + AvatarController.getEffectivenessSpies() +
                        BigResearchController.getCoefEffect(BigResearchType.MILITARY_ONE_RECRUITING_HIGH_RANKING_OFFICIALS)));

        // The developer console flag makes every mission pass this roll.
        if (RandomHelper.randomBetween(0, 300) > minSecurity && !Shared.getBoolean("DeveloperConsoleSpy", false)) {
            // The outbound movement is removed first, so it is gone even when the method returns
            // early below.
            MapController.deleteMovement(spyDivision.getIdSave(), MilitaryActionType.ESPIONAGE);

            Country targetCountry = ModelController.getCountryNull(spyDivision.getTargetCountryId());
            // Only a division tied to an existing non-UN-army invasion stops here when its country
            // is gone. It stays active, and the first pass of dayChangedEvent, which tests the
            // same condition, turns it back on its next run.
            if(targetCountry == null && isNotUnArmy(spyDivision)){
                return false;
            }

            if (targetCountry != null) {
                // Failed espionage costs the player 1 to 3 relationship points with the target.
                // The change is set without a database save and is logged in the relationship
                // archive as FAILED_ESPIONAGE.
                double relationshipModifier = RandomHelper.randomBetween(1.0, 3.0);
                targetCountry.setRelationshipNoDB(targetCountry.getRelationship() - relationshipModifier);

                CountryRelationshipStatisticController.addRelationshipArchiveItem(
                        targetCountry.getId(),
                        -relationshipModifier,
                        CountryRelationModifierChangeType.FAILED_ESPIONAGE
                );

                UpdatesListener.updateCountryInfoAndMenuItems();
            }

            // The loss rate is 8 plus a random spread, in percent. Passing it through
            // String.valueOf keeps a rate such as 0.12 exactly 0.12 instead of its binary
            // approximation.
            double percent = (RandomHelper.randomInWideRange(8) + 8.0) / 100.0;
            // Deaths round up, so any fraction costs a whole spy. For example, 10 spies at 12%
            // gives 1.2, so 2 die and 8 survive. A single spy always dies when the rate is above
            // zero.
            BigDecimal dead = spyDivision.getAmount().multiply(new BigDecimal(String.valueOf(percent))).setScale(0, RoundingMode.UP);
            BigDecimal survivors = spyDivision.getAmount().subtract(dead).setScale(0, RoundingMode.HALF_UP);

            KievanLog.main("SpiesController -> Spies failed, dead = " + dead);

            // When no real country exists, a placeholder with id -1 and the invasion title names
            // the message.
            if (targetCountry == null) {
                targetCountry = new Country();
                targetCountry.setId(-1);
                targetCountry.setName(GameEngineController.getString(R.string.title_campaign_military_invasion));
            }

            // The dead are taken out of the player's spy population, which also lowers
            // getMaxSpies.
            ModelController.getPlayer().decResourcesByType(PopulationType.SPIES, dead);

            // The message records survivors and dead. It uses the target invasion id as its id,
            // which is 0 for country targets, and the division's save id as its caravan id.
            Message spiesFailed = Message.create(MessageType.SPIES_FAILED, targetCountry)
                    .setSave(survivors, dead)
                    .setId(spyDivision.getTargetInvasionId());

            spiesFailed.setCaravanId(spyDivision.getIdSave());

            // UN-army invasions are always reported under the generic invasion title with id -1,
            // even when a country was found.
            if(isUnArmy(spyDivision)){
                spiesFailed.countryId = -1;
                spiesFailed.countryName = GameEngineController.getString(R.string.title_campaign_military_invasion);
            }

            MessagesController.addMessage(spiesFailed);

            // Survivors head home with the full trip length. A team with no survivors is removed
            // at once and gets no return trip.
            spyDivision.setAmount(survivors);

            if (spyDivision.getAmount().compareTo(BigDecimal.ZERO) == 0) {
                ModelController.removeSpies(spyDivision);
            } else {
                setupEspionageReturnMovement(spyDivision);
            }

            return false;
        }

        return true;
    }

    /**
     * True only when the invasion exists and is the UN army.
     */
    private static boolean isUnArmy(SpyDivision spyDivision) {
        Invasion invasion = ModelController.getInvasionNull(spyDivision.getTargetInvasionId());
        return invasion != null && invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY;
    }

    /**
     * The return trip takes the full outbound length. Callers remove the ESPIONAGE movement before
     * this so that only the return movement remains.
     */
    private static void setupEspionageReturnMovement(SpyDivision spyDivision) {
        spyDivision.setIsActive(0);
        spyDivision.setDaysLeft(spyDivision.getTotalDays());
        MapController.addMovement(createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE_RETURN));
    }

    public static void deleteSpyOnArmy(int id) {
        // Id 0 is ignored because every country-targeted division carries invasion id 0, and all
        // of them would match.
        if (id != 0) {
            boolean isNeedUpdate = false;
            ArrayList<SpyDivision> spies = ModelController.getSpies();

            // The loop runs backwards so that, if removal shrinks this same list, the indexes
            // still to be visited stay valid.
            for (int i = spies.size() - 1; i >= 0; i--) {
                if (spies.get(i).getTargetInvasionId() == id) {
                    ModelController.removeSpies(spies.get(i));
                    isNeedUpdate = true;
                }
            }

            if (isNeedUpdate) {
                UpdatesListener.update(MilitaryActionsUpdated.class);
            }
        }
    }

    /**
     * Counts every spy away from home, outbound or returning, rounded to a whole number half-even.
     */
    public static BigDecimal getWorkingSpies() {
        BigDecimal value = BigDecimal.ZERO;

        for (Division division : ModelController.getSpies()) {
            value = value.add(division.getAmount());
        }

        return value.setScale(0, RoundingMode.HALF_EVEN);
    }

    /**
     * Builds one map action per division that still has spies. Inactive divisions get a return
     * action, and any other isActive value gets an outbound action. Zero-amount divisions, and
     * those createMilitaryAction rejects, produce nothing. Because the list is walked backwards
     * and then reversed, the result follows list order.
     */
    public static List<MilitaryAction> getActions() {
        MilitaryAction item;
        List<MilitaryAction> actions = new ArrayList<>();

        ArrayList<SpyDivision> spies = ModelController.getSpies();
        for (int i = spies.size() - 1; i >= 0; i--) {
            SpyDivision spyDivision = spies.get(i);
            item = null;

            if (spyDivision.getIsActive() == 0 && spyDivision.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                item = createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE_RETURN);
            } else if (spyDivision.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                item = createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE);
            }

            if (item != null) {
                actions.add(item);
            }
        }

        Collections.reverse(actions);

        return actions;
    }

    /**
     * Returns null when neither a country nor an annexed country exists and the division is tied
     * to an existing non-UN-army invasion. Otherwise it builds an action, and the name falls back
     * to the invasion title when neither lookup succeeds.
     */
    private static MilitaryAction createMilitaryAction(Division spyDivision, MilitaryActionType type) {
        Country country = ModelController.getCountryNull(spyDivision.getTargetCountryId());
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(spyDivision.getTargetCountryId());

        if(country == null && annexedCountry == null && isNotUnArmy(spyDivision)){
            return null;
        }

        MilitaryAction action = new MilitaryAction();
        action.setType(type);

        String countryName = GameEngineController.getString(R.string.title_campaign_military_invasion);
        if (country != null){
            // A live country's name is resolved as a resource by its id, while an annexed country
            // uses its translated name.
            countryName = ResByName.stringById(country.getId());
        } else if (annexedCountry != null){
            countryName = annexedCountry.getNameTrans();
        }
        action.setCountryName(countryName);
        action.setCountryId(spyDivision.getTargetCountryId());
        action.setInvasionId(spyDivision.getTargetInvasionId());
        // The unique id is the division's save id, which getDivision, cancelMilitaryAction and the
        // map movements use to find it again.
        action.setUniqueId(spyDivision.getIdSave());

        action.setDaysLeft(spyDivision.getDaysLeft());
        action.setTotalDays(spyDivision.getTotalDays());
        return action;
    }

    /**
     * True only when the invasion exists and is not the UN army. When no invasion matches, it
     * returns false, so checks joined with it never fire for divisions without an invasion.
     */
    private static boolean isNotUnArmy(Division spyDivision) {
        Invasion invasion = ModelController.getInvasionNull(spyDivision.getTargetInvasionId());
        return invasion != null && invasion.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY;
    }

    public static SpyDivision getDivision(MilitaryAction act) {
        // DEFENCE actions match their unique id against a division's target invasion id, and
        // espionage actions match it against the save id. Any other type gives null.
        if (act.getType() == MilitaryActionType.DEFENCE) {
            return getDefenceById(act.getUniqueId());
        } else if (act.getType() == MilitaryActionType.ESPIONAGE  || act.getType() == MilitaryActionType.ESPIONAGE_RETURN) {
            return ModelController.getSpies(Integer.valueOf(act.getUniqueId()));
        }

        return null;
    }

    /**
     * Returns the first division whose target invasion id equals id, or null if none matches.
     */
    public static SpyDivision getDefenceById(int id) {
        ArrayList<SpyDivision> defences = ModelController.getSpies();

        for (int i = 0; i < defences.size(); i++) {
            if (defences.get(i).getTargetInvasionId() == id) {
                return defences.get(i);
            }
        }

        return null;
    }

    /**
     * Recalls every division whose save id equals the action's unique id. returnSpies ignores the
     * ones already heading home.
     */
    public static void cancelMilitaryAction(MilitaryAction act) {
        ArrayList<SpyDivision> spies = ModelController.getSpies();

        for (int i = 0; i < spies.size(); i++) {
            if (spies.get(i).getIdSave() == act.getUniqueId()) {
                returnSpies(spies.get(i));
            }
        }
    }

    /**
     * Recalls every division targeting the country, for example when that campaign ends.
     */
    public static void cancelSpiesCampaigns(int countryId) {
        ArrayList<SpyDivision> spies = ModelController.getSpies();

        for (int i = 0; i < spies.size(); i++) {
            if (spies.get(i).getTargetCountryId() == countryId) {
                returnSpies(spies.get(i));
            }
        }
    }

    /**
     * Only active divisions are turned around, and the way back lasts as long as the time already
     * spent. With 10 total days and 3 left, the return takes 7 days and the total stays 10, so the
     * map shows 7 of 10.
     */
    private static void returnSpies(Division division) {
        if (division.getIsActive() == 1) {
            division.setIsActive(0);
            division.setDaysLeft(division.getTotalDays() - division.getDaysLeft());
            division.setTotalDays(division.getTotalDays());

            // The outbound movement is replaced by the return movement, so the map never shows
            // both for one division.
            MapController.deleteMovement(division.getIdSave(), MilitaryActionType.ESPIONAGE);
            MapController.addMovement(createMilitaryAction(division, MilitaryActionType.ESPIONAGE_RETURN));
        }
    }

    /**
     * Runs when a returning team arrives. The division leaves the list, so its spies stop counting
     * in getWorkingSpies and become free again in getMaxSpies.
     */
    public static void endZeroDayReturn(SpyDivision spyDivision) {
        if (spyDivision != null) {
            ModelController.removeSpies(spyDivision);
            MapController.deleteMovement(spyDivision.getIdSave(), MilitaryActionType.ESPIONAGE_RETURN);

            String message = GameEngineController.getString(R.string.news_spies_are_back);
            ModelController.addNews(message, 114);
        }
    }

    /**
     * Rows a successful team reveals: ceil(spies × 0.5 × (r/100 + spend/3000)), where r comes from
     * randomBetween(0, 5) and the spend ratio is rounded to 2 places. Example: 40 spies, a spend
     * of 600 and r = 3 give 40 × 0.5 × 0.23 = 4.6, so 5 rows.
     */
    private static BigInteger getCountRowForView(SpyDivision spyDivision) {
        BigDecimal spies = spyDivision.getAmount();

        // The developer flag uses 10,000,000 spies, which yields more rows than any catalogue
        // holds. Callers clamp the result.
        if (Shared.getBoolean("DeveloperConsoleSpy", false)) {
            spies = new BigDecimal(10000000);
        }

        BigDecimal minSecurity = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_SECURITY);
        int randInt = RandomHelper.randomBetween(0, 5);

        return BigInteger.valueOf((long)Math.ceil(spies.multiply(BigDecimal.valueOf(0.5)).multiply(BigDecimal.valueOf(randInt / 100.0).
                add(minSecurity.divide(new BigDecimal(3000), 2, RoundingMode.HALF_UP))).doubleValue()));
    }

    /**
     * Runs for an active team that passed checkMissionSuccess. It sends the team home and, if the
     * target still exists, files a success message with as many report rows as getCountRowForView
     * allows.
     */
    public static void endZeroDay(SpyDivision spyDivision) {
        if (spyDivision == null) {
            return;
        }

        MapController.deleteMovement(spyDivision.getIdSave(), MilitaryActionType.ESPIONAGE);
        int quantity;

        if (spyDivision.getTargetInvasionId() == 0) {
            KievanLog.main("SpiesController -> Spies succeed");

            setupEspionageReturnMovement(spyDivision);

            SpyOperationType spyType = spyDivision.getSpyOperationType();
            // Any operation type other than ARMY or FACTORY uses the resource catalogue.
            int countPossibleReports = spyType.equals(SpyOperationType.ARMY) ? reportItemsArmy.size() :
                    (spyType.equals(SpyOperationType.FACTORY) ? reportItemsFactories.size() : reportItemsResources.size());

            quantity = getCountRowForView(spyDivision).intValue();

            quantity = Math.min(quantity, countPossibleReports);

            // If the country is gone, no message is filed and no mission progress is made, but the
            // return trip above is already set up.
            Country country = ModelController.getCountryNull(spyDivision.getTargetCountryId());
            if (country != null) {
                // Country data is refreshed before anything is read, so the report shows current
                // numbers.
                CountriesController.updateCountryResources(country);
                CountriesController.updateCountryArmy(country);

                SpiesSucceedMessage message = new SpiesSucceedMessage();
                BigDecimal militaryPower = country.getMilitaryPower();
                message.type = MessageType.SPIES_SUCCEED;
                message.date = ModelController.getTime().getDaysForStart();
                message.countryId = (country.getId());
                message.countryName = (country.getName());
                // Country reports are filed as AGREED, and the invasion reports below as
                // DISAGREED.
                message.decision = DecisionType.AGREED;

                message.putAdditionalData(MessageJsonType.MILITARY_POWER.nameIdField, String.valueOf(militaryPower));
                message.putAdditionalData(MessageJsonType.SPY_OPERATION_TYPE.nameIdField, spyType.name());
                message.putAdditionalData(MessageJsonType.AMOUNT.nameIdField, String.valueOf(quantity));
                message.putAdditionalData(MessageJsonType.CARAVAN_ID.nameIdField, String.valueOf(spyDivision.getIdSave()));

                // Walks the first quantity catalogue names. Unit types report their total strength
                // rounded to 2 places and a whole amount.
                if (spyType.equals(SpyOperationType.ARMY)) {
                    for(int i = 0; i < quantity; i++){
                       SpyReportItem item = new SpyReportItem();
                        if (ArmyUnitType.fromString(reportItemsArmy.get(i)) != null) {
                            item.power = country.getAllUnit()
                                    .getStrength(ArmyUnitType.fromString(reportItemsArmy.get(i)), false, BigDecimal.ONE)
                                    .setScale(2, RoundingMode.HALF_UP).doubleValue();

                            item.amount = country.getAllUnit().getAmount(ArmyUnitType.fromString(reportItemsArmy.get(i)))
                                    .setScale(0, RoundingMode.HALF_UP);

                            message.reports.put(reportItemsArmy.get(i), item);
                        }

                        // The "MBR" row shows a fixed power of 5000 and the country's MBR count.
                        if (reportItemsArmy.get(i).equals("MBR")){
                           if(country.getNuclearProgram().getNuclearProgramStatus().equals(BigDecimal.TEN)) {
                               item.power = (double) 5000;
                               item.amount = country.getNuclearProgram().getMbr();

                               message.reports.put(reportItemsArmy.get(i), item);
                           }else{
                               // No missiles to report: give the row to the next item instead
                               quantity = Math.min(reportItemsArmy.size(), (quantity + 1));
                           }
                        }
                    }
                } else if (spyType.equals(SpyOperationType.FACTORY)) {
                    for (int i = 0; i < quantity; i++) {
                        SpyReportItem item = new SpyReportItem();

                        // Each name is tried against fossil, electric building, domestic and
                        // military equipment, in that order. The first fromString that accepts it
                        // decides which building getter is used, and the key gets a "-FACTORY"
                        // suffix.
                        if (FossilBuildingType.fromString(reportItemsFactories.get(i)) != null) {
                            item.amount = country.getBuilding(BuildingType.isProduce(FossilBuildingType.fromString(reportItemsFactories.get(i))));
                            message.reports.put(reportItemsFactories.get(i) + "-FACTORY", item);
                        }
                        else if (BuildingType.fromString(reportItemsFactories.get(i)) != null && BuildingType.electricBuild.contains(BuildingType.fromString(reportItemsFactories.get(i)))) {
                            item.amount = country.getBuilding(BuildingType.fromString(reportItemsFactories.get(i)));
                            message.reports.put(reportItemsFactories.get(i) + "-FACTORY", item);
                        }
                        else if (DomesticBuildingType.fromString(reportItemsFactories.get(i)) != null) {
                            // Domestic and military building counts pass through longValue, which
                            // drops any fraction. Fossil and electric counts are kept as returned.
                            item.amount = BigDecimal.valueOf(country.getBuilding(BuildingType.isProduce(DomesticBuildingType.fromString(reportItemsFactories.get(i)))).longValue());
                            message.reports.put(reportItemsFactories.get(i) + "-FACTORY", item);
                        }
                        else if (MilitaryEquipmentType.fromString(reportItemsFactories.get(i)) != null) {
                            item.amount = BigDecimal.valueOf(country.getBuilding(BuildingType.isProduce(MilitaryEquipmentType.fromString(reportItemsFactories.get(i)))).longValue());
                            message.reports.put(reportItemsFactories.get(i) + "-FACTORY", item);
                        }
                    }
                } else {
                    // Resource reports read stockpile amounts and are keyed by the bare type name.
                    SpyReportItem item;
                    for (int i = 0; i < quantity; i++) {
                        item = new SpyReportItem();

                        if (FossilBuildingType.fromString(reportItemsResources.get(i)) != null) {
                            item.amount = country.getFossilResources().getAmountByType(FossilBuildingType.fromString(reportItemsResources.get(i)));
                            message.reports.put(reportItemsResources.get(i), item);
                        } else if (DomesticBuildingType.fromString(reportItemsResources.get(i)) != null) {
                            item.amount = country.getDomesticResources().getAmountByType(DomesticBuildingType.fromString(reportItemsResources.get(i)));
                            message.reports.put(reportItemsResources.get(i), item);
                        } else if (MilitaryEquipmentType.fromString(reportItemsResources.get(i)) != null) {
                            item.amount = country.getMilitaryResources().getAmountByType(MilitaryEquipmentType.fromString(reportItemsResources.get(i)));
                            message.reports.put(reportItemsResources.get(i), item);
                        }
                    }
                }

                MessagesController.addMessage(message);

                // Mission progress and the news item happen only when a report is actually filed.
                MissionsController.checkMissionForCompletion(MissionType.PERFORM_ESPIONAGE, MissionType.PERFORM_ESPIONAGE.toString(), 1);
                ModelController.addNews(GameEngineController.getString(R.string.news_spies_completed_task), 113);
            }
        } else {
            // Invasion branch: the team is set inactive with a full-length return here. The return
            // movement itself is drawn only in the fewer-than-8 case below.
            spyDivision.setIsActive(0);
            spyDivision.setDaysLeft(spyDivision.getTotalDays());

            quantity = getCountRowForView(spyDivision).intValue();
            // Clamped to the army catalogue size, which includes "MBR", but only ArmyUnitType.list
            // rows are added below.
            quantity = Math.min(quantity, reportItemsArmy.size());

            Invasion invasion = ModelController.getInvasionNull(spyDivision.getTargetInvasionId());
            if(invasion != null) {
                Country country = ModelController.getCountryNull(spyDivision.getTargetCountryId());
                // A report needs either a live country or a UN-army invasion. Otherwise nothing is
                // filed.
                if(country != null || invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY){
                    SpiesSucceedMessage message = new SpiesSucceedMessage();
                    message.type = MessageType.SPIES_SUCCEED;
                    message.date = (ModelController.getTime().getDaysForStart());
                    if(invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY){
                        message.countryId=(-1);
                        message.countryName=(GameEngineController.getString(R.string.title_campaign_military_invasion));
                    } else {
                        message.countryId=(country.getId());
                        message.countryName=(country.getName());
                    }
                    message.decision = DecisionType.DISAGREED;

                    message.putAdditionalData(MessageJsonType.AMOUNT.nameIdField, String.valueOf(quantity));
                    message.putAdditionalData(MessageJsonType.INVASION_ID.nameIdField, String.valueOf(spyDivision.getTargetInvasionId()));
                    message.putAdditionalData(MessageJsonType.CARAVAN_ID.nameIdField, String.valueOf(spyDivision.getIdSave()));

                    for (ArmyUnitType list : ArmyUnitType.list) {
                        SpyReportItem item = new SpyReportItem();
                        // Power per unit: UN-army invasions with attack flag 2 use the unit type's
                        // base strength. Every other case uses the target country's per-unit
                        // strength, or 0 without a country. The amount always comes from the
                        // invasion's own units.
                        if (invasion.getIsAttack() == 2) {
                            if(invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                                item.power = list.strength;
                            } else {
                                item.power = getPower(list, country);
                            }
                        } else {
                            item.power = getPower(list, country);
                        }
                        item.amount = invasion.getAllUnit().getAmount(list);

                        // Rows are added only while the map holds fewer than quantity, so the
                        // first quantity unit types in list order are reported.
                        if (quantity > message.reports.size()) {
                            message.reports.put(list.name(), item);
                        }
                    }

                    // A report whose amount is at least 8 recalls every other outbound invasion
                    // spy team against the same country id. It rebuilds getActions for each
                    // division and cancels matches through returnSpies, which skips inactive
                    // divisions, so this division is not affected.
                    if (message.getAmount().compareTo(new BigDecimal(8)) >= 0) {
                        ArrayList<SpyDivision> spies = ModelController.getSpies();

                        for (int i = spies.size() - 1; i >= 0; i--) {
                            if (spies.isEmpty()) {
                                break;
                            }

                            SpyDivision spy = spies.get(i);

                            for (MilitaryAction act : getActions()) {
                                if (act.getType() == MilitaryActionType.ESPIONAGE && message.countryId == act.getCountryId() &&
                                        act.getUniqueId() == spy.getIdSave() && spy.getTargetInvasionId() > 0) {
                                    cancelMilitaryAction(act);
                                }
                            }
                        }
                    } else {
                        // With fewer than 8, other teams are left alone and only this division's
                        // return trip is drawn.
                        MapController.addMovement(createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE_RETURN));
                    }
                    MissionsController.checkMissionForCompletion(MissionType.PERFORM_ESPIONAGE, 1);

                    MessagesController.addMessage(message);
                }
            } else {
                // When the invasion is gone, every division on that invasion id is removed, this
                // one included.
                deleteSpyOnArmy(spyDivision.getTargetInvasionId());
            }
        }

        // The map dialog is refreshed after either branch.
        CalendarController.updateMovementOnMapDialog();
    }

    /**
     * Per-unit strength is rounded to 2 places. It is 0 when there is no country, as with UN-army
     * invasions.
     */
    private static double getPower(ArmyUnitType armyUnitType, Country country) {
        double value = 0;

        if (country != null) {
            value = country.getAllUnit().getStrengthOne(armyUnitType, false).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        return value;
    }

    /**
     * Daily tick. It is synchronized on the class, so two ticks cannot interleave. The first pass
     * advances every division and the second resolves arrivals, so each division moves exactly
     * once before any is resolved or removed.
     */
    public static synchronized void dayChangedEvent() {
        List<SpyDivision> list = ModelController.getSpies();
        boolean isNeedUpdate = false;

        for (Division division : list) {
            SpyDivision spyDivision = (SpyDivision) division;

            // An active team on an existing non-UN-army invasion whose country has disappeared
            // turns back instead of counting down.
            if (ModelController.getCountryNull(spyDivision.getTargetCountryId()) == null && isNotUnArmy(spyDivision) &&
                    spyDivision.getIsActive() == 1) {
                MapController.deleteMovement(spyDivision.getIdSave(), MilitaryActionType.ESPIONAGE);

                spyDivision.setIsActive(0);
                // daysLeft becomes the elapsed days, and totalDays is then computed from that
                // updated value. With 10 total and 3 left, daysLeft becomes 7 and totalDays
                // becomes 3.
                spyDivision.setDaysLeft(spyDivision.getTotalDays() - spyDivision.getDaysLeft());
                spyDivision.setTotalDays(spyDivision.getTotalDays() - spyDivision.getDaysLeft());

                MapController.addMovement(createMilitaryAction(spyDivision, MilitaryActionType.ESPIONAGE_RETURN));
                isNeedUpdate = true;
            } else if (spyDivision.getDaysLeft() >= 0) {
                spyDivision.daysDec();

                if (spyDivision.getIsActive() == 1) {
                    MapController.updateMovement(spyDivision.getIdSave(), MilitaryActionType.ESPIONAGE, spyDivision.getDaysLeft());
                } else {
                    MapController.updateMovement(spyDivision.getIdSave(), MilitaryActionType.ESPIONAGE_RETURN, spyDivision.getDaysLeft());
                }
            }
        }

        for (Division division : list) {
            SpyDivision spyDivision = (SpyDivision) division;

            // A returning team at zero or below has arrived home. An active one at zero or below
            // gets the detection roll and, if undetected, its report. On detection,
            // checkMissionSuccess has already sent the team home or removed it.
            if (spyDivision.getIsActive() == 0 && spyDivision.getDaysLeft() <= 0) {
                endZeroDayReturn(spyDivision);
                isNeedUpdate = true;

            } else if (spyDivision.getIsActive() == 1 && spyDivision.getDaysLeft() <= 0) {
                if (SpiesController.checkMissionSuccess(spyDivision)) {
                    SpiesController.endZeroDay(spyDivision);
                }
                isNeedUpdate = true;
            }
        }

        // Fires one refresh event for the whole tick, not one per division.
        if (isNeedUpdate) {
            UpdatesListener.update(MilitaryActionsUpdated.class);
        }
    }

    public static BigDecimal getMaxSpies() {
        // Free spies are the spy population minus every spy counted by getWorkingSpies.
        return ModelController.getPlayer().populationModel.getPopulationSpies().subtract(SpiesController.getWorkingSpies());
    }

    /**
     * True only when some army report for this country that carries an operation type has at least
     * as many rows as there are ArmyUnitType constants. It returns at the first such report and is
     * false otherwise.
     */
    public static boolean armyEnoughRowsForPowerComparison(Country country) {
        if(!armySuccessReportIsPresent(country)) return false;
        List<Message> messages = MessagesController.getMessagesSpiesSucceed();
        boolean equal = false;
        for(int i = 0; i < messages.size(); i ++) {
            Message message = messages.get(i);
            if(message.getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
                if (country.getId() == (message.countryId)) {
                    if (message.getAdditionalData(MessageJsonType.SPY_OPERATION_TYPE.nameIdField, String.class) == null) {
                        continue;
                    }
                    if (((SpiesSucceedMessage) message).reports.size() >= ArmyUnitType.values().length) {
                        equal = true;
                    } else {
                        equal = false;
                    }
                    if (equal) return true;
                }
            }
        }
        return equal;
    }

    /**
     * Returns the latest day of a full-size army report for the country, or 0 when none exists.
     */
    public static int armySuccessReportDate(Country country) {
        List<Message> messages = MessagesController.getMessagesSpiesSucceed();
        int date = 0;
        for(int i = 0; i < messages.size(); i ++) {
            Message message = messages.get(i);
            if(message.getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
                if (country.getId() == (message.countryId)) {
                    if (message.getAdditionalData(MessageJsonType.SPY_OPERATION_TYPE.nameIdField, String.class) == null) {
                        continue;
                    }
                    if (((SpiesSucceedMessage) message).reports.size() >= ArmyUnitType.values().length) {
                        if(date < message.date) date = message.date;
                    }
                }
            }
        }
        return date;
    }

    /**
     * Scans from the highest index down using a strict comparison. Among reports from the same day
     * the higher index wins, and a report dated day 0 is never chosen. Returns that report's
     * stored military power, or ZERO when no full-size report exists.
     */
    public static BigDecimal getMilitaryPower(Country country) {
        List<Message> messages = MessagesController.getMessagesSpiesSucceed();
        int maxDate = 0;
        int index = - 1;
        for(int i = messages.size() - 1; i >= 0; i --) {
            Message message = messages.get(i);
            if(message.getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
                if (country.getId() == (message.countryId)) {
                    // The cast is guarded with instanceof instead of the operation-type data check
                    // the other queries use.
                    if(message instanceof SpiesSucceedMessage) {
                        if (((SpiesSucceedMessage) message).reports.size() >= ArmyUnitType.values().length) {
                            if(maxDate < message.date) {
                                maxDate = message.date;
                                index = i;
                            }
                        }
                    }
                }
            }
        }
        if(index == -1) return BigDecimal.ZERO;
        return messages.get(index).getSpyMilitaryPower();
    }

    /**
     * True when any army report for the country carries an operation type, however many rows it
     * has.
     */
    public static boolean armySuccessReportIsPresent(Country country) {
        List<Message> messages = MessagesController.getMessagesSpiesSucceed();
        boolean equal = false;
        for(int i = 0; i < messages.size(); i ++) {
            Message message = messages.get(i);
            if(message.getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
                if (country.getId() == (message.countryId)) {
                    if (message.getAdditionalData(MessageJsonType.SPY_OPERATION_TYPE.nameIdField, String.class) == null) {
                        continue;
                    }
                    equal = true;
                }
            }
        }
        return equal;
    }
}
