/*
 * Reads and writes AlliedArmy rows of ALLIED_ARMY. load returns every row keyed by its saved id.
 * save and drop return SQL text for the caller to run, while delete and update pass their SQL to
 * DBSave themselves. The ids, ally, target and help flag are written only on insert; addColumns
 * adds the day and stage counters that both insert and update write.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

/**
 * ALLIED_ARMY rows keyed by ALLIED_ARMY_ID. The army's units are saved by ArmyAllUnitRepository
 * under the same id.
 */
public class AlliedArmyRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, AlliedArmy> load() {
        HashMap<Integer, AlliedArmy> armies = new HashMap<>();
        Cursor cursor = getCursor("SELECT * FROM ALLIED_ARMY", null);

        // With no cursor the result is an empty map, not null.
        if (cursor == null) {
            return armies;
        }

        // The column indexes are looked up once, before the loop, and reused for every row;
        // getColumnIndex gives -1 for a column that is missing.
        int alliedArmyId = cursor.getColumnIndex("ALLIED_ARMY_ID");
        int allyCountryId = cursor.getColumnIndex("ALLY_COUNTRY_ID");
        int targetCountryId = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int daysLeft = cursor.getColumnIndex("DAYS_LEFT");
        int totalDays = cursor.getColumnIndex("TOTAL_DAYS");
        int movementStage = cursor.getColumnIndex("MOVEMENT_STAGE");
        int takesHelp = cursor.getColumnIndex("IS_TAKES_HELP");

        while (cursor.moveToNext()) {
            AlliedArmy army = new AlliedArmy();
            army.setIdSave(cursor.getInt(alliedArmyId));
            army.setAllyCountryId(cursor.getInt(allyCountryId));
            army.setTargetCountryId(cursor.getInt(targetCountryId));
            army.setDaysLeft(cursor.getInt(daysLeft));
            army.setTotalDays(cursor.getInt(totalDays));
            army.setMovementStage(cursor.getInt(movementStage));
            // The flag is stored as 1 or 0; any value other than 1 reads as false.
            army.setPlayerTakesHelp(cursor.getInt(takesHelp) == 1);
            armies.put(army.getIdSave(), army);
        }

        closeCursor(cursor);
        return armies;
    }

    public static String drop() {
        return "DELETE FROM ALLIED_ARMY";
    }

    public static void delete(int idSave) {
        DBSave.delete("DELETE FROM ALLIED_ARMY WHERE ALLIED_ARMY_ID = " + idSave);
    }

    public static String save(AlliedArmy army) {
        SaveStringDB save = new SaveStringDB("INSERT INTO ALLIED_ARMY");
        save.add("ALLIED_ARMY_ID", army.getIdSave());
        save.add("ALLY_COUNTRY_ID", army.getAllyCountryId());
        save.add("TARGET_COUNTRY_ID", army.getTargetCountryId());
        save.add("IS_TAKES_HELP", army.isPlayerTakesHelp() ? 1 : 0);
        // update repeats only these three columns, so the ally, target and IS_TAKES_HELP keep the
        // values they had when inserted.
        addColumns(save, army);
        return save.get();
    }

    public static void update(AlliedArmy army) {
        UpdateStringDB update = new UpdateStringDB("UPDATE ALLIED_ARMY SET", " WHERE ALLIED_ARMY_ID = " + army.getIdSave());
        addColumns(update, army);
        DBSave.update(update.get());
    }

    private static void addColumns(StringDB db, AlliedArmy army) {
        db.add("DAYS_LEFT", army.getDaysLeft());
        db.add("TOTAL_DAYS", army.getTotalDays());
        db.add("MOVEMENT_STAGE", army.getMovementStage());
    }
}
