/*
 * Maps the COLONY_PLANET table to ColonyPlanet objects, one row per planet type, with columns for
 * climate ratings, colonist country ids, production amounts, boolean project flags and stored
 * resources. load walks a cursor and fills a map keyed by planet type. save and update share one
 * private helper, addColony, that lists every column and its value, so inserts and updates always
 * write the same column set. Decimal amounts travel as BigDecimal and booleans as 1/0 integers.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ColonyPlanetRepository extends DatabaseRepositoryImpl {

    /**
     * Builds a fresh ColonyPlanet for each row and returns them keyed by planet type. Unlike the
     * other list methods in these repositories, it returns null rather than an empty map when no
     * cursor is available, so callers must test for null before using the result.
     */
    public Map<PlanetType, ColonyPlanet> load() {
        Cursor cursor = getCursor("SELECT * FROM COLONY_PLANET", null);
        if (cursor == null) {
            return null;
        }

        // All column indexes are looked up once here instead of once per row; each index variable
        // must stay paired with the matching setter below.
        int planetTypeIndex = cursor.getColumnIndex("PLANET_TYPE");
        int isPlayerColonyIndex = cursor.getColumnIndex("IS_PLAYER_COLONY");
        int countryColonistId1Index = cursor.getColumnIndex("COUNTRY_COLONIST_ID_1");
        int countryColonistId2Index = cursor.getColumnIndex("COUNTRY_COLONIST_ID_2");
        int countryColonistId3Index = cursor.getColumnIndex("COUNTRY_COLONIST_ID_3");
        int atmosphereIndex = cursor.getColumnIndex("ATMOSPHERE");
        int hydrosphereIndex = cursor.getColumnIndex("HYDROSPHERE");
        int magnetosphereIndex = cursor.getColumnIndex("MAGNETOSPHERE");
        int temperatureIndex = cursor.getColumnIndex("TEMPERATURE");
        int biodiversityIndex = cursor.getColumnIndex("BIODIVERSITY");
        int gravityIndex = cursor.getColumnIndex("GRAVITY");
        int soilQualityIndex = cursor.getColumnIndex("SOIL_QUALITY");
        int climateConditionsIndex = cursor.getColumnIndex("CLIMATE_CONDITIONS");
        int seismicActivityIndex = cursor.getColumnIndex("SEISMIC_ACTIVITY");
        int airQualityIndex = cursor.getColumnIndex("AIR_QUALITY");
        int nanoconcreteSynthesiserIndex = cursor.getColumnIndex("NANOCONCRETE_SYNTHESISER");
        int planetIronMineIndex = cursor.getColumnIndex("PLANET_IRON_MINE");
        int planetSolarPanelIndex = cursor.getColumnIndex("PLANET_SOLAR_PANEL");
        int thermonuclearReactorIndex = cursor.getColumnIndex("THERMONUCLEAR_REACTOR");
        int waterCollectorIndex = cursor.getColumnIndex("WATER_COLLECTOR");
        int oxygenGeneratorIndex = cursor.getColumnIndex("OXYGEN_GENERATOR");
        int lightAlloyFactoryIndex = cursor.getColumnIndex("LIGHT_ALLOY_FACTORY");
        int heliumSynthesiserIndex = cursor.getColumnIndex("HELIUM_SYNTHESISER");
        int atmosphericSparksIndex = cursor.getColumnIndex("ATMOSPHERIC_SPARKS");
        int atmosphericProcessorsIndex = cursor.getColumnIndex("ATMOSPHERIC_PROCESSORS");
        int magneticShieldIndex = cursor.getColumnIndex("MAGNETIC_SHIELD");
        int globalMagneticShieldIndex = cursor.getColumnIndex("GLOBAL_MAGNETIC_SHIELD");
        int seismicDampersIndex = cursor.getColumnIndex("SEISMIC_DAMPERS");
        int geologicalStabilisationIndex = cursor.getColumnIndex("GEOLOGICAL_STABILISATION");
        int solarMirrorsIndex = cursor.getColumnIndex("SOLAR_MIRRORS");
        int methaneEmissionIndex = cursor.getColumnIndex("METHANE_EMISSION");
        int aerostatNetworkIndex = cursor.getColumnIndex("AEROSTAT_NETWORK");
        int photonCatapultIndex = cursor.getColumnIndex("PHOTON_CATAPULT");
        int settlementCentrifugesIndex = cursor.getColumnIndex("SETTLEMENT_CENTRIFUGES");
        int gravityDomesIndex = cursor.getColumnIndex("GRAVITY_DOMES");
        int weatherStabilisersIndex = cursor.getColumnIndex("WEATHER_STABILISERS");
        int helium3PowerIndex = cursor.getColumnIndex("HELIUM_3_POWER");
        int groundPumpsIndex = cursor.getColumnIndex("GROUND_PUMPS");
        int regolithPurificationIndex = cursor.getColumnIndex("REGOLITH_PURIFICATION");
        int biosphereModulesIndex = cursor.getColumnIndex("BIOSPHERE_MODULES");
        int greeningOfPlainsIndex = cursor.getColumnIndex("GREENING_OF_PLAINS");
        int resourceConcreteIndex = cursor.getColumnIndex("RESOURCE_CONCRETE");
        int resourceWaterIndex = cursor.getColumnIndex("RESOURCE_WATER");
        int resourceIronIndex = cursor.getColumnIndex("RESOURCE_IRON");
        int resourceAluminiumIndex = cursor.getColumnIndex("RESOURCE_ALUMINIUM");
        int resourceHeliumIndex = cursor.getColumnIndex("RESOURCE_HELIUM");
        int resourceOxygenIndex = cursor.getColumnIndex("RESOURCE_OXYGEN");

        // A later row with the same PLANET_TYPE overwrites an earlier one in this map.
        Map<PlanetType, ColonyPlanet> planets = new HashMap<>();
        while (cursor.moveToNext()) {
            // The type is parsed first because it is both stored on the object and used as the map
            // key.
            PlanetType planetType = PlanetType.fromString(cursor.getString(planetTypeIndex));

            ColonyPlanet colonyPlanet = new ColonyPlanet();
            colonyPlanet.setPlanetType(planetType);
            // Stored as 1/0, so only exactly 1 counts as a player colony.
            colonyPlanet.setPlayerColony(cursor.getInt(isPlayerColonyIndex) == 1);
            // The three colonist slots are read as plain integers, with no lookup of the country
            // they refer to.
            colonyPlanet.setCountryColonistId1(cursor.getInt(countryColonistId1Index));
            colonyPlanet.setCountryColonistId2(cursor.getInt(countryColonistId2Index));
            colonyPlanet.setCountryColonistId3(cursor.getInt(countryColonistId3Index));
            // The nine planet condition ratings are whole numbers and are read back with getInt.
            colonyPlanet.setAtmosphere(cursor.getInt(atmosphereIndex));
            colonyPlanet.setHydrosphere(cursor.getInt(hydrosphereIndex));
            colonyPlanet.setMagnetosphere(cursor.getInt(magnetosphereIndex));
            colonyPlanet.setTemperature(cursor.getInt(temperatureIndex));
            colonyPlanet.setBiodiversity(cursor.getInt(biodiversityIndex));
            colonyPlanet.setSoilQuality(cursor.getInt(soilQualityIndex));
            colonyPlanet.setGravity(cursor.getInt(gravityIndex));
            colonyPlanet.setClimateConditions(cursor.getInt(climateConditionsIndex));
            colonyPlanet.setSeismicActivity(cursor.getInt(seismicActivityIndex));
            colonyPlanet.setAirQuality(cursor.getInt(airQualityIndex));
            // Production values are read as text and parsed into BigDecimal, which keeps every
            // digit the text holds; for example "12.50" comes back with scale 2, not as 12.5.
            colonyPlanet.setNanoconcreteSynthesiser(new BigDecimal(cursor.getString(nanoconcreteSynthesiserIndex)));
            colonyPlanet.setPlanetIronMine(new BigDecimal(cursor.getString(planetIronMineIndex)));
            colonyPlanet.setPlanetSolarPanel(new BigDecimal(cursor.getString(planetSolarPanelIndex)));
            colonyPlanet.setThermonuclearReactor(new BigDecimal(cursor.getString(thermonuclearReactorIndex)));
            colonyPlanet.setWaterCollector(new BigDecimal(cursor.getString(waterCollectorIndex)));
            colonyPlanet.setOxygenGenerator(new BigDecimal(cursor.getString(oxygenGeneratorIndex)));
            colonyPlanet.setLightAlloyFactory(new BigDecimal(cursor.getString(lightAlloyFactoryIndex)));
            colonyPlanet.setHeliumSynthesiser(new BigDecimal(cursor.getString(heliumSynthesiserIndex)));
            // From here to GREENING_OF_PLAINS each project flag follows the same 1/0 rule, where
            // any value other than 1 becomes false.
            colonyPlanet.setAtmosphericSparks(cursor.getInt(atmosphericSparksIndex) == 1);
            colonyPlanet.setAtmosphericProcessors(cursor.getInt(atmosphericProcessorsIndex) == 1);
            colonyPlanet.setMagneticShield(cursor.getInt(magneticShieldIndex) == 1);
            colonyPlanet.setGlobalMagneticShield(cursor.getInt(globalMagneticShieldIndex) == 1);
            colonyPlanet.setSeismicDampers(cursor.getInt(seismicDampersIndex) == 1);
            colonyPlanet.setGeologicalStabilisation(cursor.getInt(geologicalStabilisationIndex) == 1);
            colonyPlanet.setSolarMirrors(cursor.getInt(solarMirrorsIndex) == 1);
            colonyPlanet.setMethaneEmission(cursor.getInt(methaneEmissionIndex) == 1);
            colonyPlanet.setAerostatNetwork(cursor.getInt(aerostatNetworkIndex) == 1);
            colonyPlanet.setPhotonCatapult(cursor.getInt(photonCatapultIndex) == 1);
            colonyPlanet.setSettlementCentrifuges(cursor.getInt(settlementCentrifugesIndex) == 1);
            colonyPlanet.setGravityDomes(cursor.getInt(gravityDomesIndex) == 1);
            colonyPlanet.setWeatherStabilisers(cursor.getInt(weatherStabilisersIndex) == 1);
            colonyPlanet.setHelium3Power(cursor.getInt(helium3PowerIndex) == 1);
            colonyPlanet.setGroundPumps(cursor.getInt(groundPumpsIndex) == 1);
            colonyPlanet.setRegolithPurification(cursor.getInt(regolithPurificationIndex) == 1);
            colonyPlanet.setBiosphereModules(cursor.getInt(biosphereModulesIndex) == 1);
            colonyPlanet.setGreeningOfPlains(cursor.getInt(greeningOfPlainsIndex) == 1);
            // The RESOURCE_CONCRETE column fills the stone amount; addColony writes getStone back
            // to the same column, so both sides must change together if renamed.
            colonyPlanet.getResourcesPlanet().setStone(new BigDecimal(cursor.getString(resourceConcreteIndex)));
            colonyPlanet.getResourcesPlanet().setWater(new BigDecimal(cursor.getString(resourceWaterIndex)));
            colonyPlanet.getResourcesPlanet().setIron(new BigDecimal(cursor.getString(resourceIronIndex)));
            colonyPlanet.getResourcesPlanet().setAluminum(new BigDecimal(cursor.getString(resourceAluminiumIndex)));
            colonyPlanet.getResourcesPlanet().setHelium(new BigDecimal(cursor.getString(resourceHeliumIndex)));
            colonyPlanet.getResourcesPlanet().setOxygen(new BigDecimal(cursor.getString(resourceOxygenIndex)));

            planets.put(planetType, colonyPlanet);
        }

        // The cursor is closed only after every row has been copied, because the objects are
        // filled straight from its current position.
        closeCursor(cursor);
        return planets;
    }

    /**
     * Returns the statement text that clears the whole table, leaving it to the caller to run.
     */
    public static String drop() {
        return "DELETE FROM COLONY_PLANET";
    }

    /**
     * Writes every column of one planet through addColony and runs the UPDATE at once via DBSave.
     */
    public static void update(PlanetType planetType, ColonyPlanet colonyPlanet) {
        // The row is matched by the planetType argument, while addColony also writes PLANET_TYPE
        // from the object. If the two differ, the matched row is relabelled with the object's
        // type.
        UpdateStringDB sql = new UpdateStringDB("UPDATE COLONY_PLANET SET", " WHERE PLANET_TYPE = '" + planetType.name() + "'");
        addColony(sql, colonyPlanet);
        DBSave.update(sql.get());
    }

    /**
     * Returns an INSERT with the same columns as update, as text the caller runs later.
     */
    public static String save(ColonyPlanet colonyPlanet) {
        SaveStringDB sql = new SaveStringDB("INSERT INTO COLONY_PLANET");
        addColony(sql, colonyPlanet);
        return sql.get();
    }

    /**
     * Shared by save and update through their common StringDB type, so both statements carry an
     * identical column list. Any column added here must also be read in load, or its value is
     * written but never restored.
     */
    private static void addColony(StringDB sql, ColonyPlanet colonyPlanet) {
        // The enum constant name is what gets stored, and load turns it back into a PlanetType
        // with fromString.
        sql.add("PLANET_TYPE", colonyPlanet.getPlanetType().name());
        // Booleans are written as 1 or 0 to match the == 1 test used when reading.
        sql.add("IS_PLAYER_COLONY", colonyPlanet.isPlayerColony() ? 1 : 0);
        sql.add("COUNTRY_COLONIST_ID_1", colonyPlanet.getCountryColonistId1());
        sql.add("COUNTRY_COLONIST_ID_2", colonyPlanet.getCountryColonistId2());
        sql.add("COUNTRY_COLONIST_ID_3", colonyPlanet.getCountryColonistId3());
        sql.add("ATMOSPHERE", colonyPlanet.getAtmosphere());
        sql.add("HYDROSPHERE", colonyPlanet.getHydrosphere());
        sql.add("MAGNETOSPHERE", colonyPlanet.getMagnetosphere());
        sql.add("TEMPERATURE", colonyPlanet.getTemperature());
        sql.add("BIODIVERSITY", colonyPlanet.getBiodiversity());
        sql.add("GRAVITY", colonyPlanet.getGravity());
        sql.add("SOIL_QUALITY", colonyPlanet.getSoilQuality());
        sql.add("CLIMATE_CONDITIONS", colonyPlanet.getClimateConditions());
        sql.add("SEISMIC_ACTIVITY", colonyPlanet.getSeismicActivity());
        sql.add("AIR_QUALITY", colonyPlanet.getAirQuality());
        // BigDecimal amounts are passed as objects; load expects their column text to parse with
        // new BigDecimal(String).
        sql.add("NANOCONCRETE_SYNTHESISER", colonyPlanet.getNanoconcreteSynthesiser());
        sql.add("PLANET_IRON_MINE", colonyPlanet.getPlanetIronMine());
        sql.add("PLANET_SOLAR_PANEL", colonyPlanet.getPlanetSolarPanel());
        sql.add("THERMONUCLEAR_REACTOR", colonyPlanet.getThermonuclearReactor());
        sql.add("WATER_COLLECTOR", colonyPlanet.getWaterCollector());
        sql.add("OXYGEN_GENERATOR", colonyPlanet.getOxygenGenerator());
        sql.add("LIGHT_ALLOY_FACTORY", colonyPlanet.getLightAlloyFactory());
        sql.add("HELIUM_SYNTHESISER", colonyPlanet.getHeliumSynthesiser());
        // The eighteen project flags follow here, in the same order and with the same names as the
        // reads in load.
        sql.add("ATMOSPHERIC_SPARKS", colonyPlanet.isAtmosphericSparks() ? 1 : 0);
        sql.add("ATMOSPHERIC_PROCESSORS", colonyPlanet.isAtmosphericProcessors() ? 1 : 0);
        sql.add("MAGNETIC_SHIELD", colonyPlanet.isMagneticShield() ? 1 : 0);
        sql.add("GLOBAL_MAGNETIC_SHIELD", colonyPlanet.isGlobalMagneticShield() ? 1 : 0);
        sql.add("SEISMIC_DAMPERS", colonyPlanet.isSeismicDampers() ? 1 : 0);
        sql.add("GEOLOGICAL_STABILISATION", colonyPlanet.isGeologicalStabilisation() ? 1 : 0);
        sql.add("SOLAR_MIRRORS", colonyPlanet.isSolarMirrors() ? 1 : 0);
        sql.add("METHANE_EMISSION", colonyPlanet.isMethaneEmission() ? 1 : 0);
        sql.add("AEROSTAT_NETWORK", colonyPlanet.isAerostatNetwork() ? 1 : 0);
        sql.add("PHOTON_CATAPULT", colonyPlanet.isPhotonCatapult() ? 1 : 0);
        sql.add("SETTLEMENT_CENTRIFUGES", colonyPlanet.isSettlementCentrifuges() ? 1 : 0);
        sql.add("GRAVITY_DOMES", colonyPlanet.isGravityDomes() ? 1 : 0);
        sql.add("WEATHER_STABILISERS", colonyPlanet.isWeatherStabilisers() ? 1 : 0);
        sql.add("HELIUM_3_POWER", colonyPlanet.isHelium3Power() ? 1 : 0);
        sql.add("GROUND_PUMPS", colonyPlanet.isGroundPumps() ? 1 : 0);
        sql.add("REGOLITH_PURIFICATION", colonyPlanet.isRegolithPurification() ? 1 : 0);
        sql.add("BIOSPHERE_MODULES", colonyPlanet.isBiosphereModules() ? 1 : 0);
        sql.add("GREENING_OF_PLAINS", colonyPlanet.isGreeningOfPlains() ? 1 : 0);
        // Resource amounts are read from the planet's resources object, with the stone amount
        // going into RESOURCE_CONCRETE.
        sql.add("RESOURCE_CONCRETE", colonyPlanet.getResourcesPlanet().getStone());
        sql.add("RESOURCE_WATER", colonyPlanet.getResourcesPlanet().getWater());
        sql.add("RESOURCE_IRON", colonyPlanet.getResourcesPlanet().getIron());
        sql.add("RESOURCE_ALUMINIUM", colonyPlanet.getResourcesPlanet().getAluminum());
        sql.add("RESOURCE_HELIUM", colonyPlanet.getResourcesPlanet().getHelium());
        sql.add("RESOURCE_OXYGEN", colonyPlanet.getResourcesPlanet().getOxygen());
    }
}
