/*
 * Reads and writes per-country trade rates in the TRADE_RATES table. Rates fall into three groups
 * on TradeRates: military, fossil and domestic. load is the only instance method; it reads every
 * row into a map keyed by country id. The static methods do not go through the instance. drop and
 * save only return SQL text for a caller to run, while delete hands its statement straight to
 * DBSave.delete. The column names used by save match those read by load, so a saved row can be
 * loaded back.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.TradeRates;
import com.garvavo.modernage2.utils.SaveStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class TradeRatesRepository extends DatabaseRepositoryImpl {

    /**
     * Reads every row of TRADE_RATES into a new TradeRates object and returns a map keyed by
     * country id. The cursor is walked once with moveToNext, so rows are not kept in any order. If
     * getCursor gives null, the result is an empty map rather than null.
     */
    public HashMap<Integer, TradeRates> load() {
        HashMap<Integer, TradeRates> tradeRates = new HashMap<>();

        Cursor tradeRatesDb = getCursor("SELECT * FROM TRADE_RATES", null);
        // A missing cursor ends the load early with the still-empty map, so callers never need a
        // null check.
        if (tradeRatesDb == null) {
            return tradeRates;
        }

        // Column positions are looked up by name once, before the loop, so each row only reads by
        // index; the order of columns in the table does not matter.
        int countryIdColumnIndex = tradeRatesDb.getColumnIndex("COUNTRY_ID");
        int bowColumnIndex = tradeRatesDb.getColumnIndex("BOW");
        int shieldColumnIndex = tradeRatesDb.getColumnIndex("SHIELD");
        int shipColumnIndex = tradeRatesDb.getColumnIndex("SHIP");
        int motorColumnIndex = tradeRatesDb.getColumnIndex("MOTOR");
        int ironColumnIndex = tradeRatesDb.getColumnIndex("IRON");
        int stoneColumnIndex = tradeRatesDb.getColumnIndex("STONE");
        int oilColumnIndex = tradeRatesDb.getColumnIndex("OIL");
        int aluminumColumnIndex = tradeRatesDb.getColumnIndex("ALUMINUM");
        int rubberColumnIndex = tradeRatesDb.getColumnIndex("RUBBER");
        int uraniumColumnIndex = tradeRatesDb.getColumnIndex("URANIUM");
        int woodColumnIndex = tradeRatesDb.getColumnIndex("WOOD");
        int saltColumnIndex = tradeRatesDb.getColumnIndex("SALT");
        int sweetsColumnIndex = tradeRatesDb.getColumnIndex("SWEETS");
        int waterColumnIndex = tradeRatesDb.getColumnIndex("WATER");
        int nutritionalSupplementsIndex = tradeRatesDb.getColumnIndex("NUTRITIONAL_SUPPLEMENTS");
        int breadColumnIndex = tradeRatesDb.getColumnIndex("BREAD");
        int meatColumnIndex = tradeRatesDb.getColumnIndex("MEAT");
        int cerealsColumnIndex = tradeRatesDb.getColumnIndex("CEREALS");
        int fruitColumnIndex = tradeRatesDb.getColumnIndex("FRUIT");
        int vegetablesColumnIndex = tradeRatesDb.getColumnIndex("VEGETABLES");
        int fastFoodColumnIndex = tradeRatesDb.getColumnIndex("FAST_FOOD");
        int premiumProductsIndex = tradeRatesDb.getColumnIndex("PREMIUM_PRODUCTS");
        int sugarColumnIndex = tradeRatesDb.getColumnIndex("SUGAR");
        while (tradeRatesDb.moveToNext()) {
            TradeRates tradeRate = new TradeRates();
            tradeRate.setCountryId(tradeRatesDb.getInt(countryIdColumnIndex));
            // Each rate is read as text and parsed by the BigDecimal constructor, which keeps the
            // exact decimal digits. A NULL column (getString gives null) or non-numeric text makes
            // the constructor throw, and the whole load stops.
            tradeRate.getMilitary().setShip(new BigDecimal(tradeRatesDb.getString(shipColumnIndex)));
            tradeRate.getMilitary().setMotor(new BigDecimal(tradeRatesDb.getString(motorColumnIndex)));
            tradeRate.getMilitary().setBow(new BigDecimal(tradeRatesDb.getString(bowColumnIndex)));
            tradeRate.getMilitary().setShield(new BigDecimal(tradeRatesDb.getString(shieldColumnIndex)));

            // The fossil group is filled from its seven columns in the same way, each parsed from
            // text.
            tradeRate.getFossil().setIron(new BigDecimal(tradeRatesDb.getString(ironColumnIndex)));
            tradeRate.getFossil().setStone(new BigDecimal(tradeRatesDb.getString(stoneColumnIndex)));
            tradeRate.getFossil().setWood(new BigDecimal(tradeRatesDb.getString(woodColumnIndex)));
            tradeRate.getFossil().setOil(new BigDecimal(tradeRatesDb.getString(oilColumnIndex)));
            tradeRate.getFossil().setAluminum(new BigDecimal(tradeRatesDb.getString(aluminumColumnIndex)));
            tradeRate.getFossil().setRubber(new BigDecimal(tradeRatesDb.getString(rubberColumnIndex)));
            tradeRate.getFossil().setUranium(new BigDecimal(tradeRatesDb.getString(uraniumColumnIndex)));

            // The domestic group takes the remaining twelve columns, each parsed from text.
            tradeRate.getDomestic().setSalt(new BigDecimal(tradeRatesDb.getString(saltColumnIndex)));
            tradeRate.getDomestic().setSweets(new BigDecimal(tradeRatesDb.getString(sweetsColumnIndex)));
            tradeRate.getDomestic().setWater(new BigDecimal(tradeRatesDb.getString(waterColumnIndex)));
            tradeRate.getDomestic().setNutritionalSupplements(new BigDecimal(tradeRatesDb.getString(nutritionalSupplementsIndex)));
            tradeRate.getDomestic().setBread(new BigDecimal(tradeRatesDb.getString(breadColumnIndex)));
            tradeRate.getDomestic().setMeat(new BigDecimal(tradeRatesDb.getString(meatColumnIndex)));
            tradeRate.getDomestic().setCereals(new BigDecimal(tradeRatesDb.getString(cerealsColumnIndex)));
            tradeRate.getDomestic().setFruit(new BigDecimal(tradeRatesDb.getString(fruitColumnIndex)));
            tradeRate.getDomestic().setVegetables(new BigDecimal(tradeRatesDb.getString(vegetablesColumnIndex)));
            tradeRate.getDomestic().setFastFood(new BigDecimal(tradeRatesDb.getString(fastFoodColumnIndex)));
            tradeRate.getDomestic().setPremiumProducts(new BigDecimal(tradeRatesDb.getString(premiumProductsIndex)));
            tradeRate.getDomestic().setSugar(new BigDecimal(tradeRatesDb.getString(sugarColumnIndex)));

            // The map key is the country id, so if two rows share a COUNTRY_ID, the later row
            // replaces the earlier one.
            tradeRates.put(tradeRate.getCountryId(), tradeRate);
        }
        // The cursor is closed only after the loop has read every row.
        closeCursor(tradeRatesDb);
        return tradeRates;
    }

    /**
     * Returns the statement that clears every trade-rate row; it does not execute it, so the
     * caller decides when and with what it is run.
     */
    public static String drop() {
        return "DELETE FROM TRADE_RATES";
    }

    /**
     * Unlike drop and save, this runs at once through DBSave.delete. The int id is appended as a
     * literal, and every row for that country is removed.
     */
    public static void delete(int countryId) {
        DBSave.delete("DELETE FROM TRADE_RATES WHERE COUNTRY_ID = " + countryId);
    }

    /**
     * Builds an INSERT for one country's rates with SaveStringDB and returns the text without
     * executing it. Columns are added in this order: id, then military, fossil and domestic
     * values.
     */
    public static String save(TradeRates tradeRate) {
        SaveStringDB dbSave = new SaveStringDB("INSERT INTO TRADE_RATES");
        dbSave.add("COUNTRY_ID", tradeRate.getCountryId());

        // The BigDecimal values are passed to add as they are; their text form is what load later
        // parses back.
        dbSave.add("SHIP", tradeRate.getMilitary().getShip());
        dbSave.add("MOTOR", tradeRate.getMilitary().getMotor());
        dbSave.add("BOW", tradeRate.getMilitary().getBow());
        dbSave.add("SHIELD", tradeRate.getMilitary().getShield());

        dbSave.add("IRON", tradeRate.getFossil().getIron());
        dbSave.add("STONE", tradeRate.getFossil().getStone());
        dbSave.add("WOOD", tradeRate.getFossil().getWood());
        dbSave.add("OIL", tradeRate.getFossil().getOil());
        dbSave.add("ALUMINUM", tradeRate.getFossil().getAluminum());
        dbSave.add("RUBBER", tradeRate.getFossil().getRubber());
        dbSave.add("URANIUM", tradeRate.getFossil().getUranium());

        dbSave.add("SALT", tradeRate.getDomestic().getSalt());
        dbSave.add("SWEETS", tradeRate.getDomestic().getSweets());
        dbSave.add("WATER", tradeRate.getDomestic().getWater());
        dbSave.add("NUTRITIONAL_SUPPLEMENTS", tradeRate.getDomestic().getNutritionalSupplements());
        dbSave.add("BREAD", tradeRate.getDomestic().getBread());
        dbSave.add("MEAT", tradeRate.getDomestic().getMeat());
        dbSave.add("CEREALS", tradeRate.getDomestic().getCereals());
        dbSave.add("FRUIT", tradeRate.getDomestic().getFruit());
        dbSave.add("VEGETABLES", tradeRate.getDomestic().getVegetables());
        dbSave.add("FAST_FOOD", tradeRate.getDomestic().getFastFood());
        dbSave.add("PREMIUM_PRODUCTS", tradeRate.getDomestic().getPremiumProducts());
        dbSave.add("SUGAR", tradeRate.getDomestic().getSugar());
        return dbSave.get();
    }

}
