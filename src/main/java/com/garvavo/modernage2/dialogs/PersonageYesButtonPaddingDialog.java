/*
 * Personage dialog that gives the yes button 16 dp of horizontal padding and no vertical padding.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.controllers.GameEngineController;

public class PersonageYesButtonPaddingDialog extends BasePersonageDialog {

    @Override
    protected void setupYesButtonPadding() {
        int padding = GameEngineController.getDp(16);
        yesButton.setPadding(padding, 0, padding, 0);
    }

}
