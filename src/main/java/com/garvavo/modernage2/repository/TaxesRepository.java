/*
 * Stores the five integer tax rates held by Taxes in the TAXES table, treated as a single row.
 * load reads the first row. save returns INSERT text and update rewrites the row through DBSave;
 * both fill the same columns through addTaxes.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Taxes;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

public class TaxesRepository extends DatabaseRepositoryImpl {

    /**
     * Returns null only if no cursor is available; with an empty table the reads after moveToNext
     * throw because there is no current row.
     */
    public Taxes load() {

        final String sql = "SELECT * FROM TAXES";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return null;
        }

        int VALUE_ADDED_TAX = cursor.getColumnIndex("VALUE_ADDED_TAX");
        int CORPORATE_TAX = cursor.getColumnIndex("CORPORATE_TAX");
        int INCOME_TAX = cursor.getColumnIndex("INCOME_TAX");
        int EXCISE_TAX = cursor.getColumnIndex("EXCISE_TAX");
        int ECO_TAX = cursor.getColumnIndex("ECO_TAX");

        Taxes taxes  = new Taxes();

        cursor.moveToNext();
        taxes.setValueAddedTax(cursor.getInt(VALUE_ADDED_TAX));
        taxes.setCorporateTax(cursor.getInt(CORPORATE_TAX));
        taxes.setIncomeTax(cursor.getInt(INCOME_TAX));
        taxes.setExciseTax(cursor.getInt(EXCISE_TAX));
        taxes.setEcoTax(cursor.getInt(ECO_TAX));

        closeCursor(cursor);
        return taxes;
    }

    public static String drop() {
        return "DELETE FROM TAXES";
    }

    public static String save(Taxes taxes) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO TAXES");
        addTaxes(saveStringDB, taxes);
        return saveStringDB.get();
    }

    public static void update(Taxes taxes) {
        // With no WHERE clause, every row of TAXES gets the new rates.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE TAXES SET", "");
        addTaxes(updateStringDB, taxes);
        DBSave.update(updateStringDB.get());
    }

    /**
     * Shared by insert and update, so both write the same five columns that load reads back.
     */
    private static void addTaxes(StringDB stringDB, Taxes taxes) {
        stringDB.add("VALUE_ADDED_TAX", taxes.getValueAddedTax());
        stringDB.add("CORPORATE_TAX", taxes.getCorporateTax());
        stringDB.add("INCOME_TAX", taxes.getIncomeTax());
        stringDB.add("EXCISE_TAX", taxes.getExciseTax());
        stringDB.add("ECO_TAX", taxes.getEcoTax());
    }

}
