package com.garvavo.modernage2.gdx3DBattle.shaders;

/**
 * The ground with the enemy half darkened, used while the tutorial points at the player's side.
 */
public class PlatoHalfBlackEdgeShader extends CustomShader {

    public PlatoHalfBlackEdgeShader() {
        super("plato_half_black_edge");
    }
}
