/*
 * Holds the static cost tables for the space and planet side of the game. Each map sends an enum
 * constant to a CostBuild, and chained put calls on that CostBuild attach amounts keyed by other
 * enums: fossil resources, space parts, population groups or transports. The static initializer
 * fills the tables once, when the class is first loaded, and afterwards they are read through the
 * public fields or the three helper methods. The tables refer to each other: transports list space
 * parts, stations list a construction shuttle, and some planet buildings consume what another
 * planet building yields according to planetBuildingProduction. The parts table has a second copy
 * whose amounts are used while Shintoism is the current religion.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.models.CostBuild;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so the class serves as one shared registry. The maps are final only as
 * references, so their entries can still be put or removed by any code that reaches the public
 * fields.
 */
public class SpaceBuildingFactory {

    /**
     * Five space buildings. Each has a QUARRY, SAWMILL and IRON amount, and none has a type(...)
     * call.
     */
    public static final ConcurrentHashMap<SpaceBuildingType, CostBuild> spaceBuilding = new ConcurrentHashMap<>();
    /**
     * Base table of eight space parts, each with an IRON amount and one second resource. Read it
     * through getSpacePartsCost when the religion discount should apply.
     */
    public static final ConcurrentHashMap<SpacePartsType, CostBuild> spaceParts = new ConcurrentHashMap<>();
    /**
     * Has the same eight keys as spaceParts, with every amount at 90 percent of the base value;
     * for example, CARGO_BAY IRON 20000 becomes 18000 and COMMAND_MODULE ALUMINUM 350 becomes 315.
     * The keys must stay in step with spaceParts, or lookups through getSpacePartsCost return null
     * under Shintoism.
     */
    public static final ConcurrentHashMap<SpacePartsType, CostBuild> spacePartsShintoismBonus = new ConcurrentHashMap<>();
    /**
     * Each station needs resources, a population group and one CONSTRUCTION_SHUTTLE, so these
     * entries depend on what spaceTransport defines.
     */
    public static final ConcurrentHashMap<SpaceStationType, CostBuild> spaceStation = new ConcurrentHashMap<>();
    /**
     * Transports are expressed as counts of SpacePartsType plus population, not as raw resources.
     */
    public static final ConcurrentHashMap<SpaceTransportType, CostBuild> spaceTransport = new ConcurrentHashMap<>();
    /**
     * Eight planet buildings, the same set that planetBuildingProduction handles, all tagged
     * IndustryType.PLANET_BUILD.
     */
    public static final ConcurrentHashMap<PlanetBuildingType, CostBuild> planetBuilding = new ConcurrentHashMap<>();
    /**
     * Eighteen terraforming projects, all built with CostBuild(365, 0, 0) and tagged
     * IndustryType.TERRAFORMING.
     */
    public static final ConcurrentHashMap<PlanetTerraformingType, CostBuild> planetTerraforming = new ConcurrentHashMap<>();

    /**
     * Plain lookup in planetBuilding. It returns null for a type with no entry, and
     * ConcurrentHashMap.get throws NullPointerException on a null key instead of returning null.
     */
    public static CostBuild costBuild(PlanetBuildingType type) {
        return planetBuilding.get(type);
    }

    public static ConcurrentHashMap<SpacePartsType, CostBuild> getSpacePartsCost() {
        // The table is chosen at call time, so a religion change takes effect on the next call.
        // Callers that keep the returned map keep the old choice.
        if (ReligionController.isCurrentReligion(ReligionType.SHINTOISM)) {
            return spacePartsShintoismBonus;
        }
        // The result is the shared static field itself, not a copy, so writes through it change
        // the table for every caller.
        return spaceParts;
    }

    /**
     * Maps a planet building to the enum constant naming what it yields. The result type is
     * Enum<?> because the constants come from four different enums, so callers must check or cast
     * the runtime type.
     */
    public static Enum<?> planetBuildingProduction(PlanetBuildingType type) {
        // A null type throws NullPointerException here, since a switch on an enum reads its
        // ordinal.
        switch (type) {
            case PLANET_IRON_MINE:
                return FossilBuildingType.IRON;
            // OXYGEN also appears as an amount in the GREENING_OF_PLAINS terraforming cost.
            case OXYGEN_GENERATOR:
                return SpaceResourcesType.OXYGEN;
            // WATER is the resource that OXYGEN_GENERATOR takes through putResConsumption.
            case WATER_COLLECTOR:
                return DomesticBuildingType.WATER;
            case LIGHT_ALLOY_FACTORY:
                return FossilBuildingType.ALUMINUM;
            case NANOCONCRETE_SYNTHESISER:
                return FossilBuildingType.QUARRY;
            case PLANET_SOLAR_PANEL:
            // Falls through, so both the solar panel and the thermonuclear reactor yield
            // ELECTRIC_BUILD.
            case THERMONUCLEAR_REACTOR:
                return IndustryType.ELECTRIC_BUILD;
            // HELIUM_3 is what THERMONUCLEAR_REACTOR consumes in planetBuilding, and what several
            // terraforming projects require.
            case HELIUM_SYNTHESISER:
                return SpaceResourcesType.HELIUM_3;
        }
        // Reached for any PlanetBuildingType not listed above. There is no default branch, so a
        // newly added constant yields null until it gets a case.
        return null;
    }

    static {
        // Runs once during class initialization, which the JVM completes before other threads can
        // read the fields, so every table is filled before first use. The numeric constructor
        // arguments are passed through as written; their meaning is defined in CostBuild. All
        // planet buildings use the three-argument form; this one asks QUARRY 10000 and IRON 5000.
        planetBuilding.put(PlanetBuildingType.NANOCONCRETE_SYNTHESISER, new CostBuild(30, 0.5, 5)
                .put(FossilBuildingType.QUARRY, 10000)
                .put(FossilBuildingType.IRON, 5000)
                .type(IndustryType.PLANET_BUILD));

        planetBuilding.put(PlanetBuildingType.PLANET_IRON_MINE, new CostBuild(90, 0.7, 3)
                .put(FossilBuildingType.QUARRY, 17000)
                .put(FossilBuildingType.IRON, 5000)
                .type(IndustryType.PLANET_BUILD));

        planetBuilding.put(PlanetBuildingType.PLANET_SOLAR_PANEL, new CostBuild(30, 0.0, 1)
                .put(FossilBuildingType.QUARRY, 10000)
                .put(FossilBuildingType.IRON, 2000)
                .type(IndustryType.PLANET_BUILD));

        // Besides its one-off QUARRY and IRON amounts, the reactor records an ongoing HELIUM_3
        // consumption of 0.5 through putResConsumption. The only planet building that yields
        // HELIUM_3 is HELIUM_SYNTHESISER.
        planetBuilding.put(PlanetBuildingType.THERMONUCLEAR_REACTOR, new CostBuild(365, 0.0, 10)
                .put(FossilBuildingType.QUARRY, 100000)
                .put(FossilBuildingType.IRON, 25000)
                .putResConsumption(SpaceResourcesType.HELIUM_3, 0.5)
                .type(IndustryType.PLANET_BUILD));

        planetBuilding.put(PlanetBuildingType.WATER_COLLECTOR, new CostBuild(365, 0.5, 5)
                .put(FossilBuildingType.QUARRY, 30000)
                .put(FossilBuildingType.IRON, 10000)
                .type(IndustryType.PLANET_BUILD));

        // Records a WATER consumption of 3.0, and WATER_COLLECTOR is the planet building that
        // yields WATER. The chain is water collector to oxygen generator.
        planetBuilding.put(PlanetBuildingType.OXYGEN_GENERATOR, new CostBuild(365, 0.5, 1)
                .put(FossilBuildingType.QUARRY, 50000)
                .put(FossilBuildingType.IRON, 30000)
                .putResConsumption(DomesticBuildingType.WATER, 3.0)
                .type(IndustryType.PLANET_BUILD));

        planetBuilding.put(PlanetBuildingType.LIGHT_ALLOY_FACTORY, new CostBuild(180, 5, 3)
                .put(FossilBuildingType.QUARRY, 50000)
                .put(FossilBuildingType.IRON, 10000)
                .type(IndustryType.PLANET_BUILD));

        // Feeds THERMONUCLEAR_REACTOR, so removing this entry leaves the reactor's HELIUM_3
        // consumption with no planet source in this table.
        planetBuilding.put(PlanetBuildingType.HELIUM_SYNTHESISER, new CostBuild(180, 1, 10)
                .put(FossilBuildingType.QUARRY, 40000)
                .put(FossilBuildingType.IRON, 15000)
                .type(IndustryType.PLANET_BUILD));

        // Terraforming costs fall into two tiers. The lower tier is GOLD 1000000 with either
        // HELIUM_3 5000 or ALUMINUM 50000; the upper tier has ten times the gold with HELIUM_3
        // 25000 or ALUMINUM 500000. This entry is lower tier and ATMOSPHERIC_PROCESSORS below is
        // its upper-tier counterpart.
        planetTerraforming.put(PlanetTerraformingType.ATMOSPHERIC_SPARKS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(SpaceResourcesType.HELIUM_3, 5000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.ATMOSPHERIC_PROCESSORS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(SpaceResourcesType.HELIUM_3, 25000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.MAGNETIC_SHIELD, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(FossilBuildingType.ALUMINUM, 50000)
                .type(IndustryType.TERRAFORMING));

        // Upper-tier partner of MAGNETIC_SHIELD: gold goes from 1000000 to 10000000 and ALUMINUM
        // from 50000 to 500000, both a factor of ten.
        planetTerraforming.put(PlanetTerraformingType.GLOBAL_MAGNETIC_SHIELD, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(FossilBuildingType.ALUMINUM, 500000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.SEISMIC_DAMPERS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(SpaceResourcesType.HELIUM_3, 5000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.GEOLOGICAL_STABILISATION, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(SpaceResourcesType.HELIUM_3, 25000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.SOLAR_MIRRORS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(FossilBuildingType.ALUMINUM, 50000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.METHANE_EMISSION, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(FossilBuildingType.ALUMINUM, 50000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.AEROSTAT_NETWORK, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(FossilBuildingType.ALUMINUM, 50000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.PHOTON_CATAPULT, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(FossilBuildingType.ALUMINUM, 50000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.SETTLEMENT_CENTRIFUGES, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(SpaceResourcesType.HELIUM_3, 5000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.GRAVITY_DOMES, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(SpaceResourcesType.HELIUM_3, 25000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.WEATHER_STABILISERS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(SpaceResourcesType.HELIUM_3, 5000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.HELIUM_3_POWER, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(SpaceResourcesType.HELIUM_3, 25000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.GROUND_PUMPS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(SpaceResourcesType.HELIUM_3, 5000)
                .type(IndustryType.TERRAFORMING));

        planetTerraforming.put(PlanetTerraformingType.REGOLITH_PURIFICATION, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(SpaceResourcesType.HELIUM_3, 25000)
                .type(IndustryType.TERRAFORMING));

        // Breaks the tier pattern: the second amount is WATER 200000, a resource that
        // WATER_COLLECTOR yields.
        planetTerraforming.put(PlanetTerraformingType.BIOSPHERE_MODULES, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 1000000)
                .put(DomesticBuildingType.WATER, 200000)
                .type(IndustryType.TERRAFORMING));

        // Pairs upper-tier gold with OXYGEN 100000, which ties it to the OXYGEN_GENERATOR output.
        planetTerraforming.put(PlanetTerraformingType.GREENING_OF_PLAINS, new CostBuild(365, 0, 0)
                .put(FossilBuildingType.GOLD, 10000000)
                .put(SpaceResourcesType.OXYGEN, 100000)
                .type(IndustryType.TERRAFORMING));

        // Space buildings use the two-argument constructor, except the last two, which add a third
        // argument of 10. None sets a type, unlike the planet tables.
        spaceBuilding.put(SpaceBuildingType.SPACE_TECHNOLOGY_ACADEMY, new CostBuild(365, 0.5)
                .put(FossilBuildingType.QUARRY, 100000)
                .put(FossilBuildingType.SAWMILL, 50000)
                .put(FossilBuildingType.IRON, 15000));

        spaceBuilding.put(SpaceBuildingType.MISSION_CONTROL_CENTER, new CostBuild(365, 1)
                .put(FossilBuildingType.QUARRY, 150000)
                .put(FossilBuildingType.SAWMILL, 100000)
                .put(FossilBuildingType.IRON, 50000));

        spaceBuilding.put(SpaceBuildingType.VERTICAL_ASSEMBLY_PLANT, new CostBuild(365, 2)
                .put(FossilBuildingType.QUARRY, 200000)
                .put(FossilBuildingType.SAWMILL, 100000)
                .put(FossilBuildingType.IRON, 150000));

        // ROCKET_FUEL_PLANT and HELIUM_SYNTHESIZER below have identical arguments and amounts, so
        // a cost change meant for both must be made twice.
        spaceBuilding.put(SpaceBuildingType.ROCKET_FUEL_PLANT, new CostBuild(365, 3, 10)
                .put(FossilBuildingType.QUARRY, 300000)
                .put(FossilBuildingType.SAWMILL, 200000)
                .put(FossilBuildingType.IRON, 150000));

        spaceBuilding.put(SpaceBuildingType.HELIUM_SYNTHESIZER, new CostBuild(365, 3, 10)
                .put(FossilBuildingType.QUARRY, 300000)
                .put(FossilBuildingType.SAWMILL, 200000)
                .put(FossilBuildingType.IRON, 150000));

        // All eight parts use the one-argument constructor with the same value, 30. Each cost is
        // an IRON amount plus one of SAWMILL, ALUMINUM or URANIUM.
        spaceParts.put(SpacePartsType.CARGO_BAY, new CostBuild(30)
                .put(FossilBuildingType.IRON, 20000)
                .put(FossilBuildingType.SAWMILL, 5000));

        spaceParts.put(SpacePartsType.LIVING_BAY, new CostBuild(30)
                .put(FossilBuildingType.IRON, 10000)
                .put(FossilBuildingType.SAWMILL, 10000));

        spaceParts.put(SpacePartsType.COMMAND_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 4000)
                .put(FossilBuildingType.ALUMINUM, 350));

        spaceParts.put(SpacePartsType.DOCKING_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 2000)
                .put(FossilBuildingType.ALUMINUM, 200));

        spaceParts.put(SpacePartsType.PROPULSION_SYSTEM, new CostBuild(30)
                .put(FossilBuildingType.IRON, 1000)
                .put(FossilBuildingType.ALUMINUM, 150));

        // Only part that needs URANIUM, and its URANIUM amount is larger than its IRON amount.
        spaceParts.put(SpacePartsType.SPACE_POWER_PLANT, new CostBuild(30)
                .put(FossilBuildingType.IRON, 500)
                .put(FossilBuildingType.URANIUM, 600));

        spaceParts.put(SpacePartsType.NAVIGATION_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 500)
                .put(FossilBuildingType.ALUMINUM, 700));

        spaceParts.put(SpacePartsType.GRAVITY_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 500)
                .put(FossilBuildingType.ALUMINUM, 1000));

        // Worked check of the 90 percent rule: LIVING_BAY's 10000 IRON and 10000 SAWMILL become
        // 9000 each. Any edit to a base part amount needs the matching edit here.
        spacePartsShintoismBonus.put(SpacePartsType.CARGO_BAY, new CostBuild(30)
                .put(FossilBuildingType.IRON, 18000)
                .put(FossilBuildingType.SAWMILL, 4500));

        spacePartsShintoismBonus.put(SpacePartsType.LIVING_BAY, new CostBuild(30)
                .put(FossilBuildingType.IRON, 9000)
                .put(FossilBuildingType.SAWMILL, 9000));

        spacePartsShintoismBonus.put(SpacePartsType.COMMAND_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 3600)
                .put(FossilBuildingType.ALUMINUM, 315));

        spacePartsShintoismBonus.put(SpacePartsType.DOCKING_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 1800)
                .put(FossilBuildingType.ALUMINUM, 180));

        spacePartsShintoismBonus.put(SpacePartsType.PROPULSION_SYSTEM, new CostBuild(30)
                .put(FossilBuildingType.IRON, 900)
                .put(FossilBuildingType.ALUMINUM, 135));

        spacePartsShintoismBonus.put(SpacePartsType.SPACE_POWER_PLANT, new CostBuild(30)
                .put(FossilBuildingType.IRON, 450)
                .put(FossilBuildingType.URANIUM, 540));

        spacePartsShintoismBonus.put(SpacePartsType.NAVIGATION_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 450)
                .put(FossilBuildingType.ALUMINUM, 630));

        spacePartsShintoismBonus.put(SpacePartsType.GRAVITY_MODULE, new CostBuild(30)
                .put(FossilBuildingType.IRON, 450)
                .put(FossilBuildingType.ALUMINUM, 900));

        // Part counts here refer to the spaceParts keys. If each part is charged at its table
        // amount, LIGHT's 3 cargo bays come to 60000 IRON and 15000 SAWMILL at base prices, or
        // 54000 and 13500 with the Shintoism table.
        spaceTransport.put(SpaceTransportType.LIGHT, new CostBuild(180, 5)
                .put(SpacePartsType.CARGO_BAY, 3)
                .put(SpacePartsType.LIVING_BAY, 1)
                .put(SpacePartsType.COMMAND_MODULE, 1)
                .put(SpacePartsType.DOCKING_MODULE, 1)
                .put(SpacePartsType.PROPULSION_SYSTEM, 1)
                .put(SpacePartsType.SPACE_POWER_PLANT, 1)
                .put(SpacePartsType.NAVIGATION_MODULE, 1)
                .put(SpacePartsType.GRAVITY_MODULE, 1)
                .put(PopulationType.PILOTS, 10));

        // HEAVY needs more than LIGHT in every part except COMMAND_MODULE and DOCKING_MODULE,
        // which stay at 1. Pilots rise from 10 to 50.
        spaceTransport.put(SpaceTransportType.HEAVY, new CostBuild(365, 30)
                .put(SpacePartsType.CARGO_BAY, 10)
                .put(SpacePartsType.LIVING_BAY, 2)
                .put(SpacePartsType.COMMAND_MODULE, 1)
                .put(SpacePartsType.DOCKING_MODULE, 1)
                .put(SpacePartsType.PROPULSION_SYSTEM, 3)
                .put(SpacePartsType.SPACE_POWER_PLANT, 5)
                .put(SpacePartsType.NAVIGATION_MODULE, 2)
                .put(SpacePartsType.GRAVITY_MODULE, 4)
                .put(PopulationType.PILOTS, 50));

        // CONSTRUCTION_SHUTTLE is the transport every station below requires, and the only
        // transport built with a second argument of 0.
        spaceTransport.put(SpaceTransportType.CONSTRUCTION_SHUTTLE, new CostBuild(90, 0)
                .put(SpacePartsType.CARGO_BAY, 1)
                .put(SpacePartsType.LIVING_BAY, 2)
                .put(SpacePartsType.COMMAND_MODULE, 1)
                .put(SpacePartsType.DOCKING_MODULE, 1)
                .put(SpacePartsType.PROPULSION_SYSTEM, 1)
                .put(SpacePartsType.SPACE_POWER_PLANT, 3)
                .put(SpacePartsType.NAVIGATION_MODULE, 1)
                .put(SpacePartsType.GRAVITY_MODULE, 1)
                .put(PopulationType.PILOTS, 30));

        // ARK is the only transport that also needs COLONISTS, 10000 of them, on top of its 500
        // PILOTS.
        spaceTransport.put(SpaceTransportType.ARK, new CostBuild(365, 500)
                .put(SpacePartsType.CARGO_BAY, 50)
                .put(SpacePartsType.LIVING_BAY, 50)
                .put(SpacePartsType.COMMAND_MODULE, 10)
                .put(SpacePartsType.DOCKING_MODULE, 10)
                .put(SpacePartsType.PROPULSION_SYSTEM, 50)
                .put(SpacePartsType.SPACE_POWER_PLANT, 50)
                .put(SpacePartsType.NAVIGATION_MODULE, 10)
                .put(SpacePartsType.GRAVITY_MODULE, 50)
                .put(PopulationType.PILOTS, 500)
                .put(PopulationType.COLONISTS, 10000));

        // Stations mix resource amounts, a population group and a transport in one CostBuild, so
        // put takes keys from FossilBuildingType, PopulationType and SpaceTransportType alike.
        spaceStation.put(SpaceStationType.SCIENCE_STATION, new CostBuild(365)
                .put(FossilBuildingType.IRON, 50000)
                .put(FossilBuildingType.ALUMINUM, 30000)
                .put(PopulationType.SCIENTISTS, 500)
                .put(SpaceTransportType.CONSTRUCTION_SHUTTLE, 1));

        spaceStation.put(SpaceStationType.RESEARCH_STATION, new CostBuild(365)
                .put(FossilBuildingType.IRON, 100000)
                .put(FossilBuildingType.ALUMINUM, 50000)
                .put(PopulationType.SCIENTISTS, 1000)
                .put(SpaceTransportType.CONSTRUCTION_SHUTTLE, 1));

        // From this entry on, the population group switches from SCIENTISTS to ENGINEERS.
        spaceStation.put(SpaceStationType.SUPPLY_STATION, new CostBuild(365)
                .put(FossilBuildingType.IRON, 200000)
                .put(FossilBuildingType.ALUMINUM, 150000)
                .put(PopulationType.ENGINEERS, 1000)
                .put(SpaceTransportType.CONSTRUCTION_SHUTTLE, 1));

        // The largest station: IRON 500000, ALUMINUM 200000 and ENGINEERS 5000, yet still only one
        // construction shuttle, the same as every other station.
        spaceStation.put(SpaceStationType.TRANSPORT_TERMINAL, new CostBuild(365)
                .put(FossilBuildingType.IRON, 500000)
                .put(FossilBuildingType.ALUMINUM, 200000)
                .put(PopulationType.ENGINEERS, 5000)
                .put(SpaceTransportType.CONSTRUCTION_SHUTTLE, 1));
    }
}
