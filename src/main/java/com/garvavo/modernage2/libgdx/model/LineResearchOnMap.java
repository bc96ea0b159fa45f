package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.enums.LineResearchGdxType;

/**
 * A connecting line on the research screen; line points at one of the shared line sprites.
 */
public class LineResearchOnMap {

    public LineResearchGdxType type;
    public float x;
    public float y;
    public float width;
    public float height;
    public SpriteIsRender line;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeigth(float height) {
        this.height = height;
    }
}
