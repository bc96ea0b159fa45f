package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.utils.KievanLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Battle screen, gesture listener and bullet-init callback. It drives bot turns: it picks a bot
 * detachment, a target and a trimmed path, and passes the turn back to the player.
 */
public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    public Interactive3DController interactiveController;
    public CellController cellController;
    public CloseGridController closeGridController;
    public WorldModelsController worldModelsController;
    private Cell cell;
    public Cell finishCellTree;
    public int indexTargetDetachment = -1;
    public Detachment selectedDetachments;
    private Detachment tDetachmentBot;
    private boolean isMovingUnits = false;
    public boolean isPause;
    public int currentBehavior = 0;


    /**
     * Sorts strongest first by strength * armyPotential.intValue(). Example: 3 * 10 = 30 sorts
     * before 5 * 4 = 20. Each key must resolve through ourInstance().getDetachmentByIndex to a
     * non-null detachment.
     */
    public static class SortedByPotential implements Comparator<KeyValueClass> {
        @Override
        public int compare(KeyValueClass o, KeyValueClass t1) {
            Detachment detachmentBot = GameController.ourInstance().getDetachmentByIndex(o.getKey());
            Detachment detachmentBot1 = GameController.ourInstance().getDetachmentByIndex(t1.getKey());

            int potential = detachmentBot.getTypeObjects().getArmyUnit().strength * detachmentBot.getArmyPotential().intValue();
            int potential1 = detachmentBot1.getTypeObjects().getArmyUnit().strength * detachmentBot1.getArmyPotential().intValue();

            if (potential == potential1) {
                return 0;
            } else if (potential < potential1) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Folds compound directions to one of the four plain sides. Vertical and diagonal directions
     * map to LEFT or RIGHT, horizontal ones to DOWN or TOP. Any other direction is returned
     * unchanged.
     */
    public Position comeBackLastCellPrevValues(Detachment detachment) {
        if (detachment.getDirection() == Position.HORIZONTAL_DOWN) {
            return Position.DOWN;
        } else if (detachment.getDirection() == Position.HORIZONTAL_TOP) {
            return Position.TOP;
        } else if (detachment.getDirection() == Position.VERTICAL_LEFT
                || detachment.getDirection() == Position.DIAGONAL_DOWN_LEFT
                || detachment.getDirection() == Position.DIAGONAL_TOP_LEFT) {
            return Position.LEFT;
        } else if (detachment.getDirection() == Position.VERTICAL_RIGHT
                || detachment.getDirection() == Position.DIAGONAL_DOWN_RIGHT
                || detachment.getDirection() == Position.DIAGONAL_TOP_RIGHT) {
            return Position.RIGHT;
        }
        return detachment.getDirection();
    }

    public WarshipController warshipController;
    public AircraftController aircraftController;
    public BomberController bomberController;
    public CannonController cannonController;

    /**
     * Only acts when interactive step is -1 and no units are moving. During pause the selected
     * cell is kept, but the selected detachment and finishCellTree are still cleared.
     */
    public void setToNullSelectedCell() {
        if (interactiveController.getStep() == -1 && !isMovingUnits) {
            if (!isPause) {
                cellController.setSelectedCell(null);
            }

            selectedDetachments = null;
            finishCellTree = null;

            KievanLog.battle3d("setToNullSelectedCell");
        }
    }

    public SubmarineController submarineController;

    /**
     * False when the player has no cannon collection. True as soon as any player cannon has the
     * SPY effect.
     */
    private boolean playerCatapultIsSpy() {
        if (cannonController.baseCollections.get(Side.PLAYER) != null) {
            for (Detachment detachment : cannonController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() == Effect.SPY) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * At the call site the first argument is the moving bot and the second is the enemy bomber, so
     * path type and sea flag come from the bomber. Fixed cells are tried in order and the first
     * non-empty path wins. [0][2] is tried only when [1][2] is occupied and the bot stands at
     * column 1, row 2. Then the free cells among [1][2], [2][2], [2][1] and [2][0] are tried. The
     * fallback is a path to the bomber's own cell.
     */
    private ArrayList<Cell> getFreeCellBomber(Detachment selectedDetachments, Detachment detachmentBot) {
        if (cellController.getCells()[1][2].getIndexDetachment() != -1
                && selectedDetachments.getCellDetachment().getColumn() == 1
                && selectedDetachments.getCellDetachment().getRow() == 2) {

            ArrayList<Cell> cellPath = closeGridController.getPath(selectedDetachments, cellController.getCells()[0][2],
                    true, null, detachmentBot.getTypeObjects(), TypeObjects.sea.contains(detachmentBot.getTypeObjects()));
            if (!cellPath.isEmpty()) {
                return cellPath;
            }
        }

        if (cellController.getCells()[1][2].getIndexDetachment() == -1) {
            ArrayList<Cell> cellPath = closeGridController.getPath(selectedDetachments, cellController.getCells()[1][2],
                    true, null, detachmentBot.getTypeObjects(), TypeObjects.sea.contains(detachmentBot.getTypeObjects()));
            if (!cellPath.isEmpty()) {
                return cellPath;
            }
        }

        if (cellController.getCells()[2][2].getIndexDetachment() == -1) {
            ArrayList<Cell> cellPath = closeGridController.getPath(selectedDetachments, cellController.getCells()[2][2],
                    true, null, detachmentBot.getTypeObjects(), TypeObjects.sea.contains(detachmentBot.getTypeObjects()));
            if (!cellPath.isEmpty()) {
                return cellPath;
            }
        }

        if (cellController.getCells()[2][1].getIndexDetachment() == -1) {
            ArrayList<Cell> cellPath = closeGridController.getPath(selectedDetachments, cellController.getCells()[2][1],
                    true, null, detachmentBot.getTypeObjects(), TypeObjects.sea.contains(detachmentBot.getTypeObjects()));
            if (!cellPath.isEmpty()) {
                return cellPath;
            }
        }

        if (cellController.getCells()[2][0].getIndexDetachment() == -1) {
            ArrayList<Cell> cellPath = closeGridController.getPath(selectedDetachments, cellController.getCells()[2][0],
                    true, null, detachmentBot.getTypeObjects(), TypeObjects.sea.contains(detachmentBot.getTypeObjects()));
            if (!cellPath.isEmpty()) {
                return cellPath;
            }
        }

        return closeGridController.getPath(selectedDetachments, detachmentBot.getCellDetachment(),
                true, null, detachmentBot.getTypeObjects(), TypeObjects.sea.contains(detachmentBot.getTypeObjects()));
    }

    /**
     * Returns a pair whose key is the target's detachment index and whose value is the cell path.
     * It returns null when nothing was chosen. As side effects it sets the selected cell and
     * selectedDetachments, may store tDetachmentBot and indexTargetDetachment, and may pass the
     * turn.
     */
    private KeyValueClass findPathForRandSelectedDetachmentBotAndReturnDetachmentAndPath(Detachment detachmentBot,
                                                                                         CopyOnWriteArrayList<Detachment> detachmentBots,
                                                                                         CopyOnWriteArrayList<Detachment> enemyDetachments,
                                                                                         boolean helper, boolean helper2) {
        try {
            ArrayList<KeyValueClass> listPlayerAndBot = new ArrayList<>();
            ArrayList<KeyValueClass> listPlayerAndBotToRandom = new ArrayList<>();

            setHideAircraftForInfantrymanBot(detachmentBot.getTypeObjects() == TypeObjects.INFANTRYMAN_3D);

            cellController.setSelectedCell(detachmentBot.getCellDetachment());
            selectedDetachments = detachmentBot;

            detachmentBot.setCellDetachment(detachmentBot.getCellDetachment());

            closeGridController.calculatePlace(detachmentBot.getCellDetachment(), detachmentBot.getTypeObjects().steps, detachmentBot.getTypeObjects().steps);

            // A bot stored here by the previous call takes priority over detachmentBot. It gets a
            // two-cell path from its own cell to the target held in its key, and is then cleared.
            if (tDetachmentBot != null) {
                ArrayList<Cell> cellArrayList = new ArrayList<>();
                selectedDetachments = tDetachmentBot;
                cellController.setSelectedCell(tDetachmentBot.getCellDetachment());
                cellArrayList.add(tDetachmentBot.getCellDetachment());
                Detachment detachmentBot1 = getDetachmentByIndex(tDetachmentBot.getKey());
                cellArrayList.add(detachmentBot1.getCellDetachment());
                listPlayerAndBot.add(new KeyValueClass(tDetachmentBot.getKey(), cellArrayList));
                tDetachmentBot = null;
            }
            /**
             * этот блок для кораблей, авиков, бомберов, пушек и подлодок
             */
            else if (detachmentBot.getTypeObjects() == TypeObjects.WARSHIP_3D
                    || detachmentBot.getTypeObjects() == TypeObjects.AIRCRAFT_3D
                    || detachmentBot.getTypeObjects() == TypeObjects.BOMBER_3D
                    || detachmentBot.getTypeObjects() == TypeObjects.CANNON_3D
                    || detachmentBot.getTypeObjects() == TypeObjects.SUBMARINE_3D) {
                cellController.setSelectedCell(detachmentBot.getCellDetachment());
                selectedDetachments = detachmentBot;

                // The enemy list is refilled from the user's detachments only when it is empty and
                // not every player unit is dead.
                if (!isAllDeathPlayer()) {
                    if (enemyDetachments.isEmpty()) {
                        addUserDetachments(enemyDetachments);
                    }
                }

                Detachment detachment = getTargetAttack(enemyDetachments);

                // With no target the game ends and the result stays empty, so the method returns
                // null below.
                if (detachment == null) {
                    endGame(true);
                } else {
                    ArrayList<Cell> cellArrayList = new ArrayList<>();
                    cellArrayList.add(detachment.getCellDetachment());
                    listPlayerAndBot.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), cellArrayList));
                }
            }

            /**
             * этот блок, если у него пехота, танки, вертолёты и бронетранспортёры
             */
            else if (enemyDetachments.isEmpty()) {
                // The result stays empty here, so null is returned.
                passingTheTurnToThePlayer();
            } else {
                ArrayList<KeyValueClass> listAllPaths = new ArrayList<>();
                ArrayList<Cell> cellList;

                // Forgets a remembered target whose detachment is gone or has become a spy. The
                // reset is also written to user settings.
                if ((indexTargetDetachment != -1 && getDetachmentByIndex(indexTargetDetachment) == null)
                        || (indexTargetDetachment != -1 && getDetachmentByIndex(indexTargetDetachment).getEffect() == Effect.SPY)) {
                    indexTargetDetachment = -1;
                    UserSettingsController.setTargetBot(-1);
                }

                // Behaviour 2 with a remembered target skips the search and returns null, unless
                // helper2 forces it. The retry below always passes helper2 = true.
                if (currentBehavior != 2 || indexTargetDetachment == -1 || helper2) {
                    for (Detachment detachment : enemyDetachments) {
                        if (!detachment.isEffectSpy()) {
                            // Reach radius is steps, or steps + 2 under ATTACK. Example: steps 3
                            // gives 5.
                            closeGridController.calculatePlace(detachmentBot.getCellDetachment(),
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps,
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps);

                            // A target in reach gets a direct two-cell path [bot cell, target
                            // cell]. The same list object goes into both lists.
                            if (closeGridController.isPathAllowed(detachment.getCellDetachment(), TypeObjects.sea.contains(detachment.getTypeObjects()))) {
                                ArrayList<Cell> list = new ArrayList<>();
                                list.add(detachmentBot.getCellDetachment());
                                list.add(detachment.getCellDetachment());
                                listAllPaths.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), list));
                                listPlayerAndBotToRandom.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), list));
                            }
                        }
                    }

                    /**
                     * если ни одна цель не в зоне хода - строим путь до каждой цели
                     */
                    if (listPlayerAndBotToRandom.isEmpty()) {
                        for (Detachment detachment : enemyDetachments) {
                            if (!detachment.isEffectSpy()) {
                                if (detachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                                    cellList = closeGridController.getPath(selectedDetachments, detachment.getCellDetachment(),
                                            true, null, detachment.getTypeObjects(), false);
                                } else {
                                    /**
                                     * для бомбера
                                     */
                                    cellList = getFreeCellBomber(detachmentBot, detachment);
                                }

                                if (!cellList.isEmpty()) {
                                    // Each path gets a new list of cloned cells, so the remove and
                                    // add below edit this list and not the one getPath returned.
                                    ArrayList<Cell> cellArrayListClone = new ArrayList<>();
                                    for (Cell cell : cellList) {
                                        cellArrayListClone.add(cell.cloneCurrentCell());
                                    }

                                    listAllPaths.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), cellArrayListClone));
                                    // Here the radius without ATTACK is countStep - 1 + steps.
                                    // Example: countStep 2 and steps 3 give 4.
                                    closeGridController.calculatePlace(detachmentBot.getCellDetachment(),
                                            detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getCountStep() - 1 + detachmentBot.getTypeObjects().steps,
                                            detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getCountStep() - 1 + detachmentBot.getTypeObjects().steps);

                                    if (closeGridController.isPathAllowed(detachment.getCellDetachment(), TypeObjects.sea.contains(detachment.getTypeObjects()))) {
                                        listPlayerAndBotToRandom.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), cellArrayListClone));
                                    }
                                }
                            }
                        }
                    }

                    if (!listAllPaths.isEmpty()) {
                        Collections.sort(listAllPaths, new SortedByNumberOfCell());

                        /** смотрим наименьший путь **/
                        if (listAllPaths.size() > 1) {
                            // A single target in reach is preferred. Among several in reach, the
                            // strongest wins. Only when none is in reach is the first path after
                            // SortedByNumberOfCell used.
                            if (listPlayerAndBotToRandom.size() == 1) {
                                listPlayerAndBot.add(listPlayerAndBotToRandom.get(0));
                            } else if (listPlayerAndBotToRandom.size() >= 2) {

                                Collections.sort(listPlayerAndBotToRandom, new SortedByPotential());
                                listPlayerAndBot.add(listPlayerAndBotToRandom.get(0));
                            } else {
                                listPlayerAndBot.add(listAllPaths.get(0));
                            }
                        } else {
                            listPlayerAndBot.add(listAllPaths.get(0));
                        }

                        // A path of more than two cells came from getPath, so it must be trimmed
                        // to what the bot can walk this turn.
                        if (listPlayerAndBot.get(0).getValue().size() > 2) {
                            Detachment detachmentBot1 = getDetachmentByIndex(listPlayerAndBot.get(0).getKey());

                            closeGridController.calculatePlace(detachmentBot.getCellDetachment(),
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps,
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps);

                            /**
                             * при атаке отряду даются 2 дополнительных шага
                             */

                            if (detachmentBot.getEffect() == Effect.ATTACK) {
                                // The extra 2 steps remain on countStep when the target turns out
                                // to be reachable. They are taken back only in the unreachable
                                // branch below.
                                detachmentBot.setCountStep(detachmentBot.getCountStep() + 2);
                            }

                            // The sea flag here comes from the ground of the target's cell.
                            deleteCellsWhenOutBorders(listPlayerAndBot.get(0).getValue(),
                                    detachmentBot1.getCellDetachment().getGround() == TypeObjects.SEA_3D,
                                    detachmentBot.getCountStep());

                            if (!closeGridController.isPathAllowed(detachmentBot1.getCellDetachment(), TypeObjects.sea.contains(detachmentBot1.getTypeObjects()))) {
                                if (detachmentBot.getEffect() == Effect.ATTACK) {
                                    detachmentBot.setCountStep(detachmentBot.getCountStep() - 2);

                                    deleteCellsWhenOutBorders(listPlayerAndBot.get(0).getValue(),
                                            detachmentBot1.getCellDetachment().getGround() == TypeObjects.SEA_3D,
                                            detachmentBot.getCountStep());
                                }

                                /**
                                 * если последняя клетка пути свободна - проверяем, достаётся ли цель с предпоследней
                                 */
                                if (listPlayerAndBot.get(0).getValue().size() > 2
                                        && listPlayerAndBot.get(0).getValue().get(listPlayerAndBot.get(0).getValue().size() - 1).getIndexDetachment() == -1) {

                                    closeGridController.calculatePlace(listPlayerAndBot.get(0).getValue().get(listPlayerAndBot.get(0).getValue().size() - 2),
                                            detachmentBot.getTypeObjects().steps, detachmentBot.getTypeObjects().steps);
                                    if (closeGridController.isPathAllowed(detachmentBot1.getCellDetachment(),
                                            TypeObjects.sea.contains(detachmentBot1.getTypeObjects()))) {
                                        // The bot stops one cell short of the target. Storing it
                                        // in tDetachmentBot, with the target index as its key,
                                        // makes the next call strike from that cell.
                                        listPlayerAndBot.get(0).getValue().remove(listPlayerAndBot.get(0).getValue().size() - 1);

                                        tDetachmentBot = detachmentBot;
                                        detachmentBot.setKey(listPlayerAndBot.get(0).getKey());
                                    }
                                }
                            }
                            /**
                             * если цель достижима - добавляем её клетку в путь
                             */
                            else {
                                // Cells are compared by row and column, not by identity, because
                                // the path holds clones.
                                Cell clickedCell = listPlayerAndBot.get(0).getValue().get(listPlayerAndBot.get(0).getValue().size() - 1);

                                /**
                                 *  если последняя клетка отличается от клетки цели - то добавляем
                                 */

                                if (clickedCell.getRow() != detachmentBot1.getCellDetachment().getRow()
                                        || clickedCell.getColumn() != detachmentBot1.getCellDetachment().getColumn()) {
                                    listPlayerAndBot.get(0).getValue().add(detachmentBot1.getCellDetachment());
                                }
                            }
                        } else {
                            Detachment detachmentBot1 = getDetachmentByIndex(listPlayerAndBot.get(0).getKey());

                            // For a direct path the sea flag comes from the target's type, not
                            // from its cell's ground.
                            deleteCellsWhenOutBorders(listPlayerAndBot.get(0).getValue(),
                                    TypeObjects.sea.contains(detachmentBot1.getTypeObjects()),
                                    detachmentBot.getCountStep());
                        }
                    }

                    /**
                     * если путей к целям нет - отряд больше не ходит, выбираем другой
                     */
                    else {
                        // A bot with no path to any target is dropped for the rest of the turn.
                        // Every failing level removes one bot, so the recursion ends when the list
                        // empties.
                        detachmentBots.remove(detachmentBot);
                        detachmentBot.setAllowed(false);
                        detachmentBot.setCountStep(0);

                        /**
                         * если он не может найти next, то нам надо передать ход
                         */

                        if (!detachmentBots.isEmpty()) {
                            return findPathForRandSelectedDetachmentBotAndReturnDetachmentAndPath(
                                    detachmentBots.get(MathUtils.random(0, detachmentBots.size() - 1)),
                                    detachmentBots, enemyDetachments, false, true);
                        } else {
                            passingTheTurnToThePlayer();
                        }
                    }
                }
            }

            if (listPlayerAndBot.isEmpty()) {
                // An empty result passes the turn only when no bot detachment is still allowed to
                // move.
                if (!isBotDetachmentAllowedLeft()) {
                    passingTheTurnToThePlayer();
                }

                return null;
            } else {
                return listPlayerAndBot.get(0);
            }
        } catch (Exception e) {
            KievanLog.error("findPathForRandSelectedDetachmentBotAndReturnDetachmentAndPath " + e.getMessage());
            e.printStackTrace();

            // Any exception passes the turn, so the bot phase cannot stay stuck on a failed
            // search.
            passingTheTurnToThePlayer();

            return null;
        }
    }

    /**
     * Returns null for an empty enemy list. The target is initialised in user settings only while
     * the world models are not done.
     */
    private Detachment getTargetAttack(CopyOnWriteArrayList<Detachment> enemyDetachments) {
        if (!enemyDetachments.isEmpty()) {
            if (!worldModelsController.isDone()) {
                UserSettingsController.initTargetBot();
            }

            return getDetachmentForBoatAndCatapult(enemyDetachments);
        }
        return null;
    }

    /**
     * Removing while iterating is allowed because a CopyOnWriteArrayList iterator walks a
     * snapshot. This edits the caller's list.
     */
    private void removeDetachmentsByType(CopyOnWriteArrayList<Detachment> list, TypeObjects objects) {
        for (Detachment detachment : list) {
            if (detachment.getTypeObjects() == objects) {
                list.remove(detachment);
            }
        }
    }

    /**
     * If the player has any naval, air or cannon unit, all ground types are removed from the
     * caller's list. A bomber counts only when its first entry is not DEAD, and cannons count only
     * when none of them is a spy. Whatever remains must be non-empty, because get(0) below throws
     * otherwise and the caller's catch then passes the turn.
     */
    private Detachment getDetachmentForBoatAndCatapult(CopyOnWriteArrayList<Detachment> list) {
        if (!(warshipController == null
                || warshipController.baseCollections == null
                || warshipController.baseCollections.get(Side.PLAYER) == null
                || warshipController.baseCollections.get(Side.PLAYER).isEmpty())
                ||

                !(aircraftController == null
                        || aircraftController.baseCollections == null
                        || aircraftController.baseCollections.get(Side.PLAYER) == null
                        || aircraftController.baseCollections.get(Side.PLAYER).isEmpty())

                ||

                !(submarineController == null
                        || submarineController.baseCollections == null
                        || submarineController.baseCollections.get(Side.PLAYER) == null
                        || submarineController.baseCollections.get(Side.PLAYER).isEmpty())

                ||

                !(bomberController == null
                        || bomberController.baseCollections == null
                        || bomberController.baseCollections.get(Side.PLAYER) == null
                        || bomberController.baseCollections.get(Side.PLAYER).isEmpty()
                        || bomberController.baseCollections.get(Side.PLAYER).get(0).getAct() == Act.DEAD)

                ||

                !(cannonController == null
                        || cannonController.baseCollections == null
                        || cannonController.baseCollections.get(Side.PLAYER) == null
                        || cannonController.baseCollections.get(Side.PLAYER).isEmpty()
                        || playerCatapultIsSpy())) {


            removeDetachmentsByType(list, TypeObjects.INFANTRYMAN_3D);
            removeDetachmentsByType(list, TypeObjects.HELICOPTER_3D);
            removeDetachmentsByType(list, TypeObjects.BTR_3D);
            removeDetachmentsByType(list, TypeObjects.TANK_3D);
        }

        // The list is sorted as a copy, so the caller's order is kept.
        List<Detachment> detachments = new ArrayList<>(list);

        // Same strongest-first order as SortedByPotential.
        Collections.sort(detachments, (o1, o2) -> {
            int potential = o1.getTypeObjects().getArmyUnit().strength * o1.getArmyPotential().intValue();
            int potential1 = o2.getTypeObjects().getArmyUnit().strength * o2.getArmyPotential().intValue();

            if (potential == potential1) {
                return 0;
            } else if (potential < potential1) {
                return 1;
            }
            return -1;
        });

        // The chosen target is remembered both in the field and in user settings.
        indexTargetDetachment = detachments.get(0).getCellDetachment().getIndexDetachment();
        UserSettingsController.setTargetBot(detachments.get(0).getCellDetachment().getIndexDetachment());

        return detachments.get(0);
    }
}
