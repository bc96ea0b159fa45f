/*
 * Holds one mission's state: its kind and target object, a status code, an active flag, a cooldown
 * counter, the target count taskAmount against the float progress objectsAmount, an order number,
 * a tutorial flag and a reward map. The four-argument constructor asks MissionsFactory for the
 * target, while the seven-argument one takes the target directly and copies the given reward map.
 * Rewards are added with addReward, which skips zeros, and emptied with clearRewards.
 * doubleUpTaskAmount and decreaseCooldown change the target and the cooldown in place.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.factories.MissionsFactory;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mission, challenge or achievement. objectsAmount is the progress towards taskAmount;
 * rewards are keyed by resource name. status takes the MissionsController status constants.
 */
public class Mission {

    private int missionId;
    private MissionType missionType;
    private String objectType;
    private int status;
    private boolean active;
    private int cooldown;
    private long taskAmount;
    private float objectsAmount;
    private int orderNumber;
    private boolean tutorial;
    /**
     * A LinkedHashMap keeps rewards in insertion order, so iterating them follows the order of the
     * addReward calls.
     */
    private Map<String, BigDecimal> rewards = new LinkedHashMap<>();

    public Mission() {
    }

    public Mission(int missionId, MissionType missionType, String objectType, int status) {
        this.missionId = missionId;
        this.missionType = missionType;
        this.objectType = objectType;
        this.status = status;
        // The target is derived from the type and object instead of being passed in. Cooldown,
        // active and rewards keep their defaults: 0, false and an empty map.
        this.taskAmount = MissionsFactory.getAmountForType(missionType, objectType);
    }

    public Mission(int missionId, MissionType missionType, String objectType, boolean active, int status,
                   long taskAmount, Map<String, BigDecimal> rewards) {
        this.missionId = missionId;
        this.missionType = missionType;
        this.objectType = objectType;
        this.active = active;
        this.status = status;
        this.taskAmount = taskAmount;
        // The map is copied, so later changes to the caller's map do not reach this mission. A
        // null map throws NullPointerException here.
        this.rewards = new LinkedHashMap<>(rewards);
    }

    /**
     * A zero reward is not stored.
     */
    public void addReward(String key, long value) {
        if (value != 0) {
            // A repeated key overwrites the earlier reward instead of adding to it.
            rewards.put(key, BigDecimal.valueOf(value));
        }
    }

    public void clearRewards() {
        rewards.clear();
    }

    public void decreaseCooldown() {
        // There is no lower bound, so a call at zero leaves the cooldown negative.
        cooldown--;
    }

    // Each completion of a standard mission doubles its next target.
    public void doubleUpTaskAmount() {
        // For example, 100 becomes 200 and then 400. The long multiplication wraps around silently
        // past Long.MAX_VALUE.
        taskAmount *= 2;
    }

    public Map<String, BigDecimal> getRewards() {
        // Returns the live map, so changes made through it alter this mission's rewards.
        return rewards;
    }

    public void setRewards(Map<String, BigDecimal> rewards) {
        // Stores the passed map itself without copying it.
        this.rewards = rewards;
    }

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public MissionType getMissionType() {
        return missionType;
    }

    public void setMissionType(MissionType missionType) {
        this.missionType = missionType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public long getTaskAmount() {
        return taskAmount;
    }

    public void setTaskAmount(long taskAmount) {
        this.taskAmount = taskAmount;
    }

    public float getObjectsAmount() {
        return objectsAmount;
    }

    /**
     * Takes a double but stores a float, so digits beyond about seven significant ones are lost;
     * for example, 123456789.0 reads back as 123456792.
     */
    public void setObjectsAmount(double objectsAmount) {
        this.objectsAmount = (float) objectsAmount;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }
}
