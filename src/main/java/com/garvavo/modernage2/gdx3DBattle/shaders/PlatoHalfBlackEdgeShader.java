package com.garvavo.modernage2.gdx3DBattle.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The ground with the enemy part darkened, used while the tutorial points at the player's side.
 * centerX is where the dark part starts, as a share of the ground's width.
 */
public class PlatoHalfBlackEdgeShader extends CustomShader {

    private float centerX = 0.5f;

    public PlatoHalfBlackEdgeShader() {
        super("plato_half_black_edge");
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    @Override
    protected void setUniforms(ShaderProgram program) {
        program.setUniformf("u_centerX", centerX);
    }
}
