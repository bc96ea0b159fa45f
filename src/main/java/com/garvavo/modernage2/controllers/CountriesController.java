/*
 * Static helpers that advance and query the computer-run countries kept in ModelController, and
 * handle the player's diplomatic actions against them. The periodic passes add stored resources
 * from building counts and elapsed days, grow army units and nuclear progress in 50-day stretches,
 * and grow buildings each quarter. Each update compares the game day against a per-country stamp
 * and then moves the stamp forward, so calling it twice on the same day adds nothing.
 * Fossil-resource availability comes from a per-country flag table in CountryConstants, combined
 * by OR with the flags of countries annexed by that country. The diplomacy methods change
 * relationship values, log them, open dialogs through GameEngineController and can start an
 * invasion of the player.
 */
package com.garvavo.modernage2.controllers;

import android.os.Bundle;

import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.NoPersonageImageDialog;
import com.garvavo.modernage2.dialogs.WarWinAnnexedDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.NuclearProgram;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CountriesController {

    /**
     * Returns the fossil resources the player would no longer have if the annexed country with
     * this id were left out. It compares the player's availability with all annexations against
     * the availability with that one excluded.
     */
    public static List<FossilBuildingType> getLostFossilResources(int countryId) {
        EnumMap<FossilBuildingType, Boolean> enumMap = getAvailableFossilResources(ModelController.getPlayer().getId(), false);
        EnumMap<FossilBuildingType, Boolean> fossilResources = CountriesController.getAvailableFossilResourcesWithoutCountry(ModelController.getPlayer().getId(),
                countryId, false);
        return getLostFossilResources(enumMap, fossilResources);
    }

    /**
     * Builds a new list of every entry from ModelController.getCountry() except the one whose id
     * equals exceptOne; the model's own list is not changed.
     */
    public static List<Country> getCountriesExceptOne(int exceptOne) {
        List<Country> countries = new ArrayList<>();
        for (Country country : ModelController.getCountry()) {
            if (country.getId() == exceptOne) {
                continue;
            }

            countries.add(country);
        }

        return countries;
    }

    /**
     * Sorts by translated name or by votes. NAME_DOWN sorts the given list in place from A to Z
     * using a Collator for the app locale, and the default case sorts it in place from Z to A;
     * both return that same list. The vote cases build and return a new list and leave the input
     * order alone.
     */
    @SuppressWarnings("all")
    public static List<BaseCountry> getSortCountries(List<BaseCountry> countries, SortCountryType type) {
        List<CountryWithName> array = new ArrayList<>();
        final Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        switch (type) {
            case NAME_DOWN:
                Collections.sort(countries, (country1, country2) -> {
                    return collator.compare(country1.getNameTrans(), country2.getNameTrans());
                });
                return countries;
            case VOTES_UP:
            case VOTES_DOWN:
                // Pairs each list index with its vote count, adding the pairs from the last index
                // to the first. Collections.sort is stable, so countries with equal votes come out
                // with higher indices first.
                for (int i = countries.size() - 1; i >= 0; i--) {
                    array.add(new CountryWithName(i, countries.get(i).getVotesNoDB()));
                }
                // Ascending by vote weight. For example, votes 5, 2, 9 at indices 0, 1, 2 map back
                // to the order 1, 0, 2.
                Collections.sort(array, (country1, country2) -> {
                    return country1.weight.compareTo(country2.weight);
                });
                List<BaseCountry> sortedCountries = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    int index = array.get(i).index;
                    BaseCountry country = null;
                    // Each index came from this same list, so this check only guards against a
                    // list that shrinks while the loop runs.
                    if (countries.size() > index) {
                        country = countries.get(index);
                    }

                    if (country != null) {
                        sortedCountries.add(country);
                    }
                }

                // VOTES_DOWN is the ascending order reversed, so the highest vote count comes
                // first.
                if (type == SortCountryType.VOTES_DOWN) {
                    Collections.reverse(sortedCountries);
                }
                return sortedCountries;
            default:
                Collections.sort(countries, (country1, country2) -> {
                    return collator.compare(country2.getNameTrans(), country1.getNameTrans());
                });
                return countries;
        }
    }

    /**
     * Adds val to the country's relationship, so a caller lowers it with a negative val. An id
     * with no matching country is ignored.
     */
    public static void decRelationCountry(int countryId, double val) {
        Country country = ModelController.getCountryNull(countryId);
        if (country != null) {
            country.setRelationshipNoDB(country.getRelationship() + val);
        }
    }

    /**
     * Puts the player first, followed by every country in the model; annexed territories are not
     * included.
     */
    public static List<BaseCountry> getAllIndependentCountry() {
        List<BaseCountry> territories = new ArrayList<>();
        territories.add(ModelController.getPlayer());
        territories.addAll(ModelController.getCountry());

        return territories;
    }

    /**
     * Picks a random country among those whose assets do not have the embassy flag set to 1, and
     * returns its id.
     */
    public static int getRandomCountryIdNotEmbassy() {
        List<Country> countries = new ArrayList<>();
        for (Country country : ModelController.getCountry()) {
            if (ModelController.getAssets(country.getId()).getHasEmbassy() != 1) {
                countries.add(country);
            }
        }

        int countryId = RandomHelper.randomBetween(0, countries.size() - 1);
        return countries.get(countryId).getId();
    }

    /**
     * Refreshes the cached translated name of every country, for example after the app locale
     * changes.
     */
    public static void updateAllCountryNameTrans() {
        for (Country country : ModelController.getCountry()) {
            country.updateNameTrans();
        }
    }

    /**
     * Quarterly pass over every country. It scales the non-zero fossil and domestic building
     * counts by a growth factor, derives new military factories from iron-mine and aluminium-mine
     * growth, and adds power plants to cover any electricity deficit.
     */
    public static void growthBuildingsQuarter() {
        for (Country country : ModelController.getCountry()) {
            double irregularEventSanctions = 0;
            // Sanctions lower the growth factor by (coefficient / 10000) * 0.6. For example, a
            // coefficient of 50 gives 0.003, so buildings grow by 1.003 instead of 1.006.
            if (1 == country.getAssets().getSanctions()) {
                double sanctionsCoeff = DiplomacyController.effectSanctions(country.getId());
                irregularEventSanctions = (sanctionsCoeff / 10000) * 0.6;
            }

            CountryFactory countryFactory = CountryFactory.get(country.getId());

            // Fossil
            for (BuildingType type : BuildingType.fossilBuild) {
                // A building count of zero is skipped, so a country never gains a building type it
                // does not already have.
                if (0 == country.getBuilding(type).compareTo(BigDecimal.ZERO)) {
                    continue;
                }

                double growth = 1.006 - irregularEventSanctions;
                double count = country.getBuilding(type).doubleValue() * growth;
                // The grown count keeps six decimals. Later code reads counts with intValue or
                // longValue, so fractional growth only matters once it adds up to a whole
                // building.
                BigDecimal division = new BigDecimal(count).setScale(6, RoundingMode.HALF_EVEN);
                country.setBuilding(type, division);

                // NPC military factories
                if (type.equals(BuildingType.IRON_MINE)) {
                    // New factories come from half the iron mines above the starting count, plus
                    // the starting motor, tank and helicopter factories, minus the motor,
                    // machine-building and steel plants already built. Example: 30 mines against
                    // 10 at start gives 10; adding starting factories 2 + 1 + 1 gives 14; with 12
                    // plants already built, 2 are added.
                    int irons = countryFactory.fossilBuildings[4];
                    int newIron = ((int) count - irons) / 2;
                    int motorPlants = countryFactory.militaryEquipmentBuildings[1];
                    int tankFactory = countryFactory.militaryEquipmentBuildings[2];
                    int heliFactory = countryFactory.militaryEquipmentBuildings[3];
                    newIron = newIron + motorPlants + tankFactory + heliFactory;
                    int oldLevel = country.getBuilding(BuildingType.MOTOR_PLANT).intValue()
                            + country.getBuilding(BuildingType.MACHINE_BUILDING_PLANT).intValue()
                            + country.getBuilding(BuildingType.STEEL_PLANT).intValue();
                    newIron = newIron - oldLevel;

                    if (newIron > 0) {
                        // The 2 new factories go to one entry of militaryBuild, picked at random
                        // from indices 1 to 3, so index 0 never receives iron-based growth.
                        int random = RandomHelper.randomBetween(1, 3);
                        type = BuildingType.militaryBuild.get(random);
                        country.addBuilding(type, new BigDecimal(newIron));
                    }
                    // Skips the aluminium check below, which the iron mine would fail anyway.
                    continue;
                }

                if (type.equals(BuildingType.ALUMINUM_MINE)) {
                    // A country without sea access has its ship plants set to zero.
                    if (!country.isSeaAccess()) {
                        country.setBuilding(BuildingType.SHIP_PLANT, BigDecimal.ZERO);
                    } else {
                        final int aluminum = 8;
                        int aluminums = countryFactory.fossilBuildings[5];
                        // One ship plant per 8 aluminium mines above the starting count, plus the
                        // starting shipyards. The result replaces the ship plant count instead of
                        // adding to it. Example: 26 mines against 10 at start gives 16 / 8 = 2,
                        // and with 1 starting shipyard the count becomes 3.
                        int newAluminum = ((int) count - aluminums) / aluminum;

                        if (newAluminum > 0) {
                            int shipYards = countryFactory.militaryEquipmentBuildings[0];
                            newAluminum = newAluminum + shipYards;
                            country.setBuilding(BuildingType.SHIP_PLANT, new BigDecimal(newAluminum));
                        }
                    }
                }
            }

            // Domestic
            for (BuildingType type : BuildingType.domesticBuild) {
                if (0 == country.getBuilding(type).compareTo(BigDecimal.ZERO)) {
                    continue;
                }
                // Domestic buildings grow by the same sanction-lowered factor as fossil ones, also
                // rounded to six decimals.
                double count = country.getBuilding(type).doubleValue() * (1.006 - irregularEventSanctions);
                BigDecimal division = new BigDecimal(count).setScale(6, RoundingMode.HALF_EVEN);
                country.setBuilding(type, division);
            }

            // Electricity
            double electricities = ElectricityController.isElectricityEnoughBot(country.getId());
            // A negative value is a shortage. It is covered with enough alternative-energy plants,
            // rounded up. Example: a shortage of 25 with a per-day capacity of 10 gives 2.5, so 3
            // plants are added.
            if (electricities < 0) {
                double capacity = BuildingFactory.costBuild(BuildingType.ALTERNATIVE_ENERGY).getPerDay();
                double count = Math.abs(electricities / capacity);
                BigDecimal alternativeEnergy = BigDecimal.valueOf(count).setScale(0, RoundingMode.UP);
                country.addBuilding(BuildingType.ALTERNATIVE_ENERGY, alternativeEnergy);
            }

            // Sets the army-update flag for every country this pass visits.
            country.setUpdateLastDateArmy(true);
        }
    }

    /**
     * Daily population growth rate for a country, chosen by its starting income band; higher
     * income gives a lower rate. For example, income 120 falls in the band above 100 and gets
     * 0.0000144.
     */
    public static double getGrowthPopulation(int countryId) {
        final int incomes = CountryFactory.get(countryId).incomes;
        if (incomes > 250) {
            return 0.000006;
        } else if (incomes > 200) {
            return 0.0000092;
        } else if (incomes > 150) {
            return 0.000012;
        } else if (incomes > 100) {
            return 0.0000144;
        } else if (incomes > 50) {
            return 0.0000168;
        } else {
            return 0.0000188;
        }
    }

    /**
     * Adds to a country's stored resources everything produced since its last resource update:
     * gold from income, population growth, and output from fossil, domestic and military
     * buildings. At the end it moves the update stamp to today.
     */
    public static void updateCountryResources(Country country) {
        if (null == country) {
            return;
        }

        int days = ModelController.getTime().getDaysForStart() - country.getLastUpdateDateResources();
        // When no days have passed, nothing is added and the stamp is left as it is, so calling
        // this again on the same day adds nothing.
        if (days <= 0) {
            return;
        }

        // Resource holders are created here on first use, so the additions below always have
        // somewhere to write.
        if (null == country.getFossilResources()) {
            country.setFossilResources(new FossilResources());
        }

        if (null == country.getDomesticResources()) {
            country.setDomesticResources(new DomesticResources());
        }

        if (null == country.getMilitaryResources()) {
            country.setMilitaryResources(new MilitaryEquipmentResources());
        }

        // Gold
        final int incomes = CountryFactory.get(country.getId()).incomes;
        // Gold income is the country's fixed starting income multiplied by the number of days
        // passed.
        country.addResourcesByType(FossilBuildingType.GOLD, new BigDecimal(incomes * days));

        // People
        double countPeople = getGrowthPopulation(country.getId());

        BigDecimal population = country.getPopulation();
        // New people are population times daily rate times days, rounded down, plus one. Example:
        // 1,000,000 people at 0.0000144 over 10 days gives 144 + 1 = 145. Because of the extra
        // one, every update adds at least one person.
        BigDecimal people = population.multiply(new BigDecimal(countPeople))
                .multiply(new BigDecimal(days))
                .setScale(0, RoundingMode.DOWN);
        people = people.add(BigDecimal.ONE);
        country.addResourcesByType(PopulationType.PEOPLE, people);

        // Production limit (blockade)
        double blockadeEffect = MeetingsController.blockadeEffect(country.getId()) + 1.0;

        // Fossil
        for (BuildingType type : BuildingType.fossilBuild) {
            // A resource restricted by a meeting decision is not produced for any country.
            if (MeetingsController.getProductionRestricted(FossilBuildingType.isProduce(type).name())) {
                continue;
            }

            if (type.equals(BuildingType.CRISTAL_MINE)) {
                continue;
            }

            // Gold mines produce only from mines above the starting count, and the blockade
            // multiplier does not apply to them. If the current count is at or below the start,
            // the amount is not positive and nothing is added.
            if (type.equals(BuildingType.GOLD_MINE)) {
                short gold = CountryFactory.get(country.getId()).fossilBuildings[2];
                int golds = country.getBuilding(type).intValue();
                double count = (golds - gold) * BuildingFactory.costBuild(type).getPerDay() * days;
                BigDecimal goldAmount = BigDecimal.valueOf(count);

                if (goldAmount.compareTo(BigDecimal.ZERO) > 0) {
                    country.addResourcesByType(FossilBuildingType.isProduce(type), goldAmount);
                }

                continue;
            }

            // intValue drops the fractional part that quarterly growth leaves, so only whole
            // buildings produce.
            double count = country.getBuilding(type).intValue() *
                    BuildingFactory.costBuild(type).getPerDay() * days * blockadeEffect;
            BigDecimal resource = BigDecimal.valueOf(count);

            if (resource.compareTo(BigDecimal.ZERO) > 0) {
                country.addResourcesByType(FossilBuildingType.isProduce(type), resource);
            }
        }

        // Domestic
        for (BuildingType type : BuildingType.domesticBuild) {
            if (MeetingsController.getProductionRestricted(DomesticBuildingType.isProduce(type).name())) {
                continue;
            }

            // Domestic output uses the same formula: whole buildings times per-day output times
            // days times the blockade multiplier.
            double count = (int) country.getBuilding(type).longValue() *
                    BuildingFactory.costBuild(type).getPerDay() * days * blockadeEffect;
            BigDecimal resource = BigDecimal.valueOf(count);

            if (resource.compareTo(BigDecimal.ZERO) > 0) {
                country.addResourcesByType(DomesticBuildingType.isProduce(type), resource);
            }
        }

        // Military
        for (BuildingType type : BuildingType.militaryBuild) {
            // Military production has no meeting-restriction check, but the blockade multiplier
            // still applies.
            double count = country.getBuilding(type).longValue() *
                    BuildingFactory.costBuild(type).getPerDay() * days * blockadeEffect;
            BigDecimal resource = BigDecimal.valueOf(count);

            if (resource.compareTo(BigDecimal.ZERO) > 0) {
                country.addResourcesByType(MilitaryEquipmentType.isProduce(type), resource);
            }
        }

        country.setLastUpdateDateResources(ModelController.getTime().getDaysForStart());
        country.setUpdateLastDateResources(true);
    }

    /**
     * Walks the countries from the end of the list. Each country's resources are first brought up
     * to today, so the cut below also applies to output that was not yet added.
     */
    public static void removeAllCountryRes() {
        ArrayList<Country> countries = ModelController.getCountry();

        for (int i = countries.size() - 1; i >= 0; i--) {
            Country country = countries.get(i);
            updateCountryResources(country);
            removeCountryRes(country);
        }
    }

    /**
     * Keeps only a random fraction, between 0.01 and 0.5, of every fossil, domestic and military
     * resource and of gold, rounded down. The same fraction is used for every type. Example: 1,000
     * gold with a fraction of 0.3 leaves 300.
     */
    public static void removeCountryRes(Country country) {
        BigDecimal percentRemove = BigDecimal.valueOf(RandomHelper.randomBetween(0.01, 0.5));

        for (FossilBuildingType type : FossilBuildingType.getOnlyResources()) {
            BigDecimal resource = country.getResourcesByType(type);
            country.setResourcesByType(type, resource.multiply(percentRemove).setScale(0, RoundingMode.DOWN));
        }

        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            BigDecimal resource = country.getResourcesByType(type);
            country.setResourcesByType(type, resource.multiply(percentRemove).setScale(0, RoundingMode.DOWN));
        }

        for (MilitaryEquipmentType type : MilitaryEquipmentType.values()) {
            BigDecimal resource = country.getResourcesByType(type);
            country.setResourcesByType(type, resource.multiply(percentRemove).setScale(0, RoundingMode.DOWN));
        }

        BigDecimal resource = country.getResourcesByType(FossilBuildingType.GOLD);
        country.setResourcesByType(FossilBuildingType.GOLD, resource.multiply(percentRemove).setScale(0, RoundingMode.DOWN));
    }

    public static void updateAllCountryArmy() {
        for (Country country : ModelController.getCountry()) {
            updateCountryArmy(country);
        }
    }

    /**
     * Grows a country's units and nuclear progress for the days since its last army update. The
     * days are split into 50-day stretches plus a remainder. Example: 130 days give two stretches
     * and 30 leftover days.
     */
    public static void updateCountryArmy(Country country) {
        if (null == country) {
            return;
        }

        int days = ModelController.getTime().getDaysForStart() - country.getLastUpdateDateArmy();
        if (days > 0) {
            final int updatesArmy = 50;
            // Used as the number of full 50-day stretches.
            int threes = days / updatesArmy;

            updateArmyUnits(country, days, threes);
            updateNuclearProgram(country, days, threes);

            country.setLastUpdateDateArmy(ModelController.getTime().getDaysForStart());
            country.setUpdateLastDateArmy(true);
        }
    }

    /**
     * Applies growth to every unit type, one stretch at a time, then raises the matching military
     * buildings to fit the new counts.
     */
    private static void updateArmyUnits(Country country, int days, int threes) {
        double irregularEventSanctions = 1;
        // Sanctions scale growth by 1 - coefficient / 100. For example, a coefficient of 20 keeps
        // 80% of normal growth.
        if (1 == country.getAssets().getSanctions()) {
            double sanctionsCoeff = DiplomacyController.effectSanctions(country);
            irregularEventSanctions = 1 - sanctionsCoeff / 100;
        }

        for (ArmyUnitType type : ArmyUnitType.list) {
            // Sea units are set to zero for a country without sea access.
            if (type.isSeaUnit() && !country.isSeaAccess()) {
                country.setUnitByType(type, BigDecimal.ZERO);
                continue;
            }

            BigDecimal unitCount = country.getUnitByType(type);

            BigDecimal annexedCount = getUnitCountAnnexedPart(country, type);
            // A unit count below the minimum taken from the country's baseline is raised to that
            // minimum before it grows, so a destroyed army starts growing again from that minimum.
            if (unitCount.compareTo(annexedCount) < 0) {
                unitCount = annexedCount;
            }

            // The growth coefficient is looked up again from the current count for each stretch,
            // so growth compounds per stretch and changes as the army gets bigger.
            for (int i = 0; i < threes; i++) {
                unitCount = getCurrentArmySkipDays(type, unitCount, 50, country, irregularEventSanctions);
            }

            int daysInStretches = 50 * threes;
            int daysLeft = days - daysInStretches;

            unitCount = getCurrentArmySkipDays(type, unitCount, daysLeft, country, irregularEventSanctions);

            country.setUnitByType(type, unitCount);

            updateMilitaryBuildings(country, type, unitCount);
        }
    }

    /**
     * Minimum unit count: 10% of the baseline, rounded half up. A baseline from 1 to 9 gives 1,
     * and a baseline of 0 gives 0. Example: a baseline of 57 gives 5.7, which rounds to 6.
     */
    private static BigDecimal getUnitCountAnnexedPart(Country country, ArmyUnitType type) {
        BigDecimal defaultUnitCount = getDefaultUnitCount(country, type);
        BigDecimal annexedPart;
        if (defaultUnitCount.compareTo(BigDecimal.ZERO) > 0 && defaultUnitCount.compareTo(BigDecimal.TEN) < 0) {
            annexedPart = BigDecimal.ONE;
        } else {
            annexedPart = defaultUnitCount.multiply(new BigDecimal("0.1"))
                    .setScale(0, RoundingMode.HALF_UP);
        }
        return annexedPart;
    }

    /**
     * Baseline count for a unit type: the country's own starting army plus the starting armies of
     * every country it has annexed, all taken from CountryFactory.
     */
    public static BigDecimal getDefaultUnitCount(Country country, ArmyUnitType type) {
        BigDecimal defaultCount = BigDecimal.ZERO;
        for (AnnexedCountry annexedCountry : ModelController.getAnnexed()) {
            if (annexedCountry.getAnnexedById() != country.getId()) {
                continue;
            }

            CountryFactory countryAnnexed = CountryFactory.get(annexedCountry.getCountryId());
            int armyValue = countryAnnexed.getArmy(type);

            BigDecimal countAnnexed = new BigDecimal(armyValue);
            defaultCount = defaultCount.add(countAnnexed);
        }

        CountryFactory countryFactory = CountryFactory.get(country.getId());
        int armyValue = countryFactory.getArmy(type);
        BigDecimal countDefault = new BigDecimal(armyValue);
        defaultCount = defaultCount.add(countDefault);

        return defaultCount;
    }

    /**
     * Growth over the given days is count times coefficient times days times the sanction
     * multiplier. The result is capped at the type's growth-start value times the baseline, with
     * the baseline taken as at least 10.
     */
    private static BigDecimal getCurrentArmySkipDays(ArmyUnitType type, BigDecimal currentCount, int days,
                                                    Country country, double irregularEventSanctions) {
        BigDecimal coeff = ArmyUnitFactory.getCoeffGrowthUnit(type, currentCount);
        BigDecimal subResult = currentCount.multiply(coeff);

        // new BigDecimal(double) keeps the exact binary value of the multiplier; the later
        // setScale(3) rounds it away.
        BigDecimal multiply = subResult.multiply(BigDecimal.valueOf(days))
                .multiply(new BigDecimal(irregularEventSanctions));

        BigDecimal defaultUnitCount = getDefaultUnitCount(country, type);
        int defaultUnit = Math.max(defaultUnitCount.intValue(), 10);

        int growthStart = ArmyUnitFactory.getGrowthStartUnit(type);
        int maxValue = growthStart * defaultUnit;

        BigDecimal unitCount = currentCount.add(multiply);

        // The cap is checked against the full growth before any embargo halving, and a count over
        // the cap becomes exactly the cap.
        if (unitCount.compareTo(BigDecimal.valueOf(maxValue)) > 0) {
            unitCount = BigDecimal.valueOf(maxValue);
        } else {
            if (MeetingsController.getEmbargoArmyBuild(country.getId())) {
                // Under an embargo only half the growth is added, rounded down at the scale of the
                // product. Example: 100 units with coefficient 0.001 over 50 days would grow by 5;
                // under an embargo they grow by 2.5.
                BigDecimal result2 = multiply.divide(BigDecimal.valueOf(2), RoundingMode.FLOOR);
                unitCount = currentCount.add(result2).setScale(3, RoundingMode.HALF_UP);
            } else {
                unitCount = currentCount.add(multiply).setScale(3, RoundingMode.HALF_UP);
            }
        }
        return unitCount;
    }

    /**
     * Raises the building that houses a unit type to ceiling(units / capacity). It never lowers a
     * building count. Unit types that share a building add their counts together, using whatever
     * count the partner type has stored at that moment.
     */
    private static void updateMilitaryBuildings(Country country, ArmyUnitType type, BigDecimal armyCount) {
        long factory;
        BigDecimal neededFactories;
        switch (type) {
            case CANNON:
                factory = country.getBuilding(BuildingType.WORKSHOP).longValue();
                // One workshop per 100 cannons. For example, 250 cannons need 3.
                neededFactories = armyCount.divide(BigDecimal.valueOf(100), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.WORKSHOP, neededFactories);
                }
                break;
            case INFANTRYMAN:
                factory = country.getBuilding(BuildingType.BARRACKS).longValue();
                // One barracks per 1,000 infantrymen.
                neededFactories = armyCount.divide(BigDecimal.valueOf(1000), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.BARRACKS, neededFactories);
                }
                break;
            case BTR:
                factory = country.getBuilding(BuildingType.STABLE).longValue();
                // BTRs and tanks share stables, at 100 units per stable.
                neededFactories = armyCount.add(country.getUnitByType(ArmyUnitType.TANK))
                        .divide(BigDecimal.valueOf(100), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.STABLE, neededFactories);
                }
                break;
            case TANK:
                factory = country.getBuilding(BuildingType.STABLE).longValue();
                neededFactories = armyCount.add(country.getUnitByType(ArmyUnitType.BTR))
                        .divide(BigDecimal.valueOf(100), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.STABLE, neededFactories);
                }
                break;
            case HELICOPTER:
                factory = country.getBuilding(BuildingType.AERODROME).longValue();
                // Helicopters and bombers share aerodromes, at 100 units per aerodrome.
                neededFactories = armyCount.add(country.getUnitByType(ArmyUnitType.BOMBER))
                        .divide(BigDecimal.valueOf(100), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.AERODROME, neededFactories);
                }
                break;
            case BOMBER:
                factory = country.getBuilding(BuildingType.AERODROME).longValue();
                neededFactories = armyCount.add(country.getUnitByType(ArmyUnitType.HELICOPTER))
                        .divide(BigDecimal.valueOf(100), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.AERODROME, neededFactories);
                }
                break;
            case SUBMARINE:
                factory = country.getBuilding(BuildingType.SHIPYARD).longValue();
                // Submarines and warships share shipyards, at 50 units per shipyard.
                neededFactories = armyCount.add(country.getUnitByType(ArmyUnitType.WARSHIP))
                        .divide(BigDecimal.valueOf(50), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.SHIPYARD, neededFactories);
                }
                break;
            case WARSHIP:
                factory = country.getBuilding(BuildingType.SHIPYARD).longValue();
                neededFactories = armyCount.add(country.getUnitByType(ArmyUnitType.SUBMARINE))
                        .divide(BigDecimal.valueOf(50), 0, RoundingMode.CEILING);
                if (neededFactories.compareTo(BigDecimal.valueOf(factory)) > 0) {
                    country.getBuilding().setBuilding(BuildingType.SHIPYARD, neededFactories);
                }
                break;
        }
    }

    /**
     * Advances the nuclear value by the same 50-day stretch scheme as the army. A program whose
     * status equals zero does not advance.
     */
    public static void updateNuclearProgram(Country country, int days, int threes) {
        NuclearProgram nuclearProgram = country.getNuclearProgram();
        if (nuclearProgram.getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
            return;
        }

        BigDecimal mbr = nuclearProgram.getMbr();

        // Values below 10 are raised to 10 before growth. Example: 10 with coefficient 0.001 for
        // 50 days gains 0.5 and becomes 10.5.
        if (mbr.compareTo(BigDecimal.TEN) < 0) {
            mbr = BigDecimal.TEN;
        }

        for (int i = 0; i < threes; i++) {
            BigDecimal coefficient = getNuclearCoefficient(country, mbr);
            BigDecimal multiply = mbr.multiply(coefficient);
            BigDecimal value = multiply.multiply(BigDecimal.valueOf(50)).setScale(3, RoundingMode.HALF_UP);
            mbr = mbr.add(value);
        }

        BigDecimal coefficient = getNuclearCoefficient(country, mbr);
        BigDecimal multiply = mbr.multiply(coefficient);
        // The leftover days after the full stretches get one more growth step at the coefficient
        // for the current value.
        BigDecimal value = multiply.multiply(BigDecimal.valueOf(days - 50 * threes)).
                setScale(3, RoundingMode.HALF_UP);
        mbr = mbr.add(value);

        nuclearProgram.setMbr(mbr);
    }

    /**
     * Daily growth rate for the nuclear value, which drops as the value rises through the bands
     * below 20, 20–50, 50–100, 100–1,000, 1,000–10,000 and 10,000 or more. In every band an
     * army-build embargo halves the rate.
     */
    private static BigDecimal getNuclearCoefficient(Country country, BigDecimal nuclear) {
        BigDecimal coefficient = null;

        boolean embargo = MeetingsController.getEmbargoArmyBuild(country.getId());
        if (nuclear.compareTo(new BigDecimal(10000)) >= 0) {
            if (embargo) {
                coefficient = new BigDecimal(0.00002);
            } else {
                coefficient = new BigDecimal(0.00004);
            }
        } else if (nuclear.compareTo(new BigDecimal(10000)) < 0 &
                nuclear.compareTo(new BigDecimal(1000)) >= 0) {

            if (embargo) {
                coefficient = new BigDecimal(0.00004);
            } else {
                coefficient = new BigDecimal(0.00008);
            }
        } else if (nuclear.compareTo(new BigDecimal(1000)) < 0 &
                nuclear.compareTo(new BigDecimal(100)) >= 0) {

            if (embargo) {
                coefficient = new BigDecimal(0.00005);
            } else {
                coefficient = new BigDecimal(0.00010);
            }
        } else if (nuclear.compareTo(new BigDecimal(100)) < 0 &
                nuclear.compareTo(new BigDecimal(50)) >= 0) {

            if (embargo) {
                coefficient = new BigDecimal(0.0001);
            } else {
                coefficient = new BigDecimal(0.0002);
            }
        } else if (nuclear.compareTo(new BigDecimal(50)) < 0 &
                nuclear.compareTo(new BigDecimal(20)) >= 0) {

            if (embargo) {
                coefficient = new BigDecimal(0.00025);
            } else {
                coefficient = new BigDecimal(0.0005);
            }
        } else if (nuclear.compareTo(new BigDecimal(20)) < 0) {
            if (embargo) {
                coefficient = new BigDecimal(0.0005);
            } else {
                coefficient = new BigDecimal(0.001);
            }
        } else {
            coefficient = new BigDecimal(0);
        }

        return coefficient;
    }

    /**
     * Pairs a position in the list being sorted with its vote count, so that sorting by votes can
     * map the result back to the original countries.
     */
    private static class CountryWithName {
        final int index;
        final BigDecimal weight;

        private CountryWithName(int index, BigDecimal weight) {
            this.index = index;
            this.weight = weight;
        }
    }

    /**
     * Lists the resource types that are true in the first map and false in the second. The maps
     * built by getAvailableFossilResources hold all eight resource types as keys.
     */
    public static List<FossilBuildingType> getLostFossilResources(EnumMap<FossilBuildingType, Boolean> playerFossil,
                                                                  EnumMap<FossilBuildingType, Boolean> tempFossil) {
        List<FossilBuildingType> lostResources = new ArrayList<>();
        for (Map.Entry<FossilBuildingType, Boolean> fossilMap : playerFossil.entrySet()) {
            if (fossilMap.getValue() && !tempFossil.get(fossilMap.getKey())) {
                lostResources.add(fossilMap.getKey());
            }
        }
        return lostResources;
    }

    /**
     * Compares availability for playerId with availability for the current player. Both maps
     * include annexations.
     */
    public static List<FossilBuildingType> getLostFossilResources(int playerId, boolean isFull) {
        EnumMap<FossilBuildingType, Boolean> playerFossil = getAvailableFossilResources(playerId, isFull);
        EnumMap<FossilBuildingType, Boolean> tempFossil = getAvailableFossilResources(ModelController.getPlayer().getId(), isFull);

        List<FossilBuildingType> lostResources = new ArrayList<>();
        for (Map.Entry<FossilBuildingType, Boolean> fossilMap : playerFossil.entrySet()) {
            Boolean youHaveIt = fossilMap.getValue();
            FossilBuildingType resource = fossilMap.getKey();
            Boolean youHaveItNow = tempFossil.get(resource);
            if (youHaveIt && !youHaveItNow) {
                lostResources.add(resource);
            }
        }
        return lostResources;
    }

    /**
     * Available resource types for the player's country, with annexed countries included.
     */
    public static List<FossilBuildingType> getAvailableResourcesForCountryInfo() {
        EnumMap<FossilBuildingType, Boolean> resources = getAvailableFossilResources(
                PlayerCountry.getPlayerCountryId(), false);
        return getAvailableResourcesForCountry(resources);
    }

    /**
     * Availability for a country together with every country it has annexed.
     */
    public static EnumMap<FossilBuildingType, Boolean> getAvailableFossilResources(int countryId,
                                                                                   boolean includePlayersColonies) {

        return getAvailableFossilResources(countryId,
                AnnexationController.getAnnexedByCountryId(countryId), includePlayersColonies);
    }

    /**
     * Only fossil building types can be unavailable. For those, the answer depends on the player's
     * availability with annexations; every other type gives false.
     */
    public static boolean isUnavailableResource(String buildingType) {
        boolean isFossil = IndustryType.getInd(buildingType) == IndustryType.FOSSIL_BUILD;

        return isFossil && !getAvailableFossilResources(ModelController.getPlayer().getId(), true)
                .get(FossilBuildingType.isProduce(BuildingType.fromString(buildingType)));
    }

    /**
     * The plant is available if the country itself or any country it has annexed has the
     * availablePlant flag.
     */
    public static boolean getAvailableHydroPowerPlant(int countryId) {
        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(countryId);
        boolean availablePlant = CountryFactory.get(countryId).availablePlant;
        for (AnnexedCountry annexedCountry : annexedCountries) {
            if (CountryFactory.get(annexedCountry.getCountryId()).availablePlant) {
                availablePlant = true;
                break;
            }
        }
        return availablePlant;
    }

    /**
     * Joins the enum names of the available resource types, each followed by " | ", including
     * after the last one. An empty string means nothing is available.
     */
    public static String getAvailableFossilString(int countryId) {
        StringBuilder availableFossilString = new StringBuilder();
        EnumMap<FossilBuildingType, Boolean> availableResources = getAvailableFossilResources(countryId, false);

        for (Map.Entry<FossilBuildingType, Boolean> entry : availableResources.entrySet()) {
            if (entry.getValue()) {
                availableFossilString.append(entry.getKey().name()).append(" | ");
            }
        }
        return availableFossilString.toString();
    }

    /**
     * Same as availability with annexations, except that the annexed country whose id equals
     * exclude is dropped, so you can see what losing that country would take away.
     */
    public static EnumMap<FossilBuildingType, Boolean> getAvailableFossilResourcesWithoutCountry(int countryId,
                                                                                                 int exclude, boolean includePlayersColonies) {
        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(countryId);
        List<AnnexedCountry> validAnnexedCountries = new ArrayList<>();
        for (AnnexedCountry annexedCountry : annexedCountries) {
            if (annexedCountry.getCountryId() != exclude) {
                validAnnexedCountries.add(annexedCountry);
            }
        }
        return getAvailableFossilResources(countryId, validAnnexedCountries, includePlayersColonies);
    }

    /**
     * Availability from the country's own flags only, with no annexations.
     */
    public static List<FossilBuildingType> getAvailableResourcesForCountrySelect(int valueId) {
        EnumMap<FossilBuildingType, Boolean> allMap = getAvailableFossilResourcesNoAnnexed(valueId);
        return getAvailableResourcesForCountry(allMap);
    }

    private static List<FossilBuildingType> getAvailableResourcesForCountry(EnumMap<FossilBuildingType, Boolean> allMap) {
        List<FossilBuildingType> validMap = new ArrayList<>();
        for (FossilBuildingType buildingType : allMap.keySet()) {
            // Boolean.TRUE.equals also treats a missing or null entry as not available.
            if (Boolean.TRUE.equals(allMap.get(buildingType))) {
                validMap.add(buildingType);
            }
        }
        return validMap;
    }

    private static EnumMap<FossilBuildingType, Boolean> getAvailableFossilResourcesNoAnnexed(int countryId) {
        return getAvailableFossilResources(countryId, new ArrayList<>(), false);
    }

    /**
     * Reads the country's row from CountryConstants in a fixed order of eight building types. Each
     * annexed country can only switch a flag on, never off. The keys are then converted from
     * building types to the resource each one produces.
     */
    public static EnumMap<FossilBuildingType, Boolean> getAvailableFossilResources(int countryId, List<AnnexedCountry> annexedCountries
            , boolean includePlayersColonies) {
        // The id is used directly as a row index into the constants table.
        boolean[] countryCopy = CountryConstants.availableFossilResources[countryId];
        EnumMap<BuildingType, Boolean> enumValues = new EnumMap<>(BuildingType.class);

        enumValues.put(BuildingType.SAWMILL_BUILD, countryCopy[0]);
        enumValues.put(BuildingType.QUARRY_BUILD, countryCopy[1]);
        enumValues.put(BuildingType.GOLD_MINE, countryCopy[2]);
        enumValues.put(BuildingType.OIL_MINE, countryCopy[3]);
        enumValues.put(BuildingType.IRON_MINE, countryCopy[4]);
        enumValues.put(BuildingType.ALUMINUM_MINE, countryCopy[5]);
        enumValues.put(BuildingType.RUBBER_MINE, countryCopy[6]);
        enumValues.put(BuildingType.URANIUM_MINE, countryCopy[7]);

        for (AnnexedCountry annexedCountry : annexedCountries) {
            for (BuildingType type : BuildingType.fossilBuild) {
                if (CountryConstants.getAvailableById(type, annexedCountry.getCountryId())) {
                    enumValues.put(type, true);
                }
            }
        }

        EnumMap<FossilBuildingType, Boolean> valueMap = new EnumMap<>(FossilBuildingType.class);
        for (Map.Entry<BuildingType, Boolean> entry : enumValues.entrySet()) {
            // The EnumMap is iterated in enum order, so the result follows the order in which
            // FossilBuildingType is declared.
            valueMap.put(FossilBuildingType.isProduce(entry.getKey()), entry.getValue());
        }

        return valueMap;
    }

    /**
     * Handles the player's demand that a country join them. The country can accept only if the
     * player is at least twice as strong; otherwise it refuses, relations drop by 5, and a much
     * stronger country with very low relations may attack. In every case the demand is blocked for
     * 365 days.
     */
    public static void demandSurrender(int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        country.setSurrenderDemandsEndDate(ModelController.getTime().getDaysForStart() + 365);

        BigDecimal playerPower = ModelController.getPlayer().getAllUnit().getStrength(true);
        // The country's power has a floor of 1, so dividing by it below is never a division by
        // zero.
        BigDecimal countryPower = country.getMilitaryPower().max(BigDecimal.ONE);

        if (playerPower.compareTo(countryPower.multiply(new BigDecimal(2))) >= 0) {
            int powerRatio = 1;
            // The power ratio counts only when the country shares the current religion. It is the
            // player's power divided by the country's, rounded down and kept between 1 and 30.
            if (country.getReligion().equals(ModelController.getReligion().getCurrentReligion())) {
                powerRatio = playerPower.divide(countryPower, 0, RoundingMode.DOWN)
                        .min(BigDecimal.valueOf(30)).max(BigDecimal.ONE).intValue();
            }

            // Acceptance needs a relationship of at least 90 and a random hit of 1 in the range 0
            // to 300 / ratio. Example: a ratio of 5 gives a range of 0 to 60, so about a 1-in-61
            // chance.
            if (country.getRelationship() >= 90 && RandomHelper.randomBetween(0, 300 / powerRatio) == 1) {

                // The bundle returned by annexation is kept so the follow-up annexation dialog can
                // show it. The country is then removed from the model and listeners are told
                // before the game is saved.
                Bundle bundle = AnnexationController.annexCountry(country, -1, -1, false, true);
                ModelController.deleteCountry(countryId);
                UpdatesListener.update(CountryDeleted.class, countryId);

                DBSave.saveGame(true);

                SoundEffectsUtils.successfulCoup();

                BasePersonageDialog personageDialog = new BasePersonageDialog();
                BundleUtil bundleUtil = new BundleUtil()
                        .bool(true)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(R.string.description_require_to_join_us_completed)
                        .confirm(StorageListener.put(() -> {
                            // Confirm, decline and no decision all do the same thing: they show
                            // the annexation-win dialog, but only when no invasions are pending.
                            if (ModelController.getInvasionCount().isEmpty()) {
                                GameEngineController.onEvent(new WarWinAnnexedDialog().set(countryId), bundle);
                            }
                        }))
                        .negate(StorageListener.put(() -> {
                            if (ModelController.getInvasionCount().isEmpty()) {
                                GameEngineController.onEvent(new WarWinAnnexedDialog().set(countryId), bundle);
                            }
                        }))
                        .noDecision(StorageListener.put(() -> {
                            if (ModelController.getInvasionCount().isEmpty()) {
                                GameEngineController.onEvent(new WarWinAnnexedDialog().set(countryId), bundle);
                            }
                        }));

                GameEngineController.onEvent(personageDialog, bundleUtil.get());
            } else {

                SoundEffectsUtils.failureCoup();

                // A refusal despite superior power costs 3 points of relationship, and the change
                // is logged in the relationship history.
                country.setRelationshipNoDB(country.getRelationship() - 3);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(
                        country.getId(), -3,
                        CountryRelationModifierChangeType.AGGRESSIVE_DEMAND_CAPITULATION);
                NoPersonageImageDialog personageDialog = new NoPersonageImageDialog();
                BundleUtil bundleUtil = new BundleUtil()
                        .bool(true)
                        .id(countryId)
                        .type(CountryMenuItemType.SURRENDER_WITHOUT_FORCE.name())
                        .mes(R.string.reunion_denied)
                        .noSound();

                GameEngineController.onEvent(personageDialog, bundleUtil.get());
            }
            return;
        }

        country.setRelationshipNoDB(country.getRelationship() - 5);
        CountryRelationshipStatisticController.addRelationshipArchiveItem(
                country.getId(), -5, CountryRelationModifierChangeType.AGGRESSIVE_DEMAND_CAPITULATION);

        String messageText;
        // randomInt below 50 picks the first rejection text, and anything else picks the second.
        int randomInt = RandomHelper.randomBetween(0, 100);
        if (randomInt < 50) {
            messageText = GameEngineController.getString(R.string.require_to_join_rejection_1);
        } else {
            messageText = GameEngineController.getString(R.string.require_to_join_rejection_2);
        }

        SoundEffectsUtils.failureCoup();

        NoPersonageImageDialog personageDialog = new NoPersonageImageDialog();
        BundleUtil bundleUtil = new BundleUtil()
                .bool(true)
                .id(countryId)
                .type(CountryMenuItemType.SURRENDER_WITHOUT_FORCE.name())
                .mes(messageText)
                .noSound();

        GameEngineController.onEvent(personageDialog, bundleUtil.get());

        // The country attacks only when relations are below 1, attacks are not turned off by
        // purchase, meeting decision or shield event, and its power is more than twice the
        // player's.
        if (country.getRelationship() < 1
                && !ModelController.getPurchases().getAttacksDisabled()
                && !MeetingsController.isNoWars()
                && !EventController.isShieldSafe()
                && countryPower.compareTo(playerPower.multiply(new BigDecimal(2))) > 0) {
            initAttackOnPlayer(country, true, true);

            UpdatesListener.updateCountryInfoAndMenuItems();
            UpdatesListener.update(MilitaryActionsUpdated.class);
        }
    }

    /**
     * Travel time in days is the distance between the two countries times a coefficient from the
     * sending country's units, truncated to a whole number.
     */
    public static int getMilitaryTravelingDays(int countryFromId, int countryToId) {
        Country countryFrom = ModelController.getCountryNull(countryFromId);
        return (int) (CountryDistances.getDistance(countryFromId, countryToId)
                * InvasionController.calculateInvasionTravelTimeCoefficient(countryFrom.getAllUnit()));
    }

    /**
     * Sets the country's religion to the current religion held in the model.
     */
    public static void updateReligion(int id) {
        ModelController.getCountryNull(id).setReligion(ModelController.getReligion().getCurrentReligion());
    }

    /**
     * Sets the country's ideology to the current ideology held in the model.
     */
    public static void updateIdeology(int id) {
        ModelController.getCountryNull(id).setIdeology(ModelController.getIdeology().getCurrentIdeology());
    }

    /**
     * Adds 2 to the relationship and logs the change, then blocks this action for the next 366
     * days and sets the army-update flag.
     */
    public static void upholdSovereignty(Country country) {
        final double support = 2;
        country.setRelationshipNoDB(country.getRelationship() + support);

        CountryRelationshipStatisticController.addRelationshipArchiveItem(
                country.getId(), support, CountryRelationModifierChangeType.SUPPORT_SOVEREIGNTY);

        country.setUpholdSovereigntyEndDate(ModelController.getTime().getDaysForStart() + 366);
        country.setUpdateLastDateArmy(true);

        NoPersonageImageDialog personageDialog = new NoPersonageImageDialog();
        BundleUtil bundleUtil = new BundleUtil()
                .id(country.getId())
                .type(CountryMenuItemType.UPHOLD_SOVEREIGNTY.name())
                .mes(R.string.diplomacy_we_appreciate_your_support)
                .noSound();

        GameEngineController.onEvent(personageDialog, bundleUtil.get());
        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * Lowers the relationship by a random 2 to 10 points, shows a random reply, may start an
     * attack on the player, may post a one-time low-relationship warning, and counts toward the
     * insult mission.
     */
    public static void offendCountry(Country country) {
        double insult = RandomHelper.randomBetween(2D, 10D);
        country.setRelationshipNoDB(country.getRelationship() - insult);

        CountryRelationshipStatisticController.addRelationshipArchiveItem(
                country.getId(), -insult, CountryRelationModifierChangeType.AFFRONT_COUNTRY);

        NoPersonageImageDialog personageDialog = new NoPersonageImageDialog();
        BundleUtil bundleUtil = new BundleUtil()
                .bool(true)
                .type(CountryMenuItemType.OFFEND.name())
                .height(240)
                .id(country.getId())
                .noSound()
                .mes(getAbuseAnswer());
        GameEngineController.onEvent(personageDialog, bundleUtil.get());

        // The country attacks only if relations are below 10, nothing blocks wars, the player is
        // not already invading it, and its power is more than three times the player's strength.
        if (country.getRelationship() < 10
                && !EventController.isShieldSafe()
                && !InvasionController.isInvasionsOnCountryByTargetCountry(ModelController.getPlayer().getId(), country.getId())
                && !MeetingsController.isNoWars()
                && !ModelController.getPurchases().getAttacksDisabled()
                && country.getMilitaryPower().compareTo(ModelController.getPlayer().getAllUnit().getStrength(true)
                .multiply(BigDecimal.valueOf(3))) > 0
        ) {
            initAttackOnPlayer(country, false, false);
        }

        // The low-relationship message is sent only when its cooldown is zero. It then starts a
        // 365-day cooldown, so repeated insults do not repeat the message.
        if (country.getRelationship() < 10 && ModelController.getEvents().getLawRelationCoolDown() == 0) {
            MessagesController.addMessage(Message.create(MessageType.LOW_RELATIONSHIP));
            ModelController.getEvents().setLawRelationCoolDown(365);
        }

        UpdatesListener.updateCountryInfoAndMenuItems();

        MissionsController.checkMissionForCompletion(MissionType.INSULT_COUNTRY, 1);
    }

    /**
     * Picks one of four reply texts at random; 1, and any value outside 2 to 4, gives the first.
     */
    public static int getAbuseAnswer() {
        int number = RandomHelper.randomBetween(1, 4);
        switch (number) {
            case 2:
                return R.string.abuse_answer_2;
            case 3:
                return R.string.abuse_answer_3;
            case 4:
                return R.string.abuse_answer_4;
            default:
                return R.string.abuse_answer_1;
        }
    }

    /**
     * Starts an attack on the player unless this country is already invading the player. When
     * checkInvasions is set, it also skips the attack if the player is already invading this
     * country. Before the attack it sets the offend flag on the country's assets.
     */
    private static void initAttackOnPlayer(Country country, boolean checkInvasions, boolean checkTroops) {
        boolean availableInvasion = true;
        if (checkInvasions) {
            for (Invasion invasion : InvasionController.getAttacksCountryById(ModelController.getPlayer().getId())) {
                if (invasion.getTargetCountryId() == country.getId()) {
                    availableInvasion = false;
                    break;
                }
            }
        }

        for (Invasion defence : InvasionController.getDefencesCountryById(ModelController.getPlayer().getId())) {
            if (defence.getInvaderCountryId() == country.getId()) {
                availableInvasion = false;
                break;
            }
        }

        if (availableInvasion) {
            ModelController.getAssets(country.getId()).setOffend(true);
            InvasionController.createAttackAgainstPlayer(country.getId(), true, checkTroops);
        }
    }

    /**
     * The cost is the country's military power divided by the steel buy price, rounded half up,
     * with a minimum of 10. Example: power 5,000 at a price of 200 gives 25.
     */
    public static BigDecimal getCoupDetatCost(Country selectedCountry) {
        BigDecimal price = TradeRatesFactory.getBuyPriceForType(MilitaryEquipmentType.STEEL.toString(), false);
        BigDecimal amount = selectedCountry.getMilitaryPower().divide(price, 0, RoundingMode.HALF_UP);
        if (amount.compareTo(new BigDecimal(10)) < 0) {
            amount = new BigDecimal(10);
        }
        return amount;
    }

    /**
     * Returns the id of the entry with the highest power, or -1 if the list is empty or no power
     * is above zero. On a tie the earlier entry wins.
     */
    public static int getStrongestCountry(List<? super Territory> countries) {
        PlayerCountry player = ModelController.getPlayer();
        BigDecimal maxPower = BigDecimal.ZERO;
        int countryId = -1;
        for (Object obj : countries) {
            if (obj instanceof Country) {
                Country country = (Country) obj;
                BigDecimal countryPower = country.getMilitaryPower();
                if (countryPower.compareTo(maxPower) > 0) {
                    maxPower = countryPower;
                    countryId = country.getId();
                }
            } else if (obj instanceof PlayerCountry) {
                // The player's strength comes from the model's player object, not from the list
                // element, and objects matching neither type are skipped.
                BigDecimal playerStrength = player.getAllUnit().getStrength(true);
                if (playerStrength.compareTo(maxPower) > 0) {
                    maxPower = playerStrength;
                    countryId = player.getId();
                }
            }
        }
        return countryId;
    }

    public static String getTerritoryName(int id) {
        // An id of -1 gives an empty name. An annexed territory uses its translated name; any
        // other id is looked up as a string resource.
        if (id == -1) {
            return "";
        } else if (ModelController.getAnnexedNull(id) != null) {
            return (ModelController.getAnnexedNull(id)).getNameTrans();
        }
        return ResByName.stringById(id);
    }

    /**
     * Returns a random 10% to 50% of the cost, rounded up to two decimals. Example: cost 200 with
     * a random draw of 70 gives 200 × 30 / 100 = 60.00.
     */
    public static BigDecimal getCalculateResourceForCountry(BigDecimal cost) {
        return cost.multiply(new BigDecimal(100).subtract(new BigDecimal(RandomHelper.randomBetween(50, 90))))
                .divide(new BigDecimal(100), 2, RoundingMode.UP);
    }
}
