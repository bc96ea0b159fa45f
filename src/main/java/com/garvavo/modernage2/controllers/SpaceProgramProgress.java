/*
 * Tracks a single 365-day space programme as one daysLeft counter, where -1 means not started and
 * 0 means completed, shared through a lazily created singleton. Each change made by start,
 * instantBuild, reset or a day's countdown is written to the player's saved days left, and the
 * finished share is posted to a LiveData for observers. dayChangeEvent counts down only while in
 * progress and fires the completion news and message on the day the counter reaches zero.
 */
package com.garvavo.modernage2.controllers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledSpace;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.PlayerCountry;

public class SpaceProgramProgress {

    private static final Object LOCK = new Object();

    private static final int NOT_STARTED = -1;
    private static final int COMPLETED = 0;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SpaceProgramProgress instance;

    private static final int TOTAL_DAYS = 365;

    private int daysLeft = NOT_STARTED;
    private final MutableLiveData<Integer> percent = new MutableLiveData<>();

    public static SpaceProgramProgress getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SpaceProgramProgress();
                }
            }
        }
        return instance;
    }

    public void dayChangeEvent() {
        if (isInProgress()) {
            daysLeft -= 1;
            saveDaysLeft();
            // postValue may be called off the main thread; observers receive the value later on
            // the main thread.
            percent.postValue(getPercentValue());
            if (isCompleted()) {
                onSpaceProgramCompleted();
            }
        }
    }

    private void saveDaysLeft() {
        ModelController.getPlayer().setSpaceProgramDaysLeft(daysLeft);
    }

    private void onSpaceProgramCompleted() {
        OrthogonalTiledSpace.isNeedDraw = false;
        String religionIcon = "[img src=" + GameEngineController.getResourceEntryName(R.drawable.ic_religion_accept) + "/]";
        ModelController.addNews(religionIcon + GameEngineController.getString(R.string.space_program_title), 130);
        MessagesController.addMessage(Message.create(MessageType.SPACE_PROGRAM_FINISHED, PlayerCountry.getInstance()));
    }

    public int getPercentValue() {
        // Integer percentage done, rounded down: 100 days left gives 265 × 100 / 365 = 72.
        return (TOTAL_DAYS - daysLeft) * 100 / TOTAL_DAYS;
    }

    public boolean isInProgress() {
        return daysLeft != NOT_STARTED && daysLeft != COMPLETED;
    }

    public boolean isNotStarted() {
        return daysLeft == NOT_STARTED;
    }

    public boolean isCompleted() {
        return daysLeft == COMPLETED;
    }

    public LiveData<Integer> getPercent() {
        return percent;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void start() {
        daysLeft = TOTAL_DAYS;
        saveDaysLeft();
        percent.postValue(0);
    }

    public void instantBuild() {
        daysLeft = 0;
        saveDaysLeft();
        percent.postValue(100);
        onSpaceProgramCompleted();
    }

    public void reset() {
        daysLeft = NOT_STARTED;
        saveDaysLeft();
        percent.postValue(0);
    }

    /**
     * Sets the counter only, without saving it to the player or posting a percentage, unlike
     * start, instantBuild and reset.
     */
    public void setDaysLeft(int days) {
        daysLeft = days;
    }
}
