package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.input.GestureDetector;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;

/**
 * Gesture input of the 3D battle. A finger may drift up to 30 pixels and still count as a tap,
 * so a small slip does not turn a cell tap into a pan of the camera.
 */
public class CustomGD extends GestureDetector {

    private static final float HALF_TAP_SQUARE_SIZE = 30f;
    private static final float TAP_COUNT_INTERVAL = 0.4f;
    private static final float LONG_PRESS_DURATION = 1.1f;
    private static final float MAX_FLING_DELAY = 0.15f;

    public CustomGD(GameController gameController) {
        super(HALF_TAP_SQUARE_SIZE, TAP_COUNT_INTERVAL, LONG_PRESS_DURATION, MAX_FLING_DELAY, gameController);
    }
}
