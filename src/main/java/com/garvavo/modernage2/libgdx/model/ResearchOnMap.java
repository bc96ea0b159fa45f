package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.enums.BigResearchType;

/**
 * One research card on the research screen: its position, progress and sprites.
 */
public class ResearchOnMap {

    public final BigResearchType type;
    private float x;
    private float y;
    public int days;
    public int maxDays;
    public int level;

    public SpriteIsRender titleText;
    public SpriteIsRender levelText;
    public SpriteIsRender daysText;
    public SpriteIsRender background;
    public SpriteIsRender progressBackground;
    public SpriteIsRender completedProgressBackground;
    public SpriteIsRender levelBackground;
    public SpriteIsRender progressBarBackground;
    public SpriteIsRender emptyProgressBar;
    public SpriteIsRender columnNumber;
    public SpriteIsRender icon;

    public ResearchOnMap(BigResearchType type) {
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * The textures belong to the atlases and to GdxResearch, which free them; only the references
     * are dropped here.
     */
    public void dispose() {
        titleText = null;
        levelText = null;
        daysText = null;
        background = null;
        progressBackground = null;
        completedProgressBackground = null;
        levelBackground = null;
        progressBarBackground = null;
        emptyProgressBar = null;
        columnNumber = null;
        icon = null;
    }
}
