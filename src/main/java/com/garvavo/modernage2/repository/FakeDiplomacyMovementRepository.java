/*
 * Maps rows of the FAKE_DIPLOMACY_MOVEMENT table to FakeDiplomacyMovement objects and back. load
 * reads every row through the inherited cursor helpers into a map keyed by MOVEMENT_ID. save and
 * drop only build SQL strings for the caller to run, while delete and update pass their statements
 * straight to DBSave. A movement's idSave is written as MOVEMENT_ID, and delete and update use it
 * to find the row.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.FakeDiplomacyMovement;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class FakeDiplomacyMovementRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, FakeDiplomacyMovement> load() {
        HashMap<Integer, FakeDiplomacyMovement> map = new HashMap<>();
        String selectQuery = "SELECT * FROM FAKE_DIPLOMACY_MOVEMENT ";
        Cursor cursor = getCursor(selectQuery, null);

        // A null cursor gives a fresh empty map, so callers get no movements rather than null.
        if (cursor == null) {
            return new HashMap<>();
        }

        // Column positions are looked up once by name, so the loop does not depend on the table's
        // column order.
        int movementId = cursor.getColumnIndex("MOVEMENT_ID");
        int initiatorCountryId = cursor.getColumnIndex("INITIATOR_COUNTRY_ID");
        int targetCountryId = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int daysLeft = cursor.getColumnIndex("DAYS_LEFT");
        int typeTrade = cursor.getColumnIndex("TYPE_TRADE");
        int countTrade = cursor.getColumnIndex("COUNT_TRADE");

        while (cursor.moveToNext()) {
            FakeDiplomacyMovement movement = new FakeDiplomacyMovement();
            movement.setIdSave(cursor.getInt(movementId));
            movement.setInitiatorCountryId(cursor.getInt(initiatorCountryId));
            movement.setTargetCountryId(cursor.getInt(targetCountryId));
            movement.setDaysLeft(cursor.getInt(daysLeft));
            movement.setTypeTrade(cursor.getString(typeTrade));
            movement.setCountTrade(cursor.getInt(countTrade));
            // Entries are keyed by idSave, so if two rows share a MOVEMENT_ID, the later one read
            // replaces the earlier.
            map.put(movement.getIdSave(), movement);
        }

        closeCursor(cursor);
        return map;
    }

    /**
     * Returns the statement that clears every movement instead of running it; the caller must
     * execute it.
     */
    public static String drop() {
        return "DELETE FROM FAKE_DIPLOMACY_MOVEMENT";
    }

    public static void delete(int movementId) {
        DBSave.delete(("DELETE FROM FAKE_DIPLOMACY_MOVEMENT WHERE MOVEMENT_ID = " + movementId));
    }

    /**
     * Writes all six columns and returns the INSERT text unexecuted.
     */
    public static String save(FakeDiplomacyMovement movement) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO FAKE_DIPLOMACY_MOVEMENT");
        stringDB.add("MOVEMENT_ID", movement.getIdSave());
        stringDB.add("INITIATOR_COUNTRY_ID", movement.getInitiatorCountryId());
        stringDB.add("TARGET_COUNTRY_ID", movement.getTargetCountryId());
        stringDB.add("DAYS_LEFT", movement.getDaysLeft());
        stringDB.add("TYPE_TRADE", movement.getTypeTrade());
        stringDB.add("COUNT_TRADE", movement.getCountTrade());
        return stringDB.get();
    }

    /**
     * Only DAYS_LEFT is written, matched by idSave, so the other stored columns keep their values.
     */
    public static void update(FakeDiplomacyMovement movement) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE FAKE_DIPLOMACY_MOVEMENT SET", (" WHERE MOVEMENT_ID = " + movement.getIdSave()));
        stringDB.add("DAYS_LEFT", movement.getDaysLeft());
        DBSave.update(stringDB.get());
    }
}
