/*
 * Shows one row of statistics for a single colony planet and lets the player start resource
 * transfers to or from it. The constructor fetches the ColonyPlanet once from the player country's
 * colony map. The adapter always reports one item, and its holder fills every statistic from that
 * object: distance and diameter come from the PlanetType, and the rest are text and color pairs
 * from the ColonyPlanet. Both buttons first refresh and check the space program's transport, then
 * either send the player to build light transport or open the transfer dialog. On each day change
 * the single row is rebound so every value is read again.
 */
package com.garvavo.modernage2.adapters;

import static com.garvavo.modernage2.controllers.GameEngineController.getColor;
import static com.garvavo.modernage2.controllers.GameEngineController.onEvent;
import static com.garvavo.modernage2.controllers.GameEngineController.runOnUiThread;
import static com.garvavo.modernage2.utils.StorageListener.put;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.AssemblySpacecraftConstructionDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.PlanetSendResourcesDialog;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceProgram;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

public class MenuSpaceStatisticsAdapter extends BaseMenuAdapter implements OnDayChanged {

    PlanetType planetType;
    ColonyPlanet colonyPlanet;

    public MenuSpaceStatisticsAdapter(PlanetType planetType) {
        this.planetType = planetType;
        // The lookup happens only here, so later rebinds see changes made to this same object but
        // not a different ColonyPlanet put into the map afterwards. If the map has no entry for
        // the planet this is null, and bind throws a NullPointerException on
        // colonyPlanet.getPlanetType().
        this.colonyPlanet = PlayerCountry.getInstance().getColonyPlanets().get(planetType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached (false),
        // because RecyclerView attaches item views itself.
        View view = mInflater.inflate(R.layout.layout_planet_statistics_info, parent, false);
        return new PlanetStatisticHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PlanetStatisticHolder) holder).bind(colonyPlanet);
    }

    /**
     * Keeps references to the value views and both buttons of the statistics layout, so each
     * rebind refills them without looking them up again.
     */
    public static class PlanetStatisticHolder extends RecyclerView.ViewHolder {

        OpenSansTextView distanceValue;
        OpenSansTextView diameterValue;
        OpenSansTextView atmosphereValue;
        OpenSansTextView hydrosphereValue;
        OpenSansTextView magnetosphereValue;
        OpenSansTextView temperatureValue;
        OpenSansTextView biodiversityValue;
        OpenSansTextView gravityValue;
        OpenSansTextView soilQualityValue;
        OpenSansTextView climateValue;
        OpenSansTextView seismicActivityValue;
        OpenSansTextView airQualityValue;
        OpenSansTextView terraFormingValue;
        OpenSansTextView sendResource;
        OpenSansTextView getResource;


        private PlanetStatisticHolder(@NonNull View itemView) {
            super(itemView);
            distanceValue = itemView.findViewById(R.id.distanceValue);
            diameterValue = itemView.findViewById(R.id.diameterValue);
            atmosphereValue = itemView.findViewById(R.id.atmosphereValue);
            hydrosphereValue = itemView.findViewById(R.id.hydrosphereValue);
            magnetosphereValue = itemView.findViewById(R.id.magnetosphereValue);
            temperatureValue = itemView.findViewById(R.id.temperatureValue);
            biodiversityValue = itemView.findViewById(R.id.biodiversityValue);
            gravityValue = itemView.findViewById(R.id.gravityValue);
            soilQualityValue = itemView.findViewById(R.id.soilQualityValue);
            climateValue = itemView.findViewById(R.id.climateValue);
            seismicActivityValue = itemView.findViewById(R.id.seismicActivityValue);
            airQualityValue = itemView.findViewById(R.id.airQualityValue);
            terraFormingValue = itemView.findViewById(R.id.terraFormingValue);
            getResource = itemView.findViewById(R.id.getResource);
            sendResource = itemView.findViewById(R.id.sendResource);
        }

        /**
         * Runs on every rebind, including those triggered by onDayChanged, so it refreshes all
         * values and also replaces both click listeners. The listeners close over the colonyPlanet
         * passed in here.
         */
        private void bind(ColonyPlanet colonyPlanet) {
            PlanetType planetType = colonyPlanet.getPlanetType();

            // Distance and diameter come from the PlanetType itself, so they stay the same between
            // rebinds. Every row below comes from the ColonyPlanet as a text plus a color resource
            // resolved through getColor.
            distanceValue.setText(NumberHelp.get(planetType.getDistanceSun()));
            diameterValue.setText(NumberHelp.get(planetType.getDiameter()));

            atmosphereValue.setText(colonyPlanet.getAtmosphereText());
            atmosphereValue.setTextColor(getColor(colonyPlanet.getAtmosphereColor()));

            hydrosphereValue.setText(colonyPlanet.getHydrosphereText());
            hydrosphereValue.setTextColor(getColor(colonyPlanet.getHydrosphereColor()));

            magnetosphereValue.setText(colonyPlanet.getMagnetosphereText());
            magnetosphereValue.setTextColor(getColor(colonyPlanet.getMagnetosphereColor()));

            temperatureValue.setText(colonyPlanet.getTemperatureText());
            temperatureValue.setTextColor(getColor(colonyPlanet.getTemperatureColor()));

            biodiversityValue.setText(colonyPlanet.getBiodiversityText());
            biodiversityValue.setTextColor(getColor(colonyPlanet.getBiodiversityColor()));

            gravityValue.setText(colonyPlanet.getGravityText());
            gravityValue.setTextColor(getColor(colonyPlanet.getGravityColor()));

            soilQualityValue.setText(colonyPlanet.getSoilQualityText());
            soilQualityValue.setTextColor(getColor(colonyPlanet.getSoilQualityColor()));

            climateValue.setText(colonyPlanet.getClimateText());
            climateValue.setTextColor(getColor(colonyPlanet.getClimateColor()));

            seismicActivityValue.setText(colonyPlanet.getSeismicActivityText());
            seismicActivityValue.setTextColor(getColor(colonyPlanet.getSeismicActivityColor()));

            airQualityValue.setText(colonyPlanet.getAirQualityText());
            airQualityValue.setTextColor(getColor(colonyPlanet.getAirQualityColor()));

            // Unlike the other rows, this one is built from a number: NumberHelp formats the
            // terraforming percent and StringsFactory then appends the percent sign.
            terraFormingValue.setText(StringsFactory.addPercentSymbol(NumberHelp.get(colonyPlanet.getTerraFormingPercent())));
            terraFormingValue.setTextColor(getColor(colonyPlanet.getTerraFormingColor()));

            // Requests resources from the planet. The true flag passed below to both the resource
            // check and the dialog bundle selects this direction, whereas sendResource passes
            // false.
            getResource.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SpaceProgram spaceProgram = ModelController.getPlayer().getSpaceProgram();
                    // Availability is refreshed before it is read, so the zero check below uses
                    // current values.
                    spaceProgram.updateAvailableTransport();
                    // compareTo is used instead of equals so that a zero of any scale, such as
                    // 0.00, still counts as no transport. The branch is taken only when both heavy
                    // and light availability are zero.
                    if (spaceProgram.getAvailableSpaceTransport(SpaceTransportType.HEAVY).compareTo(BigDecimal.ZERO) == 0
                            &&
                            spaceProgram.getAvailableSpaceTransport(SpaceTransportType.LIGHT).compareTo(BigDecimal.ZERO) == 0
                    ) {
                        // Confirming this tutorial message highlights light transport and opens
                        // the assembly construction dialog on tab 1. The confirm callback is
                        // passed through put before it goes into the bundle.
                        onEvent(new BasePersonageDialog(), new BundleUtil()
                                .mes(R.string.no_transport_ships_on_earth)
                                .tutorial()
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.countries_go)
                                .res(PersonageRacesType.getAstronaut())
                                .confirm(put(() -> {
                                    HighlightController.setHighlightType(SpaceTransportType.LIGHT);
                                    onEvent(new AssemblySpacecraftConstructionDialog(), new BundleUtil()
                                            .tab(1)
                                            .get());
                                }))
                                .get());
                        // Returning here keeps the resource check and the transfer dialog from
                        // being reached while no transport is available.
                        return;
                    }
                    // The transfer dialog opens only when there are enough resources for this
                    // direction and planet; it receives the direction flag and the planet type's
                    // name. Otherwise a half-width astronaut message reports the shortage.
                    if (PlanetSendResourcesDialog.isEnoughResourcesToSend(true, colonyPlanet.getPlanetType())) {
                        onEvent(new PlanetSendResourcesDialog(), new BundleUtil().bool(true).multiply().type(colonyPlanet.getPlanetType().name()).get());
                    } else {
                        onEvent(new BasePersonageDialog(), new BundleUtil()
                                .width(0.5f).height(0.49f).bool(true)
                                .tutorial()
                                .res(PersonageRacesType.getAstronaut())
                                .mes(R.string.not_enough_resources)
                                .get());
                    }
                }
            });

            // Follows the same flow as getResource, except that false is passed as the direction
            // flag to the resource check and to the transfer dialog bundle.
            sendResource.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SpaceProgram spaceProgram = ModelController.getPlayer().getSpaceProgram();
                    spaceProgram.updateAvailableTransport();
                    if (spaceProgram.getAvailableSpaceTransport(SpaceTransportType.HEAVY).compareTo(BigDecimal.ZERO) == 0
                            &&
                            spaceProgram.getAvailableSpaceTransport(SpaceTransportType.LIGHT).compareTo(BigDecimal.ZERO) == 0
                    ) {
                        onEvent(new BasePersonageDialog(), new BundleUtil()
                                .mes(R.string.no_transport_ships_on_earth)
                                .tutorial()
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.countries_go)
                                .res(PersonageRacesType.getAstronaut())
                                .confirm(put(() -> {
                                    HighlightController.setHighlightType(SpaceTransportType.LIGHT);
                                    onEvent(new AssemblySpacecraftConstructionDialog(), new BundleUtil()
                                            .tab(1)
                                            .get());
                                }))
                                .get());
                        return;
                    }
                    if (PlanetSendResourcesDialog.isEnoughResourcesToSend(false, colonyPlanet.getPlanetType())) {
                        onEvent(new PlanetSendResourcesDialog(), new BundleUtil().bool(false).multiply().type(colonyPlanet.getPlanetType().name()).get());
                    } else {
                        onEvent(new BasePersonageDialog(), new BundleUtil()
                                .width(0.5f).height(0.49f).bool(true)
                                .tutorial()
                                .res(PersonageRacesType.getAstronaut())
                                .mes(R.string.not_enough_resources)
                                .get());
                    }
                }
            });

        }

    }

    @Override
    public void onDayChanged(Date date) {
        // Posted to the UI thread because notifyDataSetChanged updates the RecyclerView. A full
        // refresh costs little here since there is only one row.
        runOnUiThread(() -> MenuSpaceStatisticsAdapter.this.notifyDataSetChanged());
    }

    @Override
    public int getItemCount() {
        // Always one row, because the whole statistics layout is a single item.
        return 1;
    }
}
