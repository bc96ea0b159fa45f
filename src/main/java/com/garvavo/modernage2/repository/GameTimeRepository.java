/*
 * Keeps the game clock and its related flags in a single GAME_TIME row whose ID is always 1. load
 * reads that row into a GameTime. When no cursor is returned, it instead creates a default
 * GameTime, writes it through DBSave and returns it. save builds an INSERT or REPLACE string and
 * update runs an UPDATE, and both fill the same six columns through addTime.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;
import android.database.SQLException;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

public class GameTimeRepository extends DatabaseRepositoryImpl {

    public GameTime load() throws SQLException {
        String selectQuery = "SELECT * FROM GAME_TIME WHERE ID = 1";
        Cursor cursor = getCursor(selectQuery, null);

        if (cursor == null) {
            // Arguments follow the constructor order used below: daysForStart 0, year 2025, month
            // 0, day 1, the tbPause view id as checked button, and isDefeated 0.
            GameTime gameTime = new GameTime(0, 2025, 0, 1, R.id.tbPause, 0);
            String sql = save(gameTime);
            DBSave.save(sql);
            return gameTime;
        }

        int checkedButton = cursor.getColumnIndex("CHECKED_BUTTON");
        int daysForStart = cursor.getColumnIndex("DAYS_FOR_START");
        int day = cursor.getColumnIndex("DAY");
        int month = cursor.getColumnIndex("MONTH");
        int year = cursor.getColumnIndex("YEAR");
        int isDefeated = cursor.getColumnIndex("IS_DEFEATED");

        // Only the first row is read; the query already limits results to ID 1.
        cursor.moveToFirst();
        GameTime gameTime = new GameTime(
                cursor.getInt(daysForStart),
                cursor.getInt(year),
                cursor.getInt(month),
                cursor.getInt(day),
                cursor.getInt(checkedButton),
                cursor.getInt(isDefeated)
        );
        closeCursor(cursor);

        return gameTime;
    }

    public static String drop() {
        return "DELETE FROM GAME_TIME";
    }

    public static String save(GameTime gameTime) {
        // ID is fixed at 1 to match the row that load and update address. OR REPLACE lets the
        // insert overwrite a conflicting existing row instead of failing.
        SaveStringDB stringDB = new SaveStringDB("INSERT or REPLACE INTO GAME_TIME");
        stringDB.add("ID", 1);
        addTime(stringDB, gameTime);
        return stringDB.get();
    }

    public static void update(GameTime gameTime) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE GAME_TIME SET", " WHERE ID = 1");
        addTime(stringDB, gameTime);
        DBSave.update(stringDB.get());
    }

    private static void addTime(StringDB stringDB, GameTime gameTime) {
        stringDB.add("CHECKED_BUTTON", gameTime.getCheckedButton());
        stringDB.add("DAYS_FOR_START", gameTime.getDaysForStart());
        stringDB.add("DAY", gameTime.getDay());
        stringDB.add("MONTH", gameTime.getMonth());
        stringDB.add("YEAR", gameTime.getYear());
        stringDB.add("IS_DEFEATED", gameTime.getIsDefeated());
    }
}
