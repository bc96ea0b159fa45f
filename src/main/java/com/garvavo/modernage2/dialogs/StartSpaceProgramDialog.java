/*
 * Offers two ways to start the space program: a paid button and a gold button.
 * ABTestingController.PREMIUM_SPACE decides what the paid button shows and does. When the flag is
 * set, it shows the SPACE_PROGRAM product's local price and bonus views and buys that product.
 * When it is not set, it shows premium account text and opens the premium account dialog. The gold
 * button charges ABTestingController.COST_SPACE_PROGRAM gold through GemsInstantController, and
 * its callback plays the space program sound, starts SpaceProgramProgress and closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class StartSpaceProgramDialog extends BaseDialog {

    private TextView outcomeDescription;
    private OpenSansTextView moneyValue;
    private TextView goldValue;
    private View btnStartByMoney;
    private View btnStartByGold;
    private View vipClickArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(405, 270), R.layout.dialog_start_space_program);
        // The close button is made visible; the layout alone does not show it.
        closeDialog.setVisibility(View.VISIBLE);
        bindViews();
        bindData();
        setupListeners();
        return view;
    }

    private void bindViews() {
        outcomeDescription = view.findViewById(R.id.outcomeDescription);
        moneyValue = view.findViewById(R.id.moneyValue);
        goldValue = view.findViewById(R.id.goldValue);
        btnStartByMoney = view.findViewById(R.id.btnStartByMoney);
        btnStartByGold = view.findViewById(R.id.btnStartByGold);
        vipClickArea = view.findViewById(R.id.vipClickArea);
    }

    private void bindData() {
        outcomeDescription.setText(SpannedUtils.getSpaceProgramOutcomeDescription());
        // The gold price is shown in both modes; only the money side depends on PREMIUM_SPACE.
        goldValue.setText(NumberHelp.get(ABTestingController.COST_SPACE_PROGRAM));

        if (ABTestingController.PREMIUM_SPACE) {
            String localePrice = InAppShopFactory.getLocalePrice(InAppPurchaseType.SPACE_PROGRAM, "");
            // An empty locale price leaves the label's layout text as it is; otherwise a leading
            // space separates the price from what precedes it.
            if (!localePrice.isEmpty()) {
                moneyValue.setText(" ".concat(localePrice));
            }

            OpenSansTextView bonusPlus = view.findViewById(R.id.vipShopBonusPlus);
            ImageView vipImage = view.findViewById(R.id.vipImage);
            OpenSansTextView descriptionText = view.findViewById(R.id.vipBonusText);

            InAppShopFactory.setScoreNew(bonusPlus, vipImage, descriptionText, InAppPurchaseType.SPACE_PROGRAM);

            // In premium-space mode the bonus views are filled and the premium description is
            // hidden; the else branch does the opposite.
            view.findViewById(R.id.premiumDescript).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vipShopBonusPlus).setVisibility(View.GONE);
            view.findViewById(R.id.vipImage).setVisibility(View.GONE);
            view.findViewById(R.id.vipBonusText).setVisibility(View.GONE);
            moneyValue.setText(R.string.premium_account);
        }
    }

    private void setupListeners() {
        btnStartByMoney.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (ABTestingController.PREMIUM_SPACE) {
                    Context context = GameEngineController.getContext();
                    // The purchase starts only when the game context is a BaseActivity; otherwise
                    // the tap does nothing.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).buyInAppShopProduct(InAppPurchaseType.SPACE_PROGRAM, false);
                    }
                } else {
                    // This dialog is closed before the premium account dialog opens, so the two
                    // are not stacked.
                    dismiss();
                    GameEngineController.onEvent(new PremiumAccountDialog());
                }
            }
        });

        btnStartByGold.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The gold cost is wrapped in a ResourceCostAdapter because buyResourceOnGems
                // takes an adapter and a callback; the start steps live only in that callback.
                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(FossilBuildingType.GOLD, BigDecimal.valueOf(ABTestingController.COST_SPACE_PROGRAM));
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.spaceProgram();
                    SpaceProgramProgress.getInstance().start();
                    dismiss();
                });
            }
        });

        vipClickArea.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                // The VIP area opens the avatar dialog in both modes.
                GameEngineController.onEvent(new AvatarDialog());
            }
        });
    }
}
