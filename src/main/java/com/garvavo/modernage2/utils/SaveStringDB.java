package com.garvavo.modernage2.utils;

import android.util.Pair;

public class SaveStringDB extends StringDB {

    public SaveStringDB(String table) {
        super(table);
    }

    /**
     * Returns the INSERT string with all columns added, e.g. "INSERT INTO T (A, B) VALUES ('1', '2')".
     */
    public String get() {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Pair<String, String> next : dbSave) {
            if (columns.length() > 0) {
                columns.append(", ");
                values.append(", ");
            }
            columns.append(next.first);
            values.append("'").append(next.second).append("'");
        }
        return table + " (" + columns + ") VALUES (" + values + ")";
    }
}
