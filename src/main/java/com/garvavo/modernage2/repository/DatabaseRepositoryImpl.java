/*
 * Wraps one SQLiteDatabase, passed in or fetched lazily as the writable database of the
 * DatabaseHelper singleton. It offers reads through a cursor held inside an open transaction, and
 * batch replay of insert, update and delete strings in a single transaction.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;

public class DatabaseRepositoryImpl  {

    /**
     * Null until getDb or the second constructor sets it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DatabaseRepositoryImpl() {
    }

    public DatabaseRepositoryImpl(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * On an instance made with the no-argument constructor, the first call fetches the writable
     * database and later calls reuse it.
     */
    public SQLiteDatabase getDb() {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    // Returns null and closes the transaction when the query has no rows
    public Cursor getCursor(String query, String[] args) {
        // The transaction opened here stays open while the caller reads the returned cursor; the
        // caller must pass that cursor to closeCursor to commit and end it.
        getDb().beginTransaction();
        Cursor cursor = getDb().rawQuery(query, args);
        if (cursor.getCount() == 0) {
            cursor.close();
            getDb().setTransactionSuccessful();
            getDb().endTransaction();
            return null;
        }
        return cursor;
    }

    /**
     * Must be called once for each non-null cursor from getCursor, because it closes the read
     * transaction.
     */
    public void closeCursor(Cursor cursor) {
        cursor.close();
        getDb().setTransactionSuccessful();
        getDb().endTransaction();
    }

    public void startTransaction(ArrayList<String> updateDB, ArrayList<String> saveDB, ArrayList<String> deleteDB) {
        // All three batches share this one transaction, so the whole flush commits or none of it
        // does.
        getDb().beginTransaction();

        try {
            // INSERT
            for (String string: saveDB) {
                SQLiteStatement sqLiteStatement = getDb().compileStatement(string);
                sqLiteStatement.executeInsert();
            }

            // UPDATE
            for (String string: updateDB) {
                SQLiteStatement sqLiteStatement = getDb().compileStatement(string);
                sqLiteStatement.execute();
            }

            // DELETE
            for (String string: deleteDB) {
                SQLiteStatement sqLiteStatement = getDb().compileStatement(string);
                sqLiteStatement.execute();
            }

            getDb().setTransactionSuccessful();
        } catch (SQLException ex) {
            KievanLog.error("SQL: DatabaseRepositoryImpl -> startTransaction(): " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            // The finally block also ends the transaction when other runtime exceptions escape,
            // but only if the database is still open and in a transaction.
            if (getDb().isOpen() && getDb().inTransaction()) {
                getDb().endTransaction();
            }
        }
    }
}
