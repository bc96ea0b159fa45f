/*
 * Stores per-type menu progress counters as finished days and total days in MENU_PROGRESS_V3. load
 * returns them keyed by MenuProgressType. When no cursor is available, load seeds a zeroed entry
 * for each type in MenuProgressType.menuProgress and queues the matching insert statements on
 * DBSave.saveDB.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.models.MenuProgress;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class MenuProgressRepository extends DatabaseRepositoryImpl {

    public MenuProgressRepository() {
    }

    public HashMap<MenuProgressType, MenuProgress> load() {

        HashMap<MenuProgressType, MenuProgress> values = new HashMap<>();

        Cursor cursor = getCursor("SELECT * FROM MENU_PROGRESS_V3", null);

        // With no cursor, each listed type starts at 0 of 0 days. The inserts are only queued in
        // DBSave.saveDB, not executed here, and the same objects are returned so callers see the
        // seeded state at once.
        if (cursor == null) {
            for (MenuProgressType type : MenuProgressType.menuProgress) {
                MenuProgress menuProgress = new MenuProgress(type, 0, 0);
                DBSave.saveDB.add(save(menuProgress));
                values.put(type, menuProgress);
            }
            return values;
        }

        int keyType = cursor.getColumnIndex("MENU_PROGRESS_TYPE");
        int keyFinishedDays = cursor.getColumnIndex("FINISHED_DAYS");
        int keyAllDays = cursor.getColumnIndex("ALL_DAYS");

        // Rows are keyed by their parsed type, so duplicate type rows collapse to the last one
        // read.
        while (cursor.moveToNext()) {

            MenuProgress model = new MenuProgress(MenuProgressType.from(cursor.getString(keyType)),
                    cursor.getInt(keyFinishedDays), cursor.getInt(keyAllDays));

            values.put(model.getMenuProgressType(), model);
        }
        closeCursor(cursor);

        return values;
    }

    public static String drop() {
        return "DELETE FROM MENU_PROGRESS_V3";
    }

    /**
     * Uses a plain INSERT, unlike the insert-or-replace used for meetings.
     */
    public static String save(MenuProgress model) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO MENU_PROGRESS_V3");

        stringDB.add("MENU_PROGRESS_TYPE", model.getMenuProgressType());
        stringDB.add("FINISHED_DAYS", model.getFinishedDays());
        stringDB.add("ALL_DAYS", model.getAllDays());

        return stringDB.get();
    }

    /**
     * Rows are matched by the type text inside quotes. MENU_PROGRESS_TYPE is also set to that same
     * value, so only the two day counters actually change.
     */
    public static void update(MenuProgress model) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE MENU_PROGRESS_V3 SET", " WHERE MENU_PROGRESS_TYPE = '" + model.getMenuProgressType() + "'");

        stringDB.add("MENU_PROGRESS_TYPE", model.getMenuProgressType());
        stringDB.add("FINISHED_DAYS", model.getFinishedDays());
        stringDB.add("ALL_DAYS", model.getAllDays());

        DBSave.update(stringDB.get());
    }

}
