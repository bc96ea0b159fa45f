/*
 * Keeps one nuclear program row per country, holding a status and an MBR value. load returns these
 * in a map keyed by country id. save writes all three columns, while update rewrites only the
 * status and MBR on the row matching the country id. delete runs at once through DBSave.delete,
 * whereas drop only returns the DELETE string.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.NuclearProgram;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class NuclearProgramRepository extends DatabaseRepositoryImpl {

    private static final String TABLE_NAME = "NUCLEAR_PROGRAM";
    private static final String COUNTRY_ID = "COUNTRY_ID";
    private static final String NUCLEAR_PROGRAM_STATUS = "NUCLEAR_PROGRAM_STATUS";
    private static final String MBR = "MBR";

    /**
     * Returns null rather than an empty map when getCursor gives no cursor, so callers must check
     * for null before using the result.
     */
    public HashMap<Integer, NuclearProgram> load() {
        HashMap<Integer, NuclearProgram> nuclearProgramHashMap = new HashMap<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = getCursor(selectQuery, null);
        if (cursor == null) {
            return null;
        }

        int idx_country_id = cursor.getColumnIndex(COUNTRY_ID);
        int idx_nuclear_program_status = cursor.getColumnIndex(NUCLEAR_PROGRAM_STATUS);
        int idx_mbr = cursor.getColumnIndex(MBR);

        while (cursor.moveToNext()) {
            NuclearProgram program = new NuclearProgram();
            program.setCountryId(cursor.getInt(idx_country_id));
            // Both values are read with getInt before being wrapped. Each loaded BigDecimal is
            // therefore a whole number with scale 0; for example, a stored 3 becomes BigDecimal 3.
            program.setNuclearProgramStatus(new BigDecimal(cursor.getInt(idx_nuclear_program_status)));
            program.setMbr(new BigDecimal(cursor.getInt(idx_mbr)));

            // A second row for the same country replaces the first one in the map.
            nuclearProgramHashMap.put(program.getCountryId(), program);
        }
        closeCursor(cursor);
        return nuclearProgramHashMap;
    }

    public static String drop() {
        return "DELETE FROM " + TABLE_NAME;
    }

    public static void delete(int countryId) {
        DBSave.delete("DELETE FROM " + TABLE_NAME + " WHERE " + COUNTRY_ID + " = " + countryId);
    }

    public static String save(NuclearProgram program) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO " + TABLE_NAME);

        stringDB.add(COUNTRY_ID, program.getCountryId());
        stringDB.add(NUCLEAR_PROGRAM_STATUS, program.getNuclearProgramStatus());
        stringDB.add(MBR, program.getMbr());

        return stringDB.get();
    }

    public static void update(NuclearProgram program) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE " + TABLE_NAME + " SET"
                , " WHERE " + COUNTRY_ID + " = " + program.getCountryId());

        stringDB.add(NUCLEAR_PROGRAM_STATUS, program.getNuclearProgramStatus());
        stringDB.add(MBR, program.getMbr());

        DBSave.update(stringDB.get());
    }

}
