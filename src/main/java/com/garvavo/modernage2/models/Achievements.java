/*
 * Tracks achievement progress in a map from MissionType name to an int code, along with battle and
 * victory counters. The constructor seeds every entry of MissionType.achievements with
 * NOT_STARTED, and a read of a missing key falls back to NOT_STARTED as well, so a map swapped in
 * through setAchievementsMap with fewer keys still gives answers. State and counted progress share
 * one entry, so setting a state overwrites any progress.
 */
package com.garvavo.modernage2.models;

import android.util.Pair;

import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.MissionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Achievement progress keyed by MissionType name. A positive code is the counted progress, zero
 * or below is an AchievementState value.
 */
public class Achievements {

    /**
     * Keys are name() strings, so an entry matches only a constant with that exact name.
     */
    private Map<String, Integer> achievementsMap = new HashMap<>();
    private int totalBattles;
    private int totalVictories;
    private int pushedBattles;
    private int pushedVictories;

    public Achievements() {
        for (MissionType type : MissionType.achievements) {
            achievementsMap.put(type.name(), AchievementState.NOT_STARTED.getValue());
        }
    }

    public Map<String, Integer> getAchievementsMap() {
        return achievementsMap;
    }

    public void setAchievementsMap(Map<String, Integer> achievementsMap) {
        this.achievementsMap = achievementsMap;
    }

    public int getAchievementValue(MissionType type) {
        Integer value = achievementsMap.get(type.name());
        // A missing key returns the NOT_STARTED code. This avoids unboxing a null Integer.
        return value == null ? AchievementState.NOT_STARTED.getValue() : value;
    }

    public void setAchievementValue(MissionType type, int value) {
        achievementsMap.put(type.name(), value);
    }

    public AchievementState getAchievementState(MissionType type) {
        // fromValue gets the raw code, which may be a positive progress count rather than a state
        // value.
        return AchievementState.fromValue(getAchievementValue(type));
    }

    public void setAchievementState(MissionType type, AchievementState state) {
        achievementsMap.put(type.name(), state.getValue());
    }

    /**
     * Both parts of the pair come from the same map entry. For example, with code 3 the pair is
     * fromValue(3) and 3.
     */
    public Pair<AchievementState, Integer> getAchievementStateValue(MissionType type) {
        return new Pair<>(getAchievementState(type), getAchievementValue(type));
    }

    public int getRescuer() {
        return getAchievementValue(MissionType.RESCUER);
    }

    public int getTotalBattles() {
        return totalBattles;
    }

    public void setTotalBattles(int totalBattles) {
        this.totalBattles = totalBattles;
    }

    public int getTotalVictories() {
        return totalVictories;
    }

    public void setTotalVictories(int totalVictories) {
        this.totalVictories = totalVictories;
    }

    public int getPushedBattles() {
        return pushedBattles;
    }

    public void setPushedBattles(int pushedBattles) {
        this.pushedBattles = pushedBattles;
    }

    public int getPushedVictories() {
        return pushedVictories;
    }

    public void setPushedVictories(int pushedVictories) {
        this.pushedVictories = pushedVictories;
    }
}
