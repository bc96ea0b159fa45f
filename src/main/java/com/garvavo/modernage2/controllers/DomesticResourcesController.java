/*
 * Keeps the player's domestic goods in balance: each day it adds what every domestic building type
 * produces, takes away what the population eats, and derives population growth, rating change,
 * warnings and news from whether each type runs a surplus or a deficit. Output per type is scaled
 * by the shared static bonus, which recalculateBonus rebuilds from events, research, laws,
 * ministries, electricity and other controllers. dayChangedEvent refreshes bonus before producing,
 * so the surplus, deficit and rating helpers use whatever bonus was last stored. Separate methods
 * scale goods taken or lost in war and clamp stock to domestic storage capacity.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DomesticResourcesController {

    /**
     * Multiplier applied to every domestic type's output; only recalculateBonus writes it and
     * never below zero, and it starts at zero, so production reads as zero until the first
     * recalculation.
     */
    public static BigDecimal bonus = BigDecimal.ZERO;

    /**
     * Set to false whenever a deficit is reported and to true once the old deficit news has been
     * cleared, so the clearing runs once per change from deficit to no deficit rather than every
     * call.
     */
    public static boolean isNotClear = false;

    public static synchronized void dayChangedEvent(BigDecimal days) {
        // Must run first so the production added below uses this day's multiplier.
        recalculateBonus();
        DomesticResources domResourcesEntity = ModelController.getPlayer().getDomesticResources();
        BigDecimal allPeople = PlayerCountry.getPopulation();

        for (DomesticBuildingType type : DomesticBuildingType.list) {
            BigDecimal prevValue = domResourcesEntity.getAmountByType(type);
            if (!MeetingsController.getProductionRestricted(type.name())) {
                domResourcesEntity.addAmountByType(type, getBuildingProductionPerDay(type).multiply(days));
            }
            // Consumption here is population times consumptionPerPerson times days only; supply
            // station needs counted in getDomesticResourceDailyConsumption are not taken off here.
            ModelController.getPlayer().decResourcesByType(type, allPeople.multiply(type.consumptionPerPerson).multiply(days));
            // prevValue was read before production and consumption, so this is the net change;
            // e.g. stock going from 100 to 102 reports 2.0 to the PRODUCE mission, while ending at
            // 99 reports nothing.
            BigDecimal value = domResourcesEntity.getAmountByType(type).subtract(prevValue);
            if (value.compareTo(BigDecimal.ZERO) > 0) {
                MissionsController.updateMission(MissionType.PRODUCE, type.toString(), value.doubleValue());
            }
        }
    }

    /**
     * Restricted types yield zero; otherwise the product is multiplied by bonus and rounded
     * half-up to two decimals, e.g. 12.345 with bonus 1.1 gives 13.5795, stored as 13.58.
     */
    public static BigDecimal getBuildingProductionPerDay(DomesticBuildingType type) {
        if (MeetingsController.getProductionRestricted(String.valueOf(type))) {
            return BigDecimal.ZERO;
        }
        return PlayerCountry.createProduct(BuildingType.isProduce(type))
                .multiply(bonus).setScale(2, RoundingMode.HALF_UP);
    }


    /**
     * Changes the passed object in place and returns it. For an enemy only the part above domestic
     * storage capacity survives, scaled by a random factor between 0.1 and 0.5 drawn per type (cap
     * 1000, amount 1500, factor 0.3 gives 150); anything at or under the cap becomes zero.
     * Otherwise the whole amount is scaled by such a factor.
     */
    public static DomesticResources getDomesticResourcesAfterWar(DomesticResources domesticResourcesExcess, boolean isEnemy) {
        BigDecimal maxInStorages = StorageController.getMaxResourcesInStorages(StorageType.DOMESTIC_STORAGE);
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            BigDecimal amount = domesticResourcesExcess.getAmountByType(type);
            if (isEnemy) {
                if (amount.compareTo(maxInStorages) > 0) {
                    domesticResourcesExcess.setAmountByType(type, (amount.subtract(maxInStorages))
                            .multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5))));
                } else {
                    domesticResourcesExcess.setAmountByType(type, BigDecimal.ZERO);
                }

            } else {
                domesticResourcesExcess.setAmountByType(type,
                        amount.multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5))));
            }
        }

        return domesticResourcesExcess;
    }

    /**
     * Clamps each of the player's stocks to domestic storage capacity, e.g. 1200 with a cap of
     * 1000 becomes 1000; amounts at or below the cap are written back unchanged.
     */
    public static void updateResourcesPlayerAfterWar() {
        BigDecimal maxInStorages = StorageController.getMaxResourcesInStorages(StorageType.DOMESTIC_STORAGE);
        DomesticResources domesticResources = ModelController.getPlayer().getDomesticResources();
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            BigDecimal currentDomesticSumForType = domesticResources.getAmountByType(type);
            if (currentDomesticSumForType.compareTo(maxInStorages) > 0) {
                domesticResources.setAmountByType(type, maxInStorages);
            } else {
                domesticResources.setAmountByType(type, currentDomesticSumForType);
            }
        }
    }

    /**
     * Starts at zero, subtracts 0.1 each for an economic crisis or pandemic and adds 0.05 for
     * prosperity, then adds every controller's coefficient plus 1 as the base; the education
     * ministry coefficient has 1 taken off so a value of 1 adds nothing.
     */
    public static void recalculateBonus() {
        double coeff = 0;
        if (ModelController.getEvents().getEconomicCrisis() > 0) {
            coeff = coeff - 0.1;
        }
        if (ModelController.getEvents().getPandemic() > 0) {
            coeff = coeff - 0.1;
        }
        if (ModelController.getEvents().getEconomicProsperity() > 0) {
            coeff = coeff + 0.05;
        }
        coeff = coeff + ResearchController.getFoodCoeff() +
                IdeologyController.getProductionBonusIdeology(false) +
                LawsController.getCivilianProductionAmountCoeff() +
                LawsController.getCivilianProductionSpeedCoeff() +
                ReligionController.getFoodAndResourcesSpeed() +
                BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES) +
                (MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION) - 1) +
                OfficersController.getEducationCoeff() +
                MeetingsController.blockadeEffect(ModelController.getPlayer().getId()) +
                InternationalOrganizationController.getResourceAndFoodBonus() +
                AvatarController.getProduction() + 1;
        // When electricity is short the sum is multiplied by getElectricityPercent; e.g. only a
        // crisis active and all other terms neutral gives 0.9, and a percent value of 0.5 makes
        // bonus 0.45. Negative results are raised to zero.
        bonus = BigDecimal.valueOf(coeff * (ElectricityController.isElectricityEnough() ? 1 : ElectricityController.getElectricityPercent().doubleValue())).max(BigDecimal.ZERO);
        AchievementState achievement = ModelController.getLocalAchievements().getAchievementState(MissionType.WELL_FED_SOCIETY);
        // Uses the bonus just stored, because profit is measured through
        // getBuildingProductionPerDay; the achievement is applied when it is not already locally
        // unlocked and at least one type produces strictly more than it consumes.
        int countBuildingsMore1000 = getCountProfitDomesticBuildings();
        if (achievement != AchievementState.LOCAL_UNLOCKED && countBuildingsMore1000 > 0) {
            AchievementController.applyAchievement(MissionType.WELL_FED_SOCIETY);
        }
    }

    /**
     * Same sum as recalculateBonus but without the electricity factor, without writing bonus and
     * without the achievement check; negatives become 0. A change to one sum needs the same change
     * in the other.
     */
    public static double recalculateBonusWithoutElectricity() {
        double coeff = 0;
        if (ModelController.getEvents().getEconomicCrisis() > 0) {
            coeff = coeff - 0.1;
        }
        if (ModelController.getEvents().getPandemic() > 0) {
            coeff = coeff - 0.1;
        }
        if (ModelController.getEvents().getEconomicProsperity() > 0) {
            coeff = coeff + 0.05;
        }
        double result = coeff + ResearchController.getFoodCoeff() +
                IdeologyController.getProductionBonusIdeology(false) +
                LawsController.getCivilianProductionAmountCoeff() +
                LawsController.getCivilianProductionSpeedCoeff() +
                ReligionController.getFoodAndResourcesSpeed() +
                BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES) +
                (MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION) - 1) +
                OfficersController.getEducationCoeff() +
                MeetingsController.blockadeEffect(ModelController.getPlayer().getId()) +
                InternationalOrganizationController.getResourceAndFoodBonus() +
                AvatarController.getProduction() + 1;
        return result < 0 ? 0 : result;
    }

    public static double calculatePopulationGrowth() {
        List<DomesticBuildingType> domesticResourcesDeficit = getDomesticResourcesDeficit();

        double populationIncreasePerDay = 0.0000042;
        // Every type lands in exactly one of the two lists, so with five types and one deficit
        // growth is (4 - 1) * 0.0000042 = 0.0000126 per call.
        double growth = (getDomesticResourcesSurplus().size() - domesticResourcesDeficit.size())
                * populationIncreasePerDay;

        // news
        String natureString = GameEngineController.getString(R.string.news_domestic_resource_deficit);
        if (!domesticResourcesDeficit.isEmpty()) {
            // The old deficit news is matched by the unformatted template minus its last three
            // characters, and removed before the new list is posted so only one such news item
            // stays.
            NewsController.removeNewsWithString(natureString.substring(0, natureString.length() - 3));
            DomesticResourcesController.isNotClear = false;

            String message = GameEngineController.getString(
                    R.string.news_domestic_resource_deficit,
                    GameEngineController.getString(StringsFactory.getProduction(String.valueOf(domesticResourcesDeficit.get(0)))));

            // The first deficit type fills the template and each further type is appended after a
            // comma in list order.
            for (int i = 1; i < domesticResourcesDeficit.size(); i++) {
                message = String.format(
                        "%s, %s",
                        message,
                        GameEngineController.getString(StringsFactory.getProduction(String.valueOf(domesticResourcesDeficit.get(i)))));
            }

            ModelController.addNews(message, 20);
        } else {
            // No deficit now: clear the old deficit news only once until a deficit appears again.
            if (!DomesticResourcesController.isNotClear) {
                NewsController.removeNewsWithString(
                        natureString.substring(0, natureString.length() - 3)
                );
                DomesticResourcesController.isNotClear = true;
            }
        }

        PlayerCountry player = ModelController.getPlayer();
        // The food warning goes out only when growth is negative, warnedFood is still below 1 and
        // GrowthFoodFlag is set; the flag is then cleared and only set again once growth is zero
        // or positive. The resource text is enum names each followed by a comma, e.g. "A,B,".
        if (growth < 0 && player.getWarnedFood() < 1 && Shared.getBoolean("GrowthFoodFlag", false)) {
            Shared.putBoolean("GrowthFoodFlag", false);
            player.setWarnedFood(player.getWarnedFood() + 1);
            StringBuilder msg = new StringBuilder();
            for (int i = 0; i < domesticResourcesDeficit.size(); i++) {
                msg.append(domesticResourcesDeficit.get(i).name()).append(",");
            }
            MessagesController.addMessage(Message.create(MessageType.WARNING_FOOD)
                    .setRes(msg.toString()));

        } else if (growth >= 0 && !Shared.getBoolean("GrowthFoodFlag", false)) {
            Shared.putBoolean("GrowthFoodFlag", true);
        }

        StatisticsController.setProductsDeficit(domesticResourcesDeficit);

        return growth;
    }

    /**
     * Types whose production is strictly below daily consumption, in enum order; this and
     * getDomesticResourcesSurplus split all types between them.
     */
    public static List<DomesticBuildingType> getDomesticResourcesDeficit() {
        List<DomesticBuildingType> deficit = new ArrayList<>();
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            if (DomesticResourcesController.isEnoughProduction(type) < 0) {
                deficit.add(type);
            }
        }
        return deficit;
    }

    /**
     * Types whose production meets or exceeds consumption, so a tie counts as surplus.
     */
    public static List<DomesticBuildingType> getDomesticResourcesSurplus() {
        List<DomesticBuildingType> surplus = new ArrayList<>();
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            if (DomesticResourcesController.isEnoughProduction(type) >= 0) {
                surplus.add(type);
            }
        }
        return surplus;
    }

    /**
     * Negative, zero or positive like compareTo; compareTo ignores scale, so production at two
     * decimals and consumption at six compare by value.
     */
    public static int isEnoughProduction(DomesticBuildingType type) {

        return DomesticResourcesController.getBuildingProductionPerDay(type)
                .compareTo(DomesticResourcesController.getDomesticResourceDailyConsumption(type));
    }

    /**
     * Counts only types with strictly more production than consumption; a tie does not count.
     */
    public static int getCountProfitDomesticBuildings() {
        int countProfitBuildings = 0;
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            if (isEnoughProduction(type) > 0) {
                countProfitBuildings++;
            }
        }
        return countProfitBuildings;
    }

    private static int compareAmounts(
            BigDecimal people,
            BigDecimal needPerPerson,
            BigDecimal production
    ) {
        BigDecimal resourceNecessary = people.multiply(needPerPerson);

        return production.compareTo(resourceNecessary);
    }

    /**
     * Each type adds -0.0058 when production strictly exceeds population times per-person need and
     * +0.0058 otherwise, ties included; e.g. three types with two above need give -0.0058. Supply
     * station needs are not part of this comparison.
     */
    public static double ratingFall() {

        double fallRate = 0.0;
        BigDecimal allPeople = PlayerCountry.getPopulation();

        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            int overflow = compareAmounts(
                    allPeople,
                    type.consumptionPerPerson,
                    DomesticResourcesController.getBuildingProductionPerDay(type)
            );

            fallRate += (overflow == 1)
                    ? -0.0058
                    : 0.0058;
        }

        return fallRate;
    }

    /**
     * Daily need for one type: per-person consumption times PEOPLE plus supply stations times the
     * station rate, rounded half-up to six decimals; e.g. 0.002 per person for 1,000,000 people
     * plus 3 stations at 5 gives 2015.000000.
     */
    public static BigDecimal getDomesticResourceDailyConsumption(DomesticBuildingType resourceType) {

        // 1) Calculate ordinary population consumption
        BigDecimal countryPopulation = ModelController.getPlayer().getResourcesByType(PopulationType.PEOPLE);
        BigDecimal consumptionPerPerson = resourceType.consumptionPerPerson;
        BigDecimal totalPopulationConsumption = consumptionPerPerson.multiply(countryPopulation);

        // 2) Calculate resource consumption by supply stations
        BigDecimal supplyStationCount = ModelController.getPlayer().getSpaceProgram().getSupplyStation();
        BigDecimal stationConsumptionRate = SpaceBuildingController.getNeedResourcesForSupplyStation().get(resourceType);
        // A type absent from the station map is treated as needing nothing per station.
        if (stationConsumptionRate == null) {
            stationConsumptionRate = BigDecimal.ZERO;
        }

        BigDecimal fuelConsumption = supplyStationCount.multiply(stationConsumptionRate);

        // 3) Sum and round half up
        return totalPopulationConsumption.add(fuelConsumption).setScale(6, RoundingMode.HALF_UP);
    }

}
