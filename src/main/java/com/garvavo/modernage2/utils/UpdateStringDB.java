/*
 * Builds the body of an SQL UPDATE from the table name, the column/value pairs in dbSave and a
 * caller-supplied where clause.
 */
package com.garvavo.modernage2.utils;

import android.util.Pair;

public class UpdateStringDB extends StringDB {

    private final String where;

    public UpdateStringDB(String table, String where) {
        super(table);
        this.where = where;
    }

    /**
     * Returns the UPDATE string containing all parameters/columns added.
     */
    public String get() {
        StringBuilder sqlStatement = new StringBuilder(table + " ");
        for (Pair<String, String> next : dbSave) {
            sqlStatement.append(next.first).append(" = '").append(next.second).append("', ");
        }
        // Drops the trailing ", ", so "t a = '1', b = '2', " becomes "t a = '1', b = '2'".
        sqlStatement.delete(sqlStatement.length() - 2, sqlStatement.length());
        sqlStatement.append(" ").append(where);
        return sqlStatement.toString();
    }
}
