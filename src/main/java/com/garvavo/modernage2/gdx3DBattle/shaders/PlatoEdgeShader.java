package com.garvavo.modernage2.gdx3DBattle.shaders;

/**
 * The ground of the battlefield with its edges fading out.
 */
public class PlatoEdgeShader extends CustomShader {

    public PlatoEdgeShader() {
        super("plato_edge");
    }
}
