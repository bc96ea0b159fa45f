/*
 * Keeps rows of party type and days left, and loads them into a map keyed by PartyType. save
 * inserts both columns, and update rewrites DAYS_LEFT on the row whose quoted type matches. drop
 * only returns the DELETE string.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class PartyRepository extends DatabaseRepositoryImpl {

    private static final String TABLE_NAME = "PARTY";
    private static final String TYPE = "TYPE";
    private static final String DAYS_LEFT = "DAYS_LEFT";

    public HashMap<PartyType, Party> load() {
        HashMap<PartyType, Party> partyHashMap = new HashMap<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = getCursor(selectQuery, null);
        // With no cursor, the table is seeded: every PartyType gets a Party with -1 days left.
        // Each one is inserted through DBSave.save, and the same objects are returned.
        if (cursor == null) {
            for (PartyType partyType : PartyType.values()) {
                Party party = new Party(partyType, -1);
                DBSave.save(PartyRepository.save(party));

                partyHashMap.put(partyType, party);
            }
            return partyHashMap;
        }
        try {
            int idx_type = cursor.getColumnIndex(TYPE);
            int idx_days_left = cursor.getColumnIndex(DAYS_LEFT);

            while (cursor.moveToNext()) {
                // Each party starts with a null type and 0 days. A stored "null" keeps the null
                // type, so that row is stored under the null key, which HashMap accepts.
                Party party = new Party(null, 0);

                String type = cursor.getString(idx_type);
                int daysLeft = cursor.getInt(idx_days_left);

                if (!type.equals("null")) {
                    party.setType(PartyType.valueOf(type));
                }
                party.setDaysleft(daysLeft);
                // A later row of the same type replaces an earlier one in the map.
                partyHashMap.put(party.getType(), party);
            }
        } finally {
            closeCursor(cursor);
        }
        return partyHashMap;
    }

    public static String drop() {
        return "DELETE FROM " + TABLE_NAME;
    }

    public static String save(Party party) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO " + TABLE_NAME);

        stringDB.add(TYPE, party.getType());
        stringDB.add(DAYS_LEFT, party.getDaysleft());

        return stringDB.get();
    }

    public static void update(Party party) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE " + TABLE_NAME + " SET"
               , " WHERE " + TYPE + " = '" + party.getType() + "'");

        stringDB.add(DAYS_LEFT, party.getDaysleft());

        DBSave.update(stringDB.get());
    }
}
