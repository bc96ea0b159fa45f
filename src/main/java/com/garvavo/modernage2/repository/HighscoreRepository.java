/*
 * Holds one integer per HighscoreType in the HIGH_SCORE table, keyed by the type's text in the
 * TYPE column. load returns these as a map. When no cursor is returned, it seeds every type with
 * -1 both in the map and in the table. save builds an INSERT string, and update rewrites VALUE for
 * one type through DBSave.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class HighscoreRepository extends DatabaseRepositoryImpl {

    public HashMap<HighscoreType, Integer> load() {
        HashMap<HighscoreType, Integer> map = new HashMap<>();
        String selectQuery = "SELECT * FROM HIGH_SCORE";

        Cursor cursor = getCursor(selectQuery, null);

        if (cursor == null) {
            // Each type is both put in the map and inserted, so later calls to update find a row
            // to change.
            for (HighscoreType type : HighscoreType.values()) {
                map.put(type, -1);
                DBSave.save(save(type, -1));
            }
            return map;
        }

        int type = cursor.getColumnIndex("TYPE");
        int value = cursor.getColumnIndex("VALUE");

        while (cursor.moveToNext()) {
            HighscoreType newType = HighscoreType.fromString(cursor.getString(type));
            // Rows whose TYPE text fromString does not turn into a type are skipped and leave no
            // entry.
            if (newType != null) {
                map.put(newType, cursor.getInt(value));
            }
        }

        closeCursor(cursor);
        return map;
    }

    public static String save(HighscoreType type, int value) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO HIGH_SCORE");
        stringDB.add("TYPE", type);
        stringDB.add("VALUE", value);
        return stringDB.get();
    }

    public static void update(HighscoreType type, int value) {
        // The type is matched by its string form in quotes, so that text must equal what save
        // stored under TYPE.
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE HIGH_SCORE SET", ( " WHERE TYPE = '" + type + "'"));
        stringDB.add("VALUE", value);
        DBSave.update(stringDB.get());
    }
}
