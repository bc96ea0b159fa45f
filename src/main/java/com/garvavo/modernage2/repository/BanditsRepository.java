/*
 * Persists Bandits in the BANDITS table, keyed by BANDITS_ID. load builds a ConcurrentHashMap of
 * all rows and rebuilds each position as a Point from three columns. save returns an INSERT string
 * for the caller to run, while update and delete execute at once through DBSave. save and update
 * write the same columns apart from the id, so a change to the stored fields must be mirrored in
 * both and in load.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.concurrent.ConcurrentHashMap;

public class BanditsRepository extends DatabaseRepositoryImpl {

    /**
     * An unobtained cursor gives an empty map, and a repeated BANDITS_ID keeps the last row read.
     */
    public ConcurrentHashMap<Integer, Bandits> load() {
        ConcurrentHashMap<Integer, Bandits> banditsHashMap = new ConcurrentHashMap<>();
        String query = "SELECT * FROM BANDITS";
        Cursor cursor = getCursor(query, null);
        if (cursor == null) {
            return banditsHashMap;
        }
        int bandits_id = cursor.getColumnIndex("BANDITS_ID");
        int type = cursor.getColumnIndex("TYPE");
        int active = cursor.getColumnIndex("ACTIVE");
        int days_left = cursor.getColumnIndex("DAYS_LEFT");
        int travelling_days =  cursor.getColumnIndex("TRAVELLING_DAYS");
        int total_cost = cursor.getColumnIndex("TOTAL_COSTS");
        int point_x = cursor.getColumnIndex("POINT_X");
        int point_y = cursor.getColumnIndex("POINT_Y");
        int point_id = cursor.getColumnIndex("POINT_ID");

        while(cursor.moveToNext()) {
            Bandits bandits = new Bandits();

            bandits.setIdSave(cursor.getInt(bandits_id));
            // Enum valueOf throws for text that names no BanditType constant, so a bad TYPE value
            // stops the whole load.
            bandits.setType(BanditType.valueOf(cursor.getString(type)));
            // The ACTIVE column holds the status as an int.
            bandits.setStatus(cursor.getInt(active));
            bandits.setDaysLeft(cursor.getInt(days_left));
            bandits.setTravellingDays(cursor.getInt(travelling_days));
            bandits.setTotalCosts(cursor.getFloat(total_cost));
            // A new Point is made for each row, so no two bandit groups share a position object.
            Point point = new Point();
            point.x =  cursor.getInt(point_x);
            point.y = cursor.getInt(point_y);
            point.pointId = cursor.getString(point_id);
            bandits.setPoint(point);
            banditsHashMap.put(bandits.getIdSave(), bandits);
        }

        closeCursor(cursor);
        return banditsHashMap;
    }

    public static String drop() {
        return "DELETE FROM BANDITS";
    }

    public static void delete(int idSave) {
        String query = "DELETE FROM BANDITS WHERE BANDITS_ID = " + idSave;
        DBSave.delete(query);
    }

    /**
     * getPoint() must not be null, because its fields are read for the three point columns.
     */
    public static String save(Bandits bandits) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO BANDITS");
        stringDB.add("BANDITS_ID", bandits.getIdSave());
        stringDB.add("TYPE", bandits.getType());
        stringDB.add("ACTIVE", bandits.getStatus());
        stringDB.add("DAYS_LEFT", bandits.getDaysLeft());
        stringDB.add("TRAVELLING_DAYS", bandits.getTravellingDays());
        stringDB.add("TOTAL_COSTS", bandits.getTotalCosts());
        stringDB.add("POINT_X", bandits.getPoint().x);
        stringDB.add("POINT_Y", bandits.getPoint().y);
        stringDB.add("POINT_ID", bandits.getPoint().pointId);
        return stringDB.get();
    }

    public static void update(Bandits bandits) {
        // BANDITS_ID appears only in the WHERE clause; every other column is rewritten from the
        // model.
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE BANDITS SET", " WHERE BANDITS_ID = " + bandits.getIdSave());
        stringDB.add("TYPE", bandits.getType());
        stringDB.add("ACTIVE", bandits.getStatus());
        stringDB.add("DAYS_LEFT", bandits.getDaysLeft());
        stringDB.add("TRAVELLING_DAYS", bandits.getTravellingDays());
        stringDB.add("TOTAL_COSTS", bandits.getTotalCosts());
        stringDB.add("POINT_X", bandits.getPoint().x);
        stringDB.add("POINT_Y", bandits.getPoint().y);
        stringDB.add("POINT_ID", bandits.getPoint().pointId);
        DBSave.update(stringDB.get());
    }
}
