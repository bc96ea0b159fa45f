/*
 * Shows a personage confirmation dialog. Unless BundleUtil.isBool reports true for the arguments,
 * it hides the "no" button and sends the single "yes" tap to the StorageListener entry stored
 * under idConfirm. The arguments also choose the image size, the portrait, both messages and an
 * optional countdown. A showTimer value above zero starts a once-per-second refresh of the info
 * text that reschedules itself, and a value of 2 also sets TimerController.isUpdateSecond.
 * onDestroy clears that flag only when the activity runs a minutes timer. On each day change, a
 * message holding the sabotage cooldown phrase is rebuilt through SaboteurController.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SaboteurController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Date;

public class BasePersonageDialogOneButton extends BaseDialog implements OnDayChanged {

    private View backgroundNoButton;
    private OpenSansTextView messageInfo;
    private int idConfirm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float width = BundleUtil.getWidth45(arguments);
        float height = BundleUtil.getHeight(arguments);
        // When the flag is set, a fixed 45x25 personage style is used and the width and height
        // read above go unused.
        if (BundleUtil.isBool(arguments)) {
            create(inflater, DialogImageType.PERSONAGE_45_25, R.layout.dialog_base_confirmation);
        } else {
            create(inflater, DialogImageType.PERSONAGE.get(width, height), R.layout.dialog_base_confirmation);
        }

        backgroundNoButton = view.findViewById(R.id.backgroundNoButton);
        messageInfo = view.findViewById(R.id.messageInfo);

        // Without a "resId" argument the military portrait is shown.
        setBasePersonage(arguments.getInt("resId", PersonageRacesType.getMilitary()));
        BundleUtil.setMessage(messageInfo, arguments);
        AppCompatTextView messageTwo = view.findViewById(R.id.infoMessageTwo);
        BundleUtil.setMessageTwo(messageTwo, arguments);
        idConfirm = arguments.getInt("idConfirm");
        configureButton(arguments);

        // A value of 0 (the default) shows no countdown, 1 shows StringsFactory's left time, 2
        // shows the base timer and turns on per-second updates, and any other positive value shows
        // "0:0".
        int showTimer = arguments.getInt("showTimer", 0);
        if (showTimer > 0) {
            if (showTimer == 2) {
                TimerController.isUpdateSecond = true;
            }
            // The base timer text is refreshed before the first tick, so that getTimeLeftValue is
            // current when showTimer is 2.
            GameEngineController.runOnUiThread(() -> {
                GameEngineController.getBase().updateTimerText();
                updateTime(showTimer);
            });
        }

        return view;
    }

    private void configureButton(Bundle bundle) {
        if (!BundleUtil.isBool(bundle)) {
            backgroundNoButton.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The isAdded guard keeps the positive callback and the dismiss from running
                    // once the dialog is detached.
                    if (isAdded()) {
                        StorageListener.get(idConfirm).onPositive();
                        dismissWithCloseWindowSound();
                    }
                }
            });
            BundleUtil.setYes(yesButton, bundle);
        }
    }

    /**
     * Each call posts the next call 1000 ms later, and the first call that finds the fragment no
     * longer added ends the loop.
     */
    private void updateTime(int showTimer) {
        if (isAdded()) {
            String timeout;
            if (showTimer == 2) {
                timeout = GameEngineController.getBase().getTimeLeftValue();
            } else if (showTimer == 1) {
                timeout = StringsFactory.getLeftTime();
            } else {
                timeout = "0:0";
            }

            messageInfo.setText(GameEngineController.getString(R.string.come_back_every_day, timeout));
            TimerController.postMainDelayed(() -> updateTime(showTimer), 1000);
        }
    }


    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        // The per-second flag is reset only for a BaseActivity whose minutes timer is on, and in
        // any other activity it stays as set.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isMinutesTimer()) {
            TimerController.isUpdateSecond = false;
        }
        UpdatesListener.removeDialog(this);
        mapHideButton();
        super.onDestroy();
    }

    @Override
    public void onDayChanged(Date gameDate) {
        // The message is replaced only while it shows the sabotage cooldown text, and the check on
        // getArguments avoids reading a country id from missing arguments.
        if (messageInfo.getText().toString().contains(GameEngineController.getString(R.string.sabotage_cooldown_dialog_message)) && getArguments() != null) {
            GameEngineController.runOnUiThread(() -> messageInfo.setText(SaboteurController.setInfoMessage(BundleUtil.getCountryId(getArguments()))));
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // When the dialog is coming back, isComingBack suppresses the opening sound.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

}
