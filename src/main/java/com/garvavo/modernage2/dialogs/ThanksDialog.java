/*
 * Shows a thank-you message after an in-app purchase, with a personage and a single dismiss
 * button. The productId argument maps to a purchase type, which controls the opening sound,
 * whether tapping the dialog closes it, and the work done on dismiss and destroy. For both
 * subscription types, dismissing closes all dialogs, and destroy resumes the calendar, closes any
 * rating dialog, starts the subscription tutorial and applies the subscription. A premium account
 * purchase is applied on destroy, and a MapActivity host always gets its VIP display refreshed.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.FreeEverydayGiftController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

public class ThanksDialog extends BaseDialog {

    /**
     * Stays null when no productId is given; null matches none of the comparisons below, so no
     * purchase-specific step runs.
     */
    private InAppPurchaseType purchaseType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float widthInPercent = BundleUtil.getWidth45(arguments);
        float heightInPercent = BundleUtil.getHeight(arguments);

        create(inflater, DialogImageType.PERSONAGE.get(widthInPercent, heightInPercent), R.layout.dialog_in_app_shop_thanks);

        // When no "resId" is given, the trade personage is used.
        setBasePersonage(arguments.getInt("resId", PersonageRacesType.getTrade()));

        BundleUtil.setMessage((AppCompatTextView) view.findViewById(R.id.messageInfo), arguments);

        View backgroundNoButton = view.findViewById(R.id.backgroundNoButton);

        String id = arguments.getString("productId");

        if (id != null) {
            purchaseType = InAppShopFactory.getTypeForProductId(id);

            // Only for subscriptions does a tap anywhere on the dialog body close it, in addition
            // to the button.
            if (purchaseType == InAppPurchaseType.GOLD_SUBSCRIPTION || purchaseType == InAppPurchaseType.GEMS_SUBSCRIPTION) {
                baseDialog.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        dismissWithCloseWindowSound();
                    }
                });
            }
        }

        // The no button and its background are hidden and the yes button is relabelled, which
        // leaves one dismiss button.
        backgroundNoButton.setVisibility(View.GONE);

        yesButton.setText(R.string.war_end_dialog_btn_title_dismiss);
        noButton.setVisibility(View.GONE);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        return view;
    }

    @Override
    public void dismiss() {
        // For subscriptions every open dialog is closed, not just this one, before this dialog's
        // own dismiss.
        if (purchaseType == InAppPurchaseType.GOLD_SUBSCRIPTION || purchaseType == InAppPurchaseType.GEMS_SUBSCRIPTION) {
            UpdatesListener.closeAllDialogs();
        }
        super.dismiss();
    }

    @Override
    protected void playSoundOnCreate() {
        // Purchase types listed in noMusic open silently.
        if (!InAppPurchaseType.noMusic.contains(purchaseType)) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.MULTIPLY;
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        // If the shop menu is the open dialog, the VIP status is refreshed directly; otherwise the
        // VIP animation plays on the map.
        if (activity instanceof MapActivity) {
            MapActivity mapActivity = ((MapActivity) activity);
            if (UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuShopDialog) {
                mapActivity.updateVipStatus();
            } else {
                mapActivity.startVipAnimation();
            }
        }

        super.onDestroy();
        // These subscription steps run after the base onDestroy: the calendar resumes, then the
        // tutorial is set (step 1 for gold, 2 for gems) and started, then the matching
        // subscription is applied.
        if (purchaseType == InAppPurchaseType.GOLD_SUBSCRIPTION || purchaseType == InAppPurchaseType.GEMS_SUBSCRIPTION) {
            CalendarController.resumeGame();
            BaseDialog baseDialog = UpdatesListener.getType(RateGameDialog.class);
            if (baseDialog instanceof RateGameDialog) {
                ((RateGameDialog) baseDialog).dismiss();
            }

            if (purchaseType == InAppPurchaseType.GOLD_SUBSCRIPTION) {
                InteractiveController.setTutorial(1, TutorialType.SUBSCRIPTION_BUY);
            } else {
                InteractiveController.setTutorial(2, TutorialType.SUBSCRIPTION_BUY);
            }

            InteractiveController.initStep();

            if (purchaseType == InAppPurchaseType.GOLD_SUBSCRIPTION) {
                FreeEverydayGiftController.applyGoldSubscription();
            } else {
                FreeEverydayGiftController.applyGemsSubscription();
            }
        }

        if (purchaseType == InAppPurchaseType.PREMIUM_ACCOUNT) {
            FreeEverydayGiftController.applyPremiumAccount();
        }
    }

}
