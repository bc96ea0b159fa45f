/*
 * Info dialog for a loading rewarded video. Its title, message and optional limit text come from
 * the arguments, and the boolean argument selects a larger panel. If the base activity already has
 * a rewarded ad loaded, the dialog dismisses itself during creation and shows the ad straight
 * away.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Info dialog shown while a rewarded video ad loads
 * Shows the ad right away when one is already loaded
 */
public class LoadingVideoAdsDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A true boolean argument gives the 0.5 by 0.6 panel, and false gives 0.35 by 0.35.
        DialogImageType imageType = BundleUtil.isBool(arguments)
            ? DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.6f)
            : DialogImageType.BUILD_CONSTRUCT.get(0.35f, 0.35f);

        create(inflater, imageType, R.layout.dialog_info_event);
        closeDialog.setVisibility(View.VISIBLE);

        BundleUtil.setTitle((AppCompatTextView) view.findViewById(R.id.infoTitle), arguments);
        BundleUtil.setMessage((AppCompatTextView) view.findViewById(R.id.messageInfo), arguments);
        ((OpenSansTextView) view.findViewById(R.id.messageInfo)).setMovementMethod(new ScrollingMovementMethod());

        // arguments must be present here. The limit line appears only when messageTwoInt is given,
        // and since setText takes an int, that value is used as a string resource id.
        if (arguments.containsKey("messageTwoInt")) {
            OpenSansTextView limitLabel = view.findViewById(R.id.infoCurrentLimit);
            limitLabel.setVisibility(View.VISIBLE);
            limitLabel.setText(arguments.getInt("messageTwoInt"));
        }

        // This runs after the views are built. When an ad is ready, the dialog closes at once and
        // the ad is shown without waiting.
        if (GameEngineController.getBase().rewardAdNotNull()) {
            dismiss();
            GameEngineController.getBase().showRewardedVideoAd();
        }

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on first showing, not when coming back to the dialog.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }
}
