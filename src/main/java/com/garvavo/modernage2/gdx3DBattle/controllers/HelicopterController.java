/*
 * Drives the helicopter unit in the 3D battle as a singleton that flies the selected detachment,
 * fires two rockets with smoke during attacks, and returns the turn when the flight ends. setFly
 * builds the flight: it sets the ascent target, a closed Catmull-Rom path, rocket splines and
 * smoke effects, and schedules a 20-second fallback task. render then advances a frame-driven
 * state machine: flyingChopper raises the model toward finish, moveChopper follows the path, and
 * flyingChopper lowers it again until endFlying runs. Most shared state sits on GameController,
 * above all selectedDetachments, which endFlying clears at the end of every flight.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.BaseSceneManager;
import com.garvavo.modernage2.gdx3DBattle.helper.CustomSceneManager;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;

public class HelicopterController extends BaseUnitsController {

    /**
     * Singleton holder; ourInstance creates it lazily, and dispose nulls it so the next call
     * builds a fresh controller.
     */
    private static HelicopterController helicopterController;
    /**
     * Sentinel written into attackers and defence once a death or wound sequence is handled, and
     * passed to removeDeadUnitsOfScene.
     */
    private final int deadMan = -1;
    /**
     * Scratch vectors reused every frame for the orientation basis; position only fills the
     * translation slot of Matrix4.set, which setTranslation replaces straight after.
     */
    private final Vector3 position = new Vector3(), right = new Vector3(), up = new Vector3();

    /**
     * Closed spline built by setFly and sampled by moveChopper with time as its parameter.
     */
    private CatmullRomSpline<Vector3> path;
    /**
     * One spline per rocket, index-aligned with rockets and smoke.
     */
    private ArrayList<CatmullRomSpline<Vector3>> rocketPath;
    /**
     * scale is captured from the helicopter model only while it is still zero, so the first
     * flight's scale is reused by every later flight.
     */
    private Vector3 direction = new Vector3(), scale = new Vector3();

    /**
     * Target of the vertical phases: the helicopter's position raised by 600 for the ascent, then
     * lowered to y = 60 for the descent.
     */
    private Vector3 finish;
    private ArrayList<Cell> move;
    /**
     * Phase parameter, reset to 0 at each phase change; flyingChopper and moveChopper share it.
     */
    private float time;
    private float timeRocket;
    /**
     * Multiplier applied to the clamped frame time when advancing time.
     */
    private float speed = 0.25f;
    private float speedRocket = 0.5f;
    /**
     * isUp marks the ascent, isMove the path phase, isShot that the bang sound has played, and
     * isTarget that resetAfterCoreShot has already run for this flight.
     */
    private boolean isTarget = false, isUp = true, isMove = false, isShot = false;
    /**
     * Fallback task scheduled by setFly; cancelTimer cancels it and drops the reference.
     */
    private Timer.Task isEnd;

    /**
     * Smoke effects, one per rocket, created once and reused while the list is non-empty.
     */
    private ArrayList<ParticleEffect> smoke;

    private ArrayList<Objects> rockets;

    /**
     * Number of rockets and smoke effects; rocket 1 launches 50 units toward -z and rocket 0 50
     * units toward +z.
     */
    private final int countRocket = 2;
    /**
     * Destination cell; setFly overwrites it only when no target detachment was set through
     * setTarget.
     */
    public Cell target;
    /**
     * True during the vertical phases (ascent and descent), when render calls flyingChopper.
     */
    public boolean isFly = false;
    /**
     * While set, render draws the smoke and steps the rockets; it is copied from isAttack when the
     * ascent ends.
     */
    private boolean isRocket = false;
    /**
     * Created lazily with the same settings by reBuildCache and addModelsToManager; pause and
     * dispose release it.
     */
    private CustomSceneManager sceneManager;
    private ModelCache modelCache = new ModelCache();


    /**
     * attackers and defence start at -1 (no combatant); toDefaultSpeed then sets the speeds, and
     * because isFly is false here speed ends at 0.25.
     */
    private HelicopterController() {
        attackers = -1;
        defence = -1;
        toDefaultSpeed();
    }

    /**
     * Rebuilds the static model cache from every detachment's non-bone models whose render flag is
     * set. It recreates the cache and the scene manager if pause released them.
     */
    @Override
    public void reBuildCache(Camera camera) {
        KievanLog.battle3d("ChopperController -> reBuildCache");

        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        if (sceneManager == null) {
            sceneManager = BaseSceneManager.createSceneManager(31, false);
            sceneManager.setCamera(GameController.ourInstance().camera);
            sceneManager.setAmbientLight(0f);
        }
        // The old cache is removed before the rebuild and added back after end(), so the provider
        // list holds it once.
        sceneManager.getRenderableProviders().removeValue(modelCache, false);
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects objects : detachment.getModelsNotBones()) {
                    // Hidden models, such as a helicopter whose flag setFly cleared, stay out of
                    // the cache.
                    if (objects.isRender()) {
                        modelCache.add(objects);
                    }
                }
            }
        }
        modelCache.end();
        sceneManager.getRenderableProviders().add(modelCache);
    }

    /**
     * Registers models as scenes in the scene manager. Clearing their render flag keeps
     * reBuildCache from also putting them into the static cache.
     */
    public void addModelsToManager(CopyOnWriteArrayList<Objects> models) {
        if (sceneManager == null) {
            sceneManager = BaseSceneManager.createSceneManager(31, false);
            sceneManager.setCamera(GameController.ourInstance().camera);
            sceneManager.setAmbientLight(0f);
        }

        for (Objects objects : models) {
            objects.setRender(false);
            sceneManager.addScene(objects);
        }
    }


    /**
     * Creates the controller on the first call and again after dispose has cleared it.
     */
    public static HelicopterController ourInstance() {
        if (helicopterController == null) {
            helicopterController = new HelicopterController();
        }
        return helicopterController;
    }

    /**
     * Per-frame order: vertical step, then rockets and smoke, then path movement, then the scene
     * update. When the ascent ends inside flyingChopper, isMove and isRocket are set, so
     * moveChopper and the first rocket step run in the same frame with time already reset to 0.
     */
    public void render(ModelBatch batchCore, float deltaTime) {
        if (isFly) flyingChopper();

        if (isRocket) {
            GameController.ourInstance().particleSystem.begin();
            for (ParticleEffect particle : smoke) {
                // The particle step is a fixed amount per frame (0.045, or 0.09 at double speed),
                // not deltaTime, so the smoke's pace follows the frame rate.
                float speed = !GameController.ourInstance().isSpeedActive ? 0.045f : 0.09f;
                particle.update(speed);
                particle.draw();
            }
            GameController.ourInstance().particleSystem.end();
            batchCore.render(GameController.ourInstance().particleSystem);
            flyingRocket();

            // Rockets are drawn straight by the batch, outside both the scene manager and the
            // cache.
            batchCore.render(rockets);
        }

        if (isMove) moveChopper();

        sceneManager.update(deltaTime);
        sceneManager.renderColors();
    }


    /**
     * Starts a flight toward targetCell, with move holding the cells of a plain move. move is read
     * before the selection check, so it must not be null. With fly false, only the reset fields
     * and the facing change.
     */
    public void setFly(boolean fly, final Cell targetCell, ArrayList<Cell> move) {
        isFly = fly;
        timeRocket = 0;
        this.move = move;
        // Resets the damage flag and clears the previous flight's rockets before a new flight is
        // built.
        GameController.ourInstance().isCalcDamage = 0;

        // Without a selected detachment there is nothing to fly; the method returns before any
        // path, timer or rocket is built.
        if (GameController.ourInstance().selectedDetachments == null) {
            selectedDetachment.clear();
            GameController.ourInstance().clearSelectedCellUsers();
            return;
        }
        // Faces the detachment toward the last cell of the move.
        if (!move.isEmpty() && move.get(move.size() - 1).getPosition() != null) {
            GameController.ourInstance().selectedDetachments.setDirection(move.get(move.size() - 1).getPosition());
        }

        isRocket = false;
        isAttack = false;
        rockets = new ArrayList<>();
        if (isFly) {
            // Fallback run after 20 s: it performs the shot reset once (isTarget stops endFlying
            // from repeating it) and ends the flight even if the frame phases have not finished.
            isEnd = new Timer.Task() {
                @Override
                public void run() {
                    resetAfterCoreShot(GameController.ourInstance().selectedDetachments);
                    isTarget = true;
                    isEnd = null;
                    endFlying();
                }
            };
            time = 0;
            // Combines the translation of Bone.001 with the rotation of Bone.002; only the
            // translation is read below, as the rockets' start point.
            Matrix4 matrix4 = new Matrix4();
            Matrix4 bone001Transform = GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.getNode("Bone.001", true).globalTransform;
            Matrix4 bone002Transform = GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.getNode("Bone.002", true).globalTransform;
            matrix4.set(bone001Transform.getTranslation(new Vector3()), bone002Transform.getRotation(new Quaternion(), true));

            // Each smoke effect is a copy of a shared template, started and scaled by 8.
            // disposeParticle empties the list, so the next flight rebuilds it.
            if (smoke == null) smoke = new ArrayList<>();
            if (smoke.isEmpty()) {
                for (int i = 0; i < countRocket; i++) {
                    smoke.add(GameController.ourInstance().getSmokeChopper().copy());
                    smoke.get(smoke.size() - 1).init();
                    smoke.get(smoke.size() - 1).start();
                    smoke.get(smoke.size() - 1).scale(new Vector3(8f, 8f, 8f));
                }
            }
            // Ascent target: the helicopter model's current position lifted 600 units. This same
            // vector is the first control point of the path.
            finish = GameController.ourInstance().selectedDetachments.getModelsNotBones().get(0).modelInstance.transform.getTranslation(new Vector3());
            finish.y += 600;
            if (scale.isZero()) {
                scale = selectedDetachment.get(0).getModelsNotBones().get(0).modelInstance.transform.getScale(new Vector3());
            }

            // If setTarget supplied a detachment, its cell stays the target; otherwise the given
            // cell is used.
            if (targetDetachment == null) {
                this.target = targetCell;
            }

            // A target cell holding a detachment index (> -1) makes this an attack; an empty one
            // makes it a move.
            isAttack = this.target.getIndexDetachment() > -1;
            // returnPoint takes the target's right edge X2 and the Z of the cell in the
            // helicopter's column and the target's row, at height 600.
            float middleX = this.target.getX2();
            float middleZ = GameController.ourInstance().cellController.getCells()
                    [selectedDetachment.get(0).getCellDetachment().getColumn()]
                    [this.target.getRow()].getZ();
            Vector3 returnPoint = new Vector3(middleX, 600, middleZ);
            Vector3[] vector3s;

            if (isAttack) {
                // In attacks outside the tutorial, or with a lone boat, the detachment's remaining
                // steps drop to 0.
                if (UserSettingsController.is3DTutorialEnd() || GameController.ourInstance().isBoatAlone) {
                    GameController.ourInstance().selectedDetachments.setCountStep(0);
                }

                // Attack loop: start, over the target centre, over returnPoint, and back to start.
                // Closing on finish makes t = 1 return home.
                vector3s = new Vector3[]{
                        finish,
                        new Vector3(this.target.getX() + (this.target.getX2() - this.target.getX()) / 2.f, 600,
                                this.target.getZ() + (this.target.getZ2() - this.target.getZ()) / 2.f),
                        returnPoint,
                        finish
                };
            } else {
                // Two-point closed spline: the first span (t from 0 to 0.5) runs from the start to
                // the cell centre, so t = 0.5 lands on the centre, where moveChopper ends a move.
                GameController.ourInstance().setPositionFinishCellModel(new Vector3(this.target.getX(), this.target.getY(), this.target.getZ()));
                vector3s = new Vector3[]{
                        finish,
                        new Vector3(this.target.getX() + (this.target.getX2() - this.target.getX()) / 2.f, 600,
                                this.target.getZ() + (this.target.getZ2() - this.target.getZ()) / 2.f)
                };
            }

            // With continuous = true each control point starts a span, so the four-point attack
            // loop has four spans and t = 1 comes back to finish.
            this.path = new CatmullRomSpline<>(vector3s, true);

            Vector3 bottomCellEnemy;

            // Rocket impact point: the centre of the target detachment's cell, or else of the
            // target cell, at y = 1 near the ground.
            if (targetDetachment != null) {
                middleX = targetDetachment.getCellDetachment().getX() +
                        (targetDetachment.getCellDetachment().getX2() - targetDetachment.getCellDetachment().getX()) / 2.f;
                middleZ = targetDetachment.getCellDetachment().getZ() +
                        (targetDetachment.getCellDetachment().getZ2() - targetDetachment.getCellDetachment().getZ()) / 2.f;
                Vector3 middleDetachmentEnemy = new Vector3(middleX, 1, middleZ);
                bottomCellEnemy = new Vector3(middleDetachmentEnemy);
            } else {
                middleX = this.target.getX() + (this.target.getX2() - this.target.getX()) / 2.f;
                middleZ = this.target.getZ() + (this.target.getZ2() - this.target.getZ()) / 2.f;
                Vector3 middleDetachmentEnemy = new Vector3(middleX, 1, middleZ);
                bottomCellEnemy = new Vector3(middleDetachmentEnemy);
            }

            rocketPath = new ArrayList<>();
            // Heading in degrees from the impact point to finish via atan2(dx, dz), moved into
            // 0..360. Example: finish 100 units along +x from impact gives atan2(100, 0) = π/2, so
            // 90°.
            double angle = 180 *
                    MathUtils.atan2(finish.x - bottomCellEnemy.x, finish.z - bottomCellEnemy.z) / 3.14159265359f;
            if (angle < 0) {
                angle += 360;
            }

            // rockets was replaced with an empty list above, so each call builds countRocket new
            // rockets.
            if (rockets.isEmpty()) {
                for (int i = 0; i < countRocket; i++) {
                    // Each rocket is a new instance of the ROCKET_3D model, textured and placed at
                    // the bone point, with a blending attribute at opacity 1.
                    Objects rocket = new Objects(ModelsCreatorByTypeController.ourInstance().getWorldByType(TypeObjects.ROCKET_3D, false).getInstance().modelInstance.model);

                    rocket.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.ROCKET_3D), TypeObjects.ROCKET_3D);
                    rocket.modelInstance.transform.setTranslation(matrix4.getTranslation(new Vector3()));

                    Material material = rocket.modelInstance.materials.first();
                    material.set(new BlendingAttribute(1.f));
                    rockets.add(rocket);
                    // Rocket spline from the offset launch point to the impact point; flyingRocket
                    // samples it only up to t = 0.4, and t = 0.5 would reach the impact point
                    // itself.
                    rocketPath.add(new CatmullRomSpline<>(
                            new Vector3[]{
                                    new Vector3(finish.x, finish.y, i == 1 ? finish.z - 50 : finish.z + 50),
                                    bottomCellEnemy
                            }, true));

                    // The matching smoke effect sits at the same launch point, turned by the
                    // heading angle.
                    setPosition(new Vector3(finish.x, finish.y, i == 1 ? finish.z - 50 : finish.z + 50), smoke.get(i), (float) angle);
                }
            } else {
                for (int i = 0; i < rockets.size(); i++) {
                    rocketPath.add(new CatmullRomSpline<>(
                            new Vector3[]{
                                    new Vector3(finish.x, finish.y, i == 1 ? finish.z - 50 : finish.z + 50),
                                    bottomCellEnemy
                            }, true));

                    setPosition(new Vector3(finish.x, finish.y, i == 1 ? finish.z - 50 : finish.z + 50), smoke.get(i), (float) angle);
                }
            }

            GameController.ourInstance().setMovingUnits(true);
            // A plain move by the detachment that the bot was targeting clears that target.
            if (!isAttack && selectedDetachment.get(0).getCellDetachment().getIndexDetachment() == GameController.ourInstance().indexTargetDetachment) {
                GameController.ourInstance().indexTargetDetachment = -1;
                UserSettingsController.setTargetBot(-1);
            }
            // Hides the helicopter from the static cache while it flies and asks for the health
            // text cache to be rebuilt.
            selectedDetachment.get(0).setRender(false);
            selectedDetachment.get(0).setAct(Act.FLY);
            GameController.ourInstance().healthController.setMakeRebuildCacheText(true);

            selectedDetachment.get(0).setIdAnim(TypeObjects.HELICOPTER_3D.getAnimationAttackId());

            // Because isFly is true, the attack animation loops (-1), and no listener is passed
            // for it.
            setAnimation(GameController.ourInstance().selectedDetachments, TypeObjects.HELICOPTER_3D.getAnimationAttackId(), 1.0f);

            // Arms the 20-second fallback.
            Timer.schedule(isEnd, 20);
        }
    }

    /**
     * Plays the animation once with this controller as listener, at 2x when speed mode is on.
     */
    @Override
    public void setAnimation(Objects model, String id, TypeObjects typeObjects) {
        model.animationController.setAnimation(id, 1, GameController.ourInstance().isSpeedActive ? 2.0f : 1.0f, this);
    }

    /**
     * Translate, then scale by 8, then rotate by -angle about Y: the rotation acts first on the
     * effect's local points. The result replaces the first controller's transform.
     */
    private void setPosition(Vector3 target, ParticleEffect effect, float angle) {
        Matrix4 matrixTarget = new Matrix4();
        matrixTarget.idt();
        matrixTarget.setToTranslation(target);
        matrixTarget.scale(8f, 8f, 8f).rotate(Vector3.Y, -angle);
        effect.getControllers().first().transform.set(matrixTarget);
    }

    /**
     * Releases rockets, smoke, the cache and the scene manager; nulling the last two lets
     * reBuildCache and addModelsToManager recreate them.
     */
    @Override
    public void pause() {
        super.pause();
        KievanLog.battle3d("ChopperController -> pause");
        disposeParticle();
        if (modelCache != null) {
            modelCache.dispose();
            modelCache = null;
        }

        if (sceneManager != null) {
            sceneManager.dispose();
            sceneManager = null;
        }
    }

    /**
     * Disposes each rocket and effect and empties the lists, keeping the list objects; an empty
     * smoke list makes setFly rebuild it.
     */
    private void disposeParticle() {
        if (rockets != null) {
            for (Objects rocket : rockets) {
                if (rocket != null) {
                    rocket.dispose();
                }
            }
            rockets.clear();
        }

        if (smoke != null) {
            for (ParticleEffect particleEffect : smoke) {
                if (particleEffect != null) {
                    particleEffect.dispose();
                }
            }
            smoke.clear();
        }
    }

    /**
     * Loops the animation (-1) while flying and plays it once otherwise. Attack animations get no
     * listener, so only other animations reach onEnd.
     */
    @Override
    public void setAnimation(Detachment selectedDetachment, String id, float speed) {
        selectedDetachment.getModels().get(0).animationController
                .setAnimation(
                        id,
                        isFly ? -1 : 1,
                        GameController.ourInstance().isSpeedActive
                                ? 2.0f
                                : 1.0f,
                        (id.contains(TypeObjects.HELICOPTER_3D.getAnimationAttackId()))
                                ? null
                                : HelicopterController.this);
    }

    /**
     * Called when a watched animation ends; every call lowers countAnim. A death animation removes
     * the dead units; otherwise the last animation of a wound-only fight restores the wounded
     * detachment.
     */
    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animation, Objects objects, InstancedInfo info) {
        countAnim--;
        if (animation.animation.id.contains(TypeObjects.HELICOPTER_3D.getAnimationDeadId())) {
            // The attacker is taken if set, else the defender; the second detachment is passed
            // only when both indices are set.
            removeDeadUnitsOfScene(GameController.ourInstance().getDetachmentByIndex(attackers > -1 ? attackers : defence),
                    (attackers > -1 && defence > -1 ? GameController.ourInstance().getDetachmentByIndex(defence) : null),
                    deadMan);

            attackers = defence = deadMan;
            if (GameController.ourInstance() != null) {
                GameController.ourInstance().hideDetachmentsBotWithEffectTree();
            }
        } else {
            objects.animations.clearAnimations();

            // Only the last outstanding animation (countAnim 0) of a wound-only fight restores the
            // unit.
            if (countAnim == 0 && isOnlyWound) {
                isFight = false;
                Detachment detachments = GameController.ourInstance().getDetachmentByIndex(objects.getCurrentCell().getIndexDetachment());

                // Restores the previous facing from the stored cell values, then rotates the
                // models to match.
                detachments.setDirection(GameController.ourInstance().comeBackLastCellPrevValues(detachments));

                switchDirection(detachments.getCellDetachment(), detachments);
                if (GameController.ourInstance() != null) {
                    GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                }

                detachments.removeBones(true);
                // Re-shows the detachment if it was hidden, except while it carries the spy
                // effect.
                if (!detachments.isRender() && !detachments.isEffectSpy()) {
                    detachments.setRender(true);
                }

                GameController.ourInstance().callBackAfterDamageAnimation();

                // Clears the fight state so the next wound or death sequence starts from the
                // sentinel values.
                detachments.setIdAnim(null);
                targetDetachment = null;
                isOnlyWound = false;
                attackers = defence = deadMan;
            }
        }
    }

    /**
     * Records the target before setFly. It adds bones, repositions the target unless it is a
     * bomber, and raises countAnim (unless paused), which endFlying lowers again for attacks.
     */
    public void setTarget(Detachment targetDetachment, Cell targetCell) {
        if (targetDetachment != null) {
            this.targetDetachment = targetDetachment;
            this.targetDetachment.addBones();
            if (this.targetDetachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                setDefaultPositionDetachment(this.targetDetachment);
            }
            this.target = targetCell;
        }

        GameController.ourInstance().setMovingUnits(true);
        if (!GameController.ourInstance().isPause) {
            countAnim++;
        }
    }

    /**
     * Ends the flight; the guard makes repeat calls do nothing once both isFly and isMove are
     * false. For moves it settles step count, cell ownership, tree effects and position; for both
     * kinds it places the model, clears the global selection and returns the turn.
     */
    public void endFlying() {
        if (isFly || isMove) {
            isFly = false;
            if (!GameController.ourInstance().isSpeedActive) {
                // The base speed is restored only at normal speed; in speed mode the current value
                // is kept.
                speed = 0.25f;
            }

            cancelTimer();
            isUp = true;
            isMove = false;
            isFight = false;
            isRocket = false;
            GameController.ourInstance().cloudBorderController.setVisibleFinish(false);
            GameController.ourInstance().finishCellTree = null;
            GameController.ourInstance().selectedDetachments.setRender(true);
            GameController.ourInstance().selectedDetachments.setIdAnim(null);
            GameController.ourInstance().selectedDetachments.getModels().get(0).animations.clearAnimations();
            if (!isAttack) {
                // Step accounting runs before setInfoAfterMove, so the cell is still the start
                // cell. If move begins on it, that cell is not a step: 3 steps with move [start,
                // a, b] leave 3 + 1 - 3 = 1.
                if (!move.isEmpty() &&
                        (GameController.ourInstance().selectedDetachments.getCountStep() != move.size() ||
                                move.get(0).getColumn() == GameController.ourInstance().selectedDetachments.getCellDetachment().getColumn() ||
                                move.get(0).getRow() == GameController.ourInstance().selectedDetachments.getCellDetachment().getRow())
                        ) {
                    if (move.get(0).getColumn() == GameController.ourInstance().selectedDetachments.getCellDetachment().getColumn() &&
                            move.get(0).getRow() == GameController.ourInstance().selectedDetachments.getCellDetachment().getRow()) {
                        GameController.ourInstance().selectedDetachments.setCountStep(GameController.ourInstance().selectedDetachments.getCountStep() + 1 - move.size());
                    } else {
                        GameController.ourInstance().selectedDetachments.setCountStep(GameController.ourInstance().selectedDetachments.getCountStep() - move.size());
                    }
                } else {
                    // Also reached when the step count equals the move length and the first cell
                    // shares neither column nor row with the start; then 0 is what the subtraction
                    // would give anyway.
                    GameController.ourInstance().selectedDetachments.setCountStep(0);
                }

                GameController.ourInstance().selectedDetachments.setAct(Act.WAIT);

                if (GameController.ourInstance().selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D &&
                        GameController.ourInstance().selectedDetachments.getSide() == Side.PLAYER) {
                    GameController.ourInstance().worldModelsController.showEffectOrHide(GameController.ourInstance().selectedDetachments.getCellDetachment());
                }
                // Moves the detachment index onto the target cell, then applies the effect and
                // sets the animated model's current cell.
                setInfoAfterMove(GameController.ourInstance().selectedDetachments);
                setEffect(GameController.ourInstance().selectedDetachments);
                GameController.ourInstance().selectedDetachments.getModels().get(0).getAnimationController().target.setCurrentCell(GameController.ourInstance().cellController.getCells()[target.getColumn()][target.getRow()]);

                // Park position is the new cell's centre at height 400.
                Vector3 parkPosition = new Vector3();
                parkPosition.set(GameController.ourInstance().selectedDetachments.getCellDetachment().getX() +
                                (GameController.ourInstance().selectedDetachments.getCellDetachment().getX2() - GameController.ourInstance().selectedDetachments.getCellDetachment().getX()) / 2.f,
                        400,
                        GameController.ourInstance().selectedDetachments.getCellDetachment().getZ() +
                                (GameController.ourInstance().selectedDetachments.getCellDetachment().getZ2() - GameController.ourInstance().selectedDetachments.getCellDetachment().getZ()) / 2.f);
                GameController.ourInstance().selectedDetachments.translate(parkPosition);

                // The effect texture goes above the same centre at 500; X2 - (X2 - X) / 2 equals X
                // + (X2 - X) / 2.
                if (GameController.ourInstance().selectedDetachments.getEffect() != Effect.NONE)
                    GameController.ourInstance().selectedDetachments.getTextureEffect().setPosition(
                            GameController.ourInstance().selectedDetachments.getCellDetachment().getX2() -
                                    (GameController.ourInstance().selectedDetachments.getCellDetachment().getX2() - GameController.ourInstance().selectedDetachments.getCellDetachment().getX()) / 2.f,
                            500,
                            GameController.ourInstance().selectedDetachments.getCellDetachment().getZ2() -
                                    (GameController.ourInstance().selectedDetachments.getCellDetachment().getZ2() - GameController.ourInstance().selectedDetachments.getCellDetachment().getZ()) / 2.f
                    );

                // Player units clear the tree-cell marks; bot units mark their own tree cell.
                if (GameController.ourInstance().selectedDetachments.getSide() == Side.PLAYER) {
                    GameController.ourInstance().setTreeCellUnChecked();
                } else {
                    GameController.ourInstance().checkedTreeCell(GameController.ourInstance().selectedDetachments);
                }
            }

            // Final placement for both moves and attacks: the control point comes from facing,
            // unit number, cell and model count. idt() wipes the scale, so the non-bone model's
            // scale is reapplied after the rotation.
            Vector3 position = controlPointOnMap.getControlPointUnits(
                    GameController.ourInstance().selectedDetachments.getDirection(),
                    GameController.ourInstance().selectedDetachments.getModelsNotBones().get(0).getNumberUnitsOnDetachment(),
                    GameController.ourInstance().selectedDetachments.getCellDetachment(),
                    GameController.ourInstance().selectedDetachments.getModelsNotBones().size(),
                    TypeObjects.HELICOPTER_3D
            );
            Vector3 scale = GameController.ourInstance().selectedDetachments.getModelsNotBones().get(0).modelInstance.transform.getScale(new Vector3());
            GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform.idt()
                    .setTranslation(position)
                    .rotate(Vector3.Y, controlPointOnMap.getDegreesByDirection(
                            GameController.ourInstance().selectedDetachments.getDirection(),
                            TypeObjects.HELICOPTER_3D
                    ))
                    .scale(scale.x, scale.y, scale.z);

            GameController.ourInstance().hideDetachmentsBotWithEffectTree();
            if (UserSettingsController.is3DTutorialEnd() || GameController.ourInstance().isBoatAlone) {
                GameController.ourInstance().selectedDetachments.removeBones(true);
            }

            // Lowers countAnim, offsetting the increment setTarget made for this attack.
            if (isAttack) {
                GameController.ourInstance().selectedDetachments.setAct(Act.WAIT);
                countAnim--;
            }

            GameController.ourInstance().fighting = false;

            if (GameController.ourInstance().interactiveController.getStep() == -1 ||
                    GameController.ourInstance().isBoatAlone) {
                GameController.ourInstance().cellController.setSelectedCell(null);
            }

            // If paused before the rocket or fallback ran the shot reset, it is done here, once.
            if (GameController.ourInstance().isPause && !isTarget) {
                cancelTimer();
                resetAfterCoreShot(GameController.ourInstance().selectedDetachments);
                isTarget = true;
            }
            targetDetachment = null;
            GameController.ourInstance().cellController.setSelectedCell(null);
            // The selection is cleared here; the frame methods null-check it for this reason.
            GameController.ourInstance().selectedDetachments = null;
            GameController.ourInstance().finishCellTree = null;
            GameController.ourInstance().healthController.setMakeRebuildCacheText(true);
            isTarget = false;
            isAttack = false;
            isShot = false;
            // UI work is posted to the UI thread; the turn and massive-attack buttons are
            // re-enabled only in the player's queue with no active units.
            if (GameController.ourInstance().isQueuePlayer && GameController.ourInstance().isActive() == 0) {
                GameController.ourInstance().setMovingUnits(false);

                GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null)
                        Map3DActivity.instance.enabledTurnButton();
                });
                if (GameController.ourInstance().massiveAttackController.getOnMassiveAttackListener() != null) {
                    GameController.ourInstance().massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
                }
            }
            if (!GameController.ourInstance().isPause)
                GameController.ourInstance().whoseMove();
        }
    }

    @Override
    public void setInfoAfterMove(Detachment selectedDetachments) {
        int index = GameController.ourInstance().selectedDetachments.getCellDetachment().getIndexDetachment();
        GameController.ourInstance().selectedDetachments.getCellDetachment().setIndexDetachment(-1);
        GameController.ourInstance().cellController.getCells()
                [GameController.ourInstance().selectedDetachments.getCellDetachment().getColumn()]
                [GameController.ourInstance().selectedDetachments.getCellDetachment().getRow()].setIndexDetachment(-1);
        GameController.ourInstance().selectedDetachments.setCellDetachment(GameController.ourInstance().cellController.getCells()[target.getColumn()][target.getRow()]);
        GameController.ourInstance().cellController.getCells()[target.getColumn()][target.getRow()].setIndexDetachment(index);
    }


    /**
     * Safe to call with no task armed; the reference is dropped so nothing else cancels it later.
     */
    private void cancelTimer() {
        if (isEnd != null) isEnd.cancel();
        isEnd = null;
    }

    /**
     * Vertical phases. The step is speed × min(dt, 1/30): at 30 fps and speed 0.25 each frame adds
     * about 0.0083, so the ascent ends near frame 27 at time 0.22. Each frame lerps from the
     * current position by alpha = time, so the motion compounds rather than running linearly.
     */
    private void flyingChopper() {
        try {
            time += speed * Math.min(Gdx.graphics.getDeltaTime(), 1f / 30f);

            // The ascent ends at 0.22; the descent ends at 0.8 for attacks and 0.3 for moves.
            if (isUp && time >= 0.22f ||
                    (!isUp && ((isAttack && time >= 0.8f) || (!isAttack && time >= 0.3f)))) {
                if (isUp) {
                    isUp = false;
                    isMove = true;
                    isFly = false;
                    // Rockets launch as the path phase starts, and only for attacks.
                    isRocket = isAttack;
                    time = 0;
                } else {
                    endFlying();
                }
            }

            // After endFlying clears the selection this check skips the move, since the descent
            // can end in this same call.
            if (GameController.ourInstance().selectedDetachments != null) {
                GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform
                        .setTranslation(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform.getTranslation(new Vector3()).lerp(finish, time));
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage() + "   " + KievanLog.getJumpMethod());
            e.printStackTrace();
        }
    }

    /**
     * Path phase. An attack runs the loop to t = 1, back over the start; a move stops at t = 0.5,
     * the cell centre. Then it switches to the descent toward y = 60.
     */
    private void moveChopper() {
        try {
            if (time <= 1f) {
                time += speed * Math.min(Gdx.graphics.getDeltaTime(), 1.f / 30.f);
                if ((isAttack && time >= 1.f) ||
                        (!isAttack && time >= 0.5f)) {
                    finish.y = 60;
                    isFly = true;
                    isMove = false;
                    time = 0;
                    if (!isAttack && GameController.ourInstance().selectedDetachments != null) {
                        // For a move, the descent target becomes the current position over the
                        // cell; an attack keeps finish, lowered to 60.
                        finish = GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform.getTranslation(new Vector3());

                        finish.y = 60;
                    }
                } else {
                    // Basis from the path tangent: with direction = +X, right = Y × X = -Z and up
                    // = (-Z) × X = -Y, so up points down; the 180° turn about X below brings it
                    // back up.
                    direction = path.derivativeAt(new Vector3(), time).nor();
                    right.set(Vector3.Y).crs(direction).nor();
                    up.set(right).crs(direction).nor();

                    if (GameController.ourInstance().selectedDetachments != null) {
                        GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform.set(
                                        direction,
                                        up,
                                        right,
                                        position)
                                .setTranslation(path.valueAt(new Vector3(), time))
                                .rotate(Vector3.X, 180)
                                .scale(scale.x, scale.y, scale.z);
                    }
                }
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage() + "      " + KievanLog.getJumpMethod());
            e.printStackTrace();
        }
    }

    /**
     * Rocket flight. The bang plays once, on the first frame at normal speed or once timeRocket
     * passes 0.005 in speed mode. At 0.4 the rockets stop and the shot reset runs once.
     */
    private void flyingRocket() {
        try {
            timeRocket += speedRocket * Math.min(Gdx.graphics.getDeltaTime(), 1.f / 30.f);
            if (((timeRocket > 0.005f && GameController.ourInstance().isSpeedActive) ||
                    (timeRocket >= 1e-6f && !GameController.ourInstance().isSpeedActive)) && !isShot) {
                GameController.ourInstance().soundManager.playBang();
                isShot = true;
            }
            if (timeRocket >= 0.4f) {
                isRocket = false;
                timeRocket = 0;
                isTarget = true;
                cancelTimer();
                resetAfterCoreShot(GameController.ourInstance().selectedDetachments);
                return;
            }

            for (int i = 0; i < rockets.size(); i++) {
                direction = rocketPath.get(i).derivativeAt(new Vector3(), timeRocket).nor();
                // The same basis as the helicopter but built against Z, then turned -90° about Z
                // and scaled to 0.6.
                right.set(Vector3.Z).crs(direction).nor();
                up.set(right).crs(direction).nor();
                rockets.get(i).modelInstance.transform.set(
                                direction,
                                up,
                                right,
                                position)
                        .setTranslation(rocketPath.get(i).valueAt(new Vector3(), timeRocket))
                        .rotate(Vector3.Z, -90)
                        .scale(0.6f, 0.6f, 0.6f);
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage() + KievanLog.getJumpMethod());
            e.printStackTrace();
        }
    }


    /**
     * Doubles the inherited move and UI speeds on every call and sets rocket speed to 1.2. The
     * flight speed doubles only between flights, so a flight in progress keeps its pace.
     */
    @Override
    public void multiplySpeed() {
        moveSpeed *= 2;
        UISpeed *= 2;
        speedRocket = 1.2f;

        if (!isFly) {
            speed = speed * 2f;
        }
    }

    /**
     * speed is 0.44 when called during a flight and 0.25 otherwise.
     */
    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.4f;
        UISpeed = 0.3f;
        speed = 0.3f + 0.14f;
        speedRocket = 0.5f;
        if (!isFly) {
            speed = 0.25f;
        }
    }

    /**
     * Releases resources and clears the singleton, so ourInstance builds a fresh controller next
     * time.
     */
    @Override
    public void dispose() {
        super.dispose();
        disposeParticle();
        if (modelCache != null) {
            modelCache.dispose();
        }

        if (sceneManager != null) {
            sceneManager.dispose();
            sceneManager = null;
        }
        helicopterController = null;
    }

    /**
     * Gives every non-bone helicopter model its normal and roughness maps and multiplies its
     * transform by a 20x scale, which compounds if called again.
     */
    @Override
    public void addingModels() {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects objects : detachment.getModelsNotBones()) {
                    setNormalTexture(objects);
                    objects.modelInstance.transform.scale(20f, 20f, 20f);
                }
            }
        }
    }

    /**
     * Replaces the first material's normal and metallic-roughness textures with the helicopter
     * ones from TextureFactory.
     */
    public void setNormalTexture(Objects objects) {
        objects.modelInstance.materials.first().set(
                PBRTextureAttribute.createNormalTexture(TextureFactory.ourInstance().getTextureNormalByType(TypeObjects.HELICOPTER_3D))
        );
        objects.modelInstance.materials.first().set(
                PBRTextureAttribute.createMetallicRoughnessTexture(TextureFactory.ourInstance().getTextureRoughnessByType(TypeObjects.HELICOPTER_3D))
        );
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.HELICOPTER_3D;
    }
}
