/*
 * Loading overlay that shows a picture, a tip or a supplied message, and a progress bar with
 * percent text. Progress starts at 0, or with the randomProgress type at a random 50 to 70.
 * changeLoadingProgress then adds increments capped at 99 until gameLoaded dismisses the dialog.
 * saveGameCloud turns the same view into a result panel with an accept or error image, 100 percent
 * and a close button. onDestroy re-enables clicks, hides the loading splash and resets the bar.
 * Subclasses can override getImgType and getLayout.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Loading dialog with a progress bar and a tip
 * Also shows the result of saving the game to the cloud
 */
public class LoadingMapDialog extends BaseDialog implements RestartLoadingListener {

    /**
     * Value of the type argument that starts the bar at a random midpoint instead of 0.
     */
    public static final String RANDOM_PROGRESS = "randomProgress";

    private ImageView loadingImage;
    private OpenSansTextView loadingTooltip;
    private ProgressBar loadingProgress;
    private OpenSansTextView progressPercent;
    /**
     * Context captured at creation. onDestroy compares it with the current one to decide whether
     * to re-enable clicks.
     */
    private Context baseActivity;
    /**
     * Accumulated percent, seeded by setupRandomProgress and held at 99 or below by
     * changeLoadingProgress.
     */
    private int currentProgress;
    private boolean is3D;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it takes effect before the base class's setup runs.
        disableDismissInOnCreate();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, getImgType(), getLayout());
        // The root click listener is cleared so taps do nothing while loading; saveGameCloud
        // installs one later.
        view.setOnClickListener(null);
        baseActivity = GameEngineController.getContext();

        loadingImage = view.findViewById(R.id.loadingImage);
        loadingTooltip = view.findViewById(R.id.loadingTooltip);
        loadingProgress = view.findViewById(R.id.loadingProgress);
        progressPercent = view.findViewById(R.id.progressProcent);

        // The French locale shows the starting percent as "0 %", with a space before the sign.
        if (LocaleManager.getAppLocale() == AppLocale.FR) {
            progressPercent.setText("0 %");
        }

        OpenSansTextView loadingTooltip = view.findViewById(R.id.loadingTooltip);

        // The boolean argument marks a 3D load, which picks the 3D tip set and the tank image.
        is3D = BundleUtil.isBool(arguments);
        // A supplied message takes the place of the random tip.
        if (arguments == null || !arguments.containsKey("message")) {
            if (!is3D) {
                loadingTooltip.setText(StringsFactory.getTip(RandomHelper.randomBetween(1, 27)));
            } else {
                loadingTooltip.setText(StringsFactory.get3DTip(RandomHelper.randomBetween(1, 6)));
                loadingImage.setImageResource(R.drawable.ic_loading_tank);
            }
        } else {
            BundleUtil.setMessage(loadingTooltip, arguments);
        }

        // getType is checked for null first, so equals is never called on null.
        if (arguments != null
                && BundleUtil.getType(arguments) != null
                && BundleUtil.getType(arguments).equals(RANDOM_PROGRESS)) {
            setupRandomProgress();
        } else {
            loadingProgress.setProgress(0);
        }

        // Position 1 switches the picture to the research image, replacing the tank image set
        // above.
        if (arguments != null && BundleUtil.getPosition(arguments) == 1) {
            loadingImage.setImageResource(R.drawable.ic_loading_research);
        }

        return view;
    }

    protected DialogImageType getImgType() {
        return DialogImageType.BUILD_CONSTRUCT.getInDp(380, 220);
    }

    private void setupRandomProgress() {
        // A random start such as 60 sets the bar and the label and seeds the field, so later
        // increments add on top of it.
        int currentProgress = RandomHelper.randomBetween(50, 70);
        loadingProgress.setProgress(currentProgress);
        this.currentProgress = currentProgress;
        progressPercent.setTextWithPercentSymbol(String.valueOf(currentProgress));
    }

    @Override
    public void changeLoadingProgress(int newProgress) {
        GameEngineController.runOnUiThread(() -> {
            // -1 resets the progress to 0; any other value is added. For example, 60 + 45 = 105 is
            // clamped to 99, so only saveGameCloud shows 100.
            if (newProgress == -1) {
                currentProgress = 0;
            } else {
                currentProgress += newProgress;
            }
            if (currentProgress > 99) {
                currentProgress = 99;
            }

            loadingProgress.setProgress(currentProgress);
            progressPercent.setTextWithPercentSymbol(String.valueOf(currentProgress));
        });
    }

    public void saveGameCloud(boolean isSaved) {
        // A visible close button means a result is already shown, so repeated calls return early.
        if (closeDialog.getVisibility() == View.VISIBLE) {
            return;
        }
        GameEngineController.runOnUiThread(() -> {
            int loadingImageRes = isSaved ? R.drawable.ic_religion_accept : R.drawable.ic_not_working_resources;
            loadingImage.setImageResource(loadingImageRes);
            ViewGroup.LayoutParams layoutParams = loadingImage.getLayoutParams();

            // The result icon is forced to a 70 dp square.
            layoutParams.width = GameEngineController.getDp(70);
            layoutParams.height = GameEngineController.getDp(70);

            loadingImage.setLayoutParams(layoutParams);
            loadingImage.requestLayout();

            // Once the result is shown, a tap anywhere on the dialog closes it.
            view.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    LoadingMapDialog.this.dismissWithCloseWindowSound();
                }
            });
        });

        if (isSaved) {
            loadingTooltip.setVisibility(View.GONE);
        } else {
            loadingTooltip.setText(R.string.cloud_error_save);
        }

        closeDialog.setVisibility(View.VISIBLE);
        closeDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.windowClose();
                UpdatesListener.close(BaseDialog.class);
            }
        });

        loadingProgress.setProgress(100);

        GameEngineController.runOnUiThread(() -> progressPercent.setTextWithPercentSymbol("100"));
    }

    @Override
    public void gameLoaded() {
        // While cloudRestartInProcess is set, the load-finished signal leaves the dialog open.
        if (!GameEngineController.cloudRestartInProcess) {
            dismiss();
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // no sound
    }

    /**
     * Re-enables clicks only if the activity is still the one that opened this dialog
     */
    @Override
    public void onDestroy() {
        // The dialog unregisters from UpdatesListener before the base teardown.
        UpdatesListener.removeDialog(this);
        super.onDestroy();

        // If the activity changed while the dialog was open, the stored context no longer matches
        // and clicks are not re-enabled here.
        if (baseActivity == GameEngineController.getContext()) {
            GameEngineController.enableClicks();
        }

        if (GameEngineController.getBase() != null) {
            GameEngineController.getBase().hideLoadingSplash();
        }

        // This is null-checked because onDestroy can run without onCreateView having set the view.
        if (loadingProgress != null) {
            loadingProgress.setProgress(0);
        }

        // The field is cleared so the destroyed dialog holds no reference to the context.
        baseActivity = null;
    }

    @Override
    protected void playSoundOnDestroy(BaseActivity baseActivity) {
        // A closing sound plays only when the map is on the research screen.
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            SoundEffectsUtils.windowChangeTab();
        }
    }

    protected int getLayout() {
        return R.layout.dialog_loading_map;
    }
}
