/*
 * Applies the player's state religion as a set of economic and military bonuses, and runs the
 * missionary campaigns that spread it to other countries. Campaigns are Religion records in
 * ModelController's shared list, keyed by country id; the player's own record tracks a pending
 * change of religion, and every other record is a missionary trip shown on the map as a
 * MISSIONARY_WORK movement. dayChangedEvent counts down every record and routes finished ones to
 * endZeroDay (player) or endZeroDayMissionary (other countries). A successful mission converts the
 * target and then checks for a religion victory.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.VictoryDialog;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.VictoryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ReligionController {
    /**
     * Each bonus getter returns a fraction that only its one matching player religion unlocks, and
     * 0 for every other religion; Islam gives 0.1 and Daoism a smaller 0.05 here.
     */
    public static double getFoodAndResourcesSpeed() {
        if (isCurrentReligion(ReligionType.ISLAM)) {
            return 0.1;

        } else if (isCurrentReligion(ReligionType.DAOISM)) {
            return 0.05;

        }

        return 0;
    }

    public static double getBasePriceCoeff() {
        if (isCurrentReligion(ReligionType.PROTESTANTISM)) {
            return 0.05;

        }

        return 0;
    }

    public static double getArmyDefense() {
        if (isCurrentReligion(ReligionType.ORTHODOXY)) {
            return 0.1;

        }

        return 0;
    }

    public static double getAttackArmy() {
        if (isCurrentReligion(ReligionType.CATHOLICS)) {
            return 0.1;

        }

        return 0;
    }

    public static double getBuildSpeedCoeff() {
        if (isCurrentReligion(ReligionType.JUDAISM)) {
            return 0.1;

        }

        return 0;
    }

    public static double getStudyTimeCoef() {
        if (isCurrentReligion(ReligionType.SCIENTIFIC_ATHEISM)) {
            return 0.1;

        }

        return 0;
    }

    /**
     * Buddhism scales the rate away from a penalty either way: a positive rate is multiplied by
     * 1.05 (0.02 becomes 0.021), while a zero or negative one is divided by 1.05 (-0.021 becomes
     * -0.02), so a shrinking population shrinks more slowly. Zero stays zero, and any other
     * religion returns the rate unchanged.
     */
    public static BigDecimal getFertilityBonus(BigDecimal fertilityRate) {
        if (isCurrentReligion(ReligionType.BUDDHISM)) {
            if (fertilityRate.compareTo(BigDecimal.ZERO) > 0) {
                return fertilityRate.multiply(BigDecimal.valueOf(1.05)).setScale(10, RoundingMode.HALF_EVEN);

            } else {
                return fertilityRate.divide(BigDecimal.valueOf(1.05), 10, RoundingMode.HALF_EVEN);

            }

        }

        return fertilityRate;
    }

    /**
     * Unlike the other getters this is a multiplier, not an added fraction, so the neutral value
     * is 1.0 and Shintoism makes construction 10% cheaper.
     */
    public static double getConstructionCost() {
        if (isCurrentReligion(ReligionType.SHINTOISM)) {
            return 0.9;

        }

        return 1.0;
    }

    public static double getTaxProfit() {
        if (isCurrentReligion(ReligionType.CONFUCIANISM)) {
            return 0.1;

        }

        return 0;
    }

    public static double getArmyDraftSpeed() {
        if (isCurrentReligion(ReligionType.HINDUISM)) {
            return 0.1;

        }

        return 0;
    }

    public static boolean isCurrentReligion(ReligionType religionType) {
        // Reads the player's own religion record, so every getter above reflects only the player,
        // never the country being acted on.
        return ModelController.getReligion().getCurrentReligion() == religionType;

    }

    /**
     * The gap is truncated to whole days by intValue and the result is clamped at zero; for
     * example 3 days left with a gap of 5 gives 0. Only records with days still left are touched,
     * so a record that already reached zero is not finished a second time.
     */
    public synchronized static void dayChangedEvent(BigDecimal gap) {
        ArrayList<Religion> religionList = ModelController.getReligionList();
        for (int index = 0; index < religionList.size(); index++) {
            Religion religion = religionList.get(index);
            int days = religion.getDaysToReligionChange();
            if (days > 0) {
                if (religion.getCountryId() == ModelController.getPlayer().getId()) {
                    religion.setDaysToReligionChange(Math.max(days - gap.intValue(), 0));
                    if (religion.getDaysToReligionChange() == 0) {
                        // The player's change of religion is applied at once, inside this
                        // synchronized pass.
                        endZeroDay(religion);

                    }

                } else {
                    religion.setDaysToReligionChange(Math.max(days - gap.intValue(), 0));
                    // Keeps the map arrow's remaining days in step with the record before any
                    // completion is handled.
                    MapController.updateMovement(religion.getCountryId(), MilitaryActionType.MISSIONARY_WORK, religion.getDaysToReligionChange());
                    if (religion.getDaysToReligionChange() == 0) {
                        // Finishing a mission removes its record from the list being iterated, so
                        // it is posted for later rather than run inside this loop.
                        TimerController.postDelayed(() -> endZeroDayMissionary(religion, true), 100);

                    }

                }

            }

        }

    }

    /**
     * Player religion
     */
    public static void endZeroDay(Religion religion) {
        // With a null record nothing is switched, but the achievement and mission checks below
        // still run.
        if (religion != null) {
            // The player tab's progress is credited with a fixed 365 days, not with the real
            // length of the change.
            MenuProgressController.addFinishedDays(MenuProgressType.TAB_RELIGION_PLAYER, 365);
            BuildingController.changeDaysLeft();
            SpaceBuildingController.changeDaysLeft();
            MinistryProductionController.changeDaysLeft();
            religion.setDaysToReligionChange(0);
            // The pending religion becomes current and the pending slot is cleared, so a new
            // change can be chosen afterwards.
            religion.setCurrentReligion(religion.getNextReligion());
            religion.setNextReligion(null);

            UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);
            if (religion.getCountryId() == ModelController.getPlayer().getId()) {
                // These refreshes run only after the switch, so religion-dependent values (draft
                // and build times, population growth, budget) are recomputed under the new
                // religion's bonuses.
                DraftController.updateUnitBuildingTime();
                BuildingController.changeDaysLeft();
                SpaceBuildingController.changeDaysLeft();
                PopulationController.calculateDailyPopulationGrowth();
                UpdatesListener.update(PopulationUpdated.class);
                TributeController.updateBudgetGrowth();
                UpdatesListener.update(MenuIdeologyReligionAdapter.class);
                // Campaigns already under way carried the old religion, so all of them are dropped
                // once the player converts.
                cancelMissionaryCampaigns();

            }

        }

        // The achievement fires only when the count from getCountCountryWithOurReligion is exactly
        // 181.
        if (getCountCountryWithOurReligion() == 181) {
            AchievementController.applyAchievement(MissionType.MISSIONARY);

        }

        MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);
    }

    private static void cancelMissionaryCampaigns() {
        ArrayList<Religion> religions = ModelController.getReligionList();
        for (Religion religion : religions) {
            if (religion.getCountryId() != ModelController.getPlayer().getId()) {
                deleteReligionCampaign(religion);

            }

        }

    }

    /**
     * Missionary
     */
    public static void addMissionaryCampaign(int countryId) {
        // The record is fetched for this country id and then stamped with the id and the player's
        // current religion, so the mission carries the religion the player holds at launch.
        Religion religion = ModelController.getReligion(countryId);
        religion.setCountryId(countryId);
        religion.setCurrentReligion(ModelController.getReligion().getCurrentReligion());
        // Travel time is the player's distance to the target with a factor of 1.0; it is saved
        // both as days left and as the full path, so progress can later be shown as days left out
        // of the total.
        int daysToCountry = CountryDistances.getDistancePlayer(1.0, false, countryId);
        religion.setDaysToReligionChange(daysToCountry);
        religion.setAllDaysPath(religion.getDaysToReligionChange());
        MenuProgressController.update(MenuProgressType.TAB_RELIGION_COUNTRY, religion.getAllDaysPath());
        MilitaryAction militaryAction = createMilitaryAction(religion);
        MapController.addMovement(militaryAction);
    }

    /**
     * Missionary and propagandists end return
     */
    public static void endZeroDayMissionary(Religion religion, boolean updateMap) {
        // The record and its map movement are removed before the outcome is decided, so a mission
        // ends the same way whether it succeeds or fails.
        MenuProgressController.addFinishedDays(MenuProgressType.TAB_RELIGION_COUNTRY, religion.getAllDaysPath());
        ModelController.removeReligion(religion);
        MapController.deleteMovement(religion.getCountryId(), MilitaryActionType.MISSIONARY_WORK, updateMap);
        boolean isSuccess = MinistriesController.calculateIsMissionaryPropagandistWorkSuccess(BigResearchType.DIPLOMACY_FOUR_CREATE_MAJORITY);

        MessageType messageType;
        if (!isSuccess) {
            messageType = MessageType.MISSIONARY_WORK_FAIL;

        } else {
            // Annexed territories have no relations to harm; instead they take the player's
            // religion and their tension drops by a random amount offset by 25.
            if (ModelController.getAnnexedNull(religion.getCountryId()) != null) {
                AnnexationController.updateReligion(ModelController.getReligion().getCurrentReligion(), religion.getCountryId());
                int decreaseTensityPower = RandomHelper.randomBetween(0, 75) + 25;
                AnnexationController.decreaseTensity(religion.getCountryId(), decreaseTensityPower);

            } else {
                // A free country converts at a fixed cost of 15 relation points, and the same
                // amount is written to the relationship history under SUCCESSFUL_MISSIONARY.
                CountriesController.updateReligion(religion.getCountryId());
                CountriesController.decRelationCountry(religion.getCountryId(), 15.0);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(religion.getCountryId(), 15.0, CountryRelationModifierChangeType.SUCCESSFUL_MISSIONARY);
                // Territories this country has annexed convert along with it.
                List<AnnexedCountry> annexedCountryList = AnnexationController.getAnnexedByCountryId(religion.getCountryId());
                if (!annexedCountryList.isEmpty()) {
                    for (AnnexedCountry annexedCountry : annexedCountryList) {
                        annexedCountry.setReligionType(ModelController.getReligion().getCurrentReligion());
                    }
                }
            }
            messageType = MessageType.MISSIONARY_WORK_SUCCESS;
            checkOnReligionVictory();
            MissionsController.checkMissionForCompletion(MissionType.MISSIONARY_WORK, MissionType.MISSIONARY_WORK.toString(), 1);
        }

        // The target is looked up again here so the message refers to the annexed territory if
        // there is one, and to the free country otherwise.
        AnnexedCountry annexedFullCountry = ModelController.getAnnexedNull(religion.getCountryId());
        if (annexedFullCountry != null) {
            MessagesController.addMessage(Message.create(messageType, annexedFullCountry));

        } else {
            MessagesController.addMessage(Message.create(messageType, ModelController.getCountryNull(religion.getCountryId())));

        }

        // This achievement call runs after every returning mission, whether it failed or
        // succeeded.
        AchievementController.applyAchievement(MissionType.MISSIONARY);

        ModelController.addNews(GameEngineController.getString(R.string.missionaries_returned), 104);

        UpdatesListener.updateCountryInfoAndMenuItems();

        UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);

        UpdatesListener.update(OnDayChanged.class, null);
    }

    public static void checkOnReligionVictory() {
        // The saved flag makes victory fire at most once per save.
        if (!Shared.getBoolean("ReligionVictory")) {
            ReligionType religionType = ModelController.getReligion().getCurrentReligion();

            ArrayList<AnnexedCountry> annexedList = ModelController.getAnnexed();
            boolean isAllAnnexedSameIdeology = true;
            for (AnnexedCountry country : annexedList) {
                // Every annexed territory must hold the player's religion before free countries
                // are checked; an empty list passes this test.
                if (!country.getReligionType().equals(religionType)) {
                    isAllAnnexedSameIdeology = false;
                    break;
                }
            }

            if (isAllAnnexedSameIdeology) {
                ArrayList<Country> countries = ModelController.getCountry();

                boolean isAllCountriesSameIdeology = true;
                for (Country country : countries) {
                    if (!country.getReligion().equals(religionType)) {
                        isAllCountriesSameIdeology = false;
                        break;
                    }
                }

                if (isAllCountriesSameIdeology) {
                    // Ongoing invasions block the win: only a flag for later display is set,
                    // ReligionVictory stays false, and the whole check will run again after the
                    // next successful mission.
                    if (ModelController.getInvasionCount().isEmpty()) {
                        Shared.putBoolean("ReligionVictory", true);
                        // If another victory dialog is already showing, this one is queued in the
                        // second slot and the game is saved without opening a dialog.
                        if (Shared.getString("ActiveVictoryDialog", "NoVictoryDialog").equals("NoVictoryDialog")) {
                            Shared.putString("ActiveVictoryDialog", VictoryType.RELIGION_VICTORY.sharedPrefName);
                            DBSave.saveGame(true);
                            GameEngineController.onEvent(new VictoryDialog(), new BundleUtil().type(VictoryType.RELIGION_VICTORY.name()).get());

                        } else {
                            Shared.putString("SecondActiveVictoryDialog", VictoryType.RELIGION_VICTORY.sharedPrefName);
                            DBSave.saveGame(true);

                        }

                    } else {
                        Shared.putBoolean("ReligionIdeologyWarShowVictory", true);
                    }
                }
            }
        }
    }

    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> militaryActionList = new ArrayList<>();
        ArrayList<Religion> religionList = ModelController.getReligionList();
        // Walks the list backwards and skips the player's own record, which is not a map movement;
        // records whose territory has no name are left out.
        for (int index = religionList.size() - 1; index >= 0; index--) {
            Religion religion = religionList.get(index);
            if (religion.getCountryId() != ModelController.getPlayer().getId()) {
                MilitaryAction action = createMilitaryAction(religion);
                if (action != null) {
                    militaryActionList.add(action);

                }

            }

        }

        return militaryActionList;
    }

    private static MilitaryAction createMilitaryAction(Religion religion) {
        String countryName = CountriesController.getTerritoryName(religion.getCountryId());
        // A country with an empty territory name yields no movement, so callers must handle null.
        if (countryName.equals("")) {
            return null;
        }
        int countryId = religion.getCountryId();
        MilitaryAction militaryAction = new MilitaryAction();
        militaryAction.setType(MilitaryActionType.MISSIONARY_WORK);
        militaryAction.setCountryName(countryName);
        militaryAction.setCountryId(countryId);
        // The unique id is the country id, so each country has at most one missionary movement,
        // which matches how updateMovement and deleteMovement find it by country id and type.
        militaryAction.setUniqueId(religion.getCountryId());
        militaryAction.setDaysLeft(religion.getDaysToReligionChange());
        militaryAction.setTotalDays(religion.getAllDaysPath());
        return militaryAction;
    }

    public static BigDecimal getMissionaryCost(int countryID, boolean useFactory) {
        BigDecimal cost;
        // Some countries have a flat cost of 25,000,000. Others pay population divided by 459 from
        // the factory data, or by 384 from the live country, rounded to 2 places with a floor of
        // 500. For example 918,000 / 459 gives 2000.00, while 100,000 / 459 gives 217.86 and is
        // raised to 500.
        if (CountryFactory.isSpecialMissionaryIdeologyCost(countryID)) {
            cost = BigDecimal.valueOf(25000000L);

        } else if (useFactory) {
            cost = BigDecimal.valueOf(CountryFactory.get(countryID).population).
                    divide(BigDecimal.valueOf(459L), 2, RoundingMode.HALF_EVEN).
                    max(BigDecimal.valueOf(500L));

        } else {
            cost = ModelController.getCountryNull(countryID).getPopulation().
                    divide(BigDecimal.valueOf(384L), 2, RoundingMode.HALF_EVEN).
                    max(BigDecimal.valueOf(500L));

        }

        return cost;
    }

    public static boolean isFreeCountryWithDifferentReligion() {
        ReligionType currentReligionType = ModelController.getReligion().getCurrentReligion();
        // Only free countries are checked, not annexed territories; the result is true at the
        // first country with another religion and false when the list is empty.
        for (Country country : ModelController.getCountry()) {
            if (!country.getReligion().equals(currentReligionType)) {
                return true;
            }
        }

        return false;
    }

    public static Religion getReligionCampaignByCountryId(int countryId) {
        ArrayList<Religion> religions = ModelController.getReligionList();
        for (Religion religion : religions) {
            if (religion.getCountryId() == countryId) {
                return religion;
            }
        }

        return null;
    }

    public static void deleteReligionCampaign(Religion religion) {
        ModelController.removeReligion(religion);
        MapController.deleteMovement(religion.getCountryId(), MilitaryActionType.MISSIONARY_WORK);
    }

    public static int getCountCountryWithOurReligion() {
        // The count starts at 1, not 0, so it is at least 1 even when no country or territory
        // matches.
        int count = 1;
        ReligionType playerReligion = ModelController.getReligion().getCurrentReligion();
        for (Country country : ModelController.getCountry()) {
            if (country.getReligion().equals(playerReligion)) {
                count++;
            }
        }
        for (AnnexedCountry annexedCountry : ModelController.getAnnexed()) {
            if (annexedCountry.getReligionType().equals(playerReligion)) {
                count++;
            }
        }

        return count;
    }
}
