/*
 * Holds one planet's flag positions on the space screen and which countries have colonised it.
 * setFlag fills the positions from map objects by their names. updateColonyPlanet copies the
 * player's colony data into the flag and id fields, then asks for the space image to be redrawn.
 */
package com.garvavo.modernage2.libgdx.model;

import com.badlogic.gdx.maps.MapObject;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledSpace;
import com.garvavo.modernage2.models.ColonyPlanet;

/**
 * A colonisable planet: its lanes and the flag slots of the player and of up to three colonist
 * countries (-1 marks an empty slot).
 */
public class PlanetOnSpace {

    public final PlanetType type;
    public final PlanetPointOnSpace planetPoint = new PlanetPointOnSpace();
    public Point playerPoint = new Point();
    public Point countryColonistPoint1 = new Point();
    public Point countryColonistPoint2 = new Point();
    public Point countryColonistPoint3 = new Point();
    /**
     * Copied from the colony's isPlayerColony; false when the player has no colony record for this
     * planet.
     */
    public boolean playerFlagID;
    public int countryColonistId1 = -1;
    public int countryColonistId2 = -1;
    public int countryColonistId3 = -1;

    public PlanetOnSpace(PlanetType type) {
        this.type = type;
    }

    public void setFlag(String name, MapObject object) {
        Point point = PlanetPointOnSpace.toPoint(object);
        // Any other name is ignored and leaves the positions as they were.
        switch (name) {
            case "player":
                playerPoint = point;
                break;
            case "1":
                countryColonistPoint1 = point;
                break;
            case "2":
                countryColonistPoint2 = point;
                break;
            case "3":
                countryColonistPoint3 = point;
                break;
        }
    }

    public void updateColonyPlanet() {
        // Looks the planet up by type in the player's colony map; without an entry, every colonist
        // slot goes back to -1 and the player flag is off.
        ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(type);
        if (colonyPlanet != null) {
            playerFlagID = colonyPlanet.isPlayerColony();
            countryColonistId1 = colonyPlanet.getCountryColonistId1();
            countryColonistId2 = colonyPlanet.getCountryColonistId2();
            countryColonistId3 = colonyPlanet.getCountryColonistId3();
        } else {
            playerFlagID = false;
            countryColonistId1 = -1;
            countryColonistId2 = -1;
            countryColonistId3 = -1;
        }
        // Setting this to false is also how updateCache requests that the space image be rebuilt.
        OrthogonalTiledSpace.isNeedDraw = false;
    }
}
