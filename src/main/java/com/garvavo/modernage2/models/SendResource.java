/*
 * Describes one transport flight between the Earth and a colony planet. It holds the planet, the
 * days left out of allDays, the counts of light and heavy transports, the cargo as a
 * SpaceResourcesPlanet, and flags for direction and navigation failure. A new object starts with
 * zero transports, an empty cargo object, both day counters at 0 and every flag false.
 * decreaseDays is the only method that changes state by itself, and the rest are plain accessors.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;

/**
 * Transports flying between the Earth and a colony: carrying resources there (send) or back, and
 * on the way home once return is set.
 */
public class SendResource extends IdSave {

    private PlanetType planetType;
    private int daysLeft;
    private int allDays;
    private BigDecimal lightTransport = BigDecimal.ZERO;
    private BigDecimal heavyTransport = BigDecimal.ZERO;
    /**
     * Each flight gets its own cargo object, so changing one flight's cargo does not affect
     * another. setResourcesPlanet replaces this object with the one passed.
     */
    private SpaceResourcesPlanet resourcesPlanet = new SpaceResourcesPlanet();
    private boolean isReturn;
    private boolean isSend;
    private boolean navigationFailure;

    public void decreaseDays() {
        // Lowers the count by one per call with no floor, so a call made past zero leaves daysLeft
        // negative.
        daysLeft--;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getAllDays() {
        return allDays;
    }

    public void setAllDays(int allDays) {
        this.allDays = allDays;
    }

    public BigDecimal getLightTransport() {
        return lightTransport;
    }

    public void setLightTransport(BigDecimal lightTransport) {
        this.lightTransport = lightTransport;
    }

    public BigDecimal getHeavyTransport() {
        return heavyTransport;
    }

    public void setHeavyTransport(BigDecimal heavyTransport) {
        this.heavyTransport = heavyTransport;
    }

    public SpaceResourcesPlanet getResourcesPlanet() {
        return resourcesPlanet;
    }

    public void setResourcesPlanet(SpaceResourcesPlanet resourcesPlanet) {
        this.resourcesPlanet = resourcesPlanet;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

    public boolean isNavigationFailure() {
        return navigationFailure;
    }

    public void setNavigationFailure(boolean navigationFailure) {
        this.navigationFailure = navigationFailure;
    }
}
