/*
 * Runs the 3D battle as a libGDX Game. The constructor turns a JSON map of per-type arrays into
 * unit counts. create() builds or reloads a GameController and shows it as the screen. Until the
 * controller's world models finish loading, render() draws a full-screen background texture
 * uploaded from an Android drawable instead. stop() stops timers and the controller, settles a
 * half-finished action, saves if a saved world exists and decides whose turn comes next, while
 * resume() restarts rendering. dispose() frees the batch, texture and controller so that the next
 * create() starts over.
 */
package com.garvavo.modernage2.libgdx.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.EnumMapInstanceCreator;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class Gdx3DGameBattle extends Game {
    /**
     * Unit count per type, keeping only the first element of each parsed array; handed to the
     * GameController and emptied by dispose().
     */
    private final EnumMap<TypeObjects, Integer> counts = new EnumMap<>(TypeObjects.class);
    /**
     * Snapshot taken at construction so that create() can refill counts after dispose() has
     * cleared it.
     */
    private final EnumMap<TypeObjects, Integer> initialCounts = new EnumMap<>(TypeObjects.class);
    private TextureRegion screenShot2dMap;
    private GameController gameController;
    private SpriteBatch batch;
    private final int invasionID;

    /**
     * countsJson is JSON for an EnumMap of TypeObjects to Integer arrays. Each array must hold at
     * least one element.
     */
    public Gdx3DGameBattle(String countsJson, int invasionID) {
        // The type adapter from EnumMapInstanceCreator lets Gson build an EnumMap keyed by
        // TypeObjects for the generic type. With an array [5, 2] for TANK_3D, the loop below
        // stores a count of 5 for TANK_3D.
        EnumMap<TypeObjects, Integer[]> parsedCounts = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
                                     }.getType(),
                        new EnumMapInstanceCreator<>(TypeObjects.class))
                .create().fromJson(countsJson, new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
                }.getType());
        for (Map.Entry<TypeObjects, Integer[]> entry : parsedCounts.entrySet()) {
            this.counts.put(entry.getKey(), entry.getValue()[0]);
        }
        this.initialCounts.putAll(this.counts);
        this.invasionID = invasionID;
    }

    /**
     * Timers are stopped and cleared, and "isPauseChecked" is stored, even when no controller
     * exists; everything else needs both the controller and its worldModelsController.
     */
    public void stop() {
        Timer.instance().stop();
        Timer.instance().clear();
        Shared.putBoolean("isPauseChecked", true);
        if (gameController != null && gameController.worldModelsController != null) {
            Gdx.graphics.setContinuousRendering(false);
            gameController.setGameRunning(false);
            // Once the battle has ended, nothing is settled, saved or handed over.
            if (!gameController.isEndGame) {
                gameController.isPause = true;
                // Both the loading state and the selected detachments are read before stopGame(),
                // and the turn hand-over further down depends on the loading state captured here.
                boolean isLoadingCompleted = gameController.worldModelsController.isLoadingCompleted();
                ArrayList<Detachment> selectedDetachments = gameController.getSelectedDetachments();
                gameController.stopGame();
                if (gameController.interactiveController != null && !selectedDetachments.isEmpty()) {
                    // At interactive step 4 or -1, isCalcDamage 0 completes the pending hit-point
                    // check with the first selected detachment and the second if present. At step
                    // 4 on the bot's turn the order is swapped first, so [A, B] becomes [B, A] and
                    // B is passed first.
                    if (gameController.interactiveController.getStep() == 4 || gameController.interactiveController.getStep() == -1) {
                        if (gameController.isCalcDamage == 0) {
                            if (gameController.interactiveController.getStep() == 4 && !gameController.isQueuePlayer) {
                                Collections.reverse(selectedDetachments);
                            }
                            gameController.callCheckedHP(selectedDetachments.get(0), selectedDetachments.size() > 1 ? selectedDetachments.get(1) : null);
                        } else if (gameController.isCalcDamage == -2) {
                            if (selectedDetachments.get(0).getTypeObjects() == TypeObjects.TANK_3D) {
                                gameController.cannonController.resetAfterCoreShot(selectedDetachments.get(0));
                            }
                            gameController.unSelectedCell();
                            gameController.setToNullSelectedCell();
                            gameController.cellController.setSelectedCell(null);
                        }
                    }
                    // Whenever detachments are selected, all five flight animations are ended,
                    // whatever the step.
                    gameController.helicopterController.endFlying();
                    gameController.bomberController.endFlying();
                    gameController.warshipController.endFlyingRocket();
                    gameController.aircraftController.endFlying();
                    gameController.submarineController.endFlyingRocket();
                }

                // Saves only when the repository already holds a saved world.
                if (GameEngineController.getSave3DRepository().isSavedWorld()) {
                    gameController.saveGame(false);
                }
                gameController.pause();
                gameController.checkAnimCount();
                // Turn hand-over runs only if loading had completed and the tutorial is finished
                // or isBoatAlone is set. A side with nothing left to do passes the turn and sets
                // "isPassing"; otherwise it keeps the turn. setMovingUnits gets true for the bot's
                // turn and false for the player's, and the player's selection is cleared.
                if (isLoadingCompleted && (UserSettingsController.is3DTutorialEnd() || gameController.isBoatAlone)) {
                    if (gameController.isQueuePlayer && !gameController.isPlayerMovesLeft(false)) {
                        gameController.isQueuePlayer = false;
                        gameController.setMovingUnits(true);
                        Shared.putBoolean("isPassing", true);
                    } else if (!gameController.isQueuePlayer && !gameController.isBotDetachmentAllowedLeft()) {
                        gameController.isQueuePlayer = true;
                        gameController.setMovingUnits(false);
                        Shared.putBoolean("isPassing", true);
                    } else if (gameController.isQueuePlayer && gameController.isPlayerMovesLeft(false)) {
                        gameController.setMovingUnits(false);
                        gameController.unSelectedCell();
                        gameController.setToNullSelectedCell();
                        gameController.cellController.setSelectedCell(null);
                    } else if (!gameController.isQueuePlayer && gameController.isBotDetachmentAllowedLeft()) {
                        gameController.setMovingUnits(true);
                    }
                    // The queue is stored only once the world models report done.
                    if (gameController.worldModelsController != null && gameController.worldModelsController.isDone()) {
                        UserSettingsController.setQueue(gameController.isQueuePlayer);
                    }
                }
            }
        }
    }

    /**
     * Turns back on the continuous rendering that stop() switched off; the controller can still be
     * null before the first create().
     */
    public void resume() {
        super.resume();
        Gdx.graphics.setContinuousRendering(true);
        if (gameController != null) {
            gameController.setGameRunning(true);
        }
    }

    /**
     * An existing controller, kept across a pause, is reloaded with loadedDataAfterPause() instead
     * of being rebuilt and init() called again.
     */
    public void create() {
        Shared.putBoolean("ShowSellAll", false);
        if (gameController == null) {
            // counts is empty after dispose(), so it is refilled from the constructor's snapshot.
            if (counts.isEmpty()) {
                counts.putAll(initialCounts);
            }
            gameController = new GameController(counts, invasionID);
            gameController.init();
        } else {
            gameController.loadedDataAfterPause();
        }
        setScreen(gameController);
        batch = new SpriteBatch();
        batch.enableBlending();
        // Posted to the render thread because it makes raw GL calls. The bitmap is written
        // straight into the texture's GL handle with GLUtils, and the binding is reset to 0
        // afterwards. The texture is first allocated at screen height plus 150 by screen width.
        Gdx.app.postRunnable(() -> {
            Bitmap bitmap = ((BitmapDrawable) GameEngineController.getDrawable(R.drawable.ic_pb_state_background)).getBitmap();
            Texture texture = new Texture(DisplayMetricsHelper.getScreenHeight() + 150, DisplayMetricsHelper.getScreenWidth(), Pixmap.Format.RGBA8888);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            screenShot2dMap = new TextureRegion(texture);
            screenShot2dMap.flip(false, false);
        });
    }

    /**
     * Until loading completes, the screen is not rendered. The background is drawn at the origin
     * only after the posted upload has run; before that, frames draw nothing. A drawing error is
     * logged and that frame is skipped.
     */
    public void render() {
        if (gameController != null && gameController.worldModelsController != null && gameController.worldModelsController.isLoadingCompleted()) {
            super.render();
        } else if (batch != null && screenShot2dMap != null) {
            try {
                batch.begin();
                batch.draw(screenShot2dMap, 0, 0);
                batch.end();
            } catch (Exception e) {
                KievanLog.error("render() " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears counts, frees the batch and the texture behind the region, then closes the 3D map and
     * drops the controller.
     */
    public void dispose() {
        if (counts != null) {
            counts.clear();
        }
        if (batch != null) {
            batch.dispose();
        }
        batch = null;

        if (screenShot2dMap != null) {
            screenShot2dMap.getTexture().dispose();
        }
        screenShot2dMap = null;

        if (gameController != null) {
            gameController.close3dMap();
            gameController = null;
        }
    }

    /**
     * Drops the reference without calling close3dMap(), so the next create() builds and inits a
     * fresh controller.
     */
    public void setToNullGameController() {
        gameController = null;
    }
}
