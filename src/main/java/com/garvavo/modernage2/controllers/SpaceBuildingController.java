/*
 * Advances the space program each game day and works out its build times, costs and energy use.
 * dayChangedEvent refreshes per-planet electricity coefficients, counts down the construction and
 * terraforming queues and applies whatever finished, charges food for supply stations, produces
 * rocket helium and space parts from fossil stocks, then runs colony-planet buildings that create
 * and consume planet resources. The queue helpers add orders with durations from the
 * calculate*Days methods, and changeDaysLeft re-times existing orders when speed bonuses change.
 * The static electricity and consumption fields are shared state: bonusResearch reads the
 * electricity map, and build/destroy methods adjust the consumption totals that the recalculate
 * methods rebuild from scratch. Space-part production status lives in Shared preferences under
 * per-type keys.
 */
package com.garvavo.modernage2.controllers;

import android.content.Context;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.InternationalOrganizationDialog;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.PlanetBuildingQueueItem;
import com.garvavo.modernage2.models.PlanetTerraformingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.models.SpaceProgram;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, so the class acts as a single global controller whose fields persist
 * across game ticks.
 */
public class SpaceBuildingController {

    /**
     * Food quotas per supply station, filled on the first call to
     * getNeedResourcesForSupplyStation; the linked map keeps insertion order, so shortages are
     * checked salt, sugar, meat, cereals, fruit, vegetables.
     */
    private static final LinkedHashMap<DomesticBuildingType, BigDecimal> needResources = new LinkedHashMap<>();
    /**
     * Total energy drawn by space buildings; recalculateConsumption rebuilds it, while
     * buildSpaceBuilding and destroyBuildings adjust it in place using the same per-building
     * energy from SpaceBuildingFactory.
     */
    static double electricityConsumptionSpaceBuildings;
    /**
     * Energy drawn per colony planet. recalculatePlanetEnergyConsumption replaces the whole map;
     * the planet overload of destroyBuildings unboxes an existing entry, so that planet must
     * already have been computed.
     */
    static HashMap<PlanetType, Double> electricityConsumptionPlanet = new HashMap<>();
    public static BigDecimal bonus = BigDecimal.ZERO;
    /**
     * Status codes written by setProduce; dayChangedEvent stores PRODUCT_STATUS_PAUSED once a part
     * type can no longer be paid for.
     */
    public static final int PRODUCT_STATUS_RUNNING = 0;
    public static final int PRODUCT_STATUS_STOPPED = 1;
    public static final int PRODUCT_STATUS_PAUSED = 2;
    /**
     * Cap per station type; getAvailableSpaceStationByType subtracts queued and already built
     * stations from it.
     */
    public static final int MAXIMUM_SPACE_STATION = 50;
    /**
     * Electricity supply fraction per colonizable planet: 1.0 when supply is enough, otherwise the
     * percent reported by ElectricityController; bonusResearch multiplies most planet outputs by
     * it.
     */
    public static HashMap<PlanetType, Double> electricity = new HashMap<>();

    /**
     * Runs one tick covering additionalDays days; synchronized on the class so two ticks cannot
     * overlap. Steps run in a fixed order: electricity, queues, supply stations, fuel and parts,
     * then planet buildings, so planet output uses this tick's electricity and this tick's
     * finished buildings.
     */
    public static synchronized void dayChangedEvent(BigDecimal additionalDays) {
        // Must come first: getCreateBonus and bonusResearch, reached below, read the electricity
        // map this refresh fills.
        recalculateElectricity();
        // Decrease planet building queues in each planet
        for (PlanetType type : PlanetType.colonization) {
            // Check if there any planet buildings in the queue
            ArrayList<PlanetBuildingQueueItem> planetBuildingQueue = ModelController.getPlanetBuildingQueue(type);

            // Walking from the end keeps the remaining indexes valid should an item leave the list
            // during the pass.
            for (int j = planetBuildingQueue.size() - 1; j >= 0; j--) {
                PlanetBuildingQueueItem queue = planetBuildingQueue.get(j);

                // Decrease the item by the elapsed days
                BigInteger inc = queue.decOneDay(additionalDays);

                // A nonzero return is treated as the number of units that finished in the elapsed
                // days; for example 3 adds three buildings at once, converted through longValue to
                // a BigDecimal count.
                if (!inc.equals(BigInteger.ZERO)) {
                    buildPlanetBuilding(queue.getType(), type, BigDecimal.valueOf(inc.longValue()));
                }
            }

            // Check if there are any terraforming projects in the queue
            ArrayList<PlanetTerraformingQueueItem> planetTerraformingQueue = ModelController.getPlanetTerraformingQueue(type);

            for (int j = planetTerraformingQueue.size() - 1; j >= 0; j--) {
                PlanetTerraformingQueueItem queue = planetTerraformingQueue.get(j);

                // Decrease the item by the elapsed days
                BigInteger dec = queue.decOneDay(additionalDays);

                // For terraforming only completion matters: the returned count is not used and the
                // project is finished once.
                if (!dec.equals(BigInteger.ZERO)) {
                    finishTerraformingProject(queue.getType(), type);
                }
            }
        }

        // Check if we are in the process of building a space building
        ArrayList<SpaceBuildingsQueueItem> spaceBuild = ModelController.getSpaceBuildingQueue();
        ArrayList<SpaceBuildingType> spaceBuildsList = new ArrayList<>();

        for (int i = spaceBuild.size() - 1; i >= 0; i--) {
            SpaceBuildingsQueueItem queue = spaceBuild.get(i);
            // Decrease the item by the elapsed days
            BigInteger inc = queue.decOneDay(additionalDays);

            // Finished space buildings also raise electricityConsumptionSpaceBuildings inside
            // buildSpaceBuilding.
            if (!inc.equals(BigInteger.ZERO)) {
                buildSpaceBuilding(queue.getType(), BigDecimal.valueOf(inc.longValue()));
                spaceBuildsList.add(queue.getType());
            }
        }

        // Check if we are in the process of building a space transport
        ArrayList<SpaceTransportQueueItem> spaceTransport = ModelController.getSpaceTransportQueue();
        ArrayList<SpaceTransportType> spaceTransportList = new ArrayList<>();

        for (int i = spaceTransport.size() - 1; i >= 0; i--) {
            SpaceTransportQueueItem queue = spaceTransport.get(i);
            // Decrease the item by the elapsed days
            BigInteger inc = queue.decOneDay(additionalDays);

            if (!inc.equals(BigInteger.ZERO)) {
                // Each finished batch of transports also refreshes budget growth and the toolbar,
                // see buildSpaceTransport.
                buildSpaceTransport(queue.getType(), BigDecimal.valueOf(inc.longValue()));
                spaceTransportList.add(queue.getType());
            }
        }

        // Check if we are in the process of building a space station
        ArrayList<SpaceStationsQueueItem> spaceStation = ModelController.getSpaceStationQueue();
        ArrayList<SpaceStationType> spaceStationList = new ArrayList<>();

        for (int i = spaceStation.size() - 1; i >= 0; i--) {
            SpaceStationsQueueItem queue = spaceStation.get(i);
            // Decrease the item by the elapsed days
            BigInteger inc = queue.decOneDay(additionalDays);

            if (!inc.equals(BigInteger.ZERO)) {
                // Finished stations are only added to the program; no energy or budget update
                // follows.
                buildSpaceStation(queue.getType(), BigDecimal.valueOf(inc.longValue()));
                spaceStationList.add(queue.getType());
            }
        }


        // Calculate the total consumption of the Supply Station
        BigDecimal need = PlayerCountry.getInstance().getSpaceProgram().getSupplyStation().multiply(additionalDays);
        // All or nothing: if any single food falls short, none is deducted for this tick.
        if (!isNotEnoughResourcesForSupplyStation(need)) {
            decResourceForSupplyStation(need);
        }


        // Daily rocket fuel and space parts production
        BigDecimal rocketFossilProductionCoef = calcBonuses();
        // One pass per elapsed day; intValue drops any fraction, so 2.7 days gives two passes.
        // Each pass re-checks oil and stocks because the previous pass consumed resources.
        for (int i = additionalDays.intValue() - 1; i >= 0; i--) {
            boolean isRocketFuel = isRocketFuel();

            SpaceBuildingType buildFuel = SpaceBuildingType.getFuel();

            boolean isEnoughOil = isEnoughOil();

            // Daily helium output is fuel buildings times their per-day rate times the tick-wide
            // bonus coefficient; for example 5 buildings at 2 per day with coefficient 1.1 gives
            // 11.
            BigDecimal resource = BigDecimal.valueOf(SpaceBuildingFactory.spaceBuilding.get(buildFuel).getPerDay());
            BigDecimal helium3 = PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(buildFuel).multiply(resource);
            BigDecimal helium3BonusProductionCoef = helium3.multiply(rocketFossilProductionCoef);

            // Output is cut only while fuel still depends on oil and oil is short; the coefficient
            // is the share of oil demand covered, clamped to the range 0 to 1.
            if (!isEnoughOil && isRocketFuel) {
                BigDecimal coef = getCoeffLowProduction();

                if (coef.compareTo(BigDecimal.ZERO) < 0) {
                    coef = BigDecimal.ZERO;
                }

                if (coef.compareTo(BigDecimal.ONE) > 0) {
                    coef = BigDecimal.ONE;
                }

                // For example a coefficient of 0.6 turns 10 into 6.00000; the scale of 5 matches
                // the precision of getCoeffLowProduction.
                helium3BonusProductionCoef = helium3BonusProductionCoef.multiply(coef).setScale(5, RoundingMode.HALF_UP);
            }

            PlayerCountry.getInstance().getSpaceProgram().addRocketHeliumResource(helium3BonusProductionCoef);

            FossilResources fossilResources = ModelController.getPlayer().getFossilResources();

            // Each part type marked as producing gets a per-day cost in every fossil resource; one
            // part is added only if every positive cost fits current stock, and then all costs are
            // subtracted together.
            for (SpacePartsType type : SpacePartsType.values()) {
                if (isProduce(type)) {
                    HashMap<FossilBuildingType, BigDecimal> hashMap = new HashMap<>();
                    boolean isEnough = true;

                    for (FossilBuildingType fossilBuildingType : FossilBuildingType.onlyResources) {
                        // Per-pass cost is the full part cost spread over its build time; a cost
                        // of 12 with a build time of 4.00 gives 3.0000 per pass.
                        hashMap.put(fossilBuildingType, applyBuildingSpeed(type, SpaceBuildingFactory.getSpacePartsCost().get(type).getCost(fossilBuildingType)));

                        if (hashMap.get(fossilBuildingType).compareTo(BigDecimal.ZERO) > 0) {
                            // Zero and negative costs skip the stock comparison, so a resource the
                            // part does not use never blocks it.
                            if (hashMap.get(fossilBuildingType).compareTo(fossilResources.getAmountByType(fossilBuildingType)) > 0) {
                                isEnough = false;
                            }
                        }
                    }

                    if (isEnough) {
                        ModelController.getPlayer().getSpaceProgram().addSpacePartsByType(type);

                        for (FossilBuildingType id : FossilBuildingType.onlyResources) {
                            fossilResources.subtractAmountByType(id, hashMap.get(id));
                        }
                    }

                    // Second check after paying: if the remaining stock cannot cover another pass,
                    // the type is paused, and since isProduce then reads 2 rather than 1 it is
                    // skipped in later passes and days.
                    isEnough = true;

                    for (FossilBuildingType fossilBuildingType : FossilBuildingType.onlyResources) {
                        if (hashMap.get(fossilBuildingType).compareTo(BigDecimal.ZERO) > 0) {
                            if (hashMap.get(fossilBuildingType).compareTo(fossilResources.getAmountByType(fossilBuildingType)) > 0) {
                                isEnough = false;
                            }
                        }
                    }

                    if (!isEnough) {
                        setProduce(type, PRODUCT_STATUS_PAUSED);
                    }
                }
            }
        }

        // Consider planetary buildings
        for (ColonyPlanet planet : PlayerCountry.getInstance().getColonyPlanets().values()) {
            // All buildings that will bring resources
            for (PlanetBuildingType type : PlanetBuildingType.build) {
                // Each colony planet runs every producing building type against its own resource
                // store.
                SpaceResourcesPlanet planetResources = planet.getResourcesPlanet();
                Enum<?> resource = SpaceBuildingFactory.planetBuildingProduction(type);
                CostBuild resCost = SpaceBuildingFactory.costBuild(type);
                BigDecimal buildingQuantity = planet.getBuilding(type);

                // Runs only when the planet has at least one building of the type and its input
                // check passes. Output is getCreateBonus times days; each consumed resource then
                // drops by count times days times its per-unit rate, for example 2 oxygen
                // generators over 3 days at 5 water each remove 30 water.
                if (buildingQuantity.compareTo(BigDecimal.ZERO) > 0 && isEnoughResourceForProduction(planet.getPlanetType(), type)) {
                    BigDecimal bonus = getCreateBonus(planet.getPlanetType(), type).multiply(additionalDays);
                    BigDecimal newBonus = planetResources.getResource(resource).add(bonus);

                    planetResources.setResource(resource, newBonus);

                    HashMap<Enum<?>, BigDecimal> map = resCost.getResConsumption();
                    Set<Enum<?>> set = map.keySet();

                    for (Enum<?> id : set) {
                        // Consumption scales only with building count and days, not with the
                        // research or electricity bonus applied to output.
                        newBonus = buildingQuantity.multiply(additionalDays).multiply(map.get(id));
                        newBonus = planetResources.getResource(id).subtract(newBonus);
                        planetResources.setResource(id, newBonus);
                    }
                }
            }
        }
    }

    /**
     * Multiplies each food quota by the station-day demand and subtracts it from the player's
     * domestic stocks; dayChangedEvent calls it only after isNotEnoughResourcesForSupplyStation
     * reports no shortage.
     */
    private static void decResourceForSupplyStation(BigDecimal need) {
        Set<Map.Entry<DomesticBuildingType, BigDecimal>> mapSet = getNeedResourcesForSupplyStation().entrySet();

        for (Map.Entry<DomesticBuildingType, BigDecimal> aSet : mapSet) {
            BigDecimal saltNeedShip = aSet.getValue();
            BigDecimal saltNeedShipDaysResult = saltNeedShip.multiply(need);

            PlayerCountry.getInstance().decResourcesByType(aSet.getKey(), saltNeedShipDaysResult);
        }
    }

    /**
     * Overwrites the coefficient of every colonizable planet on each call, so a planet that
     * regains enough power returns to 1.0.
     */
    public static void recalculateElectricity() {
        for (PlanetType type : PlanetType.colonization) {
            if (!ElectricityController.isElectricityEnough(type)) {
                BigDecimal coef = ElectricityController.getElectricityPercent(type);
                electricity.put(type, coef.doubleValue());
            } else {
                electricity.put(type, 1.0);
            }
        }
    }

    //No resources - no production!
    public static boolean isEnoughResourceForProduction(PlanetType planetType, PlanetBuildingType id) {
        // Only the reactor and oxygen branches read this planet, so those two types require a
        // colony on planetType; every other type returns true without touching it.
        ColonyPlanet planet = ModelController.getPlayer().getColonyPlanets().get(planetType);

        // Reactors run when stored helium-3 plus one day of synthesis covers one day of reactor
        // use; for example 5 stored plus 3 synthesised against a need of 8 passes, because
        // equality counts as enough.
        if (id == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
            //Stored helium-3
            BigDecimal current = planet.getResource(SpaceResourcesType.HELIUM_3);
            //Daily helium-3 synthesis
            BigDecimal bonus = planet.getHeliumSynthesiser().multiply(new BigDecimal(SpaceBuildingFactory.planetBuilding.get(PlanetBuildingType.HELIUM_SYNTHESISER).getPerDay()));
            //Helium-3 consumed by the reactors
            BigDecimal need = planet.getThermonuclearReactor().multiply(SpaceBuildingFactory.planetBuilding.get(PlanetBuildingType.THERMONUCLEAR_REACTOR).getResConsumption().get(SpaceResourcesType.HELIUM_3));

            return current.add(bonus).compareTo(need) >= 0;
        } else if (id == PlanetBuildingType.OXYGEN_GENERATOR) {
            //Stored water
            BigDecimal current = planet.getResource(DomesticBuildingType.WATER);
            //Daily water collection
            BigDecimal bonus = getCreateBonus(planetType, PlanetBuildingType.WATER_COLLECTOR);
            //Water consumed by the oxygen generators
            BigDecimal need = planet.getOxygenGenerator().multiply(SpaceBuildingFactory.planetBuilding.get(PlanetBuildingType.OXYGEN_GENERATOR).getResConsumption().get(DomesticBuildingType.WATER));

            return current.add(bonus).compareTo(need) >= 0;
        }

        // All other building types have no input requirement.
        return true;
    }

    /**
     * Returns the output multiplier of one planet building type on one planet. Energy producers
     * and helium synthesisers ignore electricity; oxygen generators and the default case scale by
     * it; the four mining and collecting types take a separate sum below, also scaled by it.
     */
    public static BigDecimal bonusResearch(PlanetType planetType, PlanetBuildingType id) {
        double increase = BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_IMPROVED_RESOURCE_EXTRACTION);
        double res = 0;

        // Fills the electricity map if no tick has run yet, since the later unboxing of a missing
        // entry would throw.
        if (electricity.get(planetType) == null) {
            recalculateElectricity();
        }

        switch (id) {
            case NANOCONCRETE_SYNTHESISER:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_CONCRETE);
                break;
            case PLANET_IRON_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_IRON);
                break;
            case LIGHT_ALLOY_FACTORY:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_TWO_ALUMINUM);
                break;
            case WATER_COLLECTOR:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES);
                break;
            case PLANET_SOLAR_PANEL:
            case THERMONUCLEAR_REACTOR:
                // Energy producers get 1 plus the electricity research and officer energy bonus;
                // for example 0.15 research plus 0.05 officers gives 1.2.
                double bonus = getElectricityBonus() + 1.0;

                BigDecimal bonusUpgrade = new BigDecimal(bonus);
                //Energy producers never go below the base output
                return bonusUpgrade.max(BigDecimal.ONE);
            // Helium synthesis adds extraction research and education bonuses to a base of 1,
            // floored at zero, with no electricity factor.
            case HELIUM_SYNTHESISER:
                res = increase + (MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION) - 1.0) + OfficersController.getEducationCoeff() + 1.0;

                return BigDecimal.valueOf(res).max(BigDecimal.ZERO);
            case OXYGEN_GENERATOR:
                // Oxygen generators add the education bonuses to the extraction research, then
                // fall into the default formula.
                increase = increase + (MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION) - 1.0) + OfficersController.getEducationCoeff();
                // falls through
            default:
                // Default multiplier is (1 + increase) times the planet's electricity; for example
                // increase 0.2 with electricity 0.8 gives 0.96, and negatives become zero.
                return BigDecimal.valueOf((increase + 1) * electricity.get(planetType)).max(BigDecimal.ZERO);
        }

        //Mines and collectors also get the general resource bonus, scaled by the available electricity
        res = (res + (id == PlanetBuildingType.WATER_COLLECTOR
                ? DomesticResourcesController.recalculateBonusWithoutElectricity()
                : FossilResourcesController.bonus.doubleValue()) + increase)
                * Math.max(electricity.get(planetType), 0.0);
        // Reached only by the four cases that break out of the switch. The sum has no base of 1:
        // for example a type research of 0.1, a general bonus of 0.2 and extraction research of
        // 0.05 at electricity 0.5 give 0.175.
        return new BigDecimal(res);
    }

    /**
     * Sum of the electricity research effect and the officers' energy coefficient; bonusResearch
     * adds 1 to it.
     */
    private static double getElectricityBonus() {
        double increase = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FOUR_ELECTRICITY);
        double electricityBonus = OfficersController.getEnergyCoeff();

        increase += electricityBonus;
        return increase;
    }

    /**
     * Zero when meetings restrict the produced resource, looked up by its enum name; otherwise the
     * planet's base product times bonusResearch.
     */
    public static BigDecimal getCreateBonus(PlanetType planetType, PlanetBuildingType id) {
        if (MeetingsController.getProductionRestricted(SpaceBuildingFactory.planetBuildingProduction(id).name())) {
            return BigDecimal.ZERO;
        }
        return PlayerCountry.createProduct(planetType, id).multiply(bonusResearch(planetType, id));
    }

    //Oil consumed by one rocket fuel plant
    public static BigDecimal getOilConsumedFuel() {
        // Base oil use of 0.5 per plant is reduced by the refining research fraction; a fraction
        // of 0.2 gives 0.40, stripped to 0.4.
        double increase = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_NEXT_GENERATION_REFINING);

        double constant = 0.5;

        return BigDecimal.valueOf(constant)
                .multiply(new BigDecimal(1 - increase))
                .setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros();
    }

    //Production coefficient when oil is short
    public static BigDecimal getCoeffLowProduction() {
        // Stays 1 unless oil demand exceeds extraction and isEnoughOil also fails; then it is
        // extraction divided by demand at five decimals, for example 6 over 10 gives 0.60000.
        BigDecimal coef = BigDecimal.ONE;
        //Extracted oil
        BigDecimal createBonus = FossilResourcesController.getCreateBonus(FossilBuildingType.OIL);
        //Oil needed
        BigDecimal need = PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.ROCKET_FUEL_PLANT).multiply(getOilConsumedFuel());

        if (need != null && need.compareTo(createBonus) > 0) {
            //Shortage
            if (!isEnoughOil()) {
                coef = createBonus.divide(need, 5, RoundingMode.HALF_UP);
            }
        }

        return coef;
    }

    /**
     * Re-times every non-empty queue item with the current bonuses, so a change in officers,
     * research or laws shortens or lengthens work already queued.
     */
    public static void changeDaysLeft() {
        ArrayList<SpaceBuildingsQueueItem> spaceBuilding = ModelController.getSpaceBuildingQueue();

        for (SpaceBuildingsQueueItem building : spaceBuilding) {
            if (building.getAllAmount().compareTo(BigInteger.ZERO) == 0) {
                continue;
            }
            // The whole queued amount is passed, so the new duration covers the full remaining
            // batch rather than one unit.
            BigDecimal daysReduced = SpaceBuildingController.calculateSpaceBuildingsDays(building.getType(), new BigDecimal(building.getAllAmount()));
            building.updateSpeedQueue(daysReduced);
        }


        ArrayList<SpaceTransportQueueItem> spaceTransport = ModelController.getSpaceTransportQueue();

        for (SpaceTransportQueueItem transport : spaceTransport) {
            if (transport.getAllAmount().compareTo(BigInteger.ZERO) == 0) {
                continue;
            }
            BigDecimal daysReduced = SpaceBuildingController.calculateSpaceTransportDays(transport.getType(), new BigDecimal(transport.getAllAmount()));
            transport.updateSpeedQueue(daysReduced);
        }


        for (PlanetType id : PlanetType.colonization) {
            ArrayList<PlanetBuildingQueueItem> planetBuilding = ModelController.getPlanetBuildingQueue(id);

            for (PlanetBuildingQueueItem item : planetBuilding) {

                if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) {
                    continue;
                }

                BigDecimal daysReduced = SpaceBuildingController.calculatePlanetBuildingsDays(item.getType(), new BigDecimal(item.getAllAmount()));

                item.updateSpeedQueue(daysReduced);
            }

            ArrayList<PlanetTerraformingQueueItem> terraformingProjectsQueue = ModelController.getPlanetTerraformingQueue(id);

            for (PlanetTerraformingQueueItem item : terraformingProjectsQueue) {
                if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) {
                    continue;
                }
                // Terraforming durations depend only on the project type, not on any amount.
                BigDecimal daysReduced = SpaceBuildingController.calculateTerraformingDays(item.getType());

                item.updateSpeedQueue(daysReduced);
            }
        }
    }

    /**
     * Returns 0 for a planet whose consumption has not been computed yet.
     */
    public static double getElectricityConsumptionPlanet(PlanetType planetType) {
        Double value = electricityConsumptionPlanet.get(planetType);
        return value != null ? value : 0D;
    }

    public static double getElectricityConsumption() {
        return electricityConsumptionSpaceBuildings;
    }

    /**
     * Rebuilds consumption for every colonizable planet, so each one needs an entry in the colony
     * map; energy is the sum over building types of per-building energy times count.
     */
    public static void recalculatePlanetEnergyConsumption() {
        electricityConsumptionPlanet = new HashMap<>();

        for (PlanetType type : PlanetType.colonization) {
            ColonyPlanet planetColony = PlayerCountry.getInstance().getColonyPlanets().get(type);
            double energy = 0;

            for (PlanetBuildingType build : PlanetBuildingType.build) {
                CostBuild resCost = SpaceBuildingFactory.costBuild(build);
                energy += resCost.getEnergy() * planetColony.getBuilding(build).doubleValue();
            }

            electricityConsumptionPlanet.put(type, energy);
        }
    }

    /**
     * Resets the total before summing energy times building count over the types in
     * SpaceBuildingType.getBuild.
     */
    public static void recalculateConsumption() {
        SpaceBuildingController.electricityConsumptionSpaceBuildings = 0;

        for (SpaceBuildingType build : SpaceBuildingType.getBuild()) {
            SpaceBuildingController.electricityConsumptionSpaceBuildings += SpaceBuildingFactory.spaceBuilding.get(build).getEnergy() * PlayerCountry.getAmountSpaceBuildingByType(build).longValue();
        }
    }

    /**
     * Removes the ruined buildings and lowers the energy total; intValue truncates, so 2.5 ruins
     * subtract the energy of 2.
     */
    public static void destroyBuildings(SpaceBuildingType spaceBuildingType, BigDecimal ruinsAmount) {
        ModelController.getPlayer().decSpaceBuildingByType(spaceBuildingType, ruinsAmount);
        //recalculate power consumption
        electricityConsumptionSpaceBuildings -= ruinsAmount.intValue() * SpaceBuildingFactory.spaceBuilding.get(spaceBuildingType).getEnergy();
    }

    /**
     * Same as the space overload but for one planet's consumption entry, which must already exist.
     */
    public static void destroyBuildings(PlanetBuildingType planetBuildingType, PlanetType planetType, BigDecimal quantity) {
        ModelController.getPlayer().getColonyPlanets().get(planetType).decPlanetBuildingByType(planetBuildingType, quantity);
        //recalculate power consumption
        electricityConsumptionPlanet.put(planetType, electricityConsumptionPlanet.get(planetType) - quantity.intValue() * SpaceBuildingFactory.planetBuilding.get(planetBuildingType).getEnergy());

    }

    /**
     * Duration is count times base time times (1 minus speed), where speed is the sum of bonuses
     * capped at 0.99, so a batch never drops below 1% of its base time. For example 3 buildings of
     * 10 days with speed 0.25 take 22.5 days; a negative sum lengthens the build.
     */
    public static BigDecimal calculateSpaceBuildingsDays(SpaceBuildingType buildingType, BigDecimal count) {
        BigDecimal factoriesDaysNeed = BigDecimal.valueOf(SpaceBuildingFactory.spaceBuilding.get(buildingType).getTime());
        BigDecimal daysNeed = count.multiply(factoriesDaysNeed);
        double buildDaysDivided = 0D;

        double planetBuildSpeedBonus = OfficersController.getBuildSpeedCoeff();
        double intOrganizationBuildCoeff = InternationalOrganizationController.getSpeedBuild();
        double avatarBuild = AvatarController.getBuildTime();

        //Rocket fuel plants also get the religion and laws build bonuses
        if (buildingType == SpaceBuildingType.ROCKET_FUEL_PLANT) {
            buildDaysDivided = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_DIGITAL_ENGINEERING);
            buildDaysDivided = planetBuildSpeedBonus + intOrganizationBuildCoeff + buildDaysDivided + avatarBuild + ReligionController.getBuildSpeedCoeff() + LawsController.getFactoriesMinesBuildCoeff();

            if (buildDaysDivided > 0.99D) {
                buildDaysDivided = 0.99D;
            }
        } else {
            buildDaysDivided = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_DIGITAL_ENGINEERING);

            buildDaysDivided = planetBuildSpeedBonus + intOrganizationBuildCoeff + buildDaysDivided + avatarBuild;

            if (buildDaysDivided > 0.99D) {
                buildDaysDivided = 0.99D;
            }
        }

        return daysNeed.multiply(BigDecimal.valueOf(1D - buildDaysDivided));
    }

    /**
     * Stations use only officers, international organization and avatar bonuses, with the same
     * 0.99 cap.
     */
    public static BigDecimal calculateSpaceStationDays(SpaceStationType type, BigDecimal count) {
        BigDecimal factoriesDaysNeed = BigDecimal.valueOf(SpaceBuildingFactory.spaceStation.get(type).getTime());
        BigDecimal daysNeed = count.multiply(factoriesDaysNeed);
        double buildDaysDivided = 0D;

        double planetBuildSpeedBonus = OfficersController.getBuildSpeedCoeff();
        double intOrganizationBuildCoeff = InternationalOrganizationController.getSpeedBuild();
        double avatarBuild = AvatarController.getBuildTime();

        buildDaysDivided = planetBuildSpeedBonus + intOrganizationBuildCoeff + avatarBuild;

        if (buildDaysDivided > 0.99D) {
            buildDaysDivided = 0.99D;
        }

        return daysNeed.multiply(BigDecimal.valueOf(1D - buildDaysDivided));
    }

    /**
     * Same scheme with assembly-automation research; Math.min applies the 0.99 cap, for example a
     * bonus sum of 1.2 still leaves 1% of the base time.
     */
    public static BigDecimal calculateSpaceTransportDays(SpaceTransportType buildingType, BigDecimal count) {

        //Space research: assembly automation
        double increase = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_ASSEMBLY_AUTOMATION);

        //International organization build speed bonus
        double intOrganizationBuildCoeff = InternationalOrganizationController.getSpeedBuild();

        double avatarBuild = AvatarController.getBuildTime();

        //Officers build speed bonus
        double productionCoeff = OfficersController.getBuildSpeedCoeff();

        double result = 1D - Math.min(increase + productionCoeff + intOrganizationBuildCoeff + avatarBuild, 0.99D);

        BigDecimal factoriesDaysNeed = BigDecimal.valueOf(SpaceBuildingFactory.spaceTransport.get(buildingType).getTime());

        BigDecimal daysNeed = count.multiply(factoriesDaysNeed);

        return daysNeed.multiply(BigDecimal.valueOf(result));
    }

    /**
     * Religion and laws bonuses apply to every planet building; only the three listed types add
     * their own research, the rest start from 0.
     */
    public static BigDecimal calculatePlanetBuildingsDays(PlanetBuildingType planetBuildingType, BigDecimal count) {
        BigDecimal factoriesDaysNeed = BigDecimal.valueOf(SpaceBuildingFactory.planetBuilding.get(planetBuildingType).getTime());
        BigDecimal daysNeed = count.multiply(factoriesDaysNeed);
        double buildDaysDivided = 0D;

        double planetBuildSpeedBonus = OfficersController.getBuildSpeedCoeff();
        double intOrganizationBuildCoeff = InternationalOrganizationController.getSpeedBuild();
        double avatarBuild = AvatarController.getBuildTime();
        double buildCoeffReligion = ReligionController.getBuildSpeedCoeff();
        double buildCoeffLaw = LawsController.getFactoriesMinesBuildCoeff();

        //Some buildings have their own research bonus
        switch (planetBuildingType) {
            case NANOCONCRETE_SYNTHESISER:
                //Quarry has own bonus
                buildDaysDivided = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_QUARRY);
                break;
            case PLANET_IRON_MINE:
                //Can also reduce time to build iron mines
                buildDaysDivided = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_IRON_MINE);
                break;
            case LIGHT_ALLOY_FACTORY:
                //The same for the factory of alloys
                buildDaysDivided = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_ALUMINUM_MINE);
                break;
        }

        buildDaysDivided = planetBuildSpeedBonus + buildDaysDivided + intOrganizationBuildCoeff + avatarBuild + buildCoeffReligion + buildCoeffLaw;

        if (buildDaysDivided > 0.99D) {
            buildDaysDivided = 0.99D;
        }

        return daysNeed.multiply(BigDecimal.valueOf(1D - buildDaysDivided));
    }

    /**
     * Base time times (1 minus research stations over 100 minus terraforming research); for
     * example 20 stations, a 0.1 research bonus and 100 days give 70 days. A solar superflare
     * removes the station share.
     */
    public static BigDecimal calculateTerraformingDays(PlanetTerraformingType id) {
        BigDecimal factoriesDaysNeed = BigDecimal.valueOf(SpaceBuildingFactory.planetTerraforming.get(id).getTime());

        double researchBonus = PlayerCountry.getInstance().getSpaceProgram().getSpaceStation(SpaceStationType.RESEARCH_STATION).doubleValue() / 100.0;

        researchBonus = ModelController.getEvents().getSolarSuperflareEffect() > 0 ? 0.0 : researchBonus;

        return factoriesDaysNeed.multiply(BigDecimal.valueOf(1 - researchBonus - BigResearchController.getTerraformingBonus(id)));
    }

    /**
     * Recomputes the duration for the queued plus new amount, so adding 3 to a queue of 2 times a
     * batch of 5, then warns through the sell dialog when the queue exceeds 1095 days.
     */
    public static void addPlanetBuildingToQueue(PlanetBuildingType type, PlanetType planetType, BigInteger count) {
        // Add the new order to the current queue
        PlanetBuildingQueueItem item = ModelController.getPlanetBuildingQueue(type, planetType);
        item.addItems(count, calculatePlanetBuildingsDays(type, new BigDecimal(count.add(item.getAllAmount()))));

        int days = item.getDaysLeft().intValue();
        if (days > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }
    }


    /**
     * Each call queues exactly one project with the single-project duration.
     */
    public static void addTerraformingToQueue(PlanetTerraformingType type, PlanetType planet) {
        // Add a new terraforming order to the current queue
        PlanetTerraformingQueueItem item = ModelController.getPlanetTerraformingQueue(planet, type);
        item.addItems(BigInteger.ONE, calculateTerraformingDays(type));

        int days = item.getDaysLeft().intValue();
        if (days > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }
    }

    /**
     * Space building counterpart of addPlanetBuildingToQueue, with the same batch re-timing and
     * 1095-day warning.
     */
    public static void addBuildingToQueue(SpaceBuildingType spaceBuildingType, BigInteger buildAmount) {
        // Add the new order to the current queue
        SpaceBuildingsQueueItem item = ModelController.getSpaceBuildingQueue(spaceBuildingType);
        item.addItems(buildAmount, calculateSpaceBuildingsDays(spaceBuildingType, new BigDecimal(buildAmount.add(item.getAllAmount()))));

        int days = item.getDaysLeft().intValue();
        if (days > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }
    }

    /**
     * The days argument carries the number of finished buildings, as dayChangedEvent passes the
     * finished count; energy grows by that count times per-building energy.
     */
    public static void buildSpaceBuilding(SpaceBuildingType type, BigDecimal days) {

        // Get which type of space building to build
        ModelController.getPlayer().getSpaceProgram().addSpaceBuildByType(type, days);

        CostBuild costBuild = SpaceBuildingFactory.spaceBuilding.get(type);
        electricityConsumptionSpaceBuildings += days.longValue() * costBuild.getEnergy();

        // Asks the international organization dialog to refresh, since the building count it shows
        // has changed.
        UpdatesListener.updateFrag(InternationalOrganizationDialog.class);
    }

    /**
     * Station orders follow the same pattern, timed by calculateSpaceStationDays.
     */
    public static void addBuildingToQueue(SpaceStationType type, BigInteger buildAmount) {

        // Add the new order to the current queue
        SpaceStationsQueueItem item = ModelController.getSpaceStationQueue(type);
        item.addItems(buildAmount, calculateSpaceStationDays(type, new BigDecimal(buildAmount.add(item.getAllAmount()))));

        int days = item.getDaysLeft().intValue();
        if (days > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }
    }


    /**
     * The days argument is the finished count. Budget growth is recomputed, and the toolbar
     * refresh runs only when the engine context is a BaseActivity.
     */
    public static void buildSpaceTransport(SpaceTransportType type, BigDecimal days) {
        ModelController.getPlayer().getSpaceProgram().addSpaceTransportByType(type, days);
        TributeController.updateBudgetGrowth();
        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).updateAdditionalToolbarWorkerThread();
        }
    }

    /**
     * Transport orders follow the same pattern, timed by calculateSpaceTransportDays.
     */
    public static void addBuildingToQueue(SpaceTransportType type, BigInteger buildAmount) {

        // Add the new order to the current queue
        SpaceTransportQueueItem item = ModelController.getSpaceTransportQueue(type);
        item.addItems(buildAmount, calculateSpaceTransportDays(type, new BigDecimal(buildAmount.add(item.getAllAmount()))));

        int days = item.getDaysLeft().intValue();
        if (days > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }
    }

    /**
     * The days argument is the finished count; stations add no energy load here.
     */
    public static void buildSpaceStation(SpaceStationType spaceStationType, BigDecimal days) {
        ModelController.getPlayer().getSpaceProgram().addSpaceStationByType(spaceStationType, days);
    }

    /**
     * Finished buildings for a planet without a colony are dropped; otherwise the whole planet
     * energy map is rebuilt.
     */
    public static void buildPlanetBuilding(PlanetBuildingType type, PlanetType planetType, BigDecimal days) {
        // Get the planet to which we have to add the building
        ColonyPlanet planet = ModelController.getPlayer().getColonyPlanets().get(planetType);

        if (planet == null) {
            return;
        }

        // Get which type of building to build
        planet.addBuilding(type, days);

        recalculatePlanetEnergyConsumption();
    }

    /**
     * Completion order: flag the project, apply its effects, then test the achievement and space
     * victory, which both see the updated planet, then post the news.
     */
    public static void finishTerraformingProject(PlanetTerraformingType type, PlanetType planetType) {
        // Get the planet being worked on
        ColonyPlanet planet = ModelController.getPlayer().getColonyPlanets().get(planetType);

        if (planet == null) {
            return;
        }

        // Set the chosen terraforming project to finished
        planet.setTerraforming(type, true);
        // Apply the effects of the finished project
        planet.applyTerraforming(type);

        applyTerraFormingAchievement(planet);

        SpaceMovementController.checkOnSpaceVictory();

        // News text is an inline image tag for the accept icon followed by the localized project
        // title.
        String message = "[img src=" + GameEngineController.getResourceEntryName(R.drawable.ic_religion_accept) + "/]" + GameEngineController.getString(type.title);
        ModelController.addNews(message, 132);
    }

    private static void applyTerraFormingAchievement(ColonyPlanet planet) {
        // Granted only while the achievement is still locally locked and this planet's
        // terraforming reaches exactly 100 percent.
        if (ModelController.getLocalAchievements().getAchievementState(MissionType.TERRA_FORMING_MASTER).isNotLocalUnlockedNotReceived() && planet.getTerraFormingPercent() == 100) {
            AchievementController.applyAchievement(MissionType.TERRA_FORMING_MASTER);
        }
    }

    /**
     * Spreads a part's cost over its build time, rounded down to 4 decimals; getBuildTime never
     * returns below 0.01, so the division is never by zero.
     */
    public static BigDecimal applyBuildingSpeed(SpacePartsType type, BigDecimal cost) {
        //Getting build time
        BigDecimal daysCount = getBuildTime(type);

        //1 day = -> number of resources
        return cost.divide(daysCount, 4, RoundingMode.DOWN);
    }

    /**
     * Sums event penalties and bonuses, research, ideology, laws, religion, education, blockade,
     * organization and avatar bonuses plus a base of 1, then scales by national electricity and
     * floors at zero. For example crisis and pandemic alone give 0.8, and at half electricity 0.4.
     */
    public static BigDecimal calcBonuses() {
        double increase = 0;
        double decrease = 0;

        //Crisis
        if (ModelController.getEvents().getEconomicCrisis() > 0) {
            decrease -= 0.1;
        }

        //Pandemia
        if (ModelController.getEvents().getPandemic() > 0) {
            decrease -= 0.1;
        }

        increase += decrease;

        //prosperity
        if (ModelController.getEvents().getEconomicProsperity() > 0) {
            increase += 0.05;
        }

        //Fossil research bonus
        increase += ResearchController.getFossilCoeff();

        //civilian industry bonus
        increase += IdeologyController.getProductionBonusIdeology(false);
        //Civilian factories - laws bonuses for amount/speed of work
        increase += LawsController.getCivilianProductionAmountCoeff();
        increase += LawsController.getCivilianProductionSpeedCoeff();
        //Religion bonuses for speed of work
        increase += ReligionController.getFoodAndResourcesSpeed();
        //Ministry of education bonus
        increase += MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION) - 1;
        increase += OfficersController.getEducationCoeff();

        increase += MeetingsController.blockadeEffect(ModelController.getPlayer().getId());

        increase += InternationalOrganizationController.getResourceAndFoodBonus();
        increase += AvatarController.getProduction();
        increase += 1;

        if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0) {
            double helium3Bonus = 0;
            increase += helium3Bonus;
        } else {
            //Without helium-3 engines the synthesis catalysts research applies
            double fuelBonus = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_SYNTHESIS_CATALYSTS);
            increase += fuelBonus;
        }

        //calculate electricity
        double electricityCoeff = !ElectricityController.isElectricityEnough() ? ElectricityController.getElectricityPercent().doubleValue() : 1;
        return new BigDecimal(increase * electricityCoeff).max(BigDecimal.ZERO);
    }

    /**
     * True only when the stored status is exactly 1; an unset key reads as 0.
     */
    public static boolean isProduce(SpacePartsType buildingType) {
        return Shared.getInt("SpacePartsQueue" + buildingType.name(), 0) == 1;
    }

    /**
     * Returns the raw stored status for the part type, 0 when never set.
     */
    public static int isNotEnoughResourceToProduce(SpacePartsType buildingType) {
        return Shared.getInt("SpacePartsQueue" +  buildingType.name(), 0);
    }

    public static void setProduce(SpacePartsType buildingType, int status) {
        Shared.putInt("SpacePartsQueue"  + buildingType.name(), status);
    }

    /**
     * Time is base time divided by (1 + parts bonus), times (1 minus the speed sum capped at
     * 0.99), floored at 0.01 and rounded to two decimals; base 10, bonus 0.25 and speed 0.2 give
     * 6.40.
     */
    public static BigDecimal getBuildTime(SpacePartsType type) {

        //International organization build speed bonus
        double planetBuildSpeedBonus = InternationalOrganizationController.getSpeedBuild();

        //Avatar build bonus
        double avatarBuild = AvatarController.getBuildTime();

        double productionCoeff = OfficersController.getBuildSpeedCoeff()
                + planetBuildSpeedBonus
                + avatarBuild
                + MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_BUILDING);

        double value = 1 - Math.min(productionCoeff, 0.99D);

        return BigDecimal.valueOf(SpaceBuildingFactory.getSpacePartsCost().get(type).getTime())
                .divide(BigDecimal.ONE.add(getSpacePartsBonusProduction()), 10, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(value))
                .max(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Research effect plus 0.05 per Space Technology Academy; research 0.1 with 4 academies gives
     * 0.30.
     */
    public static BigDecimal getSpacePartsBonusProduction() {
        BigDecimal bonus = BigDecimal.ZERO;
        //Bonus from the accelerated learning programmes research
        double spaceResearch = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES);
        bonus = bonus.add(BigDecimal.valueOf(spaceResearch));

        //Bonus from buildings Space Technology Academy
        BigDecimal spaceTechnologyAcademy = PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.SPACE_TECHNOLOGY_ACADEMY).multiply(BigDecimal.valueOf(0.05D));
        bonus = bonus.add(spaceTechnologyAcademy);

        return bonus;
    }

    /**
     * Capacity is vertical assembly plants plus supply-chain research level, minus one for each
     * transport queue item with a positive amount, never below zero; 3 plants, level 1 and 2
     * active items leave 2.
     */
    public static BigDecimal getTransportRemainingCapacity() {

        BigDecimal bonus = PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.VERTICAL_ASSEMBLY_PLANT)
                .add(ModelController.getBigResearch(BigResearchType.SPACE_FIVE_IMPROVED_SUPPLY_CHAINS).getLevelResearch());

        // Check if we are in the process of building a space transport
        ArrayList<SpaceTransportQueueItem> spaceTransport = ModelController.getSpaceTransportQueue();
        BigInteger count = BigInteger.ZERO;

        for (int i = spaceTransport.size() - 1; i >= 0; i--) {
            SpaceTransportQueueItem queue = spaceTransport.get(i);
            // Each active queue item counts once, whatever its amount.
            if (queue != null && queue.getAllAmount() != null && queue.getAllAmount().compareTo(BigInteger.valueOf(0)) > 0) {
                count = count.add(BigInteger.ONE);
            }
        }

        BigDecimal result = bonus.subtract(BigDecimal.valueOf(count.longValue()));

        if (result.signum() >= 0) {
            return result;
        }

        return BigDecimal.ZERO;
    }

    /**
     * Only the three named station types are recognised and any other name yields -1; the result
     * is 50 minus queued minus built and can be negative.
     */
    public static int getAvailableSpaceStationByType(String stationType) {
        SpaceStationType type = null;
        if (stationType.equals(SpaceStationType.SCIENCE_STATION.name())) {
            type = SpaceStationType.SCIENCE_STATION;
        } else if (stationType.equals(SpaceStationType.RESEARCH_STATION.name())) {
            type = SpaceStationType.RESEARCH_STATION;
        } else if (stationType.equals(SpaceStationType.SUPPLY_STATION.name())) {
            type = SpaceStationType.SUPPLY_STATION;
        }

        if (type == null) {
            return -1;
        }

        return MAXIMUM_SPACE_STATION - ModelController.getSpaceStationQueue(type).getAmount().intValue() - (int) PlayerCountry.getInstance().getSpaceProgram().getSpaceStation(type).longValue();
    }

    /**
     * Filled only when empty, so the quotas are set once and reused by every later call.
     */
    public static Map<DomesticBuildingType, BigDecimal> getNeedResourcesForSupplyStation() {
        if (needResources.isEmpty()) {
            needResources.put(DomesticBuildingType.SALT, BigDecimal.valueOf(3));
            needResources.put(DomesticBuildingType.SUGAR, BigDecimal.valueOf(5));
            needResources.put(DomesticBuildingType.MEAT, BigDecimal.valueOf(10));
            needResources.put(DomesticBuildingType.CEREALS, BigDecimal.valueOf(5));
            needResources.put(DomesticBuildingType.FRUIT, BigDecimal.valueOf(10));
            needResources.put(DomesticBuildingType.VEGETABLES, BigDecimal.valueOf(15));
        }

        return needResources;
    }

    //Проверка хватает ли ресурсов
    public static boolean isNotEnoughResourcesForSupplyStation(BigDecimal countOfShips) {
        // A zero demand is checked as one station, so the answer tells whether a single station
        // could be supplied; stocks come from getResourcesByTypeForStation, a missing value counts
        // as zero, and the first short food returns true.
        if (countOfShips.compareTo(BigDecimal.ZERO) == 0) {
            countOfShips = BigDecimal.ONE;
        }

        Set<Map.Entry<DomesticBuildingType, BigDecimal>> mapSet = SpaceBuildingController.getNeedResourcesForSupplyStation().entrySet();

        for (Map.Entry<DomesticBuildingType, BigDecimal> aSet : mapSet) {
            DomesticBuildingType id = aSet.getKey();
            BigDecimal currentResource = PlayerCountry.getInstance().getResourcesByTypeForStation(id);

            if (currentResource == null) {
                currentResource = BigDecimal.ZERO;
            }

            BigDecimal need = aSet.getValue().multiply(countOfShips);

            if (currentResource.compareTo(need) < 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lists every short food rather than stopping at the first, reading getResourcesByType; a zero
     * demand is again treated as one.
     */
    public static ArrayList<DomesticBuildingType> isNotEnoughResourcesForSupplyStationArray(BigDecimal need) {
        ArrayList<DomesticBuildingType> array = new ArrayList<>();

        if (need.compareTo(BigDecimal.ZERO) == 0) {
            need = BigDecimal.ONE;
        }

        Set<Map.Entry<DomesticBuildingType, BigDecimal>> mapSet = SpaceBuildingController.getNeedResourcesForSupplyStation().entrySet();

        for (Map.Entry<DomesticBuildingType, BigDecimal> aSet : mapSet) {
            DomesticBuildingType id = aSet.getKey();
            BigDecimal currentResource = PlayerCountry.getInstance().getResourcesByType(id);

            if (currentResource == null) {
                currentResource = BigDecimal.ZERO;
            }

            BigDecimal needPr = aSet.getValue().multiply(need);

            if (currentResource.compareTo(needPr) < 0) {
                array.add(aSet.getKey());
            }
        }

        return array;
    }

    /**
     * Oil counts as enough when fuel does not need it; otherwise extraction plus stock must
     * strictly exceed demand, so 4 extracted plus 1 stored against a demand of 5 is not enough.
     */
    public static boolean isEnoughOil() {

        if (!isRocketFuel()) { //Helium-3 engines are researched -> no need for oil
            return true;
        }

        //Quantity of Extracted Oil
        BigDecimal createProduct = FossilResourcesController.getCreateBonus(FossilBuildingType.OIL);
        //Need
        BigDecimal need = getOilConsumedFuel().multiply(PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.ROCKET_FUEL_PLANT));
        //Extracted oil together with the reserve must cover fuel production
        return createProduct.add(ModelController.getPlayer().getResourcesByType(FossilBuildingType.OIL.name())).compareTo(need) > 0;
    }

    /**
     * Fuel still depends on oil while the helium-3 engine research level is below 1.
     */
    public static boolean isRocketFuel() {
        BigDecimal count = ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch();
        return count.compareTo(BigDecimal.ONE) < 0;
    }

    /**
     * Caps each stored space part at the fossil storage maximum, leaving smaller amounts
     * unchanged.
     */
    public static void updateResourcesPlayerAfterWar() {
        SpaceProgram spaceProgram = ModelController.getPlayer().getSpaceProgram();

        BigDecimal maxFossilCount = StorageController.getMaxResourcesInStorages(StorageType.FOSSIL_STORAGE);

        for (SpacePartsType building : SpacePartsType.build) {
            if (spaceProgram.getSpaceParts(building).compareTo(maxFossilCount) > 0) {
                spaceProgram.setSpaceParts(building, maxFossilCount);
            }
        }
    }
}
