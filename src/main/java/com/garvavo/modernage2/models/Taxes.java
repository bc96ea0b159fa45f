/*
 * Stores five tax rates as int fields and maps each TaxesType onto its field, so callers can read
 * or write a rate by type instead of through a named accessor. getTaxesByType builds a fresh map
 * of every rate through that lookup. The named getters and setters reach the same fields.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.TaxesType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The player's tax rates in percent.
 */
public class Taxes {

    private int valueAddedTax;
    private int corporateTax;
    private int incomeTax;
    private int exciseTax;
    private int ecoTax;

    public int getTaxByType(TaxesType type) {
        switch (type) {
            case VALUE_ADDED:
                return valueAddedTax;
            case CORPORATE:
                return corporateTax;
            case INCOME:
                return incomeTax;
            case EXCISE:
                return exciseTax;
            // Any type that is not one of the four cases above returns ecoTax, ECO included.
            default:
                return ecoTax;
        }
    }

    public void setTaxByType(TaxesType type, int value) {
        // This switch has no default, unlike the getter: a type outside the five cases writes
        // nothing.
        switch (type) {
            case VALUE_ADDED:
                valueAddedTax = value;
                break;
            case CORPORATE:
                corporateTax = value;
                break;
            case INCOME:
                incomeTax = value;
                break;
            case EXCISE:
                exciseTax = value;
                break;
            case ECO:
                ecoTax = value;
                break;
        }
    }

    /**
     * The highest rate of each tax.
     */
    public int getMaxTaxByType(TaxesType type) {
        switch (type) {
            case VALUE_ADDED:
            case CORPORATE:
                // The caps are 30 for VALUE_ADDED and CORPORATE, 40 for INCOME, and 20 for every
                // other type, e.g. EXCISE and ECO. Nothing in this class limits a stored rate to
                // its cap.
                return 30;
            case INCOME:
                return 40;
            default:
                return 20;
        }
    }

    public Map<TaxesType, Integer> getTaxesByType() {
        // EnumMap iterates in the declaration order of TaxesType. The map is new on each call, so
        // changing it leaves the stored rates as they are.
        Map<TaxesType, Integer> taxes = new EnumMap<>(TaxesType.class);
        for (TaxesType type : TaxesType.values()) {
            taxes.put(type, getTaxByType(type));
        }
        return taxes;
    }

    public int getValueAddedTax() {
        return valueAddedTax;
    }

    public void setValueAddedTax(int valueAddedTax) {
        this.valueAddedTax = valueAddedTax;
    }

    public int getCorporateTax() {
        return corporateTax;
    }

    public void setCorporateTax(int corporateTax) {
        this.corporateTax = corporateTax;
    }

    public int getIncomeTax() {
        return incomeTax;
    }

    public void setIncomeTax(int incomeTax) {
        this.incomeTax = incomeTax;
    }

    public int getExciseTax() {
        return exciseTax;
    }

    public void setExciseTax(int exciseTax) {
        this.exciseTax = exciseTax;
    }

    public int getEcoTax() {
        return ecoTax;
    }

    public void setEcoTax(int ecoTax) {
        this.ecoTax = ecoTax;
    }
}
