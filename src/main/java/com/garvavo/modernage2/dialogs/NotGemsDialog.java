/*
 * Shows a prompt when the player lacks gems. The free button and the store button share one
 * listener, which clears any highlight, leaves the research screen if it is open, opens
 * MenuShopDialog on a tab chosen by which button was tapped, and then closes this dialog. Whether
 * the center shop group is visible depends on the ads-tab check and on the current activity.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class NotGemsDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.65f), R.layout.dialog_not_gems);

        View freeButton = view.findViewById(R.id.freeButton);
        View storeButton = view.findViewById(R.id.storeButton);

        final OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                HighlightController.setHighlightType(null);
                // On the research screen, custom back handling runs first, before the shop dialog
                // opens.
                if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                    GameEngineController.getBase().handleCustomBackPressed();
                }
                // The free button opens shop tab 4, and the store button opens tab 0.
                int tab = v == freeButton ? 4 : 0;
                GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().tab(tab).bool(true).get());
                // Closes with a plain dismiss, so no close-window sound plays here.
                dismiss();
            }
        };

        freeButton.setOnClickListener(listener);
        storeButton.setOnClickListener(listener);

        closeDialog.setVisibility(View.VISIBLE);

        // Two checks run in order. The group is shown when there is no ads tab, and then hidden in
        // Map3DActivity whatever the ads-tab result. So with no ads tab inside Map3DActivity, the
        // group ends up GONE.
        if(!ABTestingController.isHaveAdsTab()){
            view.findViewById(R.id.groupShopCenter).setVisibility(View.VISIBLE);
        }
        if (GameEngineController.getContext() instanceof Map3DActivity) {
            view.findViewById(R.id.groupShopCenter).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a first open, not when the dialog is coming back.
        if(!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

}
