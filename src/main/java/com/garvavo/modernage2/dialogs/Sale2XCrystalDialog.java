/*
 * Builds a sale dialog that offers a doubled crystal pack. The layout is inflated through
 * BaseDialog.create, and the root view stays invisible until Glide has loaded the background art.
 * The title, the price and two count labels are then filled from the shop item that
 * ABTestingController picks. Tapping the backdrop or the close icon dismisses the dialog with a
 * sound, while tapping the price starts an icon animation and passes the purchase type to the
 * hosting BaseActivity. The build ends with setStopTimeDialog, a delayed global click reset and a
 * back-press block, the same closing steps SaleSellOutDialog uses.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.InAppShopMoneyItemData;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class Sale2XCrystalDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below goes through view, so create has to run before any of them.
        create(inflater, DialogImageType.SALE_SELL_OUT.get(1.0F, 1.0F), R.layout.dialog_sale_2x_crystal);
        invisibleBackground();
        // Android marks a view clickable even when its listener is null, so taps on the title are
        // consumed here and never reach the backdrop listener that closes the dialog.
        view.findViewById(R.id.saleTitle).setOnClickListener(null);
        // The background image gets the same null-listener treatment, so tapping the art does not
        // dismiss the dialog either.
        ImageView imageView = view.findViewById(R.id.saleBackground);
        imageView.setOnClickListener(null);
        view.setVisibility(View.INVISIBLE);

        // The 412 x 275 dp box is converted to pixels and passed to override, so Glide decodes the
        // art to that box and fitCenter scales it inside it.
        int width = GameEngineController.getDp(412);
        int height = GameEngineController.getDp(275);

        // The dialog stays hidden until the background image has loaded
        Glide.with(imageView)
                .load(R.drawable.ic_shop_2x_cristal)
                .override(width, height)
                .fitCenter()
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves error handling to Glide, and because visibility
                        // is only changed in onResourceReady, a failed load leaves the whole
                        // dialog invisible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        view.setVisibility(View.VISIBLE);
                        // Returning false lets Glide still place the drawable into imageView
                        // itself after the root is shown.
                        return false;
                    }
                })
                .into(imageView);

        final OnOneClickListener clickListener = new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        };
        // One listener instance serves both the backdrop and the close icon, so both paths dismiss
        // with the same sound.
        baseDialog.setOnClickListener(clickListener);
        view.findViewById(R.id.closeDialog).setOnClickListener(clickListener);

        OpenSansTextView saleTextView = view.findViewById(R.id.sale2XTitle);
        // The localized text is padded with a space on each side before it is shown.
        String action = " " + GameEngineController.getString(R.string.gems_first_double) + " ";
        saleTextView.setText(action);

        if (LocaleManager.getAppLocale() == AppLocale.DE) {
            // Only the German locale gets the smaller size, and the getDp result is applied with
            // COMPLEX_UNIT_PX.
            saleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(15));
        }

        // The A/B-selected purchase type drives both the price and count labels and the product
        // that is bought, so the shown values and the purchase always match.
        final InAppPurchaseType type = ABTestingController.getDoubleCrystal();
        final InAppShopMoneyItemData moneyItemData = IconFactory.getMoney(type);

        final OpenSansTextView priceButton = view.findViewById(R.id.salePriceButton);
        priceButton.setText(moneyItemData.getPrice());
        priceButton.setOnClickListener(new OnOneClickListener(true) {

            @Override
            public void onOneClick(View view) {
                // The animation is started before the purchase request, and the context cast
                // requires the dialog to be hosted by a BaseActivity.
                SellOutInfoController.setStartAnimation((ImageView) view.findViewById(R.id.saleCrystalIconTwo), null, 3);
                ((BaseActivity) GameEngineController.getContext()).buyInAppShopProduct(type, false);
            }
        });

        OpenSansTextView saleCrystalCountFirst = view.findViewById(R.id.saleCrystalCountFirst);
        saleCrystalCountFirst.setText(moneyItemData.getCount());

        // Both count labels show the same count from moneyItemData.
        OpenSansTextView saleCrystalCountTwo = view.findViewById(R.id.saleCrystalCountTwo);
        saleCrystalCountTwo.setText(moneyItemData.getCount());

        setStopTimeDialog();

        // The global click reset is delayed by 1000 ms, and back presses are blocked right after,
        // as the dialog opens.
        OnOneClickListener.globalDelayedReset(1000);
        TimerController.setBlockBackPressedSecond();
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a first open, not when isComingBack is set.
        if(!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

}
