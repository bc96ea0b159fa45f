/*
 * Drives the space map screen. At construction it reads a Tiled space map once to fill the shared
 * planet click polygons and planet center points, along with the movement and flag anchor points
 * kept by SpaceMovementController, then disposes that map. Textures, the font and the
 * OrthogonalTiledSpace renderer are built only on the first render call, through two chained
 * runnables posted to the GL thread; the camera is then set up and the loading dialog is closed on
 * the UI thread. Taps are unprojected into world coordinates in the shared input vector and
 * resolved by one listener, which tries colonist flags, then movements, then planet polygons.
 * Requests to center on or open a planet that arrive before a camera exists are stored and
 * replayed once loading ends.
 */
package com.garvavo.modernage2.libgdx.core;

import android.graphics.Point;
import android.opengl.GLES10;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.fontUtils.ArFont;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MovementOnMap;
import com.garvavo.modernage2.libgdx.model.MovementOnSpace;
import com.garvavo.modernage2.libgdx.model.PlanetOnSpace;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;
import com.garvavo.modernage2.libgdx.model.TextSpace;
import com.garvavo.modernage2.updated.ChangeLocalizationRestart;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * As a Screen, render(delta) forwards to render(); as ChangeLocalizationRestart, it rebuilds the
 * planet labels when the language changes.
 */
public class GdxSpace extends GdxBase implements Screen, ChangeLocalizationRestart {

    /**
     * Set on the first render call so asset loading is scheduled only once; after that, show()
     * re-centers the camera.
     */
    private boolean spaceLoaded;
    /**
     * Static and keyed by planet, so every instance shares the same click polygons; create() fills
     * them in world coordinates and the tap listener tests input against them.
     */
    public final static HashMap<PlanetType, Polygon> spacePolygons = new HashMap<>();
    /**
     * World-space center of each planet object from the space_planet layer, used to center the
     * camera on a planet or to simulate a tap on it.
     */
    public final static HashMap<PlanetType, android.graphics.Point> spacePoint = new HashMap<>();
    private OrthogonalTiledSpace tiledMapRenderer;
    /**
     * Converts between camera.zoom and the zoom level used in updateScrollZoom: level = zoom * 2 /
     * 2.72, so camera.zoom 4.08 is level 3.0.
     */
    private final float zoomCoefficient = 5.44f / 2f;
    private final GlyphLayout glyphLayout = new GlyphLayout();
    private PlanetType centerPlanet;
    private boolean isOpenPlanet;
    private boolean isCenterOnPlanet;
    /**
     * Line height of the label font plus half of it, measured in createFontSpace; getTextSprite
     * uses it to place text and to size the captured region.
     */
    private static float textHeight;
    /**
     * World-space point of the last tap, written by tap() or clickPlanet() before the listener
     * runs and read by the listener and flagBoundingRectangle.
     */
    private Vector3 input = new Vector3();
    /**
     * Objects of the space_planet layer, kept after the tiled map is disposed.
     */
    public MapObjects planetCamera;

    /**
     * Resolves a tap at input; the first hit wins, so an open dialog, a colonist flag or a
     * movement shadows a planet under the same point.
     */
    private final OnOneClickListener tap = new OnOneClickListener(250) {
        @Override
        public void onOneClick(View v) {
            if (tiledMapRenderer != null) {
                // While any dialog is shown, a tap only closes dialogs and selects nothing on the
                // map.
                if (!UpdatesListener.dialogVisibly.dialogs.isEmpty()) {
                    GameEngineController.runOnUiThread(() -> UpdatesListener.close(BaseDialog.class));
                    return;
                }
                boolean isFound = false;
                // One shared round flag sprite is moved onto each colonist point in turn to get
                // its bounds, so this test changes its position.
                SpriteIsRender round = tiledMapRenderer.countryRoundFlags.get(1);
                for (Map.Entry<PlanetType, PlanetOnSpace> item : SpaceMovementController.spaceHashMap.entrySet()) {
                    PlanetOnSpace planetOnSpace = item.getValue();
                    if (flagBoundingRectangle(round, planetOnSpace.countryColonistId1, planetOnSpace.countryColonistPoint1)
                            || flagBoundingRectangle(round, planetOnSpace.countryColonistId2, planetOnSpace.countryColonistPoint2)
                            || flagBoundingRectangle(round, planetOnSpace.countryColonistId3, planetOnSpace.countryColonistPoint3)) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    for (MovementOnSpace movement : SpaceMovementController.movementsOnSpace) {
                        // The transport hit box is 120 by 120 centered on the transport; a
                        // transport at (500, 300) accepts taps from (440, 240) to (560, 360).
                        if(new Rectangle(movement.transportX - 60, movement.transportY - 60, 120, 120).contains(input.x, input.y)){
                            ShowDialogs.militaryDialogOnMap(movement);
                            isFound = true;
                            break;
                        }
                    }
                    // Second pass, only when no transport box matched: the end-point square, the
                    // path strips and the transport flag of each movement.
                    if (!isFound) {
                        for (MovementOnSpace movement : SpaceMovementController.movementsOnSpace) {
                            // A 30 by 30 square centered on the movement's end point.
                            Rectangle rectangle = new Rectangle(movement.endPoint.x - 15, movement.endPoint.y - 15, 30, 30);
                            if (rectangle.contains(input.x, input.y)) {
                                ShowDialogs.militaryDialogOnMap(movement);
                                isFound = true;
                                break;
                            }
                            Rectangle transportRectangle = new Rectangle(movement.transportX - 15, movement.transportY, 30, 20);
                            // Two crossed strips along the path from the transport to its end point
                            float[] vertices = new float[]{
                                    transportRectangle.x - 20, transportRectangle.y - 20,
                                    rectangle.x - 20, rectangle.y - 20,
                                    rectangle.x + 20, rectangle.y + 20,
                                    transportRectangle.x + 20, transportRectangle.y + 20
                            };
                            float[] verticalVertices = new float[]{
                                    transportRectangle.x + 20, transportRectangle.y - 20,
                                    rectangle.x + 20, rectangle.y - 20,
                                    rectangle.x - 20, rectangle.y + 20,
                                    transportRectangle.x - 20, transportRectangle.y + 20
                            };

                            Polygon polygon = new Polygon(vertices);
                            Polygon verticalPolygon = new Polygon(verticalVertices);
                            // A tap inside either strip opens the movement's dialog; failing that,
                            // the transport's flag is tested.
                            if(polygon.contains(input.x, input.y)
                                    || verticalPolygon.contains(input.x, input.y)){
                                ShowDialogs.militaryDialogOnMap(movement);
                                isFound = true;
                                break;
                            } else if(tiledMapRenderer.isClickOnTransportFlag(movement, input.x, input.y)){
                                ShowDialogs.militaryDialogOnMap(movement);
                                isFound = true;
                                break;
                            }
                        }
                    }
                    if (!isFound) {
                        for (Map.Entry<PlanetType, Polygon> entry : spacePolygons.entrySet()) {
                            if (entry.getValue().contains(input.x, input.y)) {
                                // Passes the planet and the screen position of its polygon's
                                // center, which is null when there is no camera.
                                SpaceMovementController.onPlanetClick(entry.getKey(), getPlanetPosition(entry.getValue()));
                                return;
                            }
                        }
                        // Reached only when nothing on the map was hit, since a planet hit returns
                        // before this.
                        clickable = true;
                    }
                }
            }
        }
    };

    /**
     * create() runs here, so the map data is read as soon as the screen object exists, before any
     * asset is loaded.
     */
    public GdxSpace() {
        super();
        create();
    }

    @Override
    public void updateScrollZoom(boolean isMinus) {
        if (camera == null) {
            return;
        }
        // isMinus lowers camera.zoom, which shows less of the map.
        final float increment = isMinus ? -0.1f : 0.1f;
        float prevZoom = camera.zoom * 2f / zoomCoefficient;
        float newZoom = prevZoom + increment;
        // Level 2 is the floor: from level 2.05 a minus step gives 1.95 and nothing changes.
        if (newZoom <= 2 && isMinus) {
            return;
        }
        // At level 5 or more, instead of stepping further, the zoom is set so the view spans the
        // map's height or width, whichever ratio is smaller.
        if (newZoom >= 5 && !isMinus) {
            camera.zoom = Math.min(mapPixelHeight /camera.viewportHeight, mapPixelWidth
                    / camera.viewportWidth);
            pan(0, 0, 0, 0);
            camera.update();
            GdxMapRender.updateCache();
            return;
        }
        // Back to camera units: level 3.1 gives camera.zoom 3.1 / 2 * 2.72 = 4.216.
        camera.zoom = newZoom / 2f * zoomCoefficient;
        // Each edge of the visible area is compared with the map bounds and the camera is shifted
        // back inside; a left edge at -40 moves the camera 40 to the right.
        float xBegin = camera.position.x - camera.viewportWidth * camera.zoom / 2f;
        if (xBegin < 0) {
            camera.translate(Math.abs(xBegin), 0);
        }
        float yBegin = camera.position.y - camera.viewportHeight * camera.zoom / 2f;
        if (yBegin < 0) {
            camera.translate(0, Math.abs(yBegin));
        }
        float xEnd = camera.position.x + camera.viewportWidth * camera.zoom / 2f;
        if (xEnd > mapPixelWidth) {
            camera.translate(-Math.abs(xEnd - mapPixelWidth), 0);
        }
        float yEnd = camera.position.y + camera.viewportHeight * camera.zoom / 2f;
        if (yEnd > mapPixelHeight) {
            camera.translate(0, -Math.abs(yEnd - mapPixelHeight));
        }
        // The render cache is refreshed after the camera update so it matches the new view.
        camera.update();
        GdxMapRender.updateCache();
        pan(0, 0, 0, 0);
    }

    @Override
    public void create() {
        // Cleared until the second posted runnable in render() sets it, so drawing and locale
        // rebuilds wait for loading.
        GdxMapRender.loadGdxSpace = false;
        batchScreen = new SpriteBatch();
        batchScreen.enableBlending();
        mapPixelWidth = MapConstants.SPACE_WIDTH;
        mapPixelHeight = MapConstants.SPACE_HEIGHT;
        // Default camera target in world pixels; show() resets x to 3000 on later visits.
        mapTargetCenter = new com.garvavo.modernage2.libgdx.model.Point(3000, 2000);
        frameBuffer = getFrameBuffer();
        TiledMap tiledMap = loadTiledMap(ScreenMap.SPACE);
        for (MapObject object : tiledMap.getLayers().get("move_point").getObjects()) {
            String[] split = object.getName().split("_");
            if (split[0].equals("earth")) {
                SpaceMovementController.earth.setPoints(split[1], object);
            } else if (split[0].equals("earth2")) {
                SpaceMovementController.earth2.setPoints(split[1], object);
            } else {
                PlanetType key = PlanetType.fromString(split[0].toUpperCase(Locale.ROOT));
                SpaceMovementController.spaceHashMap.get(key).planetPoint.setPoints(split[1], object);
            }
        }
        for (MapObject object : tiledMap.getLayers().get("planet_flags").getObjects()) {
            String[] split = object.getName().split("_");
            PlanetType key = PlanetType.fromString(split[0].toUpperCase(Locale.ROOT));
            SpaceMovementController.spaceHashMap.get(key).setFlag(split[1], object);
        }
        planetCamera = tiledMap.getLayers().get("space_planet").getObjects();
        for (MapObject object : planetCamera) {
            if (!object.getName().equals("sunshine") && !object.getName().equals("asteroids")) {
                PlanetType key = PlanetType.fromString(object.getName().toUpperCase(Locale.ROOT));
                android.graphics.Point point = new android.graphics.Point();
                // The center is the object's x plus half its width (x 100 and width 200 give 200),
                // and likewise for y and height.
                point.x = (int) (Float.parseFloat(object.getProperties().get("x").toString()) + Float.parseFloat(object.getProperties().get("width").toString()) / 2);
                point.y = (int) (Float.parseFloat(object.getProperties().get("y").toString()) + Float.parseFloat(object.getProperties().get("height").toString()) / 2);
                spacePoint.put(key, point);
            }
        }
        MapObjects polygonTap = tiledMap.getLayers().get("polygon_tap").getObjects();
        for (MapObject object : polygonTap) {
            Polygon polygon = ((PolygonMapObject) (object)).getPolygon();
            // getTransformedVertices applies the object's position, so the stored polygons are in
            // world coordinates and can be tested against the unprojected input.
            spacePolygons.put(PlanetType.fromString(object.getName().toUpperCase(Locale.ROOT)), new Polygon(polygon.getTransformedVertices()));
        }
        // Only the extracted points, polygons and planetCamera objects are kept; the tiled map
        // itself is released here.
        tiledMap.dispose();
    }

    /**
     * Queues the space textures and atlases; render() calls finishLoading right after, so they
     * load synchronously on the GL thread.
     */
    private void createSpaceManager(){
        manager.load("space" + "/asteroids.ktx", Texture.class);
        manager.load("space" + "/space_star.ktx", Texture.class);
        manager.load("space" + "/sunshine.ktx", Texture.class);
        manager.load("space" + "/" + "space_planet.atlas", TextureAtlas.class);
        manager.load("map/atlas/flags.atlas", TextureAtlas.class);
        manager.load("map/atlas/movements.atlas", TextureAtlas.class);
    }

    /**
     * Builds the label font using a font file chosen by locale. For Arabic, arFont must be created
     * first because getCharactersForTextOnSpace reshapes the titles with it.
     */
    public void createFontSpace() {
        final AppLocale appLocale = LocaleManager.getAppLocale();
        if (appLocale == AppLocale.AR) {
            arFont = new ArFont();
        }
        // Only characters found in planet titles get glyphs, so text with other characters cannot
        // be drawn with this font.
        final String allCharacters = getCharactersForTextOnSpace(appLocale);

        FreeTypeFontGenerator generator;
        if (appLocale.isCJK()) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSansSC-Regular.otf"));
            font = generator.generateFont(getFreeTypeFontParameter(allCharacters));
        } else {
            if (appLocale == AppLocale.AR) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/expo_arabic_medium.ttf"));
            } else if (appLocale == AppLocale.VI) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roboto_medium.ttf"));
            } else if (appLocale == AppLocale.TH) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSansThai-SemiBold.ttf"));
            } else if (appLocale == AppLocale.HI) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSansDevanagari-Regular.ttf"));
            } else if(appLocale == AppLocale.KO) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/NotoSerifKR-ExtraBold.ttf"));
            } else {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roboto_medium.ttf"));
            }
            font = generator.generateFont(getFreeTypeFontParameter(allCharacters));
        }
        // The generator is needed only to build the font and is disposed once the font exists.
        generator.dispose();
        font.setUseIntegerPositions(false);
        // A sample string is measured once to set the shared textHeight.
        glyphLayout.setText(font, GameEngineController.getString(R.string.research_diplomacy_two_benefits_embassy_title));
        textHeight = glyphLayout.height + glyphLayout.height / 2;
        glyphLayout.reset();
    }

    /**
     * Concatenates the localized titles of every PlanetType; duplicate characters are not removed.
     */
    private String getCharactersForTextOnSpace(AppLocale appLocale) {
        StringBuilder allCharacters = new StringBuilder();
        PlanetType[] types = PlanetType.values();
        for (PlanetType type : types) {
            String title = GameEngineController.getString(type.title);
            if (appLocale == AppLocale.AR) {
                title = arFont.getText(title);
            }
            allCharacters.append(title);
        }
        return allCharacters.toString();
    }

    private FreeTypeFontGenerator.FreeTypeFontParameter getFreeTypeFontParameter(String allCharacters) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Size 63 with mipmaps and MipMapLinearLinear minification keeps labels smooth when the
        // camera zooms out.
        parameter.size = 63;
        parameter.color = Color.WHITE;
        parameter.flip = false;
        parameter.characters = allCharacters;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.genMipMaps = true;
        parameter.borderWidth = 2.5f;
        parameter.spaceY = -5;
        // Glyphs are packed 2 pixels tighter horizontally in every locale except Arabic.
        if (LocaleManager.getAppLocale() != AppLocale.AR) {
            parameter.spaceX = -2;
        }
        parameter.borderColor = new com.badlogic.gdx.graphics.Color(0, 0, 0, 0.2f);
        return parameter;
    }

    /**
     * Draws one label into the current frame buffer at its lower-left corner and copies that area
     * into a new texture 750 wide and textHeight * 3.3 + 100 high. The text is centered in a
     * 750-wide box at height textHeight * 2. The returned sprite owns the new texture, which
     * callers dispose before replacing it.
     */
    public SpriteIsRender getTextSprite(String text) {
        // Cleared to transparent so the captured texture holds only the label.
        GLES10.glClearColor(0, 0, 0, 0);
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        batchScreen.begin();
        if (LocaleManager.getAppLocale() == AppLocale.AR) {
            // Arabic text is reshaped by ArFont before drawing.
            String newText = arFont.getText(text);
            batchScreen.end();
            GLES10.glClearColor(0, 0, 0, 0);
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            batchScreen.begin();
            font.draw(batchScreen, newText, 0, textHeight * 2, 750, Align.center, false);
        } else if (LocaleManager.getAppLocale() == AppLocale.TH) {
            // The Thai text is split into the base string (split[0]) and its combining marks
            // (split[1]) so the marks can be drawn separately.
            String[] split = GdxResearch.processThaiText(text, "\u0e34\u0e35\u0e36\u0e37\u0e31\u0e48\u0e49\u0e4a\u0e4b\u0e4c\u0e47");
            font.draw(batchScreen, split[0], 0, textHeight * 2, 750, Align.center,
                    false);
            int localSpaces = 0;
            for (GdxResearch.SymbolWithSpaces symbol : GdxResearch.processMarksString(split[1])) {
                // Each mark's x is the width of the base text up to its cumulative offset, minus
                // the width of a space, plus a per-mark correction: newX = prefix width - space
                // width + getCorrectX(mark).
                glyphLayout.setText(font, split[0].substring(0, symbol.spaces + localSpaces));
                localSpaces += symbol.spaces;
                float newX = glyphLayout.width;
                glyphLayout.reset();
                glyphLayout.setText(font, " ");
                newX -= glyphLayout.width - GdxResearch.getCorrectX(symbol.symbol);
                glyphLayout.reset();
                // Marks are drawn a quarter of textHeight above the y of the base text.
                font.draw(batchScreen, String.valueOf(symbol.symbol), newX, textHeight * 2.25f,
                        750, Align.center, false);
            }
        } else {
            font.draw(batchScreen, text, 0, textHeight * 2, 750, Align.center, false);
        }
        batchScreen.end();
        // Reads pixels back from the frame buffer's origin; with textHeight 40 the region is 750
        // by 232.
        TextureRegion region = new TextureRegion(ScreenUtils.getFrameBufferTexture(0, 0, 750, (int) (textHeight * 3.3) + 100));
        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteIsRender(region);
    }

    /**
     * Labels are rebuilt only once the space map has loaded. The end callback is posted either
     * way, and it runs after the rebuild because posted runnables run in order.
     */
    @Override
    public void changeLocalization() {
        if(GdxMapRender.loadGdxSpace){
            Gdx.app.postRunnable(
                    () -> {
                        if (font != null) {
                            // The old font is disposed before a font for the new locale is
                            // generated.
                            font.dispose();
                        }
                        createFontSpace();
                        for (TextSpace text : tiledMapRenderer.textPlanets) {
                            if (text.sprite != null) {
                                // Each label's old texture is freed, since getTextSprite creates a
                                // new one.
                                text.sprite.getTexture().dispose();
                            }
                            text.sprite = getTextSprite(GameEngineController.getString(text.planetType.title));
                            // The new sprite is centered vertically on text.y and horizontally on
                            // the middle of the text's width.
                            text.sprite.setY(text.y - text.sprite.getHeight() / 2);
                            text.sprite.setX(text.x - text.sprite.getWidth() / 2 + text.width / 2);
                        }
                        OrthogonalTiledSpace.isNeedDraw = false;
                    }
            );
        }
        Gdx.app.postRunnable(com.garvavo.modernage2.libgdx.model.GdxMapRender::endIterationChangeLocale);
    }

    @Override
    public void changeRestart() {
        Gdx.app.postRunnable(com.garvavo.modernage2.libgdx.model.GdxMapRender::endIterationChangeLocale);
    }

    /**
     * Skipped when there is no frame buffer, which leaves tiledMapRenderer null so render() draws
     * nothing.
     */
    public void initObjects() {
        if (frameBuffer == null) return;
        createFontSpace();
        tiledMapRenderer = new OrthogonalTiledSpace(this);
    }

    @Override
    public void show() {
        // On later visits the camera is re-centered on x 3000; on the first visit, loading sets it
        // up.
        if(spaceLoaded){
            mapTargetCenter.x = 3000;
            setUpCamera();
        }
        OrthogonalTiledSpace.isNeedDraw = false;
    }

    @Override
    public void render(float delta) {
        render();
    }

    @Override
    public void render() {
        // Movement positions are recalculated every frame, even before the map is loaded.
        MovementOnMap.allCalculateRender();
        // First call only: loading runs in a posted runnable, and camera setup in a second
        // runnable posted from it, so setup runs on a later pass of the GL thread.
        if(!spaceLoaded){
            spaceLoaded = true;
            Gdx.app.postRunnable(
                () -> {
                    createSpaceManager();
                    manager.finishLoading();
                    managerAbsolute.finishLoading();
                    initObjects();
                    Gdx.app.postRunnable(
                        () -> {
                            setUpCamera();
                            GdxMapRender.loadGdxSpace = true;
                            // Deferred requests are replayed now that a camera exists: centering
                            // first, then opening.
                            centerOnPlanetDelayed();
                            openPlanetDelayed();
                            // The dialog and splash belong to the Android UI thread, so they are
                            // closed there.
                            GameEngineController.runOnUiThread(
                                () -> {
                                    UpdatesListener.close(LoadingMapDialog.class);
                                    if (GameEngineController.getBase() != null) {
                                        GameEngineController.getBase().hideLoadingSplash();
                                    }
                                }
                            );
                        }
                    );
                }
            );
        }

        // On Google Play Games on PC the screen is cleared every frame; elsewhere it is cleared
        // only when the map is drawn.
        if (GameEngineController.isGooglePlayGamesOnPC()) {
            Gdx.gl.glClearColor(0.2f, 0.0f, 0.0f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        if (camera != null && tiledMapRenderer != null && GdxMapRender.loadGdxSpace) {
            if (!GameEngineController.isGooglePlayGamesOnPC()) {
                Gdx.gl.glClearColor(0.2f, 0.0f, 0.0f, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            }
            // The renderer is given the current camera on each frame before drawing.
            tiledMapRenderer.cameraSpace = camera;
            tiledMapRenderer.setView(camera);
            tiledMapRenderer.render();
        }
    }

    /**
     * Replays a clickPlanet call made before the camera existed.
     */
    private void openPlanetDelayed(){
        if(isOpenPlanet){
            clickPlanet(centerPlanet);
            isOpenPlanet = false;
        }
    }

    /**
     * Both deferred requests share centerPlanet, so the last planet requested is used for each.
     */
    private void centerOnPlanetDelayed(){
        if(isCenterOnPlanet){
            centerOnPlanet(centerPlanet, false);
            isCenterOnPlanet = false;
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        input = new Vector3(x, y, 0);
        if(camera != null){
            camera.unproject(input);
        }
        // The listener runs with no view, and false is returned whatever it found.
        tap.onClick(null);
        return false;
    }

    /**
     * id -1 means no colonist on that slot, so nothing is tested. Otherwise the shared round
     * sprite is moved to the point and its bounds are checked; a hit shows the astronaut dialog
     * naming the country given by id and returns true.
     */
    public boolean flagBoundingRectangle(SpriteIsRender round, int id, com.garvavo.modernage2.libgdx.model.Point point) {
        if (id != -1) {
            round.setPosition(point.x, point.y);
            Rectangle rectangle = round.getBoundingRectangle();
            if (rectangle.contains(input.x, input.y)) {
                GameEngineController.onEvent(new BasePersonageDialog(),
                        new BundleUtil().multiply().bool(true).res(PersonageRacesType.getAstronaut()).mes(GameEngineController.getString(R.string.currently_in_the_process_colonizing, ResByName.stringById(id))).get());
                return true;
            }
        }
        return false;
    }

    /**
     * With a camera, fakes a tap at the planet's center so the normal hit order applies; without
     * one, records the planet to open when loading ends.
     */
    public void clickPlanet(PlanetType planetType){
        if(camera != null){
            android.graphics.Point point = spacePoint.get(planetType);
            if(point != null){
                input = new Vector3(point.x, point.y, 0);
                tap.onClick(null);
            }
        } else {
            isOpenPlanet = true;
            this.centerPlanet = planetType;
        }
    }

    /**
     * Sets the camera target to the planet's center and passes noMustChange on as
     * zoomSpaceNotChange before setUpCamera; without a camera, the request is stored.
     */
    public void centerOnPlanet(PlanetType planetType, boolean noMustChange){
        if(camera != null){
            android.graphics.Point point = spacePoint.get(planetType);
            if(point != null){
                mapTargetCenter.x = point.x;
                mapTargetCenter.y = point.y;
                zoomSpaceNotChange = noMustChange;
                setUpCamera();
            }
        } else {
            isCenterOnPlanet = true;
            this.centerPlanet = planetType;
        }
    }

    /**
     * Projects the center of the polygon's bounding box to screen coordinates, then flips y by
     * subtracting it from DisplayMetricsHelper.getScreenWidth().
     */
    private android.graphics.Point getPlanetPosition(Polygon polygon) {
        Rectangle rectangle = polygon.getBoundingRectangle();
        Vector2 vector2 = new Vector2();
        rectangle.getCenter(vector2);
        Vector3 position = new Vector3(vector2.x, vector2.y, 0);
        if(camera == null){
            return null;
        }
        camera.project(position);
        int y = (int) (DisplayMetricsHelper.getScreenWidth() - position.y);
        return new android.graphics.Point((int) position.x, y);
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        super.dispose();
        if (tiledMapRenderer != null) {
            tiledMapRenderer.dispose();
        }
    }
}
