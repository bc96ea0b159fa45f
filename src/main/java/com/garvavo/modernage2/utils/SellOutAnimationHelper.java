/*
 * Extends ToolbarAnimationHelper to play the target's frame animation, when its drawable is an
 * AnimationDrawable, together with a rotation wiggle, and stops both when the timer is cancelled.
 */
package com.garvavo.modernage2.utils;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

public class SellOutAnimationHelper extends ToolbarAnimationHelper {
    private AnimationDrawable animationDrawable;
    private ObjectAnimator rotator;

    public SellOutAnimationHelper(Lifecycle lifecycle, View target) {
        super(lifecycle, target);
    }

    @Override
    protected void cancelTimer() {
        super.cancelTimer();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (rotator != null) {
            rotator.cancel();
        }
    }

    @Override
    protected void startAnimation() {
        // The target must be an ImageView; otherwise this cast throws ClassCastException.
        Drawable drawable = ((ImageView)target).getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable)drawable;
            animationDrawable.start();
        }
        // Rotates 15, then -15, then 0 degrees over 300 ms after a 700 ms delay; a repeat count of
        // 1 plays the sequence twice.
        rotator = ObjectAnimator.ofFloat(target, View.ROTATION, 15, -15, 0);
        rotator.setDuration(300);
        rotator.setRepeatCount(1);
        rotator.setStartDelay(700);
        rotator.start();
    }
}
