package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.enums.MovementType;

/**
 * A point on the map. A movement claims a point by setting its type; NOTHING means free.
 */
public class Point {

    public int x;
    public int y;
    public String pointId;
    public MovementType type = MovementType.NOTHING;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(String pointId, int x, int y) {
        this.pointId = pointId;
        this.x = x;
        this.y = y;
    }
}
