/*
 * Holds one country's stance in one meeting, linked to it by meetingId and countryId: Meeting keys
 * its map by countryId and deletes the stored row by both ids. A plain mutable bean with no
 * checks.
 */
package com.garvavo.modernage2.models;

/**
 * How one country stands in a meeting: its vote, its attitude and the votes it casts.
 */
public class MeetingHistory {

    private int meetingId;
    private int countryId;
    /**
     * Defaults to false, so a record whose vote was never set reads as a no vote.
     */
    private boolean agreed;
    private int attitude;
    private int votes;

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }
}
