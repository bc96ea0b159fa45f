/*
 * Stores and restores Credit records in the CREDIT table. load rebuilds every credit as a list,
 * newest first; save and drop return SQL text for the caller to execute, while delete and update
 * run their statements at once through DBSave. The CREDIT_ID value links a loaded Credit back to
 * its row for later update or delete.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreditRepository extends DatabaseRepositoryImpl {

    public List<Credit> load() {
        List<Credit> credits = new ArrayList<>();

        // Sorting compares year, then month, then day, all descending, so a credit from year 5
        // month 3 comes before one from year 5 month 2.
        Cursor cursor = getCursor("SELECT * FROM CREDIT ORDER BY YEAR DESC, MONTH DESC, DAY DESC", null);

        if (cursor == null) {
            return credits;
        }

        int columnIDSave = cursor.getColumnIndex("CREDIT_ID");
        int columnYear = cursor.getColumnIndex("YEAR");
        int columnMonth = cursor.getColumnIndex("MONTH");
        int columnDay = cursor.getColumnIndex("DAY");
        int columnCreditSum = cursor.getColumnIndex("CREDIT_SUM");
        int columnLoadRate = cursor.getColumnIndex("LOAN_RATE");
        int columnLoanDebt = cursor.getColumnIndex("LOAN_DEPT");
        int columnWriteOffDept = cursor.getColumnIndex("WRITE_OFF_DEBT");
        int columnMessagePerYear = cursor.getColumnIndex("MESSAGE_PER_YEAR");

        while (cursor.moveToNext()) {

            // Amounts are read as text and parsed exactly, so fractional parts are kept, for
            // example 1500.75 loads as 1500.75, and whole amounts such as the -1 paid-off marker
            // keep scale 0.
            Credit credit = new Credit(
                    cursor.getInt(columnYear),
                    cursor.getInt(columnMonth),
                    cursor.getInt(columnDay),
                    new BigDecimal(cursor.getString(columnCreditSum)),
                    new BigDecimal(cursor.getString(columnLoadRate)),
                    new BigDecimal(cursor.getString(columnLoanDebt)),
                    new BigDecimal(cursor.getString(columnWriteOffDept))
            );

            credit.setIsMessagePerYear(cursor.getInt(columnMessagePerYear));
            // The saved ID is not a constructor argument, so it is set after construction; update
            // and delete find the row by this value.
            credit.setIdSave(cursor.getInt(columnIDSave));

            credits.add(credit);
        }

        closeCursor(cursor);
        return credits;
    }

    /**
     * Returns the statement only; the caller runs it.
     */
    public static String drop() {
        return "DELETE FROM CREDIT";
    }

    public static void delete(int idSave) {
        String selectQuery = "DELETE FROM CREDIT WHERE CREDIT_ID = " + idSave;
        DBSave.delete(selectQuery);
    }

    /**
     * Returns a plain INSERT without running it, so unlike the country save it never replaces an
     * existing row.
     */
    public static String save(Credit credit) {
        SaveStringDB save = new SaveStringDB("INSERT INTO CREDIT");
        save.add("CREDIT_ID", credit.getIdSave());
        save.add("YEAR", credit.getYear());
        save.add("MONTH", credit.getMonth());
        save.add("DAY", credit.getDay());
        save.add("CREDIT_SUM", credit.getCreditSum());
        save.add("LOAN_RATE", credit.getLoanRate());
        save.add("LOAN_DEPT", credit.getLoanDebt());
        save.add("WRITE_OFF_DEBT", credit.getWriteOffDebt());
        save.add("MESSAGE_PER_YEAR", credit.getIsMessagePerYear());
        return save.get();
    }

    /**
     * Only the debt, write-off amount and message flag are rewritten, so a credit's date, sum and
     * rate stay as first saved; the statement runs at once.
     */
    public static void update(Credit credit) {
        UpdateStringDB update = new UpdateStringDB("UPDATE CREDIT SET", " WHERE CREDIT_ID = " + credit.getIdSave());
        update.add("LOAN_DEPT", credit.getLoanDebt());
        update.add("WRITE_OFF_DEBT", credit.getWriteOffDebt());
        update.add("MESSAGE_PER_YEAR", credit.getIsMessagePerYear());
        DBSave.update(update.get());
    }
}
