/*
 * Stores one MEETINGS_HISTORY row per country for each meeting, holding its agreement, attitude
 * and votes. load fetches the rows of one meeting and maps them by country id. save returns an
 * INSERT or REPLACE statement, while update and both delete overloads send their statements
 * straight to DBSave. MEETING_ID together with COUNTRY_ID selects a row in update and in the
 * two-argument delete.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.MeetingHistory;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class MeetingsHistoryRepository extends DatabaseRepositoryImpl {

    /**
     * The meeting id is passed as a selection argument, so it is bound rather than pasted into the
     * SQL. Each model takes its meeting id from this parameter, not from the row.
     */
    public HashMap<Integer, MeetingHistory> load(int id) {
        HashMap<Integer, MeetingHistory> map = new HashMap<>();
        String sql = "SELECT * FROM MEETINGS_HISTORY WHERE MEETING_ID = ?";
        String condition[] = new String[]{String.valueOf(id)};
        Cursor cursor = getCursor(sql, condition);

        if (cursor == null) {
            return new HashMap<>();
        }

        int countryId = cursor.getColumnIndex("COUNTRY_ID");
        int isAgreed = cursor.getColumnIndex("AGREED");
        int attitude = cursor.getColumnIndex("ATTITUDE");
        int votes = cursor.getColumnIndex("VOTES");


        while (cursor.moveToNext()) {
            MeetingHistory meetingHistory = new MeetingHistory();
            meetingHistory.setMeetingId(id);
            meetingHistory.setCountryId(cursor.getInt(countryId));
            // Any nonzero AGREED value reads as true. save and update write it as the text "1" or
            // "0".
            meetingHistory.setAgreed(cursor.getInt(isAgreed) != 0);
            meetingHistory.setAttitude(cursor.getInt(attitude));
            meetingHistory.setVotes(cursor.getInt(votes));

            map.put(meetingHistory.getCountryId(), meetingHistory);
        }

        closeCursor(cursor);
        return map;
    }

    public static String drop() {
        return "DELETE FROM MEETINGS_HISTORY";
    }

    /**
     * Removes one country's entry from a meeting. The one-argument overload below removes every
     * entry of that meeting.
     */
    public static void delete(int meetingId, int countryId) {
        DBSave.delete("DELETE FROM MEETINGS_HISTORY WHERE MEETING_ID = " + meetingId + " AND COUNTRY_ID = " + countryId + " ");
    }

    public static void delete(int meetingId) {
        DBSave.delete("DELETE FROM MEETINGS_HISTORY WHERE MEETING_ID = " + meetingId);
    }

    public static String save(MeetingHistory meetingHistory) {
        // With SQLite's INSERT OR REPLACE, saving the same meeting and country twice overwrites
        // the earlier row, provided the table has a unique key over those columns.
        SaveStringDB saveDB = new SaveStringDB("INSERT or REPLACE INTO MEETINGS_HISTORY");
        saveDB.add("MEETING_ID", meetingHistory.getMeetingId());
        saveDB.add("COUNTRY_ID", meetingHistory.getCountryId());
        saveDB.add("AGREED", meetingHistory.isAgreed() ? "1" : "0");
        saveDB.add("ATTITUDE", meetingHistory.getAttitude());
        saveDB.add("VOTES", meetingHistory.getVotes());
        return saveDB.get();
    }

    public static void update(MeetingHistory meetingHistory) {
        // Only AGREED, ATTITUDE and VOTES change. The meeting and country ids select the row and
        // stay as stored.
        UpdateStringDB updateDB = new UpdateStringDB("UPDATE MEETINGS_HISTORY SET", " WHERE MEETING_ID = " + meetingHistory.getMeetingId() + " AND COUNTRY_ID = " + meetingHistory.getCountryId() + " ");
        updateDB.add("AGREED", meetingHistory.isAgreed() ? "1" : "0");
        updateDB.add("ATTITUDE", meetingHistory.getAttitude());
        updateDB.add("VOTES", meetingHistory.getVotes());
        DBSave.update(updateDB.get());
    }
}
