/*
 * Shows the premium account offer with two purchase options. onCreateView sets up the close paths,
 * adjusts the panel width on cube and tablet displays and the title size for one locale, then
 * calls initView. initView binds a MenuShopAdapter.PremiumAccountHolder to the view for the
 * description, the offer and both purchase buttons. Setup ends with setStopTimeDialog, a 1000 ms
 * global click reset and a back-press block.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuShopAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class PremiumAccountDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_premium_account);

        // A tap on the backdrop closes the dialog with the close-window sound.
        view.findViewById(R.id.baseDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        // Setting a null listener still makes these views clickable in Android, so taps on the
        // content are consumed there and never reach the backdrop that closes the dialog.
        view.findViewById(R.id.premiumScroll).setOnClickListener(null);
        view.findViewById(R.id.titleBackground).setOnClickListener(null);
        View premiumMainBg = view.findViewById(R.id.premiumMainBackground);
        premiumMainBg.setOnClickListener(null);

        // Cube displays are checked first, so a device that is both a cube and a tablet gets 0.78
        // of the width.
        if (DisplayMetricsHelper.isCubeDisplay()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) premiumMainBg.getLayoutParams();
            params.matchConstraintPercentWidth = 0.78f;
            premiumMainBg.setLayoutParams(params);
        } else if (DisplayMetricsHelper.isTablet()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) premiumMainBg.getLayoutParams();
            params.matchConstraintPercentWidth = 0.8f;
            premiumMainBg.setLayoutParams(params);
        }

        // In the EL_AI locale the title uses the font_normal dimension, given in pixels.
        if (LocaleManager.getAppLocale() == AppLocale.EL_AI) {
            ((OpenSansTextView) view.findViewById(R.id.titlePremiumTitleVisible)).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDimension(R.dimen.font_normal)
            );
        }

        CreateFastScroller.createBuilderSpinnerLeft((ViewGroup) view.findViewById(R.id.premiumScroll));

        // The explicit close button behaves the same as a tap on the backdrop.
        view.findViewById(R.id.closeDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        initView();

        setStopTimeDialog();
        OnOneClickListener.globalDelayedReset(1000);

        TimerController.setBlockBackPressedSecond();

        return view;
    }

    public void initView() {
        // The holder wraps the dialog's inflated view and is final because both click handlers
        // capture it.
        final MenuShopAdapter.PremiumAccountHolder holder = new MenuShopAdapter.PremiumAccountHolder(view);
        holder.updateDescription();
        holder.updateOffer();

        // Both buttons do the same steps and differ only in the product, PREMIUM_ACCOUNT or
        // PREMIUM_ACCOUNT_30. They show the gem and gold icons and start their animation before
        // the purchase request is made.
        holder.newPriceButton.setOnClickListener(new OnOneClickListener(true) {
            @Override
            public void onOneClick(View view) {
                holder.animationIconGold.setVisibility(View.VISIBLE);
                holder.animationIconGem.setVisibility(View.VISIBLE);
                SellOutInfoController.setStartAnimation(holder.animationIconGem, holder.animationIconGold, 2);

                GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.PREMIUM_ACCOUNT, false);
            }
        });
        holder.newPriceButton30.setOnClickListener(new OnOneClickListener(true) {
            @Override
            public void onOneClick(View view) {
                holder.animationIconGold.setVisibility(View.VISIBLE);
                holder.animationIconGem.setVisibility(View.VISIBLE);
                SellOutInfoController.setStartAnimation(holder.animationIconGem, holder.animationIconGold, 2);

                GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.PREMIUM_ACCOUNT_30, false);
            }
        });
        // Runs before the view is first laid out, so changing the height in place takes effect
        // without a setLayoutParams call.
        if (LocaleManager.getAppLocale() == AppLocale.TH) {
            view.findViewById(R.id.benefitItem1).findViewById(R.id.icon).getLayoutParams().height = GameEngineController.getDp(50);
        }
    }
}
