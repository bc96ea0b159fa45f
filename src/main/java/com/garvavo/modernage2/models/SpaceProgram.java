/*
 * Keeps the player's space-program counts as BigDecimal fields: buildings, transports, station
 * parts, stations and two resources. Per-field getters and setters back enum-keyed methods that
 * read, set, add to or decrease a count by switching on a SpaceBuildingType, SpaceTransportType,
 * SpacePartsType or SpaceStationType, and some constants share one field. Transport availability
 * subtracts the light and heavy transports recorded in ModelController's send resources.
 * updateAvailableTransport must run before getAvailableSpaceTransport, or the cached figures will
 * not reflect the current orders. Jackson skips the @JsonIgnore members and serializes the other
 * bean properties.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;

import java.math.BigDecimal;
import java.util.List;

public class SpaceProgram {

    /**
     * Cached count of free light transports, written only by updateAvailableTransport and read by
     * getAvailableSpaceTransport; it stays zero until the first update and is left out of JSON.
     */
    @JsonIgnore
    private BigDecimal availableLightTransport = BigDecimal.ZERO;
    /**
     * Heavy counterpart of availableLightTransport, refreshed in the same updateAvailableTransport
     * call.
     */
    @JsonIgnore
    private BigDecimal availableHeavyTransport = BigDecimal.ZERO;
    /**
     * Every count starts at BigDecimal.ZERO, so the add and dec helpers never see a null field
     * unless a setter stores one.
     */
    private BigDecimal spaceTechnologyAcademy = BigDecimal.ZERO;
    private BigDecimal missionControlCenter = BigDecimal.ZERO;
    private BigDecimal verticalAssemblyPlant = BigDecimal.ZERO;
    /**
     * Shared by ROCKET_FUEL_PLANT and HELIUM_SYNTHESIZER: getSpaceBuilding and setSpaceBuilding
     * map both constants here, so building either one raises the same count.
     */
    private BigDecimal heliumSynthesizerBuild = BigDecimal.ZERO;
    /**
     * Shared by the ROCKET_FUEL and HELIUM_3 resource types through setResourcesByType and
     * getResourcesByType.
     */
    private BigDecimal rocketHeliumResource = BigDecimal.ZERO;
    private BigDecimal oxygenResource = BigDecimal.ZERO;
    /**
     * Total light transports owned, including ones committed to send orders; the committed share
     * is subtracted only when availability is computed.
     */
    private BigDecimal ligthTransport = BigDecimal.ZERO;
    private BigDecimal heavyTransport = BigDecimal.ZERO;
    private BigDecimal constructionShuttle = BigDecimal.ZERO;
    private BigDecimal ark = BigDecimal.ZERO;
    private BigDecimal cargoBay = BigDecimal.ZERO;
    private BigDecimal livingBay = BigDecimal.ZERO;
    private BigDecimal commandModule = BigDecimal.ZERO;
    private BigDecimal dockingModule = BigDecimal.ZERO;
    private BigDecimal propulsionSystem = BigDecimal.ZERO;
    private BigDecimal spacePowerPlant = BigDecimal.ZERO;
    private BigDecimal navigationModule = BigDecimal.ZERO;
    private BigDecimal gravityModule = BigDecimal.ZERO;
    private BigDecimal scienceStation = BigDecimal.ZERO;
    private BigDecimal researchStation = BigDecimal.ZERO;
    private BigDecimal supplyStation = BigDecimal.ZERO;
    private BigDecimal transportTerminal = BigDecimal.ZERO;

    public BigDecimal getSpaceTechnologyAcademy() {
        return spaceTechnologyAcademy;
    }

    public void setSpaceTechnologyAcademy(BigDecimal spaceTechnologyAcademy) {
        this.spaceTechnologyAcademy = spaceTechnologyAcademy;
    }

    public BigDecimal getMissionControlCenter() {
        return missionControlCenter;
    }

    public void setMissionControlCenter(BigDecimal missionControlCenter) {
        this.missionControlCenter = missionControlCenter;
    }

    public BigDecimal getVerticalAssemblyPlant() {
        return verticalAssemblyPlant;
    }

    public void setVerticalAssemblyPlant(BigDecimal verticalAssemblyPlant) {
        this.verticalAssemblyPlant = verticalAssemblyPlant;
    }

    public BigDecimal getHeliumSynthesizerBuild() {
        return heliumSynthesizerBuild;
    }

    public void setHeliumSynthesizerBuild(BigDecimal heliumSynthesizerBuild) {
        this.heliumSynthesizerBuild = heliumSynthesizerBuild;
    }

    public BigDecimal getRocketHeliumResource() {
        return rocketHeliumResource;
    }

    public void setRocketHeliumResource(BigDecimal rocketHeliumResource) {
        // Negative input is stored as zero, so -4 becomes 0 while 7 stays 7.
        this.rocketHeliumResource = rocketHeliumResource.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : rocketHeliumResource;
    }

    public BigDecimal getOxygenResource() {
        return oxygenResource;
    }

    public void setOxygenResource(BigDecimal oxygenResource) {
        this.oxygenResource = oxygenResource;
    }

    /**
     * Adds straight to the field rather than through setRocketHeliumResource, so that setter's
     * zero floor is not applied to the sum.
     */
    public void addRocketHeliumResource(BigDecimal rocketHeliumResource) {
        this.rocketHeliumResource = this.rocketHeliumResource.add(rocketHeliumResource);
    }

    public BigDecimal getLigthTransport() {
        return ligthTransport;
    }

    public void setLigthTransport(BigDecimal ligthTransport) {
        this.ligthTransport = ligthTransport;
    }

    public BigDecimal getHeavyTransport() {
        return heavyTransport;
    }

    public void setHeavyTransport(BigDecimal heavyTransport) {
        this.heavyTransport = heavyTransport;
    }

    public BigDecimal getConstructionShuttle() {
        return constructionShuttle;
    }

    public void setConstructionShuttle(BigDecimal constructionShuttle) {
        this.constructionShuttle = constructionShuttle;
    }

    public BigDecimal getArk() {
        return ark;
    }

    public void setArk(BigDecimal ark) {
        this.ark = ark;
    }

    public BigDecimal getCargoBay() {
        return cargoBay;
    }

    public void setCargoBay(BigDecimal cargoBay) {
        this.cargoBay = cargoBay;
    }

    public BigDecimal getLivingBay() {
        return livingBay;
    }

    public void setLivingBay(BigDecimal livingBay) {
        this.livingBay = livingBay;
    }

    public BigDecimal getCommandModule() {
        return commandModule;
    }

    public void setCommandModule(BigDecimal commandModule) {
        this.commandModule = commandModule;
    }

    public BigDecimal getDockingModule() {
        return dockingModule;
    }

    public void setDockingModule(BigDecimal dockingModule) {
        this.dockingModule = dockingModule;
    }

    public BigDecimal getPropulsionSystem() {
        return propulsionSystem;
    }

    public void setPropulsionSystem(BigDecimal propulsionSystem) {
        this.propulsionSystem = propulsionSystem;
    }

    public BigDecimal getSpacePowerPlant() {
        return spacePowerPlant;
    }

    public void setSpacePowerPlant(BigDecimal spacePowerPlant) {
        this.spacePowerPlant = spacePowerPlant;
    }

    public BigDecimal getNavigationModule() {
        return navigationModule;
    }

    public void setNavigationModule(BigDecimal navigationModule) {
        this.navigationModule = navigationModule;
    }

    public BigDecimal getGravityModule() {
        return gravityModule;
    }

    public void setGravityModule(BigDecimal gravityModule) {
        this.gravityModule = gravityModule;
    }

    public BigDecimal getScienceStation() {
        return scienceStation;
    }

    public void setScienceStation(BigDecimal scienceStation) {
        this.scienceStation = scienceStation;
    }

    public BigDecimal getResearchStation() {
        return researchStation;
    }

    public void setResearchStation(BigDecimal researchStation) {
        this.researchStation = researchStation;
    }

    public BigDecimal getSupplyStation() {
        return supplyStation;
    }

    public void setSupplyStation(BigDecimal supplyStation) {
        this.supplyStation = supplyStation;
    }

    public BigDecimal getTransportTerminal() {
        return transportTerminal;
    }

    public void setTransportTerminal(BigDecimal transportTerminal) {
        this.transportTerminal = transportTerminal;
    }

    /**
     * Maps a building type to its counter; ROCKET_FUEL_PLANT and HELIUM_SYNTHESIZER both return
     * heliumSynthesizerBuild.
     */
    public BigDecimal getSpaceBuilding(SpaceBuildingType type) {
        switch (type) {
            case SPACE_TECHNOLOGY_ACADEMY:
                return getSpaceTechnologyAcademy();
            case ROCKET_FUEL_PLANT:
            case HELIUM_SYNTHESIZER:
                return getHeliumSynthesizerBuild();
            case MISSION_CONTROL_CENTER:
                return getMissionControlCenter();
            case VERTICAL_ASSEMBLY_PLANT:
                return getVerticalAssemblyPlant();
        }
        // Reached only when the constant matches no case, so a constant added to SpaceBuildingType
        // without a case here fails at run time.
        throw new IncompatibleClassChangeError();
    }

    public BigDecimal getSpaceTransport(SpaceTransportType type) {
        switch (type) {
            case LIGHT:
                return getLigthTransport();
            case HEAVY:
                return getHeavyTransport();
            case CONSTRUCTION_SHUTTLE:
                return getConstructionShuttle();
            case ARK:
                return getArk();
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Unlike updateAvailableTransport, this recomputes on every call and does not floor at zero: 5
     * light transports owned, with sends of 3 and 4, gives -2.
     */
    public BigDecimal getSpaceTransportWithoutSend(SpaceTransportType type) {
        switch (type) {
            case LIGHT:
                BigDecimal sentLight = BigDecimal.ZERO;
                // Sums the light transports of every pending send resource; an empty list leaves
                // the owned count unchanged.
                for (SendResource availableSendResource : ModelController.getSendResources()) {
                    sentLight = sentLight.add(availableSendResource.getLightTransport());
                }
                return getLigthTransport().subtract(sentLight);

            case HEAVY:
                BigDecimal sentHeavy = BigDecimal.ZERO;
                for (SendResource availableSendResource : ModelController.getSendResources()) {
                    sentHeavy = sentHeavy.add(availableSendResource.getHeavyTransport());
                }
                return getHeavyTransport().subtract(sentHeavy);
            // Construction shuttles and arks are not deducted for send orders, so their full
            // counts are returned.
            case CONSTRUCTION_SHUTTLE:
                return getConstructionShuttle();
            case ARK:
                return getArk();
            // Unmatched constants give zero here instead of the error thrown by getSpaceTransport.
            default:
                return BigDecimal.ZERO;
        }
    }

    /**
     * Recomputes both cached availability fields from one fetch of the send-resource list, so
     * light and heavy are derived from the same orders.
     */
    @JsonIgnore
    public void updateAvailableTransport() {
        BigDecimal sentLight = BigDecimal.ZERO;
        List<SendResource> sendResources = ModelController.getSendResources();
        for (SendResource availableSendResource : sendResources) {
            sentLight = sentLight.add(availableSendResource.getLightTransport());
        }
        // Floored at zero: 5 owned and 7 sent gives max(-2, 0) = 0.
        availableLightTransport = getLigthTransport().subtract(sentLight).max(BigDecimal.ZERO);

        BigDecimal sentHeavy = BigDecimal.ZERO;
        for (SendResource availableSendResource : sendResources) {
            sentHeavy = sentHeavy.add(availableSendResource.getHeavyTransport());
        }
        availableHeavyTransport = getHeavyTransport().subtract(sentHeavy).max(BigDecimal.ZERO);
    }

    /**
     * Returns the figures cached by the last updateAvailableTransport call, not a fresh count; any
     * type other than LIGHT or HEAVY yields zero.
     */
    @JsonIgnore
    public BigDecimal getAvailableSpaceTransport(SpaceTransportType type) {
        if (type == SpaceTransportType.LIGHT){
            return availableLightTransport;
        } else if (type == SpaceTransportType.HEAVY) {
            return availableHeavyTransport;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Maps each part type to its field; a constant with no case reaches the
     * IncompatibleClassChangeError below.
     */
    public BigDecimal getSpaceParts(SpacePartsType type) {
        switch (type) {
            case CARGO_BAY:
                return getCargoBay();
            case LIVING_BAY:
                return getLivingBay();
            case COMMAND_MODULE:
                return getCommandModule();
            case DOCKING_MODULE:
                return getDockingModule();
            case PROPULSION_SYSTEM:
                return getPropulsionSystem();
            case SPACE_POWER_PLANT:
                return getSpacePowerPlant();
            case NAVIGATION_MODULE:
                return getNavigationModule();
            case GRAVITY_MODULE:
                return getGravityModule();
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Reads through getSpaceBuilding and writes through setSpaceBuilding. An unmatched type throws
     * from the getter before anything is stored, and both fuel-plant constants add to one counter.
     */
    public void addSpaceBuildByType(SpaceBuildingType type, BigDecimal value) {
        BigDecimal all = getSpaceBuilding(type);
        setSpaceBuilding(type, all.add(value));
    }

    /**
     * Subtracts but never goes below zero: 5 minus 3 leaves 2, while 3 minus 5 stores 0 rather
     * than -2.
     */
    public void decSpaceBuilding(SpaceBuildingType type, BigDecimal value) {
        BigDecimal all = getSpaceBuilding(type);
        if (all.compareTo(value) < 0) {
            setSpaceBuilding(type, BigDecimal.ZERO);
        } else {
            setSpaceBuilding(type, all.subtract(value));
        }
    }

    /**
     * Unlike the getter, a constant with no case is ignored and nothing changes.
     */
    public void setSpaceBuilding(SpaceBuildingType type, BigDecimal value) {
        switch (type) {
            case SPACE_TECHNOLOGY_ACADEMY:
                setSpaceTechnologyAcademy(value);
                break;
            case ROCKET_FUEL_PLANT:
            case HELIUM_SYNTHESIZER:
                setHeliumSynthesizerBuild(value);
                break;
            case MISSION_CONTROL_CENTER:
                setMissionControlCenter(value);
                break;
            case VERTICAL_ASSEMBLY_PLANT:
                setVerticalAssemblyPlant(value);
                break;
        }
    }

    /**
     * Adds value to the matching transport count; for LIGHT and HEAVY the new totals affect
     * availability only after the next updateAvailableTransport.
     */
    public void addSpaceTransportByType(SpaceTransportType type, BigDecimal value) {
        BigDecimal all = getSpaceTransport(type);
        setSpaceTransport(type, all.add(value));
    }

    /**
     * Same floor-at-zero rule as decSpaceBuilding, applied to the owned transport total.
     */
    public void decSpaceTransport(SpaceTransportType type, BigDecimal value) {
        BigDecimal all = getSpaceTransport(type);
        if (all.compareTo(value) < 0) {
            setSpaceTransport(type, BigDecimal.ZERO);
        } else {
            setSpaceTransport(type, all.subtract(value));
        }
    }

    /**
     * Constants with no case leave every field unchanged.
     */
    public void setSpaceTransport(SpaceTransportType type, BigDecimal value) {
        switch (type) {
            case LIGHT:
                setLigthTransport(value);
                break;
            case HEAVY:
                setHeavyTransport(value);
                break;
            case CONSTRUCTION_SHUTTLE:
                setConstructionShuttle(value);
                break;
            case ARK:
                setArk(value);
                break;
        }
    }

    /**
     * ROCKET_FUEL and HELIUM_3 write the same field through its clamping setter, so negatives
     * become zero; OXYGEN is stored as given.
     */
    public void setResourcesByType(SpaceResourcesType type, BigDecimal value) {
        switch (type) {
            case ROCKET_FUEL:
            case HELIUM_3:
                setRocketHeliumResource(value);
                break;
            case OXYGEN:
                setOxygenResource(value);
                break;
        }
    }

    /**
     * Any type other than OXYGEN, including null, reads rocketHeliumResource.
     */
    public BigDecimal getResourcesByType(SpaceResourcesType type) {
        if (type == SpaceResourcesType.OXYGEN) {
            return getOxygenResource();
        } else {
            return getRocketHeliumResource();
        }
    }

    /**
     * Maps station types to fields, throwing IncompatibleClassChangeError for a constant with no
     * case.
     */
    public BigDecimal getSpaceStation(SpaceStationType type) {
        switch (type) {
            case SCIENCE_STATION:
                return getScienceStation();
            case RESEARCH_STATION:
                return getResearchStation();
            case SUPPLY_STATION:
                return getSupplyStation();
            case TRANSPORT_TERMINAL:
                return getTransportTerminal();
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Reads then writes, like the other add methods; for an unmatched type the getter throws
     * before any write.
     */
    public void addSpaceStationByType(SpaceStationType type, BigDecimal value) {
        BigDecimal all = getSpaceStation(type);
        setSpaceStation(type, all.add(value));
    }

    /**
     * Adds one unit scaled by SpaceBuildingController.applyBuildingSpeed and hands the update to
     * the two-argument overload.
     */
    public void addSpacePartsByType(SpacePartsType type) {
        BigDecimal increaseAmount = SpaceBuildingController.applyBuildingSpeed(type, BigDecimal.ONE);
        addSpacePartsByType(type, increaseAmount);
    }

    /**
     * Floors at zero as decSpaceBuilding does, so 2 minus 4 stores 0.
     */
    public void decSpaceStation(SpaceStationType type, BigDecimal value) {
        BigDecimal all = getSpaceStation(type);
        if (all.compareTo(value) < 0) {
            setSpaceStation(type, BigDecimal.ZERO);
        } else {
            setSpaceStation(type, all.subtract(value));
        }
    }

    /**
     * An unmatched constant changes nothing here.
     */
    public void setSpaceStation(SpaceStationType type, BigDecimal value) {
        switch (type) {
            case SCIENCE_STATION:
                setScienceStation(value);
                break;
            case RESEARCH_STATION:
                setResearchStation(value);
                break;
            case SUPPLY_STATION:
                setSupplyStation(value);
                break;
            case TRANSPORT_TERMINAL:
                setTransportTerminal(value);
                break;
        }
    }

    /**
     * Adds value to the part count; the one-argument overload calls this after speed scaling.
     */
    public void addSpacePartsByType(SpacePartsType type, BigDecimal value) {
        BigDecimal all = getSpaceParts(type);
        setSpaceParts(type, all.add(value));
    }

    /**
     * Decreases a part count, storing zero when value exceeds the current amount.
     */
    public void decSpaceParts(SpacePartsType type, BigDecimal value) {
        BigDecimal all = getSpaceParts(type);
        if (all.compareTo(value) < 0) {
            setSpaceParts(type, BigDecimal.ZERO);
        } else {
            setSpaceParts(type, all.subtract(value));
        }
    }

    /**
     * Unmatched part types change nothing.
     */
    public void setSpaceParts(SpacePartsType type, BigDecimal value) {
        switch (type) {
            case CARGO_BAY:
                setCargoBay(value);
                break;
            case LIVING_BAY:
                setLivingBay(value);
                break;
            case COMMAND_MODULE:
                setCommandModule(value);
                break;
            case DOCKING_MODULE:
                setDockingModule(value);
                break;
            case PROPULSION_SYSTEM:
                setPropulsionSystem(value);
                break;
            case SPACE_POWER_PLANT:
                setSpacePowerPlant(value);
                break;
            case NAVIGATION_MODULE:
                setNavigationModule(value);
                break;
            case GRAVITY_MODULE:
                setGravityModule(value);
                break;
        }
    }

}
