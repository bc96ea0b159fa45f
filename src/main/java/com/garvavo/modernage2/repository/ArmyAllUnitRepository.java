/*
 * Maps rows of the ARMY_ALL_UNIT table to ArmyAllUnit models and back. load reads the whole table
 * into a map keyed by army id. save builds an INSERT string that the caller runs, while update and
 * delete run their SQL at once through DBSave. save and update share addArmy, so both write the
 * same nineteen columns, and load reads those same columns back; a new unit type needs matching
 * changes in all three places.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class ArmyAllUnitRepository extends DatabaseRepositoryImpl {

    /**
     * Returns an empty map when no cursor is obtained. Otherwise there is one entry per row keyed
     * by ARMY_ID, and a repeated ARMY_ID keeps only the last row read.
     */
    public HashMap<Integer, ArmyAllUnit> load() {
        HashMap<Integer, ArmyAllUnit> armyAllUnits = new HashMap<>();
        String query = "SELECT * FROM ARMY_ALL_UNIT";
        Cursor cursor = getCursor(query, null);
        if (cursor == null) {
            return armyAllUnits;
        }
        // Column indexes are looked up once, before the loop, rather than for every row.
        int armyId = cursor.getColumnIndex("ARMY_ID");
        int infantryman = cursor.getColumnIndex("INFANTRYMAN");
        int infantrymanPower = cursor.getColumnIndex("INFANTRYMAN_POWER");
        int cannon = cursor.getColumnIndex("CANNON");
        int cannonPower  = cursor.getColumnIndex("CANNON_POWER");
        int btr = cursor.getColumnIndex("BTR");
        int btrPower = cursor.getColumnIndex("BTR_POWER");
        int tank = cursor.getColumnIndex("TANK");
        int tankPower = cursor.getColumnIndex("TANK_POWER");
        int rocketSystem = cursor.getColumnIndex("ROCKET_SYSTEM");
        int rocketSystemPower = cursor.getColumnIndex("ROCKET_SYSTEM_POWER");
        int bomber = cursor.getColumnIndex("BOMBER");
        int bomberPower = cursor.getColumnIndex("BOMBER_POWER");
        int submarine = cursor.getColumnIndex("SUBMARINE");
        int submarinePower = cursor.getColumnIndex("SUBMARINE_POWER");
        int warships = cursor.getColumnIndex("WARSHIPS");
        int warshipsPower = cursor.getColumnIndex("WARSHIPS_POWER");
        int aircraftCarrier = cursor.getColumnIndex("AIRCRAFT_CARRIER");
        int aircraftCarrierPower = cursor.getColumnIndex("AIRCRAFT_CARRIER_POWER");

        while (cursor.moveToNext()) {
            ArmyAllUnit armyAllUnit = new ArmyAllUnit();

            armyAllUnit.setIdSave(cursor.getInt(armyId));
            // Unit counts are read as doubles and wrapped with BigDecimal.valueOf, so a stored 2.5
            // comes back as 2.5. Power columns are read as ints, so powers load as whole numbers.
            armyAllUnit.setInfantryman(BigDecimal.valueOf(cursor.getDouble(infantryman)));
            armyAllUnit.setInfantrymanPower(new BigDecimal(cursor.getInt(infantrymanPower)));
            armyAllUnit.setCannon(BigDecimal.valueOf(cursor.getDouble(cannon)));
            armyAllUnit.setCannonPower(new BigDecimal(cursor.getInt(cannonPower)));
            armyAllUnit.setBtr(BigDecimal.valueOf(cursor.getDouble(btr)));
            armyAllUnit.setBtrPower(new BigDecimal(cursor.getInt(btrPower)));
            armyAllUnit.setTank(BigDecimal.valueOf(cursor.getDouble(tank)));
            armyAllUnit.setTankPower(new BigDecimal(cursor.getInt(tankPower)));
            // The ROCKET_SYSTEM columns fill the helicopter fields, and addArmy writes the
            // helicopter fields back to the same columns, so the two mappings must change
            // together.
            armyAllUnit.setHelicopter(BigDecimal.valueOf(cursor.getDouble(rocketSystem)));
            armyAllUnit.setHelicopterPower(new BigDecimal(cursor.getInt(rocketSystemPower)));
            armyAllUnit.setBomber(BigDecimal.valueOf(cursor.getDouble(bomber)));
            armyAllUnit.setBomberPower(new BigDecimal(cursor.getInt(bomberPower)));
            armyAllUnit.setSubmarine(BigDecimal.valueOf(cursor.getDouble(submarine)));
            armyAllUnit.setSubmarinePower(new BigDecimal(cursor.getInt(submarinePower)));
            armyAllUnit.setWarship(BigDecimal.valueOf(cursor.getDouble(warships)));
            armyAllUnit.setWarshipPower(new BigDecimal(cursor.getInt(warshipsPower)));
            armyAllUnit.setAircraftCarrier(BigDecimal.valueOf(cursor.getDouble(aircraftCarrier)));
            armyAllUnit.setAircraftCarrierPower(new BigDecimal(cursor.getInt(aircraftCarrierPower)));

            armyAllUnits.put(armyAllUnit.getIdSave(), armyAllUnit);
        }

        // The cursor is closed only after every row has been copied into the models.
        closeCursor(cursor);
        return armyAllUnits;
    }

    /**
     * Returns the statement rather than running it, so the caller decides when the table is
     * cleared.
     */
    public static String drop() {
        return "DELETE FROM ARMY_ALL_UNIT";
    }

    /**
     * If the id matches the player's id, this throws instead of deleting, so only other armies can
     * be removed here. The id is concatenated straight into the SQL.
     */
    public static void delete(int armyId) {
        if(armyId == ModelController.getPlayer().getId()){
            throw new RuntimeException("PlayerCountry armyAllUnit should not be deleted! id: " + armyId);
        }
        String query = "DELETE FROM ARMY_ALL_UNIT WHERE ARMY_ID = " + armyId;
        DBSave.delete(query);
    }

    /**
     * The INSERT text is returned for the caller to execute; nothing is written here.
     */
    public static String save(ArmyAllUnit armyAllUnit) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO ARMY_ALL_UNIT");
        addArmy(saveStringDB, armyAllUnit);
        return saveStringDB.get();
    }

    /**
     * A null argument is ignored. Otherwise the row matching the unit's id is rewritten with every
     * column, including ARMY_ID, which keeps its own value.
     */
    public static void update(ArmyAllUnit armyAll) {
        if(armyAll == null){
            return;
        }
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE ARMY_ALL_UNIT SET", " WHERE ARMY_ID = " + armyAll.getIdSave());
        addArmy(stringDB, armyAll);
        DBSave.update(stringDB.get());
    }

    /**
     * Adds each column and value in a fixed order. Both INSERT and UPDATE use this, so a column
     * added here appears in both statements.
     */
    private static void addArmy(StringDB stringDB, ArmyAllUnit armyAllUnit) {
        stringDB.add("ARMY_ID", armyAllUnit.getIdSave());
        stringDB.add("INFANTRYMAN", armyAllUnit.getInfantryman());
        stringDB.add("INFANTRYMAN_POWER", armyAllUnit.getInfantrymanPower());
        stringDB.add("CANNON", armyAllUnit.getCannon());
        stringDB.add("CANNON_POWER", armyAllUnit.getCannonPower());
        stringDB.add("BTR", armyAllUnit.getBtr());
        stringDB.add("BTR_POWER", armyAllUnit.getBtrPower());
        stringDB.add("TANK", armyAllUnit.getTank());
        stringDB.add("TANK_POWER", armyAllUnit.getTankPower());
        stringDB.add("ROCKET_SYSTEM", armyAllUnit.getHelicopter());
        stringDB.add("ROCKET_SYSTEM_POWER", armyAllUnit.getHelicopterPower());
        stringDB.add("BOMBER", armyAllUnit.getBomber());
        stringDB.add("BOMBER_POWER", armyAllUnit.getBomberPower());
        stringDB.add("SUBMARINE", armyAllUnit.getSubmarine());
        stringDB.add("SUBMARINE_POWER", armyAllUnit.getSubmarinePower());
        stringDB.add("WARSHIPS", armyAllUnit.getWarship());
        stringDB.add("WARSHIPS_POWER", armyAllUnit.getWarshipPower());
        stringDB.add("AIRCRAFT_CARRIER", armyAllUnit.getAircraftCarrier());
        stringDB.add("AIRCRAFT_CARRIER_POWER", armyAllUnit.getAircraftCarrierPower());
    }
}
