/*
 * Computes what one building tile in a colony planet's build menu shows: the queued count and its
 * progress, the count owned on that colony, output per day, whether it can be built, and a warning
 * for a missing input. set picks the building and the planet, calculate reads the player's colony
 * and that planet's building queue through static controllers, and clone copies every display
 * field. The colony is used without a null check, so the player must own a colony on planetType.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigInteger;

/**
 * One building tile of a colony planet's build menu. alpha 0 marks a building that cannot be
 * built yet; "+0" in countBuild means nothing is queued.
 */
public class MenuSpaceProductionModel extends BaseMenuAdapter.UpdateUIModel {

    public PlanetBuildingType type;
    public PlanetType planetType;
    public String countBuild = "+0";
    public String countAmount = "0";
    public String endDateBuilding = "";
    public String menuProductionCountText = "0";
    public int progress;
    public int menuNotWorkingResourceRes = -1;
    public int menuProductionInfoRes = R.drawable.ic_button_info;
    public boolean isHidden;
    /**
     * A tile that cannot be built drops to alpha 0 here, not 0.5 as in MenuProductionModelV2.
     */
    public float alpha = 1f;

    public MenuSpaceProductionModel set(PlanetBuildingType type, PlanetType planetType) {
        this.type = type;
        this.planetType = planetType;
        return this;
    }

    @Override
    public void calculate() {
        // The popup of this tile has closed by the time the menu is recalculated.
        isHidden = false;
        ColonyPlanet colony = ModelController.getPlayer().getColonyPlanets().get(planetType);

        // Walks the whole queue. If several entries share this type, the last one's values remain.
        // If none matches, countBuild keeps whatever the previous run set.
        for (PlanetBuildingQueueItem queueItem : ModelController.getPlanetBuildingQueue(planetType)) {
            if (queueItem.getType() != type) continue;
            countBuild = "+".concat(NumberHelp.get(queueItem.getAmount()));
            if (!countBuild.equals("+0")) {
                // Example: 5 days left of 20 gives 100 - 500/20 = 75; allDays is floored at 1.
                progress = 100 - queueItem.getDaysLeft().multiply(BigInteger.valueOf(100))
                        .divide(queueItem.getAllDays().max(BigInteger.ONE)).intValue();
                endDateBuilding = CalendarController.getFormatTime(queueItem.getDaysLeft());
            }
        }

        // The owned count comes from this colony, not from the player's home buildings.
        countAmount = NumberHelp.get(colony.getBuilding(type));
        menuProductionCountText = NumberHelp.getRound(SpaceBuildingController.getCreateBonus(planetType, type), false);
        alpha = isAvailable(colony) ? 1f : 0f;

        // The input check comes before the electricity check, so a building short of both shows
        // the resource icon. A thermonuclear reactor is shown as lacking helium; any other
        // building lacking input shows the water icon.
        if (!SpaceBuildingController.isEnoughResourceForProduction(planetType, type)) {
            menuNotWorkingResourceRes = type == PlanetBuildingType.THERMONUCLEAR_REACTOR
                    ? PlanetBuildingType.HELIUM_SYNTHESISER.productionIcon
                    : PlanetBuildingType.WATER_COLLECTOR.productionIcon;
        } else if (!PlanetBuildingType.electricBuild.contains(type) && !ElectricityController.isElectricityEnough(planetType)) {
            menuNotWorkingResourceRes = R.drawable.ic_big_resources_electricity;
        } else {
            menuNotWorkingResourceRes = -1;
        }
        menuProductionInfoRes = menuNotWorkingResourceRes == -1 ? R.drawable.ic_button_info : R.drawable.ic_button_info_red;
    }

    /**
     * The same conditions SpaceColonyDialog explains when a disabled tile is tapped.
     */
    private boolean isAvailable(ColonyPlanet colony) {
        // A coefficient of exactly 0.0 for that research blocks the helium synthesiser.
        if (type == PlanetBuildingType.HELIUM_SYNTHESISER
                && BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES) == 0.0) {
            return false;
        }
        if (type == PlanetBuildingType.THERMONUCLEAR_REACTOR && !colony.isHelium3Power()) return false;
        if (type == PlanetBuildingType.OXYGEN_GENERATOR && !colony.isAtmosphericSparks()) return false;
        if (type == PlanetBuildingType.WATER_COLLECTOR && !colony.isGroundPumps()) return false;
        // Even a building that passes its own check is unavailable while the colony's seismic
        // activity equals 1.
        return colony.getSeismicActivity() != 1;
    }

    @Override
    public MenuSpaceProductionModel clone() {
        MenuSpaceProductionModel clone = new MenuSpaceProductionModel().set(type, planetType);
        clone.countBuild = countBuild;
        clone.countAmount = countAmount;
        clone.endDateBuilding = endDateBuilding;
        clone.menuProductionCountText = menuProductionCountText;
        clone.progress = progress;
        clone.menuNotWorkingResourceRes = menuNotWorkingResourceRes;
        clone.menuProductionInfoRes = menuProductionInfoRes;
        clone.isHidden = isHidden;
        clone.alpha = alpha;
        return clone;
    }
}
