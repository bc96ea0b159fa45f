/*
 * Runs a paid artillery or bomber strike against a chosen cell. createMassiveAttack arms a strike
 * type and asks CloseGridController to show sword pictures on bot detachments. initAttack receives
 * the picked cell; it counts the use, charges gold, saves, and posts attack to the render thread.
 * attack builds a fake player detachment with cell index 777 and hands it to the cannon or bomber
 * controller. reset, reached directly, via endAttack or via resume, restores the UI and removes
 * that detachment again, while per-type use counters kept in Shared feed the cost passed to the
 * listener.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Queue;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.interfaces.IMassiveAttackListener;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.interfaces.IMassiveAttack;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.FossilResourcesRepository;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MassiveAttackController implements IMassiveAttack {
    /**
     * Only changes the default of the cannon counter: 1 when true, 0 when false.
     */
    private final boolean isPlayerAttack;
    private final PoolModelsController poolModelsController;
    /**
     * Must be set before createMassiveAttack, initAttack or resume, which call it without a null
     * check.
     */
    private IMassiveAttackListener massiveAttackListener;
    /**
     * The armed strike type; null means nothing is armed, and reset returns it to null.
     */
    private TypeObjects typeObjects;
    /**
     * True from initAttack until reset.
     */
    private boolean isActiveMode;

    public MassiveAttackController(boolean isPlayerAttack) {
        this.isPlayerAttack = isPlayerAttack;
        poolModelsController = new PoolModelsController();
    }

    public void createMassiveAttack(TypeObjects typeObjects) {
        // A second call while a type is armed only clears the picked target and keeps the armed
        // type, so switching types needs a reset first.
        if (this.typeObjects != null) {
            GameController.ourInstance().clearSelectedCellUsers();//clear last target
            return;
        }
        GameController.ourInstance().clearSelectedCellUsers();//clear
        this.typeObjects = typeObjects;
        // Registers this controller on GameController; reset clears the reference again.
        GameController.ourInstance().iMassiveAttack = this;
        massiveAttackListener.runMassiveAttackAnimation(typeObjects);

        selectedTargets();
    }

    public boolean activeMode() {
        return isActiveMode;
    }

    private void selectedTargets() {
        CloseGridController.ourInstance().selectedBotsDetachmentSwordsPicture();
    }

    @Override
    public void initAttack(Cell cell) {
        // Copied into a local because the posted runnable runs later, and reset may null the field
        // before then.
        TypeObjects currentTypeObjects = typeObjects;
        // Incremented before the cost update, so the listener receives counts that already include
        // this strike.
        updateCountUsedMassiveAttacks();
        massiveAttackListener.updateMassiveAttackCost(getCountUsedMassiveAttacks(TypeObjects.CANNON_3D), getCountUsedMassiveAttacks(TypeObjects.BOMBER_3D));
        UserSettingsController.setTargetCellMassiveAttack(cell);
        isActiveMode = true;

        // The gold price for this type is charged before the strike runs, then the fossil
        // resources are written and saved.
        ModelController.getPlayer().decResourcesByType(FossilBuildingType.GOLD, new BigDecimal(Map3DActivity.instance.getPrice(currentTypeObjects)));
        FossilResourcesRepository.update(ModelController.getPlayer().getFossilResources());
        DBSave.execute();
        Map3DActivity.instance.checkMoney();

        // postRunnable runs attack on the libGDX render thread, not on the caller's thread.
        Gdx.app.postRunnable(() -> attack(currentTypeObjects, cell));
    }

    /**
     * Reads the field, so any value other than CANNON_3D, including null, counts as a bomber use.
     * For example, a player's first cannon use reads the default 1 and stores 2.
     */
    private void updateCountUsedMassiveAttacks() {
        if (typeObjects == TypeObjects.CANNON_3D) {
            Shared.putInt("CountUsedQueryArt", Shared.getInt("CountUsedQueryArt", isPlayerAttack ? 1 : 0) + 1);
        } else {
            Shared.putInt("CountUsedQueryBomber", Shared.getInt("CountUsedQueryBomber", 1) + 1);
        }
    }

    /**
     * With nothing stored, this returns 1 for bombers, and for cannons 1 on a player attack or 0
     * otherwise.
     */
    private int getCountUsedMassiveAttacks(TypeObjects typeObjects) {
        if (typeObjects == TypeObjects.CANNON_3D) {
            return Shared.getInt("CountUsedQueryArt", isPlayerAttack ? 1 : 0);
        }
        return Shared.getInt("CountUsedQueryBomber", 1);
    }

    /**
     * Removing both keys returns the counters to their defaults on the next read.
     */
    public void resetCountUsedMassiveAttacks() {
        Shared.remove("CountUsedQueryArt");
        Shared.remove("CountUsedQueryBomber");
    }

    @Override
    public void endAttack() {
        reset();
    }

    private void attack(final TypeObjects typeObjects, Cell finishCellTree) {
        // The fake attacker is on the player side with army potential 100 and a fresh Cell of
        // index 777; removeTempDetachment finds it again by that index.
        Detachment fakeDetachment = new Detachment();
        fakeDetachment.setSide(Side.PLAYER);
        fakeDetachment.setArmyPotential(BigInteger.valueOf(100));
        fakeDetachment.setCellDetachment(new Cell());
        fakeDetachment.getCellDetachment().setIndexDetachment(777);
        fakeDetachment.setTypeObjects(typeObjects);
        if (massiveAttackListener != null) {
            massiveAttackListener.disabledUIMassiveButtons();
        }
        addModelToFakeDetachment(fakeDetachment);
        CloseGridController.ourInstance().removeAllSwordsPicture();
        // The target cell may hold no detachment; in that case the cell itself is stored on
        // GameController as finishCellTree.
        Detachment detachment = GameController.ourInstance().getDetachmentByIndex(finishCellTree.getIndexDetachment());


        if (detachment != null) {
            detachment.addBones();
        } else {
            GameController.ourInstance().finishCellTree = finishCellTree;
        }
        GameController.ourInstance().setMovingUnits(true);
        SoundEffectsUtils.clickPlayer();
        if (typeObjects == TypeObjects.CANNON_3D) {
            CannonController cannonController = GameController.ourInstance().cannonController;
            // The player list is created on first use as a CopyOnWriteArrayList.
            if (cannonController.baseCollections.get(Side.PLAYER) == null) {
                cannonController.baseCollections.put(Side.PLAYER, new CopyOnWriteArrayList<Detachment>());
            }
            cannonController.baseCollections.get(Side.PLAYER).add(fakeDetachment);
            selectedDetachmentAndDisabledAnimationCircle(fakeDetachment);
            cannonController.targetDetachment = detachment;
            cannonController.target = finishCellTree;
            if (UserSettingsController.isPlayMusic()) {
                GameController.ourInstance().soundManager.playPanzer();
            }
            cannonController.resetAfterCoreShot(fakeDetachment);

        } else {
            BomberController bomberController = GameController.ourInstance().bomberController;
            if (bomberController.baseCollections.get(Side.PLAYER) == null) {
                bomberController.baseCollections.put(Side.PLAYER, new CopyOnWriteArrayList<Detachment>());
            }
            bomberController.baseCollections.get(Side.PLAYER).add(fakeDetachment);

            selectedDetachmentAndDisabledAnimationCircle(fakeDetachment);
            // A bomber gets a target detachment only when the cell holds one, but setFly always
            // receives the cell.
            if (detachment != null) {
                bomberController.setTarget(detachment, finishCellTree);
            }
            bomberController.setFly(true, finishCellTree);
        }

    }

    private void addModelToFakeDetachment(Detachment fakeDetachment) {
        if (fakeDetachment.getTypeObjects() == TypeObjects.BOMBER_3D) {
            // Only bombers get a visible model, taken from the pool and placed at (-7000, 15,
            // 1000).
            Objects objects = poolModelsController.TakeObject(fakeDetachment.getTypeObjects(), fakeDetachment.getCellDetachment(), new Vector3(-7000f, 15, 1000f));
            fakeDetachment.addModelToBones(objects);
        }
    }

    private void removeModelOfFakeDetachment(Detachment fakeDetachment) {
        if (fakeDetachment.getTypeObjects() == TypeObjects.BOMBER_3D) {
            fakeDetachment.removeModelBones();
        }
    }

    @Override
    public void reset() {
        // GameController may already be gone, so the UI steps run only while it exists.
        if (GameController.ourInstance() != null) {
            GameController.ourInstance().iMassiveAttack = null;
            if (massiveAttackListener != null && !GameController.ourInstance().isEndGame) {
                // The strike buttons are re-enabled only on the player's turn and otherwise stay
                // disabled.
                if (GameController.ourInstance().isQueuePlayer) {
                    massiveAttackListener.enabledUIMassiveButtons();
                } else {
                    massiveAttackListener.disabledUIMassiveButtons();
                }
                massiveAttackListener.stopMassiveAttackAnimation();
                // Selection and sword pictures are cleared only when a type was armed.
                if (typeObjects != null) {
                    GameController.ourInstance().clearSelectedCellUsers();
                    if (CloseGridController.ourInstance() != null) {
                        CloseGridController.ourInstance().removeAllSwordsPicture();
                    }
                }
            }
        }
        // These steps run whether or not GameController still exists, so local state is always
        // cleared.
        UserSettingsController.setTargetCellMassiveAttack(null);
        typeObjects = null;
        isActiveMode = false;
        UpdatesListener.close(NotResourceDialog.class);
        removeTempDetachment();
    }

    public void setOnMassiveAttackListener(IMassiveAttackListener listener) {
        massiveAttackListener = listener;
    }

    public IMassiveAttackListener getOnMassiveAttackListener() {
        return massiveAttackListener;
    }

    private void selectedDetachmentAndDisabledAnimationCircle(Detachment selectedDetachment) {
        GameController.ourInstance().selectedCell(selectedDetachment.getCellDetachment(), false, false, false);
        CloudBorderController.ourInstance().setVisibleCircle(false);

    }

    @Override
    public void resume() {
        // Refreshes the displayed costs and money before resetting.
        massiveAttackListener.updateMassiveAttackCost(getCountUsedMassiveAttacks(TypeObjects.CANNON_3D), getCountUsedMassiveAttacks(TypeObjects.BOMBER_3D));
        Map3DActivity.instance.checkMoney();
        reset();
    }

    /**
     * Keeps one queue per type. TakeObject builds an object only when the queue is empty and never
     * removes it, so each type keeps returning the same object; the cell and position matter only
     * on that first build.
     */
    static public class PoolModelsController implements Disposable {
        private final HashMap<TypeObjects, Queue<Objects>> pool = new HashMap<>();

        public Objects TakeObject(TypeObjects typeObjects, Cell cell, Vector3 vector3) {

            if (!pool.containsKey(typeObjects)) {
                pool.put(typeObjects, new Queue<>());
            }
            if (pool.get(typeObjects).isEmpty()) {
                pool.get(typeObjects).addLast(new Objects(typeObjects, cell, null));
                pool.get(typeObjects).last().setTexture(TextureFactory.ourInstance().getTextureByType(typeObjects), typeObjects);
                // Bombers are scaled to 0.7, and every other type to 3.
                if (typeObjects != TypeObjects.BOMBER_3D) {
                    pool.get(typeObjects).last().modelInstance.transform.scale(3, 3, 3);
                } else {
                    pool.get(typeObjects).last().modelInstance.transform.scale(.7f, .7f, .7f);
                }
                pool.get(typeObjects).last().modelInstance.transform.setTranslation(vector3);
                // Gives the first material a blending attribute with opacity 1.
                pool.get(typeObjects).last().modelInstance.materials.first().set(new BlendingAttribute(1));

            }
            return pool.get(typeObjects).last();
        }

        @Override
        public void dispose() {
        }

    }

    /**
     * Removes the fake detachment from the player list of its own controller, calls
     * setAttackers(-1) on that controller, and drops the model if it was a bomber.
     */
    private void removeTempDetachment() {
        if (GameController.ourInstance() != null) {
            Detachment detachment = GameController.ourInstance().getDetachmentByIndex(777);
            if (detachment != null) {
                if (detachment.getTypeObjects() == TypeObjects.CANNON_3D) {
                    GameController.ourInstance().cannonController.baseCollections.get(Side.PLAYER).remove(detachment);
                    GameController.ourInstance().cannonController.setAttackers(-1);
                } else {
                    GameController.ourInstance().bomberController.baseCollections.get(Side.PLAYER).remove(detachment);
                    GameController.ourInstance().bomberController.setAttackers(-1);
                }
                removeModelOfFakeDetachment(detachment);
            }
        }
    }
}
