/*
 * Shows a weekly subscription offer in one of two variants: gems when the boolean argument is
 * true, gold otherwise. Each branch reads the stored local price of the matching offer product,
 * with -1 when none is stored. It then sets the reward count and points the buy button at the
 * matching subscription purchase. A comparison line with two prices is filled only when
 * subscription offers are off and a local price exists. When either condition fails, that line and
 * the button background are hidden instead. Afterwards the dialog sets its stop time, the click
 * and back-press blocks, the top margin and a view tree observer.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SubscriptionDialog extends BaseDialog {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		create(inflater, DialogImageType.SALE_SELL_OUT.getInDp(350, 290), R.layout.dialog_subscription);
		closeDialog.setVisibility(View.VISIBLE);
		// Tapping the dialog's base view closes it with the same sound as the close button.
		baseDialog.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				dismissWithCloseWindowSound();
			}
		});

		final ImageView moneyIcon = view.findViewById(R.id.subscriptionMoney);
		final OpenSansTextView subscriptionCount = view.findViewById(R.id.subscriptionCount);
		final OpenSansButton buyButton = view.findViewById(R.id.subscriptionButton);
		final ImageView chestIcon = view.findViewById(R.id.subscriptionChest);

		// The standard close control is hidden and the white close button takes its place.
		view.findViewById(R.id.closeDialog).setVisibility(View.INVISIBLE);
		final ImageViewTable closeButton = view.findViewById(R.id.closeDialogWhite);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				dismissWithCloseWindowSound();
			}
		});

		view.findViewById(R.id.dialogSubscriptionTitle).setVisibility(View.VISIBLE);

		final OpenSansTextView infoWeek = view.findViewById(R.id.subscriptionInfoWeek);
		long localPrice;
		if (BundleUtil.isBool(arguments)) {
			// The key is built from the offer product's name, and -1 marks that no local price has
			// been saved.
			localPrice = Shared.getLong("LOCAL_PRICE_" + InAppPurchaseType.GEMS_SUBSCRIPTION_OFFER.name(), -1L);

			moneyIcon.setImageResource(R.drawable.ic_tab_shop_gems);
			subscriptionCount.setText(NumberHelp.get(ABTestingController.SUBSCRIPTION_GEMS));
			chestIcon.setImageResource(R.drawable.ic_shop_subscription_gems);

			buyButton.setOnClickListener(new OnOneClickListener(true) {
				@Override
				public void onOneClick(View v) {
					GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.GEMS_SUBSCRIPTION, false);
				}
			});
			// The button's current text from the layout goes in as the second argument to
			// getLocalePrice, and the result is placed into the weekly buy string.
			buyButton.setText(GameEngineController.getString(R.string.subscription_info_buy_week,
					InAppShopFactory.getLocalePrice(
							InAppPurchaseType.GEMS_SUBSCRIPTION,
							buyButton.getText().toString())));

			// The comparison line shows the subscription price next to the offer price, and only
			// when offers are off and a local price is stored.
			if (!ABTestingController.SUBSCRIPTION_OFFERS && localPrice != -1L) {
				infoWeek.setText(GameEngineController.getString(R.string.subscription_info_buy_week2,
						InAppShopFactory.getLocalePrice(
								InAppPurchaseType.GEMS_SUBSCRIPTION,
								"$0.99"),
						InAppShopFactory.getLocalePrice(
								InAppPurchaseType.GEMS_SUBSCRIPTION_OFFER,
								"$1.99")
				));
			}
		} else {
			// The gold branch leaves the money and chest icons as set in the layout.
			localPrice = Shared.getLong("LOCAL_PRICE_" + InAppPurchaseType.GOLD_SUBSCRIPTION_OFFER.name(), -1L);

			subscriptionCount.setText(NumberHelp.get(ABTestingController.SUBSCRIPTION_GOLD));
			buyButton.setOnClickListener(new OnOneClickListener(true) {
				@Override
				public void onOneClick(View v) {
					GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.GOLD_SUBSCRIPTION, false);
				}
			});
			buyButton.setText(GameEngineController.getString(R.string.subscription_info_buy_week,
					InAppShopFactory.getLocalePrice(
							InAppPurchaseType.GOLD_SUBSCRIPTION,
							buyButton.getText().toString())));

			if (!ABTestingController.SUBSCRIPTION_OFFERS && localPrice != -1L) {
				infoWeek.setText(GameEngineController.getString(R.string.subscription_info_buy_week2,
						InAppShopFactory.getLocalePrice(
								InAppPurchaseType.GOLD_SUBSCRIPTION,
								"$0.99"),
						InAppShopFactory.getLocalePrice(
								InAppPurchaseType.GOLD_SUBSCRIPTION_OFFER,
								"$1.99")
				));
			}
		}

		// This is the exact negation of the branch conditions, so the info line is hidden in every
		// case where it received no text.
		if (ABTestingController.SUBSCRIPTION_OFFERS || localPrice == -1L) {
			infoWeek.setVisibility(View.GONE);
			view.findViewById(R.id.subscriptionButtonBackground).setVisibility(View.GONE);
		}

		setStopTimeDialog();

		OnOneClickListener.globalDelayedReset(1000);
		TimerController.setBlockBackPressedSecond();
		final ConstraintLayout.LayoutParams blueBackgroundParams = (ConstraintLayout.LayoutParams) dialogBlueBackground.getLayoutParams();
		// A 30 dp top margin is set on the blue background.
		blueBackgroundParams.setMargins(0, GameEngineController.getDp(30), 0, 0);
		attachViewTreeObserverToDialog(50, 0.88, R.id.subscriptionHint,
				R.id.subscriptionChest, R.id.subscriptionButtonBackground, R.id.subscriptionButton, R.id.subscriptionInfoBuy);

		return view;
	}
}
