/*
 * Shows one row for each army unit type the player can send against a target country, bandits or
 * pirates, or give as a gift. Each row lets the user set an amount by typing, by the max button or
 * by the slider, and all rows write into the shared armyMap. Every edit of a row's text re-totals
 * the whole armyMap into gold upkeep, oil per day and army power. From those totals it derives
 * travel days, the gold and oil costs and the power bar, and writes them into the views of
 * costHolder. The owning dialog then reads the results through getArmy, getCostGold and
 * getCostOil.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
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
import com.garvavo.modernage2.controllers.SpiesController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.AttackDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.AttackDialogUpdated;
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
import java.util.ArrayList;
import java.util.Locale;

public class AttackUnitAdapter extends BaseMenuAdapter {

    /**
     * Views owned by the surrounding dialog; this adapter writes the travel text, the build button
     * tint and the power bar into them.
     */
    public AttackCostHolder costHolder;
    /**
     * Chosen amount per unit type across all rows; filled by each row's text watcher and slider,
     * and summed again on every edit.
     */
    public final ArmyAllUnit armyMap = new ArmyAllUnit();
    /**
     * Travel days worked out by the last re-total; shownArmyTravelDays holds the value last
     * written to the text so unchanged days are not rewritten.
     */
    public double armyTravelDays;
    public double shownArmyTravelDays;
    private BigDecimal costGold = BigDecimal.ZERO;
    private BigDecimal costOil = BigDecimal.ZERO;
    /**
     * Unit types shown as rows, in the order initializeItems adds them.
     */
    private final ArrayList<ArmyUnitType> armyUnitTypes = new ArrayList<>();
    /**
     * Sum over all chosen units of amount times the player's strength for one unit of that type;
     * reset to zero before each re-total.
     */
    private BigDecimal armyPower = BigDecimal.ZERO;
    private final Country country;
    /**
     * Target used when country is null or armyType is not "default"; BANDITS and PIRATES modes
     * read its strength, so it must be set for them.
     */
    private final Bandits bandits;
    /**
     * Compared against "default", "pirates" and "robbers" to pick the rows and the travel and cost
     * formulas.
     */
    private final String armyType;
    private final AttackType attackType;

    public enum AttackType {
        GIFT, ATTACK, EXPEDITIONARY, BANDITS, PIRATES
    }

    /**
     * costHolder is assigned before initializeItems runs, because initializeItems may write to its
     * power bar or hide its travel text.
     */
    public AttackUnitAdapter(Country country, AttackCostHolder costHolder, Bandits bandits, String armyType, AttackType type) {
        this.country = country;
        this.bandits = bandits;
        this.armyType = armyType;
        this.attackType = type;
        this.costHolder = costHolder;
        initializeItems(armyType);
    }

    /**
     * Writes the days only when they changed or the caller forces it. Math.round rounds half up,
     * so 12.5 days shows as 13. In right-to-left locales the number is formatted with
     * Locale.ENGLISH and the string has no trailing space.
     */
    public void updateBuildText(boolean isDigitChangedInArmy) {

        if (shownArmyTravelDays != armyTravelDays || isDigitChangedInArmy) {
            if (LocaleManager.isRtl()) {
                costHolder.buildText.setText(String.format(Locale.ENGLISH, " %d %s", Math.round(armyTravelDays), GameEngineController.getString(R.string.dialog_construction_time_value)));
            } else {
                costHolder.buildText.setText(String.format(LocaleManager.getLocale()," %d %s ", Math.round(armyTravelDays), GameEngineController.getString(R.string.dialog_construction_time_value)));
            }
            shownArmyTravelDays = armyTravelDays;
        }
    }

    /**
     * Sets the bar to own power as a whole percent of the sum, rounded down: my 30 and enemy 70
     * give 3000 / 100 = 30, and my 1 with enemy 2 gives 100 / 3 = 33. Equal values, or zero own
     * power, set 0. A zero enemy with nonzero own power sets 100.
     */
    public void setMilitaryPower(BigDecimal my, BigDecimal enemy) {
        if (enemy.compareTo(my) != 0 && !my.equals(BigDecimal.ZERO)) {
            if (enemy.equals(BigDecimal.ZERO)) {
                costHolder.infoPowerProgressBar.setProgress(100);
            } else {
                BigDecimal total = my.add(enemy);
                BigDecimal myPower = my.multiply(new BigDecimal("100")).divide(total, 0, RoundingMode.DOWN);
                costHolder.infoPowerProgressBar.setProgress(myPower.intValue());
            }
        } else {
            costHolder.infoPowerProgressBar.setProgress(0);
        }
    }

    private void addUnit(ArmyUnitType armyUnitType) {
        armyUnitTypes.add(armyUnitType);
    }

    /**
     * Rebuilds the row list from the player's current forces; a type is added only when the
     * player's count for it is nonzero. The caller is responsible for refreshing the RecyclerView
     * afterwards.
     */
    public void initializeItems(String armyType) {
        armyUnitTypes.clear();

        PlayerCountry player = ModelController.getPlayer();
        // The six land types are skipped for "pirates".
        if (!armyType.equals("pirates")) {
            if (player.getArmyByTypeWithoutInv(ArmyUnitType.INFANTRYMAN).compareTo(BigDecimal.ZERO) != 0) {
                addUnit(ArmyUnitType.INFANTRYMAN);
            }
            if (player.getArmyByTypeWithoutInv(ArmyUnitType.CANNON).compareTo(BigDecimal.ZERO) != 0) {
                addUnit(ArmyUnitType.CANNON);
            }
            if (player.getArmyByTypeWithoutInv(ArmyUnitType.BTR).compareTo(BigDecimal.ZERO) != 0) {
                addUnit(ArmyUnitType.BTR);
            }
            if (player.getArmyByTypeWithoutInv(ArmyUnitType.TANK).compareTo(BigDecimal.ZERO) != 0) {
                addUnit(ArmyUnitType.TANK);
            }
            if (player.getArmyByTypeWithoutInv(ArmyUnitType.HELICOPTER).compareTo(BigDecimal.ZERO) != 0) {
                addUnit(ArmyUnitType.HELICOPTER);
            }
            if (player.getArmyByTypeWithoutInv(ArmyUnitType.BOMBER).compareTo(BigDecimal.ZERO) != 0) {
                addUnit(ArmyUnitType.BOMBER);
            }
        }
        // The three sea types need the player to have sea access and are skipped for "robbers".
        if (ModelController.getPlayer().isSeaAccess()) {
            if (!armyType.equals("robbers")) {
                if (player.getArmyByTypeWithoutInv(ArmyUnitType.SUBMARINE).compareTo(BigDecimal.ZERO) != 0) {
                    addUnit(ArmyUnitType.SUBMARINE);
                }
                if (player.getArmyByTypeWithoutInv(ArmyUnitType.WARSHIP).compareTo(BigDecimal.ZERO) != 0) {
                    addUnit(ArmyUnitType.WARSHIP);
                }
                if (player.getArmyByTypeWithoutInv(ArmyUnitType.AIRCRAFT_CARRIER).compareTo(BigDecimal.ZERO) != 0) {
                    addUnit(ArmyUnitType.AIRCRAFT_CARRIER);
                }
            }
        }

        // In ATTACK mode own power is passed as zero, so setMilitaryPower always puts the bar at 0
        // here. The enemy power comes from SpiesController for a country, or from the bandits'
        // strength when no country is set.
        if (this.attackType == AttackType.ATTACK) {
            if (country != null) {
                BigDecimal military = SpiesController.getMilitaryPower(country);
                setMilitaryPower(BigDecimal.ZERO, military);
            } else {
                BigDecimal military = bandits.getAllUnit().getStrength(false);
                setMilitaryPower(BigDecimal.ZERO, military);
            }
        } else if (this.attackType == AttackType.GIFT) {
            costHolder.buildText.setVisibility(View.GONE);
        } else if (this.attackType != AttackType.EXPEDITIONARY) {
            BigDecimal military = bandits.getAllUnit().getStrength(false);
            setMilitaryPower(armyPower, military);
        }
    }

    public ArmyAllUnit getArmy() {
        return armyMap;
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Returns true as soon as any type in the selection asks for more units than the player now
     * holds, and shows an error dialog in that case. A selection that fits returns false with no
     * dialog.
     */
    public boolean isChangeArmy(ArmyAllUnit armyAllUnit) {
        boolean isChange = false;

        for (ArmyUnitType armyUnitType : ArmyUnitType.list) {
            BigDecimal maxAmount = ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType);
            if (armyAllUnit.getAmount(armyUnitType).compareTo(maxAmount) > 0) {
                isChange = true;
                break;
            }
        }

        if (isChange) {
            GameEngineController.onEvent(
                    new EventInfoDialog(),
                    new BundleUtil()
                            .mes(GameEngineController.getString(R.string.staff_orders_not_enough_army_error))
                            .get()
            );
        }

        return isChange;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.rv_item_military_unit, parent, false);
        return new AttackUnitHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are reused across positions, so the unit type, the amount cap and the enabled
        // state are all set again on every bind.
        ArmyUnitType armyUnitType = armyUnitTypes.get(position);
        AttackUnitHolder attackUnitHolder = (AttackUnitHolder) holder;

        boolean isNavyUnitType = ArmyUnitType.sea.contains(armyUnitType);

        attackUnitHolder.armyUnitType = armyUnitType;

        attackUnitHolder.attackUnitTitle.setText(GameEngineController.getString(armyUnitType.title).concat(":"));
        attackUnitHolder.attackUnitIcon.setImageResource(armyUnitType.icon);

        // The cap is refreshed before the row is enabled or disabled and before the text is set,
        // so the text watcher checks input against the player's current count.
        attackUnitHolder.updateAmount();

        // A row is disabled when the player has none of the unit, or when it is a sea unit and
        // either the target country or the player lacks sea access; otherwise it is enabled.
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).compareTo(BigDecimal.ZERO) <= 0) {
            disableItemView(isNavyUnitType, attackUnitHolder);
        } else if (isNavyUnitType && country != null && !country.isSeaAccess()) {
            disableItemView(isNavyUnitType, attackUnitHolder);
        } else if (isNavyUnitType && !ModelController.getPlayer().isSeaAccess()) {
            disableItemView(isNavyUnitType, attackUnitHolder);
        } else {
            enableItemView(attackUnitHolder);
        }

        // Setting the stored amount into the field runs the row's text watcher, which positions
        // the slider again and re-totals the costs.
        attackUnitHolder.quantity.setText(armyMap.getAmount(armyUnitType));
    }

    /**
     * Undoes every change disableItemView makes: tints, thumb, visible field and the overlay's
     * click handler. A recycled holder may have been disabled for another unit type.
     */
    private void enableItemView(AttackUnitHolder holder) {
        holder.maxButton.clearColorFilter();
        holder.attackUnitIcon.clearColorFilter();
        holder.backgroundImage.clearColorFilter();
        holder.troopsAmountLevel.getProgressDrawable().clearColorFilter();
        // Restores the thumb drawable and offset saved in the holder's constructor.
        holder.troopsAmountLevel.setThumb(holder.defaultThumb);
        holder.troopsAmountLevel.setThumbOffset(holder.defaultThumbOffset);
        holder.disabledAmount.setVisibility(View.GONE);
        holder.quantity.setVisibility(View.VISIBLE);
        holder.troopsAmountLevel.setEnabled(true);
        holder.quantity.setEnabled(true);
        holder.disableView.setOnClickListener(null);
        holder.disableView.setClickable(false);
    }

    /**
     * Greys the row with the black-and-white filter and swaps the slider thumb for a disabled one
     * with a -1 dp offset. It shows disabledAmount in place of the field and makes the overlay
     * explain on tap why the row is blocked.
     */
    private void disableItemView(boolean isNavyUnitType, AttackUnitHolder holder) {
        holder.maxButton.setColorFilter(IconFactory.colorBlackWhiteFilter);
        holder.attackUnitIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
        holder.backgroundImage.setColorFilter(IconFactory.colorBlackWhiteFilter);
        holder.troopsAmountLevel.getProgressDrawable().setColorFilter(IconFactory.colorBlackWhiteFilter);
        holder.troopsAmountLevel.setThumb(GameEngineController.getDrawable(R.drawable.ic_attack_unit_thumb_disable));
        holder.troopsAmountLevel.setThumbOffset(GameEngineController.getDp(-1));
        holder.disabledAmount.setVisibility(View.VISIBLE);
        holder.quantity.setVisibility(View.GONE);
        holder.troopsAmountLevel.setEnabled(false);
        holder.quantity.setEnabled(false);
        holder.disableView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The target has no sea access; this message is used in every mode except GIFT and
                // EXPEDITIONARY.
                if (country != null && isNavyUnitType && !country.isSeaAccess()
                        && attackType != AttackType.GIFT && attackType != AttackType.EXPEDITIONARY) {
                    GameEngineController.onEvent(
                            new BasePersonageDialogOneButton(),
                            new BundleUtil()
                                    .bool(false)
                                    .res(PersonageRacesType.getMilitary())
                                    .mes(GameEngineController.getString(R.string.countries_sea_not_access))
                                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                                    .multiply()
                                    .get()
                    );
                } else if (isNavyUnitType && !ModelController.getPlayer().isSeaAccess()) {
                    // The player has no sea access.
                    GameEngineController.onEvent(
                            new BasePersonageDialogOneButton(),
                            new BundleUtil()
                                    .bool(false)
                                    .res(PersonageRacesType.getMilitary())
                                    .mes(GameEngineController.getString(R.string.countries_sea_access))
                                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                                    .multiply()
                                    .get()
                    );
                } else if (isNavyUnitType && country != null && !country.isSeaAccess()) {
                    // Reached only in GIFT or EXPEDITIONARY mode, for a sea unit whose target
                    // country lacks sea access while the player has it; it shows the same message
                    // as the first branch.
                    GameEngineController.onEvent(
                            new BasePersonageDialogOneButton(),
                            new BundleUtil()
                                    .bool(false)
                                    .res(PersonageRacesType.getMilitary())
                                    .mes(
                                            GameEngineController
                                                    .getString(R.string.countries_sea_not_access)
                                    )
                                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                                    .multiply()
                                    .get()
                    );
                } else {
                    // The remaining case is a row disabled because the player has none of the
                    // unit; the interactive step is approved and started again before the hire
                    // offer appears.
                    InteractiveController.approveAction();
                    InteractiveController.initStep();

                    GameEngineController.onEvent(
                            new BasePersonageDialog(),
                            new BundleUtil()
                                    .bool(false)
                                    .res(PersonageRacesType.getMilitary())
                                    .mes(GameEngineController.getString(
                                            R.string.description_there_are_no_military_units)
                                    )
                                    .multiply()
                                    .no(R.string.war_end_dialog_btn_title_dismiss)
                                    .yes(R.string.hire)
                                    .confirm(StorageListener.put(() -> {
                                        // Confirming the hire closes the attack dialog and every
                                        // other dialog, then opens the army menu on tab 1. The
                                        // target's id is passed when there is a country.
                                        UpdatesListener.close(AttackDialog.class);
                                        UpdatesListener.closeAllDialogs();

                                        if (country != null) {
                                            GameEngineController.onEvent(
                                                    new MenuArmyDialogV2(),
                                                    new BundleUtil()
                                                            .setFromAttackDialog(country.getId())
                                                            .tab(1)
                                                            .get()
                                            );
                                        } else {
                                            GameEngineController.onEvent(
                                                    new MenuArmyDialogV2(),
                                                    new BundleUtil()
                                                            .tab(1)
                                                            .get()
                                            );
                                        }
                                    }))
                                    .get()
                    );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return armyUnitTypes.size();
    }

    public class AttackUnitHolder extends RecyclerView.ViewHolder {

        /**
         * armyAmount is this row's chosen amount; amount is its cap. sliderLocked is true while
         * the text watcher moves the slider itself, so the slider listener ignores that change.
         */
        BigDecimal armyAmount = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        ArmyUnitType armyUnitType;
        boolean sliderLocked;
        final ImageViewTable backgroundImage;
        final OpenSansTextView attackUnitTitle;
        final View disableView;
        final OpenSansTextView disabledAmount;
        final ImageViewTable maxButton;
        final OpenSansEditText quantity;
        final ImageView attackUnitIcon;
        final SeekBar troopsAmountLevel;
        final Drawable defaultThumb;
        final int defaultThumbOffset;

        /**
         * Cap is the player's count for the type, limited by OpenSansEditText.max and raised to
         * zero if negative: a count of -3 gives 0.
         */
        public void updateAmount() {
            amount = ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).min(OpenSansEditText.max);
            if (amount.compareTo(BigDecimal.ZERO) < 0) {
                amount = BigDecimal.ZERO;
            }
        }

        public AttackUnitHolder(@NonNull View itemView) {
            super(itemView);

            backgroundImage = itemView.findViewById(R.id.backgroundImage);
            attackUnitTitle = itemView.findViewById(R.id.attackUnitTitle);

            disableView = itemView.findViewById(R.id.disableView);
            disabledAmount = itemView.findViewById(R.id.disabledAmount);

            maxButton = itemView.findViewById(R.id.maxButton);
            quantity = itemView.findViewById(R.id.quantity);
            EditTextArabicFix.applyArabicNumeralPaddingFix(quantity, 2);
            // With no transformation method the typed characters are shown as they are.
            quantity.setTransformationMethod(null);
            quantity.setOnTouchListener(new OnLimitedTouchListener(500) {
                @Override
                public void onLimitedTouch(View view) {
                    SoundEffectsUtils.clickPlayer();
                }
            });

            // Touching anywhere on the row hides the keyboard; returning false lets the touch
            // still reach the row's own handlers.
            itemView.setOnTouchListener((v, event) -> {
                SoftKeyboardCloser.hideKeyboard(v, quantity);
                return false;
            });

            attackUnitIcon = itemView.findViewById(R.id.attackUnitIcon);
            troopsAmountLevel = itemView.findViewById(R.id.troopsAmountLevel);
            // The default thumb and offset are saved once so enableItemView can put them back
            // after disableItemView swaps them.
            defaultThumb = troopsAmountLevel.getThumb();
            defaultThumbOffset = troopsAmountLevel.getThumbOffset();

            maxButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Writes the cap into the field; the text watcher then stores it and
                    // re-totals.
                    quantity.setText(NumberHelp.get(amount));
                }
            });

            quantity.removeWatcherCount();
            quantity.addTextChangedListener(new TextChangedListener() {

                // Set while the watcher rewrites the field itself, so the nested text change it
                // causes returns at once.
                boolean isEditing = false;

                @Override
                public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                    if (isEditing) {
                        return;
                    }

                    // Input up to the cap is stored in armyMap. Larger input is replaced by the
                    // cap in the else branch, and that replacement runs the watcher again to store
                    // it.
                    if (quantity.getTextDecimal().compareTo(amount) <= 0) {
                        armyAmount = quantity.getTextDecimal().min(OpenSansEditText.max);
                        armyMap.setAmount(armyUnitType, armyAmount);

                        // Zero puts the slider at 1, not 0, because the slider listener reads
                        // progress 1 as zero units; sliderLocked stops that move from writing back
                        // into the field.
                        if (armyAmount.compareTo(BigDecimal.ZERO) == 0) {
                            sliderLocked = true;
                            troopsAmountLevel.setProgress(1);
                            sliderLocked = false;
                        } else {
                            sliderLocked = true;
                            // Percent is 100 divided by the cap-to-amount ratio, both rounded
                            // down, and at least 1. For a cap of 200 and an amount of 50 the ratio
                            // is 4.000, giving 25. For a cap of 300 and an amount of 100 the ratio
                            // is 3.000, giving 33. The ratio is never below 1 here because the
                            // amount does not exceed the cap.
                            int percent = new BigDecimal(100)
                                    .divide(
                                            amount.divide(armyAmount, 3, RoundingMode.DOWN),
                                            0, RoundingMode.DOWN
                                    )
                                    .max(BigDecimal.ONE)
                                    .intValue();
                            troopsAmountLevel.setProgress(percent);
                            sliderLocked = false;

                            // During the DESTROY_TERRORISTS tutorial, choosing a nonzero amount
                            // advances the tutorial step.
                            if (InteractiveController.getTutorialType() == TutorialType.DESTROY_TERRORISTS) {
                                InteractiveController.approveAction();
                                InteractiveController.initStep();
                            }
                        }
                        // Rewrites the field in formatted form, then moves the cursor to the end
                        // so further typing appends.
                        if (!isEditing) {
                            isEditing = true;

                            if (armyAmount.compareTo(BigDecimal.ZERO) == 0) {
                                quantity.setText("0");
                            }
                            if (armyAmount.compareTo(BigDecimal.ZERO) > 0) {
                                quantity.setText(NumberHelp.get(armyAmount));
                            }
                            isEditing = false;
                        }
                        quantity.setSelection(quantity.length());
                    } else {
                        quantity.setText(NumberHelp.get(amount));
                    }

                    // Totals are taken over every unit type in armyMap, not only this row. The
                    // loop's amount shadows the holder's cap field.
                    BigDecimal maintenanceCost = BigDecimal.ZERO;
                    BigDecimal oilDailyCost = BigDecimal.ZERO;
                    armyPower = BigDecimal.ZERO;

                    for (ArmyUnitType armyUnitType : ArmyUnitType.list) {
                        BigDecimal amount = armyMap.getAmount(armyUnitType);
                        if (amount.compareTo(BigDecimal.ZERO) > 0) {
                            maintenanceCost = maintenanceCost.add(amount.multiply(
                                    BigDecimal.valueOf(armyUnitType.getMercenaryGoldCost())
                            ));
                            armyPower =  armyPower.add(amount.multiply(
                                    ModelController.getPlayer().getAllUnit().getStrengthOne(armyUnitType, true)
                            ));
                            oilDailyCost = oilDailyCost.add(amount.multiply(
                                    BigDecimal.valueOf(armyUnitType.getOilNeed())
                            ));
                        }
                    }

                    // A coefficient of 0 is replaced by 1 in each distance call below.
                    double bonus = InvasionController.calculateInvasionTravelTimeCoefficient(armyMap);

                    // "default" targets a country, so country must be non-null here. Robbers use a
                    // separate distance function fed with the bandits' travelling days.
                    if (armyType.equals("default")) {
                        armyTravelDays = CountryDistances.getDistancePlayer(bonus == 0 ? 1 : bonus, true, country.getId());
                    } else {
                        if (bandits.getType() == BanditType.ROBBERS) {
                            armyTravelDays = CountryDistances.getDistancePlayerFromBandits(
                                    bandits.getTravellingDays(),
                                    bonus == 0 ? 1 : bonus
                            );
                        } else {
                            armyTravelDays = CountryDistances.getDistancePlayer(
                                    bandits.getTravellingDays(), bonus == 0 ? 1 : bonus, true
                            );
                        }
                    }

                    // For gifts the plain maintenance cost is kept
                    BigDecimal cost = maintenanceCost;
                    // Outside GIFT, a country target costs upkeep times days / 2000: 1000 gold
                    // upkeep over 10 days gives 5. Added to this is population / 15, rounded up to
                    // one decimal, times 0.125 times multiCoeff. multiCoeff is own power divided
                    // by the country's power, clamped to 0..1. With a population of 3000 and a
                    // coefficient of 0.5, that adds 200.0 × 0.125 × 0.5 = 12.5.
                    if (attackType != AttackType.GIFT) {
                        if (armyType.equals("default")) {
                            cost = maintenanceCost.multiply(BigDecimal.valueOf(armyTravelDays / 2000));
                            BigDecimal multiCoeff;
                            // When the country's power is zero the coefficient is 1 if any power
                            // is sent, else 0; this also avoids dividing by zero.
                            if (country.getMilitaryPower().compareTo(BigDecimal.ZERO) == 0) {
                                multiCoeff = armyPower.compareTo(BigDecimal.ZERO) == 0
                                        ? BigDecimal.ZERO
                                        : BigDecimal.ONE;
                            } else {
                                multiCoeff = armyPower
                                        .divide(country.getMilitaryPower(), 4, RoundingMode.HALF_UP)
                                        .max(BigDecimal.ZERO).min(BigDecimal.ONE);
                            }
                            cost = cost.add(
                                    country.getPopulation()
                                            .divide(BigDecimal.valueOf(15), 1, RoundingMode.UP)
                                            .multiply(BigDecimal.valueOf(0.125))
                                            .multiply(multiCoeff)
                            );

                            // The power bar uses the power reported by SpiesController, while the
                            // cost above uses the country's own getMilitaryPower.
                            BigDecimal militaryPowerEnemy = SpiesController.getMilitaryPower(country);
                            setMilitaryPower(armyPower, militaryPowerEnemy);
                        } else {
                            // Non-country targets divide days by 100 for BANDITS, 250 for PIRATES
                            // and 1000 for the other modes: 1000 upkeep over 20 days costs 200
                            // against bandits.
                            if (attackType == AttackType.BANDITS) {
                                cost = maintenanceCost.multiply(BigDecimal.valueOf(armyTravelDays / 100));
                            } else if (attackType == AttackType.PIRATES) {
                                cost = maintenanceCost.multiply(BigDecimal.valueOf(armyTravelDays / 250));
                            } else {
                                cost = maintenanceCost.multiply(BigDecimal.valueOf(armyTravelDays / 1000));
                            }
                        }

                        // The three reductions are summed and capped at 0.99, so at least 1% of
                        // the cost remains: 0.1 + 0.05 + 0.05 gives a modifier of 0.8.
                        double reductionMilitary = BigResearchController.getCoefEffect(BigResearchType.MILITARY_FIVE_CENTER_MILITARY_STRATEGIC_STUDIES);
                        double reductionDefense = OfficersController.getDefenceCoeff();
                        double reductionInterventionCost = AvatarController.getMilitaryInterventionCost();
                        double costModifier = 1 - Math.min(reductionMilitary + reductionDefense + reductionInterventionCost, 0.99);
                        // Then the A/B multiplier is applied, EXPEDITIONARY is halved, the result
                        // is rounded up to a whole number and capped at 10,000,000.
                        cost = cost
                                .multiply(BigDecimal.valueOf(costModifier * ABTestingController.COST_ATTACK_COUNTRY))
                                .divide(new BigDecimal(attackType == AttackType.EXPEDITIONARY ? 2 : 1), 0, RoundingMode.UP)
                                .min(BigDecimal.valueOf(10_000_000));

                        // Oil is oil per day times the rounded days doubled, rounded up: 3 per day
                        // over 7.4 days gives 7 × 2 × 3 = 42. It is multiplied by 5 in ATTACK mode
                        // when the check for the target's id returns true, then by the A/B
                        // multiplier.
                        BigDecimal ceilOil = new BigDecimal(Math.round(armyTravelDays))
                                .multiply(new BigDecimal(2));

                        BigDecimal costOil = oilDailyCost.multiply(ceilOil).setScale(0, RoundingMode.UP);
                        if (attackType == AttackType.ATTACK && country != null && InvasionController.getPlayerUnderAttackTargetCountry(country.getId())) {
                            costOil = costOil.multiply(BigDecimal.valueOf(5));
                        }
                        costOil = costOil.multiply(BigDecimal.valueOf(ABTestingController.COST_ATTACK_COUNTRY));

                        setCostOil(costOil);
                        costGold = cost;
                        // Without a country, a positive cost below 100 is raised to 100, so 37
                        // becomes 100 while 0 stays 0.
                        if (country == null) {
                            if (cost.compareTo(new BigDecimal("100")) < 0 && cost.compareTo(BigDecimal.ZERO) > 0)
                                cost = new BigDecimal("100");
                            costGold = cost;
                        }
                    } else {
                        // A gift costs a flat 1 gold when any upkeep is chosen and 0 otherwise;
                        // the oil cost is not changed in this branch.
                        if (cost.compareTo(BigDecimal.ZERO) > 0){
                            costGold = BigDecimal.ONE;
                        } else {
                            costGold = BigDecimal.ZERO;
                        }
                    }

                    // The button greys out when the local cost is zero; for gifts that is the
                    // plain upkeep, not the flat gold.
                    if (cost.compareTo(BigDecimal.ZERO) == 0) {
                        costHolder.buildButton.getBackground().setColorFilter(IconFactory.colorBlackWhiteFilter);
                        costHolder.buildButton.setColorFilter(IconFactory.colorBlackWhiteFilter);
                    } else {
                        costHolder.buildButton.clearColorFilter();
                        costHolder.buildButton.getBackground().clearColorFilter();
                    }

                    // Passing false rewrites the travel text only if the days changed.
                    updateBuildText(false);
                    // Country targets had the bar updated above, but only outside GIFT; here
                    // bandit targets compare armyPower with the bandits' strength.
                    if (country == null) {
                        BigDecimal military = bandits.getAllUnit().getStrength(false);
                        setMilitaryPower(armyPower, military);
                    }

                    // The attack dialog refresh is posted through TimerController rather than run
                    // inside the text callback.
                    TimerController.post(() -> UpdatesListener.update(AttackDialogUpdated.class));
                }
            });
            troopsAmountLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Skips progress that the text watcher set itself.
                    if (sliderLocked) {
                        return;
                    }

                    // Progress 1 stands for zero. Otherwise the amount is the cap times progress /
                    // 100 and may be fractional: a cap of 7 at 50 gives 3.5. Writing the field
                    // runs the text watcher, which stores the amount and re-totals.
                    if (progress == 1) {
                        armyAmount = BigDecimal.ZERO;
                        quantity.setText("0");
                    } else {
                        armyAmount = amount.multiply(BigDecimal.valueOf(progress / 100.0));
                        quantity.setText(NumberHelp.get(armyAmount.min(OpenSansEditText.max)));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    SoundEffectsUtils.clickPlayer();
                    // The field ignores clicks and the keyboard is hidden while the slider is
                    // dragged.
                    quantity.setClickable(false);

                    SoftKeyboardCloser.hideKeyboard(seekBar, quantity);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the last slider amount is written into armyMap again, and the
                    // field becomes clickable.
                    quantity.setClickable(true);
                    armyMap.setAmount(armyUnitType, armyAmount);
                }
            });
        }
    }

    /**
     * Gold cost from the last re-total; zero until a row's text first changes.
     */
    public BigDecimal getCostGold() {
        return costGold;
    }

    public BigDecimal getCostOil() {
        return costOil;
    }

    public void setCostOil(BigDecimal costOil) {
        this.costOil = costOil;
    }
}
