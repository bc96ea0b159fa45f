/*
 * Works out the player's electricity balance: national production from power buildings scaled by
 * research, officer and uranium bonuses, set against consumption from ordinary buildings,
 * ministries and space buildings, with a separate balance per planet. Balance queries with no
 * arguments also trigger deficit or reset sound cues through SoundEffectsUtils. A projected
 * balance also counts buildings still in construction queues. Bot methods give cruder
 * double-precision figures for other countries from their raw building counts. Two helpers build
 * warning text with a trailing info icon.
 */
package com.garvavo.modernage2.controllers;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ElectricityController {

    /**
     * Unrounded running total from the last getElectricityConsumptionInQueue call; it is reset to
     * zero and rebuilt on every call, so between calls it holds a stale value.
     */
    public static BigDecimal electricityQueueConsumption = BigDecimal.ZERO;

    /**
     * Multiplier applied to a building's raw output: one plus the research and officer energy
     * coefficients, e.g. 0.10 and 0.05 give 1.15.
     */
    public static BigDecimal calculateBonus(BuildingType typeBuild) {
        BigDecimal bonus = BigDecimal.ONE.add(BigDecimal.valueOf(
                BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_ELECTRICITY) + OfficersController.getEnergyCoeff()));
        // Nuclear plants also take the uranium supply ratio minus one plus the atomic organisation
        // bonus, so a ratio of 0.80 turns 1.15 into 0.95 before the atomic term.
        if (typeBuild == BuildingType.NUCLEAR_POWER_PLANT) {
            bonus = bonus.add(getCoeffLowProduction(FossilBuildingType.URANIUM)).subtract(BigDecimal.ONE)
                    .add(BigDecimal.valueOf(InternationalOrganizationController.getAtomic()));
            // With no usable uranium the plant yields nothing at all, whatever other bonuses
            // apply.
            bonus = getCoeffLowProduction(FossilBuildingType.URANIUM).compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : bonus;
        }
        return bonus;
    }

    /**
     * Planet buildings get only the research and officer part of the bonus, with no fuel or
     * organisation terms.
     */
    public static BigDecimal calculateBonus(PlanetBuildingType type) {
        return BigDecimal.ONE.add(BigDecimal.valueOf(
                BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_ELECTRICITY) + OfficersController.getEnergyCoeff()));
    }

    /**
     * Calls the sound-triggering getElectricityDifference, so checking sufficiency also starts or
     * clears the deficit cue.
     */
    public static boolean isElectricityEnough() {
        return getElectricityDifference().compareTo(BigDecimal.ZERO) >= 0;
    }

    public static boolean isElectricityEnough(PlanetType planetType) {
        return getElectricityDifference(planetType).compareTo(BigDecimal.ZERO) >= 0;
    }

    /**
     * Supply ratio rounded to two places and held between 0.01 and 0.99 despite the variable
     * names. Production 50 against consumption 200 gives 0.25; 300 against 200 gives 1.50, clamped
     * to 0.99.
     */
    public static BigDecimal getElectricityPercent() {
        BigDecimal maxPercent = new BigDecimal("0.01");
        BigDecimal minPercent = new BigDecimal("0.99");
        // The 0.001 floor keeps the division defined when nothing consumes power.
        BigDecimal consumption = getElectricityConsumption().max(BigDecimal.valueOf(0.001));
        BigDecimal percent = getElectricityProduction().divide(consumption, 2, RoundingMode.HALF_UP);
        if (percent.compareTo(maxPercent) < 0) return maxPercent;
        if (percent.compareTo(minPercent) > 0) return minPercent;
        return percent;
    }

    public static BigDecimal getElectricityPercent(PlanetType planetType) {
        BigDecimal maxPercent = new BigDecimal("0.01");
        BigDecimal minPercent = new BigDecimal("0.99");
        BigDecimal consumption = getElectricityConsumption(planetType).max(BigDecimal.valueOf(0.001));
        BigDecimal percent = getElectricityProduction(planetType).divide(consumption, 2, RoundingMode.HALF_UP);
        if (percent.compareTo(maxPercent) < 0) return maxPercent;
        if (percent.compareTo(minPercent) > 0) return minPercent;
        return percent;
    }

    /**
     * Shortfall as a whole percentage: ratio 0.25 becomes 25, so this returns 75. The clamp keeps
     * the result between 1 and 99.
     */
    public static long getElectricityPercentLess() {
        BigDecimal hundred = new BigDecimal(100);
        return hundred.subtract(getElectricityPercent().multiply(hundred).setScale(0, RoundingMode.HALF_UP)).longValue();
    }

    public static long getElectricityPercentLess(PlanetType planetType) {
        BigDecimal hundred = new BigDecimal(100);
        return hundred.subtract(getElectricityPercent(planetType).multiply(hundred).setScale(0, RoundingMode.HALF_UP)).longValue();
    }

    /**
     * Halves the deficit, rounding away from zero before taking the magnitude: -5 gives -2.5,
     * rounded to -3, returned as 3.
     */
    public static long getPowerPlantsNeeded(BigDecimal difference) {
        return difference.divide(new BigDecimal(2), 0, RoundingMode.UP).abs().longValue();
    }

    /**
     * Current national consumption is the sum of three controllers' totals, rounded to two places.
     */
    public static BigDecimal getElectricityConsumption() {
        return BigDecimal.ZERO
                .add(BigDecimal.valueOf(BuildingController.getElectricityConsumption()))
                .add(BigDecimal.valueOf(MinistryProductionController.getElectricityConsumption()))
                .add(BigDecimal.valueOf(SpaceBuildingController.getElectricityConsumption()))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Projects the net change that queued construction will bring. Consumers add amount times
     * energy cost; power plants subtract amount times daily output, so the result can be negative.
     */
    public static BigDecimal getElectricityConsumptionInQueue() {
        electricityQueueConsumption = BigDecimal.ZERO;
        for (MinistriesBuildType build : MinistriesBuildType.values()) {
            MinistryBuildingQueueItem queueItem = ModelController.getMinistryBuildingQueue(build);
            CostBuild costBuild = MinistryBuildingFactory.getBuild(build);
            // longValue drops any fractional part of the queued amount.
            BigDecimal queuedAmount = BigDecimal.valueOf(queueItem.getAllAmount().longValue());
            BigDecimal energy = BigDecimal.valueOf(costBuild.getEnergy());
            electricityQueueConsumption = electricityQueueConsumption.add(queuedAmount.multiply(energy));
        }
        for (BuildingType build : BuildingType.values()) {
            BuildingQueueItem queueItem = ModelController.getBuildingQueue(build);
            CostBuild costBuild = BuildingFactory.costBuild(build);
            BigDecimal queuedAmount = BigDecimal.valueOf(queueItem.getAllAmount().longValue());
            if (BuildingType.electricBuild.contains(build)) {
                BigDecimal perDay = BigDecimal.valueOf(costBuild.getPerDay());
                electricityQueueConsumption = electricityQueueConsumption.subtract(queuedAmount.multiply(perDay));
            } else if (!BuildingType.isPauseableMilitaryFactory(build) || ModelController.getPlayer().isMilitaryFactoryActive(build)) {
                BigDecimal energy = BigDecimal.valueOf(costBuild.getEnergy());
                electricityQueueConsumption = electricityQueueConsumption.add(queuedAmount.multiply(energy));
            }
        }
        for (SpaceBuildingType build : SpaceBuildingType.values()) {
            SpaceBuildingsQueueItem queueItem = ModelController.getSpaceBuildingQueue(build);
            CostBuild costBuild = SpaceBuildingFactory.spaceBuilding.get(build);
            BigDecimal queuedAmount = BigDecimal.valueOf(queueItem.getAllAmount().longValue());
            BigDecimal energy = BigDecimal.valueOf(costBuild.getEnergy());
            electricityQueueConsumption = electricityQueueConsumption.add(queuedAmount.multiply(energy));
        }
        return electricityQueueConsumption.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal getElectricityConsumption(PlanetType planetType) {
        return new BigDecimal(SpaceBuildingController.getElectricityConsumptionPlanet(planetType)).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Only ordinary and ministry building types are looked up; any other enum, space types
     * included, gives zero.
     */
    public static BigDecimal getElectricityConsumptionByType(Enum<?> type) {
        if (type instanceof BuildingType) {
            return BigDecimal.valueOf(BuildingController.getElectricityConsumptionByType((BuildingType) type));
        }
        if (type instanceof MinistriesBuildType) {
            return BigDecimal.valueOf(MinistryProductionController.getElectricityConsumptionByType((MinistriesBuildType) type));
        }
        return BigDecimal.ZERO;
    }

    /**
     * Asks each consumption source to recompute its figures; run after building counts or
     * coefficients change so the sums above reflect them.
     */
    public static void recalculateConsumptionEnergy() {
        BuildingController.calculationEnergy();
        MinistryProductionController.calculationCoef();
        SpaceBuildingController.recalculateConsumption();
        SpaceBuildingController.recalculatePlanetEnergyConsumption();
    }

    /**
     * National production sums every power building type's bonus-adjusted output.
     */
    public static BigDecimal getElectricityProduction() {
        BigDecimal production = BigDecimal.ZERO;
        for (BuildingType build : BuildingType.electricBuild) {
            production = production.add(getElectricityProductionByType(build));
        }
        return production;
    }

    public static BigDecimal getElectricityProduction(PlanetType planetType) {
        BigDecimal production = BigDecimal.ZERO;
        for (PlanetBuildingType build : PlanetBuildingType.electricBuild) {
            // The thermonuclear reactor adds output only when the planet has resources to run it;
            // other planet power buildings always count.
            if (build.equals(PlanetBuildingType.THERMONUCLEAR_REACTOR)) {
                if (SpaceBuildingController.isEnoughResourceForProduction(planetType, build)) {
                    production = production.add(getElectricityProductionByType(planetType, build));
                }
            } else {
                production = production.add(getElectricityProductionByType(planetType, build));
            }
        }
        return production;
    }

    /**
     * Turns the supply ratio into a lost-output percentage, truncated: ratio 0.75 gives 25.
     */
    public static int getProcentLowProduction(FossilBuildingType resType) {
        return BigDecimal.ONE.subtract(getCoeffLowProduction(resType)).multiply(new BigDecimal(100)).intValue();
    }

    /**
     * Ratio of available fuel (production bonus plus stock) to what the army consumes. Available
     * 30 against army use 40 gives 0.75; when army use does not exceed supply the ratio stays 1.
     */
    public static BigDecimal getCoeffLowProduction(FossilBuildingType resType) {
        BigDecimal coeff = BigDecimal.ONE;
        BigDecimal available = FossilResourcesController.getCreateBonus(resType).add(ModelController.getPlayer().getResourcesByType(resType.name()));
        BigDecimal usedByArmy = MilitaryEquipmentController.getFossilConsumptionByType(resType);
        if (usedByArmy != null && usedByArmy.compareTo(available) > 0) {
            coeff = available.divide(usedByArmy, 2, RoundingMode.HALF_DOWN);
        }
        // When both supply and army use are zero the ratio is zero rather than one, which in turn
        // zeroes the nuclear bonus.
        if (available.compareTo(BigDecimal.ZERO) == 0 && usedByArmy != null && usedByArmy.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        return coeff;
    }

    /**
     * Raw output of the built plants times calculateBonus for that type.
     */
    public static BigDecimal getElectricityProductionByType(BuildingType buildingType) {
        return PlayerCountry.createProduct(buildingType).multiply(calculateBonus(buildingType));
    }

    public static BigDecimal getElectricityProductionByType(PlanetType planetType, PlanetBuildingType planetBuildingType) {
        return PlayerCountry.createProduct(planetType, planetBuildingType).multiply(calculateBonus(planetBuildingType));
    }

    public static BigDecimal getElectricityDifference(PlanetType planetType) {
        return getElectricityProduction(planetType).subtract(getElectricityConsumption(planetType));
    }

    public static BigDecimal getElectricityDifference() {
        return getElectricityDifference(false);
    }

    /**
     * Negative means a deficit. As a side effect it clears the no-electricity cue on a surplus or
     * zero, and raises the deficit cue otherwise, passing isPower through.
     */
    public static BigDecimal getElectricityDifference(boolean isPower) {
        BigDecimal difference = getElectricityProduction().subtract(getElectricityConsumption());
        if (difference.compareTo(BigDecimal.ZERO) >= 0) {
            SoundEffectsUtils.resetNoElectricity();
        } else {
            SoundEffectsUtils.electricityDeficit(isPower);
        }
        return difference;
    }

    /**
     * Same balance but with projected queue consumption added, using its own pair of sound cues.
     */
    public static BigDecimal getFakeElectricityDifference() {
        BigDecimal difference = getElectricityProduction().subtract(getElectricityConsumption().add(getElectricityConsumptionInQueue()));
        if (difference.compareTo(BigDecimal.ZERO) >= 0) {
            SoundEffectsUtils.resetFakeNoElectricity();
        } else {
            SoundEffectsUtils.electricityDeficitFake();
        }
        return difference;
    }

    /**
     * Bot methods
     */

    public static double getElectricityProductionBot(int countryId) {
        // Unknown country ids yield zero production.
        Country country = ModelController.getCountryNull(countryId);
        double production = 0;
        if (country == null) return production;

        for (BuildingType type : BuildingType.electricBuild) {
            long amount = country.getBuilding(type).longValue();
            // Bots ignore bonuses: output is daily output per building times the count.
            production += BuildingFactory.costBuild(type).getPerDay() * amount;
        }
        return production;
    }

    /**
     * Sums energy cost times count over four building groups, the country's ministry buildings,
     * and those of every country it has annexed.
     */
    public static double getElectricityConsumptionBot(int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        double consumption = 0;
        if (country == null) return consumption;

        for (BuildingType type : BuildingType.fossilBuild) {
            consumption += country.getBuilding(type).longValue() * BuildingFactory.costBuild(type).getEnergy();
        }
        for (BuildingType type : BuildingType.domesticBuild) {
            consumption += country.getBuilding(type).longValue() * BuildingFactory.costBuild(type).getEnergy();
        }
        for (BuildingType type : BuildingType.militaryBuild) {
            consumption += country.getBuilding(type).longValue() * BuildingFactory.costBuild(type).getEnergy();
        }
        for (BuildingType type : BuildingType.armyBuild) {
            consumption += country.getBuilding(type).longValue() * BuildingFactory.costBuild(type).getEnergy();
        }
        for (MinistryBuilding building : MinistryBuildingFactory.createDefaultBuildings(countryId)) {
            consumption += building.getAmount().longValue() * MinistryBuildingFactory.getBuild(building.getType()).getEnergy();
        }
        for (AnnexedCountry annexed : AnnexationController.getAnnexedByCountryId(countryId)) {
            List<MinistryBuilding> buildingsAnnexed = MinistryBuildingFactory.createDefaultBuildings(annexed.getCountryId());
            for (int i = buildingsAnnexed.size() - 1; i >= 0; i--) {
                // Annexed ministry counts are scaled by the annexation coefficient and rounded to
                // a whole number before multiplying; the reverse loop order does not affect the
                // sum.
                consumption += (double) ((long) MinistryBuildingFactory.getBuild(buildingsAnnexed.get(i).getType()).getEnergy()
                        * (int) Math.round(buildingsAnnexed.get(i).getAmount().longValue() * annexed.getCoeff()));
            }
        }
        return consumption;
    }

    /**
     * Despite the name, returns the surplus (positive) or deficit (negative) rather than a
     * boolean.
     */
    public static double isElectricityEnoughBot(int countryId) {
        return getElectricityProductionBot(countryId) - getElectricityConsumptionBot(countryId);
    }

    /**
     * Compares fuel production plus stock against the nuclear plant count times that plant's
     * energy cost; equality counts as not enough.
     */
    public static boolean isEnoughResource(FossilBuildingType resType) {
        BigDecimal production = FossilResourcesController.getCreateBonus(resType);
        BigDecimal need = PlayerCountry.getBuilding(BuildingType.NUCLEAR_POWER_PLANT)
                .multiply(BigDecimal.valueOf(BuildingFactory.costBuild(BuildingType.NUCLEAR_POWER_PLANT).getEnergy()));
        BigDecimal available = production.add(ModelController.getPlayer().getResourcesByType(resType.name()));
        return available.compareTo(need) > 0;
    }

    /**
     * Lost-output percentage comes from the space-building supply ratio, e.g. 0.60 gives 40. The
     * text ends with a non-breaking space and a plain space.
     */
    public static SpannableString getSpanOilNotification() {
        String text = GameEngineController.getString(
                R.string.production_low_resource_warning,
                Long.valueOf(BigDecimal.ONE
                        .subtract(SpaceBuildingController.getCoeffLowProduction())
                        .multiply(new BigDecimal(100))
                        .intValue())) + "\u00a0 ";
        SpannableString span = new SpannableString(text);
        Drawable drawable = GameEngineController.getDrawable(R.drawable.ic_button_info);
        int sizeInDp = GameEngineController.getDp(18);
        drawable.setBounds(0, 0, sizeInDp, sizeInDp);
        // The final character, the trailing plain space, is replaced by the 18 dp info icon
        // aligned to the text bottom; the non-breaking space keeps it attached to the sentence.
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Same layout as the oil warning, with the percentage taken from military production for the
     * equipment this building makes.
     */
    public static SpannableString getSpanMilitaryNotification(BuildingType buildingType) {
        String text = GameEngineController.getString(
                R.string.production_low_resource_warning,
                Long.valueOf(MilitaryEquipmentController.getPercentLowProduction(MilitaryEquipmentType.isProduce(buildingType)))) + "\u00a0 ";
        SpannableString span = new SpannableString(text);
        Drawable drawable = GameEngineController.getDrawable(R.drawable.ic_button_info);
        int sizeInDp = GameEngineController.getDp(18);
        drawable.setBounds(0, 0, sizeInDp, sizeInDp);
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Small deficits that would display as zero show as "<1": -0.4 gives "<1", while -1.00 is
     * outside the range and shows as -1. Reading the text also triggers the deficit sound logic.
     */
    public static String getElectricityDifferenceText() {
        BigDecimal electricityDiff = getElectricityDifference();
        BigDecimal electricityDiffFormatted = electricityDiff.setScale(2, RoundingMode.HALF_UP);
        if (electricityDiffFormatted.compareTo(BigDecimal.ZERO) < 0
                && electricityDiffFormatted.compareTo(BigDecimal.valueOf(-1L)) > 0) {
            return "<1";
        } else {
            return NumberHelp.get(electricityDiffFormatted.setScale(0, RoundingMode.HALF_UP));
        }
    }
}
