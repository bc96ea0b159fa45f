/*
 * Shows a single sale offer for gems or gold, themed by a holiday taken from a pending deep link
 * or from the calendar. The offer type is chosen the same way, and it picks a row of sale price,
 * amount and old price from a table. There are two tables: full-price types for the COMMON holiday
 * and the DISCOUNT_80 types for any other. The view shows the offer's currency icon, prices,
 * amount, bonus and a 50 or 80 sale title, and buying goes through the base activity's in-app
 * purchase call. The pending deep link is cleared once it has been read, and animation afterwards
 * uses the currency icon and the gems flag set while building the view.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DeepLinkType;
import com.garvavo.modernage2.enums.HolidaySalesType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.GradientOpenSansTextView;
import com.garvavo.modernage2.widgets.ImageViewCorner;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import static com.garvavo.modernage2.enums.DialogImageType.MAX_NOTHING;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GEMS_45000;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GEMS_45000_DISCOUNT_80;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GEMS_93750;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GEMS_93750_DISCOUNT_80;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_100000K;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_100000K_DISCOUNT_80;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_45000K;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_45000K_DISCOUNT_80;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_FOREVER_100K;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_FOREVER_100K_DISCOUNT_80;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_FOREVER_45K;
import static com.garvavo.modernage2.enums.InAppPurchaseType.GOLD_FOREVER_45K_DISCOUNT_80;

public class AvatarSaleDialog extends BaseDialog {

    /**
     * Set in onCreateView and used by animation as the start of the flying-icon effect; it is null
     * until the view is created.
     */
    private ImageViewTable iconCurrency;
    /**
     * True only for the four gem offer types; it picks the target icon in animation.
     */
    private boolean isGems = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A pending deep link takes priority over the calendar for both the holiday and the offer
        // type below.
        HolidaySalesType holiday = DeepLinkType.current != null ? DeepLinkType.current.getHolidaySalesType() : CalendarController.getCurrentHoliday();
        if (DeepLinkType.current != null) {
            KievanLog.main("AvatarSaleDialog -> DeepLinkType.current " + holiday);
        }

        create(inflater, MAX_NOTHING, R.layout.dialog_holyday_sales);

        ImageViewCorner themedBackgroundIcon = view.findViewById(R.id.themedBackgroundIcon);
        ImageView themedBackground = view.findViewById(R.id.themedBackground);

        // setOnClickListener, even with null, makes the view clickable, so taps on the offer are
        // consumed here instead of reaching baseDialog, whose click closes the dialog.
        themedBackgroundIcon.setOnClickListener(null);
        view.findViewById(R.id.propositionBackground).setOnClickListener(null);

        themedBackgroundIcon.setImageResource(holiday.background);

        // Small sale screens get fixed widths of 328 dp for the background and 325 dp for the
        // icon.
        if (DisplayMetricsHelper.isSmallSaleSellOut()) {
            themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
            themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
        }

        baseDialog = view.findViewById(R.id.baseDialog);
        OnOneClickListener onOneClickListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        };
        // The same listener serves the outer area and the close icon, so tapping outside the offer
        // closes it with the close sound.
        baseDialog.setOnClickListener(onOneClickListener);
        view.findViewById(R.id.closeDialog).setOnClickListener(onOneClickListener);

        OpenSansTextView saleButton = view.findViewById(R.id.saleButton);
        OpenSansTextView quantityCrystals = view.findViewById(R.id.quantityCrystals);
        OpenSansTextView oldPrice = view.findViewById(R.id.oldPrice);

        iconCurrency = view.findViewById(R.id.iconCurrency);

        // Without a deep link the offer comes from startAvatarDiscountBonus, passing true for any
        // holiday other than COMMON.
        InAppPurchaseType inAppPurchaseType = DeepLinkType.current != null ? DeepLinkType.current.getPurchase() : AvatarController.startAvatarDiscountBonus(holiday != HolidaySalesType.COMMON);

        // Sale price, amount and old price for each offer
        Map<InAppPurchaseType, String[]> data = new HashMap<>();
        if (holiday == HolidaySalesType.COMMON) {
            data.put(GEMS_93750, new String[]{"49.99", "93750", "99.99"});
            data.put(GEMS_45000, new String[]{"24.99", "45000", "49.99"});
            data.put(GOLD_45000K, new String[]{"24.99", "45000000", "49.99"});
            data.put(GOLD_100000K, new String[]{"49.99", "100000000", "99.99"});
            data.put(GOLD_FOREVER_45K, new String[]{"24.99", "45000", "49.99"});
            data.put(GOLD_FOREVER_100K, new String[]{"49.99", "100000", "99.99"});
        } else {
            data.put(GEMS_93750_DISCOUNT_80, new String[]{"19.99", "93750", "99.99"});
            data.put(GEMS_45000_DISCOUNT_80, new String[]{"9.99", "45000", "49.99"});
            data.put(GOLD_45000K_DISCOUNT_80, new String[]{"9.99", "45000000", "49.99"});
            data.put(GOLD_100000K_DISCOUNT_80, new String[]{"19.99", "100000000", "99.99"});
            data.put(GOLD_FOREVER_45K_DISCOUNT_80, new String[]{"9.99", "45000", "49.99"});
            data.put(GOLD_FOREVER_100K_DISCOUNT_80, new String[]{"19.99", "100000", "99.99"});
        }

        String[] itemData = data.get(inAppPurchaseType);
        // A type missing from the table, such as a full-price deep link offer on a holiday, falls
        // back to the GOLD_FOREVER_100K row of the same table. Only the displayed numbers fall
        // back; inAppPurchaseType keeps its value for the icon, bonus and buy button.
        if (itemData == null) itemData = data.get(holiday == HolidaySalesType.COMMON ? GOLD_FOREVER_100K : GOLD_FOREVER_100K_DISCOUNT_80);
        String price = itemData[0];
        BigDecimal quantity = new BigDecimal(itemData[1]);
        String old = itemData[2];

        ImageViewTable imageBoxes = view.findViewById(R.id.imageBoxes);

        // The four gem types, full price or discounted, show gem pictures and set isGems; every
        // other type shows gold.
        if (inAppPurchaseType.equals(GEMS_93750) || inAppPurchaseType.equals(GEMS_45000)
                || inAppPurchaseType.equals(GEMS_93750_DISCOUNT_80) || inAppPurchaseType.equals(GEMS_45000_DISCOUNT_80)) {

            imageBoxes.setImageResource(R.drawable.ic_shop_gems_sale);
            iconCurrency.setImageResource(R.drawable.ic_tab_shop_gems);
            isGems = true;
        } else {
            iconCurrency.setImageResource(R.drawable.ic_tab_shop_gold);
            imageBoxes.setImageResource(R.drawable.ic_shop_gold_sale);
        }
        // With a row of "19.99" the button reads "$19.99". The same view is then passed to
        // getLocalePriceDiscount together with the offer type.
        saleButton.setText("$" + NumberHelp.get(new BigDecimal(price), 2));

        InAppShopFactory.getLocalePriceDiscount(inAppPurchaseType, saleButton);
        saleButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The purchase uses the offer type chosen above, not the fallback row.
                GameEngineController.getBase().buyInAppShopProduct(inAppPurchaseType, true);
            }
        });
        // COMMON hides the VIP image and keeps the layout's title; any other holiday shows its own
        // title.
        if (holiday == HolidaySalesType.COMMON) {
            view.findViewById(R.id.vipImage).setVisibility(View.INVISIBLE);
        } else {
            ((GradientOpenSansTextView) view.findViewById(R.id.textTitle)).setText(holiday.title);
        }
        InAppShopFactory.setScoreNew(view.findViewById(R.id.vipShopBonusPlus),
                view.findViewById(R.id.vipImage), view.findViewById(R.id.vipBonusText), inAppPurchaseType, true);
        // Gold-forever offers put the amount into the drill_level_per_day_cost string, e.g. 100000
        // is formatted into that text; other offers show the bare amount.
        if (inAppPurchaseType.equals(GOLD_FOREVER_45K) || inAppPurchaseType.equals(GOLD_FOREVER_100K)
         || inAppPurchaseType.equals(GOLD_FOREVER_45K_DISCOUNT_80) || inAppPurchaseType.equals(GOLD_FOREVER_100K_DISCOUNT_80)) {
            quantityCrystals.setText(GameEngineController.getString(R.string.drill_level_per_day_cost, NumberHelp.get(quantity)));
        } else {
            quantityCrystals.setText(NumberHelp.get(quantity));
        }
        // The old price from the row, e.g. "99.99", becomes "$99.99".
        oldPrice.setText("$" + NumberHelp.get(new BigDecimal(old), 2));

        // The type for this old-price call is fetched again from startAvatarDiscountBonus(false)
        // rather than reusing inAppPurchaseType.
        InAppShopFactory.getLocalePrice(AvatarController.startAvatarDiscountBonus(false), oldPrice);
        // The sale figure is "50" for COMMON and "80" otherwise, formatted into gems_sell.
        String gems = GameEngineController.getString(R.string.gems_sell, holiday == HolidaySalesType.COMMON ? "50" : "80");
        // Upper-cases only the first character of the formatted text; substring(0, 1) requires it
        // to be non-empty.
        String capitalizedString = gems.substring(0, 1).toUpperCase().concat(gems.substring(1));
        ((OpenSansTextView)view.findViewById(R.id.salesTitle)).setText(" ".concat(capitalizedString).concat(" "));

        // Clearing the deep link makes the next opening fall back to the calendar holiday and
        // startAvatarDiscountBonus.
        DeepLinkType.current = null;

        return view;
    }

    /**
     * Must run after onCreateView, since iconCurrency and isGems are only set there. The currency
     * icon flies to the activity's gems or gold counter, then the dialog closes.
     */
    public void animation() {
        BaseActivity baseActivity = GameEngineController.getBase();
        baseActivity.showAnimation(iconCurrency, isGems ? baseActivity.iconGems : baseActivity.iconGold, 400, 0.6f, 0.6f, 0.6f, 0.6f);
        dismiss();
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

}
