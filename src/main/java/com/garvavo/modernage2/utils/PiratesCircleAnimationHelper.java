/*
 * Runs an endless pulse and spin on one view and ties them to a lifecycle. The constructor
 * combines both animators into one AnimatorSet. startAnimation and endAnimation drive it directly,
 * while onStart and onStop start or end it only when the view is visible, so a hidden circle stays
 * still when the screen returns.
 */
package com.garvavo.modernage2.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class PiratesCircleAnimationHelper implements DefaultLifecycleObserver {

    private static final float SCALE = 0.8f;
    private static final int SCALE_DURATION = 1000;

    private static final int ROTATE_DURATION = 4000;

    private final View piratesCircle;
    private final AnimatorSet animatorSet;

    public PiratesCircleAnimationHelper(@NonNull View piratesCircle) {
        this.piratesCircle = piratesCircle;

        ObjectAnimator scaleAnimator = setupScaleAnimator();
        ObjectAnimator rotateAnimator = setupRotationAnimator();

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, rotateAnimator);
    }

    @NonNull
    private ObjectAnimator setupScaleAnimator() {
        // Only end values are given, so each pulse runs from the view's current scale (1 if
        // untouched) down to 0.8. REVERSE then plays it back, giving a 2-second shrink-and-grow
        // cycle.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, SCALE);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, SCALE);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(piratesCircle, pvhSX, pvhSY);
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimator.setDuration(SCALE_DURATION);
        return scaleAnimator;
    }

    @NonNull
    private ObjectAnimator setupRotationAnimator() {
        // From -360 to 0 turns the view one full circle clockwise every 4 seconds. Both ends are
        // the same visual angle and the interpolator is linear, so repeats join without a visible
        // jump or easing.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(piratesCircle, View.ROTATION, -360, 0);
        rotateAnimator.setDuration(ROTATE_DURATION);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        return rotateAnimator;
    }

    public void startAnimation() {
        animatorSet.start();
    }
    public void endAnimation() {
        animatorSet.end();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (piratesCircle.getVisibility() == View.VISIBLE) {
            animatorSet.start();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (piratesCircle.getVisibility() == View.VISIBLE) {
            animatorSet.end();
        }
    }
}
