/*
 * The first tick fires immediately, so with ticks at 0, 1, 2 and 3 seconds the fourth tick, and
 * the kill, come about three seconds after startTimer. Calling startTimer while a timer exists
 * does nothing, and cancelTimer stops the count and allows a fresh start.
 */
package com.garvavo.modernage2.utils;

import android.os.Process;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer that runs while the game is paused.
 * After KILL_SECONDS ticks the process is killed.
 */
public class OnPauseTimer {

    private static final int TIME_INTERVAL = 1000;  // milliseconds
    private static final int KILL_SECONDS = 4;
    private Timer timer;
    private int count;

    public void startTimer() {
        if (timer != null) {
            return;
        }
        count = 0;
        KievanLog.main("OnPauseTimer, startTimer, count: " + count);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the caller's.
                ++count;
                KievanLog.main("OnPauseTimer, run timer, count: " + count);
                if (count == KILL_SECONDS) {
                    KievanLog.main("OnPauseTimer, kill process, count: " + count);
                    killProcess();
                }
            }
        }, 0, TIME_INTERVAL);
    }

    private void killProcess() {
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    public void cancelTimer() {
        if (timer != null) {
            KievanLog.main("OnPauseTimer, cancelTimer, count: " + count);
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so the field is cleared to let
            // the next startTimer build a new one.
            timer = null;
            count = 0;
        }
    }

}
