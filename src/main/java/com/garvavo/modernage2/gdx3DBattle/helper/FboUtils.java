/*
 * Renders an effect's texture region once, centred, into a 300x300 off-screen frame buffer, reads
 * the pixels back into a new mipmapped texture and caches the result in TextureFactory's
 * batch-effects map, so later calls for the same effect return the cached region.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;

public class FboUtils {

    public static TextureRegion getEffectTexture(Effect effect) {
        if (!TextureFactory.ourInstance().getBatchEffects().containsKey(effect)) {
            // Each cache miss builds its own frame buffer and sprite batch and disposes both
            // before returning; only the read-back texture survives.
            FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, 300, 300, false);
            SpriteBatch spriteBatch = new SpriteBatch();
            Matrix4 matrix4 = new Matrix4();
            matrix4.setToOrtho2D(0, 0, fbo.getWidth(), fbo.getHeight());
            spriteBatch.setProjectionMatrix(matrix4);
            spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            fbo.begin();
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            spriteBatch.begin();
            TextureRegion region = TextureFactory.ourInstance().getEffectByType(effect);
            // Centres the region in the buffer: a 100x60 region lands at (100, 120), and anything
            // wider or taller than 300 is clipped at the edges.
            spriteBatch.draw(region, fbo.getWidth() / 2f - region.getRegionWidth() / 2f,
                    fbo.getHeight() / 2f - region.getRegionHeight() / 2f);
            spriteBatch.end();
            // The pixels are read while the frame buffer is still bound; after fbo.end() this call
            // would read the default buffer instead.
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, fbo.getWidth(), fbo.getHeight());
            TextureRegion text = new TextureRegion(new Texture(pixmap, true));
            pixmap.dispose();
            // The texture was built with mipmaps, which the MipMapLinearLinear minification filter
            // requires.
            text.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
            fbo.end();
            fbo.dispose();
            spriteBatch.dispose();
            // Rows read back from GL come out bottom-up, so the region is flipped vertically
            // before it is cached.
            text.flip(false, true);
            TextureFactory.ourInstance().getBatchEffects().put(effect, text);
        }
        return TextureFactory.ourInstance().getBatchEffects().get(effect);
    }

}
