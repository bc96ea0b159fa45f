/*
 * Drives the armoured-vehicle units of the 3D battle through one lazily created instance. It
 * scales and textures their models, bakes the visible ones into a ModelCache registered with the
 * shared cache manager, and plays their animations. During attacks it also runs a smoke particle
 * effect. Each frame, render moves and rotates the selected detachments and switches the smoke on
 * once an attack animation passes half a second; renderSmoke then draws the smoke and its copies
 * while the flag stays set. onEnd is called as each animation finishes and decrements the shared
 * countAnim; when it reaches zero it ends the attack, removes dead units or sends wounded ones
 * back. initSmoke, queued by addingModels, must have run before smoke is updated or drawn, because
 * both paths dereference it.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSorter;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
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

public class BtrController extends BaseUnitsController {

    /**
     * Cleared by dispose, so the next ourInstance call builds a fresh controller with default
     * speeds and a new cache.
     */
    private static BtrController btrController;
    private ParticleSystem particleSystem;
    private ParticleEffect smoke; // particle effect
    /**
     * Effects that setPositionSmoke creates for every position after the first. They are reset,
     * updated and drawn together with smoke, and the list is emptied when the attack ends or the
     * smoke is rebuilt.
     */
    private final ArrayList<ParticleEffect> smokeCopies = new ArrayList<>();
    /**
     * Exists only to load the smoke effect; it is disposed and replaced on each initSmoke and
     * disposed again in dispose.
     */
    private AssetManager assets;
    /**
     * Multiplier on the delta passed to the particle update, so smoke advances faster than real
     * time: 8 by default, 16 after one multiplySpeed.
     */
    private float smokeSpeed;
    private final int deadMan = -1;
    /**
     * Latch set the first time an attack triggers smoke, so the flag and the melee sound start
     * once per attack; only the attack branch of onEnd clears it.
     */
    private boolean isSmokeRun = false;
    /**
     * Gate for renderSmoke; nothing is drawn while it is false.
     */
    private boolean isSmoke = false;
    /**
     * Set to null by pause and recreated lazily by reBuildCache.
     */
    private ModelCache modelCache;

    private BtrController() {
        toDefaultSpeed();
        // An index of -1 in attackers or defence means no detachment; onEnd tests for values above
        // -1.
        attackers = -1;
        defence = -1;
        modelCache = new ModelCache();
    }

    @Override
    public void reBuildCache(Camera camera) {
        // pause disposes and nulls the cache, so a rebuild after a pause starts with a new one.
        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        KievanLog.battle3d("BtrController -> reBuildCache " + KievanLog.getJumpMethod());
        // The cache is removed before rebuilding and added again at the end, so the manager never
        // holds it twice.
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> pair : baseCollections.entrySet()) {
            CopyOnWriteArrayList<Detachment> collections = pair.getValue();
            for (Detachment detachment : collections) {
                for (Objects model : detachment.getModelsNotBones()) {
                    // Only models flagged for rendering are baked, so a hidden model stays out of
                    // the cache until the next rebuild.
                    if (model.isRender()) {
                        modelCache.add(model);
                    }
                }
            }
        }
        // begin and end must bracket every add; the cache is registered only after end has built
        // it.
        modelCache.end();
        GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().add(modelCache);
    }

    public static BtrController ourInstance() {
        if (btrController == null) {
            btrController = new BtrController();
        }
        return btrController;
    }

    public boolean isSmoke() {
        return isSmoke;
    }

    @Override
    public void pause() {
        super.pause();
        KievanLog.battle3d("BtrController -> pause  " + KievanLog.getJumpMethod());
        // Unregistered before disposal so the shared manager never renders a disposed cache.
        if (modelCache != null) {
            GameController.ourInstance().worldModelsController.managerCache.getRenderableProviders().removeValue(modelCache, false);
            modelCache.dispose();
            modelCache = null;
        }
    }

    public void setSmoke(boolean smoke) {
        isSmoke = smoke;
    }

    @Override
    public void dispose() {
        super.dispose();
        btrController = null;
        if (modelCache != null) {
            modelCache.dispose();
        }
        if (assets != null) {
            assets.dispose();
        }
    }

    @Override
    public void multiplySpeed() {
        // Each call doubles again, so two calls turn 0.4 into 1.6; toDefaultSpeed is the only way
        // back to the defaults.
        moveSpeed = moveSpeed * 2;
        UISpeed = UISpeed * 2;
        smokeSpeed = smokeSpeed * 2;
    }

    /**
     * Rebuilds the smoke from scratch: it frees the previous effect and asset manager, drops old
     * copies, creates a particle system with one billboard batch, loads the effect synchronously
     * and keeps a started copy scaled eight times.
     */
    public void initSmoke() {
        if (smoke != null) {
            smoke.dispose();
        }
        if (assets != null) {
            assets.dispose();
        }
        smokeCopies.clear();
        particleSystem = new ParticleSystem();
        particleSystem.end();

        // Billboards face the view point and the batch holds up to 1000 particles. The distance
        // sorter orders particles by distance from the camera, which is why the batch is given the
        // game camera.
        BillboardParticleBatch pointSpriteBatch = new BillboardParticleBatch(ParticleShader.AlignMode.ViewPoint, true, 1000);
        pointSpriteBatch.setSorter(new ParticleSorter.Distance());
        pointSpriteBatch.setCamera(GameController.ourInstance().camera);
        particleSystem.add(pointSpriteBatch);


        // The loader receives the system's batches so the loaded effect binds to the billboard
        // batch above.
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
        assets = new AssetManager();

        assets.load("3dBattle/particleSystem/smoke1.pfx", ParticleEffect.class, loadParam);
        // finishLoading blocks until the file is loaded, so the get on the next line cannot fail
        // for an unfinished load.
        assets.finishLoading();
        smoke = assets.get("3dBattle/particleSystem/smoke1.pfx", ParticleEffect.class).copy();
        smoke.init();
        smoke.start();
        smoke.scale(8, 8, 8);
    }

    /**
     * Places one effect per position. With three positions, smoke goes to the first and two new
     * copies go to the second and third, and all three are added to the particle system.
     */
    public void setPositionSmoke(ArrayList<Vector3> vector3ArrayList) {
        Matrix4 pos = new Matrix4();
        for (int i = 0; i < vector3ArrayList.size(); i++) {
            pos.idt();
            pos.setTranslation(vector3ArrayList.get(i));
            // One Matrix4 is reused on every pass. The first position uses the smoke effect, each
            // further position gets its own copy of it.
            ParticleEffect effect = smoke;
            if (i > 0) {
                effect = smoke.copy();
                effect.scale(8, 8, 8);
                effect.init();
                effect.start();
                smokeCopies.add(effect);
            }
            // Only the first controller of each effect receives the translation.
            effect.getControllers().first().transform.set(pos);
            particleSystem.add(effect);
        }
    }

    @Override
    public void setAnimation(Detachment detachment, final String animId, float speed) {
        // The speed argument is ignored. Playback runs once at 1.35, or at 2.6 while speed mode is
        // active, with this controller as listener so onEnd fires.
        detachment.getModels().get(0).animationController.setAnimation(animId, 1, !GameController.ourInstance().isSpeedActive ? 1.35f : 2.6f, this);
    }

    @Override
    public void stopAnimation(Objects objects) {
        objects.animations.clearAnimations();
    }

    @Override
    public void stopAnimation(List<Objects> objectsList) {
        for (Objects objects : objectsList) {
            stopAnimation(objects);
        }
    }

    @Override
    public void setAnimation(Objects objects, final String animId, TypeObjects typeObjects) {
        objects.animationController.setAnimation(animId, 1, !GameController.ourInstance().isSpeedActive ? 1.35f : 2.6f, this);
    }

    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.4f;
        UISpeed = 0.3f;
        smokeSpeed = 8f;
    }

    public void render(TypeObjects typeObjects) {
        if (GameController.ourInstance().isGameRunning()) {
            try {
                // The frame time is capped at 1/30 s, so a stalled 0.1 s frame advances movement
                // by only about 0.033 s.
                float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.f / 30.f);
                for (Detachment detachment : selectedDetachment) {
                    if (isMove && isAttackBoat == 2) {
                        translate(deltaTime, detachment);
                    }
                    for (Objects model : detachment.getModels()) {
                        // rotate runs inside the model loop, so a detachment with three models is
                        // rotated three times per frame.
                        if (detachment.isRotate()) {
                            detachment.rotate();
                        }
                        // The smoke logic waits until a model's current attack animation is at
                        // least 0.5 s in; the null checks cover models with no running animation.
                        if (model.animationController.current != null
                                && model.animationController.current.animation != null
                                && model.animationController.current.animation.id.contains(typeObjects.getAnimationAttackId())
                                && model.animationController.current.time >= 0.5f) {
                            // First trigger of the attack: the smoke is turned on, the latch is
                            // set, and the melee sound plays only if the music setting is on.
                            if (!isSmoke() && !isSmokeRun) {
                                setSmoke(true);
                                isSmokeRun = true;
                                if (UserSettingsController.isPlayMusic()) {
                                    GameController.ourInstance().soundManager.playMelee(true);
                                }
                            } else if (isSmoke() && smoke.isComplete() && model.animationController.current.time <= 3f) {
                                smoke.reset();
                                for (ParticleEffect copy : smokeCopies) {
                                    copy.reset();
                                }
                            }
                        }
                    }

                }
            } catch (Exception exception) {
                KievanLog.error("Error3D " + exception.getMessage() + " " + KievanLog.getJumpMethod());
                exception.printStackTrace();
            }
        }
    }

    /**
     * Each frame the effects advance by smokeSpeed times delta, for example 8 × 0.016 = 0.128. The
     * particle system's begin and end surround the updates and draws, and the model batch then
     * renders the system.
     */
    public void renderSmoke(ModelBatch batch, float deltaTime, Camera camera) {
        if (isSmoke) {
            batch.begin(camera);

            particleSystem.begin();
            smoke.update(smokeSpeed * deltaTime);
            smoke.draw();
            for (ParticleEffect copy : smokeCopies) {
                copy.update(smokeSpeed * deltaTime);
                copy.draw();
            }
            particleSystem.end();
            batch.render(particleSystem);
            batch.end();
        }
    }

    @Override
    public void addingModels() {
        // initSmoke is deferred to the application thread for a later frame, so smoke is still
        // unset for a while after this method returns.
        Gdx.app.postRunnable(this::initSmoke);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> pair : baseCollections.entrySet()) {
            CopyOnWriteArrayList<Detachment> collections = pair.getValue();
            for (Detachment detachment : collections) {
                List<Objects> objects = detachment.getModelsNotBones();
                for (Objects model : objects) {
                    setNormalTexture(model);
                    // scale multiplies the current transform, so calling addingModels twice leaves
                    // the models at 900 times their size.
                    model.modelInstance.transform.scale(30f, 30f, 30f);
                }
            }
        }
    }

    public void setNormalTexture(Objects objects) {
        // Only the first material of the instance receives the normal map.
        objects.modelInstance.materials.first().set(PBRTextureAttribute.createNormalTexture(TextureFactory.ourInstance().getTextureNormalByType(TypeObjects.BTR_3D)));
    }

    /**
     * selectedDetachment must not be empty, because its last element is taken as the moving
     * detachment.
     */
    public void moveBtr(ArrayList<Cell> path, boolean attack) {
        GameController.ourInstance().setMovingUnits(true);
        if (GameController.ourInstance().isQueuePlayer ||
                (GameController.ourInstance().interactiveController != null &&
                GameController.ourInstance().interactiveController.getStep() > -1)) {
            GameController.ourInstance().selectedDetachments.addBones();
        }
        super.moveUnits(path, attack, selectedDetachment.get(selectedDetachment.size() - 1));
    }

    //==========================ONLISTENER=============================

    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animation, Objects objects, InstancedInfo object) {
        // countAnim counts across every listened animation; each branch acts only when this
        // decrement brings it to zero, that is, when the last animation ends.
        countAnim--;
        if (animation.animation.id.contains(TypeObjects.BTR_3D.getAnimationAttackId())) {//ATTACK ANIMATION END
            if (countAnim == 0) {
                // The attack teardown is posted to the application thread. It turns the smoke off,
                // removes every effect from the particle system, drops the copies and stops the
                // attack sound.
                Gdx.app.postRunnable(() -> {
                    isSmoke = false;
                    particleSystem.removeAll();
                    smokeCopies.clear();
                    GameController.ourInstance().soundManager.stopAttack();
                    //StopAttack
                    Detachment detachment = GameController.ourInstance().getDetachmentByIndex(objects.getCurrentCell().getIndexDetachment());
                    stopAnimation(detachment.getModels());
                    detachment.setIdAnim(null);
                    isSmokeRun = false;
                    setDefaultPositionDetachment(detachment);
                    isFight = false;
                    resetAfterCoreShot(detachment);
                    if (GameController.ourInstance() != null)
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                });
            }
        } else if (animation.animation.id.contains(TypeObjects.BTR_3D.getAnimationDeadId())) {//DEAD ANIMATION END
            if (countAnim == 0) {
                // The damaged detachment is attackers when that is set and defence otherwise. The
                // defence detachment is passed as the second argument only when both indexes are
                // set.
                Detachment damageDetachment = GameController.ourInstance().getDetachmentByIndex((attackers > -1) ? attackers : defence);
                targetDetachment = damageDetachment;
                removeDeadUnitsOfScene(damageDetachment, (attackers > -1 && defence > -1) ? getDetachmentByIndex(defence) : null, deadMan);
                // The damaged detachment leaves the selection when the interactive step is -1, or
                // when a step is active and the detachment belongs to the player.
                if (GameController.ourInstance() != null &&
                        ((GameController.ourInstance().interactiveController.getStep() == -1) || (GameController.ourInstance().interactiveController.getStep() > -1 && damageDetachment.getSide() == Side.PLAYER))) {
                    GameController.ourInstance().removeSelectedDetachment(TypeObjects.BTR_3D, damageDetachment);
                }
                // Both indexes go back to -1 so the next fight starts with no detachments
                // recorded.
                defence = -1;
                attackers = -1;
                if (GameController.ourInstance() != null) {
                    GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                }
            }
        } else {
            // Any other animation, such as a wound, is stopped on its own model at once; the
            // shared cleanup waits for the last one and for isOnlyWound.
            stopAnimation(objects);
            if (countAnim == 0 && isOnlyWound) {//WOUND ANIMATION END
                isFight = false;
                Detachment detachment = GameController.ourInstance().getDetachmentByIndex(objects.getCurrentCell().getIndexDetachment());
                GameController.ourInstance().backPosition(detachment);
                // The listener runs after the rotation started by backPosition finishes. It
                // removes the bones of this detachment and of every selected one before the damage
                // callback runs.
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
                // This state is reset right away, before the return rotation completes.
                detachment.setIdAnim(null);
                targetDetachment = null;
                isOnlyWound = false;
                attackers = -1;
                defence = -1;
            }//WOUND
        }
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.BTR_3D;
    }
}
