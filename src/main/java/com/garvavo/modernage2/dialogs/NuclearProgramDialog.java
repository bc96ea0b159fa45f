/*
 * Offers the player a way to start the nuclear program, and only while the program's status equals
 * zero; otherwise the dialog closes at once. The money button either starts the NUCLEAR_PROGRAM
 * in-app purchase or opens the premium account dialog, depending on
 * ABTestingController.PREMIUM_NUCLEAR. The same flag decides between showing the local price with
 * its bonus views and showing a premium-account label. The gold button charges 50,000,000 gold
 * through GemsInstantController, then starts the program, applies the achievement and closes.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class NuclearProgramDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BigDecimal.equals also compares scale, so a status of 0.0 counts as not equal to ZERO
        // and closes the dialog. Returning null means no view is built.
        if (!ModelController.getPlayer().getNuclearProgram().getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
            dismiss();
            return null;
        }

        // The dialog has a fixed size of 405 × 260 dp.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(405, 260), R.layout.dialog_nuclear_program);
        closeDialog.setVisibility(View.VISIBLE);

        view.findViewById(R.id.btnStartByMoney).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // With the flag on, the purchase is started only when the engine context is a
                // BaseActivity. Otherwise the click does nothing.
                if (ABTestingController.PREMIUM_NUCLEAR) {
                    Context context = GameEngineController.getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).buyInAppShopProduct(InAppPurchaseType.NUCLEAR_PROGRAM, false);
                    }
                } else {
                    // This dialog closes before the premium account dialog is opened.
                    dismiss();
                    GameEngineController.onEvent(new PremiumAccountDialog());
                }
            }
        });
        view.findViewById(R.id.btnStartByGold).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The price is checked and paid through the adapter. The steps run only in the
                // success callback, in this order: start the program, apply the achievement, then
                // close.
                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(FossilBuildingType.GOLD, new BigDecimal(50000000));

                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    NuclearProgramController.startNuclearProgram();
                    AchievementController.applyAchievement(MissionType.NUCLEAR_PROGRAM);

                    NuclearProgramDialog.this.dismiss();
                });
            }
        });
        // Opens the avatar dialog from the VIP coins view.
        view.findViewById(R.id.viewVipCoins).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new AvatarDialog());
            }
        });
        // In the flag-on branch, the price text comes from the shop factory for this product, and
        // the premium description is hidden. In the other branch the bonus views are hidden and
        // the price text is replaced by the premium account label.
        if (ABTestingController.PREMIUM_NUCLEAR) {
            InAppShopFactory.getLocalePrice(InAppPurchaseType.NUCLEAR_PROGRAM, view.findViewById(R.id.gemsText));
            InAppShopFactory.setScoreNew(view.findViewById(R.id.vipShopBonusPlus), view.findViewById(R.id.vipImage), view.findViewById(R.id.vipBonusText), InAppPurchaseType.NUCLEAR_PROGRAM);
            view.findViewById(R.id.premiumDescript).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vipShopBonusPlus).setVisibility(View.GONE);
            view.findViewById(R.id.vipImage).setVisibility(View.GONE);
            view.findViewById(R.id.vipBonusText).setVisibility(View.GONE);
            ((OpenSansTextView) view.findViewById(R.id.gemsText)).setText(R.string.premium_account);
        }

        ((OpenSansTextView) view.findViewById(R.id.costTitle)).setText(R.string.dialog_construction_time);
        ((NewsTextView) view.findViewById(R.id.ICBMTitle)).setText(
            GameEngineController.getString(R.string.nuclear_dialog_program_build)
                .concat(" [img src=ic_order_small_nuclear/] ")
        );
        ((OpenSansTextView) view.findViewById(R.id.costCount)).setText(R.string.diplomacy_treaty_one_year);
        // The amount shown here has to match the 50,000,000 charged in the gold button, and the
        // two literals must change together.
        NumberHelp.set((OpenSansTextView) view.findViewById(R.id.moneyText), 50000000);

        // Adds a 4 dp end margin to the duration text by changing its existing layout params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.findViewById(R.id.costCount).getLayoutParams();
        params.setMarginEnd(GameEngineController.getDp(4));

        // The cost row shows a clock icon, because it displays a duration (one year), not a
        // resource.
        ImageView costIcon = view.findViewById(R.id.costIcon);
        costIcon.setImageResource(R.drawable.ic_meeting_clock);

        return view;
    }

    /**
     * Overrides the base dialog hook to play the window-opening sound.
     */
    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }
}
