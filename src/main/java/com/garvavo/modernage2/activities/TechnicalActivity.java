package com.garvavo.modernage2.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.UpdatesListener;

/**
 * Screen plumbing shared by the game's activities: font scale, full screen, window focus and the
 * back button, which leaves the research and space screens before it closes a dialog or the game.
 */
public class TechnicalActivity extends AdsActivity {
    public boolean isWindowFocused;

    public static void setFontScale(Context context, float fontScale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        metrics.scaledDensity = fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);
    }

    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isWindowFocused = hasFocus;
        if (hasFocus) {
            hideSystemUI();
        }
    }

    public void researchBack() {
    }

    public void spaceBack() {
    }

    @Override
    public void onBackPressed() {
        handleCustomBackPressed();
    }

    /**
     * Research and space go back to the map; otherwise an open dialog closes; otherwise the game
     * goes to the background and closes when it stops.
     */
    public void handleCustomBackPressed() {
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            researchBack();
        } else if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            spaceBack();
        } else {
            BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
            if (dialog != null) {
                dialog.dismissWithCloseWindowSound();
            } else if (this instanceof BaseActivity) {
                ((BaseActivity) this).onBackPressedCloseGame = true;
                moveTaskToBack(true);
            }
        }
    }
}
