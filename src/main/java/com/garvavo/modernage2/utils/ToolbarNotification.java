/*
 * Shows one toolbar notification at a time and queues or defers the rest; each is either a warning
 * that a country is at war with the player or a notice that tasks are available. A display call
 * fills the shared banner and icon, posts setupPositions to place them after layout, and starts a
 * fade that shows and then hides the banner. When the fade ends, the icon flies to the war or
 * mission toolbar target. When the flight ends, isAnimationRunning is cleared and
 * showToolbarNotification starts the next item, a deferred mission notice before queued war
 * warnings. cancelAnimation cancels the fade and the flight, and their end listeners check the
 * flag so nothing resumes.
 */
package com.garvavo.modernage2.utils;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.LinkedList;

/**
 * Class for display toolbar notifications:
 * - new quests,
 * - attack or defense warnings
 */
public class ToolbarNotification {

    /**
     * Duration in milliseconds of the icon flight to its toolbar target.
     */
    private static final int MOVE_TIME = 600;
    /**
     * Duration in milliseconds given to each fade animator; the banner fades in over it and, by
     * reversing, fades out over it again.
     */
    private static final int DISPLAY_TIME = 2000;

    private final LinearLayout layout;
    private final ImageView ivIcon;
    private final OpenSansTextView tvTitle;

    private final View layoutPlace;
    private final View iconPlace;
    /**
     * Country ids whose war warning arrived while another notification was animating, served
     * first-in first-out.
     */
    private final LinkedList<Integer> warWarningQueue;
    private final ImageView ivTargetWar;
    private final ImageView ivTargetMission;

    private final ImageView ivMissionAnimation;
    private AnimationDrawable missionButtonAnimation;
    private final ConstraintLayout tbInterface;
    /**
     * Global bounds of the war or mission target view, filled by setupPositions and read when the
     * icon flight starts.
     */
    private final Rect ivTargetRect;
    private ObjectAnimator iconMover;
    /**
     * True from the start of a display until the icon flight ends or cancelAnimation runs; while
     * it is set, new requests are queued or deferred.
     */
    private boolean isAnimationRunning;
    private AnimatorSet animatorSet;
    /**
     * Set when a mission notice could not be shown; only one deferred mission notice is kept,
     * however many requests arrive.
     */
    private boolean isNotificationDelayed;
    /**
     * Chooses the war or mission target in setupPositions and whether the mission button animation
     * plays at the end.
     */
    private boolean isWarWarning;

    public ToolbarNotification(Activity activity, ImageView ivTargetWar, ImageView ivTargetMission,
                               ConstraintLayout tbInterface) {
        layout = activity.findViewById(R.id.warWarningLayout);
        ivIcon = activity.findViewById(R.id.ivWarWarningFlag);
        tvTitle = activity.findViewById(R.id.tvWarWarning);
        layoutPlace = activity.findViewById(R.id.warWarningPlace);
        iconPlace = activity.findViewById(R.id.warWarningFlagPlace);
        ivMissionAnimation = activity.findViewById(R.id.ivMissionAnimation);
        this.ivTargetWar = ivTargetWar;
        this.ivTargetMission = ivTargetMission;
        this.tbInterface = tbInterface;
        warWarningQueue = new LinkedList<>();
        ivTargetRect = new Rect();
    }

    /**
     * Shows a war warning for countryId, or appends it to the queue if a notification is
     * animating; the same id can be queued more than once.
     */
    public void displayWarWarning(int countryId) {
        if (!isAnimationRunning) {
            isWarWarning = true;
            isAnimationRunning = true;
            CountryFactory.get(countryId).setSmall(ivIcon);
            tvTitle.setText(
                    GameEngineController.getString(
                            R.string.country_at_war_with_us,
                            ResByName.stringById(countryId)
                    )
            );
            layout.setBackgroundResource(R.drawable.ic_bg_war_warning);
            // Posted so positions are read after the placeholder views have been laid out and
            // report their global bounds.
            layoutPlace.post(this::setupPositions);
            startShowHideLayoutAnimation();
        } else {
            warWarningQueue.add(countryId);
        }
    }

    /**
     * Shows the tasks notice only if nothing is animating and the toolbar interface is visible;
     * otherwise it is marked deferred and retried by showToolbarNotification.
     */
    public void displayMissionsNotification() {
        if (!isAnimationRunning && tbInterface.getVisibility() == VISIBLE) {
            isWarWarning = false;
            isAnimationRunning = true;
            isNotificationDelayed = false;
            ivIcon.setImageResource(R.drawable.ic_tb_mission_small);
            tvTitle.setText(R.string.tasks_available);
            layout.setBackgroundResource(R.drawable.ic_bg_mission_notification);
            layoutPlace.post(this::setupPositions);
            startShowHideLayoutAnimation();
        } else {
            isNotificationDelayed = true;
        }
    }

    /**
     * Moves the banner to the top of its placeholder and the icon to 3 dp above its placeholder's
     * top-left corner, then stores the target bounds for the icon flight.
     */
    private void setupPositions() {
        Rect layoutRect = new Rect();
        layoutPlace.getGlobalVisibleRect(layoutRect);
        layout.setY(layoutRect.top);

        Rect iconPlaceRect = new Rect();
        iconPlace.getGlobalVisibleRect(iconPlaceRect);
        ivIcon.setX(iconPlaceRect.left);
        ivIcon.setY(iconPlaceRect.top - GameEngineController.getDp(3));
        if (isWarWarning) {
            ivTargetWar.getGlobalVisibleRect(ivTargetRect);
        } else {
            ivTargetMission.getGlobalVisibleRect(ivTargetRect);
        }
    }

    /**
     * Banner alpha runs 0, 1, 1 and then reverses, so the banner fades in, holds and fades out;
     * the icon animator has no repeat, so the icon ends fully opaque for the flight. The set's
     * duration applies to each child, so the banner takes twice DISPLAY_TIME.
     */
    private void startShowHideLayoutAnimation() {
        ObjectAnimator showHideLayoutAnimator = ObjectAnimator.ofFloat(
                layout,
                View.ALPHA,
                0f, 1f, 1f
        );
        ObjectAnimator showHideIconAnimation = ObjectAnimator.ofFloat(
                ivIcon,
                View.ALPHA,
                0f, 1f, 1f
        );
        showHideLayoutAnimator.setRepeatCount(1);
        showHideLayoutAnimator.setRepeatMode(ValueAnimator.REVERSE);
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the set is cancelled; startMoveIconAnimation then returns early
                // because cancelAnimation cleared the flag first.
                hideWarWarning();
                startMoveIconAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                layout.setVisibility(VISIBLE);
                ivIcon.setVisibility(VISIBLE);
            }
        });
        animatorSet.setDuration(DISPLAY_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(showHideIconAnimation, showHideLayoutAnimator);
        animatorSet.start();
    }

    private void hideWarWarning() {
        layout.setVisibility(GONE);
        ivIcon.setVisibility(GONE);
    }

    /**
     * Clears the flag before cancelling because cancel fires the end listeners, which would
     * otherwise start the flight or the next notification. The war queue and the deferred mission
     * flag are kept.
     */
    public void cancelAnimation() {
        isAnimationRunning = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (iconMover != null) {
            iconMover.cancel();
        }
        stopMissionAnimation();
        hideWarWarning();
    }

    /**
     * Flies the icon to the target's top-left corner, offset by 8 dp on each axis; if 8 dp is 16
     * px, a target at (100, 40) gives (116, 56).
     */
    private void startMoveIconAnimation() {
        if (!isAnimationRunning) {
            return;
        }
        int padding = GameEngineController.getDp(8);

        PropertyValuesHolder moveX = PropertyValuesHolder
                .ofFloat(View.X, ivTargetRect.left + padding);
        PropertyValuesHolder moveY = PropertyValuesHolder
                .ofFloat(View.Y, ivTargetRect.top + padding);
        iconMover = ObjectAnimator.ofPropertyValuesHolder(ivIcon, moveX, moveY);
        iconMover.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also ends this animator; returning here keeps a cancelled flight from
                // starting the next notification.
                if (!isAnimationRunning) {
                    return;
                }
                ivIcon.setVisibility(GONE);
                // Cleared before showToolbarNotification so the next display call runs instead of
                // being queued again.
                isAnimationRunning = false;
                if (!isWarWarning) {
                    showMissionButtonAnimation();
                }
                showToolbarNotification();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ivIcon.setVisibility(VISIBLE);
            }
        });
        iconMover.setDuration(MOVE_TIME);
        iconMover.start();
    }

    private void showMissionButtonAnimation() {
        ivMissionAnimation.setImageResource(R.drawable.animate_mission_button);
        missionButtonAnimation = (AnimationDrawable) ivMissionAnimation.getDrawable();
        ivMissionAnimation.setVisibility(VISIBLE);
        missionButtonAnimation.start();
        // Stops the button animation and hides its view after 490 ms.
        ivMissionAnimation.postDelayed(this::stopMissionAnimation, 7 * 70);
    }

    private void stopMissionAnimation() {
        // Null until the first mission notice finishes its flight, so cancelling before then has
        // nothing to stop.
        if (missionButtonAnimation != null) {
            missionButtonAnimation.stop();
            ivMissionAnimation.setVisibility(GONE);
        }
    }

    /**
     * A deferred mission notice takes priority; if the toolbar is still hidden it is deferred
     * again, and the war queue is not polled on this call.
     */
    public void showToolbarNotification() {
        if (isNotificationDelayed) {
            displayMissionsNotification();
        } else {
            Integer nextEnemyId = warWarningQueue.poll();
            if (nextEnemyId != null) {
                displayWarWarning(nextEnemyId);
            }
        }
    }
}
