/*
 * Controls the infantry detachments as a single shared BaseUnitsController. It sets their speeds,
 * caches their static models into one ModelCache for drawing, and reacts to the end of the attack,
 * death and wound animations. The attackers and defence fields hold detachment indices, with -1
 * meaning none. onEnd reads them to find the killer and the target and resets them once a
 * detachment's animation has finished on all of its models. The per-model count in getCountAnim
 * decides when that detachment-level step runs.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfantrymanController extends BaseUnitsController {

    private static InfantrymanController infantrymanController;
    private boolean isShot = false;
    private final ModelCache modelCache;

    /**
     * Both combat indices start at -1, the "no detachment" value that onEnd checks for.
     */
    private InfantrymanController() {
        super();
        toDefaultSpeed();
        attackers = -1;
        defence = -1;
        modelCache = new ModelCache();
    }

    /**
     * While the game is paused the cache is disposed before it is refilled. Only models that are
     * marked to render and come from getModelsNotBones are added.
     */
    @Override
    public void reBuildCache(Camera camera) {
        if (GameController.ourInstance().isPause) {
            modelCache.dispose();
        }
        KievanLog.battle3d("InfantrymanController -> reBuildCache " + " " + KievanLog.getJumpMethod());
        modelCache.begin(camera);
        for(Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachmentList : entry.getValue()) {
                for (Objects objects : detachmentList.getModelsNotBones()) {
                    if (objects.isRender())
                        modelCache.add(objects);
                }
            }
        }
        modelCache.end();
    }

    public boolean isShot() {
        return isShot;
    }

    public void setShot(boolean shot) {
        isShot = shot;
    }

    public static InfantrymanController ourInstance() {
        if(infantrymanController == null)
            infantrymanController = new InfantrymanController();
        return infantrymanController;
    }

    @Override
    public void dispose() {
        super.dispose();
        infantrymanController = null;
        if(modelCache != null)
            modelCache.dispose();
    }

    /**
     * Doubles both speeds, so moveSpeed goes from 0.5 to 1.0 and UISpeed from 0.3 to 0.6. A second
     * call compounds this to four times the defaults until toDefaultSpeed runs.
     */
    @Override
    public void multiplySpeed() {
        moveSpeed *= 2;
        UISpeed *= 2;
    }

    @Override
    public void toDefaultSpeed() {
        UISpeed = 0.3f;
        moveSpeed = 0.5f;
    }

    public void render(ModelBatch modelBatch, TypeObjects typeObjects) {
        super.render(modelBatch, typeObjects, modelCache);
    }

    /**
     * Moves using the last detachment in selectedDetachment, so at least one detachment must be
     * selected before this is called.
     */
    public void moveArcher(ArrayList<Cell> step, boolean isArcher) {
        GameController.ourInstance().setMovingUnits(true);
        super.moveUnits(step,isArcher,selectedDetachment.get(selectedDetachment.size() - 1));
    }

    @Override
    public void setAnimation(Detachment detachment, String animId, float moveToSpeed) {
        if(animId.contains(TypeObjects.INFANTRYMAN_3D.getAnimationWoundId())){
            super.setAnimation(detachment, animId, 7.0f);
            return;
        }
        super.setAnimation(detachment, animId, moveToSpeed);
    }

    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animationDesc,Objects model, InstancedInfo infoModel) {
        --countAnim;
        if(animationDesc.animation.id.contains(TypeObjects.INFANTRYMAN_3D.getAnimationAttackId())){
            Detachment detachment = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());

            if(getCountAnim(detachment,animationDesc.animation.id) == 1){
                isShot = false;
                // An attack made while moving ends with stopMove. Any other attack returns the
                // detachment to its default position.
                if(detachment.getAct() == Act.MOVE_AND_ATTACK){
                    stopMove(detachment);
                }else {
                    setDefaultPositionDetachment(detachment);
                }
                detachment.setIdAnim(null);
                isFight = false;
                checkedHP(detachment,targetDetachment);
                if(GameController.ourInstance() != null){
                    GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                }
            }
            stopAnimation(model);
        }else if(animationDesc.animation.id.contains(TypeObjects.INFANTRYMAN_3D.getAnimationDeadId())){
            // The killer index is attackers when it is set, otherwise defence. If no detachment is
            // found, the method returns without stopping this model's animation.
            Detachment detachmentKiller = GameController.ourInstance().getDetachmentByIndex(attackers > -1 ? attackers : defence);
            if(detachmentKiller == null)
                return;
            Detachment detachmentTarget = null;
            // A target is looked up only when both indices are set, and it comes from this
            // controller's own detachments.
            if(attackers > -1 && defence > -1){
                detachmentTarget = getDetachmentByIndex(defence);
            }
            Interactive3DController interactive3DController = GameController.ourInstance().interactiveController;
            // During an interactive step the bot is counted as the killer. Otherwise the target is
            // used, and failing that detachmentKiller.
            Detachment killer = interactive3DController.getStep() > -1 ? interactive3DController.getBot() : detachmentTarget != null ? detachmentTarget : detachmentKiller;
            if(getCountAnim(killer, animationDesc.animation.id) == 1){
                targetDetachment = detachmentKiller;
                // If the killer still has models playing a wound animation, countAnim is reset to
                // 0.
                if(getCountAnim(killer, detachmentKiller.getTypeObjects().getAnimationWoundId()) > 0)
                    countAnim = 0;
                removeDeadUnitsOfScene(detachmentKiller, interactive3DController.getStep() > -1 ? interactive3DController.getBot() : detachmentTarget,-1);
                if(GameController.ourInstance() != null){
                    // Outside an interactive step the killer detachment is always deselected.
                    // During a step it is deselected only when it belongs to the player.
                    if(interactive3DController.getStep() == -1)
                        GameController.ourInstance().removeSelectedDetachment(TypeObjects.INFANTRYMAN_3D,detachmentKiller);
                    else if(interactive3DController.getStep() > -1 && detachmentKiller.getSide() == Side.PLAYER)
                        GameController.ourInstance().removeSelectedDetachment(TypeObjects.INFANTRYMAN_3D,detachmentKiller);
                }
                defence = -1;
                attackers = -1;
                if (GameController.ourInstance() != null) {
                    GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                }
            }
            // While the 3D tutorial is unfinished, non-player models only have their current
            // animation cleared instead of going through stopAnimation.
            if (!UserSettingsController.is3DTutorialEnd() && model.getSide() != Side.PLAYER) {
                model.getAnimationController().current = null;
            } else {
                stopAnimation(model);
            }

        }else if(animationDesc.animation.id.contains(TypeObjects.INFANTRYMAN_3D.getAnimationWoundId())){
            Detachment det = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());
            if(getCountAnim(det, animationDesc.animation.id) == 1) {
                // Runs only for a wound without a death. The detachment walks back, and the
                // callback runs once its rotation ends.
                if(isOnlyWound){
                    isFight = false;
                    GameController.ourInstance().backPosition(det);
                    det.setRotateEndListener(() -> {
                        det.removeBones(true);
                        if(!selectedDetachment.isEmpty()){
                            for (Detachment selected : selectedDetachment) {
                                selected.removeBones(true);
                            }
                        }
                        if(GameController.ourInstance() != null){
                            GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                            GameController.ourInstance().callBackAfterDamageAnimation();
                        }
                    });
                    targetDetachment = null;
                    isOnlyWound = false;
                    det.setIdAnim(null);
                    attackers = -1;
                    defence = -1;
                }
            }
            stopAnimation(model);
        }
    }

    /**
     * Counts the detachment's models whose current animation id contains animId. For example, with
     * three models of which two still play the attack animation, it returns 2.
     */
    private int getCountAnim(Detachment det, String animId){
        int count = 0;
        for (Objects model : det.getModels()) {
            if(model.getAnimationController().current != null && model.getAnimationController().current.animation.id.contains(animId)){
                ++count;
            }
        }
        return count;
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.INFANTRYMAN_3D;
    }

}
