package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.interfaces.IMassiveAttack;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import java.util.ArrayList;

/**
 * Screen and gesture listener that turns taps on the 3D battle grid into selection, movement or
 * attack orders for the unit controllers.
 */
public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    public TankController tankController;
    public CannonController cannonController;
    public InfantrymanController infantrymanController;
    public Interactive3DController interactiveController;
    public WorldModelsController worldModelsController;
    public CloseGridController closeGridController;
    public CellController cellController;
    private Cell cell;
    public Detachment selectedDetachments;
    public BtrController btrController;
    public AircraftController aircraftController;
    public HelicopterController helicopterController;
    public BomberController bomberController;
    public WarshipController warshipController;
    public SubmarineController submarineController;
    public MassiveAttackController massiveAttackController;
    public IMassiveAttack iMassiveAttack;
    public boolean isExplosion = false;

    /**
     * While true, taps cannot switch the selection and clearSelectedCellUsers does nothing.
     */
    private boolean isMovingUnits = false;
    /**
     * Да ходит игрок или бот
     */
    public boolean isQueuePlayer = true;

    /**
     * initTap sets this to -2 before a tank moves without a bot target.
     */
    public int isCalcDamage;

    public void endMassiveAttack() {
        if (iMassiveAttack != null) {
            iMassiveAttack.endAttack();
        }
    }

    /**
     * With a pending massive attack, only that attack is reset. Otherwise, when isActive() returns
     * 0, the buttons follow whose turn it is and the animation stops.
     */
    public void resetMassiveAttack() {
        if (massiveAttackController != null) {
            if (iMassiveAttack != null) {
                iMassiveAttack.reset();
            } else {
                if (isActive() == 0) {
                    if (isQueuePlayer) {
                        massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
                    } else {
                        massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
                    }
                    massiveAttackController.getOnMassiveAttackListener().stopMassiveAttackAnimation();
                }
            }
        }
    }

    /**
     * Handles one tap: selects an own detachment, or sends the selected one to move or attack the
     * tapped cell. Every exit either acts, clears the selection, or returns the turn button.
     */
    public void initTap(Cell cell) {
        // The stored copy comes from cloneCurrentCell; the rest of initTap reads the parameter,
        // which shadows this field.
        this.cell = cell.cloneCurrentCell();

        GameEngineController.runOnUiThread(() -> {
            // The turn button is locked only after the 3D tutorial ends or when isBoatAlone is
            // set.
            if (Map3DActivity.instance != null && (UserSettingsController.is3DTutorialEnd() || ourInstance().isBoatAlone)) {
                Map3DActivity.instance.disabledTurnButton();
            }
        });

        // The massive-attack listener may be unset, so it is checked before the buttons are
        // disabled.
        if (massiveAttackController.getOnMassiveAttackListener() != null) {
            massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
        }

        // Taps act only on the player's turn or at tutorial start; otherwise the turn button is
        // just re-enabled.
        if (isQueuePlayer || interactiveController.isTutorialStart) {
            // While the bomber is flying, taps are ignored and the turn button is given back.
            if (bomberController.isFly) {
                GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null) {
                        Map3DActivity.instance.enabledTurnButton();
                    }
                });
                return;
            }
            if (interactiveController.getStep() == 2 || interactiveController.getStep() == 3 || interactiveController.getStep() == -1) {
                // Because of the trailing ground != SEA_3D term, sea taps are never rejected here,
                // even during an explosion; only isExplosion, LAKE_3D or MOUNT_3D on a non-sea
                // cell clears the selection.
                if ((isExplosion
                        || cell.getGround() == TypeObjects.SEA_3D || cell.getGround() == TypeObjects.LAKE_3D || cell.getGround() == TypeObjects.MOUNT_3D)
                        && cell.getGround() != TypeObjects.SEA_3D) {
                    clearSelectedCellUsers();
                    return;
                }

                Detachment detachment = getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER);

                if (cellController.getSelectedCell() == null) {
                    if (cell.getIndexDetachment() != -1) {
                        if (detachment == null || detachment.getAct() == Act.DEAD) {
                            clearSelectedCellUsers();
                            return;
                        }
                        // At tutorial step 2, sea-type detachments cannot be selected.
                        if (interactiveController.getStep() == 2 && !TypeObjects.sea.contains(detachment.getTypeObjects())) {
                            if (isAccessCellForSelected(cell)) {
                                selectedCell(cell, true, true, true);
                                updateCloseGrid(detachment, detachment.getCountStep(), detachment.getCountStep());

                                // The first selection sets the shared "isMoveBot" flag and
                                // randomises bot army types. Later selections show a hidden
                                // detachment if one is near.
                                if (Shared.getBoolean("isMoveBot") && interactiveController.secretDetachmentIsNear()) {
                                    interactiveController.showHideDetachment();
                                } else {
                                    Shared.putBoolean("isMoveBot", true);
                                    randTypeObjectArmy(cell);
                                }

                                selectBotDetachment(detachment);
                                hideDetachmentsBotWithEffectTree();
                                return;
                            }
                        } else if (interactiveController.getStep() == -1) {
                            // An own detachment is selectable only with steps left and
                            // isAllowed(); otherwise massive-attack UI is reset and the turn
                            // button re-enabled.
                            if (detachment.getCountStep() > 0 && detachment.isAllowed()) {
                                selectedCell(cell, ((InstancedInfo) detachment.getInfo().get(0)).getTypeObjects() != TypeObjects.WARSHIP_3D, true, true);
                                updateCloseGrid(detachment, detachment.getCountStep(), detachment.getCountStep());
                                hideDetachmentsBotWithEffectTree();
                                selectBotDetachment(detachment);
                            } else {
                                resetMassiveAttack();
                                GameEngineController.runOnUiThread(() -> {
                                    if (Map3DActivity.instance != null) {
                                        Map3DActivity.instance.enabledTurnButton();
                                    }
                                });
                            }
                            return;
                        }
                        return;
                    } else {
                        clearSelectedCellUsers();
                    }
                    return;
                }
                // Deselect when the already selected cell is tapped again, when the tapped cell
                // holds the selected bomber's index, or when a PLANE_3D cell is tapped while that
                // side's first bomber is DEAD.
                if ((cellController.getSelectedCell() != null)
                        && (cellController.getSelectedCell().equals(cell)
                        || ((selectedDetachments != null && selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D && selectedDetachments.getCellDetachment().getIndexDetachment() == cell.getIndexDetachment())
                        || (cell.getGround() == TypeObjects.PLANE_3D
                        && ((isPlayerTouchBomber(cell) && bomberController.baseCollections.get(Side.PLAYER) != null && !bomberController.baseCollections.get(Side.PLAYER).isEmpty() && bomberController.baseCollections.get(Side.PLAYER).get(0).getAct() == Act.DEAD)
                        || (isBotTouchBomber(cell) && bomberController.baseCollections.get(Side.BOT) != null && !bomberController.baseCollections.get(Side.BOT).isEmpty() && bomberController.baseCollections.get(Side.BOT).get(0).getAct() == Act.DEAD)))))
                ) {
                    clearSelectedCellUsers();
                    return;
                }

                if (cellController.getSelectedCell() != null) {
                    // A PLANE_3D tap is also accepted when the fixed cell at [8][16] lies on the
                    // selected detachment's grid. Cannon, helicopter, aircraft, submarine and
                    // warship selections, or tapping any own detachment, pass regardless of the
                    // grid.
                    if ((closeGridController.isSelectedCellOnGrid(selectedDetachments, cell)
                            || (cell.getGround() == TypeObjects.PLANE_3D && closeGridController.isSelectedCellOnGrid(selectedDetachments, cellController.getCells()[8][16])))
                            || (detachment != null || (selectedDetachments != null && (selectedDetachments.getTypeObjects() == TypeObjects.CANNON_3D
                            || selectedDetachments.getTypeObjects() == TypeObjects.HELICOPTER_3D
                            || selectedDetachments.getTypeObjects() == TypeObjects.AIRCRAFT_3D
                            || selectedDetachments.getTypeObjects() == TypeObjects.SUBMARINE_3D)))
                            || (selectedDetachments != null && selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D && cell.getGround() == TypeObjects.TREE_3D)
                            || (selectedDetachments != null && selectedDetachments.getTypeObjects() == TypeObjects.WARSHIP_3D)
                    ) {

                        // Captured once, before unSelectedCell and calculatePlace run below, so
                        // the tank branch decides move versus attack from the grid as it stood at
                        // tap time.
                        boolean isPlayerClicked = closeGridController.isSelectedCellOnGrid(selectedDetachments, cell);

                        // tapping another own detachment switches the selection to it
                        if (detachment != null && interactiveController.getStep() != 3) {
                            // Switching to another own detachment happens only at step -1 and
                            // while no units are moving; otherwise the tap is ignored.
                            if (interactiveController.getStep() == -1 && !isMovingUnits) {
                                unSelectedCell();
                                resetMassiveAttack();
                                cellController.setSelectedCell(null);
                                if (detachment.isAllowed() && detachment.getCountStep() > 0) {
                                    selectedCell(cell, ((InstancedInfo) detachment.getInfo().get(0)).getTypeObjects() != TypeObjects.WARSHIP_3D, true, true);

                                    // Warships are reselected without a close-grid update.
                                    if (((InstancedInfo) detachment.getInfo().get(0)).getTypeObjects() != TypeObjects.WARSHIP_3D) {
                                        updateCloseGrid(detachment, detachment.getCountStep(), detachment.getCountStep());
                                    }

                                    hideDetachmentsBotWithEffectTree();
                                    selectBotDetachment(detachment);
                                    return;
                                }
                            }
                            return;
                        } else {
                            if (interactiveController.getStep() == -1) {
                                unSelectedCell();
                            }
                        }

                        // If the selected cell's index matches no player detachment type, nothing
                        // below runs and the selection is kept.
                        TypeObjects typeObjects = getTypeObjects(cellController.getSelectedCell().getIndexDetachment(), Side.PLAYER);
                        Detachment detachmentBot = null;
                        if (cell.getIndexDetachment() > -1) {
                            detachmentBot = getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT);
                        }
                        if (typeObjects != null) {
                            // detachmentBot is non-null here, so this clears when the target is
                            // DEAD, or when it has an animation id while the 3D tutorial is not
                            // ended and isBoatAlone is false.
                            if (detachmentBot != null && (detachmentBot == null || detachmentBot.getAct() == Act.DEAD
                                    || (detachmentBot.getIdAnim() != null && !UserSettingsController.is3DTutorialEnd()
                                    && (UserSettingsController.is3DTutorialEnd() || !ourInstance().isBoatAlone)))) {
                                clearSelectedCellUsers();
                                return;
                            }
                            // This is a reference comparison against the tapped cell object. At
                            // step 3 a bot whose stored cell object is not this one is dropped as
                            // a target.
                            if (detachmentBot != null && interactiveController.getStep() == 3 && detachmentBot.getCellDetachment() != cell) {
                                detachmentBot = null;
                            }

                            ArrayList<Cell> path = closeGridController.getPath(selectedDetachments, cell, typeObjects == TypeObjects.TANK_3D || typeObjects == TypeObjects.HELICOPTER_3D, selectedDetachments, typeObjects, detachmentBot != null && ((InstancedInfo) detachmentBot.getInfo().get(0)).getTypeObjects() == TypeObjects.WARSHIP_3D);

                            // Unit types that can act without a route (bombers, infantry, and
                            // ranged units aimed at an occupied or tree cell) get an empty path
                            // instead of null, so they still reach the per-type branches.
                            if ((path == null)
                                    &&
                                    (typeObjects == TypeObjects.BOMBER_3D
                                            || ((typeObjects == TypeObjects.CANNON_3D || typeObjects == TypeObjects.HELICOPTER_3D || typeObjects == TypeObjects.BTR_3D) && cell.getIndexDetachment() > -1)
                                            || typeObjects == TypeObjects.INFANTRYMAN_3D
                                            || (typeObjects == TypeObjects.SUBMARINE_3D || typeObjects == TypeObjects.AIRCRAFT_3D || typeObjects == TypeObjects.CANNON_3D) && (cell.getIndexDetachment() > -1 || cell.getGround() == TypeObjects.TREE_3D)
                                    )
                            ) {
                                path = new ArrayList<>();
                            }
                            // Warships never use a path: an occupied cell on open ground or sea,
                            // or any TREE_3D cell, is attacked directly; any other tapped cell
                            // falls through with no action.
                            if (typeObjects == TypeObjects.WARSHIP_3D) {
                                if (((cell.getGround() == TypeObjects.NOTHING_3D
                                        || cell.getGround() == TypeObjects.PLANE_3D
                                        || cell.getGround() == TypeObjects.HILL_3D
                                        || cell.getGround() == TypeObjects.SEA_3D)
                                        && cell.getIndexDetachment() > -1)
                                        || (typeObjects == TypeObjects.WARSHIP_3D && cell.getGround() == TypeObjects.TREE_3D)
                                ) {
                                    // A bot target standing on a TREE_3D cell has rendering turned
                                    // on before it is attacked.
                                    if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                        detachmentBot.setRender(true);
                                    }
                                    if (detachmentBot != null) {
                                        warshipController.setTarget(detachmentBot);
                                    } else {
                                        warshipController.setTarget(cell);
                                    }
                                    SoundEffectsUtils.clickPlayer();
                                    warshipController.attack(cell);
                                    return;
                                }
                            }
                            // The second term cannot change the result, so this is path != null
                            // for any non-warship type. Warships are handled only by the direct
                            // attack above.
                            if (path != null && (typeObjects != TypeObjects.WARSHIP_3D || typeObjects == TypeObjects.INFANTRYMAN_3D)) {

                                // When a non-helicopter targets a bot warship on a sea cell, the
                                // tapped cell is appended as the path's last step.
                                if (detachmentBot != null && typeObjects != TypeObjects.HELICOPTER_3D
                                        && ((InstancedInfo) detachmentBot.getInfo().get(0)).getTypeObjects() == TypeObjects.WARSHIP_3D
                                        && cell.getGround() == TypeObjects.SEA_3D) {
                                    path.add(cell);
                                } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                                    if (path.isEmpty()) {
                                        // With no path the grid is rebuilt from the type's full
                                        // steps; otherwise from the detachment's remaining
                                        // countStep.
                                        closeGridController.calculatePlace(selectedDetachments.getCellDetachment(), typeObjects.steps, typeObjects.steps);
                                    } else {
                                        closeGridController.calculatePlace(selectedDetachments.getCellDetachment(), selectedDetachments.getCountStep(), selectedDetachments.getCountStep());
                                    }

                                    // The helicopter path is emptied when the cell is off the
                                    // recomputed grid, when neither plain nor helicopter movement
                                    // allows it, or when only helicopter movement allows an empty
                                    // cell while a path exists. An empty path then clears the
                                    // selection.
                                    if (
                                            !closeGridController.isSelectedCellOnGrid(selectedDetachments, cell) ||
                                                    (!closeGridController.isPathAllowed(cell, cell.getIndexDetachment() > -1)
                                                            && !closeGridController.isPathAllowed(cell, TypeObjects.HELICOPTER_3D)
                                                    ) ||
                                                    (!closeGridController.isPathAllowed(cell, cell.getIndexDetachment() > -1)
                                                            && closeGridController.isPathAllowed(cell, TypeObjects.HELICOPTER_3D)
                                                            && !path.isEmpty() && cell.getIndexDetachment() == -1
                                                    )
                                    ) {
                                        path.clear();
                                    } else {
                                        // If the cell is reachable only by helicopter and no path
                                        // was found, a straight two-cell path (own cell, tapped
                                        // cell) is used. An empty SEA_3D cell is still refused.
                                        if (!closeGridController.isPathAllowed(cell, false) && closeGridController.isPathAllowed(cell, TypeObjects.HELICOPTER_3D)) {
                                            if (path.isEmpty()) {
                                                path.add(selectedDetachments.getCellDetachment());
                                                path.add(cell);

                                                if (cell.getGround() == TypeObjects.SEA_3D && cell.getIndexDetachment() == -1) {
                                                    path.clear();
                                                }
                                            }
                                        }
                                    }
                                }

                                // && binds tighter than ||, so this reads as (step 3 and the
                                // target is the first bot infantryman) or step -1. Any other
                                // combination falls through to the bare return with no action.
                                if (interactiveController.getStep() == 3
                                        && detachmentBot != null
                                        && infantrymanController.baseCollections.get(Side.BOT) != null
                                        && !infantrymanController.baseCollections.get(Side.BOT).isEmpty()
                                        && detachmentBot.equals(infantrymanController.baseCollections.get(Side.BOT).get(0))
                                        || interactiveController.getStep() == -1
                                ) {
                                    if (Interactive3DController.ourInstance().close != null) {
                                        Interactive3DController.ourInstance().close.setClickable(false);
                                    }
                                    // incStep only runs while the step is non-negative; reaching
                                    // step 4 this way turns off half-dark mode.
                                    if (interactiveController.getStep() > -1) {
                                        interactiveController.incStep();
                                    }

                                    if (interactiveController.getStep() == 4) {
                                        worldModelsController.removeHalfDarkMode();
                                    }

                                    if (typeObjects == TypeObjects.SUBMARINE_3D) {
                                        if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                            detachmentBot.setRender(true);
                                        }
                                        if (detachmentBot != null) {
                                            submarineController.setTarget(detachmentBot);
                                        } else {
                                            submarineController.setTarget(cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        submarineController.setFly();
                                        return;
                                    } else if (typeObjects == TypeObjects.INFANTRYMAN_3D) {
                                        selectedDetachments.addBones();
                                        if (path.isEmpty() && detachmentBot != null) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }

                                        if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                            detachmentBot.setRender(true);
                                        }

                                        SoundEffectsUtils.clickPlayer();
                                        infantrymanController.moveArcher(path, detachmentBot != null);
                                        return;
                                    } else if (typeObjects == TypeObjects.CANNON_3D) {
                                        // The cannon fires via the two-cell path at a bot or at a
                                        // tree outside its grid; the same condition becomes the
                                        // attack flag.
                                        if (path.isEmpty() && (detachmentBot != null || (cell.getGround() == TypeObjects.TREE_3D && !closeGridController.isSelectedCellOnGrid(selectedDetachments, cell)))) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        cannonController.movePanzer(path, detachmentBot != null || (cell.getGround() == TypeObjects.TREE_3D && !closeGridController.isSelectedCellOnGrid(selectedDetachments, cell)));
                                        return;
                                    } else if (typeObjects == TypeObjects.BTR_3D) {
                                        if (path.isEmpty()) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        btrController.moveBtr(path, detachmentBot != null);
                                        return;
                                    } else if (typeObjects == TypeObjects.BOMBER_3D) {
                                        // A bomber needs a bot target, or a tree cell while not
                                        // yet flying. A tap without one clears the selection only
                                        // if it is not flying.
                                        if (detachmentBot == null && (cell.getGround() != TypeObjects.TREE_3D || bomberController.isFly)) {
                                            if (!bomberController.isFly) {
                                                clearSelectedCellUsers();
                                            }
                                            return;
                                        }
                                        selectedDetachments.addBones();
                                        if (detachmentBot != null) {
                                            bomberController.setTarget(detachmentBot, cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        bomberController.setFly(true, cell);
                                        return;
                                    } else if (typeObjects == TypeObjects.AIRCRAFT_3D) {
                                        if (detachmentBot == null && (cell.getGround() != TypeObjects.TREE_3D || aircraftController.isFly)) {
                                            if (!bomberController.isFly) {
                                                clearSelectedCellUsers();
                                            }
                                            return;
                                        }
                                        selectedDetachments.addBones();
                                        if (detachmentBot != null) {
                                            aircraftController.setTarget(detachmentBot);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        aircraftController.setFly(true, cell);
                                        return;
                                    } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                                        // A helicopter with an empty path cannot act, so the
                                        // selection is cleared.
                                        if (!path.isEmpty()) {
                                            selectedDetachments.addBones();
                                            SoundEffectsUtils.clickPlayer();
                                            //если она нажата атаковать, указать цель
                                            if (detachmentBot != null) {
                                                helicopterController.setTarget(detachmentBot, cell);
                                            }

                                            if (!path.isEmpty()) {
                                                helicopterController.setFly(true, cell, path);
                                            }

                                            return;
                                        } else {
                                            clearSelectedCellUsers();
                                            return;
                                        }
                                    } else if (typeObjects == TypeObjects.TANK_3D) {
                                        // The tank always gets at least the two-cell path (own
                                        // cell, tapped cell) before deciding.
                                        if (path.isEmpty()) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }
                                        // An in-grid tap with no bot target is a plain move;
                                        // isCalcDamage is set to -2 first.
                                        if (detachmentBot == null && isPlayerClicked) {
                                            isCalcDamage = -2;
                                            SoundEffectsUtils.clickPlayer();
                                            tankController.move(path, false);
                                            return;
                                        }
                                        // With no target, an out-of-grid tap on anything but a
                                        // tree is rejected and the added bones are removed.
                                        if (detachmentBot == null && cell.getGround() != TypeObjects.TREE_3D) {
                                            removeBones();
                                            clearSelectedCellUsers();
                                            return;
                                        }
                                        if (detachmentBot == null) {
                                            isCalcDamage = -2;
                                        }

                                        if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                            detachmentBot.setRender(true);
                                        }

                                        SoundEffectsUtils.clickPlayer();
                                        // Attack flag: a bot target, or a tree tapped outside the
                                        // grid.
                                        tankController.move(path, detachmentBot != null || (!isPlayerClicked && cell.getGround() == TypeObjects.TREE_3D));
                                        return;
                                    }
                                }
                                return;
                            } else {
                                clearSelectedCellUsers();
                            }
                        }
                    } else {
                        clearSelectedCellUsers();
                    }
                }
            } else {
                clearSelectedCellUsers();
            }
        } else {
            GameEngineController.runOnUiThread(() -> {
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.enabledTurnButton();
                }
            });
        }
    }

    /**
     * Does nothing unless the step is -1 and no units are moving; a bare deselect while the
     * tutorial runs or units move is thus ignored.
     */
    public void clearSelectedCellUsers() {
        if (interactiveController.getStep() == -1 && !isMovingUnits) {
            unSelectedCell();
            cellController.setSelectedCell(null);
            setToNullSelectedCell();
            resetMassiveAttack();
            GameEngineController.runOnUiThread(() -> {
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.enabledTurnButton();
                }
            });
        }
    }
}
