/*
 * Keeps the amount of each ministry building type in COUNTRY_BUILDING_MINISTRY, one row per type.
 * listAll turns the rows back into MinistryBuilding objects, saveAll inserts new rows, and update
 * rewrites the amount of the row whose TYPE matches.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MinistryBuildingRepository extends DatabaseRepositoryImpl {

    private static final String SQL =
            "SELECT * " +
            "FROM COUNTRY_BUILDING_MINISTRY";

    private static final String DELETE_SQL =
            "DELETE FROM COUNTRY_BUILDING_MINISTRY";

    /**
     * An empty table gives an empty list, but no cursor gives null, so callers must check for
     * null. getColumnIndexOrThrow throws IllegalArgumentException if AMOUNT or TYPE is missing.
     */
    public List<MinistryBuilding> listAll() {
        // Keyed by type, so rows with the same TYPE keep only the last one read, and the list
        // comes out in HashMap order rather than table order.
        HashMap<MinistriesBuildType, MinistryBuilding> map = new HashMap<>();

        Cursor cursor = getCursor(SQL, null);
        if (cursor == null) {
            return null;
        }
        int amountColumn = cursor.getColumnIndexOrThrow("AMOUNT");
        int typeColumn = cursor.getColumnIndexOrThrow("TYPE");

        while (cursor.moveToNext()) {
            MinistriesBuildType type = MinistriesBuildType.fromString(cursor.getString(typeColumn));
            long amount = cursor.getLong(amountColumn);
            map.put(type, new MinistryBuilding(type, amount));
        }
        closeCursor(cursor);

        return new ArrayList<>(map.values());
    }

    /**
     * A null or empty list writes nothing; otherwise each building becomes one INSERT run through
     * DBSave.
     */
    public static void saveAll(List<MinistryBuilding> buildingMinistries) {
        if (buildingMinistries != null && !buildingMinistries.isEmpty()) {
            for (MinistryBuilding building : buildingMinistries) {
                DBSave.save(save(building));
            }
        }
    }

    public static String drop() {
        return DELETE_SQL;
    }

    public static String save(MinistryBuilding item){
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO COUNTRY_BUILDING_MINISTRY");
        saveStringDB.add("AMOUNT", item.getAmount());
        saveStringDB.add("TYPE", item.getType());
        return saveStringDB.get();
    }

    /**
     * The type goes between single quotes in the WHERE clause, so its text must match the TYPE
     * value written by save.
     */
    public static void update(MinistryBuilding item){
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE COUNTRY_BUILDING_MINISTRY SET",
                " WHERE TYPE = '" + item.getType() + "'");
        updateStringDB.add("AMOUNT", item.getAmount());
        DBSave.update(updateStringDB.get());
    }
}
