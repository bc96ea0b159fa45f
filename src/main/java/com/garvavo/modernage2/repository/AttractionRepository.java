/*
 * Loads and stores ATTRACTION rows, each linking a country id, a default country id and a tourism
 * build type. load returns the whole table and listAll returns a filtered subset. save returns an
 * INSERT string for the caller, while update writes directly through DBSave. update finds a row by
 * its default country id and type and changes only COUNTRY_ID, so those two fields act as the
 * row's identity.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.ArrayList;
import java.util.List;

public class AttractionRepository extends DatabaseRepositoryImpl {

    public ArrayList<Attraction> load() {
        ArrayList<Attraction> attraction = new ArrayList<>();
        String query = "SELECT * FROM ATTRACTION";
        Cursor cursor = getCursor(query, null);
        if (cursor == null) {
            return attraction;
        }

        int countryId = cursor.getColumnIndex("COUNTRY_ID");
        int defaultCountryId = cursor.getColumnIndex("DEFAULT_COUNTRY_ID");
        int type = cursor.getColumnIndex("TYPE");

        while (cursor.moveToNext()) {
            attraction.add(new Attraction(cursor.getInt(countryId),
                    cursor.getInt(defaultCountryId),
                    MinistriesType.Tourism.Build.fromString(cursor.getString(type))));
        }

        closeCursor(cursor);
        return attraction;
    }

    /**
     * The column name in building is spliced into the SQL, while id is bound as a parameter. A
     * missing cursor yields null here, unlike the empty list that load returns.
     */
    public List<Attraction> listAll(String building, int id) {
        List<Attraction> attraction = new ArrayList<>();
        String query = "SELECT * FROM ATTRACTION WHERE " + building + " = ? ";
        Cursor cursor = getCursor(query, new String[]{String.valueOf(id)});
        if (cursor == null) {
            return null;
        }

        int defaultCountryId = cursor.getColumnIndex("DEFAULT_COUNTRY_ID");
        int type = cursor.getColumnIndex("TYPE");

        while (cursor.moveToNext()) {
            // Each result gets the given id as its first constructor argument, the slot that load
            // fills from COUNTRY_ID, instead of a value read from the row.
            attraction.add(new Attraction(id,
                    cursor.getInt(defaultCountryId),
                    MinistriesType.Tourism.Build.fromString(cursor.getString(type))));
        }

        closeCursor(cursor);
        return attraction;
    }

    public static String drop() {
        return "DELETE FROM ATTRACTION";
    }

    public static String save(Attraction attraction) {
        SaveStringDB stringDB = new SaveStringDB(
                "INSERT INTO ATTRACTION");
        stringDB.add("COUNTRY_ID", attraction.getCountryId());
        stringDB.add("DEFAULT_COUNTRY_ID", attraction.getDefaultCountryId());
        stringDB.add("TYPE", attraction.getType());
        return stringDB.get();
    }

    /**
     * Moves an attraction to its current country: only the row matching both its default country
     * id and its type has COUNTRY_ID rewritten.
     */
    public static void update(Attraction attraction) {
        String whereStr = "WHERE DEFAULT_COUNTRY_ID = " +
                attraction.getDefaultCountryId() + " AND TYPE = '" + attraction.getType() + "'";
        UpdateStringDB stringDB = new UpdateStringDB(
                "UPDATE ATTRACTION SET", whereStr);
        stringDB.add("COUNTRY_ID", attraction.getCountryId());
        DBSave.update(stringDB.get());
    }
}
