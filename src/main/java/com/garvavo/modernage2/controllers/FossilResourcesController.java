/*
 * Computes the player's daily production of fossil resources and trims resources after a war.
 * recalculateBonus sums event, research, law, ministry and other modifiers into the static bonus
 * and sets the electricity factor. bonusResearch and getCreateBonus read those two statics, so
 * their results reflect the last recalculation. dayChangedEvent recalculates first, then for each
 * non-gold type adds or subtracts net production scaled by coeff and reports gains to missions.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FossilResourcesController {

    /**
     * Shared modifier written by recalculateBonus; it already includes the base 1. It stays at
     * zero until the first recalculation.
     */
    public static BigDecimal bonus = BigDecimal.ZERO;
    /**
     * Fraction of needed power available, or 1 when power is sufficient. It scales every
     * production multiplier except uranium's.
     */
    public static double electricity = 1.0;

    public static synchronized void dayChangedEvent(BigDecimal coeff) {
        recalculateBonus();

        FossilResources fossilResources = ModelController.getPlayer().getFossilResources();

        for (FossilBuildingType type : FossilBuildingType.list) {
            if (type == FossilBuildingType.GOLD) {
                continue;
            }

            // Only the net change is applied. With income 10, demand 4 and coeff 1 the stock rises
            // by 6; with income 3 and demand 5 it falls by 2.
            BigDecimal income = getCreateBonus(type).multiply(coeff);
            BigDecimal demand = MilitaryEquipmentController.getFossilConsumptionByType(type).multiply(coeff);

            BigDecimal prevAmount = fossilResources.getAmountByType(type);

            if (demand.compareTo(income) > 0) {
                fossilResources.subtractAmountByType(type, demand.subtract(income));
            } else {
                fossilResources.addAmountByType(type, income.subtract(demand));
            }

            // The gain is measured from the stored amounts before and after, and only positive
            // changes count toward PRODUCE missions.
            BigDecimal delta = fossilResources.getAmountByType(type).subtract(prevAmount);
            if (delta.compareTo(BigDecimal.ZERO) > 0) {
                MissionsController.updateMission(MissionType.PRODUCE, type.toString(),
                        delta.doubleValue());
            }
        }
    }

    /**
     * Reduces a resource set in place and returns the same object. With the invasion centre
     * chosen, only the part above the storage cap survives: 1500 against a cap of 1000 keeps 500
     * times a random 0.1 to 0.5, for example 150. Otherwise the whole amount is scaled the same
     * way. Gold uses the gold storage cap, and crystal is always set to zero.
     */
    public static FossilResources getFossilResourcesAfterWar(FossilResources fossilResources, boolean isInvasionCenterChoose) {
        BigDecimal maxResourcesInStorage = StorageController.getMaxResourcesInStorages(StorageType.FOSSIL_STORAGE);
        for (FossilBuildingType type : FossilBuildingType.getOnlyResources()) {
            BigDecimal resources = fossilResources.getAmountByType(type);
            if (isInvasionCenterChoose) {
                if (resources.compareTo(maxResourcesInStorage) > 0) {
                    fossilResources.setAmountByType(type, resources.subtract(maxResourcesInStorage).multiply(
                            BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5))));
                } else {
                    fossilResources.setAmountByType(type, BigDecimal.ZERO);
                }
            } else {
                fossilResources.setAmountByType(type, resources.multiply(BigDecimal.valueOf(
                        RandomHelper.randomBetween(0.1, 0.5))));
            }
        }

        BigDecimal gold = fossilResources.getAmountByType(FossilBuildingType.GOLD);
        BigDecimal maxGoldInStorage = StorageController.getMaxResourcesInStorages(StorageType.GOLD_STORAGE);
        if (isInvasionCenterChoose) {
            if (gold.compareTo(maxGoldInStorage) > 0) {
                fossilResources.setAmountByType(FossilBuildingType.GOLD, gold.subtract(maxGoldInStorage)
                        .multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5))));
            } else {
                fossilResources.setAmountByType(FossilBuildingType.GOLD, BigDecimal.ZERO);
            }
        } else {
            fossilResources.setAmountByType(FossilBuildingType.GOLD, gold.multiply(
                    BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5))));
        }
        fossilResources.setAmountByType(FossilBuildingType.CRISTAL, BigDecimal.ZERO);
        return fossilResources;
    }

    /**
     * Clamps each stored player resource to its storage cap, gold against gold storage and the
     * rest against fossil storage. Crystal is skipped, so it may stay above any cap.
     */
    public static void updateResourcesPlayerAfterWar() {
        BigDecimal maxAmount;
        BigDecimal currentAmount;
        FossilResources fossilResources = ModelController.getPlayer().getFossilResources();
        for (FossilBuildingType type : FossilBuildingType.values()) {
            if (type == FossilBuildingType.CRISTAL) continue;
            currentAmount = fossilResources.getAmountByType(type);

            if (type == FossilBuildingType.GOLD) {
                maxAmount = StorageController.getMaxResourcesInStorages(StorageType.GOLD_STORAGE);
            } else {
                maxAmount = StorageController.getMaxResourcesInStorages(StorageType.FOSSIL_STORAGE);
            }

            if (currentAmount.compareTo(maxAmount) > 0) {
                ModelController.getPlayer().setResourcesByType(type.name(), maxAmount);
            } else {
                ModelController.getPlayer().setResourcesByType(type.name(), currentAmount);
            }
        }
    }

    /**
     * For the listed resources the multiplier is research effect plus bonus, times electricity;
     * uranium skips electricity. Gold uses 1 plus its research effect times electricity, without
     * bonus, and any other type gets electricity alone. With effect 0.2, bonus 1.05 and
     * electricity 0.8 the result is 1.25 * 0.8 = 1.0. Results below zero are raised to zero.
     */
    public static BigDecimal bonusResearch(FossilBuildingType fossilBuildingType) {
        double bonusResearch;
        switch (fossilBuildingType) {
            case SAWMILL:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_WOOD);
                break;
            case QUARRY:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_CONCRETE);
                break;
            case IRON:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_IRON);
                break;
            case GOLD:
                return new BigDecimal((1.0 + BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_GOLD)) * electricity).max(BigDecimal.ZERO);
            case OIL:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_OIL);
                break;
            case ALUMINUM:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_ALUMINUM);
                break;
            case URANIUM:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_URANIUM);
                break;
            case RUBBER:
                bonusResearch = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_RUBBER);
                break;
            default:
                return new BigDecimal(1.0 * electricity).max(BigDecimal.ZERO);
        }
        bonusResearch += bonus.doubleValue();

        if (fossilBuildingType == FossilBuildingType.URANIUM) {
            return new BigDecimal(bonusResearch).max(BigDecimal.ZERO);
        }
        return new BigDecimal(bonusResearch * electricity).max(BigDecimal.ZERO);
    }

    public static BigDecimal getCreateBonus(FossilBuildingType type) {
        // A UN production restriction on this type stops its output completely, whatever the
        // buildings and bonuses.
        if (MeetingsController.getProductionRestricted(String.valueOf(type))) {
            return BigDecimal.ZERO;
        }

        BigDecimal buildings = PlayerCountry.createProduct(BuildingType.isProduce(type));
        BigDecimal research = bonusResearch(type);

        return buildings.multiply(research);
    }

    public static void recalculateBonus() {
        double bonusValue = 0;

        if (ModelController.getEvents().getEconomicCrisis() > 0) {
            bonusValue -= 0.1;
        }

        if (ModelController.getEvents().getPandemic() > 0) {
            bonusValue -= 0.1;
        }

        if (ModelController.getEvents().getEconomicProsperity() > 0) {
            bonusValue += 0.05;
        }

        bonusValue += ResearchController.getFossilCoeff();
        bonusValue += IdeologyController.getProductionBonusIdeology(false);
        bonusValue += LawsController.getCivilianProductionAmountCoeff();
        bonusValue += LawsController.getCivilianProductionSpeedCoeff();
        bonusValue += ReligionController.getFoodAndResourcesSpeed();
        bonusValue += MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION) - 1;
        bonusValue += OfficersController.getEducationCoeff();
        bonusValue += MeetingsController.blockadeEffect(ModelController.getPlayer().getId());
        bonusValue += InternationalOrganizationController.getResourceAndFoodBonus();
        bonusValue += AvatarController.getProduction();
        // The increment adds the base 1, so with every listed term at zero (ministry coefficient
        // 1) and only a crisis and prosperity, bonus is 1 - 0.1 + 0.05 = 0.95.
        ++bonusValue;

        bonus = BigDecimal.valueOf(bonusValue);
        if (!ElectricityController.isElectricityEnough()) {
            electricity = ElectricityController.getElectricityPercent().doubleValue();
        } else {
            electricity = 1;
        }
    }

    /**
     * Compares one unscaled day of production plus the current stock with daily demand. The test
     * is strict, so an exact match counts as not enough.
     */
    public static boolean isEnoughResource(FossilBuildingType type) {
        BigDecimal amount = getCreateBonus(type);
        BigDecimal demand = MilitaryEquipmentController.getFossilConsumptionByType(type);

        return amount.add(ModelController.getPlayer().getResourcesByType(type.name())).compareTo(demand) > 0;
    }

    /**
     * Gold income uses the gold multiplier without the shared bonus and is rounded half-even to
     * cents.
     */
    public static BigDecimal calculateGoldMinesIncome() {
        return PlayerCountry.createProduct(BuildingType.GOLD_MINE).multiply(
                bonusResearch(FossilBuildingType.GOLD)).setScale(2, RoundingMode.HALF_EVEN);
    }

    public static BigDecimal getBaseBuildingProductionPerDay(FossilBuildingType type) {
        return BigDecimal.valueOf(BuildingFactory.costBuild(type).getPerDay()).setScale(2, RoundingMode.HALF_UP);
    }
}
