/*
 * Controls cannon units of the 3D battle through one lazily created instance, along the same lines
 * as the vehicle controller: models are scaled, textured and baked into a ModelCache, and
 * animations are played with this controller as listener. Instead of running its own particles,
 * render asks GameController to show smoke once an attack animation is a second old. movePanzer
 * starts movement and, on an attack, records the target cell and schedules the cannon sound. onEnd
 * decides when cleanup runs by counting how many models of a detachment still report the finishing
 * animation, not by the shared counter alone.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;

public class CannonController extends BaseUnitsController {

    private static CannonController cannonController;
    /**
     * On an attack this holds a clone of the path's last cell; otherwise it keeps its earlier
     * value.
     */
    public Cell target;
    private final int deadMan = -1;
    private boolean isSmokeRun = false;
    /**
     * Set to null by pause and recreated lazily by reBuildCache.
     */
    private ModelCache modelCache;

    private CannonController() {
        // Starts from the same values that toDefaultSpeed restores.
        moveSpeed = 0.4f;
        UISpeed = 0.3f;
        attackers = -1;
        defence = -1;
        modelCache = new ModelCache();
    }


    @Override
    public void reBuildCache(Camera camera) {
        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        KievanLog.battle3d("PanzerController -> reBuildCache " + " " + KievanLog.getJumpMethod());
        // The cache is taken out of the shared manager before rebuilding and registered again
        // after end, so it never appears twice.
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> pair : baseCollections.entrySet()) {
            CopyOnWriteArrayList<Detachment> collections = pair.getValue();
            for (Detachment detachment : collections) {
                for (Objects model : detachment.getModelsNotBones()) {
                    // Models not flagged for rendering are left out until the next rebuild.
                    if (model.isRender()) {
                        modelCache.add(model);
                    }
                }
            }
        }
        modelCache.end();
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().add(modelCache);
    }


    public static CannonController ourInstance() {
        if (cannonController == null) {
            cannonController = new CannonController();
        }
        return cannonController;
    }

    @Override
    public void pause() {
        super.pause();
        KievanLog.battle3d("PanzerController -> pause " + " " + KievanLog.getJumpMethod());
        // Nulling the cache makes the next reBuildCache create a new one.
        if (modelCache != null) {
            modelCache.dispose();
            modelCache = null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        cannonController = null;
        if (modelCache != null) {
            modelCache.dispose();
        }
    }

    @Override
    public void multiplySpeed() {
        // Each call doubles again: 0.4 becomes 0.8, then 1.6.
        moveSpeed = moveSpeed * 2;
        UISpeed = UISpeed * 2;
    }

    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.4f;
        UISpeed = 0.3f;
    }

    @Override
    public void setAnimation(Objects objects, String id, TypeObjects typeObjects) {
        // Playback runs once at rate 2 while speed mode is active and at 1 otherwise.
        objects.animationController.setAnimation(id, 1, GameController.ourInstance().isSpeedActive ? 2 : 1, this);
    }

    @Override
    public void setAnimation(Detachment detachment, String id, float speed) {
        // The speed argument is ignored. Walk animations get no listener, so their end never
        // reaches onEnd or decrements countAnim; every other animation reports to this controller.
        detachment.getModels().get(0).animationController.setAnimation(id, 1, GameController.ourInstance().isSpeedActive ? 2 : 1, id.contains(detachment.getTypeObjects().getAnimationWalkId()) ? null : this);
    }

    public void render(TypeObjects typeObjects) {
        if (GameController.ourInstance().isGameRunning()) {
            try {
                // Frame time is capped at 1/30 s, so a long frame moves units at most one
                // thirtieth of a second.
                float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.f / 30.f);
                for (Detachment detachment : selectedDetachment) {
                    if (isMove && isAttackBoat == 2) {
                        translate(deltaTime, detachment);
                        // Animation time advances here only while the detachment is moving.
                        updateAnimation(deltaTime, detachment, typeObjects);
                    }
                    // Rotation runs once per detachment per frame, outside the model loop.
                    if (detachment.isRotate()) {
                        detachment.rotate();
                    }
                    for (Objects model : detachment.getModels()) {
                        // Once any model's attack animation reaches 1 s, smoke is requested from
                        // GameController. The latch keeps this to once per attack until onEnd
                        // clears it.
                        if (model.animationController.current != null && model.animationController.current.animation != null
                                && model.animationController.current.time >= 1f
                                && model.animationController.current.animation.id.contains(typeObjects.getAnimationAttackId())
                                && !GameController.ourInstance().isSmoke() && !isSmokeRun) {
                            GameController.ourInstance().setSmoke(true);
                            isSmokeRun = true;
                        }
                    }
                }
            } catch (Exception exception) {
                KievanLog.error("Error3D " + exception.getMessage() + " " + KievanLog.getJumpMethod());
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void addingModels() {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> pair : baseCollections.entrySet()) {
            CopyOnWriteArrayList<Detachment> collections = pair.getValue();
            for (Detachment detachment : collections) {
                List<Objects> objects = detachment.getModelsNotBones();
                for (Objects model : objects) {
                    setNormalTexture(model);
                    model.modelInstance.transform.scale(30, 30, 30);
                }
            }
        }
    }

    public void setNormalTexture(Objects objects) {
        objects.modelInstance.materials.first().set(PBRTextureAttribute.createNormalTexture(TextureFactory.ourInstance().getTextureNormalByType(TypeObjects.CANNON_3D)));
    }

    public void movePanzer(ArrayList<Cell> path, boolean attack) {
        GameController.ourInstance().setMovingUnits(true);
        if (GameController.ourInstance().isQueuePlayer ||
                (GameController.ourInstance().interactiveController != null &&
                GameController.ourInstance().interactiveController.getStep() > -1)) {
            GameController.ourInstance().selectedDetachments.addBones();
        }
        super.moveUnits(path, attack, selectedDetachment.get(selectedDetachment.size() - 1));
        // For an attack, the target and the sound are set up only after moveUnits has been called.
        if (attack) {
            target = path.get(path.size() - 1).cloneCurrentCell();

            if (targetDetachment == null)
                GameController.ourInstance().isCalcDamage = -2;

            // The sound fires 0.4 s later on the Timer thread, and the music setting is checked at
            // that moment rather than now.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (UserSettingsController.isPlayMusic()) {
                        GameController.ourInstance().soundManager.playPanzer();
                    }
                }
            }, .4f);
        }
    }

    //==========================ONLISTENER=============================

    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animation, Objects objects, InstancedInfo object) {
        // countAnim is still decremented, but each branch below decides with getCountAnim.
        countAnim--;
        if (animation.animation.id.contains(TypeObjects.CANNON_3D.getAnimationAttackId())) {//ATTACK ANIMATION END
            Detachment detachment = GameController.ourInstance().getDetachmentByIndex(objects.getCurrentCell().getIndexDetachment());
            // Cleanup runs when exactly one model of the detachment still reports this animation
            // as its current one.
            if (getCountAnim(detachment, animation.animation.id) == 1) {
                Gdx.app.postRunnable(() -> {
                    // Only the finishing model's animations are cleared here.
                    objects.animations.clearAnimations();
                    detachment.setIdAnim(null);
                    isSmokeRun = false;
                    setDefaultPositionDetachment(detachment);
                    isFight = false;
                    resetAfterCoreShot(detachment);
                    if (GameController.ourInstance() != null)
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                });
            }
        } else if (animation.animation.id.contains(TypeObjects.CANNON_3D.getAnimationDeadId())) {//DEAD ANIMATION END
            // As with the vehicle controller, attackers is preferred and defence is the fallback.
            // The counting is done on the defence detachment when both indexes are set.
            Detachment damageDetachment = GameController.ourInstance().getDetachmentByIndex((attackers > -1) ? attackers : defence);
            Detachment attaker = (attackers > -1 && defence > -1) ? getDetachmentByIndex(defence) : null;
            if (getCountAnim((attaker != null ? attaker : damageDetachment), animation.animation.id) == 1) {
                targetDetachment = damageDetachment;
                removeDeadUnitsOfScene(damageDetachment, attaker, deadMan);
                // Here a missing interactive controller counts the same as step -1, so the damaged
                // detachment is removed from the selection.
                if (GameController.ourInstance() != null &&
                        ((GameController.ourInstance().interactiveController == null || GameController.ourInstance().interactiveController.getStep() == -1) || (GameController.ourInstance().interactiveController.getStep() > -1 && damageDetachment.getSide() == Side.PLAYER))) {
                    GameController.ourInstance().removeSelectedDetachment(TypeObjects.CANNON_3D, damageDetachment);
                }
                // Both indexes go back to -1 so the next fight starts with no detachments
                // recorded.
                defence = -1;
                attackers = -1;
                if (GameController.ourInstance() != null) {
                    GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                }
            }
        } else {//WOUND ANIMATION
            Detachment detachment = GameController.ourInstance().getDetachmentByIndex(objects.getCurrentCell().getIndexDetachment());
            // Wound cleanup waits for the last model still showing this animation, and for
            // isOnlyWound.
            if (getCountAnim(detachment, animation.animation.id) == 1 && isOnlyWound) {
                isFight = false;
                objects.animations.clearAnimations();
                GameController.ourInstance().backPosition(detachment);
                // After the rotation from backPosition ends, bones are removed from this and every
                // selected detachment, and then the damage callback runs.
                detachment.setRotateEndListener(() -> {
                    detachment.removeBones(true);
                    if (!selectedDetachment.isEmpty()) {
                        for (Detachment detach : selectedDetachment) {
                            detach.removeBones(true);
                        }
                    }
                    GameController.ourInstance().callBackAfterDamageAnimation();
                    if (GameController.ourInstance() != null) {
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                    }
                });
                // This state is cleared immediately, before the rotation finishes.
                detachment.setIdAnim(null);
                targetDetachment = null;
                isOnlyWound = false;
                attackers = -1;
                defence = -1;
            }//WOUND
        }
    }

    /**
     * Counts the models whose current animation id contains animId as a substring; for example,
     * three models with two still attacking give 2.
     */
    private int getCountAnim(Detachment detachment, String animId) {
        int count = 0;
        for (Objects objects : detachment.getModels()) {
            if (objects.animationController.current != null
                    && objects.animationController.current.animation.id.contains(animId)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.CANNON_3D;
    }
}
