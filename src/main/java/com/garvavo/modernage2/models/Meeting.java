/*
 * Models one proposal put to a vote and keeps each country's vote in a map keyed by country id.
 * The int field accepted codes the outcome and is read through isVeto and isAcceptedMeeting. The
 * other int fields count days for voting, history and expiry. addMeetingsHistory and
 * deleteMeetingsHistory change the in-memory map and the stored records in the same call, while
 * the plain getter and setter of the map touch only memory. The @JsonIgnore on the two derived
 * checks keeps them out of Jackson's serialized form, so only accepted itself is written.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.interfaces.IdSave;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.MeetingsHistoryRepository;

import java.util.HashMap;

/**
 * A proposal voted on by the countries: a regular meeting has a type, a UN one a typeUN.
 * accepted is 1 when carried, 2 after a veto and 0 otherwise; playerAgreed is 1 or 0 once the
 * player has voted and -1 before.
 */
public class Meeting extends IdSave {

    private int countryId;
    private MeetingsType type;
    private MeetingsTypeUN typeUN;
    private int daysToVote;
    private int accepted;
    private int playerAgreed = -1;
    private int daysForHistory;
    private int totalDays;
    private int daysToExpire;
    /**
     * A new meeting starts PENDING until a setter moves it on.
     */
    private MeetingStateType state = MeetingStateType.PENDING;
    private int targetCountryId;
    private String resourceType;
    // Each country's vote, keyed by country id.
    private HashMap<Integer, MeetingHistory> meetingsHistory = new HashMap<>();

    /**
     * Jackson would otherwise treat this is-method as a "veto" property and write it alongside
     * accepted.
     */
    @JsonIgnore
    public boolean isVeto() {
        // Only the exact value 2 counts, so an accepted meeting (1) is never reported as vetoed.
        return accepted == 2;
    }

    @JsonIgnore
    public boolean isAcceptedMeeting() {
        // Only the exact value 1 counts, so both 0 and a veto (2) return false.
        return accepted == 1;
    }

    /**
     * Returns null when the map has no entry for that country, hence the name; callers must check
     * for null before reading the vote.
     */
    public MeetingHistory getMeetingsHistoryNull(int countryId) {
        return meetingsHistory.get(countryId);
    }

    /**
     * The key is taken from the record itself, so a second record for the same country replaces
     * the first in the map. The record is then handed to MeetingsHistoryRepository.save, whose
     * result goes to DBSave.save, so memory and storage change together.
     */
    public void addMeetingsHistory(MeetingHistory history) {
        meetingsHistory.put(history.getCountryId(), history);
        DBSave.save(MeetingsHistoryRepository.save(history));
    }

    /**
     * The map entry is removed by country id alone, so whatever that country had is dropped even
     * if it is a different object. The stored row is deleted by the meeting id and country id read
     * from the argument.
     */
    public void deleteMeetingsHistory(MeetingHistory history) {
        meetingsHistory.remove(history.getCountryId());
        MeetingsHistoryRepository.delete(history.getMeetingId(), history.getCountryId());
    }

    /**
     * Returns the live map, not a copy; changes made through it bypass the repository calls in
     * addMeetingsHistory and deleteMeetingsHistory.
     */
    public HashMap<Integer, MeetingHistory> getMeetingsHistory() {
        return meetingsHistory;
    }

    /**
     * Replaces the whole map without writing anything to storage.
     */
    public void setMeetingsHistory(HashMap<Integer, MeetingHistory> meetingsHistory) {
        this.meetingsHistory = meetingsHistory;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public MeetingsType getType() {
        return type;
    }

    public void setType(MeetingsType type) {
        this.type = type;
    }

    public MeetingsTypeUN getTypeUN() {
        return typeUN;
    }

    public void setTypeUN(MeetingsTypeUN typeUN) {
        this.typeUN = typeUN;
    }

    public int getDaysToVote() {
        return daysToVote;
    }

    public void setDaysToVote(int daysToVote) {
        this.daysToVote = daysToVote;
    }

    public int getAccepted() {
        return accepted;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public int getPlayerAgreed() {
        return playerAgreed;
    }

    public void setPlayerAgreed(int playerAgreed) {
        this.playerAgreed = playerAgreed;
    }

    public int getDaysForHistory() {
        return daysForHistory;
    }

    public void setDaysForHistory(int daysForHistory) {
        this.daysForHistory = daysForHistory;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getDaysToExpire() {
        return daysToExpire;
    }

    public void setDaysToExpire(int daysToExpire) {
        this.daysToExpire = daysToExpire;
    }

    public MeetingStateType getState() {
        return state;
    }

    public void setState(MeetingStateType state) {
        this.state = state;
    }

    public int getTargetCountryId() {
        return targetCountryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
