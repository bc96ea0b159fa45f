/*
 * Loads and stores each country's military equipment stock as one MILITARY_EQUIPMENT_RESOURCES row
 * per country id holding four amounts. Loading reads every row into a map keyed by country id,
 * while save and update build their column lists through one shared helper.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class MilitaryResourcesRepository extends DatabaseRepositoryImpl {

    private static final String SQL =
            "SELECT * " +
            "FROM MILITARY_EQUIPMENT_RESOURCES";

    private static final String DELETE_SQL =
            "DELETE FROM MILITARY_EQUIPMENT_RESOURCES";

    /**
     * Each amount column is read as text and parsed into BigDecimal, so every one must hold a
     * number string; a null or non-numeric value throws during loading. Rows with the same country
     * id collapse to the last one read, and with no cursor the map is empty.
     */
    public HashMap<Integer, MilitaryEquipmentResources> load(){
        HashMap<Integer, MilitaryEquipmentResources> resourcesMap = new HashMap<>();

        Cursor cursor = getCursor(SQL, null);
        if (cursor == null) {
            return resourcesMap;
        }
        int countryIdColumn = cursor.getColumnIndex("COUNTRY_ID");
        int shipColumn = cursor.getColumnIndex("SHIP");
        int motorColumn = cursor.getColumnIndex("MOTOR");
        int bowColumn = cursor.getColumnIndex("BOW");
        int shieldColumn = cursor.getColumnIndex("SHIELD");
        while (cursor.moveToNext()){
            MilitaryEquipmentResources item = new MilitaryEquipmentResources();
            item.setCountryId(cursor.getInt(countryIdColumn));
            item.setShip(new BigDecimal(cursor.getString(shipColumn)));
            item.setMotor(new BigDecimal(cursor.getString(motorColumn)));
            item.setBow(new BigDecimal(cursor.getString(bowColumn)));
            item.setShield(new BigDecimal(cursor.getString(shieldColumn)));
            resourcesMap.put(item.getCountryId(), item);
        }
        closeCursor(cursor);
        return resourcesMap;
    }

    public static String drop() {
        return DELETE_SQL;
    }

    /**
     * Deletes the row of one country, whereas drop returns SQL that empties the whole table.
     */
    public static void delete(int id) {
        DBSave.delete(DELETE_SQL + " WHERE COUNTRY_ID = " + id);
    }

    public static String save(MilitaryEquipmentResources item){
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO MILITARY_EQUIPMENT_RESOURCES");
        saveStringDB.add("COUNTRY_ID", item.getCountryId());
        addMilitary(saveStringDB, item);
        return saveStringDB.get();
    }

    /**
     * Updates the four amounts of the row matched by country id; the id itself is not rewritten.
     */
    public static void update(MilitaryEquipmentResources item){
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE MILITARY_EQUIPMENT_RESOURCES SET",
                " WHERE COUNTRY_ID = " + item.getCountryId());
        addMilitary(updateStringDB, item);
        DBSave.update(updateStringDB.get());
    }

    /**
     * Used by save and update through their common StringDB type, so inserts and updates list the
     * same four columns in the same order.
     */
    private static void addMilitary(StringDB stringDB, MilitaryEquipmentResources item){
        stringDB.add("SHIP", item.getShip());
        stringDB.add("MOTOR", item.getMotor());
        stringDB.add("BOW", item.getBow());
        stringDB.add("SHIELD", item.getShield());
    }
}
