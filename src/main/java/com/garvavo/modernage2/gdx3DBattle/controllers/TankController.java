/*
 * Runs tank detachments in the 3D battle through one lazily created instance. reBuildCache batches
 * their static models into a ModelCache, and move sends the last selected detachment along a cell
 * path and stores its final cell as target. render is called each frame: it advances movement and
 * rotation, and starts the battle smoke once per attack when the attack animation passes 0.5.
 * onEnd then takes one of three branches: after an attack it applies the hit to target, after a
 * death it removes the dead detachment, and otherwise it restores a damaged detachment's direction
 * and clears fight state. GameController's showCatapult list records detachment indices on tree
 * cells and is pruned in the death and damage branches.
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
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;

public class TankController extends BaseUnitsController {
    private static TankController tankController;
    /**
     * Keeps the smoke to one start per attack. A timer clears it 0.5 s after the attack animation
     * ends.
     */
    private boolean isSmokeRun = false;
    /**
     * Copy of the last cell of the latest move path. The attack branch of onEnd passes it to
     * attackBoat.
     */
    public Cell target;
    /**
     * Batched static models of every tank detachment. pause disposes and nulls it, and
     * reBuildCache recreates it.
     */
    private ModelCache modelCache = new ModelCache();

    private TankController() {
        moveSpeed = 0.4F;
        UISpeed = 1F - 0.7F;
        defence = -1;
    }

    /**
     * ModelCache only accepts models between begin and end, so this works only inside
     * reBuildCache's build.
     */
    public void addModelToCache(Objects model) {
        modelCache.add(model);
    }

    @Override
    public void reBuildCache(Camera camera) {

        // The cache is null after pause, so it is recreated here.
        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        KievanLog.battle3d("CatapultController -> reBuildCache " + KievanLog.getJumpMethod());
        // The old cache is removed from the manager first so that re-adding it does not create a
        // duplicate entry.
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects objects : detachment.getModelsNotBones()) {
                    // Only models flagged for rendering are cached.
                    if (objects.isRender()) {
                        addModelToCache(objects);
                    }
                }
            }
        }

        modelCache.end();
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().add(modelCache);

    }

    /**
     * dispose clears this field, so the next call builds a fresh instance.
     */
    public static TankController ourInstance() {
        if (tankController == null) {
            tankController = new TankController();
        }
        return tankController;
    }

    @Override
    public void pause() {
        super.pause();
        KievanLog.battle3d("CatapultController -> pause " + KievanLog.getJumpMethod());
        if (modelCache != null) {
            modelCache.dispose();
            // Left null so the next reBuildCache creates a new cache.
            modelCache = null;
        }
    }

    @Override
    public void setAnimation(Objects model, String idAnim, TypeObjects typeObjects) {
        model.animationController.setAnimation(idAnim, 1, GameController.ourInstance().isSpeedActive ? 2F : 1F, this);
    }


    public void render(TypeObjects typeObjects) {
        // Nothing moves or animates while the game is not running.
        if (GameController.ourInstance().isGameRunning()) {
            try {
                // The delta is capped at 1/30 s so a long frame does not jump units along their
                // path.
                float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
                for (Detachment detachment : selectedDetachment) {
                    // Translation and walk animation advance only while units move and
                    // isAttackBoat equals 2.
                    if (isMove && isAttackBoat == 2) {
                        translate(delta, detachment);
                        updateAnimation(delta, detachment, typeObjects);
                    }
                    if (detachment.isRotate()) {
                        detachment.rotate();
                    }
                    for (Objects objects : detachment.getModels()) {
                        if (objects.animationController.current != null && objects.animationController.current.animation != null) {
                            // When an attack animation of the given type passes 0.5, smoke starts
                            // unless GameController already shows it or this controller has
                            // started it.
                            if (objects.animationController.current.time >= 0.5F && objects.animationController.current.animation.id.contains(typeObjects.getAnimationAttackId())) {
                                if (!GameController.ourInstance().isSmoke() && !isSmokeRun) {
                                    GameController.ourInstance().setSmoke(true);
                                    isSmokeRun = true;
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                KievanLog.error("Error3D " + ex.getMessage() + " " + KievanLog.getJumpMethod());
                ex.printStackTrace();

            }
        }

    }


    @Override
    public void addingModels() {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects objects : detachment.getModelsNotBones()) {
                    setNormalTexture(objects);
                    // scale multiplies the existing transform, so a second call compounds it, with
                    // 40 becoming 1600.
                    objects.modelInstance.transform.scale(40, 40, 40);
                }
            }
        }
    }

    @Override
    public void setAnimation(Detachment detachment, String idAnim, float smooth) {
        // Walk animations get a null listener, so only non-walk animations reach onEnd.
        detachment.getModels().get(0).animationController.setAnimation(idAnim, 1, GameController.ourInstance().isSpeedActive ? 2F : 1F, idAnim.contains(detachment.getTypeObjects().getAnimationWalkId()) ? null : this);
    }

    public void setNormalTexture(Objects model) {
        model.modelInstance.materials.first().set(PBRTextureAttribute.createNormalTexture(TextureFactory.ourInstance().getTextureNormalByType(TypeObjects.TANK_3D)));
    }

    @Override
    public void multiplySpeed() {
        moveSpeed = moveSpeed * 2;
        UISpeed = UISpeed * 2;
    }

    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.4F;
        UISpeed = 1F - 0.7F;
    }


    /**
     * The stack must be non-empty and at least one detachment must be selected, since the last
     * element of each is read.
     */
    public void move(ArrayList<Cell> stack, boolean isDrop) {
        GameController.ourInstance().setMovingUnits(true);
        // Bones are added only on the player's turn or during an interactive step of 0 or more.
        if (GameController.ourInstance().isQueuePlayer || (GameController.ourInstance().interactiveController != null && GameController.ourInstance().interactiveController.getStep() > -1)) {
            GameController.ourInstance().selectedDetachments.addBones();
        }
        // The last cell is cloned so later changes to the path cell do not alter target.
        target = stack.get(stack.size() - 1).cloneCurrentCell();
        super.moveUnits(stack, isDrop, selectedDetachment.get(selectedDetachment.size() - 1));
        if (UserSettingsController.isPlayMusic()) {
            // The panzer sound plays only when music is enabled and the move is a drop.
            if (isDrop) {
                GameController.ourInstance().soundManager.playPanzer();
            }
        }
    }

    @Override
    public void dispose() {
        // The singleton is cleared so ourInstance rebuilds the controller, and the cache is
        // disposed before the base cleanup.
        tankController = null;
        if (modelCache != null) {
            modelCache.dispose();
        }
        super.dispose();
    }

    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animationDesc, Objects model, InstancedInfo info) {
        // countAnim drops for every animation end received, whatever the branch.
        countAnim--;
        if (animationDesc.animation.id.contains(TypeObjects.TANK_3D.getAnimationAttackId())) {
            // The attack result is applied on the render thread. It clears animations, records the
            // attacker, applies the hit to target and schedules the smoke reset.
            Gdx.app.postRunnable(() -> {
                model.animations.clearAnimations();
                Detachment detachment = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());
                setAttackers(detachment.getCellDetachment().getIndexDetachment());
                GameController.ourInstance().setOnlyWound(TypeObjects.TANK_3D);
                resetAfterCoreShot(detachment);
                attackBoat(detachment, target);
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        isSmokeRun = false;
                    }
                }, 0.5F);
                // After the tutorial, an attacker on a tree cell has its index added to
                // showCatapult, which is created when it is still null.
                if (detachment.getCellDetachment().getGround() == TypeObjects.TREE_3D && UserSettingsController.is3DTutorialEnd()) {
                    if (GameController.ourInstance().showCatapult == null) {
                        GameController.ourInstance().showCatapult = new ArrayList<>();
                    }
                    GameController.ourInstance().showCatapult.add(detachment.getCellDetachment().getIndexDetachment());
                }
                if (GameController.ourInstance() != null) {
                    if (UserSettingsController.is3DTutorialEnd()) {
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                    }
                }
            });


        } else {
            // A death animation removes the detachment indexed by defence, prunes its index from
            // showCatapult and resets defence to -1.
            if (animationDesc.animation.id.contains(TypeObjects.TANK_3D.getAnimationDeadId())) {
                Detachment deadDetachment = GameController.ourInstance().getDetachmentByIndex(defence);
                if (GameController.ourInstance().showCatapult != null && !GameController.ourInstance().showCatapult.isEmpty()) {
                    if (GameController.ourInstance().showCatapult.contains(deadDetachment.getCellDetachment().getIndexDetachment())) {
                        // Integer.valueOf makes this call remove(Object), which removes the value
                        // rather than the element at that position.
                        GameController.ourInstance().showCatapult.remove((Integer.valueOf(deadDetachment.getCellDetachment().getIndexDetachment())));
                    }
                }
                targetDetachment = deadDetachment;
                countAnim = 0;
                removeDeadUnitsOfScene(deadDetachment, null, -1);
                if (GameController.ourInstance() != null) {
                    GameController.ourInstance().removeSelectedDetachment(TypeObjects.TANK_3D, deadDetachment);
                }
                defence = -1;
                if (GameController.ourInstance() != null) {
                    if (UserSettingsController.is3DTutorialEnd()) {
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                    }
                }
            } else {
                // Any other animation, such as damage, restores the detachment on the render
                // thread. It resets direction from the previous cell values, strips bones and
                // clears fight state.
                Gdx.app.postRunnable(() -> {
                    model.animations.clearAnimations();
                    Detachment detachment = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());

                    if (GameController.ourInstance().showCatapult != null && !GameController.ourInstance().showCatapult.isEmpty()) {
                        if (GameController.ourInstance().showCatapult.contains(detachment.getCellDetachment().getIndexDetachment())) {
                            GameController.ourInstance().showCatapult.remove((Integer.valueOf(detachment.getCellDetachment().getIndexDetachment())));
                        }
                    }

                    // The direction is taken from the detachment's previous cell values, and
                    // switchDirection then applies it to the model.
                    detachment.setDirection(GameController.ourInstance().comeBackLastCellPrevValues(detachment));
                    switchDirection(detachment.getCellDetachment(), detachment);

                    detachment.removeBones(true);
                    // Bones are also removed from every selected detachment, not just the damaged
                    // one.
                    if (!selectedDetachment.isEmpty()) {
                        for (Detachment selected : selectedDetachment) {
                            selected.removeBones(true);
                        }
                    }
                    GameController.ourInstance().callBackAfterDamageAnimation();
                    detachment.setIdAnim(null);
                    defence = -1;
                    isFight = false;
                    targetDetachment = null;
                    if (GameController.ourInstance() != null) {
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                    }
                });

            }
        }
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.TANK_3D;
    }
}
