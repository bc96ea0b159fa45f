/*
 * Personage dialog with a 416 dp wide image whose layout depends on isNameNull. Without a name it
 * keeps the parent's sizing and layout. With a name it uses the title-and-picture layout and sets
 * only the blue background's width.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;

public class PersonageImageDialog extends CountryTitleImageDialog {

    @Override
    protected DialogImageType getDialogImageType(int sizeLong) {
        return DialogImageType.PERSONAGE.getInDp(416, sizeLong);
    }

    @Override
    protected void setupDialogSize(DialogImageType dialogImageType) {
        // When a name is present, only the background width is set to the image type's width, and
        // the height is left to the layout.
        if (isNameNull) {
            super.setupDialogSize(dialogImageType);
        } else {
            dialogBlueBackground.getLayoutParams().width = dialogImageType.getWidth();
        }
    }

    @Override
    protected int getDialogBasePersonage() {
        if (isNameNull) {
            return super.getDialogBasePersonage();
        } else {
            return R.layout.dialog_base_personage_with_title_and_picture;
        }
    }

}
