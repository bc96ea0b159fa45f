/*
 * Loads, inserts, updates and deletes rows of the COLONIZATION table, turning each row into a
 * Colonization keyed by its planet type. The read path goes through the inherited
 * getCursor/closeCursor pair. save and drop only build SQL text and hand it back to the caller,
 * while delete and update pass their statement straight to DBSave. Booleans are kept as 1/0
 * integers in both directions.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class ColonizationRepository extends DatabaseRepositoryImpl {


    /**
     * Reads every row and copies its six columns into a new Colonization. The map is keyed by
     * planet type, so when two rows share a type, the row read later replaces the earlier one.
     */
    public HashMap<PlanetType, Colonization> listAll() {
        HashMap<PlanetType, Colonization> colonizations = new HashMap<>();
        Cursor cursor = getCursor("SELECT * FROM COLONIZATION", null);
        // A null cursor yields an empty map, never null, so callers can iterate the result without
        // a check.
        if (cursor == null) {
            return colonizations;
        }

        // Column positions are resolved once before the loop and reused for every row.
        int colonizationIdIndex = cursor.getColumnIndex("COLONIZATION_ID");
        int colonizationTypeIndex = cursor.getColumnIndex("COLONIZATION_TYPE");
        int arksNumberIndex = cursor.getColumnIndex("ARKS_NUMBER");
        int daysLeftIndex = cursor.getColumnIndex("DAYS_LEFT");
        int allDaysIndex = cursor.getColumnIndex("TOTAL_DAYS");
        int navigationFailureIndex = cursor.getColumnIndex("NAVIGATION_FAILURE");
        while (cursor.moveToNext()) {
            Colonization colonization = new Colonization();
            colonization.setIdSave(cursor.getInt(colonizationIdIndex));
            colonization.setPlanetType(PlanetType.fromString(cursor.getString(colonizationTypeIndex)));
            colonization.setArksNumber(cursor.getInt(arksNumberIndex));
            colonization.setDaysLeft(cursor.getInt(daysLeftIndex));
            colonization.setAllDays(cursor.getInt(allDaysIndex));
            // Only the stored value 1 reads as true; 0 or any other integer reads as false.
            colonization.setNavigationFailure(cursor.getInt(navigationFailureIndex) == 1);
            colonizations.put(colonization.getPlanetType(), colonization);
        }

        closeCursor(cursor);
        return colonizations;
    }

    /**
     * Returns the statement text without running it, so the caller chooses when to run it.
     */
    public static String drop() {
        return "DELETE FROM COLONIZATION";
    }

    public static void delete(int id) {
        DBSave.delete("DELETE FROM COLONIZATION WHERE COLONIZATION_ID = " + id);
    }

    /**
     * Builds a full INSERT, including the id, and returns its text unexecuted; compare update,
     * which runs its statement at once.
     */
    public static String save(Colonization colonization) {
        SaveStringDB sql = new SaveStringDB("INSERT INTO COLONIZATION");
        sql.add("COLONIZATION_ID", colonization.getIdSave());
        sql.add("COLONIZATION_TYPE", colonization.getPlanetType());
        sql.add("ARKS_NUMBER", colonization.getArksNumber());
        sql.add("DAYS_LEFT", colonization.getDaysLeft());
        sql.add("TOTAL_DAYS", colonization.getAllDays());
        sql.add("NAVIGATION_FAILURE", colonization.isNavigationFailure() ? 1 : 0);
        return sql.get();
    }

    /**
     * Rewrites only DAYS_LEFT and NAVIGATION_FAILURE for the row whose COLONIZATION_ID matches;
     * type, arks number and total days keep their stored values.
     */
    public static void update(Colonization colonization) {
        UpdateStringDB sql = new UpdateStringDB("UPDATE COLONIZATION SET", " WHERE COLONIZATION_ID = " + colonization.getIdSave());
        sql.add("DAYS_LEFT", colonization.getDaysLeft());
        sql.add("NAVIGATION_FAILURE", colonization.isNavigationFailure() ? 1 : 0);
        DBSave.update(sql.get());
    }
}
