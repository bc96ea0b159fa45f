/*
 * Groups the state of each treaty as plain fields with getters and setters and no logic of its
 * own, so every rule about when a request or term starts or ends lives in the callers. The
 * presence flags are ints, not booleans, and offend is the only boolean field. Every value starts
 * at zero, false or, for requestedProductType, an empty string until it is set. The setters store
 * what they are given without range checks, negative numbers included.
 */
package com.garvavo.modernage2.models;

/**
 * The player's treaties with one country: embassy, peace treaty, trade agreement, defensive
 * alliance, research contract and sanctions, each with its request and term days. The has* flags
 * are 1 when in force.
 */
public class DiplomacyAssets {

    private int countryId;
    private int hasEmbassy;
    /**
     * Kept apart from the hasEmbassy flag; no setter updates the other, so callers change the two
     * on their own.
     */
    private int embassyBuildDays;
    /**
     * Peace has no has* flag, unlike the other treaties. Its state is carried only by this term
     * and its request and total days.
     */
    private int peaceTreatyTerm;
    /**
     * A separate field from peaceTreatyTotalDays; setting one leaves the other as it was.
     */
    private int peaceTreatyRequestDays;
    private int peaceTreatyTotalDays;
    private int hasTradeAgreement;
    private int tradeAgreementRequestDays;
    private int tradeAgreementTotalDays;
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before any
     * request is made.
     */
    private String requestedProductType = "";
    /**
     * A long, unlike the int day fields, so amounts beyond the int range fit.
     */
    private long requestedProductAmount;
    private int hasDefensiveAlliance;
    private int defensiveAllianceRequestDays;
    private int defensiveAllianceTotalDays;
    /**
     * Unlike the treaties around it, sanctions have no request or total days here, only this one
     * int.
     */
    private int sanctions;
    private int hasResearchContract;
    private int researchContractRequestDays;
    private int researchContractTotalDays;
    /**
     * Holds a day value with no countdown method, unlike the decrement helpers in other models;
     * only its setter changes it.
     */
    private int askHelpFromBotEndDay;
    private int daysEndDonateTerritory;
    private boolean offend;

    /**
     * Leaves countryId at 0; the other constructor sets it.
     */
    public DiplomacyAssets() {
    }

    /**
     * Sets only the country id and leaves every treaty field at its default.
     */
    public DiplomacyAssets(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getHasEmbassy() {
        return hasEmbassy;
    }

    public void setHasEmbassy(int hasEmbassy) {
        this.hasEmbassy = hasEmbassy;
    }

    public int getEmbassyBuildDays() {
        return embassyBuildDays;
    }

    public void setEmbassyBuildDays(int embassyBuildDays) {
        this.embassyBuildDays = embassyBuildDays;
    }

    public int getPeaceTreatyTerm() {
        return peaceTreatyTerm;
    }

    public void setPeaceTreatyTerm(int peaceTreatyTerm) {
        this.peaceTreatyTerm = peaceTreatyTerm;
    }

    public int getPeaceTreatyRequestDays() {
        return peaceTreatyRequestDays;
    }

    public void setPeaceTreatyRequestDays(int peaceTreatyRequestDays) {
        this.peaceTreatyRequestDays = peaceTreatyRequestDays;
    }

    public int getPeaceTreatyTotalDays() {
        return peaceTreatyTotalDays;
    }

    public void setPeaceTreatyTotalDays(int peaceTreatyTotalDays) {
        this.peaceTreatyTotalDays = peaceTreatyTotalDays;
    }

    public int getHasTradeAgreement() {
        return hasTradeAgreement;
    }

    public void setHasTradeAgreement(int hasTradeAgreement) {
        this.hasTradeAgreement = hasTradeAgreement;
    }

    public int getTradeAgreementRequestDays() {
        return tradeAgreementRequestDays;
    }

    public void setTradeAgreementRequestDays(int tradeAgreementRequestDays) {
        this.tradeAgreementRequestDays = tradeAgreementRequestDays;
    }

    public int getTradeAgreementTotalDays() {
        return tradeAgreementTotalDays;
    }

    public void setTradeAgreementTotalDays(int tradeAgreementTotalDays) {
        this.tradeAgreementTotalDays = tradeAgreementTotalDays;
    }

    public String getRequestedProductType() {
        return requestedProductType;
    }

    public void setRequestedProductType(String requestedProductType) {
        this.requestedProductType = requestedProductType;
    }

    public long getRequestedProductAmount() {
        return requestedProductAmount;
    }

    public void setRequestedProductAmount(long requestedProductAmount) {
        this.requestedProductAmount = requestedProductAmount;
    }

    public int getHasDefensiveAlliance() {
        return hasDefensiveAlliance;
    }

    public void setHasDefensiveAlliance(int hasDefensiveAlliance) {
        this.hasDefensiveAlliance = hasDefensiveAlliance;
    }

    public int getDefensiveAllianceRequestDays() {
        return defensiveAllianceRequestDays;
    }

    public void setDefensiveAllianceRequestDays(int defensiveAllianceRequestDays) {
        this.defensiveAllianceRequestDays = defensiveAllianceRequestDays;
    }

    public int getDefensiveAllianceTotalDays() {
        return defensiveAllianceTotalDays;
    }

    public void setDefensiveAllianceTotalDays(int defensiveAllianceTotalDays) {
        this.defensiveAllianceTotalDays = defensiveAllianceTotalDays;
    }

    public int getSanctions() {
        return sanctions;
    }

    public void setSanctions(int sanctions) {
        this.sanctions = sanctions;
    }

    public int getHasResearchContract() {
        return hasResearchContract;
    }

    public void setHasResearchContract(int hasResearchContract) {
        this.hasResearchContract = hasResearchContract;
    }

    public int getResearchContractRequestDays() {
        return researchContractRequestDays;
    }

    public void setResearchContractRequestDays(int researchContractRequestDays) {
        this.researchContractRequestDays = researchContractRequestDays;
    }

    public int getResearchContractTotalDays() {
        return researchContractTotalDays;
    }

    public void setResearchContractTotalDays(int researchContractTotalDays) {
        this.researchContractTotalDays = researchContractTotalDays;
    }

    public int getAskHelpFromBotEndDay() {
        return askHelpFromBotEndDay;
    }

    public void setAskHelpFromBotEndDay(int askHelpFromBotEndDay) {
        this.askHelpFromBotEndDay = askHelpFromBotEndDay;
    }

    public int getDaysEndDonateTerritory() {
        return daysEndDonateTerritory;
    }

    public void setDaysEndDonateTerritory(int daysEndDonateTerritory) {
        this.daysEndDonateTerritory = daysEndDonateTerritory;
    }

    /**
     * Set while a country's attack on the player was provoked by the player; not stored.
     */
    public boolean isOffend() {
        return offend;
    }

    public void setOffend(boolean offend) {
        this.offend = offend;
    }
}
