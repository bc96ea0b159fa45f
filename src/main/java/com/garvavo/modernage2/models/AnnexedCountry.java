/*
 * Stores the province state of an annexed country: its holder, religion and ideology, tension,
 * riot counters and cooldown, the end days of promises, robberies and intimidation, tribute, and a
 * pending domestic product request. As a Territory, its id is the country id and its display name
 * prefers the player's custom name. Tension is the only clamped value; every other setter stores
 * its argument unchanged.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.utils.ResByName;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A country annexed by annexedById (the player or another country), kept as a province. countryName
 * is the country's name resource; the player may give it a customName.
 */
public class AnnexedCountry implements Territory {

    /**
     * countryId and countryName are fixed at construction. annexedById can be changed later
     * through its setter.
     */
    private final int countryId;
    private int annexedById;
    private final String countryName;
    /**
     * Starts as an empty string, not null. getNameTrans treats empty as "no custom name", and
     * calls isEmpty on it, so a null set here would throw a NullPointerException there.
     */
    private String customName = "";
    private ReligionType religionType;
    private IdeologyType ideologyType;
    /**
     * Starts at 0. setTensityLevel keeps later values within 0 to 100.
     */
    private double tensityLevel;
    private double coeff;
    private int riotsPerYear;
    private int totalRiots;
    private int riotsCooldown;
    private int promisesEndDay;
    private int robberiesEndDay;
    private int intimidateEndDay;
    private boolean payingTribute;
    private int daysToHelp;
    private DomesticBuildingType requestedDomesticProductForAnnex;
    private long requestedDomesticProductAmount;
    private int requestedDomesticCooldown;
    /**
     * Null until setBuilding is called.
     */
    private Building building;

    public AnnexedCountry(int countryId, int annexedById, String countryName) {
        this.countryId = countryId;
        this.annexedById = annexedById;
        this.countryName = countryName;
    }

    @Override
    public int getId() {
        return countryId;
    }

    public int getCountryId() {
        return countryId;
    }

    @Override
    public String getNameTrans() {
        // Returns the custom name when it is non-empty. Otherwise it returns the localized string
        // looked up by countryId, not the stored countryName.
        return customName.isEmpty() ? ResByName.stringById(countryId) : customName;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Returns the same stored countryName as getCountryName.
     */
    public String getNonLocaleName() {
        return countryName;
    }

    public int getAnnexedById() {
        return annexedById;
    }

    public void setAnnexedById(int annexedById) {
        this.annexedById = annexedById;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public ReligionType getReligionType() {
        return religionType;
    }

    public void setReligionType(ReligionType religionType) {
        this.religionType = religionType;
    }

    public IdeologyType getIdeologyType() {
        return ideologyType;
    }

    public void setIdeologyType(IdeologyType ideologyType) {
        this.ideologyType = ideologyType;
    }

    /**
     * Tension in percent, 0 to 100.
     */
    public BigDecimal getTensityLevel() {
        // BigDecimal.valueOf goes through the double's canonical string, so 37.5 becomes 37.5 and
        // not a long binary expansion.
        return BigDecimal.valueOf(tensityLevel);
    }

    public int getRoundedTensityLevel() {
        // HALF_UP rounds a tie upward for these non-negative values: 37.5 gives 38, while 37.49
        // gives 37.
        return getTensityLevel().setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public void setTensityLevel(double tensityLevel) {
        // Clamps into 0 to 100. For example, -5 stores 0, 120 stores 100, and 42.3 is kept.
        this.tensityLevel = Math.max(0, Math.min(100, tensityLevel));
    }

    public double getCoeff() {
        return coeff;
    }

    public void setCoeff(double coeff) {
        this.coeff = coeff;
    }

    public int getRiotsPerYear() {
        return riotsPerYear;
    }

    public void setRiotsPerYear(int riotsPerYear) {
        this.riotsPerYear = riotsPerYear;
    }

    public int getTotalRiots() {
        return totalRiots;
    }

    public void setTotalRiots(int totalRiots) {
        this.totalRiots = totalRiots;
    }

    public void incrementTotalRiots() {
        // Adds one with no check against riotsPerYear or riotsCooldown.
        totalRiots++;
    }

    public int getRiotsCooldown() {
        return riotsCooldown;
    }

    public void setRiotsCooldown(int riotsCooldown) {
        this.riotsCooldown = riotsCooldown;
    }

    public int getPromisesEndDay() {
        return promisesEndDay;
    }

    public void setPromisesEndDay(int promisesEndDay) {
        this.promisesEndDay = promisesEndDay;
    }

    public int getRobberiesEndDay() {
        return robberiesEndDay;
    }

    public void setRobberiesEndDay(int robberiesEndDay) {
        this.robberiesEndDay = robberiesEndDay;
    }

    public int getIntimidateEndDay() {
        return intimidateEndDay;
    }

    public void setIntimidateEndDay(int intimidateEndDay) {
        this.intimidateEndDay = intimidateEndDay;
    }

    public boolean isPayingTribute() {
        return payingTribute;
    }

    public void setPayingTribute(boolean payingTribute) {
        this.payingTribute = payingTribute;
    }

    public int getDaysToHelp() {
        return daysToHelp;
    }

    public void setDaysToHelp(int daysToHelp) {
        this.daysToHelp = daysToHelp;
    }

    public DomesticBuildingType getRequestedDomesticProductForAnnex() {
        return requestedDomesticProductForAnnex;
    }

    public void setRequestedDomesticProductForAnnex(DomesticBuildingType requestedDomesticProductForAnnex) {
        this.requestedDomesticProductForAnnex = requestedDomesticProductForAnnex;
    }

    public long getRequestedDomesticProductAmount() {
        return requestedDomesticProductAmount;
    }

    public void setRequestedDomesticProductAmount(long requestedDomesticProductAmount) {
        // The amount is a long stored as given, with no check against zero or negative values.
        this.requestedDomesticProductAmount = requestedDomesticProductAmount;
    }

    public int getRequestedDomesticCooldown() {
        return requestedDomesticCooldown;
    }

    public void setRequestedDomesticCooldown(int requestedDomesticCooldown) {
        this.requestedDomesticCooldown = requestedDomesticCooldown;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }
}
