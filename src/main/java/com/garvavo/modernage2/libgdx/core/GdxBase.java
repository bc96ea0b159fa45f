/*
 * Base for the libGDX map screens. It owns two asset managers, an orthographic camera, font and
 * shader builders, and the gesture handling the screens share. Every camera change ends the same
 * way: keepCameraOnMap, camera.update, then GdxMapRender.updateCache, so the cached map render
 * follows each pan, zoom, resize and recentre. Behaviour depends on whether the subclass is
 * GdxMap: there the x axis wraps around and zoom is read from and saved to Shared under "Zoom",
 * while other screens clamp both axes and keep zoom between a third of the whole-map zoom and the
 * whole-map zoom. Every limit comes from mapPixelWidth and mapPixelHeight; while they are zero,
 * the clamps pin the camera to 0.
 */
package com.garvavo.modernage2.libgdx.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.fontUtils.ArFont;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.SeaOnMap;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * What the map, research and space screens share: asset managers, an orthographic camera that
 * pans and zooms inside the map, an offscreen frame buffer for text and the font builders.
 */
public abstract class GdxBase extends ApplicationAdapter implements GestureDetector.GestureListener {

    /**
     * manager resolves paths inside the app's assets, managerAbsolute resolves absolute file
     * paths; dispose frees both.
     */
    public final AssetManager manager;
    public final AssetManager managerAbsolute;
    public int mapPixelWidth;
    public int mapPixelHeight;
    public FrameBuffer frameBuffer;
    protected FrameBuffer bufferForSea;
    protected SpriteBatch batchScreen;
    protected OrthographicCamera camera;
    protected BitmapFont font;
    protected ShaderProgram fontShaderNoOutline;
    /**
     * Created only for the Arabic locale and null otherwise; getCharacters checks for that.
     */
    protected ArFont arFont;

    protected Point mapPlayerCenter;
    protected Point mapTargetCenter;
    /**
     * x and y both zero means nothing has been saved yet, so setUpCamera records the current
     * camera on its first call after the camera exists.
     */
    protected float saveCameraX;
    protected float saveCameraY;
    protected float saveZoom;
    /**
     * When true, the next setUpCamera on GdxMap keeps the current zoom instead of the stored one;
     * setUpCamera sets it back to false on every call.
     */
    protected boolean zoomSpaceNotChange;

    private boolean isZooming;
    /**
     * Zoom at the start of a pinch, so each zoom event scales from this fixed value instead of
     * compounding on the last result.
     */
    private float zoomStart;

    public GdxBase() {
        manager = new AssetManager(new InternalFileHandleResolver());
        managerAbsolute = new AssetManager(new AbsoluteFileHandleResolver());
        if (LocaleManager.getAppLocale() == AppLocale.AR) {
            arFont = new ArFont();
        }
    }

    public abstract void updateScrollZoom(boolean isZoomIn);

    /**
     * The research and space screens get their own TMX files; any other ScreenMap, null included,
     * loads the world map.
     */
    public static TiledMap loadTiledMap(ScreenMap screenMap) {
        String file;
        if (screenMap == ScreenMap.RESEARCH) {
            file = MapConstants.RESEARCH_FILE;
        } else if (screenMap == ScreenMap.SPACE) {
            file = MapConstants.SPACE_FILE;
        } else {
            file = MapConstants.MAP_FILE;
        }
        return new TmxMapLoader().load(file);
    }

    public static ShaderProgram getShader(String fragmentShader) {
        // Every font shader uses map/font.vert; only the fragment file differs.
        ShaderProgram shader = new ShaderProgram(Gdx.files.internal("map/font.vert"), Gdx.files.internal("map/" + fragmentShader));
        if (!shader.isCompiled()) {
            // A compile failure is only logged, and the program is returned either way.
            KievanLog.error("GdxBase shader " + fragmentShader + ": " + shader.getLog());
        }
        return shader;
    }

    protected void initShaders() {
        fontShaderNoOutline = getShader("font-no-outline.frag");
    }

    /**
     * A screen-sized buffer; null when the device cannot create it.
     */
    protected FrameBuffer getFrameBuffer() {
        try {
            // Any exception while the buffer is created ends in null, so callers must check the
            // result.
            return new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        } catch (Exception e) {
            KievanLog.error("GdxBase getFrameBuffer " + e.getMessage());
            return null;
        }
    }

    //---------------CAMERA----------------

    /**
     * Centres the camera on mapTargetCenter, or on the player's country. The first move away from
     * a position remembers it, so comeBackCamera can return there.
     */
    protected void setUpCamera() {
        // The first call creates the camera at screen size; later calls reuse it.
        if (camera == null) {
            camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // The camera is assigned first because getStartZoom passes it to GdxMapRender and
            // getMaxZoom reads its viewport.
            camera.zoom = getStartZoom();
        } else {
            if (saveCameraX == 0 && saveCameraY == 0) {
                saveCameraX = camera.position.x;
                saveCameraY = camera.position.y;
                saveZoom = camera.zoom;
            }
            if (!zoomSpaceNotChange && this instanceof GdxMap) {
                // On GdxMap the stored zoom wins, with the current zoom as the fallback when none
                // is stored.
                camera.zoom = Shared.getFloat("Zoom", camera.zoom);
            }
        }
        zoomSpaceNotChange = false;
        // mapTargetCenter comes first; with neither centre set, the camera stays where it is but
        // is still kept on the map.
        Point center = mapTargetCenter != null ? mapTargetCenter : mapPlayerCenter;
        if (center != null) {
            camera.position.set(center.x, center.y, 0);
        }
        keepCameraOnMap();
        camera.update();
        GdxMapRender.updateCache();
    }

    private float getStartZoom() {
        if (this instanceof GdxMap) {
            return Shared.getFloat("Zoom", GdxMapRender.getMinZoomStart(camera));
        }
        return getMaxZoom();
    }

    /**
     * The farthest zoom shows the whole map along one axis.
     */
    protected float getMaxZoom() {
        // Example: a 4000x2000 map in a 1000x1000 viewport gives min(2.0, 4.0) = 2.0, so the full
        // height fits while the view covers 2000 of the 4000 in width.
        return Math.min(mapPixelHeight / camera.viewportHeight, mapPixelWidth / camera.viewportWidth);
    }

    protected float getMinZoom() {
        if (this instanceof GdxMap) {
            return GdxMapRender.getMinZoom(camera);
        }
        // Other screens can zoom in to a third of the farthest zoom; in the example above that is
        // 2.0 / 3, about 0.67.
        return getMaxZoom() / 3f;
    }

    /**
     * The world map wraps around horizontally; the other screens stop at their edges.
     */
    protected void keepCameraOnMap() {
        // Half the visible extent in world units, which is the viewport times the zoom.
        float halfWidth = camera.viewportWidth * camera.zoom / 2f;
        float halfHeight = camera.viewportHeight * camera.zoom / 2f;
        if (this instanceof GdxMap) {
            if (camera.position.x < 0) {
                // A single shift of one map width: with width 4000, x = -10 becomes 3990 and x =
                // 4000 becomes 0.
                camera.position.x += mapPixelWidth;
            } else if (camera.position.x >= mapPixelWidth) {
                camera.position.x -= mapPixelWidth;
            }
        } else {
            camera.position.x = clampAxis(camera.position.x, halfWidth, mapPixelWidth);
        }
        camera.position.y = clampAxis(camera.position.y, halfHeight, mapPixelHeight);
    }

    private static float clampAxis(float value, float half, int size) {
        // When the view is as wide as the map or wider, the camera is centred on that axis,
        // because the clamp range would be empty or reversed; with size 1000 and half 600 it
        // returns 500.
        if (half * 2 >= size) {
            return size / 2f;
        }
        // With size 4000 and half 500, a value of 100 becomes 500 and 3800 becomes 3500, so the
        // view never shows past an edge.
        return MathUtils.clamp(value, half, size - half);
    }

    protected float getAngle(Vector2 start, Vector2 end) {
        // The angle in degrees from start to end, measured from the +x axis and lying between -180
        // and 180.
        return MathUtils.atan2(end.y - start.y, end.x - start.x) * MathUtils.radiansToDegrees;
    }

    //---------------GESTURES----------------

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returning false leaves the event for the next input processor.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (camera == null) {
            return false;
        }
        // The deltas are multiplied by zoom so the map stays under the finger at any zoom; x is
        // negated and y is not because screen y grows downward while world y grows upward.
        camera.translate(-deltaX * camera.zoom, deltaY * camera.zoom);
        keepCameraOnMap();
        camera.update();
        GdxMapRender.updateCache();
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Ending a pan also ends a zoom session, so the next zoom event takes a fresh zoomStart.
        isZooming = false;
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        // A distance of zero would divide by zero in the zoom formula.
        if (camera == null || distance == 0) {
            return false;
        }
        if (!isZooming) {
            isZooming = true;
            zoomStart = camera.zoom;
        }
        // Example: zoomStart 2 with fingers moving from 100 to 200 apart gives 2 * 100 / 200 = 1,
        // a twofold zoom in, then clamped between getMinZoom and getMaxZoom.
        camera.zoom = MathUtils.clamp(zoomStart * initialDistance / distance, getMinZoom(), getMaxZoom());
        keepCameraOnMap();
        camera.update();
        if (this instanceof GdxMap) {
            // Saved on every zoom event, so setUpCamera and getStartZoom restore it later.
            Shared.putFloat("Zoom", camera.zoom);
        }
        GdxMapRender.updateCache();
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
        isZooming = false;
    }

    @Override
    public void resize(int width, int height) {
        if (camera != null) {
            // The viewport takes the new pixel size, so getMaxZoom and the clamps derived from it
            // change with it.
            camera.viewportWidth = width;
            camera.viewportHeight = height;
            keepCameraOnMap();
            camera.update();
            GdxMapRender.updateCache();
        }
    }

    //---------------FONTS----------------

    protected BitmapFont initFont(int size, boolean isBorder, boolean isSmallSpace) {
        return initFont(size, isBorder, isSmallSpace, Color.WHITE);
    }

    /**
     * isBorder outlines the letters, isSmallSpace draws them closer together. The glyphs cover the
     * texts the screens draw: country, sea and research names.
     */
    protected BitmapFont initFont(int size, boolean isBorder, boolean isSmallSpace, Color color) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = getParameter(size, color, getCharacters());
        if (isBorder) {
            // Example: size 60 gives a border of 2, black at 35% alpha.
            parameter.borderWidth = size / 30f;
            parameter.borderColor = new Color(0, 0, 0, 0.35f);
        }
        if (isSmallSpace) {
            // Integer division after the minus: size 60 gives -4, and any size below 15 gives 0.
            parameter.spaceX = -size / 15;
        }
        return generateFont(parameter);
    }

    protected BitmapFont initFontRelations(Color color) {
        // Only digits and the minus sign are generated, so this font can draw nothing else.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = getParameter(40, color, "0123456789-");
        parameter.borderWidth = 1.5f;
        parameter.borderColor = new Color(0, 0, 0, 0.5f);
        return generateFont(parameter);
    }

    protected BitmapFont initNumberFontForResearch() {
        return generateFont(getParameter(31, Color.WHITE, "0123456789/ "));
    }

    private FreeTypeFontGenerator.FreeTypeFontParameter getParameter(int size, Color color, String characters) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.color = color;
        parameter.characters = characters;
        // Mipmaps with a trilinear minifying filter keep text smooth when a zoomed-out camera
        // shrinks it.
        parameter.genMipMaps = true;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        return parameter;
    }

    private BitmapFont generateFont(FreeTypeFontGenerator.FreeTypeFontParameter parameter) {
        // A new generator is opened for each font and disposed right after; the generated
        // BitmapFont keeps its own textures.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(MapConstants.DIR_FONTS + getFontFile()));
        BitmapFont bitmapFont = generator.generateFont(parameter);
        generator.dispose();
        // Glyphs are not snapped to whole pixels, so text moves smoothly with the camera at
        // fractional zoom.
        bitmapFont.setUseIntegerPositions(false);
        return bitmapFont;
    }

    private static String getFontFile() {
        AppLocale locale = LocaleManager.getAppLocale();
        // Korean is checked before isCJK, so it gets its own font even if isCJK also covers it.
        if (locale == AppLocale.KO) {
            return "NotoSerifKR-ExtraBold.ttf";
        } else if (locale.isCJK()) {
            return "NotoSansSC-Regular.otf";
        } else if (locale == AppLocale.AR) {
            return "expo_arabic_medium.ttf";
        } else if (locale == AppLocale.TH) {
            return "NotoSansThai-SemiBold.ttf";
        } else if (locale == AppLocale.HI) {
            return "NotoSansDevanagari-Regular.ttf";
        }
        return "roboto_medium.ttf";
    }

    private String getCharacters() {
        if (LocaleManager.getAppLocale() == AppLocale.KO) {
            // Korean uses the fixed character set from MapConstants instead of one collected from
            // the texts.
            return MapConstants.CHARS_KO;
        }
        StringBuilder text = new StringBuilder();
        for (CountryFactory country : CountryFactory.type) {
            text.append(ResByName.stringById(country.ordinal()));
        }
        for (SeaOnMap seaOnMap : MapController.seasOnMap) {
            text.append(ResByName.stringByName(seaOnMap.map.getName()));
        }
        for (BigResearchType researchType : BigResearchType.allItems) {
            text.append(researchType.getTitle());
        }
        if (ModelController.getPlayer() != null) {
            text.append(ModelController.getPlayer().getNameTrans());
        }
        // The upper-case copy adds the capital form of every collected name; Locale.ROOT keeps
        // that mapping independent of the device locale.
        String all = FreeTypeFontGenerator.DEFAULT_CHARS + text + text.toString().toUpperCase(Locale.ROOT);
        if (arFont != null) {
            // For Arabic, whatever ArFont.getText returns for the collected text is added too.
            all += arFont.getText(all);
        }
        StringBuilder characters = new StringBuilder();
        Set<Character> seen = new HashSet<>();
        for (char c : all.toCharArray()) {
            // HashSet.add returns false for a repeat, so each character is kept once, in
            // first-seen order.
            if (seen.add(c)) {
                characters.append(c);
            }
        }
        return characters.toString();
    }

    @Override
    public void dispose() {
        if (font != null) {
            font.dispose();
        }
        if (fontShaderNoOutline != null) {
            fontShaderNoOutline.dispose();
        }
        if (batchScreen != null) {
            batchScreen.dispose();
        }
        if (bufferForSea != null) {
            bufferForSea.dispose();
        }
        // The asset managers are always disposed; the other resources only when they were created.
        manager.dispose();
        managerAbsolute.dispose();
    }
}
