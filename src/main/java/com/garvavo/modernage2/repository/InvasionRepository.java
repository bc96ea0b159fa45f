/*
 * Stores invasions in the INVASION table, keyed by INVASION_ID. load reads every row into a map
 * from that id to an Invasion. save returns an INSERT statement that includes the id and
 * TOTAL_DAYS. update sends DBSave an UPDATE of the remaining columns for the row with the same id,
 * and delete removes one row by id.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class InvasionRepository extends DatabaseRepositoryImpl {

    /**
     * Returns an empty map when getCursor returns null. If an INVASION_ID repeats, the row read
     * last replaces the earlier one in the map.
     */
    public HashMap<Integer, Invasion> load() {
        HashMap<Integer, Invasion> invasionMap = new HashMap<>();
        String sql = "SELECT * FROM INVASION";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return invasionMap;
        }

        int invasionId = cursor.getColumnIndex("INVASION_ID");
        int daysLeft = cursor.getColumnIndex("DAYS_LEFT");
        int totalDays = cursor.getColumnIndex("TOTAL_DAYS");
        int targetCountryId = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int invaderCountryId = cursor.getColumnIndex("INVADER_COUNTRY_ID");
        int isAttack = cursor.getColumnIndex("IS_ATTACK");
        int queried = cursor.getColumnIndex("IS_QUERIED");

        while (cursor.moveToNext()) {
            Invasion invasion = new Invasion();
            invasion.setIdSave(cursor.getInt(invasionId));
            invasion.setDaysLeft(cursor.getInt(daysLeft));
            invasion.setTotalDays(cursor.getInt(totalDays));
            invasion.setTargetCountryId(cursor.getInt(targetCountryId));
            invasion.setInvaderCountryId(cursor.getInt(invaderCountryId));
            // IS_ATTACK is kept as the raw stored int. IS_QUERIED, in contrast, becomes true only
            // when the stored value is exactly 1.
            invasion.setIsAttack(cursor.getInt(isAttack));
            invasion.setQueried(cursor.getInt(queried) == 1);
            invasionMap.put(invasion.getIdSave(), invasion);
        }

        closeCursor(cursor);
        return invasionMap;
    }

    public static String drop() {
        return "DELETE FROM INVASION";
    }

    public static void delete(int invasionId) {
        DBSave.delete("DELETE FROM INVASION WHERE INVASION_ID = " + invasionId);
    }

    public static String save(Invasion invasion) {
        SaveStringDB saveDB = new SaveStringDB("INSERT INTO INVASION");

        saveDB.add("INVASION_ID", invasion.getIdSave());
        saveDB.add("TOTAL_DAYS", invasion.getTotalDays());
        addInvasion(saveDB, invasion);

        return saveDB.get();
    }

    /**
     * INVASION_ID and TOTAL_DAYS are written only at insert, so an update leaves both as they are
     * stored.
     */
    public static void update(Invasion invasion) {
        String where = " WHERE INVASION_ID = " + invasion.getIdSave();
        UpdateStringDB updateDB = new UpdateStringDB("UPDATE INVASION SET", where);

        addInvasion(updateDB, invasion);

        DBSave.update(updateDB.get());
    }

    /**
     * Columns shared by save and update, so the two cannot drift apart. IS_ATTACK passes through
     * as the model's int, while IS_QUERIED is stored as 1 or 0.
     */
    private static void addInvasion(StringDB db, Invasion invasion) {
        db.add("DAYS_LEFT", invasion.getDaysLeft());
        db.add("TARGET_COUNTRY_ID", invasion.getTargetCountryId());
        db.add("INVADER_COUNTRY_ID", invasion.getInvaderCountryId());
        db.add("IS_ATTACK", invasion.getIsAttack());
        db.add("IS_QUERIED", invasion.isQueried() ? 1 : 0);
    }

}
