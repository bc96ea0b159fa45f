/*
 * Shows a generic confirmation dialog whose message, button texts and outcomes all come from the
 * arguments. The outcomes are ConfirmPositive listeners looked up in StorageListener by the ids
 * idConfirm, idNegative and idNoDecision. One of three button layouts is built: a single dismiss
 * button when the bool flag is set, a yes/no pair with explicit texts, or the default yes/no set
 * up by configureButtons. Every button sets decision before dismissing, so onDestroy fires the
 * no-decision listener only when the dialog closed without a press. A non-cancelable dialog stops
 * the calendar in onCreateView and resumes it in onDestroy, so those two calls stay paired.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class DiplomacySanctionsDialog extends PersonageImageDialog {

    /**
     * Listener id fired by the yes button.
     */
    private int idConfirm;
    /**
     * Listener id for the no button, defaulting to 0; onDestroy also fires it in 3D battle
     * contexts.
     */
    private int idNegative;
    /**
     * Listener id fired on destroy when no button was pressed, defaulting to 0.
     */
    private int idNoDecision;
    /**
     * When false, the game calendar is stopped for the dialog's lifetime and the background click
     * listener is removed.
     */
    private boolean cancelable;
    /**
     * Set by every button handler before dismiss; read in onDestroy.
     */
    private boolean decision;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        countryId = BundleUtil.getCountryId(arguments);

        create(inflater, R.layout.dialog_base_confirmation);
        // The personage comes from the "resId" argument, falling back to the military personage.
        setBasePersonage(arguments.getInt("resId", PersonageRacesType.getMilitary()));

        BundleUtil.setMessage((OpenSansTextView) view.findViewById(R.id.messageInfo), arguments);
        BundleUtil.setMessageTwo((OpenSansTextView) view.findViewById(R.id.infoMessageTwo), arguments);

        idConfirm = arguments.getInt("idConfirm");
        idNegative = arguments.getInt("idNegative", 0);
        idNoDecision = arguments.getInt("idNoDecision", 0);

        // Single-button mode: the button approves and re-steps the interactive flow before the
        // confirm listener, and the no button is hidden together with its background.
        if (BundleUtil.isBool(arguments)) {
            setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss);

            view.findViewById(R.id.backgroundNoButton).setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);

            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    InteractiveController.approveAction();
                    InteractiveController.initStep();

                    StorageListener.get(idConfirm).onPositive();
                    decision = true;
                    dismiss();
                }
            });
        } else if (BundleUtil.isYes(arguments) && BundleUtil.isNo(arguments)) {
            // Two-button mode, used when the arguments carry both a yes and a no text.
            BundleUtil.setYes(yesButton, arguments);
            BundleUtil.setNo(noButton, arguments);
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    StorageListener.get(idConfirm).onPositive();
                    decision = true;
                    dismiss();
                }
            });
            noButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // With no negative id, the close sound plays here, but StorageListener.get is
                    // still called with 0.
                    if (idNegative == 0) {
                        SoundEffectsUtils.windowClose();
                    }
                    StorageListener.get(idNegative).onPositive();
                    decision = true;
                    dismiss();
                }
            });
        } else {
            setTextYesNoButton(R.string.confirmation_dialog_btn_title_no,
                    R.string.confirmation_dialog_btn_title_yes);
            configureButtons(arguments);
        }
        // Yes gets 4dp horizontal padding and marquee focus so a long label scrolls instead of
        // clipping.
        int dp = GameEngineController.getDp(4);
        yesButton.setPadding(dp, 0, dp, 0);
        OpenSansUtils.setFocusForMarquee(yesButton);

        cancelable = BundleUtil.getCancelable(arguments);
        // A non-cancelable dialog removes the background click listener and pauses the game until
        // onDestroy resumes it.
        if (!cancelable) {
            baseDialog.setOnClickListener(null);
            CalendarController.stopGame();
        }
        return view;
    }

    /**
     * Default layout: listeners are attached first, then the texts from the arguments are applied
     * to both buttons.
     */
    private void configureButtons(Bundle arguments) {
        noButton.setOnClickListener(view -> {
            if (idNegative == 0) {
                SoundEffectsUtils.windowClose();
            }
            StorageListener.get(idNegative).onPositive();
            decision = true;
            dismiss();
        });
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // isAdded drops a click that arrives after the fragment has left its activity.
                if (isAdded()) {
                    ConfirmPositive listener = StorageListener.get(idConfirm);
                    // For MULTIPLY dialogs the dialog is dismissed before the listener runs; for
                    // every other type it is dismissed after.
                    if (getType() == BaseDialogType.MULTIPLY) {
                        dismiss();
                    }
                    listener.onPositive();
                    decision = true;
                    if (getType() != BaseDialogType.MULTIPLY) {
                        dismiss();
                    }
                }
            }
        });
        BundleUtil.setYes(yesButton, arguments);
        BundleUtil.setNo(noButton, arguments);
    }

    @Override
    public void onDestroy() {
        // When a StartUnitWar3dDialog is open or the context is the 3D map, the negative listener
        // fires on destroy even if a button already fired it.
        if (UpdatesListener.getDialogByType(StartUnitWar3dDialog.class) != null
                || (GameEngineController.getContext() instanceof Map3DActivity)) {
            StorageListener.get(idNegative).onPositive();
            // The bot's move resumes only when the 3D game is loaded, inactive, has finished all
            // animations and has dialogMilitary set.
            if (Map3DActivity.instance != null
                    && GameController.ourInstance() != null
                    && GameController.ourInstance().worldModelsController != null
                    && GameController.ourInstance().worldModelsController.isLoadingCompleted()
                    && GameController.ourInstance().isActive() == 0
                    && GameController.ourInstance().isAllAnimationEnded()
                    && GameController.ourInstance().dialogMilitary) {
                Map3DActivity.instance.continueMoveBot();
            }
        }
        // Closing without any button press, for example by dismissing from outside, fires the
        // no-decision listener.
        if (!decision) {
            StorageListener.get(idNoDecision).onPositive();
        }
        // Pairs with the stopGame call made in onCreateView for non-cancelable dialogs.
        if (!cancelable) {
            CalendarController.resumeGame();
        }
        super.onDestroy();
    }
}
