/*
 * Maps the MEETINGS table to Meeting objects and back. load reads every row into a map keyed by
 * meeting id. save only builds an insert-or-replace statement string for the caller to run. delete
 * and update build their statements and pass them straight to DBSave. update rewrites only the
 * columns that change while a meeting is in progress.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class MeetingsRepository extends DatabaseRepositoryImpl {

    public MeetingsRepository() {
    }

    /**
     * Returns a fresh map on each call, and an empty one when getCursor yields null. If two rows
     * share a MEETING_ID, the later row overwrites the earlier one in the map.
     */
    public HashMap<Integer, Meeting> load() {

        HashMap<Integer, Meeting> values = new HashMap<>();

        Cursor cursor = getCursor("SELECT * FROM MEETINGS", null);
        if(cursor == null) {
            return new HashMap<>();
        }

        // Column positions are resolved once, before the loop, so each row is read by index.
        // Android returns -1 for a missing column.
        int keyIdSave = cursor.getColumnIndex("MEETING_ID");
        int keyCountryId = cursor.getColumnIndex("COUNTRY_ID");
        int keyType = cursor.getColumnIndex("TYPE");
        int keyTypeUN = cursor.getColumnIndex("TYPE_UN");
        int keyDaysToVote = cursor.getColumnIndex("DAYS_TO_VOTE");
        int keyAccepted = cursor.getColumnIndex("ACCEPTED");
        int keyPlayerAgreed = cursor.getColumnIndex("PLAYER_AGREED");
        int keyDaysForHistory = cursor.getColumnIndex("DAYS_FOR_HISTORY");
        int keyTotalDays = cursor.getColumnIndex("TOTAL_DAYS");
        int keyDaysToExpire = cursor.getColumnIndex("DAYS_TO_EXPIRE");
        int keyState = cursor.getColumnIndex("STATE");
        int keyTargetCountryId = cursor.getColumnIndex("TARGET_COUNTRY_ID");
        int keyResourceType = cursor.getColumnIndex("RESOURCE_TYPE");

        while (cursor.moveToNext()) {
            Meeting model = new Meeting();
            model.setIdSave(cursor.getInt(keyIdSave));
            model.setCountryId(cursor.getInt(keyCountryId));
            model.setType(MeetingsType.fromString(cursor.getString(keyType)));
            model.setTypeUN(MeetingsTypeUN.fromString(cursor.getString(keyTypeUN)));
            model.setDaysToVote(cursor.getInt(keyDaysToVote));
            model.setAccepted(cursor.getInt(keyAccepted));
            model.setPlayerAgreed(cursor.getInt(keyPlayerAgreed));
            model.setDaysForHistory(cursor.getInt(keyDaysForHistory));
            model.setTotalDays(cursor.getInt(keyTotalDays));
            model.setDaysToExpire(cursor.getInt(keyDaysToExpire));
            // Enum valueOf throws IllegalArgumentException when the stored STATE text matches no
            // constant name exactly, which aborts the whole load.
            model.setState(MeetingStateType.valueOf(cursor.getString(keyState)));
            model.setTargetCountryId(cursor.getInt(keyTargetCountryId));
            model.setResourceType(cursor.getString(keyResourceType));

            // The map key comes from the model rather than straight from the cursor, so it always
            // matches what getIdSave reports.
            values.put(model.getIdSave(), model);
        }
        closeCursor(cursor);

        return values;
    }

    /**
     * Returns a statement that empties the table but keeps its structure; the caller decides when
     * to run it.
     */
    public static String drop() {
        return "DELETE FROM MEETINGS";
    }

    public static void delete(int meetingId) {
        DBSave.delete("DELETE FROM MEETINGS WHERE MEETING_ID = " + meetingId);
    }

    /**
     * Builds the statement without executing it. INSERT or REPLACE means saving an existing
     * MEETING_ID replaces that row instead of adding a second one.
     */
    public static String save(Meeting model) {
        SaveStringDB stringDB = new SaveStringDB("INSERT or REPLACE INTO MEETINGS");

        stringDB.add("MEETING_ID", model.getIdSave());
        stringDB.add("COUNTRY_ID", model.getCountryId());
        stringDB.add("TYPE", model.getType());
        stringDB.add("TYPE_UN", model.getTypeUN());
        stringDB.add("DAYS_TO_VOTE", model.getDaysToVote());
        stringDB.add("ACCEPTED", model.getAccepted());
        stringDB.add("PLAYER_AGREED", model.getPlayerAgreed());
        stringDB.add("DAYS_FOR_HISTORY", model.getDaysForHistory());
        stringDB.add("TOTAL_DAYS", model.getTotalDays());
        stringDB.add("DAYS_TO_EXPIRE", model.getDaysToExpire());
        stringDB.add("STATE", model.getState());
        stringDB.add("TARGET_COUNTRY_ID", model.getTargetCountryId());
        stringDB.add("RESOURCE_TYPE", model.getResourceType());

        return stringDB.get();
    }

    /**
     * Writes only voting, agreement, history, expiry and state fields, matched by MEETING_ID.
     * Changes to country, type, UN type, total days, target or resource in the model are not
     * persisted here.
     */
    public static void update(Meeting model) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE MEETINGS SET", " WHERE MEETING_ID = " + model.getIdSave());

        stringDB.add("DAYS_TO_VOTE", model.getDaysToVote());
        stringDB.add("ACCEPTED", model.getAccepted());
        stringDB.add("PLAYER_AGREED", model.getPlayerAgreed());
        stringDB.add("DAYS_FOR_HISTORY", model.getDaysForHistory());
        stringDB.add("DAYS_TO_EXPIRE", model.getDaysToExpire());
        stringDB.add("STATE", model.getState());

        DBSave.update(stringDB.get());
    }

}
