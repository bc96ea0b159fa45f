/*
 * Holds one country's price factors in three resource holders, one for each goods group. getPrice
 * takes a resource name and lets IndustryType find its group and enum constant. getPriceByType
 * then asks the matching holder for that constant's amount.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;

import java.math.BigDecimal;

/**
 * A country's own factor on the world price of each tradable good.
 */
public class TradeRates {

    private int countryId;
    /**
     * The holders are final and created here, so factors change only through the objects the
     * getters return.
     */
    private final MilitaryEquipmentResources military = new MilitaryEquipmentResources();
    private final FossilResources fossil = new FossilResources();
    private final DomesticResources domestic = new DomesticResources();

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public MilitaryEquipmentResources getMilitary() {
        return military;
    }

    public FossilResources getFossil() {
        return fossil;
    }

    public DomesticResources getDomestic() {
        return domestic;
    }

    /**
     * A good without a factor of its own trades at the world price (factor 1).
     */
    public BigDecimal getPrice(String resource) {
        return getPriceByType(IndustryType.getInd(resource), IndustryType.getEnum(resource));
    }

    public BigDecimal getPriceByType(IndustryType type, Enum<?> resource) {
        // Each cast assumes resource belongs to the group named by type; a mismatched pair throws
        // ClassCastException. Any group other than the three cases returns ONE.
        switch (type) {
            case FOSSIL:
                return fossil.getAmountByType((FossilBuildingType) resource);
            case FOOD:
                return domestic.getAmountByType((DomesticBuildingType) resource);
            case MILITARY_EQUIPMENT:
                return military.getAmountByType((MilitaryEquipmentType) resource);
            default:
                return BigDecimal.ONE;
        }
    }
}
