/*
 * Stores one integer value per ministry in MINISTRIES_V2 and loads them back as a map keyed by
 * ministry. saveAll and updateAll send the same INSERT or REPLACE text and differ only in which
 * DBSave method runs it.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.utils.SaveStringDB;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MinistriesRepository extends DatabaseRepositoryImpl {

    private static final String SQL_V2 =
            "SELECT * " +
            "FROM MINISTRIES_V2";

    private static final String DELETE_SQL =
            "DELETE FROM MINISTRIES_V2";

    /**
     * Values are read with getInt and wrapped in BigDecimal, so they always come back as whole
     * numbers; rows with the same MINISTRY collapse to the last one read.
     */
    public Map<MinistriesTypeV2, BigDecimal> loadAllV2(){
        Map<MinistriesTypeV2, BigDecimal> map = new HashMap<>();

        Cursor cursor = getCursor(SQL_V2, null);
        if (cursor == null) {
            return map;
        }
        int ministryColumn = cursor.getColumnIndex("MINISTRY");
        int valueColumn = cursor.getColumnIndex("VALUE");
        while (cursor.moveToNext()){
            map.put(MinistriesTypeV2.fromString(cursor.getString(ministryColumn)),
                    BigDecimal.valueOf(cursor.getInt(valueColumn)));
        }
        closeCursor(cursor);
        return map;
    }

    /**
     * Each value is cut to its integer part by intValue before saving, so 2.7 is stored and later
     * loaded as 2. A null map does nothing, and every value in the map must be non-null.
     */
    public static void saveAll(Map<MinistriesTypeV2, BigDecimal> map){
        if(map != null) {
            Set<Map.Entry<MinistriesTypeV2, BigDecimal>> entrySet = map.entrySet();
            for (Map.Entry<MinistriesTypeV2, BigDecimal> entrySetItem : entrySet) {
                DBSave.save(save(entrySetItem.getKey(), entrySetItem.getValue().intValue()));
            }
        }
    }

    /**
     * Sends the same statement text as saveAll, but through DBSave.update instead of DBSave.save.
     */
    public static void updateAll(Map<MinistriesTypeV2, BigDecimal> map){
        if(map != null) {
            Set<Map.Entry<MinistriesTypeV2, BigDecimal>> entrySet = map.entrySet();
            for (Map.Entry<MinistriesTypeV2, BigDecimal> entrySetItem : entrySet) {
                DBSave.update(save(entrySetItem.getKey(), entrySetItem.getValue().intValue()));
            }
        }
    }

    public static String drop() {
        return DELETE_SQL;
    }

    /**
     * In SQLite, INSERT OR REPLACE replaces the existing row instead of failing when the new row
     * breaks a uniqueness constraint.
     */
    public static String save(MinistriesTypeV2 ministry, int value){
        SaveStringDB saveStringDB = new SaveStringDB("INSERT or REPLACE INTO MINISTRIES_V2");
        saveStringDB.add("MINISTRY", ministry);
        saveStringDB.add("VALUE", value);
        return saveStringDB.get();
    }
}
