package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;

/**
 * Dialog frames. Each constant keeps one shared size, which get, getInDp and
 * getWidthInDpHeightInPercent overwrite before a dialog is created; BaseDialog reads it through
 * getWidth and getHeight. A width percentage is of the long screen side (getScreenHeight) and a
 * height percentage of the short one (getScreenWidth), as the rest of the UI measures them.
 * MAIN_MENU is also read bare, so callers that resize it call resetMainMenuDialogSize after.
 */
public enum DialogImageType {
    MAIN_MENU(0.75f, 0.9f),
    BUILD_CONSTRUCT(0.5f, 0.6f),
    PERSONAGE(0.45f, 0.4f),
    PERSONAGE_45_40_INSTANT(0.45f, 0.4f),
    PERSONAGE_45_25(0.45f, 0.25f),
    ATTACK_90_90(0.9f, 0.9f),
    SALE_SELL_OUT(1.0f, 1.0f),
    VICTORY(0.6f, 0.6f),
    MAX_NOTHING(1.0f, 1.0f);

    private final float defaultWidth;
    private final float defaultHeight;
    private float width;
    private float height;
    private boolean widthInDp;
    private boolean heightInDp;

    DialogImageType(float width, float height) {
        this.defaultWidth = width;
        this.defaultHeight = height;
        set(width, false, height, false);
    }

    private DialogImageType set(float width, boolean widthInDp, float height, boolean heightInDp) {
        this.width = width;
        this.widthInDp = widthInDp;
        this.height = height;
        this.heightInDp = heightInDp;
        return this;
    }

    /**
     * Both sides as fractions of the screen.
     */
    public DialogImageType get(float widthPercent, float heightPercent) {
        return set(widthPercent, false, heightPercent, false);
    }

    /**
     * Both sides in dp. A height of 0 leaves a 0 height for dialogs that size themselves.
     */
    public DialogImageType getInDp(int widthDp, int heightDp) {
        return set(widthDp, true, heightDp, true);
    }

    public DialogImageType getWidthInDpHeightInPercent(int widthDp, float heightPercent) {
        return set(widthDp, true, heightPercent, false);
    }

    public int getWidth() {
        if (widthInDp) {
            return GameEngineController.getDp((int) width);
        }
        return (int) (DisplayMetricsHelper.getScreenHeight() * width);
    }

    public int getHeight() {
        if (heightInDp) {
            return GameEngineController.getDp((int) height);
        }
        return (int) (DisplayMetricsHelper.getScreenWidth() * height);
    }

    public static void resetMainMenuDialogSize() {
        MAIN_MENU.set(MAIN_MENU.defaultWidth, false, MAIN_MENU.defaultHeight, false);
    }
}
