/*
 * Lets the player send the same amount of gold to every country that the player is not at war with
 * and whose relationship is below a chosen threshold (0 to 100). Edits to either input field run
 * `updateCost`, which recomputes the total in `count` and turns the cost labels red when that
 * total exceeds the player's gold. The max button sets `isMaxHelp`, so `updateCost` splits the
 * player's gold evenly among the eligible countries and writes that share back into the amount
 * field. Confirming hands `count` as a gold cost to `GemsInstantController`, whose callback
 * transfers gold country by country, then advances missions and shows a diplomat message.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HelpAllCountryDialog extends BaseDialog {

    private OpenSansTextView title;
    private OpenSansTextView helpSupText;
    private OpenSansTextView helpCountText;
    private OpenSansTextView totalHelp;
    private OpenSansEditText helpQuantity;
    private OpenSansEditText helpQuantityRelation;
    /**
     * Total gold for all eligible countries, as last computed by `updateCost`. The confirm button
     * reads it directly, so it is only correct if `updateCost` ran after the latest input change.
     */
    private BigDecimal count = BigDecimal.ZERO;
    /**
     * Set by the max button and cleared by any change to the amount field, including the change
     * `updateCost` itself makes in max mode. Max mode therefore lasts for one recomputation.
     */
    private boolean isMaxHelp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(380, 240), R.layout.dialog_help_all_country);

        setTextYesNoButton(R.string.cancel, R.string.diplomacy_title_btn_help);

        title = view.findViewById(R.id.viewConst1);
        helpSupText = view.findViewById(R.id.viewConst2);
        totalHelp = view.findViewById(R.id.costTitle);
        ImageView helpMaxQuantity = view.findViewById(R.id.helpMaxQuantity);
        ImageView thousandQuantity = view.findViewById(R.id.thousandQuantity);
        ImageView relationsIcon = view.findViewById(R.id.relationsIcon);

        helpQuantityRelation = view.findViewById(R.id.helpQuantityRelation);
        helpQuantity = view.findViewById(R.id.helpQuantity);
        helpCountText = view.findViewById(R.id.costCount);

        EditTextArabicFix.applyArabicNumeralPaddingFix(helpQuantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(helpQuantityRelation);

        helpQuantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // A manual or programmatic amount change leaves max mode, so the typed value is
                // used per country.
                isMaxHelp = false;
                updateCost();
            }
        });

        helpQuantityRelation.addTextChangedListener(new TextChangedListener() {

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {

                // Dots and commas are removed before parsing the digits as a long. Values above
                // 100 are clamped by rewriting the field, so "250" becomes "100", and that rewrite
                // re-enters this listener with an in-range value.
                String text = input.toString().replace(".", "").replace(",", "");
                if (!text.isEmpty()) {
                    long number = Long.parseLong(text);
                    if (number > 100){
                        number = 100;
                        helpQuantityRelation.setText("100");
                    }
                    if (number < 0){
                        number = 0;
                        helpQuantityRelation.setText("0");
                    }
                    relationsIcon.setVisibility(View.VISIBLE);
                    // The tension icon reflects the clamped threshold, not the raw input.
                    relationsIcon.setImageResource(IconFactory.getTensityIconDiplomacy((int) number));
                } else {
                    relationsIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold decides which countries qualify, so the total must be recomputed.
                updateCost();
            }
        });

        helpMaxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                isMaxHelp = true;
                SoundEffectsUtils.clickPlayer();
                updateCost();
            }
        });
        thousandQuantity.setVisibility(View.VISIBLE);
        thousandQuantity.setImageResource(R.drawable.ic_dialog_plus_thousand);
        thousandQuantity.setOnClickListener(new OnOneClickListener(200) {

            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds 1000 to the current amount, for example 2500 becomes 3500. The `setText`
                // call triggers the amount listener, which recomputes the cost and leaves max
                // mode.
                helpQuantity.setText(helpQuantity.getTextDecimal().add(BigDecimal.valueOf(1000)));
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View view) {
                // Both fields must be nonzero. Otherwise the else branch marks the label of each
                // empty field in red.
                if (helpQuantity.getTextDecimal().compareTo(BigDecimal.ZERO) != 0 && helpQuantityRelation.getTextDecimal().compareTo(BigDecimal.ZERO) != 0) {
                    // With a nonzero amount, `count` is zero only when no country qualifies. That
                    // happens when every country is at war with the player or already at or above
                    // the threshold, and then only a diplomat message is shown.
                    if (count.compareTo(BigDecimal.ZERO) == 0) {
                        title.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                        helpSupText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).mes(R.string.diplomacy_help_no_countries).get());
                    } else {
                        title.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                        helpSupText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                        // The total for all countries is charged as a single gold cost. The
                        // transfer itself runs only inside the callback given to
                        // `buyResourceOnGems`.
                        ResourceCostAdapter goldCost = new ResourceCostAdapter(1);
                        goldCost.addResource(FossilBuildingType.GOLD, count);
                        GemsInstantController.buyResourceOnGems(goldCost, () -> {
                            // The fields are re-read when the callback runs, and eligibility is
                            // re-checked with the same rule `updateCost` uses, so the charged
                            // `count` matches the countries that receive gold.
                            final BigDecimal targetRelationship = helpQuantityRelation.getTextDecimal();
                            final BigDecimal goldSent = helpQuantity.getTextDecimal();

                            for (Country countryForChoosing : ModelController.getCountry()) {
                                if (countryForChoosing.getRelationship() < targetRelationship.doubleValue() &&
                                        !InvasionController.isPlayerInWarWithCountry(countryForChoosing.getId())) {
                                    DiplomacyController.applyEffectImproveRelation(countryForChoosing.getId(), goldSent);
                                    countryForChoosing.addResourcesByType(FossilBuildingType.GOLD, goldSent);
                                    // The help counter increases once per country, so helping
                                    // three countries adds three.
                                    ModelController.getPlayer().setHelpSentTimes(ModelController.getPlayer().getHelpSentTimes() + 1);
                                    AchievementController.addGoldToMaecenas(goldSent);
                                }
                            }

                            MissionsController.completionMissionTutorial(MissionType.TUTORIAL_IMPROVE_RELATION);
                            // Mission progress increases by one per confirmation, however many
                            // countries received gold.
                            MissionsController.checkMissionForCompletion(MissionType.HELP_COUNTRY, 1);

                            SoundEffectsUtils.giftHelp();
                            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).mes(R.string.diplomacy_sent_gold_make_good_influence).noSound().get());

                        });
                        // The dialog closes right after the purchase is handed off, not from
                        // inside the callback.
                        dismiss();
                    }
                } else {
                    // Validation failure: both labels are recolored so that only the fields still
                    // at zero show red.
                    SoundEffectsUtils.clickPlayer();
                    if (helpQuantityRelation.getTextDecimal().compareTo(BigDecimal.ZERO) == 0) {
                        title.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    } else {
                        title.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                    }
                    if (helpQuantity.getTextDecimal().compareTo(BigDecimal.ZERO) == 0) {
                        helpSupText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    } else {
                        helpSupText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                    }
                }
            }
        });
        noButton.setFocusableInTouchMode(false);

        updateCost();
        hideTextSelectHandle(helpQuantity, helpQuantityRelation);
        changeTextFocusHandle(helpQuantity, helpQuantityRelation);

        return view;
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Recomputes `count` from the current threshold and mode, then updates the cost label on the
     * UI thread. In normal mode, 500 gold per country with 4 eligible countries gives 2000.
     */
    public void updateCost() {
        BigDecimal selectedRelationship = helpQuantityRelation.getTextDecimal();
        // The total is reset here because both branches build it from scratch.
        count = BigDecimal.ZERO;
        if (isMaxHelp) {
            BigDecimal playerGold = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD);
            int suitableCountries = 0;
            for (Country country : ModelController.getCountry()) {
                // Eligibility rule: the player is not at war with the country and its relationship
                // is strictly below the threshold. The confirm callback applies the same test, and
                // the two must stay in step.
                if (!InvasionController.isPlayerInWarWithCountry(country.getId()) && country.getRelationship() < selectedRelationship.doubleValue()) {
                    suitableCountries++;
                }
            }

            // The player's gold is divided by the eligible count, rounded down, and capped at
            // `OpenSansEditText.max`. For example, 1000 gold across 3 countries gives 333, so
            // `count` becomes 999. With no eligible country the share is zero, which avoids
            // dividing by zero.
            BigDecimal maxAmountPerCountry = suitableCountries == 0 ? BigDecimal.ZERO : new BigDecimal(playerGold.doubleValue() / suitableCountries).setScale(0, RoundingMode.DOWN).min(OpenSansEditText.max);
            // Writing the share into the field triggers the amount listener, which clears
            // `isMaxHelp` and runs `updateCost` again in normal mode with that share.
            GameEngineController.runOnUiThread(() -> helpQuantity.setText(String.valueOf(maxAmountPerCountry.longValue())));
            count = maxAmountPerCountry.multiply(BigDecimal.valueOf(suitableCountries));
        } else {
            BigDecimal amountPerCountry = helpQuantity.getTextDecimal();
            for (Country country : ModelController.getCountry()) {
                if (!InvasionController.isPlayerInWarWithCountry(country.getId()) && country.getRelationship() < selectedRelationship.doubleValue()) {
                    count = count.add(amountPerCountry);
                }
            }
        }
        // Red marks a total above the player's current gold. The confirm button still passes that
        // total on to the gems purchase flow.
        if (count.compareTo(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD)) > 0) {
            GameEngineController.runOnUiThread(() -> {
                helpCountText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                NumberHelp.set(helpCountText, count);
                totalHelp.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            });
        } else {
            GameEngineController.runOnUiThread(() -> {
                helpCountText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                NumberHelp.set(helpCountText, count);
                totalHelp.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            });
        }

    }
}
