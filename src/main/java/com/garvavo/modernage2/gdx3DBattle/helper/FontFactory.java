/*
 * Lazily holds two fonts: one generated from a TrueType file at 80 px with a 5 px border, and a
 * prebuilt bitmap font loaded from a .fnt/.png pair. getFont rebuilds the whole singleton when the
 * generated font's texture has lost its GL object. dispose frees both fonts and the generator and
 * clears the singleton, so the next ourInstance creates a fresh one.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;

public class FontFactory implements Disposable {

    private static FontFactory factory;
    public static FontFactory ourInstance() {
        if (factory == null) factory = new FontFactory();

        return factory;
    }

    private final BitmapFont font;
    private final BitmapFont woundFont;
    /**
     * Field initialisers run before the constructor body, so the generator is ready when
     * generateFont is called there.
     */
    private final FreeTypeFontGenerator freeTypeFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roboto_regular.ttf"));

    public BitmapFont getFont() {
        // A handle of 0 means the texture has no GL object; disposing here also disposes
        // woundFont, so references taken from the old instance stop working.
        if (font.getRegion().getTexture().getTextureObjectHandle() == 0) {
            dispose();
            factory = new FontFactory();
            return factory.font;
        }
        return font;
    }

    public BitmapFont getWoundFont() {
        return woundFont;
    }

    private FontFactory() {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 80;
        parameter.spaceX = 3;
        parameter.padTop = 5;
        parameter.padLeft = 5;
        parameter.padBottom = 5;
        parameter.padRight = 5;
        parameter.borderWidth = 5;
        parameter.color = Color.WHITE;
        parameter.flip = false;
        parameter.genMipMaps = true;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.borderColor = new Color(34f / 256f, 62f / 256f, 24f / 256f, 1);
        font = freeTypeFontGenerator.generateFont(parameter);
        FileHandle fileHandle = Gdx.files.internal("fonts/woundFont.fnt");
        TextureRegion region = new TextureRegion(new Texture(Gdx.files.internal("fonts/woundFont.png")));
        woundFont = new BitmapFont(fileHandle, region);
        // Lets woundFont.dispose() also free the png texture loaded just above.
        woundFont.setOwnsTexture(true);
    }

    @Override
    public void dispose() {
        font.dispose();
        woundFont.dispose();
        freeTypeFontGenerator.dispose();
        factory = null;
    }
}
