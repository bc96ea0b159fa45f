/*
 * Persists spy divisions in the DIVISION_SPY table, keyed by DIVISION_ID. load reads every row
 * into a map by that id. save returns INSERT text, while delete and update run their SQL through
 * DBSave. save and update share addDivision for the eight non-key columns; only save writes the id
 * itself, because update uses it in its WHERE clause.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class SpyDivisionRepository extends DatabaseRepositoryImpl {

    /**
     * An unavailable cursor gives a fresh empty map. Rows with the same DIVISION_ID overwrite each
     * other, so the last one read wins.
     */
    public HashMap<Integer, SpyDivision> load() {
        HashMap<Integer, SpyDivision> spyDivisions = new HashMap<>();

        final String sql = "SELECT * FROM DIVISION_SPY";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return new HashMap<>();
        }

        int DIVISION_ID = cursor.getColumnIndex("DIVISION_ID");
        int AMOUNT = cursor.getColumnIndex("AMOUNT");
        int IS_ACTIVE = cursor.getColumnIndex("IS_ACTIVE");
        int DAYS_LEFT = cursor.getColumnIndex("DAYS_LEFT");
        int DAYS_TOTAL = cursor.getColumnIndex("DAYS_TOTAL");
        int TARGET_COUNTRY_ID = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int TARGET_INVASION_ID = cursor.getColumnIndex("TARGET_INVASION_ID");
        int OPERATION_TYPE = cursor.getColumnIndex("OPERATION_TYPE");
        int MILITARY_POWER = cursor.getColumnIndex("MILITARY_POWER");

        while (cursor.moveToNext()) {

            SpyDivision spyDivision = new SpyDivision();
            spyDivision.setIdSave(cursor.getInt(DIVISION_ID));
            spyDivision.setAmount(new BigDecimal(cursor.getString(AMOUNT)));
            // IS_ACTIVE is kept as the raw int instead of being turned into a boolean, and
            // addDivision writes it back unchanged.
            spyDivision.setIsActive(cursor.getInt(IS_ACTIVE));
            spyDivision.setDaysLeft(cursor.getInt(DAYS_LEFT));
            spyDivision.setTotalDays(cursor.getInt(DAYS_TOTAL));
            spyDivision.setTargetCountryId(cursor.getInt(TARGET_COUNTRY_ID));
            spyDivision.setTargetInvasionId(cursor.getInt(TARGET_INVASION_ID));
            // valueOf needs the stored text to be the exact name of a SpyOperationType constant;
            // any other text, or a null cell, throws.
            spyDivision.setSpyOperationType(SpyOperationType.valueOf(cursor.getString(OPERATION_TYPE)));
            spyDivision.setMilitaryPower(cursor.getInt(MILITARY_POWER));

            spyDivisions.put(spyDivision.getIdSave(), spyDivision);
        }

        closeCursor(cursor);
        return spyDivisions;
    }

    public static String drop() {
        return "DELETE FROM DIVISION_SPY";
    }

    public static void delete(int idSave) {
        // Runs at once; for example, idSave 4 produces DELETE FROM DIVISION_SPY WHERE DIVISION_ID
        // = 4.
        String sql = "DELETE FROM DIVISION_SPY WHERE DIVISION_ID = " + idSave;
        DBSave.delete(sql);
    }
    public static String save(SpyDivision spyDivision) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO DIVISION_SPY");
        saveStringDB.add("DIVISION_ID", spyDivision.getIdSave());
        addDivision(saveStringDB, spyDivision);
        return saveStringDB.get();
    }

    public static void update(SpyDivision spyDivision) {
        // Every column from addDivision is rewritten for the row whose DIVISION_ID equals the
        // division's id; the id itself is left unchanged.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE DIVISION_SPY SET", " WHERE DIVISION_ID = " + spyDivision.getIdSave());
        addDivision(updateStringDB, spyDivision);
        DBSave.update(updateStringDB.get());
    }

    private static void addDivision(StringDB stringDB, SpyDivision entity) {
        stringDB.add("AMOUNT", entity.getAmount());
        stringDB.add("IS_ACTIVE", entity.getIsActive());
        stringDB.add("DAYS_LEFT", entity.getDaysLeft());
        stringDB.add("DAYS_TOTAL", entity.getTotalDays());
        stringDB.add("TARGET_COUNTRY_ID", entity.getTargetCountryId());
        stringDB.add("TARGET_INVASION_ID", entity.getTargetInvasionId());
        stringDB.add("OPERATION_TYPE", entity.getSpyOperationType());
        stringDB.add("MILITARY_POWER", entity.getMilitaryPower());
    }
}
