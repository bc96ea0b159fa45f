/*
 * Persists international organization records in INTERNATIONAL_ORGANIZATION, keyed by their type.
 * load collects the rows into a map from type to organization. save returns an INSERT statement
 * for the caller to run. update rewrites the acceptance flag and DAYS_LEFT of the row whose TYPE
 * matches.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class InternationalOrganizationRepository extends DatabaseRepositoryImpl {


    /**
     * Returns an empty map when getCursor returns null. Rows are put into the map under their
     * parsed type, so when two rows share a TYPE, only the one read last stays.
     */
    public HashMap<InternationalOrganizationType, InternationalOrganization> load() {
        HashMap<InternationalOrganizationType, InternationalOrganization> organisationMap = new HashMap<>();
        String sql = "SELECT * FROM INTERNATIONAL_ORGANIZATION";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return new HashMap<>();
        }

        int requestAccepted = cursor.getColumnIndex("REQUEST_ACCEPTED");
        int daysLeft = cursor.getColumnIndex("DAYS_LEFT");
        int type = cursor.getColumnIndex("TYPE");

        while (cursor.moveToNext()) {
            InternationalOrganization organization = new InternationalOrganization();
            organization.setRequestAccepted(cursor.getInt(requestAccepted) == 1);
            // DAYS_LEFT is read and written as a string here, not as an int.
            organization.setDaysLeft(cursor.getString(daysLeft));
            organization.setType(InternationalOrganizationType.fromString(cursor.getString(type)));
            organisationMap.put(organization.getType(), organization);
        }

        closeCursor(cursor);
        return organisationMap;
    }

    public static String drop() {
        return "DELETE FROM INTERNATIONAL_ORGANIZATION";
    }

    public static String save(InternationalOrganization organization) {
        SaveStringDB saveDB = new SaveStringDB("INSERT INTO INTERNATIONAL_ORGANIZATION");

        saveDB.add("REQUEST_ACCEPTED", organization.getRequestAccepted() ? 1 : 0);
        saveDB.add("DAYS_LEFT", organization.getDaysLeft());
        // The enum object itself is added for TYPE. load parses it back with
        // InternationalOrganizationType.fromString, so the text stored and the text that method
        // accepts must agree.
        saveDB.add("TYPE", organization.getType());

        return saveDB.get();
    }

    public static void update(InternationalOrganization organization) {
        // The type is quoted as text in the WHERE clause. TYPE itself is not among the updated
        // columns, so it keeps identifying the row.
        String where = " WHERE TYPE = '" + organization.getType() + "'";
        UpdateStringDB updateDB = new UpdateStringDB("UPDATE INTERNATIONAL_ORGANIZATION SET", where);

        updateDB.add("REQUEST_ACCEPTED", organization.getRequestAccepted() ? 1 : 0);
        updateDB.add("DAYS_LEFT", organization.getDaysLeft());

        DBSave.update(updateDB.get());
    }
}
