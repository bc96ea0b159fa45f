/*
 * Shows a full-screen shade over the activity container with a cutout around one target view, and
 * pauses the game while the shade is up. startTutorial adds the shade, stops the game and waits
 * for the next layout pass to measure the target. stopTutorial, which a click on the shade also
 * calls, resumes the game and removes the shade. isTutorialStarted keeps the two calls paired.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.widgets.CircleOverlayView;

public class NuclearTutorialHelper {

    private final ViewGroup activityContainer;
    private final CircleOverlayView shade;
    private final View view;
    private boolean isTutorialStarted = false;

    public NuclearTutorialHelper(@NonNull LayoutInflater inflater,
                                 @NonNull ViewGroup activityContainer,
                                 @Nullable View view) {
        this.activityContainer = activityContainer;
        // Inflated with attachToRoot false so the shade is only added to the container when the
        // tutorial starts.
        View shadeView = inflater.inflate(R.layout.layout_highlight, activityContainer, false);
        CircleOverlayView shade = shadeView.findViewById(R.id.highlightShade);
        shade.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(@NonNull View view) {
                SoundEffectsUtils.clickPlayer();
                stopTutorial();
            }
        });
        this.shade = shade;
        this.view = view;
    }

    public void startTutorial() {
        // With a null target nothing happens. The flag keeps the shade from being added twice,
        // because adding a view that already has a parent throws, and it keeps stopGame from being
        // called again.
        if (this.view != null && !isTutorialStarted) {
            isTutorialStarted = true;
            activityContainer.addView(shade);
            CalendarController.stopGame();

            // The target's on-screen rectangle is known only after layout, so it is read in the
            // next global layout callback. The listener removes itself so the cutout is drawn
            // once.
            activityContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    shade.drawRectangleForRect(rect);
                    activityContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public void stopTutorial() {
        // Without a matching start this does nothing, so resumeGame is never called without an
        // earlier stopGame.
        if (isTutorialStarted) {
            isTutorialStarted = false;
            CalendarController.resumeGame();
            shade.clear();
            activityContainer.removeView(shade);
        }
    }
}
