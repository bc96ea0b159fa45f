/*
 * Runs the libGDX world-map screen. It loads the map in stages, one stage per frame, and only
 * moves on once both asset managers have finished their queues. It draws through
 * OrthogonalTiledMapRendererWithSprites and moves the camera for zooming, keyboard panning and the
 * nuclear-strike fly-in. Taps are turned into world coordinates and tested in priority order
 * against flags, movements, flagpoles, bandits and country polygons, and the first hit opens its
 * dialog. Country, annex-group and sea labels are drawn as text into an offscreen framebuffer,
 * read back as textures and stored on the shared map models. Label rebuilding is posted to the GL
 * thread with Gdx.app.postRunnable, and the static point, border and polygon maps are shared with
 * the hit tests and label placement.
 */
package com.garvavo.modernage2.libgdx.core;

import android.graphics.Rect;
import android.opengl.GLES10;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.async.ThreadUtils;
import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MapBanditsDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.dialogs.PlayerCountrySelectDialog;
import com.garvavo.modernage2.dialogs.StartUnitWar3dDialog;
import com.garvavo.modernage2.dialogs.WarEndDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.LoadingMapGdxType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.model.BorderOnMap;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.libgdx.model.FlagpoleOnMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MovementOnMap;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.SeaOnMap;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.CountryConnectionLinesModel;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.ChangeLocalizationRestart;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.BottomMenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdxMap extends GdxBase implements Screen, ChangeLocalizationRestart {

    /**
     * Step added to the normalized zoom stage for each scroll notch in updateScrollZoom; scrolling
     * up subtracts it, which zooms in.
     */
    public static final float PC_SCROLL_ZOOM_SPEED = 0.1f;
    /**
     * Pan delta applied per rendered frame for each held direction key in updateCameraMoving.
     */
    private final int PC_CAMERA_SPEED = 10;
    /**
     * Converts between the zoom stage and camera.zoom as camera.zoom = stage / 2 * 9, so stage =
     * camera.zoom * 2 / 9; for example stage 3 gives camera.zoom 13.5.
     */
    private final float zoomCoefficient = 9.0f;
    public static final Object LOCK_MOVEMENT = new Object();
    /**
     * Batch used only by drawCountryNameDetail to draw label text into frameBuffer.
     */
    private SpriteBatch batchName;
    /**
     * Batch used only by createSea to draw sea names into bufferForSea.
     */
    private SpriteBatch batchNameSea;
    /**
     * Incremented by findPirates each time it is called with hasPirates set.
     */
    public static int lastChosenPiratesPoint = 0;

    public static final HashMap<String, Point> piratesPointsOnMap = new HashMap<>();
    public static final HashMap<String, Point> robbersPointsOnMap = new HashMap<>();
    public static final HashMap<String, Point> movementPointsOnMap = new HashMap<>();

    /**
     * Keyed by numeric country id; each value is a list of borders written as two map ids joined
     * by "_", which checkCountriesForConnection and checkBorderForAnnex split at the first
     * underscore.
     */
    public static final HashMap<Integer, String[]> countryAllBorders = new HashMap<>();

    /**
     * Keys are a map id followed by ".0" or ".1"; the two points are the ends of the line a
     * country label is laid along (see getBaseDrawingPoint).
     */
    public static final Map<String, Vector2> countryPointOnMap = new HashMap<>();
    /**
     * Keyed by country id; clickFlag also looks up id + 200 to test a second flag position for the
     * same country.
     */
    public static final Map<Integer, Point> countryCapitalPointOnMap = new HashMap<>();

    /**
     * The first three characters of each key are the country's map id, which the tap handler cuts
     * out with substring(0, 3).
     */
    public static final HashMap<String, Polygon> polygons = new HashMap<>();

    /**
     * Created in the NONE loading stage; the tap handler, the flag hit tests and the label code
     * dereference it, so they rely on that stage having run.
     */
    public OrthogonalTiledMapRendererWithSprites mapRenderer;

    /**
     * Held-direction flags set by the updateCameraMove* setters and applied each frame by
     * updateCameraMoving, which render calls only when running on PC.
     */
    private boolean cameraMoveUp;
    private boolean cameraMoveDown;
    private boolean cameraMoveRight;
    private boolean cameraMoveLeft;
    /**
     * Ensures the WarEndDialog opens only once while loading waits in LOADING_NAME; the ALL_LOADED
     * runnable clears it again.
     */
    boolean openWarEndDialog;
    /**
     * Set true by resume and false by pause; the manager wait loops stop spinning as soon as it is
     * false, leaving loading to finish on later frames.
     */
    private boolean isResumed;

    private GLProfiler glProfiler;

    /**
     * Maps the annexing country's map id, a dot and a group's id string to the two end points its
     * group label was drawn along; createName clears it, and the grouping code and
     * playerCountryNameUpdated read it.
     */
    private final Map<String, Vector2[]> annexedCountriesLines = new HashMap<>();
    /**
     * Last manager progress seen in the LOADING_TEXTURE stage; render compares it with the current
     * progress to get the increment.
     */
    float currentProgressLoading = 0;
    /**
     * Fractional percent not yet reported; render keeps the remainder below one between frames.
     */
    float stepProgressLoading = 0;

    public static float time = 0;
    /**
     * Set when findPirates shows the pirates circle; hidePiratesPointer reads it but does not
     * clear it, and only resetPiratesPointerDisplayed sets it back.
     */
    private static boolean isPiratesPointerDisplayed = false;

    public AssetsLoading assetsLoading;

    /**
     * Separate layouts for label measuring, for measuring Thai marks, and for sea names, so
     * measuring marks does not reset the main label layout mid-draw.
     */
    private GlyphLayout glyphLayout;
    private GlyphLayout glyphLayoutTh;
    private GlyphLayout glyphLayoutSea;
    /**
     * Created by createFonts for only some locales; when present it is preferred for sea names and
     * for country labels whose characters are under 40 units wide.
     */
    protected BitmapFont fontSmallSpace;

    /**
     * Last tap in world coordinates; tap() replaces it before dispatching, and every hit test
     * reads it.
     */
    private Vector3 input = new Vector3();
    /**
     * Tests a tap against targets in a fixed priority order and stops at the first hit. Outside
     * selection mode the order is: open-dialog dismissal, capitals or flags, transports, movement
     * lines, flagpoles, bandits, then country polygons.
     */
    private final OnOneClickListener tap = new OnOneClickListener(250) {
        @Override
        public void onOneClick(View v) {
            // Taps are ignored on the research screen, while any invasion is pending, before the
            // renderer exists, and during the first tutorial.
            if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                return;
            }

            if (!ModelController.getInvasionCount().isEmpty()) {
                return;
            }
            if (mapRenderer == null) {
                return;
            }
            if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
                return;
            }

            // In the destroy-terrorists tutorial, any tap confirms the step and opens the robbers
            // dialog for the country holding the tutorial bandits.
            if (InteractiveController.getTutorialType() == TutorialType.DESTROY_TERRORISTS) {
                InteractiveController.approveAction();
                GameEngineController.onEvent(
                        new MapBanditsDialog(),
                        new BundleUtil().id(BanditsController.getBanditsIdInCountry()).type(BanditType.ROBBERS.name()).get());
                return;
            }

            // Country-select mode first clears the selection with -1, then tries the player's
            // flag, other flags and country polygons; if nothing is hit, the selection stays
            // cleared.
            if (GdxMapRender.isMapSelectRender) {
                UpdatesListener.updateFrag(PlayerCountrySelectDialog.class, -1);
                if (clickFlag(true) || clickFlag(false)) {
                    return;
                }

                for (HashMap.Entry<String, Polygon> entry : polygons.entrySet()) {
                    if (isPolygoneClick(entry.getValue(), input)) {

                        // The polygon key is cut to its three-character map id and resolved to a
                        // numeric country id for the select dialog.
                        UpdatesListener.updateFrag(PlayerCountrySelectDialog.class, MapController.getCountryOnMapById(entry.getKey().substring(0, 3)).id);

                        return;
                    }
                }
                // Nothing was hit, so the base class flag is set again.
                clickable = true;
            } else {
                BaseDialog base = UpdatesListener.getBase(BaseDialogType.DIALOG);
                if (GdxMapRender.isMapSelectRender && base instanceof PlayerCountrySelectDialog) {
                    GameEngineController.runOnUiThread(() ->
                            ((PlayerCountrySelectDialog) base).closeRadioButtons()
                    );
                }
                // While another dialog is open (but not the country info or select dialog), with
                // no invasion pending and the war-end dialog closed, the tap only closes dialogs
                // and selects nothing.
                if ((!UpdatesListener.dialogVisibly.dialogs.isEmpty()
                        || !UpdatesListener.dialogVisibly.multiplyDialogs.isEmpty())
                        && !(base instanceof PlayerCountryInfoDialogV2)
                        && !(base instanceof PlayerCountrySelectDialog)
                        && ModelController.getInvasionCount().isEmpty() && ModelController.getWarEndDialogItem().isClose()) {
                    TimerController.postMain(() -> UpdatesListener.close(BaseDialog.class));
                    return;
                }

                // On the diplomacy tab only capitals react: the hit box is 83 by 79 units,
                // starting 40 units left of the capital point and extending up from it.
                if (BaseActivity.isTabDiplomacy) {
                    for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                        Point point = countryCapitalPointOnMap.get(countryOnMap.id);
                        if (isRectangleClick(new Rectangle(point.x - 40, point.y, 83, 79), input)) {
                            ShowDialogs.tapCountryOnMap(countryOnMap.getMapId());
                            return;
                        }
                    }
                } else {
                    //CLICK ON PLAYER COUNTRY
                    if (clickFlag(true)) {
                        return;
                    }

                    //CLICK ON OTHER COUNTRIES
                    if (clickFlag(false)) {
                        return;
                    }
                }

                //CLICK ON TRANSPORT
                for (MovementOnMap movement : MapController.movementsOnMap) {
                    // Transport hit box of 115 by 199 units whose corner is 60 units left of and
                    // 40 units below the transport position.
                    float x = movement.transportX - 60;
                    float y = movement.transportY - 40;
                    Rectangle rect = new Rectangle(x, y, 115, 199); //full rect
                    if (isRectangleClick(rect, input)) {
                        ShowDialogs.militaryDialogOnMap(movement);
                        return;
                    }
                }

                //CLICK ON SPEAR or POINT
                for (MovementOnMap movement : MapController.movementsOnMap) {
                    // Destination box of 30 by 60 units, centred horizontally on the end point.
                    float x = (float) (movement.endPoint.x - 15);
                    float y = (float) movement.endPoint.y;
                    Rectangle rectMove = new Rectangle(x, y, 30, 60); //move rect
                    if (isRectangleClick(rectMove, input)) {
                        ShowDialogs.militaryDialogOnMap(movement);
                        return;
                    }
                    x = movement.transportX - 15;
                    y = movement.transportY;
                    Rectangle rectMoveFar = new Rectangle(x, y, 30, 20); //far rect
                    // Two four-corner polygons run from the transport box to the destination box,
                    // each corner pushed 20 units outward in crossed directions, so taps along the
                    // dashed path in either diagonal direction count.
                    Polygon polyLeft = new Polygon(new float[]{rectMoveFar.x - 20, rectMoveFar.y - 20, rectMove.x - 20, rectMove.y - 20, rectMove.x + 20, rectMove.y + 20, rectMoveFar.x + 20, rectMoveFar.y + 20});
                    Polygon polyRight = new Polygon(new float[]{rectMoveFar.x + 20, rectMoveFar.y - 20, rectMove.x + 20, rectMove.y - 20, rectMove.x - 20, rectMove.y + 20, rectMoveFar.x - 20, rectMoveFar.y + 20});
                    if (isPolygoneClick(polyLeft, input) || isPolygoneClick(polyRight, input)) {
                        ShowDialogs.militaryDialogOnMap(movement);
                        return;
                    }
                }

                //CLICK ON FLAGPOLE END
                for (FlagpoleOnMap flagOnMap : MapController.flagpolesOnMap) {
                    // Flagpole hit box of 135 by 159 units from the flag point; only the allied
                    // action with the same unique id opens the campaigns dialog.
                    Rectangle rect = new Rectangle(flagOnMap.point.x, flagOnMap.point.y, 135, 159);
                    if (isRectangleClick(rect, input)) {
                        for (MilitaryAction military : AlliedArmyController.getActions()) {
                            if (military.getUniqueId() == flagOnMap.id) {

                                GameEngineController.onEvent(
                                        new MenuMilitaryCampaignsDialog(),
                                        new BundleUtil().id(military.getUniqueId()).put("type", military.getType().name()).get());
                                return;
                            }
                        }

                        // The flagpole was hit even without a matching action, so the tap is
                        // consumed and nothing beneath it reacts.
                        return;
                    }
                }
                //CLICK ON BANDITS
                for (Bandits bandits : ModelController.getBanditsActive()) {
                    Rectangle rect;
                    // Robbers use an 80 by 125 box and other bandit types a 160 by 160 box, both
                    // with their corner at the bandit point.
                    if (bandits.getType() == BanditType.ROBBERS) {
                        rect = new Rectangle(bandits.getPoint().x, bandits.getPoint().y, 80, 125);
                    } else {
                        rect = new Rectangle(bandits.getPoint().x, bandits.getPoint().y, 160, 160);
                    }

                    if (isRectangleClick(rect, input)) {
                        onBanditsClick(bandits.getIdSave(), bandits.getType());
                        return;
                    }
                }
                //CLICK ON COUNTRY
                for (HashMap.Entry<String, Polygon> entry : polygons.entrySet()) {
                    if (isPolygoneClick(entry.getValue(), input)) {
                        ShowDialogs.tapCountryOnMap(entry.getKey().substring(0, 3));
                        return;
                    }
                }

                // Nothing was hit: the soft keyboard is hidden and the base class flag is set
                // again.
                SoftKeyboardCloser.hideKeyboard(v);
                clickable = true;
            }
        }
    };
    boolean disposeGdx = false;

    /**
     * Builds everything in create() at once, so GL resources are made on the thread that
     * constructs the screen.
     */
    public GdxMap() {
        create();
    }

    @Override
    public void create() {
        KievanLog.timer("GdxMap create gameLoaded() " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");
        // MAP_WIDTH_HD is also the wrap width used by the hit tests and the nuclear fly-in.
        mapPixelWidth = MapConstants.MAP_WIDTH_HD;
        mapPixelHeight = MapConstants.MAP_HEIGHT_HD;

        assetsLoading = new AssetsLoading(GdxMap.this);
        assetsLoading.initTiledMap();
        assetsLoading.loadCountry8x();

        initShaders();

        frameBuffer = getFrameBuffer();
        try {
            // Extra 2048 by 2048 RGBA buffer for rendering sea names; if creation throws,
            // bufferForSea stays null and the check below restarts the map activity.
            bufferForSea = new FrameBuffer(Pixmap.Format.RGBA8888, 2048, 2048, false);
        } catch (Exception e) {
            KievanLog.error("GdxMap create() " + e.getMessage());
            e.printStackTrace();
        }

        batchName = new SpriteBatch();
        batchNameSea = new SpriteBatch();
        glyphLayout = new GlyphLayout();
        glyphLayoutTh = new GlyphLayout();
        glyphLayoutSea = new GlyphLayout();

        // Without both framebuffers, the map activity is restarted after 250 ms and batchScreen is
        // never made; render returns early while frameBuffer is null.
        if (frameBuffer == null || bufferForSea == null) {
            TimerController.postMainDelayed(() -> {
                GameEngineController.getBase().startMapActivity();
            }, 250);

        } else {
            batchScreen = new SpriteBatch();
            batchScreen.enableBlending();
        }
    }

    /**
     * Advances the loading state machine by one stage per call. render calls it only when both
     * managers are idle: NONE, LOADING_NAME, LOADING_TEXTURE, LOADING_TEXTURE_AVERAGE,
     * LOADING_TEXTURE_HIGH, LOADING_TEXT_MAP, then ALL_LOADED. Any exception logs the stage and
     * clears GdxMapRender so loading can begin again.
     */
    private void init() {
        if (GdxMapRender.getType() != LoadingMapGdxType.ALL_LOADED) {
            KievanLog.main("GdxMap init() start getType " + GdxMapRender.getType());
        }

        try {

            switch (GdxMapRender.getType()) {
                case NONE:
                    // The first stage builds the renderer and camera, centred on the player
                    // country's centre, before any textures exist.
                    mapRenderer = new OrthogonalTiledMapRendererWithSprites(this);

                    CountryOnMap playerCountry = MapController.getCountryOnMapById(PlayerCountry.getMapIdName());
                    mapPlayerCenter = new Point((int) playerCountry.getCenterX(), (int) playerCountry.getCenterY());

                    setUpCamera();
                    mapRenderer.camera = camera;

                    // The stored zoom is the minimum start zoom when the war-end dialog is closed,
                    // and otherwise GdxMapRender.getZoom with a factor of 10.4.
                    if (ModelController.getWarEndDialogItem().isClose()) {
                        Shared.putFloat("Zoom", GdxMapRender.getMinZoomStart(camera));
                    } else {
                        Shared.putFloat("Zoom", GdxMapRender.getZoom(camera, 10.4f));
                    }

                    assetsLoading.createRelation();
                    assetsLoading.loadedTexture();
                    assetsLoading.createResourcesAnd8Zoom();
                    // Blocks until both managers have drained their queues, so the later stages
                    // can call get() on the loaded assets.
                    managerFinishLoading();
                    managerAbsoluteFinishLoading();
                    GdxMapRender.updateCache();

                    KievanLog.timer("GdxMap init() LOADING_TEXTURE end " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");

                    GdxMapRender.setType(LoadingMapGdxType.LOADING_NAME);
                    break;
                case LOADING_NAME:
                    // While openWarDialogWhenLoading is set, this stage opens the WarEndDialog
                    // once and then repeats each frame without advancing.
                    if (GdxMapRender.openWarDialogWhenLoading && !openWarEndDialog) {
                        openWarEndDialog = true;
                        GameEngineController.runOnUiThread(() -> GameEngineController.onEvent(new WarEndDialog(), null));
                    }
                    if (GdxMapRender.openWarDialogWhenLoading) {
                        break;
                    }
                    createLoadingTexture();
                    GdxMapRender.setType(LoadingMapGdxType.LOADING_TEXTURE);

                    KievanLog.timer("GdxMap init() LOADING_NAME " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");
                    break;
                case LOADING_TEXTURE:

                    assetsLoading.loadedTextureAverage();
                    managerFinishLoading();
                    managerAbsoluteFinishLoading();
                    GdxMapRender.setType(LoadingMapGdxType.LOADING_TEXTURE_AVERAGE);

                    KievanLog.timer("GdxMap init() LOADING_TEXT_MAP " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");

                    break;
                case LOADING_TEXTURE_AVERAGE:
                    createLoadingTextureAverage();

                    assetsLoading.loadedTextureHigh();
                    managerFinishLoading();
                    managerAbsoluteFinishLoading();
                    GdxMapRender.setType(LoadingMapGdxType.LOADING_TEXTURE_HIGH);

                    KievanLog.timer("GdxMap init() LOADING_TEXTURE_AVERAGE " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");

                    break;
                case LOADING_TEXTURE_HIGH:
                    createLoadingTextureHigh();
                    GdxMapRender.setType(LoadingMapGdxType.LOADING_TEXT_MAP);
                    KievanLog.timer("GdxMap init() LOADING_TEXTURE_HIGH " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");

                    break;
                case LOADING_TEXT_MAP:
                    GdxMapRender.setType(LoadingMapGdxType.ALL_LOADED);
                    // The last stage marks everything loaded. If the framebuffer is wider than
                    // tall, the loading listeners are told on the GL thread; otherwise the map
                    // activity is restarted.
                    if (frameBuffer.getWidth() > frameBuffer.getHeight()) {
                        Gdx.app.postRunnable(() -> {
                            UpdatesListener.update(RestartLoadingListener.class);

                            openWarEndDialog = false;
                            GdxMapRender.isLoadingScreen = false;

                            KievanLog.timer("GdxMap init() end gameloaded ALL_LOADED " + (System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0 + " seconds");
                        });
                    } else {
                        GameEngineController.getBase().startMapActivity();
                    }
                    break;
            }
        } catch (Exception e) {
            KievanLog.error("GdxMap init() getType " + GdxMapRender.getType() + " error: " + e.getMessage());
            e.printStackTrace();
            GdxMapRender.clear();
        }
    }

    /**
     * Busy-waits by pumping the manager and yielding; it returns as soon as the screen is paused,
     * even if assets are still loading.
     */
    private void managerFinishLoading() {
        while (isResumed && !manager.update()) {
            ThreadUtils.yield();
        }
    }

    private void managerAbsoluteFinishLoading() {
        while (isResumed && !managerAbsolute.update()) {
            ThreadUtils.yield();
        }
    }

    /**
     * Maps a zoom stage to camera.zoom, pulling the view back inside the map. A stage of 5 or more
     * (when not the first zoom) fits the map. Otherwise camera.zoom = newZoom / 2 * 9, so stage 3
     * gives 13.5.
     */
    public void updateZoom(float newZoom, boolean firstZoom) {
        if (newZoom <= 1 && firstZoom) {
            // No return follows, so the general formula below still runs and sets the final zoom
            // from newZoom.
            camera.zoom = 8.099999f;
            pan(0, 0, 0, 0);
            Shared.putFloat("Zoom", camera.zoom);
        }

        if (newZoom >= 5 && !firstZoom) {
            BottomMenuView.zoomStage = 5;
            // The smaller of the two ratios lets the view cover the map in one dimension without
            // going past it in the other. For example, a 4000 by 2000 map in a 1000 by 800
            // viewport gives min(2.5, 4) = 2.5.
            float zoomHeight = mapPixelHeight / camera.viewportHeight;
            float zoomWidth = mapPixelWidth / camera.viewportWidth;
            camera.zoom = Math.min(zoomHeight, zoomWidth);
            pan(0, 0, 0, 0);
            camera.update();
            GdxMapRender.updateCache();
            Shared.putFloat("Zoom", camera.zoom);
            return;
        }

        newZoom = newZoom / 2f;
        camera.zoom = newZoom * 9f;

        // Each edge of the visible area is measured and the camera is moved back by any overshoot,
        // left and bottom first, then right and top.
        float left = camera.position.x - (camera.viewportWidth * camera.zoom / 2);
        if (left < 0) {
            camera.translate(Math.abs(left), 0);
        }
        float bottom = camera.position.y - (camera.viewportHeight * camera.zoom / 2);
        if (bottom < 0) {
            camera.translate(0, Math.abs(bottom));
        }
        float right = camera.position.x + (camera.viewportWidth * camera.zoom / 2);
        if (right > mapPixelWidth) {
            camera.translate(-Math.abs(right - mapPixelWidth), 0);
        }
        float top = camera.position.y + (camera.viewportHeight * camera.zoom / 2);
        if (top > mapPixelHeight) {
            camera.translate(0, -Math.abs(top - mapPixelHeight));
        }

        camera.update();
        Shared.putFloat("Zoom", camera.zoom);
    }

    @Override
    public void updateScrollZoom(boolean isZoomUp) {
        if (camera == null) {
            return;
        }

        float zoom = PC_SCROLL_ZOOM_SPEED;
        if (isZoomUp) {
            zoom = -zoom;
        }
        zoom = camera.zoom * 2f / zoomCoefficient + zoom;

        // At stage 1 or below, zooming in only sets the menu stage to 1 and leaves the camera
        // unchanged.
        if (zoom <= 1 && isZoomUp) {
            BottomMenuView.zoomStage = 1;
            return;
        }

        // From stage 5.4 upward, zooming out snaps to the whole-map fit instead of going further.
        if (zoom >= 5.4 && !isZoomUp) {
            BottomMenuView.zoomStage = 5;
            float zoomHeight = mapPixelHeight / camera.viewportHeight;
            float zoomWidth = mapPixelWidth / camera.viewportWidth;
            camera.zoom = Math.min(zoomHeight, zoomWidth);
            pan(0, 0, 0, 0);
            camera.update();
            GdxMapRender.updateCache();

            if (GameEngineController.getBase() != null) {
                GameEngineController.getBase().bottomMenuView.invalidate();
            }
            return;
        }
        // The menu stage is the truncated stage, with 5 shown as 4 and 1 shown as 2, so the two
        // end stages show only at the limits above.
        int zoomStage = (int) zoom;
        if (zoomStage == 5) {
            zoomStage = 4;
        } else if (zoomStage == 1) {
            zoomStage = 2;
        }
        BottomMenuView.zoomStage = zoomStage;
        zoom = zoom / 2f;
        camera.zoom = zoom * zoomCoefficient;

        float left = camera.position.x - (camera.viewportWidth * camera.zoom / 2);
        if (left < 0) {
            camera.translate(Math.abs(left), 0);
        }
        float bottom = camera.position.y - (camera.viewportHeight * camera.zoom / 2);
        if (bottom < 0) {
            camera.translate(0, Math.abs(bottom));
        }
        float right = camera.position.x + (camera.viewportWidth * camera.zoom / 2);
        if (right > mapPixelWidth) {
            camera.translate(-Math.abs(right - mapPixelWidth), 0);
        }
        float top = camera.position.y + (camera.viewportHeight * camera.zoom / 2);
        if (top > mapPixelHeight) {
            camera.translate(0, -Math.abs(top - mapPixelHeight));
        }

        camera.update();
        GdxMapRender.updateCache();
        // A zero-delta pan after the edge correction, which also goes through the override that
        // hides the pirates pointer.
        pan(0, 0, 0, 0);
        if (GameEngineController.getBase() != null) {
            GameEngineController.getBase().bottomMenuView.invalidate();
        }
    }

    public void updateCameraMoveUp(boolean moveUp) {
        cameraMoveUp = moveUp;
    }

    public void updateCameraMoveDown(boolean moveDown) {
        cameraMoveDown = moveDown;
    }

    public void updateCameraMoveRight(boolean moveRight) {
        cameraMoveRight = moveRight;
    }

    public void updateCameraMoveLeft(boolean moveLeft) {
        cameraMoveLeft = moveLeft;
    }

    /**
     * Applies the held direction keys as fixed pan deltas each frame; the cache and camera are
     * refreshed only when some key is held.
     */
    private void updateCameraMoving() {
        if (camera == null) {
            return;
        }

        boolean moveCamera = cameraMoveUp || cameraMoveDown || cameraMoveRight || cameraMoveLeft;
        if (cameraMoveUp) {
            pan(0, 0, 0, PC_CAMERA_SPEED);
        }
        if (cameraMoveDown) {
            pan(0, 0, 0, -PC_CAMERA_SPEED);
        }
        if (cameraMoveRight) {
            pan(0, 0, -PC_CAMERA_SPEED, 0);
        }
        if (cameraMoveLeft) {
            pan(0, 0, PC_CAMERA_SPEED, 0);
        }

        if (moveCamera) {
            GdxMapRender.updateCache();
            camera.update();
        }
    }
    //LOADING

    public TextureAtlas getMovementAtlas() {
        // Atlas paths must already be loaded in the asset manager, because AssetManager.get throws
        // for assets that are not loaded.
        return manager.get("map/atlas/movements.atlas");
    }

    private TextureAtlas getMovementDashAtlas() {
        return manager.get("map/atlas/movements_dash.atlas");
    }

    private TextureAtlas getFlagAtlas() {
        return manager.get("map/atlas/flags.atlas");
    }

    /**
     * Runs in the LOADING_NAME stage. It builds movement and flag sprites and fonts; unless
     * quality is VERY_LOW it queues names and seas and builds the 4x detail; then it adds the 4x
     * country layer.
     */
    public void createLoadingTexture() {
        createMovementTextureAndTask();

        createFonts();

        if (GdxMapRender.mapQualityType != MapQualityType.VERY_LOW) {
            updateCountryNameAndSea();
            assetsLoading.createdMel4X();
        }
        assetsLoading.createdCountryZoom(4);
        GdxMapRender.country4X = true;
        GdxMapRender.updateCache();
    }

    public void createLoadingTextureAverage() {
        // Only AVERAGE and HIGH quality get the 2x country layer.
        if (GdxMapRender.mapQualityType == MapQualityType.AVERAGE || GdxMapRender.mapQualityType == MapQualityType.HIGH) {
            assetsLoading.createdCountryZoom(2);
            GdxMapRender.country2X = true;
            GdxMapRender.updateCache();
        }
    }

    public void createLoadingTextureHigh() {
        // Only HIGH quality gets the 1x country layer and the HD Antarctica.
        if (GdxMapRender.mapQualityType == MapQualityType.HIGH) {
            assetsLoading.createdCountryZoom(1);
            GdxMapRender.country = true;
            assetsLoading.createdHDAntarctica();
            GdxMapRender.updateCache();
        }
    }

    /**
     * Fills the renderer's sprite tables from the movement and flag atlases. Flags are keyed by
     * CountryFactory ordinal, plus -1, -2 and -3 for the UN, pirate and ally flags. It ends by
     * building the nuclear animation.
     */
    public void createMovementTextureAndTask() {
        // Movement Texture
        TextureAtlas movementAtlas = getMovementAtlas();
        for (Texture t : movementAtlas.getTextures()) {
            // Linear filtering keeps atlas sprites smooth when they are scaled by zoom.
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // Flag Texture
        TextureAtlas flagsAtlas = getFlagAtlas();
        for (Texture t : flagsAtlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        for (CountryFactory country : CountryFactory.values()) {
            SpriteIsRender countryFlagMap = new SpriteIsRender(flagsAtlas.findRegion(country.flagMap));
            mapRenderer.countryFlags.put(country.ordinal(), countryFlagMap);
        }

        SpriteIsRender un = new SpriteIsRender(flagsAtlas.findRegion("un"));
        mapRenderer.countryFlags.put(-1, un);

        SpriteIsRender pirate = new SpriteIsRender(flagsAtlas.findRegion("pirate"));
        mapRenderer.countryFlags.put(-2, pirate);

        SpriteIsRender ally = new SpriteIsRender(flagsAtlas.findRegion("ally"));
        mapRenderer.countryFlags.put(-3, ally);

        for (int i = 0; i < MapConstants.transport.size(); i++) {
            String name = MapConstants.transport.get(i);
            SpriteIsRender unit = new SpriteIsRender(movementAtlas.findRegion(name));
            mapRenderer.transport.put(name, unit);
        }

        // prepare frames
        Array<Sprite> spearFrameSprites = new Array<>();
        // Loads frames flagpoleEnd_1 to flagpoleEnd_21; at 0.1 s each, the animation lasts 2.1 s.
        for (int i = 1; i < 22; i++) {
            String fileName = "flagpoleEnd_" + (i);
            spearFrameSprites.add(new Sprite(movementAtlas.findRegion(fileName)));
        }
        mapRenderer.textureRegionAnimation = new Animation<Sprite>(0.1f, spearFrameSprites);
        mapRenderer.keyFrameAnimSpear = new SpriteIsRender(movementAtlas.findRegion("flagpoleEnd_1"));

        // dash for move
        TextureAtlas movementDashAtlas = getMovementDashAtlas();
        mapRenderer.dashBlue = new SpriteIsRender(movementDashAtlas.findRegion("dash_blue"));
        // Each dash's x origin is moved to 0, so rotation and scaling pivot at the start of the
        // dash rather than its centre.
        mapRenderer.dashBlue.setOrigin(0, mapRenderer.dashBlue.getOriginY());
        mapRenderer.dashGreen = new SpriteIsRender(movementDashAtlas.findRegion("dash_green"));
        mapRenderer.dashGreen.setOrigin(0, mapRenderer.dashGreen.getOriginY());
        mapRenderer.dashRed = new SpriteIsRender(movementDashAtlas.findRegion("dash_red"));
        mapRenderer.dashRed.setOrigin(0, mapRenderer.dashRed.getOriginY());
        mapRenderer.dashYellow = new SpriteIsRender(movementDashAtlas.findRegion("dash_yellow"));
        mapRenderer.dashYellow.setOrigin(0, mapRenderer.dashYellow.getOriginY());

        mapRenderer.relationPlate = new SpriteIsRender(movementAtlas.findRegion("relationship_plate"));
        mapRenderer.movePlate = new SpriteIsRender(movementAtlas.findRegion("flag_move_plate"));
        mapRenderer.flagPlate = new SpriteIsRender(movementAtlas.findRegion("flag_plate"));
        mapRenderer.endPoint = new SpriteIsRender(movementAtlas.findRegion("end_point"));
        mapRenderer.endPoint.setScale(0.5f);

        mapRenderer.unitTank = new SpriteIsRender(movementAtlas.findRegion("ic_unit_tank"));

        GdxMapRender.movement = true;

        // pirates
        mapRenderer.piratesSprite = new SpriteIsRender(movementAtlas.findRegion("ic_pirates"));

        // robbers
        mapRenderer.robbersSprite = new SpriteIsRender(movementAtlas.findRegion("ic_robbers"));

        mapRenderer.stone = new SpriteIsRender(movementAtlas.findRegion("map_stone"));
        mapRenderer.wood = new SpriteIsRender(movementAtlas.findRegion("map_wood"));
        mapRenderer.gold = new SpriteIsRender(movementAtlas.findRegion("map_gold"));
        mapRenderer.iron = new SpriteIsRender(movementAtlas.findRegion("map_iron"));
        mapRenderer.rubber = new SpriteIsRender(movementAtlas.findRegion("map_rubber"));
        mapRenderer.oil = new SpriteIsRender(movementAtlas.findRegion("map_oil"));
        mapRenderer.aluminum = new SpriteIsRender(movementAtlas.findRegion("map_aluminum"));
        mapRenderer.uranium = new SpriteIsRender(movementAtlas.findRegion("map_uranium"));

        createNuclear();
        GdxMapRender.pirateNuclear = true;
        GdxMapRender.updateCache();
    }

    /**
     * Builds the explosion animation only if none exists. The texture is split into cells of the
     * boom width and height, and 25 rows of 10 cells give 250 frames; at 0.03 s each that is 7.5
     * s. On failure the animation stays null, so a later call tries again.
     */
    public void createNuclear() {
        if(mapRenderer.nuclearBoomAnimation == null) {
            try {

                TextureRegion[][] textureRegion = TextureRegion.split(getNuclerTexture(GdxMapRender.mapQualityType), MapConstants.getBoomWidth(), MapConstants.getBoomHeight());
                TextureRegion[] frames = new TextureRegion[250];
                int index = 0;
                for (int i = 0; i < 25; i++) {
                    for (int k = 0; k < 10; k++) {
                        frames[index++] = textureRegion[i][k];
                    }
                }
                mapRenderer.nuclearBoomAnimation = new Animation<TextureRegion>(0.03f, frames);
            } catch (Exception e) {
                KievanLog.error("createNuclear " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the explosion texture for a quality level. LOW and VERY_LOW use the bundled low
     * version. AVERAGE and HIGH use the internal asset manager, or the absolute-path manager when
     * an external asset path is set.
     */
    public Texture getNuclerTexture(MapQualityType mapQualityType) {
        Texture nuclearBoomTexture;
        if (mapQualityType == MapQualityType.LOW || mapQualityType == MapQualityType.VERY_LOW) {
            nuclearBoomTexture = manager.get("map/frame/animation_nuclear_explosion_low.ktx");
        } else if (mapQualityType == MapQualityType.AVERAGE) {
            if (GdxMapRender.pathAverageAssets == null) {
                nuclearBoomTexture = manager.get("average_assets" + "/map/frame/animation_nuclear_explosion_average.ktx");
            } else {
                nuclearBoomTexture = managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets" + "/map/frame/animation_nuclear_explosion_average.ktx");
            }
        } else {
            if (GdxMapRender.pathHighAssets == null) {
                nuclearBoomTexture = manager.get("high_assets" + "/map/frame/animation_nuclear_explosion_high.ktx");
            } else {
                nuclearBoomTexture = managerAbsolute.get(GdxMapRender.pathHighAssets + "/high_assets" + "/map/frame/animation_nuclear_explosion_high.ktx");
            }
        }

        return nuclearBoomTexture;
    }

    @Override
    public void changeLocalization() {
        Gdx.app.postRunnable(() -> {
            GdxMapRender.mapName = false;
            if (GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && mapRenderer != null) {
                for (SeaOnMap seaOnMap : MapController.seasOnMap) {
                    if (seaOnMap.seaSprite != null) {
                        seaOnMap.seaSprite.getTexture().dispose();
                    }
                }

                for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                    if (countryOnMap.baseName != null) {
                        countryOnMap.baseName.getTexture().dispose();
                    }
                    if (countryOnMap.playerName != null) {
                        countryOnMap.playerName.getTexture().dispose();
                    }
                    countryOnMap.playerName = null;
                    countryOnMap.baseName = null;

                    for (SpriteIsRender spriteIsRender : countryOnMap.annexName.values()) {
                        spriteIsRender.getTexture().dispose();
                    }
                    countryOnMap.annexName.clear();
                }

                if (font != null) {
                    font.dispose();
                }
                if (fontSmallSpace != null) {
                    fontSmallSpace.dispose();
                    fontSmallSpace = null;
                }
                if (mapRenderer.fontColorlevel1 != null) {
                    mapRenderer.fontColorlevel1.dispose();
                }
                if (mapRenderer.fontColorlevel2 != null) {
                    mapRenderer.fontColorlevel2.dispose();
                }
                if (mapRenderer.fontColorlevel3 != null) {
                    mapRenderer.fontColorlevel3.dispose();
                }
                if (mapRenderer.fontColorlevel4 != null) {
                    mapRenderer.fontColorlevel4.dispose();
                }
                if (mapRenderer.fontColorlevel5 != null) {
                    mapRenderer.fontColorlevel5.dispose();
                }

                createFonts();
                updateCountryNameAndSea();
            }
            Gdx.app.postRunnable(() -> {
                GdxMapRender.endIterationChangeLocale();
            });
        });

        // These run on the caller's thread, before the posted work, so a later comeBackCamera uses
        // the zeroed saved position.
        saveCameraX = 0;
        saveCameraY = 0;
    }

    @Override
    public void changeRestart() {
        // Like changeLocalization, but it keeps the fonts and sea sprites and rebuilds only the
        // country labels, two frames apart, before showing names again.
        Gdx.app.postRunnable(() -> {
            GdxMapRender.mapName = false;
            if (GdxMapRender.mapQualityType != MapQualityType.VERY_LOW) {
                for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                    if (countryOnMap.baseName != null) {
                        countryOnMap.baseName.getTexture().dispose();
                    }
                    if (countryOnMap.playerName != null) {
                        countryOnMap.playerName.getTexture().dispose();
                    }
                    countryOnMap.playerName = null;
                    countryOnMap.baseName = null;

                    for (SpriteIsRender spriteIsRender : countryOnMap.annexName.values()) {
                        spriteIsRender.getTexture().dispose();
                    }
                    countryOnMap.annexName.clear();
                }

                Gdx.app.postRunnable(() -> {
                    createName(true);
                    Gdx.app.postRunnable(() -> {
                        GdxMapRender.mapName = true;
                        GdxMapRender.updateCache();
                    });
                });

            }
            Gdx.app.postRunnable(() -> {
                GdxMapRender.endIterationChangeLocale();
            });
        });

        saveCameraX = 0;
        saveCameraY = 0;
    }

    /**
     * Chooses the label font by locale; the int and booleans are passed straight to initFont.
     * fontSmallSpace is made only for RU, UK and the default branch other than JA and ZH, so for
     * the other locales it stays as it was.
     */
    public void createFonts() {
        if (LocaleManager.getAppLocale() == AppLocale.TH) {
            font = initFont(100, false, false);
        } else if (LocaleManager.getAppLocale() == AppLocale.KO) {
            font = initFont(150,  true, true);
        } else if (LocaleManager.getAppLocale() == AppLocale.RU || LocaleManager.getAppLocale() == AppLocale.UK) {
            font = initFont(200,  true, false);
            fontSmallSpace = initFont(200,  true, true);
        } else if (LocaleManager.getAppLocale() == AppLocale.AR) {
            font = initFont(100, true, true);
        } else if (LocaleManager.getAppLocale() == AppLocale.HI) {
            font = initFont(150,  true, true);
        } else {
            font = initFont(150,  true, false);
            if (LocaleManager.getAppLocale() != AppLocale.JA && LocaleManager.getAppLocale() != AppLocale.ZH) {
                fontSmallSpace = initFont(150,  true, true);
            }
        }

        // Five relation colours from green (level 1) to red (level 5); the components are divided
        // by 256, so 255 becomes about 0.996.
        mapRenderer.fontColorlevel1 = initFontRelations(new Color(82.0f / 256.0f, 255.0f / 256.0f, 163.0f / 256.0f, 1));
        mapRenderer.fontColorlevel2 = initFontRelations(new Color(158.0f / 256.0f, 227.0f / 256.0f, 84.0f / 256.0f, 1));
        mapRenderer.fontColorlevel3 = initFontRelations(new Color(255.0f / 256.0f, 230.0f / 256.0f, 13.0f / 256.0f, 1));
        mapRenderer.fontColorlevel4 = initFontRelations(new Color(255.0f / 256.0f, 133.0f / 256.0f, 51.0f / 256.0f, 1));
        mapRenderer.fontColorlevel5 = initFontRelations(new Color(241.0f / 256.0f, 54.0f / 256.0f, 55.0f / 256.0f, 1));
    }

    /**
     * Queues the labels and seas for the next GL frame, and sets mapName and refreshes the cache
     * one frame after that, so names are not shown half-built.
     */
    private void updateCountryNameAndSea() {
        Gdx.app.postRunnable(() -> {
            createName(true);
            createSea();
            Gdx.app.postRunnable(() -> {
                GdxMapRender.mapName = true;
                GdxMapRender.updateCache();
            });
        });
    }

    /**
     * Queues the player label, and with isBaseName also every base label. It collects annexed
     * countries and their annexers, resets the annex lines, then groups the annexed countries of
     * each annexer by continent and draws one label per connected group.
     */
    public void createName(boolean isBaseName) {
        HashMap<String, CountryOnMap> allCountriesWithAnnexedOrHasAnnexed = new HashMap<>();

        Set<String> countryForAnnexed = new HashSet<>();

        for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
            int key;
            if (countryOnMap.isAnnexed()) {
                key = countryOnMap.getAnnexedById();
                // The set holds annexer names, so several annexed countries with the same annexer
                // lead to a single grouping pass.
                countryForAnnexed.add(CountryConstants.names[key]);
                allCountriesWithAnnexedOrHasAnnexed.put(countryOnMap.getMapId(), countryOnMap);
            } else if (countryOnMap.isHasAnnexedCountries()) {
                allCountriesWithAnnexedOrHasAnnexed.put(countryOnMap.getMapId(), countryOnMap);
            }
            if (countryOnMap.getMapId().equals(PlayerCountry.getMapIdName()) && isBaseName) {
                Gdx.app.postRunnable(() -> drawCountryName(countryOnMap, null, null, false));
            }

            // With isBaseName false, only the annexer data is gathered and the annex groups are
            // rebuilt.
            if (!isBaseName) {
                continue;
            }
            Gdx.app.postRunnable(() -> drawCountryName(countryOnMap, null, null, true));
        }

        annexedCountriesLines.clear();

        for (String currentName : countryForAnnexed) {
            Map<Integer, List<CountryOnMap>> separateCountriesContinents = separateCountriesByContinents(allCountriesWithAnnexedOrHasAnnexed, currentName, false);

            for (List<CountryOnMap> currentCountryOnMapList : separateCountriesContinents.values()) {
                groupAndDrawCountriesWithCommonBorders(currentCountryOnMapList);
            }
        }
    }

    @Override
    public void render(float delta) {
        render();
    }

    @Override
    public void resume() {
        super.resume();
        isResumed = true;
    }

    @Override
    public void pause() {
        super.pause();
        isResumed = false;
    }

    /**
     * Each frame updates movements. While any manager is busy or a libGDX asset is loading, it
     * only draws if loading has started; otherwise it runs one init stage and draws.
     */
    @Override
    public void render() {
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH || frameBuffer == null) {
            return;
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        MovementOnMap.allCalculateRender();

        // The conditions short-circuit, so once manager.update() returns false the other manager
        // is not pumped in that frame.
        if (!manager.update() || !manager.isFinished() ||
                !managerAbsolute.update() ||
                !managerAbsolute.isFinished() || GdxMapRender.loadingLibgxAsset) {
            if (GdxMapRender.getType().ordinal() > 0 && mapRenderer != null) {
                mapRenderer.setView(camera);
                mapRenderer.render();
            }
        } else {
            // If loading has started but the camera or renderer is missing, the shared render
            // state is cleared before the stage runs.
            if ((camera == null || mapRenderer == null) && GdxMapRender.getType() != LoadingMapGdxType.NONE) {
                GdxMapRender.clear();
            }
            init();

            if (mapRenderer != null && camera != null) {
                if (mapRenderer.moveCameraStart) {
                    moveCameraToNuclearBoom(camera.position.x, camera.position.y);
                }
                if (GameEngineController.isGooglePlayGamesOnPC()) {
                    updateCameraMoving();
                }

                mapRenderer.setView(camera);
                mapRenderer.render();
            }
        }

        // During LOADING_TEXTURE, each progress increment times 65 is added up and only whole
        // percents are reported. For example, progress from 0.20 to 0.25 adds 3.25, sends 3 and
        // keeps 0.25.
        if (GdxMapRender.getType() == LoadingMapGdxType.LOADING_TEXTURE) {
            stepProgressLoading += (manager.getProgress() - currentProgressLoading) * 65;
            currentProgressLoading = manager.getProgress();
            int persentProgress = (int) stepProgressLoading;
            if (persentProgress > 0) {
                UpdatesListener.update(RestartLoadingListener.class, persentProgress);
                stepProgressLoading -= persentProgress;
            }
        }
    }

    /**
     * Tests the point and its copies shifted 22305 units left and right, so a tap on a wrapped
     * copy of the map counts.
     */
    public boolean isRectangleClick(Rectangle rectangle, Vector3 input) {
        return rectangle.contains(input.x, input.y) ||
                rectangle.contains(input.x - 22305.0f, input.y) ||
                rectangle.contains(input.x + 22305.0f, input.y);
    }

    /**
     * Same wrapped test as isRectangleClick, for polygons.
     */
    public boolean isPolygoneClick(Polygon polygon, Vector3 input) {
        return polygon.contains(input.x, input.y) ||
                polygon.contains(input.x - 22305.0f, input.y) ||
                polygon.contains(input.x + 22305.0f, input.y);
    }

    /**
     * Turns screen coordinates into world coordinates (raw coordinates if there is no camera) and
     * runs the tap listener; it always returns false.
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
     * Tests flags of either the player or the other countries. The flag-1 sprite is the size
     * template for every flag. A country annexed by another uses the annexer's flag id, except in
     * selection mode, where each country uses its own id.
     */
    public boolean clickFlag(boolean isPlayerFlag) {
        SpriteIsRender flagMap = mapRenderer.countryFlags.get(1);

        for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
            if (flagMap == null) {
                break;
            }

            // Flag scale follows zoom, clamped to 0.3 to 2, and is halved for non-player
            // countries. For example, zoom 4 gives 0.8, or 0.4 for another country.
            float scale = MathUtils.clamp(camera.zoom / 5f, 0.3f, 2f);

            int flagId;
            if (countryOnMap.annexedById != -1) {
                flagId = countryOnMap.annexedById;
            } else {
                flagId = countryOnMap.id;
            }

            if (GdxMapRender.isMapSelectRender) {
                flagId = countryOnMap.id;
            }

            if (isPlayerFlag && flagId != GameEngineController.playerCountryId) {
                continue;
            }
            if (!isPlayerFlag && flagId == GameEngineController.playerCountryId) {
                continue;
            }

            if (countryOnMap.id != GameEngineController.playerCountryId) {
                scale = scale / 2;
            }

            // Each country is tested at its capital point and at the point stored under id + 200;
            // a missing point counts as no hit.
            if (clickFlag(flagMap, scale, flagId, countryCapitalPointOnMap.get(countryOnMap.id), countryOnMap)
                    || clickFlag(flagMap, scale, flagId, countryCapitalPointOnMap.get(countryOnMap.id + 200), countryOnMap)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places the shared template sprite where the flag is drawn and tests its bounding box. The
     * flag's centre is raised by 90 × scale, so at scale 0.4 it sits 36 units above the point.
     * This changes the template sprite's position and scale.
     */
    public boolean clickFlag(SpriteIsRender flagMap, float scale, int flagId, Point pointFlag, CountryOnMap countryOnMap) {
        if (pointFlag == null) {
            return false;
        }

        float xFlag = pointFlag.x - flagMap.getRegionWidth() / 2f;
        float yFlag = pointFlag.y - flagMap.getRegionHeight() / 2f + 90 * scale;

        flagMap.setPosition(xFlag, yFlag);
        flagMap.setScale(scale);

        Rectangle rect = flagMap.getBoundingRectangle();
        if (isRectangleClick(rect, input)) {
            // In selection mode a flag hit selects that flag id; otherwise it opens the country
            // dialog by map id.
            if (GdxMapRender.isMapSelectRender) {
                UpdatesListener.updateFrag(PlayerCountrySelectDialog.class, flagId);
            } else {
                ShowDialogs.tapCountryOnMap(countryOnMap.getMapId());
            }
            return true;
        }

        return false;
    }

    private void onBanditsClick(int countryId, BanditType type) {
        GameEngineController.onEvent(
                new MapBanditsDialog(),
                new BundleUtil().id(countryId).type(type.name()).get());
    }

    public void timeUpdated() {
        time = 0;
    }

    //---------------DISPOSE----------------
    public void downGraphics(MapQualityType qualityType) {
        if (qualityType == MapQualityType.AVERAGE) {
            GdxMapRender.mapQualityType = MapQualityType.AVERAGE;
            Shared.putInt("MapQualityType", qualityType.ordinal());
            // The flags are cleared at once, before the disposal runs on the GL thread, so the
            // renderer stops using those layers first.
            GdxMapRender.country = false;
            GdxMapRender.hdAntarctica = false;

            Gdx.app.postRunnable(() -> {
                TextureAtlas dispose = assetsLoading.getSAnta();
                if(dispose != null) {
                    dispose.dispose();
                }
                TextureAtlas atlas;
                TextureAtlas atlasBorder;
                if (GdxMapRender.pathHighAssets == null) {
                    atlas = manager.get("high_assets" + "/map/atlas/country_1x.atlas");
                    atlasBorder = manager.get("high_assets" + "/map/atlas/border_1x.atlas");
                } else {
                    atlas = managerAbsolute.get(GdxMapRender.pathHighAssets + "/high_assets" + "/map/atlas/country_1x.atlas");
                    atlasBorder = managerAbsolute.get(GdxMapRender.pathHighAssets + "/high_assets" + "/map/atlas/border_1x.atlas");
                }
                if (atlas != null) {
                    atlas.dispose();
                }
                if (atlasBorder != null) {
                    atlasBorder.dispose();
                }

                for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                    countryOnMap.country1XS.clear();
                    for (BorderOnMap borderOnMap : countryOnMap.borderOnMaps) {
                        borderOnMap.border1xS.clear();
                    }
                }

                mapRenderer.seaTileS.clear();
                mapRenderer.shoalTilesS.clear();
                mapRenderer.fogTilesS.clear();
                mapRenderer.smallFog = null;

                // nuclear explosion texture
                if (OrthogonalTiledMapRendererWithSprites.countryId == -1) {
                    Texture nuclerTexture = getNuclerTexture(MapQualityType.HIGH);
                    if (nuclerTexture != null) {
                        nuclerTexture.dispose();
                    }
                    mapRenderer.nuclearBoomAnimation = null;
                }
                // Queues the lower-quality explosion, waits for the managers, then builds the
                // animation on the next GL frame.
                assetsLoading.loadedNuclear();
                managerFinishLoading();
                managerAbsoluteFinishLoading();
                Gdx.app.postRunnable(() -> createNuclear());
                GdxMapRender.updateCache();
            });
        } else if (qualityType == MapQualityType.LOW) {
            GdxMapRender.mapQualityType = MapQualityType.LOW;
            Shared.putInt("MapQualityType", qualityType.ordinal());
            GdxMapRender.country2X = false;

            Gdx.app.postRunnable(() -> {
                TextureAtlas atlas;
                TextureAtlas atlasBorder;
                if (GdxMapRender.pathAverageAssets == null) {
                    atlas = manager.get("average_assets" + "/map/atlas/country_2x.atlas");
                    atlasBorder = manager.get("average_assets" + "/map/atlas/border_2x.atlas");
                } else {
                    atlas = managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets" + "/map/atlas/country_2x.atlas");
                    atlasBorder = managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets" + "/map/atlas/border_2x.atlas");
                }
                if (atlas != null) {
                    atlas.dispose();
                }
                if (atlasBorder != null) {
                    atlasBorder.dispose();
                }

                // nuclear explosion texture
                if (OrthogonalTiledMapRendererWithSprites.countryId == -1) {
                    Texture nuclerTexture = getNuclerTexture(MapQualityType.AVERAGE);
                    if (nuclerTexture != null) {
                        nuclerTexture.dispose();
                    }
                    mapRenderer.nuclearBoomAnimation = null;
                }
                assetsLoading.loadedNuclear();
                managerFinishLoading();
                managerAbsoluteFinishLoading();
                Gdx.app.postRunnable(() -> createNuclear());
                GdxMapRender.updateCache();
            });
        }
    }

    /**
     * The disposeGdx flag makes repeated calls do nothing. Country layers and annex maps are
     * cleared, and label and sea textures and the batches are freed.
     */
    @Override
    public void dispose() {
        if (disposeGdx) {
            return;
        }
        super.dispose();
        disposeGdx = true;
        GdxMapRender.clear();
        if (mapRenderer != null) {
            mapRenderer.dispose();
        }

        for (SeaOnMap seaOnMap : MapController.seasOnMap) {
            if (seaOnMap.seaSprite != null) {
                seaOnMap.seaSprite.getTexture().dispose();
            }
        }

        for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
            countryOnMap.country1XS.clear();
            countryOnMap.country2XS.clear();
            countryOnMap.country4XS.clear();
            for (BorderOnMap borderOnMap : countryOnMap.borderOnMaps) {
                borderOnMap.border1xS.clear();
                borderOnMap.border2xS.clear();
                borderOnMap.border4xS.clear();
            }
            if (countryOnMap.baseName != null) {
                countryOnMap.baseName.getTexture().dispose();
            }
            if (countryOnMap.playerName != null) {
                countryOnMap.playerName.getTexture().dispose();
            }
            countryOnMap.playerName = null;
            countryOnMap.baseName = null;

            for (SpriteIsRender spriteIsRender : countryOnMap.annexName.values()) {
                spriteIsRender.getTexture().dispose();
            }
            countryOnMap.annexName.clear();
        }

        if (fontSmallSpace != null) {
            fontSmallSpace.dispose();
            fontSmallSpace = null;
        }
        if (batchName != null) {
            batchName.dispose();
        }
        if (batchNameSea != null) {
            batchNameSea.dispose();
        }
        if (glProfiler != null) {
            glProfiler.disable();
        }
    }

    @Override
    public void hide() {}

    @Override
    public void show() {}

    /**
     * Zooms in on the next pirate or robber location, closing dialogs and leaving the space screen
     * first. It does nothing while the war-end or 3D unit war dialog is shown. With neither flag
     * set it opens the active robbers dialog.
     */
    public void findPirates(boolean hasPirates, boolean hasRobber) {
        BaseDialog base = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (base instanceof WarEndDialog || base instanceof StartUnitWar3dDialog) {
            return;
        }
        setMaxZoom();
        UpdatesListener.closeAllDialogs();
        if (base != null) {
            base.dismiss();
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            GameEngineController.getBase().spaceBack();
        }
        Point nextPirateLocation = BanditsController.getNextPiratesPoint(hasPirates, hasRobber);

        if (!hasPirates && !hasRobber) {
            showTerroristsDialogOnToolbarClick();
        }

        // The target is shifted 80 units on both axes from the bandit point; if no point is found,
        // the previous target is kept.
        mapTargetCenter = nextPirateLocation == null ? mapTargetCenter : new Point(nextPirateLocation.x + 80, nextPirateLocation.y + 80);
        if (hasPirates) {
            lastChosenPiratesPoint++;
        }

        setUpCamera();
        GdxMapRender.updateCache();

        if (hasPirates) {
            BaseActivity baseActivity = GameEngineController.getBase();
            if (baseActivity != null && GdxMapRender.screenMap != ScreenMap.RESEARCH) {
                isPiratesPointerDisplayed = true;
                baseActivity.showPiratesCircle();
            }
        }
    }

    private void showTerroristsDialogOnToolbarClick() {
        Bandits bandits = BanditsController.findActiveRobbers();
        if (bandits != null) {
            onBanditsClick(bandits.getIdSave(), bandits.getType());
        }
    }

    /**
     * Restores the saved camera position and zoom and resets the saved position; without a camera
     * it just sets one up.
     */
    public void comeBackCamera() {
        hidePiratesPointer();

        if (camera != null) {
            camera.position.set(saveCameraX, saveCameraY, 0);
            saveCameraX = 0;
            saveCameraY = 0;
            camera.zoom = saveZoom;
            camera.update();
            GdxMapRender.updateCache();
        } else {
            setUpCamera();
        }
    }

    /**
     * With isZoomMax, saves the current zoom under ZoomTemp and moves to the minimum zoom.
     * Otherwise it restores the saved zoom (or the minimum if none) and resets ZoomTemp to the
     * minimum.
     */
    public void startUnit3DZoom(boolean isZoomMax) {
        if (camera == null) {
            return;
        }

        float minZoom = GdxMapRender.getMinZoom(camera);
        if (isZoomMax) {
            Shared.putFloat("ZoomTemp", camera.zoom);
            camera.zoom = minZoom;
            Shared.putFloat("Zoom", camera.zoom);
        } else {
            camera.zoom = Shared.getFloat("ZoomTemp", minZoom);
            Shared.putFloat("Zoom", camera.zoom);
            setUpCamera();
            Shared.putFloat("ZoomTemp", minZoom);
        }
        GdxMapRender.updateCache();
    }

    /**
     * Moves to the closest zoom, GdxMapRender.getMinZoom, creating the camera first if needed.
     */
    public void setMaxZoom() {
        if (camera == null) {
            setUpCamera();
        }

        camera.zoom = GdxMapRender.getMinZoom(camera);
        Shared.putFloat("Zoom", camera.zoom);
        GdxMapRender.updateCache();
    }

    /**
     * Starts the fly-in to a capital. All four end flags are set, and render calls the per-frame
     * step while moveCameraStart is set. After 3 s the movement is stopped whatever its state, the
     * explosion is placed for the country and the sound plays.
     */
    public void moveCameraToNuclearBoom(int countryId) {

        mapTargetCenter = countryCapitalPointOnMap.get(countryId);

        mapRenderer.moveCameraStart = true;
        mapRenderer.isLeftEnd = true;
        mapRenderer.isRightEnd = true;
        mapRenderer.isTopEnd = true;
        mapRenderer.isBottomEnd = true;

        // Whichever copy of the target is nearest, shifted one wrap width left or right, becomes
        // the target.
        if (Math.abs(mapTargetCenter.x - camera.position.x) > Math.abs(mapTargetCenter.x - camera.position.x - 22305.0f)) {
            mapTargetCenter.x -= 22305;
        } else if (Math.abs(mapTargetCenter.x - camera.position.x) > Math.abs(mapTargetCenter.x - camera.position.x + 22305.0f)) {
            mapTargetCenter.x += 22305;
        }

        double timeAction = 1.5;
        double multiplyTime = 7.;
        // The speed is the full distance divided by 1.5 and times 7; for example, 3000 units gives
        // 14000, later divided by camera.zoom in each step.
        mapRenderer.speedCameraX = Math.abs((mapTargetCenter.x - camera.position.x) / timeAction * multiplyTime);
        mapRenderer.speedCameraY = Math.abs((mapTargetCenter.y - camera.position.y) / timeAction * multiplyTime);

        TimerController.postDelayed(() -> {
            mapRenderer.isRightEnd = false;
            mapRenderer.isLeftEnd = false;
            mapRenderer.isBottomEnd = false;
            mapRenderer.isTopEnd = false;
            mapRenderer.moveCameraStart = false;
            mapRenderer.moveCameraEnd = true;

            CountryFactory country = CountryFactory.get(countryId);
            // CountryFactory lists choose whether the explosion is drawn shifted down, up or not
            // at all.
            if (CountryFactory.nuclearDown.contains(country)) {
                OrthogonalTiledMapRendererWithSprites.shiftUp = false;
                OrthogonalTiledMapRendererWithSprites.shiftDown = true;
            } else if (CountryFactory.nuclearUp.contains(country)) {
                OrthogonalTiledMapRendererWithSprites.shiftUp = true;
                OrthogonalTiledMapRendererWithSprites.shiftDown = false;
            } else {
                OrthogonalTiledMapRendererWithSprites.shiftUp = false;
                OrthogonalTiledMapRendererWithSprites.shiftDown = false;
            }

            OrthogonalTiledMapRendererWithSprites.countryId = countryId;
            GdxMapRender.updateCache();

            SoundEffectsUtils.nuclearRocketExplosion();
        }, 3_000);

    }

    /**
     * One frame of the fly-in. Each axis moves while the flag for the far side stays set; once the
     * camera crosses the target, the opposite flag clears and that axis stops. When all four flags
     * are clear, the fly-in ends.
     */
    protected void moveCameraToNuclearBoom(float fromX, float fromY) {
        boolean xToToRight = fromX > mapTargetCenter.x;
        // When the target has been shifted to a wrapped copy, the side test uses the target moved
        // back by one map width if the camera is on the other half.
        if (mapTargetCenter.x < 0 && fromX > mapPixelWidth / 2) {
            xToToRight = fromX > mapTargetCenter.x + mapPixelWidth;
        }
        boolean xToToLeft = fromX < mapTargetCenter.x;
        if (mapTargetCenter.x > mapPixelWidth && fromX < mapPixelWidth / 2) {
            xToToLeft = fromX < mapTargetCenter.x - mapPixelWidth;
        }
        boolean yToToTop = fromY > mapTargetCenter.y;
        boolean yToToBottom = fromY < mapTargetCenter.y;

        if (xToToRight) {
            mapRenderer.isRightEnd = false;
        }
        if (xToToLeft) {
            mapRenderer.isLeftEnd = false;
        }
        if (yToToTop) {
            mapRenderer.isBottomEnd = false;
        }
        if (yToToBottom) {
            mapRenderer.isTopEnd = false;
        }

        float deltaTime = Gdx.graphics.getDeltaTime();
        float addX = 0;
        float addY = 0;
        if (xToToRight && mapRenderer.isLeftEnd) {
            // Per-frame steps are delta time × speed / zoom, so the same distance takes longer in
            // screen terms at higher zoom. For example, at 60 fps, speed 14000 and zoom 10 give
            // about 23 units per frame.
            addX = (float) (deltaTime * mapRenderer.speedCameraX / camera.zoom);
        } else if (xToToLeft && mapRenderer.isRightEnd) {
            addX = -(float) (deltaTime * mapRenderer.speedCameraX / camera.zoom);
        }

        if (yToToTop && mapRenderer.isTopEnd) {
            addY = -(float) (deltaTime * mapRenderer.speedCameraY / camera.zoom);
        } else if (yToToBottom && mapRenderer.isBottomEnd) {
            addY = (float) (deltaTime * mapRenderer.speedCameraY / camera.zoom);
        }

        float yBeforePan = camera.position.y;
        pan(camera.position.x, camera.position.y, addX, addY);
        // If the pan left y unchanged, for example at a map edge, both vertical flags clear so the
        // fly-in can still end.
        if (yBeforePan == camera.position.y) {
            mapRenderer.isBottomEnd = false;
            mapRenderer.isTopEnd = false;
        }

        if (!mapRenderer.isRightEnd && !mapRenderer.isLeftEnd && !mapRenderer.isTopEnd && !mapRenderer.isBottomEnd) {
            mapRenderer.moveCameraStart = false;
            mapRenderer.moveCameraEnd = true;
        }
    }

    /**
     * Every pan, including the zero-delta calls used after zooming, first hides the pirates circle
     * if it was shown.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        hidePiratesPointer();

        return super.pan(x, y, deltaX, deltaY);
    }

    private void hidePiratesPointer() {
        if (isPiratesPointerDisplayed) {
            GameEngineController.runOnUiThread(() -> GameEngineController.getBase().hidePiratesCircle());
        }
    }

    public static void resetPiratesPointerDisplayed() {
        isPiratesPointerDisplayed = false;
    }

    public void updateCamera(int countryId, boolean isCapital) {
        updateCamera(countryId, isCapital, false);
    }

    /**
     * Centres on a country's capital or centre. For a bandit id that has no map country, it
     * centres on the bandits. In the destroy-terrorists tutorial it also passes the screen box at
     * the centre to the tutorial.
     */
    public void updateCamera(int countryId, boolean isCapital, boolean needShiftToLeft) {
        hidePiratesPointer();

        CountryOnMap countryOnMap = MapController.getCountryOnMapById(NumberHelp.map(countryId));
        if (countryOnMap != null) {
            if (isCapital) {
                Point point = countryCapitalPointOnMap.get(countryId);
                if (point != null) {
                    if (needShiftToLeft) {
                        mapTargetCenter = getShiftToLeftPoint(point);
                    } else {
                        mapTargetCenter = point;
                    }
                }
            } else {
                mapTargetCenter = new Point((int) countryOnMap.getCenterX(), (int) countryOnMap.getCenterY());
            }
        } else {
            Bandits bandits = ModelController.getBanditsNull(countryId);
            if (bandits != null) {
                mapTargetCenter = bandits.getPoint();
            }
        }

        setUpCamera();
        if (InteractiveController.getTutorialType() == TutorialType.DESTROY_TERRORISTS) {
            InteractiveController.setTerroristRect(getCenterRect());
        }

        GdxMapRender.updateCache();
    }

    /**
     * Moves the target right by screenHeight × 1500 / screenWidth / 2 in integer maths, so the
     * country sits left of centre; 1080 by 2400 gives 337.
     */
    private static Point getShiftToLeftPoint(Point point) {
        int shift = DisplayMetricsHelper.getScreenHeight() * 1500 / DisplayMetricsHelper.getScreenWidth() / 2;
        return new Point(point.x + shift, point.y);
    }

    /**
     * Centres on the transport nearest the camera among the player's invasions of the country and
     * the country's invasions of the player; movements that are missing are skipped. If there are
     * none, the previous target is kept.
     */
    public void focusCameraOnNearestMilitaryAction(int countryId) {
        hidePiratesPointer();
        List<Invasion> invasionsToCountry = InvasionController.getInvasionsByCountry(countryId);
        List<Invasion> invasionsInCountry = InvasionController.getInvasionsOnCountry(countryId);

        List<Invasion> nearInvasions = new ArrayList<>();
        for (Invasion invasion : invasionsInCountry) {
            if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                nearInvasions.add(invasion);
            }
        }
        for (Invasion invasion : invasionsToCountry) {
            if (invasion.getTargetCountryId() == ModelController.getPlayer().getId()) {
                nearInvasions.add(invasion);
            }
        }

        List<MovementOnMap> movementsNear = new ArrayList<>();
        for (Invasion invasion : nearInvasions) {
            movementsNear.add(MapController.getMovement(invasion.getIdSave()));
        }

        //Camera position center map
        float cameraX = camera.position.x;
        float cameraY = camera.position.y;

        //Nearest MovementOnMap
        MovementOnMap movementOnMapNear = null;
        float distance = Float.MAX_VALUE;
        for (MovementOnMap movementOnMap : movementsNear) {
            if (movementOnMap == null) {
                continue;
            }

            float transportDistance = (float) Math.sqrt(Math.pow(movementOnMap.transportX - cameraX, 2)
                                            + Math.pow(movementOnMap.transportY - cameraY, 2));
            if (transportDistance < distance) {
                distance = transportDistance;
                movementOnMapNear = movementOnMap;
            }
        }
        if (movementOnMapNear != null) {
            mapTargetCenter = new Point((int) movementOnMapNear.transportX, (int) movementOnMapNear.transportY);
        }

        setUpCamera();
        GdxMapRender.updateCache();
    }

    /**
     * Projects the camera centre to screen pixels and returns a box 45 dp wide to the right and 80
     * dp tall above it. The sizes are halved for AVERAGE and divided by three for LOW; for
     * example, 135 px becomes 45 at LOW.
     */
    private Rect getCenterRect() {
        Vector3 input = new Vector3(camera.position);
        camera.project(input);


        int offsetForMoreAnyPopup = GameEngineController.getDp(45);
        int offsetForVisibly = GameEngineController.getDp(80);

        if (GdxMapRender.mapQualityType == MapQualityType.AVERAGE) {
            offsetForMoreAnyPopup = offsetForMoreAnyPopup / 2;
            offsetForVisibly = offsetForVisibly / 2;
        } else if (GdxMapRender.mapQualityType == MapQualityType.LOW) {
            offsetForMoreAnyPopup = offsetForMoreAnyPopup / 3;
            offsetForVisibly = offsetForVisibly / 3;
        }

        int left = (int) input.x;
        int top = (int) (input.y - offsetForVisibly);
        int right = (int) (input.x + offsetForMoreAnyPopup);
        int bottom = (int) input.y;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Frees every annex label and rebuilds only the annex groups; createName(false) does not queue
     * base labels.
     */
    public void redrawAnnex() {
        Gdx.app.postRunnable(() -> {
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                for (SpriteIsRender spriteIsRender : countryOnMap.annexName.values()) {
                    spriteIsRender.getTexture().dispose();
                }
                countryOnMap.annexName.clear();
            }
            createName(false);
        });
    }

    /**
     * Rebuilds the player's own label and each annex label whose key holds the player's map id and
     * a dot. The old label is hidden before its texture is freed, so the renderer skips it until
     * the new one is set.
     */
    public void playerCountryNameUpdated() {
        Gdx.app.postRunnable(() -> {
            CountryOnMap countryOnMap = MapController.getCountryOnMapById(PlayerCountry.getMapIdName());
            for (SpriteIsRender spriteIsRender : countryOnMap.annexName.values()) {
                spriteIsRender.getTexture().dispose();
            }
            countryOnMap.annexName.clear();

            if (countryOnMap.playerName != null) {
                countryOnMap.playerName.setNoRender(true);
                countryOnMap.playerName.getTexture().dispose();
            }

            drawCountryName(countryOnMap, null, null, false);


            for (Map.Entry<String, Vector2[]> entry : annexedCountriesLines.entrySet()) {
                if (entry.getKey().contains(countryOnMap.getMapId() + ".")) {
                    drawCountryName(countryOnMap, entry.getValue(), entry.getKey(), false);
                }
            }
            GdxMapRender.updateCache();
        });
    }

    /**
     * Turns an id string like "-012-045" into the set {012, 045}.
     */
    private Set<String> splitCountryIds(String countryAwayString) {
        // drop the leading "-"
        if (countryAwayString.charAt(0) == '-') {
            countryAwayString = countryAwayString.substring(1);
        }
        return new HashSet<>(Arrays.asList(countryAwayString.split("-")));
    }

    /**
     * The list must be non-empty. The main target is the annexer of the first or second entry, or
     * else the first entry. Each country starts a group with later entries that connect to it.
     * Groups are merged and reconciled with earlier annex lines, then get lines and labels.
     */
    private void groupAndDrawCountriesWithCommonBorders(List<CountryOnMap> currentCountryOnMapList) {
        Map<String, CountryConnectionLinesModel> currentCountryGroup = new LinkedHashMap<>();

        CountryOnMap mainTargetCountry;
        if (currentCountryOnMapList.get(0).isAnnexed()) {
            mainTargetCountry = MapController.getCountryOnMapById(currentCountryOnMapList.get(0).getAnnexedById());
        } else if (currentCountryOnMapList.size() > 1 && currentCountryOnMapList.get(1).isAnnexed()) {
            mainTargetCountry = MapController.getCountryOnMapById(currentCountryOnMapList.get(1).getAnnexedById());
        } else {
            mainTargetCountry = MapController.getCountryOnMapById(currentCountryOnMapList.get(0).getMapId());
        }

        //attempt to group adjacent countries
        for (CountryOnMap currentCountry : currentCountryOnMapList) {
            String currentCountryId = currentCountry.getMapId();
            CountryConnectionLinesModel countryConnectionLinesModel = new CountryConnectionLinesModel();
            countryConnectionLinesModel.addCountry(currentCountryId);

            // Only countries after the current one in the list are tried, so each pair is tested
            // once.
            boolean afterCurrentIdChecking = false;

            for (CountryOnMap currentCheckingCountry : currentCountryOnMapList) {
                String currentCheckingCountryId = currentCheckingCountry.getMapId();

                if (currentCountry.getMapId().equals(currentCheckingCountry.getMapId())) {
                    afterCurrentIdChecking = true;
                    continue;
                } else if (!afterCurrentIdChecking) {
                    continue;
                }

                if (checkCountriesForConnection(currentCheckingCountryId, currentCountryId, mainTargetCountry.getMapId())) {
                    countryConnectionLinesModel.addCountry(currentCheckingCountryId);
                }
            }

            currentCountryGroup.put(currentCountryId, countryConnectionLinesModel);
        }
        mergeGroups(currentCountryGroup);
        compareCountryGroupWithOldGroups(currentCountryGroup, mainTargetCountry);
        // Reconciling with old groups can absorb every new group, leaving nothing new to draw.
        if (currentCountryGroup.size() == 0) {
            return;
        }
        addConnectingLines(currentCountryGroup);

        drawCountryGroupNames(currentCountryGroup, mainTargetCountry);
    }

    /**
     * Folds each group into a later group keyed by one of its countries, or whose id string holds
     * that country between dashes. For example, A:{A,B} merges into B:{B}, and A is removed. Only
     * one merge happens per group.
     */
    private void mergeGroups(Map<String, CountryConnectionLinesModel> currentCountryGroup) {
        // a group that shares a country with a later group is merged into that group
        if (currentCountryGroup.size() < 2) {
            return;
        }
        Iterator<Map.Entry<String, CountryConnectionLinesModel>> cities = currentCountryGroup.entrySet().iterator();
        while (cities.hasNext()) {
            Map.Entry<String, CountryConnectionLinesModel> cityEntry = cities.next();
            boolean isPopular = false;
            for (Map.Entry<String, CountryConnectionLinesModel> currentCountry : currentCountryGroup.entrySet()) {
                if (cityEntry.getKey().equals(currentCountry.getKey())) {
                    isPopular = true;
                    continue;
                } else if (!isPopular) {
                    continue;
                }

                if (isPopular) {
                    boolean isContinue = false;
                    for (String cityFromArray : cityEntry.getValue().getCountries()) {
                        //merge when the later group is keyed by this country or already contains it
                        if (currentCountry.getKey().equals(cityFromArray)) {
                            currentCountry.getValue().addCounties(cityEntry.getValue().getCountries());
                            currentCountry.getValue().addLines(cityEntry.getValue().getLines());
                        } else if (currentCountry.getValue().getCountryIdsFromList().contains("-" + cityFromArray + "-")) {
                            currentCountry.getValue().addCounties(cityEntry.getValue().getCountries());
                            currentCountry.getValue().addLines(cityEntry.getValue().getLines());
                        } else {
                            continue;
                        }
                        // The removal goes through the outer iterator, and the inner loop is left
                        // right after, so no live iterator sees the change.
                        cities.remove();
                        isContinue = true;
                        break;
                    }
                    if (isContinue) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Joins new groups with earlier annex lines. When a country in an old key connects to a
     * country in a new group, both sets of ids are combined, the old line and label are removed,
     * and the combined set is grouped again.
     */
    private void compareCountryGroupWithOldGroups(Map<String, CountryConnectionLinesModel> currentCountryGroup, CountryOnMap mainTargetCountry) {
        if (annexedCountriesLines.size() == 0) {
            return;
        }

        Set<String> countryWithOtherId = new HashSet<>();
        Set<String> oldKeys = new HashSet<>();
        Set<String> needCompare = new HashSet<>();

        //each old line is checked against the new groups for a connection
        for (String currentMainKeyDotDivider : annexedCountriesLines.keySet()) {
            // Takes the text after the last dot and the following dash, so "M.-a-b" gives "a-b",
            // as rebuilt in the removal loop below.
            String currentMainKey = currentMainKeyDotDivider.substring(currentMainKeyDotDivider.lastIndexOf(".") + 2);
            String[] currentMainTemplateArray = currentMainKey.split("-");

            Set<String> currentNewCountryGroup = new HashSet<>();
            Set<String> usedNeedCompare = new HashSet<>();

            cycleForMainKey:
            for (String currentCountryFromMainKey : currentMainTemplateArray) {
                for (Map.Entry<String, CountryConnectionLinesModel> currentCountryGroupEntry : currentCountryGroup.entrySet()) {
                    if (usedNeedCompare.contains(currentCountryGroupEntry.getKey())) {
                        continue;
                    }

                    for (String fromLine : currentCountryGroupEntry.getValue().getCountries()) {
                        if (MapConstants.getContinent(currentCountryFromMainKey) != MapConstants.getContinent(fromLine)) {
                            // A country on another continent stops all checking for this old key,
                            // including its remaining ids.
                            break cycleForMainKey;
                        }
                        //check on connecting
                        boolean isConnected = checkCountriesForConnection(fromLine, currentCountryFromMainKey, mainTargetCountry.getMapId());
                        if (isConnected) {
                            currentNewCountryGroup.addAll(splitCountryIds(currentMainKey));
                            currentNewCountryGroup.addAll(splitCountryIds(currentCountryGroupEntry.getValue().getCountryIdsFromList()));

                            oldKeys.add(currentMainKey);
                            countryWithOtherId.add(currentCountryGroupEntry.getKey());
                            usedNeedCompare.add(currentCountryGroupEntry.getKey());
                            break;
                        }
                    }
                }
            }

            needCompare.addAll(currentNewCountryGroup);
        }

        for (String key : countryWithOtherId) {
            currentCountryGroup.remove(key);
        }
        for (String keyWithDotDivider : oldKeys) {
            keyWithDotDivider = mainTargetCountry.getMapId() + ".-" + keyWithDotDivider;
            annexedCountriesLines.remove(keyWithDotDivider);
            mainTargetCountry.removeAnnex(keyWithDotDivider);
        }
        if (needCompare.size() != 0) {
            List<CountryOnMap> countriesForCompare = new ArrayList<>();
            for (String compareId : needCompare) {
                countriesForCompare.add(MapController.getCountryOnMapById(compareId));
            }
            groupAndDrawCountriesWithCommonBorders(countriesForCompare);
        }
    }

    /**
     * For each pair in a group, looks up connection lines under "i-j", or else "j-i". parseInt
     * drops leading zeros, so "012" and "045" become "12-45". maxLength carries the longest line
     * through addLinesFromJSONArray; a JSON error skips that pair.
     */
    private void addConnectingLines(Map<String, CountryConnectionLinesModel> currentCountryGroup) {
        JSONObject countryLines = MapController.connectionLines;
        for (Map.Entry<String, CountryConnectionLinesModel> currentCountryEntry : currentCountryGroup.entrySet()) {

            float maxLength = 0;
            for (String currentCountryFromLine : currentCountryEntry.getValue().getCountries()) {
                boolean afterCurrentIdChecking = false;

                for (String checkingCountryFromLine : currentCountryEntry.getValue().getCountries()) {
                    if (currentCountryFromLine.equals(checkingCountryFromLine)) {
                        afterCurrentIdChecking = true;
                        continue;
                    } else if (!afterCurrentIdChecking) {
                        continue;
                    }

                    try {
                        String keyFirst = Integer.parseInt(currentCountryFromLine) + "-" + Integer.parseInt(checkingCountryFromLine);
                        String keySecond = Integer.parseInt(checkingCountryFromLine) + "-" + Integer.parseInt(currentCountryFromLine);
                        JSONArray countryArrayLines = null;
                        if (countryLines.has(keyFirst)) {
                            countryArrayLines = countryLines.getJSONArray(keyFirst);
                        } else if (countryLines.has(keySecond)) {
                            countryArrayLines = countryLines.getJSONArray(keySecond);
                        }

                        if (countryArrayLines != null) {
                            maxLength = currentCountryEntry.getValue().addLinesFromJSONArray(countryArrayLines, maxLength, currentCountryEntry.getValue().getCountries());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * For each group, the longest member baseline is used, unless the model gives a connection
     * line suited to that length. The result is stored in the annex lines and drawn on the next GL
     * frame.
     */
    private void drawCountryGroupNames(Map<String, CountryConnectionLinesModel> currentCountryGroup, CountryOnMap mainTargetCountry) {
        for (Map.Entry<String, CountryConnectionLinesModel> currentCountryEntry : currentCountryGroup.entrySet()) {
            Vector2[] basePointsDrawing = null;
            float maxLength = 0;
            for (String currentCountryId : currentCountryEntry.getValue().getCountries()) {
                Vector2[] currentPointDrawing = getBaseDrawingPoint(currentCountryId, null);
                if (currentPointDrawing == null) {
                    continue;
                }

                float distance = currentPointDrawing[0].dst(currentPointDrawing[1]);
                if (distance > maxLength) {
                    maxLength = distance;
                    basePointsDrawing = currentPointDrawing;
                }
            }
            CountryConnectionLinesModel.Line overline = currentCountryEntry.getValue().getSuitableConnectionLine(maxLength);
            if (overline != null) {
                // The line's points read like "12.0-45.1": each side is a numeric id and an end
                // index, used to look up countryPointOnMap.
                basePointsDrawing = getBaseDrawingPoint(null, overline.points().split("-"));
            }

            if (basePointsDrawing != null) {
                String annexKey = mainTargetCountry.getMapId() + "." + currentCountryEntry.getValue().getCountryIdsFromList();
                annexedCountriesLines.put(annexKey, basePointsDrawing);
                Vector2[] finalBasePointsDrawing = basePointsDrawing;
                Gdx.app.postRunnable(() -> {
                    drawCountryName(mainTargetCountry, finalBasePointsDrawing, annexKey, false);
                });
            }
        }
    }

    /**
     * Returns copies of the two label end points, so callers can move them without changing the
     * shared map. It returns null if either end is missing.
     */
    protected Vector2[] getBaseDrawingPoint(String currentCountryId, String[] overline) {
        Vector2[] basePointsDrawing = new Vector2[2];

        if (overline == null) {
            Vector2 first = countryPointOnMap.get(currentCountryId + ".0");
            Vector2 second = countryPointOnMap.get(currentCountryId + ".1");
            if (first == null || second == null) {
                return null;
            }
            basePointsDrawing[0] = new Vector2(first);
            basePointsDrawing[1] = new Vector2(second);
            return basePointsDrawing;

        } else {
            String[] overlineMainParticle = overline[0].split("\\.");
            String[] overlineSecondParticle = overline[1].split("\\.");

            // Numeric ids from a connection line are turned back into map ids with NumberHelp.map
            // before the point lookup.
            Vector2 first = countryPointOnMap.get(NumberHelp.map(Integer.parseInt(overlineMainParticle[0]))
                    + "." + overlineMainParticle[1]);
            Vector2 second = countryPointOnMap.get(NumberHelp.map(Integer.parseInt(overlineSecondParticle[0]))
                    + "." + overlineSecondParticle[1]);

            if (first == null || second == null) {
                return null;
            }
            basePointsDrawing[0] = new Vector2(first);
            basePointsDrawing[1] = new Vector2(second);
            return basePointsDrawing;
        }
    }

    /**
     * Draws each sea name into bufferForSea, reads the pixels into a texture and stores it as that
     * sea's sprite. Seas whose quality value is below the current quality ordinal are skipped. The
     * buffer must not be in use by another draw.
     */
    public void createSea() {
        AppLocale locale = LocaleManager.getAppLocale();
        bufferForSea.begin();
        Matrix4 matrixSea = new Matrix4();
        matrixSea.setToOrtho2D(0, 0, bufferForSea.getWidth(), bufferForSea.getHeight());
        batchNameSea.setProjectionMatrix(matrixSea);
        BitmapFont fontName = (fontSmallSpace != null) ? fontSmallSpace : font;

        glyphLayoutSea.reset();
        fontName.getData().setScale(1f);
        // The height of a fixed resource string at scale 1 is the line-height unit used to size
        // every sea label.
        glyphLayoutSea.setText(fontName, GameEngineController.getString(R.string.setting_music));
        float sizeY = glyphLayoutSea.height;
        glyphLayoutSea.reset();
        float seaSizeScale;

        for (SeaOnMap seaOnMap : MapController.seasOnMap) {
            if (GdxMapRender.mapQualityType.ordinal() > seaOnMap.quality) {
                continue;
            }

            String text = ResByName.stringByName(seaOnMap.map.getName()).toUpperCase();
            float rectWidth = seaOnMap.map.getWidth();
            float rectHeight = seaOnMap.map.getHeight();

            // The label width is capped at the buffer width, because the pixel read-back cannot go
            // past it.
            if (rectWidth > bufferForSea.getWidth()) {
                rectWidth = bufferForSea.getWidth();
            }

            GLES10.glClearColor(0, 0, 0, 0);
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            // Sea names of type 0 with a space break at the last space onto two lines.
            if (seaOnMap.type == 0 && text.contains(" ")) {
                int endIndex = text.lastIndexOf(" ");
                text = text.substring(0, endIndex) + "\n" + text.substring(endIndex + 1);
            }
            if (locale == AppLocale.AR && arFont != null) {
                text = arFont.getText(text);
            } else if (locale == AppLocale.HE_AI) {
                text = new StringBuilder(text).reverse().toString();
            }

            fontName.getData().setScale(1);
            glyphLayoutSea.setText(fontName, text);
            // The scale fits the text into 99% of the width and into the height with extra line
            // spacing, and the smaller wins. For example, width 600 against text 1200 gives 0.495,
            // and height 200 against 50 / 1.6 + 80 gives 1.80, so 0.495 is used.
            seaSizeScale = (rectWidth / (glyphLayoutSea.width)) * 0.99f;

            float heightScale = rectHeight / (sizeY / 1.6f + glyphLayoutSea.height);

            if (locale == AppLocale.KO || locale == AppLocale.ZH || locale == AppLocale.JA) {
                heightScale *= 0.9f;
            } else if (locale == AppLocale.AR) {
                heightScale = rectHeight / (glyphLayoutSea.height + sizeY * 1.4f);
            } else if (locale == AppLocale.TH) {
                heightScale *= 0.85f;
            } else if (locale == AppLocale.VI) {
                heightScale = rectHeight / (glyphLayoutSea.height + sizeY / 1.2f);
            }

            seaSizeScale = Math.min(seaSizeScale, heightScale);

            glyphLayoutSea.reset();
            fontName.getData().setScale(seaSizeScale);
            glyphLayoutSea.setText(fontName, text);

            float height = glyphLayoutSea.height;
            float width = glyphLayoutSea.width;

            glyphLayoutSea.reset();

            batchNameSea.begin();
            boolean isThaiSeaOfJapan = locale == AppLocale.TH && seaOnMap.map.getName().equals("title_sea_of_japan");
            if (isThaiSeaOfJapan) {
                fontName.draw(batchNameSea, "     \u0e48 ", (rectWidth - width) / 2 + 20, rectHeight - (rectHeight - height) / 2 + 10, width, Align.center, false);
                text = "\u0e17\u0e30\u0e40\u0e25\u0e0d\u0e35\u0e1b\u0e38\u0e48\u0e19";
            }
            fontName.draw(batchNameSea, text, (rectWidth - width) / 2, rectHeight - ((rectHeight - height) / 2) - (isThaiSeaOfJapan ? 10 : 0), width, Align.center, false);

            batchNameSea.setShader(null);
            batchNameSea.end();

            // The read starts at the buffer's bottom-left corner; the sprite is then flipped
            // vertically to undo the read's row order.
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, (int) (rectWidth), (int) (rectHeight));
            Texture texture = new Texture(pixmap, true);
            texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

            SpriteIsRender spriteIsRender = new SpriteIsRender(texture);
            spriteIsRender.flip(false, true);
            spriteIsRender.setPosition(seaOnMap.map.getX() - (isThaiSeaOfJapan ? 30 : 0), seaOnMap.map.getY() + (isThaiSeaOfJapan ? 30 : 0));
            spriteIsRender.setOrigin(spriteIsRender.getWidth() / 2, spriteIsRender.getWidth() / 2);
            // The stored rotation is applied as 360 minus its value, turning the sprite the other
            // way.
            if (seaOnMap.rotation != 0) {
                spriteIsRender.rotate(360 - seaOnMap.rotation);
            }
            spriteIsRender.setAlpha(0.7f);
            spriteIsRender.setScale(0.95f);
            seaOnMap.seaSprite = spriteIsRender;
            pixmap.dispose();
        }
        bufferForSea.end();
    }

    /**
     * Every label is drawn inside begin and end on the shared frameBuffer, so calls must run on
     * the GL thread and must not overlap; callers post them with postRunnable.
     */
    public void drawCountryName(CountryOnMap countryOnMap, Vector2[] basePointsDrawing, String annexKey, boolean isBaseName) {
        // Begin a new FrameBuffer
        frameBuffer.begin();
        drawCountryNameDetail(countryOnMap, basePointsDrawing, annexKey, isBaseName);
        // End FrameBuffer
        frameBuffer.end();
        GdxMapRender.updateCache();
    }

    /**
     * Caps the width per character: up to max it is kept as max, and above it the excess grows
     * with power 0.9. For example, max 20 and width 120 give 20 + 100^0.9 ≈ 83.
     */
    public static int getSizeSymbol(int max, float widthSimbol) {
        return widthSimbol <= max ? max : (int) (max + Math.pow(widthSimbol - max, 0.9));
    }

    /**
     * Fits the country or group name along a baseline, draws it into frameBuffer, reads it back
     * and stores the sprite as the base, player or annex label. Labels that would be too narrow
     * per character are skipped.
     */
    public void drawCountryNameDetail(CountryOnMap countryOnMap, Vector2[] basePointsDrawingSave, String annexKey, boolean isBaseName) {
        String mapId = countryOnMap.getMapId();

        int countryName;
        if (countryOnMap.isAnnexed()) {
            countryName = countryOnMap.annexedById;
        } else {
            countryName = countryOnMap.id;
        }
        // An annexed country shows its annexer's name. Base labels always use the country's own
        // name, and the player's country uses the player's chosen name.
        String name = ResByName.stringById(countryName).toUpperCase(Locale.ROOT);
        if (isBaseName) {
            name = ResByName.stringById(countryOnMap.id).toUpperCase(Locale.ROOT);
        } else if (countryName == ModelController.getPlayer().getId()) {
            name = ModelController.getPlayer().getNameTrans().toUpperCase(Locale.ROOT);
            // A 1 by 1 hidden placeholder stands in for the player label while it is rebuilt, so
            // the field is never left holding a freed texture.
            if (annexKey == null) {
                Pixmap placeholderPixmap = Pixmap.createFromFrameBuffer(0, 0, 1, 1);
                countryOnMap.playerName = new SpriteIsRender(new Texture(placeholderPixmap, true));
                placeholderPixmap.dispose();
                countryOnMap.playerName.setNoRender(true);
            }
        }

        AppLocale locale = LocaleManager.getAppLocale();
        Vector2[] basePointsDrawing = basePointsDrawingSave;
        if (basePointsDrawing == null) {
            basePointsDrawing = getBaseDrawingPoint(mapId, null);
        }
        // When a stored group line is passed in, a copy of its ends is kept so the stored start
        // point can be restored after it is moved.
        Vector2[] basePointsDrawingCountryStart = basePointsDrawingSave == null ? getBaseDrawingPoint(mapId, null) : new Vector2[2];

        if (basePointsDrawing == null) {
            return;
        }
        // The ends are ordered left to right so the text never reads upside down.
        if (basePointsDrawing[0].x > basePointsDrawing[1].x) {
            Vector2 temp = basePointsDrawing[0];
            basePointsDrawing[0] = basePointsDrawing[1];
            basePointsDrawing[1] = temp;
        }
        if (basePointsDrawingSave != null) {
            basePointsDrawingCountryStart[0] = new Vector2(basePointsDrawing[0]);
            basePointsDrawingCountryStart[1] = new Vector2(basePointsDrawing[1]);
        }

        float angle = getAngle(basePointsDrawing[0], basePointsDrawing[1]);
        // Half the baseline length is the width the label may fill; ends 800 units apart give 400.
        float distanceLine = basePointsDrawing[0].dst(basePointsDrawing[1]) / 2;

        // Any width beyond the buffer width is cut by moving the start inward along the line by
        // half the excess.
        if (distanceLine > frameBuffer.getWidth()) {
            float decreasOrIncrease = (distanceLine - frameBuffer.getWidth()) / 2f;
            basePointsDrawing[0].x += decreasOrIncrease * Math.cos(angle * Math.PI / 180);
            basePointsDrawing[0].y += decreasOrIncrease * Math.sin(angle * Math.PI / 180);
            distanceLine = frameBuffer.getWidth();
        }

        float widthSimbol = (distanceLine / name.length());
        // A label whose width per character is below the locale minimum is not drawn; 400 units
        // for an eight-letter name gives 50, which passes.
        if (widthSimbol < getSmallestSymbolWidth(LocaleManager.getAppLocale()) * 1) {
            return;
        }
        int max = 20;

        // Caps the width per character, so 50 becomes 20 + 30^0.9 ≈ 41. Hindi applies the cap
        // twice, so 41 becomes about 35.
        float symbolMax = getSizeSymbol(max, widthSimbol);
        if (locale == AppLocale.HI) {
            symbolMax = getSizeSymbol(max, symbolMax);
        }
        // A player-chosen name of one or two letters is shrunk to 45% or 70% of the cap.
        if (countryName == ModelController.getPlayer().getId() && ModelController.getPlayer().isCountryName()) {
            if (name.length() == 2) {
                symbolMax = symbolMax * 0.7f;
            } else if (name.length() == 1) {
                symbolMax = symbolMax * 0.45f;
            }
        } else {
            float decrease = 0.75f;
            // These locale and id pairs get 75% of the cap, but only for non-group labels, where a
            // saved line or key is missing.
            if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.VI && (countryName == 23 || countryName == 78)) {
                symbolMax = symbolMax * decrease;
            } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.KO && (countryName == 40 || countryName == 68 || countryName == 30)) {
                symbolMax = symbolMax * decrease;
            } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.TH && (countryName == 0 || countryName == 15 || countryName == 45 || countryName == 68)) {
                symbolMax = symbolMax * decrease;
            } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.AR && (countryName == 0 || countryName == 147 || countryName == 45)) {
                symbolMax = symbolMax * decrease;
            } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.HI && (countryName == 41)) {
                symbolMax = symbolMax * decrease;
            }
        }

        // When the cap is smaller, the label shrinks to cap × length and its start moves forward
        // by the width removed. For example, 41 / 50 × 400 = 328, so the start moves 72 units
        // along the line.
        if (symbolMax < widthSimbol) { // get maxWidth
            float decreasOrIncrease = (symbolMax / widthSimbol);
            decreasOrIncrease *= distanceLine;
            basePointsDrawing[0].x += ((distanceLine - decreasOrIncrease)) * Math.cos(angle * Math.PI / 180);
            basePointsDrawing[0].y += ((distanceLine - decreasOrIncrease)) * Math.sin(angle * Math.PI / 180);
            distanceLine = decreasOrIncrease;
            widthSimbol = symbolMax;
        }

        BitmapFont fontUnit = this.font;
        // Labels whose characters are under 40 units wide use the tighter-spaced font when it
        // exists.
        if (fontSmallSpace != null && widthSimbol < 40) {
            fontUnit = fontSmallSpace;
        }
        if (fontUnit == null) {
            return;
        }

        float simbolScale = 1;
        // Labels shorter than half the buffer are drawn larger to fill a fixed part of the buffer
        // and scaled back down later. The part is 1/2 for long names, 1/3 for three letters (or
        // four in Hindi), 1/4 for two and 1/8 for one. For example, a 328-unit label in a
        // 2048-wide buffer is drawn at 1024 with scale factor 3.12.
        if (distanceLine < frameBuffer.getWidth() / 2f) {
            float devideWidth;
            if (name.length() == 3 || (name.length() == 4 && locale == AppLocale.HI)) {
                devideWidth = 3;
            } else if (name.length() == 2) {
                devideWidth = 4;
            } else if (name.length() == 1) {
                devideWidth = 8;
            } else {
                devideWidth = 2;
            }

            simbolScale = ((frameBuffer.getWidth() / devideWidth) / distanceLine);
            distanceLine = (frameBuffer.getWidth() / devideWidth);
        }

        if (locale == AppLocale.AR && arFont != null) {
            name = arFont.getText(name);
        } else if (locale == AppLocale.HE_AI) {
            name = new StringBuilder(name).reverse().toString();
        }

        // The reused buffer is cleared to transparent so the previous label does not show through
        // the new read-back.
        GLES10.glClearColor(0, 0, 0, 0);
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);

        fontUnit.getData().setScale(1);

        if (!locale.isCJK()) {
            batchName.setShader(null);
        }

        glyphLayout.setText(fontUnit, name);

        // Returns before the batch is begun if the font lays out no width for the name.
        if (glyphLayout.width == 0) {
            return;
        }

        // Scales the font so the laid-out name exactly fills distanceLine, then measures it again
        // at that scale.
        fontUnit.getData().setScale(distanceLine / glyphLayout.width);
        glyphLayout.reset();

        glyphLayout.setText(fontUnit, name);

        batchName.begin();

        boolean hasMarks = false;

        if (locale == AppLocale.AR) {
            fontUnit.draw(batchName, name, glyphLayout.width * 0.01f, glyphLayout.height * 1.7f);
        } else if (locale == AppLocale.TH) {
            // Thai names are split into base text and the listed combining marks. Each mark is
            // placed by measuring the base text up to its position and centring within
            // distanceLine.
            String[] splitedText = GdxResearch.processThaiText(name, "\u0e34\u0e35\u0e36\u0e37\u0e31\u0e48\u0e49\u0e4a\u0e4b\u0e4c\u0e47");
            float nameY = glyphLayout.height * 1.4f;
            fontUnit.draw(batchName, splitedText[0], glyphLayout.width * 0.01f, nameY, distanceLine, Align.center, false);

            int start = 0;
            for (GdxResearch.SymbolWithSpaces symbol : GdxResearch.processMarksString(splitedText[1])) {
                glyphLayoutTh.setText(fontUnit, splitedText[0].substring(0, symbol.spaces + start));
                start += symbol.spaces;
                float nameXStart = glyphLayoutTh.width;
                glyphLayoutTh.reset();
                glyphLayoutTh.setText(fontUnit, splitedText[0]);
                float nameXEnd = nameXStart + (distanceLine - glyphLayoutTh.width) / 2; //center
                glyphLayoutTh.reset();
                glyphLayoutTh.setText(fontUnit, String.valueOf(symbol.symbol));
                float symbolWidth = glyphLayoutTh.width;
                glyphLayoutTh.reset();
                fontUnit.draw(batchName, String.valueOf(symbol.symbol), (glyphLayout.width * 0.01f + nameXEnd) - symbolWidth, glyphLayout.height * 1.7f, symbolWidth, Align.center, false);
                hasMarks = true;
            }
        } else {
            fontUnit.draw(batchName, name, glyphLayout.width * 0.01f, glyphLayout.height * 1.4f);
        }
        batchName.end();

        batchName.setShader(null);

        Pixmap pixmap;
        // The read-back is 1.02 times the text width, and 2 times its height for Arabic or Thai
        // with marks, 1.8 times otherwise, so the parts that reach outside the layout are kept.
        if (locale == AppLocale.AR || (locale == AppLocale.TH && hasMarks)) {
            pixmap = Pixmap.createFromFrameBuffer(0, 0, (int) ((glyphLayout.width) * 1.02f), (int) ((glyphLayout.height) * 2f));
        } else {
            pixmap = Pixmap.createFromFrameBuffer(0, 0, (int) ((glyphLayout.width) * 1.02f), (int) ((glyphLayout.height) * 1.8f));
        }

        Texture texture = new Texture(pixmap, true);
        pixmap.dispose();
        texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        SpriteIsRender spriteIsRender = new SpriteIsRender(texture);
        spriteIsRender.setOrigin(0, 0);
        // The scale 2 / simbolScale undoes the earlier enlargement; a factor of 3.12 gives about
        // 0.64.
        spriteIsRender.setScale(2f / simbolScale);
        spriteIsRender.flip(false, true);

        float halfWidth = spriteIsRender.getWidth() / 2f;
        float halfHeight = spriteIsRender.getHeight() / 2f;
        spriteIsRender.setOrigin(halfWidth, halfHeight);
        spriteIsRender.setAlpha(0.9f);
        spriteIsRender.rotate(angle);
        spriteIsRender.setPosition(basePointsDrawing[0].x - (halfWidth), basePointsDrawing[0].y - (halfHeight));
        // Since sin(a + 90) = cos a and −cos(a + 90) = sin a, this moves the centred sprite along
        // the baseline by half its scaled width, so the label starts at the first point.
        if (angle >= 0) { // top part
            spriteIsRender.setX(spriteIsRender.getX() + MathUtils.sinDeg(angle + 90) * (halfWidth * 2) / simbolScale);
            spriteIsRender.setY(spriteIsRender.getY() - MathUtils.cosDeg(angle + 90) * (halfWidth * 2) / simbolScale);
        } else if (angle >= -90) { // bottom part1
            spriteIsRender.setX(spriteIsRender.getX() + MathUtils.sinDeg(angle + 90) * (halfWidth * 2) / simbolScale);
            spriteIsRender.setY(spriteIsRender.getY() - MathUtils.cosDeg(angle + 90) * (halfWidth * 2) / simbolScale);
        }

        // Hand-set offsets for particular names and ids in some locales, applied only to non-group
        // labels.
        if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.VI && name.equals("\u00dd")) {
            spriteIsRender.setX(spriteIsRender.getX() + 30);
            spriteIsRender.setY(spriteIsRender.getY() - 30);
        } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.TH && name.equals("\u0e22\u0e39\u0e40\u0e04\u0e23\u0e19")) {
            spriteIsRender.setY(spriteIsRender.getY() + 40);
        } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.TH && countryName == 68) {
            spriteIsRender.setX(spriteIsRender.getX() + 40);
        } else if ((basePointsDrawingSave == null || annexKey == null) && locale == AppLocale.HI && (countryName == 0 || countryName == 8)) {
            spriteIsRender.setY(spriteIsRender.getY() + 60);
        }

        // The stored group line gets back its original start point, undoing the inward moves made
        // above.
        if (basePointsDrawingSave != null) {
            basePointsDrawingSave[0] = basePointsDrawingCountryStart[0];
        }

        // The sprite is stored as the base label, the player label (freeing the previous one), or
        // an annex label keyed by map id or group key.
        CountryOnMap country = MapController.getCountryOnMapById(mapId);
        if (isBaseName) {
            country.baseName = spriteIsRender;
        } else if (annexKey == null && mapId.equals(PlayerCountry.getMapIdName())) {
            if (country.playerName != null) {
                country.playerName.getTexture().dispose();
            }
            country.playerName = spriteIsRender;
        } else if (annexKey == null) {
            country.annexName.put(mapId, spriteIsRender);
        } else {
            country.annexName.put(annexKey, spriteIsRender);
        }
    }



    /**
     * Groups by continent the countries whose annexer (if annexed) or own name (if not) matches
     * the given name; with isAllCountry every country is kept. Each list made here holds at least
     * one country.
     */
    private Map<Integer, List<CountryOnMap>> separateCountriesByContinents(HashMap<String, CountryOnMap> allCountriesWithAnnexedOrHasAnnexed, String currentCountryNameInLocale, boolean isAllCountry) {
        Map<Integer, List<CountryOnMap>> separatedCountriesWithContinents = new HashMap<>();

        for (CountryOnMap currentCountryOnMap : allCountriesWithAnnexedOrHasAnnexed.values()) {
            String annexNameInLocale = "";
            String countryNameInLocale = "";
            if (currentCountryOnMap.isAnnexed()) {
                annexNameInLocale = CountryConstants.names[currentCountryOnMap.getAnnexedById()];
            } else {
                countryNameInLocale = CountryConstants.names[currentCountryOnMap.getCountryId()];
            }
            // the matching countries are grouped by continent
            if (currentCountryNameInLocale.equals(annexNameInLocale) || currentCountryNameInLocale.equals(countryNameInLocale) || isAllCountry) {
                int continent = MapConstants.getContinent(currentCountryOnMap.getMapId());
                if (separatedCountriesWithContinents.containsKey(continent)) {
                    separatedCountriesWithContinents.get(continent).add(currentCountryOnMap);
                } else {
                    List<CountryOnMap> list = new ArrayList<>();
                    list.add(currentCountryOnMap);
                    separatedCountriesWithContinents.put(continent, list);
                }
            }
        }

        return separatedCountriesWithContinents;
    }

    /**
     * True when the basic country shares a border with the current one, and some border of the
     * basic country passes checkBorderForAnnex for the conqueror. Countries without border data
     * are never connected.
     */
    private boolean checkCountriesForConnection(String currentCountryId, String basicCountryId, String conquerorId) {
        String [] currentNearBorders = GdxMap.countryAllBorders.get(Integer.valueOf(currentCountryId));
        if (currentNearBorders == null) {
            return false;
        }

        boolean isConnected = false;
        for (String currentNearBorder : currentNearBorders) {
            int divider = currentNearBorder.indexOf("_");
            String mainAxis = currentNearBorder.substring(0, divider);
            String secondAxis = currentNearBorder.substring(divider + 1);

            // the neighbour on the other side of this border
            String mostNeedAxis = mainAxis.equals(currentCountryId) ? secondAxis : mainAxis;

            // let's find all the borders it has
            String [] currentNearBordersAfterNear = GdxMap.countryAllBorders.get(Integer.valueOf(mostNeedAxis));
            if (currentNearBordersAfterNear == null) {
                continue;
            }

            for (String currentNearBorderAfterNear : currentNearBordersAfterNear) {
                //check that these countries have a common border, then we check these countries for affiliation
                //to the same country on which the merge is based
                if ((mainAxis.equals(currentCountryId) || secondAxis.equals(currentCountryId)) &&
                        (mainAxis.equals(basicCountryId) || secondAxis.equals(basicCountryId))) {
                    if (checkBorderForAnnex(currentNearBorderAfterNear, conquerorId)) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }

        return isConnected;
    }

    /**
     * True when a border joins the conqueror and a country it annexed, or two countries both
     * annexed by it. The conqueror id is parsed as an int for the annexer test, and its string
     * form is compared with map ids.
     */
    private boolean checkBorderForAnnex(String border, String countryId) {
        int divider = border.indexOf("_");
        String firstId = border.substring(0, divider);
        String secondId = border.substring(divider + 1);

        int countryIdInt = Integer.parseInt(countryId);
        CountryOnMap first = MapController.getCountryOnMapById(firstId);
        CountryOnMap second = MapController.getCountryOnMapById(secondId);
        if (first == null || second == null) {
            return false;
        }
        boolean firstHasOwner = first.isAnnexed() && first.getAnnexedById() == countryIdInt;
        boolean secondHasOwner = second.isAnnexed() && second.getAnnexedById() == countryIdInt;

        return (secondHasOwner && first.getMapId().equals(countryId)) ||
                (firstHasOwner && second.getMapId().equals(countryId)) ||
                (firstHasOwner && secondHasOwner);
    }

    /**
     * Minimum width per character before a label is left out: 12 for CJK and Korean, 6 for Arabic,
     * 5 for every other locale.
     */
    protected float getSmallestSymbolWidth(AppLocale locale) {
        if(locale.isCJK() || locale == AppLocale.KO) {
            return 12;
        } else if(locale == AppLocale.AR) {
            return 6;
        }
        return 5;
    }
}
