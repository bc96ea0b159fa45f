/*
 * Maps sabotage divisions to and from the DIVISION_SABOTAGE table, with one row per division keyed
 * by DIVISION_ID. load reads every row into a HashMap keyed by that id. save returns its INSERT
 * string for the caller to run, while update and delete hand theirs straight to DBSave.
 * addDivision lists the shared columns once, so save and update write the same fields; a new
 * column belongs there and in load.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.models.SabotageDivision;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class SabotageDivisionRepository extends DatabaseRepositoryImpl {
    public SabotageDivisionRepository() {
    }

    public HashMap<Integer, SabotageDivision> load() {
        HashMap<Integer, SabotageDivision> sabotageDivisions = new HashMap<>();

        Cursor cursor = getCursor("SELECT * FROM " + "DIVISION_SABOTAGE", null);
        // A null cursor yields an empty map, so callers get no divisions rather than null.
        if (cursor == null) {
            return new HashMap<>();
        }

        // Column indexes are looked up once before the loop and reused for every row.
        int divisionIDColumn = cursor.getColumnIndex("DIVISION_ID");
        int amountColumn = cursor.getColumnIndex("AMOUNT");
        int isActiveColumn = cursor.getColumnIndex("IS_ACTIVE");
        int daysLeft = cursor.getColumnIndex("DAYS_LEFT");
        int daysCooldownColumn = cursor.getColumnIndex("DAYS_COOLDOWN");
        int daysTotalColumn = cursor.getColumnIndex("DAYS_TOTAL");
        int targetCountryId = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int targetInvasionId = cursor.getColumnIndex("TARGET_INVASION_ID");
        int armyUnitTypeColumn = cursor.getColumnIndex("ARMY_UNIT_TYPE");

        while (cursor.moveToNext()) {
            SabotageDivision sabotageDivision = new SabotageDivision();

            sabotageDivision.setIdSave(cursor.getInt(divisionIDColumn));
            // AMOUNT is read as text and parsed, so the full BigDecimal value is kept rather than
            // cut to an int.
            sabotageDivision.setAmount(new BigDecimal(cursor.getString(amountColumn)));
            sabotageDivision.setIsActive(cursor.getInt(isActiveColumn));
            sabotageDivision.setDaysLeft(cursor.getInt(daysLeft));
            sabotageDivision.setDaysCooldown(cursor.getInt(daysCooldownColumn));
            sabotageDivision.setTotalDays(cursor.getInt(daysTotalColumn));
            sabotageDivision.setTargetCountryId(cursor.getInt(targetCountryId));
            sabotageDivision.setTargetInvasionId(cursor.getInt(targetInvasionId));
            // The unit type is stored as a string and turned back into an enum with
            // ArmyUnitType.fromString.
            sabotageDivision.setArmyUnitType(ArmyUnitType.fromString(cursor.getString(armyUnitTypeColumn)));

            // Rows that share a DIVISION_ID overwrite each other in the map, so the last one read
            // wins.
            sabotageDivisions.put(sabotageDivision.getIdSave(), sabotageDivision);
        }

        closeCursor(cursor);
        return sabotageDivisions;
    }

    /**
     * Returns the statement instead of running it, unlike delete, which passes its statement to
     * DBSave.
     */
    public static String drop() {
        return "DELETE FROM " + "DIVISION_SABOTAGE";
    }

    public static void delete(int idSabotageDivision) {
        DBSave.delete("DELETE FROM " + "DIVISION_SABOTAGE" + " WHERE DIVISION_ID = " + idSabotageDivision);
    }

    public static String save(SabotageDivision sabotageDivision) {
        // DIVISION_ID is written only here. update puts it in the WHERE clause instead of the SET
        // list.
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO " + "DIVISION_SABOTAGE");
        saveStringDB.add("DIVISION_ID", sabotageDivision.getIdSave());
        addDivision(saveStringDB, sabotageDivision);
        return saveStringDB.get();
    }

    public static void update(SabotageDivision sabotageDivision) {
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE " + "DIVISION_SABOTAGE" + " SET", " WHERE DIVISION_ID = " + sabotageDivision.getIdSave());
        addDivision(updateStringDB, sabotageDivision);
        DBSave.update(updateStringDB.get());
    }

    /**
     * Shared by save and update. The column names here must match the ones load reads, or saved
     * values will not come back.
     */
    private static void addDivision(StringDB StringDB, SabotageDivision sabotageDivision) {
        StringDB.add("AMOUNT", sabotageDivision.getAmount());
        StringDB.add("IS_ACTIVE", sabotageDivision.getIsActive());
        StringDB.add("DAYS_LEFT", sabotageDivision.getDaysLeft());
        StringDB.add("DAYS_COOLDOWN", sabotageDivision.getDaysCooldown());
        StringDB.add("DAYS_TOTAL", sabotageDivision.getTotalDays());
        StringDB.add("TARGET_COUNTRY_ID", sabotageDivision.getTargetCountryId());
        StringDB.add("TARGET_INVASION_ID", sabotageDivision.getTargetInvasionId());
        StringDB.add("ARMY_UNIT_TYPE", sabotageDivision.getArmyUnitType());
    }
}
