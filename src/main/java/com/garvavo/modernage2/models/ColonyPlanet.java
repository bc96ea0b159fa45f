/*
 * Holds one colony planet's state: its type, up to three colonist country slots, ten environment
 * levels, building counts, terraforming flags and a resource store. Each environment level is
 * mapped on demand to a State holding a text resource id, a colour resource id and a score of 0, 5
 * or 10 points. getTerraFormingPercent adds those scores into a 0–100 total, and
 * getTerraFormingColor grades that total. applyTerraforming raises or lowers levels, while
 * setTerraforming only records the flag, so callers that want both must call both. Resource
 * changes go through the SpaceResourcesPlanet store, and removals and checks round the requested
 * amount up to a whole number first.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ColonyPlanet {
    private PlanetType planetType;
    /**
     * Jackson names the boolean property from the isPlayerColony/setPlayerColony pair rather than
     * from the field name.
     */
    private boolean isPlayerColony = false;

    /**
     * -1 marks an empty slot. addCountry, removeCountry and getFreePlaces all compare against -1,
     * so a real country id of -1 could not be told apart from a free place.
     */
    private int countryColonistId1 = -1;
    private int countryColonistId2 = -1;
    private int countryColonistId3 = -1;

    /**
     * Environment levels are small integers read by the private State methods, where level 1 is
     * the first case. The int default of 0 matches no explicit case, so each State method sends 0
     * to its last branch, for example 0 atmosphere reads as dense with 10 points.
     */
    private int atmosphere;
    private int hydrosphere;
    private int magnetosphere;
    private int temperature;
    private int biodiversity;
    private int gravity;
    private int soilQuality;
    private int climateConditions;
    private int seismicActivity;
    private int airQuality;

    //buildings
    private BigDecimal nanoconcreteSynthesiser = BigDecimal.ZERO;
    /**
     * Building counts, alongside the synthesiser field above, are kept as BigDecimal and start at
     * ZERO, so addBuilding, decPlanetBuildingByType and createProduct can do arithmetic on a new
     * planet without a null check.
     */
    private BigDecimal planetIronMine = BigDecimal.ZERO;
    private BigDecimal planetSolarPanel = BigDecimal.ZERO;
    private BigDecimal thermonuclearReactor = BigDecimal.ZERO;
    private BigDecimal waterCollector = BigDecimal.ZERO;
    private BigDecimal oxygenGenerator = BigDecimal.ZERO;
    private BigDecimal lightAlloyFactory = BigDecimal.ZERO;
    private BigDecimal heliumSynthesiser = BigDecimal.ZERO;

    //terraforming
    private boolean atmosphericSparks = false;
    /**
     * Terraforming flags, together with the sparks flag above, are read and written by type
     * through getTerraforming and setTerraforming. applyTerraforming changes the environment
     * levels and never touches these flags.
     */
    private boolean atmosphericProcessors = false;
    private boolean magneticShield = false;
    private boolean globalMagneticShield = false;
    private boolean seismicDampers = false;
    private boolean geologicalStabilisation = false;
    private boolean solarMirrors = false;
    private boolean methaneEmission = false;
    private boolean aerostatNetwork = false;
    private boolean photonCatapult = false;
    private boolean settlementCentrifuges = false;
    private boolean gravityDomes = false;
    private boolean weatherStabilisers = false;
    private boolean helium3Power = false;
    private boolean groundPumps = false;
    private boolean regolithPurification = false;
    private boolean biosphereModules = false;
    private boolean greeningOfPlains = false;

    //resources
    private SpaceResourcesPlanet resourcesPlanet = new SpaceResourcesPlanet();

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
    }

    public boolean isPlayerColony() {
        return isPlayerColony;
    }

    public void setPlayerColony(boolean playerColony) {
        isPlayerColony = playerColony;
    }

    public int getCountryColonistId1() {
        return countryColonistId1;
    }

    public void setCountryColonistId1(int countryColonistId1) {
        this.countryColonistId1 = countryColonistId1;
    }

    public int getCountryColonistId2() {
        return countryColonistId2;
    }

    public void setCountryColonistId2(int countryColonistId2) {
        this.countryColonistId2 = countryColonistId2;
    }

    public int getCountryColonistId3() {
        return countryColonistId3;
    }

    public void setCountryColonistId3(int countryColonistId3) {
        this.countryColonistId3 = countryColonistId3;
    }

    public int getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(int atmosphere) {
        this.atmosphere = atmosphere;
    }

    public int getHydrosphere() {
        return hydrosphere;
    }

    public void setHydrosphere(int hydrosphere) {
        this.hydrosphere = hydrosphere;
    }

    public int getMagnetosphere() {
        return magnetosphere;
    }

    public void setMagnetosphere(int magnetosphere) {
        this.magnetosphere = magnetosphere;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getBiodiversity() {
        return biodiversity;
    }

    public void setBiodiversity(int biodiversity) {
        this.biodiversity = biodiversity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getSoilQuality() {
        return soilQuality;
    }

    public void setSoilQuality(int soilQuality) {
        this.soilQuality = soilQuality;
    }

    public int getClimateConditions() {
        return climateConditions;
    }

    public void setClimateConditions(int climateConditions) {
        this.climateConditions = climateConditions;
    }

    public int getSeismicActivity() {
        return seismicActivity;
    }

    public void setSeismicActivity(int seismicActivity) {
        this.seismicActivity = seismicActivity;
    }

    public int getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(int airQuality) {
        this.airQuality = airQuality;
    }

    public BigDecimal getNanoconcreteSynthesiser() {
        return nanoconcreteSynthesiser;
    }

    public void setNanoconcreteSynthesiser(BigDecimal nanoconcreteSynthesiser) {
        this.nanoconcreteSynthesiser = nanoconcreteSynthesiser;
    }

    public BigDecimal getPlanetIronMine() {
        return planetIronMine;
    }

    public void setPlanetIronMine(BigDecimal planetIronMine) {
        this.planetIronMine = planetIronMine;
    }

    public BigDecimal getPlanetSolarPanel() {
        return planetSolarPanel;
    }

    public void setPlanetSolarPanel(BigDecimal planetSolarPanel) {
        this.planetSolarPanel = planetSolarPanel;
    }

    public BigDecimal getThermonuclearReactor() {
        return thermonuclearReactor;
    }

    public void setThermonuclearReactor(BigDecimal thermonuclearReactor) {
        this.thermonuclearReactor = thermonuclearReactor;
    }

    public BigDecimal getWaterCollector() {
        return waterCollector;
    }

    public void setWaterCollector(BigDecimal waterCollector) {
        this.waterCollector = waterCollector;
    }

    public BigDecimal getOxygenGenerator() {
        return oxygenGenerator;
    }

    public void setOxygenGenerator(BigDecimal oxygenGenerator) {
        this.oxygenGenerator = oxygenGenerator;
    }

    public BigDecimal getLightAlloyFactory() {
        return lightAlloyFactory;
    }

    public void setLightAlloyFactory(BigDecimal lightAlloyFactory) {
        this.lightAlloyFactory = lightAlloyFactory;
    }

    public BigDecimal getHeliumSynthesiser() {
        return heliumSynthesiser;
    }

    public void setHeliumSynthesiser(BigDecimal heliumSynthesiser) {
        this.heliumSynthesiser = heliumSynthesiser;
    }

    public boolean isAtmosphericSparks() {
        return atmosphericSparks;
    }

    public void setAtmosphericSparks(boolean atmosphericSparks) {
        this.atmosphericSparks = atmosphericSparks;
    }

    public boolean isAtmosphericProcessors() {
        return atmosphericProcessors;
    }

    public void setAtmosphericProcessors(boolean atmosphericProcessors) {
        this.atmosphericProcessors = atmosphericProcessors;
    }

    public boolean isMagneticShield() {
        return magneticShield;
    }

    public void setMagneticShield(boolean magneticShield) {
        this.magneticShield = magneticShield;
    }

    public boolean isGlobalMagneticShield() {
        return globalMagneticShield;
    }

    public void setGlobalMagneticShield(boolean globalMagneticShield) {
        this.globalMagneticShield = globalMagneticShield;
    }

    public boolean isSeismicDampers() {
        return seismicDampers;
    }

    public void setSeismicDampers(boolean seismicDampers) {
        this.seismicDampers = seismicDampers;
    }

    public boolean isGeologicalStabilisation() {
        return geologicalStabilisation;
    }

    public void setGeologicalStabilisation(boolean geologicalStabilisation) {
        this.geologicalStabilisation = geologicalStabilisation;
    }

    public boolean isSolarMirrors() {
        return solarMirrors;
    }

    public void setSolarMirrors(boolean solarMirrors) {
        this.solarMirrors = solarMirrors;
    }

    public boolean isMethaneEmission() {
        return methaneEmission;
    }

    public void setMethaneEmission(boolean methaneEmission) {
        this.methaneEmission = methaneEmission;
    }

    public boolean isAerostatNetwork() {
        return aerostatNetwork;
    }

    public void setAerostatNetwork(boolean aerostatNetwork) {
        this.aerostatNetwork = aerostatNetwork;
    }

    public boolean isPhotonCatapult() {
        return photonCatapult;
    }

    public void setPhotonCatapult(boolean photonCatapult) {
        this.photonCatapult = photonCatapult;
    }

    public boolean isSettlementCentrifuges() {
        return settlementCentrifuges;
    }

    public void setSettlementCentrifuges(boolean settlementCentrifuges) {
        this.settlementCentrifuges = settlementCentrifuges;
    }

    public boolean isGravityDomes() {
        return gravityDomes;
    }

    public void setGravityDomes(boolean gravityDomes) {
        this.gravityDomes = gravityDomes;
    }

    public boolean isWeatherStabilisers() {
        return weatherStabilisers;
    }

    public void setWeatherStabilisers(boolean weatherStabilisers) {
        this.weatherStabilisers = weatherStabilisers;
    }

    public boolean isHelium3Power() {
        return helium3Power;
    }

    public void setHelium3Power(boolean helium3Power) {
        this.helium3Power = helium3Power;
    }

    public boolean isGroundPumps() {
        return groundPumps;
    }

    public void setGroundPumps(boolean groundPumps) {
        this.groundPumps = groundPumps;
    }

    public boolean isRegolithPurification() {
        return regolithPurification;
    }

    public void setRegolithPurification(boolean regolithPurification) {
        this.regolithPurification = regolithPurification;
    }

    public boolean isBiosphereModules() {
        return biosphereModules;
    }

    public void setBiosphereModules(boolean biosphereModules) {
        this.biosphereModules = biosphereModules;
    }

    public boolean isGreeningOfPlains() {
        return greeningOfPlains;
    }

    public void setGreeningOfPlains(boolean greeningOfPlains) {
        this.greeningOfPlains = greeningOfPlains;
    }

    /**
     * Returns the stored object itself, so changes made through it, as addResources does
     * internally, act on this planet's resources.
     */
    public SpaceResourcesPlanet getResourcesPlanet() {
        return resourcesPlanet;
    }

    /**
     * Delegates lookup by enum constant to the resource store. The String overload below does the
     * same by name.
     */
    public BigDecimal getResource(Enum<?> type) { return resourcesPlanet.getResource(type); }

    public BigDecimal getResource(String type) {
        return resourcesPlanet.getResource(type);
    }

    /**
     * Removes a resource amount without letting the stock drop below zero. The amount is rounded
     * up to a whole number before subtracting.
     */
    public void decResourcesByType(Enum<?> type, BigDecimal value) {
        // RoundingMode.UP rounds away from zero, so 2.3 becomes 3 and 2.0 stays 2. A negative
        // amount such as -2.3 becomes -3, and subtracting it adds 3.
        BigDecimal dValue = value.setScale(0, RoundingMode.UP);
        BigDecimal current = getResource(type);
        BigDecimal newValue = current.subtract(dValue);
        // Clamps the result at zero. With a stock of 2 and a rounded amount of 3, 2 − 3 = −1 is
        // stored as 0.
        newValue = newValue.max(BigDecimal.ZERO);

        getResourcesPlanet().setResource(type, newValue);
    }

    /**
     * Same rounding and clamping as the enum overload, with the resource looked up by name.
     */
    public void decResourcesByType(String type, BigDecimal value) {
        BigDecimal dValue = value.setScale(0, RoundingMode.UP);
        BigDecimal current = getResource(type);
        BigDecimal newValue = current.subtract(dValue);
        newValue = newValue.max(BigDecimal.ZERO);

        getResourcesPlanet().setResource(type, newValue);
    }

    /**
     * Checks stock against the amount after rounding it up, matching what decResourcesByType would
     * remove. With a stock of 5, a request of 4.1 rounds to 5 and passes, while 5.2 rounds to 6
     * and fails.
     */
    public boolean getHaveResources(String resource, BigDecimal value) {
        BigDecimal dValue = value.setScale(0, RoundingMode.UP);
        BigDecimal current = resourcesPlanet.getResource(resource);

        return current.compareTo(dValue) >= 0;
    }


    /**
     * Replaces the whole store. Later add and dec calls act on the new object, and any reference a
     * caller kept to the old one stops affecting this planet.
     */
    public void setResourcesPlanet(SpaceResourcesPlanet resourcesPlanet) {
        this.resourcesPlanet = resourcesPlanet;
    }

    /**
     * Lowers a building count without going below zero. Unlike the resource methods, the amount is
     * not rounded.
     */
    public void decPlanetBuildingByType(PlanetBuildingType planetBuildingType, BigDecimal value) {
        BigDecimal planetBuilding = getBuilding(planetBuildingType);

        // A count of 2 with value 3 is set to ZERO. A count of 3 with value 3 takes the else
        // branch and becomes 3 − 3 = 0.
        if (planetBuilding.compareTo(value) < 0) {
            setBuilding(planetBuildingType, BigDecimal.ZERO);
        } else {
            setBuilding(planetBuildingType, planetBuilding.subtract(value));
        }
    }

    /**
     * Maps a terraforming type to its flag. Passing null throws NullPointerException at the
     * switch, as any enum switch does.
     */
    public boolean getTerraforming(PlanetTerraformingType type) {
        switch (type) {
            case ATMOSPHERIC_SPARKS:
                return isAtmosphericSparks();
            case ATMOSPHERIC_PROCESSORS:
                return isAtmosphericProcessors();
            case METHANE_EMISSION:
                return isMethaneEmission();
            case SOLAR_MIRRORS:
                return isSolarMirrors();
            case MAGNETIC_SHIELD:
                return isMagneticShield();
            case GLOBAL_MAGNETIC_SHIELD:
                return isGlobalMagneticShield();
            case SEISMIC_DAMPERS:
                return isSeismicDampers();
            case GEOLOGICAL_STABILISATION:
                return isGeologicalStabilisation();
            case AEROSTAT_NETWORK:
                return isAerostatNetwork();
            case PHOTON_CATAPULT:
                return isPhotonCatapult();
            case SETTLEMENT_CENTRIFUGES:
                return isSettlementCentrifuges();
            case GRAVITY_DOMES:
                return isGravityDomes();
            case WEATHER_STABILISERS:
                return isWeatherStabilisers();
            case HELIUM_3_POWER:
                return isHelium3Power();
            case GROUND_PUMPS:
                return isGroundPumps();
            case REGOLITH_PURIFICATION:
                return isRegolithPurification();
            case BIOSPHERE_MODULES:
                return isBiosphereModules();
            case GREENING_OF_PLAINS:
                return isGreeningOfPlains();
        }
        // Reached only for an enum constant that has no case above, so adding a new
        // PlanetTerraformingType needs a new case here.
        throw new IncompatibleClassChangeError();
    }

    /**
     * Writes the flag for a type. A constant without a case is silently ignored, unlike
     * getTerraforming, which throws.
     */
    public void setTerraforming(PlanetTerraformingType type, boolean value) {
        switch (type) {
            case GREENING_OF_PLAINS:
                setGreeningOfPlains(value);
                break;
            case BIOSPHERE_MODULES:
                setBiosphereModules(value);
                break;
            case REGOLITH_PURIFICATION:
                setRegolithPurification(value);
                break;
            case GROUND_PUMPS:
                setGroundPumps(value);
                break;
            case HELIUM_3_POWER:
                setHelium3Power(value);
                break;
            case WEATHER_STABILISERS:
                setWeatherStabilisers(value);
                break;
            case GRAVITY_DOMES:
                setGravityDomes(value);
                break;
            case SETTLEMENT_CENTRIFUGES:
                setSettlementCentrifuges(value);
                break;
            case PHOTON_CATAPULT:
                setPhotonCatapult(value);
                break;
            case AEROSTAT_NETWORK:
                setAerostatNetwork(value);
                break;
            case METHANE_EMISSION:
                setMethaneEmission(value);
                break;
            case SOLAR_MIRRORS:
                setSolarMirrors(value);
                break;
            case GEOLOGICAL_STABILISATION:
                setGeologicalStabilisation(value);
                break;
            case SEISMIC_DAMPERS:
                setSeismicDampers(value);
                break;
            case GLOBAL_MAGNETIC_SHIELD:
                setGlobalMagneticShield(value);
                break;
            case MAGNETIC_SHIELD:
                setMagneticShield(value);
                break;
            case ATMOSPHERIC_PROCESSORS:
                setAtmosphericProcessors(value);
                break;
            case ATMOSPHERIC_SPARKS:
                setAtmosphericSparks(value);
                break;

        }
    }

    /**
     * Maps a building type to its count field. An unmatched constant reaches the throw at the end,
     * and null throws NullPointerException at the switch.
     */
    public BigDecimal getBuilding(PlanetBuildingType planetBuildingType) {
        switch (planetBuildingType) {
            case NANOCONCRETE_SYNTHESISER:
                return getNanoconcreteSynthesiser();
            case PLANET_IRON_MINE:
                return getPlanetIronMine();
            case PLANET_SOLAR_PANEL:
                return getPlanetSolarPanel();
            case THERMONUCLEAR_REACTOR:
                return getThermonuclearReactor();
            case WATER_COLLECTOR:
                return getWaterCollector();
            case OXYGEN_GENERATOR:
                return getOxygenGenerator();
            case LIGHT_ALLOY_FACTORY:
                return getLightAlloyFactory();
            case HELIUM_SYNTHESISER:
                return getHeliumSynthesiser();
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Writes a count by type. Unmatched constants fall through the switch and nothing is stored.
     */
    public void setBuilding(PlanetBuildingType planetBuildingType, BigDecimal value) {
        switch (planetBuildingType) {
            case NANOCONCRETE_SYNTHESISER:
                setNanoconcreteSynthesiser(value);
                break;
            case PLANET_IRON_MINE:
                setPlanetIronMine(value);
                break;
            case PLANET_SOLAR_PANEL:
                setPlanetSolarPanel(value);
                break;
            case THERMONUCLEAR_REACTOR:
                setThermonuclearReactor(value);
                break;
            case WATER_COLLECTOR:
                setWaterCollector(value);
                break;
            case OXYGEN_GENERATOR:
                setOxygenGenerator(value);
                break;
            case LIGHT_ALLOY_FACTORY:
                setLightAlloyFactory(value);
                break;
            case HELIUM_SYNTHESISER:
                setHeliumSynthesiser(value);
                break;
        }
    }

    /**
     * BigDecimal is immutable, so the sum has to be written back through setBuilding. A negative
     * value lowers the count with no zero floor, unlike decPlanetBuildingByType.
     */
    public void addBuilding(PlanetBuildingType planetBuildingType, BigDecimal value) {
        setBuilding(planetBuildingType, getBuilding(planetBuildingType).add(value));
    }

    @JsonIgnore
    public int getAtmosphereText() {
        return getAtmosphereState().title;
    }

    @JsonIgnore
    public int getAtmosphereColor() {
        return getAtmosphereState().color;
    }

    /**
     * Level 1 scores 0, level 2 scores 5, and any other value, including 0 and anything above 3,
     * scores 10.
     */
    @JsonIgnore
    private State getAtmosphereState() {
        if (atmosphere == 1) {
            return new State(R.string.atmosphere_none, 0);
        } else if (atmosphere == 2) {
            return new State(R.string.atmosphere_thin, 5);
        } else {
            return new State(R.string.atmosphere_dense, 10);
        }
    }

    @JsonIgnore
    public int getHydrosphereText() {
        return getHydroshpereState().title;
    }

    @JsonIgnore
    public int getHydrosphereColor() {
        return getHydroshpereState().color;
    }

    /**
     * Has four levels: 1 scores 0, 2 and 3 both score 5, and any other value scores 10. A planet
     * at level 3 still needs one more step to score full points here.
     */
    @JsonIgnore
    private State getHydroshpereState() {
        if (hydrosphere == 1) {
            return new State(R.string.hydrosphere_none, 0);
        } else if (hydrosphere == 2) {
            return new State(R.string.hydrosphere_limited, 5);
        } else if (hydrosphere == 3) {
            return new State(R.string.hydrosphere_moderate, 5);
        } else {
            return new State(R.string.hydrosphere_developed, 10);
        }
    }

    @JsonIgnore
    public int getMagnetosphereText() {
        return getMagnetosphereState().title;
    }

    @JsonIgnore
    public int getMagnetosphereColor() {
        return getMagnetosphereState().color;
    }

    /**
     * Three-level scale: 1 scores 0, 2 scores 5, and any other value scores 10.
     */
    @JsonIgnore
    private State getMagnetosphereState() {
        if (magnetosphere == 1) {
            return new State(R.string.atmosphere_none, 0);
        } else if (magnetosphere == 2) {
            return new State(R.string.magnetosphere_weak, 5);
        } else {
            return new State(R.string.magnetosphere_strong, 10);
        }
    }

    @JsonIgnore
    public int getTemperatureText() {
        return getTemperatureState().title;
    }

    @JsonIgnore
    public int getTemperatureColor() {
        return getTemperatureState().color;
    }

    /**
     * Scores best in the middle. Level 3 scores 10, levels 2 and 4 score 5, and level 1 or any
     * value not matched (5 and above, or 0) scores 0. applyTerraforming can move this level either
     * way, for example from 5 (0 points) to 4 (5 points).
     */
    @JsonIgnore
    private State getTemperatureState() {
        if (temperature == 1) {
            return new State(R.string.temperature_extremely_low, 0);
        } else if (temperature == 2) {
            return new State(R.string.gravity_low, 5);
        } else if (temperature == 3) {
            return new State(R.string.hydrosphere_moderate, 10);
        } else if (temperature == 4) {
            return new State(R.string.temperature_high, 5);
        } else {
            return new State(R.string.temperature_extremely_high, 0);
        }
    }

    @JsonIgnore
    public int getBiodiversityText() {
        return getBiodivercityState().title;
    }

    @JsonIgnore
    public int getBiodiversityColor() {
        return getBiodivercityState().color;
    }

    /**
     * Three-level scale: 1 scores 0, 2 scores 5, and anything else scores 10.
     */
    @JsonIgnore
    private State getBiodivercityState() {
        if (biodiversity == 1) {
            return new State(R.string.atmosphere_none, 0);
        } else if (biodiversity == 2) {
            return new State(R.string.biodiversity_initial, 5);
        } else {
            return new State(R.string.biodiversity_developed, 10);
        }
    }

    @JsonIgnore
    public int getGravityText() {
        return getGravityState().title;
    }

    @JsonIgnore
    public int getGravityColor() {
        return getGravityState().color;
    }

    /**
     * Three-level scale: 1 scores 0, 2 scores 5, and any other value, including ones raised past 3
     * by repeated applyTerraforming calls, scores 10.
     */
    @JsonIgnore
    private State getGravityState() {
        if (gravity == 1) {
            return new State(R.string.temperature_high, 0);
        } else if (gravity == 2) {
            return new State(R.string.gravity_low, 5);
        } else {
            return new State(R.string.hydrosphere_moderate, 10);
        }
    }


    @JsonIgnore
    public int getSoilQualityText() {
        return getSoilQualityState().title;
    }

    @JsonIgnore
    public int getSoilQualityColor() {
        return getSoilQualityState().color;
    }

    /**
     * 1 scores 0, 2 scores 5, and anything else scores 10.
     */
    @JsonIgnore
    private State getSoilQualityState() {
        if (soilQuality == 1) {
            return new State(R.string.soil_quality_toxic, 0);
        } else if (soilQuality == 2) {
            return new State(R.string.soil_quality_poor, 5);
        } else {
            return new State(R.string.soil_quality_fertile, 10);
        }
    }

    @JsonIgnore
    public int getClimateText() {
        return getClimateState().title;
    }

    @JsonIgnore
    public int getClimateColor() {
        return getClimateState().color;
    }

    /**
     * 1 scores 0, 2 scores 5, and anything else scores 10. Several terraforming types raise this
     * level, and raising it past 3 changes nothing.
     */
    @JsonIgnore
    private State getClimateState() {
        if (climateConditions == 1) {
            return new State(R.string.climate_conditions_extreme, 0);
        } else if (climateConditions == 2) {
            return new State(R.string.climate_conditions_moderate, 5);
        } else {
            return new State(R.string.climate_conditions_stable, 10);
        }
    }

    @JsonIgnore
    public int getSeismicActivityText() {
        return getSeismicActivityState().title;
    }

    @JsonIgnore
    public int getSeismicActivityColor() {
        return getSeismicActivityState().color;
    }

    /**
     * A higher level scores better here: 1 scores 0, 2 scores 5, and anything else scores 10. That
     * is why applyTerraforming raises seismicActivity rather than lowering it.
     */
    @JsonIgnore
    private State getSeismicActivityState() {
        if (seismicActivity == 1) {
            return new State(R.string.seismic_activity_extreme, 0);
        } else if (seismicActivity == 2) {
            return new State(R.string.temperature_high, 5);
        } else {
            return new State(R.string.hydrosphere_moderate, 10);
        }
    }

    @JsonIgnore
    public int getAirQualityText() {
        return getAirQualityState().title;
    }

    @JsonIgnore
    public int getAirQualityColor() {
        return getAirQualityState().color;
    }

    /**
     * Has four levels: 1 scores 0, 2 and 3 both score 5, and any other value scores 10.
     */
    @JsonIgnore
    private State getAirQualityState() {
        if (airQuality == 1) {
            return new State(R.string.air_quality_toxic, 0);
        } else if (airQuality == 2) {
            return new State(R.string.air_quality_low, 5);
        } else if (airQuality == 3) {
            return new State(R.string.air_quality_medium, 5);
        } else {
            return new State(R.string.air_quality_high, 10);
        }
    }


    /**
     * Adds the ten attribute scores, each 0, 5 or 10, so the total runs from 0 to 100 in steps of
     * 5. Each State method builds a fresh object per call. Example: nine attributes at 10 and
     * temperature at level 4 (5 points) give 95.
     */
    @JsonIgnore
    public int getTerraFormingPercent() {
        int percent = 0;

        percent += getAtmosphereState().percent;
        percent += getHydroshpereState().percent;
        percent += getMagnetosphereState().percent;
        percent += getTemperatureState().percent;
        percent += getBiodivercityState().percent;
        percent += getGravityState().percent;
        percent += getSoilQualityState().percent;
        percent += getClimateState().percent;
        percent += getSeismicActivityState().percent;
        percent += getAirQualityState().percent;

        return percent;
    }

    /**
     * Totals up to 25 get the first colour and 30 to 95 the second. Because 100 is the maximum,
     * the last colour appears only when all ten attributes score 10.
     */
    @JsonIgnore
    public int getTerraFormingColor() {
        int percent = getTerraFormingPercent();

        if (percent <= 25) {
            return R.color.diplomacy_relation_hate;
        } else if (percent <= 99) {
            return R.color.diplomacy_relation_neutral;
        } else {
            return R.color.diplomacy_relation_friendship;
        }
    }

    /**
     * Fills the first free slot in order 1, 2, 3. When all three are taken the id is dropped
     * without notice. No check is made for an id already present, so adding the same id twice uses
     * two slots.
     */
    public void addCountry(int id) {
        if (countryColonistId1 == -1) {
            countryColonistId1 = id;
        } else if (countryColonistId2 == -1) {
            countryColonistId2 = id;
        } else if (countryColonistId3 == -1) {
            countryColonistId3 = id;
        }
    }

    /**
     * Clears only the first slot that holds the id. An id stored in two slots needs two calls to
     * remove both.
     */
    public void removeCountry(int id) {
        if (countryColonistId1 == id) {
            countryColonistId1 = -1;
        } else if (countryColonistId2 == id) {
            countryColonistId2 = -1;
        } else if (countryColonistId3 == id) {
            countryColonistId3 = -1;
        }
    }

    /**
     * Counts slots still at -1, giving 0 to 3. Slots are checked one by one, so the count is right
     * even after removals leave gaps in the middle.
     */
    public int getFreePlaces() {
        int free = 0;

        if (countryColonistId1 == -1) {
            free++;
        }

        if (countryColonistId2 == -1) {
            free++;
        }

        if (countryColonistId3 == -1) {
            free++;
        }

        return free;
    }

    /**
     * Output for one building type is the per-day rate from SpaceBuildingFactory times the number
     * built. For example, a rate of 2 with a count of 3 gives 6.
     */
    public BigDecimal createProduct(PlanetBuildingType type) {
        return BigDecimal.valueOf(SpaceBuildingFactory.costBuild(type).getPerDay()).multiply(getBuilding(type));
    }

    /**
     * Adds six resource kinds from the argument into this planet's own store in place. The
     * argument is only read, and resources outside those six are not copied.
     */
    @JsonIgnore
    public void addResources(SpaceResourcesPlanet resources) {
        SpaceResourcesPlanet currentResources = this.resourcesPlanet;

        currentResources.setStone(currentResources.getStone().add(resources.getStone()));
        currentResources.setIron(currentResources.getIron().add(resources.getIron()));
        currentResources.setAluminum(currentResources.getAluminum().add(resources.getAluminum()));
        currentResources.setWater(currentResources.getWater().add(resources.getWater()));
        currentResources.setHelium(currentResources.getHelium().add(resources.getHelium()));
        currentResources.setOxygen(currentResources.getOxygen().add(resources.getOxygen()));
    }

    /**
     * Adds the same amount to both iron and stone. For example, 4 raises each by 4.
     */
    @JsonIgnore
    public void addIronAndQuarry(BigDecimal resource) {
        SpaceResourcesPlanet currentResources = this.resourcesPlanet;

        currentResources.setIron(currentResources.getIron().add(resource));
        currentResources.setStone(currentResources.getStone().add(resource));
    }

    /**
     * Adds by resource name with no rounding and no lower bound, unlike decResourcesByType, so a
     * negative amount can push the stock below zero.
     */
    @JsonIgnore
    public void addResources(String type, BigDecimal resource) {
        SpaceResourcesPlanet currentResources = this.resourcesPlanet;

        BigDecimal newResource = currentResources.getResource(type).add(resource);
        currentResources.setResource(type, newResource);
    }

    /**
     * Applies a terraforming type's effect to the environment levels. Types paired on shared cases
     * have the same effect. Levels have no cap here, and the State methods treat values past their
     * top case like the top case. The flag itself is not set, so callers use setTerraforming as
     * well.
     */
    public void applyTerraforming(PlanetTerraformingType type) {
        switch (type) {
            case GREENING_OF_PLAINS:
            case BIOSPHERE_MODULES:
                setAirQuality(getAirQuality() + 1);
                setBiodiversity(getBiodiversity() + 1);
                break;
            case REGOLITH_PURIFICATION:
                setSoilQuality(getSoilQuality() + 1);
                break;
            case GROUND_PUMPS:
                setSoilQuality(getSoilQuality() + 1);
                setHydrosphere(getHydrosphere() + 1);
                break;
            case HELIUM_3_POWER:
            case WEATHER_STABILISERS:
                setClimateConditions(getClimateConditions() + 1);
                break;
            case GRAVITY_DOMES:
            case SETTLEMENT_CENTRIFUGES:
                setGravity(getGravity() + 1);
                break;
            case PHOTON_CATAPULT:
            case AEROSTAT_NETWORK:
                // This pair is the only one that lowers temperature. Because temperature scores
                // best at level 3, a planet at level 5 moves to 4 and gains 5 points.
                setTemperature(getTemperature() - 1);
                setHydrosphere(getHydrosphere() + 1);
                break;
            case METHANE_EMISSION:
            case SOLAR_MIRRORS:
                // Raises temperature by one, for example from 1 (0 points) to 2 (5 points), and
                // also raises climate and hydrosphere.
                setTemperature(getTemperature() + 1);
                setClimateConditions(getClimateConditions() + 1);
                setHydrosphere(getHydrosphere() + 1);
                break;
            case GEOLOGICAL_STABILISATION:
            case SEISMIC_DAMPERS:
                setSeismicActivity(getSeismicActivity() + 1);
                break;
            case GLOBAL_MAGNETIC_SHIELD:
            case MAGNETIC_SHIELD:
                setMagnetosphere(getMagnetosphere() + 1);
                break;
            case ATMOSPHERIC_PROCESSORS:
            case ATMOSPHERIC_SPARKS:
                setAirQuality(getAirQuality() + 1);
                setAtmosphere(getAtmosphere() + 1);
                break;
        }
    }

    /**
     * Immutable result of one attribute lookup: a string resource id, a colour resource id taken
     * from the score, and the score added by getTerraFormingPercent.
     */
    private static final class State {

        private final int title;
        private final int color;
        private final int percent;

        /**
         * The colour follows from the score: 0 gives the first colour, 5 the second, and any other
         * value, 10 in every call above, gives the third. This keeps colour and score from
         * disagreeing.
         */
        private State(int title, int percent) {
            this.title = title;
            if (percent == 0) {
                this.color = R.color.diplomacy_relation_hate;
            } else if (percent == 5) {
                this.color = R.color.diplomacy_relation_neutral;
            } else {
                this.color = R.color.diplomacy_relation_friendship;
            }
            this.percent = percent;
        }
    }
}
