/*
 * Keeps one hit marker: the splash type, the cell it stands over, and a red label with the given
 * text in the wound font, built once in the constructor. stateTime and y are only stored here; the
 * caller advances them as the marker plays and rises.
 */
package com.garvavo.modernage2.gdx3DBattle.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.FontFactory;

/**
 * A blood or blast splash with the losses written under it, rising over the hit cell.
 */
public class WoundObject {

    private final TypeObjects typeObjects;
    private final Cell position;
    private final Label label;
    private float stateTime;
    private float y;

    public WoundObject(TypeObjects typeObjects, Cell position, String text) {
        this.typeObjects = typeObjects;
        this.position = position;
        label = new Label(text, new Label.LabelStyle(FontFactory.ourInstance().getWoundFont(), Color.RED));
        // The same fixed offset from the anchor is used for every splash.
        label.setPosition(-60f, -80f);
    }

    public TypeObjects getTypeObjects() {
        return typeObjects;
    }

    public Cell getPosition() {
        return position;
    }

    public Label getLabel() {
        return label;
    }

    public float getStateTime() {
        return stateTime;
    }

    public void setStateTime(float stateTime) {
        this.stateTime = stateTime;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
