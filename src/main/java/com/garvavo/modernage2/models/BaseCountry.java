/*
 * Shared state and resource arithmetic for countries. Resource access goes through one
 * string-keyed pair, getResourcesByType and setResourcesByType, which use IndustryType to map a
 * type name to its category and typed enum. add, dec and have are built on that pair, so each is
 * one read followed by at most one write. The army at home is worked out on demand: units sent in
 * allied armies and units in this country's invasions are taken from the full army.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.utils.ResByName;

import java.math.BigDecimal;

/**
 * What the player's country and the other countries share: identity, votes, area, army,
 * buildings and the three resource stocks. Resources are read and written by type name through
 * IndustryType; the subclasses add their own kinds (population, space).
 */
public class BaseCountry implements Territory {

    protected int id;
    protected String name = "";
    /**
     * The BigDecimal fields start at ZERO, so arithmetic works on a fresh object.
     */
    protected BigDecimal votes = BigDecimal.ZERO;
    protected boolean seaAccess;
    protected BigDecimal area = BigDecimal.ZERO;
    protected BigDecimal experience = BigDecimal.ZERO;
    protected BigDecimal experienceMission = BigDecimal.ZERO;
    protected int memberUN;
    protected int countAnnexed;

    /**
     * These objects start null. They must be set before getMilitaryPower, the army methods or the
     * resource methods are used, or those calls throw NullPointerException.
     */
    protected ArmyAllUnit allUnit;
    protected Building building;
    protected MilitaryEquipmentResources militaryResources;
    protected FossilResources fossilResources;
    protected DomesticResources domesticResources;
    protected NuclearProgram nuclearProgram;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNameTrans() {
        // The display name comes from the id resource, not from the name field.
        return ResByName.stringById(id);
    }

    public BigDecimal getVotes() {
        return votes;
    }

    /**
     * The votes as they stand in play, for meetings and sorting.
     */
    public BigDecimal getVotesNoDB() {
        // Returns the same field as getVotes.
        return votes;
    }

    public void setVotes(BigDecimal votes) {
        this.votes = votes;
    }

    public boolean isSeaAccess() {
        return seaAccess;
    }

    public void setSeaAccess(boolean seaAccess) {
        this.seaAccess = seaAccess;
    }

    public BigDecimal getArea() {
        return area;
    }

    public void setArea(BigDecimal area) {
        this.area = area;
    }

    public BigDecimal getExperience() {
        return experience;
    }

    public void setExperience(BigDecimal experience) {
        this.experience = experience;
    }

    public void addExperience(double amount) {
        // BigDecimal.valueOf(double) goes through the double's string form, so adding 0.1 adds
        // exactly 0.1.
        experience = experience.add(BigDecimal.valueOf(amount));
    }

    public BigDecimal getExperienceMission() {
        return experienceMission;
    }

    public void setExperienceMission(BigDecimal experienceMission) {
        this.experienceMission = experienceMission;
    }

    /**
     * 0 not a member of the UN council, 1 a non-permanent member, 2 a permanent member.
     */
    public int getMemberUN() {
        return memberUN;
    }

    public void setMemberUN(int memberUN) {
        this.memberUN = memberUN;
    }

    public int getCountAnnexed() {
        return countAnnexed;
    }

    public void setCountAnnexed(int countAnnexed) {
        this.countAnnexed = countAnnexed;
    }

    public ArmyAllUnit getAllUnit() {
        return allUnit;
    }

    public void setAllUnit(ArmyAllUnit allUnit) {
        this.allUnit = allUnit;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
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

    public NuclearProgram getNuclearProgram() {
        return nuclearProgram;
    }

    public void setNuclearProgram(NuclearProgram nuclearProgram) {
        this.nuclearProgram = nuclearProgram;
    }

    public BigDecimal getMilitaryPower() {
        // The flag is true only when this object is a PlayerCountry.
        return allUnit.getStrength(this instanceof PlayerCountry);
    }

    /**
     * Units of the type that are at home: the whole army less what this country has on the march
     * in invasions and in the allied armies it sent.
     */
    public BigDecimal getArmyByTypeWithoutInv(ArmyUnitType type) {
        // For example, with 100 tanks, 20 sent in allied armies and this country's invasions
        // holding 30 and 10, the result is 100 − 20 − 30 − 10 = 40. Nothing stops the result from
        // going below zero.
        BigDecimal amount = allUnit.getAmount(type).subtract(new BigDecimal(AlliedArmyController.getSentUnitsByType(type, id)));
        for (Invasion invasion : ModelController.getInvasion()) {
            // Only invasions this country leads count. Invasions against it do not reduce its
            // army.
            if (invasion.getInvaderCountryId() == id) {
                amount = amount.subtract(invasion.getAllUnit().getAmount(type));
            }
        }
        return amount;
    }

    public ArmyAllUnit getArmyWithoutInv() {
        ArmyAllUnit army = new ArmyAllUnit();
        for (ArmyUnitType type : ArmyUnitType.list) {
            army.setAmount(type, getArmyByTypeWithoutInv(type));
        }
        // The power is copied from the full allUnit, not worked out from the reduced amounts.
        army.setPower(allUnit);
        return army;
    }

    public BigDecimal getArmyCountWithoutInv() {
        // Builds the whole at-home army first: one pass over ArmyUnitType.list, and each type
        // scans every invasion.
        return getArmyWithoutInv().getCount();
    }

    public BigDecimal getResourcesByType(Enum<?> type) {
        // The Enum overloads pass name(), so a constant from any enum works if IndustryType knows
        // its name.
        return getResourcesByType(type.name());
    }

    public BigDecimal getResourcesByType(String defType) {
        switch (IndustryType.getInd(defType)) {
            case FOSSIL:
                return fossilResources.getAmountByType(IndustryType.getFossil(defType));
            case FOOD:
                return domesticResources.getAmountByType(IndustryType.getFood(defType));
            case MILITARY_EQUIPMENT:
                return militaryResources.getAmountByType(IndustryType.getMilitaryEquipment(defType));
            case EXPERIENCE:
                return experience;
            default:
                // Any other category reads as zero.
                return BigDecimal.ZERO;
        }
    }

    public void setResourcesByType(Enum<?> type, BigDecimal quantity) {
        setResourcesByType(type.name(), quantity);
    }

    public void setResourcesByType(String defType, BigDecimal quantity) {
        switch (IndustryType.getInd(defType)) {
            case FOSSIL:
                fossilResources.setAmountByType(IndustryType.getFossil(defType), quantity);
                break;
            case FOOD:
                domesticResources.setAmountByType(IndustryType.getFood(defType), quantity);
                break;
            case MILITARY_EQUIPMENT:
                militaryResources.setAmountByType(IndustryType.getMilitaryEquipment(defType), quantity);
                break;
            case EXPERIENCE:
                experience = quantity;
                // Other categories match no case, so the write is dropped. Together with the zero
                // read, adding to such a type changes nothing.
                break;
        }
    }

    public void addResourcesByType(Enum<?> type, BigDecimal quantity) {
        addResourcesByType(type.name(), quantity);
    }

    public void addResourcesByType(String defType, BigDecimal quantity) {
        // Read, then write. For example, a stock of 50 plus 20 stores 70. For EXPERIENCE it
        // replaces the experience field.
        setResourcesByType(defType, getResourcesByType(defType).add(quantity));
    }

    public void decResourcesByType(Enum<?> type, BigDecimal quantity) {
        decResourcesByType(type.name(), quantity);
    }

    public void decResourcesByType(String defType, BigDecimal quantity) {
        // No floor: 50 minus 80 stores −30.
        setResourcesByType(defType, getResourcesByType(defType).subtract(quantity));
    }

    public boolean getHaveResourcesByType(Enum<?> type, BigDecimal quantity) {
        // The test is >=, so holding exactly the quantity counts: 50 against 50 gives true.
        return getResourcesByType(type).compareTo(quantity) >= 0;
    }

    public boolean getHaveResourcesByType(String defType, BigDecimal quantity) {
        return getResourcesByType(defType).compareTo(quantity) >= 0;
    }
}
