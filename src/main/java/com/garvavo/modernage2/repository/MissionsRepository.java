/*
 * Persists missions as rows keyed by MISSION_ID and rebuilds Mission objects from those rows. save
 * and update share addMission, so both write the same columns in the same way. save also writes
 * MISSION_ID as a value, while update uses it only in the WHERE clause. load also removes missions
 * whose object type is the training complex or the supply warehouse, deleting their rows from the
 * table as it reads. saveAll hands one INSERT per mission to DBSave.save. drop only returns the
 * DELETE string for the caller to run.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.ArrayList;
import java.util.List;

public class MissionsRepository extends DatabaseRepositoryImpl {

    private static final String TABLE_NAME = "MISSIONS";
    private static final String MISSION_ID = "MISSION_ID";
    private static final String TYPE = "TYPE";
    private static final String OBJECT_TYPE = "OBJECT_TYPE";
    private static final String STATUS = "STATUS";
    private static final String ACTIVE = "ACTIVE";
    private static final String COOLDOWN = "COOLDOWN";
    private static final String TASK_AMOUNT = "TASK_AMOUNT";
    private static final String OBJECTS = "OBJECTS";
    private static final String ORDER_NUMBER = "ORDER_NUMBER";
    private static final String GOLD_REWARD = "GOLD_REWARD";
    private static final String GEMS_REWARD = "GEMS_REWARD";

    /**
     * Returns an empty list, not null, when getCursor gives no cursor. Missions come back in
     * cursor order because the query has no ORDER BY. ORDER_NUMBER is copied onto each mission but
     * is not used for sorting here.
     */
    public List<Mission> load() {
        List<Mission> missions = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = getCursor(selectQuery, null);
        if(cursor == null) {
            return missions;
        }
        int idx_mission_id = cursor.getColumnIndex(MISSION_ID);
        int idx_type = cursor.getColumnIndex(TYPE);
        int idx_objects_type = cursor.getColumnIndex(OBJECT_TYPE);
        int idx_status = cursor.getColumnIndex(STATUS);
        int idx_active = cursor.getColumnIndex(ACTIVE);
        int idx_cooldown = cursor.getColumnIndex(COOLDOWN);
        int idx_task_amount = cursor.getColumnIndex(TASK_AMOUNT);
        int idx_objects = cursor.getColumnIndex(OBJECTS);
        int idx_order_number = cursor.getColumnIndex(ORDER_NUMBER);
        int idx_gold_reward = cursor.getColumnIndex(GOLD_REWARD);
        int idx_gems_reward = cursor.getColumnIndex(GEMS_REWARD);

        while (cursor.moveToNext()) {
            Mission mission = new Mission();
            mission.setMissionId(cursor.getInt(idx_mission_id));
            mission.setMissionType(MissionType.fromString(cursor.getString(idx_type)));
            mission.setObjectType(cursor.getString(idx_objects_type));
            mission.setStatus(cursor.getInt(idx_status));
            // addMission stores ACTIVE as 1 or 0. Any stored value other than 1 reads back as
            // inactive.
            mission.setActive(cursor.getInt(idx_active) == 1);
            mission.setCooldown(cursor.getInt(idx_cooldown));
            mission.setTaskAmount(cursor.getLong(idx_task_amount));
            mission.setObjectsAmount(cursor.getFloat(idx_objects));
            mission.setOrderNumber(cursor.getInt(idx_order_number));
            // Rewards are keyed by FossilBuildingType names. addMission reads the same keys back
            // when it writes GOLD_REWARD and GEMS_REWARD.
            mission.addReward(FossilBuildingType.GOLD.toString(), cursor.getInt(idx_gold_reward));
            mission.addReward(FossilBuildingType.CRISTAL.toString(), cursor.getInt(idx_gems_reward));
            // Missions on these two building types are removed. Their row is deleted by mission id
            // while the cursor is still being read, and the mission is left out of the returned
            // list.
            if (mission.getObjectType().equals(BuildingType.TRAINING_COMPLEX.name()) ||
                mission.getObjectType().equals(BuildingType.SUPPLY_WAREHOUSE.name())) {
                delete(mission.getMissionId());
            } else {
                missions.add(mission);
            }
        }
        closeCursor(cursor);
        return missions;
    }

    /**
     * Inserts the missions one at a time in list order, one DBSave.save call each.
     */
    public static void saveAll(List<Mission> missions) {
        for (int i = 0; i < missions.size(); i++) {
            DBSave.save(MissionsRepository.save(missions.get(i)));
        }
    }

    public static String drop() {
        return "DELETE FROM " + TABLE_NAME;
    }

    /**
     * Unlike drop, this runs immediately through DBSave.delete. It removes every row carrying the
     * given mission id.
     */
    public static void delete(int missionId) {
        DBSave.delete("DELETE FROM " + TABLE_NAME + " WHERE " + MISSION_ID + " = " + missionId);
    }

    public static String save(Mission mission) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO " + TABLE_NAME);
        stringDB.add(MISSION_ID, mission.getMissionId());
        addMission(stringDB, mission);
        return stringDB.get();
    }

    public static void update (Mission mission) {
        UpdateStringDB stringDB = new UpdateStringDB("UPDATE " + TABLE_NAME + " SET"
                , " WHERE " + MISSION_ID + " = " + mission.getMissionId());

        addMission(stringDB, mission);

        DBSave.update(stringDB.get());
    }

    /**
     * Shared by the INSERT and UPDATE builders, so both touch the same columns. ACTIVE is
     * converted from boolean to 1 or 0 to match how load decodes it.
     */
    private static void addMission(StringDB stringDB, Mission mission) {
        stringDB.add(TYPE, mission.getMissionType());
        stringDB.add(OBJECT_TYPE, mission.getObjectType());
        stringDB.add(STATUS, mission.getStatus());
        stringDB.add(ACTIVE, mission.isActive() ? 1 : 0);
        stringDB.add(COOLDOWN, mission.getCooldown());
        stringDB.add(TASK_AMOUNT, mission.getTaskAmount());
        stringDB.add(OBJECTS, mission.getObjectsAmount());
        stringDB.add(ORDER_NUMBER, mission.getOrderNumber());
        stringDB.add(GOLD_REWARD, mission.getRewards().get(FossilBuildingType.GOLD.toString()));
        stringDB.add(GEMS_REWARD, mission.getRewards().get(FossilBuildingType.CRISTAL.toString()));
    }
}
