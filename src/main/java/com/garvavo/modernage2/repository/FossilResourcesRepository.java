/*
 * Stores each country's amounts of nine raw resources in the FOSSIL_RESOURCES table, one row per
 * COUNTRY_ID. load turns every row into a FossilResources object, parsing each amount from its
 * text form into a BigDecimal, and returns them keyed by country. save builds an INSERT string for
 * the caller to run, and update runs an UPDATE through DBSave. Both fill the nine amount columns
 * through the shared addFossil, so the two statements write the same set. drop returns the
 * statement that clears all rows, and delete removes one country's row.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class FossilResourcesRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, FossilResources> load() {
        HashMap<Integer, FossilResources> map = new HashMap<>();
        String selectQuery = "SELECT * FROM FOSSIL_RESOURCES";
        Cursor cursor = getCursor(selectQuery, null);

        // With no cursor the still-empty map is returned.
        if (cursor == null) {
            return map;
        }

        int countryId = cursor.getColumnIndex("COUNTRY_ID");
        int iron = cursor.getColumnIndex("IRON");
        int gold = cursor.getColumnIndex("GOLD");
        int cristal = cursor.getColumnIndex("CRISTAL");
        int wood = cursor.getColumnIndex("WOOD");
        int stone = cursor.getColumnIndex("STONE");
        int oil = cursor.getColumnIndex("OIL");
        // The variable is spelled aluminium but the column read is ALUMINUM, the same name
        // addFossil writes.
        int aluminium = cursor.getColumnIndex("ALUMINUM");
        int rubber = cursor.getColumnIndex("RUBBER");
        int uranium = cursor.getColumnIndex("URANIUM");

        while (cursor.moveToNext()) {
            FossilResources fossil = new FossilResources();
            fossil.setCountryId(cursor.getInt(countryId));
            // Amounts are read as strings and given to the BigDecimal string constructor, which
            // keeps the exact decimal digits: "12.50" becomes 12.50 with scale 2. A NULL column
            // yields a null string, and the constructor then throws.
            fossil.setIron(new BigDecimal(cursor.getString(iron)));
            fossil.setGold(new BigDecimal(cursor.getString(gold)));
            fossil.setCristal(new BigDecimal(cursor.getString(cristal)));
            fossil.setWood(new BigDecimal(cursor.getString(wood)));
            fossil.setStone(new BigDecimal(cursor.getString(stone)));
            fossil.setOil(new BigDecimal(cursor.getString(oil)));
            fossil.setAluminum(new BigDecimal(cursor.getString(aluminium)));
            fossil.setRubber(new BigDecimal(cursor.getString(rubber)));
            fossil.setUranium(new BigDecimal(cursor.getString(uranium)));
            // One entry per country, so if COUNTRY_ID repeats, only the last row read is kept.
            map.put(fossil.getCountryId(), fossil);
        }

        closeCursor(cursor);
        return map;
    }

    public static String drop() {
        return "DELETE FROM FOSSIL_RESOURCES";
    }

    public static void delete(int countryId) {
        DBSave.delete(("DELETE FROM FOSSIL_RESOURCES WHERE COUNTRY_ID = " + countryId));
    }

    public static String save(FossilResources fossil) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO FOSSIL_RESOURCES");
        stringDB.add("COUNTRY_ID", fossil.getCountryId());
        // COUNTRY_ID goes only into the insert, because update uses it in its WHERE clause
        // instead.
        addFossil(stringDB, fossil);
        return stringDB.get();
    }

    public static void update(FossilResources fossil) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE FOSSIL_RESOURCES SET", (" WHERE COUNTRY_ID = " + fossil.getCountryId()));
        addFossil(stringDB, fossil);
        DBSave.update(stringDB.get());
    }

    /**
     * Accepts either builder through the shared StringDB type. The order here need not match
     * load's, since each value is paired with its column name.
     */
    private static void addFossil(StringDB stringDB, FossilResources fossil) {
        stringDB.add("IRON", fossil.getIron());
        stringDB.add("GOLD", fossil.getGold());
        stringDB.add("CRISTAL", fossil.getCristal());
        stringDB.add("STONE", fossil.getStone());
        stringDB.add("WOOD", fossil.getWood());
        stringDB.add("OIL", fossil.getOil());
        stringDB.add("ALUMINUM", fossil.getAluminum());
        stringDB.add("RUBBER", fossil.getRubber());
        stringDB.add("URANIUM", fossil.getUranium());
    }
}
