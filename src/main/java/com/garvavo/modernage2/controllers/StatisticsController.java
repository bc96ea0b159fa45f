/*
 * Builds the snapshot objects behind the statistics screens: daily production and consumption, buy
 * and sell prices, and the player's stock and tax opinion. Each method walks every constant of the
 * relevant enums and fills one HashMap per figure from the controller that owns it, so most maps
 * have an entry for every type. productsDeficit is the only state kept here; setProductsDeficit
 * fills it and getPopulationStatistics reads it to split the stock into two maps.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.TaxesType;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.StatisticsPopulation;
import com.garvavo.modernage2.models.StatisticsProduction;
import com.garvavo.modernage2.models.StatisticsTrade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StatisticsController {

    /**
     * Types currently in deficit, set from outside. setProductsDeficit clears and then refills
     * while holding the list's lock, so a reader never sees it between the two steps.
     */
    private static final List<DomesticBuildingType> productsDeficit = Collections.synchronizedList(new ArrayList<>());

    /**
     * A new StatisticsProduction is built on every call with nothing cached, so each call reads
     * the controllers' current values.
     */
    public static StatisticsProduction getProductionStatistics() {
        StatisticsProduction statisticsProduction = new StatisticsProduction();

        HashMap<MilitaryEquipmentType, BigDecimal> militaryResourcesProduction = new HashMap<>();
        HashMap<MilitaryEquipmentType, BigDecimal> militaryResourcesConsumption = new HashMap<>();
        MilitaryEquipmentType[] militaryEquipmentTypes = MilitaryEquipmentType.values();
        for (int i = 0; i < militaryEquipmentTypes.length; i++) {
            MilitaryEquipmentType type = militaryEquipmentTypes[i];
            // Military production is each type's create bonus from MilitaryEquipmentController,
            // and every military consumption entry is zero.
            militaryResourcesProduction.put(type, MilitaryEquipmentController.getCreateBonus(type));
            militaryResourcesConsumption.put(type, BigDecimal.ZERO);
        }
        statisticsProduction.setMilitaryResourcesProduction(militaryResourcesProduction);
        statisticsProduction.setMilitaryResourcesConsumption(militaryResourcesConsumption);


        HashMap<FossilBuildingType, BigDecimal> fossilResourcesProduction = new HashMap<>();
        FossilBuildingType[] fossilBuildingTypes = FossilBuildingType.values();
        for (int i = 0; i < fossilBuildingTypes.length; i++) {
            FossilBuildingType type = fossilBuildingTypes[i];
            fossilResourcesProduction.put(type, FossilResourcesController.getCreateBonus(type));
        }
        statisticsProduction.setFossilResourcesProduction(fossilResourcesProduction);
        // Fossil consumption is not built per type here; the whole map comes from
        // MilitaryEquipmentController.
        statisticsProduction.setFossilResourcesConsumption(MilitaryEquipmentController.getFossilResourcesConsumption());

        HashMap<DomesticBuildingType, BigDecimal> buildingProduction = new HashMap<>();
        HashMap<DomesticBuildingType, BigDecimal> buildingConsumption = new HashMap<>();
        DomesticBuildingType[] domesticBuildingTypes = DomesticBuildingType.values();
        for (int i = 0; i < domesticBuildingTypes.length; i++) {
            DomesticBuildingType type = domesticBuildingTypes[i];
            // A type whose production is restricted by a meetings decision shows zero production,
            // while its consumption is still reported.
            if (MeetingsController.getProductionRestricted(type.name())) {
                buildingProduction.put(type, BigDecimal.ZERO);
            } else {
                buildingProduction.put(type, DomesticResourcesController.getBuildingProductionPerDay(type));
            }

            buildingConsumption.put(type, DomesticResourcesController.getDomesticResourceDailyConsumption(type));
        }
        statisticsProduction.setDomesticResourcesProduction(buildingProduction);
        statisticsProduction.setDomesticResourcesConsumption(buildingConsumption);

        return statisticsProduction;
    }

    /**
     * Collects sell and buy prices for every military, fossil and domestic type, each group in its
     * own pair of maps.
     */
    public static StatisticsTrade getTradeStatistics() {
        StatisticsTrade statisticsTrade = new StatisticsTrade();

        HashMap<MilitaryEquipmentType, BigDecimal> militarySellPrices = new HashMap<>();
        HashMap<MilitaryEquipmentType, BigDecimal> militaryBuyPrices = new HashMap<>();
        MilitaryEquipmentType[] militaryEquipmentTypes = MilitaryEquipmentType.values();
        for (int i = 0; i < militaryEquipmentTypes.length; i++) {
            MilitaryEquipmentType type = militaryEquipmentTypes[i];
            // Prices are looked up by the enum's String.valueOf form, which is its name unless the
            // enum overrides toString; the same lookup serves all three groups.
            militarySellPrices.put(type, TradeRatesFactory.getSellPriceForType(String.valueOf(type), true));
            militaryBuyPrices.put(type,  TradeRatesFactory.getBuyPriceForType(String.valueOf(type), true));
        }
        statisticsTrade.setMilitaryGoodsSellPrices(militarySellPrices);
        statisticsTrade.setMilitaryGoodsBuyPrices(militaryBuyPrices);


        HashMap<FossilBuildingType, BigDecimal> fossilSellPrices = new HashMap<>();
        HashMap<FossilBuildingType, BigDecimal> fossilBuyPrices = new HashMap<>();
        FossilBuildingType[] fossilBuildingTypes = FossilBuildingType.values();
        for (int i = 0; i < fossilBuildingTypes.length; i++) {
            FossilBuildingType type = fossilBuildingTypes[i];
            fossilSellPrices.put(type, TradeRatesFactory.getSellPriceForType(String.valueOf(type), true));
            fossilBuyPrices.put(type, TradeRatesFactory.getBuyPriceForType(String.valueOf(type), true));
        }
        statisticsTrade.setFossilGoodsSellPrices(fossilSellPrices);
        statisticsTrade.setFossilGoodsBuyPrices(fossilBuyPrices);


        HashMap<DomesticBuildingType, BigDecimal> domesticSellPrices = new HashMap<>();
        HashMap<DomesticBuildingType, BigDecimal> domesticBuyPrices = new HashMap<>();
        DomesticBuildingType[] domesticBuildingTypes = DomesticBuildingType.values();
        for (int i = 0; i < domesticBuildingTypes.length; i++) {
            DomesticBuildingType type = domesticBuildingTypes[i];
            domesticSellPrices.put(type, TradeRatesFactory.getSellPriceForType(String.valueOf(type), true));
            domesticBuyPrices.put(type, TradeRatesFactory.getBuyPriceForType(String.valueOf(type), true));
        }
        statisticsTrade.setDomesticGoodsSellPrices(domesticSellPrices);
        statisticsTrade.setDomesticGoodsBuyPrices(domesticBuyPrices);

        return statisticsTrade;
    }

    public static StatisticsPopulation getPopulationStatistics() {
        StatisticsPopulation stats = new StatisticsPopulation();

        PlayerCountry country = ModelController.getPlayer();

        HashMap<DomesticBuildingType, BigDecimal> foodAmount = new HashMap<>();
        HashMap<DomesticBuildingType, BigDecimal> foodDeficit = new HashMap<>();
        DomesticBuildingType[] domesticTypes = DomesticBuildingType.values();
        // Each domestic type lands in exactly one of the two maps: the deficit map when it is
        // listed in productsDeficit, else the amount map, both holding the player's current stock
        // of it. An empty deficit list puts every type under amount.
        for (DomesticBuildingType type : domesticTypes) {
            if (productsDeficit.contains(type)) {
                foodDeficit.put(type, country.getDomesticResources().getAmountByType(type));
            } else {
                foodAmount.put(type, country.getDomesticResources().getAmountByType(type));
            }
        }
        stats.setFoodAmount(foodAmount);
        stats.setFoodDeficit(foodDeficit);


        HashMap<TaxesType, Integer> taxesOpinion = new HashMap<>();
        TaxesType[] taxesTypes = TaxesType.values();
        for (TaxesType type : taxesTypes) {
            // Opinions are Integer values, unlike the BigDecimal amounts above, one per tax type
            // from TributeController.
            taxesOpinion.put(type, TributeController.calculateTaxesOpinion(type));
        }
        stats.setTaxesOpinion(taxesOpinion);

        return stats;
    }

    /**
     * addAll copies the elements, so later changes to the caller's list do not reach
     * productsDeficit; a duplicate is stored twice but contains still reports it the same way.
     */
    public static void setProductsDeficit(List<DomesticBuildingType> list) {
        synchronized (productsDeficit) {
            productsDeficit.clear();
            productsDeficit.addAll(list);
        }
    }
}
