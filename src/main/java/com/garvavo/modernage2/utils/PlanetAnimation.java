/*
 * Animates a moving planet icon from a point to an on-screen target view, growing it on open and
 * shrinking it back on close, and reports the start and end of each animation to the dialog.
 * startOpenAnimation records planetX, planetY and targetRect, and startCloseAnimation reuses
 * planetX and planetY to move back, so open has to run first. The start scale depends on the
 * planet type.
 */
package com.garvavo.modernage2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.PlanetAnimationDialog;
import com.garvavo.modernage2.enums.PlanetType;

public class PlanetAnimation {

    private static final int DURATION = 300;

    private final View movingPlanetIcon;
    private final View planetIcon;
    private final Point planetPosition;
    /**
     * Scale the icon starts from on open and returns to on close: 0.75 for JUPITER and SATURN,
     * 0.25 for NEPTUNE and URANUS, 0 for any other type.
     */
    private final float startScale;

    private Rect targetRect;
    private int planetX;
    private int planetY;

    public PlanetAnimation(@NonNull PlanetType type,
                           @NonNull View movingPlanetIcon,
                           @NonNull View planetIcon,
                           Point position) {
        this.movingPlanetIcon = movingPlanetIcon;
        this.planetIcon = planetIcon;
        this.planetPosition = position;

        if (type == PlanetType.JUPITER || type == PlanetType.SATURN) {
            startScale = 0.75f;
        } else if (type == PlanetType.NEPTUNE || type == PlanetType.URANUS) {
            startScale = 0.25f;
        } else {
            startScale = 0;
        }
    }

    public void startOpenAnimation(PlanetAnimationDialog dialog) {
        // Deferred to the view's queue so sizes and the target's position are read after pending
        // layout; read earlier, widths could still be 0.
        planetIcon.post(() -> {
            if (planetPosition != null) {
                // Centres the icon on the given point: for position (500, 300) and a 100x80 icon,
                // X becomes 450 and Y 260. With a null position planetX and planetY stay 0.
                planetX = planetPosition.x - movingPlanetIcon.getWidth() / 2;
                planetY = planetPosition.y - movingPlanetIcon.getHeight() / 2;
                movingPlanetIcon.setX(planetX);
                movingPlanetIcon.setY(planetY);
            }

            targetRect = new Rect();
            // Only the target's top-left corner is used as the icon's end position.
            planetIcon.getGlobalVisibleRect(targetRect);

            ObjectAnimator scaleAnimator = setupOpenScaleAnimator();
            ObjectAnimator moveAnimator = setupOpenMoveAnimator();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleAnimator, moveAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dialog.onOpenAnimationEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    dialog.onOpenAnimationStart();
                }
            });
            animatorSet.setDuration(DURATION);
            animatorSet.start();
        });
    }

    @NonNull
    private ObjectAnimator setupOpenScaleAnimator() {
        // Grows from startScale to full size; for types with startScale 0 the icon starts
        // invisible.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, 1);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, 1);

        return ObjectAnimator.ofPropertyValuesHolder(movingPlanetIcon, pvhSX, pvhSY);
    }

    @NonNull
    private ObjectAnimator setupOpenMoveAnimator() {
        // Only end values are set, so the move starts from the X and Y placed above.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.X, targetRect.left);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.Y, targetRect.top);

        return ObjectAnimator.ofPropertyValuesHolder(movingPlanetIcon, pvhSX, pvhSY);
    }


    /**
     * Unlike open, this is not posted; it starts at once with the values recorded by the last
     * open.
     */
    public void startCloseAnimation(PlanetAnimationDialog dialog) {
        ObjectAnimator scaleAnimator = setupCloseScaleAnimator();
        ObjectAnimator moveAnimator = setupCloseMoveAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, moveAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dialog callbacks are routed through GameEngineController.runOnUiThread here,
                // whereas the open animation calls the dialog directly.
                GameEngineController.runOnUiThread(() -> dialog.onCloseAnimationEnd());
            }

            @Override
            public void onAnimationStart(Animator animation) {
                GameEngineController.runOnUiThread(() -> dialog.onCloseAnimationStart());
            }
        });
        animatorSet.setDuration(DURATION);
        animatorSet.start();
    }

    @NonNull
    private ObjectAnimator setupCloseScaleAnimator() {
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, startScale);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, startScale);

        return ObjectAnimator.ofPropertyValuesHolder(movingPlanetIcon, pvhSX, pvhSY);
    }

    @NonNull
    private ObjectAnimator setupCloseMoveAnimator() {
        // Returns to the top-left computed from planetPosition during open, or to (0, 0) when the
        // position was null.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.X, planetX);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.Y, planetY);

        return ObjectAnimator.ofPropertyValuesHolder(movingPlanetIcon, pvhSX, pvhSY);
    }
}
