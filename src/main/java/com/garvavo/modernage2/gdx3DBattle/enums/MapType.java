package com.garvavo.modernage2.gdx3DBattle.enums;

/**
 * The landscape of the battlefield; it picks the terrain models and textures.
 */
public enum MapType {
    EUROPE("europe"),
    DESERT("desert"),
    WINTER("winter");

    public final String folder;

    MapType(String folder) {
        this.folder = folder;
    }
}
