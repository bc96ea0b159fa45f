/*
 * Lets the player choose how many arks to send to colonize planetType. It shows preparation,
 * travel and research times, the success chance, and the fuel and gold costs. The arks text field
 * and the seekbar drive each other. Typing moves the seekbar while the field is clickable.
 * Dragging writes the ark count while onStartTrackingTouch has made the field non-clickable, which
 * stops the two listeners from feeding back into each other. Each accepted count recomputes chance
 * and fuel cost, and the cost labels turn red when the player lacks fuel or gold. Day changes and
 * the helium-3 engine research refresh these values.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class StartColonizationDialog extends BaseColonizationDialog implements OnDayChanged, BigResearchUpdated {

    private ImageView personageIcon;
    private TextView preparationValue;
    private TextView travelValue;
    private TextView researchValue;
    private TextView chanceValue;
    private OpenSansEditText arksQuantity;
    private ImageView maxButton;
    private SeekBar arksQuantityLevel;
    private TextView colonizationButton;
    private View contentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(360, 0), R.layout.dialog_start_colonization);
        bindViews();
        bindData();
        setupListeners();
        return view;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        personageIcon = view.findViewById(R.id.personageIcon);
        preparationValue = view.findViewById(R.id.preparationValue);
        travelValue = view.findViewById(R.id.travelValue);
        researchValue = view.findViewById(R.id.researchValue);
        chanceValue = view.findViewById(R.id.chanceValue);
        arksQuantity = view.findViewById(R.id.arksQuantity);
        maxButton = view.findViewById(R.id.maxButton);
        arksQuantityLevel = view.findViewById(R.id.arksQuantityLevel);
        colonizationButton = view.findViewById(R.id.colonizationButton);
        contentDialog = view.findViewById(R.id.contentDialog);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // If colonization of this planet has already started, the dialog closes at once and the
        // rest of the binding is skipped.
        if (SpaceMovementController.isColonizationStarted(planetType)) {
            dismiss();
            return;
        }
        personageIcon.setImageResource(PersonageRacesType.getAstronautSmall());
        preparationValue.setText(NumberHelp.get(SpaceMovementController.getColonizationPreparationTime()));
        travelValue.setText(NumberHelp.get(planetType.getColonizationTravelTime()));
        researchValue.setText(NumberHelp.get(planetType.getColonizationResearchTime()));
        // Binding always resets the display to zero arks, so callers that rebind must recompute
        // chance and cost for the current count afterwards.
        updateChance(0);
        updateFuelCost(0);
        updateSeekbarEnabled();
        updateFuelGoldCostColor();
    }

    public void updateChance(double chance) {
        // Only an exact 100 is lowered to 99; the value then goes to NumberHelp.get with one
        // decimal place and HALF_EVEN rounding.
        if (chance == 100) {
            chance = 99d;
        }
        chanceValue.setText(StringsFactory.addPercentSymbol(NumberHelp.get(new BigDecimal(chance), 1, RoundingMode.HALF_EVEN)));
    }

    private void updateSeekbarEnabled() {
        int arksOnEarth = SpaceMovementController.getNumberOfArksOnEarth();
        // With no arks on Earth the seekbar is disabled; the text field and max button are not.
        arksQuantityLevel.setEnabled(arksOnEarth != 0);
    }

    @Override
    protected void updateFuelCost(int arksCount) {
        // The colours are rechecked after the base class updates the fuel cost for the new count.
        super.updateFuelCost(arksCount);
        updateFuelGoldCostColor();
    }

    public void updateFuelGoldCostColor() {
        PlayerCountry player = ModelController.getPlayer();
        // The count is read from the text field, not passed in, so the field must already hold the
        // new value; the text listener sets it before calling updateFuelCost.
        int arksValue = arksQuantity.getTextDecimal().intValue();

        // Fuel cost scales with the ark count, while the gold check uses the planet's fixed
        // colonization gold cost, independent of arks.
        if (player.getHaveResourcesByType(SpaceResourcesType.getFuel(), SpaceMovementController.getColonizationCostFuel(planetType, arksValue))) {
            fuelValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            fuelValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        if (player.getHaveResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(planetType.getColonizationCostGold()))) {
            goldValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            goldValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Tapping empty dialog content hides the soft keyboard, only when the host is a
        // BaseActivity.
        contentDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    SoftKeyboardCloser.hideSoftKeyboard((BaseActivity) activity);
                }
            }
        });

        EditTextArabicFix.applyArabicNumeralPaddingFix(arksQuantity);
        hideTextSelectHandle(arksQuantity);
        arksQuantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int arksValue = arksQuantity.getTextDecimal().intValue();
                // The field is non-clickable only while the seekbar is being dragged; then the
                // text came from the seekbar, and pushing a converted value back into it is
                // skipped.
                if (arksQuantity.isClickable()) {
                    int progress = SpaceMovementController.getPercentByNumberOfArks(arksValue);
                    arksQuantityLevel.setProgress(progress);
                }
                int arksOnEarth = SpaceMovementController.getNumberOfArksOnEarth();
                // An over-large count is clamped by rewriting the text, which fires this listener
                // again; chance and cost are updated only on that second pass. Example: typing 12
                // with 8 arks on Earth sets the text to 8, and the next call updates both for 8.
                if (arksValue > arksOnEarth) {
                    arksQuantity.setText(NumberHelp.get(arksOnEarth));
                } else {
                    double chance = SpaceMovementController.getChanceOfColonizationSuccess(arksValue);
                    updateChance(chance);
                    updateFuelCost(arksValue);
                }
            }
        });

        // The max button only rewrites the text, so clamping, seekbar position, chance and cost
        // all follow through the text listener.
        maxButton.setOnClickListener(view -> {
            SoundEffectsUtils.clickPlayer();
            int arksOnEarth = SpaceMovementController.getNumberOfArksOnEarth();
            arksQuantity.setText(NumberHelp.get(arksOnEarth));
        });

        arksQuantityLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The percent-to-count conversion is written to the field only during a drag;
                // programmatic setProgress calls from the text listener are ignored here.
                int arksNumber = SpaceMovementController.getNumberOfArksByPercent(progress);
                if (!arksQuantity.isClickable()) {
                    arksQuantity.setText(NumberHelp.get(arksNumber));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SoundEffectsUtils.clickPlayer();
                // Non-clickable marks the drag in progress for both listeners until
                // onStopTrackingTouch restores it.
                arksQuantity.setClickable(false);
                SoftKeyboardCloser.hideKeyboard(seekBar, arksQuantity);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                arksQuantity.setClickable(true);
            }
        });

        colonizationButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                int arksValue = arksQuantity.getTextDecimal().intValue();
                // arksValue is captured when the button is tapped, so edits made while the
                // confirmation is open do not change the count passed to
                // startColonizationWithCost.
                if (arksValue > 0) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .res(PersonageRacesType.getAstronaut())
                                    .multiply()
                                    .mes(R.string.colonization_confirmation_text)
                                    .width(400)
                                    .height(180)
                                    .put("dimens_in_dp", true)
                                    .confirm(StorageListener.put(() -> {
                                        SpaceMovementController.startColonizationWithCost(planetType, arksValue);
                                        dismiss();
                                    }))
                                    .get());
                } else {
                    // With zero arks, confirming highlights the ark transport type and opens the
                    // spacecraft construction dialog on tab 1; this dialog stays open.
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .mes(R.string.you_have_not_chosen_ships_for_colonization_we_cann)
                                    .multiply()
                                    .width(400)
                                    .height(180)
                                    .put("dimens_in_dp", true)
                                    .no(R.string.war_end_dialog_btn_title_dismiss)
                                    .yes(R.string.build)
                                    .res(PersonageRacesType.getAstronaut())
                                    .confirm(StorageListener.put(() -> {
                                        HighlightController.setHighlightType(SpaceTransportType.ARK);
                                        GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(),
                                                new BundleUtil().tab(1).get());
                                    }))
                                    .get());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a dialog destroyed before onCreateView bound its views.
        if (arksQuantityLevel != null) {
            arksQuantityLevel.setProgress(1);
        }
    }

    @Override
    public void onDayChanged(Date day) {
        // Posting to the seekbar's queue runs the refresh on the UI thread, whatever thread
        // delivers the day change.
        arksQuantityLevel.post(() -> {
            updateSeekbarEnabled();
            updateFuelGoldCostColor();
        });
    }

    @Override
    public void bigResearchUpdated(BigResearchType researchType) {
        // Only the helium-3 engine research triggers a refresh. bindData re-reads the times but
        // resets chance and fuel to zero arks, so both are recomputed from the current field value
        // afterwards.
        if (researchType == BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES) {
            GameEngineController.runOnUiThread(() -> {
                bindData();
                int arksValue = arksQuantity.getTextDecimal().intValue();
                double chance = SpaceMovementController.getChanceOfColonizationSuccess(arksValue);
                updateChance(chance);
                updateFuelCost(arksValue);
            });
        }
    }
}
