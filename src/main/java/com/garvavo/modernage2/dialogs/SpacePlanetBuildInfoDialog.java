/*
 * Shows a detail dialog for one building type on one colony planet: its daily output, its energy
 * use and, for four types, a daily resource-consumption figure. onCreateView reads the planet and
 * building type from the arguments and binds the views. configureWithType then sets up the
 * consumption row, and updateTextColor computes the figures and turns rows red when electricity,
 * an input resource or a meeting restriction limits production. Each red row becomes clickable and
 * opens a diplomat dialog whose confirm action highlights a target and navigates there.
 * onDayChanged reruns updateTextColor on the UI thread, and onDestroy refreshes statistics and
 * ministries.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.StatisticsWinController;
import com.garvavo.modernage2.enums.BuildingType;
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
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class SpacePlanetBuildInfoDialog extends BaseDialog implements OnDayChanged {

    /**
     * Callers must put the PlanetBuildingType under this key and the PlanetType under
     * "ArgumentPlanetType", because onCreateView casts both values straight from the arguments
     * bundle.
     */
    public static final String ARGUMENT_SPACE_PLANET_BUILD_TYPE = "SpacePlanetBuildType";
    /**
     * Set once in onCreateView from the arguments and read by every later method, including the
     * click lambdas and the day-change refresh.
     */
    PlanetBuildingType planetBuildingType;
    PlanetType planetType;
    private OpenSansTextView stringEnergyText;
    private OpenSansTextView stringPerDayText;
    private OpenSansTextView stringEnergyCount;
    private OpenSansTextView stringPerDayCount;
    private OpenSansTextView amountNeed;
    /**
     * Assigned only in configureWithType for the four types that show the required-amount row, so
     * it stays null for all other types and updateTextColor checks it before colouring.
     */
    private OpenSansTextView titleNeed;
    private ImageViewTable stringPerDayIcon;
    private ImageView perDayInfoIcon;
    private ImageView energyInfoIcon;
    /**
     * Per-unit cost data for this building type; updateTextColor multiplies its per-day and energy
     * values by the number of buildings on the planet.
     */
    private CostBuild costBuild;
    private View requiredAmount;

    /**
     * The order of steps matters: the arguments are read before create uses the layout, and every
     * view field is bound before configureWithType and updateTextColor dereference them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        planetType = (PlanetType) arguments.getSerializable("ArgumentPlanetType");
        planetBuildingType = (PlanetBuildingType) arguments.getSerializable(ARGUMENT_SPACE_PLANET_BUILD_TYPE);
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.52f, 0.5F), R.layout.dialog_build_planet_info);

        closeDialog.setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(planetBuildingType.iconBig);
        requiredAmount = view.findViewById(R.id.requiredAmount);
        amountNeed = requiredAmount.findViewById(R.id.requiredAmountCount);
        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(planetBuildingType.title);
        costBuild = SpaceBuildingFactory.planetBuilding.get(planetBuildingType);

        view.findViewById(R.id.viewConst3).setVisibility(View.GONE);

        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringPerDayText = view.findViewById(R.id.stringPerDayText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        stringPerDayCount = view.findViewById(R.id.stringPerDayCount);
        stringPerDayIcon = view.findViewById(R.id.stringPerDayIcon);
        perDayInfoIcon = view.findViewById(R.id.stringPerDayInfoIcon);
        energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        configureWithType();

        // Pushes the close button 10 dp down from the top and 10 dp in from the right.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) closeDialog.getLayoutParams();
        layoutParams.setMargins(0, GameEngineController.getDp(10), GameEngineController.getDp(10), 0);

        // Map the planet building to the domestic building whose production may be restricted by meetings
        String buildingType = "";
        // Only these four types map to a domestic building, so every other type keeps an empty
        // string and skips the restriction check below.
        if (planetBuildingType.equals(PlanetBuildingType.NANOCONCRETE_SYNTHESISER)) {
            buildingType = BuildingType.QUARRY_BUILD.name();
        } else if (planetBuildingType.equals(PlanetBuildingType.PLANET_IRON_MINE)) {
            buildingType = BuildingType.IRON_MINE.name();
        } else if (planetBuildingType.equals(PlanetBuildingType.WATER_COLLECTOR)) {
            buildingType = BuildingType.WATER_BUILD.name();
        } else if (planetBuildingType.equals(PlanetBuildingType.LIGHT_ALLOY_FACTORY)) {
            buildingType = BuildingType.ALUMINUM_MINE.name();
        }
        String buildingTypeKey = "";
        // The key is the text before the first underscore; for example, IRON_MINE gives "IRON" and
        // ALUMINUM_MINE gives "ALUMINUM". All four mapped names contain an underscore, so indexOf
        // never returns -1 here.
        if (!buildingType.isEmpty()) {
            buildingTypeKey = buildingType.substring(0, buildingType.indexOf("_"));
        }
        // When meetings restrict this production, the per-day row turns red, its info icon appears
        // and the row opens an explanation dialog when tapped.
        if (!buildingType.isEmpty() && MeetingsController.getProductionRestricted(buildingTypeKey)) {
            stringPerDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringPerDayText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            perDayInfoIcon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.layoutPerDay).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The confirm action is stored through StorageListener.put and passed to the
                    // dialog by reference, so the lambda still captures this dialog and its
                    // building type when it runs later.
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(GameEngineController.getString(R.string.meeting_prod_restricted_cancel))
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                // Confirming highlights the produced resource under the
                                // production-restricted mission type, opens the meetings menu on
                                // tab 0 and closes this dialog.
                                HighlightController.setResource(SpaceBuildingFactory.planetBuildingProduction(planetBuildingType).name());
                                HighlightController.setHighlightType(MissionType.PRODUCTION_RESTRICTED);
                                GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(0).get());
                                dismiss();
                            })).get());
                }
            });

        }

        attachViewTreeObserverToDialog(45, 0.95, R.id.typeName, R.id.typeDraftImage, R.id.requiredAmount, R.id.layoutWithEnergy, R.id.layoutPerDay, R.id.electricityNotification, R.id.resourceRecView, R.id.viewConst3);

        // Electricity-producing types in electricBuild never show the energy row, and
        // updateTextColor also treats them as never short of power.
        if(PlanetBuildingType.electricBuild.contains(planetBuildingType)) {
            view.findViewById(R.id.layoutWithEnergy).setVisibility(View.GONE);
        }

        // Fills in the first values; onDayChanged calls the same method again later.
        updateTextColor();

        return view;
    }

    /**
     * Only the oxygen generator, thermonuclear reactor, helium synthesiser and water collector
     * show the required-amount row. The reactor and the helium synthesiser both show the helium-3
     * icon, and the oxygen generator and the water collector both show the water icon, matching
     * the figure that updateTextColor puts in that row.
     */
    private void configureWithType() {
        if (planetBuildingType == PlanetBuildingType.OXYGEN_GENERATOR || planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR
                || planetBuildingType == PlanetBuildingType.HELIUM_SYNTHESISER || planetBuildingType == PlanetBuildingType.WATER_COLLECTOR) {
            requiredAmount.setVisibility(View.VISIBLE);
            titleNeed = requiredAmount.findViewById(R.id.stringRequiredAmount);
            ImageViewTable icon = requiredAmount.findViewById(R.id.requiredImage);
            if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
                titleNeed.setText(R.string.daily_helium3_consumption);
                icon.setImageResource(IconFactory.getResourceTrade(SpaceResourcesType.HELIUM_3.name()));
            } else if (planetBuildingType == PlanetBuildingType.OXYGEN_GENERATOR) {
                titleNeed.setText(R.string.daily_water_consumption);
                icon.setImageResource(IconFactory.getResourceTrade(DomesticBuildingType.WATER.name()));
            } else if (planetBuildingType == PlanetBuildingType.HELIUM_SYNTHESISER) {
                titleNeed.setText(R.string.title_consumption_per_day);
                icon.setImageResource(IconFactory.getResourceTrade(SpaceResourcesType.HELIUM_3.name()));
            } else if (planetBuildingType == PlanetBuildingType.WATER_COLLECTOR) {
                titleNeed.setText(R.string.title_consumption_per_day);
                icon.setImageResource(IconFactory.getResourceTrade(DomesticBuildingType.WATER.name()));
            }
        }
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Assumes planetType is present in the player's colony map, because the result of get is
     * dereferenced right away. It recomputes every figure and rebuilds each click listener, so it
     * can be called again without leaving stale state behind.
     */
    public void updateTextColor(){
        BigDecimal buildingValue = ModelController.getPlayer().getColonyPlanets().get(planetType).getBuilding(planetBuildingType);
        // Per-day output is the per-unit rate times the building count, rounded to 4 places, then
        // times the research bonus. For example, a rate of 5 with 3 buildings and a bonus of 1.1
        // gives 15.0000 × 1.1 = 16.50000, which is then shown to 2 places.
        BigDecimal perDay = new BigDecimal(costBuild.getPerDay()).multiply(buildingValue).setScale(4, RoundingMode.HALF_UP).multiply(SpaceBuildingController.bonusResearch(planetType, planetBuildingType));
        stringPerDayCount.setText(NumberHelp.get(perDay,2));
        stringPerDayIcon.setImageResource(IconFactory.getResourceTrade(SpaceBuildingFactory.planetBuildingProduction(planetBuildingType).name()));

        BigDecimal energyConsumption = new BigDecimal(costBuild.getEnergy()).multiply(buildingValue);

        // Stays zero for types outside the two pairs below. The two ifs are independent, but
        // because their type sets don't overlap, at most one of them assigns.
        BigDecimal additional = BigDecimal.ZERO;
        if (planetBuildingType == PlanetBuildingType.OXYGEN_GENERATOR || planetBuildingType == PlanetBuildingType.WATER_COLLECTOR) {
            BigDecimal oxygenBuilding = ModelController.getPlayer().getColonyPlanets().get(planetType).getBuilding(PlanetBuildingType.OXYGEN_GENERATOR);
            // Always uses the oxygen generator count, even in the water collector's dialog, so the
            // collector shows how much water the generators need. For example, 4 generators each
            // consuming 2 water give 8.
            additional = SpaceBuildingFactory.costBuild(PlanetBuildingType.OXYGEN_GENERATOR).getResConsumption().get(DomesticBuildingType.WATER).multiply(oxygenBuilding);
        } if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR || planetBuildingType == PlanetBuildingType.HELIUM_SYNTHESISER) {
            // In the same way, the reactor and the helium synthesiser both show the helium-3
            // demand of all reactors on this planet.
            BigDecimal reactorBuilding = ModelController.getPlayer().getColonyPlanets().get(planetType).getBuilding(PlanetBuildingType.THERMONUCLEAR_REACTOR);
            additional = SpaceBuildingFactory.costBuild(PlanetBuildingType.THERMONUCLEAR_REACTOR).getResConsumption().get(SpaceResourcesType.HELIUM_3).multiply(reactorBuilding);
        }

        NumberHelp.setRoundText(stringEnergyCount, energyConsumption.setScale(4, RoundingMode.HALF_UP));
        NumberHelp.setRoundText(amountNeed, additional.setScale(4, RoundingMode.HALF_UP));

        // Only the reactor and the oxygen generator can turn this row red. amountNeed is bound for
        // every type, so colouring it never fails even when the row is hidden.
        if(isAmountNotEnough()) {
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

        // The energy row stays neutral when production covers consumption, when the building is
        // electric or when it is the helium synthesiser. Clearing the listener removes a shortage
        // handler left by an earlier update.
        if (isElectricityEnough() || PlanetBuildingType.electricBuild.contains(planetBuildingType) ||
                planetBuildingType == PlanetBuildingType.HELIUM_SYNTHESISER) {
            energyInfoIcon.setVisibility(View.GONE);
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(null);
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            energyInfoIcon.setVisibility(View.VISIBLE);

            // The shortage percentage is formatted once per update and captured by the listener,
            // so the message refreshes only on the next call.
            final String message = GameEngineController.getString(
                    R.string.colony_experiencing_electricity_shortage,
                    ElectricityController.getElectricityPercentLess(planetType)
            );

            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(message)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                // Confirming highlights the solar panel building on this planet,
                                // refreshes any open SpaceColonyDialog and closes this dialog.
                                HighlightController.setHighlightType(PlanetBuildingType.PLANET_SOLAR_PANEL);
                                HighlightController.setPlanetType(planetType);
                                UpdatesListener.updateFrag(SpaceColonyDialog.class);
                                dismiss();
                            })).get());
                }
            });
        }

        // Repeats the mapping from onCreateView and must stay in step with it, because a
        // restriction added or lifted after opening is picked up here on each refresh.
        String buildingType = "";
        if (planetBuildingType.equals(PlanetBuildingType.NANOCONCRETE_SYNTHESISER)) {
            buildingType = BuildingType.QUARRY_BUILD.name();
        } else if (planetBuildingType.equals(PlanetBuildingType.PLANET_IRON_MINE)) {
            buildingType = BuildingType.IRON_MINE.name();
        } else if (planetBuildingType.equals(PlanetBuildingType.WATER_COLLECTOR)) {
            buildingType = BuildingType.WATER_BUILD.name();
        } else if (planetBuildingType.equals(PlanetBuildingType.LIGHT_ALLOY_FACTORY)) {
            buildingType = BuildingType.ALUMINUM_MINE.name();
        }

        String buildingTypeKey = "";
        if (!buildingType.isEmpty()) {
            buildingTypeKey = buildingType.substring(0, buildingType.indexOf("_"));
        }
        if (!buildingType.isEmpty() && MeetingsController.getProductionRestricted(buildingTypeKey)) {
            // A restricted building's per-day output is shown as 0, replacing the value computed
            // above.
            stringPerDayCount.setText("0");
            stringPerDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringPerDayText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            perDayInfoIcon.setVisibility(View.VISIBLE);

            view.findViewById(R.id.layoutPerDay).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(GameEngineController.getString(R.string.meeting_prod_restricted_cancel))
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                HighlightController.setResource(SpaceBuildingFactory.planetBuildingProduction(planetBuildingType).name());
                                HighlightController.setHighlightType(MissionType.PRODUCTION_RESTRICTED);
                                GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(0).get());
                                dismiss();
                            })).get());
                }
            });

        } else {
            // Resetting the listener, icon, text and colours lets the row go back to normal once a
            // restriction is lifted between refreshes.
            view.findViewById(R.id.layoutPerDay).setOnClickListener(null);
            perDayInfoIcon.setVisibility(View.GONE);
            stringPerDayCount.setText(NumberHelp.get(perDay, 2));
            stringPerDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringPerDayText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }
    }

    /**
     * The comparison uses >= so that equal production and consumption, including zero and zero,
     * counts as enough.
     */
    private boolean isElectricityEnough() {
        BigDecimal electricityProduction = ElectricityController.getElectricityProduction(planetType);
        BigDecimal electricityConsumption = ElectricityController.getElectricityConsumption(planetType);
        return electricityProduction.compareTo(electricityConsumption) >= 0;
    }

    /**
     * Returns true only when the planet cannot feed this building's production and the building is
     * the reactor or the oxygen generator; every other type always returns false.
     */
    private boolean isAmountNotEnough() {
        if (!SpaceBuildingController.isEnoughResourceForProduction(planetType, planetBuildingType)) {
            if (planetBuildingType == PlanetBuildingType.THERMONUCLEAR_REACTOR || planetBuildingType == PlanetBuildingType.OXYGEN_GENERATOR) {
                return true;
            }
        }

        return false;
    }

    /**
     * Before the base cleanup, it refreshes the win statistics and updates ministries with the
     * current game date.
     */
    @Override
    public void onDestroy() {
        StatisticsWinController.getInstance().fetchData();

        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());

        super.onDestroy();
    }

    /**
     * A day change can arrive after the dialog has been detached, when its views are stale, so it
     * returns early. Otherwise it posts the refresh to the UI thread, because Android views must
     * be changed there.
     */
    @Override
    public void onDayChanged(Date date) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        GameEngineController.runOnUiThread(this::updateTextColor);
    }

}
