package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.fragments.Map3DFragment;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen and gesture listener for the 3D battle. It keeps one field per unit controller and also
 * registers them in baseUnits, keyed by TypeObjects, which the generic loops below walk.
 */
public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();
    public WorldModelsController worldModelsController;
    public InfantrymanController infantrymanController;
    public CannonController cannonController;
    public BomberController bomberController;
    public SubmarineController submarineController;
    public WarshipController warshipController;
    public TankController tankController;
    public BtrController btrController;
    public HelicopterController helicopterController;
    public AircraftController aircraftController;
    public CellController cellController;
    public HealthController healthController;
    public CloseGridController closeGridController;
    public Interactive3DController interactiveController;
    /**
     * -1 means no target detachment is chosen. endGame sets it back to -1.
     */
    public int indexTargetDetachment = -1;
    private RenderWound renderWound;
    public boolean isPlayerWin = false;
    public boolean isEndGame = false;
    private boolean isFire = false;
    private boolean isGameRunning = true;
    public ClosestRayResultCallback closestRayResultCallback;

    /**
     * Returns true only when no registered controller still has a player detachment. For the
     * bomber, only the first player detachment counts, and only while it is not DEAD. For every
     * other type, any listed detachment counts as alive whatever its act.
     */
    public boolean isAllDeathPlayer() {
        boolean isDead = true;
        for (BaseUnitsController baseUnit : baseUnits.values()) {
            if(baseUnit.getType() == TypeObjects.BOMBER_3D){
                if(baseUnit.baseCollections.get(Side.PLAYER) != null && !baseUnit.baseCollections.get(Side.PLAYER).isEmpty() &&
                        baseUnit.baseCollections.get(Side.PLAYER).get(0).getAct() != Act.DEAD){
                    isDead = false;
                }
            } else if(baseUnit.baseCollections.get(Side.PLAYER) != null && !baseUnit.baseCollections.get(Side.PLAYER).isEmpty()){
                isDead = false;
            }
        }
        // If any of the nine typed controllers is still null, the battle is taken as not set up,
        // so the player is never reported dead then.
        if (cannonController == null || btrController == null || aircraftController == null ||
                helicopterController == null || submarineController == null || infantrymanController == null || bomberController == null ||
                tankController == null || warshipController == null) {
            isDead = false;
        }
        // A dead player also clears isPlayerWin.
        if (isDead) isPlayerWin = false;
        return isDead;
    }

    /**
     * Every path returns true. The real effect is on the side: the hide index is cleared first,
     * and if no free neighbour exists, a blocking player detachment is hidden. The bounds checks
     * limit rows to 0..17 and columns to 0..9, and the grid is indexed [column][row].
     */
    private boolean isAccessCellForSelected(Cell cell) {
        UserSettingsController.setHideDetachment(-1);
        Detachment userDetachment = null;
        // A neighbour is free when it lies in one of the four straight directions, is not sea,
        // plane, mountain or lake ground, and has no detachment on it (index -1).
        if (cell.getGround() != TypeObjects.PLANE_3D) {
            if (cell.getRow()+1 <= 17 &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getIndexDetachment() == -1) return true;
            if (cell.getRow()-1 >= 0 &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getIndexDetachment() == -1) return true;
            if (cell.getColumn()-1 >= 0 &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getIndexDetachment() == -1) return true;
            if (cell.getColumn()+1 <= 9 &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getIndexDetachment() == -1) return true;

            // The cell below (row+1) is tried first. After that, the else-if chain tries only the
            // first of right, left or up whose bound holds, so at most one of those three cells is
            // looked at.
            userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getIndexDetachment(), Side.PLAYER);
            if (userDetachment == null && cell.getColumn() + 1 <= 9) {
                userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getIndexDetachment(), Side.PLAYER);
            } else if (userDetachment == null && cell.getColumn() - 1 >= 0) {
                userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getIndexDetachment(), Side.PLAYER);
            } else if (userDetachment == null && cell.getRow() - 1 >= 0) {
                userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getIndexDetachment(), Side.PLAYER);
            }
        } else {
            if (cellController.getCells()[0][2].getGround() != TypeObjects.SEA_3D && cellController.getCells()[0][2].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[0][2].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[0][2].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[1][2].getGround() != TypeObjects.SEA_3D && cellController.getCells()[1][2].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[1][2].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[1][2].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[2][2].getGround() != TypeObjects.SEA_3D && cellController.getCells()[2][2].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[2][2].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[2][2].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[2][1].getGround() != TypeObjects.SEA_3D && cellController.getCells()[2][1].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[2][1].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[2][1].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[2][0].getGround() != TypeObjects.SEA_3D && cellController.getCells()[2][0].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[2][0].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[2][0].getIndexDetachment() == -1)
                return true;

            userDetachment = findDetachmentWhenLockedBomber(0,2);
        }

        // The hidden detachment's index is stored so backHideUserDetachment can restore it. Its
        // models are made invisible and the cache for its type is rebuilt, so they stop being
        // drawn.
        if(userDetachment != null) {
            UserSettingsController.setHideDetachment(userDetachment.getCellDetachment().getIndexDetachment());
            for (int i = 0; i < userDetachment.getModelsNotBones().size(); i++) {
                worldModelsController.setInvisibleModel((Objects) userDetachment.getModelsNotBones().get(i));
            }
            reBuildCache(userDetachment.getTypeObjects());
            userDetachment.setRender(false);
            interactiveController.hideUserDetachment = true;
        }
        return true;
    }

    // Walks the cells around the bomber corner until a player detachment is found
    private Detachment findDetachmentWhenLockedBomber(int column, int row){
        Detachment d = getDetachmentByIndex(cellController.getCells()[column][row].getIndexDetachment(), Side.PLAYER);
        if(d == null){
            if(column != 2) column++;
            if(column == 2) row++;
            return findDetachmentWhenLockedBomber(column, row);
        } else {
            return d;
        }
    }


    /**
     * Undoes the hiding done in isAccessCellForSelected, using the stored hide index. It does
     * nothing when that index matches no player detachment.
     */
    public void backHideUserDetachment() {
        Detachment userDetachment = getDetachmentByIndex(UserSettingsController.getHideIndex(), Side.PLAYER);
        if(userDetachment != null) {
            for (int i = 0; i < userDetachment.getModelsNotBones().size(); i++) {
                worldModelsController.setVisibleModel((Objects) userDetachment.getModelsNotBones().get(i));
            }
            reBuildCache(userDetachment.getTypeObjects());
            userDetachment.setRender(true);
            interactiveController.hideUserDetachment = false;
            healthController.setMakeRebuildCacheText(true);
            Shared.putBoolean("isMoveBot", false);
            // Only when the first bot infantry detachment is in TEST act: the hidden detachment's
            // index is written back onto its cell, the hide index is cleared, and that bot
            // detachment is moved back to the start cell and index saved in Shared.
            if(infantrymanController.baseCollections.get(Side.BOT) != null && !infantrymanController.baseCollections.get(Side.BOT).isEmpty() &&
               infantrymanController.baseCollections.get(Side.BOT).get(0).getAct() == Act.TEST){
                GameController.ourInstance().cellController.getCells()[userDetachment.getCellDetachment().getColumn()][userDetachment.getCellDetachment().getRow()].setIndexDetachment(UserSettingsController.getHideIndex());
                UserSettingsController.setHideDetachment(-1);
                infantrymanController.baseCollections.get(Side.BOT).get(0).setCellDetachment(cellController.getCells()[Shared.getInt("botStartColumn", -1)][Shared.getInt("botStartRow", -1)]);
                infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().setIndexDetachment(Shared.getInt("botIndex", -1));
            }
        }
    }

    public void resetAttackersAndDefence(Detachment detachment) {
        BaseUnitsController baseUnitsController = baseUnits.get(detachment.getTypeObjects());
        if (baseUnitsController != null) {
            // -1 clears the attacker and defender choice for this type only. The overload below
            // clears it for every type.
            baseUnitsController.setAttackers(-1);
            baseUnitsController.setDefence(-1);
        }
    }

    public void resetAttackersAndDefence() {
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            baseUnitsController.setAttackers(-1);
            baseUnitsController.setDefence(-1);
        }
    }

    /**
     * Clears the per-index dead counters "1totalDead", "2totalDead" and so on, up to sumIndex (50
     * when it is unset). Indexes start at 1.
     */
    public void resetSaveDeadUnitsOnRightPanel(){
        for (int i = 1; i <= Shared.getInt("sumIndex", 50); i++){
            Shared.putInt(String.valueOf(i).concat("totalDead"), 0);
        }
    }

    /**
     * Does anything only while closeGridController is non-null. Any exception is logged and
     * swallowed, so a failure partway through leaves the later steps undone.
     */
    public void endGame(boolean isDispose) {
        try {
            if (closeGridController != null) {
                GameEngineController.getSave3DRepository().setMapOpen(false);
                UserSettingsController.saveMapOpen(false);
                Map3DConstants.Key = 0;
                // The callback is disposed and then set to null, so a second pass skips the
                // dispose.
                if (closestRayResultCallback != null) {
                    closestRayResultCallback.dispose();
                }
                closestRayResultCallback = null;
                GameEngineController.getSave3DRepository().clearAllTable();
                indexTargetDetachment = -1;
                isFire = false;
                resetSaveDeadUnitsOnRightPanel();
                UserSettingsController.setTargetBot(-1);
                isEndGame = true;
                stopGame();
                GameEngineController.disableClicks();
                stopTimer();
                setToNullSelectedCell();
                closeGridController.setVisibleBorder(false);
                Map3DActivity.instance.disabledTurnButton();
                Map3DActivity.instance.tabSpeed.setEnabled(false);
                Map3DActivity.instance.warCalculation.setEnabled(false);
                saveEndGame();
                if (GameEngineController.getSave3DGameController() != null) {
                    GameEngineController.getSave3DGameController().dispose();
                }
                // Map3DActivity.instance is still used by the UI steps above and by closeActivity,
                // so it is set to null only at the very end.
                if (Map3DFragment.myGdxGame != null) Map3DFragment.myGdxGame.setToNullGameController();
                isGameRunning = false;
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.alreadyClose = true;
                    Map3DActivity.instance.closeActivity();
                }
                // dispose runs only when the caller asks for it and the shared "isDispose" flag is
                // not already set.
                if (isDispose && !Shared.getBoolean("isDispose")) {
                    dispose();
                }
                Map3DActivity.instance = null;
            }
        } catch (Exception e){
            KievanLog.error("Error3D "+e.getMessage()+ " " + KievanLog.getJumpMethod());
            e.printStackTrace();
        }
    }

    /**
     * If none of these eight controllers exist (the aircraft controller is not checked), the
     * starting army is read from the activity under the key "player" or "enemy".
     */
    public ArmyAllUnit calculateArmy(Side side) {
        if (infantrymanController == null &&
                cannonController == null &&
                bomberController == null &&
                submarineController == null &&
                warshipController == null &&
                tankController == null &&
                btrController == null &&
                helicopterController == null) {
            return Map3DActivity.instance.getStartStateArmy(side == Side.PLAYER ? "player" : "enemy");
        }

        ArmyAllUnit armyAllUnit = new ArmyAllUnit();

        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            // Each type's total is stored under that controller's ArmyUnitType.
            calculateArmy(armyAllUnit, side, baseUnitsController.baseCollections,  baseUnitsController.getType().getArmyUnit());
        }

        return armyAllUnit;
    }

    /**
     * The amount for this type is set to zero first, so a missing or empty side list yields 0
     * instead of keeping an older value.
     */
    public void calculateArmy(ArmyAllUnit armyAllUnit, Side side, EnumMap<Side, CopyOnWriteArrayList<Detachment>> detachment, ArmyUnitType armyUnitType) {
        BigInteger totalPotential = BigInteger.ZERO;
        armyAllUnit.setAmount(armyUnitType, new BigDecimal(totalPotential));

        if (!detachment.containsKey(side) || detachment.get(side).isEmpty()) {
            return;
        }

        for (Detachment detach : detachment.get(side)) {
            // Only detachments of the asked side count, and only those that are not DEAD and whose
            // cell index is not 777. Example: alive potentials 100 and 250 plus a DEAD one of 80
            // give 350.
            if (detach.getSide() == side && detach.getAct() != Act.DEAD && detach.getCellDetachment().getIndexDetachment() != 777) {
                totalPotential = totalPotential.add(detach.getArmyPotential());
            }
        }

        armyAllUnit.setAmount(armyUnitType, new BigDecimal(totalPotential));
    }

    /**
     * Returns false until all nine typed controllers exist. The bot counts as dead when the
     * infantry, cannon, submarine, tank, btr, helicopter, warship and aircraft lists are all
     * missing or empty, and the bomber's first bot detachment is DEAD or absent.
     */
    public boolean isAllDeathBot() {
        boolean isDeath = false;
        if (cannonController != null && aircraftController != null && btrController != null &&
                helicopterController != null && submarineController != null && infantrymanController != null &&
                bomberController != null && tankController != null && warshipController != null) {
            boolean isBotDead = infantrymanController == null || infantrymanController.baseCollections.get(Side.BOT) == null
                    || infantrymanController.baseCollections.get(Side.BOT).isEmpty();

            if (cannonController != null && cannonController.baseCollections.get(Side.BOT) != null
                    && !cannonController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (bomberController != null && bomberController.baseCollections.get(Side.BOT) != null
                    && !bomberController.baseCollections.get(Side.BOT).isEmpty()
                    && bomberController.baseCollections.get(Side.BOT).get(0).getAct() != Act.DEAD) {
                isBotDead = false;
            }

            if (submarineController != null && submarineController.baseCollections.get(Side.BOT) != null
                    && !submarineController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (tankController != null && tankController.baseCollections.get(Side.BOT) != null
                    && !tankController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (btrController != null && btrController.baseCollections.get(Side.BOT) != null
                    && !btrController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (helicopterController != null && helicopterController.baseCollections.get(Side.BOT) != null
                    && !helicopterController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (warshipController != null && warshipController.baseCollections.get(Side.BOT) != null
                    && !warshipController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            // The aircraft list is the outer gate: when it still holds a bot detachment, isDeath
            // stays false whatever the other types show.
            if (aircraftController == null || aircraftController.baseCollections.get(Side.BOT) == null
                    || aircraftController.baseCollections.get(Side.BOT).isEmpty()) {
                isDeath = isBotDead;
            }

            // Once all controllers exist, isPlayerWin is set to true on every call, whether the
            // bot is dead or not.
            isPlayerWin = true;
        }
        return isDeath;
    }

    /**
     * Returns the first match found across the controllers. HashMap iteration order is not fixed,
     * so the result is fixed only when the index is unique per side.
     */
    public Detachment getDetachmentByIndex(int index, Side side) {
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            Detachment detachment = baseUnitsController.getDetachmentByIndex(index, side);
            if(detachment != null) {
                return detachment;
            }
        }
        return null;
    }

    /**
     * Same lookup as above, but with no side filter.
     */
    public Detachment getDetachmentByIndex(int index) {
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            Detachment detachment = baseUnitsController.getDetachmentByIndex(index);
            if(detachment != null) {
                return detachment;
            }
        }
        return null;
    }

    public void setCountAnimWhenNotDead(TypeObjects typeObjects, int countAnim) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.countAnim = countAnim;
        }
    }

    /**
     * The controller is chosen from the type of the first info entry, so the detachment must have
     * at least one. The speed is always 1.
     */
    public void setAnimation(Detachment detachment, String nameAnim) {
        BaseUnitsController baseUnitsController = baseUnits.get(((InstancedInfo) detachment.getInfo().get(0)).getTypeObjects());
        float speed = 1f;
        if (baseUnitsController != null) {
            baseUnitsController.setAnimation(detachment, nameAnim, speed);
        }
    }

    public void setAnimation(Objects modelInstance, String nameAnim, TypeObjects typeObjects) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.setAnimation(modelInstance, nameAnim, typeObjects);
        }
    }


    /**
     * Only raises the wound-render flag. Nothing else about the unit changes here.
     */
    public void setFlagDead() {
        renderWound.isRenderWound = true;
    }

    public void setFlagFight(TypeObjects typeObjects, boolean flag) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.isFight = flag;
        }
    }
}
