package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {
    public AircraftController aircraftController;
    public BomberController bomberController;
    public BtrController btrController;
    public CannonController cannonController;
    public CellController cellController;
    public CloseGridController closeGridController;
    public HelicopterController helicopterController;
    public InfantrymanController infantrymanController;
    public boolean isPause;
    public MassiveAttackController massiveAttackController;
    public Detachment selectedDetachments;
    public SubmarineController submarineController;
    public TankController tankController;
    public WarshipController warshipController;
    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    // Picks a random bot detachment and builds its path towards one of the given cells;
    // hands the turn back to the player when no detachment can move.
    private KeyValueClass findPathTreeMassive(CopyOnWriteArrayList<Detachment> detachmentList, ArrayList<Cell> cells) {
        // The map must keep insertion order: sortByValue clears it and re-inserts the entries in
        // sorted order, and the first entry is read back as the chosen target. A plain HashMap
        // would lose that order.
        HashMap<Cell, ArrayList<Cell>> hashPath = new LinkedHashMap<>();
        ArrayList<KeyValueClass> arrayMax = new ArrayList<>();
        if (!detachmentList.isEmpty()) {
            // MathUtils.random includes both bounds, hence size - 1.
            int number = MathUtils.random(0, detachmentList.size() - 1);
            Detachment detachment = detachmentList.get(number);
            if (!TypeObjects.sea.contains(detachment.getTypeObjects()) && detachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                // A stored tree target is kept across turns until letsGoBotDetachment reaches it
                // with currentBehavior 1 and clears it. Only then are all candidate cells searched
                // again.
                if (detachment.getCellTreeTarget() == null) {
                    for (Cell cell : cells) {
                        // This is set before getPath because it is passed as the first argument,
                        // and deleteCellsWhenOutBorders later reads its cell to recognise the
                        // starting cell.
                        selectedDetachments = detachment;
                        cellController.setSelectedCell(detachment.getCellDetachment());
                        ArrayList<Cell> cellsTemp = closeGridController.getPath(selectedDetachments, cell, true, null, detachment.getTypeObjects(), false);
                        if (!cellsTemp.isEmpty()) {
                            ArrayList<Cell> temp = new ArrayList<>();
                            for (Cell cell1 : cellsTemp) {
                                temp.add(cell1.cloneCurrentCell());
                            }
                            hashPath.put(cell, temp);
                        }
                    }
                } else {
                    selectedDetachments = detachment;
                    cellController.setSelectedCell(detachment.getCellDetachment());
                    ArrayList<Cell> cellsTemp = closeGridController.getPath(selectedDetachments, detachment.getCellTreeTarget(), true, null, detachment.getTypeObjects(), false);
                    if (!cellsTemp.isEmpty()) {
                        deleteCellsWhenOutBorders(cellsTemp, false, detachment.getCountStep());
                        ArrayList<Cell> temp = new ArrayList<>();
                        for (Cell cell1 : cellsTemp) {
                            temp.add(cell1.cloneCurrentCell());
                        }
                        hashPath.put(detachment.getCellTreeTarget(), temp);
                    }
                }
            } else {
                ArrayList<Cell> path = new ArrayList<>();
                // The cells list must not be empty here.
                Cell cell = cells.get(MathUtils.random(0, cells.size() - 1));
                path.add(detachmentList.get(0).getCellDetachment());
                path.add(cell);
                hashPath.put(cell, path);
                selectedDetachments = detachment;
                cellController.setSelectedCell(detachment.getCellDetachment());
            }
            if (hashPath.isEmpty()) {
                // A detachment with no usable path is dropped from the caller's list and its steps
                // are zeroed. Each detachment is tried at most once, and the recursion ends when
                // the list runs out.
                detachmentList.remove(detachment);
                detachment.setCountStep(0);
                if (!detachmentList.isEmpty()) {
                    return findPathTreeMassive(detachmentList, cells);
                } else {
                    passingTheTurnToThePlayer();
                }
            } else {
                // The longest path comes first, so that target is the one chosen.
                MapUtils.sortByValue(hashPath);
                if (!TypeObjects.sea.contains(detachment.getTypeObjects()) && detachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                    // This trims the list held in the map, so the path passed on below is already
                    // cut to the allowed steps. On a path trimmed before, the size already fits,
                    // so it is left as it is.
                    deleteCellsWhenOutBorders(hashPath.entrySet().iterator().next().getValue(), false, detachment.getCountStep());
                }
                detachment.setCellTreeTarget(hashPath.entrySet().iterator().next().getKey());
                // The key is the detachment index stored on the unit's current cell.
                arrayMax.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), hashPath.entrySet().iterator().next().getValue()));
            }
        }
        return arrayMax.get(0);
    }

    public boolean isTakeTheTurn;
    private void letsGoBotDetachment(Detachment detachment, KeyValueClass value) {
        // This is the path length on entry. The branches compare the current length against it,
        // and an unchanged length selects ATTACK, any other length MOVE.
        int sizeTemp = value.getValue().size();
        isCallBot = false;
        ArrayList<Cell> arrayCellTemp = value.getValue();
        TypeObjects typeObjects = detachment.getTypeObjects();
        // The last path cell is the destination. Its index is -1 when no detachment stands there.
        cell = value.getValue().get(value.getValue().size() - 1);
        switch (typeObjects) {
            case INFANTRYMAN_3D: {
                // The unit moved is the last entry of the controller's selectedDetachment list,
                // not the detachment argument, so that list must already end with this bot unit.
                closeGridController.calculatePlace(infantrymanController.selectedDetachment.get(infantrymanController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    // The path is built from cloneCurrentCell results, so the target is matched by
                    // column and row. The grid cell itself is fetched from cellController to mark
                    // it checked. Clearing the target makes the next search pick a new one from
                    // the candidate cells.
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (sizeTemp == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                // An occupied destination makes the move end in an attack.
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    infantrymanController.moveUnits(arrayCellTemp, true, infantrymanController.selectedDetachment.get(infantrymanController.selectedDetachment.size() - 1));
                } else {
                    infantrymanController.moveUnits(arrayCellTemp, false, infantrymanController.selectedDetachment.get(infantrymanController.selectedDetachment.size() - 1));
                }
                break;
            }
            case CANNON_3D: {
                // A path of two cells is the unit's own cell plus an occupied neighbour, so it
                // fires without moving. A longer path ending on a unit moves first and then
                // attacks.
                if (value.getValue().size() == 2 && value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1) {
                    detachment.setAct(Act.ATTACK);
                } else if (value.getValue().size() > 2 && value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1) {
                    detachment.setAct(Act.MOVE_AND_ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    cannonController.movePanzer(arrayCellTemp, true);
                } else {
                    cannonController.movePanzer(arrayCellTemp, false);
                }
                break;
            }
            case BTR_3D: {
                closeGridController.calculatePlace(btrController.selectedDetachment.get(btrController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (sizeTemp == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    btrController.moveBtr(arrayCellTemp, true);
                } else {
                    btrController.moveBtr(arrayCellTemp, false);
                }
                break;
            }
            case BOMBER_3D:
                if (sizeTemp == value.getValue().size()) {
                    detachment.setAct(Act.MOVE_AND_ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                // A target detachment is set only when the destination is occupied. The flight to
                // the last cell starts either way.
                if (getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()) != null) {
                    bomberController.setTarget(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()),
                            getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()).getCellDetachment());
                }
                bomberController.setFly(true, arrayCellTemp.get(arrayCellTemp.size() - 1));
                break;
            case SUBMARINE_3D:
                if (sizeTemp == value.getValue().size()) {
                    detachment.setAct(Act.MOVE_AND_ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                // With no detachment on the destination, the submarine is aimed at the cell
                // itself.
                if (getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()) != null) {
                    submarineController.setTarget(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                } else {
                    submarineController.setTarget(arrayCellTemp.get(arrayCellTemp.size() - 1));
                }
                submarineController.setFly();
                break;
            case TANK_3D:
                closeGridController.calculatePlace(tankController.selectedDetachment.get(tankController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (sizeTemp == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    tankController.move(arrayCellTemp, true);
                } else {
                    tankController.move(arrayCellTemp, false);
                }
                break;
            case WARSHIP_3D: {
                // Warships attack from where they stand. The turn is used up at once by clearing
                // the allowed flag and the step count.
                detachment.setAct(Act.ATTACK);
                detachment.setAllowed(false);
                detachment.setCountStep(0);
                if (getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()) != null) {
                    warshipController.setDetachmentToFightPosition(detachment, getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                    warshipController.switchDirection(arrayCellTemp.get(arrayCellTemp.size() - 1), getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                    // The target is turned back towards its previous cell before this unit engages
                    // it.
                    backPosition(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                    warshipController.setTarget(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                warshipController.attack(arrayCellTemp.get(arrayCellTemp.size() - 1));
                break;
            }
            case AIRCRAFT_3D: {
                detachment.setAct(Act.ATTACK);
                detachment.setAllowed(false);
                detachment.setCountStep(0);
                if (getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()) != null) {
                    aircraftController.setDetachmentToFightPosition(detachment, getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                    aircraftController.switchDirection(arrayCellTemp.get(arrayCellTemp.size() - 1), getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                    backPosition(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                    aircraftController.setTarget(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()));
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                aircraftController.setFly(true, arrayCellTemp.get(arrayCellTemp.size() - 1));
                break;
            }
            case HELICOPTER_3D: {
                closeGridController.calculatePlace(helicopterController.selectedDetachment.get(helicopterController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == arrayCellTemp.get(arrayCellTemp.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == arrayCellTemp.get(arrayCellTemp.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (sizeTemp == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()) != null) {
                    helicopterController.setTarget(getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()),
                            getDetachmentByIndex(arrayCellTemp.get(arrayCellTemp.size() - 1).getIndexDetachment()).getCellDetachment());
                }
                helicopterController.setFly(true, arrayCellTemp.get(arrayCellTemp.size() - 1), arrayCellTemp);
                break;
            }
            default:
                break;
        }
    }

    // Cuts the path at the first blocked cell and then to the allowed number of steps.
    private void deleteCellsWhenOutBorders(ArrayList<Cell> arrayCell, boolean flag, int maxSteps) {
        ArrayList<Cell> treeCell = new ArrayList<>();
        int countMax = maxSteps;
        for (Cell cell : arrayCell) {
            if (closeGridController.isPathAllowed(cell, flag)) {
                treeCell.add(cell);
            } else {
                break;
            }
        }
        // The list is trimmed in place, so callers see the shortened path through their own
        // reference, including the value stored in hashPath.
        arrayCell.clear();
        if (!treeCell.isEmpty()) {
            // The first kept cell is the unit's own cell, which is not a step, so one extra cell
            // is allowed. For example, with maxSteps 2 and five allowed cells starting at the
            // unit, three are kept: the start plus two steps. With maxSteps 5 and three allowed
            // cells, all three are kept.
            if (treeCell.get(0).getColumn() == selectedDetachments.getCellDetachment().getColumn() &&
                    treeCell.get(0).getRow() == selectedDetachments.getCellDetachment().getRow()) {
                if (countMax >= treeCell.size()) {
                    countMax = treeCell.size();
                } else {
                    countMax += 1;
                }
            }
        }
        // subList needs countMax to be no larger than the kept prefix. When the first cell is not
        // the unit's own cell, maxSteps is used unchanged.
        arrayCell.addAll(treeCell.subList(0, countMax));
    }

    /**
     * Types without a registered controller are ignored.
     */
    public void setAttackers(TypeObjects typeObjects, int attackers) {
        BaseUnitsController controller = baseUnits.get(typeObjects);
        if (controller != null) {
            controller.setAttackers(attackers);
        }
    }

    /**
     * Types without a registered controller are ignored.
     */
    public void setDefence(TypeObjects typeObjects, int defence) {
        BaseUnitsController controller = baseUnits.get(typeObjects);
        if (controller != null) {
            controller.setDefence(defence);
        }
    }

    private Cell cell;

    public boolean isCallBot;

    public static class MapUtils {
        // Reorders the map entries by path length, longest first.
        public static void sortByValue(HashMap<Cell, ArrayList<Cell>> hashMap) {
            // Collections.sort is stable, so paths of equal length keep the order in which their
            // target cells were inserted.
            List<Map.Entry<Cell, ArrayList<Cell>>> list = new LinkedList<>(hashMap.entrySet());
            Collections.sort(list, (first, second) -> {
                if (first.getValue().size() > second.getValue().size()) {
                    return -1;
                } else if (first.getValue().size() < second.getValue().size()) {
                    return 1;
                } else {
                    return 0;
                }
            });
            hashMap.clear();
            for (Map.Entry<Cell, ArrayList<Cell>> item : list) {
                hashMap.put(item.getKey(), item.getValue());
            }
        }
    }

    /**
     * This is reset to 0 when the turn passes to the player. Only the value 1 lets a reached tree
     * target be marked checked and cleared.
     */
    public int currentBehavior = 0;

    public void backPosition(Detachment detachments) {
        // Sea units, bombers and aircraft are never rotated back. Only land units get initRotate,
        // with the flag false while paused.
        if (!TypeObjects.sea.contains(detachments.getTypeObjects()) && detachments.getTypeObjects() != TypeObjects.BOMBER_3D &&
                detachments.getTypeObjects() != TypeObjects.AIRCRAFT_3D) {
            detachments.initRotate(comeBackLastCellPrevValues(detachments), !isPause);
        }
    }

    /**
     * Controllers are queried in a fixed order and the first match wins. For warship, aircraft and
     * BTR the type is returned as a constant rather than read from the detachment. Null means no
     * controller knows the index for that side.
     */
    public TypeObjects getTypeObjects(int index, Side side) {
        Detachment temp = infantrymanController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return temp.getTypeObjects();
        }
        temp = cannonController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return temp.getTypeObjects();
        }
        temp = bomberController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return temp.getTypeObjects();
        }
        Detachment tempShip = warshipController.getDetachmentByIndex(index, side);
        if (tempShip != null) {
            return TypeObjects.WARSHIP_3D;
        }
        Detachment airCraft = aircraftController.getDetachmentByIndex(index, side);
        if (airCraft != null) {
            return TypeObjects.AIRCRAFT_3D;
        }
        temp = btrController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return TypeObjects.BTR_3D;
        }
        temp = submarineController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return temp.getTypeObjects();
        }
        temp = tankController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return temp.getTypeObjects();
        }
        temp = helicopterController.getDetachmentByIndex(index, side);
        if (temp != null) {
            return temp.getTypeObjects();
        }
        return null;
    }

    public void selectBotDetachment(Detachment detachments) {
        closeGridController.removeAllSwordsPicture();
        closeGridController.selectedBotsDetachmentSwordsPicture(detachments);
    }

    public boolean isQueuePlayer = true;

    public void passingTheTurnToThePlayer() {
        // The queue flag is set both here and in the stored settings, so both agree that the
        // player moves next.
        isQueuePlayer = true;
        UserSettingsController.setQueue(true);
        isTakeTheTurn = false;
        // Bot state is cleared before steps are handed to the player, so no bot behaviour carries
        // over into the player's turn.
        currentBehavior = 0;
        setMovingUnits(false);
        setToNullSelectedCell();
        setHideAircraftForInfantrymanBot(false);
        isCallBot = false;
        addSteps(Side.PLAYER);
        massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
        // Activity views are touched only on the Android UI thread. The instance may be null once
        // the activity is gone.
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                // The turn button and timer icon are restored only after the start button has been
                // pressed.
                if (UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.enabledTurnButton();
                    Map3DActivity.instance.stopAnimation();
                    Map3DActivity.instance.setPlayerTimeIcon();
                }
            }
        });
    }
}
