/*
 * Keeps per-day production and consumption as six maps, a matching pair for each of three goods
 * groups: military equipment, fossil and domestic. getResourceGrowth picks a pair by the enum
 * class of the type it is given and hands it to growth, so one call serves every group. Getters
 * return the stored maps and setters swap whole maps, so a growth result always reflects whichever
 * maps are current when it is called.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Daily production and consumption of the player's goods, by group.
 */
public class StatisticsProduction {

    /**
     * Each production map has a consumption map with the same key type beside it; growth only
     * compares entries within one such pair.
     */
    private HashMap<MilitaryEquipmentType, BigDecimal> militaryResourcesProduction = new HashMap<>();
    private HashMap<MilitaryEquipmentType, BigDecimal> militaryResourcesConsumption = new HashMap<>();
    private HashMap<FossilBuildingType, BigDecimal> fossilResourcesProduction = new HashMap<>();
    private HashMap<FossilBuildingType, BigDecimal> fossilResourcesConsumption = new HashMap<>();
    private HashMap<DomesticBuildingType, BigDecimal> domesticResourcesProduction = new HashMap<>();
    private HashMap<DomesticBuildingType, BigDecimal> domesticResourcesConsumption = new HashMap<>();

    /**
     * Production minus consumption per day; a missing entry counts as zero, any other type gives
     * zero.
     */
    public BigDecimal getResourceGrowth(Enum<?> type) {
        // The instanceof chain picks the pair; a null type fails all three checks and falls
        // through to zero.
        if (type instanceof MilitaryEquipmentType) {
            return growth(militaryResourcesProduction, militaryResourcesConsumption, type);
        } else if (type instanceof FossilBuildingType) {
            return growth(fossilResourcesProduction, fossilResourcesConsumption, type);
        } else if (type instanceof DomesticBuildingType) {
            return growth(domesticResourcesProduction, domesticResourcesConsumption, type);
        }
        return BigDecimal.ZERO;
    }

    /**
     * The wildcard map types let one helper serve all three pairs; looking up by the enum works
     * because each pair is keyed by that enum's class.
     */
    private static BigDecimal growth(Map<?, BigDecimal> production, Map<?, BigDecimal> consumption, Enum<?> type) {
        BigDecimal made = production.get(type);
        BigDecimal used = consumption.get(type);
        // A missing side counts as zero: production 12.5 with no consumption entry gives 12.5, and
        // nothing produced with 3 used gives -3. BigDecimal.subtract keeps the larger scale, so
        // 12.50 minus 3 gives 9.50.
        return (made == null ? BigDecimal.ZERO : made).subtract(used == null ? BigDecimal.ZERO : used);
    }

    /**
     * The returned map is the field itself, so a caller's put shows up in later getResourceGrowth
     * results.
     */
    public HashMap<MilitaryEquipmentType, BigDecimal> getMilitaryResourcesProduction() {
        return militaryResourcesProduction;
    }

    public void setMilitaryResourcesProduction(HashMap<MilitaryEquipmentType, BigDecimal> militaryResourcesProduction) {
        this.militaryResourcesProduction = militaryResourcesProduction;
    }

    public HashMap<MilitaryEquipmentType, BigDecimal> getMilitaryResourcesConsumption() {
        return militaryResourcesConsumption;
    }

    public void setMilitaryResourcesConsumption(HashMap<MilitaryEquipmentType, BigDecimal> militaryResourcesConsumption) {
        this.militaryResourcesConsumption = militaryResourcesConsumption;
    }

    public HashMap<FossilBuildingType, BigDecimal> getFossilResourcesProduction() {
        return fossilResourcesProduction;
    }

    public void setFossilResourcesProduction(HashMap<FossilBuildingType, BigDecimal> fossilResourcesProduction) {
        this.fossilResourcesProduction = fossilResourcesProduction;
    }

    public HashMap<FossilBuildingType, BigDecimal> getFossilResourcesConsumption() {
        return fossilResourcesConsumption;
    }

    public void setFossilResourcesConsumption(HashMap<FossilBuildingType, BigDecimal> fossilResourcesConsumption) {
        this.fossilResourcesConsumption = fossilResourcesConsumption;
    }

    public HashMap<DomesticBuildingType, BigDecimal> getDomesticResourcesProduction() {
        return domesticResourcesProduction;
    }

    public void setDomesticResourcesProduction(HashMap<DomesticBuildingType, BigDecimal> domesticResourcesProduction) {
        this.domesticResourcesProduction = domesticResourcesProduction;
    }

    public HashMap<DomesticBuildingType, BigDecimal> getDomesticResourcesConsumption() {
        return domesticResourcesConsumption;
    }

    public void setDomesticResourcesConsumption(HashMap<DomesticBuildingType, BigDecimal> domesticResourcesConsumption) {
        this.domesticResourcesConsumption = domesticResourcesConsumption;
    }
}
