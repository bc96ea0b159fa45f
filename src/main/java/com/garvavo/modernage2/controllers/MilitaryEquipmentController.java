/*
 * Computes the player's daily military equipment production and trims equipment stockpiles after a
 * war. At the start of each dayChangedEvent, recalculateBonus rebuilds a shared static multiplier
 * from events, research, laws, ideology, officers, blockades and electricity. getCreateBonus then
 * multiplies each active, unrestricted factory's output by that multiplier and by a
 * fossil-shortage coefficient. The shortage coefficient compares fossil output with total fossil
 * consumption, summed over active military factories, nuclear plants and rocket fuel plants.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class MilitaryEquipmentController {

    /**
     * Production multiplier shared by every equipment type. It starts at zero, so getCreateBonus
     * yields nothing until recalculateBonus has run, and recalculateBonus clamps it so it is never
     * negative.
     */
    public static BigDecimal bonus = BigDecimal.ZERO;

    /**
     * Synchronized, so the shared bonus is rebuilt and applied in one step. coeff scales the day's
     * output: a created amount of 2.5 with coeff 0.5 adds 1.25 units.
     */
    public static synchronized void dayChangedEvent(BigDecimal coeff) {
        recalculateBonus();
        MilitaryEquipmentResources militaryEquipmentResources = ModelController.getPlayer().getMilitaryResources();
        for (MilitaryEquipmentType type : MilitaryEquipmentType.list) {
            if (!isFactoryActive(type)) {
                continue;
            }
            BigDecimal lowProduction = getCoeffLowProduction(type);
            // This check comes before the restriction check, so news is posted once for each
            // active type short of fuel, even when that type's production is restricted.
            if (lowProduction.compareTo(BigDecimal.ONE) < 0) {
                ModelController.addNews(GameEngineController.getString(R.string.news_military_production_stopped), 108);
            }
            if (MeetingsController.getProductionRestricted(String.valueOf(type))) {
                continue;
            }
            // This local shadows the static field; it holds the type's output for one day.
            BigDecimal bonus = getCreateBonus(type);
            militaryEquipmentResources.addAmountByType(type, bonus.multiply(coeff));
        }
    }

    public static BigDecimal getCreateBonus(MilitaryEquipmentType type) {
        if (!isFactoryActive(type)) {
            return BigDecimal.ZERO;
        }
        if (MeetingsController.getProductionRestricted(String.valueOf(type))) {
            return BigDecimal.ZERO;
        }
        BigDecimal currentAmount = PlayerCountry.createProduct(BuildingType.isProduce(type));
        // Example: a product of 10, a shortage coefficient of 0.8 and a bonus of 1.15 give
        // 9.20000.
        return currentAmount.multiply(getCoeffLowProduction(type).multiply(bonus)).setScale(5, RoundingMode.HALF_UP);
    }

    /**
     * Mutates and returns the same object. Without storage, each type keeps a random 10 to 50
     * percent of its amount. With storage, only the part above military storage capacity survives,
     * scaled the same way: 120 against a capacity of 100 leaves between 2 and 10. Amounts at or
     * under capacity become zero.
     */
    public static MilitaryEquipmentResources getMilitaryEquipmentResourcesAfterWar(MilitaryEquipmentResources equipmentResources, boolean considerStorage) {
        BigDecimal maxResourcesInStorages = StorageController.getMaxResourcesInStorages(StorageType.MILITARY_STORAGE);
        for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.values()) {
            BigDecimal amount = equipmentResources.getAmountByType(militaryEquipmentType);
            if (!considerStorage) {
                equipmentResources.setAmountByType(militaryEquipmentType, amount.multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5))));
                continue;
            }
            int compareResult = amount.compareTo(maxResourcesInStorages);
            if (compareResult > 0) {
                BigDecimal newAmount = amount.subtract(maxResourcesInStorages).multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5)));
                equipmentResources.setAmountByType(militaryEquipmentType, newAmount);
            } else {
                equipmentResources.setAmountByType(militaryEquipmentType, BigDecimal.ZERO);
            }
        }
        return equipmentResources;
    }

    /**
     * Caps each of the player's stockpiles at military storage capacity; amounts at or below the
     * cap are written back unchanged.
     */
    public static void updateResourcesPlayerAfterWar() {
        BigDecimal maxResourcesInStorages = StorageController.getMaxResourcesInStorages(StorageType.MILITARY_STORAGE);
        MilitaryEquipmentResources militaryEquipmentResources = ModelController.getPlayer().getMilitaryResources();
        for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.values()) {
            BigDecimal amount = militaryEquipmentResources.getAmountByType(militaryEquipmentType);
            int compareResult = amount.compareTo(maxResourcesInStorages);
            if (compareResult > 0) {
                militaryEquipmentResources.setAmountByType(militaryEquipmentType, maxResourcesInStorages);
            } else {
                militaryEquipmentResources.setAmountByType(militaryEquipmentType, amount);
            }
        }
    }

    /**
     * Returns 1 when the factory is inactive or supply covers demand. Only when total consumption
     * exceeds the daily fossil output and FossilResourcesController reports too little resource
     * does it return output divided by consumption: 30 against 40 gives 0.75000.
     */
    public static BigDecimal getCoeffLowProduction(MilitaryEquipmentType type) {
        if (!isFactoryActive(type)) {
            return BigDecimal.ONE;
        }
        BigDecimal coeff = BigDecimal.ONE;
        FossilBuildingType fossilBuildingType = MilitaryEquipmentType.isFossil(type);
        BigDecimal resAmount = FossilResourcesController.getCreateBonus(fossilBuildingType);
        BigDecimal resOil = getFossilConsumptionByType(fossilBuildingType);
        // A fossil type absent from the consumption map yields null, which leaves the coefficient
        // at 1.
        if ((resOil != null) && (resOil.compareTo(resAmount) > 0)) {
            if (!FossilResourcesController.isEnoughResource(fossilBuildingType)) {
                coeff = resAmount.divide(resOil, 5, RoundingMode.HALF_UP);
            }
        }
        return coeff;
    }

    public static BigDecimal getFossilConsumptionByType(FossilBuildingType fossilBuildingType) {
        HashMap<FossilBuildingType, BigDecimal> resourceMap = getFossilResourcesConsumption();
        return resourceMap.get(fossilBuildingType);
    }

    /**
     * intValue truncates: a coefficient of 0.12345 gives 87.655, which is returned as 87, and 0.75
     * gives 25.
     */
    public static int getPercentLowProduction(MilitaryEquipmentType militaryEquipmentType) {
        return (BigDecimal.ONE.subtract(getCoeffLowProduction(militaryEquipmentType)))
                .multiply(new BigDecimal(100)).intValue();
    }

    /**
     * Additive modifiers are summed around a base of 1.0. A crisis and a pandemic each subtract
     * 0.1, and prosperity adds 0.05.
     */
    public static void recalculateBonus() {
        double result = 0d;
        if (ModelController.getEvents().getEconomicCrisis() > 0) {
            result += -0.1;
        }
        if (ModelController.getEvents().getPandemic() > 0) {
            result += -0.1;
        }
        if (ModelController.getEvents().getEconomicProsperity() > 0) {
            result += 0.05;
        }
        result += ResearchController.getMilitaryCoeff();
        result += IdeologyController.getProductionBonusIdeology(true);
        result += LawsController.getMilitaryProductionSpeedCoeff();
        result += LawsController.getMilitaryProductionAmountCoeff();
        result += OfficersController.getEducationCoeff();
        result += MeetingsController.blockadeEffect(ModelController.getPlayer().getId());
        result += AvatarController.getProduction();
        result += 1.0;
        // When electricity is short, the whole sum is scaled, so 1.2 with a power percentage of
        // 0.6 becomes 0.72; the result is then clamped at zero.
        if (!ElectricityController.isElectricityEnough()) {
            result *= ElectricityController.getElectricityPercent().doubleValue();
        }
        bonus = BigDecimal.valueOf(result).max(BigDecimal.ZERO);
    }

    public static HashMap<FossilBuildingType, BigDecimal> getFossilResourcesConsumption() {
        // Each fossil type starts at zero, so later additions such as the oil step find a value
        // instead of null.
        HashMap<FossilBuildingType, BigDecimal> resourceMap = new HashMap<>();
        for (int i = 0; i < FossilBuildingType.values().length; i++) {
            resourceMap.put(FossilBuildingType.values()[i], BigDecimal.ZERO);
        }
        // Each active military factory type adds its per-building consumption times its building
        // count, rounded to two places, into the entry for its fuel.
        for (BuildingType buildingType : BuildingType.militaryBuild) {
            if (!ModelController.getPlayer().isMilitaryFactoryActive(buildingType)) {
                continue;
            }
            long factoryAmount = PlayerCountry.getBuilding(buildingType).longValue();
            MilitaryEquipmentType milEqType = MilitaryEquipmentType.isProduce(buildingType);
            FossilBuildingType fossilType = MilitaryEquipmentType.isFossil(milEqType);
            BigDecimal fossilCount = BuildingFactory.costBuild(buildingType).getResConsumption().get(fossilType);
            BigDecimal fossilConsumption = fossilCount.multiply(new BigDecimal(factoryAmount))
                    .setScale(2, RoundingMode.HALF_EVEN);
            if (resourceMap.get(fossilType) != null) {
                fossilConsumption = resourceMap.get(fossilType).add(fossilConsumption);
            }
            resourceMap.put(fossilType, fossilConsumption);
        }
        // put replaces whatever the loop summed under uranium with nuclear plant count times plant
        // energy, rounded up to three places.
        BigDecimal resUranium = PlayerCountry.getBuilding(BuildingType.NUCLEAR_POWER_PLANT)
                .multiply(BigDecimal.valueOf(BuildingFactory.costBuild(BuildingType.NUCLEAR_POWER_PLANT).getEnergy()))
                .setScale(3, RoundingMode.UP);
        resourceMap.put(FossilBuildingType.URANIUM, resUranium);
        // Rocket fuel plants add oil equal to their count times the oil used per unit of fuel.
        if (SpaceBuildingController.isRocketFuel()) {
            BigDecimal resOil =
                    PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.ROCKET_FUEL_PLANT)
                            .multiply(SpaceBuildingController.getOilConsumedFuel());
            resourceMap.put(FossilBuildingType.OIL, resourceMap.get(FossilBuildingType.OIL).add(resOil));
        }
        return resourceMap;
    }

    /**
     * Returns the per-unit figure from the equipment's cost table, not scaled by factory count.
     */
    public static BigDecimal getFossilResourcesConsumptionPerDay(MilitaryEquipmentType eqType) {
        FossilBuildingType fossilType = MilitaryEquipmentType.isFossil(eqType);
        return BuildingFactory.costBuild(eqType).getResConsumption().get(fossilType);
    }

    /**
     * Maps the equipment to its producing building type; activity is stored on the player for each
     * building type.
     */
    public static boolean isFactoryActive(MilitaryEquipmentType eqType) {
        BuildingType buildingType = BuildingType.isProduce(eqType);
        return ModelController.getPlayer().isMilitaryFactoryActive(buildingType);
    }
}
