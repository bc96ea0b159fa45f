/*
 * A dialog for building some number of one space building type, where the user enters a quantity
 * and sees the resource costs, build days, gem price, energy use, daily output and, for the rocket
 * fuel plant, daily oil use. onCreateView reads the type from the arguments, loads its per-unit
 * cost into a ResourceCostAdapter and wires the buttons and the quantity field. Each edit to the
 * quantity runs updateViews, which passes the count to the adapter, recomputes daysNeeded and the
 * gem price, and calls updateTextColor to redraw the energy, production and oil rows. The instant
 * button reads the daysNeeded that updateViews stores, and onDayChanged reruns the same refresh on
 * the UI thread when the game day advances.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.StatisticsWinController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Implements OnDayChanged so that a new game day recomputes the costs and outputs that depend on
 * the day's state.
 */
public class SpaceBuildConstructionDialog extends BaseDialog implements OnDayChanged {

    /**
     * Callers must put a serializable SpaceBuildingType under this key, because onCreateView casts
     * it with no null or type check.
     */
    public static final String ARGUMENT_SPACE_BUILD_TYPE = "SpaceBuildType";

    /**
     * Holds the cost rows and the current count, and supplies the gem price, the max affordable
     * count and the count used when building.
     */
    private ResourceCostAdapter adapter;
    /**
     * The decimal value of this field drives every figure on screen through the text listener that
     * calls updateViews.
     */
    private OpenSansEditText quantity;
    /**
     * Per-unit cost from SpaceBuildingFactory; its energy value is multiplied by the quantity in
     * updateTextColor.
     */
    private CostBuild costBuild;
    SpaceBuildingType spaceBuildingType;
    /**
     * Assigned only when the type has a resource icon, so it stays null for other types.
     */
    private OpenSansTextView perDay;
    private TextView countCristalMine;
    private TextView stringCristalMine;
    private View layoutCristalMine;
    private TextView resourceNotification;
    private ImageView consumptionImage;
    private ImageView energyInfoIcon;
    private OpenSansTextView stringEnergyText;
    private OpenSansTextView stringEnergyCount;
    private View spoilerClick;
    /**
     * Per-unit oil consumption; onCreateView shows it as is, while updateTextColor multiplies it
     * by the quantity.
     */
    private BigDecimal consumption;
    /**
     * Null until updateViews first runs; the instant button passes it to getCostGems to price an
     * instant finish.
     */
    private BigDecimal daysNeeded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        spaceBuildingType = (SpaceBuildingType) arguments.getSerializable(ARGUMENT_SPACE_BUILD_TYPE);

        // The first size fraction is 0.51 when electricity production exceeds consumption and 0.61
        // otherwise.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(isElectricityEnough() ? .51f : .61f, .55f),
                R.layout.dialog_space_build_earth_construction);

        closeDialog.setVisibility(View.VISIBLE);

        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(spaceBuildingType.iconBig);
        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(spaceBuildingType.title);
        costBuild = SpaceBuildingFactory.spaceBuilding.get(spaceBuildingType);
        // The rocket fuel plant hides the description view; the text is still set below but stays
        // invisible.
        if (SpaceBuildingType.ROCKET_FUEL_PLANT == spaceBuildingType) {
            view.findViewById(R.id.viewConst3).setVisibility(View.GONE);
        }
        ((OpenSansTextView) view.findViewById(R.id.viewConst3)).setText(spaceBuildingType.descript);
        adapter = new ResourceCostAdapter();
        adapter.setElementsUIType(true);
        // The adapter gets the per-unit cost together with the construction cost value from
        // ReligionController.
        adapter.addResource(costBuild, ReligionController.getConstructionCost());
        recyclerView = view.findViewById(R.id.resourceRecView);
        adapter.setRecyclerView(recyclerView, true);

        // Instant build runs only for a quantity above zero; after the gem payment succeeds it
        // builds at once with the adapter's count, recomputes electricity and refreshes the
        // toolbar before closing.
        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View switchingCountries) {
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                        SoundEffectsUtils.buildingCompleted();
                        SpaceBuildingController.buildSpaceBuilding(spaceBuildingType, adapter.getCount());
                        ElectricityController.getElectricityDifference(true);
                        final FragmentActivity activity = getActivity();
                        // The instanceof test also skips the refresh when getActivity returns null
                        // because the dialog is detached.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).updateSelectedAdditionalToolbar();
                        }
                        dismiss();
                    });
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View switchingCountries) {
                // Queued build also needs a quantity above zero; buyResourceOnGems gets the whole
                // adapter and runs the callback once the resources are covered.
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.beginBuilding();
                        // toBigInteger drops the fraction, so a count of 2.7 queues 2 buildings.
                        SpaceBuildingController.addBuildingToQueue(spaceBuildingType, adapter.getCount().toBigInteger());
                        ElectricityController.getFakeElectricityDifference();
                        dismiss();
                    });
                }
            }
        });

        // These views are looked up before the quantity listener is attached, because
        // updateTextColor uses them on the first text change.
        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        resourceNotification = view.findViewById(R.id.resourceNotification);
        stringCristalMine = view.findViewById(R.id.stringMine);
        countCristalMine = view.findViewById(R.id.countMine);
        consumptionImage = view.findViewById(R.id.mineIcon);
        layoutCristalMine = view.findViewById(R.id.layoutWithCristalMine);
        energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // Clearing the transformation method shows the digits exactly as typed.
        quantity.setTransformationMethod(null);
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });
        view.findViewById(R.id.numQuantity).setVisibility(View.VISIBLE);
        view.findViewById(R.id.numQuantity).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds ten to the current value, so 5 becomes 15, and the text change triggers
                // updateViews.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });
        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Fills in the largest count the adapter reports as affordable and moves the
                // cursor to the end.
                quantity.setText(adapter.maxAmountCount());
                quantity.setSelection(quantity.length());
            }
        });
        // Runs after the listener is attached, so any text it sets goes through updateViews and
        // fills in daysNeeded and the gem price.
        quantity.setDefaultTextOne();

        spoilerClick = view.findViewById(R.id.spoilerClick);
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);
        // The spoiler view is shown only while the keyboard is open; tying the listener to the
        // view lifecycle owner removes it along with the view.
        KeyboardVisibilityEvent.setEventListener(getActivity(), getViewLifecycleOwner(),
                isKeyboardVisible -> {
                    if (isKeyboardVisible) {
                        spoilerClick.setVisibility(View.VISIBLE);
                    } else {
                        spoilerClick.setVisibility(View.GONE);
                    }
                });
        // Touches on these views hide the keyboard.
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.buildMinistryContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));

        // Production Per Day
        if (spaceBuildingType.resourceIcon != -1) {
            view.findViewById(R.id.stringPerDayIcon).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.stringPerDayIcon))
                    .setImageResource(spaceBuildingType.resourceIcon);
            perDay = view.findViewById(R.id.stringPerDayCount);
            // Daily output is quantity times base per-day times the bonus coefficient, e.g. 3 × 2
            // × 1.5 = 9.
            final BigDecimal coefficient = SpaceBuildingController.calcBonuses();
            final BigDecimal base = BigDecimal
                    .valueOf(SpaceBuildingFactory.spaceBuilding.get(spaceBuildingType).getPerDay());
            BigDecimal newCount = (quantity.getTextDecimal().multiply(base)).multiply(coefficient);
            // When oil is short the output is scaled by the low production coefficient clamped to
            // the range 0 to 1, so 0.4 turns 9 into 3.6, 1.3 leaves 9, and -0.2 gives 0, scaled to
            // five decimals.
            if (!SpaceBuildingController.isEnoughOil()) {
                BigDecimal lowProductionCoeff = SpaceBuildingController.getCoeffLowProduction();
                if (lowProductionCoeff.compareTo(BigDecimal.ZERO) < 0)
                    lowProductionCoeff = BigDecimal.ZERO;
                newCount = newCount.multiply((lowProductionCoeff.compareTo(BigDecimal.ONE) > 0) ? BigDecimal.ONE : lowProductionCoeff)
                        .setScale(5, RoundingMode.HALF_UP);
            }

            perDay.setText(NumberHelp.get(newCount, 2));
        } else {
            // Types without a resource icon have no output, so the power layout is hidden.
            view.findViewById(R.id.layoutPower).setVisibility(View.GONE);
        }

        // The rocket fuel plant reuses the mine row to show daily oil use with an oil icon.
        if (spaceBuildingType == SpaceBuildingType.ROCKET_FUEL_PLANT) {
            consumptionImage.setImageResource(IconFactory.getResourceTrade(FossilBuildingType.OIL.name()));
            layoutCristalMine.setVisibility(View.VISIBLE);
            consumption = SpaceBuildingController.getOilConsumedFuel();
            countCristalMine.setText(String.valueOf(consumption));
            stringCristalMine.setText(R.string.daily_oil_consumption);
            // When oil is short, the warning text and the row turn red, and tapping the warning
            // closes every dialog and opens the build menu.
            if (!SpaceBuildingController.isEnoughOil()) {
                resourceNotification.setVisibility(View.VISIBLE);
                resourceNotification.setText(ElectricityController.getSpanOilNotification());
                resourceNotification.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                resourceNotification.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View switchingCountries) {
                        UpdatesListener.closeAllDialogs();
                        GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil()
                                .build(1).get());
                    }
                });
                // These red colours are not reset here, and updateTextColor only sets red, so they
                // stay red while the dialog is open.
                countCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                stringCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        }
        ((ConstraintLayout.LayoutParams) closeDialog.getLayoutParams())
                .setMargins(0, GameEngineController.getDp(10), GameEngineController.getDp(10), 0);
        hideTextSelectHandle(quantity);
        attachViewTreeObserverToDialog(45, .95, R.id.buildConstruction);
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Redraws the energy, daily output, electricity warning and oil rows for the current quantity;
     * updateViews calls it on every edit.
     */
    public void updateTextColor() {
        // The quantity is cut to a long before multiplying, so 2.9 units at 1.5 energy give 3.0;
        // the double result is then rounded to four decimals.
        double newEnergy = costBuild.getEnergy() * quantity.getTextDecimal().longValue();
        NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(newEnergy).setScale(4, RoundingMode.HALF_UP));
        // Production Per Day
        if (spaceBuildingType.resourceIcon != -1) {
            // Repeats the output formula from onCreateView with the current quantity, so the
            // figure follows the quantity as it is edited.
            view.findViewById(R.id.stringPerDayIcon).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.stringPerDayIcon))
                    .setImageResource(spaceBuildingType.resourceIcon);
            perDay = view.findViewById(R.id.stringPerDayCount);
            final BigDecimal coefficient = SpaceBuildingController.calcBonuses();
            final BigDecimal base = BigDecimal.valueOf(SpaceBuildingFactory.spaceBuilding.get
                    (spaceBuildingType).getPerDay());
            BigDecimal newCount = (quantity.getTextDecimal()
                    .multiply(base)).multiply(coefficient);
            if (!SpaceBuildingController.isEnoughOil()) {
                BigDecimal lowProductionCoeff = SpaceBuildingController.getCoeffLowProduction();
                if (lowProductionCoeff.compareTo(BigDecimal.ZERO) < 0)
                    lowProductionCoeff = BigDecimal.ZERO;
                newCount = newCount.multiply((lowProductionCoeff.compareTo(BigDecimal.ONE) > 0) ? BigDecimal.ONE : lowProductionCoeff)
                        .setScale(5, RoundingMode.HALF_UP);
            }

            perDay.setText(NumberHelp.get(newCount, 2));
        }

        // With too little electricity, the energy row turns red, shows the info icon and becomes
        // clickable.
        if (!isElectricityEnough()) {
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            energyInfoIcon.setVisibility(View.VISIBLE);
            // The message is built once per call, with the current percent shortfall of
            // electricity.
            final String message = GameEngineController.getString(R.string.production_low_electricity_warning_little,
                    Long.valueOf(ElectricityController.getElectricityPercentLess()));
            view.findViewById(R.id.layoutWithEnergy)
                    .setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            // Opens a diplomat dialog with the shortfall message; confirming
                            // closes all dialogs and opens the build menu.
                            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                    .res(PersonageRacesType.getDiplomat())
                                    .multiply()
                                    .width(.69f)
                                    .height(.49f)
                                    .mes(message)
                                    .no(R.string.war_end_dialog_btn_title_dismiss)
                                    .yes(R.string.countries_go)
                                    .confirm(StorageListener.put(() -> {
                                        UpdatesListener.closeAllDialogs();
                                        GameEngineController.onEvent(new MenuBuildDialogV2(), null);
                                    })).get());
                        }
                    });
        } else {
            // With enough electricity, the icon and click handler are removed and the default
            // colours return.
            energyInfoIcon.setVisibility(View.GONE);
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(null);
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        if (spaceBuildingType == SpaceBuildingType.ROCKET_FUEL_PLANT) {
            consumptionImage.setImageResource(IconFactory.getResourceTrade(FossilBuildingType.OIL.name()));
            layoutCristalMine.setVisibility(View.VISIBLE);
            consumption = SpaceBuildingController.getOilConsumedFuel();
            // Oil use is scaled by the quantity here, e.g. 0.5 per unit × 4 = 2.0, printed with
            // BigDecimal's own scale.
            countCristalMine.setText(String.valueOf(consumption.multiply(quantity.getTextDecimal())));
            stringCristalMine.setText(R.string.daily_oil_consumption);
            if (!SpaceBuildingController.isEnoughOil()) {
                resourceNotification.setVisibility(View.VISIBLE);
                resourceNotification.setText(ElectricityController.getSpanOilNotification());
                resourceNotification.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                // This handler replaces the one set in onCreateView and opens the oil mine
                // construction dialog instead of the build menu.
                resourceNotification.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View switchingCountries) {
                        UpdatesListener.closeAllDialogs();
                        GameEngineController.onEvent(new BuildConstructionDialog(),
                                new BundleUtil().type(BuildingType.OIL_MINE.name()).get());
                    }
                });
                countCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                stringCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        }
    }

    /**
     * The comparison is strict, so equal production and consumption, such as 100 and 100, count as
     * not enough.
     */
    private boolean isElectricityEnough() {
        return ElectricityController.getElectricityProduction().compareTo(ElectricityController.getElectricityConsumption()) > 0;
    }

    /**
     * Refreshes the win statistics and the ministries with the current game time in milliseconds
     * before the dialog is torn down.
     */
    @Override
    public void onDestroy() {
        StatisticsWinController.getInstance().fetchData();
        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
        super.onDestroy();
    }

    public void updateViews() {
        BigDecimal count = quantity.getTextDecimal();
        // The count must reach the adapter before getCostGems runs below, or the gem price would
        // use the old count.
        adapter.setCount(count);
        adapter.notifyDataSetChanged();
        updateTextColor();
        // Build days come from the type and the full decimal count; the gem price is then computed
        // from them, so this step must come first.
        daysNeeded = SpaceBuildingController.calculateSpaceBuildingsDays(spaceBuildingType, count);
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));
    }

    @Override
    public void onDayChanged(Date date) {
        // Day changes can arrive after the dialog is detached; those are ignored.
        if (getActivity() == null || !isAdded()) return;

        GameEngineController.runOnUiThread(() -> {
            // Guards against a day change that arrives before onCreateView has found the quantity
            // field.
            if (quantity == null)
                return;
            updateViews();
            // updateViews has already called updateTextColor, so this runs it a second time with
            // the same values.
            updateTextColor();
        });
    }
}
