package com.garvavo.modernage2.gdx3DBattle.model;

import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;

import java.util.ArrayList;

/**
 * A forest or a mountain range: the grid cells it covers.
 */
public class EffectsData {

    private final TypeObjects type;
    private final ArrayList<Cell> massiveTree = new ArrayList<>();

    public EffectsData(TypeObjects type) {
        this.type = type;
    }

    public TypeObjects getType() {
        return type;
    }

    public ArrayList<Cell> getMassiveTree() {
        return massiveTree;
    }
}
