/*
 * Loads, saves, updates and deletes each country's religion state in the RELIGION table, one row
 * per country keyed by COUNTRY_ID. load returns a map from country id to Religion. save only
 * returns INSERT text, while update and delete run their SQL at once through DBSave.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class ReligionRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, Religion> load() {
        HashMap<Integer, Religion> religionHashMap = new HashMap<Integer, Religion>();

        Cursor cursor = getCursor("SELECT * FROM RELIGION ", null);
        if(cursor == null) {
            return new HashMap<Integer, Religion>();
        } else {
            int currentReligionIndex = cursor.getColumnIndex("CURRENT_RELIGION");
            int nextReligionIndex = cursor.getColumnIndex("NEXT_RELIGION");
            int changeDaysLeftIndex = cursor.getColumnIndex("CHANGE_DAYS_LEFT");
            int countryIdIndex = cursor.getColumnIndex("COUNTRY_ID");
            int allDaysPathIndex = cursor.getColumnIndex("ALL_DAYS_PATH");

            while (cursor.moveToNext()) {
                Religion countryReligion = new Religion();

                String religion = cursor.getString(currentReligionIndex);
                String nextReligion = cursor.getString(nextReligionIndex);

                // A stored text of "null" leaves the religion unset on the model; any other text
                // goes through ReligionType.fromString.
                if(!religion.equals("null")) {
                    countryReligion.setCurrentReligion(ReligionType.fromString(religion));
                }
                if(!nextReligion.equals("null")) {
                    countryReligion.setNextReligion(ReligionType.fromString(nextReligion));
                }
                countryReligion.setDaysToReligionChange(cursor.getInt(changeDaysLeftIndex));
                countryReligion.setCountryId(cursor.getInt(countryIdIndex));
                countryReligion.setAllDaysPath(cursor.getInt(allDaysPathIndex));

                // Keyed by country id, so a second row for the same country replaces the first.
                religionHashMap.put(countryReligion.getCountryId(), countryReligion);
            }
            closeCursor(cursor);
            return religionHashMap;
        }
    }

    public static String drop() {
        return "DELETE FROM RELIGION";
    }

    /**
     * Runs at once and removes every row for that country.
     */
    public static void delete(int countryId) {
        String SQL = "DELETE FROM RELIGION WHERE COUNTRY_ID = " + countryId;
        DBSave.delete(SQL);
    }

    /**
     * A plain INSERT whose text is returned for the caller to run. Saving a country that already
     * has a row adds a second one unless the table forbids it, and load then keeps whichever row
     * comes last.
     */
    public static String save(Religion religion) {
        SaveStringDB save = new SaveStringDB("INSERT INTO RELIGION");
        save.add("CURRENT_RELIGION", religion.getCurrentReligion());
        save.add("NEXT_RELIGION", religion.getNextReligion());
        save.add("CHANGE_DAYS_LEFT", religion.getDaysToReligionChange());
        save.add("COUNTRY_ID", religion.getCountryId());
        save.add("ALL_DAYS_PATH", religion.getAllDaysPath());
        return save.get();
    }

    /**
     * Update by COUNTRY_ID
     */

    public static void update(Religion religion) {
        // COUNTRY_ID is used only in the WHERE clause and is never rewritten; the other four
        // columns are set from the model.
        UpdateStringDB save = new UpdateStringDB("UPDATE RELIGION SET",
            " WHERE COUNTRY_ID = " + religion.getCountryId());

        save.add("CURRENT_RELIGION", religion.getCurrentReligion());
        save.add("NEXT_RELIGION", religion.getNextReligion());
        save.add("CHANGE_DAYS_LEFT", religion.getDaysToReligionChange());
        save.add("ALL_DAYS_PATH", religion.getAllDaysPath());

        String allString = save.get();
        DBSave.update(allString);
    }
}
