/*
 * Emits a true value on a LiveData every fifteen minutes while a lifecycle owner is started. As a
 * lifecycle observer it starts a java.util.Timer in onStart and cancels it in onStop, so every
 * start restarts the full interval.
 */
package com.garvavo.modernage2.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Timer;
import java.util.TimerTask;

public class MissionsNotificationTimer implements DefaultLifecycleObserver {

    @Nullable
    private Timer timer;
    @NonNull
    private final MutableLiveData<Boolean> timerObservable = new MutableLiveData<>();
    /**
     * 15 min × 60 s × 1000 ms = 900000 ms. This is both the delay before the first tick and the
     * period between ticks.
     */
    private static final int TIME_INTERVAL = 15 * 60 * 1000;

    @NonNull
    public LiveData<Boolean> getTimerObservable() {
        return timerObservable;
    }

    /**
     * Cancels any running timer first, so repeated calls never leave two timers posting.
     */
    public void startTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // postValue is needed because TimerTask runs on the Timer's background thread;
                // only true is ever emitted.
                timerObservable.postValue(true);
            }
        }, TIME_INTERVAL, TIME_INTERVAL);
    }

    /**
     * Nulling the field after cancel lets a second call do nothing and lets startTimer create a
     * fresh Timer, since a cancelled Timer cannot schedule again.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        startTimer();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        cancelTimer();
    }
}
