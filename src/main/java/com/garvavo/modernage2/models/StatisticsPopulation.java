/*
 * Holds population statistics as three maps: the stock of each domestic good, its shortfall, and
 * an opinion number per tax. The getters hand out the stored maps themselves, so a caller that
 * fills them changes this object directly. The setters replace a whole map, which leaves earlier
 * references pointing at the old one.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.TaxesType;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Food stock split into surplus and deficit goods, and the opinion level of each tax.
 */
public class StatisticsPopulation {

    private HashMap<DomesticBuildingType, BigDecimal> foodAmount = new HashMap<>();
    private HashMap<DomesticBuildingType, BigDecimal> foodDeficit = new HashMap<>();
    /**
     * Keyed by TaxesType; a tax that has no entry gives null from get, not a default number.
     */
    private HashMap<TaxesType, Integer> taxesOpinion = new HashMap<>();

    public HashMap<DomesticBuildingType, BigDecimal> getFoodAmount() {
        return foodAmount;
    }

    public void setFoodAmount(HashMap<DomesticBuildingType, BigDecimal> foodAmount) {
        this.foodAmount = foodAmount;
    }

    public HashMap<DomesticBuildingType, BigDecimal> getFoodDeficit() {
        return foodDeficit;
    }

    public void setFoodDeficit(HashMap<DomesticBuildingType, BigDecimal> foodDeficit) {
        this.foodDeficit = foodDeficit;
    }

    public HashMap<TaxesType, Integer> getTaxesOpinion() {
        return taxesOpinion;
    }

    public void setTaxesOpinion(HashMap<TaxesType, Integer> taxesOpinion) {
        this.taxesOpinion = taxesOpinion;
    }
}
