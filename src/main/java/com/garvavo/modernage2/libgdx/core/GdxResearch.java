/*
 * Builds and draws the research screen. It loads background tiles and a sprite atlas at one of two
 * qualities, and reads item and connector-line positions from four pairs of tiled map layers into
 * static maps. Every title, day count and level label is pre-rendered into its own texture by
 * drawing text to the bound framebuffer and copying the pixels out. Loading runs once, in a
 * runnable posted by the first render call; a second posted runnable then sets up the camera and
 * sets GdxMapRender.loadGdxResearch, which gates drawing. Later model or locale changes re-render
 * only the affected text on the GL thread. Taps are unprojected and matched against item bounds to
 * open a research dialog.
 */
package com.garvavo.modernage2.libgdx.core;

import android.opengl.GLES10;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BigResearchDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.LineResearchGdxType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.LineResearchOnMap;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.ResearchOnMap;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;
import com.garvavo.modernage2.models.BigResearch;
import com.garvavo.modernage2.updated.ChangeLocalizationRestart;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The camera, batchScreen, frameBuffer, font, arFont, asset managers, mapPixelWidth/Height and pan
 * used throughout are not declared here, so they come from GdxBase.
 */
public class GdxResearch extends GdxBase implements Screen, ChangeLocalizationRestart {
    /**
     * Set of characters that processThaiText moves out of the base line into the separate marks
     * string; getTextSprite passes it only for the TH locale.
     */
    public static final String thSpecialSymbols = "\u0e34\u0e35\u0e36\u0e37\u0e31\u0e48\u0e49\u0e4a\u0e4b\u0e4c\u0e47";
    private TextureAtlas baseAtlas;
    /**
     * Keyed by the tiled object name, and looked up with the enum name or String.valueOf, so
     * object names in the map must match the BigResearchType names. Because the map is static,
     * entries outlive an instance: a reload overwrites them by name, and dispose does not remove
     * them.
     */
    public final static Map<String, ResearchOnMap> researchOnMap = new HashMap<>();
    /**
     * Connector segments keyed by object name; updateResearchLines assigns one of the three shared
     * line sprites to each entry.
     */
    public final static Map<String, LineResearchOnMap>  lineOnMapHashMap = new HashMap<>();
    /**
     * Converts between camera.zoom and the zoom level used in updateScrollZoom, where level = zoom
     * * 2 / 2.86; for example, zoom 2.86 is level 2.
     */
    private final float zoomCoefficient = 2.86f;
    /**
     * One instance of each is shared by every LineResearchOnMap that uses it, so changing one of
     * these sprites changes all matching lines.
     */
    private SpriteIsRender unexploredLine, exploredLine, verticalLine;
    private final GlyphLayout glyphLayout = new GlyphLayout();
    /**
     * The six "n/5" label sprites are rendered once in setupTextValues and handed out by
     * getLevelSprite; per-item levelText sprites are built from them.
     */
    private SpriteIsRender level0;
    private SpriteIsRender level1;
    private SpriteIsRender level2;
    private SpriteIsRender level3;
    private SpriteIsRender level4;
    private SpriteIsRender level5;
    /**
     * Evaluated during field initialisation by calling a public method, so an override runs before
     * any subclass fields are assigned.
     */
    private final int researchItemHorizontalShift = getResearchItemHorizontalShift();
    private BitmapFont fontNumber;
    /**
     * Set to true at the start of the first render call, before the posted loading runnable has
     * run, so loading is scheduled only once. show uses it to tell a first display from a return
     * to the screen.
     */
    private boolean researchLoaded;
    private OrthogonalTiledResearch tiledMapRenderer;
    /**
     * Static line spacing for title text, set by initFonts to 1.5 times the height of a sample
     * title; it is shared by every instance.
     */
    private static float textHeight;
    /**
     * Static line spacing for number labels, 4/3 of the measured height of "10/10"; set in
     * createResearchManager.
     */
    private static float textHeightNumber;

    /**
     * All setup that does not need assets happens here; assets and sprites wait for the first
     * render call.
     */
    public GdxResearch() {
        create();
    }

    @Override
    public void create() {
        // Clearing the flag stops render from drawing this screen until a new load completes. The
        // pixel sizes set below are the bounds that updateScrollZoom clamps the camera to.
        GdxMapRender.loadGdxResearch = false;
        batchScreen = new SpriteBatch();
        batchScreen.enableBlending();
        mapPixelWidth = MapConstants.RESEARCH_WIDTH;
        mapPixelHeight = MapConstants.RESEARCH_HEIGHT;
        frameBuffer = getFrameBuffer();
    }

    /**
     * Only queues assets; render calls finishLoading on both managers before initObjects reads
     * them. Low quality queues one whole background texture and a reduced atlas. Otherwise it
     * queues eighteen tiles plus an atlas, through manager for bundled paths or managerAbsolute
     * when pathAverageAssets gives an external root. The item and line positions are then parsed,
     * and fonts and line heights are measured.
     */
    private void createResearchManager() {
        if (GdxMapRender.lowerQualityResearch()) {
            manager.load("research/tiles/research_4x.ktx", Texture.class);
            manager.load("research/line_background_4x/research_base_2x.atlas", TextureAtlas.class);
        } else {
            if (GdxMapRender.pathAverageAssets == null) {
                for (int i = 0; i < 18; i++) {
                    // The index splits into tile names research-1-1 through research-6-3: i / 3 +
                    // 1 is the first number and i % 3 + 1 the second, so i = 7 loads research-3-2.
                    // setupHighQualityBackground must use the same formula to fetch them back.
                    manager.load("average_assets/research/tiles/research-" + (i/3 + 1) + "-" + (i%3 + 1) + ".ktx", Texture.class);
                }
                manager.load("average_assets/research/line_background/research_base.atlas", TextureAtlas.class);
            }else {
                for (int i = 0; i < 18; i++) {
                    managerAbsolute.load(GdxMapRender.pathAverageAssets + "/average_assets/research/tiles/research-" + (i/3 + 1) + "-" + (i%3 + 1) + ".ktx", Texture.class);
                }
                managerAbsolute.load(GdxMapRender.pathAverageAssets + "/average_assets/research/line_background/research_base.atlas", TextureAtlas.class);
            }
        }

        // Each of the four categories contributes an icon layer holding item positions and a line
        // layer holding connector rectangles.
        TiledMap tiledMap = loadTiledMap(ScreenMap.RESEARCH);
        addResearch(tiledMap.getLayers().get("economy_icon").getObjects(), tiledMap.getLayers().get("economy_line").getObjects());
        addResearch(tiledMap.getLayers().get("military_icon").getObjects(), tiledMap.getLayers().get("military_line").getObjects());
        addResearch(tiledMap.getLayers().get("diplomacy_icon").getObjects(), tiledMap.getLayers().get("diplomacy_line").getObjects());
        addResearch(tiledMap.getLayers().get("space_icon").getObjects(), tiledMap.getLayers().get("space_line").getObjects());

        // Fonts are created after the map is parsed; the number font is measured on "10/10" to fix
        // textHeightNumber for every later number label.
        fontShaderNoOutline = getShader("font-no-outline.frag");
        fontNumber = initNumberFontForResearch();
        initFonts();
        glyphLayout.setText(fontNumber, "10/10");
        // A measured height of 30 gives 30 + 10 = 40 pixels between number lines.
        textHeightNumber = glyphLayout.height + glyphLayout.height / 3f;
        glyphLayout.reset();
    }

    /**
     * Two passes over paired layers: icons become ResearchOnMap entries with an x, y origin, and
     * lines become LineResearchOnMap entries that also carry width and height. Property values are
     * read through toString and parsed as floats, and a duplicate object name replaces the earlier
     * entry.
     */
    private void addResearch(MapObjects mapObjectsImage, MapObjects mapObjectsLine) {
        for (int i = 0; i < mapObjectsImage.getCount(); i++) {
            MapObject object = mapObjectsImage.get(i);
            // The research type is resolved from the object name, the same string that becomes the
            // map key.
            ResearchOnMap labelOnMap = new ResearchOnMap(BigResearchType.fromString(object.getName()));

            labelOnMap.setX(Float.parseFloat(object.getProperties().get("x").toString()));
            labelOnMap.setY(Float.parseFloat(object.getProperties().get("y").toString()));
            researchOnMap.put(object.getName(), labelOnMap);
        }

        for (int i = 0; i < mapObjectsLine.getCount(); i++) {
            MapObject object = mapObjectsLine.get(i);
            // Line entries get their type set directly; the sprite to draw is assigned later by
            // updateResearchLines.
            LineResearchOnMap labelOnMap = new LineResearchOnMap();
            labelOnMap.type = LineResearchGdxType.fromString(object.getName());

            labelOnMap.setX(Float.parseFloat(object.getProperties().get("x").toString()));
            labelOnMap.setY(Float.parseFloat(object.getProperties().get("y").toString()));
            labelOnMap.setWidth(Float.parseFloat(object.getProperties().get("width").toString()));
            labelOnMap.setHeigth(Float.parseFloat(object.getProperties().get("height").toString()));
            lineOnMapHashMap.put(object.getName(), labelOnMap);
        }
    }

    /**
     * The font size is 33 for AR and 31 otherwise. textHeight is 1.5 times the height of one fixed
     * localized title, so a 20-pixel title gives 30-pixel line spacing. Runs at load and again
     * after a locale change, so the spacing follows the new language.
     */
    public void initFonts() {
        int size = (LocaleManager.getAppLocale() == AppLocale.AR ? 33 : 31);
        font = initFont(size, false, false, Color.valueOf("3F3F3F"));

        glyphLayout.setText(font, GameEngineController.getString(R.string.research_diplomacy_two_benefits_embassy_title));
        textHeight = glyphLayout.height + glyphLayout.height / 2f;
        glyphLayout.reset();
    }

    /**
     * Only re-renders titles when the screen has finished loading; otherwise titles are built in
     * the new locale at the next load. The work runs on the GL thread inside
     * frameBuffer.begin/end, because getTextSprite clears and reads back the bound buffer. Each
     * old title texture is disposed before its replacement is made.
     */
    @Override
    public void changeLocalization() {
        if (GdxMapRender.loadGdxResearch) {
            Gdx.app.postRunnable(() -> {
                frameBuffer.begin();
                if (font != null) {
                    font.dispose();
                }
                initFonts();

                // Mirrors the title steps of bindTitleLevelDays; positions must stay identical so
                // a relabelled title lands where the original was.
                List<BigResearchType> researchTypes = BigResearchType.allItems;
                for (int i = 0; i < researchTypes.size(); i++) {
                    ResearchOnMap map = researchOnMap.get(String.valueOf(researchTypes.get(i)));
                    if (map != null) {
                        String text = map.type.getTitle();
                        if (LocaleManager.getAppLocale() == AppLocale.AR) {
                            text = arFont.getText(text);
                        } else if (LocaleManager.getAppLocale() == AppLocale.HE_AI) {
                            if (BigResearchType.iwritNumberCorrect.contains(map.type)) {
                                // The digit groups are swapped before the whole string is
                                // reversed, so they come out in their original order. For example,
                                // "23" becomes "32", and the reversal turns it back into "23".
                                text = text.replace("23", "32").replace("30", "03").replace("122", "221").replace("152", "251");
                            }
                            // For HE_AI the text is drawn as a reversed string, not through a
                            // right-to-left layout.
                            text = new StringBuilder(text).reverse().toString();
                        }

                        if (map.titleText != null) {
                            map.titleText.getTexture().dispose();
                        }
                        map.titleText = getTextSprite(text, map.type, false);
                        map.titleText.scale(0.58f);
                        // Same offsets as in bindTitleLevelDays: 420 plus the shift to the right,
                        // and 120 up from the item origin.
                        map.titleText.setPosition(map.getX() + 420 + researchItemHorizontalShift, map.getY() + 120);
                    }
                }
                frameBuffer.end();
            });
        }
        // Queued after the relabel runnable, so endIterationChangeLocale runs after the new titles
        // exist; it is queued even when nothing was relabelled.
        Gdx.app.postRunnable(GdxMapRender::endIterationChangeLocale);
    }

    /**
     * A restart needs no re-rendering here, only the same end-of-locale-change callback on the GL
     * thread.
     */
    @Override
    public void changeRestart() {
        Gdx.app.postRunnable(GdxMapRender::endIterationChangeLocale);
    }

    /**
     * Requires every queued asset to be loaded. The order matters. Text sprites come first,
     * because they need the fonts. The quality-specific step sets baseAtlas before it builds lines
     * and per-item sprites. The transparency pass comes after both, because it reads sprites both
     * steps created. Last, updateResearchLines(true) registers lines with the renderer.
     */
    public void initObjects() {
        if (frameBuffer == null) {
            return;
        }
        // A new renderer is created on every call; it holds the background tiles, item groups and
        // lines added below.
        tiledMapRenderer = new OrthogonalTiledResearch(null, this);
        List<BigResearchType> researchTypes = BigResearchType.allItems;

        // Every getTextSprite call below clears and reads back whatever buffer is bound, so the
        // work happens off-screen in frameBuffer.
        frameBuffer.begin();

        setupTextValues(researchTypes);

        if (GdxMapRender.lowerQualityResearch()) {
            setupLowQuality(researchTypes);
        } else {
            setupHighQuality(researchTypes);
        }

        for (BigResearchType type : researchTypes) {
            bindTransparencyAddToRender(type);
        }

        updateResearchLines(true);

        frameBuffer.end();
    }

    /**
     * The six level labels are rendered once and shared; each item then gets its title, days and
     * level sprites.
     */
    private void setupTextValues(List<BigResearchType> researchTypes) {
        level0 = getTextSprite( "0/5", true);
        level1 = getTextSprite( "1/5", true);
        level2 = getTextSprite( "2/5", true);
        level3 = getTextSprite( "3/5", true);
        level4 = getTextSprite( "4/5", true);
        level5 = getTextSprite( "5/5", true);

        for (BigResearchType type : researchTypes) {
            bindTitleLevelDays(type);
        }
    }

    /**
     * Copies days and level from the model into the entry, and builds the title with the
     * locale-specific text transform. It then places the title, days and level sprites at fixed
     * offsets from the item origin. updateDaysText must run after days and maxDays are set, since
     * it derives the displayed number from them.
     */
    private void bindTitleLevelDays(BigResearchType type) {
        ResearchOnMap map = researchOnMap.get(type.name());
        if (map == null) {
            return;
        }

        map.days = ModelController.getBigResearch(map.type).getDaysResearch().intValue();
        map.maxDays = map.type.getTotalDays();
        map.level = ModelController.getBigResearch(map.type).getLevelResearch().intValue();

        String text = map.type.getTitle();
        if (LocaleManager.getAppLocale() == AppLocale.AR) {
            text = arFont.getText(text);
        } else if (LocaleManager.getAppLocale() == AppLocale.HE_AI) {
            if (BigResearchType.iwritNumberCorrect.contains(map.type)) {
                text = text.replace("23", "32").replace("30", "03").replace("122", "221").replace("152", "251");
            }
            text = new StringBuilder(text).reverse().toString();
        }

        // Passing the type lets getLocaleSizeText pick a per-item line width for wrapping.
        map.titleText = getTextSprite(text, map.type, false);
        map.titleText.scale(0.58f);
        map.titleText.setPosition(map.getX() + 420 + researchItemHorizontalShift, map.getY() + 120);

        updateDaysText(map);

        // A new sprite around the shared level texture, so each item can have its own position,
        // scale and alpha without affecting the others.
        map.levelText = new SpriteIsRender(getLevelSprite(map.level));
        map.levelText.scale(0.72f);
        map.levelText.setPosition(map.getX() + 1044 + researchItemHorizontalShift, map.getY() - 16);
    }

    /**
     * Shows the remaining days, never less than 1. With maxDays 30 and days 12 it shows 18; with
     * days 30 or more it shows 1. It creates a new texture each time, so callers dispose the
     * previous daysText texture first.
     */
    private void updateDaysText(ResearchOnMap map) {
        int daysUntilTheEndOfResearch = Math.max(map.maxDays - map.days, 1);
        map.daysText = new SpriteIsRender(getDaysSprite(daysUntilTheEndOfResearch));
        map.daysText.scale(0.72f);
        map.daysText.setPosition(map.getX() + 364 + researchItemHorizontalShift, map.getY() - 16);
    }

    /**
     * Any level outside 1 to 5, including negative values and values above 5, shows the "0/5"
     * label.
     */
    public SpriteIsRender getLevelSprite(int level) {
        switch (level) {
            case 1: return level1;
            case 2: return level2;
            case 3: return level3;
            case 4: return level4;
            case 5: return level5;
            default: return level0;
        }
    }

    /**
     * The background must be registered first so it is the first sprite added to the renderer; the
     * atlas must be fetched before the lines and item sprites that read regions from it.
     */
    private void setupLowQuality(List<BigResearchType> researchTypes) {
        setupLowQualityBackground();

        baseAtlas = manager.get("research/line_background_4x/research_base_2x.atlas", TextureAtlas.class);

        bindLowQualityLines();

        for (BigResearchType type : researchTypes) {
            bindLowQualityIconLevelProgressBackground(type);
        }
    }

    /**
     * One texture scaled four times from a 0, 0 origin stands in for the eighteen high-quality
     * tiles.
     */
    private void setupLowQualityBackground() {
        SpriteIsRender backgroundSprite = new SpriteIsRender(manager.get("research/tiles/research_4x.ktx", Texture.class));
        backgroundSprite.setOrigin(0, 0);
        backgroundSprite.setPosition(0, 0);
        backgroundSprite.setScale(4);

        tiledMapRenderer.addTileSprites(backgroundSprite);
    }

    /**
     * setScale sets an absolute 4.4 here, while the high-quality path uses the relative
     * scale(1.2f).
     */
    private void bindLowQualityLines() {
        unexploredLine = new SpriteIsRender(baseAtlas.findRegion("unexplored_line"));
        unexploredLine.setScale(2.2f * 2f);
        exploredLine = new SpriteIsRender(baseAtlas.findRegion("explored_line"));
        exploredLine.setScale(2.2f * 2f);
        verticalLine = new SpriteIsRender(baseAtlas.findRegion("vertical_line"));
        verticalLine.setScale(2.2f * 2f);
    }

    /**
     * Same sprite set as the high-quality binder, but with doubled scale factors and different
     * offsets. The offsets are tuned per quality, so a layout change must be made in both methods.
     */
    private void bindLowQualityIconLevelProgressBackground(BigResearchType type) {
        ResearchOnMap map = researchOnMap.get(type.name());
        if (map == null) {
            return;
        }

        map.background = new SpriteIsRender(baseAtlas.findRegion("research_item_background"));
        map.background.setScale(1.2f * 2f);
        map.background.setPosition(map.getX() + 251 + researchItemHorizontalShift, map.getY() + 38);

        map.progressBackground = new SpriteIsRender(baseAtlas.findRegion("progress_background"));
        map.progressBackground.setScale(1.2f * 2f);
        map.progressBackground.setPosition(map.getX() + 260 + researchItemHorizontalShift, map.getY() - 8);

        map.completedProgressBackground = new SpriteIsRender(baseAtlas.findRegion("completed_progress_background"));
        map.completedProgressBackground.setScale(1.2f * 2f);
        map.completedProgressBackground.setPosition(map.getX() + 260 + researchItemHorizontalShift, map.getY() - 8);

        map.levelBackground = new SpriteIsRender(baseAtlas.findRegion("level_background"));
        map.levelBackground.setScale(1.4f * 2f, 1.2f * 2f);
        map.levelBackground.setPosition(map.getX() + 792 + researchItemHorizontalShift, map.getY() - 8);

        map.progressBarBackground = new SpriteIsRender(baseAtlas.findRegion("progress_bar_background"));
        map.progressBarBackground.setScale(2f);
        map.progressBarBackground.setOrigin(0, 0);
        map.progressBarBackground.setPosition(map.getX() + 221 + researchItemHorizontalShift, map.getY() - 14);

        map.emptyProgressBar = new SpriteIsRender(baseAtlas.findRegion("empty_progress_bar"));
        map.emptyProgressBar.setScale(2f);
        map.emptyProgressBar.setOrigin(0, 0);
        map.emptyProgressBar.setPosition(map.getX() + 234 + researchItemHorizontalShift, map.getY() - 7);

        // The column badge region is chosen by the type's column number, for example icon_level_3
        // for column 3.
        int columnNumber = map.type.getColumn();
        map.columnNumber = new SpriteIsRender(baseAtlas.findRegion("icon_level_" + columnNumber));
        map.columnNumber.setOrigin(0, 0);
        map.columnNumber.setScale((1.21f * 2f), (1.198f * 2f));
        map.columnNumber.setPosition(map.getX() + 788 + researchItemHorizontalShift, map.getY() + 180);

        // Locale.ROOT keeps the lowercased region name independent of the device locale; under a
        // Turkish locale, for instance, lowercasing an "I" would not give "i".
        TextureAtlas.AtlasRegion icon = baseAtlas.findRegion(map.type.name().toLowerCase(Locale.ROOT));
        map.icon = new SpriteIsRender(icon);
        map.icon.setOrigin(0, 0);
        map.icon.setScale(1.8f);
        map.icon.setPosition(map.getX() + 21 + researchItemHorizontalShift, map.getY() + 67);
    }

    /**
     * The atlas is taken from whichever manager createResearchManager queued it on, decided by the
     * same pathAverageAssets check.
     */
    private void setupHighQuality(List<BigResearchType> researchTypes) {
        setupHighQualityBackground();

        if (GdxMapRender.pathAverageAssets == null) {
            baseAtlas = manager.get("average_assets/research/line_background/research_base.atlas", TextureAtlas.class);
        } else {
            baseAtlas = managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets/research/line_background/research_base.atlas", TextureAtlas.class);
        }

        bindHighQualityLines();

        for (BigResearchType type : researchTypes) {
            bindHighQualityIconLevelProgressBackground(type);
        }
    }

    /**
     * Places the tiles in a grid six columns wide and three rows high. Column i / 3 steps by 903
     * pixels and row i % 3 by 874, so i = 7 sits at (1806, 874). The file names come from the same
     * index formula used when queueing.
     */
    private void setupHighQualityBackground() {
        for (int i = 0; i < 18; i++) {
            SpriteIsRender backgroundSprite;
            if (GdxMapRender.pathAverageAssets == null) {
                backgroundSprite = new SpriteIsRender(manager.get("average_assets/research/tiles/research-" + (i / 3 + 1) + "-" + (i % 3 + 1) + ".ktx", Texture.class));
            } else {
                backgroundSprite = new SpriteIsRender(managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets/research/tiles/research-" + (i / 3 + 1) + "-" + (i % 3 + 1) + ".ktx", Texture.class));
            }
            backgroundSprite.setPosition((i / 3) * 903, (i % 3) * 874);
            tiledMapRenderer.addTileSprites(backgroundSprite);
        }
    }

    /**
     * scale(1.2f) is relative to the sprite's current scale, unlike the absolute setScale of the
     * low-quality path.
     */
    private void bindHighQualityLines() {
        unexploredLine = new SpriteIsRender(baseAtlas.findRegion("unexplored_line"));
        unexploredLine.scale(1.2f);
        exploredLine = new SpriteIsRender(baseAtlas.findRegion("explored_line"));
        exploredLine.scale(1.2f);
        verticalLine = new SpriteIsRender(baseAtlas.findRegion("vertical_line"));
        verticalLine.scale(1.2f);
    }

    /**
     * Positions use the same item origin and shift as the text sprites, so text and backgrounds
     * line up only while both sets of offsets agree.
     */
    private void bindHighQualityIconLevelProgressBackground(BigResearchType type) {
        ResearchOnMap map = researchOnMap.get(type.name());
        if (map == null) {
            return;
        }
        map.background = new SpriteIsRender(baseAtlas.findRegion("research_item_background"));
        map.background.setScale(1.2f);
        map.background.setPosition(map.getX() + 60 + researchItemHorizontalShift, map.getY() - 30);

        map.progressBackground = new SpriteIsRender(baseAtlas.findRegion("progress_background"));
        map.progressBackground.setScale(1.2f);
        map.progressBackground.setPosition(map.getX() + 80 + researchItemHorizontalShift, map.getY() - 24);

        map.completedProgressBackground = new SpriteIsRender(baseAtlas.findRegion("completed_progress_background"));
        map.completedProgressBackground.setScale(1.2f);
        map.completedProgressBackground.setPosition(map.getX() + 80 + researchItemHorizontalShift, map.getY() - 24);

        map.levelBackground = new SpriteIsRender(baseAtlas.findRegion("level_background"));
        map.levelBackground.setScale(1.4f, 1.2f);
        map.levelBackground.setPosition(map.getX() + 770 + researchItemHorizontalShift, map.getY() - 25);

        map.progressBarBackground = new SpriteIsRender(baseAtlas.findRegion("progress_bar_background"));
        map.progressBarBackground.setPosition(map.getX() + 221 + researchItemHorizontalShift, map.getY() - 14);

        map.emptyProgressBar = new SpriteIsRender(baseAtlas.findRegion("empty_progress_bar"));
        map.emptyProgressBar.setPosition(map.getX() + 230 + researchItemHorizontalShift, map.getY() - 7);

        int columnNumber = map.type.getColumn();
        map.columnNumber = new SpriteIsRender(baseAtlas.findRegion("icon_level_" + columnNumber));
        map.columnNumber.setScale(1.21f, 1.198f);
        map.columnNumber.setPosition(map.getX() + 796 + researchItemHorizontalShift, map.getY() + 186);

        TextureAtlas.AtlasRegion icon = baseAtlas.findRegion(map.type.name().toLowerCase(Locale.ROOT));
        map.icon = new SpriteIsRender(icon);
        map.icon.setScale(0.9f);
        map.icon.setPosition(map.getX() + 18 + researchItemHorizontalShift, map.getY() + 58);
    }

    /**
     * Items whose requirements are disabled are dimmed to 60% opacity. Every item found in the map
     * is registered with the renderer either way. This must run after the text and
     * quality-specific binders, since it reads sprites both created.
     */
    private void bindTransparencyAddToRender(BigResearchType type) {
        ResearchOnMap map = researchOnMap.get(type.name());
        if (map == null) {
            return;
        }

        if (map.type.isRequirementsDisabled()) {
            float opacity = 0.6f;
            map.columnNumber.setAlpha(opacity);
            map.icon.setAlpha(opacity);
            map.titleText.setAlpha(opacity);
            map.levelText.setAlpha(opacity);
            map.daysText.setAlpha(opacity);
            map.emptyProgressBar.setAlpha(opacity);
        }
        tiledMapRenderer.addResearchSprites(map);
    }

    /**
     * Formats the day count with NumberHelp and renders it with the number font.
     */
    public SpriteIsRender getDaysSprite(int daysUntilTheEndOfResearch) {
        return getTextSprite(NumberHelp.get(daysUntilTheEndOfResearch), true);
    }

    /**
     * Works in zoom levels (zoom * 2 / 2.86) and steps by 0.1. Zooming in from level 3.0 (zoom
     * 4.29) gives level 2.9, and the camera zoom becomes 2.9 / 2 * 2.86 ≈ 4.15. After the new zoom
     * is set, the view is shifted back inside the map on each side it overhangs.
     */
    @Override
    public void updateScrollZoom(boolean isZoomIn) {
        if (camera == null){
            return;
        }

        float zoom = isZoomIn ? -0.1f : 0.1f;
        float zoomLevel = camera.zoom * 2 / zoomCoefficient + zoom;

        // A step that would reach level 2 or below is ignored, which sets the closest zoom.
        if (zoomLevel <= 2f && isZoomIn) {
            return;
        }

        // At level 5 or more the zoom snaps to the smaller ratio of map size to viewport, so the
        // map exactly fills the view along one axis. For example, a 3000×1500 map in a 1000×1000
        // viewport gives ratios 3 and 1.5, and zoom 1.5. pan(0, 0, 0, 0) then re-applies whatever
        // bounds pan enforces.
        if (zoomLevel >= 5f && !isZoomIn) {
            float zoomHeight = mapPixelHeight / camera.viewportHeight;
            float zoomWidth = mapPixelWidth / camera.viewportWidth;
            camera.zoom = Math.min(zoomHeight, zoomWidth);
            pan(0, 0, 0, 0);
            camera.update();
            GdxMapRender.updateCache();
            return;
        }

        camera.zoom = zoomLevel / 2 * zoomCoefficient;

        // Each edge is checked in turn against the map bounds and the camera is translated by the
        // overhang; a left edge at -120 moves the camera 120 to the right.
        float left = camera.position.x - camera.viewportWidth * camera.zoom / 2f;
        if (left < 0) {
            camera.translate(Math.abs(left), 0);
        }

        float bottom = camera.position.y - camera.viewportHeight * camera.zoom / 2f;
        if (bottom < 0) {
            camera.translate(0, Math.abs(bottom));
        }

        float right = camera.position.x + camera.viewportWidth * camera.zoom / 2f;
        if (right > mapPixelWidth) {
            camera.translate(-Math.abs(right - mapPixelWidth), 0);
        }

        float top = camera.position.y + camera.viewportHeight * camera.zoom / 2f;
        if (top > mapPixelHeight) {
            camera.translate(0, -Math.abs(top - mapPixelHeight));
        }

        // The camera must be updated before the cache is refreshed, so that the cache sees the
        // clamped position.
        camera.update();
        GdxMapRender.updateCache();
        pan(0, 0, 0, 0);
    }

    /**
     * On a return to an already loaded screen, the camera target is centred on the item whose type
     * equals GdxMapRender.missionType. The target is the item x plus 256 plus a third of its
     * background width, and the item y plus 82. The first display skips this and sets up the
     * camera from render instead.
     */
    @Override
    public void show() {
        if (researchLoaded) {
            for (int i = 0; i < BigResearchType.allItems.size(); i++) {
                ResearchOnMap researchOnMap = GdxResearch.researchOnMap.get(String.valueOf(BigResearchType.allItems.get(i)));
                if (researchOnMap != null) {
                    if (GdxMapRender.missionType != null) {
                        if (GdxMapRender.missionType.equals(researchOnMap.type)) {
                            mapTargetCenter = new Point(
                                    (int) (researchOnMap.getX() + 256 + researchOnMap.background.getWidth() / 3f),
                                    (int) (researchOnMap.getY() + 82));
                        }
                    }
                }
            }
            setUpCamera();
        }
    }

    @Override
    public void render(float delta) {
       render();
    }

    /**
     * The first call schedules the whole load on the GL thread and returns, so this frame draws
     * nothing. The nested post defers camera setup and the loadGdxResearch flag until after
     * initObjects has finished. Drawing is gated on that flag, the camera and the renderer all
     * being present.
     */
    @Override
    public void render() {
        if (!researchLoaded) {
            researchLoaded = true;
            Gdx.app.postRunnable(() -> {
                GdxMapRender.researchQualityType = GdxMapRender.mapQualityType;
                createResearchManager();
                // Blocks until queued assets are loaded; both managers are finished, though only
                // one has anything queued.
                manager.finishLoading();
                managerAbsolute.finishLoading();
                initObjects();
                Gdx.app.postRunnable(() -> {
                    setUpCamera();
                    GdxMapRender.loadGdxResearch = true;
                    // The loading dialog is a UI-thread object, so closing it is handed to
                    // runOnUiThread.
                    GameEngineController.runOnUiThread(() -> UpdatesListener.close(LoadingMapDialog.class));
                });
            });
        }
        // When isGooglePlayGamesOnPC is true, the clear runs every frame, even before loading
        // ends; otherwise it runs only when the map is drawn.
        if (GameEngineController.isGooglePlayGamesOnPC()) {
            Gdx.gl.glClearColor(.2f, 0f, 0f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        if (camera != null && tiledMapRenderer != null && GdxMapRender.loadGdxResearch) {

            if (!GameEngineController.isGooglePlayGamesOnPC()) {
                Gdx.gl.glClearColor(.2f, 0f, 0f, 1f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            }
            camera.update();
            // The renderer receives the current camera every frame before setView and render.
            tiledMapRenderer.cameraResearch = camera;
            tiledMapRenderer.setView(camera);
            tiledMapRenderer.render();
        }
    }

    /**
     * Holds the last tap position in world coordinates, written by tap and read by the tap
     * listener.
     */
    private Vector3 input = new Vector3();

    /**
     * unproject turns screen coordinates into world coordinates; without a camera the raw screen
     * coordinates are kept. Returning false leaves the gesture unconsumed.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        input = new Vector3(x, y, 0);
        if (camera != null) {
            camera.unproject(input);
        }

        tap.onClick(null);
        return false;
    }

    /**
     * If any dialog is open, a tap only closes dialogs. Otherwise the first item whose background
     * or icon contains the tap, and whose category matches the current
     * GdxMapRender.bigResearchGdxType, opens its BigResearchDialog. A hit on an item of another
     * category is skipped and the search continues.
     */
    private final OnOneClickListener tap = new OnOneClickListener(250) {
        @Override
        public void onOneClick(View view) {
            if (tiledMapRenderer != null) {
                if (!UpdatesListener.dialogVisibly.dialogs.isEmpty()) {
                    UpdatesListener.close(BaseDialog.class);
                    return;
                }
                // Only items registered by bindTransparencyAddToRender are hit-tested.
                Iterator<ResearchOnMap> iterator = tiledMapRenderer.getResearchSprites().iterator();
                while (iterator.hasNext()) {
                    ResearchOnMap stateIsRender = iterator.next();

                    if (stateIsRender.background.getBoundingRectangle().contains(input.x, input.y) ||
                            stateIsRender.icon.getBoundingRectangle().contains(input.x, input.y)) {

                        if (stateIsRender.type.getCategory() == GdxMapRender.bigResearchGdxType) {
                            GameEngineController.onEvent(new BigResearchDialog(), new BundleUtil()
                                    .type(stateIsRender.type.name())
                                    .get());
                            InteractiveController.approveAction();
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the line length passed to StringsFactory.getSmallDivideText for wrapping. Some
     * locales override the value for one research type or for the military tab. Number labels pass
     * a null type, so they get the locale's general value.
     */
    public int getLocaleSizeText(BigResearchType researchType) {
        return switch (LocaleManager.getAppLocale()) {
            case JA -> 11;
            case ZH -> 15;
            case LT_AI -> 24;
            case EL_AI -> 21;
            case RU -> {
                if (researchType == BigResearchType.ECONOMY_TWO_ALUMINUM) {
                    yield 21;
                }
                yield 22;
            }
            case PL -> {
                if (GdxMapRender.bigResearchGdxType == BigResearchGdxType.MILITARY_GDX) {
                    yield 24;
                }
                yield 23;
            }
            case AR -> {
                if (researchType == BigResearchType.MILITARY_FIVE_IMPROVED_LOGISTICS) {
                    yield 20;
                }
                yield 23;
            }
            case KO -> 12;
            case TH -> {
                if (researchType == BigResearchType.MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES) {
                    yield 27;
                }
                yield 22;
            }
            case DE -> 23;
            case TR -> 18;
            default -> 22;
        };
    }

    public synchronized SpriteIsRender getTextSprite(String text, boolean isNumber) {
        return getTextSprite(text, null, isNumber);
    }

    /**
     * Must be called with frameBuffer bound: it clears that buffer to transparent, draws at most
     * three wrapped lines near the origin, and copies a 750-pixel-wide strip into a new texture.
     * The caller owns the returned texture and must dispose it. Number labels use fontNumber and
     * textHeightNumber; titles use font and textHeight, with separate paths for right-to-left and
     * TH text.
     */
    public synchronized SpriteIsRender getTextSprite(String text, BigResearchType researchType, boolean isNumber) {
        GLES10.glClearColor(0f, 0f, 0f, 0f);
        GLES10.glClear(GL20.GL_COLOR_BUFFER_BIT);
        int sizeLine = getLocaleSizeText(researchType);
        ArrayList<String> textForDraw = StringsFactory.getSmallDivideText(sizeLine, text, null);
        // Lines beyond the third are not drawn.
        int height = Math.min(textForDraw.size(), 3);
        batchScreen.begin();

        TextureRegion textureRegion;
        if (isNumber) {
            for (int i = 0; i < height; i++) {
                // Lines are drawn from the last one upward, so the first line ends up highest.
                // With textHeightNumber 40 and two lines, the second line goes at y = 40 and the
                // first at y = 80.
                fontNumber.draw(batchScreen, textForDraw.get(height - i - 1), 0, (int) (textHeightNumber * (i - (height * 0.5 + 0.5))) + 100);
            }
            batchScreen.end();
            // The capture height covers three lines plus the 100-pixel base offset; 40 gives 232
            // pixels.
            textureRegion = new TextureRegion(ScreenUtils.getFrameBufferTexture(0, 0, 750, (int) (textHeightNumber * 3.3) + 100));
        } else {
            if (LocaleManager.isRtl()) {
                // After the reversal, the drawing loop's backward index walks the lines in their
                // original order for up to three lines, so the first line is drawn lowest.
                Collections.reverse(textForDraw);
                // First pass measures line widths so the second pass can right-align the lines
                ArrayList<Float> widthArray = new ArrayList<>();
                for (int i = 0; i < height; i++) {
                    // These draws also put pixels in the buffer, which is why it is cleared again
                    // before the real pass.
                    float width = font.draw(batchScreen, textForDraw.get(height - i - 1), 0, (int) (textHeight * (i - (height * 0.5 + 0.5))) + textHeight * 3).width;
                    widthArray.add(width);
                }
                batchScreen.end();
                GLES10.glClearColor(0f, 0f, 0f, 0f);
                GLES10.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batchScreen.begin();
                for (int i = 0; i < height; i++) {
                    // Subtracting each width from 360 right-aligns the lines on x = 360; a
                    // 200-pixel line starts at 160.
                    font.draw(batchScreen, textForDraw.get(height - i - 1), 360 - widthArray.get(i), (int) (textHeight * (i - (height * 0.5 + 0.5))) + textHeight * 3);
                }
            } else {
                for (int i = 0; i < height; i++) {
                    if (LocaleManager.getAppLocale() == AppLocale.TH) {
                        // Thai combining marks are drawn separately, slightly above the base text
                        String[] split = processThaiText(textForDraw.get(height - i - 1), thSpecialSymbols);
                        font.draw(batchScreen, split[0], 0, (int) (textHeight * (i - (height * 0.5 + 0.5))) + textHeight * 3);
                        // Running total of base characters before the current mark; the prefix up
                        // to it gives the mark's x position.
                        int spacesSoFar = 0;
                        List<GdxResearch.SymbolWithSpaces> symbols = processMarksString(split[1]);
                        for (GdxResearch.SymbolWithSpaces symbol : symbols) {
                            glyphLayout.setText(font, split[0].substring(0, symbol.spaces + spacesSoFar));
                            spacesSoFar += symbol.spaces;
                            float width = glyphLayout.width;
                            glyphLayout.reset();
                            glyphLayout.setText(font, " ");
                            float widthSpace = glyphLayout.width;
                            glyphLayout.reset();
                            // The mark sits one space width left of the prefix end, plus its own
                            // nudge. For example, a prefix 60 wide, a space 8 wide and a nudge of
                            // 3 give x = 55.
                            width -= widthSpace - getCorrectX(symbol.symbol);
                            // Using 0.25 instead of 0.5 places the mark a quarter line above the
                            // base text of the same line.
                            font.draw(batchScreen, String.valueOf(symbol.symbol), width, (int) (textHeight * (i - (height * 0.5 + 0.25))) + textHeight * 3);
                        }
                    } else {
                        font.draw(batchScreen, textForDraw.get(height - i - 1), 0, (int) (textHeight * (i - (height * 0.5 + 0.5))) + textHeight * 3);
                    }

                }
            }
            batchScreen.end();
            textureRegion = new TextureRegion(ScreenUtils.getFrameBufferTexture(0, 0, 750, (int) (textHeight * 3.3) + 100));
        }
        // Linear filtering smooths the label when the sprite is scaled.
        textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new SpriteIsRender(textureRegion);
    }

    /**
     * Horizontal nudge in pixels for the two characters listed; every other character gets 0.
     */
    public static float getCorrectX(char mark) {
        return switch (mark) {
            case '\u0e48' -> 3f;
            case '\u0e49' -> -3.5f;
            default -> 0f;
        };
    }

    /**
     * A mark from the marks string, with the number of spaces that came before it since the
     * previous mark.
     */
    public static class SymbolWithSpaces {
        final int spaces;
        final char symbol;

        public SymbolWithSpaces(int spaces, char symbol) {
            this.spaces = spaces;
            this.symbol = symbol;
        }
    }

    /**
     * Turns the marks string into (spaces, mark) pairs: "  a b" gives (2, 'a') and (1, 'b').
     * Trailing spaces produce nothing, and an empty string gives an empty list.
     */
    public static List<GdxResearch.SymbolWithSpaces> processMarksString(String input) {
        List<GdxResearch.SymbolWithSpaces> result = new ArrayList<>();
        int spaces = 0;
        for (final char c : input.toCharArray()) {
            if (c == ' ') {
                spaces++;
                continue;
            }
            result.add(new GdxResearch.SymbolWithSpaces(spaces, c));
            spaces = 0;
        }
        return result;
    }

    /**
     * Builds two strings: the base text to draw, and a marks string that holds a space for each
     * base character and the mark itself for each mark left out of the base. Take a letter B
     * followed by marks m1 and m2 from the set. The first mark of a run stays in the base text
     * unless the next character is the one checked below, so the base text is "Bm1" and the marks
     * string "  m2". A mark that follows another mark always goes only to the marks string.
     */
    public static String[] processThaiText(String text, String thSpecialSymbols) {
        StringBuilder baseText = new StringBuilder();
        StringBuilder spacesStr = new StringBuilder();
        boolean wasPrevThSpecialSymbol = false;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (thSpecialSymbols.indexOf(chars[i]) != -1) {
                if (wasPrevThSpecialSymbol) {
                    spacesStr.append(chars[i]);
                } else {
                    if ((i + 1) < chars.length) {
                        if (chars[i + 1] == '\u0e33') { // special case: letter \u0e33 after a special symbol
                            spacesStr.append(chars[i]);
                        } else {
                            baseText.append(chars[i]);
                            spacesStr.append(' ');
                        }
                    } else {
                        baseText.append(chars[i]);
                        spacesStr.append(' ');
                    }
                }
                wasPrevThSpecialSymbol = true;
            } else {
                baseText.append(chars[i]);
                spacesStr.append(' ');
                wasPrevThSpecialSymbol = false;
            }
        }
        return new String[]{baseText.toString(), spacesStr.toString()};
    }

    /**
     * Runs on the GL thread with frameBuffer bound, and only for items in the current category. If
     * days or level changed, the days label is rebuilt and the level label is pointed at the
     * shared texture. If only the total days changed, just the days label is rebuilt. Opacity is
     * recomputed both ways, so an item goes back to full opacity once its requirements are
     * enabled.
     */
    public void gdxResearchUpdated() {
        Gdx.app.postRunnable(() -> {
            frameBuffer.begin();
            for (Map.Entry<String, ResearchOnMap> researchEntry : researchOnMap.entrySet()) {
                ResearchOnMap map = researchEntry.getValue();
                BigResearch bigResearch = ModelController.getBigResearch(map.type);

                if (GdxMapRender.bigResearchGdxType == map.type.getCategory()) {
                    if (map.days != bigResearch.getDaysResearch().intValue() || map.level != bigResearch.getLevelResearch().intValue()) {
                        map.days = bigResearch.getDaysResearch().intValue();
                        map.maxDays = map.type.getTotalDays();
                        map.level = bigResearch.getLevelResearch().intValue();

                        // The old days texture is owned by this item, so it is disposed before
                        // updateDaysText creates the new one.
                        map.daysText.getTexture().dispose();
                        updateDaysText(map);

                        // Points at a shared level texture, so nothing is created here and nothing
                        // needs disposing.
                        map.levelText.setTexture(getLevelSprite(map.level).getTexture());
                    } else {
                        int totalCalculatedDays = map.type.getTotalDays();
                        if (map.maxDays != totalCalculatedDays) {
                            map.maxDays = totalCalculatedDays;

                            map.daysText.getTexture().dispose();
                            updateDaysText(map);
                        }
                    }

                    float opacity = map.type.isRequirementsDisabled() ? 0.6f : 1.0f;
                    map.columnNumber.setAlpha(opacity);
                    map.icon.setAlpha(opacity);
                    map.titleText.setAlpha(opacity);
                    map.levelText.setAlpha(opacity);
                    map.daysText.setAlpha(opacity);
                    map.emptyProgressBar.setAlpha(opacity);
                    map.progressBarBackground.setAlpha(opacity);
                }
            }
            frameBuffer.end();
            // Only reassigns line sprites; passing false avoids registering the lines with the
            // renderer a second time.
            updateResearchLines(false);
            OrthogonalTiledResearch.isNeedDraw = false;
        });
    }

    /**
     * Horizontal lines use the unexplored or explored sprite, chosen by isLineInvisible; all other
     * lines use the vertical sprite. Lines are added to the renderer only when isAdd is true,
     * which initObjects passes once per renderer.
     */
    private void updateResearchLines(boolean isAdd) {
        for (Map.Entry<String, LineResearchOnMap> lineResearchEntry : lineOnMapHashMap.entrySet()) {
            LineResearchOnMap lineMap = lineResearchEntry.getValue();
            if (lineMap.type.isHorizontalLine()) {
                if (lineMap.type.isLineInvisible()) {
                    lineMap.line = unexploredLine;
                } else {
                    lineMap.line = exploredLine;
                }
            } else {
                lineMap.line = verticalLine;
            }
            if (isAdd) {
                tiledMapRenderer.addLineSprites(lineMap);
            }
        }
    }

    /**
     * Disposes the number font and the per-item title, level and days textures, then the line and
     * level-label textures and the renderer. The static entries stay in researchOnMap after this.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (fontNumber != null) {
            fontNumber.dispose();
        }
        for (Map.Entry<String, ResearchOnMap> researchEntry : researchOnMap.entrySet()) {
            if (researchEntry.getValue().titleText != null) {
                researchEntry.getValue().titleText.getTexture().dispose();
            }
            if (researchEntry.getValue().levelText != null) {
                researchEntry.getValue().levelText.getTexture().dispose();
            }
            if (researchEntry.getValue().daysText != null) {
                researchEntry.getValue().daysText.getTexture().dispose();
            }
        }
        if (unexploredLine != null) {
            unexploredLine.getTexture().dispose();
        }
        if (exploredLine != null) {
            exploredLine.getTexture().dispose();
        }
        if (verticalLine != null) {
            verticalLine.getTexture().dispose();
        }
        if (level0 != null) {
            level0.getTexture().dispose();
        }
        if (level1 != null) {
            level1.getTexture().dispose();
        }
        if (level2 != null) {
            level2.getTexture().dispose();
        }
        if (level3 != null) {
            level3.getTexture().dispose();
        }
        if (level4 != null) {
            level4.getTexture().dispose();
        }
        if (level5 != null) {
            level5.getTexture().dispose();
        }
        if (tiledMapRenderer != null) {
            tiledMapRenderer.dispose();
        }
    }

    @Override
    public void hide() {}

    /**
     * A fixed horizontal offset of 50 pixels, added to every item sprite's x position.
     */
    public int getResearchItemHorizontalShift() {
        return 50;
    }

}
