package com.garvavo.modernage2.gdx3DBattle.shaders;

/**
 * Draws an ellipse inside a transparent square: the marker of the cell a unit flies to.
 */
public class EllipseOnTransparencyRectShader extends CustomShader {

    public EllipseOnTransparencyRectShader() {
        super("ellipse_on_transparency_rect");
    }
}
