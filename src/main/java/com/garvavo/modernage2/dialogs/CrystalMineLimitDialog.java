/*
 * Shows the crystal-mine limit dialog at 0.55 by 0.55 of the BUILD_CONSTRUCT size, with the close
 * button visible, and plays the opening-window sound only when isComingBack is false.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class CrystalMineLimitDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.55f), R.layout.dialog_crystal_mine_limit);
        closeDialog.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

}
