package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

/**
 * Per-country religion state, one row per COUNTRY_ID.
 */
public class ReligionRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, Religion> load() {
        HashMap<Integer, Religion> religionRepositoryHashMap = new HashMap<Integer, Religion>();

        Cursor cursor = getCursor("SELECT * FROM RELIGION ", null);
        if(cursor == null) {
            return new HashMap<Integer, Religion>();
        } else {
            int index1 = cursor.getColumnIndex("CURRENT_RELIGION");
            int index2 = cursor.getColumnIndex("NEXT_RELIGION");
            int index3 = cursor.getColumnIndex("CHANGE_DAYS_LEFT");
            int index4 = cursor.getColumnIndex("COUNTRY_ID");
            int index5 = cursor.getColumnIndex("ALL_DAYS_PATH");

            while (cursor.moveToNext()) {
                Religion religionRepository = new Religion();

                String religion = cursor.getString(index1);
                String nextReligion = cursor.getString(index2);

                // The literal text "null" marks an empty slot. The setter is then skipped and the
                // Religion keeps its default.
                if(!religion.equals("null")) {
                    religionRepository.setCurrentReligion(ReligionType.fromString(religion));
                }
                if(!nextReligion.equals("null")) {
                    religionRepository.setNextReligion(ReligionType.fromString(nextReligion));
                }
                religionRepository.setDaysToReligionChange(cursor.getInt(index3));
                religionRepository.setCountryId(cursor.getInt(index4));
                religionRepository.setAllDaysPath(cursor.getInt(index5));

                // Keyed by country id, so a later row for the same country replaces the earlier
                // one.
                religionRepositoryHashMap.put(religionRepository.getCountryId(), religionRepository);
            }
            closeCursor(cursor);
            return religionRepositoryHashMap;
        }
    }

    public static String drop() {
        return "DELETE FROM RELIGION";
    }

    /**
     * Runs immediately, unlike drop, which only returns its statement.
     */
    public static void delete(int countryId) {
        String SQL = "DELETE FROM RELIGION WHERE COUNTRY_ID = " + countryId;
        DBSave.delete(SQL);
    }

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
        // COUNTRY_ID is the match key and is never rewritten, so a record can't be moved to
        // another country through update.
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
