/*
 * Runs the tutorial step that points the player to the gift area of an avatar view. The
 * constructor sets the hint text, hides the next button and makes the close button end the
 * tutorial. startTutorial dims the screen through the shared shade overlay and shows the adviser.
 * It then waits for a layout pass to measure the gift area on screen before drawing a highlight
 * circle and starting the pointer animation. stopTutorial undoes the overlay, the adviser and the
 * animation.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.widgets.CircleOverlayView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class AvatarGiftTutorialHelper {

    private final ConstraintLayout baseTutorial;
    private final View view;
    private final MapActivity mapActivity;

    private final CircleOverlayView shade;
    private final View giftHighlightArea;

    /**
     * Guards both start and stop, so repeated calls do nothing.
     */
    private boolean isTutorialStarted;

    public AvatarGiftTutorialHelper(MapActivity mapActivity, View rootView) {
        this.baseTutorial = mapActivity.baseTutorial;
        this.mapActivity = mapActivity;
        this.view = rootView;
        // The shade is looked up in the activity's content view, not in rootView.
        this.shade = mapActivity.findViewById(android.R.id.content).findViewById(R.id.interShade);
        this.giftHighlightArea = rootView.findViewById(R.id.giftHighlightArea);

        mapActivity.setHintTextAndPosition(mapActivity.getString(R.string.tutorial_give_gift), Position.TUTORIAL3);

        OpenSansTextView btnClose = mapActivity.getCloseButton();
        mapActivity.getNextButton().setVisibility(View.GONE);
        btnClose.setText(R.string.interactive_btn_title_close);
        btnClose.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Plays the close sound and then ends the tutorial.
                SoundEffectsUtils.windowClose();
                stopTutorial();
            }
        });
    }

    /**
     * Only acts while the tutorial is running. It restores clicks on the shade, removes the
     * circle, hides the adviser and cancels the pointer.
     */
    public void stopTutorial() {
        if (isTutorialStarted) {
            isTutorialStarted = false;
            shade.enableClicks();
            shade.clear();
            shade.requestLayout();
            baseTutorial.setVisibility(View.GONE);
            mapActivity.cancelTutorialPointerAnimation();
        }
    }

    public void startTutorial() {
        // Returns when the tutorial is already running or when the root view has no gift area.
        if (isTutorialStarted || giftHighlightArea == null) return;
        shade.disableClicks();
        isTutorialStarted = true;

        showAdviser();

        // A view's on-screen rectangle is only valid after layout, so the measurement waits for
        // the next global layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect viewIsVisibleLocationOnScreen = new Rect();
                giftHighlightArea.getGlobalVisibleRect(viewIsVisibleLocationOnScreen);
                highlightCircle(viewIsVisibleLocationOnScreen);

                // The listener removes itself after its first call, so the circle is drawn once
                // for each start.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void showAdviser() {
        shade.createShadow();
        baseTutorial.setVisibility(View.VISIBLE);
    }

    private void highlightCircle(Rect areaRect) {
        // A zero width or height means the area is not visible on screen. Nothing is drawn in that
        // case, but the tutorial stays started with the shade shown.
        if (areaRect.width() > 0 && areaRect.height() > 0) {
            // The circle uses coordinates adjusted for camera cutout padding; the pointer
            // animation gets the unadjusted rectangle.
            Rect correctedRect = InteractiveController.fixRectCoordinatesAfterCameraCutoutPaddingAdded(shade.getContext(), areaRect);
            shade.drawCircleForRect(correctedRect);
            mapActivity.startTutorialPointerAnimation(areaRect);
        }
    }

    public boolean isTutorialStarted() {
        return isTutorialStarted;
    }
}
