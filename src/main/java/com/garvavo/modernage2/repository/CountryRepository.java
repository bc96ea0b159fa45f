/*
 * Moves Country objects between the COUNTRY table and memory. load reads every row into a map
 * keyed by ID, turning stored text and numbers into enums, booleans and BigDecimal values. save
 * and drop only return SQL text for the caller to execute, while delete, update and
 * updateRelationship run their statements at once through DBSave and find their row by the ID
 * column.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class CountryRepository extends DatabaseRepositoryImpl {

    /**
     * Builds a new map on each call, and a null cursor gives an empty map rather than null; if two
     * rows shared an ID, the later row would replace the earlier one in the map.
     */
    public HashMap<Integer, Country> load() {
        HashMap<Integer, Country> countries = new HashMap<>();

        Cursor cursor = getCursor("SELECT * FROM COUNTRY", null);

        if (cursor == null) {
            return countries;
        }

        // Indexes are looked up once before the loop so each row is read by position;
        // getColumnIndex returns -1 for a column the table lacks.
        int columnID = cursor.getColumnIndex("ID");
        int columnName = cursor.getColumnIndex("NAME");
        int columnReligion = cursor.getColumnIndex("RELIGION");
        int columnIdeology = cursor.getColumnIndex("IDEOLOGY");
        int columnArea = cursor.getColumnIndex("AREA");
        int columnPopulation = cursor.getColumnIndex("POPULATION");
        int columnRelationship = cursor.getColumnIndex("RELATIONSHIP");
        int columnSeaAccess = cursor.getColumnIndex("SEA_ACCESS");
        int columnVotes = cursor.getColumnIndex("VOTES");
        int columnLastUpdateDateResources = cursor.getColumnIndex("LAST_UPDATE_DATE_RESOURCES");
        int columnLastUpdateDateArmy = cursor.getColumnIndex("LAST_UPDATE_DATE_ARMY");
        int columnSurrenderDemands = cursor.getColumnIndex("SURRENDER_DEMANDS");
        int columnUpholdAmount = cursor.getColumnIndex("UPHOLD_AMOUNT");
        int columnSendAttack = cursor.getColumnIndex("SEND_ATTACK");
        int columnExperience = cursor.getColumnIndex("EXPERIENCE");
        int columnMemberUN = cursor.getColumnIndex("MEMBER_UN");

        while (cursor.moveToNext()) {
            Country country = new Country();
            country.setId(cursor.getInt(columnID));
            country.updateNameTrans();
            country.setName(cursor.getString(columnName));
            country.setReligionDB(ReligionType.fromString(cursor.getString(columnReligion)));
            country.setIdeologyDB(IdeologyType.fromString(cursor.getString(columnIdeology)));
            // AREA and POPULATION are parsed from text, so a stored 1234567.5 keeps its fraction
            // exactly; text that is not a decimal number makes the BigDecimal constructor throw
            // NumberFormatException and stops the load.
            country.setArea(new BigDecimal(cursor.getString(columnArea)));
            country.setPopulation(new BigDecimal(cursor.getString(columnPopulation)));
            country.setRelationship(cursor.getDouble(columnRelationship));
            // Only the value 1 means sea access; 0 or any other stored number becomes false,
            // matching the 1 or 0 that save and update write.
            country.setSeaAccess(cursor.getInt(columnSeaAccess) == 1);
            // VOTES is read as an int, so a stored 12 becomes BigDecimal 12 with scale 0.
            country.setVotes(new BigDecimal(cursor.getInt(columnVotes)));
            country.setLastUpdateDateResources(cursor.getInt(columnLastUpdateDateResources));
            country.setLastUpdateDateArmy(cursor.getInt(columnLastUpdateDateArmy));
            country.setSurrenderDemandsEndDate(cursor.getInt(columnSurrenderDemands));
            country.setUpholdSovereigntyEndDate(cursor.getInt(columnUpholdAmount));
            country.setSendAttackEndDate(cursor.getInt(columnSendAttack));
            // BigDecimal.valueOf goes through the double's shortest decimal text, so a stored 2.5
            // becomes 2.5 rather than the long binary expansion new BigDecimal(double) would give.
            country.setExperience(BigDecimal.valueOf(cursor.getDouble(columnExperience)));
            country.setMemberUNDB(cursor.getInt(columnMemberUN));

            countries.put(country.getId(), country);
        }

        closeCursor(cursor);
        return countries;
    }

    /**
     * Only returns the statement that empties the table; the caller decides when to run it, unlike
     * delete, which executes straight away.
     */
    public static String drop() {
        return "DELETE FROM COUNTRY";
    }

    public static void delete(int id) {
        String selectQuery = "DELETE FROM COUNTRY WHERE ID = " + id;
        DBSave.delete(selectQuery);
    }

    /**
     * Returns the statement without running it; INSERT or REPLACE makes SQLite drop any existing
     * row that conflicts on a unique or primary key before inserting, so saving a country again
     * overwrites its row.
     */
    public static String save(Country country) {
        SaveStringDB save = new SaveStringDB("INSERT or REPLACE INTO COUNTRY");
        save.add("ID", country.getId());
        save.add("NAME", country.getName());
        save.add("RELIGION", country.getReligion());
        save.add("IDEOLOGY", country.getIdeology());
        save.add("AREA", country.getArea());
        save.add("POPULATION", country.getPopulation());
        save.add("RELATIONSHIP", country.getRelationship());
        save.add("SEA_ACCESS", country.isSeaAccess() ? 1 : 0);
        save.add("VOTES", country.getVotes());
        save.add("LAST_UPDATE_DATE_RESOURCES", country.getLastUpdateDateResources());
        save.add("LAST_UPDATE_DATE_ARMY", country.getLastUpdateDateArmy());
        // The column names differ from the fields here: SURRENDER_DEMANDS, UPHOLD_AMOUNT and
        // SEND_ATTACK hold end dates, which load reads back into the same setters.
        save.add("SURRENDER_DEMANDS", country.getSurrenderDemandsEndDate());
        save.add("UPHOLD_AMOUNT", country.getUpholdSovereigntyEndDate());
        save.add("SEND_ATTACK", country.getSendAttackEndDate());
        save.add("EXPERIENCE", country.getExperience());
        save.add("MEMBER_UN", country.getMemberUN());
        return save.get();
    }

    /**
     * Rewrites every stored column except ID and NAME for the row with this ID and runs the
     * statement at once; if no row has that ID, nothing changes.
     */
    public static void update(Country country) {
        UpdateStringDB save = new UpdateStringDB("UPDATE COUNTRY SET", " WHERE ID = " + country.getId());
        save.add("RELIGION", country.getReligion());
        save.add("IDEOLOGY", country.getIdeology());
        save.add("AREA", country.getArea());
        save.add("POPULATION", country.getPopulation());
        save.add("RELATIONSHIP", country.getRelationship());
        save.add("SEA_ACCESS", country.isSeaAccess() ? 1 : 0);
        save.add("VOTES", country.getVotes());
        save.add("LAST_UPDATE_DATE_RESOURCES", country.getLastUpdateDateResources());
        save.add("LAST_UPDATE_DATE_ARMY", country.getLastUpdateDateArmy());
        save.add("SURRENDER_DEMANDS", country.getSurrenderDemandsEndDate());
        save.add("UPHOLD_AMOUNT", country.getUpholdSovereigntyEndDate());
        save.add("SEND_ATTACK", country.getSendAttackEndDate());
        save.add("EXPERIENCE", country.getExperience());
        save.add("MEMBER_UN", country.getMemberUN());
        DBSave.update(save.get());
    }

    /**
     * Writes only RELATIONSHIP, leaving every other column as last stored.
     */
    public static void updateRelationship(Country country) {
        UpdateStringDB save = new UpdateStringDB("UPDATE COUNTRY SET", " WHERE ID = " + country.getId());
        save.add("RELATIONSHIP", country.getRelationship());
        DBSave.update(save.get());
    }
}
