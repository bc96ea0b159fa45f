/*
 * Touch listener that forwards at most one press per interval to onLimitedTouch, with times taken
 * from the monotonic SystemClock.elapsedRealtime.
 */
package com.garvavo.modernage2.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class OnLimitedTouchListener implements View.OnTouchListener {
    private final long interval;
    private long lastTouchTime = 0;

    public OnLimitedTouchListener(long interval) {
        this.interval = interval;
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
        // Only ACTION_DOWN is counted, so moves and releases never fire or reset the limit.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = SystemClock.elapsedRealtime();

            // An ignored press does not move lastTouchTime. With an interval of 500 ms, presses at
            // 1000, 1300 and 1500 fire, are skipped and fire again.
            if (currentTime - lastTouchTime >= interval) {
                lastTouchTime = currentTime;
                onLimitedTouch(view);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }

    public abstract void onLimitedTouch(@NonNull View view);
}
