/*
 * Holds cached row models, keyed by integer, for the production, army, ministry, space and
 * per-planet menus, and drives their recalculation. create clears every cache, lets each adapter
 * fill its map, builds one production and one terraforming map per colonizable planet, then calls
 * calculate on every model and finally has three other controllers fetch their data. The caches
 * are static concurrent maps shared with any code that reads them. recalculateRocketFuelPlant and
 * updateSpaceTransport refresh only their own part afterwards.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MenuBuildArmyAdapterV2;
import com.garvavo.modernage2.adapters.MenuBuildMinistryAdapterV2;
import com.garvavo.modernage2.adapters.MenuBuildProductionAdapterV2;
import com.garvavo.modernage2.adapters.MenuSpaceBuildingsAdapter;
import com.garvavo.modernage2.adapters.MenuSpacePartsAdapter;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceStationAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTerraformingAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTransportAdapter;
import com.garvavo.modernage2.enums.PlanetType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalculateAdapterModelController {

    /**
     * Keys are chosen by the adapter that fills the map; values are recalculated by
     * updateCalculateResources.
     */
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuBuildProduction = new ConcurrentHashMap<>();
    /**
     * Index i holds the map for PlanetType.colonization.get(i); the synchronized list guards
     * single calls, not the separate size and get calls in the loops.
     */
    public static final List<ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel>> menuPlanetBuildProduction = Collections.synchronizedList(new ArrayList<>());
    public static final List<ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel>> menuPlanetTerraforming = Collections.synchronizedList(new ArrayList<>());
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuBuildArmy = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuBuildMinistry = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuSpaceBuild = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuSpaceTransport = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuSpaceParts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> menuSpaceStation = new ConcurrentHashMap<>();

    public static void create() {
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> buildProductions = CalculateAdapterModelController.menuBuildProduction;
        // Maps are cleared before refilling, so running create again does not keep rows from an
        // earlier run.
        buildProductions.clear();
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> buildArmy = CalculateAdapterModelController.menuBuildArmy;
        buildArmy.clear();
        CalculateAdapterModelController.menuPlanetBuildProduction.clear();
        CalculateAdapterModelController.menuPlanetTerraforming.clear();
        CalculateAdapterModelController.menuBuildMinistry.clear();
        CalculateAdapterModelController.menuSpaceBuild.clear();
        CalculateAdapterModelController.menuSpaceStation.clear();
        CalculateAdapterModelController.menuSpaceParts.clear();
        CalculateAdapterModelController.menuSpaceTransport.clear();
        MenuBuildProductionAdapterV2.createProduction(buildProductions);
        MenuBuildArmyAdapterV2.createArmy(buildArmy);
        // Both planet lists gain one map per planet in lockstep, so each ends with
        // colonization.size() entries at matching indices.
        for (int i = 0; i < PlanetType.colonization.size(); i++) {
            CalculateAdapterModelController.menuPlanetBuildProduction.add(new ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel>());
            MenuSpacePlanetBuildingAdapter.createProduction(CalculateAdapterModelController.menuPlanetBuildProduction.get(i), PlanetType.colonization.get(i));
            CalculateAdapterModelController.menuPlanetTerraforming.add(new ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel>());
            MenuSpaceTerraformingAdapter.createTerraforming(CalculateAdapterModelController.menuPlanetTerraforming.get(i), PlanetType.colonization.get(i));
        }
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> buildMinistry = CalculateAdapterModelController.menuBuildMinistry;
        MenuBuildMinistryAdapterV2.createMinistry(buildMinistry);
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> spaceBuilding = CalculateAdapterModelController.menuSpaceBuild;
        MenuSpaceBuildingsAdapter.createSpaceBuildings(spaceBuilding);
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> spaceStation = CalculateAdapterModelController.menuSpaceStation;
        MenuSpaceStationAdapter.createSpaceStation(spaceStation);
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> spaceParts = CalculateAdapterModelController.menuSpaceParts;
        MenuSpacePartsAdapter.createSpaceParts(spaceParts);
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> spaceTransport = CalculateAdapterModelController.menuSpaceTransport;
        MenuSpaceTransportAdapter.createSpaceTransport(spaceTransport);

        // calculate runs only after every map is filled, so each model computes against fully
        // built caches.
        updateCalculateResources(buildProductions);
        updateCalculateResources(CalculateAdapterModelController.menuPlanetBuildProduction);
        updateCalculateResources(CalculateAdapterModelController.menuPlanetTerraforming);
        updateCalculateResources(buildArmy);
        updateCalculateResources(buildMinistry);
        updateCalculateResources(spaceBuilding);
        updateCalculateResources(spaceStation);
        updateCalculateResources(spaceParts);
        updateCalculateResources(spaceTransport);
        // The three controllers fetch their data only after all menu models are recalculated.
        StatisticsWinController.getInstance().fetchData();
        ForeignMinistryCountriesController.getInstance().fetchData();
        HelpCountriesController.getInstance().fetchData();
    }

    /**
     * Only the space buildings map is rebuilt and recalculated; every other cache keeps its
     * models.
     */
    public static void recalculateRocketFuelPlant() {
        ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> buildSpace = CalculateAdapterModelController.menuSpaceBuild;
        buildSpace.clear();
        MenuSpaceBuildingsAdapter.createSpaceBuildings(buildSpace);
        updateCalculateResources(buildSpace);
    }

    /**
     * Applies the single-map overload to each per-planet map in list order.
     */
    public static void updateCalculateResources(List<ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel>> data) {
        for (int i = 0; i < data.size(); i++) {
            updateCalculateResources(data.get(i));
        }
    }

    public static void updateCalculateResources(ConcurrentHashMap<Integer, BaseMenuAdapter.UpdateUIModel> data) {
        // Iterating a ConcurrentHashMap is weakly consistent: it does not throw if the map changes
        // during the loop, and the visiting order is not fixed.
        for (Map.Entry<Integer, BaseMenuAdapter.UpdateUIModel> pair : data.entrySet()) {
            pair.getValue().calculate();
        }
    }

    /**
     * Recalculates the existing transport models without rebuilding the map.
     */
    public static void updateSpaceTransport() {
        updateCalculateResources(menuSpaceTransport);
    }
}
