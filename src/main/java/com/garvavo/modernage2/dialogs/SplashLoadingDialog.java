/*
 * Shows a full-screen loading dialog with a startup tip, a percentage label and a progress bar
 * drawn by moving a ConstraintLayout guideline. The loading code reports steps through
 * changeLoadingProgress. It adds each step to a running total, adds two MapActivity percentages,
 * and divides by one, two or three loading phases. The shown value is capped at 99. Back presses
 * stay blocked through TimerController.blockBackPressed from view creation until onDestroyView.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import kotlin.random.Random;

public class SplashLoadingDialog extends BaseDialog implements RestartLoadingListener {

    private Guideline progressGuideLine;
    private OpenSansTextView splashPercent;
    private int currentProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flag is in place before the base dialog's own
        // creation work.
        disableDismissInOnCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.activity_splash);
        progressGuideLine = view.findViewById(R.id.progressGuideLine);
        splashPercent = view.findViewById(R.id.splashPercent);
        // Setting even a null click listener marks the background clickable, so taps on it are
        // consumed instead of reaching views underneath.
        view.findViewById(R.id.activitySplashBackground).setOnClickListener(null);

        // The guideline and the label both start at the same 5 percent; the first
        // changeLoadingProgress call overwrites both.
        progressGuideLine.setGuidelinePercent(0.05f);
        splashPercent.setText(StringsFactory.addPercentSymbol("5"));

        TimerController.blockBackPressed = true;

        // Kotlin's nextInt excludes the upper bound, so the tip index is 1 to 26; either check
        // below replaces it with the long startup tip.
        int tipNumber = Random.Default.nextInt(1, 27);
        int tipNumberResId = StringsFactory.getTip(tipNumber);
        if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
            tipNumberResId = R.string.startup_tip_long;
        }
        if (MapActivity.initAssetManager) {
            tipNumberResId = R.string.startup_tip_long;
        }
        OpenSansTextView startupTips = view.findViewById(R.id.startupTips);
        startupTips.setText(tipNumberResId);
        return view;
    }

    @Override
    public void gameLoaded() { }

    @Override
    public void changeLoadingProgress(final int progress) {
        // A report of -1 resets the total to 0, but -1 is still added below, so the running total
        // becomes -1.
        if (progress == -1) {
            currentProgress = 0;
        }
        // Divisor by phase: 1 without libGDX asset loading, 2 with it but not two modules, 3 with
        // both. Example: total 60, average 80, high 0, divisor 2 gives (60+80+0)/2 = 70.
        int totalProgress = 1;
        if (GdxMapRender.loadingLibgxAsset && !MapActivity.loadingTwoModules) {
            totalProgress = 2;
        } else if (GdxMapRender.loadingLibgxAsset) {
            totalProgress = 3;
        }
        currentProgress += progress;
        int result = (int) ((currentProgress + MapActivity.percentLoadingAverage + MapActivity.percentLoadingHigh) / totalProgress);
        // 100 is never shown from here; the bar stops at 99.
        if (result > 99) {
            result = 99;
        }
        final int finalResult = result;
        // The views are changed inside runOnUiThread; finalResult is an effectively final copy for
        // the lambda.
        GameEngineController.runOnUiThread(
                () -> {
                    splashPercent.setText(StringsFactory.addPercentSymbol(String.valueOf(finalResult)));
                    progressGuideLine.setGuidelinePercent(finalResult / 100f);
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the block set in onCreateView.
        TimerController.blockBackPressed = false;
    }
}
