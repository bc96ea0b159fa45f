/*
 * Maps rows of the SEND_RESOURCES table to SendResource objects and back. listAll reads every row
 * into a map keyed by the send id. save and drop only build SQL text and return it for a caller to
 * run, while delete and update pass their statement straight to DBSave. The column names read here
 * must match those save writes, including the LIGTH_TRANSPORT spelling, or getColumnIndex returns
 * -1 for that column.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class SendResourcesRepository extends DatabaseRepositoryImpl {

    /**
     * Returns an empty map rather than null when no cursor is available, so callers can iterate
     * the result without a check. Rows are keyed by ID_SEND; if two rows share an id, the later
     * row replaces the earlier one in the map.
     */
    public HashMap<Integer, SendResource> listAll() {
        HashMap<Integer, SendResource> sendResources = new HashMap<>();

        final String sql = "SELECT * FROM SEND_RESOURCES";
        Cursor cursor = getCursor(sql, null);

        if (cursor == null) {
            return sendResources;
        }

        // Column positions are looked up once, before the loop, and reused for every row.
        int ID_SEND = cursor.getColumnIndex("ID_SEND");
        int PLANET_TYPE = cursor.getColumnIndex("PLANET_TYPE");
        int DAYS_LEFT = cursor.getColumnIndex("DAYS_LEFT");
        int TOTAL_DAYS = cursor.getColumnIndex("TOTAL_DAYS");
        int LIGTH_TRANSPORT = cursor.getColumnIndex("LIGTH_TRANSPORT");
        int HEAVY_TRANSPORT = cursor.getColumnIndex("HEAVY_TRANSPORT");
        int RESOURCE_STONE = cursor.getColumnIndex("RESOURCE_STONE");
        int RESOURCE_WATER = cursor.getColumnIndex("RESOURCE_WATER");
        int RESOURCE_IRON = cursor.getColumnIndex("RESOURCE_IRON");
        int RESOURCE_ALUMINIUM = cursor.getColumnIndex("RESOURCE_ALUMINIUM");
        int RESOURCE_HELIUM = cursor.getColumnIndex("RESOURCE_HELIUM");
        int IS_RETURN = cursor.getColumnIndex("IS_RETURN");
        int IS_SEND = cursor.getColumnIndex("IS_SEND");
        int NAVIGATION_FAILURE = cursor.getColumnIndex("NAVIGATION_FAILURE");

        while (cursor.moveToNext()) {

            SendResource sendResource = new SendResource();
            sendResource.setIdSave(cursor.getInt(ID_SEND));
            sendResource.setPlanetType(PlanetType.fromString(cursor.getString(PLANET_TYPE)));
            sendResource.setDaysLeft(cursor.getInt(DAYS_LEFT));
            sendResource.setAllDays(cursor.getInt(TOTAL_DAYS));
            // Amounts are read with getString and parsed by the BigDecimal constructor, so a null
            // or non-numeric cell throws instead of yielding zero.
            sendResource.setLightTransport(new BigDecimal(cursor.getString(LIGTH_TRANSPORT)));
            sendResource.setHeavyTransport(new BigDecimal(cursor.getString(HEAVY_TRANSPORT)));
            sendResource.getResourcesPlanet().setStone(new BigDecimal(cursor.getString(RESOURCE_STONE)));
            sendResource.getResourcesPlanet().setWater(new BigDecimal(cursor.getString(RESOURCE_WATER)));
            sendResource.getResourcesPlanet().setIron(new BigDecimal(cursor.getString(RESOURCE_IRON)));
            sendResource.getResourcesPlanet().setAluminum(new BigDecimal(cursor.getString(RESOURCE_ALUMINIUM)));
            sendResource.getResourcesPlanet().setHelium(new BigDecimal(cursor.getString(RESOURCE_HELIUM)));
            // Only the stored value 1 reads as true; 0, 2 or any other number all become false.
            sendResource.setReturn(cursor.getInt(IS_RETURN) == 1);
            sendResource.setSend(cursor.getInt(IS_SEND) == 1);
            sendResource.setNavigationFailure(cursor.getInt(NAVIGATION_FAILURE) == 1);

            sendResources.put(sendResource.getIdSave(), sendResource);
        }

        closeCursor(cursor);
        return sendResources;
    }

    /**
     * Returns the statement text instead of running it, so the table is cleared only when a caller
     * executes it.
     */
    public static String drop() {
        return "DELETE FROM SEND_RESOURCES";
    }

    /**
     * Runs at once through DBSave; the id is joined into the SQL as a number, so idSend 12 gives
     * DELETE FROM SEND_RESOURCES WHERE ID_SEND = 12.
     */
    public static void delete(int idSend) {
        String sql = "DELETE FROM SEND_RESOURCES WHERE ID_SEND = " + idSend;
        DBSave.delete(sql);
    }

    /**
     * Writes all fourteen columns that listAll reads, with booleans turned into 1 or 0 so they
     * pass the == 1 check on load. The INSERT text is returned, not executed.
     */
    public static String save(SendResource sendResource) {

        SaveStringDB sentStringDB = new SaveStringDB("INSERT INTO SEND_RESOURCES");
        sentStringDB.add("ID_SEND", sendResource.getIdSave());
        sentStringDB.add("PLANET_TYPE", sendResource.getPlanetType());
        sentStringDB.add("DAYS_LEFT", sendResource.getDaysLeft());
        sentStringDB.add("TOTAL_DAYS", sendResource.getAllDays());
        sentStringDB.add("LIGTH_TRANSPORT", sendResource.getLightTransport());
        sentStringDB.add("HEAVY_TRANSPORT", sendResource.getHeavyTransport());
        sentStringDB.add("RESOURCE_STONE", sendResource.getResourcesPlanet().getStone());
        sentStringDB.add("RESOURCE_WATER", sendResource.getResourcesPlanet().getWater());
        sentStringDB.add("RESOURCE_IRON", sendResource.getResourcesPlanet().getIron());
        sentStringDB.add("RESOURCE_ALUMINIUM", sendResource.getResourcesPlanet().getAluminum());
        sentStringDB.add("RESOURCE_HELIUM", sendResource.getResourcesPlanet().getHelium());
        sentStringDB.add("IS_RETURN", (sendResource.isReturn() ? 1 : 0));
        sentStringDB.add("IS_SEND", (sendResource.isSend() ? 1 : 0));
        sentStringDB.add("NAVIGATION_FAILURE", (sendResource.isNavigationFailure() ? 1 : 0));
        return sentStringDB.get();
    }

    public static void update(SendResource sendResource) {
        // Only days left, the return flag and the navigation failure flag are rewritten; planet
        // type, transport counts, resources and the send flag keep their inserted values. The row
        // is chosen by ID_SEND, so an id with no saved row changes nothing.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE SEND_RESOURCES SET", " WHERE ID_SEND = " + sendResource.getIdSave());
        updateStringDB.add("DAYS_LEFT", sendResource.getDaysLeft());
        updateStringDB.add("IS_RETURN", (sendResource.isReturn() ? 1 : 0));
        updateStringDB.add("NAVIGATION_FAILURE", (sendResource.isNavigationFailure() ? 1 : 0));
        DBSave.update(updateStringDB.get());
    }
}
