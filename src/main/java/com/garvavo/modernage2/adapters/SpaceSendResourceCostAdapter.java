/*
 * Checks, pays and reports shortfalls for a cost list of gold, rocket fuel and helium-3 tied to
 * one planet. Gold and fuel come from the player, while helium-3 is pooled from the rocket's store
 * and the colony on planetType. isHaveAllResource tests that pool, decAllResource draws from the
 * planet first, and getHalfAdapter returns a new adapter listing only the missing amounts.
 */
package com.garvavo.modernage2.adapters;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.PlayerCountry;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SpaceSendResourceCostAdapter extends ResourceCostAdapter {

    public SpaceSendResourceCostAdapter(PlanetType planetType) {
        super(1, planetType);
        setSpaceFuel(true);
    }

    /**
     * Returns false on the first GOLD, ROCKET_FUEL or HELIUM_3 entry that cannot be covered; other
     * types are not checked. Helium counts rocket plus planet, so rocket 40 and planet 70 cover a
     * cost of 100. With no colony on planetType, the helium entry is not checked and passes.
     */
    @Override
    public boolean isHaveAllResource() {
        for (ResourceCost resourceCost : resourceCosts) {
            if (FossilBuildingType.fromString(resourceCost.type) == FossilBuildingType.GOLD) {
                if (!ModelController.getPlayer().getHaveResourcesByType(resourceCost.type, resourceCost.amount)) {
                    return false;
                }
            }
            SpaceResourcesType spaceResourcesType = SpaceResourcesType.fromString(resourceCost.type);
            if (spaceResourcesType == SpaceResourcesType.ROCKET_FUEL) {
                if (!ModelController.getPlayer().getHaveResourcesByType(resourceCost.type, resourceCost.amount)) {
                    return false;
                }
            } else if (spaceResourcesType == SpaceResourcesType.HELIUM_3) {
                BigDecimal helium = ModelController.getPlayer().getSpaceProgram().getRocketHeliumResource();
                ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(planetType);
                if (null != colonyPlanet) {
                    helium = colonyPlanet.getResourcesPlanet().getHelium().add(helium);
                    if (helium.compareTo(resourceCost.amount) < 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Deducts each entry without checking again, so callers are expected to pass isHaveAllResource
     * first. With no colony on planetType, no helium is deducted.
     */
    @Override
    public void decAllResource() {
        for (ResourceCost resourceCost : resourceCosts) {
            if (FossilBuildingType.fromString(resourceCost.type) == FossilBuildingType.GOLD) {
                ModelController.getPlayer().decResourcesByType(resourceCost.type, resourceCost.amount);
            } else if (SpaceResourcesType.fromString(resourceCost.type) == SpaceResourcesType.ROCKET_FUEL) {
                ModelController.getPlayer().decResourcesByType(resourceCost.type, resourceCost.amount);
            } else if (SpaceResourcesType.fromString(resourceCost.type) == SpaceResourcesType.HELIUM_3) {
                ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(planetType);
                if (null != colonyPlanet) {
                    // Both helium stores are truncated to whole units before use; the planet is
                    // emptied first and the remainder comes from the rocket. Example: planet 70.6,
                    // rocket 40.9 and cost 100 give planet 0 and rocket 40 - 30 = 10, dropping
                    // both fractions. A cost of 50 leaves the planet at 20 and the rocket
                    // untouched.
                    BigDecimal rocketHelium = ModelController.getPlayer().getSpaceProgram().getRocketHeliumResource().setScale(0, RoundingMode.DOWN);
                    BigDecimal planetHelium = colonyPlanet.getResourcesPlanet().getHelium().setScale(0, RoundingMode.DOWN);
                    if (resourceCost.amount.compareTo(planetHelium) > 0) {
                        BigDecimal needFromRocket = resourceCost.amount.subtract(planetHelium);
                        colonyPlanet.getResourcesPlanet().setHelium(BigDecimal.ZERO);
                        ModelController.getPlayer().getSpaceProgram().setRocketHeliumResource(rocketHelium.subtract(needFromRocket));
                    } else {
                        colonyPlanet.getResourcesPlanet().setHelium(planetHelium.subtract(resourceCost.amount));
                    }
                }
            }
        }
    }

    @Override
    public ResourceCostAdapter getHalfAdapter(PlanetType planetType) {
        SpaceSendResourceCostAdapter adapter = new SpaceSendResourceCostAdapter(planetType);
        PlayerCountry country = ModelController.getPlayer();
        for (ResourceCost cost : resourceCosts) {
            boolean haveResources;
            if (isSpaceResource(cost)) {
                if (cost.type.equals(SpaceResourcesType.HELIUM_3.name())) {
                    haveResources = country.getResourcesByType(cost.type).add(country.getColonyPlanets().get(planetType).getResource(cost.type))
                            .compareTo(cost.amount.multiply(count)) >= 0;
                } else {
                    haveResources = country.getColonyPlanets().get(planetType).getHaveResources(cost.type, cost.amount.multiply(count));
                }
            } else {
                haveResources = country.getHaveResourcesByType(cost.type, cost.amount.multiply(count));
            }

            BigDecimal playerResources;
            if (haveResources) {
                continue;
            } else if (cost.type.equals("GOLD_PER_DAY")) {
                adapter.addResource(cost.type, cost.amount.multiply(count).subtract(PlayerCountry.getIncomePerDay()));
            } else if (isSpaceResource(cost)) {
                if (cost.type.equals(SpaceResourcesType.HELIUM_3.name())) {
                    playerResources = country.getResourcesByType(cost.type).setScale(0, BigDecimal.ROUND_DOWN);
                    ColonyPlanet colonyPlanet = country.getColonyPlanets().get(planetType);
                    playerResources = playerResources.add(colonyPlanet.getResource(cost.type)).setScale(0, BigDecimal.ROUND_DOWN);
                } else {
                    // Space resources other than HELIUM_3 come from the planet alone.
                    playerResources = country.getColonyPlanets().get(planetType).getResource(cost.type).setScale(0, BigDecimal.ROUND_DOWN);
                }
                adapter.addResource(cost.type, cost.amount.multiply(count).subtract(playerResources));
            } else {
                playerResources = country.getResourcesByType(cost.type).setScale(0, BigDecimal.ROUND_DOWN);
                adapter.addResource(cost.type, cost.amount.multiply(count).subtract(playerResources));
            }
        }
        return adapter;
    }
}
