/*
 * A one-button personage dialog with a fixed 380 dp width and the content-height personage layout.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;

public class ContentHeightPersonageOneButtonDialog extends BasePersonageDialogOneButton {
    @Override
    protected void setupDialogSize(DialogImageType dialogImageType) {
        // The passed image type is ignored; the width is always 380 dp, converted through
        // GameEngineController.getDp, and the height stays as the layout defines it.
        dialogBlueBackground.getLayoutParams().width = GameEngineController.getDp(380);
    }

    @Override
    protected int getDialogBasePersonage() {
        return R.layout.dialog_base_personage_content_height;
    }
}
