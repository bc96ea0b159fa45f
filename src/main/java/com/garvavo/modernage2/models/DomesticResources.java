/*
 * Holds one country's stock of twelve food and supply amounts as BigDecimal fields, each paired
 * with a DomesticBuildingType constant. Callers can read and write fields directly through the
 * plain accessors or by type through getAmountByType and setAmountByType. The add, dec and
 * addResources paths all funnel into setAmountByType, so amounts changed that way end up at scale
 * 4, while the plain setters and dropResources store values as given. countryId is carried
 * alongside but never changed by the arithmetic methods.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.DomesticBuildingType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DomesticResources {

    /**
     * Identifier of the owning country; defaults to 0 when the no-argument constructor is used.
     */
    protected int countryId;

    /**
     * Every amount starts at BigDecimal.ZERO rather than null, so getAmountByType and the add and
     * dec methods can do arithmetic on a fresh instance without null checks.
     */
    protected BigDecimal salt = BigDecimal.ZERO;
    protected BigDecimal sweets = BigDecimal.ZERO;
    protected BigDecimal water = BigDecimal.ZERO;
    protected BigDecimal nutritionalSupplements = BigDecimal.ZERO;
    protected BigDecimal bread = BigDecimal.ZERO;
    protected BigDecimal meat = BigDecimal.ZERO;
    protected BigDecimal cereals = BigDecimal.ZERO;
    protected BigDecimal fruit = BigDecimal.ZERO;
    protected BigDecimal vegetables = BigDecimal.ZERO;
    protected BigDecimal sugar = BigDecimal.ZERO;
    protected BigDecimal fastFood = BigDecimal.ZERO;
    protected BigDecimal premiumProducts = BigDecimal.ZERO;

    public DomesticResources() {
    }

    public DomesticResources(int countryId) {
        this.countryId = countryId;
    }

    /**
     * Copies the country id and all twelve amount references; since BigDecimal is immutable, later
     * updates on either object replace a field instead of altering a shared value.
     */
    public DomesticResources(DomesticResources newResources) {
        this.countryId = newResources.countryId;
        this.salt = newResources.salt;
        this.sweets = newResources.sweets;
        this.water = newResources.water;
        this.nutritionalSupplements = newResources.nutritionalSupplements;
        this.bread = newResources.bread;
        this.meat = newResources.meat;
        this.cereals = newResources.cereals;
        this.fruit = newResources.fruit;
        this.vegetables = newResources.vegetables;
        this.sugar = newResources.sugar;
        this.fastFood = newResources.fastFood;
        this.premiumProducts = newResources.premiumProducts;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public BigDecimal getSalt() {
        return salt;
    }

    /**
     * Plain setters store the value exactly as passed, including null, without the four-place
     * rounding that setAmountByType applies.
     */
    public void setSalt(BigDecimal salt) {
        this.salt = salt;
    }

    public BigDecimal getSweets() {
        return sweets;
    }

    public void setSweets(BigDecimal sweets) {
        this.sweets = sweets;
    }

    public BigDecimal getWater() {
        return water;
    }

    public void setWater(BigDecimal water) {
        this.water = water;
    }

    public BigDecimal getNutritionalSupplements() {
        return nutritionalSupplements;
    }

    public void setNutritionalSupplements(BigDecimal nutritionalSupplements) {
        this.nutritionalSupplements = nutritionalSupplements;
    }

    public BigDecimal getBread() {
        return bread;
    }

    public void setBread(BigDecimal bread) {
        this.bread = bread;
    }

    public BigDecimal getMeat() {
        return meat;
    }

    public void setMeat(BigDecimal meat) {
        this.meat = meat;
    }

    public BigDecimal getCereals() {
        return cereals;
    }

    public void setCereals(BigDecimal cereals) {
        this.cereals = cereals;
    }

    public BigDecimal getFruit() {
        return fruit;
    }

    public void setFruit(BigDecimal fruit) {
        this.fruit = fruit;
    }

    public BigDecimal getVegetables() {
        return vegetables;
    }

    public void setVegetables(BigDecimal vegetables) {
        this.vegetables = vegetables;
    }

    public BigDecimal getSugar() {
        return sugar;
    }

    public void setSugar(BigDecimal sugar) {
        this.sugar = sugar;
    }

    public BigDecimal getFastFood() {
        return fastFood;
    }

    public void setFastFood(BigDecimal fastFood) {
        this.fastFood = fastFood;
    }

    public BigDecimal getPremiumProducts() {
        return premiumProducts;
    }

    public void setPremiumProducts(BigDecimal premiumProducts) {
        this.premiumProducts = premiumProducts;
    }

    /**
     * Maps a type to its field; any constant not listed yields ZERO, and a null type throws when
     * the switch evaluates it.
     */
    public BigDecimal getAmountByType(DomesticBuildingType type) {
        switch (type) {
            case SALT:
                return salt;
            case SWEETS:
                return sweets;
            case WATER:
                return water;
            case NUTRITIONAL_SUPPLEMENTS:
                return nutritionalSupplements;
            case BREAD:
                return bread;
            case MEAT:
                return meat;
            case CEREALS:
                return cereals;
            case FRUIT:
                return fruit;
            case VEGETABLES:
                return vegetables;
            case SUGAR:
                return sugar;
            case FAST_FOOD:
                return fastFood;
            case PREMIUM_PRODUCTS:
                return premiumProducts;
            default:
                return BigDecimal.ZERO;
        }
    }

    public void setAmountByType(DomesticBuildingType type, BigDecimal newValue){
        // Rounds every stored value to four decimal places with banker's rounding, e.g. 1.23455
        // becomes 1.2346 and 2.00005 becomes 2.0000; a null newValue throws here before any field
        // is touched.
        BigDecimal newAmount = newValue.setScale(4, RoundingMode.HALF_EVEN);
        // Types without a case fall through the switch and leave every field as it was, matching
        // the ZERO default in getAmountByType.
        switch (type) {
            case SALT:
                salt = newAmount;
                break;
            case SWEETS:
                sweets = newAmount;
                break;
            case WATER:
                water = newAmount;
                break;
            case NUTRITIONAL_SUPPLEMENTS:
                nutritionalSupplements = newAmount;
                break;
            case BREAD:
                bread = newAmount;
                break;
            case MEAT:
                meat = newAmount;
                break;
            case CEREALS:
                cereals = newAmount;
                break;
            case FRUIT:
                fruit = newAmount;
                break;
            case VEGETABLES:
                vegetables = newAmount;
                break;
            case SUGAR:
                sugar = newAmount;
                break;
            case FAST_FOOD:
                fastFood = newAmount;
                break;
            case PREMIUM_PRODUCTS:
                premiumProducts = newAmount;
                break;
        }
    }

    public void addAmountByType(DomesticBuildingType type, BigDecimal newValue) {
        // compareTo ignores scale, so 0, 0.0 and 0.0000 all count as zero and leave the field,
        // including its current scale, unchanged.
        int zero = BigDecimal.ZERO.compareTo(newValue);
        if (zero == 0) {
            return;
        }
        // Reads through getAmountByType and writes through setAmountByType, so the sum is
        // rescaled: salt 1.5 set via setSalt plus 0.25 becomes 1.7500.
        BigDecimal currentAmount = getAmountByType(type);
        setAmountByType(type, currentAmount.add(newValue));
    }

    public void decAmountByType(DomesticBuildingType type, BigDecimal newValue){
        int zero = BigDecimal.ZERO.compareTo(newValue);
        if (zero == 0){
            return;
        }
        // The difference is stored as computed and may fall below zero, e.g. 1.0000 minus 2.5
        // stores -1.5000.
        BigDecimal currentAmount = getAmountByType(type);
        setAmountByType(type, currentAmount.subtract(newValue));
    }

    public void addResources(DomesticResources resources) {
        // A null source counts as nothing to add; the source's countryId is ignored and each of
        // its twelve amounts is added field by field, with zero amounts skipped by
        // addAmountByType.
        if (resources == null) {
            return;
        }
        addAmountByType(DomesticBuildingType.SALT, resources.getSalt());
        addAmountByType(DomesticBuildingType.SWEETS, resources.getSweets());
        addAmountByType(DomesticBuildingType.WATER, resources.getWater());
        addAmountByType(DomesticBuildingType.NUTRITIONAL_SUPPLEMENTS, resources.getNutritionalSupplements());
        addAmountByType(DomesticBuildingType.BREAD, resources.getBread());
        addAmountByType(DomesticBuildingType.MEAT, resources.getMeat());
        addAmountByType(DomesticBuildingType.CEREALS, resources.getCereals());
        addAmountByType(DomesticBuildingType.FRUIT, resources.getFruit());
        addAmountByType(DomesticBuildingType.VEGETABLES, resources.getVegetables());
        addAmountByType(DomesticBuildingType.SUGAR, resources.getSugar());
        addAmountByType(DomesticBuildingType.FAST_FOOD, resources.getFastFood());
        addAmountByType(DomesticBuildingType.PREMIUM_PRODUCTS, resources.getPremiumProducts());
    }

    /**
     * Resets every amount through the plain setters, so the fields hold unscaled ZERO rather than
     * 0.0000 until the next by-type write.
     */
    public void dropResources() {
        setSalt(BigDecimal.ZERO);
        setSweets(BigDecimal.ZERO);
        setWater(BigDecimal.ZERO);
        setNutritionalSupplements(BigDecimal.ZERO);
        setBread(BigDecimal.ZERO);
        setMeat(BigDecimal.ZERO);
        setCereals(BigDecimal.ZERO);
        setFruit(BigDecimal.ZERO);
        setVegetables(BigDecimal.ZERO);
        setSugar(BigDecimal.ZERO);
        setFastFood(BigDecimal.ZERO);
        setPremiumProducts(BigDecimal.ZERO);
    }
}
