/*
 * Reads and writes a single-row RESEARCH table that holds food, fossil and military research
 * levels. load builds a Research from the first row, or saves and returns defaults when no cursor
 * comes back. save and update both go through addResearch, so the two statements always set the
 * same three columns.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Research;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;

public class ResearchRepository extends DatabaseRepositoryImpl {
    public ResearchRepository() {
    }

    public Research load() {
        Research research = new Research();
        Cursor cursor = getCursor("SELECT * FROM RESEARCH", null);
        if (cursor == null) {
            // With no cursor, a fresh Research is written out through save so that a later load
            // finds a row, and the same default object is returned.
            DBSave.save(save(research));
            return research;
        }

        int foodColumn = cursor.getColumnIndex("FOOD");
        int fossilColumn = cursor.getColumnIndex("FOSSIL");
        int militaryColumn = cursor.getColumnIndex("MILITARY");
        // Only the first row is read. Levels come back as ints and are wrapped in BigDecimal.
        cursor.moveToNext();
        research.setFoodLevel(new BigDecimal(cursor.getInt(foodColumn)));
        research.setFossilLevel(new BigDecimal(cursor.getInt(fossilColumn)));
        research.setMilitaryLevel(new BigDecimal(cursor.getInt(militaryColumn)));
        closeCursor(cursor);
        return research;
    }

    public static String drop() {
        return "DELETE FROM " + "RESEARCH";
    }

    public static String save(Research research) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT or REPLACE INTO " + "RESEARCH");
        // A fixed ID of 1 combined with INSERT or REPLACE keeps the table to one row, which each
        // save overwrites.
        saveStringDB.add("ID", 1);
        addResearch(saveStringDB, research);
        return saveStringDB.get();
    }

    public static void update(Research research) {
        // The suffix is empty where SabotageDivisionRepository passes its WHERE clause, so this
        // update is not filtered to any row.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE " + "RESEARCH" + " SET", "");
        addResearch(updateStringDB, research);
        DBSave.update(updateStringDB.get());
    }

    private static void addResearch(StringDB StringDB, Research research) {
        StringDB.add("FOOD", research.getFoodLevel());
        StringDB.add("FOSSIL", research.getFossilLevel());
        StringDB.add("MILITARY", research.getMilitaryLevel());
    }
}
