/*
 * Shows a build dialog for one space transport type, read from the arguments, where the player
 * picks a quantity and then either queues construction or finishes it at once for gems.
 * onCreateView wires the views and buttons and attaches a text listener, so every edit of the
 * quantity field runs updateViews. updateViews passes the count to the ResourceCostAdapter,
 * recomputes the capacity, the build days and the gem price, and calls updateTextColor to refresh
 * the daily fuel and gold figures and their red warnings. onDayChanged repeats this refresh on the
 * UI thread each game day, and onDestroy refreshes statistics and ministries before the base
 * teardown.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.StatisticsWinController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class SpaceTransportConstructionDialog extends BaseDialog implements OnDayChanged {

    /**
     * Bundle key for the SpaceTransportType; onCreateView casts the value and dereferences it
     * straight away, so the caller must always supply it.
     */
    public static final String ARGUMENT_SPACE_TRANSPORT_TYPE = "SpaceTransportType";

    private SpaceTransportType spaceTransportType;
    private OpenSansTextView electricityNotification;
    private OpenSansTextView goldPerDay;
    private View spoilerClick;
    private OpenSansEditText quantity;
    private OpenSansTextView perDay;
    private OpenSansTextView stringEnergyText;
    private OpenSansTextView stringEnergyCount;
    /**
     * Player income per day, read from PlayerCountry in onCreateView and again in updateTextColor
     * just before it is compared with the total gold upkeep.
     */
    private BigDecimal budgetGrowth = BigDecimal.ZERO;
    private ResourceCostAdapter adapter;
    /**
     * Build time for the current quantity, set by updateViews and read by the instant button to
     * price gems; it is null until the updateViews call near the end of onCreateView.
     */
    private BigDecimal daysNeeded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before any lookup below because every later line reads view, arguments or
        // closeDialog.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.52f, 0.95f), R.layout.dialog_space_transport_build_construction);

        closeDialog.setVisibility(View.VISIBLE);
        spaceTransportType = (SpaceTransportType) arguments.getSerializable(ARGUMENT_SPACE_TRANSPORT_TYPE);

        goldPerDay = view.findViewById(R.id.stringMinusDayCount);
        OpenSansTextView stringMinusDayText = view.findViewById(R.id.stringMinusDayText);
        stringMinusDayText.setText(GameEngineController.getString(R.string.desertion_content_per_day));
        stringMinusDayText.setColon();

        ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);
        typeDraftImage.setImageResource(spaceTransportType.iconBig);
        OpenSansTextView typeName = view.findViewById(R.id.typeName);
        typeName.setText(spaceTransportType.title);
        // Cost of a single unit; addResource receives it together with the religion construction
        // cost, and setCount in updateViews later scales it to the typed quantity.
        CostBuild costBuild = SpaceBuildingFactory.spaceTransport.get(spaceTransportType);
        OpenSansTextView textDescript = view.findViewById(R.id.viewConst3);
        textDescript.setText(spaceTransportType.descript);
        adapter = new ResourceCostAdapter(false);
        adapter.setElementsUIType(true);
        adapter.addResource(costBuild, ReligionController.getConstructionCost());

        recyclerView = view.findViewById(R.id.resourceRecView);
        adapter.setRecyclerView(recyclerView, false);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View v) {
                // A zero or negative quantity makes the button do nothing; the build button has
                // the same guard.
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    // The gem price uses daysNeeded from the latest updateViews; the callback
                    // builds adapter.getCount() units at once, plays the completion sound and
                    // closes the dialog.
                    GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                        SoundEffectsUtils.buildingCompleted();
                        SpaceBuildingController.buildSpaceTransport(spaceTransportType, adapter.getCount());
                        dismiss();
                    });
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View v) {
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    // The adapter is handed over whole so the gem controller can read the current
                    // resource costs; on callback the order goes to the queue instead of being
                    // finished.
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.beginBuilding();
                        // toBigInteger drops any fraction of the count, so 2.7 would queue 2
                        // units.
                        SpaceBuildingController.addBuildingToQueue(spaceTransportType, adapter.getCount().toBigInteger());
                        dismiss();
                    });
                }
            }
        });

        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        electricityNotification = view.findViewById(R.id.electricityNotification);

        OpenSansTextView stringPerDayText = view.findViewById(R.id.stringPerDayText);

        // The label follows the fuel resource in use, and only the non-helium label gets a
        // trailing colon.
        if (SpaceResourcesType.getFuel() == SpaceResourcesType.HELIUM_3) {
            stringPerDayText.setText(R.string.daily_helium3_consumption);
        } else {
            stringPerDayText.setText(R.string.daily_fuel_consumption);
            stringPerDayText.setColon();
        }

        budgetGrowth = PlayerCountry.getIncomePerDay();

        ((ImageView) view.findViewById(R.id.stringEnergyIcon)).setImageResource(R.drawable.ic_tab_storage);
        ((OpenSansTextView) view.findViewById(R.id.stringEnergyText)).setText(R.string.maximum_load_capacity);

        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // Clearing the transformation method makes the field show the typed digits exactly as
        // entered.
        quantity.setTransformationMethod(null);
        // Every text change runs updateViews, so costs, capacity, days and gem price always follow
        // the typed quantity.
        TextChangedListener stringEnergyCountListener = new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        };
        quantity.addTextChangedListener(stringEnergyCountListener);

        view.findViewById(R.id.numQuantity).setVisibility(View.VISIBLE);
        view.findViewById(R.id.numQuantity).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds ten to the current value; the resulting text change triggers updateViews.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Starts from the largest count the stored resources allow; transports with no
                // gold upkeep keep this value unchanged.
                BigDecimal quantityReadyForPurchase = adapter.maxAmountCount();
                if (spaceTransportType.goldPerDay.compareTo(BigDecimal.ZERO) > 0) {
                    if (quantityReadyForPurchase.compareTo(BigDecimal.ZERO) > 0) {
                        // Upkeep per unit after research, e.g. goldPerDay 4 with a coefficient of
                        // 0.25 gives 4 × 0.75 = 3.
                        BigDecimal costGoldPerDayPerOneTransport = spaceTransportType.goldPerDay.multiply(
                                BigDecimal.valueOf(1 - BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_LOGISTICS_OPTIMISATION)));
                        BigDecimal goldPerDay = ModelController.getPlayer().getResourcesByType(OtherResourceType.GOLD_PER_DAY);

                        // When daily gold covers at least one unit, the cap is the whole number of
                        // units it pays for (gold 10 ÷ 3 gives 3, rounded down), and the result is
                        // the smaller of that and the resource limit, cut to a whole number;
                        // otherwise the quantity becomes zero.
                        if (goldPerDay.compareTo(costGoldPerDayPerOneTransport) >= 0) {
                            BigDecimal maxQuantityByDailyBudget = goldPerDay.divide(costGoldPerDayPerOneTransport, 0, RoundingMode.DOWN);
                            quantityReadyForPurchase = new BigDecimal(
                                    adapter.maxAmountCount()
                                            .min(maxQuantityByDailyBudget).longValue());
                        } else {
                            quantityReadyForPurchase = BigDecimal.ZERO;
                        }
                    }
                }
                quantity.setText(quantityReadyForPurchase);
                // Puts the cursor after the new text so further typing appends to it.
                quantity.setSelection(quantity.length());
            }
        });

        // The text listener is already attached at this point, so a change made here also runs
        // updateViews.
        quantity.setDefaultTextOne();

        spoilerClick = view.findViewById(R.id.spoilerClick);
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);
        // The spoilerClick overlay is visible only while the soft keyboard is open; touches on it
        // and on the two content views are sent to the keyboard-hiding handler.
        KeyboardVisibilityEvent.setEventListener(getActivity(), getViewLifecycleOwner(), isOpen -> {
            if (isOpen) {
                spoilerClick.setVisibility(View.VISIBLE);
            } else {
                spoilerClick.setVisibility(View.GONE);
            }
        });
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.buildMinistryContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));

        // Transports without gold upkeep have their whole money row hidden.
        if (spaceTransportType.goldPerDay.compareTo(BigDecimal.ZERO) > 0) {
            ((ImageView) view.findViewById(R.id.stringMinusDayIcon)).setImageResource(R.drawable.ic_tb_money);
        } else {
            view.findViewById(R.id.layoutMoney).setVisibility(View.GONE);
        }

        // The per-unit fuel is the helium figure when the fuel building is the helium synthesizer
        // and the rocket fuel figure otherwise; the fuel row is filled only when that figure is
        // above one.
        BigDecimal fuelPerDayPerOneTransport = SpaceBuildingType.getFuel() == SpaceBuildingType.HELIUM_SYNTHESIZER ?
                spaceTransportType.helium : spaceTransportType.rocketFuel;
        if (fuelPerDayPerOneTransport.compareTo(BigDecimal.ONE) > 0) {
            View stringPerDayIcon = view.findViewById(R.id.stringPerDayIcon);
            stringPerDayIcon.setVisibility(View.VISIBLE);
            ((ImageView) stringPerDayIcon).setImageResource(SpaceBuildingType.getFuel().resourceIcon);

            perDay = view.findViewById(R.id.stringPerDayCount);
            ViewGroup.LayoutParams params = perDay.getLayoutParams();
            params.width = GameEngineController.getDp(50);
            perDay.setLayoutParams(params);

            // The supply station share counts as zero when null or during an active solar
            // superflare and is clamped to 0..100, then lowers fuel proportionally, e.g. 8 per day
            // at 25 gives 8 × (1 − 0.25) = 6.
            BigDecimal supplyStation = PlayerCountry.getInstance().getSpaceProgram().getSupplyStation();
            if (supplyStation == null) {
                supplyStation = BigDecimal.ZERO;
            }
            if (ModelController.getEvents().getSolarSuperflareEffect() > 0) {
                supplyStation = BigDecimal.ZERO;
            }
            if (supplyStation.compareTo(BigDecimal.ZERO) < 0) {
                supplyStation = BigDecimal.ZERO;
            } else if (supplyStation.compareTo(BigDecimal.valueOf(100)) > 0) {
                supplyStation = BigDecimal.valueOf(100);
            }
            BigDecimal fuelPerDay = fuelPerDayPerOneTransport.multiply(
                    BigDecimal.ONE.subtract(supplyStation.movePointLeft(2)));
            // This figure is for a single transport; updateTextColor writes the whole-quantity
            // total over it when its own fuel check passes.
            perDay.setText(NumberHelp.get(fuelPerDay, 5));
        }

        // The construction shuttle hides both the power and energy rows and drops the margins
        // above the title and the cost list; the ark hides only the energy row.
        if (spaceTransportType == SpaceTransportType.CONSTRUCTION_SHUTTLE) {
            view.findViewById(R.id.layoutPower).setVisibility(View.GONE);
            view.findViewById(R.id.layoutWithEnergy).setVisibility(View.GONE);

            ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) view.findViewById(R.id.titleTransport).getLayoutParams();
            paramsTitle.setMargins(0, 0, 0, 0);
            ConstraintLayout.LayoutParams paramsRec = (ConstraintLayout.LayoutParams) view.findViewById(R.id.resourceRecView).getLayoutParams();
            paramsRec.setMargins(0, 0, 0, 0);
        } else if (spaceTransportType == SpaceTransportType.ARK) {
            view.findViewById(R.id.layoutWithEnergy).setVisibility(View.GONE);
        }

        // Moves the close button 10 dp down from the top and 10 dp in from the right edge.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeDialog.getLayoutParams();
        int dp10 = GameEngineController.getDp(10);
        params.setMargins(0, dp10, dp10, 0);

        hideTextSelectHandle(quantity);

        // Called directly so every figure is filled even if setting the default text caused no
        // change event.
        updateViews();

        attachViewTreeObserverToDialog(45, 0.95, R.id.typeName, R.id.resourceRecView,
                R.id.viewConst2, R.id.layoutWithEnergy, R.id.electricityNotification,
                R.id.viewConst3, R.id.layoutWithInstant);

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Recomputes the fuel and gold totals for the typed quantity and colours each red when the
     * stock or income cannot cover it, then resets the energy warning to hidden with default
     * colours.
     */
    public void updateTextColor() {
        BigDecimal fuelPerDayPerOneTransport = spaceTransportType.getFuel();
        if (fuelPerDayPerOneTransport.compareTo(BigDecimal.ONE) > 0) {
            view.findViewById(R.id.stringPerDayIcon).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.stringPerDayIcon))
                    .setImageResource(SpaceBuildingType.getFuel().resourceIcon);

            perDay = view.findViewById(R.id.stringPerDayCount);

            BigDecimal supplyStation = PlayerCountry.getInstance().getSpaceProgram().getSupplyStation();
            if (supplyStation == null) {
                supplyStation = BigDecimal.ZERO;
            }
            if (ModelController.getEvents().getSolarSuperflareEffect() > 0) {
                supplyStation = BigDecimal.ZERO;
            }
            // Unlike onCreateView, the supply station bonus is also dropped when
            // SpaceBuildingController reports too few resources to run the station.
            if (SpaceBuildingController.isNotEnoughResourcesForSupplyStation(supplyStation)) {
                supplyStation = BigDecimal.ZERO;
            }
            if (supplyStation.compareTo(BigDecimal.ZERO) < 0) {
                supplyStation = BigDecimal.ZERO;
            } else if (supplyStation.compareTo(BigDecimal.valueOf(100)) > 0) {
                supplyStation = BigDecimal.valueOf(100);
            }
            // Total fuel for all units, e.g. 3 per unit with a 50 supply share and quantity 4
            // gives 3 × 0.5 × 4 = 6; it turns red when the rocket helium stock is below it.
            BigDecimal fuelPerDay = fuelPerDayPerOneTransport.multiply(
                    BigDecimal.ONE.subtract(supplyStation.movePointLeft(2))
            ).multiply(quantity.getTextDecimal());

            perDay.setText(NumberHelp.get(fuelPerDay, 5));
            if (PlayerCountry.getInstance().getSpaceProgram().getRocketHeliumResource().compareTo(fuelPerDay) < 0) {
                perDay.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            } else {
                perDay.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }
        }

        if (spaceTransportType.goldPerDay.compareTo(BigDecimal.ZERO) > 0) {
            ((ImageView) view.findViewById(R.id.stringMinusDayIcon)).setImageResource(R.drawable.ic_tb_money);
            OpenSansTextView stringMinusDayCount = view.findViewById(R.id.stringMinusDayCount);
            // Total gold upkeep, e.g. 2 per unit, quantity 5 and coefficient 0.2 give 2 × 5 × 0.8
            // = 8; it turns red when income per day is below it.
            BigDecimal costGoldPerDay = spaceTransportType.goldPerDay
                    .multiply(quantity.getTextDecimal()).multiply(
                            BigDecimal.valueOf(1 - BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_LOGISTICS_OPTIMISATION)));
            stringMinusDayCount.setText(NumberHelp
                    .get(costGoldPerDay, 5));

            budgetGrowth = PlayerCountry.getIncomePerDay();
            if (budgetGrowth.compareTo(costGoldPerDay) < 0) {
                stringMinusDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            } else {
                stringMinusDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }
        }

        // The energy warning is always hidden and both energy texts are reset to the default
        // colour.
        electricityNotification.setVisibility(View.GONE);
        stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
    }

    @Override
    public void onDestroy() {
        // Statistics and ministries are refreshed against the current game date before the base
        // dialog teardown.
        StatisticsWinController.getInstance().fetchData();
        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
        super.onDestroy();
    }

    /**
     * The capacity is the quantity times the per-unit capacity, rounded half up to four decimals;
     * text that does not fit is given autoscroll.
     */
    public void updateViews() {
        BigDecimal quantityValue = quantity.getTextDecimal();
        BigDecimal capacity = quantityValue.multiply(spaceTransportType.getCapacity()).setScale(4, RoundingMode.HALF_UP);
        NumberHelp.setRoundText(stringEnergyCount, capacity);

        if (OpenSansTextView.isTextFitInView(stringEnergyCount)) {
            stringEnergyCount.removeAutoscrollFromView(1);
        } else {
            stringEnergyCount.addAutoscrollToView();
        }

        // The count must be set before getCostGems is called below, because the gem price reads
        // it.
        adapter.setCount(quantityValue);
        adapter.notifyDataSetChanged();
        updateTextColor();

        // daysNeeded is updated before the build label and gem price that depend on it.
        daysNeeded = SpaceBuildingController.calculateSpaceTransportDays(spaceTransportType, quantityValue);

        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));

        // Rewrites the same stringMinusDayCount text that updateTextColor just set, in round-text
        // format; the colour chosen there stays.
        NumberHelp.setRoundText(goldPerDay, quantityValue.multiply(spaceTransportType.goldPerDay)
                .multiply(BigDecimal.valueOf(1 - BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_LOGISTICS_OPTIMISATION))));
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Day callbacks can arrive after the dialog is detached, and are then ignored.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // View updates are posted to the UI thread; the null check skips a day change that comes
        // before the quantity field exists.
        GameEngineController.runOnUiThread(() -> {
            if (quantity == null) {
                return;
            }
            updateViews();
            updateTextColor();
        });
    }
}
