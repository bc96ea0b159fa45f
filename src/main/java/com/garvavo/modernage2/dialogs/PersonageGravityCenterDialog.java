/*
 * Personage dialog that differs from its base only in using a centre-gravity layout.
 */
package com.garvavo.modernage2.dialogs;

import com.garvavo.modernage2.R;

public class PersonageGravityCenterDialog extends BasePersonageDialog {

    @Override
    protected int getPersonageLayout() {
        return R.layout.dialog_gravity_center;
    }

}
