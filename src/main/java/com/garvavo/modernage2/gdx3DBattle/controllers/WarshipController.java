/*
 * Runs the warship unit of the 3D battle through one lazily created shared instance. An attack
 * starts the warship attack clip toward a detachment or a cell. Once render sees that clip has run
 * long enough, it launches a rocket model along a Catmull-Rom spline from the ship's "Bone.002"
 * node, up 600 units and down to the centre of the target cell. The onEnd animation callback then
 * either passes the turn on, removes a dead unit, or restores a wounded one. The class also builds
 * one ModelCache of all warship models and registers it with the world cache manager.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;

public class WarshipController extends BaseUnitsController {

    /**
     * Passed as the translation when the rocket basis is set; it is never changed, because
     * setTranslation replaces the translation straight afterwards.
     */
    private final Vector3 position = new Vector3();
    private final Vector3 right = new Vector3();
    private final Vector3 up = new Vector3();
    public Cell currentTarget;
    /**
     * Rebuilt by initPath on every launch from three control points: start, peak and target.
     */
    private CatmullRomSpline<Vector3> path;
    private Objects rocket;
    /**
     * Spline parameter advanced by flyingRocket; setFly resets it to 0 for each launch.
     */
    private float time;
    private Vector3 direction = new Vector3();
    private boolean isFly = false;
    /**
     * Angle, about the Z axis, applied to the rocket transform each frame after the basis is set.
     */
    private final float degrees = -90.0f;
    /**
     * Cleared on launch and set when the flight ends; flyingRocket ends a flight only while it is
     * false.
     */
    private boolean isTarget = false;
    /**
     * Set on launch and cleared by the attack-clip end in onEnd or by pause; while set, render
     * will not launch another rocket during the same attack clip.
     */
    private boolean isRocketRun = false;
    /**
     * Cleared by dispose, so the next ourInstance call builds a fresh controller.
     */
    private static WarshipController warshipController;

    private WarshipController() {
        super();
        toDefaultSpeed();
        modelCache = new ModelCache();
        // -1 marks that no unit index is recorded; onEnd resets both fields to -1 the same way.
        attackers = -1;
        defence = -1;
    }

    public static WarshipController ourInstance() {
        if (warshipController == null) {
            warshipController = new WarshipController();
        }
        return warshipController;
    }

    /**
     * Passing true resets the flight state, plays the bang sound (delayed 0.3 s unless speed mode
     * is active) and builds the path; passing false only clears the flag.
     */
    public void setFly(boolean fly) {
        this.isFly = fly;
        if (this.isFly) {
            time = 0;
            isTarget = false;
            isRocketRun = true;
            if (!GameController.ourInstance().isSpeedActive) {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        GameController.ourInstance().soundManager.playBang();
                    }
                }, 0.3f);
            } else {
                GameController.ourInstance().soundManager.playBang();
            }
            initPath();
        }

    }

    /**
     * The rocket model is created once and reused until pause disposes it. The start point is the
     * bone's local transform composed with the ship's world transform, which gives the bone's
     * world position. If anything fails, the error is logged and isFly is cleared so render stops
     * drawing the rocket.
     */
    private void initPath() {
        try {
            if (rocket == null) {
                rocket = ModelsCreatorByTypeController.ourInstance().getWorldByType(TypeObjects.ROCKET_3D, false).getInstance();
                rocket.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.ROCKET_3D), TypeObjects.ROCKET_3D);
                // A blending attribute with opacity 1.0 keeps the rocket fully opaque.
                rocket.modelInstance.materials.first().set(new BlendingAttribute(1.0f));
            }
            Matrix4 matrix = new Matrix4();
            matrix.set(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.getNode("Bone.002", true).globalTransform.getTranslation(new Vector3()),
                    GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.getNode("Bone.002", true).globalTransform.getRotation(new Quaternion(), true));
            Vector3 start = new Matrix4(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform).mul(matrix).getTranslation(new Vector3());

            Vector3 peak = new Matrix4(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform).mul(matrix).getTranslation(new Vector3());
            peak.y += 600;
            // The end point is the centre of the cell at y 0. For example, X 100 and X2 140 give
            // 100 + 40/2 = 120. The target detachment's cell is used when one is set, otherwise
            // finishCellTree.
            Vector3[] points = {
                    start,
                    peak,
                    targetDetachment != null ?
                            new Vector3(new Vector3(targetDetachment.getCellDetachment().getX()
                                            + ((targetDetachment.getCellDetachment().getX2() - targetDetachment.getCellDetachment().getX()) / 2),
                                    0,
                                    targetDetachment.getCellDetachment().getZ()
                                            + ((targetDetachment.getCellDetachment().getZ2() - targetDetachment.getCellDetachment().getZ()) / 2)
                            ))
                            : new Vector3(new Vector3(GameController.ourInstance().finishCellTree.getX()
                            + ((GameController.ourInstance().finishCellTree.getX2() - GameController.ourInstance().finishCellTree.getX()) / 2),
                            0,
                            GameController.ourInstance().finishCellTree.getZ()
                                    + ((GameController.ourInstance().finishCellTree.getZ2() - GameController.ourInstance().finishCellTree.getZ()) / 2)
                    ))};
            // Continuous mode gives three spans: start→peak, peak→target, target→start. At time
            // 0.65 the point is span 1 at 0.95 (0.65×3 = 1.95), so the flight stops just before
            // the target.
            path = new CatmullRomSpline<>(points, true);
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
            isFly = false;
        }
    }


    /**
     * Sets countAnim to 1, so one animation end is expected.
     */
    public void setTarget(Detachment targetDetachment) {
        this.targetDetachment = targetDetachment;
        this.targetDetachment.addBones();
        GameController.ourInstance().setMovingUnits(true);
        countAnim = 1;
    }

    /**
     * Clearing targetDetachment makes initPath aim at this cell's centre.
     */
    public void setTarget(Cell finishCell) {
        currentTarget = null;
        targetDetachment = null;
        GameController.ourInstance().finishCellTree = finishCell;
        GameController.ourInstance().setMovingUnits(true);
        countAnim = 1;
    }

    @Override
    public void multiplySpeed() {
        // Calling this again doubles both speeds again; toDefaultSpeed restores 0.5 and 0.3.
        moveSpeed = moveSpeed * 2;
        UISpeed = UISpeed * 2;
    }

    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.5f;
        UISpeed = 0.3f;
    }

    /**
     * On the player's turn, the selected detachment is readied first. The turn button is disabled
     * on the UI thread.
     */
    public void attack(final Cell target) {
        GameController.ourInstance().setMovingUnits(true);
        if (GameController.ourInstance().isQueuePlayer) {
            GameController.ourInstance().selectedDetachments.addBones();
            GameController.ourInstance().selectedDetachments.setAllowed(false);
            GameController.ourInstance().selectedDetachments.setCountStep(0);
        }
        GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null) {
                        Map3DActivity.instance.disabledTurnButton();
                    }
                }
        );
        currentTarget = target;
        // A null result means the cell holds no detachment, so the shot goes at the cell itself.
        final Detachment detachment = GameController.ourInstance().getDetachmentByIndex(target.getIndexDetachment());

        if (detachment != null) {
            if (detachment.getTypeObjects() != TypeObjects.BOMBER_3D
                    && detachment.getTypeObjects() != TypeObjects.WARSHIP_3D
                    && detachment.getTypeObjects() != TypeObjects.SUBMARINE_3D) {
                setDefaultPositionDetachment(detachment);
            }
            // 0 marks a shot at a unit and -2 a shot at an empty cell.
            GameController.ourInstance().isCalcDamage = 0;
            startAnimationCatapult(GameController.ourInstance().getDetachmentByIndex(target.getIndexDetachment()));
        } else {
            GameController.ourInstance().isCalcDamage = -2;
            targetDetachment = null;
            startAnimationCatapult(target);
        }
    }


    /**
     * Plays the attack clip once on the selected detachment's first model, with this controller as
     * listener. The selected detachment is dereferenced without a check, so it must exist. Nulling
     * finishCellTree makes initPath aim at the detachment.
     */
    public void startAnimationCatapult(final Detachment detachment) {
        final Detachment currentDetachment = getDetachmentByIndex(GameController.ourInstance().selectedDetachments.getCellDetachment().getIndexDetachment());
        isAttackBoat = 0;
        targetDetachment = detachment;
        countAnim = 1;
        currentDetachment.getModels()
                .get(0).animationController.setAnimation(TypeObjects.WARSHIP_3D.getAnimationAttackId(), 1, this);
        isFight = true;
        isMove = false;
        isAttack = true;
        GameController.ourInstance().finishCellTree = null;
    }

    /**
     * targetDetachment is left unchanged here; attack clears it before this call, so initPath uses
     * finishCellTree.
     */
    public void startAnimationCatapult(final Cell target) {
        final Detachment currentDetachment = getDetachmentByIndex(GameController.ourInstance().selectedDetachments.getCellDetachment().getIndexDetachment());
        isAttackBoat = 0;
        GameController.ourInstance().finishCellTree = target;
        countAnim = 1;
        currentDetachment.getModels()
                .get(0).animationController.setAnimation(TypeObjects.WARSHIP_3D.getAnimationAttackId(), 1, this);
        isFight = true;
        isMove = false;
        isAttack = true;
    }

    /**
     * Drops the rocket and the cache; initPath and reBuildCache recreate them when they next run.
     */
    @Override
    public void pause() {
        if (rocket != null) {
            rocket.dispose();
        }
        rocket = null;
        super.pause();
        isRocketRun = false;
        if (modelCache != null) {
            modelCache.dispose();
            modelCache = null;
        }
    }

    @Override
    public void setAnimation(Detachment detachment, String animationId, float duration) {
        // The clip plays once, at double rate when speed mode is active.
        detachment.getModels().get(0).animationController.setAnimation(animationId, 1, GameController.ourInstance().isSpeedActive ? 2 : 1, this);
    }

    @Override
    public void setAnimation(Objects modelInstance, String animationId, TypeObjects typeObjects) {
        modelInstance.animationController.setAnimation(animationId, 1, GameController.ourInstance().isSpeedActive ? 2 : 1, this);
    }

    /**
     * Each call lowers countAnim and clears the model's animations. The clip id chooses the case.
     * When the attack clip ends, the attacker is recorded, the rocket may launch again and the
     * turn passes, all on the render thread. When the death clip ends, the defence detachment is
     * removed straight away. Any other clip ends does work only when isOnlyWound is set.
     */
    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animation, Objects current, InstancedInfo instancedInfo) {
        countAnim--;
        current.animations.clearAnimations();
        if (animation.animation.id.contains(TypeObjects.WARSHIP_3D.getAnimationAttackId())) {
            Gdx.app.postRunnable(() -> {
                // The ship is found through the cell that its model currently stands on.
                Detachment detachment = GameController.ourInstance().getDetachmentByIndex(current.getCurrentCell().getIndexDetachment());
                setAttackers(detachment.getCellDetachment().getIndexDetachment());
                isRocketRun = false;
                detachment.removeBones(true);
                GameController.ourInstance().whoseMove();
            });
        } else if (animation.animation.id.contains(TypeObjects.WARSHIP_3D.getAnimationDeadId())) {
            isFight = false;
            Detachment detachment = GameController.ourInstance().getDetachmentByIndex(defence);
            targetDetachment = detachment;
            removeDeadUnitsOfScene(detachment, null, -1);
            if (GameController.ourInstance() != null) {
                GameController.ourInstance().removeSelectedDetachment(TypeObjects.WARSHIP_3D, detachment);
            }
            defence = -1;
            attackers = -1;
            // Returning here skips the wound branch.
            return;
        } else if (isOnlyWound) {
            Gdx.app.postRunnable(() -> {
                final Detachment detachment = GameController.ourInstance().getDetachmentByIndex(current.getCurrentCell().getIndexDetachment());
                detachment.removeBones(true);
                GameController.ourInstance().backPosition(detachment);
                GameController.ourInstance().callBackAfterDamageAnimation();
                attackers = -1;
                detachment.setIdAnim(null);
                isFight = false;
                defence = -1;
                targetDetachment = null;
                isOnlyWound = false;
            });
        }
    }

    /**
     * The rocket is moved before it is drawn, so each frame shows its new position.
     */
    public void render(ModelBatch modelBatch) {
        if (isFly) {
            flyingRocket();
            modelBatch.render(rocket);
        }
        for (Detachment detachment : selectedDetachment) {
            for (Objects model : detachment.getModels()) {
                // The launch threshold is 0.5 s of clip time, or 1 s in speed mode.
                if (model.animationController.current != null
                        && model.animationController.current.animation != null
                        && (((!GameController.ourInstance().isSpeedActive && model.animationController.current.time >= 0.5f)
                        || (GameController.ourInstance().isSpeedActive && model.animationController.current.time >= 1)))) {
                    // Both flags must be clear, so a clip that stays past the threshold for many
                    // frames launches only one rocket.
                    if (model.animationController.current.animation.id.contains(TypeObjects.WARSHIP_3D.getAnimationAttackId()) && !isFly && !isRocketRun) {
                        setFly(true);
                    }
                }
            }
        }
    }

    /**
     * The isFly check makes a second call do nothing until the next launch.
     */
    public void endFlyingRocket() {
        if (isFly) {
            isFly = false;
            isTarget = true;
            resetAfterCoreShot(GameController.ourInstance().selectedDetachments);
        }
    }

    /**
     * At moveSpeed 0.5 and a 60 fps frame (0.0167 s), time grows by about 0.0083 per frame and
     * reaches 0.65 after about 78 frames. Doubling the speed halves this.
     */
    private void flyingRocket() {
        try {
            // Clamping delta to 1/30 s keeps one long frame from jumping the rocket far along the
            // path.
            time += (moveSpeed * Math.min(Gdx.graphics.getDeltaTime(), 0.033333335f));
            if (time >= .65f && !isTarget) {
                endFlyingRocket();
                return;
            }
            direction = path.derivativeAt(new Vector3(), (time)).nor();
            // right is Z × tangent and up is right × tangent, which gives an orthogonal basis with
            // the tangent as the rocket's x axis.
            right.set(Vector3.Z).crs(direction).nor();
            up.set(right).crs(direction).nor();
            // The basis is placed at the spline point, turned -90° about Z and scaled to 0.6.
            rocket.modelInstance.transform.set(direction,
                    up,
                    right,
                    position
            ).setTranslation(path.valueAt(new Vector3(), time)).rotate(Vector3.Z, degrees).scale(.6f, .6f, .6f);
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }

    private ModelCache modelCache;

    /**
     * The old cache is taken out of the provider list first, so the list never holds it twice. It
     * is then rebuilt from the models flagged for rendering and added back.
     */
    @Override
    public void reBuildCache(Camera cam) {
        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
        modelCache.begin(cam);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects instancedInfo : detachment.getModelsNotBones()) {
                    if (instancedInfo.isRender()) {
                        modelCache.add(instancedInfo);
                    }
                }
            }
        }
        modelCache.end();
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().add(modelCache);
    }

    @Override
    public void dispose() {
        // Nulling the shared instance lets ourInstance create a new controller later.
        warshipController = null;
        if (modelCache != null) {
            modelCache.dispose();
        }
        disposeBoatModel();
    }


    @Override
    public void addingModels() {
        // The ×25 scale multiplies the current transform, so each call grows every model by
        // another factor of 25.
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects instancedInfo : detachment.getModelsNotBones()) {
                    setNormalTexture(instancedInfo);
                    instancedInfo.modelInstance.transform.scale(25, 25, 25);
                }
            }
        }
    }

    /**
     * Replaces the normal map on the model's first material with the warship normal texture.
     */
    public void setNormalTexture(Objects model) {
        model.modelInstance.materials.first().set(PBRTextureAttribute.createNormalTexture(TextureFactory.ourInstance().getTextureNormalByType(TypeObjects.WARSHIP_3D)));
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.WARSHIP_3D;
    }
}
