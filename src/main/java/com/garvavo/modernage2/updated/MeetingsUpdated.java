/*
 * Declares one no-argument callback, onMeetingsUpdated, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface MeetingsUpdated {

    void onMeetingsUpdated();
}
