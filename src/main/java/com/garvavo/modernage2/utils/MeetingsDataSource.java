/*
 * Builds the flat row list for the meetings screen, for either the UN or the regular diplomacy
 * view, and publishes it through a LiveData. updateMeetingsAsync runs updateMeetings on a
 * background thread, and postValue delivers the list to observers on the main thread; the same
 * list is also returned for direct callers. Rows are either header or action Models identified by
 * a string resource, or meeting Models carrying a state.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.models.Meeting;

import java.util.ArrayList;
import java.util.List;

public class MeetingsDataSource {

    private final MutableLiveData<List<Model>> meetingsObservable = new MutableLiveData<>();
    /**
     * Fixed at construction. It selects the UN or the regular MeetingsController queries and adds
     * the extra manage row at the top.
     */
    private final boolean isUN;

    public MeetingsDataSource(boolean isUN) {
        this.isUN = isUN;
    }

    public void updateMeetingsAsync() {
        TimerController.execute(this::updateMeetings);
    }

    public List<Model> updateMeetings() {
        List<Model> meetings = getMeetings();
        meetingsObservable.postValue(meetings);
        return meetings;
    }

    private List<Model> getMeetings() {
        List<Meeting> myCountryPendingMeetings;
        List<Meeting> activeMeetings;
        List<Meeting> myCountryHistoryMeetings;

        if (isUN) {
            myCountryPendingMeetings = MeetingsController.getPendingMeetingsUN();
            activeMeetings = MeetingsController.getActiveMeetingsUN();
            myCountryHistoryMeetings = MeetingsController.getHistoryMeetingsUN();
        } else {
            myCountryPendingMeetings = MeetingsController.getPendingMeetings();
            activeMeetings = MeetingsController.getActiveMeetings();
            myCountryHistoryMeetings = MeetingsController.getHistoryMeetings();
        }

        return getMeetings(myCountryPendingMeetings, activeMeetings, myCountryHistoryMeetings);
    }

    /**
     * The row order is fixed: optional UN manage row, voting row, add row, pending meetings with
     * no header, then the active and history sections, each with a header only when non-empty.
     * Example: non-UN with 2 pending, 0 active and 1 history gives voting, add, 2 pending, history
     * header and 1 history, six rows in all.
     */
    private List<Model> getMeetings(List<Meeting> myCountryPendingMeetings, List<Meeting> activeMeetings, List<Meeting> myCountryHistoryMeetings) {
        List<Model> result = new ArrayList<>();
        if (isUN) {
            result.add(new Model(R.string.meetings_tabhost_tab_title_manage));
        }
        result.add(new Model(R.string.diplomacy_there_is_voting));
        result.add(new Model(R.string.meetings_manage_btn_add));
        for (Meeting meeting : myCountryPendingMeetings) {
            result.add(new Model(meeting, MeetingStateType.PENDING));
        }
        if (!activeMeetings.isEmpty()) {
            result.add(new Model(R.string.meetings_header_active));
            for (Meeting meeting : activeMeetings) {
                result.add(new Model(meeting, MeetingStateType.ACTIVE));
            }
        }
        if (!myCountryHistoryMeetings.isEmpty()) {
            result.add(new Model(R.string.meetings_header_history));
            for (Meeting meeting : myCountryHistoryMeetings) {
                result.add(new Model(meeting, MeetingStateType.HISTORY));
            }
        }
        return result;
    }

    public MutableLiveData<List<Model>> getMeetingsObservable() {
        return meetingsObservable;
    }

    public static class Model {
        /**
         * String resource id for header and action rows; -1 for meeting rows.
         */
        public final int title;
        public final Meeting meeting;
        private final MeetingStateType state;
        private final int daysToExpire;
        private final int daysToVote;

        public Model(int title) {
            this.title = title;
            this.meeting = null;
            this.state = null;
            this.daysToExpire = 0;
            this.daysToVote = 0;
        }

        public Model(Meeting meeting, MeetingStateType state) {
            this.title = -1;
            this.meeting = meeting;
            this.state = state;
            // The day counters are copied as ints at construction, so later changes to the meeting
            // appear only after the list is rebuilt.
            daysToExpire = meeting.getDaysToExpire();
            daysToVote = meeting.getDaysToVote();
        }

        /**
         * Meeting rows return the meeting's save id; other rows return their title resource id.
         */
        public int getId() {
            if (meeting != null) {
                return meeting.getIdSave();
            } else {
                return title;
            }
        }

        /**
         * Meeting rows compare only state and the two day counters, not the meeting itself, so two
         * different meetings with equal values count as equal. Title rows compare the resource id.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Model model = (Model) obj;
            if (meeting != null) {
                return state == model.state && daysToExpire == model.daysToExpire && daysToVote == model.daysToVote;
            } else {
                return title == model.title;
            }
        }
    }
}
