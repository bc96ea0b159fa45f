/*
 * Holds the three map points at a planet for bot, player and return movement. setPoints turns a
 * map object into a Point, with the object's name as pointId and its coordinates cut to int, and
 * stores it in the field that the name selects.
 */
package com.garvavo.modernage2.libgdx.model;

import com.badlogic.gdx.maps.MapObject;

/**
 * The three lanes that meet at a planet: bot flights, player flights and returns.
 */
public class PlanetPointOnSpace {

    public Point botMovement = new Point();
    public Point playerMovement = new Point();
    public Point backMovement = new Point();

    public void setPoints(String name, MapObject object) {
        Point point = toPoint(object);
        // A name other than "bot", "player" or "back" matches no case, so the new point is dropped
        // and all three fields keep their values.
        switch (name) {
            case "bot":
                botMovement = point;
                break;
            case "player":
                playerMovement = point;
                break;
            case "back":
                backMovement = point;
                break;
        }
    }

    static Point toPoint(MapObject object) {
        MapObjectPoint mapObjectPoint = new MapObjectPoint(object);
        return new Point(object.getName(), (int) mapObjectPoint.getX(), (int) mapObjectPoint.getY());
    }
}
