/*
 * Tracks bot colonization entries in BOT_COLONIZATION, each tying a country id to a planet type
 * with a days-left count. listAll returns every row, and save returns an INSERT string for the
 * caller to run. delete and update execute at once through DBSave, and both match on
 * COLONIZATION_ID.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.models.BotColonization;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.ArrayList;
import java.util.List;

public class BotColonizationRepository extends DatabaseRepositoryImpl {

    /**
     * An unobtained cursor gives an empty list. Rows keep the cursor's order, and duplicates are
     * not merged.
     */
    public List<BotColonization> listAll() {
        List<BotColonization> botColonizationList = new ArrayList<>();
        String query = "SELECT * FROM BOT_COLONIZATION";
        Cursor cursor = getCursor(query, null);
        if (cursor == null) {
            return botColonizationList;
        }

        int idSave = cursor.getColumnIndex("COLONIZATION_ID");
        // COLONIZATION_TYPE stores the planet type, which is parsed back with
        // PlanetType.fromString.
        int planetType = cursor.getColumnIndex("COLONIZATION_TYPE");
        int countryId = cursor.getColumnIndex("COUNTRY_ID");
        int daysLeft = cursor.getColumnIndex("DAYS_LEFT");

        while(cursor.moveToNext()) {
            BotColonization colonization = new BotColonization();
            colonization.setIdSave(cursor.getInt(idSave));
            colonization.setPlanetType(PlanetType.fromString(cursor.getString(planetType)));
            colonization.setCountryId(cursor.getInt(countryId));
            colonization.setDaysLeft(cursor.getInt(daysLeft));
            botColonizationList.add(colonization);
        }

        closeCursor(cursor);
        return botColonizationList;
    }

    public static String drop() {
        return "DELETE FROM BOT_COLONIZATION";
    }

    public static void delete(int idSave) {
        String query = "DELETE FROM BOT_COLONIZATION WHERE COLONIZATION_ID = " + idSave;
        DBSave.delete(query);
    }

    public static String save(BotColonization botColonization) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO BOT_COLONIZATION");
        stringDB.add("COLONIZATION_ID", botColonization.getIdSave());
        stringDB.add("COLONIZATION_TYPE", botColonization.getPlanetType());
        stringDB.add("COUNTRY_ID", botColonization.getCountryId());
        stringDB.add("DAYS_LEFT", botColonization.getDaysLeft());
        return stringDB.get();
    }

    /**
     * Only DAYS_LEFT changes; type and country stay as inserted, so changing them here takes a
     * delete and a new insert.
     */
    public static void update(BotColonization botColonization) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE BOT_COLONIZATION SET", " WHERE COLONIZATION_ID = " + botColonization.getIdSave());
        stringDB.add("DAYS_LEFT", botColonization.getDaysLeft());
        DBSave.update(stringDB.get());
    }
}
