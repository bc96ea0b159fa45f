/*
 * Offers a switch to the liberalism ideology, which requires an in-app purchase. `onCreateView`
 * picks one of two setups by whether that purchase is owned. When it isn't owned, the dialog shows
 * the localized price and the build button starts the store purchase. When it is owned, the build
 * button pays through gems and starts a change lasting `Constants.IDEOLOGY_TIME_TO_CHANGE` days,
 * and the instant button pays gems to finish the change at once. A position argument of 0 hides
 * the cancel button, the instant controls and the hint.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.IdeologyController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class IdeologyLiberalismDialog extends BaseDialog {

    /**
     * Looked up before either configure method runs, because both methods use these views.
     */
    private View instantButton;
    private View instantBlock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.6f), R.layout.dialog_ideology_liberalism);

        instantButton = view.findViewById(R.id.instantButton);
        instantBlock = view.findViewById(R.id.instantBlock);
        buildButton = view.findViewById(R.id.buildButton);
        int position = BundleUtil.getPosition(arguments);

        // This hiding runs before the configure methods, and `configureNotPurchasedItem` makes
        // `noButton` visible again, so in that case only the other views stay hidden.
        if (position == 0) {
            view.findViewById(R.id.noButton).setVisibility(View.GONE);
            instantBlock.setVisibility(View.GONE);
            instantButton.setVisibility(View.GONE);
            view.findViewById(R.id.hintLiberalism).setVisibility(View.GONE);
        }

        if (ModelController.getPurchases().getLiberalism()) {
            configurePurchasedItem();
        } else {
            configureNotPurchasedItem();
        }

        StringsFactory.getIdeologyBonus(IdeologyType.LIBERALISM, (OpenSansTextView) view.findViewById(R.id.liberalismDescription), false);

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a fresh open, not when the dialog is shown again on
        // returning.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    private void configureNotPurchasedItem() {
        View vipLayout = view.findViewById(R.id.vipLayout);
        vipLayout.setVisibility(View.VISIBLE);
        noButton.setVisibility(View.VISIBLE);
        closeDialog.setVisibility(View.GONE);
        instantButton.setVisibility(View.GONE);

        buildTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13));
        // A price string from `ABTestingController`, with commas turned into dots and "$"
        // appended, is passed to `getLocalePrice` together with the purchase type.
        String price = InAppShopFactory.getLocalePrice(InAppPurchaseType.LIBERALISM, ABTestingController.LIBERALIZM.replace(",", ".").concat("$"));
        buildTitleText.setText("   ".concat(price).concat("   "));

        noButton.setText(R.string.war_end_dialog_btn_title_dismiss);
        noButton.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
        buildText.setText(R.string.diplomacy_treaty_one_year);

        noButton.requestFocus();

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("buyInAppShopProduct -> liberalism");
                // Ownership is checked again at click time. While the purchase is still missing,
                // the button only starts the store flow. Once it is owned, the same button starts
                // the timed change directly, with no gem charge.
                if (!ModelController.getPurchases().getLiberalism()) {
                    BaseActivity activity = (BaseActivity) GameEngineController.getContext();
                    activity.buyInAppShopProduct(InAppPurchaseType.LIBERALISM, false);
                    return;
                }
                final Ideology ideology = ModelController.getIdeology();
                ideology.setNextIdeology(IdeologyType.LIBERALISM);
                ideology.setDaysToIdeologyChange(Constants.IDEOLOGY_TIME_TO_CHANGE);
                MenuProgressController.update(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);
                // The total path length is copied from the countdown just set, so progress starts
                // at the full `IDEOLOGY_TIME_TO_CHANGE`.
                ideology.setAllDaysPath(ideology.getDaysToIdeologyChange());
                dismiss();
            }
        });

        vipLayout.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                // Tapping the VIP area opens `AvatarDialog` instead of buying.
                GameEngineController.onEvent(new AvatarDialog());
            }
        });
    }

    private void configurePurchasedItem() {
        closeDialog.setVisibility(View.VISIBLE);
        view.findViewById(R.id.noButton).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.hintLiberalism).setVisibility(View.GONE);

        final IdeologyType type = IdeologyType.LIBERALISM;
        final ResourceCostAdapter adapter = new ResourceCostAdapter();

        // The inherited `buildText` and `buildTitleText` fields are re-pointed at the views inside
        // `instantBlock` before their text is set.
        buildText = instantBlock.findViewById(R.id.buildText);
        buildText.setText(Constants.IDEOLOGY_TIME_TO_CHANGE + " " + GameEngineController.getString(R.string.dialog_construction_time_value));
        buildTitleText = instantBlock.findViewById(R.id.buildTitleText);
        buildTitleText.setText(R.string.religion_dialog_btn_title_select);

        instantText = instantButton.findViewById(R.id.instantText);
        // The instant price is the adapter's gem cost for `IDEOLOGY_TIME_TO_CHANGE` days. It is
        // computed before the gold entry is added, and the instant button computes it the same
        // way.
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(new BigDecimal(Constants.IDEOLOGY_TIME_TO_CHANGE)));
        // Adds a gold entry of 0.000000001, which is the whole cost the build button passes to
        // `buyResourceOnGems`.
        adapter.addResource(FossilBuildingType.GOLD, 0.000000001);

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // After payment, the next ideology and a countdown of `IDEOLOGY_TIME_TO_CHANGE`
                // days are set, the progress tab is updated, and `MenuIdeologyReligionDialog` is
                // refreshed.
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.changingIdeology();
                    Ideology ideology = ModelController.getIdeology();
                    ideology.setNextIdeology(type);
                    ideology.setDaysToIdeologyChange(Constants.IDEOLOGY_TIME_TO_CHANGE);
                    ideology.setAllDaysPath(ideology.getDaysToIdeologyChange());
                    MenuProgressController.update(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);
                    UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);
                    dismiss();
                });
            }
        });

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The instant path charges gems for the full change time and sets the next
                // ideology. It then calls `IdeologyController.endZeroDay` instead of setting a
                // countdown. The progress entry is updated with the full time and then has the
                // same amount subtracted.
                GemsInstantController.instantOnGems(adapter.getCostGems(new BigDecimal(Constants.IDEOLOGY_TIME_TO_CHANGE)), () -> {
                    SoundEffectsUtils.changingIdeology();
                    Ideology ideology = ModelController.getIdeology();
                    ideology.setNextIdeology(type);
                    MenuProgressController.update(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);
                    IdeologyController.endZeroDay(ideology);
                    MenuProgressController.subtractTime(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);
                    dismiss();
                });
            }
        });
    }
}
