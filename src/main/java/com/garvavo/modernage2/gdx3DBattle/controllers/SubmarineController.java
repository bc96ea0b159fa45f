/*
 * Runs submarine detachments in the 3D battle through one lazily created instance. It caches their
 * static models in a ModelCache registered with the world cache manager, plays their animations,
 * and animates a rocket shot. setTarget stores a detachment or cell, and setFly builds a spline
 * from the selected model's "Bone.002" node to the target cell centre and starts the attack
 * animation. render launches the rocket when that animation passes 0.6, and flyingRocket moves it
 * each frame until endFlyingRocket hands the turn back. Animation ends arrive in onEnd, which
 * removes dead units or restores wounded ones.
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
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;

public class SubmarineController extends BaseUnitsController {

    private static SubmarineController submarineController;
    /**
     * Closed Catmull-Rom spline through start, apex and target centre. initPath rebuilds it for
     * each shot and flyingRocket samples it with time.
     */
    private CatmullRomSpline<Vector3> path;
    private Objects rocket;
    /**
     * Spline parameter of the current flight. setFly resets it to 0 and flyingRocket advances it
     * until it reaches 0.65.
     */
    private float time;
    /**
     * Scales the capped frame delta before it is added to time. A capped delta of 1/30 s adds 0.03
     * per frame, so 0.65 is reached after 22 frames.
     */
    private final float speed = 0.9F;
    private final Vector3 position = new Vector3();
    private final Vector3 right = new Vector3();
    private final Vector3 up = new Vector3();
    /**
     * Not final because flyingRocket reassigns it with the result of nor().
     */
    private Vector3 direction = new Vector3();
    /**
     * Set in render when the attack animation passes 0.6 and cleared by the runnable posted from
     * endFlyingRocket. While it is set, render moves and draws the rocket.
     */
    private boolean isFly = false;
    /**
     * Angle in degrees of the extra turn about Z that is applied to the rocket after it is
     * oriented along the path.
     */
    private final float degrees = -90F;
    /**
     * Set when a flight ends so the 0.65 check in flyingRocket does not end it again. setFly
     * clears it for the next shot.
     */
    private boolean isTarget = false;
    /**
     * Holds the non-bone models of every submarine detachment. pause disposes and nulls it, and
     * reBuildCache recreates it.
     */
    private ModelCache modelCache = new ModelCache();

    /**
     * Instances come only from ourInstance. A defence value of -1 means no defending detachment
     * index is held.
     */
    private SubmarineController() {
        moveSpeed = 0.4F;
        UISpeed = 1F - 0.7F;
        defence = -1;

    }

    @Override
    public void reBuildCache(Camera camera) {
        // The cache is null after pause, so it is recreated before rebuilding.
        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        // The old cache is removed from the manager's providers first, so the add at the end
        // leaves one entry rather than a duplicate.
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects objects : detachment.getModelsNotBones()) {
                    // Only models flagged for rendering are cached, so hidden ones stay out until
                    // the next rebuild.
                    if(objects.isRender()) {
                        modelCache.add(objects);
                    }
                }
            }
        }
        modelCache.end();
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().add(modelCache);
    }

    /**
     * Starts a shot at the target stored by setTarget. It clears isTarget so the new flight can
     * end, and restarts the path parameter before building the path.
     */
    public void setFly() {
        isTarget = false;
        time = 0;
        initPath();
    }

    /**
     * dispose clears this field, so the next call builds a fresh instance with default speeds.
     */
    public static SubmarineController ourInstance() {
        if (submarineController == null) {
            submarineController = new SubmarineController();
        }
        return submarineController;


    }

    private void initPath() {
        // The rocket is created lazily and kept between shots. pause disposes and nulls it, so it
        // is rebuilt here or in render.
        if (rocket == null) {
            rocket = ModelsCreatorByTypeController.ourInstance().getWorldByType(TypeObjects.ROCKET_3D, false).getInstance();
            rocket.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.ROCKET_3D), TypeObjects.ROCKET_3D);
            rocket.modelInstance.materials.first().set(new BlendingAttribute(1));
        }
        Matrix4 worldMatrix = new Matrix4();
        // Bones are added before the node lookup, and the first selected model must have a
        // "Bone.002" node.
        GameController.ourInstance().selectedDetachments.addBones();
        // Keeps only the translation and rotation of the node's global transform. Below, this is
        // multiplied onto the model's own transform to give the start point in world space.
        worldMatrix.set(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.getNode("Bone.002", true).globalTransform.getTranslation(new Vector3()), GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.getNode("Bone.002", true).globalTransform.getRotation(new Quaternion(), true));
        Vector3 start = new Matrix4(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform).mul(worldMatrix).getTranslation(new Vector3());
        Vector3 middle = new Matrix4(GameController.ourInstance().selectedDetachments.getModels().get(0).modelInstance.transform).mul(worldMatrix).getTranslation(new Vector3());
        // The arc's apex sits 200 units above the start.
        middle.y += 200;
        Vector3 finish;
        // The finish is the target cell's centre at ground level. For example, x from 10 to 30 and
        // z from 4 to 8 gives (20, 0, 6).
        if (targetDetachment != null) {
            finish = new Vector3(new Vector3(targetDetachment.getCellDetachment().getX() + (targetDetachment.getCellDetachment().getX2() - targetDetachment.getCellDetachment().getX()) / 2, 0, targetDetachment.getCellDetachment().getZ() + (targetDetachment.getCellDetachment().getZ2() - targetDetachment.getCellDetachment().getZ()) / 2));
        } else {
            GameController.ourInstance().isCalcDamage = -2;
            finish = new Vector3(new Vector3(GameController.ourInstance().finishCellTree.getX() + (GameController.ourInstance().finishCellTree.getX2() - GameController.ourInstance().finishCellTree.getX()) / 2, 0, GameController.ourInstance().finishCellTree.getZ() + (GameController.ourInstance().finishCellTree.getZ2() - GameController.ourInstance().finishCellTree.getZ()) / 2));
        }
        Vector3[] listVector = new Vector3[]{start, middle, finish};
        // A continuous spline of three points has three spans, finish-to-start included. t = 0.65
        // gives u = 1.95, which is 95% of the way from apex to finish, so flights stop just before
        // the closing leg.
        path = new CatmullRomSpline<>(listVector, true);

        // Plays the attack animation once with no listener. render watches its time to launch the
        // rocket.
        GameController.ourInstance().selectedDetachments.getModels().get(0).animationController.setAnimation(TypeObjects.SUBMARINE_3D.getAnimationAttackId(), 1, null);

    }

    public void setTarget(Detachment targetDetachment) {
        this.targetDetachment = targetDetachment;
        this.targetDetachment.addBones();
        // The default position is reset for every target type except bombers.
        if (this.targetDetachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
            setDefaultPositionDetachment(targetDetachment);
        }
        GameController.ourInstance().setMovingUnits(true);
        countAnim = 1;

    }

    /**
     * Aims at a cell instead of a detachment. A null targetDetachment sends initPath to
     * finishCellTree.
     */
    public void setTarget(Cell cell) {
        targetDetachment = null;
        GameController.ourInstance().finishCellTree = cell;
        GameController.ourInstance().setMovingUnits(true);
        countAnim = 1;

    }

    public void render(ModelBatch modelBatch) {
        if (isFly) {
            // Rebuilds the rocket if pause disposed it during a flight.
            if (rocket == null) {
                rocket = ModelsCreatorByTypeController.ourInstance().getWorldByType(TypeObjects.ROCKET_3D, false).getInstance();
                rocket.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.ROCKET_3D), TypeObjects.ROCKET_3D);
                rocket.modelInstance.materials.first().set(new BlendingAttribute(1));
            }

            flyingRocket();
            modelBatch.render(rocket);
        }
        for (Detachment detachment : selectedDetachment) {
            for (Objects objects : detachment.getModels()) {

                if (objects.animationController.current != null && objects.animationController.current.animation != null) {
                    // Launches once the attack animation reaches 0.6. isFly limits the bang and
                    // the launch to the first such frame.
                    if (objects.animationController.current.time >= 0.6F && objects.animationController.current.animation.id.contains(TypeObjects.SUBMARINE_3D.getAnimationAttackId())) {

                        KievanLog.battle3d(isFly + "           " + isTarget + "    SubmarineController -> render");
                        if (!isFly) {
                            GameController.ourInstance().soundManager.playBang();
                            isFly = true;

                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the launcher's animations at once and defers the flag reset, cleanup and whoseMove to
     * a runnable run later on the render thread.
     */
    public void endFlyingRocket() {
        if (isFly) {
            if (GameController.ourInstance().selectedDetachments != null) {
                GameController.ourInstance().selectedDetachments.getModels().get(0).animations.clearAnimations();
            }
            Gdx.app.postRunnable(() -> {
                isFly = false;
                isTarget = true;
                countAnim = 0;
                if (GameController.ourInstance().selectedDetachments != null) {
                    resetAfterCoreShot(GameController.ourInstance().selectedDetachments);

                    GameController.ourInstance().selectedDetachments.getModels().get(0).animations.clearAnimations();
                    GameController.ourInstance().selectedDetachments.removeBones(true);
                    GameController.ourInstance().whoseMove();
                }
            });
        }
    }

    private void flyingRocket() {
        try {
            // The delta is capped at 1/30 s so a long frame cannot jump the rocket far along the
            // path.
            time += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f) * speed;
            if (time >= 0.65f && !isTarget) {
                endFlyingRocket();
                return;
            }
            // The path's tangent gives the flight direction. The cross products build right and up
            // axes perpendicular to it for the transform's basis.
            path.derivativeAt(direction, time);
            direction = direction.nor();
            right.set(Vector3.Z).crs(direction).nor();
            up.set(right).crs(direction).nor();
            // The basis is set with a zero position, then the translation is replaced by the path
            // point. After that the rocket is turned by degrees about Z and scaled to 0.6.
            rocket.modelInstance.transform.set(direction, up, right, position).setTranslation(path.valueAt(new Vector3(), time)).rotate(Vector3.Z, degrees).scale(0.6F, 0.6F, 0.6F);

        } catch (Exception ex) {
            // Errors are logged and swallowed so the render loop keeps running.
            KievanLog.error(ex.getMessage());
            ex.printStackTrace();
        }

    }


    @Override
    public void setAnimation(Detachment detachment, String idAnim, float smooth) {
        // Playback doubles when speed mode is on. Passing this as listener routes the end of the
        // animation to onEnd.
        detachment.getModels().get(0).animationController.setAnimation(idAnim, 1, GameController.ourInstance().isSpeedActive ? 2F : 1.0F, this);
    }

    @Override
    public void setAnimation(Objects model, String idAnim, TypeObjects typeObjects) {
        model.animationController.setAnimation(idAnim, 1, GameController.ourInstance().isSpeedActive ? 2F : 1.0F, this);
    }

    @Override
    public void multiplySpeed() {
        // Each call doubles again, so 0.4 becomes 0.8 and then 1.6. toDefaultSpeed restores 0.4
        // and about 0.3.
        moveSpeed = moveSpeed * 2;
        UISpeed = UISpeed * 2;
    }

    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.4F;
        UISpeed = 1F - 0.7F;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the singleton lets ourInstance build a new controller afterwards.
        submarineController = null;
        if (modelCache != null) {
            modelCache.dispose();
        }

    }

    @Override
    public void pause() {
        if (rocket != null) {
            rocket.dispose();
        }
        rocket = null;
        super.pause();

        if (modelCache != null) {
            // The cache is taken out of the manager before it is disposed, so the manager no
            // longer holds a disposed cache.
            GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
            modelCache.dispose();
            modelCache = null;
        }

    }


    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animationDesc, Objects model, InstancedInfo info) {
        // countAnim drops for every animation that reports its end here.
        countAnim--;
        model.animations.clearAnimations();
        // A death animation removes the detachment whose index is in defence and resets defence to
        // -1.
        if (animationDesc.animation.id.contains(TypeObjects.SUBMARINE_3D.getAnimationDeadId())) {
            isFight = false;
            Detachment deadDetachment = GameController.ourInstance().getDetachmentByIndex(defence);
            targetDetachment = deadDetachment;
            removeDeadUnitsOfScene(deadDetachment, null, -1);
            if (GameController.ourInstance() != null) {
                GameController.ourInstance().removeSelectedDetachment(TypeObjects.SUBMARINE_3D, deadDetachment);
            }

            defence = -1;
        } else if (isOnlyWound) {
            Gdx.app.postRunnable(() -> {
                isFight = false;
                Detachment detachment = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());
                detachment.removeBones(true);
                GameController.ourInstance().backPosition(detachment);
                GameController.ourInstance().callBackAfterDamageAnimation();
                detachment.setIdAnim(null);
                defence = -1;
                targetDetachment = null;
                isOnlyWound = false;

            });
        }
    }

    @Override
    public void addingModels() {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects objects : detachment.getModelsNotBones()) {
                    setNormalTexture(objects);
                    // scale multiplies the current transform, so a second call compounds it, with
                    // 13 becoming 169.
                    objects.modelInstance.transform.scale(13, 13, 13);
                }
            }
        }
    }

    public void setNormalTexture(Objects model) {
        // Replaces the normal map on the model's first material with the submarine normal texture.
        model.modelInstance.materials.first().set(PBRTextureAttribute.createNormalTexture(TextureFactory.ourInstance().getTextureNormalByType(TypeObjects.SUBMARINE_3D)));
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.SUBMARINE_3D;
    }


}
