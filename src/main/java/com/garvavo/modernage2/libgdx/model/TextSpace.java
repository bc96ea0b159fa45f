/*
 * Holds a position, a width and a planet type for one text area, plus a sprite reference that the
 * constructor leaves null for callers to assign.
 */
package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.enums.PlanetType;

public class TextSpace {

    public float x;
    public float y;
    public float width;

    public SpriteIsRender sprite;
    public PlanetType planetType;

    public TextSpace(float x, float y, float width, PlanetType planetType) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.planetType = planetType;
    }

}
