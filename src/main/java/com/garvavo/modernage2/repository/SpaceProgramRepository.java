/*
 * Loads and stores the single record of the SPACE_PROGRAM table, twenty-one BigDecimal values held
 * by SpaceProgram. load reads only the first row the query returns. save returns INSERT text for a
 * caller to run, while update sends its statement through DBSave. Both writing paths share
 * addTaxes, so insert and update use the same column list, and that list must stay paired with the
 * getColumnIndex lookups in load for values to round-trip.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.SpaceProgram;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;

public class SpaceProgramRepository extends DatabaseRepositoryImpl {

    /**
     * Returns null only when no cursor is available; otherwise it builds a SpaceProgram from the
     * first row. The table is expected to hold exactly one row: extra rows are ignored, and with
     * no rows the getString calls throw because the cursor is past the end.
     */
    public SpaceProgram load() {

        final String sql = "SELECT * FROM SPACE_PROGRAM";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return null;
        }

        // Each lookup yields -1 if the column is absent from the result, so renaming a column here
        // or in addTaxes alone breaks the read of that field.
        int SPACE_TECHNOLOGY_ACADEMY= cursor.getColumnIndex("SPACE_TECHNOLOGY_ACADEMY");
        int MISSION_CONTROL_CENTER= cursor.getColumnIndex("MISSION_CONTROL_CENTER");
        int VERTICAL_ASSEMBLY_PLANT= cursor.getColumnIndex("VERTICAL_ASSEMBLY_PLANT");
        int ROCKET_HELIUM_BUILD = cursor.getColumnIndex("ROCKET_HELIUM_BUILD");
        int ROCKET_HELIUM_RESOURCE = cursor.getColumnIndex("ROCKET_HELIUM_RESOURCE");
        int LIGTH_TRANSPORT= cursor.getColumnIndex("LIGTH_TRANSPORT");
        int HEAVY_TRANSPORT= cursor.getColumnIndex("HEAVY_TRANSPORT");
        int CONSTRUCTION_SHUTTLE= cursor.getColumnIndex("CONSTRUCTION_SHUTTLE");
        int ARK= cursor.getColumnIndex("ARK");
        int CARGO_BAY= cursor.getColumnIndex("CARGO_BAY");
        int LIVING_BAY= cursor.getColumnIndex("LIVING_BAY");
        int COMMAND_MODULE= cursor.getColumnIndex("COMMAND_MODULE");
        int DOCKING_MODULE= cursor.getColumnIndex("DOCKING_MODULE");
        int PROPULSION_SYSTEM= cursor.getColumnIndex("PROPULSION_SYSTEM");
        int SPACE_POWER_PLANT= cursor.getColumnIndex("SPACE_POWER_PLANT");
        int NAVIGATION_MODULE= cursor.getColumnIndex("NAVIGATION_MODULE");
        int GRAVITY_MODULE= cursor.getColumnIndex("GRAVITY_MODULE");
        int SCIENCE_STATION= cursor.getColumnIndex("SCIENCE_STATION");
        int RESEARCH_STATION= cursor.getColumnIndex("RESEARCH_STATION");
        int SUPPLY_STATION= cursor.getColumnIndex("SUPPLY_STATION");
        int TRANSPORT_TERMINAL= cursor.getColumnIndex("TRANSPORT_TERMINAL");

        SpaceProgram spaceProgram  = new SpaceProgram();

        // Moves from before the first row onto the first row; every read below takes its value
        // from that row.
        cursor.moveToNext();
        // Each value is read as text and parsed with the BigDecimal constructor, which keeps the
        // exact decimal digits but throws on a null or non-numeric cell.
        spaceProgram.setSpaceTechnologyAcademy(new BigDecimal(cursor.getString(SPACE_TECHNOLOGY_ACADEMY)));
        spaceProgram.setMissionControlCenter(new BigDecimal(cursor.getString(MISSION_CONTROL_CENTER)));
        spaceProgram.setVerticalAssemblyPlant(new BigDecimal(cursor.getString(VERTICAL_ASSEMBLY_PLANT)));
        // The ROCKET_HELIUM_BUILD column feeds the heliumSynthesizerBuild property, and addTaxes
        // writes the same pairing back, so both sides must change together.
        spaceProgram.setHeliumSynthesizerBuild(new BigDecimal(cursor.getString(ROCKET_HELIUM_BUILD)));
        spaceProgram.setRocketHeliumResource(new BigDecimal(cursor.getString(ROCKET_HELIUM_RESOURCE)));
        spaceProgram.setLigthTransport(new BigDecimal(cursor.getString(LIGTH_TRANSPORT)));
        spaceProgram.setHeavyTransport(new BigDecimal(cursor.getString(HEAVY_TRANSPORT)));
        spaceProgram.setConstructionShuttle(new BigDecimal(cursor.getString(CONSTRUCTION_SHUTTLE)));
        spaceProgram.setArk(new BigDecimal(cursor.getString(ARK)));
        spaceProgram.setCargoBay(new BigDecimal(cursor.getString(CARGO_BAY)));
        spaceProgram.setLivingBay(new BigDecimal(cursor.getString(LIVING_BAY)));
        spaceProgram.setCommandModule(new BigDecimal(cursor.getString(COMMAND_MODULE)));
        spaceProgram.setDockingModule(new BigDecimal(cursor.getString(DOCKING_MODULE)));
        spaceProgram.setPropulsionSystem(new BigDecimal(cursor.getString(PROPULSION_SYSTEM)));
        spaceProgram.setSpacePowerPlant(new BigDecimal(cursor.getString(SPACE_POWER_PLANT)));
        spaceProgram.setNavigationModule(new BigDecimal(cursor.getString(NAVIGATION_MODULE)));
        spaceProgram.setGravityModule(new BigDecimal(cursor.getString(GRAVITY_MODULE)));
        spaceProgram.setScienceStation(new BigDecimal(cursor.getString(SCIENCE_STATION)));
        spaceProgram.setResearchStation(new BigDecimal(cursor.getString(RESEARCH_STATION)));
        spaceProgram.setSupplyStation(new BigDecimal(cursor.getString(SUPPLY_STATION)));
        spaceProgram.setTransportTerminal(new BigDecimal(cursor.getString(TRANSPORT_TERMINAL)));

        closeCursor(cursor);
        return spaceProgram;
    }

    /**
     * Returns the clearing statement rather than running it.
     */
    public static String drop() {
        return "DELETE FROM SPACE_PROGRAM";
    }

    /**
     * Produces the INSERT text for all twenty-one columns and returns it without executing it.
     */
    public static String save(SpaceProgram spaceProgram) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO SPACE_PROGRAM");
        addTaxes(saveStringDB, spaceProgram);
        return saveStringDB.get();
    }

    public static void update(SpaceProgram spaceProgram) {
        // The empty WHERE part makes the UPDATE apply to every row in the table, which fits the
        // single-row layout that load reads.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE SPACE_PROGRAM SET", "");
        addTaxes(updateStringDB, spaceProgram);
        DBSave.update(updateStringDB.get());
    }

    /**
     * Adds each column name with its value in a fixed order to either builder, used through the
     * shared StringDB type. A new column must be added both here and in load.
     */
    private static void addTaxes(StringDB stringDB, SpaceProgram spaceProgram) {
        stringDB.add("SPACE_TECHNOLOGY_ACADEMY", spaceProgram.getSpaceTechnologyAcademy());
        stringDB.add("MISSION_CONTROL_CENTER", spaceProgram.getMissionControlCenter());
        stringDB.add("VERTICAL_ASSEMBLY_PLANT", spaceProgram.getVerticalAssemblyPlant());
        stringDB.add("ROCKET_HELIUM_BUILD", spaceProgram.getHeliumSynthesizerBuild());
        stringDB.add("ROCKET_HELIUM_RESOURCE", spaceProgram.getRocketHeliumResource());
        stringDB.add("LIGTH_TRANSPORT", spaceProgram.getLigthTransport());
        stringDB.add("HEAVY_TRANSPORT", spaceProgram.getHeavyTransport());
        stringDB.add("CONSTRUCTION_SHUTTLE", spaceProgram.getConstructionShuttle());
        stringDB.add("ARK", spaceProgram.getArk());
        stringDB.add("CARGO_BAY", spaceProgram.getCargoBay());
        stringDB.add("LIVING_BAY", spaceProgram.getLivingBay());
        stringDB.add("COMMAND_MODULE", spaceProgram.getCommandModule());
        stringDB.add("DOCKING_MODULE", spaceProgram.getDockingModule());
        stringDB.add("PROPULSION_SYSTEM", spaceProgram.getPropulsionSystem());
        stringDB.add("SPACE_POWER_PLANT", spaceProgram.getSpacePowerPlant());
        stringDB.add("NAVIGATION_MODULE", spaceProgram.getNavigationModule());
        stringDB.add("GRAVITY_MODULE", spaceProgram.getGravityModule());
        stringDB.add("SCIENCE_STATION", spaceProgram.getScienceStation());
        stringDB.add("RESEARCH_STATION", spaceProgram.getResearchStation());
        stringDB.add("SUPPLY_STATION", spaceProgram.getSupplyStation());
        stringDB.add("TRANSPORT_TERMINAL", spaceProgram.getTransportTerminal());
    }

}
