/*
 * Caches a tiled map object's position and size as floats when constructed, and keeps the object
 * itself for its name and for callers that need it.
 */
package com.garvavo.modernage2.libgdx.model;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;

/**
 * Name, position and size of a tiled map object, read once from its properties.
 */
public class MapObjectPoint {

    private final MapObject mapObject;
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public MapObjectPoint(MapObject mapObject) {
        this.mapObject = mapObject;
        MapProperties properties = mapObject.getProperties();
        x = getFloat(properties, "x");
        y = getFloat(properties, "y");
        width = getFloat(properties, "width");
        height = getFloat(properties, "height");
    }

    private static float getFloat(MapProperties properties, String key) {
        Object value = properties.get(key);
        // Parsing through toString accepts a stored number or numeric text. A missing key gives 0,
        // and text that is not a number throws NumberFormatException.
        return value == null ? 0 : Float.parseFloat(value.toString());
    }

    public String getName() {
        return mapObject.getName();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public MapObject getMapObject() {
        return mapObject;
    }
}
