/*
 * Shows a sale offer for a purchase type named in the dialog arguments. The layout comes from that
 * type, and MenuShopAdapter.setSaleSell fills it in. The backdrop and the close icon both dismiss
 * with a close sound, and the build ends with the same stop-time, click-reset and back-press steps
 * as the other sale dialogs.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuShopAdapter;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class SaleSellOutDialog extends BaseDialog {

    private InAppPurchaseType type;
    public static int ignore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing or unknown type string gives a null type, and then the dialog dismisses itself
        // and returns no view.
        String saleType = BundleUtil.getType(arguments);
        type = InAppPurchaseType.fromString(saleType);
        if (type == null) {
            dismiss();
            return null;
        }

        // Each purchase type carries its own layout resource in type.dialog, so the inflated
        // screen depends on the sale.
        create(inflater, DialogImageType.MAX_NOTHING, type.dialog);

        // The shared shop adapter binds the sale contents for this type into the dialog's view.
        MenuShopAdapter.setSaleSell(type, view,false);

        view.findViewById(R.id.baseDialog).setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        // The close icon is made visible here and wired to the same dismiss path as the backdrop.
        closeDialog = (ImageView) view.findViewById(R.id.closeDialog);
        closeDialog.setVisibility(View.VISIBLE);
        closeDialog.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        setStopTimeDialog();

        OnOneClickListener.globalDelayedReset(1000);
        TimerController.setBlockBackPressedSecond();

        return view;
    }
}
