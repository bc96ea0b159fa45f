/*
 * Runs the bomber unit of a 3D battle as a lazily created singleton. It parks a static and an
 * animated plane model beside each side's bomber, flies the selected bomber along a closed
 * Catmull-Rom spline to a target cell, and shows fire effects over a dead bomber's corner of the
 * grid. setFly starts a flight: it stores the target, schedules a 10-second fallback task and
 * builds the path, and each render call then advances the bomber through flyingBomber. A hit comes
 * either from the path crossing the target cell or from the fallback task, and endFlying restores
 * the bomber and passes the turn. The flags isFly, isTarget and isShot, the countAnim counter and
 * the isEnd task are shared by these steps, so a new flight depends on endFlying or the task
 * having reset them.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSorter;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.repository.Save3DRepository;
import com.garvavo.modernage2.utils.KievanLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BomberController extends BaseUnitsController {

    /**
     * Template effect loaded by initFire. createFire only copies it, so fire appears only while
     * this is non-null, which createDeathModel checks; disposeParticle sets it back to null.
     */
    private ParticleEffect fire;
    /**
     * True from setFly(true, ...) until endFlying. render only moves the bomber while it is set,
     * and multiplySpeed leaves the flight rate alone while it is set.
     */
    public boolean isFly = false;
    private ParticleSystem particleSystem;
    /**
     * Pending fallback task from setFly. cancelTimer cancels and clears it when the hit comes from
     * the path instead, so the strike is not applied twice.
     */
    private Timer.Task isEnd;
    /**
     * Rate per second at which the spline parameter grows. The constructor's toDefaultSpeed
     * replaces 0.85 with 0.2. At 60 fps each frame adds 0.2 × 1/60 ≈ 0.0033, so a full loop takes
     * about 5 seconds.
     */
    private float speed = 0.85f;
    private CatmullRomSpline<Vector3> path;
    /**
     * Spline parameter from 0 to 1. setFly resets it to 0, and flyingBomber stops moving the model
     * once it passes 1.
     */
    private float time;
    /**
     * Never changed, so it stays the zero vector. It only fills the translation slot of
     * transform.set before setTranslation overwrites that slot.
     */
    private final Vector3 position = new Vector3();
    /**
     * Scale taken from the bomber model in initPath and reapplied every frame, because
     * transform.set rebuilds the matrix without any scale.
     */
    private Vector3 scale = new Vector3();
    private final Vector3 right = new Vector3();
    private final Vector3 up = new Vector3();
    private Vector3 direction = new Vector3();
    /**
     * Cell being bombed. intersect reads it each frame, so it must be set before a flight starts
     * moving.
     */
    public Cell target;
    /**
     * Set once the strike has been applied. It keeps resetAfterCoreShot from running a second time
     * and lets flyingBomber end the flight when the parameter reaches 1.
     */
    private boolean isTarget = false;
    /**
     * Static plane models parked beside each living bomber, plus wreck models added by
     * createDeathModel; render draws those whose render flag is set.
     */
    private final CopyOnWriteArrayList<Objects> planes;
    /**
     * Animated copies of the parked planes. They start hidden and are shown when a bomber death
     * animation plays.
     */
    private final CopyOnWriteArrayList<Objects> planesWithBones;
    /**
     * Per-side flags for fire effects already created. render draws particles only while one is
     * set, and pause clears both.
     */
    private boolean isFirePlayer = false;
    private boolean isFireBot = false;
    /**
     * Single shared instance. dispose nulls it, so the next ourInstance call builds a fresh
     * controller.
     */
    private static BomberController bomberController;
    /**
     * Copies of fire, two added per side by createFire; the order they were added decides which
     * indices createFire positions.
     */
    private final ArrayList<ParticleEffect> fires;
    /**
     * Holds the static models of every living detachment; reBuildCache refills it and super.render
     * draws it.
     */
    private final ModelCache modelCache;
    private AssetManager assetManager;

    /**
     * Marks that the bang sound has played for the current flight; endFlying clears it.
     */
    private boolean isShot = false;

    /**
     * Sets base speeds and uses -1 for defence, the same reset value that onEnd and
     * notRemoveBomberAfterDead restore.
     */
    private BomberController() {
        moveSpeed = 0.4f;
        UISpeed = 0.3f;
        defence = -1;
        planes = new CopyOnWriteArrayList<>();
        planesWithBones = new CopyOnWriteArrayList<>();
        fires = new ArrayList<>();
        modelCache = new ModelCache();
        toDefaultSpeed();
    }

    /**
     * Creates the controller on first use and returns the same object until dispose clears it.
     */
    public static BomberController ourInstance() {
        if (bomberController == null) {
            bomberController = new BomberController();
        }
        return bomberController;
    }

    /**
     * Refills the cache from the detachments that are not dead and only from models with their
     * render flag set. A model hidden later stays in the cache until the next rebuild, which is
     * why notRemoveBomberAfterDead rebuilds after changing visibility.
     */
    @Override
    public void reBuildCache(Camera camera) {
        // While paused, the old cache is disposed before being refilled.
        if (GameController.ourInstance().isPause) {
            modelCache.dispose();
        }
        KievanLog.battle3d("BomberController -> reBuildCache");
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry :
                baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getAct() != Act.DEAD) {
                    for (Objects objects : detachment.getModelsNotBones()) {
                        if (objects.isRender()) {
                            modelCache.add(objects);
                        }
                    }
                }
            }
        }
        modelCache.end();
    }

    /**
     * Draws the bomber unit for one frame. The flight step runs first so the moving bomber's
     * transform is current before anything is drawn. Animated planes advance their animation only
     * while visible.
     */
    public void render(ModelBatch modelBatch, Camera camera, float delta, TypeObjects typeUnits) {
        if (isFly) {
            flyingBomber();
        }
        for (Objects objects : planes) {
            if (objects.isRender()) {
                modelBatch.render(objects);
            }
        }
        for (Objects objects : planesWithBones) {
            if (objects.isRender()) {
                modelBatch.render(objects);
                objects.getAnimationController()
                        .update(delta);

            }
        }
        // The batch is ended so the selection circle can be drawn, then begun again with the same
        // camera, so the particles and super.render still find an open batch.
        modelBatch.end();
        if (GameController.ourInstance().selectedDetachments != null
                && GameController.ourInstance().selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D) {
            GameController.ourInstance().cloudBorderController.renderCircle(modelBatch);
        }
        modelBatch.begin(camera);
        // particleSystem exists only after initFire, and the fire flags are only set through
        // createFire, which needs that same load.
        if (isFirePlayer || isFireBot) {
            particleSystem.begin();
            for (ParticleEffect particleEffect : fires) {
                // The effect advances a fixed 0.025 per frame, not by delta. At 60 fps that is 1.5
                // effect-seconds per real second.
                particleEffect.update(0.025f);
                particleEffect.draw();
            }
            particleSystem.end();
            modelBatch.render(particleSystem);
        }
        super.render(modelBatch, typeUnits, modelCache);
    }

    /**
     * Builds a particle system with one billboard batch facing the view point and sorted by
     * distance, then loads the fire effect into it. The loaded effect becomes the template that
     * createFire copies.
     */
    public void initFire() {
        particleSystem = new ParticleSystem();
        particleSystem.end();
        BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch(
                ParticleShader.AlignMode.ViewPoint, true, 1000);
        billboardParticleBatch.setSorter(new ParticleSorter.Distance());
        billboardParticleBatch.setCamera(GameController.ourInstance().camera);
        particleSystem.add(billboardParticleBatch);
        // The load parameter passes this system's batches to the loader, so the loaded effect's
        // renderers bind to the billboard batch and draw through particleSystem.
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(
                particleSystem.getBatches());
        assetManager = new AssetManager();
        assetManager.load("3dBattle/particleSystem/fire.pfx", ParticleEffect.class, loadParam);
        // Blocks until the effect file is loaded, so fire can be read right away.
        assetManager.finishLoading();
        fire = assetManager.get("3dBattle/particleSystem/fire.pfx");
    }

    /**
     * After the base animation, a bomber death animation swaps parked planes for animated ones of
     * the dying side. Loops find the last matching index. For example, with planes [PLAYER unit 0,
     * BOT unit 0] and a BOT death, j becomes 1: planes[1] is hidden and planesWithBones[1] is
     * shown and animated.
     */
    @Override
    public void setAnimation(Objects objects, String deadId, TypeObjects type) {
        super.setAnimation(objects, deadId, type);

        // Other animation ids get only the base behaviour.
        if (deadId.contains(TypeObjects.BOMBER_3D.getAnimationDeadId())) {
            if (!planes.isEmpty()) {
                for (Objects plane : planes) {
                    // Planes whose unit number on the detachment is 2 are not shown by this pass.
                    if (plane.getSide() == objects.getSide()
                            && plane.getNumberUnitsOnDetachment() != 2) {
                        plane.setRender(true);
                    }
                }
            }
            if (!planesWithBones.isEmpty()) {
                for (Objects plane : planesWithBones) {
                    if (plane.getSide() == objects.getSide()) {
                        plane.setRender(true);
                        super.setAnimation(plane, TypeObjects.PLANE_3D.getAnimationDeadId(), TypeObjects.PLANE_3D);
                    }
                }
            }
            // Stays 0 when no plane matches, so index 0 is then used.
            int j = 0;

            for (int i = 0; i < planes.size(); i++) {
                if (objects.getSide() == planes.get(i).getSide() && planes.get(i).getNumberUnitsOnDetachment() != 2) {
                    j = i;
                }
            }
            // Hides the static copy so the animated copy drawn at the same spot replaces it.
            planes.get(j).setRender(false);

            // without a match the index found for planes is reused
            for (int i = 0; i < planesWithBones.size(); i++) {
                if (objects.getSide() == planesWithBones.get(i).getSide() && planesWithBones.get(i).getNumberUnitsOnDetachment() != 2) {
                    j = i;
                }
            }
            planesWithBones.get(j).setRender(true);
            super.setAnimation(planesWithBones.get(j), TypeObjects.PLANE_3D.getAnimationDeadId(), TypeObjects.PLANE_3D);
        }
    }

    /**
     * Timed variant for a whole detachment. On a bomber death it shows the side's parked planes,
     * except unit number 2, and starts the plane death animation on every animated plane of that
     * side, without the hide-and-swap step of the Objects variant.
     */
    @Override
    public void setAnimation(Detachment objects, String deadId, float time) {
        super.setAnimation(objects, deadId, time);
        if (deadId.contains(TypeObjects.BOMBER_3D.getAnimationDeadId())) {
            if (!planes.isEmpty()) {
                for (Objects plane : planes) {
                    if (plane.getSide() == objects.getSide()) {
                        if (plane.getNumberUnitsOnDetachment() != 2) {
                            plane.setRender(true);

                        }
                    }
                }
            }
            if (!planesWithBones.isEmpty()) {
                for (Objects plane : planesWithBones) {
                    if (plane.getSide() == objects.getSide()) {
                        plane.setRender(true);
                        super.setAnimation(plane, TypeObjects.PLANE_3D.getAnimationDeadId(), TypeObjects.PLANE_3D);
                    }
                }
            }
        }
    }

    /**
     * Starts or flags a flight. A null cell keeps the previous target. The path is built last
     * because initPath reads target, targetDetachment and the selected detachment.
     */
    public void setFly(boolean isFly, Cell cell) {
        this.isFly = isFly;
        if (isFly) {
            if (cell != null) {
                GameController.ourInstance().finishCellTree = cell;
                target = cell;
            }
            final GameController gameController = GameController.ourInstance();
            // Fallback that applies the strike if the path has not crossed the target cell within
            // 10 seconds, then ends the flight.
            isEnd = new Timer.Task() {
                @Override
                public void run() {

                    isTarget = true;
                    GameController.ourInstance().soundManager.playBang();
                    resetAfterCoreShot(GameController.ourInstance().selectedDetachments);
                    // Sets the counter to 1 so the decrement in endFlying leaves it at 0.
                    countAnim = 1;
                    if (!selectedDetachment.isEmpty()) {
                        for (Detachment detachment : selectedDetachment) {
                            detachment.removeBones(true);
                        }

                    }
                    // endFlying only acts while isFly is set, so a flight already ended by
                    // flyingBomber is not ended twice.
                    endFlying();
                    isEnd = null;
                }
            };
            // The delay is in seconds.
            Timer.schedule(isEnd, 10);
            time = 0;
            // Counts the flight as a running animation; endFlying undoes this.
            countAnim++;
            gameController.setMovingUnits(true);
            initPath(cell);
        }
    }

    /**
     * With a detachment, records it as the target, adds bones for its hit animation and resets its
     * placement unless it is another bomber. Units are marked as moving even when detachment is
     * null.
     */
    public void setTarget(Detachment detachment, Cell cell) {
        if (detachment != null) {
            targetDetachment = detachment;
            targetDetachment.addBones();

            if (targetDetachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                setDefaultPositionDetachment(targetDetachment);
            }
            target = cell;
        }
        GameController.ourInstance().setMovingUnits(true);
    }

    /**
     * Gives a side's bomber the next detachment index and stamps it on the 2×2 block of cells the
     * bomber covers: [0..1][0..1] for the player, [8..9][16..17] for the bot. The incremented
     * index is returned whatever happens, so the caller keeps counting. For example, called with 4
     * for a living player bomber, the four cells get 5 and 5 is returned.
     */
    @Override
    public int setIndex(int index, Side turnSide) {
        index++;
        CellController cellController = GameController.ourInstance().cellController;
        if (turnSide == Side.PLAYER) {
            // With no bomber on the side and none counted, only negative indices on the block are
            // changed, and they become -1. A non-negative index already on a cell is kept.
            if (baseCollections.isEmpty() || baseCollections.get(Side.PLAYER) == null || baseCollections.get(Side.PLAYER).isEmpty()) {
                if (GameController.ourInstance().getCountDetachments().get(TypeObjects.BOMBER_3D) == null
                        || GameController.ourInstance().getCountDetachments().get(TypeObjects.BOMBER_3D) == 0) {
                    if (cellController.getCells()[0][0].getIndexDetachment() < 0) {
                        cellController.getCells()[0][0].setIndexDetachment(-1);
                    }
                    if (cellController.getCells()[0][1].getIndexDetachment() < 0) {
                        cellController.getCells()[0][1].setIndexDetachment(-1);
                    }
                    if (cellController.getCells()[1][0].getIndexDetachment() < 0) {
                        cellController.getCells()[1][0].setIndexDetachment(-1);
                    }
                    if (cellController.getCells()[1][1].getIndexDetachment() < 0) {
                        cellController.getCells()[1][1].setIndexDetachment(-1);
                    }
                }
            } else {
                // A living bomber stamps the new index; a dead one stamps -2, the value the
                // clearIndexesAfterDead methods also write.
                if (baseCollections.get(Side.PLAYER).get(0).getAct() != Act.DEAD) {
                    cellController.getCells()[0][0].setIndexDetachment(index);
                    cellController.getCells()[0][1].setIndexDetachment(index);
                    cellController.getCells()[1][0].setIndexDetachment(index);
                    cellController.getCells()[1][1].setIndexDetachment(index);
                    baseCollections.get(Side.PLAYER).get(0).getCellDetachment().setIndexDetachment(index);
                } else {
                    cellController.getCells()[0][0].setIndexDetachment(-2);
                    cellController.getCells()[0][1].setIndexDetachment(-2);
                    cellController.getCells()[1][0].setIndexDetachment(-2);
                    cellController.getCells()[1][1].setIndexDetachment(-2);
                    baseCollections.get(Side.PLAYER).get(0).getCellDetachment().setIndexDetachment(-2);
                }
                cellController.getCells()[0][0].setGround(TypeObjects.PLANE_3D);
                cellController.getCells()[0][1].setGround(TypeObjects.PLANE_3D);
                cellController.getCells()[1][0].setGround(TypeObjects.PLANE_3D);
                cellController.getCells()[1][1].setGround(TypeObjects.PLANE_3D);
                // Only when the world has not been saved yet is the detachment's first info given
                // this index and stored in the repository.
                if (!GameEngineController.getSave3DRepository().isSavedWorld()) {
                    baseCollections.get(Side.PLAYER).get(0).getInfo().get(0).setIdDetachment(baseCollections.get(Side.PLAYER).get(0).getCellDetachment().getIndexDetachment());
                    Save3DRepository.insertInstancedInfo(baseCollections.get(Side.PLAYER).get(0).getInfo().get(0));
                }
            }
        } else if (turnSide == Side.BOT) {
            if (baseCollections.isEmpty() || baseCollections.get(Side.BOT) == null || baseCollections.get(Side.BOT).isEmpty()) {
                if (GameController.ourInstance().getCountDetachmentsBot().get(TypeObjects.BOMBER_3D) == null
                        || GameController.ourInstance().getCountDetachmentsBot().get(TypeObjects.BOMBER_3D) == 0) {
                    if (cellController.getCells()[8][16].getIndexDetachment() < 0) {
                        cellController.getCells()[8][16].setIndexDetachment(-1);
                    }
                    if (cellController.getCells()[8][17].getIndexDetachment() < 0) {
                        cellController.getCells()[8][17].setIndexDetachment(-1);
                    }
                    if (cellController.getCells()[9][16].getIndexDetachment() < 0) {
                        cellController.getCells()[9][16].setIndexDetachment(-1);
                    }
                    if (cellController.getCells()[9][17].getIndexDetachment() < 0) {
                        cellController.getCells()[9][17].setIndexDetachment(-1);
                    }
                }
            } else {
                cellController.getCells()[8][16].setGround(TypeObjects.PLANE_3D);
                cellController.getCells()[8][17].setGround(TypeObjects.PLANE_3D);
                cellController.getCells()[9][16].setGround(TypeObjects.PLANE_3D);
                cellController.getCells()[9][17].setGround(TypeObjects.PLANE_3D);
                if (baseCollections.get(Side.BOT).get(0).getAct() != Act.DEAD) {
                    cellController.getCells()[8][16].setIndexDetachment(index);
                    cellController.getCells()[8][17].setIndexDetachment(index);
                    cellController.getCells()[9][16].setIndexDetachment(index);
                    cellController.getCells()[9][17].setIndexDetachment(index);
                    baseCollections.get(Side.BOT).get(0).getCellDetachment().setIndexDetachment(index);
                } else {
                    cellController.getCells()[8][16].setIndexDetachment(-2);
                    cellController.getCells()[8][17].setIndexDetachment(-2);
                    cellController.getCells()[9][16].setIndexDetachment(-2);
                    cellController.getCells()[9][17].setIndexDetachment(-2);
                    baseCollections.get(Side.BOT).get(0).getCellDetachment().setIndexDetachment(-2);
                }
                if (!GameEngineController.getSave3DRepository().isSavedWorld()) {
                    baseCollections.get(Side.BOT).get(0).getInfo().get(0).setIdDetachment(baseCollections.get(Side.BOT).get(0).getInfo().get(0).getCurrentCell().getIndexDetachment());
                    Save3DRepository.insertInstancedInfo(baseCollections.get(Side.BOT).get(0).getInfo().get(0));
                }
            }
        }
        return index;
    }

    /**
     * Ends a flight and hands control back. It does nothing unless isFly is set, so the timer and
     * flyingBomber can both call it safely.
     */
    public void endFlying() {
        final GameController gameController = GameController.ourInstance();
        if (isFly) {
            isFly = false;

            // Without a selected detachment, only the UI, the massive-attack state, the timer and
            // the flags are reset before returning.
            if (gameController.selectedDetachments == null) {
                gameController.setMovingUnits(false);
                GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null) {
                        Map3DActivity.instance.enabledTurnButton();
                    }
                });
                gameController.massiveAttackController.reset();
                cancelTimer();
                isTarget = false;
                isShot = false;
                if (countAnim > 0) {
                    countAnim--;
                }
                return;
            }

            gameController.finishCellTree = null;
            // Puts the selected bomber back to its visible, boneless, waiting state at its own
            // position.
            gameController.selectedDetachments.setRender(true);
            gameController.selectedDetachments.removeBones(true);
            gameController.selectedDetachments.setAct(Act.WAIT);
            gameController.fighting = false;
            gameController.backPosition(gameController.selectedDetachments);
            if (gameController.interactiveController.getStep() == -1) {
                gameController.cellController.setSelectedCell(null);
            }
            if (gameController.isQueuePlayer) {
                // On the player's turn, the turn button is re-enabled only once no unit is still
                // active.
                if (gameController.isActive() == 0) {
                    gameController.setMovingUnits(false);
                    GameEngineController.runOnUiThread(() -> {
                        if (Map3DActivity.instance != null) {
                            Map3DActivity.instance.enabledTurnButton();
                        }
                    });
                    gameController.massiveAttackController.reset();
                }
            }

            // A pause during the flight blocks the in-flight hit, so the strike is applied here if
            // it has not happened yet.
            if (gameController.isPause && !isTarget) {
                cancelTimer();
                gameController.soundManager.playBang();
                resetAfterCoreShot(gameController.selectedDetachments);
                isTarget = true;
            }

            targetDetachment = null;
            gameController.finishCellTree = null;
            gameController.setToNullSelectedCell();
            isTarget = false;
            isShot = false;
            if (countAnim > 0) {
                countAnim--;
            }

            // The turn moves on only after targets and flags are cleared, so the next mover starts
            // from clean state.
            gameController.whoseMove();
            // Speed is reset before doubling so the multiplier does not stack. The flight rate 0.2
            // becomes 0.4, which multiplySpeed skipped while isFly was still true.
            if (gameController.isSpeedActive) {
                toDefaultSpeed();
                multiplySpeed();
            }

        }

    }

    /**
     * Frees all plane models, fire copies, the template and the asset manager, and empties both
     * plane lists. With fire null, createFire cannot run again until initFire reloads it.
     */
    private void disposeParticle() {
        for (Objects objects : planes) {
            objects.dispose();
        }
        for (Objects objects : planesWithBones) {
            objects.dispose();
        }
        for (ParticleEffect particleEffect : fires) {
            particleEffect.dispose();
        }
        fires.clear();
        if (fire != null) {
            fire.dispose();
        }
        fire = null;
        if (assetManager != null) {
            assetManager.dispose();
        }
        assetManager = null;
        planes.clear();
        planesWithBones.clear();
    }

    /**
     * The fire flags are cleared after disposal so render stops drawing effects that were just
     * freed.
     */
    @Override
    public void pause() {
        disposeParticle();
        KievanLog.battle3d("BomberController -> pause   " + KievanLog.getJumpMethod());
        isFireBot = false;
        isFirePlayer = false;
        super.pause();
    }

    private void cancelTimer() {
        if (isEnd != null) {
            isEnd.cancel();
        }
        isEnd = null;
    }

    /**
     * Tests whether a point lies in the target cell's x–z rectangle, bounds included and height
     * ignored. With X 100..300 and Z 0..200, the point (300, 50) counts as inside. target must be
     * non-null.
     */
    private boolean intersect(float x, float z) {
        return x >= target.getX() && x <= target.getX2() && z >= target.getZ() && z <= target.getZ2();
    }

    /**
     * Advances the bomber one frame along the path. After the parameter passes 1 without a hit,
     * the model stays at its last pose until the fallback task ends the flight.
     */
    private void flyingBomber() {
        try {
            final GameController gameController = GameController.ourInstance();
            if (time <= 1f) {
                // The frame time is capped at 1/30 s so a slow frame cannot jump past the target
                // cell. A 0.1 s frame at speed 0.2 adds 0.2 × 0.0333 ≈ 0.0067.
                time += speed * Math.min(Gdx.graphics.getDeltaTime(), 1f / 30f);
                // With speed-up on, the sound plays on the first frame. Otherwise it waits until
                // the parameter passes 0.04, about 0.2 s at speed 0.2.
                if (((time >= 0.00001f && GameController.ourInstance().isSpeedActive)
                        || ((time > 0.04f) && !GameController.ourInstance().isSpeedActive)) && !isShot) {
                    gameController.soundManager.playBang();
                    isShot = true;

                }
                // The flight ends at the path's end only after a hit, so a miss keeps isFly set
                // for the fallback task.
                if (time >= 1.0f && isTarget) {
                    endFlying();
                    return;
                }
                KievanLog.battle3d(intersect(path.valueAt(new Vector3(), time).x, path.valueAt(new Vector3(), time).z) + "          " + isTarget + "    BomberController -> flyingBomber");
                // The strike is applied only once, and not while paused; endFlying covers the
                // paused case.
                if (intersect(path.valueAt(new Vector3(), time).x, path.valueAt(new Vector3(), time).z) && !isTarget && !gameController.isPause) {
                    cancelTimer();
                    resetAfterCoreShot(gameController.selectedDetachments);
                    isTarget = true;
                }
                // Builds an orthonormal frame from the path tangent: right is Y × direction and up
                // is right × direction. They become the x, y and z axes of the matrix, then the
                // bomber is moved to the spline point, turned 180° about X and rescaled.
                direction = path.derivativeAt(new Vector3(), time);
                direction.nor();
                right.set(Vector3.Y).crs(direction).nor();
                up.set(right).crs(direction).nor();
                gameController.selectedDetachments.getModels().get(0).modelInstance.transform.set(direction, up, right, position).
                        setTranslation(path.valueAt(new Vector3(), time)).rotate(Vector3.X, 180).scale(scale.x, scale.y, scale.z);
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the flight spline. The start is the first non-bone model's translation, or the origin
     * when the detachment has only bone models. The scale is read once from a non-bone model while
     * still zero, but is reread from the bone model every time the other branch runs.
     */
    private void initPath(Cell cell) {

        Vector3 position = new Vector3();
        if (!selectedDetachment.get(0).getModelsNotBones().isEmpty()) {
            if (scale.isZero()) {
                scale = selectedDetachment.get(0).getModelsNotBones().get(0).modelInstance.transform.getScale(new Vector3());
            }
            position = selectedDetachment.get(0).getModelsNotBones().get(0).modelInstance.transform.getTranslation(new Vector3());
        } else {
            scale = selectedDetachment.get(0).getModels().get(0).modelInstance.transform.getScale(new Vector3());
        }

        // With no target detachment, isCalcDamage is set to -2. Otherwise the cell set by
        // setTarget replaces the argument.
        if (targetDetachment == null) {
            GameController.ourInstance().isCalcDamage = -2;
        } else {
            cell = target;
        }

        Vector3[] vectors;
        // Massive-attack mode flies from a fixed point instead of from the bomber's own position.
        if (!GameController.ourInstance().massiveAttackController.activeMode()) {
            vectors = initPathForRealDetachment(position, cell);
        } else {
            vectors = initPathForFakeDetachment(cell);
        }

        // true makes the spline closed, so after the last control point it curves back to the
        // first and the bomber returns to its start at parameter 1.
        path = new CatmullRomSpline<>(vectors, true);

    }

    /**
     * Five control points: the start, the target cell centre at height 600, the target's far x
     * edge at the z of the cell in the bomber's column and the target's row, then two points 1000
     * and 1400 behind the start. Those lie toward negative x for the player and positive x for the
     * bot. A player start of (500, 30, 1200) gives (-500, 600, 700) and (-900, 400, 1200).
     */
    private Vector3[] initPathForRealDetachment(Vector3 start, Cell finish) {
        Vector3 position2 = new Vector3(finish.getX2(), 600f, GameController.ourInstance().cellController.getCells()[selectedDetachment.get(0).getCellDetachment().getColumn()][finish.getRow()].getZ());
        Vector3 position3 = new Vector3(selectedDetachment.get(0).getSide() == Side.PLAYER ? start.x - 1000 : start.x + 1000, 600f, start.z - 500);
        Vector3 position4 = new Vector3(selectedDetachment.get(0).getSide() == Side.PLAYER ? start.x - 1400 : start.x + 1400, 400f, start.z);
        return new Vector3[]{start, new Vector3(finish.getX() + (finish.getX2() - finish.getX()) / 2, 600f, finish.getZ() + (finish.getZ2() - finish.getZ()) / 2), position2, position3, position4};
    }

    /**
     * Three control points: a fixed point far off the field at x -7000, the target centre at
     * height 600, and the target's far x edge; the closed spline loops back to the fixed point.
     */
    private Vector3[] initPathForFakeDetachment(Cell finishCell) {
        Vector3 start = new Vector3(-7000, 15f, 1000);
        Vector3 position2 = new Vector3(finishCell.getX2(), 600f, finishCell.getZ());
        return new Vector3[]{start, new Vector3(finishCell.getX() + (finishCell.getX2() - finishCell.getX()) / 2, 600f, finishCell.getZ() + (finishCell.getZ2() - finishCell.getZ()) / 2), position2};
    }

    /**
     * Rebuilds the parked planes. Each living bomber gets a visible static plane and a hidden
     * animated plane at the same spot, and each dead one gets a wreck. Only planes is cleared
     * here; planesWithBones is emptied by disposeParticle.
     */
    @Override
    public void addingModels() {
        planes.clear();
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {

            for (int i = 0; i < entry.getValue().size(); i++) {
                if (entry.getValue().get(i).getAct() != Act.DEAD) {
                    Vector3 vector3 = new Vector3();
                    // The spot is offset from the cell corner (X, Z2) at height 30: +10 x and +300
                    // z for the player, +400 x and -300 z for the bot. A player cell with X 0 and
                    // Z2 400 gives (10, 30, 700).
                    vector3.x = entry.getValue().get(i).getCellDetachment().getX();
                    vector3.z = entry.getValue().get(i).getCellDetachment().getZ2();
                    vector3.y = 30f;
                    if (entry.getValue().get(i).getSide() == Side.PLAYER) {
                        vector3.x += 10f;
                        vector3.z += 300;
                    } else {
                        vector3.x += 400f;
                        vector3.z -= 300;
                    }
                    Objects objects = new Objects(ModelsCreatorByTypeController.ourInstance().getWorldByType(TypeObjects.PLANE_3D, false).getInstance()
                            .modelInstance.model);
                    objects.setSide(entry.getValue().get(i).getSide());

                    // Yaw 0 for the player and 180 for the bot, so the two sides face opposite
                    // ways. Scale is applied before the translation is placed.
                    objects.modelInstance.transform
                            .setFromEulerAngles(entry.getValue().get(i).getSide() == Side.PLAYER ? 0f : 180f, 0f, 0f)
                            .scale(0.69f, 0.69f, 0.78f).setTranslation(vector3);

                    objects.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.PLANE_3D), TypeObjects.PLANE_3D);
                    objects.modelInstance.materials.first().set(new BlendingAttribute(1.0f));
                    planes.add(objects);

                    Objects planeWithBones = new Objects(TypeObjects.PLANE_3D, entry.getValue().get(i).getCellDetachment(), null);
                    planeWithBones.setSide(entry.getValue().get(i).getSide());
                    planeWithBones.modelInstance.transform
                            .setFromEulerAngles(entry.getValue().get(i).getSide() == Side.PLAYER ? 0f : 180f, 0f, 0f)
                            .scale(0.69f, 0.69f, 0.78f).setTranslation(vector3);
                    planeWithBones.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.PLANE_3D), TypeObjects.PLANE_3D);
                    planeWithBones.modelInstance.materials.first().set(new BlendingAttribute(1.0f));
                    planeWithBones.setRender(false);

                    planesWithBones.add(planeWithBones);

                } else {
                    createDeathModel(entry.getValue().get(i));
                }
            }
        }

    }

    /**
     * Doubles the speeds on every call, so callers reset with toDefaultSpeed first. The flight
     * rate is left alone during a flight so the bomber does not jump along its path.
     */
    @Override
    public void multiplySpeed() {
        moveSpeed *= 2f;
        UISpeed *= 2f;
        if (!isFly) {
            speed *= 2f;
        }
    }

    /**
     * Default rates: the flight rate 0.2 is the value speed actually starts with.
     */
    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.4f;
        UISpeed = 0.3f;
        speed = 0.2f;
    }

    /**
     * Clearing the singleton makes the next battle build a new controller with a new cache.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (modelCache != null) {
            modelCache.dispose();
        }
        if (assetManager != null) {
            assetManager.dispose();
        }
        assetManager = null;
        bomberController = null;
    }

    /**
     * Same player block that setIndex stamps.
     */
    private void clearIndexesAfterDeadPlayer() {
        GameController.ourInstance().cellController.getCells()[0][0].setIndexDetachment(-2);
        GameController.ourInstance().cellController.getCells()[0][1].setIndexDetachment(-2);
        GameController.ourInstance().cellController.getCells()[1][1].setIndexDetachment(-2);
        GameController.ourInstance().cellController.getCells()[1][0].setIndexDetachment(-2);
    }

    /**
     * Same bot block that setIndex stamps.
     */
    private void clearIndexesAfterDeadBot() {
        GameController.ourInstance().cellController.getCells()[8][16].setIndexDetachment(-2);
        GameController.ourInstance().cellController.getCells()[8][17].setIndexDetachment(-2);
        GameController.ourInstance().cellController.getCells()[9][16].setIndexDetachment(-2);
        GameController.ourInstance().cellController.getCells()[9][17].setIndexDetachment(-2);
    }

    /**
     * Turns a dead bomber into a wreck. It strips the detachment's models and stats, removes that
     * side's animated planes and every hidden static plane, adds a wreck model and fire, marks its
     * cells -2 and checks whether the battle is over. Removing inside the for-each loops works
     * because CopyOnWriteArrayList iterates over a snapshot.
     */
    public void notRemoveBomberAfterDead(Detachment detachment) {
        targetDetachment = null;
        detachment.removeBones(true);
        detachment.getModelsNotBones().clear();
        detachment.removeModels();
        detachment.setAct(Act.DEAD);
        detachment.setCountStep(0);
        detachment.setAllowed(false);
        detachment.setArmyPotential(BigInteger.ZERO);
        detachment.setRender(false);
        if (!planesWithBones.isEmpty()) {
            for (Objects objects : planesWithBones) {
                if (objects.getSide() == detachment.getSide()) {
                    planesWithBones.remove(objects);
                }
            }
        }
        for (Objects objects : planes) {
            if (!objects.isRender()) {
                planes.remove(objects);
            }
        }
        createDeathModel(detachment);
        detachment.getCellDetachment().setIndexDetachment(-2);
        if (detachment.getSide() == Side.BOT) {
            clearIndexesAfterDeadBot();
        } else {
            clearIndexesAfterDeadPlayer();
        }
        defence = -1;
        GameController gameController = GameController.ourInstance();
        if (gameController != null) {
            // The cache is rebuilt only when not paused, so the wreck takes the dead bomber's
            // place among the cached models.
            if (!gameController.isPause) {
                reBuildCache(gameController.camera);
            }
            isFinished(gameController);
            gameController.setFire(false);
            gameController.resetMassiveAttack();
        }
    }

    /**
     * Places an effect by setting the transform of its first controller only: translate to
     * position, scale with a fixed height of 10, then turn about Y. Any other controllers keep
     * their own transforms.
     */
    private void setPositionEffect(Vector3 position, ParticleEffect effect, float degrees, float scaleX, float scaleZ) {
        Matrix4 localTransform = new Matrix4();
        localTransform.idt();
        localTransform.setToTranslation(position);
        localTransform.scale(scaleX, 10f, scaleZ).rotate(Vector3.Y, degrees);
        ParticleController controller = effect.getControllers().first();
        controller.transform.set(localTransform);
    }

    /**
     * Appends two started copies of fire and places them around the side's corner cells. If the
     * list holds 2 after appending, this side burned first and uses indices 0 and 1; otherwise it
     * uses 2 and 3. A player fire after a bot fire therefore uses 2 and 3.
     */
    public void createFire(Side side) {
        CellController cellController = GameController.ourInstance().cellController;
        int k = fires.size();
        if (side == Side.PLAYER) {
            isFirePlayer = true;
            for (int i = k; i < k + 2; i++) {
                fires.add(fire.copy());
                fires.get(i).init();
                fires.get(i).start();
            }

            setPositionEffect(new Vector3(cellController.getCells()[0][0].getX2(), 0f,
                            cellController.getCells()[0][0].getZ() + 180)
                    , fires.size() == 2 ? fires.get(0) : fires.get(2), 180f, 150f, 70f);
            setPositionEffect(new Vector3(cellController.getCells()[0][1].getX2() - 80,
                            0f,
                            cellController.getCells()[0][1].getZ() + 120)
                    , fires.size() == 2 ? fires.get(1) : fires.get(3), 90f, 100f, 70f);
        } else {
            isFireBot = true;
            for (int i = k; i < k + 2; i++) {
                fires.add(fire.copy());
                fires.get(i).init();
                fires.get(i).start();
            }
            setPositionEffect(new Vector3(cellController.getCells()[9][16].getX2(),
                            0f,
                            cellController.getCells()[9][16].getZ2() - 120)
                    , fires.size() == 2 ? fires.get(1) : fires.get(3), 180f, 150f, 70f);
            setPositionEffect(new Vector3(
                            cellController.getCells()[9][16].getX() + 80,
                            0f,
                            cellController.getCells()[9][16].getZ() + 150)
                    , fires.size() == 2 ? fires.get(0) : fires.get(2), 90f, 100f, 70f);
        }
    }

    private void createDeathModel(Detachment detachment) {
        Vector3 vector3 = new Vector3();
        vector3.x = detachment.getCellDetachment().getX();
        vector3.z = detachment.getCellDetachment().getZ2();
        vector3.y = 30f;
        if (detachment.getSide() == Side.PLAYER) {
            vector3.x += 10f;
            vector3.z += 300;
        } else {
            vector3.x += 400f;
            vector3.z -= 300;
        }
        // Fire starts once per side, and only if the template is loaded.
        if ((detachment.getSide() == Side.PLAYER && !isFirePlayer)
                || (detachment.getSide() == Side.BOT && !isFireBot)) {
            if (fire != null) {
                createFire(detachment.getSide());
            }
        }
        // The wreck sits at the same offset the parked planes use in addingModels. Its model needs
        // at least two materials: the first takes the plane texture and the second the bomber
        // texture.
        Objects objects = new Objects(ModelsCreatorByTypeController.ourInstance().getDeathPlaneWithOutBones().getInstance().
                modelInstance.model);
        objects.setSide(detachment.getSide());
        objects.modelInstance.transform
                .setFromEulerAngles(detachment.getSide() == Side.PLAYER ? 0f : 180f, 0f, 0f)
                .scale(0.69f, 0.69f, 0.78f).setTranslation(vector3);

        objects.modelInstance.materials.first().set(TextureAttribute.createDiffuse(TextureFactory.ourInstance().getTextureByType(TypeObjects.PLANE_3D)));
        objects.modelInstance.materials.get(1).set(TextureAttribute.createDiffuse(TextureFactory.ourInstance().getTextureByType(TypeObjects.BOMBER_3D)));
        objects.modelInstance.materials.first().set(new BlendingAttribute(1.0f));
        objects.modelInstance.materials.get(1).set(new BlendingAttribute(1.0f));
        planes.add(objects);
    }

    /**
     * Called as each animation finishes, and it counts the finish down first. A bomber death turns
     * the detachment at index defence into a wreck, so defence must hold the dying bomber's index
     * by then. Plane animations only count down.
     */
    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animation, Objects objects, InstancedInfo unitInfo) {
        countAnim--;
        if (animation.animation.id.contains(TypeObjects.BOMBER_3D.getAnimationDeadId())) {
            notRemoveBomberAfterDead(GameController.ourInstance().getDetachmentByIndex(defence));
            isFight = false;
            return;
        }
        if (objects.getTypeObjects() != TypeObjects.PLANE_3D) {
            stopAnimation(objects);
            // When the last animation is done and the hit only wounded, the wounded detachment is
            // restored and the callback after damage runs.
            if (countAnim == 0) {
                if (isOnlyWound) {
                    isFight = false;
                    Detachment woundedDetachment = GameController.ourInstance().getDetachmentByIndex(objects.getCurrentCell().getIndexDetachment());
                    woundedDetachment.removeBones(true);
                    GameController.ourInstance().backPosition(woundedDetachment);
                    GameController.ourInstance().callBackAfterDamageAnimation();
                    targetDetachment = null;
                    woundedDetachment.setIdAnim(null);
                    isOnlyWound = false;
                    defence = -1;
                    GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                }
            }
        }
    }

    /**
     * Frees the plane models and fire effects along with the base models.
     */
    @Override
    public void disposeModels() {
        super.disposeModels();
        disposeParticle();
    }

    /**
     * Ends the battle when a side is wiped out; the player wins unless all player units are dead,
     * and endGame waits while paused. Otherwise the turn passes after 10 s while an aircraft
     * flight is active, or after 2 s, and only if no animation is still counted.
     */
    public void isFinished(final GameController gameController) {
        if (gameController.isAllDeathBot() || gameController.isAllDeathPlayer()) {
            if (!gameController.isAllDeathPlayer()) {
                gameController.isPlayerWin = true;
            } else {
                gameController.isPlayerWin = false;
            }
            if (!gameController.isPause) {
                gameController.endGame(true);
            }
        } else {
            gameController.hideDetachmentsBotWithEffectTree();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    KievanLog.battle3d(countAnim + "    BomberController -> countAnim");
                    if (countAnim == 0) {
                        gameController.whoseMove();
                    }
                    if (gameController.isQueuePlayer) {
                        GameEngineController.runOnUiThread(() -> {
                            if (Map3DActivity.instance != null) {
                                Map3DActivity.instance.enabledTurnButton();
                            }
                        });
                    }

                }
            }, AircraftController.ourInstance().isFly ? 10f : 2f);
            // On the player's turn, the moving flag is cleared right away when no unit is active,
            // before the delayed task runs.
            if (gameController.isQueuePlayer) {
                if (gameController.isActive() == 0) {
                    gameController.setMovingUnits(false);
                }
            }

        }
    }


    @Override
    public TypeObjects getType() {
        return TypeObjects.BOMBER_3D;
    }

}
