/*
 * Shows or hides a circle view together with its click area and keeps the circle's animation in
 * step. The constructor registers the animation helper as an observer of the activity lifecycle,
 * so the animation also starts and stops with the activity while the circle is visible. hide
 * additionally calls GdxMap.resetPiratesPointerDisplayed.
 */
package com.garvavo.modernage2.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.libgdx.core.GdxMap;

public class PiratesCircleHelper {
    private final View piratesCircle;
    private final View hidePiratesCircleClickArea;
    private final PiratesCircleAnimationHelper piratesCircleAnimationHelper;

    public PiratesCircleHelper(@NonNull BaseActivity activity,
                               @NonNull View piratesCircle,
                               @NonNull View hidePiratesCircleClickArea) {
        this.piratesCircle = piratesCircle;
        this.hidePiratesCircleClickArea = hidePiratesCircleClickArea;
        piratesCircleAnimationHelper = new PiratesCircleAnimationHelper(piratesCircle);

        // Nothing in this class removes the observer, so it stays attached to the activity's
        // lifecycle.
        activity.getLifecycle().addObserver(piratesCircleAnimationHelper);
    }

    public void show() {
        piratesCircle.setVisibility(View.VISIBLE);
        hidePiratesCircleClickArea.setVisibility(View.VISIBLE);
        piratesCircleAnimationHelper.startAnimation();
    }

    public void hide() {
        // Once GONE, the observer's onStart and onStop skip the animation until show is called
        // again.
        piratesCircle.setVisibility(View.GONE);
        hidePiratesCircleClickArea.setVisibility(View.GONE);
        piratesCircleAnimationHelper.endAnimation();
        GdxMap.resetPiratesPointerDisplayed();
    }
}
