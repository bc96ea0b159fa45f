/*
 * Persists trade deals in TRADE_DEALS, keyed by DEAL_ID. load collects them into a LinkedHashMap.
 * save returns INSERT text, while delete, updateDate and update each run one statement through
 * DBSave. Each update method rewrites a single column, so the other fields in the table change
 * only through a fresh insert.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class TradeDealsRepository extends DatabaseRepositoryImpl {

    /**
     * The LinkedHashMap keeps deals in the order the cursor returns rows, and the query sets no
     * ORDER BY, so that order is whatever the database yields. A repeated DEAL_ID replaces the
     * value but keeps the key's first position.
     */
    public LinkedHashMap<Integer, TradeDeal> load() {

        LinkedHashMap<Integer, TradeDeal> tradeDeals = new LinkedHashMap<>();

        final String sql = "SELECT * FROM TRADE_DEALS";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return new LinkedHashMap<>();
        }

        int DEAL_ID = cursor.getColumnIndex("DEAL_ID");
        int BUY_SELL = cursor.getColumnIndex("BUY_SELL");
        int COUNTRY_ID = cursor.getColumnIndex("COUNTRY_ID");
        int RES_TYPE = cursor.getColumnIndex("RES_TYPE");
        int AMOUNT = cursor.getColumnIndex("AMOUNT");
        int PRICE = cursor.getColumnIndex("PRICE");
        int DAYS_LEFT = cursor.getColumnIndex("DAYS_LEFT");
        int DATE_OF_TRANSACTION = cursor.getColumnIndex("DATE_OF_TRANSACTION");
        int CARAVAN_ID = cursor.getColumnIndex("CARAVAN_ID");

        while (cursor.moveToNext()) {

            // Seven column values go through the constructor. AMOUNT and PRICE throw on a null or
            // non-numeric cell, while the transaction date stays text. The id and days left are
            // set afterwards because the constructor takes neither.
            TradeDeal tradeDeal = new TradeDeal(
                    cursor.getInt(BUY_SELL),
                    cursor.getInt(COUNTRY_ID),
                    cursor.getString(RES_TYPE),
                    new BigDecimal(cursor.getString(AMOUNT)),
                    new BigDecimal(cursor.getString(PRICE)),
                    cursor.getString(DATE_OF_TRANSACTION),
                    cursor.getInt(CARAVAN_ID)
            );

            tradeDeal.setIdSave(cursor.getInt(DEAL_ID));
            tradeDeal.setDaysLeft(cursor.getInt(DAYS_LEFT));

            tradeDeals.put(tradeDeal.getIdSave(), tradeDeal);
        }

        closeCursor(cursor);
        return tradeDeals;
    }

    public static String drop() {
        return "DELETE FROM TRADE_DEALS";
    }

    public static void delete(int idSave) {
        String sql = "DELETE FROM TRADE_DEALS WHERE DEAL_ID = " + idSave;
        DBSave.delete(sql);
    }

    /**
     * Writes all nine columns that load reads, including DEAL_ID, and returns the statement
     * without executing it.
     */
    public static String save(TradeDeal tradeDeal) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO TRADE_DEALS");

        saveStringDB.add("DEAL_ID", tradeDeal.getIdSave());
        saveStringDB.add("BUY_SELL", tradeDeal.getBuySell());
        saveStringDB.add("COUNTRY_ID", tradeDeal.getCountryId());
        saveStringDB.add("RES_TYPE", tradeDeal.getResType());
        saveStringDB.add("AMOUNT", tradeDeal.getAmount());
        saveStringDB.add("PRICE", tradeDeal.getPrice());
        saveStringDB.add("DAYS_LEFT", tradeDeal.getDaysLeft());
        saveStringDB.add("DATE_OF_TRANSACTION", tradeDeal.getDateOfTransaction());
        saveStringDB.add("CARAVAN_ID", tradeDeal.getCaravanId());

        return saveStringDB.get();
    }

    /**
     * Changes only DATE_OF_TRANSACTION in the row with this deal's id.
     */
    public static void updateDate(TradeDeal tradeDeal) {
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE TRADE_DEALS SET", " WHERE DEAL_ID = " + tradeDeal.getIdSave());
        updateStringDB.add("DATE_OF_TRANSACTION", tradeDeal.getDateOfTransaction());
        DBSave.update(updateStringDB.get());
    }
    /**
     * Changes only DAYS_LEFT; for id 9 the statement ends with WHERE DEAL_ID = 9.
     */
    public static void update(TradeDeal tradeDeal) {
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE TRADE_DEALS SET", " WHERE DEAL_ID = " + tradeDeal.getIdSave());
        updateStringDB.add("DAYS_LEFT", tradeDeal.getDaysLeft());
        DBSave.update(updateStringDB.get());
    }
}
