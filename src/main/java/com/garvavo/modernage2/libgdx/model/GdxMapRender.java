package com.garvavo.modernage2.libgdx.model;

import android.app.ActivityManager;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.LoadingMapGdxType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.core.GdxGameScreen;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledResearch;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledSpace;
import com.garvavo.modernage2.updated.ChangeLocalizationRestart;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

/**
 * Shared state of the libGDX map: which screen is shown, the graphics quality, how far the map
 * loading has come and which layers are ready.
 */
public class GdxMapRender {

    /**
     * Listeners that answer a locale change or restart with one endIterationChangeLocale each: the
     * map, research and space screens and the activity.
     */
    private static final int LOCALE_LISTENERS = 4;
    private static final long GB = 1024L * 1024L * 1024L;

    public static ScreenMap screenMap = ScreenMap.NOTHING;
    public static ScreenMap screenBeforeResearch = ScreenMap.MAP;
    public static MapQualityType mapQualityType = MapQualityType.LOW;
    public static MapQualityType researchQualityType = MapQualityType.LOW;
    public static LoadingMapGdxType type = LoadingMapGdxType.NONE;
    public static BigResearchGdxType bigResearchGdxType;
    public static BigResearchType missionType;
    public static String pathAverageAssets;
    public static String pathHighAssets;
    public static long tStart;
    public static int changeLocalization;

    public static boolean isMapSelectRender;
    public static boolean isMapInfoRender;
    public static boolean isLoadingScreen;
    public static boolean loadingLibgxAsset;
    public static boolean openWarDialogWhenLoading;
    public static boolean openLoadingDialog;
    public static boolean fixAnimationOff;
    public static boolean fixSmallMemoryAndPower;
    public static boolean fixChangeQualityMap;
    public static boolean loadGdxResearch;
    public static boolean loadGdxSpace;
    public static boolean reloadCache;
    public static boolean tiledMap;

    public static boolean mel4X;
    public static boolean hdAntarctica;
    public static boolean country;
    public static boolean country2X;
    public static boolean country4X;
    public static boolean movement;
    public static boolean pirateNuclear;
    public static boolean mapName;

    private static boolean loadModelGame;

    /**
     * Sends the map back to the start of loading; the next render builds it again from NONE.
     */
    public static void clear() {
        type = LoadingMapGdxType.NONE;
        mel4X = false;
        hdAntarctica = false;
        country = false;
        country2X = false;
        country4X = false;
        movement = false;
        pirateNuclear = false;
        mapName = false;
        reloadCache = true;
    }

    public static LoadingMapGdxType getType() {
        return type;
    }

    public static void setType(LoadingMapGdxType loadingType) {
        type = loadingType;
    }

    public static boolean isLoadModelGame() {
        return loadModelGame;
    }

    public static void setLoadModelGame(boolean loadModel) {
        loadModelGame = loadModel;
    }

    /**
     * The cached map, research and space images are rebuilt on the next frame.
     */
    public static void updateCache() {
        reloadCache = true;
        OrthogonalTiledResearch.isNeedDraw = false;
        OrthogonalTiledSpace.isNeedDraw = false;
    }

    /**
     * The screen is switched on the render thread.
     */
    public static void setScreenMap(ScreenMap screen) {
        screenMap = screen;
        updateCache();
        if (Gdx.app != null) {
            Gdx.app.postRunnable(() -> UpdatesListener.updateFrag(GdxGameScreen.class));
        } else {
            UpdatesListener.updateFrag(GdxGameScreen.class);
        }
    }

    public static boolean lowerQualityMap() {
        return mapQualityType == MapQualityType.LOW || mapQualityType == MapQualityType.VERY_LOW;
    }

    public static boolean lowerQualityResearch() {
        return researchQualityType == MapQualityType.LOW || researchQualityType == MapQualityType.VERY_LOW;
    }

    /**
     * First start: the quality follows the device memory and is stored as the maximum and the
     * current quality.
     */
    public static void updateQualityMap() {
        ActivityManager activityManager = (ActivityManager) GameEngineController.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        MapQualityType quality;
        if (memoryInfo.totalMem >= 6 * GB) {
            quality = MapQualityType.HIGH;
        } else if (memoryInfo.totalMem >= 3 * GB) {
            quality = MapQualityType.AVERAGE;
        } else {
            quality = MapQualityType.LOW;
        }
        Shared.putInt(Shared.MAP_MAX_QUALITY_TYPE, quality.ordinal());
        Shared.putInt(Shared.MAP_QUALITY_TYPE, quality.ordinal());
        mapQualityType = quality;
    }

    /**
     * Zoom values are tuned for a 1080 pixel high screen and scaled to this camera's viewport.
     */
    public static float getZoom(OrthographicCamera camera, float zoom) {
        return zoom * 1080f / camera.viewportHeight;
    }

    /**
     * The closest zoom, zoom stage 1.
     */
    public static float getMinZoom(OrthographicCamera camera) {
        return getZoom(camera, 4.5f);
    }

    public static float getMinZoomStart(OrthographicCamera camera) {
        return getZoom(camera, 8.1f);
    }

    public static void startChangeLocale() {
        changeLocalization = LOCALE_LISTENERS;
        UpdatesListener.update(ChangeLocalizationRestart.class, true);
    }

    /**
     * After a new game or a cloud load: the listeners redraw for the new player, and the restart
     * itself reports one more end of iteration.
     */
    public static void startRestartGame(boolean isCloudLoad) {
        changeLocalization = LOCALE_LISTENERS + 1;
        if (isCloudLoad) {
            updateCache();
        }
        UpdatesListener.update(ChangeLocalizationRestart.class, false);
    }

    public static synchronized void endIterationChangeLocale() {
        if (changeLocalization > 0) {
            changeLocalization--;
            if (changeLocalization == 0) {
                CalendarController.resumeGame();
                finishChangeLocale();
            }
        }
    }

    /**
     * Ends a change that did not complete, for example when the activity was recreated meanwhile.
     * The caller (BaseActivity.onResume) resumes the calendar itself.
     */
    public static synchronized void updateChangeLocale() {
        changeLocalization = 0;
        finishChangeLocale();
    }

    private static void finishChangeLocale() {
        updateCache();
        GameEngineController.runOnUiThread(() -> UpdatesListener.close(LoadingMapDialog.class));
    }
}
