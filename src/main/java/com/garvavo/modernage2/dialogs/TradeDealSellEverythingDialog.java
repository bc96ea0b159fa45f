/*
 * Asks the player to confirm selling all trade goods, with the trade personage shown. A boolean
 * argument picks between two states. With goods, the title asks for confirmation, a cost line is
 * filled from the arguments, and yes runs the callback stored under idConfirm. Without goods, only
 * a notice and a single closing button remain.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class TradeDealSellEverythingDialog extends BaseDialog {

    /**
     * Key into StorageListener for the callback that runs when the sale is confirmed.
     */
    private int idConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.PERSONAGE.get(0.45f, 0.4f),
                R.layout.dialog_confirmation_trade_all);
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no,
                R.string.confirmation_dialog_btn_title_yes);
        setBasePersonage(PersonageRacesType.getTrade());
        idConfirm = arguments.getInt("idConfirm");

        OpenSansTextView title = view.findViewById(R.id.confirmationTitle);
        OpenSansTextView message = view.findViewById(R.id.confirmationMessage);

        // A missing key counts as having no goods.
        boolean hasGoods = arguments.getBoolean("isBoolean", false);
        if (hasGoods) {
            title.setText(GameEngineController.getString(R.string.title_sure_want_to_sell_all_goods));
            // Keeps only the label before the first ": " and adds the colon back, so a string of
            // the form "Label: value" shows as "Label:".
            message.setText(GameEngineController.getString(R.string.title_sales_revenue).split(": ")[0] + ":");
            // "message" takes priority over "messageTwo" when both are present; with neither, the
            // cost line keeps its inflated text.
            if (arguments.containsKey("message")) {
                AppCompatTextView budget = view.findViewById(R.id.costMessage);
                BundleUtil.setMessage(budget, arguments);
            } else if (arguments.containsKey("messageTwo")) {
                AppCompatTextView budget = view.findViewById(R.id.costMessage);
                BundleUtil.setMessageTwo(budget, arguments);
            }
        } else {
            title.setText(GameEngineController.getString(R.string.trade_no_goods));
            message.setVisibility(View.GONE);
            view.findViewById(R.id.costMessage).setVisibility(View.GONE);
            view.findViewById(R.id.imageView2).setVisibility(View.GONE);
        }
        configureButtons(arguments, hasGoods);
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    private void configureButtons(Bundle bundle, boolean hasGoods) {
        if (hasGoods) {
            // With goods, no closes with the close sound and yes confirms the sale. Without goods,
            // the no button and its background are hidden and yes only closes.
            noButton.setOnClickListener(v -> dismissWithCloseWindowSound());
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Runs the stored callback before dismissing, so the sale is applied from this
                    // click before the dialog goes away.
                    StorageListener.get(idConfirm).onPositive();
                    dismiss();
                }
            });

            BundleUtil.setYes(yesButton, bundle);
            BundleUtil.setNo(noButton, bundle);
        } else {
            view.findViewById(R.id.backgroundNoButton).setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            yesButton.setOnClickListener(v -> dismissWithCloseWindowSound());

            BundleUtil.setYes(yesButton, bundle);
        }
    }

}
