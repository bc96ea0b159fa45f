package com.garvavo.modernage2.gdx3DBattle.controllers;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.fragments.Map3DFragment;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.gdx3DBattle.helper.FontFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.helper.PathFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.helper.SoundManager;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.IMassiveAttack;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.utils.BackgroundMusicUtils;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import net.mgsx.gltf.scene3d.scene.SceneManager;

public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    public IMassiveAttack iMassiveAttack;
    public WorldModelsController worldModelsController;
    public CloudBorderController cloudBorderController;
    public PerspectiveCamera camera;
    public CellController cellController;
    public MassiveAttackController massiveAttackController;
    public AircraftController aircraftController;
    public BtrController btrController;
    public BomberController bomberController;
    public CannonController cannonController;
    public InfantrymanController infantrymanController;
    public PlatoController platoController;
    public WarshipController warshipController;
    public SubmarineController submarineController;
    public TankController tankController;
    public HelicopterController helicopterController;
    public ClosestRayResultCallback closestRayResultCallback;
    public Interactive3DController interactiveController;

    /**
     * Maps each unit type to its controller. dispose() goes through this map to release every unit
     * controller.
     */
    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    public boolean isPause;

    public Animation<TextureRegion> woundAnimation;
    public Animation<TextureRegion> bangAnimation;

    public SceneManager sceneManager;
    public SoundManager soundManager;
    public boolean dialogMilitary;
    public boolean isEndGame = false;

    public ParticleSystem particleSystem;

    private boolean isMovingUnits = false;
    private boolean isGameRunning = true;
    private boolean isFire = false;

    public HealthController healthController;
    private ConfirmPositive callStartCheckedFPS;
    public CloseGridController closeGridController;
    private ModelInstance close;

    private Renderable finishCell;

    /**
     * Normal cell taps are accepted only while this is true, except during tutorial steps 2 and 3.
     */
    public boolean isQueuePlayer = true;
    public boolean isBoatAlone = true;

    public FontFactory fontFactory;

    private BillboardParticleBatch billboardParticleBatch;

    private RenderWound renderWound;

    private Future<KeyValueClass> futureTask;

    private ModelBatch modelBatch;

    /**
     * Set to 0 or 1 in checkedPanelOnInit, depending on whether all of the user's detachments are
     * spies.
     */
    public int currentBehavior = 0;
    private ExecutorService threadpool;

    private final Runnable runnableSaveGame;

    private static GameController gameController;

    public void checkedPanelOnInit() {
        // Posted to the render thread because it rebuilds bones, scene models and render caches.
        Gdx.app.postRunnable(() -> {
            //set model systems
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : cannonController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    // Bones are added and then removed with true for every detachment before its
                    // render flag is set.
                    detachment.addBones();
                    detachment.removeBones(true);
                    // Only cannons, BTRs, submarines, warships, tanks and helicopters are added to
                    // the world model manager here. Infantry, bombers and aircraft are not.
                    worldModelsController.addModelsToManager(detachment.getModels());
                    // Detachments under a spy effect keep their current render flag instead of
                    // being made visible.
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : infantrymanController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    // Infantry in the TEST act stay hidden until the tutorial passes step 3.
                    if (detachment.getAct() == Act.TEST && interactiveController.getStep() <= 3) {
                        detachment.setRender(false);
                    } else {
                        if(!detachment.isEffectSpy()) {
                            detachment.setRender(true);
                        }
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : btrController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : submarineController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : bomberController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    // DEAD bombers are skipped entirely, so their bones and render flag are left
                    // untouched.
                    if (detachment.getAct() != Act.DEAD) {
                        detachment.addBones();
                        detachment.removeBones(true);
                        if(!detachment.isEffectSpy()) {
                            detachment.setRender(true);
                        }
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : aircraftController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : warshipController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : tankController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : helicopterController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }

            hideDetachmentsBotWithEffectTree();

            // Ground units rebuild their caches only when resuming from pause. Air and sea units
            // always rebuild theirs.
            if (isPause) {
                infantrymanController.reBuildCache(camera);
                helicopterController.reBuildCache(camera);
                btrController.reBuildCache(camera);
                cannonController.reBuildCache(camera);
                tankController.reBuildCache(camera);
            }
            bomberController.reBuildCache(camera);
            submarineController.reBuildCache(camera);
            warshipController.reBuildCache(camera);
            aircraftController.reBuildCache(camera);

            UpdatesListener.update(RestartLoadingListener.class);
            // Loading is marked complete before resuming. tap() ignores input until this flag is
            // set.
            worldModelsController.setLoadingCompleted(true);
            resumeGame();
            callStartCheckedFPS.onPositive();
            GameEngineController.runOnUiThread(() -> Map3DActivity.instance.showDamageList());
            if (!UserSettingsController.is3DTutorialEnd()) {
                int step3dTutorial = UserSettingsController.getStep3dTutorial();
                if (!isBoatAlone) {
                    // currentBehavior becomes 1 when every detachment is a user spy and 0
                    // otherwise. It is set only while the tutorial runs and more than a lone boat
                    // is present.
                    if(isAllDetachmentsUserSpy()) {
                        currentBehavior = 1;
                    } else {
                        currentBehavior = 0;
                    }
                    interactiveController.createDialog(step3dTutorial);
                }
            }
            massiveAttackController.getOnMassiveAttackListener().init(true, true);
            GameEngineController.runOnUiThread(() -> {
                if (!UserSettingsController.is3DTutorialEnd() && !isBoatAlone) {
                    Interactive3DController.ourInstance().visibleDialog();
                    Map3DActivity.instance.startBattle.setVisibility(View.INVISIBLE);
                    // Panels for the current tutorial step are shown on top of the dialog. Several
                    // steps match more than one check, for example step 2 also passes the check
                    // for steps below 6.
                    if (GameController.ourInstance().interactiveController.getStep() < 6) {
                        Map3DActivity.instance.showRightPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 2) {
                        Map3DActivity.instance.showRightPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 4) {
                        Map3DActivity.instance.showTopPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 7) {
                        Map3DActivity.instance.showTopPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 8) {
                        Map3DActivity.instance.showSelectedBlock();
                        Map3DActivity.instance.showRightPanel();
                        Map3DActivity.instance.showTopPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 9) {
                        Map3DActivity.instance.showRightPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 10) {
                        Map3DActivity.instance.showRightPanel();
                    }
                }
                Map3DActivity.instance.enabledWarCalculationButton();
                // After the tutorial, panels follow whether the start button was pressed. During
                // the tutorial with a lone boat, both panels are shown or hidden together. The
                // tutorial case without a lone boat matches no branch here.
                if (UserSettingsController.getButtonPressStart() && UserSettingsController.is3DTutorialEnd()) {
                    Map3DActivity.instance.showRightPanel();
                    Map3DActivity.instance.showTopPanel();
                } else if (UserSettingsController.is3DTutorialEnd() && !UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.hideTopPanel();
                    Map3DActivity.instance.stopAnimation();
                } else if(!UserSettingsController.is3DTutorialEnd() && GameController.ourInstance().isBoatAlone && UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.showTopPanel();
                    Map3DActivity.instance.showRightPanel();
                } else if(!UserSettingsController.is3DTutorialEnd() && GameController.ourInstance().isBoatAlone && !UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.hideTopPanel();
                    Map3DActivity.instance.hideRightPanel();
                }
            });
        });
    }

    @Override
    public void resize(int width, int height) {
        // Resize calls that arrive before the camera exists, or after dispose has cleared it, are
        // ignored.
        if (camera != null) {
            camera.viewportWidth = width;
            camera.viewportHeight = height;
            camera.update();
            // The viewport and the done flag are updated only in landscape, that is when width
            // exceeds height. A portrait resize only changes the camera.
            if (width > height) {
                sceneManager.updateViewport(camera.viewportWidth, camera.viewportHeight);
                worldModelsController.setDone(true);
            }
        }
    }

    @Override
    public void pause() {
        if (isFire) {
            isFire = false;
        }
        removeTask();
        if (worldModelsController != null) {
            // Bullet data is cleared only if world building has not finished. The world itself is
            // kept only when a saved 3D world exists.
            if (!worldModelsController.isDone()) {
                worldModelsController.clearBullet();
            }
            if (GameEngineController.getSave3DRepository() == null
                    || !GameEngineController.getSave3DRepository().isSavedWorld()) {
                worldModelsController.clearWorld();
            }
        }
        stopTimer();
    }

    @Override
    public void resume() {
        // Continuous rendering is switched back on when the screen resumes.
        Gdx.graphics.setContinuousRendering(true);
        setGameRunning(true);
    }

    @Override
    public void dispose() {
        // Everything here runs only at the end of a game. Dispose calls before that leave all
        // resources alive.
        if (isEndGame) {
            DataSaveFor3DBattle.dispose();
            KievanLog.battle3d("dispose");
            if (close != null) {
                close.model.dispose();
            }
            close = null;
            soundManager.stopAll();
            if(threadpool != null) {
                // shutdown lets already-submitted tasks finish. The pending future is then
                // cancelled with interruption.
                threadpool.shutdown();
            }
            threadpool = null;
            if(renderWound != null) {
                renderWound.dispose();
            }
            if(futureTask != null) {
                futureTask.cancel(true);
            }
            futureTask = null;
            massiveAttackController.resetCountUsedMassiveAttacks();
            massiveAttackController.reset();
            massiveAttackController = null;
            // The stored music volume is a percentage scaled to 0..1, so 80 becomes 0.8.
            BackgroundMusicUtils.setVolumeMusic(Shared.getVolumeMusic() / 100.0f);
            // These shared flags are reset so the next battle does not start with stale fire or
            // passing state.
            Shared.putBoolean("isFirePlayer", false);
            Shared.putBoolean("isFireBot", false);
            Shared.putBoolean("isDispose", true);
            Shared.putBoolean("isPassing", false);
            UserSettingsController.setTargetCellMassiveAttack(null);
            fontFactory.dispose();
            fontFactory = null;
            // Each unit controller is disposed through baseUnits before the typed fields below are
            // cleared.
            for(BaseUnitsController unitsController : baseUnits.values()) {
                unitsController.dispose();
            }
            // The particle batch is ended before its reference is dropped.
            billboardParticleBatch.end();
            woundAnimation = null;
            bangAnimation = null;
            cloudBorderController.dispose();
            cloudBorderController = null;
            camera = null;
            TextureFactory.ourInstance().dispose();
            worldModelsController.dispose();
            if(modelBatch != null) {
                modelBatch.dispose();
            }
            modelBatch = null;
            healthController.dispose();
            healthController = null;
            particleSystem.removeAll();
            particleSystem = null;
            finishCell = null;
            billboardParticleBatch = null;
            closeGridController.dispose();
            closeGridController = null;
            platoController.dispose();

            ModelsCreatorByTypeController.ourInstance().dispose();
            cellController.dispose();
            cellController = null;

            PathFactory.ourInstance().dispose();

            infantrymanController = null;
            bomberController = null;
            aircraftController = null;
            cannonController = null;
            submarineController = null;
            warshipController = null;
            btrController = null;
            helicopterController = null;
            tankController = null;

            isGameRunning = false;
            TimerController.removeCallbacks(runnableSaveGame);

            soundManager.dispose();
            interactiveController.dispose();
            Map3DConstants.isLowFPS = false;
            Map3DActivity.instance = null;
            if (Map3DFragment.myGdxGame != null) {
                // This controller is detached from the game before the game is disposed.
                Map3DFragment.myGdxGame.setToNullGameController();
                Map3DFragment.myGdxGame.dispose();
            }
            Map3DFragment.myGdxGame = null;
            // The static instance is cleared last, after every resource has been released.
            deleteGameController();
            System.gc();
            KievanLog.battle3d("End dispose");
        }
    }

    public boolean boatPlayerLive() {
        // True only when the player side has at least one warship entry. DEAD warships still
        // count.
        return warshipController.baseCollections != null && warshipController.baseCollections.get(Side.PLAYER) != null && !warshipController.baseCollections.get(Side.PLAYER).isEmpty();
    }

    public void deleteGameController() {
        // Stops the game loop and clears the static instance.
        setGameRunning(false);
        gameController = null;
    }

    // Marks tree cells around the detachment's cell as checked
    public void checkedTreeCell(Detachment detachment) {
        // The search window spans up to 3 cells on each side of the detachment, clamped to columns
        // 0..9 and rows 0..17. For example, a detachment at column 8, row 1 gives startX 5, endX 9
        // (clamped from 11), startY 0 (clamped from -2) and endY 4.
        int startX = Math.max(detachment.getCellDetachment().getColumn() - 3, 0);
        int endX = Math.min(detachment.getCellDetachment().getColumn() + 3, 9);
        int startY = Math.max(detachment.getCellDetachment().getRow() - 3, 0);
        int endY = Math.min(detachment.getCellDetachment().getRow() + 3, 17);
        for (int i = startY; i <= endY; i++) {
            for (int j = startX; j < endX; j++) {
                if (!cellController.getCells()[j][i].isChecked() && cellController.getCells()[j][i].getGround() == TypeObjects.TREE_3D) {
                    cellController.getCells()[j][i].setChecked(true);
                }
            }
        }
    }

    private boolean isPlayerTouchBomber(Cell cell) {
        // Matches the 2x2 block of cells at column 0..1, row 0..1.
        return cell.equals(cellController.getCells()[0][0]) ||
                cell.equals(cellController.getCells()[0][1]) ||
                cell.equals(cellController.getCells()[1][0]) ||
                cell.equals(cellController.getCells()[1][1]);
    }

    private boolean isBotTouchBomber(Cell cell) {
        // Matches the 2x2 block at the opposite corner, columns 8..9, rows 16..17.
        return cell.equals(cellController.getCells()[8][16]) ||
                cell.equals(cellController.getCells()[8][17]) ||
                cell.equals(cellController.getCells()[9][16]) ||
                cell.equals(cellController.getCells()[9][17]);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (!dialogMilitary) {
            // Taps are ignored until the world has finished loading, the ray callback exists and
            // the start-battle button has been hidden.
            if (worldModelsController != null && worldModelsController.isLoadingCompleted() && closestRayResultCallback != null && Map3DActivity.instance != null && Map3DActivity.instance.startBattle != null && Map3DActivity.instance.startBattle.getVisibility() == View.INVISIBLE) {
                // After tutorial step 5, taps are also checked against the tutorial's click areas.
                // The tap still goes on to cell picking below.
                if (interactiveController.getStep() > 5) {
                    interactiveController.findClickRect(x, y);
                }
                // Taps select cells only while no units are moving, and only on the player's turn.
                // Tutorial steps 2 and 3 allow taps regardless of whose turn it is.
                if (!isMovingUnits && (isQueuePlayer || interactiveController.getStep() == 3 || interactiveController.getStep() == 2)) {
                    // Cast a ray from the tap point into the world to find the tapped cell
                    Ray ray = camera.getPickRay(x, y);
                    Vector3 rayFrom = new Vector3();
                    Vector3 rayTo = new Vector3();
                    rayFrom.set(ray.origin);
                    (rayTo.set(ray.direction).scl(7000.0f)).add(rayFrom);
                    // The callback object is reused across taps, so its hit object and closest
                    // fraction are reset first. Otherwise a hit from an earlier tap could be
                    // reported again.
                    closestRayResultCallback.setCollisionObject(null);
                    closestRayResultCallback.setClosestHitFraction(1f);
                    closestRayResultCallback.setRayFromWorld(rayFrom);
                    closestRayResultCallback.setRayToWorld(rayTo);
                    worldModelsController.getCollisionWorld().rayTest(rayFrom, rayTo, closestRayResultCallback);
                    if (closestRayResultCallback.hasHit()) {
                        Vector3 pos = new Vector3();
                        closestRayResultCallback.getHitPointWorld(pos);
                        Cell cell = cellController.getTapCell(pos.x, pos.z);
                        if (cell != null) {
                            // While no massive attack mode is active, a tap picks a massive-attack
                            // target. Once a mode is active, the tap goes to normal cell handling.
                            if (iMassiveAttack != null && massiveAttackController != null && !massiveAttackController.activeMode()) {
                                KievanLog.battle3d("GameController -> tap massive attack  " + cell.getIndexDetachment() + "     " +
                                        (getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER) != null) + "    " +
                                        ((getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) == null) && cell.getGround() != TypeObjects.TREE_3D) + "      " +
                                        ((getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) != null) && getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT).getAct() == Act.DEAD));
                                // A cell is a massive-attack target only when it holds no player
                                // detachment and either holds a bot detachment that is not DEAD,
                                // or holds no bot detachment and has TREE_3D ground. Any other
                                // tapped cell just clears the player's selection.
                                if (getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER) == null &&
                                        ((getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) != null) ||
                                                cell.getGround() == TypeObjects.TREE_3D) && (getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) == null
                                        || getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT).getAct() != Act.DEAD)) {
                                    massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
                                    iMassiveAttack.initAttack(cell);
                                } else {
                                    clearSelectedCellUsers();
                                }
                            } else {
                                initTap(cell);
                            }
                        } else {
                            clearSelectedCellUsers();
                        }
                    }
                }
            }
        }
        // The gesture is always reported as handled, even when it was ignored.
        return true;
    }
}
