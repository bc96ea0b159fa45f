package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Achievements;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

/**
 * ACHIEVEMENTS holds one row per TYPE: 1 for the global achievements, 2 for those of this game.
 * Each achievement with a column of its name keeps its value there; DAYS_LEFT and TOTAL_DAYS keep
 * the battles and victories counted.
 */
public class AchievementRepository extends DatabaseRepositoryImpl {

    private static final int GLOBAL = 1;
    private static final int LOCAL = 2;

    /**
     * A missing row is created, so later updates have a row to write.
     */
    public Achievements load(int type) {
        Achievements achievements = new Achievements();
        Cursor cursor = getCursor("SELECT * FROM ACHIEVEMENTS WHERE TYPE = ?", new String[]{String.valueOf(type)});

        if (cursor == null) {
            DBSave.save(save(achievements, type));
            return achievements;
        }

        if (cursor.moveToFirst()) {
            for (MissionType missionType : MissionType.achievements) {
                int column = cursor.getColumnIndex(missionType.name());
                if (column != -1) {
                    achievements.setAchievementValue(missionType, cursor.getInt(column));
                }
            }
            achievements.setTotalBattles(cursor.getInt(cursor.getColumnIndex("DAYS_LEFT")));
            achievements.setTotalVictories(cursor.getInt(cursor.getColumnIndex("TOTAL_DAYS")));
        }

        closeCursor(cursor);
        return achievements;
    }

    public static String drop(int type) {
        return "DELETE FROM ACHIEVEMENTS WHERE TYPE = " + type;
    }

    /**
     * Saves the achievements of this game.
     */
    public static String save(Achievements achievements) {
        return save(achievements, LOCAL);
    }

    private static String save(Achievements achievements, int type) {
        SaveStringDB save = new SaveStringDB("INSERT INTO ACHIEVEMENTS");
        save.add("TYPE", type);
        addColumns(save, achievements);
        return save.get();
    }

    public static void update(Achievements achievements) {
        int type = achievements == ModelController.getAchievements() ? GLOBAL : LOCAL;
        UpdateStringDB update = new UpdateStringDB("UPDATE ACHIEVEMENTS SET", " WHERE TYPE = " + type);
        addColumns(update, achievements);
        DBSave.update(update.get());
    }

    /**
     * Achievements added after the table was made have no column and are left out.
     */
    private static void addColumns(StringDB db, Achievements achievements) {
        for (MissionType missionType : MissionType.achievements) {
            if (COLUMNS.contains(" " + missionType.name() + " ")) {
                db.add(missionType.name(), achievements.getAchievementValue(missionType));
            }
        }
        db.add("DAYS_LEFT", achievements.getTotalBattles());
        db.add("TOTAL_DAYS", achievements.getTotalVictories());
    }

    private static final String COLUMNS = " TOURIST_CENTRE GEOPOLITICAL_POLE INVESTOR STRONG_POSITION STRONG_VERTICAL"
            + " PROSPEROUS_LIFE FIRST_IN_SCIENCE WELL_FED_SOCIETY DEALER NUCLEAR_PROGRAM THUNDERSTORM_PIRATES MISSIONARY"
            + " PROPAGANDIST BUDDING_CONQUEROR COLONEL GENERAL MAECENAS RESCUER MAGNATE ";
}
