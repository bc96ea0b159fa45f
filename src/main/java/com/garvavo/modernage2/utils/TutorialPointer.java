/*
 * Animates one or two arrow images that slide back and forth beside on-screen rectangles to point
 * at them. Each public startAnimation picks a side for each pointer, mirrors the image to face the
 * target, builds an endlessly reversing horizontal animation and starts it. Pointers appear when
 * the animation starts and are hidden again only once cancelAnimation stops it. The latest
 * single-pointer animator and the latest two-pointer set are kept in fields so cancelAnimation can
 * stop either one.
 */
package com.garvavo.modernage2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;

import java.lang.ref.WeakReference;

public class TutorialPointer {

    private static final int ANIMATION_TIME = 750;

    /**
     * Values for setRotationY: 0 leaves the image as drawn, and 180 mirrors it horizontally so it
     * points the other way.
     */
    private static final float ROTATION_LEFT = 0f;
    private static final float ROTATION_RIGHT = 180f;
    /**
     * Pixel sizes: 24dp is the gap between the pointer and its target, and 16dp is the length of
     * the slide.
     */
    private final float dimen16dp;
    private final float dimen24dp;

    /**
     * Held weakly so this helper does not keep the activity's views alive.
     */
    private final WeakReference<ImageView> tutorielPointerWeakReference;
    private final WeakReference<ImageView> tutorialPointerWeakReference2;

    private ObjectAnimator mover;
    private AnimatorSet animatorSet;

    /**
     * Visible bounds of interShade, used as the screen's right edge when choosing a side; filled
     * by the task posted in the constructor.
     */
    private final Rect screenRect = new Rect();

    public TutorialPointer(Activity activity) {
        ImageView tutorialPointer = activity.findViewById(R.id.ivTutorialPointer);
        ImageView tutorialPointer2 = activity.findViewById(R.id.ivTutorialPointer2);
        View interShade = activity.findViewById(R.id.interShade);
        tutorialPointer.setImageResource(R.drawable.ic_tutorial_pointer);
        tutorialPointer2.setImageResource(R.drawable.ic_tutorial_pointer);
        tutorielPointerWeakReference = new WeakReference<>(tutorialPointer);
        tutorialPointerWeakReference2 = new WeakReference<>(tutorialPointer2);
        interShade.post(() -> interShade.getGlobalVisibleRect(screenRect));
        dimen16dp = GameEngineController.getDp(16);
        dimen24dp = GameEngineController.getDp(24);
    }

    public void startAnimation(Rect rect) {
        tutorielPointerWeakReference.get().setVisibility(View.INVISIBLE);
        KievanLog.main("TutorialPointer -> INVISIBLE" + KievanLog.getJumpMethod());
        // The position is worked out in a posted task because it reads the pointer's width and
        // height, which are zero until the view has been laid out.
        tutorielPointerWeakReference.get().post(() -> {
            PointerPosition pointerPosition = getPointerDirection(rect);
            tutorielPointerWeakReference.get().setRotationY(pointerPosition.rotation);
            startAnimation(pointerPosition);
        });
    }

    /**
     * When the target's right edge plus 64dp (24 + 24 + 16) reaches the screen's right edge, the
     * pointer goes left of the target; otherwise it goes right. With 64px of margin, rect.right =
     * 1040 and a screen edge of 1080, 1104 >= 1080, so the left placement is used.
     */
    private PointerPosition getPointerDirection(Rect rect) {
        boolean pointerHavePlaceOnRight = rect.right + dimen24dp + dimen24dp + dimen16dp >= screenRect.right;
        return pointerHavePlaceOnRight ? getPointToRightPosition(rect) : getPointToLeftPosition(rect);
    }

    /**
     * Puts the pointer left of the target, mirrored and vertically centred, sliding 16dp toward
     * it. With rect left 100, top 50, height 80, a 40x40 pointer, 24dp = 24px and 16dp = 16px: x =
     * 36, shiftX = 52, y = 70.
     */
    private PointerPosition getPointToRightPosition(Rect rect) {
        float pointerHalfHeight = tutorielPointerWeakReference.get().getHeight() / 2f;
        float yPointerOffset = (rect.height() / 2f) - pointerHalfHeight;
        float x = rect.left - (dimen24dp + tutorielPointerWeakReference.get().getWidth());
        float y = rect.top + yPointerOffset;
        float shiftX = x + dimen16dp;
        return new PointerPosition(ROTATION_RIGHT, x, y, shiftX);
    }

    /**
     * Starts 24dp past the target's right edge, unrotated, and slides 16dp back toward it; rect
     * left 100, width 200 gives x = 324, shiftX = 308.
     */
    private PointerPosition getPointToLeftPosition(Rect rect) {
        float pointerHalfHeight = tutorielPointerWeakReference.get().getHeight() / 2f;
        float yPointerOffset = (rect.height() / 2f) - pointerHalfHeight;
        float x = rect.left + (rect.width() + dimen24dp);
        float y = rect.top + yPointerOffset;
        float shiftX = x - dimen16dp;
        return new PointerPosition(ROTATION_LEFT, x, y, shiftX);
    }

    private void startAnimation(PointerPosition position) {
        final ImageView pointer = tutorielPointerWeakReference.get();
        mover = getMover(pointer, position);
        mover.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                KievanLog.main("TutorialPointer -> GONE" + KievanLog.getJumpMethod());
                pointer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                KievanLog.main("TutorialPointer -> VISIBLE" + KievanLog.getJumpMethod());
                // Y is set once here, and only X is animated.
                pointer.setY(position.y);
                pointer.setVisibility(View.VISIBLE);
            }
        });
        mover.setDuration(ANIMATION_TIME);
        mover.start();
    }

    private ObjectAnimator getMover(View pointer, PointerPosition position) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pointer, View.X, position.x, position.shiftX);
        // INFINITE with REVERSE swings the pointer out and back until it is cancelled.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        return objectAnimator;
    }

    /**
     * Points the first pointer back at rect1 from its right and the second pointer at rect2 from
     * its left. Sizes are read at once, not in a posted task, so both views must already be laid
     * out. No screen-edge check is made.
     */
    public void startAnimation(Rect rect1, Rect rect2) {
        final ImageView pointer1 = tutorielPointerWeakReference.get();
        final ImageView pointer2 = tutorialPointerWeakReference2.get();
        pointer1.setVisibility(View.INVISIBLE);
        pointer2.setVisibility(View.INVISIBLE);
        KievanLog.main("TutorialPointer -> INVISIBLE" + KievanLog.getJumpMethod());
        final PointerPosition position1 = getPointToLeftPosition(rect1);
        final PointerPosition position2 = getPointToRightPosition(rect2);
        pointer1.setRotationY(position1.rotation);
        pointer2.setRotationY(position2.rotation);
        final ObjectAnimator objectAnimator1 = getMover(pointer1, position1);
        final ObjectAnimator objectAnimator2 = getMover(pointer2, position2);
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                pointer1.setVisibility(View.GONE);
                pointer2.setVisibility(View.GONE);
                KievanLog.main("TutorialPointer -> GONE" + KievanLog.getJumpMethod());
            }

            @Override
            public void onAnimationStart(Animator animation) {
                pointer1.setY(position1.y);
                pointer1.setVisibility(View.VISIBLE);
                pointer2.post(() -> {
                    pointer2.setY(position2.y);
                    pointer2.setVisibility(View.VISIBLE);
                });
                KievanLog.main("TutorialPointer -> VISIBLE" + KievanLog.getJumpMethod());
            }
        });
        // The set's duration overrides each child's, so both pointers sweep in step.
        animatorSet.setDuration(ANIMATION_TIME);
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.start();
    }

    /**
     * Either field may be null if its variant never ran; cancelling fires the end callbacks that
     * set the pointers to GONE.
     */
    public void cancelAnimation() {
        if (mover != null) {
            mover.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * x and shiftX are the two ends of the horizontal swing, and y is the fixed vertical position.
     */
    private record PointerPosition(float rotation, float x, float y, float shiftX) {
    }
}
