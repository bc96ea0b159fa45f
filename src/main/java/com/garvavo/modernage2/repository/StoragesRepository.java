/*
 * Keeps one Storage per StorageType in the STORAGES table. load builds a map keyed by the type,
 * save returns INSERT text, and update rewrites the level and the days to upgrade for the row that
 * matches a type.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.models.Storage;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class StoragesRepository extends DatabaseRepositoryImpl {

    /**
     * Keyed by the enum, so two rows of the same type collapse into whichever one is read last.
     */
    public HashMap<StorageType, Storage> load() {

        HashMap<StorageType, Storage> storages = new HashMap<>();

        final String sql = "SELECT * FROM STORAGES ";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return new HashMap<>();
        }

        int STORAGE_TYPE = cursor.getColumnIndex("STORAGE_TYPE");
        int STORAGE_LEVEL = cursor.getColumnIndex("STORAGE_LEVEL");
        int DAYS_TO_UPGRADE = cursor.getColumnIndex("DAYS_TO_UPGRADE");

        while (cursor.moveToNext()) {

            Storage storage = new Storage();
             // valueOf throws unless the stored text is exactly a StorageType constant name.
             storage.setStorageType(StorageType.valueOf(cursor.getString(STORAGE_TYPE)));
            // The level is read with getInt and then wrapped in a BigDecimal, so it comes back as
            // a whole number even though save writes the BigDecimal value.
            storage.setStorageLevel(new BigDecimal(cursor.getInt(STORAGE_LEVEL)));
            storage.setDaysToUpgrade(cursor.getInt(DAYS_TO_UPGRADE));

            storages.put(storage.getStorageType(), storage);
        }

        closeCursor(cursor);
        return storages;
    }

    public static String drop() {
        return "DELETE FROM STORAGES";
    }

    public static String save(Storage storage) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO STORAGES");
        saveStringDB.add("STORAGE_TYPE", storage.getStorageType());
        saveStringDB.add("STORAGE_LEVEL", storage.getStorageLevel());
        saveStringDB.add("DAYS_TO_UPGRADE", storage.getDaysToUpgrade());
        return saveStringDB.get();
    }

    public static void update(Storage storage) {
        // The type is quoted as a SQL string built from the enum's string form; it has to match
        // the STORAGE_TYPE text that load parses.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE STORAGES SET", " WHERE STORAGE_TYPE = '" + storage.getStorageType() + "'");
        updateStringDB.add("STORAGE_LEVEL", storage.getStorageLevel());
        updateStringDB.add("DAYS_TO_UPGRADE", storage.getDaysToUpgrade());
        DBSave.update(updateStringDB.get());
    }

}
