package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.enums.PlanetType;

/**
 * A flight between the Earth and a planet. The space map does not wrap.
 */
public class MovementOnSpace extends MovementOnMap {

    public PlanetType planetType;
    public int countryId;
    public boolean isHeavy;

    public void initBaseForMap() {
        initBaseForMap(false);
    }
}
