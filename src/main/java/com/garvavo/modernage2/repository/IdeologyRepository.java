/*
 * Persists each country's ideology state in the IDEOLOGY table, one row per COUNTRY_ID. load turns
 * the stored CURRENT_IDEOLOGY and NEXT_IDEOLOGY names back into IdeologyType values through
 * fromString and returns the objects keyed by country. save returns an INSERT string for the
 * caller to execute, while update and delete run their statements through DBSave. drop returns the
 * statement that clears the whole table.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class IdeologyRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, Ideology> load() {
        HashMap<Integer, Ideology> map = new HashMap<>();
        String selectQuery = "SELECT * FROM IDEOLOGY ";

        Cursor cursor = getCursor(selectQuery, null);

        // A null cursor gives an empty map, so no country has an ideology entry.
        if (cursor == null) {
            return new HashMap<>();
        }

        int currentIdeology = cursor.getColumnIndex("CURRENT_IDEOLOGY");
        int nextIdeology = cursor.getColumnIndex("NEXT_IDEOLOGY");
        // The CHANGE_DAYS_LEFT column is stored on the object as daysToIdeologyChange.
        int daysToIdeologyChange = cursor.getColumnIndex("CHANGE_DAYS_LEFT");
        int countryId = cursor.getColumnIndex("COUNTRY_ID");
        int allDaysPath = cursor.getColumnIndex("ALL_DAYS_PATH");

        while (cursor.moveToNext()) {
            Ideology ideology = new Ideology();
            String currentIdeologyName = cursor.getString(currentIdeology);
            String nextIdeologyName = cursor.getString(nextIdeology);
            // Stored names go through IdeologyType.fromString, so the text save writes for each
            // enum must be one that fromString accepts.
            ideology.setCurrentIdeology(IdeologyType.fromString(currentIdeologyName));
            ideology.setNextIdeology(IdeologyType.fromString(nextIdeologyName));
            ideology.setDaysToIdeologyChange(cursor.getInt(daysToIdeologyChange));
            ideology.setCountryId(cursor.getInt(countryId));
            ideology.setAllDaysPath(cursor.getInt(allDaysPath));
            // Entries are keyed by country, so if COUNTRY_ID repeats, the later row read replaces
            // the earlier.
            map.put(ideology.getCountryId(), ideology);
        }

        closeCursor(cursor);
        return map;
    }

    public static String drop() {
        return "DELETE FROM IDEOLOGY";
    }

    public static void delete(int countryId) {
        DBSave.delete(("DELETE FROM IDEOLOGY WHERE COUNTRY_ID = " + countryId));
    }

    public static String save(Ideology ideology) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO IDEOLOGY");
        stringDB.add("CURRENT_IDEOLOGY", ideology.getCurrentIdeology());
        stringDB.add("NEXT_IDEOLOGY", ideology.getNextIdeology());
        stringDB.add("CHANGE_DAYS_LEFT", ideology.getDaysToIdeologyChange());
        stringDB.add("COUNTRY_ID", ideology.getCountryId());
        stringDB.add("ALL_DAYS_PATH", ideology.getAllDaysPath());
        return stringDB.get();
    }

    /**
     * Rewrites every column except COUNTRY_ID, which only selects the row. A country with no row
     * stays absent, because an UPDATE inserts nothing.
     */
    public static void update(Ideology ideology) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE IDEOLOGY SET", (" WHERE COUNTRY_ID = " + ideology.getCountryId()));
        stringDB.add("CURRENT_IDEOLOGY", ideology.getCurrentIdeology());
        stringDB.add("NEXT_IDEOLOGY", ideology.getNextIdeology());
        stringDB.add("CHANGE_DAYS_LEFT", ideology.getDaysToIdeologyChange());
        stringDB.add("ALL_DAYS_PATH", ideology.getAllDaysPath());
        DBSave.update(stringDB.get());
    }
}
