/*
 * A personage dialog whose background width is fixed at 380 dp, with its height left to the
 * content-height layout. The yes button padding step of the base class is skipped.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;

public class ContentHeightBasePersonageDialog extends BasePersonageDialog {
    @Override
    protected DialogImageType getDialogImageType(boolean needHeightCorrection, float wallPercent, float screenPercent) {
        // Ignores all three parameters and returns 380 dp wide with a height of 0.
        return DialogImageType.PERSONAGE.getInDp(380, 0 );
    }

    @Override
    protected void setupDialogSize(DialogImageType dialogImageType) {
        // Only the width is set, so the height stays as the layout defines it.
        dialogBlueBackground.getLayoutParams().width = dialogImageType.getWidth();
    }

    @Override
    protected int getDialogBasePersonage() {
        return R.layout.dialog_base_personage_content_height;
    }

    @Override
    protected void setupYesButtonPadding() {
        // margin settings are not required
    }
}
