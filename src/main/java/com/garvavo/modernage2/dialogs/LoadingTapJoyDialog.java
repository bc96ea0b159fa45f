/*
 * Info dialog shown while a rewarded video loads. It displays a fixed scrollable message, shows
 * its close button, and closes with a sound when its outer container is tapped. It also schedules
 * closeDialog on the main thread after 60 seconds. closeDialog replaces it with a trade personage
 * message about a bad connection, but only if the dialog is still attached. If the dialog was
 * closed earlier, the timer does nothing. getType reports MULTIPLY.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Displays a message while rewarded video ads are loading
 * After 60 seconds closes itself and reports a bad internet connection
 */
public class LoadingTapJoyDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.35f, 0.35f), R.layout.dialog_info_event);
        closeDialog.setVisibility(View.VISIBLE);

        dialogBlueBackground.setOnClickListener(null);
        baseDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                LoadingTapJoyDialog.this.dismissWithCloseWindowSound();
            }
        });

        ((OpenSansTextView) view.findViewById(R.id.messageInfo)).setText(R.string.rewarding_video_ads_loading);
        ((OpenSansTextView) view.findViewById(R.id.messageInfo)).setMovementMethod(new ScrollingMovementMethod());
        // The timer holds no reference that could be cancelled, so closeDialog guards itself.
        TimerController.postMainDelayed(() -> closeDialog(), 60000L);

        return view;
    }

    public void closeDialog() {
        // If the dialog was closed before the 60 seconds passed, isAdded is false and the timer
        // has no effect.
        if (!isAdded()) {
            return;
        }

        dismiss();

        // The follow-up message tells the player that the ad did not load within the wait.
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), new BundleUtil()
                .bool(true)
                .multiply()
                .res(PersonageRacesType.getTrade())
                .mes(R.string.rewarding_video_ads_bad_internet)
                .get());
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.MULTIPLY;
    }
}
