/*
 * Shows a planet's colonization details in a dialog: a fixed header with the planet title and gold
 * cost, a collapsible block of planet attributes, and a fuel cost. bindViews looks up every view
 * after the parent binding, and bindData then fills them, so bindViews must run first. Static
 * figures (title, sun distance, diameter, gold cost) come from planetType, while each attribute
 * row takes both its text and its color from planet. The fuel amount is left out of bindData and
 * is written by updateFuelCost, because it depends on a qualification value the caller passes in.
 * setupListeners wires the title tap that expands or collapses the attribute block.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class BaseColonizationDialog extends PlanetAnimationDialog {

    private View titleBackground;
    private View titleArrow;
    private ImageView fuelIcon;
    /**
     * Each attribute view here is filled by bindData with a text and a matching color taken from
     * planet, except planetTitle, distanceValue and diameterValue, which read planetType and keep
     * their layout color.
     */
    private TextView planetTitle, distanceValue, diameterValue, atmosphereValue, hydrosphereValue, magnetosphereValue, temperatureValue,
            biodiversityValue, gravityValue, soilQualityValue, climateValue, seismicActivityValue, airQualityValue, terraFormingValue;
    private Group planetInfoGroup;
    protected TextView goldValue;
    protected TextView fuelValue;

    /**
     * Starts false, matching a collapsed attribute block, and is flipped only by the title tap
     * listener.
     */
    private boolean isInfoExpanded;

    @Override
    protected void bindViews() {
        // The lookups below fill fields that bindData, updateFuelCost and setupListeners
        // dereference, so calling those before this method would throw a NullPointerException.
        super.bindViews();
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        titleBackground = view.findViewById(R.id.titleBackground);
        titleArrow = view.findViewById(R.id.titleArrow);
        planetTitle = view.findViewById(R.id.planetTitle);
        distanceValue = view.findViewById(R.id.distanceValue);
        diameterValue = view.findViewById(R.id.diameterValue);
        atmosphereValue = view.findViewById(R.id.atmosphereValue);
        hydrosphereValue = view.findViewById(R.id.hydrosphereValue);
        magnetosphereValue = view.findViewById(R.id.magnetosphereValue);
        temperatureValue = view.findViewById(R.id.temperatureValue);
        biodiversityValue = view.findViewById(R.id.biodiversityValue);
        gravityValue = view.findViewById(R.id.gravityValue);
        soilQualityValue = view.findViewById(R.id.soilQualityValue);
        climateValue = view.findViewById(R.id.climateValue);
        seismicActivityValue = view.findViewById(R.id.seismicActivityValue);
        airQualityValue = view.findViewById(R.id.airQualityValue);
        terraFormingValue = view.findViewById(R.id.terraFormingValue);
        planetInfoGroup = view.findViewById(R.id.planetInfoGroup);
        fuelIcon = view.findViewById(R.id.fuelIcon);
        fuelValue = view.findViewById(R.id.fuelValue);
        goldValue = view.findViewById(R.id.goldValue);
        closeDialog.setVisibility(View.VISIBLE);
        // The scroll view is only needed here, so it stays a local.
        CreateFastScroller.createBuilderCloseButton(scrollView);
    }

    @Override
    protected void setupDialogSize(DialogImageType type) {
        // Only the width follows the image type; the height keeps whatever the layout gives.
        dialogBlueBackground.getLayoutParams().width = type.getWidth();
    }

    @Override
    protected void initTabs() {}

    @Override
    protected void bindData() {
        super.bindData();
        planetTitle.setText(planetType.title);
        distanceValue.setText(NumberHelp.get(planetType.getDistanceSun()));
        diameterValue.setText(NumberHelp.get(planetType.getDiameter()));
        atmosphereValue.setText(planet.getAtmosphereText());
        atmosphereValue.setTextColor(GameEngineController.getColor(planet.getAtmosphereColor()));
        hydrosphereValue.setText(planet.getHydrosphereText());
        hydrosphereValue.setTextColor(GameEngineController.getColor(planet.getHydrosphereColor()));
        magnetosphereValue.setText(planet.getMagnetosphereText());
        magnetosphereValue.setTextColor(GameEngineController.getColor(planet.getMagnetosphereColor()));
        temperatureValue.setText(planet.getTemperatureText());
        temperatureValue.setTextColor(GameEngineController.getColor(planet.getTemperatureColor()));
        biodiversityValue.setText(planet.getBiodiversityText());
        biodiversityValue.setTextColor(GameEngineController.getColor(planet.getBiodiversityColor()));
        gravityValue.setText(planet.getGravityText());
        gravityValue.setTextColor(GameEngineController.getColor(planet.getGravityColor()));
        soilQualityValue.setText(planet.getSoilQualityText());
        soilQualityValue.setTextColor(GameEngineController.getColor(planet.getSoilQualityColor()));
        climateValue.setText(planet.getClimateText());
        climateValue.setTextColor(GameEngineController.getColor(planet.getClimateColor()));
        seismicActivityValue.setText(planet.getSeismicActivityText());
        seismicActivityValue.setTextColor(GameEngineController.getColor(planet.getSeismicActivityColor()));
        airQualityValue.setText(planet.getAirQualityText());
        airQualityValue.setTextColor(GameEngineController.getColor(planet.getAirQualityColor()));
        // The terraforming figure is formatted as a number first and then gets a percent sign
        // appended.
        terraFormingValue.setText(StringsFactory.addPercentSymbol(NumberHelp.get(planet.getTerraFormingPercent())));
        terraFormingValue.setTextColor(GameEngineController.getColor(planet.getTerraFormingColor()));
        // Only the fuel icon is set here; the fuel amount is filled by updateFuelCost.
        fuelIcon.setImageResource(SpaceResourcesType.getFuel().icon);
        goldValue.setText(NumberHelp.get(planetType.getColonizationCostGold()));
    }

    /**
     * Recomputed on each call from planetType and the given qualification, so a caller can refresh
     * it whenever the qualification changes.
     */
    protected void updateFuelCost(int qualification) {
        fuelValue.setText(NumberHelp.get(SpaceMovementController.getColonizationCostFuel(planetType, qualification)));
    }

    protected void setupListeners() {
        titleBackground.setOnClickListener(v -> {
            Context context = getContext();
            // While the soft keyboard is open, a tap only hides it: no click sound plays and the
            // block does not toggle.
            if (context instanceof BaseActivity) {
                if (SoftKeyboardCloser.isSoftKeyboard((BaseActivity) context)) {
                    SoftKeyboardCloser.hideKeyboard((BaseActivity) context);
                    return;
                }
            }
            SoundEffectsUtils.clickPlayer();

            if (isInfoExpanded) {
                isInfoExpanded = false;
                // A Y scale of -1 mirrors the arrow vertically to mark the expanded state, and 1
                // restores it for the collapsed state.
                titleArrow.setScaleY(1f);
                // GONE rather than INVISIBLE, so the collapsed block takes no space in the layout.
                planetInfoGroup.setVisibility(View.GONE);
            } else {
                isInfoExpanded = true;
                titleArrow.setScaleY(-1f);
                planetInfoGroup.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_planet_base_activity;
    }
}
