/*
 * Stores officers as rows of officer type, rank and hire day, and loads them into a map keyed by
 * OfficerType. save inserts all three columns. update rewrites rank and hire day on the row whose
 * type matches, with the type quoted in the WHERE clause. drop only returns the DELETE string for
 * the caller to run.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class OfficersRepository extends DatabaseRepositoryImpl {

    private static final String TABLE_NAME = "OFFICERS";
    private static final String OFFICER_TYPE = "OFFICER_TYPE";
    private static final String OFFICER_RANK = "OFFICER_RANK";
    private static final String OFFICER_DAY_HIRE = "OFFICER_DAY_HIRE";

    /**
     * Returns a new empty map when getCursor gives no cursor. Otherwise the finally block closes
     * the cursor even if reading a row throws.
     */
    public HashMap<OfficerType, Officer> load() {
        HashMap<OfficerType, Officer> officerHashMap = new HashMap<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ";

        Cursor cursor = getCursor(selectQuery, null);

        if(cursor == null) {
            return new HashMap<>();
        }

        try {
            int idx_type = cursor.getColumnIndex(OFFICER_TYPE);
            int idx_rank = cursor.getColumnIndex(OFFICER_RANK);
            int idx_day_hire = cursor.getColumnIndex(OFFICER_DAY_HIRE);

            while (cursor.moveToNext()) {
                Officer officer = new Officer();

                String type = cursor.getString(idx_type);
                int rank = cursor.getInt(idx_rank);
                int dayHire = cursor.getInt(idx_day_hire);

                // The stored text "null" leaves the officer type at the Officer default. Such a
                // row goes into the map under whatever getOfficerType then returns. Any other text
                // must exactly match an OfficerType name, or valueOf throws.
                if (!type.equals("null")) {
                    officer.setOfficerType(OfficerType.valueOf(type));
                }
                // Rank is read as an int, so the BigDecimal always holds a whole number; for
                // example, 2 becomes 2 with scale 0.
                officer.setOfficerRank(new BigDecimal(rank));
                officer.setDayHire(dayHire);
                // Because the map is keyed by type, a later row of the same type replaces an
                // earlier one.
                officerHashMap.put(officer.getOfficerType(), officer);
            }
        } finally {
            closeCursor(cursor);
        }
        return officerHashMap;
    }

    public static String drop() {
        return "DELETE FROM " + TABLE_NAME;
    }

    public static String save(Officer officer) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO " + TABLE_NAME);

        stringDB.add(OFFICER_TYPE, officer.getOfficerType());
        stringDB.add(OFFICER_RANK, officer.getOfficerRank());
        stringDB.add(OFFICER_DAY_HIRE, officer.getDayHire());
        return stringDB.get();
    }

    public static void update(Officer officer) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE " + TABLE_NAME + " SET"
               , " WHERE " + OFFICER_TYPE + " = '" + officer.getOfficerType() + "'");

        stringDB.add(OFFICER_RANK, officer.getOfficerRank());
        stringDB.add(OFFICER_DAY_HIRE, officer.getDayHire());

        DBSave.update(stringDB.get());
    }
}
