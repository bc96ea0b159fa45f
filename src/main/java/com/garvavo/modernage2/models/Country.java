/*
 * Extends BaseCountry with a computer-run country's religion, ideology, population, relationship,
 * end dates and trade tallies. Setters come in pairs. The plain setters also raise
 * updateLastDateArmy, which marks the country as changed. The *DB variants set the same value
 * without raising it. Building and army calls go to the inherited building and allUnit objects.
 * The PEOPLE population type is redirected to this class's population field instead of the base
 * class storage.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.repository.CountryRepository;
import com.garvavo.modernage2.utils.ResByName;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * A country run by the game. Its army and resources are caught up lazily (CountriesController)
 * and written back by DBSave.saveGame when the update flags are set.
 */
public class Country extends BaseCountry {

    /**
     * Holds whatever updateNameTrans cached last; getNameTrans reads this field and does not look
     * the name up again.
     */
    private String nameTrans = "";
    private ReligionType religion;
    private IdeologyType ideology;
    /**
     * Starts at zero. getResourcesByType and setResourcesByType read and write this field for the
     * PEOPLE type.
     */
    private BigDecimal population = BigDecimal.ZERO;
    /**
     * setRelationshipNoDB keeps this within 0..100, but setRelationship stores any value
     * unchecked.
     */
    private double relationship;

    private int lastUpdateDateResources;
    private int lastUpdateDateArmy;
    private int surrenderDemandsEndDate;
    private int upholdSovereigntyEndDate;
    private int sendAttackEndDate;

    /**
     * Set true by setReligion, setIdeology and setMemberUN as well as by army changes. Only its
     * setter turns it off.
     */
    private boolean updateLastDateArmy;
    private boolean updateLastDateResources;
    private boolean updateStorage;

    private DiplomacyAssets assets;
    private TradeRates tradeRatesNew;
    private List<Attraction> attractions;
    /**
     * Starts as an empty map, so getTradeStorage and addTradeStorage work before any trade has
     * been recorded.
     */
    private HashMap<BuildingType, BigDecimal> tradeStorageHash = new HashMap<>();

    /**
     * Caches the localized name of the country's id; called again when the language changes.
     */
    public void updateNameTrans() {
        nameTrans = ResByName.stringById(id);
    }

    @Override
    public String getNameTrans() {
        return nameTrans;
    }

    public ReligionType getReligion() {
        return religion;
    }

    /**
     * Changes the religion in play; the row is written on the next save.
     */
    public void setReligion(ReligionType religion) {
        this.religion = religion;
        // Uses the army update flag as the change mark; setReligionDB leaves the flag alone.
        updateLastDateArmy = true;
    }

    public void setReligionDB(ReligionType religion) {
        this.religion = religion;
    }

    public IdeologyType getIdeology() {
        return ideology;
    }

    public void setIdeology(IdeologyType ideology) {
        this.ideology = ideology;
        // Same change mark as setReligion, skipped by setIdeologyDB.
        updateLastDateArmy = true;
    }

    public void setIdeologyDB(IdeologyType ideology) {
        this.ideology = ideology;
    }

    @Override
    public void setMemberUN(int memberUN) {
        super.setMemberUN(memberUN);
        // The base class stores the value first, then the country is marked as changed the same
        // way as for religion.
        updateLastDateArmy = true;
    }

    public void setMemberUNDB(int memberUN) {
        super.setMemberUN(memberUN);
    }

    public BigDecimal getPopulation() {
        return population;
    }

    public void setPopulation(BigDecimal population) {
        this.population = population;
    }

    public double getRelationship() {
        return relationship;
    }

    public void setRelationship(double relationship) {
        this.relationship = relationship;
    }

    /**
     * Changes the relationship in play, kept within 0..100. It reaches the database with the next
     * save, or at once (with the map colours) when saveAndRefresh is set.
     */
    public void setRelationshipNoDB(double relationship, boolean saveAndRefresh) {
        // Clamps before storing: 120 becomes 100 and -5 becomes 0, so both the stored and the
        // saved value stay in range.
        this.relationship = Math.max(0, Math.min(100, relationship));
        if (saveAndRefresh) {
            CountryRepository.updateRelationship(this);
            // The map receives the clamped value cut to an int, so 57.9 is shown as 57.
            MapController.updateRelation((int) this.relationship, id);
        }
    }

    public void setRelationshipNoDB(double relationship) {
        setRelationshipNoDB(relationship, false);
    }

    /**
     * Widens to double and forwards without saving or refreshing the map.
     */
    public void setRelationshipNoDB(int relationship) {
        setRelationshipNoDB((double) relationship, false);
    }

    public int getLastUpdateDateResources() {
        return lastUpdateDateResources;
    }

    public void setLastUpdateDateResources(int lastUpdateDateResources) {
        this.lastUpdateDateResources = lastUpdateDateResources;
    }

    public int getLastUpdateDateArmy() {
        return lastUpdateDateArmy;
    }

    public void setLastUpdateDateArmy(int lastUpdateDateArmy) {
        this.lastUpdateDateArmy = lastUpdateDateArmy;
    }

    public int getSurrenderDemandsEndDate() {
        return surrenderDemandsEndDate;
    }

    public void setSurrenderDemandsEndDate(int surrenderDemandsEndDate) {
        this.surrenderDemandsEndDate = surrenderDemandsEndDate;
    }

    public int getUpholdSovereigntyEndDate() {
        return upholdSovereigntyEndDate;
    }

    public void setUpholdSovereigntyEndDate(int upholdSovereigntyEndDate) {
        this.upholdSovereigntyEndDate = upholdSovereigntyEndDate;
    }

    public int getSendAttackEndDate() {
        return sendAttackEndDate;
    }

    public void setSendAttackEndDate(int sendAttackEndDate) {
        this.sendAttackEndDate = sendAttackEndDate;
    }

    public boolean isUpdateLastDateArmy() {
        return updateLastDateArmy;
    }

    public void setUpdateLastDateArmy(boolean updateLastDateArmy) {
        this.updateLastDateArmy = updateLastDateArmy;
    }

    public boolean isUpdateLastDateResources() {
        return updateLastDateResources;
    }

    public void setUpdateLastDateResources(boolean updateLastDateResources) {
        this.updateLastDateResources = updateLastDateResources;
    }

    public boolean isUpdateStorage() {
        return updateStorage;
    }

    public void setUpdateStorage(boolean updateStorage) {
        this.updateStorage = updateStorage;
    }

    public DiplomacyAssets getAssets() {
        return assets;
    }

    public void setAssets(DiplomacyAssets assets) {
        this.assets = assets;
    }

    public TradeRates getTradeRatesNew() {
        return tradeRatesNew;
    }

    public void setTradeRatesNew(TradeRates tradeRatesNew) {
        this.tradeRatesNew = tradeRatesNew;
    }

    public List<Attraction> getAttractions() {
        return attractions;
    }

    public void setAttractions(List<Attraction> attractions) {
        this.attractions = attractions;
    }

    public HashMap<BuildingType, BigDecimal> getTradeStorageHash() {
        return tradeStorageHash;
    }

    public void setTradeStorageHash(HashMap<BuildingType, BigDecimal> tradeStorageHash) {
        this.tradeStorageHash = tradeStorageHash;
    }

    /**
     * What trade moved this year for the building's product: goods sold to the country count up,
     * goods the player bought from it count down.
     */
    public BigDecimal getTradeStorage(BuildingType type) {
        BigDecimal amount = tradeStorageHash.get(type);
        return amount == null ? BigDecimal.ZERO : amount;
    }

    public void addTradeStorage(BuildingType type, BigDecimal amount, boolean isBuy) {
        // Buying subtracts and selling adds, starting from zero for a type not yet seen. Selling
        // 10 and then buying 4 of one type leaves 6.
        tradeStorageHash.put(type, isBuy ? getTradeStorage(type).subtract(amount) : getTradeStorage(type).add(amount));
    }

    /**
     * Building amounts come from the inherited building object; this class keeps no copy of its
     * own.
     */
    public BigDecimal getBuilding(BuildingType type) {
        return building.getBuilding(type);
    }

    public void setBuilding(BuildingType type, BigDecimal amount) {
        building.setBuilding(type, amount);
    }

    public void addBuilding(BuildingType type, BigDecimal amount) {
        building.addBuilding(type, amount);
    }

    /**
     * Returns whatever the building object computes for the type.
     */
    public BigDecimal createProduct(BuildingType type) {
        return building.createProduct(type);
    }

    /**
     * Army amounts come from the inherited allUnit; getArmyCount returns its count.
     */
    public BigDecimal getUnitByType(ArmyUnitType type) {
        return allUnit.getAmount(type);
    }

    public void setUnitByType(ArmyUnitType type, BigDecimal amount) {
        allUnit.setAmount(type, amount);
    }

    public BigDecimal getArmyCount() {
        return allUnit.getCount();
    }

    /**
     * A country keeps only its people (PEOPLE) as population.
     */
    @Override
    public BigDecimal getResourcesByType(String defType) {
        // IndustryType.getPopulation maps the type string to a population kind. Only PEOPLE is
        // answered here; every other type falls through to BaseCountry.
        if (IndustryType.getPopulation(defType) == PopulationType.PEOPLE) {
            return population;
        }
        return super.getResourcesByType(defType);
    }

    @Override
    public void setResourcesByType(String defType, BigDecimal quantity) {
        // Matches the getter, so a value written for PEOPLE is read back from the same field.
        if (IndustryType.getPopulation(defType) == PopulationType.PEOPLE) {
            population = quantity;
        } else {
            super.setResourcesByType(defType, quantity);
        }
    }
}
