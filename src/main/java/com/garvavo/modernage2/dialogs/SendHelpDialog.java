/*
 * Lets the player send gold to another country as aid. An editable amount field, a +1000 button
 * and a max button set the amount, and every text change and every in-game day recolors the field
 * red when the player cannot afford it. On confirm, a war with the target shows a diplomat warning
 * instead. Otherwise a non-zero amount is paid through GemsInstantController.buyResourceOnGems,
 * and its callback improves relations, credits the recipient, updates achievements, counters and
 * missions, and shows a confirmation. The dialog also closes itself if the target country is
 * deleted.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class SendHelpDialog extends NoPersonageImageDialog implements CountryDeleted, OnDayChanged {

    private OpenSansEditText quantity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base check on the arguments fails, no view is built.
        if (isCountryViewNull(arguments)) {
            return null;
        }

        create(inflater, R.layout.dialog_send_help);

        setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss, R.string.espionage_btn_title_send);

        // This listener reads quantity, which is assigned a few lines below, and that is safe
        // because a click can only come after onCreateView has finished.
        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // The max amount is the player's gold rounded down to whole units, for example
                // 1234.7 becomes 1234.
                quantity.setText(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).setScale(0, RoundingMode.DOWN));
            }
        });

        quantity = (OpenSansEditText) view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);
        quantity.addTextChangedListener(new TextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                // The isAdded guard stops recoloring once the dialog is detached.
                if (isAdded()) {
                    checkGold(quantity.getTextDecimal());
                }
            }
        });
        // The initial "0" is set after the watcher is attached, so it triggers the first
        // affordability color.
        quantity.setText("0");

        view.findViewById(R.id.thousandQuantity).setOnClickListener(new OnOneClickListener(200) {

            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                BigDecimal thousand = BigDecimal.valueOf(1000);
                // Each press adds 1000 to the current amount, for example 2500 becomes 3500, with
                // no cap, and checkGold then colors an unaffordable amount red.
                quantity.setText(quantity.getTextDecimal().add(thousand));
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                // A war with the target is checked first, and in that case nothing is paid but the
                // dialog still dismisses below.
                if (InvasionController.isPlayerInWarWithCountry(countryId)) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .bool(true)
                            .res(PersonageRacesType.getDiplomat())
                            .mes(R.string.dialog_we_are_at_war)
                            .get());
                } else {
                    BigDecimal qty = quantity.getTextDecimal();
                    // compareTo treats 0 and 0.00 alike, and a zero amount returns before dismiss,
                    // so the dialog stays open.
                    if (qty.compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }
                    // The payment is a one-entry cost of qty gold, and all effects run only inside
                    // the callback handed to buyResourceOnGems.
                    ResourceCostAdapter cost = new ResourceCostAdapter(1);
                    cost.addResource(FossilBuildingType.GOLD, qty);
                    GemsInstantController.buyResourceOnGems(cost, countryId, 0, () -> {
                        SoundEffectsUtils.giftHelp();

                        // Relations improve by the amount sent, while the recipient receives the
                        // value converted by getCalculateResourceForCountry, so the two amounts
                        // can differ.
                        DiplomacyController.applyEffectImproveRelation(countryId, qty);

                        BigDecimal value = CountriesController.getCalculateResourceForCountry(qty);
                        country.addResourcesByType(FossilBuildingType.GOLD, value);

                        AchievementController.addGoldToMaecenas(qty);

                        UpdatesListener.updateCountryInfoAndMenuItems();

                        // The player's help-sent counter goes up by one per delivery, whatever the
                        // amount.
                        ModelController.getPlayer().setHelpSentTimes(ModelController.getPlayer().getHelpSentTimes() + 1);
                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_IMPROVE_RELATION);
                        MissionsController.checkMissionForCompletion(MissionType.HELP_COUNTRY, (1));

                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getDiplomat())
                                .mes(R.string.diplomacy_sent_gold_make_good_influence)
                                .noSound()
                                .get());
                    });
                }
                // This runs on the war path and after the purchase request, but never for a zero
                // amount.
                dismiss();
            }
        });

        noButton.setFocusableInTouchMode(false);

        hideTextSelectHandle(quantity);

        return view;
    }

    /**
     * Recolors the amount dark grey when the player holds at least newQuantity gold and red
     * otherwise.
     */
    private void checkGold(BigDecimal newQuantity) {
        boolean haveResources = ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, newQuantity);
        if (haveResources) {
            quantity.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
        } else {
            quantity.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }
    }

    @Override
    public void countryDeleted(int countryId) {
        // Only the deletion of this dialog's target country closes it.
        if (countryId == this.countryId) {
            dismiss();
        }
    }

    @Override
    public void onDayChanged(Date newDate) {
        // The recolor is posted to the UI thread because it touches the text view, and isAdded is
        // checked there since the dialog may have closed by then.
        GameEngineController.runOnUiThread(() -> {
            if (isAdded()) {
                checkGold(quantity.getTextDecimal());
            }
        });
    }
}
