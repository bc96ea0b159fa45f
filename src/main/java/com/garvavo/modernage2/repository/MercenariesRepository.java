/*
 * Maps the MERCENARIES table to Mercenaries objects keyed by their id. load reads all rows at
 * once, and save returns an insert statement for the caller to run. delete and update hand their
 * statements directly to DBSave. Only the remaining-days counter is ever updated, so the other
 * fields stay as first saved.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Mercenaries;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class MercenariesRepository extends DatabaseRepositoryImpl {

    public MercenariesRepository() {
    }

    public HashMap<Integer, Mercenaries> load() {

        HashMap<Integer, Mercenaries> values = new HashMap<>();

        // A null cursor returns the same empty map created above, so callers always receive a map.
        Cursor cursor = getCursor("SELECT * FROM MERCENARIES", null);
        if(cursor == null) {
            return values;
        }

        int keyIdSave = cursor.getColumnIndex("MERCENARIES_ID");
        int keyDaysLeft = cursor.getColumnIndex("DAYS_LEFT");
        int keyTotalDays = cursor.getColumnIndex("TOTAL_DAYS");
        int keyTargetCountryId = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int keyType = cursor.getColumnIndex("TYPE");

        while (cursor.moveToNext()) {

            Mercenaries model = new Mercenaries();
            model.setIdSave(cursor.getInt(keyIdSave));
            model.setDaysLeft(cursor.getInt(keyDaysLeft));
            model.setTotalDays(cursor.getInt(keyTotalDays));
            model.setTargetCountryId(cursor.getInt(keyTargetCountryId));
            model.setType(cursor.getInt(keyType));

            // A repeated MERCENARIES_ID overwrites the earlier entry, so the map holds at most one
            // record per id.
            values.put(model.getIdSave(), model);
        }
        closeCursor(cursor);

        return values;
    }

    public static String drop() {
        return "DELETE FROM MERCENARIES";
    }

    public static void delete(int mercenariesId) {
        DBSave.delete("DELETE FROM MERCENARIES WHERE MERCENARIES_ID = " + mercenariesId);
    }

    /**
     * Only returns the insert text; running it, and dealing with an id that already exists, is
     * left to the caller.
     */
    public static String save(Mercenaries model) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO MERCENARIES");

        stringDB.add("MERCENARIES_ID", model.getIdSave());
        stringDB.add("DAYS_LEFT", model.getDaysLeft());
        stringDB.add("TOTAL_DAYS", model.getTotalDays());
        stringDB.add("TARGET_COUNTRY_ID", model.getTargetCountryId());
        stringDB.add("TYPE", model.getType());

        return stringDB.get();
    }

    /**
     * Only DAYS_LEFT is written, for the row whose MERCENARIES_ID equals the model's id. Total
     * days, target country and type in the model are ignored.
     */
    public static void update(Mercenaries model) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE MERCENARIES SET", " WHERE MERCENARIES_ID = " + model.getIdSave());

        stringDB.add("DAYS_LEFT", model.getDaysLeft());

        DBSave.update(stringDB.get());
    }

}
