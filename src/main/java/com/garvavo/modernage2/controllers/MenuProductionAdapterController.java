/*
 * Totals the player's electricity consumption by use category for a production menu and returns
 * category/total pairs, largest first. Building lists from BuildingType and MinistriesBuildType
 * are summed through ElectricityController, one category per block. Space production is instead
 * computed from each space building's energy times how many of it the player owns. A category
 * whose total is not above zero is left out, so the returned list may be empty.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.ElectricityUseType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.models.PlayerCountry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

public class MenuProductionAdapterController {

    /**
     * Each per-building value is rounded to two places HALF_UP before it is added, so a total can
     * differ from rounding the raw sum: two buildings using 0.004 each give 0.00 + 0.00 = 0 and
     * the category is dropped, while their raw sum 0.008 would round to 0.01.
     */
    public static ArrayList<Pair<ElectricityUseType, BigDecimal>> getElectricityUseList() {
        ArrayList<Pair<ElectricityUseType, BigDecimal>> electricityUsePairs = new ArrayList<>();

        // The ARMY category covers only the armyBuild list.
        BigDecimal armyBuildSum = BigDecimal.ZERO;
        for(int i = 0; i< BuildingType.armyBuild.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(BuildingType.armyBuild.get(i)).setScale(2, RoundingMode.HALF_UP);
            armyBuildSum = armyBuildSum.add(current);
        }
        // The test is strictly greater than zero, so zero and negative totals never produce a row.
        if (armyBuildSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.ARMY, armyBuildSum);
            electricityUsePairs.add(current);
        }

        // PRODUCTION is one total over three lists, fossilBuild, domesticBuild and militaryBuild,
        // so a building type present in more than one list is counted once per list.
        BigDecimal productionSum = BigDecimal.ZERO;
        for(int i=0; i< BuildingType.fossilBuild.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(BuildingType.fossilBuild.get(i)).setScale(2, RoundingMode.HALF_UP);
            productionSum = productionSum.add(current);
        }
        for(int i = 0; i< BuildingType.domesticBuild.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(BuildingType.domesticBuild.get(i)).setScale(2, RoundingMode.HALF_UP);
            productionSum = productionSum.add(current);
        }
        for(int i = 0; i< BuildingType.militaryBuild.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(BuildingType.militaryBuild.get(i)).setScale(2, RoundingMode.HALF_UP);
            productionSum = productionSum.add(current);
        }
        if (productionSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.PRODUCTION, productionSum);
            electricityUsePairs.add(current);
        }

        // Each ministry block below follows the same pattern: round each building's consumption,
        // sum the results, and add a pair only when the sum is positive.
        BigDecimal justiceSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.justice.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.justice.get(i)).setScale(2, RoundingMode.HALF_UP);
            justiceSum = justiceSum.add(current);
        }
        if (justiceSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.MINISTRY_JUSTICE, justiceSum);
            electricityUsePairs.add(current);
        }

        BigDecimal scienceSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.science.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.science.get(i)).setScale(2, RoundingMode.HALF_UP);
            scienceSum = scienceSum.add(current);
        }
        if (scienceSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.SCIENCE, scienceSum);
            electricityUsePairs.add(current);
        }

        BigDecimal infrastructureSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.infrastructure.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.infrastructure.get(i)).setScale(2, RoundingMode.HALF_UP);
            infrastructureSum = infrastructureSum.add(current);
        }
        if (infrastructureSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.MINISTRY_INFRASTRUCTURE, infrastructureSum);
            electricityUsePairs.add(current);
        }

        BigDecimal educationSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.education.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.education.get(i)).setScale(2, RoundingMode.HALF_UP);
            educationSum = educationSum.add(current);
        }
        if (educationSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.MINISTRY_EDUCATION, educationSum);
            electricityUsePairs.add(current);
        }

        BigDecimal healthSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.health.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.health.get(i)).setScale(2, RoundingMode.HALF_UP);
            healthSum = healthSum.add(current);
        }
        if (healthSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.MINISTRY_HEALTH, healthSum);
            electricityUsePairs.add(current);
        }

        BigDecimal sportSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.sport.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.sport.get(i)).setScale(2, RoundingMode.HALF_UP);
            sportSum = sportSum.add(current);
        }
        if (sportSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.MINISTRY_SPORT, sportSum);
            electricityUsePairs.add(current);
        }

        BigDecimal policeSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.police.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.police.get(i)).setScale(2, RoundingMode.HALF_UP);
            policeSum = policeSum.add(current);
        }
        if (policeSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.POLICE, policeSum);
            electricityUsePairs.add(current);
        }

        BigDecimal house_communalSum = BigDecimal.ZERO;
        for(int i=0; i< MinistriesBuildType.houseCommunal.size(); i++){
            BigDecimal current = ElectricityController.getElectricityConsumptionByType(MinistriesBuildType.houseCommunal.get(i)).setScale(2, RoundingMode.HALF_UP);
            house_communalSum = house_communalSum.add(current);
        }
        if (house_communalSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.HOUSE_COMMUNAL, house_communalSum);
            electricityUsePairs.add(current);
        }

        BigDecimal space_productionSum = BigDecimal.ZERO;
        // Only the types returned by getBuildForElectricityCheck are counted; other space
        // buildings add nothing.
        for (SpaceBuildingType spaceBuildingType : SpaceBuildingType.getBuildForElectricityCheck()) {
            // The owned count is converted with intValue before the zero check.
            int amount = PlayerCountry.getAmountSpaceBuildingByType(spaceBuildingType).intValue();
            // Unowned types are skipped, so their factory entry is never looked up.
            if(amount == 0){
                continue;
            }
            // Energy per building times count, e.g. energy 5 with 3 owned adds 15; unlike the
            // other categories, this product is not rounded to two places.
            BigDecimal current = BigDecimal.valueOf(SpaceBuildingFactory.spaceBuilding.get(spaceBuildingType).getEnergy()).multiply(BigDecimal.valueOf(amount));
            space_productionSum = space_productionSum.add(current);
        }
        if (space_productionSum.compareTo(BigDecimal.ZERO) > 0) {
            Pair<ElectricityUseType, BigDecimal> current = new Pair<>(ElectricityUseType.SPACE_PRODUCTION, space_productionSum);
            electricityUsePairs.add(current);
        }

        // Sorts ascending by total, then reverses for descending order. Collections.sort is
        // stable, so equal totals keep their append order before the reverse and end up in reverse
        // append order: ARMY and POLICE both at 3.00 come out POLICE, then ARMY.
        Collections.sort(electricityUsePairs, (m1, m2) -> m1.second.compareTo(m2.second));
        Collections.reverse(electricityUsePairs);
        // A new mutable list is built on every call; nothing is cached between calls.
        return electricityUsePairs;
    }

}
