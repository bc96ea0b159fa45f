/*
 * Computes what one building tile of the production menu shows: the queued count and its progress,
 * the owned count, output per day, availability, a warning icon for a missing input and a
 * rating-influence marker. calculate pulls every value from static controllers each time it runs,
 * so the tile holds only derived display values. clone copies every display field into a new model
 * built with set.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * One building tile of the production and army build menus. alpha 0.5 marks a building the
 * player cannot build; "+0" in countBuild means nothing is queued; -1 means no icon.
 */
public class MenuProductionModelV2 extends BaseMenuAdapter.UpdateUIModel {

    public BuildingType type;
    public String countBuild = "+0";
    public String countAmount = "0";
    public String endDateBuilding = "";
    public String menuProductionCountText = "0";
    public int progress;
    /**
     * -1 means no warning icon; otherwise it holds the drawable id of the missing input.
     */
    public int menuNotWorkingResourceRes = -1;
    public int menuProductionInfoRes = R.drawable.ic_button_info;
    public int menuProductionInfluence = -1;
    public boolean isHidden;
    public boolean animateStopIcon;
    public float alpha = 1f;

    public MenuProductionModelV2 set(BuildingType type) {
        this.type = type;
        return this;
    }

    @Override
    public void calculate() {
        // The popup of this tile has closed by the time the menu is recalculated.
        isHidden = false;
        PlayerCountry player = ModelController.getPlayer();

        // The queue item's amount is read without a null check, so getBuildingQueue must return an
        // item even for a type with nothing queued.
        BuildingQueueItem queueItem = ModelController.getBuildingQueue(type);
        countBuild = "+".concat(NumberHelp.get(queueItem.getAmount()));
        // countBuild goes back to "+0" when the queue empties, but progress and endDateBuilding
        // are rewritten only here, so they keep their last values until something is queued again.
        if (!countBuild.equals("+0")) {
            // Example: 10 days left of 40 gives 100 - 1000/40 = 75; allDays is floored at 1 to
            // avoid division by zero.
            progress = 100 - queueItem.getDaysLeft().multiply(BigInteger.valueOf(100))
                    .divide(queueItem.getAllDays().max(BigInteger.ONE)).intValue();
            endDateBuilding = CalendarController.getFormatTime(queueItem.getDaysLeft());
        }

        countAmount = NumberHelp.get(PlayerCountry.getBuilding(type));
        menuProductionCountText = NumberHelp.getRound(getProductionPerDay(), false);
        // An unavailable building is drawn at half opacity rather than hidden.
        alpha = isAvailable(player) ? 1f : 0.5f;
        // The stop icon animates only for a pauseable military factory that the player does not
        // have active.
        animateStopIcon = BuildingType.isPauseableMilitaryFactory(type) && !player.isMilitaryFactoryActive(type);

        // The checks run in order and only the first failing one sets the icon. A shortage of
        // electricity applies to every non-electric building, then comes the fossil input of a
        // military factory, then uranium for a nuclear plant. Example: a military factory short of
        // both electricity and its fossil input shows the electricity icon.
        if (!BuildingType.electricBuild.contains(type) && !ElectricityController.isElectricityEnough()) {
            menuNotWorkingResourceRes = R.drawable.ic_big_resources_electricity;
        } else if (BuildingType.militaryBuild.contains(type)
                && !FossilResourcesController.isEnoughResource(MilitaryEquipmentType.isFossil(MilitaryEquipmentType.isProduce(type)))) {
            menuNotWorkingResourceRes = IconFactory.getResourceTradeBigMissions(MilitaryEquipmentType.isFossil(MilitaryEquipmentType.isProduce(type)).name());
        } else if (type == BuildingType.NUCLEAR_POWER_PLANT && !ElectricityController.isEnoughResource(FossilBuildingType.URANIUM)) {
            menuNotWorkingResourceRes = IconFactory.getResourceTradeBigMissions(FossilBuildingType.URANIUM.name());
        } else {
            menuNotWorkingResourceRes = -1;
        }
        // The info button turns red whenever any warning icon is set.
        menuProductionInfoRes = menuNotWorkingResourceRes == -1 ? R.drawable.ic_button_info : R.drawable.ic_button_info_red;

        // Food made beyond what the people eat raises the rating.
        if (BuildingType.domesticBuild.contains(type)
                && DomesticResourcesController.isEnoughProduction(DomesticBuildingType.isProduce(type)) > 0) {
            menuProductionInfluence = R.drawable.ic_rating_influence_positive;
        } else {
            menuProductionInfluence = -1;
        }
    }

    /**
     * Picks the controller by the building's group, checking fossil, domestic, military and
     * electric in that order; a type in none of the groups yields zero.
     */
    private BigDecimal getProductionPerDay() {
        if (BuildingType.fossilBuild.contains(type)) {
            return FossilResourcesController.getCreateBonus(FossilBuildingType.isProduce(type));
        } else if (BuildingType.domesticBuild.contains(type)) {
            return DomesticResourcesController.getBuildingProductionPerDay(DomesticBuildingType.isProduce(type));
        } else if (BuildingType.militaryBuild.contains(type)) {
            return MilitaryEquipmentController.getCreateBonus(MilitaryEquipmentType.isProduce(type));
        } else if (BuildingType.electricBuild.contains(type)) {
            return ElectricityController.getElectricityProductionByType(type);
        }
        return BigDecimal.ZERO;
    }

    /**
     * The cases MenuProductionHolder explains when an unavailable tile is tapped.
     */
    private boolean isAvailable(PlayerCountry player) {
        // A building without a case here is always available.
        switch (type) {
            case SHIP_PLANT:
            case SHIPYARD:
                return player.isSeaAccess();
            case HYDRO_POWER_PLANT:
                return CountriesController.getAvailableHydroPowerPlant(player.getId());
            case CRISTAL_MINE:
                // The crystal mine becomes available once getMaxLevelCristalMine is above 0.
                return BuildingController.getMaxLevelCristalMine() > 0;
            default:
                return true;
        }
    }

    @Override
    public MenuProductionModelV2 clone() {
        MenuProductionModelV2 clone = new MenuProductionModelV2().set(type);
        clone.countBuild = countBuild;
        clone.countAmount = countAmount;
        clone.endDateBuilding = endDateBuilding;
        clone.menuProductionCountText = menuProductionCountText;
        clone.progress = progress;
        clone.menuNotWorkingResourceRes = menuNotWorkingResourceRes;
        clone.menuProductionInfoRes = menuProductionInfoRes;
        clone.menuProductionInfluence = menuProductionInfluence;
        clone.isHidden = isHidden;
        clone.animateStopIcon = animateStopIcon;
        clone.alpha = alpha;
        return clone;
    }
}
