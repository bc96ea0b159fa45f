/*
 * Personage dialog with a fixed 416×200 dp image, a date-specific layout and no extra yes-button
 * padding. The yes text can be overridden from the arguments. When the interactive guide asks for
 * it, the yes button's on-screen rectangle is passed to InteractiveController after layout so it
 * can be highlighted.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;

public class PersonageDateDialog extends BasePersonageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        highlightView();

        return view;
    }

    private void highlightView() {
        if (InteractiveController.isYesButtonHighlighted()) {
            // The work is posted so it runs after layout; before that, getGlobalVisibleRect would
            // not give the button's real screen position.
            yesButton.post(() -> {
                Rect rect = new Rect();
                yesButton.getGlobalVisibleRect(rect);
                InteractiveController.highlightRect(rect);
            });
        }
    }

    @Override
    protected void setupYesButtonPadding() {
        // no need in padding for this dialog
    }

    @Override
    protected void setupButtonText() {
        // Custom yes text from the arguments takes priority, and the parent's default text is used
        // only when none is given.
        if (BundleUtil.isYes(arguments)) {
            BundleUtil.setYes(yesButton, arguments);
        } else {
            super.setupButtonText();
        }
    }

    @Override
    protected DialogImageType getDialogImageType(boolean isFullScreenTablet, float messageSize, float messageSizeLand) {
        return DialogImageType.PERSONAGE.getInDp(416, 200);
    }

    @Override
    protected int getPersonageLayout() {
        return R.layout.dialog_personage_date;
    }

}
