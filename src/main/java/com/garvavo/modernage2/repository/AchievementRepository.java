/*
 * Maps Achievements to the ACHIEVEMENTS table and back. load reads one row by ID into a new
 * object; when there is no row, it inserts one built from that empty object. save builds the
 * INSERT for this game's row, and update picks the row by whether the object is the one
 * ModelController holds. addColumns gives insert and update the same column list, and load reads
 * those same names back.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Achievements;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

/**
 * ACHIEVEMENTS holds two records: ID 1 for the global achievements, ID 2 for those of this game.
 * Each achievement keeps its value in the column of its name, beside the battle counters.
 */
public class AchievementRepository extends DatabaseRepositoryImpl {

    private static final int GLOBAL = 1;
    private static final int LOCAL = 2;

    /**
     * A missing record is created, so later updates have a row to write.
     */
    public Achievements load(int id) {
        Achievements achievements = new Achievements();
        Cursor cursor = getCursor("SELECT * FROM ACHIEVEMENTS WHERE ID = ?", new String[]{String.valueOf(id)});

        // Each achievement column is found by its MissionType name, and getColumnIndexOrThrow
        // throws if the table lacks that column.
        if (cursor != null && cursor.moveToFirst()) {
            for (MissionType missionType : MissionType.achievements) {
                achievements.setAchievementValue(missionType, cursor.getInt(cursor.getColumnIndexOrThrow(missionType.name())));
            }
            achievements.setTotalBattles(cursor.getInt(cursor.getColumnIndexOrThrow("TOTAL_BATTLES")));
            achievements.setTotalVictories(cursor.getInt(cursor.getColumnIndexOrThrow("TOTAL_VICTORIES")));
            achievements.setPushedBattles(cursor.getInt(cursor.getColumnIndexOrThrow("PUSHED_BATTLES")));
            achievements.setPushedVictories(cursor.getInt(cursor.getColumnIndexOrThrow("PUSHED_VICTORIES")));
            closeCursor(cursor);
        } else {
            if (cursor != null) {
                closeCursor(cursor);
            }
            // The inserted row holds the defaults of a new Achievements, and that same object is
            // what this call returns.
            DBSave.save(save(achievements, id));
        }
        return achievements;
    }

    /**
     * Returns the SQL text for the caller to run; the ID is placed straight into the string.
     */
    public static String drop(int id) {
        return "DELETE FROM ACHIEVEMENTS WHERE ID = " + id;
    }

    /**
     * Saves the achievements of this game.
     */
    public static String save(Achievements achievements) {
        return save(achievements, LOCAL);
    }

    private static String save(Achievements achievements, int id) {
        SaveStringDB save = new SaveStringDB("INSERT INTO ACHIEVEMENTS");
        save.add("ID", id);
        addColumns(save, achievements);
        return save.get();
    }

    public static void update(Achievements achievements) {
        // The row is chosen by identity: only the very object returned by
        // ModelController.getAchievements() writes to ID 1. Any other instance writes to ID 2,
        // even if its values are equal.
        int id = achievements == ModelController.getAchievements() ? GLOBAL : LOCAL;
        UpdateStringDB update = new UpdateStringDB("UPDATE ACHIEVEMENTS SET", " WHERE ID = " + id);
        addColumns(update, achievements);
        DBSave.update(update.get());
    }

    /**
     * Insert and update share this list, so both write the same columns; a column added here also
     * has to be read in load.
     */
    private static void addColumns(StringDB db, Achievements achievements) {
        for (MissionType missionType : MissionType.achievements) {
            db.add(missionType.name(), achievements.getAchievementValue(missionType));
        }
        db.add("TOTAL_BATTLES", achievements.getTotalBattles());
        db.add("TOTAL_VICTORIES", achievements.getTotalVictories());
        db.add("PUSHED_BATTLES", achievements.getPushedBattles());
        db.add("PUSHED_VICTORIES", achievements.getPushedVictories());
    }
}
