/*
 * Uses the same timer and lifecycle scheme as the other toolbar helper, but with two views: target
 * jumps and wobbles, then secondTarget flashes as an expanding, fading splash. secondTarget is
 * hidden on construction and visible only while its splash runs.
 */
package com.garvavo.modernage2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.garvavo.modernage2.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToolbarMessageAnimationHelper implements DefaultLifecycleObserver {
    /**
     * The timer period is 3500 ms.
     */
    public static final int INTERVAL_3_SECONDS = 3500;
    protected final View target;
    protected final View secondTarget;
    private final Lifecycle lifecycle;
    private final int timerPeriod;
    private Timer timer;
    private AnimatorSet animatorSet;
    private boolean isTimerStarted = false;
    public ToolbarMessageAnimationHelper(Lifecycle lifecycle, View target, View secondTarget) {
        this.lifecycle = lifecycle;
        this.target = target;
        this.secondTarget = secondTarget;
        // secondTarget must be non-null; it stays hidden until the splash's start listener shows
        // it.
        this.secondTarget.setVisibility(View.GONE);
        this.timerPeriod = INTERVAL_3_SECONDS;
    }

    public void startTimerIf(boolean shouldStart) {

        if (shouldStart) {
            startTimer();
        } else {
            cancelTimer();
        }

    }

    private void startTimer() {
        // isTimerStarted prevents a second timer, and nothing starts while the lifecycle is below
        // STARTED.
        if (target != null
                && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && !isTimerStarted
        ) {
            cancelTimer();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks come on a background thread, so the animation is posted to the
                    // view's UI thread.
                    target.post(() -> {
                        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                                && target.getVisibility() == View.VISIBLE) {
                            startAnimation();
                        }
                    });
                }
            }, 0L, timerPeriod);
            isTimerStarted = true;
        }
    }

    /**
     * Stops future ticks; end() jumps the current animation to its final values.
     */
    public void cancelTimer() {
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
        float pxView = target.getContext().getResources().getDimension(R.dimen.margin_3_dp);
        // Over 1200 ms the view rises twice the margin, dips one margin below, and returns; with a
        // 3 px margin that is 0, -6, 3, 0. The rotation's five steps share the same 1200 ms, 240
        // ms each.
        ObjectAnimator jumpAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, -pxView * 2f, pxView, 0f);
        jumpAnimator.setDuration(1200);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, -15f, 15f, -10f, 10f, 0f);
        rotationAnimator.setDuration(1200);

        AnimatorSet splashAnimatorSet = new AnimatorSet();
        splashAnimatorSet.playTogether(jumpAnimator, rotationAnimator);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(secondTarget, View.SCALE_X, 1f, 1.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(secondTarget, View.SCALE_Y, 1f, 1.8f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(secondTarget, View.ALPHA, 1f, 0f);

        // The splash plays only after the 1200 ms jump and lasts 600 ms, so one run takes 1800 ms,
        // within the 3500 ms period.
        AnimatorSet splashDelay = new AnimatorSet();
        splashDelay.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        splashDelay.setDuration(600);
        splashDelay.setInterpolator(new AccelerateInterpolator());

        splashDelay.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Scale and alpha are reset first because the previous run left the view at 1.8
                // scale and fully transparent.
                secondTarget.setScaleX(1f);
                secondTarget.setScaleY(1f);
                secondTarget.setAlpha(1f);
                secondTarget.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden again once the splash ends.
                secondTarget.setVisibility(View.GONE);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(splashAnimatorSet, splashDelay);
        animatorSet.start();
    }
}
