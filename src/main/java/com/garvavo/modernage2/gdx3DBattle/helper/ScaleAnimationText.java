/*
 * RunAnimationScale builds a new ScaleAnimation on each call and starts it on the view. When the
 * animation finishes, the listener set on this object is called, so a caller can chain its next
 * step to the end of the grow.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Grows a view from nothing to its size around its centre, overshooting a little.
 */
public class ScaleAnimationText {

    private static final long DURATION_MS = 600;

    private OnAnimationEndListener onAnimationEndListener;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * The field is read when the animation ends, not when it starts, so a listener set after
     * RunAnimationScale still gets called.
     */
    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        onAnimationEndListener = listener;
    }

    public void RunAnimationScale(View view) {
        // Both axes go from scale 0 to 1, with the pivot at half of the view's own width and
        // height.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION_MS);
        // The default overshoot passes beyond scale 1 and settles back.
        animation.setInterpolator(new OvershootInterpolator());
        // The transform of the last frame stays applied after the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
