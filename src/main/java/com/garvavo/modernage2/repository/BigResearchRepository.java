/*
 * Loads and stores BigResearch entries in BIG_RESEARCH, one per research type. load maps each row
 * to a model keyed by type, and save returns an INSERT string for the caller to run. update
 * rewrites days and level for the row whose type matches, so the type serves as the row's key.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.models.BigResearch;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class BigResearchRepository extends DatabaseRepositoryImpl {
    /**
     * Returns an empty map when no cursor is obtained, and two rows with the same type leave only
     * the later one. Days and level are read as ints, so they load as whole-number BigDecimals.
     */
    public HashMap<BigResearchType, BigResearch> load() {
        HashMap<BigResearchType, BigResearch> bigResearchHashMap = new HashMap<>();
        String query = "SELECT * FROM BIG_RESEARCH";
        Cursor cursor = getCursor(query, null);
        if (cursor == null) {
            return bigResearchHashMap;
        }
        int bigResearchType = cursor.getColumnIndex("BIG_RESEARCH_TYPE");
        int daysResearch =  cursor.getColumnIndex("DAYS_RESEARCH");
        int levelResearch = cursor.getColumnIndex("LEVEL_RESEARCH");

        while (cursor.moveToNext()) {
            BigResearch bigResearch = new BigResearch(
                    BigResearchType.fromString(cursor.getString(bigResearchType)),
                    new BigDecimal(cursor.getInt(daysResearch)),
                    new BigDecimal(cursor.getInt(levelResearch))
            );

            bigResearchHashMap.put(bigResearch.getType(), bigResearch);
        }

        closeCursor(cursor);
        return bigResearchHashMap;
    }

    public static String drop() {
        return "DELETE FROM BIG_RESEARCH";
    }

    public static String save(BigResearch bigResearch) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO BIG_RESEARCH");
        stringDB.add("BIG_RESEARCH_TYPE", bigResearch.getType());
        stringDB.add("DAYS_RESEARCH", bigResearch.getDaysResearch());
        stringDB.add("LEVEL_RESEARCH", bigResearch.getLevelResearch());
        return stringDB.get();
    }

    public static void update(BigResearch bigResearch) {
        // The type is wrapped in single quotes as a text literal in the WHERE clause. The type
        // column itself is never updated.
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE BIG_RESEARCH SET", " WHERE BIG_RESEARCH_TYPE = " + "'" + bigResearch.getType() + "'");
        stringDB.add("DAYS_RESEARCH", bigResearch.getDaysResearch());
        stringDB.add("LEVEL_RESEARCH", bigResearch.getLevelResearch());
        DBSave.update(stringDB.get());
    }

}
