/*
 * A base dialog that takes only its width from the image type, so its height follows the
 * content-height layout.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;

public class ContentHeightDialog extends BaseDialog {
    @Override
    protected void setupDialogSize(DialogImageType dialogImageType) {
        // The height is not set here and stays as the layout defines it.
        dialogBlueBackground.getLayoutParams().width = dialogImageType.getWidth();
    }

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_content_height;
    }
}
