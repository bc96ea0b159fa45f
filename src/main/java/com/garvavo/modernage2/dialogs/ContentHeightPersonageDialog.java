/*
 * A base dialog that uses the content-height personage layout and takes only its width from the
 * image type, leaving the height to the layout.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;

public class ContentHeightPersonageDialog extends BaseDialog {
    @Override
    protected void setupDialogSize(DialogImageType dialogImageType) {
        dialogBlueBackground.getLayoutParams().width = dialogImageType.getWidth();
    }

    @Override
    protected int getDialogBasePersonage() {
        return R.layout.dialog_base_personage_content_height;
    }
}
