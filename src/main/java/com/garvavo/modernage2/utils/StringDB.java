package com.garvavo.modernage2.utils;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Collects key/value pairs as strings for saving to the named table.
 */
public class StringDB {

    protected final String table;
    protected final ArrayList<Pair<String, String>> dbSave = new ArrayList<>();

    StringDB(String table) {
        this.table = table;
    }

    /**
     * Add key and value to be saved; null values are stored as an empty string.
     *
     * @param key   - key of value.
     * @param value - "value" of key
     */
    public void add(String key, Object value) {
        // Null values are stored as "" so that toString is always called on a non-null object.
        if (value == null) {
            value = "";
        }
        dbSave.add(new Pair<>(key, value.toString()));
    }

}
