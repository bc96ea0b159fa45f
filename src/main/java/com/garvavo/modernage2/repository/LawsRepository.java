/*
 * Keeps the current military and economic laws and their day counters in the LAWS table. load
 * rebuilds a Laws model from the first row. When getCursor returns null, it instead saves and
 * returns a model with NO_LAW for both laws and zero for both counters. Laws are stored by enum
 * constant name.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.models.Laws;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

public class LawsRepository extends DatabaseRepositoryImpl {

    public Laws load() {
        Cursor cursor = getCursor("SELECT * FROM LAWS", null);

        if (cursor == null) {
            Laws laws = new Laws(LawMilitaryType.NO_LAW, LawEconomicType.NO_LAW, 0, 0);
            DBSave.save(save(laws));
            return laws;
        }

        int militaryLaw = cursor.getColumnIndex("MILITARY_LAW");
        int lawEconomical = cursor.getColumnIndex("ECONOMIC_LAW");
        int daysMilitaryDisabled = cursor.getColumnIndex("MILITARY_DAYS_LEFT");
        int daysEconomicDisabled = cursor.getColumnIndex("ECONOMIC_DAYS_LEFT");

        // The first row is read without checking the result of moveToNext, so the table must hold
        // a row by this point.
        cursor.moveToNext();

        Laws model = new Laws();

        String militaryLawName = cursor.getString(militaryLaw);
        String economicLawName = cursor.getString(lawEconomical);

        // A stored text of "null" leaves that law unset by this method. Any other text must be the
        // exact name of an enum constant, because valueOf throws IllegalArgumentException
        // otherwise. For example, "NO_LAW" maps to LawMilitaryType.NO_LAW.
        if (!militaryLawName.equals("null")) {
            model.setCurrentMilitaryLaw(LawMilitaryType.valueOf(militaryLawName));
        }
        if (!economicLawName.equals("null")) {
            model.setCurrentEconomicLaw(LawEconomicType.valueOf(economicLawName));
        }

        model.setDaysMilitaryDisabled(cursor.getInt(daysMilitaryDisabled));
        model.setDaysEconomicDisabled(cursor.getInt(daysEconomicDisabled));

        closeCursor(cursor);
        return model;
    }

    public static String drop() {
        return "DELETE FROM LAWS";
    }

    public static String save(Laws laws) {
        SaveStringDB saveDB = new SaveStringDB("INSERT INTO LAWS");

        // name() gives the constant's declared name, which is the form valueOf in load expects.
        saveDB.add("MILITARY_LAW", laws.getCurrentMilitaryLaw().name());
        saveDB.add("ECONOMIC_LAW", laws.getCurrentEconomicLaw().name());
        saveDB.add("MILITARY_DAYS_LEFT", laws.getDaysMilitaryDisabled());
        saveDB.add("ECONOMIC_DAYS_LEFT", laws.getDaysEconomicDisabled());

        return saveDB.get();
    }

    public static void update(Laws laws) {
        // The empty WHERE text means this update rewrites all four columns in every LAWS row.
        UpdateStringDB updateDB = new UpdateStringDB("UPDATE LAWS SET", "");

        updateDB.add("MILITARY_LAW", laws.getCurrentMilitaryLaw().name());
        updateDB.add("ECONOMIC_LAW", laws.getCurrentEconomicLaw().name());
        updateDB.add("MILITARY_DAYS_LEFT", laws.getDaysMilitaryDisabled());
        updateDB.add("ECONOMIC_DAYS_LEFT", laws.getDaysEconomicDisabled());

        DBSave.update(updateDB.get());
    }

}
