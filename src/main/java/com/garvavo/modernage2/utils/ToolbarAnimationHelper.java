/*
 * Animates a toolbar view every three seconds while its lifecycle is at least STARTED and the view
 * is visible. A Timer thread fires at a fixed period and posts work to the view's UI thread, where
 * a gift target restarts its AnimationDrawable background and any other target plays a short
 * lift-and-wobble AnimatorSet. startTimerIf starts or cancels the timer, and onPause, once the
 * helper is registered as an observer, cancels it, so the owner must call startTimerIf again to
 * resume.
 */
package com.garvavo.modernage2.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.garvavo.modernage2.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToolbarAnimationHelper implements DefaultLifecycleObserver {

    public static final int INTERVAL_3_SECONDS = 3000;
    protected final View target;
    private final int timerPeriod;
    private final Lifecycle lifecycle;
    private Timer timer;
    private AnimatorSet animatorSet;
    boolean isGift = false;
    private boolean isTimerStarted = false;
    /**
     * Wall-clock time of the last gift restart; starting at 0 makes the first tick restart it.
     */
    private long lastGiftAnimationTime = 0;

    public ToolbarAnimationHelper(Lifecycle lifecycle, View target) {
        this.lifecycle = lifecycle;
        this.target = target;
        this.timerPeriod = INTERVAL_3_SECONDS;
    }

    public ToolbarAnimationHelper(Lifecycle lifecycle, View target, boolean isGift) {
        this.lifecycle = lifecycle;
        this.target = target;
        this.timerPeriod = INTERVAL_3_SECONDS;
        this.isGift = isGift;
    }

    public void startTimerIf(boolean shouldStart) {

        if (shouldStart) {
            startTimer();
        } else {
            cancelTimer();
        }

    }

    private void startTimer() {
        // isTimerStarted prevents a second timer, and a call made while the lifecycle is below
        // STARTED does nothing.
        if (target != null
                && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && !isTimerStarted
        ) {
            cancelTimer();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread, so view work is posted
                    // to the UI thread, and lifecycle and visibility are checked again on every
                    // tick.
                    target.post(() -> {
                        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                                && target.getVisibility() == View.VISIBLE) {

                            if (isGift) {

                                Drawable background = target.getBackground();

                                if (background instanceof AnimationDrawable) {

                                    AnimationDrawable animationDrawable = (AnimationDrawable) background;

                                    long currentTime = System.currentTimeMillis();

                                    // Restart the gift animation only after the previous run has finished
                                    if (currentTime - lastGiftAnimationTime >= getAnimationDuration(animationDrawable)) {
                                        // AnimationDrawable.start has no effect while the
                                        // animation runs, so stopping first makes it restart from
                                        // the first frame.
                                        animationDrawable.stop();
                                        animationDrawable.start();

                                        lastGiftAnimationTime = currentTime;
                                    }
                                }
                            } else {
                                startAnimation();
                            }
                        }
                    });
                }
            }, 0L, timerPeriod);
            isTimerStarted = true;
        }
    }

    /**
     * Sums the frame durations for one pass; a drawable with no frames gives 0.
     */
    private int getAnimationDuration(AnimationDrawable animationDrawable) {

        int totalDuration = 0;

        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {

            totalDuration += animationDrawable.getDuration(i);
        }

        return totalDuration;
    }

    /**
     * A cancelled Timer cannot be reused, which is why startTimer builds a new one; end() jumps a
     * running animation to its final values.
     */
    protected void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            isTimerStarted = false;
        }
        if (animatorSet != null){
            animatorSet.end();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        cancelTimer();
    }

    protected void startAnimation() {
        // Lifts the view by margin_4_dp and back through one reversed repeat, while rotation
        // sweeps -15 to 15 to 0 twice, both at the default animator duration.
        float pxView = target.getContext().getResources().getDimension(R.dimen.margin_4_dp);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -pxView);
        translationY.setRepeatCount(1);
        translationY.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target, View.ROTATION, -15f, 15f, 0f);
        rotationAnimator.setRepeatCount(1);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, rotationAnimator);
        animatorSet.start();
    }
}
