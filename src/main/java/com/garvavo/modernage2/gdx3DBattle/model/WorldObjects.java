package com.garvavo.modernage2.gdx3DBattle.model;

import com.badlogic.gdx.graphics.Mesh;

/**
 * A loaded model of one object type; units and props are built as copies of its instance.
 */
public class WorldObjects {

    private final Objects instance;
    private final Mesh mesh;

    public WorldObjects(Objects instance, Mesh mesh) {
        this.instance = instance;
        this.mesh = mesh;
    }

    public Objects getInstance() {
        return instance;
    }

    public Mesh getMesh() {
        return mesh;
    }
}
