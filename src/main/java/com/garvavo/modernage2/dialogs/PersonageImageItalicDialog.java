package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;

/**
 * Personage dialog with the italic layout. It keeps that layout's font for the second message.
 */
public class PersonageImageItalicDialog extends BasePersonageImageDialog {

    @Override
    protected int getPersonageLayout() {
        return R.layout.dialog_base_personage_italic;
    }

    @Override
    protected void setupMessageTwoFont() {
        // do NOT change font for this type of modal window
    };

}
