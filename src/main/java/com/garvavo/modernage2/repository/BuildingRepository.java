/*
 * Maps the COUNTRY_BUILDING table to Building objects and back, one row per country keyed by
 * COUNTRY_ID. The instance method load reads every row through the inherited getCursor and
 * closeCursor and returns a map from id to Building. The static methods build or run SQL text for
 * writing. save and update share addBuilding, so both write the same thirty-seven value columns
 * that load reads. save only returns its statement, while update and delete hand theirs to DBSave
 * at once.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Inherits getCursor and closeCursor from DatabaseRepositoryImpl; only load uses them, so the
 * static members can be called without an instance.
 */
public class BuildingRepository extends DatabaseRepositoryImpl {

    /**
     * Gives the empty map when getCursor yields null, which is the same result a caller gets from
     * a table with no rows.
     */
    public HashMap<Integer, Building> load() {
        HashMap<Integer, Building> buildings = new HashMap<>();
        Cursor buildingCursor = getCursor("SELECT * FROM COUNTRY_BUILDING", null);
        if (buildingCursor == null) {
            return buildings;
        }
        // Column indexes are looked up once before the loop rather than per row; getColumnIndex
        // gives -1 for a name the result lacks, and that index is not valid for the getInt and
        // getString calls below.
        int countryIdColumn = buildingCursor.getColumnIndex("COUNTRY_ID");
        int sawmillBuildColumn = buildingCursor.getColumnIndex("SAWMILL_BUILD");
        int quarryBuildColumn = buildingCursor.getColumnIndex("QUARRY_BUILD");
        int goldBuildColumn = buildingCursor.getColumnIndex("GOLD_BUILD");
        int oilBuildColumn = buildingCursor.getColumnIndex("OIL_BUILD");
        int ironBuildColumn = buildingCursor.getColumnIndex("IRON_BUILD");
        int aluminumBuildColumn = buildingCursor.getColumnIndex("ALUMINUM_BUILD");
        int rubberBuildColumn = buildingCursor.getColumnIndex("RUBBER_BUILD");
        int uraniumBuildColumn = buildingCursor.getColumnIndex("URANIUM_BUILD");
        int cristalBuildColumn = buildingCursor.getColumnIndex("CRISTAL_BUILD");
        int waterBuildColumn = buildingCursor.getColumnIndex("WATER_BUILD");
        int saltBuildColumn = buildingCursor.getColumnIndex("SALT_BUILD");
        int sugarBuildColumn = buildingCursor.getColumnIndex("SUGAR_BUILD");
        int breadBuildColumn = buildingCursor.getColumnIndex("BREAD_BUILD");
        int meatBuildColumn = buildingCursor.getColumnIndex("MEAT_BUILD");
        int cerealsBuildColumn = buildingCursor.getColumnIndex("CEREALS_BUILD");
        int fruitBuildColumn = buildingCursor.getColumnIndex("FRUIT_BUILD");
        int vegetablesBuildColumn = buildingCursor.getColumnIndex("VEGETABLES_BUILD");
        int sweetsBuildColumn = buildingCursor.getColumnIndex("SWEETS_BUILD");
        int nutritionalSupplementsBuildColumn = buildingCursor.getColumnIndex("NUTRITIONAL_SUPPLEMENTS_BUILD");
        int fastFoodBuildColumn = buildingCursor.getColumnIndex("FAST_FOOD_BUILD");
        int premiumProductsBuildColumn = buildingCursor.getColumnIndex("PREMIUM_PRODUCTS_BUILD");
        int shipPlantColumn = buildingCursor.getColumnIndex("SHIP_PLANT");
        int motorPlantColumn = buildingCursor.getColumnIndex("MOTOR_PLANT");
        int machineBuildingPlantColumn = buildingCursor.getColumnIndex("MACHINE_BUILDING_PLANT");
        int steelPlantColumn = buildingCursor.getColumnIndex("STEEL_PLANT");
        int thermalPowerPlantColumn = buildingCursor.getColumnIndex("THERMAL_POWER_PLANT");
        int hydroPowerPlantColumn = buildingCursor.getColumnIndex("HYDRO_POWER_PLANT");
        int nuclearPowerPlantColumn = buildingCursor.getColumnIndex("NUCLEAR_POWER_PLANT");
        int alternativeEnergyColumn = buildingCursor.getColumnIndex("ALTERNATIVE_ENERGY");
        int barracksColumn = buildingCursor.getColumnIndex("BARRACKS");
        int workshopColumn = buildingCursor.getColumnIndex("WORKSHOP");
        int stableColumn = buildingCursor.getColumnIndex("STABLE");
        int aerodromeColumn = buildingCursor.getColumnIndex("AERODROME");
        int shipyardColumn = buildingCursor.getColumnIndex("SHIPYARD");
        int forgeColumn = buildingCursor.getColumnIndex("FORGE");
        int trainingComplexColumn = buildingCursor.getColumnIndex("TRAINING_COMPLEX");
        int supplyWarehouseColumn = buildingCursor.getColumnIndex("SUPPLY_WAREHOUSE");

        // moveToNext starts before the first row, so the loop visits each row once and ends at
        // once on an empty result.
        while (buildingCursor.moveToNext()) {
            Building building = new Building();
            // COUNTRY_ID becomes both the Building id and the map key; if two rows share it, the
            // later row replaces the earlier one in put.
            building.setIdSave(buildingCursor.getInt(countryIdColumn));
            // Every value is read as text and parsed with new BigDecimal, so each of these columns
            // must hold a numeric string such as "12" or "3.5"; anything else makes the
            // constructor throw NumberFormatException and stops the load.
            building.setSawmillBuild(new BigDecimal(buildingCursor.getString(sawmillBuildColumn)));
            building.setQuarryBuild(new BigDecimal(buildingCursor.getString(quarryBuildColumn)));
            // Column and setter names differ from here on: GOLD_BUILD feeds setGoldMine, and the
            // next six columns likewise feed the Mine setters; addBuilding pairs the same getters
            // with the same columns, so values round-trip.
            building.setGoldMine(new BigDecimal(buildingCursor.getString(goldBuildColumn)));
            building.setOilMine(new BigDecimal(buildingCursor.getString(oilBuildColumn)));
            building.setIronMine(new BigDecimal(buildingCursor.getString(ironBuildColumn)));
            building.setAluminumMine(new BigDecimal(buildingCursor.getString(aluminumBuildColumn)));
            building.setRubberMine(new BigDecimal(buildingCursor.getString(rubberBuildColumn)));
            building.setUraniumMine(new BigDecimal(buildingCursor.getString(uraniumBuildColumn)));
            building.setCristalMine(new BigDecimal(buildingCursor.getString(cristalBuildColumn)));
            building.setWaterBuild(new BigDecimal(buildingCursor.getString(waterBuildColumn)));
            building.setSaltBuild(new BigDecimal(buildingCursor.getString(saltBuildColumn)));
            building.setSugarBuild(new BigDecimal(buildingCursor.getString(sugarBuildColumn)));
            building.setBreadBuild(new BigDecimal(buildingCursor.getString(breadBuildColumn)));
            building.setMeatBuild(new BigDecimal(buildingCursor.getString(meatBuildColumn)));
            building.setCerealsBuild(new BigDecimal(buildingCursor.getString(cerealsBuildColumn)));
            building.setFruitBuild(new BigDecimal(buildingCursor.getString(fruitBuildColumn)));
            building.setVegetablesBuild(new BigDecimal(buildingCursor.getString(vegetablesBuildColumn)));
            building.setSweetsBuild(new BigDecimal(buildingCursor.getString(sweetsBuildColumn)));
            building.setNutritionalSupplementsBuild(new BigDecimal(buildingCursor.getString(nutritionalSupplementsBuildColumn)));
            building.setFastFoodBuild(new BigDecimal(buildingCursor.getString(fastFoodBuildColumn)));
            building.setPremiumProductsBuild(new BigDecimal(buildingCursor.getString(premiumProductsBuildColumn)));
            building.setShipPlant(new BigDecimal(buildingCursor.getString(shipPlantColumn)));
            building.setMotorPlant(new BigDecimal(buildingCursor.getString(motorPlantColumn)));
            building.setMachineBuildingPlant(new BigDecimal(buildingCursor.getString(machineBuildingPlantColumn)));
            building.setSteelPlant(new BigDecimal(buildingCursor.getString(steelPlantColumn)));
            building.setThermalPowerPlant(new BigDecimal(buildingCursor.getString(thermalPowerPlantColumn)));
            building.setHydroPowerPlant(new BigDecimal(buildingCursor.getString(hydroPowerPlantColumn)));
            building.setNuclearPowerPlant(new BigDecimal(buildingCursor.getString(nuclearPowerPlantColumn)));
            building.setAlternativeEnergy(new BigDecimal(buildingCursor.getString(alternativeEnergyColumn)));
            building.setBarracks(new BigDecimal(buildingCursor.getString(barracksColumn)));
            building.setWorkshop(new BigDecimal(buildingCursor.getString(workshopColumn)));
            building.setStable(new BigDecimal(buildingCursor.getString(stableColumn)));
            building.setAerodrome(new BigDecimal(buildingCursor.getString(aerodromeColumn)));
            building.setShipyard(new BigDecimal(buildingCursor.getString(shipyardColumn)));
            building.setForge(new BigDecimal(buildingCursor.getString(forgeColumn)));
            building.setTrainingComplex(new BigDecimal(buildingCursor.getString(trainingComplexColumn)));
            building.setSupplyWarehouse(new BigDecimal(buildingCursor.getString(supplyWarehouseColumn)));
            // Keyed by the id just set, so a lookup by country id finds this Building directly.
            buildings.put(building.getIdSave(), building);
        }
        // Closed only after the loop has read every row, since the column indexes and values all
        // come from this one cursor.
        closeCursor(buildingCursor);
        return buildings;
    }

    /**
     * Returns the statement instead of running it, unlike delete and update, so the caller chooses
     * when to execute it; it has no WHERE clause and clears the row of every country.
     */
    public static String drop() {
        return "DELETE FROM COUNTRY_BUILDING";
    }

    /**
     * Runs at once through DBSave; the id is joined into the SQL text, so id 5 gives DELETE FROM
     * COUNTRY_BUILDING WHERE COUNTRY_ID = 5.
     */
    public static void delete(int id) {
        DBSave.delete("DELETE FROM COUNTRY_BUILDING WHERE COUNTRY_ID = " + id);
    }

    /**
     * In SQLite, INSERT OR REPLACE replaces a row that conflicts on a unique key rather than
     * rejecting it. COUNTRY_ID is added before addBuilding so the key is in the column list. The
     * built statement is returned, not run.
     */
    public static String save(Building building) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT or REPLACE INTO COUNTRY_BUILDING");
        saveStringDB.add("COUNTRY_ID", building.getIdSave());
        addBuilding(saveStringDB, building);
        return saveStringDB.get();
    }

    /**
     * The id goes into the WHERE suffix instead of the SET list, so update never changes
     * COUNTRY_ID and touches only that country's row; when no such row exists the UPDATE matches
     * nothing and no row is added.
     */
    public static void update(Building building) {
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE COUNTRY_BUILDING SET", " WHERE COUNTRY_ID = " + building.getIdSave());
        addBuilding(updateStringDB, building);
        DBSave.update(updateStringDB.get());
    }

    /**
     * Takes the StringDB base type so one column list serves both SaveStringDB and UpdateStringDB;
     * a column added here changes both statements and needs a matching read in load.
     */
    private static void addBuilding(StringDB stringDB, Building building) {
        stringDB.add("SAWMILL_BUILD", building.getSawmillBuild());
        stringDB.add("QUARRY_BUILD", building.getQuarryBuild());
        stringDB.add("GOLD_BUILD", building.getGoldMine());
        stringDB.add("OIL_BUILD", building.getOilMine());
        stringDB.add("IRON_BUILD", building.getIronMine());
        stringDB.add("ALUMINUM_BUILD", building.getAluminumMine());
        stringDB.add("RUBBER_BUILD", building.getRubberMine());
        stringDB.add("URANIUM_BUILD", building.getUraniumMine());
        stringDB.add("CRISTAL_BUILD", building.getCristalMine());
        stringDB.add("WATER_BUILD", building.getWaterBuild());
        stringDB.add("SALT_BUILD", building.getSaltBuild());
        stringDB.add("SUGAR_BUILD", building.getSugarBuild());
        stringDB.add("BREAD_BUILD", building.getBreadBuild());
        stringDB.add("MEAT_BUILD", building.getMeatBuild());
        stringDB.add("CEREALS_BUILD", building.getCerealsBuild());
        stringDB.add("FRUIT_BUILD", building.getFruitBuild());
        stringDB.add("VEGETABLES_BUILD", building.getVegetablesBuild());
        stringDB.add("SWEETS_BUILD", building.getSweetsBuild());
        stringDB.add("NUTRITIONAL_SUPPLEMENTS_BUILD", building.getNutritionalSupplementsBuild());
        stringDB.add("FAST_FOOD_BUILD", building.getFastFoodBuild());
        stringDB.add("PREMIUM_PRODUCTS_BUILD", building.getPremiumProductsBuild());
        stringDB.add("SHIP_PLANT", building.getShipPlant());
        stringDB.add("MOTOR_PLANT", building.getMotorPlant());
        stringDB.add("MACHINE_BUILDING_PLANT", building.getMachineBuildingPlant());
        stringDB.add("STEEL_PLANT", building.getSteelPlant());
        stringDB.add("THERMAL_POWER_PLANT", building.getThermalPowerPlant());
        stringDB.add("HYDRO_POWER_PLANT", building.getHydroPowerPlant());
        stringDB.add("NUCLEAR_POWER_PLANT", building.getNuclearPowerPlant());
        stringDB.add("ALTERNATIVE_ENERGY", building.getAlternativeEnergy());
        stringDB.add("BARRACKS", building.getBarracks());
        stringDB.add("WORKSHOP", building.getWorkshop());
        stringDB.add("STABLE", building.getStable());
        stringDB.add("AERODROME", building.getAerodrome());
        stringDB.add("SHIPYARD", building.getShipyard());
        stringDB.add("FORGE", building.getForge());
        stringDB.add("TRAINING_COMPLEX", building.getTrainingComplex());
        stringDB.add("SUPPLY_WAREHOUSE", building.getSupplyWarehouse());
    }
}
