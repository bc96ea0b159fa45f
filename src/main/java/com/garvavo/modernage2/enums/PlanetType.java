/*
 * Describes the planets of the game: each colonisable constant carries icon and name ids, a
 * colonisation gold cost, research time, travel time from Earth, distance from the Sun, diameter,
 * ten starting planet parameters and the QueueItemType values used for its building and
 * terraforming queues. getDefaultColonyPlanetMap creates one ColonyPlanet per colonization entry
 * and fills its parameters through getDefault. The colonisation time getters scale the stored base
 * times by research effects read from BigResearchController.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.models.ColonyPlanet;

import java.util.HashMap;
import java.util.List;

public enum PlanetType {

    /**
     * Arguments follow the long constructor: icon, title, goldCost, timeResearch, timeFromEarth,
     * distanceSun, diameter, then atmosphere, hydrosphere, magnetosphere, temperature,
     * biodiversity, gravity, soilQuality, climateConditions, seismicActivity, airQuality and the
     * two queue items; for MERCURY that is a gold cost of 1000000, research time 365 and travel
     * time 160.
     */
    MERCURY(
            R.drawable.ic_mercury,
            R.string.mercury_name,
            1000000,
            365,
            160,
            58,
            4878,
            1,
            1,
            2,
            5,
            1,
            2,
            1,
            1,
            3,
            1,
            QueueItemType.BUILDING_MERCURY,
            QueueItemType.TERRAFORMING_MERCURY),

    VENUS(
            R.drawable.ic_venus,
            R.string.venus_name,
            1000000,
            730,
            70,
            108,
            12104,
            3,
            1,
            1,
            5,
            1,
            3,
            1,
            1,
            3,
            1,
            QueueItemType.BUILDING_VENUS,
            QueueItemType.TERRAFORMING_VENUS),

    /**
     * EARTH uses the one-argument constructor, so its icon is the Pluto drawable, its numbers stay
     * 0 and both queue items stay null; it is absent from colonization, so
     * getDefaultColonyPlanetMap never builds a planet for it.
     */
    EARTH(
            R.string.earth_name),

    MARS(
            R.drawable.ic_mars,
            R.string.mars_name,
            1000000,
            365,
            140,
            228,
            6786,
            2,
            2,
            1,
            2,
            1,
            2,
            1,
            1,
            3,
            1,
            QueueItemType.BUILDING_MARS,
            QueueItemType.TERRAFORMING_MARS),

    JUPITER(
            R.drawable.ic_jupiter,
            R.string.jupiter_name,
            5000000,
            3650,
            1000,
            778,
            142700,
            2,
            1,
            3,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            QueueItemType.BUILDING_JUPITER,
            QueueItemType.TERRAFORMING_JUPITER),

    SATURN(
            R.drawable.ic_saturn,
            R.string.saturn_name,
            5000000,
            3650,
            2000,
            1434,
            120400,
            3,
            1,
            3,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            QueueItemType.BUILDING_SATURN,
            QueueItemType.TERRAFORMING_SATURN),

    URANUS(
            R.drawable.ic_uranus,
            R.string.uranus_name,
            5000000,
            1825,
            5000,
            2871,
            51100,
            3,
            1,
            2,
            1,
            1,
            3,
            1,
            1,
            1,
            1,
            QueueItemType.BUILDING_URANUS,
            QueueItemType.TERRAFORMING_URANUS),

    NEPTUNE(
            R.drawable.ic_neptune,
            R.string.neptune_name,
            10000000,
            1825,
            8000,
            4495,
            49500,
            3,
            1,
            2,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            QueueItemType.BUILDING_NEPTUNE,
            QueueItemType.TERRAFORMING_NEPTUNE),

    PLUTO(
            R.drawable.ic_pluto,
            R.string.pluto_name,
            10000000,
            365,
            10000,
            5906,
            2306,
            2,
            2,
            1,
            1,
            1,
            2,
            1,
            1,
            1,
            1,
            QueueItemType.BUILDING_PLUTO,
            QueueItemType.TERRAFORMING_PLUTO);

    public final int icon;
    public final int title;

    /**
     * Public and not final, so any code can reassign them, and because each enum constant is a
     * single shared instance a change is seen everywhere.
     */
    public QueueItemType buildingQueueItem;
    public QueueItemType terraformingQueueItem;

    /**
     * Field initialisers run before the constructor body, so these zeros survive only for EARTH,
     * whose constructor never assigns them; access is package-private, so other packages reach
     * them only through the getters or getDefault.
     */
    int goldCost = 0;
    int timeResearch = 0;
    int timeFromEarth = 0;
    int distanceSun = 0;
    int diameter = 0;

    int atmosphere = 0;
    int hydrosphere = 0;
    int magnetosphere = 0;
    int temperature = 0;
    int biodiversity = 0;
    int gravity = 0;
    int soilQuality = 0;
    int climateConditions = 0;
    int seismicActivity = 0;
    int airQuality = 0;

    public int getDistanceSun() {
        return distanceSun;
    }

    public int getDiameter() {
        return diameter;
    }

    public int getTimeFromEarth() {
        return timeFromEarth;
    }

    public int getTimeResearch() {
        return timeResearch;
    }

    /**
     * Lists every constant except EARTH; its order, with VENUS and MARS before MERCURY, differs
     * from declaration order, and List.of makes it unmodifiable.
     */
    public static final List<PlanetType> colonization = List.of(
            VENUS,
            MARS,
            MERCURY,
            JUPITER,
            SATURN,
            URANUS,
            NEPTUNE,
            PLUTO);

    PlanetType(int icon, int title, int goldCost, int timeResearch, int timeFromEarth, int distanceSun, int diameter,
               int atmosphere, int hydrosphere, int magnetosphere, int temperature, int biodiversity, int gravity,
               int soilQuality, int climateConditions, int seismicActivity, int airQuality, QueueItemType buildingQueueItem,
               QueueItemType terraformingQueueItem) {
        this.icon = icon;
        this.title = title;
        this.goldCost = goldCost;
        this.timeResearch = timeResearch;
        this.timeFromEarth = timeFromEarth;
        this.distanceSun = distanceSun;
        this.diameter = diameter;
        this.atmosphere = atmosphere;
        this.hydrosphere = hydrosphere;
        this.magnetosphere = magnetosphere;
        this.temperature = temperature;
        this.biodiversity = biodiversity;
        this.gravity = gravity;
        this.soilQuality = soilQuality;
        this.climateConditions = climateConditions;
        this.seismicActivity = seismicActivity;
        this.airQuality = airQuality;
        this.buildingQueueItem = buildingQueueItem;
        this.terraformingQueueItem = terraformingQueueItem;
    }

    PlanetType(int title) {
        this.icon = R.drawable.ic_pluto;
        this.title = title;
    }

    /**
     * Returns nothing despite the name: it overwrites the ten parameters of the given planet with
     * this type's starting values and leaves the planet's type untouched, so callers set that
     * themselves; a null planet throws NullPointerException.
     */
    public static void getDefault(ColonyPlanet planet, PlanetType planetType) {
        planet.setAtmosphere(planetType.atmosphere);
        planet.setHydrosphere(planetType.hydrosphere);
        planet.setMagnetosphere(planetType.magnetosphere);
        planet.setTemperature(planetType.temperature);
        planet.setBiodiversity(planetType.biodiversity);
        planet.setGravity(planetType.gravity);
        planet.setSoilQuality(planetType.soilQuality);
        planet.setClimateConditions(planetType.climateConditions);
        planet.setSeismicActivity(planetType.seismicActivity);
        planet.setAirQuality(planetType.airQuality);
    }

    /**
     * Returns a new map on each call with eight entries, one per colonization member. The type is
     * set before getDefault reads it back through getPlanetType. HashMap keeps no order, so
     * callers wanting a stable order should iterate colonization and look up each key.
     */
    public static HashMap<PlanetType, ColonyPlanet> getDefaultColonyPlanetMap() {
        HashMap<PlanetType, ColonyPlanet> planets = new HashMap<>();
        for (PlanetType type : PlanetType.colonization) {
            ColonyPlanet planet = new ColonyPlanet();
            planet.setPlanetType(type);
            getDefault(planet, planet.getPlanetType());
            planets.put(type, planet);
        }
        return planets;
    }

    public int getColonizationCostGold() {
        return goldCost;
    }

    public int getColonizationTravelTime() {
        double effect = BigResearchController.getSpaceHeliumEffect(
                BigResearchType.SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY);
        // Multiplies the base travel time by the helium research effect and truncates toward zero:
        // VENUS with 70 and an effect of 0.75 gives 52.5, cast to 52.
        return (int) (timeFromEarth * effect);
    }

    public int getColonizationResearchTime() {
        double effect = BigResearchController.getSpaceEffect(
                BigResearchType.SPACE_TWO_INNOVATIVE_APPROACH);
        // Same scaling with the effect from getSpaceEffect instead: MERCURY's 365 with an effect
        // of 0.5 gives 182.5, cast to 182.
        return (int) (timeResearch * effect);
    }

    /**
     * Exact, case-sensitive name lookup; an unknown name or null gives null.
     */
    public static PlanetType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception ex) {
            return null;
        }
    }
}
