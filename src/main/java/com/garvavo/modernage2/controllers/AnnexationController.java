/*
 * Manages the provinces that countries in the game have annexed, all held in the shared list
 * returned by ModelController.getAnnexed(). For a player conquest the flow is annexCountry, then
 * capturePopulation, then annex. annex builds the province's Building from shares of the conquered
 * country, calls addAnnexedCountry and moves that country's own provinces to the conqueror. The
 * returned Building is then credited to the player through addFactories. Daily ticks adjust each
 * player province's tensity and cooldowns. Player actions (help, plunder, promises, intimidation)
 * change tensity and set per-province cooldown days. freeCountry and donateCountry undo an
 * annexation, stripping area, votes, population and buildings from the previous owner.
 */
package com.garvavo.modernage2.controllers;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.DarkNightDialog;
import com.garvavo.modernage2.dialogs.DeveloperConsoleDialog;
import com.garvavo.modernage2.dialogs.DiplomacySanctionsDialog;
import com.garvavo.modernage2.dialogs.MilitaryWithCasualtiesDialog;
import com.garvavo.modernage2.dialogs.TrophyDialog;
import com.garvavo.modernage2.dialogs.WarWinAnnexedDialog;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.NewspaperNewsType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.TaxesType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FakeDiplomacyMovement;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.repository.AnnexationRepository;
import com.garvavo.modernage2.repository.BuildingRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DiplomacyRepository;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every member is static and works on the model through ModelController,
 * the repositories and other controllers, so calls from any screen share the same data.
 */
public class AnnexationController {

    /**
     * Counts entries in the shared annexed list whose owner id equals the player's id, by a linear
     * scan; returns 0 when the list is empty.
     */
    public static int getAnnexedByPlayerAmount() {
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();
        int annexedByPlayerAmount = 0;
        for (int i = 0; i < annexedCountries.size(); i++) {
            if (annexedCountries.get(i).getAnnexedById() == ModelController.getPlayer().getId()) {
                annexedByPlayerAmount += 1;
            }
        }
        return annexedByPlayerAmount;
    }

    /**
     * Returns the country ids (not the AnnexedCountry ids) of every province owned by annexedById,
     * in list order, or an empty list when it owns none.
     */
    public static List<Integer> getAnnexedCountriesId(int annexedById) {
        List<Integer> countries = new ArrayList<>();
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();

        for (int i = 0; i < annexedCountries.size(); i++) {

            AnnexedCountry annexedCountry = annexedCountries.get(i);

            if (annexedCountry.getAnnexedById() == annexedById)
                countries.add(annexedCountry.getCountryId());

        }
        return countries;
    }

    /**
     * Runs once per game day for the player's provinces only. Tensity falls by 0.007 when the
     * player collects some non-ECO tax and the province pays no tribute. In every other case it
     * rises by getDailyChangeTensity. Synchronized on the class so that two day events cannot
     * update the same province at once.
     */
    public synchronized static void dayChangedEvent() {
        // The returned list is new, but it holds the same AnnexedCountry objects as the model, so
        // the setters below change live state.
        List<AnnexedCountry> annexedCountries = getAnnexedByCountryId(ModelController.getPlayer().getId());

        for (int i = 0; i < annexedCountries.size(); i++) {
            AnnexedCountry country = annexedCountries.get(i);

            // No taxes collected and no tribute paid: the tutorial challenge for grabbed
            // territories is re-evaluated for this province.
            if (!AnnexationController.isSegmentsPayTribute() && !country.isPayingTribute()) {
                MissionsController.checkTutorialChallengeAvailability(MissionType.TUTORIAL_GRABBED_TERRITORIES);
            }

            if (AnnexationController.isSegmentsPayTribute() && !country.isPayingTribute()) {
                // если налоги собираются, а провинция не платит дань - напряженность снижается
                double newTankLevel = country.getTensityLevel().doubleValue() - 0.007;
                // Example: a tensity of 5.000 becomes 4.993; no lower bound is applied here.
                country.setTensityLevel(newTankLevel);
            } else {
                // напряженность растет в зависимости от совпадения религии и идеологии
                boolean withImmediateSameReligion = ModelController.getReligion().getCurrentReligion().equals(country.getReligionType());
                boolean withImmediateSameIdeology = ModelController.getIdeology().getCurrentIdeology().equals(country.getIdeologyType());

                // This branch covers provinces that pay tribute as well as any province when no
                // non-ECO tax is collected. Example: with religion and ideology both differing
                // from the player's, 0.028 is added each day, which is about 10.2 over 365 days.
                double newTankLevel = country.getTensityLevel().doubleValue() + getDailyChangeTensity(withImmediateSameReligion, withImmediateSameIdeology);
                country.setTensityLevel(newTankLevel);
            }

            // daysToHelp counts down to 0 and stops there; help() sets it to 31.
            if (country.getDaysToHelp() > 0) {
                country.setDaysToHelp(country.getDaysToHelp() - 1);
            }


            // The request cooldown set by help() (30) ticks down one per day and refreshes the
            // province info dialog. When it reads exactly zero, a new domestic-help request is
            // created on that day. Negative values take neither branch.
            int cooldown = country.getRequestedDomesticCooldown();
            if (cooldown > 0) {
                country.setRequestedDomesticCooldown(--cooldown);
                UpdatesListener.update(AnnexedCountryInfoDialog.class);
            } else if (cooldown == 0) {
                // This runs on every day the cooldown is still zero, so the cooldown reset must
                // come from the request or help flow.
                DiplomacyController.createHelpDomesticRequestForAnnexed(country.getCountryId());
                UpdatesListener.update(AnnexedCountryInfoDialog.class);
            }

        }
    }

    /**
     * True as soon as any tax type other than ECO has a positive rate. An empty tax map, or only
     * ECO set, yields false.
     */
    private static boolean isSegmentsPayTribute() {

        for (Map.Entry<TaxesType, Integer> entry : ModelController.getPlayer().getTaxes().getTaxesByType().entrySet()) {
            if (entry.getKey().equals(TaxesType.ECO)) continue;
            if (entry.getValue() > 0) return true;
        }

        return false;
    }

    /**
     * Promises hope to every player province that has no active promise, then shows one diplomat
     * dialog with the summed tensity decrease.
     */
    public static void giveHopeAllAnnexedCountries() {
        int decLevel = AnnexationController.giveHopeAllAnnexCountry();

        // The message argument is the total returned by giveHopeAllAnnexCountry, for example 2 + 4
        // + 1 = 7 for three provinces.
        SoundEffectsUtils.giftTerritory();
        GameEngineController.onEvent(
                new BasePersonageDialogOneButton(),
                new BundleUtil()
                        .res(PersonageRacesType.getDiplomat())
                        .noSound()
                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                        .mes(GameEngineController.getString(
                                R.string.title_decrease_sum_tensity,
                                decLevel)
                        )
                        .get()
        );
    }

    /**
     * Plunders every eligible player province into one caravan, then offers a dialog whose confirm
     * action opens the trophy list for that caravan id.
     */
    public static void robAllAnnexedCountriesResources() {
        // The caravan id is captured by the lambda below, so the trophy dialog opened later reads
        // the caravan created here.
        int caravanId = robAllAnnexedCountryResources();
        SoundEffectsUtils.tankMovementWithShelling();
        GameEngineController.onEvent(
                new BasePersonageDialog(),
                new BundleUtil()
                        .noSound()
                        .mes(R.string.description_army_plundered_provinces)
                        .yes(R.string.title_trophies)
                        .confirm(
                                StorageListener.put(
                                        () -> {
                                            SoundEffectsUtils.openingWindow();
                                            GameEngineController.onEvent(
                                                    new TrophyDialog(),
                                                    new BundleUtil()
                                                            .noSound()
                                                            .put("caravanId", caravanId)
                                                            .get()
                                            );
                                        }
                                )
                        )
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .get()
        );
        // The rob-province mission advances by 1 per call, however many provinces were robbed.
        MissionsController.checkMissionForCompletion(MissionType.ROB_PROVINCE, 1);
    }

    /**
     * Sends resources to a province. The lookup guards against a province that is no longer
     * annexed; in that case GemsInstantController.isDecResources is reset and nothing else
     * happens.
     */
    public static void help(AnnexedCountry annexedCountry, String type, BigDecimal cost) {
        AnnexedCountry countryNull = ModelController.getAnnexedNull(annexedCountry.getId());
        if (countryNull == null) {
            GemsInstantController.isDecResources = false;
            return;
        }
        SoundEffectsUtils.giftHelp();

        // Blocks new help requests for 30 days and marks the province as helped for 31 days;
        // dayChangedEvent counts both down.
        annexedCountry.setRequestedDomesticCooldown(30);
        annexedCountry.setDaysToHelp(31);
        // The coefficient comes from applySendHelpEffect with 1000 as its third argument. It is
        // floored at 1 by max and then truncated by intValue, so 3.7 gives a tensity decrease of 3
        // and 0.4 gives 1.
        BigDecimal sentResourceCoefficient = DiplomacyController.applySendHelpEffect(type, cost, BigDecimal.valueOf(1000));
        int tensityDecreaseLevel = sentResourceCoefficient.max(BigDecimal.ONE).intValue();

        if (tensityDecreaseLevel < 1) tensityDecreaseLevel = 1;

        // The lookup uses the AnnexedCountry id, the same id checked at the top of this method.
        decreaseTensity(annexedCountry.getId(), tensityDecreaseLevel);

        UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
        UpdatesListener.update(MilitaryActionsUpdated.class);
        MissionsController.checkMissionForCompletion(MissionType.HELP_PROVINCE, 1);
    }

    /**
     * Robs a single province. It returns silently when the province is no longer annexed;
     * otherwise it raises tensity and starts a 365-day robbery cooldown.
     */
    public static void plunderProvince(AnnexedCountry annexedCountry) {
        AnnexedCountry countryNull = ModelController.getAnnexedNull(annexedCountry.getId());
        if (countryNull == null) return;

        SoundEffectsUtils.tankMovementWithShelling();
        // The robbery creates and completes a caravan; its resources are then re-read by id to
        // size the tensity increase.
        int caravanId = robAnnexedCountryResources(annexedCountry.getCountryId());

        Caravan localCaravan = ModelController.getCaravan(caravanId);
        // Tensity grows with the value of what was taken; see increaseTensityAfterRob.
        increaseTensityAfterRob(localCaravan.getDomesticResources(), localCaravan.getFossilResources(), annexedCountry);

        // plunderAll skips a province until the current day is no longer before this day.
        annexedCountry.setRobberiesEndDay(ModelController.getTime().getDaysForStart() + 365);
        // The dialog carries the province id and the ROB_RESOURCES type; its confirm action opens
        // the trophy list for the caravan.
        GameEngineController.onEvent(
                new DiplomacySanctionsDialog(),
                new BundleUtil()
                        .mes(R.string.description_rob_province_completed)
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .yes(R.string.title_trophies)
                        .noSound()
                        .id(annexedCountry.getId())
                        .type(AnnexedCountryMenuType.ROB_RESOURCES.name())
                        .confirm(
                                StorageListener.put(
                                        () -> {
                                            SoundEffectsUtils.openingWindow();
                                            GameEngineController.onEvent(
                                                    new TrophyDialog(),
                                                    new BundleUtil()
                                                            .noSound()
                                                            .put("caravanId", caravanId)
                                                            .get()
                                            );
                                        }
                                )
                        )
                        .get()
        );

        // Refreshes the province info and menu so that the new cooldown and tensity show at once.
        UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
        MissionsController.checkMissionForCompletion(MissionType.ROB_PROVINCE, 1);
    }

    /**
     * Returns the provinces owned by countryId, sorted by translated name, ignoring case. Only
     * indices and names are sorted, through CountryWithName, so the shared list keeps its order.
     */
    public static List<AnnexedCountry> getAnnexedByCountryId(int countryId) {
        // Создаем список захваченных стран
        List<CountryWithName> countryWithNamesList = new ArrayList<>();

        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();

        // The scan runs backwards. Collections.sort is stable, so provinces with equal names keep
        // the reverse-index order.
        for (int i = annexedCountries.size() - 1; i >= 0; i--) {
            AnnexedCountry country = annexedCountries.get(i);
            if (country.getAnnexedById() == countryId) {
                countryWithNamesList.add(new CountryWithName(i, annexedCountries.get(i).getNameTrans()));
            }
        }

        // Сортируем список захваченных стран по имени
        Collections.sort(countryWithNamesList, (c1, c2) -> c1.name.compareToIgnoreCase(c2.name));

        // Создаем список с отсортированными странами
        List<AnnexedCountry> sortedCountryList = new ArrayList<>();

        for (int i = 0; i < countryWithNamesList.size(); i++) {
            // Maps each sorted entry back to the live AnnexedCountry by its index in the shared
            // list.
            AnnexedCountry country = annexedCountries.get(countryWithNamesList.get(i).index);
            sortedCountryList.add(country);
        }

        return sortedCountryList;
    }

    /**
     * True on the first province found for countryId; false for an empty list or no match.
     */
    public static boolean ifHasAnnexedCountries(int countryId) {
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();

        for (int i = annexedCountries.size() - 1; i >= 0; i--) {
            AnnexedCountry country = annexedCountries.get(i);
            if (country.getAnnexedById() == countryId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs a province's index in the shared annexed list with its translated name, so that
     * sorting needs no copy of the provinces themselves.
     */
    private static class CountryWithName {
        final int index;
        final String name;

        private CountryWithName(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    /**
     * Creates and registers the AnnexedCountry record. It must run before updateAnnexedById in
     * annex, because the loops below look up the conquered country's own provinces under its old
     * id.
     */
    public static void addAnnexedCountry(int countryId, int annexedById, String nameTrans, Building annexCountryBuilding, double coeff) {
        // Fetched before the annexation changes the country. Its religion and ideology drive the
        // starting tensity and, for a player captor, the province's own religion and ideology.
        Country country = ModelController.getCountryNull(countryId);

        AnnexedCountry annexedCountry = new AnnexedCountry(countryId, annexedById, nameTrans);
        annexedCountry.setBuilding(annexCountryBuilding);
        // The building record is saved under the conquered country's id, which links it to this
        // province.
        annexCountryBuilding.setIdSave(countryId);
        BuildingRepository.update(annexCountryBuilding);

        // Tensity starts between 5.0 and about 10.03, depending on matches with the player's
        // religion and ideology; see getTensity.
        double newTensityLevel = getTensity(country);
        annexedCountry.setTensityLevel(newTensityLevel);

        // все присоединенные страны получают такой же уровень напряженности
        for (AnnexedCountry anotherAnnexedCountry : getAnnexedByCountryId(countryId)) {
            // The conquered country's existing provinces are reset to the same tensity as the new
            // one.
            anotherAnnexedCountry.setTensityLevel(newTensityLevel);
        }


        // A player captor leaves the province its own faith and ideology. A bot captor imposes its
        // own religion and ideology on the new province and on all of the conquered country's
        // provinces.
        if (annexedById == ModelController.getPlayer().getId()) {
            annexedCountry.setReligionType(country.getReligion());
            annexedCountry.setIdeologyType(country.getIdeology());
        } else {
            // новой стране, передать идеолгию, и религию которая совпадает с захватчиком;
            annexedCountry.setReligionType(ModelController.getCountryNull(annexedById).getReligion());
            annexedCountry.setIdeologyType(ModelController.getCountryNull(annexedById).getIdeology());

            for (AnnexedCountry anotherAnnexedCountry : getAnnexedByCountryId(countryId)) {
                anotherAnnexedCountry.setReligionType(ModelController.getCountryNull(annexedById).getReligion());
                anotherAnnexedCountry.setIdeologyType(ModelController.getCountryNull(annexedById).getIdeology());
            }
        }

        // платит дань по умолчанию
        annexedCountry.setPayingTribute(true);
        // The help countdown starts at zero. coeff is the 1–3% ministry share drawn in annex,
        // reused later when ministry buildings are removed again.
        annexedCountry.setDaysToHelp(0);
        annexedCountry.setCoeff(coeff);

        // The record is added to the model only after every field is set, so no reader sees a
        // half-built province.
        ModelController.addAnnexed(annexedCountry);
        KievanLog.main("AnnexationController -> annex() -> addAnnexedCountry() annexation saved");
    }

    /**
     * Sets the province's ideology to the player's current ideology. The province must be annexed:
     * the lookup result is used without a null check.
     */
    public static void updateIdeology(int countryId) {
        IdeologyType newIdeology = ModelController.getIdeology().getCurrentIdeology();
        AnnexedCountry countryNull = ModelController.getAnnexedNull(countryId);
        countryNull.setIdeologyType(newIdeology);
    }

    /**
     * Starting tensity is 20 divided by (2 for a religion match else 1, plus 2 for an ideology
     * match else 1), plus the daily change. Both match: 20/4 + 0 = 5.0. One match: 20/3 + 0.014 ≈
     * 6.68. Neither: 20/2 + 0.028 = 10.028.
     */
    private static double getTensity(Country country) {
        boolean withImmediateSameReligion = ModelController.getReligion().getCurrentReligion().equals(country.getReligion());
        boolean withImmediateSameIdeology = ModelController.getIdeology().getCurrentIdeology().equals(country.getIdeology());
        return 20.0 / ((withImmediateSameReligion ? 2 : 1) + (withImmediateSameIdeology ? 2 : 1)) + getDailyChangeTensity(withImmediateSameReligion, withImmediateSameIdeology);
    }

    /**
     * Removes every entry for this country id from the model, the local list and the repository.
     */
    public static void deleteAnnexedCountry(int countryId) {
        // Удаляем присоединеннную страну
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();

        // Walks backwards so that remove(i) does not shift the entries still to be visited.
        for (int i = annexedCountries.size() - 1; i >= 0; i--) {
            AnnexedCountry annexedCountry = annexedCountries.get(i);
            if (annexedCountry.getCountryId() == countryId) {
                ModelController.removeAnnexed(annexedCountries.get(i));

                annexedCountries.remove(i);

                AnnexationRepository.delete(countryId);
            }
        }
    }

    /**
     * Moves every province owned by oldId to newId in memory; there is no repository call here.
     * annex calls it after addAnnexedCountry, so the conquered country's provinces follow it to
     * the conqueror.
     */
    public static void updateAnnexedById(int oldId, int newId) {
        KievanLog.main("AnnexationController -> annex() -> updateAnnexedById() updating IDs");

        // Переносим присоединенные страны к новому владельцу
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();

        for (int i = annexedCountries.size() - 1; i >= 0; i--) {
            AnnexedCountry annexedCountry = annexedCountries.get(i);
            if (annexedCountry.getAnnexedById() == oldId) {
                KievanLog.main("AnnexationController -> annex() -> updateAnnexedById() country "+annexedCountries.get(i).getCountryId() + "updating ID from " + oldId + " to " + newId);

                annexedCountries.get(i).setAnnexedById(newId);
            }
        }
    }

    /**
     * Captures 70% of the country's current population, rounded down. Example: 1,234,567 × 70 /
     * 100 = 864,196.9, which gives 864,196. Returns zero when the country no longer exists.
     */
    public static BigDecimal getCapturedPopulationAmount(int annexId) {
        Country country = ModelController.getCountryNull(annexId);

        BigDecimal population = BigDecimal.ZERO;

        if (country != null) {
            population = country.getPopulation().multiply(BigDecimal.valueOf(70)).divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN);
        }

        getAnnexedCountriesId(annexId).isEmpty();

        return population;
    }

    /**
     * Works out how much population the owner loses when a province leaves it. When
     * countryToSubtractFromId matches no country (callers pass -1 for the player), the player's
     * figures are used; otherwise that bot's. The owner never falls below a tenth of its starting
     * population. If it is already below that floor, nothing is taken.
     */
    public static BigDecimal getRemovedPopulationAmount(int annexedCountryId, int countryToSubtractFromId) {
        // Минимальная популяция
        BigDecimal population = new BigDecimal(String.valueOf(CountryFactory.get(ModelController.getPlayer().getId()).population)).divide(new BigDecimal(10), 2, RoundingMode.HALF_UP);
        // For a bot owner the floor is a tenth of that bot's starting population, to 2 decimals
        // with HALF_UP.
        Country updatedCountry = ModelController.getCountryNull(countryToSubtractFromId);
        if (updatedCountry != null) {
            population = new BigDecimal(String.valueOf(CountryFactory.get(countryToSubtractFromId).population)).divide(new BigDecimal(10), 2, RoundingMode.HALF_UP);
        }
        // Сколько нужно отнять

        BigDecimal countryPopulation = getCountryPopulationById(annexedCountryId);
        // Bot owners use the area-proportional share without the 100 minimum that applies to the
        // player.
        if (updatedCountry != null) {
            countryPopulation = getCountryPopulationBotById(annexedCountryId, countryToSubtractFromId);
        }

        // Сколько есть
        BigDecimal currentPopulation = BigDecimal.valueOf(PlayerCountry.getPopulation().doubleValue());
        if (updatedCountry != null) {
            currentPopulation = updatedCountry.getPopulation();
        }

        // Остаток popolation - countryPopulation
        BigDecimal leftPopulation = currentPopulation.subtract(countryPopulation);

        // Сравниваем остаток и минимум
        // Нельзя отнимать больше, чем минимум
        if (currentPopulation.compareTo(population) < 0) {
            // Example: floor 500 and current 400 give 0, because the owner is already under the
            // floor.
            return BigDecimal.ZERO;
        } else if (leftPopulation.compareTo(population) < 0) {
            // Example: floor 500, current 2,000 and share 1,800 leave 200, which is under the
            // floor, so 2,000 − 500 = 1,500 is taken instead.
            countryPopulation = currentPopulation.subtract(population);
        }
        return countryPopulation;
    }

    /**
     * Credits the player with 70% of the conquered population. Daily growth is recalculated
     * because the base has changed. The amount is returned as a long, with any fraction dropped.
     */
    public static long capturePopulation(int annexId) {
        KievanLog.main("AnnexationController -> capturePopulation()");

        BigDecimal capturedPopulation = getCapturedPopulationAmount(annexId);
        ModelController.getPlayer().addResourcesByType(PopulationType.PEOPLE, capturedPopulation);

        PopulationController.calculateDailyPopulationGrowth();
        UpdatesListener.update(PopulationUpdated.class);

        return capturedPopulation.longValue();
    }

    /**
     * Takes a departing province's population from its owner. The early return is decided on the
     * player-based figure, even for a bot owner; for a bot the amount is then recomputed from the
     * bot's own numbers.
     */
    public static void removePopulation(int countryId, int annexedByCountryId) {
        KievanLog.main("AnnexationController -> removePopulation()");

        BigDecimal populationAmountToSubtract = getRemovedPopulationAmount(countryId, -1);

        if (populationAmountToSubtract.compareTo(BigDecimal.ZERO) <= 0) return;

        if (annexedByCountryId == ModelController.getPlayer().getId()) {
            // A player owner loses exactly the amount from getRemovedPopulationAmount(countryId,
            // -1).
            ModelController.getPlayer().decResourcesByType(PopulationType.PEOPLE, populationAmountToSubtract);
        } else {
            Country updatedCountry = ModelController.getCountryNull(annexedByCountryId);
            if (updatedCountry != null) {
                // A bot owner that no longer exists loses nothing, but the population update still
                // fires.
                populationAmountToSubtract = getRemovedPopulationAmount(countryId, annexedByCountryId);
                updatedCountry.decResourcesByType(PopulationType.PEOPLE, populationAmountToSubtract);
            }
        }

        UpdatesListener.update(PopulationUpdated.class);
    }

    /**
     * Turns a conquered country into a province of newCountryId. Its UN seat goes to a vote, its
     * meetings are closed, and a Building is built from random shares of its buildings plus power
     * plants sized to their energy. The province is then registered, its own provinces move to the
     * new owner, and the map, missions, loans, spies and messages are updated. The returned
     * Building is what the caller credits to the player.
     */
    public static Building annex(int oldCountryId, int newCountryId, String nameTrans, int cashedMessageId, long populationAmount) {
        KievanLog.main("AnnexationController -> annex() STARTED");
        KievanLog.main("AnnexationController -> annex() country ID = "+oldCountryId);
        KievanLog.main("AnnexationController -> annex() annexed by ID = "+newCountryId);
        KievanLog.main("AnnexationController -> annex() country name = "+nameTrans);

        // the country's UN seat is put to a new vote
        switch (ModelController.getCountryNull(oldCountryId).getMemberUN()) {
            // memberUN 2 triggers a vote for a permanent seat and 1 a vote for a non-permanent
            // seat; any other value starts no vote.
            case 2:
                DiplomacyController.votingNewPermanentMemberUN(false);
                break;
            case 1:
                DiplomacyController.votingNewNotPermanentMemberUN();
                break;
        }

        // The seat is cleared after the vote is started, so the vote is set up while the country
        // still holds it.
        ModelController.getCountryNull(oldCountryId).setMemberUN(0);

        // Each unfinished meeting involving the country is saved as voted history and kept in
        // history for 365 days.
        for (Meeting meeting : ModelController.getMeetingByCountry(oldCountryId)) {
            if (meeting.getState() != MeetingStateType.HISTORY) {
                MeetingsController.saveVotedMeetingHistory(meeting);
                meeting.setState(MeetingStateType.HISTORY);
                meeting.setDaysForHistory(365);
            }
        }
        if (!DeveloperConsoleDialog.allAnnex) {
            UpdatesListener.update(MeetingsUpdated.class);
        }
        // The country's resources and buildings are brought up to date first, so the shares below
        // use current counts.
        Country country = ModelController.getCountryNull(oldCountryId);
        // обновили ресурсы/строения страны которую захватываем
        CountriesController.updateCountryResources(country);

        Building annexCountryBuilding = new Building();

        // Fossil buildings: 5–10% of each type, rounded with Math.round. Example: 40 mines × 0.07
        // = 2.8, which gives 3. Types that round to 0 are left out.
        for (BuildingType type : BuildingType.fossilBuild) {
            double percent = RandomHelper.randomBetween(5.0, 10.0) / 100D;
            long res = Math.round(country.getBuilding(type).longValue() * percent);
            if (res > 0) {
                annexCountryBuilding.addBuilding(type, new BigDecimal(res));
            }
        }

        // из страны захватываем - 10-20% заводов
        for (BuildingType type : BuildingType.domesticBuild) {
            // Domestic buildings use a 10–20% share, drawn separately for each type.
            double percent = RandomHelper.randomBetween(10.0, 20.0) / 100D;
            long res = Math.round(country.getBuilding(type).longValue() * percent);
            if (res > 0) {
                annexCountryBuilding.addBuilding(type, new BigDecimal(res));
            }
        }

        // Army buildings use a smaller 1–3% share, drawn separately for each type.
        for (BuildingType type : BuildingType.armyBuild) {
            double percent = RandomHelper.randomBetween(1.0, 3.0) / 100D; // 1-3%
            long res = Math.round(country.getBuilding(type).longValue() * percent);
            if (res > 0) {
                annexCountryBuilding.addBuilding(type, new BigDecimal(res));
            }
        }

        // One ministry share for the whole annexation. It is used for ministry buildings and
        // energy here, and stored as the province's coeff by addAnnexedCountry.
        double ministerCoef = RandomHelper.randomBetween(1.0, 3.0) / 100D; // 1-3%

        // --- -- --- --- --- --
        // сохранить список захваченных привлекательностей для ачивки
        // --- -- --- --- --- --

        HashMap<MinistriesType.Tourism.Build, BigInteger> capturedAttractions = new HashMap<>();

        // --- -- --- --- --- --
        // сохранить список захваченных министерских зданий для ачивки
        // --- -- --- --- --- --
        List<MinistryBuilding> capturedMinistryBuildings = new ArrayList<>();
        // у захваченной страны, захватываем по 1-3% министерские здания
        if (newCountryId == ModelController.getPlayer().getId()) {
            // Only a player captor receives ministry buildings and attraction data. For a bot
            // captor both collections stay empty, and so does the victory message data built from
            // them.
            capturedMinistryBuildings = MinistryBuildingFactory.createDefaultBuildings(oldCountryId);

            for (MinistryBuilding capturedMinistryBuilding : capturedMinistryBuildings) {
                // Example: 150 of a ministry building × 0.02 = 3 captured.
                long decreasedByAnnexationAmount = Math.round(capturedMinistryBuilding.getAmount().longValue() * ministerCoef);
                capturedMinistryBuilding.setAmount(new BigDecimal(decreasedByAnnexationAmount));
            }

            // --- -- --- --- --- --
            // Для ачивки, приобрел все новые под-типы привлекательностей?
            // --- -- --- --- --- --
            for (Attraction capturedAttraction : MinistryBuildingFactory.createDefaultAttraction(oldCountryId)) {

                // Internal tourism is excluded. Each other attraction type is recorded once with
                // count ONE, so duplicates collapse.
                if (capturedAttraction.getType().equals(MinistriesType.Tourism.Build.INTERNAL_TOURISM)) {
                    continue;
                }

                capturedAttractions.put(capturedAttraction.getType(), BigInteger.ONE);
            }
            // --- -- --- --- --- --

            // у всех присоединенных захваченной стран, захватываем министерские здания по их коэффициенту
            for (AnnexedCountry annexedCountry : getAnnexedByCountryId(oldCountryId)) {

                // Each province the conquered country already held adds its ministry buildings at
                // that province's own stored coeff.
                List<MinistryBuilding> ministryBuildingList = MinistryBuildingFactory.createDefaultBuildings(annexedCountry.getCountryId());

                for (int j = 0; j < ministryBuildingList.size(); j++) {

                    MinistryBuilding annexedCountryMinistryBuilding = ministryBuildingList.get(j);

                    long decreasedByAnnexationAmount = Math.round(annexedCountryMinistryBuilding.getAmount().longValue() * annexedCountry.getCoeff());
                    annexedCountryMinistryBuilding.setAmount(new BigDecimal(decreasedByAnnexationAmount));

                    for (int x = 0; x < capturedMinistryBuildings.size(); x++) {

                        MinistryBuilding newCountryMinistryBuilding = capturedMinistryBuildings.get(x);

                        // Amounts are merged only into types already in the captured list; a type
                        // found only in a province is not added.
                        if (annexedCountryMinistryBuilding.getType() == newCountryMinistryBuilding.getType()) {

                            BigDecimal sum = newCountryMinistryBuilding.getAmount().add(annexedCountryMinistryBuilding.getAmount());
                            newCountryMinistryBuilding.setAmount(sum);
                        }
                    }
                }

                // --- -- --- --- --- --
                // Для ачивки, приобрел все новые под-типы привлекательностей?
                // --- -- --- --- --- --
                for (Attraction capturedAttraction : MinistryBuildingFactory.createDefaultAttraction(annexedCountry.getCountryId())) {

                    if (capturedAttraction.getType().equals(MinistriesType.Tourism.Build.INTERNAL_TOURISM)) {
                        continue;
                    }

                    capturedAttractions.put(capturedAttraction.getType(), BigInteger.ONE);
                }
                // --- -- --- --- --- --
            }

            // The player receives each captured ministry building as an int, so any fraction is
            // dropped.
            for (int k = capturedMinistryBuildings.size() - 1; k >= 0; k--) {
                ModelController.getPlayer().addMinistryBuildingByType(capturedMinistryBuildings.get(k).getType(), capturedMinistryBuildings.get(k).getAmount().intValue());
            }
        }


        // --- - --- - --- - --- - --- -
        // далее код требуется для перерасчета энергии, активных электростанций
        // --- - --- - --- - --- - --- -
        double newEnergy = 0;

        // Adds the energy of every captured building at its per-unit energy from BuildingFactory.
        for (BuildingType type : BuildingType.values()) {
            long quantity = annexCountryBuilding.getBuilding(type).longValue();
            newEnergy += BuildingFactory.costBuild(type).getEnergy() * quantity;
        }

        // Ministry energy is recomputed from the default buildings at the same ministerCoef, with
        // each count rounded.
        for (MinistryBuilding ministryBuilding : MinistryBuildingFactory.createDefaultBuildings(oldCountryId)) {
            int quantity = (int) Math.round(ministryBuilding.getAmount().intValue() * ministerCoef);
            newEnergy += MinistryBuildingFactory.getBuild(ministryBuilding.getType()).getEnergy() * quantity;
        }

        // The cast binds before the division, so the int part of the energy is divided by 100.
        // Example: 950 gives 9 hydro plants, capped by the hydro plants the country owns and
        // floored at 0.
        int quantityHidro = (int) newEnergy / 100;
        quantityHidro = (int) Math.max(0, Math.min(quantityHidro, country.getBuilding(BuildingType.HYDRO_POWER_PLANT).longValue()));
        annexCountryBuilding.addBuilding(BuildingType.HYDRO_POWER_PLANT, new BigDecimal(quantityHidro));
        // Subtracts the output of all hydro plants in the captured building before sizing thermal
        // plants.
        newEnergy -= annexCountryBuilding.getBuilding(BuildingType.HYDRO_POWER_PLANT).longValue() * BuildingFactory.costBuild(BuildingType.HYDRO_POWER_PLANT).getPerDay();

        // Thermal plants cover what is left at 25 energy each, again capped by the country's own
        // count.
        int quantityThermal = (int) newEnergy / 25;
        quantityThermal = (int) Math.max(0, Math.min(quantityThermal, country.getBuilding(BuildingType.THERMAL_POWER_PLANT).longValue()));
        annexCountryBuilding.addBuilding(BuildingType.THERMAL_POWER_PLANT, new BigDecimal(quantityThermal));
        newEnergy -= annexCountryBuilding.getBuilding(BuildingType.THERMAL_POWER_PLANT).longValue() * BuildingFactory.costBuild(BuildingType.THERMAL_POWER_PLANT).getPerDay();

        // Alternative plants cover the rest one-for-one, capped the same way.
        int quantityAlternative = (int) newEnergy;
        quantityAlternative = (int) Math.max(0, Math.min(quantityAlternative, country.getBuilding(BuildingType.ALTERNATIVE_ENERGY).longValue()));
        annexCountryBuilding.addBuilding(BuildingType.ALTERNATIVE_ENERGY, new BigDecimal(quantityAlternative));
        // --- - --- - --- - --- - --- -  -
        // --- - --- - --- - --- - --- -
        KievanLog.main("AnnexationController -> annex() SAVING ANNEXATION, starting addAnnexedCountry()");
        // сохраняем новое строение текущей страны
        addAnnexedCountry(oldCountryId, newCountryId, nameTrans, annexCountryBuilding, ministerCoef);

        // Messages and news naming the conquered country are pruned before it disappears.
        MessagesController.checkForObsolete(oldCountryId);
        NewsController.removeNewsWithString(ResByName.stringById(country.getId()));

        // A war-annex newspaper entry is added when isDuplicationNews returns true.
        if (NewspaperController.isDuplicationNews(newCountryId, oldCountryId)) {
            NewspaperNews newspaperNews = new NewspaperNews(
                    0,
                    NewspaperNewsType.MILITARY_WAR_ANNEX,
                    0,
                    newCountryId,
                    oldCountryId,
                    0,
                    0,
                    null
            );
            ModelController.addNewspaperNews(newspaperNews);
        }

        // Spy and saboteur campaigns against the country are cancelled.
        SpiesController.cancelSpiesCampaigns(oldCountryId);
        SaboteurController.cancelSaboteursCampaigns(oldCountryId);

        // Must follow addAnnexedCountry, whose loops find the conquered country's provinces under
        // their old owner id.
        updateAnnexedById(oldCountryId, newCountryId);
        // поставили флаг, то та страна которую захватили присоединена к игроку
        List<AnnexedCountry> countriesList = new ArrayList<>();

        // Collects the new province and every province whose map entry still shows the conquered
        // country as owner; annexCountryOnMap then re-points them.
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();

        for (int i = 0; i < annexedCountries.size(); i++) {
            AnnexedCountry annexedCountry = annexedCountries.get(i);
            // The map still holds the old owner at this point, because annexCountryOnMap runs only
            // after this loop. Each annexed entry needs a map entry here, since the result is used
            // without a null check.
            if (annexedCountry.getCountryId() == oldCountryId ||
                    oldCountryId == MapController.getCountryOnMapById(annexedCountry.getCountryId()).getAnnexedById()) {
                countriesList.add(annexedCountry);
            }
        }

        annexCountryOnMap(countriesList, newCountryId, false);

        // Achievements are awarded only when the player is the captor.
        if (newCountryId == ModelController.getPlayer().getId()) {
            AchievementController.applyAchievement(MissionType.TOURIST_CENTRE);
            if (getAnnexedByPlayerAmount() >= 1)
                AchievementController.applyAchievement(MissionType.BUDDING_CONQUEROR);
        }

        // Bandit influence, allied actions against the country and its outgoing movements are
        // cleared.
        BanditsController.checkIfBanditsHaveInfluence();
        AlliedArmyController.cancelAllActionsWithCountry(oldCountryId, newCountryId == ModelController.getPlayer().getId());

        // удаляем все движения связанные с ней
        // (миссионеры, идеология, дипломатия, наемники).
        deleteMovementsToAnnexedCountry(oldCountryId);
        // Returns allied armies whose invasions no longer apply to the player.
        AlliedArmyController.checkInvasionsAndReturnAllies(ModelController.getPlayer().getId());

        // Starts the domestic-help request cycle for the new province.
        DiplomacyController.createHelpDomesticRequestForAnnexed(oldCountryId);

        if (!DeveloperConsoleDialog.allAnnex) {
            UpdatesListener.update(CountryDeleted.class, oldCountryId);
        }

        KievanLog.main("AnnexationController -> annex() FINISHED");

        // An open loan owed by the conquered country is closed as unpayable.
        if (CreditController.isCountryLoanExist(oldCountryId)) {
            CreditController.countryWasAnnexedOrAttacked(oldCountryId, MessageType.BOT_CANT_PAY_LOAN);
            KievanLog.main("AnnexationController -> annex() Remove country from loans list");
        }

        // Записываем в сообщение данные о присоединении
        if (cashedMessageId != -1) {
            // A cached id of -1 means no victory message to fill. Messages of any type other than
            // WarWinMessage are ignored.
            Message cashedMessage = MessagesController.getMessageById(cashedMessageId);

            if (cashedMessage instanceof WarWinMessage) {
                WarWinMessage warWinMessage = (WarWinMessage) cashedMessage;

                // The building data is read back from the registered province, so a missing
                // province leaves the building and ministry maps unset.
                AnnexedCountry annexCountry = ModelController.getAnnexedNull(country.getId());
                if (annexCountry != null) {
                    // Saving annexation info for victory message
                    HashMap<BuildingType, BigInteger> annexBuilding = new HashMap<>();
                    // Only annexable building types with a positive count are listed in the
                    // message.
                    for (BuildingType buildingType : BuildingType.annexBuild) {
                        if (annexCountry.getBuilding().getBuilding(buildingType).toBigInteger().compareTo(BigInteger.ZERO) > 0) {
                            annexBuilding.put(buildingType, annexCountry.getBuilding().getBuilding(buildingType).toBigInteger());
                        }
                    }
                    warWinMessage.annexBuild = annexBuilding;

                    HashMap<MinistriesBuildType, BigInteger> annexMinistryBuilding = new HashMap<>();
                    for (MinistryBuilding ministryBuilding : capturedMinistryBuildings) {
                        annexMinistryBuilding.put(ministryBuilding.getType(), ministryBuilding.getAmount().toBigInteger());
                    }
                    warWinMessage.annexMinistryBuild = annexMinistryBuilding;

                    warWinMessage.tourismBuild = capturedAttractions;
                }


                // The annexation flag and population are set even when the province lookup above
                // failed.
                warWinMessage.isAnnexation = true;

                warWinMessage.populationAmount = populationAmount;

                // The message is saved and also stored as an annexation message.
                MessagesRepository.update(cashedMessage);

                MessagesRepository.update(warWinMessage);
                MessagesRepository.saveMessageAnnex(warWinMessage);
            }
        }

        // Relationship history entries for the conquered country are cleared.
        ModelController.clearRelationshipArchiveItemWhenAnnexedCountry(oldCountryId);

        // The camera moves to the conquered country only for a player captor, and only outside the
        // developer all-annex mode.
        if (newCountryId == ModelController.getPlayer().getId()) {
            if (!DeveloperConsoleDialog.allAnnex) {
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, oldCountryId, true);
            }
        }

        // The country's colonies and queued colonizations in space are removed.
        removeFromSpace(oldCountryId);

        // Callers add this Building's counts to the player; annexCountry passes it to
        // addFactories.
        return annexCountryBuilding;
    }

    /**
     * Points each province's map entry at its new owner and refreshes the owner's has-provinces
     * flag, then requests one redraw of annexation borders. With an empty list only the redraw is
     * requested.
     */
    public static void annexCountryOnMap(List<AnnexedCountry> countries, int countryId, boolean ignoreBot) {
        List<CountryOnMap> countriesOnMap = new ArrayList<>();
        for (AnnexedCountry annexedCountry : countries) {
            CountryOnMap country = MapController.getCountryOnMapById(annexedCountry.getCountryId());
            country.setAnnexedById(countryId);
            // Runs on every pass, after that pass's owner change, so the owner's flag reflects all
            // provinces by the last pass.
            MapController.getCountryOnMapById(countryId).updateHasAnnexedCountries();
            countriesOnMap.add(country);
        }

        if (!DeveloperConsoleDialog.allAnnex) {
            UpdatesListener.updateMap(GdxMapType.REDRAW_ANNEX, null, null);
        }
    }

    /**
     * Adds the count of each annexable building type to the player. It has to be given the
     * Building that annex returns.
     */
    public static void addFactories(Building annexCountryBuilding) {
        for (BuildingType type : BuildingType.annexBuild) {
            PlayerCountry.addBuilding(type, annexCountryBuilding.getBuilding(type));
        }
    }

    /**
     * Reverses addFactories for a player province. Ministry buildings are recomputed from the
     * default set at the province's stored coeff. Example: 120 × 0.02 = 2.4, which gives 2
     * removed.
     */
    public static void removeAnnexedFactories(AnnexedCountry annexedCountry) {
        for (BuildingType type : BuildingType.annexBuild) {
            PlayerCountry.decBuilding(type, annexedCountry.getBuilding().getBuilding(type));
        }

        List<MinistryBuilding> annexedCountryMinistryBuildings = MinistryBuildingFactory.createDefaultBuildings(annexedCountry.getCountryId());

        for (int i = annexedCountryMinistryBuildings.size() - 1; i >= 0; i--) {
            MinistryBuilding updatedMinistryBuilding = annexedCountryMinistryBuildings.get(i);

            ModelController.getPlayer().decMinistryBuildingByType(
                    updatedMinistryBuilding.getType(),
                    (int) Math.round(updatedMinistryBuilding.getAmount().longValue() * annexedCountry.getCoeff())
            );
        }
    }

    // пожертвование присоединенной страны другой стране
    public static void donateCountry(int idAnnexedCountry, int idCountryNewOwner) {
        // Hands a player province to another country; an unknown id does nothing. The province
        // leaves the player through decreaseAreaResourcesPopulationWarships, which is called with
        // the player as the previous owner.
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(idAnnexedCountry);
        if (annexedCountry == null) return;

        // The new owner must exist: its fields are used without a null check.
        Country countryNewOwner = ModelController.getCountryNull(idCountryNewOwner);
        CountryFactory countryAnnexFactory = CountryFactory.get(idAnnexedCountry);

        // A custom name given by the player is cleared with the change of owner.
        annexedCountry.setCustomName("");
        annexedCountry.setAnnexedById(countryNewOwner.getId());

        // The population moved is computed from the player's numbers (owner -1) and credited to
        // the new owner. The player loses the same figure inside
        // decreaseAreaResourcesPopulationWarships.
        BigDecimal decPopulation = getRemovedPopulationAmount(idAnnexedCountry, -1);

        // Flags the new owner for an army update.
        countryNewOwner.setUpdateLastDateArmy(true);
        countryNewOwner.addResourcesByType(PopulationType.PEOPLE, decPopulation);
        countryNewOwner.setVotes(countryNewOwner.getVotes().add(new BigDecimal(countryAnnexFactory.votes)));
        UpdatesListener.update(PopulationUpdated.class);
        countryNewOwner.setArea(countryNewOwner.getArea().add(BigDecimal.valueOf(countryAnnexFactory.area)));

        // The new owner gains sea access if the donated country has a coast; access it already had
        // is kept.
        boolean thisCountryHasSea = countryAnnexFactory.sea == 1;
        countryNewOwner.setSeaAccess(countryNewOwner.isSeaAccess() || thisCountryHasSea);

        // Strips factories, population, votes, area and possibly warships from the player, then
        // drops buildings the player can no longer hold.
        decreaseAreaResourcesPopulationWarships(annexedCountry, ModelController.getPlayer());
        PlayerCountry.removeUnavailableBuildings();

        // если армия дислоцирована в отданной стране, то вернуть её на родину
        if (ModelController.getPlayer().getIdDislocation() == idAnnexedCountry) {
            // An army stationed in the donated country goes home. Travel times of the player's
            // invasions are recomputed, but only for target ids below 182.
            ModelController.getPlayer().setIdDislocation(ModelController.getPlayer().getId());

            for (Invasion invasion : InvasionController.getInvasionsByCountry(ModelController.getPlayer().getId())) {
                double defenseCoefficient = InvasionController.calculateInvasionTravelTimeCoefficient(invasion.getAllUnit());
                if (invasion.getTargetCountryId() < 182) {
                    invasion.setTotalDays(CountryDistances.getDistancePlayer(defenseCoefficient, true, invasion.getTargetCountryId()));
                }
            }

            BanditsController.updateBanditsTravel();
        }

        // The province adopts the new owner's religion and ideology.
        annexedCountry.setReligionType(countryNewOwner.getReligion());
        annexedCountry.setIdeologyType(countryNewOwner.getIdeology());

        // Attractions of the province move to the new owner.
        AttractionController.changeOwnerAttractionsAnnexationCountry(idCountryNewOwner, idAnnexedCountry, true);


        UpdatesListener.update(CountryDeleted.class, idAnnexedCountry);
        UpdatesListener.update(MilitaryActionsUpdated.class);

        // removeRobbersOnRestoredCountry is called once for each ROBBERS entry, with the same
        // country id each time.
        List<Bandits> currentRobbers = ModelController.getBandits();
        if (!currentRobbers.isEmpty()) {
            for (Bandits bandit : currentRobbers) {
                if (bandit.getType() == BanditType.ROBBERS) {
                    BanditsController.removeRobbersOnRestoredCountry(idAnnexedCountry);
                }
            }
        }
        MissionsController.updateMissionIfUnavailable(MissionType.FREE_COUNTRY);

        // Refreshes the player's has-provinces flag before the province's map entry is moved to
        // the new owner.
        CountryOnMap countryOnMapPlayer = MapController.getCountryOnMapById(PlayerCountry.getMapIdName());
        countryOnMapPlayer.updateHasAnnexedCountries();

        List<AnnexedCountry> countries = new ArrayList<>();
        countries.add(annexedCountry);
        annexCountryOnMap(countries, idCountryNewOwner, true);

        // Army limits and ideology or religion victories are re-checked after the loss, and the
        // game is saved.
        ModelController.getPlayer().checkLimitArmy();
        IdeologyController.checkOnIdeologyVictory();
        ReligionController.checkOnReligionVictory();

        AchievementController.applyAchievement(MissionType.PROPAGANDIST);
        AchievementController.applyAchievement(MissionType.MISSIONARY);
        DBSave.saveGame(true);
    }

    /**
     * Removes a departing province's factories (player only), population, votes and area from its
     * owner, then fixes the owner's sea access. A player owner also loses warships if its coast is
     * gone, and movements to the province are deleted.
     */
    private static void decreaseAreaResourcesPopulationWarships(AnnexedCountry annexedCountry, BaseCountry annexByCountry) {
        if (annexByCountry.getId() == ModelController.getPlayer().getId()) {
            removeAnnexedFactories(annexedCountry);
        }

        removePopulation(annexedCountry.getCountryId(), annexByCountry.getId());

        boolean  startCountryHasSea = annexByCountry.isSeaAccess();
        annexByCountry.setVotes(annexByCountry.getVotes().subtract(new BigDecimal(CountryFactory.get(annexedCountry.getCountryId()).votes)));
        annexByCountry.setArea(annexByCountry.getArea().subtract(new BigDecimal(String.valueOf(CountryFactory.get(annexedCountry.getCountryId()).area))));

        if (annexByCountry.getId() == ModelController.getPlayer().getId()) {
            // Player sea access is recomputed from checkSeaAccess. If access was there at the
            // start and is now gone, every sea unit and sea building is removed.
            annexByCountry.setSeaAccess(PlayerCountryController.checkSeaAccess(annexedCountry.getId()));

            if (!annexByCountry.isSeaAccess() && startCountryHasSea) {
                removeWarshipWithLossSea();
            }
            deleteMovementsToAnnexedCountry(annexedCountry.getCountryId());
            return;
        }
        // Bot owners keep sea access if their own country or another of their provinces has a
        // coast.
        annexByCountry.setSeaAccess(annexCountryHaveSea(annexedCountry.getId(), annexByCountry.getId()));
    }

    /**
     * Uses static factory data, not the current access flags. True when countryId has a coast, or
     * when any of its provinces other than annexId has one.
     */
    public static boolean annexCountryHaveSea(int annexId, int countryId) {

        boolean thisCountryHasSea = CountryFactory.get(countryId).sea == 1;

        if (!thisCountryHasSea) {

            List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(countryId);

            for (AnnexedCountry annexedCountry : annexedCountries) {

                if (annexedCountry.getCountryId() != annexId) {

                    CountryFactory annexedByNotCapturedCountryFactory = CountryFactory.get(annexedCountry.getCountryId());

                    if (annexedByNotCapturedCountryFactory.sea == 1) {
                        return true;
                    }
                }
            }
        }

        return thisCountryHasSea;
    }

    // метод при освобождении страны
    public static void freeCountry(int idAnnexedCountry, boolean isRescue, boolean isWarEndFree) {
        // Restores an annexed country to independence; an unknown id does nothing. The province's
        // ideology and religion are read before restoreCountry so that the freed country keeps
        // them.
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(idAnnexedCountry);
        if (annexedCountry == null) return;

        // Riot counters are reset on the province object, which is still used below after it
        // leaves the list.
        annexedCountry.setRiotsPerYear(0);
        annexedCountry.setTotalRiots(0);

        // нашли в массиве присоедененных стран - страну, которую освобождаем
        Country annexByCountry = ModelController.getCountryNull(annexedCountry.getAnnexedById());

        IdeologyType ideologyNow = annexedCountry.getIdeologyType();
        ReligionType religionNow = annexedCountry.getReligionType();

        // The freed country is restored into the model before the owner's losses are computed, and
        // its UN seat starts empty.
        ModelController.restoreCountry(idAnnexedCountry);

        // активируем освобожденную страну для игрока
        Country freeCountry = ModelController.getCountryNull(idAnnexedCountry);
        freeCountry.setMemberUN(0);
        freeCountry.setIdeology(ideologyNow);
        freeCountry.setReligion(religionNow);

        // уменьшаем ресурсы, здания, популяцию
        decreaseAreaResourcesPopulationWarships(annexedCountry, annexByCountry == null ? ModelController.getPlayer() : annexByCountry);

        // удаляем присоединеннную страну
        deleteAnnexedCountry(idAnnexedCountry);

        // уменьшаем исходную армию
        if (annexByCountry == null) {
            // A player owner only loses buildings it can no longer hold; its army is not reduced
            // here.
            PlayerCountry.removeUnavailableBuildings();
        } else {
            // A bot owner loses a tenth of the freed country's default count of each unit type,
            // rounded HALF_UP. Example: a default of 35 gives 3.5, so 4 units are lost. A bot
            // without sea access loses all its sea units instead.
            for (ArmyUnitType type : ArmyUnitType.list) {
                BigDecimal countByType = annexByCountry.getUnitByType(type);

                BigDecimal defaultAmount = CountriesController.getDefaultUnitCount(freeCountry, type);

                BigDecimal minValue = defaultAmount.multiply(new BigDecimal("0.1")).setScale(0, RoundingMode.HALF_UP);

                if (!annexByCountry.isSeaAccess() && type.isSeaUnit()) {
                    annexByCountry.setUnitByType(type, BigDecimal.ZERO);
                } else {
                    annexByCountry.setUnitByType(type, countByType.subtract(minValue));
                }
            }
        }

        // ИДЕОЛОГИЯ для освобожденной страны
        Ideology ideology = IdeologyController.getIdeologyCampaignByCountryId(idAnnexedCountry);
        // Ideology and religion campaigns aimed at the freed country are removed.
        if (ideology != null)
            IdeologyController.deleteIdeologyCampaign(ideology);

        // РЕЛИГИЯ для освобожденной страны
        Religion religion = ReligionController.getReligionCampaignByCountryId(idAnnexedCountry);
        if (religion != null)
            ReligionController.deleteReligionCampaign(religion);

        // The freed country gets a fresh diplomacy asset record, which is saved at once.
        DiplomacyAssets diplomacyAssets = new DiplomacyAssets(idAnnexedCountry);
        freeCountry.setAssets(diplomacyAssets);
        DBSave.save(DiplomacyRepository.save(diplomacyAssets));

        // --
        // при освобождении страны отношения остальных стран улучшаются на 2-6
        // --
        if (isWarEndFree) {
            // After a war that ends in liberation, every country except the previous owner gains
            // 2–6 relationship. An archive entry is added for every such country except the freed
            // one.
            List<Country> countries = CountriesController.getCountriesExceptOne(annexByCountry != null ? annexByCountry.getId() : ModelController.getPlayer().getId());
            for (Country country : countries) {
                int random = RandomHelper.randomBetween(2, 6);


                // Uses the no-database setter; persistence comes from the save at the end of the
                // method.
                country.setRelationshipNoDB(country.getRelationship() + random);

                if (country.getId() != freeCountry.getId()) {
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), random, CountryRelationModifierChangeType.FREE_COUNTRY_FROM_BOT, freeCountry.getId());
                }
            }
        }
        //--
        // Освобожденные отношение
        if (isWarEndFree) {
            // если завоевали, то высоким
            freeCountry.setRelationshipNoDB(100);
        } else if (isRescue) {
            // если захватили в помощь, то маленьким
            freeCountry.setRelationshipNoDB(25);
        } else {
            // иначе средним
            freeCountry.setRelationshipNoDB(65);
        }
        //--

        // РЕЛИГИЯ освобожденной страны такая же, как и присоединенной
        freeCountry.setReligion(annexedCountry.getReligionType());

        // НАЧАЛО устанавливаем дислокацию
        if (ModelController.getPlayer().getIdDislocation() == idAnnexedCountry) {
            // As in donateCountry, a player army stationed in the freed country returns home and
            // invasion travel times are recomputed.
            ModelController.getPlayer().setIdDislocation(ModelController.getPlayer().getId());

            for (Invasion invasion : InvasionController.getInvasionsByCountry(ModelController.getPlayer().getId())) {
                double defenseCoefficient = InvasionController.calculateInvasionTravelTimeCoefficient(invasion.getAllUnit());
                if (invasion.getTargetCountryId() < 182) {
                    invasion.setTotalDays(CountryDistances.getDistancePlayer(defenseCoefficient, true, invasion.getTargetCountryId()));
                }
            }

            BanditsController.updateBanditsTravel();
        }
        //КОНЕЦ устанавливаем дислокацию

        UpdatesListener.update(CountryDeleted.class, idAnnexedCountry);
        // Map movements, the foreign ministry lists and the help lists are refreshed.
        UpdatesListener.update(MilitaryActionsUpdated.class);

        ForeignMinistryCountriesController.getInstance().updateDataAsync();
        HelpCountriesController.getInstance().updateDataAsync();

        // A rescue neither gives the rescuer achievement nor advances the free-country mission.
        if (!isRescue) {
            // достижение для освобождения страны
            if (ModelController.getLocalAchievements().getRescuer() == 0) {
                AchievementController.applyAchievement(MissionType.RESCUER);
            }
            MissionsController.checkMissionForCompletion(MissionType.FREE_COUNTRY, 2);
        }

        // проверить доступность оставшихся миссий для игрока
        MissionsController.updateAllMissionsAvailability(null);
        // Mission availability is re-evaluated because the player's territory has changed.
        MissionsController.checkTutorialChallengeAvailability(MissionType.TUTORIAL_GRABBED_TERRITORIES);

        // Only a voluntary release reports lost fossil resources: the player's fossil types with
        // the country are compared with those without it.
        if (isRescue || isWarEndFree) {
            // ничего не делаем
        } else {
            List<FossilBuildingType> unshareResources = CountriesController.getLostFossilResources(
                    CountriesController.getAvailableFossilResources(ModelController.getPlayer().getId(), false),
                    CountriesController.getAvailableFossilResourcesWithoutCountry(ModelController.getPlayer().getId(), idAnnexedCountry, false));

            if (!unshareResources.isEmpty()) {
                StringBuilder lostString = new StringBuilder();

                for (FossilBuildingType unshareResource : unshareResources) {
                    lostString.append(GameEngineController.getString(StringsFactory.getProduction(String.valueOf(unshareResource)))).append(", ");
                }

                // Drops the trailing ", " separator. Example: "Oil, Gas, " becomes "Oil, Gas".
                String finalLostString = lostString.substring(0, lostString.length() - 2);
                String text = GameEngineController.getString(R.string.diplomacy_right_decision)
                        + "\n\n" +
                        GameEngineController.getString(R.string.resources_have_been_lost, finalLostString);
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getDiplomat())
                                .mes(text)
                                .get()
                );
            } else {
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getDiplomat())
                                .mes(R.string.diplomacy_right_decision)
                                .noSound()
                                .get()
                );
            }
        }

        // With fewer than 6 independent countries left, a permanent UN seat vote starts unless the
        // player already holds a permanent seat.
        if (CountriesController.getAllIndependentCountry().size() < 6) {
            if (ModelController.getPlayer().getMemberUN() != 2) {
                DiplomacyController.votingNewPermanentMemberUN(false);
            }
        }

        // When exactly one country is left in the list, a new newspaper edition is made and the
        // freed country is registered with the credit controller.
        if (ModelController.getCountry().size() == 1) {
            NewspaperController.makeNewNewspaperEdition();
            CreditController.addFreeCountry(idAnnexedCountry);
        }

        // Attractions of the freed country are taken back from the previous owner.
        AttractionController.freeCountryAttraction(idAnnexedCountry, annexByCountry);

        ModelController.getPlayer().checkLimitArmy();

        // проверяем доступ к морю для вторжений бывшего владельца
        if (annexByCountry != null) {
            // Invasions to or from the previous bot owner are re-checked for sea access, because
            // that owner's coast may have changed.
            for (Invasion invasion : ModelController.getInvasion()) {
                if (invasion.getInvaderCountryId() == annexByCountry.getId() ||
                        invasion.getTargetCountryId() == annexByCountry.getId()) {
                    InvasionController.checkTargetIsSeaAccess(invasion);
                }
            }
        }

        // Saves the game, then records the player's new totals as Crashlytics custom keys.
        DBSave.saveGame(true);

        FirebaseCrashlytics.getInstance().setCustomKey("Захвачено игроком стран", AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).size());
        FirebaseCrashlytics.getInstance().setCustomKey("Доступ к морю", ModelController.getPlayer().isSeaAccess());
        FirebaseCrashlytics.getInstance().setCustomKey("Население страны", PlayerCountry.getPopulation().toString());
        FirebaseCrashlytics.getInstance().setCustomKey("Список доступных ресурсов", CountriesController.getAvailableFossilString(ModelController.getPlayer().getId()));
        FirebaseCrashlytics.getInstance().setCustomKey("Площадь страны", ModelController.getPlayer().getArea().toString());
        FirebaseCrashlytics.getInstance().setCustomKey("Голоса на собрании", ModelController.getPlayer().getVotes().toString());
        FirebaseCrashlytics.getInstance().setCustomKey("Число стран", ModelController.getCountry().size());

        // Resets the shared annex-country id to -1, the value used for none.
        Shared.putInt("IdAnnexCountry", -1);
        CountryOnMap countryOnMapPlayer = MapController.getCountryOnMapById(PlayerCountry.getMapIdName());
        countryOnMapPlayer.updateHasAnnexedCountries();

        // The province object still holds the previous owner's id after deletion, so that owner's
        // map flag can be refreshed.
        CountryOnMap countryOnMap = MapController.getCountryOnMapById(annexedCountry.getAnnexedById());
        countryOnMap.updateHasAnnexedCountries();

        // Clears the map render cache and updates costs in an open dark-night dialog.
        GdxMapRender.updateCache();

        updateDarkNightAllAnnexedCountriesCost();
    }

    /**
     * Updates the all-provinces cost only when the registered dialog is a DarkNightDialog; a null
     * or other dialog fails the instanceof test.
     */
    private static void updateDarkNightAllAnnexedCountriesCost() {
        BaseDialog darkNightDialog = UpdatesListener.getType(DarkNightDialog.class);
        if (darkNightDialog instanceof DarkNightDialog) {
            ((DarkNightDialog) darkNightDialog).updateAllAnnexedCountriesCost();
        }
    }

    // При потере доступа к морю уничтожаются корабли и морские постройки
    public static void removeWarshipWithLossSea() {
        // Only invasion, return, pirate and terrorist actions lose their warships.
        List<Invasion> invasionList = ModelController.getInvasion();
        for (int j = invasionList.size() - 1; j >= 0; j--) {
            Invasion invasion = invasionList.get(j);
            MilitaryActionType action = invasion.getMilitaryAction();
            if (action == MilitaryActionType.INVASION || action == MilitaryActionType.RETURN
                    || action == MilitaryActionType.INVASION_PIRATES || action == MilitaryActionType.INVASION_TERRORIST) {
                InvasionController.setZeroWarship(invasion);
            }
        }

        List<AlliedArmy> alliedArmies = ModelController.getAlliedArmy();
        // Allied armies lose every sea unit type; an army left with zero units is removed as
        // destroyed. The backward index keeps the loop valid while removals happen.
        for (int j = alliedArmies.size() - 1; j >= 0; j--) {
            AlliedArmy alliedArmy = alliedArmies.get(j);
            for (ArmyUnitType type : ArmyUnitType.sea) {
                alliedArmy.getAllUnit().setAmount(type, BigDecimal.ZERO);
            }
            if (alliedArmy.getAllUnit().getCount().compareTo(BigDecimal.ZERO) <= 0) {
                AlliedArmyController.removeDestroyedArmy(alliedArmy);
            }
        }

        for (ArmyUnitType type : ArmyUnitType.sea) {
            // The amount taken comes from getArmyByTypeWithoutInv, so units counted in invasions
            // are handled by the loop above.
            BigDecimal armyCount = ModelController.getPlayer().getArmyByTypeWithoutInv(type);
            ModelController.getPlayer().getAllUnit().decAmount(type, armyCount);

            ResourceCostAdapter costAdapter = new ResourceCostAdapter();
            BigDecimal queueAmount = new BigDecimal(ModelController.getArmyUnitQueue(type).getAmount());

            // Queued units are refunded as cost times the queued count before the queue is
            // emptied.
            if (queueAmount.compareTo(BigDecimal.ZERO) > 0) {
                costAdapter.addResourceCancel(ArmyUnitFactory.costBuild(type));
                costAdapter.setCount(queueAmount);
                costAdapter.addAllResource();

                DraftController.removeFromQueue(type);
            }
        }

        // Shipyards are zeroed and any queued shipyards are refunded before their queue is
        // cleared.
        PlayerCountry.setBuilding(BuildingType.SHIPYARD, BigDecimal.ZERO);

        ResourceCostAdapter costAdapter = new ResourceCostAdapter();

        BigDecimal queueAmount = new BigDecimal(ModelController.getBuildingQueue(BuildingType.SHIPYARD).getAmount());
        if (queueAmount.compareTo(BigDecimal.ZERO) > 0) {
            costAdapter.addResourceCancel(BuildingFactory.costBuild(BuildingType.SHIPYARD));
            costAdapter.setCount(queueAmount);
            costAdapter.addAllResource();
            BuildingController.removeAllFromQueue(BuildingType.SHIPYARD);
        }

        // For ship plants the queued amount is read first, so the refund still uses the count
        // after clear().
        PlayerCountry.setBuilding(BuildingType.SHIP_PLANT, BigDecimal.ZERO);

        costAdapter = new ResourceCostAdapter();
        queueAmount = new BigDecimal(ModelController.getBuildingQueue(BuildingType.SHIP_PLANT).getAmount());

        if (queueAmount.compareTo(BigDecimal.ZERO) > 0) {
            ModelController.getBuildingQueue(BuildingType.SHIP_PLANT).clear();
            costAdapter.addResourceCancel(BuildingFactory.costBuild(BuildingType.SHIP_PLANT));
            costAdapter.setCount(queueAmount);
            costAdapter.addAllResource();
        }

        // Sea ports are zeroed and any queued ports are refunded.
        ModelController.getPlayer().getMinistryBuildingByType(MinistriesBuildType.SEA_PORT).setAmount(BigDecimal.ZERO);

        costAdapter = new ResourceCostAdapter();
        queueAmount = new BigDecimal(ModelController.getMinistryBuildingQueue(MinistriesBuildType.SEA_PORT).getAmount());

        if (queueAmount.compareTo(BigDecimal.ZERO) > 0) {
            costAdapter.addResource(MinistryBuildingFactory.getBuild(MinistriesBuildType.SEA_PORT), 1.0);
            costAdapter.setCount(queueAmount);
            costAdapter.addAllResource();

            MinistryProductionController.removeAllFromQueue(MinistriesBuildType.SEA_PORT);
        }

        // Infrastructure coefficients depend on the ministry buildings just changed.
        MinistryProductionController.recalculateCoefs(MinistriesTypeV2.MIN_INFRASTRUCTURE);
    }

    /**
     * Estimates a province's population as the player's population × province area / player area,
     * rounded down, then × 0.7, rounded down, with a minimum of 100. Example: 10,000,000 × 50,000
     * / 1,000,000 = 500,000, which gives 350,000. A player area of zero makes divide throw
     * ArithmeticException.
     */
    public static BigDecimal getCountryPopulationById(int countryId) {
        BigDecimal population = ModelController.getPlayer().getPopulation();
        BigDecimal countryArea = BigDecimal.valueOf((CountryFactory.get(countryId).area));
        BigDecimal playerCountryArea = ModelController.getPlayer().getArea();
        BigDecimal countryPopulation = population.multiply(countryArea).divide(playerCountryArea, 0, RoundingMode.DOWN).multiply(new BigDecimal("0.7")).setScale(0, RoundingMode.DOWN);

        return countryPopulation.max(BigDecimal.valueOf(100));
    }

    /**
     * The same estimate for a bot owner, using that bot's population and area, without the 100
     * minimum. The bot must exist.
     */
    public static BigDecimal getCountryPopulationBotById(int countryId, int updatedCountryId) {
        BigDecimal population = ModelController.getCountryNull(updatedCountryId).getPopulation();
        BigDecimal countryArea = BigDecimal.valueOf((CountryFactory.get(countryId).area));
        BigDecimal playerCountryArea = ModelController.getCountryNull(updatedCountryId).getArea();
        BigDecimal countryPopulation = population.multiply(countryArea).divide(playerCountryArea, 0, RoundingMode.DOWN).multiply(new BigDecimal("0.7")).setScale(0, RoundingMode.DOWN);

        return countryPopulation;
    }

    // возвращаем присоединенные игроком страны с напряженностью не ниже нуля
    public static List<AnnexedCountry> getTenseCountries() {
        // Returns the player's provinces whose rounded tensity is zero or higher, in list order.
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();
        List<AnnexedCountry> tenseCountries = new ArrayList<>();

        for (int i = 0; i < annexedCountries.size(); i++) {
            AnnexedCountry annexedCountry = annexedCountries.get(i);

            if ((annexedCountry.getAnnexedById() == ModelController.getPlayer().getId()) &&
                    (annexedCountry.getRoundedTensityLevel() >= 0)) {
                tenseCountries.add(annexedCountry);
            }
        }

        return tenseCountries;
    }

    /**
     * Picks the player's most tense province among those without an active promise, ties kept in
     * name order. At least one such province must exist, or get(0) throws
     * IndexOutOfBoundsException.
     */
    public static int getPositionForTutorial(boolean isPosition) {
        List<AnnexedCountry> annexedCountries = getAnnexedByCountryId(ModelController.getPlayer().getId());

        // Works on a copy, so removing provinces with active promises leaves the sorted list
        // intact for the index search below.
        List<AnnexedCountry> countries = new ArrayList<>(annexedCountries);

        for (int i = countries.size() - 1; i >= 0; i--) {
            AnnexedCountry country = countries.get(i);
            int endPromisesDay = country.getPromisesEndDay();
            int currentDay = ModelController.getTime().getDaysForStart();

            // A promise is active while its end day is after the current day.
            if (endPromisesDay > currentDay) {
                countries.remove(countries.get(i));
            }
        }

        Collections.sort(countries, (a, b) -> Integer.compare(b.getRoundedTensityLevel(), a.getRoundedTensityLevel()));

        AnnexedCountry annexedCountry = countries.get(0);
        // isPosition asks for the index, in the sorted province list, of the entry whose id equals
        // the chosen province's country id; 0 when none matches.
        if (isPosition) {
            for (int i = 0; i < annexedCountries.size(); i++) {
                AnnexedCountry anotherAnnexedCountry = annexedCountries.get(i);
                if (anotherAnnexedCountry.getId() == annexedCountry.getCountryId()) {
                    return i;
                }
            }
            return 0;
        }

        // Otherwise the result is 3 when the chosen province shares the player's current religion
        // and 4 when it does not.
        return annexedCountry.getReligionType().equals(ModelController.getReligion().getCurrentReligion()) ? 3 : 4;
    }

    /**
     * Looks up the province by id and lowers its tensity; an unknown id does nothing. The
     * grabbed-territories tutorial is then re-checked.
     */
    public static void decreaseTensity(int idCountry, double decreaseTensity) {
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(idCountry);
        if (annexedCountry == null) return;
        annexedCountry.setTensityLevel(annexedCountry.getTensityLevel().doubleValue() - decreaseTensity);
        MissionsController.checkTutorialChallengeAvailability(MissionType.TUTORIAL_GRABBED_TERRITORIES);
    }

    /**
     * Raises tensity on the object passed in, with no lookup and no tutorial check.
     */
    public static void increaseTensity(AnnexedCountry country, double increase) {
        country.setTensityLevel(country.getTensityLevel().doubleValue() + increase);
    }

    // напряженность после ограбления провинции
    public static void increaseTensityAfterRob(DomesticResources localDomesticResources, FossilResources localFossilResources, AnnexedCountry annexedCountry) {
        BigDecimal tensityDecrease = BigDecimal.ZERO;
        DomesticBuildingType[] domesticTypeArr = DomesticBuildingType.values();

        for (DomesticBuildingType domesticType : domesticTypeArr) {
            BigDecimal domesticAmount = localDomesticResources.getAmountByType(domesticType);
            BigDecimal tensityDecreaseAmount = DiplomacyController.applySendHelpEffect(domesticType.name(), domesticAmount, BigDecimal.valueOf(2000));

            tensityDecrease = tensityDecrease.add(tensityDecreaseAmount);
        }

        FossilBuildingType[] fossilTypeArr = FossilBuildingType.values();

        for (FossilBuildingType fossilType : fossilTypeArr) {
            BigDecimal fossilAmount = localFossilResources.getAmountByType(fossilType);
            BigDecimal tensityDecreaseAmount = DiplomacyController.applySendHelpEffect(fossilType.name(), fossilAmount, BigDecimal.valueOf(2000));

            tensityDecrease = tensityDecrease.add(tensityDecreaseAmount);
        }

        increaseTensity(annexedCountry, tensityDecrease.doubleValue());
    }

    /**
     * Promises hope to one province: a 365-day promise starts and tensity falls by one more than
     * the random value. The province must be annexed: the lookup result is used without a null
     * check.
     */
    public static int giveHope(int annexId) {
        AnnexedCountry country = ModelController.getAnnexedNull(annexId);
        int daysForStart = ModelController.getTime().getDaysForStart();
        country.setPromisesEndDay(daysForStart + 365);
        int random = RandomHelper.randomInWideRange(3);
        int decLevel = random + 1;

        decreaseTensity(annexId, decLevel);

        // When the first challenge mission is the grabbed-territories tutorial, it is advanced
        // with count 2.
        if (!MissionsController.getChallengeMissions().isEmpty() &&
            MissionsController.getChallengeMissions().get(0).getMissionType() == MissionType.TUTORIAL_GRABBED_TERRITORIES) {
            MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_GRABBED_TERRITORIES, MissionType.TUTORIAL_GRABBED_TERRITORIES.toString(), 2);
        }

        // The tutorial's shared flag is reset to 0 on every call.
        Shared.putInt(MissionType.TUTORIAL_GRABBED_TERRITORIES.name(), 0);

        return decLevel;
    }

    /**
     * Gives hope to each player province whose promise has expired and returns the summed
     * decrease; 0 when every province still has an active promise.
     */
    public static int giveHopeAllAnnexCountry() {
        int decreaseTensityLevel = 0;
        List<AnnexedCountry> countries = getAnnexedByCountryId(ModelController.getPlayer().getId());
        for (AnnexedCountry country : countries) {
            int endPromisesDay = country.getPromisesEndDay();
            int currentTime = ModelController.getTime().getDaysForStart();

            if (endPromisesDay > currentTime) {
                continue;
            }
            decreaseTensityLevel += giveHope(country.getCountryId());
        }
        return decreaseTensityLevel;
    }

    /**
     * Budget growth is recalculated because tribute changes income. The province must exist.
     */
    public static void updateTributeObligation(int annexedCountryId, boolean isPayed) {
        ModelController.getAnnexedNull(annexedCountryId).setPayingTribute(isPayed);
        TributeController.updateBudgetGrowth();
    }

    /**
     * Sets the province's religion directly. The province must exist.
     */
    public static void updateReligion(ReligionType type, int annexedCountryId) {
        ModelController.getAnnexedNull(annexedCountryId).setReligionType(type);
    }

    /**
     * Robs one province. The country's last resource-update day is set to the province's robbery
     * end day (not below 0) before its resources are refreshed. The domestic and fossil amounts
     * are then replaced by a fresh robbery roll. All of it goes into a robbery caravan that
     * completes on the same call, and a message is recorded.
     */
    public static int robAnnexedCountryResources(int oldCountryId) {
        Country country = ModelController.loadCountry(oldCountryId);

        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(country.getId());

        country.setLastUpdateDateResources(Math.max(annexedCountry.getRobberiesEndDay(), 0));
        CountriesController.updateCountryResources(country);

        // Grab resources
        DomesticResources countryDomestic = country.getDomesticResources();
        FossilResources countryFossil = country.getFossilResources();
        MilitaryEquipmentResources countryMilitary = country.getMilitaryResources();
        // Military equipment is dropped before the caravan carries it.
        countryMilitary.dropResources();

        createRobbedResources(country, countryDomestic, countryFossil);

        // Create Caravan from plundered resources
        Caravan caravan = new Caravan();
        caravan.setIsTrade(Constants.CARAVAN_ROBBERY);
        caravan.setCountryId(ModelController.getPlayer().getId());
        caravan.setDomesticResources(countryDomestic);
        caravan.setFossilResources(countryFossil);
        caravan.setMilitaryResources(countryMilitary);
        caravan.setBindToMessage(true);

        // A zero-day caravan is closed right away by endZeroDay, unlike robAll's caravan with -1
        // days.
        caravan.setAttackType(-1);
        caravan.setDaysLeft(0);

        CaravanController.sendCaravan(caravan);
        CaravanController.endZeroDay(caravan, false);

        WarWinMessage message = new WarWinMessage();
        message.type = MessageType.ROB_RESOURCES;
        message.date = ModelController.getTime().getDaysForStart();
        message.countryId = country.getId();
        message.countryName = annexedCountry.getNonLocaleName();
        // The message stores the caravan id, so the trophy list can be rebuilt from the message.
        message.putAdditionalData(MessageJsonType.CARAVAN_ID.nameIdField, String.valueOf(caravan.getIdSave()));
        MessagesController.addMessage(message);

        // Обновить задание на ограбление провинции
        MissionsController.checkMissionForCompletion(MissionType.ROB_PROVINCE, MissionType.ROB_PROVINCE.toString(),1);

        // The id is read after sendCaravan.
        return caravan.getIdSave();
    }

    /**
     * Robs every player province whose robbery cooldown is over into one caravan. Unlike the
     * single robbery, the loot is added to the player's stores directly here, and the caravan is
     * not closed with endZeroDay. Provinces that are skipped add nothing.
     */
    public static int robAllAnnexedCountryResources() {
        PlayerCountry player = ModelController.getPlayer();

        Caravan caravan = new Caravan();
        caravan.setIsTrade(Constants.CARAVAN_ROBBERY);
        caravan.setCountryId(player.getId());
        caravan.setBindToMessage(true);
        caravan.setDaysLeft(-1);

        // The caravan carries no military equipment.
        MilitaryEquipmentResources emptyMilitary = new MilitaryEquipmentResources();
        emptyMilitary.dropResources();
        caravan.setMilitaryResources(emptyMilitary);

        DomesticResources grabbedDomestic = new DomesticResources();
        FossilResources grabbedFossil = new FossilResources();

        List<AnnexedCountry> robbedCountries = AnnexationController.getAnnexedByCountryId(player.getId());
        for (AnnexedCountry country : robbedCountries) {
            int robberiesEndTime = country.getRobberiesEndDay();
            int currentTime = ModelController.getTime().getDaysForStart();

            // A province whose robbery end day is still after today is skipped.
            if (robberiesEndTime > currentTime) continue;

            Country updatedCountry = ModelController.loadCountry(country.getCountryId());

            DomesticResources countryDomestic = updatedCountry.getDomesticResources();
            FossilResources countryFossil = updatedCountry.getFossilResources();

            // Copies are added to the totals, so the country's own resource objects are not shared
            // with the caravan.
            createRobbedResources(updatedCountry, countryDomestic, countryFossil);

            grabbedDomestic.addResources(new DomesticResources(countryDomestic));
            grabbedFossil.addResources(new FossilResources(countryFossil));

            // Each robbed province starts its own 365-day cooldown, and its tensity is raised by
            // what was taken from it.
            country.setRobberiesEndDay(ModelController.getTime().getDaysForStart() + 365);
            increaseTensityAfterRob(countryDomestic, countryFossil, country);
        }

        caravan.setDomesticResources(grabbedDomestic);
        caravan.setFossilResources(grabbedFossil);

        CaravanController.sendCaravan(caravan);

        // пополнить ресурсы игрока
        player.getDomesticResources().addResources(grabbedDomestic);
        player.getFossilResources().addResources(grabbedFossil);

        // Обновление миссий
        CaravanController.updateMissions(caravan);

        return caravan.getIdSave();
    }

    /**
     * Overwrites the country's domestic and fossil amounts with a robbery roll. For each type with
     * buildings, a random count between half and all of the factory count is multiplied by the
     * building's daily output and by a number of days: 30 for domestic, 45 for fossil. The result
     * is rounded HALF_UP to an integer; types with no buildings get 0.
     */
    private static void createRobbedResources(Country updatedCountry, DomesticResources countryDomestic, FossilResources countryFossil) {

        CountryFactory countryFactory = CountryFactory.get(updatedCountry.getId());

        ArrayList<BuildingType> domestic = new ArrayList<>(BuildingType.domesticBuild);
        BigDecimal amountDomestic;
        for (int j = 0; j < domestic.size(); j++) {
            BuildingType type = domestic.get(j);
            amountDomestic = BigDecimal.ZERO;

            // Relies on the order of domesticBuild matching the factory's domesticBuildings array,
            // index for index.
            if (countryFactory.domesticBuildings[j] > 0) {
                double min = countryFactory.domesticBuildings[j] / 2D;
                double max = countryFactory.domesticBuildings[j];

                BigDecimal rnd = BigDecimal.valueOf(RandomHelper.randomBetween(min, max));
                BigDecimal amortization = BigDecimal.valueOf(BuildingFactory.costBuild(type).getPerDay());
                BigDecimal days = BigDecimal.valueOf(30);

                // Example: 8 buildings, random 6.0 and a daily output of 5 give 6 × 5 × 30 = 900.
                amountDomestic = rnd.multiply(amortization).multiply(days);
            }

            countryDomestic.setAmountByType(DomesticBuildingType.isProduce(type), amountDomestic.setScale(0, RoundingMode.HALF_UP));
        }

        ArrayList<BuildingType> fossil = new ArrayList<>(BuildingType.fossilBuild);
        // Crystal mines are removed before indexing, so the fossil list lines up with
        // fossilBuildings, and gold is set to zero.
        fossil.remove(BuildingType.CRISTAL_MINE);

        countryFossil.setAmountByType(FossilBuildingType.GOLD, BigDecimal.ZERO);

        BigDecimal amountFossil;
        BigDecimal amortization;
        BigDecimal days;

        for (int j = 0; j < fossil.size(); j++) {
            // The type at index 2 keeps the value from the country's refreshed resources.
            if (j == 2) {
                // ресурс с индексом 2 не записываем
                continue;
            }

            BuildingType type = fossil.get(j);

            amountFossil = BigDecimal.ZERO;

            if (countryFactory.fossilBuildings[j] > 0) {
                double min = countryFactory.fossilBuildings[j] / 2D;
                double max = countryFactory.fossilBuildings[j];

                BigDecimal decimal = BigDecimal.valueOf(RandomHelper.randomBetween(min, max));
                amortization = BigDecimal.valueOf(BuildingFactory.costBuild(type).getPerDay());
                days = BigDecimal.valueOf(45);

                amountFossil = decimal.multiply(amortization).multiply(days);
            }

            countryFossil.setAmountByType(FossilBuildingType.isProduce(type), amountFossil.setScale(0, RoundingMode.HALF_UP));
        }

    }

    /**
     * Removes everything aimed at a country that has left the map. Its missionary and ideology
     * campaigns go, each with its map movement. So do fake diplomacy movements in which it is
     * initiator or target, and its mercenary campaigns.
     */
    public static void deleteMovementsToAnnexedCountry(int countryId) {
        // МИССИОНЕР
        Religion religion = ModelController.getReligionNull(countryId);
        if (religion != null) {
            ModelController.removeReligion(religion);
            MapController.deleteMovement(religion.getCountryId(), MilitaryActionType.MISSIONARY_WORK);
        }

        // ИДЕОЛОГИЯ
        Ideology ideology = ModelController.getIdeologyNull(countryId);
        if (ideology != null) {
            ModelController.removeIdeology(ideology);
            MapController.deleteMovement(ideology.getCountryId(), MilitaryActionType.IMPOSE_IDEOLOGY);
        }

        // ДИПЛОМАТИЯ
        for (FakeDiplomacyMovement diplomacy : ModelController.getFakeDiplomacy()) {
            if (diplomacy.getInitiatorCountryId() == countryId || diplomacy.getTargetCountryId() == countryId) {
                ModelController.removeFakeDiplomacy(diplomacy.getIdSave());
                MapController.deleteMovement(diplomacy.getIdSave(), MilitaryActionType.FAKE_DIPLOMACY);
            }
        }

        // НАЕМНИКИ
        MercenariesController.deleteAllMercenariesCampaign(countryId);
    }

    // === === === === === === === === === === === === === === === === ===
    // ПРИСОЕДИНЕНИЕ СТРАНЫ К ИГРОВОМУ ГОСУДАРСТВУ
    // === === === === === === === === === === === === === === === === ===
    public static Bundle annexCountry(Country country, int cashedInvasionId, int cashedMessageId, boolean saveCountry, boolean dontIncreaseTen) {
        // Player conquest entry point. It lowers every country's relationship, captures
        // population, runs annex, and credits the new buildings and those of the conquered
        // country's provinces to the player. It then adds votes, area and sea access, clears
        // invasions and caravans tied to the country, and returns the dialog bundle (null in
        // developer all-annex mode).
        PlayerCountry player = ModelController.getPlayer();
        int countryId = country.getId();
        // Ids of the conquered country's provinces, taken before annex moves them to the player.
        // Outside all-annex mode they pick up their factories below and go into the bundle.
        ArrayList<Integer> annexedByCountryId = new ArrayList<>();

        if (!DeveloperConsoleDialog.allAnnex) {
            // Every country loses 2.0 to 6.0 relationship over the annexation.
            DiplomacyController.decRelationAllCountries(country.getId(), 2.0, 6.0, false, CountryRelationModifierChangeType.ANNEXATION_ANOTHER_COUNTRY);

            List<AnnexedCountry> capturedCountries = AnnexationController.getAnnexedByCountryId(country.getId());
            for (AnnexedCountry capturedCountry : capturedCountries) {
                annexedByCountryId.add(capturedCountry.getId());
            }
        }

        // Attractions move to the player before population is captured.
        AttractionController.changeOwnerAttractionsAnnexationCountry(ModelController.getPlayer().getId(), country.getId(), false);

        // Runs before annex so that 70% of the conquered country's current population is taken
        // while the country is still intact.
        long capturedPopulationAmount = capturePopulation(country.getId());

        // Устанавливаем здания захваченной страны
        Building annexBuilding = AnnexationController.annex(country.getId(), ModelController.getPlayer().getId(), ModelController.getCountryNull(country.getId()).getName(), cashedMessageId, capturedPopulationAmount);
        // annex only returns the Building; this call credits it to the player.
        AnnexationController.addFactories(annexBuilding);

        for (Integer capturedCountryId : annexedByCountryId) {

            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(capturedCountryId);
            if (annexedCountry != null) {
                // Each province the conquered country held also credits its own Building to the
                // player.
                AnnexationController.addFactories(annexedCountry.getBuilding());
            }
        }

        // обновляем данные вводимой и выводимой энергии
        if (!DeveloperConsoleDialog.allAnnex) {
            // Energy figures are recalculated after the new power plants arrive.
            ElectricityController.recalculateConsumptionEnergy();
        }

        // обновили данные по голосам и площади страны / ресурсы при захвате обновили в колонии
        Country updatedCountry = ModelController.getCountryNull(country.getId());

        // обновляем голоса на собрании
        player.setVotes(updatedCountry.getVotes().add(player.getVotes()));
        // обновляем площадь страны
        player.setArea(player.getArea().add(updatedCountry.getArea()));
        // обновлякм ед. по доступу к морю
        player.setSeaAccess(player.isSeaAccess() || updatedCountry.isSeaAccess());

        // страны, присоединенные захваченной страной, переходят к игроку
        ArrayList<AnnexedCountry> annexedCountries = ModelController.getAnnexed();
        // Sets the owner of any province still held by the conquered country to the player.
        for (int i = annexedCountries.size() - 1; i >= 0; i--) {

            AnnexedCountry annexedCountry = annexedCountries.get(i);

            if (annexedCountry.getAnnexedById() == updatedCountry.getId()) {
                annexedCountries.get(i).setAnnexedById(ModelController.getPlayer().getId());
            }
        }

        // The cached invasion id is added to the invasion count set here and removed again below,
        // together with every invasion cleared for this country.
        if (cashedInvasionId != -1) {
            ModelController.getInvasionCount().add(String.valueOf(cashedInvasionId));
        }

        InvasionController.clearAllAnnexInvasion(countryId);

        ArrayList<String> invasionsForRemove = new ArrayList<>();
        // Removes any invasion the country was making, except UN army invasions, and any invasion
        // targeting it, together with their map movements.
        for (int i = ModelController.getInvasion().size() - 1; i >= 0; i--) {
            Invasion movement = ModelController.getInvasion().get(i);
            if (movement != null) {
                if ((movement.getInvaderCountryId() == updatedCountry.getId() &&
                        movement.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY)
                        || movement.getTargetCountryId() == updatedCountry.getId()) {

                    ModelController.removeInvasion(movement);
                    MapController.deleteMovement(movement.getIdSave(), movement.getMilitaryAction());

                    // Armies on the map that are located in the captured Country
                    invasionsForRemove.add(String.valueOf(movement.getIdSave()));
                }
            }
        }

        ModelController.getInvasionCount().remove(String.valueOf(cashedInvasionId));
        if (!invasionsForRemove.isEmpty()) {
            ModelController.getInvasionCount().removeAll(invasionsForRemove);
            InvasionController.updateHashSet();
        }

        // удаляем караваны с поставками от захваченной страны (НЕ дипломатию),
        // если захватили страну, то эта страна не обязана нам предоставлять ресурсы
        for (Caravan caravan : ModelController.getCaravan()) {
            // Aid and return caravans from the conquered bot are dropped. Other caravans tied to
            // it are kept.
            if (caravan.getIsTrade() == Constants.CARAVAN_HELP_FROM_BOT || caravan.getIsTrade() == Constants.CARAVAN_RETURN_TO_BOT) {
                if (caravan.getCountryId() == countryId) {
                    ModelController.removeCaravan(caravan);
                }
            }
        }

        UpdatesListener.update(MilitaryActionsUpdated.class);

        Bundle bundle = null;

        // The bundle carries the country id, whether it holds at least one unit of any resource,
        // the captured population and the ids of its former provinces.
        if (!DeveloperConsoleDialog.allAnnex) {
            boolean haveResource = false;
            for (Enum type : IndustryType.allResource) {
                if (updatedCountry.getHaveResourcesByType(type, BigDecimal.ONE)) {
                    haveResource = true;
                    break;
                }
            }

            bundle = new BundleUtil()
                     .id(updatedCountry.getId())
                     .bool(haveResource)
                     .get();

            bundle.putBoolean("annexation", true);
            bundle.putBoolean("itWarAnnex", saveCountry);
            bundle.putLong("capturedPopulation", capturedPopulationAmount);
            bundle.putInt("countryId", updatedCountry.getId());
            bundle.putIntegerArrayList("annexByCountry", new ArrayList<>(annexedByCountryId));

            // dontIncreaseTen suppresses the victory dialog but still returns the bundle.
            if (!dontIncreaseTen) {
                GameEngineController.onEvent(
                        new WarWinAnnexedDialog().set(
                                countryId
                        ),
                        bundle
                );
            }

        }

        // With one or no countries left, the relationship tutorials can no longer be done and are
        // removed.
        if (ModelController.getCountry().size() <= 1) {
            Shared.putInt(MissionType.TUTORIAL_IMPROVE_RELATION.name(), -1);
            MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_IMPROVE_RELATION);

            Shared.putInt(MissionType.TUTORIAL_INTERNATIONAL_RELATIONS.name(), -1);
            MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_INTERNATIONAL_RELATIONS);
        }

        // Allies are returned from invasions that no longer apply.
        AlliedArmyController.checkInvasionsAndReturnAllies(ModelController.getPlayer().getId());

        if (!DeveloperConsoleDialog.allAnnex) {
            MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);

            // The power tutorial completes only if the new plants leave enough electricity.
            if (ElectricityController.isElectricityEnough()) {
                MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_ELIMINATE_POWER, 2);
            }

            MissionsController.checkMissionForCompletion(MissionType.ANNEX_COUNTRY, MissionType.ANNEX_COUNTRY.toString(), 2);

            FirebaseCrashlytics.getInstance().setCustomKey("Захвачено игроком стран", AnnexationController.getAnnexedByCountryId(player.getId()).size());
            FirebaseCrashlytics.getInstance().setCustomKey("Доступ к морю", player.isSeaAccess());
            FirebaseCrashlytics.getInstance().setCustomKey("Население страны", PlayerCountry.getPopulation().toString());
            FirebaseCrashlytics.getInstance().setCustomKey("Список доступных ресурсов", CountriesController.getAvailableFossilString(player.getId()));
            FirebaseCrashlytics.getInstance().setCustomKey("Площадь страны", player.getArea().toString());
            FirebaseCrashlytics.getInstance().setCustomKey("Голоса на собрании", player.getVotes().toString());
            FirebaseCrashlytics.getInstance().setCustomKey("Число стран", ModelController.getCountry().size());

            player.checkLimitArmy();
        }

        // CHECK DEALS ADDITIONAL PERMANENT UN SEAT
        if (!DeveloperConsoleDialog.allAnnex) {
            // When the player's province count goes past the stored count, the count is saved and
            // a UN meeting is forced.
            if (player.getCountAnnexed() < getAnnexedByPlayerAmount()) {
                player.setCountAnnexed(getAnnexedByPlayerAmount());

                MeetingsController.makeForceMeetingUN();
            }
        }

        // обновляем прирост бюджета
        if (!DeveloperConsoleDialog.allAnnex) {
            // Tribute budget growth includes the new provinces.
            TributeController.updateBudgetGrowth();
        }

        // Foreign ministry and help lists refresh asynchronously; the bundle is returned right
        // after.
        ForeignMinistryCountriesController.getInstance().updateDataAsync();
        HelpCountriesController.getInstance().updateDataAsync();

        // Null in developer all-annex mode; callers must handle that case.
        return bundle;
    }

    // === === === === === === === === === === === === === === === === ===
    // ЗАПУГАТЬ НАСЕЛЕНИЕ ПРИСОЕДИНЕННОЙ СТРАНЫ
    // === === === === === === === === === === === === === === === === ===

    public static void intimidateCountry(AnnexedCountry annexedCountry) {
        // Tries to intimidate a province. A unit type is chosen from the province's estimated
        // population; without infantry, where infantry is required, the hire dialog opens instead.
        // Draws below 25 succeed and open the method dialog. Other draws raise tensity by 1–3 and
        // cost units.
        PlayerCountry player = ModelController.getPlayer();

        BigDecimal countryPopulation = AnnexationController.getCountryPopulationById(annexedCountry.getCountryId());

        ArmyUnitType type = selectUnit(player, countryPopulation);

        // Only infantry is checked here, because selectUnit returns infantry for small provinces
        // or when no other unit type is owned.
        if (type == ArmyUnitType.INFANTRYMAN && player.getArmyByTypeWithoutInv(type).compareTo(BigDecimal.ZERO) <= 0) {
            ShowDialogs.showHireArmyDialog();
            return;
        }

        int random = RandomHelper.randomBetween(0, 100);

        if (random < 25) {
            // Успешно
            chooseIntimidationMethod(annexedCountry);

            MissionsController.checkMissionForCompletion(MissionType.INTIMIDATE_PROVINCE, 1);

        } else {
            // Не получилось
            int tensityLevel = RandomHelper.randomBetween(1, 3);

            increaseTensity(annexedCountry, tensityLevel);
            UpdatesListener.updateAnnexedCountryInfoAndMenuItems();

            // Losses are sized by getUnitQuantity and are at least 1.
            BigDecimal amountToDecrease = getUnitQuantity(player, countryPopulation, type);
            player.getAllUnit().decAmount(type, amountToDecrease);

            GameEngineController.onEvent(
                    new MilitaryWithCasualtiesDialog(),
                    new BundleUtil()
                            .type(type.name())
                            .put("amount", amountToDecrease.longValue())
                            .noSound()
                            .get()
            );
        }
    }

    /**
     * Returns infantry for provinces of 1,000 people or fewer. Larger provinces pick at random
     * among owned unit types: infantry and cannons above 1,000, plus BTRs above 100,000, tanks
     * above 500,000 and helicopters above 1,000,000. It falls back to infantry when none of those
     * is owned.
     */
    private static ArmyUnitType selectUnit(PlayerCountry player, BigDecimal countryPopulation) {
        // < 1000
        if (countryPopulation.compareTo(BigDecimal.valueOf(1000)) <= 0) return ArmyUnitType.INFANTRYMAN;

        // > 1000
        List<ArmyUnitType> availableUnits = new ArrayList<>();

        // > 1000
        if (countryPopulation.compareTo(BigDecimal.valueOf(1000)) > 0) {
            addUnit(player, availableUnits, ArmyUnitType.INFANTRYMAN);
            addUnit(player, availableUnits, ArmyUnitType.CANNON);
        }

        // > 100 000 - приезжает БТР
        if (countryPopulation.compareTo(BigDecimal.valueOf(100000)) > 0) {
            addUnit(player, availableUnits, ArmyUnitType.BTR);
        }

        // > 500 000 - приезжает Танки
        if (countryPopulation.compareTo(BigDecimal.valueOf(500000)) > 0) {
            addUnit(player, availableUnits, ArmyUnitType.TANK);
        }

        // > 1 000 000 - приезжает Вертолет
        if (countryPopulation.compareTo(BigDecimal.valueOf(1000000)) > 0) {
            addUnit(player, availableUnits, ArmyUnitType.HELICOPTER);
        }

        if (availableUnits.isEmpty()) {
            return ArmyUnitType.INFANTRYMAN;
        }

        int index = RandomHelper.randomBetween(0, availableUnits.size() - 1);

        return availableUnits.get(index);
    }

    /**
     * Adds the type only when the player owns more than zero of it outside invasions.
     */
    private static void addUnit(PlayerCountry player, List<ArmyUnitType> availableUnits, ArmyUnitType type) {
        if (player.getArmyByTypeWithoutInv(type).compareTo(BigDecimal.ZERO) > 0)
            availableUnits.add(type);
    }

    /**
     * Losses are population divided by the people each unit type stands for, rounded HALF_UP. The
     * result is capped at the units owned and floored at 1. Example: 370,000 people with cannons
     * (3,700 each) gives 100; with only 40 cannons owned the loss is 40.
     */
    private static BigDecimal getUnitQuantity(PlayerCountry player, BigDecimal countryPopulation, ArmyUnitType type) {
        // потери зависят от типа юнита: население делится на число жителей на один юнит

        int amountPercent;
        switch (type) {
            case INFANTRYMAN:
                amountPercent = 50;
                break;
            case CANNON:
                amountPercent = 3700;
                break;
            case BTR:
                amountPercent = 6300;
                break;
            case TANK:
                amountPercent = 7300;
                break;
            default:
                // Helicopters and any type not listed above use 23,000 people per unit.
                amountPercent = 23000;
        }

        BigDecimal amountToDecrease = countryPopulation.divide(BigDecimal.valueOf(amountPercent), RoundingMode.HALF_UP);

        // The floor of 1 applies even when the player owns none of the type.
        return BigDecimal.valueOf(Math.max(1, Math.min(amountToDecrease.intValue(), player.getArmyByTypeWithoutInv(type).intValue())));
    }

    /**
     * Offers three outcomes. Prison (confirm) lowers tensity by 10–30. Liberate (negate) and
     * closing without a choice lower it by 5–15 each, the last without a sound.
     */
    private static void chooseIntimidationMethod(AnnexedCountry country) {

        GameEngineController.onEvent(
                new BasePersonageDialog(),
                new BundleUtil()
                        .mes(R.string.description_intimidation_result)
                        .no(R.string.war_end_dialog_btn_title_liberate)
                        .yes(R.string.title_commit_to_prison)
                        .isCancelable(true)
                        .confirm(
                                StorageListener.put(
                                        () -> {
                                            SoundEffectsUtils.windowClose();

                                            int tensityLevel = RandomHelper.randomBetween(10, 30);
                                            AnnexationController.decreaseTensity(country.getCountryId(), tensityLevel);
                                            UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                                        }
                                )
                        ).negate(
                                StorageListener.put(
                                        () -> {
                                            SoundEffectsUtils.windowClose();
                                            int tensityLevel = RandomHelper.randomBetween(5, 15);
                                            AnnexationController.decreaseTensity(country.getCountryId(), tensityLevel);
                                            UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                                        }
                                )
                        ).noDecision(
                                StorageListener.put(
                                        () -> {
                                            int tensityLevel = RandomHelper.randomBetween(5, 15);
                                            AnnexationController.decreaseTensity(country.getCountryId(), tensityLevel);
                                            UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                                        }
                                )
                        )
                        .get()
        );


        // The one-year intimidation cooldown starts when the dialog is shown, whatever the player
        // then picks.
        int timeForAnnounce = ModelController.getTime().getDaysForStart();

        country.setIntimidateEndDay(timeForAnnounce + 365);
    }

    /**
     * Shows a warning and returns true when the country is already a province; returns false with
     * no dialog otherwise.
     */
    public static boolean isAnnex(int countryId) {
        if (ModelController.getAnnexedNull(countryId) != null) {
            GameEngineController.onEvent(
                    new BasePersonageDialogOneButton(),
                    new BundleUtil()
                            .bool(false)
                            .mes(GameEngineController.getString(R.string.warning_annex_country))
                            .res(PersonageRacesType.getMilitary())
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .get()
            );
            return true;
        }
        return false;
    }

    /**
     * Removes the country's space colonies and its queued colonizations.
     */
    private static void removeFromSpace(int updatedCountryId) {
        // удаление колонии захваченной страны
        SpaceMovementController.removeCountryFromPlanets(updatedCountryId);

        // удаление планет в очереди
        SpaceMovementController.removeCountryColonizationsById(updatedCountryId);
    }

    /**
     * Daily tensity growth: 0 when both religion and ideology match the player's, 0.014 when
     * exactly one matches, and 0.028 when neither does.
     */
    public static double getDailyChangeTensity(boolean withImmediateSameReligion, boolean withImmediateSameIdeology) {
        if (withImmediateSameReligion && withImmediateSameIdeology) {
            return 0.00;
        } else if (!withImmediateSameReligion && !withImmediateSameIdeology) {
            return 0.028;
        } else {
            return 0.014;
        }
    }
}
