/*
 * Holds sell and buy prices of goods as six maps: a sell map and a buy map for each goods group,
 * keyed by that group's enum. There is no logic here. The getters return the stored maps, so
 * whoever fills the prices either writes through them or swaps in new maps with the setters. A
 * good with no entry has no price in this object, and a lookup for it returns null.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Global sell and buy prices of the goods, by group, as shown on the trade statistics tab.
 */
public class StatisticsTrade {

    /**
     * Sell and buy prices sit in separate maps, so a good can have one price without the other;
     * nothing here keeps the two maps in step.
     */
    private HashMap<MilitaryEquipmentType, BigDecimal> militaryGoodsSellPrices = new HashMap<>();
    private HashMap<MilitaryEquipmentType, BigDecimal> militaryGoodsBuyPrices = new HashMap<>();
    private HashMap<FossilBuildingType, BigDecimal> fossilGoodsSellPrices = new HashMap<>();
    private HashMap<FossilBuildingType, BigDecimal> fossilGoodsBuyPrices = new HashMap<>();
    private HashMap<DomesticBuildingType, BigDecimal> domesticGoodsSellPrices = new HashMap<>();
    private HashMap<DomesticBuildingType, BigDecimal> domesticGoodsBuyPrices = new HashMap<>();

    /**
     * The returned map is the field itself; putting into it changes this object, while a later
     * setter call replaces it and leaves this reference on the old map.
     */
    public HashMap<MilitaryEquipmentType, BigDecimal> getMilitaryGoodsSellPrices() {
        return militaryGoodsSellPrices;
    }

    public void setMilitaryGoodsSellPrices(HashMap<MilitaryEquipmentType, BigDecimal> militaryGoodsSellPrices) {
        this.militaryGoodsSellPrices = militaryGoodsSellPrices;
    }

    public HashMap<MilitaryEquipmentType, BigDecimal> getMilitaryGoodsBuyPrices() {
        return militaryGoodsBuyPrices;
    }

    public void setMilitaryGoodsBuyPrices(HashMap<MilitaryEquipmentType, BigDecimal> militaryGoodsBuyPrices) {
        this.militaryGoodsBuyPrices = militaryGoodsBuyPrices;
    }

    public HashMap<FossilBuildingType, BigDecimal> getFossilGoodsSellPrices() {
        return fossilGoodsSellPrices;
    }

    public void setFossilGoodsSellPrices(HashMap<FossilBuildingType, BigDecimal> fossilGoodsSellPrices) {
        this.fossilGoodsSellPrices = fossilGoodsSellPrices;
    }

    public HashMap<FossilBuildingType, BigDecimal> getFossilGoodsBuyPrices() {
        return fossilGoodsBuyPrices;
    }

    public void setFossilGoodsBuyPrices(HashMap<FossilBuildingType, BigDecimal> fossilGoodsBuyPrices) {
        this.fossilGoodsBuyPrices = fossilGoodsBuyPrices;
    }

    public HashMap<DomesticBuildingType, BigDecimal> getDomesticGoodsSellPrices() {
        return domesticGoodsSellPrices;
    }

    public void setDomesticGoodsSellPrices(HashMap<DomesticBuildingType, BigDecimal> domesticGoodsSellPrices) {
        this.domesticGoodsSellPrices = domesticGoodsSellPrices;
    }

    public HashMap<DomesticBuildingType, BigDecimal> getDomesticGoodsBuyPrices() {
        return domesticGoodsBuyPrices;
    }

    public void setDomesticGoodsBuyPrices(HashMap<DomesticBuildingType, BigDecimal> domesticGoodsBuyPrices) {
        this.domesticGoodsBuyPrices = domesticGoodsBuyPrices;
    }
}
