/*
 * Keeps the state of one shipment: the partner country, an invasion id, two separate countdowns
 * and three resource bundles. The bundles start as empty instances rather than null, so their
 * getters can be used at once, and the setters replace them whole. The counters change only
 * through daysDec, daysLeftToCheckDec or the plain setters.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

/**
 * Goods on the road between the player and countryId: a trade caravan (isTrade 1) or help and
 * spoils. attackType 1 means it may be robbed when daysLeftToCheck runs out.
 */
public class Caravan extends IdSave {

    private int isTrade;
    private int countryId;
    /**
     * Reads 0 until it is set, because int fields default to zero.
     */
    private int invasionId;
    /**
     * Lowered by daysDec only; daysLeftToCheck runs down on its own through daysLeftToCheckDec.
     */
    private int daysLeft;
    private int daysLeftToCheck;
    /**
     * Neither decrement method touches this field, so it keeps the full length while daysLeft
     * falls.
     */
    private int totalDays;
    private int attackType;
    private double priceForType;
    private boolean bindToMessage;
    /**
     * Created with the caravan, so a new instance returns a usable bundle until a setter replaces
     * it.
     */
    private MilitaryEquipmentResources militaryResources = new MilitaryEquipmentResources();
    private FossilResources fossilResources = new FossilResources();
    private DomesticResources domesticResources = new DomesticResources();

    /**
     * One step of the main countdown, with no lower bound.
     */
    public void daysDec() {
        daysLeft--;
    }

    /**
     * Steps only the check countdown and is independent of daysDec. Advancing a day for both
     * counters needs both calls.
     */
    public void daysLeftToCheckDec() {
        daysLeftToCheck--;
    }

    public int getIsTrade() {
        return isTrade;
    }

    public void setIsTrade(int isTrade) {
        this.isTrade = isTrade;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getInvasionId() {
        return invasionId;
    }

    public void setInvasionId(int invasionId) {
        this.invasionId = invasionId;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getDaysLeftToCheck() {
        return daysLeftToCheck;
    }

    public void setDaysLeftToCheck(int daysLeftToCheck) {
        this.daysLeftToCheck = daysLeftToCheck;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getAttackType() {
        return attackType;
    }

    public void setAttackType(int attackType) {
        this.attackType = attackType;
    }

    public double getPriceForType() {
        return priceForType;
    }

    public void setPriceForType(double priceForType) {
        this.priceForType = priceForType;
    }

    public boolean isBindToMessage() {
        return bindToMessage;
    }

    public void setBindToMessage(boolean bindToMessage) {
        this.bindToMessage = bindToMessage;
    }

    public MilitaryEquipmentResources getMilitaryResources() {
        return militaryResources;
    }

    public void setMilitaryResources(MilitaryEquipmentResources militaryResources) {
        this.militaryResources = militaryResources;
    }

    public FossilResources getFossilResources() {
        return fossilResources;
    }

    public void setFossilResources(FossilResources fossilResources) {
        this.fossilResources = fossilResources;
    }

    public DomesticResources getDomesticResources() {
        return domesticResources;
    }

    public void setDomesticResources(DomesticResources domesticResources) {
        this.domesticResources = domesticResources;
    }
}
