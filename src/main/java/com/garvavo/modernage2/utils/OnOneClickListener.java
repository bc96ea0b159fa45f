/*
 * Gates click handling so a view's handler runs once and then ignores further clicks until a timed
 * reset, while a shared static counter can block every listener at once. onClick checks the
 * per-instance flag and the global counter, runs the subclass callback, then schedules the
 * instance flag back on. globalDelayedReset raises the counter and posts a matching decrement on
 * the main thread, so overlapping calls stack and clicks resume only after the last delay ends.
 */
package com.garvavo.modernage2.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garvavo.modernage2.controllers.TimerController;

public abstract class OnOneClickListener implements View.OnClickListener {

    private static final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public boolean clickable = true;
    /**
     * Number of pending global blocks; any value above zero blocks listeners not built with
     * clickAllowed set to true.
     */
    public static int clickableGlobal = 0;
    private boolean clickAllowed;
    private int clickableTime = -1;

    public OnOneClickListener() {
    }

    public OnOneClickListener(int clickableTime) {
        this.clickableTime = clickableTime;
    }

    public OnOneClickListener(boolean clickAllowed) {
        this.clickAllowed = clickAllowed;
    }

    @Override
    public final void onClick(View v) {
        // The flag is cleared before the callback, so a second click arriving during onOneClick is
        // ignored.
        if (clickable && (clickableGlobal <= 0 || clickAllowed)) {
            clickable = false;
            onOneClick(v);
            delayedReset();
        }
    }

    public abstract void onOneClick(View v);

    public void reset() {
        clickable = true;
    }

    private void delayedReset() {
        // With the no-argument or boolean constructor, clickableTime stays -1 and the delay is 800
        // ms.
        TimerController.postDelayed(() -> clickable = true, clickableTime == -1 ? 800L : clickableTime);
    }

    public static void globalClick() {
        globalClick(false);
    }

    public static void globalClick(boolean longDelay) {
        globalDelayedReset(longDelay ? 1020 : 600);
    }

    public static void globalDelayedReset(int ms) {
        clickableGlobal++;
        timeoutHandler.postDelayed(() -> clickableGlobal--, ms);
    }

    public static void resetGlobalClick() {
        // Dropping the queued decrements keeps them from pushing the counter below zero after it
        // is set back to 0.
        timeoutHandler.removeCallbacksAndMessages(null);
        clickableGlobal = 0;
    }

    public static void systemCallOnClick(View v) {
        // Lowering the counter by 5 lets this programmatic click pass the global check while up to
        // five blocks are pending; the counter is then restored.
        clickableGlobal -= 5;
        v.callOnClick();
        clickableGlobal += 5;
    }
}
