package com.garvavo.modernage2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Signals on the toolbar that a movement was added: a copy of the movements icon swells and fades
 * over it while a circle spreads out behind. Nothing plays while the toolbar is hidden.
 */
public class AddMovementAnimation {

    private static final long DURATION_MILLIS = 700L;

    private final View toolbar;
    private final View moveCopy;
    private final View moveCircle;
    private AnimatorSet animatorSet;

    public AddMovementAnimation(View toolbar, View moveCopy, View moveCircle) {
        this.toolbar = toolbar;
        this.moveCopy = moveCopy;
        this.moveCircle = moveCircle;
    }

    /**
     * May be called from any thread; the animation runs on the UI thread. A new call restarts it.
     */
    public void militaryActionUpdated() {
        moveCopy.post(this::play);
    }

    private void play() {
        if (toolbar.getVisibility() != View.VISIBLE) return;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        moveCopy.setVisibility(View.VISIBLE);
        moveCircle.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(moveCopy, View.SCALE_X, 1f, 1.6f),
                ObjectAnimator.ofFloat(moveCopy, View.SCALE_Y, 1f, 1.6f),
                ObjectAnimator.ofFloat(moveCopy, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(moveCircle, View.SCALE_X, 0.5f, 1.5f),
                ObjectAnimator.ofFloat(moveCircle, View.SCALE_Y, 0.5f, 1.5f),
                ObjectAnimator.ofFloat(moveCircle, View.ALPHA, 1f, 0f));
        animatorSet.setDuration(DURATION_MILLIS);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveCopy.setVisibility(View.INVISIBLE);
                moveCircle.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }
}
