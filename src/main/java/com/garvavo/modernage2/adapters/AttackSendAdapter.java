/*
 * Builds the list of unit rows for sending an attack against one target country, where each row
 * lets the player choose how many units of one type to send by typing, tapping the max button or
 * dragging a seek bar. All rows write into the adapter's shared armyMap. The text watcher is the
 * one place that recalculates the whole attack: it sums over every attack unit type in armyMap,
 * derives travel days, gold and oil cost, pushes them to costHolder and notifies AttackSendDialog.
 * Slider and max-button changes reach that calculation by setting the quantity text, which fires
 * the watcher.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.AttackCostHolder;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.dialogs.AttackSendDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnLimitedTouchListener;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class AttackSendAdapter extends RecyclerView.Adapter<AttackSendAdapter.AttackUnitHolder> {

    /**
     * Recomputed by the text watcher from the country distance; it stays 0 until the first edit,
     * so the travel text shows 0 days at first.
     */
    public double armyTravelDays;
    /**
     * Chosen amount per unit type, shared by every row; the cost loop reads it for all attack
     * types, so costs always cover all rows rather than only the edited one.
     */
    public final ArmyAllUnit armyMap = new ArmyAllUnit();

    private final Country country;
    /**
     * Last computed costs; both stay zero until a quantity changes, and getCostGold/getCostOil
     * return these cached values.
     */
    private BigDecimal costGold = BigDecimal.ZERO;
    private BigDecimal costOil = BigDecimal.ZERO;
    /**
     * Reset to zero and re-summed on every recalculation from the per-unit strengths of the chosen
     * amounts.
     */
    private BigDecimal armyPower = BigDecimal.ZERO;
    /**
     * External cost views: buildText shows travel days and buildButton is greyed while the gold
     * cost is zero.
     */
    public AttackCostHolder costHolder;

    public AttackSendAdapter(Country country, AttackCostHolder costHolder) {
        this.country = country;
        this.costHolder = costHolder;
    }

    @Override
    public AttackUnitHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return AttackUnitHolder.from(parent, this);
    }

    @Override
    public void onBindViewHolder(AttackUnitHolder holder, int position) {

        // The position indexes the ordered send list, so that list must have at least
        // getItemCount() entries.
        holder.bind(PlayerCountry.getInstance().getAllUnit().getOrderedSendUnitList().get(position));
    }

    @Override
    public int getItemCount() {
        return PlayerCountry.getInstance().getAllUnit().getTypesCountWithInv();
    }

    public static class AttackUnitHolder extends RecyclerView.ViewHolder {
        final ImageViewTable backgroundImage;
        final OpenSansTextView attackUnitTitle;
        final View disableView;
        final OpenSansTextView disabledAmount;
        final ImageViewTable maxButton;
        final OpenSansEditText quantity;
        final ImageView attackUnitIcon;
        final SeekBar troopsAmountLevel;
        ArmyUnitType armyUnitType;

        /**
         * armyAmount is the count chosen in this row; amount is the most the player can send,
         * capped at OpenSansEditText.max.
         */
        BigDecimal armyAmount = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;

        /**
         * Raised while the text watcher moves the seek bar itself, so onProgressChanged does not
         * write the text back and start a loop.
         */
        boolean sliderLocked;

        private final AttackSendAdapter adapter;

        public AttackUnitHolder(View itemView, AttackSendAdapter adapter) {
            super(itemView);

            this.adapter = adapter;
            this.backgroundImage = itemView.findViewById(R.id.backgroundImage);
            this.attackUnitTitle = itemView.findViewById(R.id.attackUnitTitle);
            this.disableView = itemView.findViewById(R.id.disableView);
            this.disabledAmount = itemView.findViewById(R.id.disabledAmount);
            this.maxButton = itemView.findViewById(R.id.maxButton);
            this.quantity = itemView.findViewById(R.id.quantity);

            EditTextArabicFix.applyArabicNumeralPaddingFix(quantity, 2);

            this.quantity.setTransformationMethod(null);

            quantity.setOnTouchListener(new OnLimitedTouchListener(500) {
                @Override
                public void onLimitedTouch(View v) {
                    SoundEffectsUtils.clickPlayer();
                }
            });

            // Returning false hides the keyboard without consuming the touch, so child views still
            // receive it.
            itemView.setOnTouchListener((v, event) -> {
                SoftKeyboardCloser.hideKeyboard(v, quantity);
                return false;
            });

            this.attackUnitIcon = itemView.findViewById(R.id.attackUnitIcon);
            this.troopsAmountLevel = itemView.findViewById(R.id.troopsAmountLevel);

            this.maxButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Writing the text runs the watcher, which stores the amount and recalculates
                    // cost.
                    quantity.setText(NumberHelp.get(amount));
                }
            });
            // Shows the adapter's current travel days as soon as the row is created, before any
            // edit.
            updateTravelDaysText(adapter);

            quantity.removeWatcherCount();
            this.quantity.addTextChangedListener(new TextChangedListener() {
                // setText inside the watcher calls onTextChanged again; while this flag is set the
                // nested call returns at once.
                boolean editing = false;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (editing) return;

                    // Values up to the available amount are accepted; larger ones are replaced by
                    // the amount, and that setText runs the watcher again on the accepted branch.
                    if (quantity.getTextDecimal().compareTo(amount) <= 0) {
                        armyAmount = quantity.getTextDecimal().min(OpenSansEditText.max);
                        adapter.armyMap.setAmount(armyUnitType, armyAmount);
                        if (armyAmount.compareTo(BigDecimal.ZERO) == 0) {
                            sliderLocked = true;
                            // Progress 1 stands for zero units, matching the slider listener,
                            // which maps 1 back to zero.
                            troopsAmountLevel.setProgress(1);
                            sliderLocked = false;
                        } else {
                            sliderLocked = true;

                            // Percent is 100 divided by amount/armyAmount, floored and raised to
                            // at least 1. Example: amount 200, armyAmount 50 gives 4.000 and 25;
                            // amount 3, armyAmount 2 gives 1.500 and 66; amount 1000, armyAmount 1
                            // gives 0, which becomes 1. amount is above zero here because 0 <
                            // armyAmount ≤ amount.
                            int percent = new BigDecimal(100).divide(amount.divide(armyAmount, 3, RoundingMode.DOWN), 0, RoundingMode.DOWN).max(BigDecimal.ONE).intValue();

                            troopsAmountLevel.setProgress(percent);
                            sliderLocked = false;

                            // During the destroy-terrorists tutorial, entering a nonzero amount
                            // counts as the expected action and moves to the next step.
                            if (InteractiveController.getTutorialType() == TutorialType.DESTROY_TERRORISTS) {
                                InteractiveController.approveAction();
                                InteractiveController.initStep();
                            }
                        }

                        // Rewrites the field in NumberHelp's format under the editing guard, then
                        // moves the cursor to the end so typing continues after the last digit.
                        if (!editing) {
                            editing = true;
                            if (armyAmount.compareTo(BigDecimal.ZERO) == 0) {
                                quantity.setText("0");
                            }
                            if (armyAmount.compareTo(BigDecimal.ZERO) > 0) {
                                quantity.setText(NumberHelp.get(armyAmount));
                            }
                            editing = false;
                        }

                        quantity.setSelection(quantity.length());
                    } else {
                        quantity.setText(NumberHelp.get(amount));
                    }

                    // update cost
                    BigDecimal costGoldBig = BigDecimal.ZERO;
                    BigDecimal costOilBig = BigDecimal.ZERO;

                    adapter.armyPower = BigDecimal.ZERO;
                    // Only types in listForAttack count toward gold, oil and power, and types with
                    // zero chosen are skipped.
                    for (ArmyUnitType unitType : ArmyUnitType.listForAttack) {
                        BigDecimal amount = adapter.armyMap.getAmount(unitType);
                        if (amount.compareTo(BigDecimal.ZERO) > 0) {
                            costGoldBig = costGoldBig.add(amount.multiply(BigDecimal.valueOf(unitType.getMercenaryGoldCost())));
                            adapter.armyPower = adapter.armyPower.add(amount.multiply(ModelController.getPlayer().getAllUnit().getStrengthOne(unitType, true)));
                            costOilBig = costOilBig.add(amount.multiply(BigDecimal.valueOf(unitType.getOilNeed())));
                        }
                    }

                    final double travelTime = InvasionController.calculateInvasionTravelTimeCoefficient(adapter.armyMap);
                    // A zero coefficient is replaced by 1.0, so the distance is still computed,
                    // for example while no units are chosen.
                    adapter.armyTravelDays = CountryDistances.getDistancePlayer(travelTime != 0 ? travelTime : 1.0, true, adapter.country.getId());

                    // Base gold is the mercenary gold sum scaled by travel days / 2000; example:
                    // sum 10000 and 30 days gives 150.
                    BigDecimal cost = costGoldBig.multiply(BigDecimal.valueOf(adapter.armyTravelDays / 2000.0));

                    // Ratio of sent power to the target's power, rounded to 4 decimals and clamped
                    // to 0..1; a target with zero power gives 1 if any power is sent, otherwise 0.
                    BigDecimal militaryPowerCoef = BigDecimal.ZERO;
                    if (adapter.country.getMilitaryPower().compareTo(BigDecimal.ZERO) == 0) {
                        if (adapter.armyPower.compareTo(BigDecimal.ZERO) == 0) {
                            militaryPowerCoef = BigDecimal.ZERO;
                        } else {
                            militaryPowerCoef = BigDecimal.ONE;
                        }
                    } else {
                        militaryPowerCoef = adapter.armyPower.divide(adapter.country.getMilitaryPower(), 4, RoundingMode.HALF_UP)
                                .max(BigDecimal.ZERO)
                                .min(BigDecimal.ONE);
                    }
                    // Adds population / 15, rounded up to one decimal, times 0.125 and the power
                    // ratio; example: population 1500 and ratio 0.5 give 100.0 × 0.125 × 0.5 =
                    // 6.25.
                    cost = cost.add(
                            adapter.country.getPopulation()
                                    .divide(BigDecimal.valueOf(15), 1, RoundingMode.UP)
                                    .multiply(BigDecimal.valueOf(0.125))
                                    .multiply(militaryPowerCoef));

                    double bigResearchCoef = BigResearchController.getCoefEffect(BigResearchType.MILITARY_FIVE_CENTER_MILITARY_STRATEGIC_STUDIES);
                    double defenceCoeff =  OfficersController.getDefenceCoeff();
                    double bonus = AvatarController.getMilitaryInterventionCost();

                    // total discount is capped at 0.99
                    double sum = Math.min(bigResearchCoef + defenceCoeff + bonus, 0.99);

                    // Applies the discount and the A/B cost factor, halves rounding up to a whole
                    // number and caps at ten million; example: 156.25 with discount 0.2 and factor
                    // 1 gives 125, then 62.5, then 63.
                    cost = cost.multiply(BigDecimal.valueOf((1 - sum) * ABTestingController.COST_ATTACK_COUNTRY))
                            .divide(new BigDecimal(2), 0, RoundingMode.UP)
                            .min(BigDecimal.valueOf(10_000_000));

                    adapter.costGold = cost;

                    // Oil is the per-unit oil sum times rounded travel days times 2, rounded up,
                    // then scaled by the A/B factor; example: oil sum 7 and 29.6 days give 7 × 30
                    // × 2 = 420 with factor 1.
                    BigDecimal oil = costOilBig.multiply(new BigDecimal(Math.round(adapter.armyTravelDays)).multiply(new BigDecimal(2)))
                            .setScale(0, RoundingMode.UP)
                            .multiply(BigDecimal.valueOf(ABTestingController.COST_ATTACK_COUNTRY));
                    adapter.costOil = oil;

                    adapter.updateCost();

                    // The send button is greyed, both icon and background, whenever the gold cost
                    // comes out zero.
                    if (adapter.costGold.compareTo(BigDecimal.ZERO) == 0) {
                        adapter.costHolder.buildButton.getBackground().setColorFilter(IconFactory.colorBlackWhiteFilter);
                        adapter.costHolder.buildButton.setColorFilter(IconFactory.colorBlackWhiteFilter);
                    } else {
                        adapter.costHolder.buildButton.clearColorFilter();
                        adapter.costHolder.buildButton.getBackground().clearColorFilter();
                    }
                    updateTravelDaysText(adapter);
                }
            });

            this.troopsAmountLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Ignores progress set by the text watcher itself.
                    if (sliderLocked) return;

                    if (progress == 1) {
                        armyAmount = BigDecimal.ZERO;
                        quantity.setText("0");
                    } else {
                        // Example: amount 200 at progress 25 gives 50; the text change then runs
                        // the watcher, which stores the value and recalculates cost.
                        armyAmount = amount.multiply(BigDecimal.valueOf(progress / 100.0));
                        quantity.setText(NumberHelp.get(armyAmount.min(OpenSansEditText.max)));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The quantity field is made unclickable and the keyboard is closed while the
                    // thumb is dragged, and restored on release.
                    SoundEffectsUtils.clickPlayer();
                    quantity.setClickable(false);
                    SoftKeyboardCloser.hideKeyboard(seekBar, quantity);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    quantity.setClickable(true);
                    // Stores the final slider amount in armyMap when the drag ends.
                    adapter.armyMap.setAmount(armyUnitType, armyAmount);
                }
            });

        }

        /**
         * In right-to-left layouts the day count is formatted with English digits; otherwise the
         * app locale is used. Days are rounded to a whole number.
         */
        private void updateTravelDaysText(AttackSendAdapter adapter) {
            if (LocaleManager.isRtl()) {
                adapter.costHolder.buildText.setText(String.format(Locale.ENGLISH, "%d %s", Math.round(adapter.armyTravelDays), GameEngineController.getString(R.string.dialog_construction_time_value)));
            } else {
                adapter.costHolder.buildText.setText(String.format(LocaleManager.getLocale(), "%d %s", Math.round(adapter.armyTravelDays), GameEngineController.getString(R.string.dialog_construction_time_value)));
            }
        }

        /**
         * Fills the row for one unit type and chooses between the enabled and the greyed state.
         */
        private void bind(ArmyUnitType armyUnitType) {

            final BigDecimal countryUnitsTotal = PlayerCountry.getInstance().getAllUnit().getAmount(armyUnitType);
            // With no units of this type the method returns early, so the row keeps whatever views
            // and type it had before.
            if (countryUnitsTotal.compareTo(BigDecimal.ZERO) <= 0) {
                return;
            }
            boolean isNavyUnitType = ArmyUnitType.sea.contains(armyUnitType);

            this.armyUnitType = armyUnitType;
            this.attackUnitTitle.setText(
                    GameEngineController.getString(armyUnitType.title).concat(":")
            );
            this.attackUnitIcon.setImageResource(armyUnitType.icon);
            updateAmount();

            // The row is disabled when no units of this type are available outside invasions, or
            // for a sea unit when the target or the player lacks sea access.
            if (ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).compareTo(BigDecimal.ZERO) <= 0
                || (isNavyUnitType  && (adapter.country != null && !adapter.country.isSeaAccess())
                || (isNavyUnitType  && !ModelController.getPlayer().isSeaAccess()))
            ){
                disableItemView(isNavyUnitType, adapter.country);
            } else {
                enableItemView();
            }

            // Restores the amount already stored in armyMap for this type, so a recycled row shows
            // the earlier choice.
            quantity.setText(adapter.armyMap.getAmount(armyUnitType));
        }

        /**
         * Available units outside invasions, capped at the field maximum and never below zero.
         */
        private void updateAmount() {
            amount = ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).min(OpenSansEditText.max);
            if (amount.compareTo(BigDecimal.ZERO) < 0) {
                amount = BigDecimal.ZERO;
            }
        }

        private void enableItemView() {
            maxButton.clearColorFilter();
            attackUnitIcon.clearColorFilter();
            backgroundImage.clearColorFilter();
            troopsAmountLevel.getProgressDrawable().clearColorFilter();
            disabledAmount.setVisibility(View.GONE);
            quantity.setVisibility(View.VISIBLE);
            troopsAmountLevel.setEnabled(true);
            quantity.setEnabled(true);
            disableView.setOnClickListener(null);
            disableView.setClickable(false);
        }

        /**
         * Greys the row and hides the input; tapping the overlay explains why: the player has no
         * sea access, the target has none, or there are no units, with an offer to hire that opens
         * the army menu on tab 1.
         */
        private void disableItemView(boolean isNavyUnitType, Country country) {
            maxButton.setColorFilter(IconFactory.colorBlackWhiteFilter);
            attackUnitIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
            backgroundImage.setColorFilter(IconFactory.colorBlackWhiteFilter);
            troopsAmountLevel.getProgressDrawable().setColorFilter(IconFactory.colorBlackWhiteFilter);
            disabledAmount.setVisibility(View.VISIBLE);
            quantity.setVisibility(View.GONE);
            troopsAmountLevel.setEnabled(false);
            quantity.setEnabled(false);
            disableView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (isNavyUnitType && !ModelController.getPlayer().isSeaAccess()) {
                        GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                                new BundleUtil()
                                        .bool(false)
                                        .res(PersonageRacesType.getMilitary())
                                        .mes(GameEngineController.getString(R.string.countries_sea_access))
                                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                                        .multiply()
                                        .get());
                    } else if (isNavyUnitType && country != null && !country.isSeaAccess()) {
                        GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                                new BundleUtil()
                                        .bool(false)
                                        .res(PersonageRacesType.getMilitary())
                                        .mes(GameEngineController.getString(R.string.countries_sea_not_access))
                                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                                        .multiply()
                                        .get());
                    } else {
                        // This branch also advances the interactive tutorial before showing the
                        // hire dialog.
                        InteractiveController.approveAction();
                        InteractiveController.initStep();
                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil()
                                        .bool(false)
                                        .res(PersonageRacesType.getMilitary())
                                        .mes(GameEngineController.getString(R.string.description_there_are_no_military_units))
                                        .multiply()
                                        .no(R.string.war_end_dialog_btn_title_dismiss)
                                        .yes(R.string.hire)
                                        .confirm(StorageListener
                                                .put(() -> GameEngineController.onEvent(
                                                        new MenuArmyDialogV2(),
                                                        new BundleUtil().tab(1).get())))
                                        .get()
                        );
                    }
                }
            });
        }

        /**
         * Inflates the row without attaching it to the parent, as RecyclerView attaches rows
         * itself.
         */
        public static AttackUnitHolder from(ViewGroup parent, AttackSendAdapter adapter) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_item_military_unit, parent, false);
            return new AttackUnitHolder(view, adapter);
        }
    }

    public ArmyAllUnit getArmy() {
        return armyMap;
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Pushes the cached costs to the cost views and tells AttackSendDialog whether the gold cost
     * is above zero.
     */
    private void updateCost() {
        costHolder.updateValues(costOil, costGold);
        UpdatesListener.updateFrag(
                AttackSendDialog.class,
                costGold.compareTo(BigDecimal.ZERO) > 0);
    }

    /**
     * Returns true and shows an error dialog if any attack type asks for more units than the
     * player has outside invasions; the check stops at the first such type.
     */
    public boolean isChangeArmy(ArmyAllUnit allArmy) {
        boolean notEnough = false;
        for (ArmyUnitType armyUnitType : ArmyUnitType.listForAttack) {
            BigDecimal myArmy = ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType);
            if (allArmy.getAmount(armyUnitType).compareTo(myArmy) > 0) {
                notEnough = true;
                break;
            }
        }
        if (notEnough) {
            GameEngineController.onEvent(new EventInfoDialog(),
                    new BundleUtil()
                            .mes(GameEngineController.getString(R.string.staff_orders_not_enough_army_error))
                            .get());
        }

        return notEnough;
    }

    public BigDecimal getCostGold() {
        return costGold;
    }

    public BigDecimal getCostOil() {
        return costOil;
    }
}
