/*
 * Loads, saves and deletes relationship archive rows, grouping loaded rows into one list per
 * country and tracking the highest archive id seen. load fills the static lastIdSave that
 * getLastIdSave reports, so that value means something only after a load. save returns SQL text,
 * while delete runs at once through DBSave.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.RelationshipArchiveItem;
import com.garvavo.modernage2.utils.SaveStringDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationshipCountryArchivesRepository extends DatabaseRepositoryImpl {

    /**
     * Stays -1 until a load reads at least one row. A load with a null cursor leaves it unchanged,
     * and a load with no rows resets it to -1.
     */
    private static int lastIdSave = -1;

    public Map<Integer, List<RelationshipArchiveItem>> load() {
        Map<Integer, List<RelationshipArchiveItem>> mapRelationshipArchive = new HashMap<>();
        // Every country ordinal gets an empty list up front, so callers receive a list even for a
        // country with no archive rows.
        for(CountryFactory factoryType: CountryFactory.type) {
            mapRelationshipArchive.put(factoryType.ordinal(), new ArrayList<>());
        }

        Cursor cursor = getCursor("SELECT * FROM RELATIONSHIP_COUNTRY_ARCHIVE", null);

        if(cursor == null) {
            return mapRelationshipArchive;
        } else {

            int idSaveIndex = cursor.getColumnIndex("RELATIONSHIP_ARCHIVE_ITEM_ID");
            int countryIdIndex = cursor.getColumnIndex("COUNTRY_ID");
            int eventDateIndex = cursor.getColumnIndex("EVENT_DATE");
            int secondCountryIdIndex = cursor.getColumnIndex("SECOND_COUNTRY_ID");
            int typeOrdinalIndex = cursor.getColumnIndex("RELATIONSHIP_TYPE_ORDINAL_ID");
            int changeRelationshipIndex = cursor.getColumnIndex("CHANGE_RELATIONSHIP");

            int maxIdSave = -1;
            while (cursor.moveToNext()) {
                RelationshipArchiveItem relationshipArchiveItem = new RelationshipArchiveItem();

                relationshipArchiveItem.setIdSave(cursor.getInt(idSaveIndex));
                relationshipArchiveItem.setcId(cursor.getInt(countryIdIndex));
                relationshipArchiveItem.setDate(cursor.getInt(eventDateIndex));
                relationshipArchiveItem.settId(cursor.getInt(secondCountryIdIndex));
                // The type is stored as its enum ordinal, so reordering
                // CountryRelationModifierChangeType constants changes what stored rows mean, and
                // an ordinal past the last constant throws.
                relationshipArchiveItem.setType(CountryRelationModifierChangeType.values()[cursor.getInt(typeOrdinalIndex)]);
                relationshipArchiveItem.setMod(cursor.getDouble(changeRelationshipIndex));

                // COUNTRY_ID must be one of the ordinals filled in above, since only those keys
                // have a list.
                List<RelationshipArchiveItem> relationshipArchiveItems = mapRelationshipArchive.get(relationshipArchiveItem.getcId());
                relationshipArchiveItems.add(relationshipArchiveItem);
                if (maxIdSave < relationshipArchiveItem.getIdSave()) {
                    maxIdSave = relationshipArchiveItem.getIdSave();
                }
            }

            closeCursor(cursor);
            lastIdSave = maxIdSave;
            return mapRelationshipArchive;
        }
    }

    public static String drop() {
        return "DELETE FROM RELATIONSHIP_COUNTRY_ARCHIVE";
    }

    public static void delete(int idSave) {
        String SQL = "DELETE FROM RELATIONSHIP_COUNTRY_ARCHIVE WHERE RELATIONSHIP_ARCHIVE_ITEM_ID = " + idSave;
        DBSave.delete(SQL);
    }

    /**
     * INSERT or REPLACE means a row that clashes on a unique key, such as an existing archive id
     * if the table keys on it, is replaced instead of rejected.
     */
    public static String save(RelationshipArchiveItem item) {
        SaveStringDB save = new SaveStringDB("INSERT or REPLACE INTO RELATIONSHIP_COUNTRY_ARCHIVE");
        save.add("RELATIONSHIP_ARCHIVE_ITEM_ID", item.getIdSave());
        save.add("COUNTRY_ID", item.getcId());
        save.add("EVENT_DATE", item.getDate());
        save.add("SECOND_COUNTRY_ID", item.gettId());
        save.add("RELATIONSHIP_TYPE_ORDINAL_ID", item.getType().ordinal());
        save.add("CHANGE_RELATIONSHIP", item.getMod());

        return save.get();
    }

    public static int getLastIdSave() {
        return lastIdSave;
    }
}
