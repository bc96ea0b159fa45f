/*
 * Shows a dialog for building a chosen number of one planet building type on one planet, and
 * either queues that construction or finishes it at once for gems. The planet and building types
 * come from the dialog arguments and fix the cost list, icons and which rows are shown. Each
 * change to the quantity field runs updateViews, which updates the cost adapter's count, then the
 * per-day output, energy and consumption rows with their colours, and then the build days and gem
 * price. Both action buttons act only when the quantity is above zero. Each new game day refreshes
 * the figures on the UI thread, and closing the dialog refreshes statistics and ministries.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.StatisticsWinController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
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
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class SpacePlanetBuildConstructionDialog extends ContentHeightDialog implements OnDayChanged {

    /**
     * Argument key for the PlanetBuildingType being built; the planet type uses the literal key
     * "ArgumentPlanetType" instead.
     */
    public static final String ARGUMENT_SPACE_PLANET_BUILD_TYPE = "SpacePlanetBuildType";
    PlanetBuildingType planetBuildingType;
    PlanetType planetType;
    private View spoilerClick;

    private OpenSansTextView titleNeed;
    private OpenSansTextView amountNeed;
    private ResourceCostAdapter adapter;
    private OpenSansEditText quantity;
    /**
     * Base cost entry for the building type, taken from SpaceBuildingFactory.planetBuilding; its
     * energy value feeds the energy row.
     */
    private CostBuild costBuild;
    /**
     * Build time for the current quantity, set by updateViews; the instant button prices gems from
     * it, so it must be set before that button is pressed.
     */
    private BigDecimal daysNeeded;

    private OpenSansTextView stringEnergyText;
    private OpenSansTextView stringEnergyCount;
    private OpenSansTextView stringPerDayText;
    private OpenSansTextView stringPerDayCount;
    private ImageViewTable stringPerDayIcon;
    private ImageView perDayInfoIcon;
    private ImageView energyInfoIcon;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The planet type is read before the adapter is created at the line that builds
        // ResourceCostAdapter, which takes it as an argument.
        planetType = (PlanetType) arguments.getSerializable("ArgumentPlanetType");

        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(380, 0), R.layout.dialog_build_planet_construction);
        closeDialog.setVisibility(View.VISIBLE);

        planetBuildingType = (PlanetBuildingType) arguments.getSerializable(ARGUMENT_SPACE_PLANET_BUILD_TYPE);

        ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);
        typeDraftImage.setImageResource(planetBuildingType.iconBig);

        View requiredAmount = view.findViewById(R.id.requiredAmount);
        amountNeed = requiredAmount.findViewById(R.id.requiredAmountCount);

        OpenSansTextView typeName = view.findViewById(R.id.typeName);
        typeName.setText(planetBuildingType.title);

        // Looked up by building type; a type with no entry in the map gives null here, and
        // addResource and updateTextColor then receive that null.
        costBuild = SpaceBuildingFactory.planetBuilding.get(planetBuildingType);
        view.findViewById(R.id.viewConst3).setVisibility(View.GONE);
        view.findViewById(R.id.line2).setVisibility(View.GONE);

        perDayInfoIcon = view.findViewById(R.id.stringPerDayInfoIcon);

        energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        adapter = new ResourceCostAdapter(planetType);
        adapter.setElementsUIType(true);
        adapter.enableMaxItemWidth();
        // Passes the religion construction cost along with the base cost, so the listed prices
        // take it into account.
        adapter.addResource(costBuild, ReligionController.getConstructionCost());
        recyclerView = view.findViewById(R.id.resourceRecView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick( View v) {
                // A zero or negative quantity makes the tap do nothing.
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {

                    // The gem price uses daysNeeded from the last updateViews run. When the
                    // purchase succeeds, the callback builds the whole adapter count at once,
                    // refreshes the electricity difference and the planet building menu, and
                    // closes the dialog.
                    GemsInstantController.instantOnGems(
                            adapter.getCostGems(daysNeeded),
                            () -> {
                                SoundEffectsUtils.buildingCompleted();
                                SpaceBuildingController.buildPlanetBuilding(planetBuildingType, planetType, adapter.getCount());
                                ElectricityController.getElectricityDifference(true);
                                UpdatesListener.update(MenuSpacePlanetBuildingAdapter.class);
                                dismiss();
                            }
                    );
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick( View v) {
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    // buyResourceOnGems receives the adapter holding the current cost list and
                    // count. Its callback queues the build, refreshes the toolbar and the building
                    // menu, and closes the dialog.
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.beginBuilding();
                        // The queue takes a whole number: toBigInteger drops any fraction, so a
                        // count of 2.7 queues 2 buildings.
                        SpaceBuildingController.addPlanetBuildingToQueue(planetBuildingType, planetType, adapter.getCount().toBigInteger());
                        // Toolbar work is posted to the UI thread through GameEngineController.
                        GameEngineController.runOnUiThread(() -> GameEngineController.getBase().updateAdditionalToolbar());
                        UpdatesListener.update(MenuSpacePlanetBuildingAdapter.class);
                        dismiss();
                    });
                }
            }
        });

        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        stringPerDayText = view.findViewById(R.id.stringPerDayText);
        stringPerDayCount = view.findViewById(R.id.stringPerDayCount);
        stringPerDayIcon = view.findViewById(R.id.stringPerDayIcon);

        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // With no transformation method, the field shows its digits as typed rather than masked.
        quantity.setTransformationMethod(null);
        // Every edit, including ones made by code through setText, goes through updateViews, so
        // the costs, days and colours follow the field.
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged( Editable s) {
                updateViews();
            }
        });

        View numQuantityButton = view.findViewById(R.id.numQuantity);
        numQuantityButton.setVisibility(View.VISIBLE);
        numQuantityButton.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick( View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds ten to the current value, so 5 becomes 15; the new text then runs the
                // listener above.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick( View v) {
                SoundEffectsUtils.clickPlayer();
                // Sets the field to the adapter's largest buildable amount and moves the cursor to
                // the end of the text.
                quantity.setText(adapter.maxAmountCount());
                quantity.setSelection(quantity.length());
            }
        });

        // The text listener is registered before this call, so if it changes the text, the
        // starting value goes through updateViews.
        quantity.setDefaultTextOne();

        spoilerClick = view.findViewById(R.id.spoilerClick);
        // The overlay starts with no click listener and hidden; the keyboard listener below
        // controls when it can be seen.
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);

        // The overlay is visible only while the soft keyboard is open, so a tap on it can close
        // the keyboard through the touch listener attached below.
        KeyboardVisibilityEvent.setEventListener(getActivity(), getViewLifecycleOwner(), isOpen -> {
            if (isOpen) {
                spoilerClick.setVisibility(View.VISIBLE);
            } else {
                spoilerClick.setVisibility(View.GONE);
            }
        });
        attachTouchListenerHideKeyBoard(view.findViewById( R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.buildMinistryContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));

        // The required-amount row is shown only for the oxygen generator and the thermonuclear
        // reactor. titleNeed is assigned only inside this branch and stays null for every other
        // type.
        if (planetBuildingType == PlanetBuildingType.OXYGEN_GENERATOR || planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
            requiredAmount.setVisibility(View.VISIBLE);
            titleNeed = requiredAmount.findViewById(R.id.stringRequiredAmount);
            if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
                titleNeed.setText(R.string.daily_helium3_consumption);
            } else {
                titleNeed.setText(R.string.daily_water_consumption);
            }
            ImageViewTable requiredImage = requiredAmount.findViewById(R.id.requiredImage);
            if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
                requiredImage.setImageResource(IconFactory.getResourceTrade(SpaceResourcesType.HELIUM_3.name()));
            } else {
                requiredImage.setImageResource(IconFactory.getResourceTrade(DomesticBuildingType.WATER.name()));
            }
        }

        // Sets the close button's top and right margins to 10 dp and its other margins to zero.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeDialog.getLayoutParams();
        params.setMargins(0, GameEngineController.getDp(10), GameEngineController.getDp(10), 0);

        view.findViewById(R.id.buildConstruction).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick( View v) {
                SoftKeyboardCloser.hideKeyboard(quantity);
            }
        });

        // Buildings in electricBuild get no energy row.
        if (PlanetBuildingType.electricBuild.contains(planetBuildingType)) {
            view.findViewById(R.id.layoutWithEnergy).setVisibility(View.GONE);
        }
        SpaceBuildingController.recalculateElectricity();
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    public void updateTextColor() {
        // The quantity is cut to a long before it is multiplied. For example, a per-day value of
        // 2.5 with a quantity of 3.9 gives 2.5 × 3 = 7.5, which is then rounded to four places and
        // scaled by the research bonus.
        double productionCost = SpaceBuildingFactory.costBuild(planetBuildingType).getPerDay() * quantity.getTextDecimal().longValue();
        BigDecimal decimalCost = new BigDecimal(productionCost)
                .setScale(4, RoundingMode.HALF_UP)
                .multiply(SpaceBuildingController.bonusResearch(planetType, planetBuildingType));
        stringPerDayIcon.setImageResource(IconFactory.getResourceTrade(SpaceBuildingFactory.planetBuildingProduction(planetBuildingType).name()));


        // When the output resource is restricted by a meeting, the row shows 0 in red. A tap then
        // offers the diplomat dialog, whose confirm action highlights the resource and opens the
        // meeting menu on tab 0.
        if (MeetingsController.getProductionRestricted(SpaceBuildingFactory.planetBuildingProduction(planetBuildingType).name())) {
            stringPerDayCount.setText("0");
            stringPerDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringPerDayText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            perDayInfoIcon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layoutPerDay).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick( View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat()).multiply().width(0.69f).height(0.49f)
                            .mes(GameEngineController.getString(R.string.meeting_prod_restricted_cancel))
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                HighlightController.setResource(SpaceBuildingFactory.planetBuildingProduction(planetBuildingType).name());
                                HighlightController.setHighlightType(MissionType.PRODUCTION_RESTRICTED);
                                GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(0).get());
                                dismiss();
                            }))
                            .get());
                }
            });
        } else {
            // Removes the tap action and the info icon so they do not remain from an earlier
            // restricted state.
            view.findViewById(R.id.layoutPerDay).setOnClickListener(null);
            perDayInfoIcon.setVisibility(View.GONE);
            stringPerDayCount.setText(NumberHelp.get(decimalCost, 2));
            stringPerDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringPerDayText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }


        // Also uses the truncated quantity, so 3.9 buildings with an energy cost of 4 give 12.
        double electricityCost = costBuild.getEnergy() * quantity.getTextDecimal().longValue();

        // The water figure is computed for every type and replaced for the reactor.
        BigDecimal waterRequired = SpaceBuildingFactory.costBuild(PlanetBuildingType.OXYGEN_GENERATOR)
                .getResConsumption()
                .get(DomesticBuildingType.WATER)
                .multiply(quantity.getTextDecimal());

        // For types other than the reactor, the water figure stays as the amount.
        BigDecimal amountRequired = waterRequired;
        if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
            BigDecimal heliumRequired = SpaceBuildingFactory.costBuild(PlanetBuildingType.THERMONUCLEAR_REACTOR)
                    .getResConsumption()
                    .get(SpaceResourcesType.HELIUM_3)
                    .multiply(quantity.getTextDecimal());
            amountRequired = heliumRequired;
        }

        // Both values are rounded half-up to four places before NumberHelp formats them.
        NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(electricityCost).setScale(4, RoundingMode.HALF_UP));
        NumberHelp.setRoundText(amountNeed, amountRequired.setScale(4, RoundingMode.HALF_UP));



        // The colour depends only on the controller's check for the whole colony and this building
        // type; the typed quantity does not affect it.
        if (isAmountNotEnough()) {
            // titleNeed is null for types that never showed the required-amount row.
            if (titleNeed != null) {
                titleNeed.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
            amountNeed.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            if (titleNeed != null) {
                titleNeed.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }
            amountNeed.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        // The energy row turns red only when the colony uses more electricity than it makes, the
        // building is not in electricBuild, and it is not the helium synthesiser.
        if (!(isElectricityEnough()) && !PlanetBuildingType.electricBuild.contains(planetBuildingType)
        && planetBuildingType != PlanetBuildingType.HELIUM_SYNTHESISER) {
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            energyInfoIcon.setVisibility(View.VISIBLE);

            // The shortage percentage is read once during this refresh, and the tap dialog below
            // keeps that value until the next refresh.
            String energyAlert = GameEngineController.getString(
                    R.string.colony_experiencing_electricity_shortage,
                    Long.valueOf(ElectricityController.getElectricityPercentLess(planetType))
            );

            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick( View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat()).multiply().width(0.69f).height(0.49f)
                            .mes(energyAlert)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                // The confirm action highlights solar panels on this planet,
                                // refreshes the colony dialog and closes this one.
                                HighlightController.setHighlightType(PlanetBuildingType.PLANET_SOLAR_PANEL);
                                HighlightController.setPlanetType(planetType);
                                UpdatesListener.updateFrag(SpaceColonyDialog.class);
                                dismiss();
                            }))
                            .get());
                }
            });
        } else {
            energyInfoIcon.setVisibility(View.GONE);
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(null);
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }
    }

    /**
     * Returns true only for the reactor or the oxygen generator when the controller reports too
     * little input for production; every other type gets false.
     */
    private boolean isAmountNotEnough() {
        if (!SpaceBuildingController.isEnoughResourceForProduction(planetType, planetBuildingType)) {
            if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR || planetBuildingType == PlanetBuildingType.OXYGEN_GENERATOR) {
                return true;
            }
        }
        return false;
    }


    private boolean isElectricityEnough() {
        // Production equal to consumption counts as enough, so only a real deficit returns false.
        return ElectricityController.getElectricityProduction(planetType)
                .compareTo(ElectricityController.getElectricityConsumption(planetType)) >= 0;
    }

    @Override
    public void onDestroy() {
        // Closing the dialog refreshes win statistics and then updates ministries for the current
        // game date, before the superclass is destroyed.
        StatisticsWinController.getInstance().fetchData();
        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
        super.onDestroy();
    }

    public void updateViews() {
        BigDecimal count = quantity.getTextDecimal();
        // The adapter count must be set before updateTextColor and before the gem price below read
        // from the adapter.
        adapter.setCount(count);
        adapter.notifyDataSetChanged();
        updateTextColor();

        // The days are calculated after the count is set, and the gem price on the next lines
        // depends on them, so this order must stay.
        daysNeeded = SpaceBuildingController.calculatePlanetBuildingsDays(planetBuildingType, count);
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));
    }

    @Override
    public void onDayChanged(Date date) {
        // Day events can arrive while the dialog is detached; those are ignored.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        GameEngineController.runOnUiThread(() -> {
            // The quantity field is null until onCreateView has run, so no refresh happens before
            // the view exists.
            if (quantity == null) {
                return;
            }
            updateViews();
            updateTextColor();
        });
    }
}
