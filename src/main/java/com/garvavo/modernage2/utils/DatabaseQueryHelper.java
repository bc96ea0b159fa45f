package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.repository.DatabaseRepositoryImpl;

import java.util.ArrayList;

/**
 * Runs a batch of SQL statements at once, in one transaction: DELETE statements when isDrop is
 * set, INSERT statements otherwise.
 */
public class DatabaseQueryHelper {

    public DatabaseQueryHelper(ArrayList<String> queries, boolean isDrop) {
        ArrayList<String> none = new ArrayList<>();
        DatabaseRepositoryImpl repository = new DatabaseRepositoryImpl();
        if (isDrop) {
            repository.startTransaction(none, none, queries);
        } else {
            repository.startTransaction(none, queries, none);
        }
    }
}
