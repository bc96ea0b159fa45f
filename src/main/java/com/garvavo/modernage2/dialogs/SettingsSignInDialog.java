/*
 * Shows a small sign-in prompt with an optional message from its arguments, and its button starts
 * sign-in through the base activity's AuthController, when one exists, before the prompt closes.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SettingsSignInDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.35f, 0.35f), R.layout.dialog_sign_in);
        ImageView signIn = view.findViewById(R.id.settingsSign);
        OpenSansTextView message = view.findViewById(R.id.tvMessage);
        closeDialog.setVisibility(View.VISIBLE);
        // With no arguments, the message view is hidden; otherwise BundleUtil fills it from the
        // arguments.
        if (getArguments() != null) {
            BundleUtil.setMessage(message, getArguments());
        } else {
            message.setVisibility(View.GONE);
        }

        signIn.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // A missing controller skips sign-in, but the sound still plays and the dialog
                // still closes.
                if (GameEngineController.getBase().authController != null) {
                    GameEngineController.getBase().authController.signInDialog();
                }
                SoundEffectsUtils.clickPlayer();
                dismiss();
            }
        });

        return view;
    }
}
