/*
 * Shows a nuclear-attack dialog against the country passed in the arguments, where the player
 * picks how many MBR units to launch and sees the gold that costs. onCreateView inflates the
 * layout and calls configureResourcesView, which wires the quantity field, the max and plus-ten
 * buttons and the attack button. Every edit of the field runs updateViews, which recomputes the
 * gold cost and restyles the field and button. The attack button checks the MBR stock and then
 * routes through either a defensive-alliance termination dialog or a plain confirmation before
 * sureToAttack pays and starts the warfare. onDayChanged refreshes the field and the hint on the
 * UI thread.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class NuclearWarfareDialog extends BasePersonageDialog implements OnDayChanged {

    /**
     * Number of MBR units to launch, read as a BigDecimal; only its integer part is used for the
     * cost and the attack.
     */
    private OpenSansEditText quantity;
    /**
     * Gold cost taken from element 0 of calculateResourcesForAttack; it turns red when element 1
     * of that list is zero.
     */
    private OpenSansTextView goldNeeded;
    /**
     * Hidden by default and shown once the target's nuclear program status equals ten.
     */
    private OpenSansTextView hintText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Bails out before inflating anything when isCountryViewNull reports true, so the fragment
        // gets no view.
        if (isCountryViewNull(arguments)) {
            return null;
        }

        // Must run first, because view and yesButton are read by everything below.
        create(inflater, DialogImageType.PERSONAGE.getInDp(460, 220), R.layout.dialog_nuclear_warfare);

        setTextYesNoButton(R.string.attack_dialog_btn_title_attack);
        setBasePersonage(PersonageRacesType.getMilitary());

        cancelable = BundleUtil.getCancelable(arguments);

        configureResourcesView();
        // Runs after configureResourcesView, since that is where quantity is assigned.
        hideTextSelectHandle(quantity);

        return view;
    }

    private void configureResourcesView() {
        goldNeeded = view.findViewById(R.id.goldNeeded);
        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // Passing null removes any text transformation, so the typed number is shown exactly as
        // entered.
        quantity.setTransformationMethod(null);

        yesButton.setTextColor(GameEngineController.getColor(R.color.color_white));
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                final BigDecimal numQuantity = quantity.getTextDecimal();
                // A zero or negative quantity makes the click do nothing and leaves the dialog
                // open.
                if (numQuantity.compareTo(BigDecimal.ZERO) > 0) {
                    // The stock is too small, for example 3 MBR against a request of 5. A dialog
                    // offering to build more is shown instead, and its confirm opens
                    // NuclearMBRDialog.
                    if (NuclearProgramController.getMbrAmount().compareTo(numQuantity) < 0) {
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                new BundleUtil()
                                        .mes(R.string.nuclear_not_enough_mbr)
                                        .res(PersonageRacesType.getMilitary())
                                        .yes(R.string.build)
                                        .no(R.string.war_end_dialog_btn_title_dismiss)
                                        .confirm(StorageListener.put(() -> GameEngineController.onEvent(new NuclearMBRDialog(), null)))
                                        .get()
                        );
                        // Resets the field to one and returns without dismissing, so the player
                        // can retry after building.
                        NuclearWarfareDialog.this.quantity.setDefaultTextOne();
                        return;
                    }

                    // With a defensive alliance flag of 1, the alliance termination dialog comes
                    // first and its callback carries out the attack.
                    if (ModelController.getAssets(countryId).getHasDefensiveAlliance() == 1) {
                        ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(StorageListener.put(() -> {
                            // numQuantity is captured as a final local, so the value survives
                            // after this dialog and its field are gone.
                            sureToAttack(numQuantity);
                            dismiss();
                        }), false);
                    } else {
                        String string = GameEngineController.getString(R.string.confirmation_dialog_message_attack_country, country.getNameTrans());
                        // Wraps every occurrence of the translated country name in bold tags for
                        // the HTML message.
                        string = string.replace(country.getNameTrans(), "<b>" + country.getNameTrans() + "</b>");

                        // The confirmation cannot be cancelled by tapping outside; only its
                        // confirm callback starts the attack.
                        BundleUtil bundleUtil = new BundleUtil()
                                .mesWithHtml(string)
                                .isCancelable(false)
                                .confirm(StorageListener.put(() -> {
                                    sureToAttack(numQuantity);
                                    dismiss();
                                }));
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                bundleUtil.get()
                        );
                    }
                    // This dialog closes right after the follow-up dialog is opened; the attack
                    // then depends only on the captured quantity.
                    dismiss();
                }
            }
        });

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The listener can fire after the fragment has been detached, so the dialog closes
                // instead of touching views that are gone.
                if (!isAdded()) {
                    dismiss();
                    return;
                }
                updateViews();
            }
        });

        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // The MBR stock is truncated to an integer, so a stock of 7.9 fills the field with
                // 7.
                BigInteger numQuantity = ModelController.getPlayer().getNuclearProgram().getMbr().toBigInteger();
                quantity.setText(String.valueOf(numQuantity));
                // Moves the cursor to the end of the new text.
                quantity.setSelection(quantity.length());
            }
        });

        view.findViewById(R.id.tenQuantity).setOnClickListener(v -> {
            SoundEffectsUtils.clickPlayer();
            // Adds ten to the current value, so 3 becomes 13.
            quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
        });

        quantity.setDefaultTextOne();

        hintText = view.findViewById(R.id.hintText);

        // compareTo ignores scale, so a status of 10.00 also counts as ten.
        if (country.getNuclearProgram().getNuclearProgramStatus().compareTo(BigDecimal.TEN) == 0) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pays for the attack and applies all of its effects. The confirmation callbacks call it after
     * this dialog may already be dismissed.
     */
    private void sureToAttack(BigDecimal numQuantity) {
        // A target annexed in the meantime cancels the attack.
        if (AnnexationController.isAnnex(countryId)) {
            dismiss();
            return;
        }

        ResourceCostAdapter adapter = new ResourceCostAdapter(1);
        // Element 0 of the cost list is the gold price; it goes into a one-slot adapter handed to
        // buyResourceOnGems.
        BigDecimal gold = new BigDecimal(NuclearProgramController.calculateResourcesForAttack(numQuantity.toBigInteger()).get(0));
        adapter.addResource(FossilBuildingType.GOLD, gold);

        GemsInstantController.buyResourceOnGems(adapter, () -> {
            // Looks the country up again by id, because it may no longer exist by the time payment
            // completes.
            Country targetCountry = ModelController.getCountryNull(countryId);
            if (targetCountry != null) {
                // All dialogs are closed before any attack effects are applied.
                UpdatesListener.closeAllDialogs();
                NuclearProgramController.reduceResourcesForAttack(numQuantity);
                SoundEffectsUtils.nuclearAttack();
                Context context = GameEngineController.getContext();
                if (context instanceof MapActivity) {
                    ((MapActivity) context).pauseRenderTimerForNuclearExplosion();
                }
                // On the space screen the view is taken back first.
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    BaseActivity baseActivity = GameEngineController.getBase();
                    if (baseActivity != null) {
                        baseActivity.spaceBack();
                    }
                }

                // Refreshes the target's army and flags its army date for update before the
                // warfare starts.
                CountriesController.updateCountryArmy(country);
                country.setUpdateLastDateArmy(true);

                // longValue drops any fractional part of the quantity.
                NuclearProgramController.startNuclearWarfare(ModelController.getPlayer().getId(), countryId, numQuantity.longValue());

                // The last argument is true only when the player is not already under attack by
                // this country and no invasion resolution exists for it.
                NuclearProgramController.decreaseRelationship(
                        country,
                        true,
                        !InvasionController.getPlayerUnderAttackTargetCountry(country.getId())
                        && !MeetingsController.getInvasionResolution(country.getId())
                );
            } else {
                // For a vanished target, no attack happens and only this flag is cleared.
                GemsInstantController.isDecResources = false;
            }
            dismiss();
        });
    }

    /**
     * Recomputes the cost from the integer part of the field, so "12.7" is priced as 12 units.
     */
    public void updateViews() {
        BigDecimal numQuantity = quantity.getTextDecimal();
        List<BigInteger> pair = NuclearProgramController.calculateResourcesForAttack(numQuantity.toBigInteger());
        NumberHelp.set(goldNeeded, new BigDecimal(pair.get(0)));
        // After layout, the width is pinned to the measured width and the same gold value is set
        // again.
        goldNeeded.post(() -> {
            ((ConstraintLayout.LayoutParams) goldNeeded.getLayoutParams()).width = goldNeeded.getWidth();
            NumberHelp.set(goldNeeded, new BigDecimal(pair.get(0)));
        });
        OpenSansUtils.setFocusForMarquee(goldNeeded);
        if (pair.get(1).compareTo(BigInteger.ZERO) == 0) {
            goldNeeded.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            goldNeeded.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }
        quantity.setTextColor(GameEngineController.getColor(R.color.color_text_default));

        int pad = GameEngineController.getDp(4);
        // A quantity within the stock restores the enabled green attack button. A larger quantity
        // only turns the field red and leaves the button as it was, since the click handler checks
        // the stock again anyway.
        if (numQuantity.compareTo(NuclearProgramController.getMbrAmount()) <= 0) {
            yesButton.setText(R.string.attack_dialog_btn_title_attack);
            yesButton.setEnabled(true);
            yesButton.setPadding(pad, 0, pad, 0);
            yesButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_green));
            yesButton.setTextColor(GameEngineController.getColor(R.color.color_white));
        } else {
            quantity.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Day ticks are pushed to the UI thread before views are touched.
        GameEngineController.runOnUiThread(() -> {
            // quantity is null until configureResourcesView has run.
            if (quantity != null) {
                quantity.updateText();
            }

            if (country.getNuclearProgram().getNuclearProgramStatus().compareTo(BigDecimal.TEN) == 0) {
                hintText.setVisibility(View.VISIBLE);
            }
        });
    }

}
