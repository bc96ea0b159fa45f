/*
 * Slides a dialog's tab strip once, from a hidden vertical offset to a visible one, in step with a
 * lifecycle owner. prepareAnimation builds the animator, the first onResume after it starts the
 * slide, onPause pauses it, and later resumes continue it. When the slide ends, the dialog is told
 * through onShowTabsAnimationEnd.
 */
package com.garvavo.modernage2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.BaseDialog;

public class ShowTabsAnimation implements DefaultLifecycleObserver {

    private ObjectAnimator mover;
    private boolean isDisplayed;
    private final BaseDialog baseDialog;
    private boolean isSlowStart;

    public static final int VISIBLE_STATE = -12;
    public static final int HIDDEN_STATE = -44;

    public static final int START_DELAY = 500;
    public static final int DURATION = 500;

    public static final int START_DELAY_SLOW = 1000;
    public static final int DURATION_SLOW = 1000;

    public ShowTabsAnimation(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
    }

    /**
     * Call this before prepareAnimation, which reads the delay and duration only once; it raises
     * both from 500 ms to 1000 ms.
     */
    public void setSlowStart() {
        this.isSlowStart = true;
    }

    public void prepareAnimation(View tabsView) {
        final int visible = GameEngineController.getDp(VISIBLE_STATE);
        final float hidden = GameEngineController.getDp(HIDDEN_STATE);

        tabsView.setTranslationY(hidden);
        // A negative elevation is kept while the slide runs and is reset to 0 in onAnimationEnd.
        tabsView.setElevation(GameEngineController.getDp(-1));

        mover = ObjectAnimator.ofFloat(
                tabsView,
                View.TRANSLATION_Y,
                hidden, visible
        );
        mover.setStartDelay(getStartDelay());
        mover.setDuration(getDuration());
        mover.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tabsView.setElevation(0);
                baseDialog.onShowTabsAnimationEnd();
            }
        });
    }

    private int getStartDelay() {
        return isSlowStart ? START_DELAY_SLOW : START_DELAY;
    }

    private int getDuration() {
        return isSlowStart ? DURATION_SLOW : DURATION;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Until prepareAnimation runs, mover is null and nothing happens; isDisplayed limits
        // start() to one call, so later resumes only continue a paused slide.
        if (!isDisplayed && mover != null) {
            mover.start();
            isDisplayed = true;
        } else if (mover != null && mover.isPaused()) {
            mover.resume();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (mover != null) {
            mover.pause();
        }
    }
}
