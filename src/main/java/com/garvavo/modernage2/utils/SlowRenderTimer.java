/*
 * Drives libGDX rendering from a java.util.Timer instead of continuous rendering, with the frame
 * period chosen from the map quality. startTimer turns continuous rendering off and schedules a
 * task that requests one frame each period, and cancelTimer stops the task and turns continuous
 * rendering back on. As an Android lifecycle observer it cancels a running timer in onStop and
 * restarts it in onStart only if onStop cancelled it or a quality change was requested.
 * isQualityChangeRequested is static, so every instance shares it.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.badlogic.gdx.Gdx;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.MapQualityType;

import java.util.Timer;
import java.util.TimerTask;

public class SlowRenderTimer implements DefaultLifecycleObserver {
    /**
     * Periods are in milliseconds, and each trailing comment gives the rough frame rate, for
     * example 1000 / 33 ≈ 30.
     */
    private static final int LOW_QUALITY_TIME_INTERVAL = 33; // 30 FPS
    private static final int VERY_LOW_QUALITY_TIME_INTERVAL = 66; // 15 FPS
    private static final int HIGH_QUALITY_TIME_INTERVAL = 16; // 60 FPS
    private static final int AVERAGE_QUALITY_TIME_INTERVAL = 22; // 45 FPS
    /**
     * Milliseconds to wait before rendering on the timer again.
     */
    private static final int NUCLEAR_EXPLOSION_TIME = 6000; // 6 seconds

    private static boolean isQualityChangeRequested;

    private Timer timer;
    private boolean isTimerStarted;
    private boolean isCancelledOnStop;

    public void startTimer() {
        // A second call while a timer exists does nothing, so a new quality interval only takes
        // effect after cancelTimer has run.
        if (timer != null) {
            return;
        }
        Gdx.graphics.setContinuousRendering(false);

        int timeInterval = getTimeInterval();

        timer = new Timer();
        isTimerStarted = true;
        // The task runs on the Timer's own thread, starting with no delay; schedule with a period
        // uses fixed-delay repetition.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Gdx.graphics.requestRendering();
            }
        }, 0, timeInterval);
    }

    /**
     * Any quality that is not HIGH, AVERAGE or LOW falls through to the 66 ms interval.
     */
    private int getTimeInterval() {
        if (Shared.getMapQuality() == MapQualityType.HIGH) {
            return HIGH_QUALITY_TIME_INTERVAL;
        } else if (Shared.getMapQuality() == MapQualityType.AVERAGE) {
            return AVERAGE_QUALITY_TIME_INTERVAL;
        } else if (Shared.getMapQuality() == MapQualityType.LOW) {
            return LOW_QUALITY_TIME_INTERVAL;
        } else {
            return VERY_LOW_QUALITY_TIME_INTERVAL;
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // builds a new one.
            timer.cancel();
            timer = null;
            isTimerStarted = false;
            Gdx.graphics.setContinuousRendering(true);
        }
    }

    /**
     * The timer is not restarted here; the next onStart restarts it and reads the new quality.
     */
    public void onQualityChangeRequested() {
        isQualityChangeRequested = true;
        cancelTimer();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // If neither flag is set, onStart leaves rendering unchanged, for example when the timer
        // was never started.
        if (isQualityChangeRequested || isCancelledOnStop) {
            isQualityChangeRequested = false;
            isCancelledOnStop = false;
            startTimer();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (isTimerStarted) {
            isCancelledOnStop = true;
            cancelTimer();
        }
    }

    /**
     * Applies only at HIGH quality: frames are requested continuously, and after 6000 ms
     * startTimer runs again. If a timer exists by then, that call returns early.
     */
    public void pauseTimerForNuclearExplosion() {
        if (Shared.getMapQuality() == MapQualityType.HIGH) {
            cancelTimer();
            TimerController.postDelayed(this::startTimer, NUCLEAR_EXPLOSION_TIME);
        }
    }
}
