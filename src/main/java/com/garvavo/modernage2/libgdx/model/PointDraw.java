package com.garvavo.modernage2.libgdx.model;

/**
 * One dash of a route; distance is measured from the start of the route.
 */
public class PointDraw {

    public float x;
    public float y;
    public float distance;
    public boolean drawing = true;

    public PointDraw(float x, float y, float distance) {
        this.x = x;
        this.y = y;
        this.distance = distance;
    }
}
