/*
 * Stores war records in WARS_HISTORY, each with an invader id, a target id and an int end date.
 * load returns all rows as a list. Like TradeRatesRepository, drop and save return SQL text, and
 * delete executes at once through DBSave.delete.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.WarHistory;
import com.garvavo.modernage2.utils.SaveStringDB;

import java.util.ArrayList;
import java.util.List;

public class WarHistoryRepository extends DatabaseRepositoryImpl {

    /**
     * Rows are added in cursor order and duplicates are kept; a null cursor yields an empty list.
     */
    public List<WarHistory> load() {
        List<WarHistory> warHistoryList = new ArrayList<>();

        Cursor warHistoryListDb = getCursor("SELECT * FROM WARS_HISTORY", null);
        if (warHistoryListDb == null) {
            return new ArrayList<>();
        }

        int invaderIdColumnIndex = warHistoryListDb.getColumnIndex("INVADER_ID");
        int targetIdColumnIndex = warHistoryListDb.getColumnIndex("TARGET_ID");
        int dateEndColumnIndex = warHistoryListDb.getColumnIndex("DATE_END");
        while (warHistoryListDb.moveToNext()) {
            WarHistory warHistory = new WarHistory();
            warHistory.setInvaderId(warHistoryListDb.getInt(invaderIdColumnIndex));
            warHistory.setTargetId(warHistoryListDb.getInt(targetIdColumnIndex));
            warHistory.setDateEnd(warHistoryListDb.getInt(dateEndColumnIndex));

            warHistoryList.add(warHistory);
        }
        closeCursor(warHistoryListDb);
        return warHistoryList;
    }

    public static String drop() {
        return "DELETE FROM WARS_HISTORY";
    }

    /**
     * Deletes by end date only, so every war that ended on that value goes, whichever countries
     * were involved.
     */
    public static void delete(int dateEnd) {
        DBSave.delete("DELETE FROM WARS_HISTORY WHERE DATE_END = " + dateEnd);
    }

    public static String save(WarHistory warHistory) {
        SaveStringDB dbSave = new SaveStringDB("INSERT INTO WARS_HISTORY");
        dbSave.add("INVADER_ID", warHistory.getInvaderId());
        dbSave.add("TARGET_ID", warHistory.getTargetId());
        dbSave.add("DATE_END", warHistory.getDateEnd());
        return dbSave.get();
    }

}
