/*
 * Personage dialog with a narrower 380×200 dp image and a yes button that may wrap onto two lines.
 * Marquee scrolling is switched off, because marquee works on single-line text.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.enums.DialogImageType;

public class PersonageYesButtonTwoLinesDialog extends BasePersonageDialog {

    @Override
    protected DialogImageType getDialogImageType(boolean isFullScreenTablet,
                                                 float messageSize, float messageSizeLand) {
        return DialogImageType.PERSONAGE.getInDp(380, 200);
    }

    @Override
    protected void setupYesButtonPadding() {
        // The padding hook is reused to allow the yes text to wrap onto a second line.
        yesButton.setMaxLines(2);
    }

    @Override
    protected void enableYesButtonMarquee() {
        // do NOT enable Marquee for this type of dialog
    }

}
