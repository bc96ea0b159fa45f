/*
 * Holds shared 3D battle map settings: fixed grid, camera and zoom values, mutable static bounds
 * and flags that live for the whole process, key strings, and a per-country table of terrain
 * types. getMapTypeByCountryId turns a country id into its terrain and falls back to the first
 * entry for ids past the end of the table.
 */
package com.garvavo.modernage2.gdx3DBattle;

import com.garvavo.modernage2.gdx3DBattle.enums.MapType;

public class Map3DConstants {

    /**
     * CELL_LENGTH and CELLS_WIDTH are both 400 units, so a cell is square and the 18 by 10 grid
     * spans 18 × 400 = 7200 by 10 × 400 = 4000 units.
     */
    public static final float CELL_LENGTH = 400;
    public static final float CELLS_WIDTH = 400;
    public static final int COUNT_CELLS_WIDTH = 18;
    public static final int COUNT_CELLS_HEIGHT = 10;
    /**
     * The zoom limits are scaled from the cell width: 400 × 6.6 = 2640, 400 × 9.125 = 3650 for the
     * PC variant, and 400 × 3.125 = 1250, so the values named MINIMUM are numerically larger than
     * MAXIMUM_ZOOM.
     */
    public static final float MINIMUM_ZOOM = CELLS_WIDTH * 6.6f;
    public static final float MINIMUM_ZOOM_PC = CELLS_WIDTH * 9.125f;
    public static final float MAXIMUM_ZOOM = CELLS_WIDTH * 3.125f;
    public static final float CAMERA_ANGLE = -75.5f;
    /**
     * This is a single bit worth 256, so it can be OR-ed into or masked out of a short flag set
     * without touching the low eight bits.
     */
    public static final short GROUND_FLAG = 1 << 8;

    /**
     * Static ints start at 0 and, being static, keep their value across battle instances for the
     * life of the process.
     */
    public static int ID_INSTANCED;

    /**
     * These are the bounds of the playable area: x runs from -2700 to 2700 and z from -1200 to
     * 2700. leftX is computed once when the class loads, so reassigning rightX later does not move
     * leftX.
     */
    public static float rightX = 2700.0f;
    public static float leftX = -rightX;
    public static float topZ = -1200.0f;
    public static float bottomZ = 2700.0f;

    public static int nextDetachmentKey;

    /**
     * Each constant's string differs from its field name; for example, isButtonStart holds
     * "isButtonStartPressed", so search by the constant rather than by the text.
     */
    public static final String isStopConstant = "isStopChecked";

    public static final String isPauseConstant = "isPauseChecked";

    public static final String isButtonStart = "isButtonStartPressed";

    /**
     * Both flags default to false until something sets them.
     */
    public static boolean isLowFPS;

    public static boolean isOffFog;

    public static final int radiusSpy = 3;

    /**
     * This field is null until assigned; getMapTypeByCountryId only reads the table and never sets
     * this field.
     */
    public static MapType mapType;

    /**
     * The table is indexed by country id, and each marker comment gives the index of the entry
     * after it; there are 181 entries, for ids 0 to 180. For example, index 8 is WINTER and index
     * 12 is DESERT.
     */
    private static final MapType[] mapTypes = {
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,

            //8
            MapType.WINTER,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,

            //16
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,

            //24
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,

            //32
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,

            //40
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.DESERT,

            //48
            MapType.WINTER,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,

            //56
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,

            //64
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,

            //72
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,

            //80
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.WINTER,
            MapType.EUROPE,

            //88
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,

            //96
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,

            //104
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.DESERT,
            MapType.WINTER,

            //112
            MapType.WINTER,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.WINTER,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.DESERT,

            //120
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.DESERT,

            //128
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,

            //136
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,
            MapType.DESERT,
            MapType.DESERT,
            MapType.EUROPE,

            //144
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.DESERT,

            //152
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.DESERT,
            MapType.EUROPE,
            MapType.EUROPE,

            //160
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,

            //168
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.WINTER,
            MapType.EUROPE,
            MapType.EUROPE,

            //176
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE,
            MapType.EUROPE
    };

    /**
     * Callers must pass a non-negative id, because only the upper end is checked and a negative id
     * reaches the array access and throws ArrayIndexOutOfBoundsException.
     */
    public static MapType getMapTypeByCountryId(int countryId) {
        // mapTypes.length - 1 is 180, so id 180 still reads its own entry, while id 181 or above
        // falls back to entry 0, which is EUROPE.
        if (countryId > mapTypes.length - 1) {
            return mapTypes[0];
        }

        return mapTypes[countryId];
    }
}
