/*
 * Works out the state of one terraforming project on one colony planet for a menu tile. set picks
 * the project and the planet. calculate reads the player's colony and that planet's terraforming
 * queue and fills in the status, progress and date text. clone copies those into a new model.
 * calculate needs the player to own a colony on planetType, because it uses the map entry without
 * a null check.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.TerraformingStatusType;

import java.math.BigInteger;

/**
 * One terraforming project tile of a colony planet. A project whose required first stage is not
 * finished is DISABLED.
 */
public class MenuPlanetTerraformingModel extends BaseMenuAdapter.UpdateUIModel {

    public PlanetTerraformingType type;
    public PlanetType planetType;
    /**
     * The status starts AVAILABLE. progress and menuDateText are rewritten only in the in-progress
     * branch, so they keep earlier values once the project leaves the queue.
     */
    public TerraformingStatusType terraformingStatus = TerraformingStatusType.AVAILABLE;
    public int progress;
    public String menuDateText = "";

    public MenuPlanetTerraformingModel set(PlanetTerraformingType type, PlanetType planetType) {
        this.type = type;
        this.planetType = planetType;
        return this;
    }

    @Override
    public void calculate() {
        ColonyPlanet colony = ModelController.getPlayer().getColonyPlanets().get(planetType);
        // A finished project takes precedence over any queue entry, so DONE is decided first and
        // returns early.
        if (colony.getTerraforming(type)) {
            terraformingStatus = TerraformingStatusType.DONE;
            return;
        }

        for (PlanetTerraformingQueueItem queueItem : ModelController.getPlanetTerraformingQueue(planetType)) {
            // Only a queue entry for this project with a positive amount counts; an entry with
            // amount 0 is skipped and the scan goes on.
            if (queueItem.getType() == type && queueItem.getAmount().compareTo(BigInteger.ZERO) > 0) {
                terraformingStatus = TerraformingStatusType.IN_PROGRESS;
                // Percent done, derived from days left. allDays is floored at 1 so it never
                // divides by zero. Example: 30 days left of 120 gives 100 - 3000/120 = 75. Integer
                // division truncates, so 1 day left of 3 gives 100 - 33 = 67.
                progress = 100 - queueItem.getDaysLeft().multiply(BigInteger.valueOf(100))
                        .divide(queueItem.getAllDays().max(BigInteger.ONE)).intValue();
                menuDateText = CalendarController.getFormatTime(queueItem.getDaysLeft());
                return;
            }
        }

        // A project with no required stage (null) is always AVAILABLE here; otherwise it stays
        // DISABLED until the colony has finished the required one.
        PlanetTerraformingType required = PlanetTerraformingType.getRequiredTerraforming(type);
        terraformingStatus = required != null && !colony.getTerraforming(required)
                ? TerraformingStatusType.DISABLED
                : TerraformingStatusType.AVAILABLE;
    }

    @Override
    public MenuPlanetTerraformingModel clone() {
        MenuPlanetTerraformingModel clone = new MenuPlanetTerraformingModel().set(type, planetType);
        clone.terraformingStatus = terraformingStatus;
        clone.progress = progress;
        clone.menuDateText = menuDateText;
        return clone;
    }
}
