/*
 * Holds the battle map's grid of cells as one shared instance, reached through ourInstance, along
 * with the selected cell and fixed lists of special cells. The grid starts empty and is filled one
 * cell at a time through addCell. Most lookups here assume every slot is filled and check only
 * cells[0][0] to detect an empty grid. The init methods read fixed grid positions, so they must
 * run after the grid is built. dispose clears the shared instance, so the next ourInstance call
 * builds a fresh controller.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;

import java.util.ArrayList;

public class CellController implements Disposable {

    /**
     * Shared instance created lazily by ourInstance; dispose sets it back to null.
     */
    private static CellController cellController;

    public static CellController ourInstance() {
        if (cellController == null) {
            cellController = new CellController();
        }
        return cellController;
    }

    private Cell[][] cells;
    private Cell selectedCell;
    /**
     * Cells listed by initSeaBots; isBotSea tests membership against this list.
     */
    private ArrayList<Cell> seaBots;

    private ArrayList<Cell> freeCellsForAttackSeaDontInfantryman;
    private ArrayList<Cell> freeCellsForAttackWarshipInfantryman;
    private ArrayList<Cell> freeCellsForAttackSubmarineInfantryman;

    public CellController() {
        dropping();
    }

    /**
     * Resets all state: the lists get new empty instances, the grid becomes a new array whose
     * slots are all null until addCell fills them, and the selection is cleared.
     */
    public void dropping() {
        if (cells != null) {
            cells = null;
        }

        seaBots = new ArrayList<>();

        freeCellsForAttackSeaDontInfantryman = new ArrayList<>();
        freeCellsForAttackWarshipInfantryman = new ArrayList<>();
        freeCellsForAttackSubmarineInfantryman = new ArrayList<>();

        cells = new Cell[Map3DConstants.COUNT_CELLS_HEIGHT][Map3DConstants.COUNT_CELLS_WIDTH];
        selectedCell = null;
    }

    /**
     * Sets every cell's detachment index to -1. It assumes that when cells[0][0] is set, the whole
     * grid is filled.
     */
    public void clearIndexes() {
        if (cells != null) {
            if (cells[0][0] != null) { //Что бы не вызывалось, когда не надо
                for (int i = 0; i < cells.length; i++) {
                    for (int j = 0; j < cells[i].length; j++) {
                        cells[i][j].setIndexDetachment(-1);
                    }
                }
            }
        }
    }

    public Cell getSelectedCell() {
        return selectedCell;
    }

    /**
     * The new selection is ignored when the interactive step is 1, or when it is null and the step
     * is neither -1 nor 3. For example, step 2 with null keeps the old cell, step 2 with a cell
     * replaces it, and step 3 accepts even null.
     */
    public void setSelectedCell(Cell selectedCell) {
        if (GameController.ourInstance().interactiveController.getStep() != -1 &&
                (GameController.ourInstance().interactiveController.getStep() == 1 || selectedCell == null) &&
                GameController.ourInstance().interactiveController.getStep() != 3)
            return;

        this.selectedCell = selectedCell;
    }

    public Cell[][] getCells() {
        return cells;
    }

    public void addCell(int i, int j, Cell cell) {
        cells[i][j] = cell;
    }

    /**
     * Scans the grid in index order and returns the first cell whose X range and Z range hold the
     * point strictly. The touch y is matched against the cell's Z. A point exactly on a border, or
     * on an empty grid, gives null.
     */
    public Cell getTapCell(float x1, float y1) { //Какая клетка под точкой нажатия
        if (cells != null) { //Дополнительная проверка
            if (cells[0][0] != null) { //Что бы не вызывалось, когда не надо
                for (int i = 0; i < cells.length; i++) {
                    for (int j = 0; j < cells[i].length; j++) {
                        if (x1 > cells[i][j].getX() && x1 < cells[i][j].getX2() &&
                                y1 > cells[i][j].getZ() && y1 < cells[i][j].getZ2()) {
                            return cells[i][j];
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns true when any of the up to eight neighbours has the given ground type. The array is
     * indexed [column][row], and the bounds 9 and 17 keep edge cells from reading outside the
     * grid. The last diagonal returns its own test directly.
     */
    public boolean nearbyForest(Cell cell, TypeObjects typeObjects) {
        if (cell.getRow() + 1 <= 17) {
            if (cells[cell.getColumn()][cell.getRow() + 1].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getRow() - 1 >= 0) {
            if (cells[cell.getColumn()][cell.getRow() - 1].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getColumn() - 1 >= 0) {
            if (cells[cell.getColumn() - 1][cell.getRow()].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getColumn() + 1 <= 9) {
            if (cells[cell.getColumn() + 1][cell.getRow()].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getRow() + 1 <= 17 && cell.getColumn() + 1 <= 9) {
            if (cells[cell.getColumn() + 1][cell.getRow() + 1].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getRow() - 1 >= 0 && cell.getColumn() - 1 >= 0) {
            if (cells[cell.getColumn() - 1][cell.getRow() - 1].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getColumn() - 1 >= 0 && cell.getRow() + 1 <= 17) {
            if (cells[cell.getColumn() - 1][cell.getRow() + 1].getGround() == typeObjects) {
                return true;
            }
        }

        if (cell.getColumn() + 1 <= 9 && cell.getRow() - 1 >= 0) {
            return cells[cell.getColumn() + 1][cell.getRow() - 1].getGround() == typeObjects;
        }

        return false;
    }

    /**
     * Appends fixed cells on each call, so calling it twice without dropping in between leaves
     * duplicates in the lists.
     */
    public void initCellsForAttackSeasDetachments() {
        freeCellsForAttackSeaDontInfantryman.add(getCells()[6][1]);
        freeCellsForAttackSeaDontInfantryman.add(getCells()[6][2]);
        freeCellsForAttackSeaDontInfantryman.add(getCells()[6][3]);
        freeCellsForAttackSeaDontInfantryman.add(getCells()[7][3]);
        freeCellsForAttackSeaDontInfantryman.add(getCells()[8][3]);

        freeCellsForAttackWarshipInfantryman.add(getCells()[6][1]);
        freeCellsForAttackWarshipInfantryman.add(getCells()[6][2]);

        freeCellsForAttackSubmarineInfantryman.add(getCells()[8][3]);
        freeCellsForAttackSubmarineInfantryman.add(getCells()[7][3]);
    }

    /**
     * An infantry sea attacker gets the warship list against a warship and the submarine list
     * against anything else. Any other attacker gets the general list. The internal list itself is
     * returned, so any change the caller makes stays until dropping.
     */
    public ArrayList<Cell> getCellsAttacksSeaDetachmentByType(TypeObjects typeAttackSea, TypeObjects typeAttackEarth) {
        if (typeAttackSea == TypeObjects.INFANTRYMAN_3D) {
            if (typeAttackEarth == TypeObjects.WARSHIP_3D) {
                return freeCellsForAttackWarshipInfantryman;
            } else {
                return freeCellsForAttackSubmarineInfantryman;
            }
        } else {
            return freeCellsForAttackSeaDontInfantryman;
        }
    }

    public boolean isBotSea(Cell cell) {
        return seaBots.contains(cell);
    }

    public void initSeaBots() {
        seaBots.add(getCells()[3][17]);
        seaBots.add(getCells()[3][16]);
        seaBots.add(getCells()[0][14]);
        seaBots.add(getCells()[0][15]);
        seaBots.add(getCells()[0][16]);
        seaBots.add(getCells()[0][17]);
        seaBots.add(getCells()[1][14]);
        seaBots.add(getCells()[1][15]);
        seaBots.add(getCells()[1][16]);
        seaBots.add(getCells()[1][17]);
        seaBots.add(getCells()[2][16]);
        seaBots.add(getCells()[2][17]);
    }

    /**
     * Clears only the shared reference, the selection and the grid. The lists stay on this object.
     */
    @Override
    public void dispose() {
        cellController = null;
        selectedCell = null;

        if (cells != null) {
            cells = null;
        }
    }
}
