/*
 * Stores country loan records in COUNTRY_LOAN_INFO and reads them back into a map keyed by loan
 * id. save and drop return SQL text for the caller to run, while delete and update send their
 * statements straight to DBSave. The loan amount travels as text through BigDecimal.toString, the
 * grant flag as 1/0, and the interest rate as a number.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class CountryLoanInfoRepository extends DatabaseRepositoryImpl {

    /**
     * Reads each loan row into a new CountryLoanInfo. Rows are keyed by LOAN_ID, so a repeated id
     * keeps only the last row read.
     */
    public HashMap<Integer, CountryLoanInfo> load() {
        HashMap<Integer, CountryLoanInfo> countryLoanInfoHashMap = new HashMap<>();
        Cursor cursor = getCursor("SELECT * FROM COUNTRY_LOAN_INFO ", null);
        // With no cursor, a new empty map is returned, so the result is never null.
        if (cursor == null) {
            return new HashMap<>();
        }

        int idIndex = cursor.getColumnIndex("LOAN_ID");
        int countryIdIndex = cursor.getColumnIndex("COUNTRY_ID");
        int loanTermIndex = cursor.getColumnIndex("LOAN_TERM");
        int amountLoanIndex = cursor.getColumnIndex("AMOUNT_LOAN");
        int loanInterestRateIndex = cursor.getColumnIndex("LOAN_INTEREST_RATE");
        int loanGrantedIndex = cursor.getColumnIndex("IS_LOAN_GRANTED");

        while (cursor.moveToNext()) {
            CountryLoanInfo countryLoanInfo = new CountryLoanInfo();
            countryLoanInfo.setIdSave(cursor.getInt(idIndex));
            countryLoanInfo.setCountryId(cursor.getInt(countryIdIndex));
            countryLoanInfo.setLoanTerm(cursor.getInt(loanTermIndex));
            // The amount is parsed from its text form; this pairs with the toString written in
            // save and update.
            countryLoanInfo.setAmountLoan(new BigDecimal(cursor.getString(amountLoanIndex)));
            // The rate is read through getInt, so it comes back as a whole-number BigDecimal with
            // scale 0, for example 7 rather than 7.0.
            countryLoanInfo.setLoanInterestRate(new BigDecimal(cursor.getInt(loanInterestRateIndex)));
            countryLoanInfo.setLoanGranted(cursor.getInt(loanGrantedIndex) == 1);

            countryLoanInfoHashMap.put(countryLoanInfo.getIdSave(), countryLoanInfo);
        }

        closeCursor(cursor);
        return countryLoanInfoHashMap;
    }

    public static String drop() {
        return "DELETE FROM COUNTRY_LOAN_INFO";
    }

    /**
     * Removes a single loan by id immediately through DBSave.
     */
    public static void delete(int id) {
        DBSave.delete("DELETE FROM COUNTRY_LOAN_INFO WHERE LOAN_ID = " + id);
    }

    /**
     * Includes LOAN_ID, so the caller must supply an id, which load later uses as the map key.
     */
    public static String save(CountryLoanInfo countryLoanInfo) {
        SaveStringDB sql = new SaveStringDB("INSERT INTO COUNTRY_LOAN_INFO");
        sql.add("LOAN_ID", countryLoanInfo.getIdSave());
        sql.add("COUNTRY_ID", countryLoanInfo.getCountryId());
        sql.add("LOAN_TERM", countryLoanInfo.getLoanTerm());
        // BigDecimal.toString may use exponent form, such as 1E+3 for a value with scale -3, and
        // new BigDecimal(String) in load parses that form back to the same value.
        sql.add("AMOUNT_LOAN", countryLoanInfo.getAmountLoan().toString());
        sql.add("LOAN_INTEREST_RATE", countryLoanInfo.getLoanInterestRate());
        sql.add("IS_LOAN_GRANTED", countryLoanInfo.isLoanGranted() ? 1 : 0);
        return sql.get();
    }

    /**
     * Rewrites every column except LOAN_ID, which only selects the row to change.
     */
    public static void update(CountryLoanInfo countryLoanInfo) {
        UpdateStringDB sql = new UpdateStringDB("UPDATE COUNTRY_LOAN_INFO SET", " WHERE LOAN_ID = " + countryLoanInfo.getIdSave());
        sql.add("COUNTRY_ID", countryLoanInfo.getCountryId());
        sql.add("LOAN_TERM", countryLoanInfo.getLoanTerm());
        sql.add("AMOUNT_LOAN", countryLoanInfo.getAmountLoan().toString());
        sql.add("LOAN_INTEREST_RATE", countryLoanInfo.getLoanInterestRate());
        sql.add("IS_LOAN_GRANTED", countryLoanInfo.isLoanGranted() ? 1 : 0);
        DBSave.update(sql.get());
    }
}
