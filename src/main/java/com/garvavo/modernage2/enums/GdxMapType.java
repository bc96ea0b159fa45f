/*
 * Lists constants named for camera, zoom, time and map redraw actions; it has no fields or
 * methods, only the names themselves.
 */
package com.garvavo.modernage2.enums;

public enum GdxMapType {
    UPDATE_CAMERA,
    COME_BACK_CAMERA,
    MAX_ZOOM,
    NUCLEAR_MOVE,
    START_UNIT_3D_ZOOM,
    TIME_UPDATE,
    REDRAW_ANNEX,
    FIND_PIRATE,
    PLAYER_COUNTRY_NAME_UPDATED,
    FOCUS_ON_NEAREST_MILITARY_ACTION,
    DOWN_GRAPHICS,
    UPDATE_ZOOM,
    SCROLL_ZOOM,
    CAMERA_MOVE_UP,
    CAMERA_MOVE_DOWN,
    CAMERA_MOVE_RIGHT,
    CAMERA_MOVE_LEFT
}
