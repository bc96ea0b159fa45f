/*
 * Runs the game's ideology system: the player's own ideology change, campaigns that impose the
 * player's ideology on other countries or annexed territories, the resulting victory checks, and
 * the bonuses each ideology gives. All state lives in ModelController's list of Ideology records,
 * and each campaign is mirrored by an IMPOSE_IDEOLOGY movement on the map. dayChangedEvent counts
 * campaigns down and hands finished ones to endZeroDay for the player or to endZeroDayPropagandist
 * for a foreign target. The propagandist path changes the target's ideology and then checks
 * whether every country and annexed territory now shares the player's ideology. Removal always
 * touches both the model list and the map movement, so they stay in step.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.VictoryDialog;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.VictoryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.IdeologyUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdeologyController {

    /**
     * Converts the numeric ideology code from the country's static data into a type; any code
     * outside 2 to 6 falls back to ANARCHISM.
     */
    static public IdeologyType getDefaultIdeology(int countryId) {
        switch (CountryFactory.get(countryId).ideology) {
            case 6:
                return IdeologyType.LIBERALISM;
            case 4:
                return IdeologyType.PACIFISM;
            case 3:
                return IdeologyType.SOCIALISM;
            case 2:
                return IdeologyType.CONSERVATISM;
            case 5:
                return IdeologyType.NATIONALISM;
            default:
                return IdeologyType.ANARCHISM;
        }
    }

    /**
     * Reads the player's current ideology: ANARCHISM gives -0.8, NATIONALISM gives 0.1 only when
     * isAbleToAccumulate is false, and every other case keeps 0.0.
     */
    static public double getProductionBonusIdeology(boolean isAbleToAccumulate) {
        double bonus = 0.0;
        IdeologyType ideologyType = ModelController.getIdeology().getCurrentIdeology();
        switch (ideologyType) {
            case ANARCHISM: {
                bonus = -0.8D;
                break;
            }
            case NATIONALISM: {
                if (isAbleToAccumulate) {
                    break;
                } else {
                    bonus = 0.1D;
                }
                break;
            }
        }
        return bonus;
    }

    /**
     * Under SOCIALISM a positive rate is multiplied by 1.1 and any other rate is divided by 1.1,
     * so losses shrink instead of growing: 0.02 becomes 0.022, while -0.5 becomes about
     * -0.4545454545. Zero stays zero, and every other ideology returns the input unchanged.
     */
    static public BigDecimal getPopulationBonus(BigDecimal percentage) {
        IdeologyType actualIdeology = ModelController.getIdeology().getCurrentIdeology();
        if (actualIdeology == IdeologyType.SOCIALISM) {
            if (percentage.compareTo(BigDecimal.ZERO) > 0) {
                percentage = percentage
                        .multiply(BigDecimal.valueOf(1.1))
                        .setScale(10, RoundingMode.HALF_EVEN);
            } else {
                percentage = percentage.divide(BigDecimal.valueOf(1.1), 10, RoundingMode.HALF_EVEN);
            }
        }
        return percentage;
    }

    /**
     * Fixed bonus per ideology type, independent of the player's state; an unknown type yields
     * 0.0.
     */
    static public double getBonusIdeology(IdeologyType ideology) {
        switch (ideology) {
            case ANARCHISM:
            	return 0.0;
            case NATIONALISM:
            	return 0.0;
            case CONSERVATISM:
            	return 0.05;
            case PACIFISM:
                return 0.1;
            case SOCIALISM:
            	return 0.0;
            case LIBERALISM:
            	return 0.5;
            default:
            	return 0.0;
        }
    }

    /**
     * daysBetweenInvasions is truncated by intValue and the remaining days are clamped at 0, so
     * with 3 days left and 5 elapsed the campaign finishes on this call. Entries already at 0 are
     * skipped.
     */
    synchronized static public void dayChangedEvent(BigDecimal daysBetweenInvasions) {
        List<Ideology> list = ModelController.getIdeologyList();

        Ideology i;
        for (int j = 0; j < list.size(); j++) {
            i = list.get(j);
            int receiveDays = i.getDaysToIdeologyChange();
            if (receiveDays > 0) {
                // The player's own entry is their pending ideology change; every other entry is a
                // campaign aimed at that country id.
                if (i.getCountryId() == ModelController.getPlayer().getId()) {
                    i.setDaysToIdeologyChange(Math.max(receiveDays - daysBetweenInvasions.intValue(), 0));

                    if (i.getDaysToIdeologyChange() == 0) {
                        IdeologyController.endZeroDay(i);
                    }
                } else {
                    i.setDaysToIdeologyChange(Math.max(receiveDays - daysBetweenInvasions.intValue(), 0));
                    // Keeps the map movement's countdown equal to the campaign's remaining days.
                    MapController.updateMovement(i.getCountryId(), MilitaryActionType.IMPOSE_IDEOLOGY, i.getDaysToIdeologyChange());

                    if (i.getDaysToIdeologyChange() == 0) {
                        IdeologyController.endZeroDayPropagandist(i, true);
                    }
                }
            }
        }
    }

    /**
     * Switches the player to the queued ideology and clears the queue. Population growth and
     * budget growth are recomputed because they depend on the current ideology through
     * getPopulationBonus and related bonuses.
     */
    static public void endZeroDay(Ideology ideology) {
        if (ideology != null) {
            MenuProgressController.addFinishedDays(MenuProgressType.TAB_IDEOLOGY_PLAYER, 365);

            ideology.setDaysToIdeologyChange(0);
            ideology.setCurrentIdeology(ideology.getNextIdeology());
            ideology.setNextIdeology(null);

            UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);
            if (ideology.getCountryId() == ModelController.getPlayer().getId()) {
                PopulationController.calculateDailyPopulationGrowth();
                UpdatesListener.update(PopulationUpdated.class);

                TributeController.updateBudgetGrowth();
                UpdatesListener.update(MenuIdeologyReligionAdapter.class);

                // Any foreign campaign still running was started with the old ideology as its
                // current one, so all of them are dropped once the player's ideology changes.
                cancelIdeologyCampaigns();
            }
        }
        MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);

        // Only screens that implement IdeologyUpdated are told about the change.
        if (GameEngineController.getContext() instanceof IdeologyUpdated) {
            ((IdeologyUpdated) GameEngineController.getContext()).ideologyUpdated();
        }
        AchievementController.applyAchievement(MissionType.PROPAGANDIST);
    }

    /**
     * Removes every campaign except the player's own entry, taking down both the model record and
     * its map movement through deleteIdeologyCampaign.
     */
    static private void cancelIdeologyCampaigns() {
        List<Ideology> list = ModelController.getIdeologyList();

        for (Ideology ideology : list) {
            if (ideology.getCountryId() != ModelController.getPlayer().getId()) {
                deleteIdeologyCampaign(ideology);
            }
        }
    }

    /**
     * The campaign and its map movement are removed before the outcome is rolled, so a failed
     * attempt also ends the campaign. The target is looked up first as a country and otherwise as
     * an annexed territory, and each branch handles only the kind it found.
     */
    static public void endZeroDayPropagandist(Ideology ideology, boolean isAttack) {
        MenuProgressController.addFinishedDays(MenuProgressType.TAB_IDEOLOGY_COUNTRY, ideology.getAllDaysPath());

        ModelController.removeIdeology(ideology);
        MapController.deleteMovement(ideology.getCountryId(), MilitaryActionType.IMPOSE_IDEOLOGY, isAttack);

        boolean isSuccessWork = MinistriesController.calculateIsMissionaryPropagandistWorkSuccess(BigResearchType.DIPLOMACY_THREE_BIG_POLITICS);
        Country country = ModelController.getCountryNull(ideology.getCountryId());
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(ideology.getCountryId());
        if (!isSuccessWork) {
            if (country != null) {
                MessagesController.addMessage(Message.create(MessageType.PROPAGANDIST_WORK_FAIL, country));
            } else {
                MessagesController.addMessage(Message.create(MessageType.PROPAGANDIST_WORK_FAIL, annexedCountry));
            }
        } else {
            if (country != null) {
                CountriesController.updateIdeology(ideology.getCountryId());

                // A successful conversion costs 15 relation points with the target, and the same
                // 15 is recorded in the relationship archive.
                CountriesController.decRelationCountry(ideology.getCountryId(), 15.0);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), 15.0, CountryRelationModifierChangeType.SUCCESSFUL_CHANGE_IDEOLOGY);

                MessagesController.addMessage(Message.create(MessageType.PROPAGANDIST_WORK_SUCCESS, country));

                // Territories annexed by the converted country take the player's current ideology
                // too, so they never hold a different ideology from their owner.
                List<AnnexedCountry> list = AnnexationController.getAnnexedByCountryId(ideology.getCountryId());
                if (!list.isEmpty()) {
                    for (AnnexedCountry annexed : list) {
                        annexed.setIdeologyType(ModelController.getIdeology().getCurrentIdeology());
                    }
                }
            } else {
                AnnexationController.updateIdeology(ideology.getCountryId());

                // Tension drops by 25 plus RandomHelper.randomBetween(0.0, 75.0); for example, a
                // draw of 30 turns a tension of 80 into 25.
                double decreaseTension = RandomHelper.randomBetween(0.0, 75.0) + 25.0;
                BigDecimal newTension = annexedCountry.getTensityLevel().subtract(new BigDecimal(decreaseTension));
                annexedCountry.setTensityLevel(newTension.doubleValue());

                MessagesController.addMessage(Message.create(MessageType.PROPAGANDIST_WORK_SUCCESS, annexedCountry));
            }

            // Victory is checked only after a success, because only a success can add another
            // country with the player's ideology.
            checkOnIdeologyVictory();
        }

        AchievementController.applyAchievement(MissionType.PROPAGANDIST);

        UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);
        UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * The IdeologyVictory flag makes this check run at most until the first win. All countries and
     * all annexed territories must match the player's ideology; empty lists count as a match.
     */
    static public void checkOnIdeologyVictory() {
        if (!Shared.getBoolean("IdeologyVictory")) {
            Ideology playerIdeology = ModelController.getIdeology();
            boolean success = true;

            for (Country country : ModelController.getCountry()) {
                if (!country.getIdeology().equals(playerIdeology.getCurrentIdeology())) {
                    success = false;
                    break;
                }
            }
            if (success) {
                for (AnnexedCountry country : ModelController.getAnnexed()) {
                    if (!country.getIdeologyType().equals(playerIdeology.getCurrentIdeology())) {
                        success = false;
                        break;
                    }
                }
            }

            if (success) {
                // With invasions still pending, the win is not granted here; only the
                // ReligionIdeologyWarShowVictory flag is set.
                if (ModelController.getInvasionCount().isEmpty()) {
                    Shared.putBoolean("IdeologyVictory", true);
                    // If another victory dialog is already recorded as active, this victory is
                    // saved as the second one and no dialog is opened.
                    if (Shared.getString("ActiveVictoryDialog", "NoVictoryDialog").equals("NoVictoryDialog")) {
                        Shared.putString("ActiveVictoryDialog", VictoryType.IDEOLOGY_VICTORY.sharedPrefName);
                        DBSave.saveGame(true);
                        GameEngineController.onEvent(new VictoryDialog(), new BundleUtil().type(VictoryType.IDEOLOGY_VICTORY.name()).get());
                    } else {
                        Shared.putString("SecondActiveVictoryDialog", VictoryType.IDEOLOGY_VICTORY.sharedPrefName);
                        DBSave.saveGame(true);
                    }
                } else {
                    Shared.putBoolean("ReligionIdeologyWarShowVictory", true);
                }
            }
        }
    }

    /**
     * Same matching rule as checkOnIdeologyVictory, but it ignores pending invasions and always
     * opens the dialog, overwriting ActiveVictoryDialog. Confirming the dialog chains into the
     * religion victory check. If ideology victory is already set, only the religion check runs,
     * and only while ReligionVictory is unset.
     */
    static public void checkOnIdeologyReligionVictory() {
        if (!Shared.getBoolean("IdeologyVictory")) {
            Ideology playerIdeology = ModelController.getIdeology();
            boolean success = true;

            for (Country country : ModelController.getCountry()) {
                if (!country.getIdeology().equals(playerIdeology.getCurrentIdeology())) {
                    success = false;
                    break;
                }
            }
            if (success) {
                for (AnnexedCountry country : ModelController.getAnnexed()) {
                    if (!country.getIdeologyType().equals(playerIdeology.getCurrentIdeology())) {
                        success = false;
                        break;
                    }
                }
            }

            if (success) {
                Shared.putBoolean("IdeologyVictory", true);
                Shared.putString("ActiveVictoryDialog", VictoryType.IDEOLOGY_VICTORY.sharedPrefName);
                DBSave.saveGame(true);
                GameEngineController.onEvent(new VictoryDialog(), new BundleUtil().type(VictoryType.IDEOLOGY_VICTORY.name()).confirm(StorageListener.put(() -> {
                    Shared.putBoolean("IdeologyVictory", true);
                    ReligionController.checkOnReligionVictory();
                }
                )).get());
            }
        } else {
            if (!Shared.getBoolean("ReligionVictory")) {
                ReligionController.checkOnReligionVictory();
            }
        }
    }

    /**
     * Walks the list from the end, so the most recently added campaigns come first. It skips the
     * player's own entry and any campaign whose territory has no name.
     */
    public static List<MilitaryAction> getActions() {
        List<Ideology> list = ModelController.getIdeologyList();

        List<MilitaryAction> result = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            Ideology ideology = list.get(i);
            if (ideology.getCountryId() != ModelController.getPlayer().getId()) {
                MilitaryAction militaryAction = createMilitaryAction(ideology);
                if (militaryAction != null) {
                    result.add(militaryAction);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first campaign for that country id, or null when none exists.
     */
    static public Ideology getIdeologyCampaignByCountryId(int countryId) {
        List<Ideology> list = ModelController.getIdeologyList();

        for (Ideology ideology : list) {
            if (ideology.getCountryId() == countryId) {
                return ideology;
            }
        }
        return null;
    }

    /**
     * Both removals are needed; dropping only the model record would leave an orphaned
     * IMPOSE_IDEOLOGY movement on the map.
     */
    static public void deleteIdeologyCampaign(Ideology ideology) {
        ModelController.removeIdeology(ideology);
        MapController.deleteMovement(ideology.getCountryId(), MilitaryActionType.IMPOSE_IDEOLOGY);
    }

    /**
     * The count starts at 1, so the result is one more than the number of countries and annexed
     * territories sharing the player's ideology.
     */
    static public int getCountCountryWithOurIdeology() {
        int count = 1;

        IdeologyType ideologyType = ModelController.getIdeology().getCurrentIdeology();

        for (Country country : ModelController.getCountry()) {
            if (country.getIdeology().equals(ideologyType)) {
                count++;
            }
        }

        for (AnnexedCountry country : ModelController.getAnnexed()) {
            if (country.getIdeologyType().equals(ideologyType)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Countries flagged as special in CountryFactory always cost 10,000,000. Otherwise the cost is
     * population divided by 659 for a country (static population) or by 512 for the other case
     * (live population), at two decimals and never below 300. For example, a population of
     * 1,000,000 gives 1517.45, while 100,000 gives 151.75 and is raised to 300.
     */
    static public BigDecimal getCostChangeIdeology(int countryId, boolean isCountry) {
        if (CountryFactory.isSpecialMissionaryIdeologyCost(countryId)) {
            return BigDecimal.valueOf(10000000);
        }
        if (isCountry) {
            return BigDecimal.valueOf(CountryFactory.get(countryId).population)
                    .divide(BigDecimal.valueOf(659), 2, RoundingMode.HALF_EVEN)
                    .max(BigDecimal.valueOf(300));
        } else {
            return ModelController.getCountryNull(countryId).getPopulation()
                    .divide(BigDecimal.valueOf(512), 2, RoundingMode.HALF_EVEN)
                    .max(BigDecimal.valueOf(300));
        }
    }

    static public void addIdeologyCampaign(int countryId) {
        Ideology ideology = ModelController.getIdeology(countryId);

        Country country = ModelController.getCountryNull(countryId);
        IdeologyType ideologyType;
        if (country != null) {
            ideologyType = country.getIdeology();
        } else {
            ideologyType = ModelController.getAnnexedNull(countryId).getIdeologyType();
        }
        // nextIdeology holds the target's present ideology and currentIdeology holds the player's,
        // so the record carries both sides of the conversion.
        ideology.setNextIdeology(ideologyType);
        ideology.setCurrentIdeology(ModelController.getIdeology().getCurrentIdeology());

        // Duration equals the distance from the player, and allDaysPath keeps the starting total
        // so progress can be shown against it later.
        ideology.setDaysToIdeologyChange(CountryDistances.getDistancePlayer(1.0, false, countryId));
        ideology.setAllDaysPath(ideology.getDaysToIdeologyChange());
        MenuProgressController.update(MenuProgressType.TAB_IDEOLOGY_COUNTRY, ideology.getAllDaysPath());

        // The country id must be set before createMilitaryAction, which reads it for the name, id
        // and unique id of the movement.
        ideology.setCountryId(countryId);
        MilitaryAction militaryAction = createMilitaryAction(ideology);

        MapController.addMovement(militaryAction);
    }

    /**
     * The map movement's unique id is the country id, which allows only one movement per country,
     * and MapController looks it up by that id. It returns null when the territory name is empty.
     */
    static private MilitaryAction createMilitaryAction(Ideology ideology) {
        int countryId = ideology.getCountryId();
        String countryName = CountriesController.getTerritoryName(countryId);
        if (countryName.equals("")) {
            return null;
        }
        MilitaryAction militaryAction = new MilitaryAction();
        militaryAction.setType(MilitaryActionType.IMPOSE_IDEOLOGY);
        militaryAction.setCountryName(countryName);
        militaryAction.setCountryId(countryId);
        militaryAction.setUniqueId(countryId);
        militaryAction.setDaysLeft(ideology.getDaysToIdeologyChange());
        militaryAction.setTotalDays(ideology.getAllDaysPath());

        return militaryAction;
    }
}
