package com.garvavo.modernage2.libgdx.model;

/**
 * A sea label: quality is the lowest quality ordinal that still shows it.
 */
public class SeaOnMap {

    public MapObjectPoint map;
    public int type;
    public int quality;
    public float rotation;
    public SpriteIsRender seaSprite;
}
