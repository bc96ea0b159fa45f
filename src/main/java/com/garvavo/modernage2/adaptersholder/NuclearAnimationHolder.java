/*
 * Shows progress for either the nuclear research program or MBR production, chosen per holder by
 * isNuclearResearch, in a row whose views are looked up by the ids passed in. Callers run
 * updateView, which reads global state from NuclearProgramController and ModelController and
 * either sets a percent with three pulsing dots or hides the progress views. The startAnimation
 * flag ties the parts together. setPercentAndStartAnimation sets it and schedules the dots once,
 * each dot's end listener restarts its animation while the flag holds, and updateView or
 * stopAndReset clear the flag so the loop dies out.
 */
package com.garvavo.modernage2.adaptersholder;

import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.NuclearDialogType;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NuclearAnimationHolder extends RecyclerView.ViewHolder {

    /**
     * The three dot images, the percent text and its background, and the progress bar are used
     * without null checks in showDots, so the layout must contain them. The date views and the
     * count text are null-checked wherever they are used.
     */
    private final ImageView menuAnimation1;
    private final ImageView menuAnimation2;
    private final ImageView menuAnimation3;
    private final OpenSansTextView percentText;
    private final ImageView percentBackground;
    private final ProgressBar researchProgress;
    private final OpenSansTextView dateText;
    private final View menuMBRDateBackground;
    private final OpenSansTextView menuMBRCountText;
    /**
     * True tracks the nuclear research program; false tracks MBR production.
     */
    private final boolean isNuclearResearch;
    /**
     * True while the dots should pulse. It is set on the first progress update, cleared when there
     * is nothing to show or by stopAndReset, and checked by each delayed start and at every
     * animation end before a restart.
     */
    public boolean startAnimation;

    /**
     * Takes view ids rather than a fixed layout, so the same holder can wrap different row
     * layouts.
     */
    public NuclearAnimationHolder(@NonNull View view, boolean isNuclearResearch,
                                  @IdRes int menuAnimation1Id,
                                  @IdRes int menuAnimation2Id,
                                  @IdRes int menuAnimation3Id,
                                  @IdRes int percentTextId,
                                  @IdRes int percentBackgroundId,
                                  @IdRes int researchProgressId,
                                  @IdRes int dateTextId,
                                  @IdRes int menuMBRDateBackgroundId,
                                  @IdRes int menuMBRCountTextId) {
        super(view);
        this.isNuclearResearch = isNuclearResearch;
        menuAnimation1 = view.findViewById(menuAnimation1Id);
        menuAnimation2 = view.findViewById(menuAnimation2Id);
        menuAnimation3 = view.findViewById(menuAnimation3Id);
        percentText = view.findViewById(percentTextId);
        percentBackground = view.findViewById(percentBackgroundId);
        researchProgress = view.findViewById(researchProgressId);
        dateText = view.findViewById(dateTextId);
        menuMBRDateBackground = view.findViewById(menuMBRDateBackgroundId);
        menuMBRCountText = view.findViewById(menuMBRCountTextId);
    }

    public void updateView() {
        // Research counts as running when the status equals one in value. Its percent counts up
        // over a 365-day program; for example, 73 days left gives 100 - 20 = 80.
        if (isNuclearResearch && NuclearProgramController.getNuclearProgramStatus().compareTo(BigDecimal.ONE) == 0) {
            setPercentAndStartAnimation(
                    (int) (100 - ModelController.getPlayer().getNuclearProgramDaysLeft() / 365.0 * 100)
            );
        } else if (!isNuclearResearch && ModelController.getNuclear().getAmount().compareTo(new BigInteger("0")) > 0) {
            // MBR percent comes from days left over total days, so 4 of 10 days left gives 60. The
            // int cast truncates the result.
            float allDays = (new BigDecimal(ModelController.getNuclear().getAllDays())).floatValue();
            setPercentAndStartAnimation(
                    (int) (100 - (new BigDecimal(ModelController.getNuclear().getDaysLeft()).floatValue() / allDays * 100))
            );
            if (dateText != null) {
                dateText.setText(NuclearProgramController.getEndDate(NuclearDialogType.MBR));
            }
            if (menuMBRCountText != null) {
                // Shows the current MBR amount followed by the amount in production, in green,
                // through Html.fromHtml.
                menuMBRCountText.setText(Html.fromHtml(
                        NumberHelp.get(NuclearProgramController.getMbrAmount()) + " + <font color='#3C8C28'>" + NumberHelp.get(ModelController.getNuclear().getAmount()) + "</font>"
                ));
            }
        } else {
            // Clearing the flag stops any delayed start or looping end listener from restarting
            // the dots.
            startAnimation = false;
            showDots(false);
            if (!isNuclearResearch && menuMBRCountText != null) {
                NumberHelp.set(menuMBRCountText, NuclearProgramController.getMbrAmount());
            }
        }
    }

    private void setPercentAndStartAnimation(int percent) {
        // The three dot animations are scheduled only when the flag was false, at 1, 333 and 666
        // ms so the dots pulse in turn. Each post loads its own Animation instance.
        if (!startAnimation) {
            startAnimation = true;
            showDots(true);
            TimerController.postMainDelayed(() -> {
                Animation animation = AnimationUtils.loadAnimation(GameEngineController.getContext(), R.anim.invisible_nuclear);
                startAnimation(menuAnimation1, animation);
            }, 1);
            TimerController.postMainDelayed(() -> {
                Animation animation = AnimationUtils.loadAnimation(GameEngineController.getContext(), R.anim.invisible_nuclear);
                startAnimation(menuAnimation2, animation);
            }, 333);
            TimerController.postMainDelayed(() -> {
                Animation animation = AnimationUtils.loadAnimation(GameEngineController.getContext(), R.anim.invisible_nuclear);
                startAnimation(menuAnimation3, animation);
            }, 666);
        }

        percentText.setTextWithPercentSymbol(String.valueOf(percent));
        researchProgress.setProgress(percent);
        // Sets the progress again through post, so it runs from the bar's message queue after the
        // current pass.
        researchProgress.post(() -> researchProgress.setProgress(percent));

        // Runs on every call, not only the first, so the progress views stay visible across
        // repeated updates.
        showDots(true);
    }

    /**
     * Toggles all progress views together, and hiding also resets the bar to 0. The date views are
     * shown only in MBR mode and only when the layout has both of them.
     */
    private void showDots(boolean isShowDots) {
        if (isShowDots) {
            percentText.setVisibility(View.VISIBLE);
            menuAnimation1.setVisibility(View.VISIBLE);
            menuAnimation2.setVisibility(View.VISIBLE);
            menuAnimation3.setVisibility(View.VISIBLE);
            researchProgress.setVisibility(View.VISIBLE);
            percentBackground.setVisibility(View.VISIBLE);

            if (dateText != null && menuMBRDateBackground != null) {
                if (!isNuclearResearch) {
                    dateText.setVisibility(View.VISIBLE);
                    menuMBRDateBackground.setVisibility(View.VISIBLE);
                } else {
                    dateText.setVisibility(View.GONE);
                    menuMBRDateBackground.setVisibility(View.GONE);
                }
            }
        } else {
            percentText.setVisibility(View.GONE);
            menuAnimation1.setVisibility(View.GONE);
            menuAnimation2.setVisibility(View.GONE);
            menuAnimation3.setVisibility(View.GONE);
            researchProgress.setProgress(0);
            researchProgress.setVisibility(View.GONE);
            percentBackground.setVisibility(View.GONE);

            if (dateText != null && menuMBRDateBackground != null) {
                dateText.setVisibility(View.GONE);
                menuMBRDateBackground.setVisibility(View.GONE);
            }
        }
    }

    public void startAnimation(final ImageView view, Animation animation) {
        // Does nothing for a view not attached to a window, or when the dots were stopped before
        // this delayed start ran.
        if (view.getWindowToken() == null || !startAnimation) {
            return;
        }

        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the same animation when it ends makes the dot loop. The loop stops
                // once the flag is cleared, or when the status is ten or more and no MBR units are
                // in production.
                if (!startAnimation) {
                    return;
                }
                if (NuclearProgramController.getNuclearProgramStatus().compareTo(BigDecimal.TEN) >= 0
                        && ModelController.getNuclear().getAmount().compareTo(new BigInteger("0")) <= 0) {
                    return;
                }

                view.startAnimation(animation);
            }
        });
    }

    public void stopAndReset() {
        // The flag is cleared before the animations so that no end listener restarts them.
        startAnimation = false;
        if (menuAnimation1 != null) {
            menuAnimation1.clearAnimation();
        }
        if (menuAnimation2 != null) {
            menuAnimation2.clearAnimation();
        }
        if (menuAnimation3 != null) {
            menuAnimation3.clearAnimation();
        }
    }

}
