/*
 * Shows a construction order for one building type, read from the dialog arguments. The player
 * picks a quantity and sees the resource cost, daily output, electricity or fuel use and build
 * time, then either queues the build or pays gems to finish it at once. onCreateView sizes the
 * dialog for its warning rows and inflates it, then configureViewsWithType binds views and
 * listeners. setResourceAndPerDay fills the cost adapter and the per-unit rates (produce,
 * consumption, electricityConsumptionDefault). updateViews scales those rates by the typed
 * quantity and also sets daysNeeded, which the instant button reads. Day ticks and selected
 * research completions rerun setResourceAndPerDay and then updateViews on the UI thread, in that
 * order, because updateViews multiplies by the rates the first one stores.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Listens for day changes and big research updates so the per-day and cost figures follow game
 * state while the dialog stays open.
 */
public class BuildConstructionDialog extends BaseDialog implements
        OnDayChanged,
        BigResearchUpdated {

    /**
     * Building key taken from the arguments; it is passed to IndustryType.getInd/getBuild and
     * BuildingType.fromString, and compared with enum names such as CRISTAL_MINE.
     */
    private String type;

    private ConstraintLayout layoutButtons;
    private OpenSansTextView perDay, stringProductText, stringEnergyText, stringEnergyCount;
    private ImageView perDayInfoIcon, energyInfoIcon, energyImage, consumptionImage;
    private OpenSansEditText quantity;
    private View spoilerClick, layoutWithEnergy, layoutCristalMine;
    private TextView resourceNotification, countCristalMine, stringCristalMine;
    /**
     * produce is the output of one building per day, consumption is a per-unit fuel or uranium
     * rate (set only for nuclear and military types), and daysNeeded is the build time last
     * computed by updateViews for the current quantity.
     */
    private BigDecimal produce, consumption, daysNeeded;
    private ImageViewTable tenQuantity;
    private ResourceCostAdapter adapter;
    /**
     * True only when electricity production is strictly greater than consumption, so equal values
     * count as a shortage; set once per onCreateView and not refreshed on day changes.
     */
    private boolean enoughElectricity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        // Computed before the height because an electricity shortage adds a warning row.
        enoughElectricity = ElectricityController.getElectricityProduction()
                .compareTo(ElectricityController.getElectricityConsumption()) > 0;
        // Every later branch keys off this string, so it must be set before any view is
        // configured.
        type = BundleUtil.getType(arguments);
        // each warning row adds to the dialog height
        float dialogHeight = 0f;
        // Production restricted by a meeting applies only to fossil and food buildings; the
        // restriction is looked up by the name of the resource the building produces.
        if ((IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD || IndustryType.getInd(type) == IndustryType.FOOD_BUILD) &&
                MeetingsController.getProductionRestricted(IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD ?
                        FossilBuildingType.isProduce(BuildingType.fromString(type)).name() :
                        DomesticBuildingType.isProduce(BuildingType.fromString(type)).name())) {
            // Each warning row adds 0.07 of the screen height.
            dialogHeight += 0.07f;
        }
        // The military fuel warning row shows when the player's building count is zero or more and
        // the fossil input for that equipment is short.
        if (IndustryType.getInd(type) == IndustryType.MILITARY_EQUIPMENT_BUILD &&
                PlayerCountry.getBuilding(IndustryType.getBuild(type)).longValue() >= 0L && !FossilResourcesController
                .isEnoughResource(MilitaryEquipmentType.isFossil(MilitaryEquipmentType.isProduce(BuildingType.fromString(type))))) {
            dialogHeight += 0.07f;
        }
        if (!enoughElectricity) {
            dialogHeight += 0.07f;
        }
        // Base height is 0.55, so with all three warnings the dialog asks for 0.55 + 3 × 0.07 =
        // 0.76.
        dialogHeight += 0.55f;

        // Inflates the layout into view and sets up the inherited closeDialog, buildButton,
        // instantButton, buildText and instantText that the methods below use.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(dialogHeight, 0.55f),
                R.layout.dialog_build_construction_new);
        // Without a loaded map model the dialog closes at once and returns before any view is
        // bound, so quantity stays null; onDayChanged and bigResearchUpdated check for exactly
        // that.
        if (!GdxMapRender.isLoadModelGame()) {
            dismiss();
            return view;
        }
        // The overlay starts hidden and without a click handler; it appears only while the soft
        // keyboard is open, and the touch listener attached to it below hides the keyboard on
        // touch.
        spoilerClick = view.findViewById(R.id.spoilerClick);
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);
        // Bound to the view lifecycle owner, so the keyboard listener stops when this dialog's
        // view is destroyed.
        KeyboardVisibilityEvent.setEventListener(getActivity(), getViewLifecycleOwner(), isOpen -> {
            if (isOpen) {
                spoilerClick.setVisibility(View.VISIBLE);
            } else {
                spoilerClick.setVisibility(View.GONE);
            }
        });

        closeDialog.setVisibility(View.VISIBLE);

        makeLowerCloseButton();
        // Must run before hideTextSelectHandle because it assigns the quantity field.
        configureViewsWithType();
        hideTextSelectHandle(quantity);
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.buildContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));

        highlightView();

        return view;
    }

    /**
     * Returns a screen-height fraction: 0.77 normally, 0.85 with an electricity shortage, plus
     * 0.08 when the ten-percent option is on. For example, enough electricity with the option on
     * and resources short gives 0.77 + 0.08 + 0.06 = 0.91.
     */
    private float getDialogHeight(boolean isTenPercentsLandOn, boolean isNotEnoughResources) {
        float percentDialogFullScreen;
        if (enoughElectricity && !isTenPercentsLandOn) {
            percentDialogFullScreen = 0.77f;
        } else {
            percentDialogFullScreen = enoughElectricity ? 0.77f : 0.85f;
            if (isTenPercentsLandOn) {
                percentDialogFullScreen += 0.08f;
            }
        }
        // On this device check the earlier value is replaced outright with 0.755 or 0.84, plus
        // 0.085 with the option on, before the resource and highlight additions.
        if (GameEngineController.isSMGalaxyJ6InNonFullScreen()) {
            percentDialogFullScreen = enoughElectricity ? 0.755f : 0.84f;
            if (isTenPercentsLandOn) {
                percentDialogFullScreen += 0.085f;
            }
        }
        if (isNotEnoughResources) {
            percentDialogFullScreen += 0.06f;
        }

        // A highlighted Yes button adds another 0.06 so the highlighted area fits.
        if (InteractiveController.isYesButtonHighlighted()) {
            percentDialogFullScreen += 0.06f;
        }
        return percentDialogFullScreen;
    }

    private void highlightView() {
        attachViewTreeObserverToDialog(30, 0.95, R.id.buildConstruction);
    }

    /**
     * The highlight rectangle is read inside post() so it is taken after layout; before layout the
     * button has no visible bounds on screen.
     */
    @Override
    public void initBuildButton() {
        if (InteractiveController.isYesButtonHighlighted()) {
            buildButton.post(() -> {
                Rect bounds = new Rect();
                buildButton.getGlobalVisibleRect(bounds);
                InteractiveController.highlightRect(bounds);
            });
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // Skips the opening sound when the dialog is shown again by returning to it.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Bonuses are recalculated and the adapter is created before setResourceAndPerDay, which fills
     * that adapter and multiplies by those bonuses. Listeners are attached before the quantity
     * default is set so the first value reaches updateViews.
     */
    public void configureViewsWithType() {
        ImageView perDayImage = view.findViewById(R.id.stringPerDayIcon);
        perDayImage.setImageResource(IconFactory.getResourceTrade(BuildingType.isProduce(type)));
        String productionName = GameEngineController.getString(StringsFactory.getProduction(type));
        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(productionName);

        ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);
        typeDraftImage.setImageResource(IndustryType.getBuild(type).bigIcon);

        layoutCristalMine = view.findViewById(R.id.layoutWithCristalMine);
        layoutButtons = view.findViewById(R.id.layoutWithInstant);
        countCristalMine = view.findViewById(R.id.countMine);
        stringCristalMine = view.findViewById(R.id.stringMine);
        consumptionImage = view.findViewById(R.id.mineIcon);

        quantity = view.findViewById(R.id.quantity);
        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        // Drops any transformation method so the typed digits show as entered.
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);
        perDay = view.findViewById(R.id.stringPerDayCount);
        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        layoutWithEnergy = view.findViewById(R.id.layoutWithEnergy);
        perDayInfoIcon = view.findViewById(R.id.stringPerDayInfoIcon);
        energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        stringEnergyCount.setVisibility(View.VISIBLE);

        energyImage = view.findViewById(R.id.stringEnergyIcon);
        stringProductText = view.findViewById(R.id.stringPerDayText);
        resourceNotification = view.findViewById(R.id.resourceNotification);
        tenQuantity = view.findViewById(R.id.numQuantity);

        adapter = new ResourceCostAdapter();
        DomesticResourcesController.recalculateBonus();
        FossilResourcesController.recalculateBonus();
        MilitaryEquipmentController.recalculateBonus();
        // Refreshes electricity figures before per-day values are read, since the electric branch
        // uses ElectricityController bonuses.
        SpaceBuildingController.recalculateElectricity();
        setResourceAndPerDay();
        recyclerView = view.findViewById(R.id.resourceRecView);
        // Item animations are turned off so cost rows do not animate every time the quantity
        // changes.
        recyclerView.setItemAnimator(null);
        adapter.setElementsUIType(true);
        adapter.setRecyclerView(recyclerView, true);

        // Instant build: after the same availability checks as the queued build, it charges gems
        // for daysNeeded and, on success, builds immediately and closes the dialog.
        instantButton.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                // CRISTAL_MINE skips the availability check; for other types isUnavailableResource
                // may itself open the unavailable-resource dialog.
                if (!type.equals(BuildingType.CRISTAL_MINE.name()) && isUnavailableResource(type)) {
                    dismiss();
                    return;
                }
                // Releases the shared one-click lock after 250 ms so other buttons respond again.
                OnOneClickListener.globalDelayedReset(250);
                // A ship plant cannot be built without sea access, so the dialog just closes.
                if (BuildingType.fromString(type) == BuildingType.SHIP_PLANT && !ModelController.getPlayer().isSeaAccess()) {
                    dismiss();
                    return;
                }
                // Read once so the gem callback builds the quantity shown at the time of the
                // click.
                final BigDecimal quantity = BuildConstructionDialog.this.quantity.getTextDecimal();
                // A zero or negative quantity does nothing and the dialog stays open, unlike the
                // queued build, which closes.
                if (quantity.compareTo(BigDecimal.ZERO) > 0) {
                    GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                        SoundEffectsUtils.buildingCompleted();
                        // longValue() drops any fractional part, so 2.7 builds 2.
                        BuildingController.buildBuilding(IndustryType.getBuild(type), quantity.longValue());
                        // A new electric building changes the electricity balance, so the
                        // production bonuses that depend on it are recalculated.
                        if (BuildingType.electricBuild.contains(BuildingType.fromString(type))) {
                            FossilResourcesController.recalculateBonus();
                            DomesticResourcesController.recalculateBonus();
                            MilitaryEquipmentController.recalculateBonus();
                        }
                        TributeController.updateBudgetGrowth();
                        if (IndustryType.getInd(type) == IndustryType.FOOD_BUILD) {
                            MissionsController.completionMissionTutorial(MissionType.TUTORIAL_FOOD_SUPPLY);
                        }
                        // getActivity() may be null by now; instanceof is then false and the
                        // toolbar refresh is skipped.
                        FragmentActivity activity = getActivity();
                        if (activity instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) activity;
                            baseActivity.updateSelectedAdditionalToolbar();
                            baseActivity.populationAndPowerChanged();
                        }

                        ElectricityController.getElectricityDifference(true);
                        dismiss();
                    });
                }
            }
        });

        // Queued build: the dialog closes first, then the resource purchase runs and its callback
        // adds the buildings to the queue.
        buildButton.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                if (!type.equals(BuildingType.CRISTAL_MINE.name()) && isUnavailableResource(type)) {
                    dismissWithCloseWindowSound();
                    return;
                }

                OnOneClickListener.globalDelayedReset(250);
                if (BuildingType.fromString(type) == BuildingType.SHIP_PLANT && !ModelController.getPlayer().isSeaAccess()) {
                    dismissWithCloseWindowSound();
                    return;
                }
                final BigDecimal quantity = BuildConstructionDialog.this.quantity.getTextDecimal();
                if (quantity.compareTo(BigDecimal.ZERO) > 0) {
                    dismiss();
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        // Conditions are checked again inside the callback because sea access,
                        // hydro availability or resource availability may change while the
                        // purchase is pending; on failure the resource-deduction flag is cleared
                        // and nothing is queued.
                        if ((BuildingType.fromString(type) == BuildingType.SHIP_PLANT && !ModelController.getPlayer().isSeaAccess()) ||
                                (!CountriesController.getAvailableHydroPowerPlant(ModelController.getPlayer().getId()) &&
                                        BuildingType.fromString(type) == BuildingType.HYDRO_POWER_PLANT) ||
                                (!type.equals(BuildingType.CRISTAL_MINE.name()) &&
                                        CountriesController.isUnavailableResource(type))) {
                            GemsInstantController.isDecResources = false;
                            return;
                        }
                        SoundEffectsUtils.beginBuilding();
                        // Passes the full BigDecimal quantity, unlike the instant path, which
                        // truncates to long.
                        BuildingController.addBuildingToQueue(IndustryType.getBuild(type), quantity);
                        // The economy build progress marker is updated with the build time for
                        // this quantity, converted to int.
                        MenuProgressController.update(MenuProgressType.TAB_ECONOMY_BUILD,
                                BuildingController.calculateDays(IndustryType.getBuild(type), quantity).intValue());
                        // Uses the engine context rather than getActivity(), because this dialog
                        // is already dismissed.
                        Context context = GameEngineController.getContext();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).updateSelectedAdditionalToolbar();
                        }
                        ElectricityController.getFakeElectricityDifference();
                    });
                } else {
                    // A zero quantity only closes the dialog with the close sound.
                    dismissWithCloseWindowSound();
                }
                // Reached on every path that passes the early returns, including zero quantity, so
                // an interactive step is approved whether or not anything was queued.
                InteractiveController.approveAction();

                // The food tutorial mission completes on this click whether or not the purchase
                // callback runs.
                if (IndustryType.getInd(type) == IndustryType.FOOD_BUILD) {
                    MissionsController.completionMissionTutorial(MissionType.TUTORIAL_FOOD_SUPPLY);
                }
            }
        });

        // Every edit, including setText calls made by updateViews while clamping, runs updateViews
        // again; the second pass finds the quantity within the limit and sets no further text.
        quantity.addTextChangedListener(new TextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });
        maxQuantity.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                // CRISTAL_MINE takes the smaller of the mines still available and the most the
                // player can afford; for example 3 available and 5 affordable gives 3.
                if (type.equals(BuildingType.CRISTAL_MINE.name())) {
                    int availableCristalMines = BuildingController.getAvailableBuildingCristalMine();
                    int countBuild = availableCristalMines > adapter.maxAmountCount().intValue() ?
                            adapter.maxAmountCount().intValue() : availableCristalMines;
                    quantity.setText(NumberHelp.get(countBuild));
                } else {
                    quantity.setText(NumberHelp.get(adapter.maxAmountCount()));
                }
                // Moves the cursor to the end of the new number.
                quantity.setSelection(quantity.length());
            }
        });
        // The +10 button is hidden by default and shown for every type except CRISTAL_MINE.
        if (!type.equals(BuildingType.CRISTAL_MINE.name())) {
            tenQuantity.setVisibility(View.VISIBLE);
        }
        // Adds ten to the current value; the clamp in updateViews then caps it for limited types,
        // so 5 with 8 available becomes 15 and then 8.
        tenQuantity.setOnClickListener(new OnOneClickListener(200) {

            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                BigDecimal textDecimal = quantity.getTextDecimal();
                quantity.setText(textDecimal.add(BigDecimal.TEN));
            }
        });

        // Factory activity is checked only for the four plant types listed; any other military
        // building counts as active.
        if (IndustryType.getInd(type) == IndustryType.MILITARY_EQUIPMENT_BUILD) {
            boolean isActive = true;
            BuildingType buildingType = IndustryType.getBuild(type);
            if (buildingType == BuildingType.SHIP_PLANT) {
                isActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.SHIP);
            } else if (buildingType == BuildingType.STEEL_PLANT) {
                isActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.STEEL);
            } else if (buildingType == BuildingType.MOTOR_PLANT) {
                isActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.MOTOR);
            } else if (buildingType == BuildingType.MACHINE_BUILDING_PLANT) {
                isActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.MACHINE_BUILDING);
            }
            // This local shadows the type field, so the field is read as this.type in this block.
            FossilBuildingType type = MilitaryEquipmentType.isFossil(MilitaryEquipmentType.isProduce(BuildingType.fromString(this.type)));
            // The fuel warning shows only for an active factory, a non-negative building count and
            // a short fossil input; tapping it closes all dialogs and opens the build menu with
            // build(1).
            if (isActive && PlayerCountry.getBuilding(IndustryType.getBuild(this.type)).longValue() >= 0L &&
                    !FossilResourcesController.isEnoughResource(type)) {
                resourceNotification.setText(ElectricityController.getSpanMilitaryNotification(BuildingType.fromString(this.type)));
                resourceNotification.setVisibility(View.VISIBLE);
                resourceNotification.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                resourceNotification.setOnClickListener(new OnOneClickListener() {

                    @Override
                    public void onOneClick(View v) {
                        UpdatesListener.closeAllDialogs();
                        BundleUtil bundleUtil = new BundleUtil().build(1);
                        GameEngineController.onEvent(new MenuBuildDialogV2(), bundleUtil.get());
                    }
                });
            }
        }
        // Sets the starting quantity last, after the text listener exists, so any text it sets
        // runs updateViews.
        quantity.setDefaultTextOne();
    }

    /**
     * Clamps the quantity, hands it to the adapter, recomputes energy, build days and output, then
     * resets and reapplies the info icons, click handlers and warning colors for the type.
     */
    public void updateViews() {
        BigDecimal quantity = this.quantity.getTextDecimal();

        // For CRISTAL_MINE, a detached dialog only dismisses. Otherwise a value above the
        // available count is replaced; for example typing 7 with 4 available writes 4 and
        // continues with 4.
        if (type.equals(BuildingType.CRISTAL_MINE.name())) {
            if (!isAdded()) {
                dismiss();
            } else {
                BigDecimal available = new BigDecimal(BuildingController.getAvailableBuildingCristalMine());
                if (quantity.compareTo(available) > 0) {
                    this.quantity.setText(NumberHelp.get(available));
                    quantity = available;
                }
            }
        } else if (isBuildingsQuantityLimit(type)) {
            if (!isAdded()) {
                dismiss();
            }
            BigDecimal available = new BigDecimal(BuildingController.getAvailableBuildingByType(type));
            if (quantity.compareTo(available) > 0) {
                this.quantity.setText(NumberHelp.get(available));
                quantity = available;
            }
        }

        // The adapter needs the final quantity before getCostGems is asked below.
        adapter.setCount(quantity);

        // The per-unit energy is multiplied by the truncated quantity; for example 2.5 per unit
        // and 4 buildings give 10.00 after rounding to two places.
        double energyConsumption = electricityConsumptionDefault * quantity.longValue();

        BigDecimal power = new BigDecimal(energyConsumption).setScale(2, RoundingMode.HALF_UP);
        NumberHelp.setRoundText(stringEnergyCount, power);
        // Every branch sets daysNeeded the same way. A nuclear plant replaces the energy figure
        // with quantity × uranium consumption, and military plants write quantity × fuel
        // consumption into the fuel row.
        switch (IndustryType.getInd(type)) {
            case ELECTRIC_BUILD:
                daysNeeded = BuildingController.calculateDays(IndustryType.getBuild(type), quantity);
                if (BuildingType.fromString(type) == BuildingType.NUCLEAR_POWER_PLANT) {
                    power = quantity.multiply(consumption);
                    NumberHelp.setRoundText(stringEnergyCount, power);
                }
                break;
            case MILITARY_EQUIPMENT_BUILD:
                daysNeeded = BuildingController.calculateDays(IndustryType.getBuild(type), quantity);
                power = quantity.multiply(consumption);
                NumberHelp.setRoundText(countCristalMine, power);
                break;
            default:
                daysNeeded = BuildingController.calculateDays(IndustryType.getBuild(type), quantity);
                break;
        }

        // Under a meeting production restriction the output shows 0 regardless of quantity.
        if ((IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD || IndustryType.getInd(type) == IndustryType.FOOD_BUILD) &&
                MeetingsController.getProductionRestricted(IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD ?
                        FossilBuildingType.isProduce(BuildingType.fromString(type)).name() :
                        DomesticBuildingType.isProduce(BuildingType.fromString(type)).name())) {
            perDay.setText("0");
        } else {
            // The output figure is produce rounded to five places, times the quantity; for example
            // 1.25 × 3 shows 3.75000.
            perDay.setText(NumberHelp.get(quantity.multiply(produce.setScale(5, RoundingMode.HALF_UP)), 5, RoundingMode.HALF_UP));
        }
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        // Gem price for an instant build comes from the adapter for the current daysNeeded, so it
        // changes with the quantity.
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));

        // Click handlers and info icons are cleared on every pass so state from an earlier
        // quantity or day does not remain when no branch sets them again.
        view.findViewById(R.id.layoutPower).setOnClickListener(null);
        perDayInfoIcon.setVisibility(View.GONE);
        view.findViewById(R.id.layoutWithEnergy).setOnClickListener(null);
        energyInfoIcon.setVisibility(View.GONE);

        // Electric buildings other than nuclear have no energy row; returning here also skips the
        // electricity-shortage warning and the posted text refresh.
        if (IndustryType.getInd(type) == IndustryType.ELECTRIC_BUILD &&
                BuildingType.fromString(type) != BuildingType.NUCLEAR_POWER_PLANT) {
            stringEnergyText.setVisibility(View.GONE);
            stringEnergyCount.setVisibility(View.GONE);
            return;
        } else if ((IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD ||
                IndustryType.getInd(type) == IndustryType.FOOD_BUILD) &&
                MeetingsController.getProductionRestricted(IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD ?
                        FossilBuildingType.isProduce(BuildingType.fromString(type)).name() :
                        DomesticBuildingType.isProduce(BuildingType.fromString(type)).name())) {
            // The info icon and tap target appear only while the restriction applies.
            perDayInfoIcon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layoutPower).setOnClickListener(new OnOneClickListener() {

                @Override
                public void onOneClick(View v) {
                    // Opens a diplomat message; confirming highlights this resource for the
                    // restriction, opens the meetings menu on its first tab and closes this
                    // dialog.
                    BundleUtil bundleUtil = new BundleUtil().res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(GameEngineController.getString(R.string.meeting_prod_restricted_cancel))
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {

                                HighlightController.setResource(type);
                                HighlightController.setHighlightType(MissionType.PRODUCTION_RESTRICTED);
                                GameEngineController.onEvent(new MenuMeetingDialog(),
                                        new BundleUtil().tab(0).get());
                                dismiss();
                            }));
                    GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
                }
            });

            stringProductText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            perDay.setTextColor(GameEngineController.getColor(R.color.color_text_red));

            // A restricted building also shows the energy row in red when electricity is short.
            if (!enoughElectricity) {
                stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        } else if (BuildingType.fromString(type) == BuildingType.NUCLEAR_POWER_PLANT) {
            stringEnergyText.setVisibility(View.VISIBLE);
            energyImage.setVisibility(View.VISIBLE);
            stringEnergyText.setText(R.string.title_uran_consumption);
            energyImage.setImageResource(IconFactory.getResourceTrade(FossilBuildingType.URANIUM.name()));
            // The warning text includes the percent of lost production from the uranium shortage
            // and shows only when the player's count of this building is zero or more.
            if (PlayerCountry.getBuilding(IndustryType.getBuild(type)).longValue() >= 0L &&
                    !ElectricityController.isEnoughResource(FossilBuildingType.URANIUM)) {
                long percent = ElectricityController.getProcentLowProduction(FossilBuildingType.URANIUM);
                String warning = GameEngineController.getString(R.string.production_low_resource_warning, percent);
                resourceNotification.setVisibility(View.VISIBLE);
                resourceNotification.setText(warning);
                resourceNotification.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        } else {
            // All other types get default colors, which clears red set on an earlier pass.
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        // Uranium mines and nuclear plants are left out of the electricity-shortage warning.
        if (!enoughElectricity && !type.equals(BuildingType.URANIUM_MINE.name()) &&
                !type.equals(BuildingType.NUCLEAR_POWER_PLANT.name())) {
            energyInfoIcon.setVisibility(View.VISIBLE);
            // The shortage percent is read now, so the message keeps this value until the next
            // updateViews.
            final String message = GameEngineController.getString(R.string.production_low_electricity_warning_little,
                    ElectricityController.getElectricityPercentLess());
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(new OnOneClickListener() {

                @Override
                public void onOneClick(View v) {
                    BundleUtil bundleUtil = new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(message)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null)));
                    GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
                }
            });
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }
        // Posts a re-set of the energy label to its own current text on the main thread, after
        // this pass ends.
        TimerController.postMain(() -> {
            stringEnergyText.setText(stringEnergyText.getText().toString());
        });
    }

    /**
     * Builds the restriction label with a trailing info icon. The text ends in a no-break space
     * and a space; the image span covers the last character, and the no-break space keeps the icon
     * on the same line as the label.
     */
    private SpannableString setMeetingProdRestrictedCancel() {
        String label = GameEngineController.getString(R.string.meeting_prod_restricted_cancel) + "\u00A0 ";
        SpannableString spannableString = new SpannableString(label);
        Drawable infoIcon = GameEngineController.getDrawable(R.drawable.ic_button_info);
        // The icon is scaled to 18 dp square before the span is created, since ImageSpan draws at
        // the drawable's bounds.
        int size = GameEngineController.getDp(18);
        infoIcon.setBounds(0, 0, size, size);
        ImageSpan span = new ImageSpan(infoIcon, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, spannableString.length() - 1,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Energy per single building, used by updateViews; set by the food, military and default
     * branches but not by the electric one.
     */
    private double electricityConsumptionDefault;

    /**
     * Clears the adapter and adds the build cost for one unit, including the religion construction
     * cost, then stores per-unit output and consumption for updateViews.
     */
    public void setResourceAndPerDay() {
        adapter.removeAllResources();
        switch (IndustryType.getInd(type)) {
            case FOOD_BUILD:
                adapter.addResource(BuildingFactory.costBuild(IndustryType.getBuild(type)),
                        ReligionController.getConstructionCost());
                // Food output is base per-day × the domestic bonus, kept to two places; for
                // example 10 × 1.15 = 11.50.
                produce = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type))
                        .getPerDay()).multiply(DomesticResourcesController.bonus).setScale(2, RoundingMode.HALF_UP);
                perDay.setText(NumberHelp.get(produce));
                electricityConsumptionDefault = BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy();
                BigDecimal power = new BigDecimal(electricityConsumptionDefault).setScale(2, RoundingMode.HALF_UP);
                NumberHelp.setRoundText(stringEnergyCount, power);
                break;
            case ELECTRIC_BUILD:
                adapter.addResource(BuildingFactory.costBuild(IndustryType.getBuild(type)),
                        ReligionController.getConstructionCost());
                // Electric output uses a bonus per building type. Only the nuclear plant keeps an
                // energy row, fed by its uranium use; other electric types hide it.
                produce = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).
                        getPerDay()).multiply(ElectricityController.calculateBonus(BuildingType.fromString(type))).setScale(2, RoundingMode.HALF_UP);
                if (BuildingType.fromString(type) == BuildingType.NUCLEAR_POWER_PLANT) {
                    consumption = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy());
                } else {
                    layoutWithEnergy.setVisibility(View.GONE);
                    stringEnergyText.setVisibility(View.GONE);
                    energyImage.setVisibility(View.GONE);
                }
                perDay.setText(NumberHelp.get(produce));
                break;
            case MILITARY_EQUIPMENT_BUILD:
                adapter.addResource(BuildingFactory.costBuild(IndustryType.getBuild(type)),
                        ReligionController.getConstructionCost());
                // Military output keeps five places because the shortage cut below can produce
                // small fractions.
                produce = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type))
                        .getPerDay()).multiply(MilitaryEquipmentController.bonus).setScale(5, RoundingMode.HALF_UP);
                int percent = MilitaryEquipmentController.getPercentLowProduction(MilitaryEquipmentType.isProduce(BuildingType.fromString(type)));
                if (percent != 0) {
                    // The percent is turned into a double fraction before multiplying, so 25 gives
                    // 0.25; produce 2.00000 then becomes 2 − 0.5 = 1.5.
                    produce = produce.subtract(produce.multiply(new BigDecimal(percent / 100d)));
                }
                perDay.setText(NumberHelp.get(produce));
                electricityConsumptionDefault = BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy();
                BigDecimal powerMilitary = new BigDecimal(electricityConsumptionDefault).setScale(2, RoundingMode.HALF_UP);
                NumberHelp.setRoundText(stringEnergyCount, powerMilitary);
                FossilBuildingType fossil = MilitaryEquipmentType.isFossil(MilitaryEquipmentType.isProduce(IndustryType.getBuild(type)));
                consumptionImage.setImageResource(IconFactory.getResourceTrade(fossil.name()));
                layoutCristalMine.setVisibility(View.VISIBLE);
                // Daily fossil fuel use of this equipment type, later multiplied by the quantity
                // in updateViews.
                consumption = MilitaryEquipmentController.getFossilResourcesConsumptionPerDay(MilitaryEquipmentType.isProduce(IndustryType.getBuild(type)));
                countCristalMine.setText(String.valueOf(consumption));
                stringCristalMine.setText(R.string.title_consumption_per_day);
                break;
            default:
                adapter.addResource(BuildingFactory.costBuild(IndustryType.getBuild(type)),
                        ReligionController.getConstructionCost());
                // The default branch covers the remaining industries; count starts as the player's
                // current number of this building.
                BigDecimal count = PlayerCountry.getBuilding(IndustryType.getBuild(type));
                BigDecimal bonus = FossilResourcesController.bonusResearch(FossilBuildingType.isProduce(IndustryType.getBuild(type)));
                produce = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getPerDay())
                        .multiply(bonus).setScale(2, RoundingMode.HALF_UP);
                perDay.setText(String.valueOf(produce));
                electricityConsumptionDefault = BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy();
                BigDecimal powerDef = new BigDecimal(electricityConsumptionDefault).setScale(2, RoundingMode.HALF_UP);
                NumberHelp.setRoundText(stringEnergyCount, powerDef);
                // For CRISTAL_MINE, queued mines count toward the cap; for example 3 built and 2
                // queued with a maximum of 10 shows 5/10.
                if (type.equals(BuildingType.CRISTAL_MINE.name())) {
                    int maxLevel = BuildingController.getMaxLevelCristalMine();
                    int buildMax = ModelController.getBuildingQueue(BuildingType.CRISTAL_MINE).getAmount().intValue();
                    count = count.add(new BigDecimal(buildMax));
                    perDay.setText(String.valueOf(produce.doubleValue()));
                    layoutCristalMine.setVisibility(View.VISIBLE);
                    tenQuantity.setVisibility(View.GONE);
                    String text = (int) count.longValue() + "/" + maxLevel;
                    countCristalMine.setText(text);
                    stringCristalMine.setText(R.string.max_count_mine);
                    // With no mine left to build, the build and instant buttons are hidden and the
                    // count turns red.
                    if (BuildingController.getAvailableBuildingCristalMine() == 0) {
                        layoutButtons.setVisibility(View.GONE);
                        stringCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                        countCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    } else {
                        layoutButtons.setVisibility(View.VISIBLE);
                        stringCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                        countCristalMine.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                    }
                }
                break;
        }
    }

    /**
     * These three types are capped by getAvailableBuildingByType during updateViews.
     */
    public static boolean isBuildingsQuantityLimit(String type) {
        return type.equals(BuildingType.TRAINING_COMPLEX.name()) ||
                type.equals(BuildingType.FORGE.name()) ||
                type.equals(BuildingType.SUPPLY_WAREHOUSE.name());
    }

    /**
     * Returns true when a fossil resource is unavailable to the player, after opening the
     * unavailable-resource dialog and closing this one. It also returns true for a hydro plant
     * when the player cannot build one, without showing any dialog.
     */
    public boolean isUnavailableResource(String type) {
        if (IndustryType.getInd(type) == IndustryType.FOSSIL_BUILD) {
            // Looks up the availability entry for the produced fossil in the map and casts it to
            // boolean.
            boolean isFossilActive = (boolean) CountriesController
                    .getAvailableFossilResources(ModelController.getPlayer().getId(), true)
                    .get(IndustryType.getFossil(FossilBuildingType.isProduce(BuildingType.fromString(type)).name()));
            if (!isFossilActive) {
                BundleUtil bundleUtil = new BundleUtil()
                        .type(IndustryType.getFossil(FossilBuildingType.isProduce(BuildingType.fromString(type)).name()).name());
                GameEngineController.onEvent(new UnavailableResourceDialog(), bundleUtil.get());
                dismiss();
                return true;
            }
        }
        if (!CountriesController.getAvailableHydroPowerPlant(ModelController.getPlayer().getId()) &&
                type.equals(BuildingType.HYDRO_POWER_PLANT.name())) {
            return true;
        }
        return false;
    }

    /**
     * Day ticks can arrive off the UI thread and after the dialog is gone, so a detached dialog is
     * ignored and the refresh runs on the UI thread.
     */
    @Override
    public void onDayChanged(Date date) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        GameEngineController.runOnUiThread(() -> {
            // quantity is null when views were never bound, for example after the early dismiss in
            // onCreateView.
            if (quantity == null) {
                return;
            }
            setResourceAndPerDay();
            updateViews();
        });
    }

    @Override
    public void bigResearchUpdated(BigResearchType research) {
        switch (research) {
            case ECONOMY_THREE_GOLD_MINE:
            case ECONOMY_FOUR_GOLD:
            case ECONOMY_THREE_URANIUM_MINE:
            case ECONOMY_FOUR_FOOD_RESOURCES:
            case ECONOMY_TWO_ALUMINUM:
            case ECONOMY_FOUR_RUBBER:
            case ECONOMY_FOUR_URANIUM:
            case ECONOMY_FOUR_ELECTRICITY:
                GameEngineController.runOnUiThread(() -> {
                    if (quantity == null) {
                        return;
                    }
                    setResourceAndPerDay();
                    updateViews();
                });
                break;
        }
    }
}
