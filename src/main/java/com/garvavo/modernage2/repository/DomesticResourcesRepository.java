/*
 * Maps each DOMESTIC_RESOURCES row, one per country, to and from a DomesticResources object whose
 * amounts are BigDecimal values. load reads the table through the inherited cursor helpers and
 * returns a map keyed by country id. drop and save only return SQL text. delete and update run
 * their statements at once through DBSave. save and update share addDomestic for the resource
 * columns.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class DomesticResourcesRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, DomesticResources> load() {
        HashMap<Integer, DomesticResources> resources = new HashMap<>();

        Cursor cursor = getCursor("SELECT * FROM DOMESTIC_RESOURCES", null);
        // A missing cursor yields an empty map, so callers never receive null.
        if (cursor == null) return resources;

        // Indexes are resolved once per query rather than on every row.
        int countryIdIndex = cursor.getColumnIndex("COUNTRY_ID");
        int saltIndex = cursor.getColumnIndex("SALT");
        int sweetsIndex = cursor.getColumnIndex("SWEETS");
        int waterIndex = cursor.getColumnIndex("WATER");
        int nutritionalSupplementsIndex = cursor.getColumnIndex("NUTRITIONAL_SUPPLEMENTS");
        int breadIndex = cursor.getColumnIndex("BREAD");
        int meatIndex = cursor.getColumnIndex("MEAT");
        int cerealsIndex = cursor.getColumnIndex("CEREALS");
        int fruitIndex = cursor.getColumnIndex("FRUIT");
        int vegetablesIndex = cursor.getColumnIndex("VEGETABLES");
        int fastFoodIndex = cursor.getColumnIndex("FAST_FOOD");
        int premiumProductsIndex = cursor.getColumnIndex("PREMIUM_PRODUCTS");
        int sugarIndex = cursor.getColumnIndex("SUGAR");

        while (cursor.moveToNext()) {

            DomesticResources domestic = new DomesticResources();

            domestic.setCountryId(cursor.getInt(countryIdIndex));
            // Amounts are stored as text and parsed into BigDecimal, which keeps exact decimal
            // digits, so "0.10" stays 0.10 with no binary rounding. Each column must therefore
            // hold a parseable number, never NULL.
            domestic.setSalt(new BigDecimal(cursor.getString(saltIndex)));
            domestic.setSweets(new BigDecimal(cursor.getString(sweetsIndex)));
            domestic.setWater(new BigDecimal(cursor.getString(waterIndex)));
            domestic.setNutritionalSupplements(new BigDecimal(cursor.getString(nutritionalSupplementsIndex)));
            domestic.setBread(new BigDecimal(cursor.getString(breadIndex)));
            domestic.setMeat(new BigDecimal(cursor.getString(meatIndex)));
            domestic.setCereals(new BigDecimal(cursor.getString(cerealsIndex)));
            domestic.setFruit(new BigDecimal(cursor.getString(fruitIndex)));
            domestic.setVegetables(new BigDecimal(cursor.getString(vegetablesIndex)));
            domestic.setFastFood(new BigDecimal(cursor.getString(fastFoodIndex)));
            domestic.setPremiumProducts(new BigDecimal(cursor.getString(premiumProductsIndex)));
            domestic.setSugar(new BigDecimal(cursor.getString(sugarIndex)));

            // A repeated COUNTRY_ID keeps only the last row read.
            resources.put(domestic.getCountryId(), domestic);
        }

        closeCursor(cursor);

        return resources;
    }

    public static String drop() {
        return "DELETE FROM DOMESTIC_RESOURCES";
    }

    /**
     * Runs immediately and removes every row for the country, not just the first.
     */
    public static void delete(int countryId) {
        DBSave.delete("DELETE FROM DOMESTIC_RESOURCES WHERE COUNTRY_ID = " + countryId);
    }

    public static String save(DomesticResources domestic) {
        // This is a plain INSERT, unlike the diplomacy table's INSERT or REPLACE, so saving a
        // country that already has a row conflicting on a unique key is not silently overwritten.
        SaveStringDB save = new SaveStringDB("INSERT INTO DOMESTIC_RESOURCES");
        save.add("COUNTRY_ID", domestic.getCountryId());

        addDomestic(save, domestic);

        return save.get();
    }

    /**
     * Filters on COUNTRY_ID and does not change it. Every resource column is rewritten from the
     * object, even ones that did not change.
     */
    public static void update(DomesticResources domestic) {
        UpdateStringDB update = new UpdateStringDB("UPDATE DOMESTIC_RESOURCES SET",
                " WHERE COUNTRY_ID = " + domestic.getCountryId());

        addDomestic(update, domestic);

        DBSave.update(update.get());
    }

    /**
     * COUNTRY_ID is left out because save writes it separately and update uses it only in the
     * WHERE clause.
     */
    private static void addDomestic(StringDB builder, DomesticResources domestic) {
        builder.add("SALT", domestic.getSalt());
        builder.add("SWEETS", domestic.getSweets());
        builder.add("WATER", domestic.getWater());
        builder.add("NUTRITIONAL_SUPPLEMENTS", domestic.getNutritionalSupplements());
        builder.add("BREAD", domestic.getBread());
        builder.add("MEAT", domestic.getMeat());
        builder.add("CEREALS", domestic.getCereals());
        builder.add("FRUIT", domestic.getFruit());
        builder.add("VEGETABLES", domestic.getVegetables());
        builder.add("FAST_FOOD", domestic.getFastFood());
        builder.add("PREMIUM_PRODUCTS", domestic.getPremiumProducts());
        builder.add("SUGAR", domestic.getSugar());
    }
}
