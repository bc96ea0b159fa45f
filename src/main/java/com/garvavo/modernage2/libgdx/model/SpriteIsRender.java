package com.garvavo.modernage2.libgdx.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite that can be switched off without being removed from the lists that hold it.
 */
public class SpriteIsRender extends Sprite {

    private boolean noRender;

    public SpriteIsRender(Texture texture) {
        super(texture);
    }

    public SpriteIsRender(TextureRegion region) {
        super(region);
    }

    public boolean isNoRender() {
        return noRender;
    }

    public void setNoRender(boolean noRender) {
        this.noRender = noRender;
    }
}
