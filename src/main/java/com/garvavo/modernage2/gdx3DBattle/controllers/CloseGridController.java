/*
 * Works out how far a detachment can move or strike, and turns that into path lists, a 3D border
 * mesh and sword decals under bot units. WavePropagation labels cells with step distances inside a
 * clamped window, writing into Cell objects shared with CellController. getPath runs it in search
 * mode, walks the labels back from the target and lets normalizePath order, tag and trim the
 * result. A display-mode wave instead builds grid and, through drawTerritory, the outline and the
 * filtered copy of reachable cells that isSelectedCellOnGrid and botInRange test later. Window
 * bounds, step, finishCell and the retry flags are shared fields, so each call depends on the one
 * before it.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.utils.Disposable;
import com.google.common.collect.Iterables;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.MapType;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloseGridController implements Disposable {

    /**
     * Created lazily by ourInstance and set back to null by dispose, so the next ourInstance call
     * after disposal builds a new controller with fresh lists.
     */
    private static CloseGridController closeGridController;
    private CellController cellController;
    /**
     * Colour toggle shared by changeColor and toLastStateColor. Each changeColor call flips it, so
     * successive border segments alternate red and white. drawTerritory resets it to false at the
     * end, so every build starts on the same colour.
     */
    private boolean isWhite = false;
    /**
     * Search window in board indices: the Y pair bounds columns, clamped to 0..9, and the X pair
     * bounds rows, clamped to 0..17. calculatePlace sets them, and WavePropagation, isPathAllowed
     * and the diagonal retries in normalizePath read them; -1 means no window has been computed
     * yet.
     */
    private int positionStartY = -1;
    private int positionFinishY = -1;
    private int positionStartX = -1;
    private int positionFinishX = -1;

    /**
     * Bounding box of the cells the last display wave labelled, seeded at the detachment's own
     * cell and widened as the fronts spread. It is updated only when isCurrentBot is true and the
     * target is not a bot. drawTerritory, isPlayerOrLakeOrPlane and isSelectedCellOnGrid use it to
     * decide which lake cells and hill targets count as inside the reached area.
     */
    private int CurrentStartY = -1;
    private int CurrentFinishY = -1;
    private int CurrentStartX = -1;
    private int CurrentFinishX = -1;

    /**
     * Each border strip is drawn as this many segments, so the colour toggle gives a dashed line.
     */
    private final int countSteps = 5;
    /**
     * 400/countSteps is integer division, 400/5 = 80, so each segment is 80 units long and five of
     * them span 400 units along one side; the float only holds the integer result.
     */
    private final float incZ = (400/countSteps);
    private final float incX = 400/countSteps;
    /**
     * Jagged array built by a display-mode WavePropagation. It has one slot per column in the
     * window, each holding that column's drawable cells in row order (possibly with an extra lake
     * partner), or null when the column had none. drawTerritory iterates it, so it needs a display
     * wave to have run first.
     */
    private Cell[][] grid;
    /**
     * One flag per diagonal neighbour of saveFinishCell. normalizePath sets a flag before retrying
     * through that neighbour, so each diagonal is tried at most once until toDefaultValue clears
     * all four.
     */
    private boolean isCallFour,isCallThree,isCallTwo,isCallOne;
    /**
     * Holds the clone of CellController's table. Cloning a two-dimensional array copies only the
     * outer array, so the rows and Cell objects are shared, and every setValue or setPosition here
     * also changes the cells CellController hands out.
     */
    final private Cell[][] cells;
    /**
     * Decals placed under bot units. addSwordsUnderBotsUnits fills the list, and
     * removeAllSwordsPicture and dispose empty it. Iteration over a CopyOnWriteArrayList works on
     * a snapshot, so the list may be cleared and refilled while another loop walks it.
     */
    final private CopyOnWriteArrayList<Decal> swordUnderBotsUnits;
    private GameController gameController;
    /**
     * Target of the current path search. It is compared by row and column, not by identity. In
     * search mode WavePropagation stops spreading once a neighbour matches it; when it is set
     * before a display wave it also decides isAttack. getPath's exits set it back to null.
     */
    private Cell finishCell;
    /**
     * When true, normalizePath returns the raw backtracked list instead of a reordered path.
     * WavePropagation then also uses the detachment's count step as its front limit, even for a
     * helicopter on the player's turn.
     */
    private boolean isVisibleBorder = false;
    /**
     * Index of the wave front being expanded. WavePropagation leaves it one past the last expanded
     * front, which equals finishCell's label when the search stopped on it; getPath then counts it
     * down to 0 while walking back to the start.
     */
    private int step = 0;
    /**
     * Reused buffer for the backtracked path, cleared by getPath on every call. The visible-border
     * branch of normalizePath returns this same list, so a caller keeping that result sees it
     * emptied by the next getPath.
     */
    final private ArrayList<Cell> readyPath;
    // for getPath
    private Cell saveFinishCell = null;
    /**
     * Read through isRecursiveCall. When true, getPath puts saveFinishCell into the buffer and
     * normalizePath appends the start cell to a non-contiguous path; toDefaultValue sets it to
     * false.
     */
    private boolean isRecursive;
    private boolean isSelectedArch = false;
    /**
     * True when finishCell holds a bot detachment at the time of a wave; the Current bounding box
     * is then left as it was.
     */
    private boolean isAttack = false;
    /**
     * Cells copied into grid during the last display wave; drawTerritory removes them from
     * cellsWhichAreAvailable once the outline is built.
     */
    private ArrayList<Cell> cellsToBeDeleted;
    /**
     * cellsWhichAreAvailable is the working set of a display wave and is cleared at its start.
     * drawTerritory appends it to the copy, filters the copy down to what the detachment can
     * reach, and keeps the copy between calls as the reference for isSelectedCellOnGrid and
     * botInRange. The copy itself is cleared only by a wave run with isCurrentBot.
     */
    final private CopyOnWriteArrayList<Cell> cellsWhichAreAvailable, copyCellsWhichAreAvailable;

    public boolean isVisibleBorder() {
        return isVisibleBorder;
    }

    public void setVisibleBorder(boolean visibleBorder) {
        isVisibleBorder = visibleBorder;
    }

    public CopyOnWriteArrayList<Decal> getSwordUnderBotsUnits() {
        return swordUnderBotsUnits;
    }

    /**
     * Creates the controller on first use. CellController and GameController must be obtainable at
     * that point, because the constructor takes its cell table and GameController reference from
     * them.
     */
    public static CloseGridController ourInstance() {
        if (closeGridController == null) {
            closeGridController = new CloseGridController();
        }
        return closeGridController;
    }

    public CloseGridController() {
        cellController = CellController.ourInstance();
        cells = cellController.getCells().clone();
        readyPath = new ArrayList<>();
        swordUnderBotsUnits = new CopyOnWriteArrayList<>();
        gameController = GameController.ourInstance();
        cellsWhichAreAvailable = new CopyOnWriteArrayList<>();
        copyCellsWhichAreAvailable = new CopyOnWriteArrayList<>();
    }

    /**
     * Adds one sword decal centred on the cell, for the detachment whose index the cell holds.
     * Nothing is added when the sword texture is not loaded or the index maps to no detachment.
     * Duplicates are not filtered, so calling this twice for one cell adds two decals.
     */
    public void addSwordsUnderBotsUnits(Cell cell){
        Detachment detachment = gameController.getDetachmentByIndex(cell.getIndexDetachment());
        if ((TextureFactory.ourInstance().getSword() == null ) || (detachment == null)){
            return;
        }
        // The decal is 395 by 390 units, slightly smaller than size in each direction.
        float size = 400;
        Decal sword = Decal.newDecal(size - 5f, size - 10f, new TextureRegion(TextureFactory.ourInstance().getSword()), true);
        // Decal.setRotation takes yaw, pitch and roll, so a 90 degree pitch lays the decal flat.
        sword.setRotation(0, 90, 0);
        sword.setBlending(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The centre is the midpoint of the cell's X and Z spans; for example, X from 800 to 1200
        // gives 1000. Warships and submarines get a height of 4 instead of 1.5.
        sword.setPosition(cell.getX() + ((cell.getX2() - cell.getX())/2), (detachment.getTypeObjects() == TypeObjects.WARSHIP_3D || detachment.getTypeObjects() == TypeObjects.SUBMARINE_3D) ? 4 : 1.5f ,
                (cell.getZ() + ((cell.getZ2() - cell.getZ())/2)));
        // Bombers get a double-size decal, 795 by 790, placed at the cell's X and Z plus 400. It
        // replaces the decal built above rather than adding to it.
        if (detachment.getTypeObjects() == TypeObjects.BOMBER_3D){
            sword = Decal.newDecal(size + size - 5f, size + size - 10f, new TextureRegion(TextureFactory.ourInstance().getSword()), true);
            sword.setPosition( cell.getX() + size, 1.5f, (cell.getZ() + size));
            sword.setRotation(0, 90, 0);
        }
        swordUnderBotsUnits.add(sword);
    }

    /**
     * Sets the search window to the given number of rows and columns around the cell, clamped to
     * the board. For example, a cell at column 1, row 16 with both ranges 3 gives columns 0..4 and
     * rows 13..17. WavePropagation, isPathAllowed and normalizePath read this window afterwards.
     */
    public void calculatePlace(Cell cell, int rangeRow, int rangeColumn) {

        positionStartY = Math.max(cell.getColumn() - rangeColumn,0);
        positionFinishY = Math.min(cell.getColumn() + rangeColumn, 9);
        positionStartX = Math.max(cell.getRow() - rangeRow,0);
        positionFinishX = Math.min(cell.getRow() + rangeRow, 17);

    }

    /**
     * Distance 0 marks the wave's origin; getPath's backtrack stops when it reaches this label.
     */
    private void setStartCell(Cell cell) {
        cell.setValue(0);
    }

    /**
     * Breadth-first labelling from the detachment's cell: each pass finds the cells whose value
     * equals step and gives every free (-1) neighbour among the eight around it the value step+1,
     * staying inside the window. With isCurrentBot or isAnime this is a display run: it resets the
     * values itself, builds grid, tracks the Current box (isCurrentBot only) and, for
     * isCurrentBot, returns drawTerritory's outline. With both false it is the search run from
     * getPath, which must first reset the values and set finishCell; it then returns null.
     */
    public ModelInstance WavePropagation(Detachment detachment,int rangeRow , int rangeColumn, boolean isCurrentBot, boolean isAnime) {
        // Search runs skip this reset because getPath has already run toNormalArray with its own
        // sea flag.
        if (isCurrentBot || isAnime){
            toNormalArray(false, detachment);
        }

        // Infantry, BTR and tank units standing on a hill get two extra rows and columns. rangeRow
        // and rangeColumn keep the enlarged values, and the window is shrunk back just before
        // returning.
        if (detachment.getCellDetachment().getGround() == TypeObjects.HILL_3D && (detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
            || detachment.getTypeObjects() == TypeObjects.BTR_3D || detachment.getTypeObjects() == TypeObjects.TANK_3D)) {
            rangeRow = rangeRow + 2;
            rangeColumn = rangeColumn + 2;
        }
        isAttack = false;
        calculatePlace(detachment.getCellDetachment(), rangeRow, rangeColumn);
        setStartCell(detachment.getCellDetachment());
        boolean keepSpreading;
        // Decided before the wave: when the pending target holds a bot detachment, the Current box
        // is neither reseeded nor widened, so it keeps the extent from the previous display wave.
        if (finishCell != null) {
            isAttack = gameController.getDetachmentByIndex(finishCell.getIndexDetachment(), Side.BOT) != null;
        }
        if (cellsWhichAreAvailable != null)
            cellsWhichAreAvailable.clear();
        // Only display runs for the current unit wipe the copy, so the search runs that
        // drawTerritory makes through getPath leave it intact.
        if (copyCellsWhichAreAvailable != null && isCurrentBot)
            copyCellsWhichAreAvailable.clear();
        // Seeds the bounding box on the start cell; each labelled cell can then only widen it.
        if (!isAttack && isCurrentBot){
            CurrentStartX = detachment.getCellDetachment().getRow();
            CurrentFinishX = detachment.getCellDetachment().getRow();
            CurrentStartY = detachment.getCellDetachment().getColumn();
            CurrentFinishY = detachment.getCellDetachment().getColumn();
        }
        // Both the wave and getPath's backtrack rely on step starting at 0 and the start cell
        // holding 0. Every other cell must already hold -1 (free) or -2 (blocked).
        step = 0;
        cells[detachment.getCellDetachment().getColumn()][detachment.getCellDetachment().getRow()].setValue(0);
        do {// Инициализация стоп фактора.
            // Cleared below, either when the target is found in search mode or when step reaches
            // its limit.
            keepSpreading= true;
            // проходимся по диапазону массива.
            for (int i = positionStartY; i <= positionFinishY; i++) {
                for (int j = positionStartX; j <= positionFinishX; j++) {
                    // ищем нужную итерацию
                    if (cells[i][j].getValue() == step) {
                        // обработка верхней границы диапазона массива.
                        if (i - 1 >= positionStartY) {
                            // Only -1 cells are labelled, so blocked cells (-2) and cells labelled
                            // earlier keep their value; the first front to reach a cell gives it
                            // its shortest step count.
                            if (cells[i - 1][j].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i - 1][j].setValue(step + 1);
                                if (CurrentStartY > cells[i - 1][j].getColumn()   && !isAttack && isCurrentBot) {
                                    CurrentStartY = cells[i - 1][j].getColumn();
                                }
                            }
                            // Every non-sea neighbour is recorded, whether it was labelled now,
                            // labelled earlier or is blocked, so a cell can appear several times.
                            // This list is cleared after the loop.
                            if (cells[i - 1][j].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i - 1][j]);
                            }
                        }
                        // обработка левой границы диапазона массива.
                        if (j - 1 >= positionStartX) {
                            if (cells[i][j - 1].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i][j - 1].setValue(step + 1);
                                if (CurrentStartX > cells[i][j - 1].getRow()   && !isAttack && isCurrentBot) {
                                    CurrentStartX = cells[i][j - 1].getRow();
                                }
                            }
                            if (cells[i][j - 1].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i][j - 1]);
                            }
                        }
                        // обработка правой границы диапазона массива.
                        if (j + 1 <= positionFinishX) {
                            if (cells[i][j + 1].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i][j + 1].setValue(step + 1);
                                if ((CurrentFinishX < cells[i][j + 1].getRow())  && !isAttack && isCurrentBot) {
                                    CurrentFinishX = cells[i][j + 1].getRow();
                                }
                            }
                            if (cells[i][j + 1].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i][j + 1]);
                            }
                        }
                        // обработка нижней границы диапазона массива.
                        if (i + 1 <= positionFinishY) {
                            if (cells[i + 1][j].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i + 1][j].setValue(step + 1);
                                if ((CurrentFinishY < cells[i + 1][j].getColumn())  && !isAttack && isCurrentBot) {
                                    CurrentFinishY = cells[i + 1][j].getColumn();
                                }
                            }
                            if (cells[i + 1][j].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i + 1][j]);
                            }
                        }
                        // Diagonal moves cost one step, the same as straight ones. With nothing
                        // blocked, a cell three columns and two rows away therefore gets the value
                        // 3.
                        if ((i + 1 <= positionFinishY) && (j + 1 <= positionFinishX)) {
                            if (cells[i + 1][j + 1].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i + 1][j + 1].setValue(step + 1);
                                if ((CurrentFinishY < cells[i + 1][j + 1].getColumn())  && !isAttack && isCurrentBot) {
                                    CurrentFinishY = cells[i + 1][j + 1].getColumn();
                                }
                                if ((CurrentFinishX < cells[i + 1][j + 1].getRow())  && !isAttack && isCurrentBot) {
                                    CurrentFinishX = cells[i + 1][j + 1].getRow();
                                }
                            }
                            if (cells[i + 1][j + 1].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i + 1][j + 1]);
                            }
                        }
                        if ((i - 1 >= positionStartY) && (j + 1 <= positionFinishX)) {
                            if (cells[i - 1][j + 1].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i - 1][j + 1].setValue(step + 1);
                                if ((CurrentStartY > cells[i - 1][j + 1].getColumn())  && !isAttack && isCurrentBot) {
                                    CurrentStartY = cells[i - 1][j + 1].getColumn();
                                }
                                if ((CurrentFinishX < cells[i - 1][j + 1].getRow())  && !isAttack && isCurrentBot) {
                                    CurrentFinishX = cells[i - 1][j + 1].getRow();
                                }
                            }
                            if (cells[i - 1][j + 1].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i - 1][j + 1]);
                            }
                        }
                        if ((i - 1 >= positionStartY) && (j - 1 >= positionStartX)) {
                            if (cells[i - 1][j - 1].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i - 1][j - 1].setValue(step + 1);
                                if ((CurrentStartY > cells[i - 1][j - 1].getColumn())  && !isAttack && isCurrentBot) {
                                    CurrentStartY = cells[i - 1][j - 1].getColumn();
                                }
                                if ((CurrentStartX > cells[i - 1][j - 1].getRow())  && !isAttack && isCurrentBot) {
                                    CurrentStartX = cells[i - 1][j - 1].getRow();
                                }
                            }
                            if (cells[i - 1][j - 1].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i - 1][j - 1]);
                            }
                        }
                        if ((i + 1 <= positionFinishY) && (j - 1 >= positionStartX)) {
                            if (cells[i + 1][j - 1].getValue() == -1) {
                                // обработка полученных итераций
                                cells[i + 1][j - 1].setValue(step + 1);
                                if ((CurrentFinishY < cells[i + 1][j - 1].getColumn())  && !isAttack && isCurrentBot) {
                                    CurrentFinishY = cells[i + 1][j - 1].getColumn();
                                }
                                if ((CurrentStartX > cells[i + 1][j - 1].getRow())  && !isAttack && isCurrentBot) {
                                    CurrentStartX = cells[i + 1][j - 1].getRow();
                                }
                            }
                            if (cells[i + 1][j - 1].getGround() != TypeObjects.SEA_3D){
                                cellsWhichAreAvailable.add(cells[i + 1][j - 1]);
                            }
                        }

                        // поиск пути до конечной клетки
                        if (!isCurrentBot && !isAnime) {
                            // In search mode, a neighbour that is the target gets step+1 even if
                            // it was blocked (-2), as an occupied cell is. Spreading stops after
                            // this front, so getPath can walk back from an occupied target.
                            // finishCell must be non-null here.
                            if ((i - 1 >= positionStartY) && (cells[i - 1][j].getRow() == finishCell.getRow()) && (cells[i - 1][j].getColumn() == finishCell.getColumn())) {
                                cells[i - 1][j].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if ((j - 1 >= positionStartX) && (cells[i][j - 1].getColumn() == finishCell.getColumn()) && (cells[i][j - 1].getRow() == finishCell.getRow())) {
                                cells[i][j - 1].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if ((i + 1 <= positionFinishY) && (cells[i + 1][j].getRow() == finishCell.getRow()) && (cells[i + 1][j].getColumn() == finishCell.getColumn())) {
                                cells[i + 1][j].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if ((j + 1 <= positionFinishX) && (cells[i][j + 1].getColumn() == finishCell.getColumn()) && (cells[i][j + 1].getRow() == finishCell.getRow())) {
                                cells[i][j + 1].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if (((i - 1 >= positionStartY) && (j - 1 >= positionStartX)) && (cells[i - 1][j - 1].getRow() == finishCell.getRow()) && (cells[i - 1][j - 1].getColumn() == finishCell.getColumn())) {
                                cells[i - 1][j - 1].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if (((i + 1 <= positionFinishY) && (j - 1 >= positionStartX)) && (cells[i + 1][j - 1].getRow() == finishCell.getRow()) && (cells[i + 1][j - 1].getColumn() == finishCell.getColumn())) {
                                cells[i + 1][j - 1].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if (((i + 1 <= positionFinishY) && (j + 1 <= positionFinishX)) && (cells[i + 1][j + 1].getRow() == finishCell.getRow()) && (cells[i + 1][j + 1].getColumn() == finishCell.getColumn())) {
                                cells[i + 1][j + 1].setValue(step + 1);
                                keepSpreading=false;
                            }
                            if (((i - 1 >= positionStartY) && (j + 1 <= positionFinishX)) && (cells[i - 1][j + 1].getRow() == finishCell.getRow()) && (cells[i - 1][j + 1].getColumn() == finishCell.getColumn())) {
                                cells[i - 1][j + 1].setValue(step + 1);
                                keepSpreading=false;
                            }
                        }

                    }
                }
            }

            // фиксация ступеньки диапазона
            step++;

            // проверка на выход из диапазона
            if (step >= ((gameController.isQueuePlayer && (isVisibleBorder || detachment.getTypeObjects() != TypeObjects.HELICOPTER_3D)) ? detachment.getCountStep() : (positionFinishX * positionFinishY))) {
                // The front limit is the detachment's count step on the player's turn, for
                // non-helicopters or when the border is visible. Otherwise it is the product of
                // the window's last row and last column, e.g. 17 * 9 = 153. A window ending at row
                // 0 or column 0 gives a limit of 0, so only one front is expanded.
                keepSpreading=false;
            }

        }
        while (keepSpreading);

        // A fresh list on each run; drawTerritory later removes these cells from
        // cellsWhichAreAvailable.
        cellsToBeDeleted = new ArrayList<>();
        // The grid pass below refills the working set with exactly the cells it puts into grid, in
        // column and row order.
        cellsWhichAreAvailable.clear();
        if (isCurrentBot || isAnime){
            // One slot per column in the window. Slots stay null for columns with no drawable
            // cell, and countGrid advances for every column, so slot k always matches column
            // positionStartY + k.
            grid = new Cell[positionFinishY - positionStartY + 1][];
            boolean isResize;
            int countRow = 0;
            int countGrid = 0;
            for (int i = positionStartY; i <= positionFinishY; i++) {
                for (int j = positionStartX; j <= positionFinishX; j++) {
                    // A cell is drawable when the wave labelled it, when it holds a detachment and
                    // is not sea, or when its ground is lake, plane or mount, even if the wave did
                    // not reach it.
                    if ((cells[i][j].getValue() >= 0) || (((cells[i][j].getIndexDetachment() > -1) && (cells[i][j].getGround() != TypeObjects.SEA_3D)) ||
                        (cells[i][j].getGround() == TypeObjects.LAKE_3D) || (cells[i][j].getGround() == TypeObjects.PLANE_3D) || (cells[i][j].getGround() == TypeObjects.MOUNT_3D))){
                        countRow++;
                    }
                }
                // Second pass over the same column, now that countRow gives the array length. For
                // example, window rows 3..7 with rows 4, 5 and 6 drawable give a three-slot row.
                if (countRow > 0) {
                    isResize = false;
                    int countColumn = 0;
                    for (int h = positionStartX; h <= positionFinishX; h++) {
                        if ((cells[i][h].getValue() >= 0) || (((cells[i][h].getIndexDetachment() > -1) && (cells[i][h].getGround() != TypeObjects.SEA_3D)) ||
                            (cells[i][h].getGround() == TypeObjects.LAKE_3D) || (cells[i][h].getGround() == TypeObjects.PLANE_3D) || (cells[i][h].getGround() == TypeObjects.MOUNT_3D))){
                            // a lake cell whose pair lies outside the range widens the row by one
                            if (!isResize && (cells[i][h].getGround() == TypeObjects.LAKE_3D) &&
                                ((cells[i][h].getRow() - 1 >= 0) && (cells[i][h].getRow() - 1 < positionStartX) && (cellController.getCells()[cells[i][h].getColumn()][cells[i][h].getRow() - 1].getGround() == TypeObjects.LAKE_3D))){
                                countRow++;
                                // Grows the row array by one, keeping the cells already placed, so
                                // the lake partner outside the window can be stored next to this
                                // cell. isResize blocks a second enlargement until that partner
                                // has been written.
                                Cell[] currArray = grid[countGrid];
                                grid[countGrid] = new Cell[countRow];
                                if (currArray != null) {
                                    System.arraycopy(currArray, 0, grid[countGrid], 0, currArray.length);
                                }
                                isResize = true;
                            }else if (!isResize && (cells[i][h].getGround() == TypeObjects.LAKE_3D) &&
                                ((cells[i][h].getRow() + 1 <= 17) && (cells[i][h].getRow() + 1 > positionFinishX) && (cellController.getCells()[cells[i][h].getColumn()][cells[i][h].getRow() + 1].getGround() == TypeObjects.LAKE_3D))) {
                                countRow++;
                                Cell[] currArray = grid[countGrid];
                                grid[countGrid] = new Cell[countRow];
                                if (currArray != null) {
                                    System.arraycopy(currArray, 0, grid[countGrid], 0, currArray.length);
                                }
                                isResize = true;
                            }
                            // The column's first drawable cell allocates the row at its counted
                            // size.
                            if (grid[countGrid] == null) {
                                grid[countGrid] = new Cell[countRow];
                            }
                            // cellsWhichAreAvailable and cellsToBeDeleted get the same cells as
                            // grid, so drawTerritory can later take them back out of the working
                            // set.
                            grid[countGrid][countColumn] = cells[i][h];
                            cellsWhichAreAvailable.add(cells[i][h]);
                            cellsToBeDeleted.add(cells[i][h]);
                            // After an enlargement the lake partner goes into the next slot and
                            // countColumn skips both slots; without one the cell takes a single
                            // slot.
                            if ((isResize && (cells[i][h].getGround() == TypeObjects.LAKE_3D) &&
                                ((cells[i][h].getRow() - 1 >= 0) && (cellController.getCells()[cells[i][h].getColumn()][cells[i][h].getRow() - 1].getGround() == TypeObjects.LAKE_3D)))){
                                grid[countGrid][countColumn + 1] = cells[i][h - 1];
                                cellsWhichAreAvailable.add(cells[i][h - 1]);
                                cellsToBeDeleted.add(cells[i][h - 1]);
                            }else if ((isResize && (cells[i][h].getGround() == TypeObjects.LAKE_3D) &&
                                ((cells[i][h].getRow() + 1 <= 17) && (cellController.getCells()[cells[i][h].getColumn()][cells[i][h].getRow() + 1].getGround() == TypeObjects.LAKE_3D)))){
                                grid[countGrid][countColumn + 1] = cells[i][h + 1];
                                cellsWhichAreAvailable.add(cells[i][h + 1]);
                                cellsToBeDeleted.add(cells[i][h + 1]);
                            }else{
                                countColumn++;
                                continue;
                            }
                            countColumn += 2;
                            isResize = false;
                        }
                    }
                    // Reset before the next column is counted.
                    countRow = 0;
                }
                countGrid++;
            }

        }
        // rangeRow and rangeColumn still hold the hill bonus, so subtracting 2 restores the window
        // without the bonus for callers such as isPathAllowed.
        if ((detachment.getCellDetachment().getGround() == TypeObjects.HILL_3D) && (detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
                || detachment.getTypeObjects() == TypeObjects.BTR_3D || detachment.getTypeObjects() == TypeObjects.TANK_3D)) {
            calculatePlace(detachment.getCellDetachment(), rangeRow - 2, rangeColumn - 2);
        }
        // Only the current unit's display run builds a model; animation runs keep the grid and
        // lists but return null.
        if (isCurrentBot){
            return new ModelInstance(drawTerritory(detachment));
        }
        return null;
    }

    /**
     * Draws the outer edges of mount groups as dashed strips of width sizeY at height y above each
     * cell. The list is read in blocks of four, and the index within a block picks two sides of
     * the cell: 0 uses the X and Z edges, 1 the X2 and Z edges, 2 the Z2 and X2 edges, 3 the X and
     * Z2 edges. Only indices 0 to 11 draw; later cells add nothing.
     */
    private void renderMount(ArrayList<Cell> mountCells , MeshPartBuilder meshBuilder,
                             float y, float sizeY){
        float currX;
        float currZ;
        for (int mount = 0 ; mount < mountCells.size(); mount++) {
            currZ = mountCells.get(mount).getZ();
            currX = mountCells.get(mount).getX();
            // Five 80-unit segments per edge. currZ advances along the X-side strips and currX
            // along the Z-side strips.
            for (int left = 0; left < countSteps; left++) {
                // changeColor flips the toggle and toLastStateColor returns the colour of the new
                // state, so consecutive segments alternate red and white.
                changeColor();
                meshBuilder.setColor(toLastStateColor());
                if ((mount == 0) || (mount == 4) || (mount == 8)){
                    meshBuilder.rect(mountCells.get(mount).getX(), mountCells.get(mount).getY() + y, currZ,
                        mountCells.get(mount).getX(), mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX() + sizeY, mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX() + sizeY, mountCells.get(mount).getY() + y, currZ,
                        0f, -1f, 0f);
                    meshBuilder.rect(currX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ(),
                        currX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ() + sizeY,
                        currX + incX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ() + sizeY,
                        currX + incX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ(),
                        0f, -1f, 0f);
                }else if ((mount == 1) || (mount == 5) || (mount == 9)){
                    meshBuilder.rect(mountCells.get(mount).getX2(), mountCells.get(mount).getY() + y, currZ,
                        mountCells.get(mount).getX2(), mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX2() + sizeY, mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX2() + sizeY, mountCells.get(mount).getY() + y, currZ,
                        0f, -1f, 0f);
                    meshBuilder.rect(currX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ(),
                        currX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ() + sizeY,
                        currX + incX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ() + sizeY,
                        currX + incX, mountCells.get(mount).getY() + y, mountCells.get(mount).getZ(),
                        0f, -1f, 0f);
                }else if ((mount == 2) || (mount == 6) || (mount == 10)){
                    meshBuilder.rect(currX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2(),
                    currX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2() + sizeY,
                    currX + incX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2() + sizeY,
                    currX + incX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2(),
                    0f, -1f, 0f);
                    meshBuilder.rect(mountCells.get(mount).getX2(), mountCells.get(mount).getY() + y, currZ,
                        mountCells.get(mount).getX2(), mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX2() + sizeY, mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX2() + sizeY, mountCells.get(mount).getY() + y, currZ,
                        0f, -1f, 0f);
                }else if ((mount == 3) || (mount == 7) || (mount == 11)){
                    meshBuilder.rect(mountCells.get(mount).getX(), mountCells.get(mount).getY() + y, currZ,
                        mountCells.get(mount).getX(), mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX() + sizeY, mountCells.get(mount).getY() + y, currZ + incZ,
                        mountCells.get(mount).getX() + sizeY, mountCells.get(mount).getY() + y, currZ,
                        0f, -1f, 0f);
                    meshBuilder.rect(currX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2(),
                        currX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2() + sizeY,
                        currX + incX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2() + sizeY,
                        currX + incX, mountCells.get(mount).getY() + y,  mountCells.get(mount).getZ2(),
                        0f, -1f, 0f);
                }
                currX += incX;
                currZ += incZ;
            }
        }
    }

    /**
     * Keeps each mount cell of the copy that has a real path and returns those cells. A mount
     * whose path is null, or consists only of the mount itself, is dropped from the copy. Each
     * check is a full getPath, which relabels the shared cell values and resets the window.
     */
    private ArrayList<Cell> removeCellIfNotPath(Detachment detachment){
        ArrayList<Cell> mount = new ArrayList<>();
        int counter = 0;
        while (counter < copyCellsWhichAreAvailable.size()){
            if (copyCellsWhichAreAvailable.get(counter).getGround() == TypeObjects.MOUNT_3D){
                ArrayList<Cell> path = getPath(detachment,copyCellsWhichAreAvailable.get(counter), false, detachment,
                    detachment.getTypeObjects(),false);
                if ((path != null) && !((path.size() == 1) && path.get(0).equals(copyCellsWhichAreAvailable.get(counter)))){
                    mount.add(copyCellsWhichAreAvailable.get(counter));
                }else{
                    copyCellsWhichAreAvailable.remove(copyCellsWhichAreAvailable.get(counter));
                    // The removal shifts later cells down one index, so counter stays put to
                    // examine the cell that moved into this slot.
                    continue;
                }
            }
            counter++;
        }
        return mount;
    }

    /**
     * Drops every mount cell from the copy; drawTerritory calls this when none of them had a path.
     */
    private void removeMountIfNotFindingPath(){
        for (int i = 0; i < copyCellsWhichAreAvailable.size() ; i++) {
            if (copyCellsWhichAreAvailable.get(i).getGround() == TypeObjects.MOUNT_3D){
                // Stepping i back re-examines the cell that slid into the removed position, so
                // consecutive mounts are all removed.
                copyCellsWhichAreAvailable.remove(copyCellsWhichAreAvailable.get(i));
                i--;
            }
        }
    }

    /**
     * Builds the movement outline from the state the display wave left: the working set, grid and
     * the Current box. The working set is appended to the copy, mount and lake cells are filtered
     * by path length, and each grid cell still in the copy gets border strips on every side that
     * faces a cell outside the copy. Afterwards the grid cells leave the working set, while the
     * copy keeps the reachable cells for later range checks.
     */
    public ModelInstance drawTerritory(Detachment detachment) {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        MeshPartBuilder meshBuilder = modelBuilder.part("close",4,3, new Material());
        Color borderColor;
        // Winter maps draw the solid borders in green and other maps in white; the dashed segments
        // always use red and white.
        if (Map3DConstants.mapType == MapType.WINTER){
            borderColor = Color.GREEN;
        }else{
            borderColor = Color.WHITE;
        }

        // Adds the unit's own cell once, so it goes through the filtering and outlining like any
        // reached cell.
        if (!cellsWhichAreAvailable.contains(detachment.getCellDetachment())) {
            cellsWhichAreAvailable.add(detachment.getCellDetachment());
        }

        // addAll appends without checking for duplicates; the copy was emptied at the start of
        // this unit's display wave.
        copyCellsWhichAreAvailable.addAll(cellsWhichAreAvailable);
        // y lifts the strips 7 units above each cell and size is the strip width; renderMount gets
        // the same two values.
        float y = 7f;
        float size = 10f;
        float currX;
        float currZ;
        ArrayList<Cell> cellMount;
        int maxCountStep = 0;
        ArrayList<Cell> pathCurrent;
        boolean isWaterGround = false;
        int countWaterGround = 0;
        // The path checks here and below overwrite the labels and the window left by the display
        // wave. Search runs do not touch grid or the Current box, so both stay valid for drawing.
        cellMount = removeCellIfNotPath(detachment);
        ArrayList<Cell> cellMountRender = new ArrayList<>();
        if (Iterables.size(cellMount) == 0){
            removeMountIfNotFindingPath();
        }
        // For each reachable mount, finds the effect whose tree array contains it and adds that
        // whole array once. renderMount then picks sides from each cell's position in this list.
        for (Cell mount : cellMount) {
            for (EffectsData effect : gameController.worldModelsController.getEffectsMount()) {
                for (Cell tree : effect.getMassiveTree()) {
                    if (mount.equals(tree)){
                        if (!cellMountRender.contains(tree)){
                            cellMountRender.addAll(effect.getMassiveTree());
                        }
                        break;
                    }
                }
            }
        }

        // Desert maps skip the mount outline; there, mount cells are drawn in the normal grid pass
        // instead.
        if (Map3DConstants.mapType != MapType.DESERT){
            renderMount(cellMountRender, meshBuilder, 7f , 10f);
        }
        // Filters the copy by path. The copy is a CopyOnWriteArrayList, so this loop walks a
        // snapshot and the removals inside it do not disturb the iteration.
        for (Cell cellPath : copyCellsWhichAreAvailable) {
            // The selected cell is neither checked nor removed.
            if (cellPath.equals(gameController.cellController.getSelectedCell())){ continue;}
            // Each check is a full search run. A null result means isPathAllowed rejected the cell
            // because it is outside the window or is sea ground.
            pathCurrent = getPath(detachment,cellPath, false, detachment,detachment.getTypeObjects(),false);
            if (pathCurrent != null) {
                // A path that passes through the unit's own cell may be one cell longer; for
                // example, count step 3 allows 4 cells.
                if ((!pathCurrent.isEmpty()) && (pathCurrent.contains(detachment.getCellDetachment()))) {
                    maxCountStep = detachment.getCountStep() + 1;
                }else{
                    maxCountStep = detachment.getCountStep();
                }
                // Set only when a path exists: true for occupied or lake cells whose path is
                // empty, or for occupied cells whose path is just the unit's own cell. When the
                // path is null, the value from the previous cell is kept.
                isWaterGround = ((cellPath.getIndexDetachment() > -1) || (cellPath.getGround() == TypeObjects.LAKE_3D)) && (pathCurrent.isEmpty() || (cellPath.getIndexDetachment() > -1) && (pathCurrent.size() == 1) && pathCurrent.get(0).equals(detachment.getCellDetachment()));
            }
            // A cell is kept when it is not water-ground, has a path, and that path is empty, ends
            // on an empty non-lake cell, or is no longer than maxCountStep. For example, with
            // count step 2, a 4-cell path ending on an occupied cell fails, while the same path
            // ending on an empty plain cell passes.
            if (!isWaterGround && ((pathCurrent == null) || pathCurrent.isEmpty() || ((pathCurrent.get(pathCurrent.size() - 1).getIndexDetachment() <= -1) && (pathCurrent.get(pathCurrent.size() - 1).getGround() != TypeObjects.LAKE_3D)) || (pathCurrent.size() <= maxCountStep)) &&
                (pathCurrent != null)){
                // Accepted lake cells inside the Current box are taken in pairs: the counter goes
                // 1, then 2 and back to 0, and both cells stay. An accepted lake cell outside the
                // box is removed from both lists.
                if (cellPath.getGround() == TypeObjects.LAKE_3D){
                    if ((cellPath.getRow() >= CurrentStartX) && (cellPath.getRow() <= CurrentFinishX)
                            && (cellPath.getColumn() >= CurrentStartY) && (cellPath.getColumn() <= CurrentFinishY)) {
                        countWaterGround++;
                        if (countWaterGround == 2){
                            countWaterGround = 0;
                        }else {
                            continue;
                        }
                    }else {
                        if (cellPath.getGround() != TypeObjects.PLANE_3D){
                            cellsWhichAreAvailable.remove(cellPath);
                            copyCellsWhichAreAvailable.remove(cellPath);
                        }
                        continue;
                    }
                }
            }else{
                // A rejected lake cell can still count if its horizontal lake partner lies inside
                // the Current box and has a path ending on a lake within maxCountStep; that raises
                // the counter. A null path, or a partner outside the box, resets the counter to 0.
                if (cellPath.getGround() == TypeObjects.LAKE_3D){
                    if ((cellPath.getRow() + 1 <= 17) && (cellController.getCells()[cellPath.getColumn()][cellPath.getRow() + 1].getGround() == TypeObjects.LAKE_3D)){
                        if (((cellPath.getRow() + 1 >= CurrentStartX) && (cellPath.getRow() + 1 <= CurrentFinishX)
                                && (cellPath.getColumn() >= CurrentStartY) && (cellPath.getColumn() <= CurrentFinishY))) {
                            pathCurrent = getPath(detachment, cellController.getCells()[cellPath.getColumn()][cellPath.getRow() + 1], false, detachment,detachment.getTypeObjects(),false);
                            if (pathCurrent == null){
                                countWaterGround = 0;
                            }else {
                                // Here the allowance grows by one when the partner's path includes
                                // the selected cell, rather than the unit's own cell.
                                if (pathCurrent.contains(gameController.cellController.getSelectedCell())) {
                                    maxCountStep = detachment.getCountStep() + 1;
                                }else{
                                    maxCountStep = detachment.getCountStep();
                                }
                                if ((!pathCurrent.isEmpty() && pathCurrent.get(pathCurrent.size() - 1).getGround() == TypeObjects.LAKE_3D) && (pathCurrent.size() <= maxCountStep)){
                                    countWaterGround++;
                                }
                            }
                        }else{
                            countWaterGround = 0;
                        }
                    }else if ((cellPath.getRow() - 1 >= 0) && (cellController.getCells()[cellPath.getColumn()][cellPath.getRow() - 1].getGround() == TypeObjects.LAKE_3D)){
                        if ((cellPath.getRow() - 1 >= CurrentStartX) && (cellPath.getRow() - 1 <= CurrentFinishX)
                            && (cellPath.getColumn() >= CurrentStartY) && (cellPath.getColumn() <= CurrentFinishY)) {
                            pathCurrent = getPath(detachment, cellController.getCells()[cellPath.getColumn()][cellPath.getRow() - 1], false, detachment,detachment.getTypeObjects(),false);
                            if (pathCurrent == null){
                                countWaterGround = 0;
                            }else {
                                if (pathCurrent.contains(gameController.cellController.getSelectedCell())) {
                                    maxCountStep = detachment.getCountStep() + 1;
                                }else{
                                    maxCountStep = detachment.getCountStep();
                                }
                                if ((!pathCurrent.isEmpty() && pathCurrent.get(pathCurrent.size() - 1).getGround() == TypeObjects.LAKE_3D) && (pathCurrent.size() <= maxCountStep)){
                                    countWaterGround++;
                                }
                            }
                        }else{
                            countWaterGround = 0;
                        }
                    }
                }
                // Removal rule for rejected cells: anything that is neither lake nor plane goes,
                // plane cells stay, and a lake cell goes only when the counter is 0.
                if ((cellPath.getGround() != TypeObjects.LAKE_3D) && (cellPath.getGround() != TypeObjects.PLANE_3D) || (countWaterGround == 0) && (cellPath.getGround() == TypeObjects.LAKE_3D)){
                    cellsWhichAreAvailable.remove(cellPath);
                    copyCellsWhichAreAvailable.remove(cellPath);
                }
                // A counter of 2 means both cells of a lake pair were accepted; it is reset for
                // the next pair.
                if (countWaterGround == 2){
                    countWaterGround = 0;
                }
            }
        }
        // Drawing pass over grid in column order; null slots are columns with nothing to draw.
        for (int i = 0; i < grid.length; i++) {
            if (grid[i] != null){
                for (int j = 0; j < grid[i].length; j++) {
                    // Only cells that survived filtering are drawn; mounts are left to renderMount
                    // except on desert maps.
                    if ((!copyCellsWhichAreAvailable.contains(grid[i][j])) || ((grid[i][j].getGround() == TypeObjects.MOUNT_3D && Map3DConstants.mapType != MapType.DESERT))){continue;}
                    currZ = grid[i][j].getZ();
                    currX = grid[i][j].getX();
                    // Each side is split into five segments. currX and currZ advance 80 units per
                    // segment, so the X-facing and Z-facing strips are drawn piecewise.
                    for (int left = 0; left < countSteps; left++) {
                        // The colour flips once per segment, so all sides drawn in the same
                        // segment share one colour.
                        changeColor();
                        // Plane cells, player units, lakes and some desert mounts are drawn by
                        // isPlayerOrLakeOrPlane. When it returns true, the normal edge tests are
                        // skipped for this segment only.
                        if (isPlayerOrLakeOrPlane(detachment,grid[i][j], meshBuilder, currX, currZ, y, size,cellMountRender)){
                            currZ += incZ;
                            currX += incX;
                            continue;
                        }

                        // top part
                        if ((((grid[i][j].getRow() + 1 <= 17) && (!copyCellsWhichAreAvailable.contains(cellController.getCells()[grid[i][j].getColumn()][grid[i][j].getRow() + 1])))) || (grid[i][j].getRow() == 17)){
                            if (grid[i][j].getRow() == 17){
                                meshBuilder.setColor(toLastStateColor());
                            }else if (cellController.getCells()[grid[i][j].getColumn()][grid[i][j].getRow() + 1].getGround() != TypeObjects.SEA_3D){
                                meshBuilder.setColor(borderColor);
                            }else {
                                meshBuilder.setColor(toLastStateColor());
                            }
                            meshBuilder.rect(grid[i][j].getX2(), grid[i][j].getY() + y, currZ,
                                grid[i][j].getX2(), grid[i][j].getY() + y, currZ + incZ,
                                grid[i][j].getX2() + size, grid[i][j].getY() + y, currZ + incZ,
                                grid[i][j].getX2() + size, grid[i][j].getY() + y, currZ,
                                0f, -1f, 0f);
                        }
                        // bottom part
                        if ((((grid[i][j].getRow() - 1 >= 0) && (!copyCellsWhichAreAvailable.contains(cellController.getCells()[grid[i][j].getColumn()][grid[i][j].getRow() - 1]))) ) || (grid[i][j].getRow() == 0)){
                            // The bottom side faces row-1 and is drawn at the cell's X edge; row 0
                            // counts as the map edge.
                            if (grid[i][j].getRow() == 0){
                                meshBuilder.setColor(toLastStateColor());
                            }else if (cellController.getCells()[grid[i][j].getColumn()][grid[i][j].getRow() - 1].getGround() != TypeObjects.SEA_3D){
                                meshBuilder.setColor(borderColor);
                            }else {
                                meshBuilder.setColor(toLastStateColor());
                            }
                            meshBuilder.rect(grid[i][j].getX(), grid[i][j].getY() + y, currZ,
                                grid[i][j].getX(), grid[i][j].getY() + y, currZ + incZ,
                                grid[i][j].getX() + size, grid[i][j].getY() + y, currZ + incZ,
                                grid[i][j].getX() + size, grid[i][j].getY() + y, currZ,
                                0f, -1f, 0f);
                        }
                        // right part
                        if (((grid[i][j].getColumn() + 1) <= 9) && (!copyCellsWhichAreAvailable.contains(cellController.getCells()[grid[i][j].getColumn() + 1][grid[i][j].getRow()])) || (grid[i][j].getColumn() == 9)){
                            if (grid[i][j].getColumn() == 9){
                                meshBuilder.setColor(toLastStateColor());
                            }else  if (cellController.getCells()[grid[i][j].getColumn() + 1][grid[i][j].getRow()].getGround() != TypeObjects.SEA_3D){
                                meshBuilder.setColor(borderColor);
                            }else {
                                meshBuilder.setColor(toLastStateColor());
                            }
                            meshBuilder.rect(currX, grid[i][j].getY() + y, grid[i][j].getZ2(),
                                currX,grid[i][j].getY() +  y,grid[i][j].getZ2() + size,
                                currX + incX, grid[i][j].getY() + y, grid[i][j].getZ2() + size,
                                currX + incX, grid[i][j].getY() + y, grid[i][j].getZ2(),
                                0f, -1f, 0f);
                        }
                        // left part
                        if (((grid[i][j].getColumn() -1 >= 0) && (!copyCellsWhichAreAvailable.contains(cellController.getCells()[grid[i][j].getColumn() - 1][grid[i][j].getRow()]))) || ((grid[i][j].getColumn() == 0) || ((cellController.getCells()[grid[i][j].getColumn() - 1][grid[i][j].getRow()].getGround() == TypeObjects.PLANE_3D)) && ((CurrentStartY == 2) && (detachment.getTypeObjects() == TypeObjects.TANK_3D) && (detachment.getCountStep() == 2)))){
                            if ((grid[i][j].getColumn() == 0) || ((cellController.getCells()[grid[i][j].getColumn() - 1][grid[i][j].getRow()].getGround() == TypeObjects.PLANE_3D)) && ((CurrentStartY == 2) && (detachment.getTypeObjects() == TypeObjects.TANK_3D) && (detachment.getCountStep() == 2))){
                                meshBuilder.setColor(toLastStateColor());
                            }else {
                                if (cellController.getCells()[grid[i][j].getColumn() - 1][grid[i][j].getRow()].getGround() != TypeObjects.SEA_3D){
                                    meshBuilder.setColor(borderColor);
                                }else {
                                    meshBuilder.setColor(toLastStateColor());
                                }
                            }
                            meshBuilder.rect(currX, grid[i][j].getY() + y, grid[i][j].getZ(),
                                currX, grid[i][j].getY() + y, grid[i][j].getZ() + size,
                                currX + incX, grid[i][j].getY() + y, grid[i][j].getZ() + size,
                                currX + incX, grid[i][j].getY() + y, grid[i][j].getZ(),
                                0f, -1f, 0f);
                        }

                        currX += incX;
                        currZ += incZ;
                    }
                }
            }
        }

        // Restoring the toggle makes the next build start its dashes with the same colour.
        isWhite = false;
        isSelectedArch = false;
        // Takes the grid cells back out of the working set; the filtered copy stays as the record
        // of reachable cells.
        for (Cell cell2 : cellsToBeDeleted) {
            cellsWhichAreAvailable.remove(cell2);
        }
        cellsToBeDeleted.clear();
        // ModelBuilder.end() creates a Model that owns the mesh; a ModelInstance does not dispose
        // that Model.
        return new ModelInstance(modelBuilder.end());
    }

    /**
     * Special-case drawing for one segment of one cell; a true result tells the caller to skip its
     * normal edge tests. Plane cells always return true, with dashed edges toward nothing, tree,
     * hill or sea neighbours and toward map edges, but only when the unit's own cell passes
     * isSelectedCellOnGrid. The unit's own lake cell is outlined on three sides, while other
     * player units, lakes and desert mounts in the copy get all four sides dashed. Every other
     * cell returns false.
     */
    private boolean isPlayerOrLakeOrPlane(Detachment detachment ,Cell cell, MeshPartBuilder meshBuilder, float x, float z, float y, float size, ArrayList<Cell> mountCells){

        if (cell.getGround() == TypeObjects.PLANE_3D) {

            // This tests the unit's own cell, not the plane cell itself. All four sides use the
            // current segment colour.
            if (isSelectedCellOnGrid(detachment,detachment.getCellDetachment())) {
                meshBuilder.setColor(toLastStateColor());
                // bottom part
                if ((((cell.getRow() - 1) >= 0) && ((cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() == TypeObjects.NOTHING_3D) ||
                    (cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() == TypeObjects.TREE_3D) ||
                    (cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() == TypeObjects.HILL_3D) ||
                    (cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() == TypeObjects.SEA_3D))) || (cell.getRow() == 0)) {
                    meshBuilder.rect(cell.getX(), cell.getY() + y, z,
                        cell.getX(), cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                }
                // left part
                if ((((cell.getColumn() - 1) >= 0) && ((cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() == TypeObjects.NOTHING_3D) ||
                    (cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() == TypeObjects.TREE_3D) ||
                    (cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() == TypeObjects.HILL_3D) ||
                    (cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() == TypeObjects.SEA_3D))) || (cell.getColumn() == 0)) {
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ(),
                        x, cell.getY() + y, cell.getZ() + size,
                        x + incX, cell.getY() + y, cell.getZ() + size,
                        x + incX, cell.getY() + y, cell.getZ(),
                        0f, -1f, 0f);
                }
                // top part
                if ((((cell.getRow() + 1) <= 17) && ((cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() == TypeObjects.NOTHING_3D) ||
                    (cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() == TypeObjects.TREE_3D) ||
                    (cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() == TypeObjects.HILL_3D) ||
                    (cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() == TypeObjects.SEA_3D))) || (cell.getRow() == 17)) {
                    meshBuilder.rect(cell.getX2(), cell.getY() + y, z,
                        cell.getX2(), cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                }
                // right part
                if ((((cell.getColumn() + 1) <= 9) && ((cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() == TypeObjects.NOTHING_3D) ||
                    (cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() == TypeObjects.TREE_3D) ||
                    (cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() == TypeObjects.HILL_3D) ||
                    (cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() == TypeObjects.SEA_3D))) || (cell.getColumn() == 9)) {
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ2(),
                        x, cell.getY() + y, cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2(),
                        0f, -1f, 0f);
                }
            }
            return true;
        }
        // Cells that enter here are drawn normally by the caller, except the unit's own cell when
        // it is lake ground.
        if ((!isPlayerUnit(cell) && (cell.getGround() != TypeObjects.LAKE_3D) &&
            (Map3DConstants.mapType != MapType.DESERT || cell.getGround() != TypeObjects.MOUNT_3D)) ||
            ((detachment.getCellDetachment().getColumn() == cell.getColumn()) && (detachment.getCellDetachment().getRow() == cell.getRow()))) {
            // For the unit's own lake cell, the three sides away from the first lake neighbour
            // found (row+1, row-1, column-1, then column+1) are drawn, leaving the shared side
            // open. With no lake neighbour nothing is drawn and false is returned.
            if (((cell.getGround() == TypeObjects.LAKE_3D) && ((copyCellsWhichAreAvailable.contains(cell)
                || (cell.getRow() <= CurrentFinishX) && (cell.getRow() >= CurrentStartX)
                    && (cell.getColumn() <= CurrentFinishY) && (cell.getColumn() >= CurrentStartY)))) ){
                    meshBuilder.setColor(toLastStateColor());
                if ((cell.getRow() + 1 <= 17) && (cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() == TypeObjects.LAKE_3D)){
                    meshBuilder.rect(cell.getX(), cell.getY() + y, z,
                        cell.getX(), cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ2(),
                        x,cell.getY() +  y,cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2(),
                        0f, -1f, 0f);
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ(),
                        x, cell.getY() + y, cell.getZ() + size,
                        x + incX, cell.getY() + y, cell.getZ() + size,
                        x + incX, cell.getY() + y, cell.getZ(),
                        0f, -1f, 0f);
                    return true;
                }else if ((cell.getRow() - 1 >= 0) && (cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() == TypeObjects.LAKE_3D)){
                    meshBuilder.rect(cell.getX2(), cell.getY() + y, z,
                        cell.getX2(), cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ2(),
                        x,cell.getY() +  y,cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2(),
                        0f, -1f, 0f);
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ(),
                        x, cell.getY() + y, cell.getZ() + size,
                        x + incX, cell.getY() + y, cell.getZ() + size,
                        x + incX, cell.getY() + y, cell.getZ(),
                        0f, -1f, 0f);
                    return true;
                }else if ((cell.getColumn() - 1 >= 0) && (cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() == TypeObjects.LAKE_3D)){
                    meshBuilder.rect(cell.getX2(), cell.getY() + y, z,
                        cell.getX2(), cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                    meshBuilder.rect(cell.getX(), cell.getY() + y, z,
                        cell.getX(), cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                    meshBuilder.rect(x, cell.getY() + y, cell.getZ2(),
                        x,cell.getY() +  y,cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2() + size,
                        x + incX, cell.getY() + y, cell.getZ2(),
                        0f, -1f, 0f);
                    return true;
                }else if ((cell.getColumn() + 1 <= 9) && (cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() == TypeObjects.LAKE_3D)){
                    meshBuilder.rect(cell.getX2(), cell.getY() + y, z,
                        cell.getX2(), cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z + incZ,
                        cell.getX2() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                    meshBuilder.rect(cell.getX(), cell.getY() + y, z,
                        cell.getX(), cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z + incZ,
                        cell.getX() + size, cell.getY() + y, z,
                        0f, -1f, 0f);
                    meshBuilder.rect(x, cell.getY() + y,  cell.getZ(),
                        x,cell.getY() +  y,cell.getZ() + size,
                        x + incX, cell.getY() + y,cell.getZ() + size,
                        x + incX, cell.getY() + y,cell.getZ(),
                        0f, -1f, 0f);
                    return true;
                }
            }
            return false;
        }
        // Player units, lakes other than the unit's own cell, and desert mounts are boxed on all
        // four sides when they survived filtering.
        if (copyCellsWhichAreAvailable.contains(cell)) {
            meshBuilder.setColor(toLastStateColor());
            meshBuilder.rect(cell.getX2(), cell.getY() + y, z,
                cell.getX2(), cell.getY() + y, z + incZ,
                cell.getX2() + size, cell.getY() + y, z + incZ,
                cell.getX2() + size, cell.getY() + y, z,
                0f, -1f, 0f);
            meshBuilder.rect(cell.getX(), cell.getY() + y, z,
                cell.getX(), cell.getY() + y, z + incZ,
                cell.getX() + size, cell.getY() + y, z + incZ,
                cell.getX() + size, cell.getY() + y, z,
                0f, -1f, 0f);
            meshBuilder.rect(x, cell.getY() + y, cell.getZ2(),
                x,cell.getY() +  y,cell.getZ2() + size,
                x + incX, cell.getY() + y, cell.getZ2() + size,
                x + incX, cell.getY() + y, cell.getZ2(),
                0f, -1f, 0f);
            meshBuilder.rect(x, cell.getY() + y, cell.getZ(),
                x, cell.getY() + y, cell.getZ() + size,
                x + incX, cell.getY() + y, cell.getZ() + size,
                x + incX, cell.getY() + y, cell.getZ(),
                0f, -1f, 0f);
            return true;
        }
        return false;
    }

    /**
     * A cell whose index maps to no detachment is not a player unit.
     */
    public boolean isPlayerUnit(Cell cell) {
        Detachment detachment = GameController.ourInstance().getDetachmentByIndex(cell.getIndexDetachment());
        return (detachment != null) && (detachment.getSide() == Side.PLAYER);
    }

    /**
     * Search runs reject cells outside the current window; unless isSeaOnMap is set, sea ground is
     * rejected too. getPath returns null on a rejection.
     */
    public boolean isPathAllowed(Cell cell, boolean isSeaOnMap) {
        if (!isSeaOnMap) {
            return ((cell.getRow() >= positionStartX) && (cell.getRow() <= positionFinishX)
                && (cell.getColumn() >= positionStartY) && (cell.getColumn() <= positionFinishY) && (cell.getGround() != TypeObjects.SEA_3D));
        }
        return ((cell.getRow() >= positionStartX) && (cell.getRow() <= positionFinishX)
            && (cell.getColumn() >= positionStartY) && (cell.getColumn() <= positionFinishY));
    }

    /**
     * Uses its own window of typeObjects.steps around GameController's selected detachment. The
     * bounds are held in locals that shadow the fields, so the shared window is unchanged. For
     * example, steps 2 around column 8, row 0 gives columns 6..9 and rows 0..2.
     */
    public boolean isPathAllowed(Cell cell, TypeObjects typeObjects) {
        int positionStartY =  Math.max(GameController.ourInstance().selectedDetachments.getCellDetachment().getColumn() - typeObjects.steps,0);
        int positionFinishY = Math.min(GameController.ourInstance().selectedDetachments.getCellDetachment().getColumn() + typeObjects.steps, 9);
        int positionStartX = Math.max(GameController.ourInstance().selectedDetachments.getCellDetachment().getRow() - typeObjects.steps,0);
        int positionFinishX = Math.min(GameController.ourInstance().selectedDetachments.getCellDetachment().getRow() + typeObjects.steps, 17);

        return ((cell.getRow() >= positionStartX) && (cell.getRow() <= positionFinishX)
            && (cell.getColumn() >= positionStartY) && (cell.getColumn() <= positionFinishY));
    }

    private void showCells(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cellController.getCells().length; i++) {
            for (int j = 0; j < cellController.getCells()[i].length; j++) {
                builder.append(cellController.getCells()[i][j].getGround().name() + "   " + cellController.getCells()[i][j].getIndexDetachment());

            }
            builder.append("\n");
        }
    }

    /**
     * Finds a route from the detachment to currentCell. It resets cell values, labels the board
     * with a search-mode wave that stops on the target, then walks the labels down to 0,
     * collecting cells from target to start, and passes that list to normalizePath. The window
     * comes from rangeDetachment's count step, or the whole board when isScroll is set. Sea target
     * types switch to the nearest free, walkable attack cell. Returns null when the target is
     * outside the window and isScroll is false; otherwise returns a list, possibly empty.
     */
    public ArrayList<Cell> getPath(Detachment detachment ,Cell currentCell,boolean isScroll, Detachment rangeDetachment ,TypeObjects typeObjects, boolean isSea){
        // readyPath is shared, so clearing it also empties any list returned earlier from the
        // visible-border branch.
        readyPath.clear();
        showCells();
        if (isScroll && (detachment.getCellDetachment().getGround() == TypeObjects.HILL_3D) && (detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
            || detachment.getTypeObjects() == TypeObjects.BTR_3D || detachment.getTypeObjects() == TypeObjects.CANNON_3D) && (currentCell.getIndexDetachment() > -1)) {
            calculatePlace(detachment.getCellDetachment(), detachment.getCountStep() + 2, detachment.getCountStep() + 2);
        }

        // This check uses the window set by the previous wave or calculatePlace, because this
        // call's wave computes its window only below. A rejected target clears finishCell and the
        // retry state and yields null.
        if (!isPathAllowed(currentCell, isSea) && !isScroll) {
            toDefaultValue();
            finishCell = null;
            saveFinishCell = null;
            return null;
        }
        // Resets every value to -1 (free) or -2 (blocked) before labelling; isSea changes how sea
        // cells are treated.
        toNormalArray(isSea, detachment);

        if (isRecursiveCall()) {
            readyPath.add(saveFinishCell);
        }

        // Comparisons against finishCell use its row and column, not identity.
        finishCell = currentCell.cloneCurrentCell();

        if (isScroll && (detachment.getCellDetachment().getGround() == TypeObjects.HILL_3D) && (detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
            || detachment.getTypeObjects() == TypeObjects.BTR_3D || detachment.getTypeObjects() == TypeObjects.CANNON_3D) && (currentCell.getIndexDetachment() > -1)) {
            calculatePlace(detachment.getCellDetachment(), detachment.getCountStep(),detachment.getCountStep());
        }
        // Scrolling searches use a range of 18 each way, which clamping turns into the whole map.
        // Otherwise both ranges are rangeDetachment's count step.
        WavePropagation(detachment, isScroll ? 18 : rangeDetachment.getCountStep(), !isScroll ? rangeDetachment.getCountStep() : 18,false, false);
        // Sea attacker types aim at the nearest free, walkable cell among those CellController
        // gives for this attacker and target pair; nearest means the smallest non-negative label.
        // If no cell qualifies, the original target stays.
        int minDistant = Integer.MAX_VALUE;
        int currentDistant;
        if (TypeObjects.sea.contains(typeObjects)){
            for (Cell seaCell : cellController.getCellsAttacksSeaDetachmentByType(detachment.getTypeObjects(), typeObjects)) {
                if (seaCell.isWalkable() && seaCell.getIndexDetachment() == -1) {
                    currentDistant = cells[seaCell.getColumn()][seaCell.getRow()].getValue();
                    if ((currentDistant >= 0) && (currentDistant < minDistant)){
                        minDistant = currentDistant;
                        currentCell = seaCell;
                        finishCell = seaCell;
                    }
                }
            }

        }
        // Backtracking starts from the target, whose label equals step when the wave stopped on
        // it.
        readyPath.add(currentCell);

        int row = currentCell.getRow();
        int column = currentCell.getColumn();

        // Each iteration looks for a neighbour labelled step-1 in a fixed order: row+1, column+1,
        // row-1, column-1, then the four diagonals. The first match is added and becomes the
        // current cell, so straight moves win ties. For example, a target at column 2, row 5
        // labelled 3, with the start at column 2, row 2, adds rows 4, 3 and 2 in turn, ending with
        // the start cell.
        do {
            // верхняя граница
            if (row + 1 <= 17 && cells[column][row + 1].getValue() == (step - 1)) {
                readyPath.add(cells[column][row + 1]);
                step--;
                row++;
            } else
                // правая граница
                if (column + 1 <= 9 && cells[column + 1][row].getValue() == (step - 1)) {
                    readyPath.add(cells[column + 1][row]);
                    step--;
                    column++;
                } else
                    // нижняя граница
                    if (row - 1 >= 0 && cells[column][row - 1].getValue() == (step - 1)) {
                        readyPath.add(cells[column][row - 1]);
                        step--;
                        row--;
                    } else
                        // левая граница
                        if (column - 1 >= 0 && cells[column - 1][row].getValue() == (step - 1)) {
                            readyPath.add(cells[column - 1][row]);
                            step--;
                            column--;
                        } else
                            if ((column + 1 <= 9) && (row + 1 <= 17) && cells[column + 1][row + 1].getValue() == (step - 1)) {
                                readyPath.add(cells[column + 1][row + 1]);
                                step--;
                                column++;
                                row++;
                            } else
                                if ((column - 1 >= 0) && (row + 1 <= 17) && cells[column - 1][row + 1].getValue() == (step - 1)) {
                                    readyPath.add(cells[column - 1][row + 1]);
                                    step--;
                                    column--;
                                    row++;
                                } else
                                    if ((column - 1 >= 0) && (row - 1 >= 0) && cells[column - 1][row - 1].getValue() == (step - 1)) {
                                        readyPath.add(cells[column - 1][row - 1]);
                                        step--;
                                        column--;
                                        row--;
                                    } else
                                        if ((column + 1 <= 9) && (row - 1 >= 0) && cells[column + 1][row - 1].getValue() == (step - 1)) {
                                            readyPath.add(cells[column + 1][row - 1]);
                                            step--;
                                            column++;
                                            row--;
                                        } else {
                                            // With no matching neighbour, the label is skipped
                                            // without moving. step still falls by one on every
                                            // pass, so the loop ends.
                                            step--;
                                        }
        } while (step != 0);

        // normalizePath also resets the search state and may call getPath again through a diagonal
        // neighbour of the target.
        return normalizePath(detachment,readyPath,isScroll, rangeDetachment,typeObjects,isSea);

    }

    /**
     * Flips isWhite and returns WHITE when the toggle goes off and RED when it goes on, the same
     * colour toLastStateColor then reports.
     */
    private Color changeColor() {
        if (isWhite) {
            isWhite = false;
            return Color.WHITE;
        }
        isWhite = true;
        return Color.RED;
    }

    /**
     * Resets the labels of the whole board before a wave: -2 blocks a cell, -1 leaves it free for
     * the wave, and every Position tag is cleared on both tables. Without isSea, sea, lake and
     * mount ground are blocked, and so are occupied cells, unless it is the player's turn and the
     * unit is a helicopter.
     */
    private void toNormalArray(boolean isSea, Detachment detachment) {
        if (!isSea) {
            for (int i = 0; i < cellController.getCells().length; i++) {
                for (int j = 0; j < cellController.getCells()[i].length; j++) {
                    if (((cellController.getCells()[i][j].getGround() == TypeObjects.SEA_3D) ||
                        (cellController.getCells()[i][j].getGround() == TypeObjects.LAKE_3D) || (cellController.getCells()[i][j].getGround() == TypeObjects.MOUNT_3D)) || (!(gameController.isQueuePlayer && (detachment.getTypeObjects() == TypeObjects.HELICOPTER_3D))
                        && (cellController.getCells()[i][j].getIndexDetachment() != -1))) {
                        cells[i][j].setValue(-2);
                    } else {
                        cells[i][j].setValue(-1);
                    }
                    cells[i][j].setPosition(null);
                    cellController.getCells()[i][j].setPosition(null);
                }
            }
        } else {
            // With isSea, occupied cells (again except for a helicopter on the player's turn),
            // lakes and mounts are blocked. On the player's turn only the cells CellController
            // reports as bot sea stay free; on the bot's turn bot sea cells are blocked and the
            // rest stay free.
            for (int i = 0; i < cellController.getCells().length; i++) {
                for (int j = 0; j < cellController.getCells()[i].length; j++) {
                    if (((cellController.getCells()[i][j].getIndexDetachment() == -1) || (gameController.isQueuePlayer && (detachment.getTypeObjects() == TypeObjects.HELICOPTER_3D)))
                        && ((cellController.getCells()[i][j].getGround() != TypeObjects.LAKE_3D) && (cellController.getCells()[i][j].getGround() != TypeObjects.MOUNT_3D))) {
                        if ((GameController.ourInstance().isQueuePlayer) || cellController.isBotSea(cellController.getCells()[i][j])) {
                            if (!GameController.ourInstance().isQueuePlayer) {
                                cells[i][j].setValue(-2);
                            } else {
                                if (!cellController.isBotSea(cellController.getCells()[i][j])) {
                                    cells[i][j].setValue(-2);
                                }else {
                                    cells[i][j].setValue(-1);
                                }
                            }
                        } else {
                            cells[i][j].setValue(-1);
                        }
                    } else {
                        cells[i][j].setValue(-2);
                    }
                    cells[i][j].setPosition(null);
                    cellController.getCells()[i][j].setPosition(null);
                }
            }
        }
    }

    /**
     * Returns the current toggle colour without flipping it: RED after an odd number of
     * changeColor calls since the last reset, WHITE otherwise.
     */
    private Color toLastStateColor() {
        if (!isWhite) {
            return Color.WHITE;
        }
        return Color.RED;
    }

    /**
     * Turns the backtracked list (target first, start last) into the path callers use. With
     * isVisibleBorder the list is returned as is. Otherwise it is reversed to run from start to
     * target, each cell gets a Position for its move, the list is cut after the target, and some
     * corner cells are removed. If the result is not a chain of adjacent cells, the search is
     * retried through up to four diagonal neighbours of the original target; an empty list means
     * no retry succeeded.
     */
    private ArrayList<Cell> normalizePath(Detachment detachment ,ArrayList<Cell> readyPath, boolean isScroll, Detachment rangeDetachment ,TypeObjects typeObjects,  boolean isSea) {
        ArrayList<Cell> path = new ArrayList<>();
        if (isVisibleBorder) {
            // A list holding only the target means nothing was walked back, so the border view
            // gets an empty list.
            if ((readyPath.size() == 1) && (finishCell != null) && (readyPath.get(0).getRow() == finishCell.getRow()) && (readyPath.get(0).getColumn() == finishCell.getColumn())){
                readyPath.clear();
            }
            clear();
            toDefaultValue();
            return readyPath;
        } else {
            // isCut records that a corner cell was removed below; a cut path is accepted without
            // the smoothness check.
            boolean isCut = false;
            if (!readyPath.isEmpty()) {
                Collections.reverse(readyPath);
            }
            // For paths longer than two cells, each cell is tagged by comparing it with the next
            // one: a column one lower is TOP, one higher DOWN, a row one lower LEFT, one higher
            // RIGHT. Rows are tested regardless of the column, so diagonal moves are tagged LEFT
            // or RIGHT.
            if (readyPath.size() > 2) {
                for (int i = 0; i < readyPath.size(); i++) {
                    if (i + 1 <= readyPath.size() - 1) {
                        if ((readyPath.get(i).getRow() == readyPath.get(i + 1).getRow()) &&
                            ((readyPath.get(i).getColumn() - readyPath.get(i + 1).getColumn()) == 1)) {
                            readyPath.get(i).setPosition(Position.TOP);
                            // When the selected cell lies on the path, the next cell takes the
                            // same tag and is skipped, so tags are set in pairs.
                            if (!readyPath.contains(cellController.getSelectedCell())) {
                                continue;
                            }
                            readyPath.get(i + 1).setPosition(Position.TOP);
                            i++;
                            continue;
                        } else if ((readyPath.get(i).getRow() == readyPath.get(i + 1).getRow()) &&
                            ((readyPath.get(i).getColumn() - readyPath.get(i + 1).getColumn()) == -1)) {
                            readyPath.get(i).setPosition(Position.DOWN);
                            if (!readyPath.contains(cellController.getSelectedCell())) {
                                continue;
                            }
                            readyPath.get(i + 1).setPosition(Position.DOWN);
                            i++;
                            continue;
                        } else if ((readyPath.get(i).getRow() - readyPath.get(i + 1).getRow()) == 1) {
                            readyPath.get(i).setPosition(Position.LEFT);
                            if (!readyPath.contains(cellController.getSelectedCell())) {
                                continue;
                            }
                            readyPath.get(i + 1).setPosition(Position.LEFT);
                            i++;
                            continue;
                        } else if ((readyPath.get(i).getRow() - readyPath.get(i + 1).getRow()) == (-1)) {
                            readyPath.get(i).setPosition(Position.RIGHT);
                            if (!readyPath.contains(cellController.getSelectedCell())) {
                                continue;
                            }
                            readyPath.get(i + 1).setPosition(Position.RIGHT);
                            i++;
                            continue;
                        }
                    } else {
                        // The last cell is tagged with the move that entered it, using the same
                        // mapping; for example, row 4 then row 5 in one column makes the last cell
                        // RIGHT.
                        if ((readyPath.get(i).getRow() == readyPath.get(i - 1).getRow()) &&
                            ((readyPath.get(i).getColumn() - readyPath.get(i - 1).getColumn()) == 1)) {
                            readyPath.get(i).setPosition(Position.DOWN);
                        } else if ((readyPath.get(i).getRow() == readyPath.get(i - 1).getRow()) &&
                            ((readyPath.get(i).getColumn() - readyPath.get(i - 1).getColumn()) == -1)) {
                            readyPath.get(i).setPosition(Position.TOP);
                        } else if ((readyPath.get(i).getRow() - readyPath.get(i - 1).getRow()) == 1) {
                            readyPath.get(i).setPosition(Position.RIGHT);
                        } else if ((readyPath.get(i).getRow() - readyPath.get(i - 1).getRow()) == (-1)) {
                            readyPath.get(i).setPosition(Position.LEFT);
                        }
                    }
                }
                // Everything after the first cell at the target's row and column is dropped.
                for (int i = 0; i < readyPath.size(); i++) {
                    if ((finishCell.getRow() == readyPath.get(i).getRow()) && (readyPath.get(i).getColumn() == finishCell.getColumn())) {
                        readyPath = new ArrayList<>(readyPath.subList(0, i + 1));
                        break;
                    }
                }
                // Corner trimming: when cells i and i+1 share a row and cell i+2 returns to cell
                // i's column, cell i+2 is removed if it and cell i+1 are empty and either a cut
                // has already happened or the path ends on an empty cell. The removal shifts later
                // cells down, so index i+2 then refers to the following cell.
                if (readyPath.size() >= 3) {
                    int counter = 0;
                    for (int i = 0; i < readyPath.size(); i++) {
                        if (i + 2 <= (readyPath.size() - 1)) {
                            if ((readyPath.get(i).getRow() == readyPath.get(i + 1).getRow()) && (readyPath.get(i).getColumn() == readyPath.get(i + 2).getColumn())
                                && (readyPath.get(i + 2).getIndexDetachment() == -1) && (readyPath.get(i + 1).getIndexDetachment() == -1) &&
                                ((counter > 0) || (readyPath.get(readyPath.size() - 1).getIndexDetachment() == -1))) {
                                readyPath.remove(readyPath.get(i + 2));
                                counter++;
                                isCut = true;
                            }
                        }
                    }
                }
                path.addAll(readyPath);
                // finishCell is appended only when the last cell differs from it in both column
                // and row; a last cell sharing either coordinate with it is treated as having
                // reached it.
                if ((finishCell.getColumn() != readyPath.get(readyPath.size() - 1).getColumn()) && (finishCell.getRow() != readyPath.get(readyPath.size() - 1).getRow())) {
                    path.add(finishCell);
                }
            } else if (readyPath.size() == 1) {
                // A single cell (the target alone) gets the unit's cell put in front, giving a
                // two-cell path without direction tags.
                readyPath.add(0, detachment.getCellDetachment());
                path.addAll(readyPath);
            } else if (readyPath.size() == 2) {
                if (readyPath.get(0).getRow() - readyPath.get(1).getRow() == (-1)) {
                    readyPath.get(1).setPosition(Position.RIGHT);
                    readyPath.get(0).setPosition(Position.RIGHT);
                } else if (readyPath.get(0).getRow() - readyPath.get(1).getRow() == 1) {
                    readyPath.get(0).setPosition(Position.LEFT);
                    readyPath.get(1).setPosition(Position.LEFT);
                } else if (readyPath.get(0).getColumn() - readyPath.get(1).getColumn() == (-1)) {
                    readyPath.get(1).setPosition(Position.DOWN);
                    readyPath.get(0).setPosition(Position.DOWN);
                } else if (readyPath.get(0).getColumn() - readyPath.get(1).getColumn() == 1) {
                    readyPath.get(1).setPosition(Position.TOP);
                    readyPath.get(0).setPosition(Position.TOP);
                }
                path.add(readyPath.get(0));
                path.add(readyPath.get(1));
            }

            // isPathSmooth may append the unit's own cell to path, and leaves it there when the
            // result is false.
            boolean isSmoothingPath = isPathSmooth(detachment,path);
            if (isRecursiveCall() && !path.isEmpty() && !isSmoothingPath){
                path.add(detachment.getCellDetachment());
            }
            // A path that is neither contiguous nor cut triggers retries. saveFinishCell keeps the
            // first target, so every retry circles the same cell.
            if ((!isSmoothingPath) && !isCut) {
                if (saveFinishCell == null) {
                    saveFinishCell = finishCell.cloneCurrentCell();
                }
                if ((saveFinishCell.getIndexDetachment() <= -1) && isSmoothingPath) {
                        path.clear();
                        clear();
                    return path;
                }
                // retry the path through the diagonal neighbours of the finish cell
                if (!isCut && (saveFinishCell.getColumn() + 1 <= positionFinishY) && (saveFinishCell.getRow() + 1 <= positionFinishX) &&
                    (cellController.getCells()[saveFinishCell.getColumn() + 1][saveFinishCell.getRow() + 1].getIndexDetachment() == -1) &&
                    cellController.getCells()[saveFinishCell.getColumn() + 1][saveFinishCell.getRow() + 1].isWalkable() && !isCallTwo) {
                    // Retries go through the diagonals of the saved target in this order:
                    // column+1/row+1, column+1/row-1, column-1/row-1, column-1/row+1. Each must be
                    // inside the window, unoccupied and walkable. The flag is set before
                    // recursing, so the nested call cannot choose the same diagonal again.
                    isCallTwo = true;
                    return getPath(detachment,cellController.getCells()[saveFinishCell.getColumn() + 1][saveFinishCell.getRow() + 1],
                        isScroll,rangeDetachment,typeObjects,isSea);
                }else if (!isCut && (saveFinishCell.getColumn() + 1 <= positionFinishY) && (saveFinishCell.getRow() - 1 >= positionStartX) &&
                    (cellController.getCells()[saveFinishCell.getColumn() + 1][saveFinishCell.getRow() - 1].getIndexDetachment() == -1) &&
                    cellController.getCells()[saveFinishCell.getColumn() + 1][saveFinishCell.getRow() - 1].isWalkable() && !isCallFour) {
                    isCallFour = true;
                    return getPath(detachment,cellController.getCells()[saveFinishCell.getColumn() + 1][saveFinishCell.getRow() - 1],
                        isScroll,rangeDetachment,typeObjects,isSea);
                }else if (!isCut && (saveFinishCell.getColumn() - 1 >= positionStartY) && (saveFinishCell.getRow() - 1 >= positionStartX) &&
                    (cellController.getCells()[saveFinishCell.getColumn() - 1][saveFinishCell.getRow() - 1].getIndexDetachment() == -1) &&
                    cellController.getCells()[saveFinishCell.getColumn() - 1][saveFinishCell.getRow() - 1].isWalkable() && !isCallOne) {
                    isCallOne = true;
                    return getPath(detachment, cellController.getCells()[saveFinishCell.getColumn() - 1][saveFinishCell.getRow() - 1],
                        isScroll,rangeDetachment,typeObjects,isSea);
                }else if (!isCut && (saveFinishCell.getColumn() - 1 >= positionStartY) && (saveFinishCell.getRow() + 1 <= positionFinishX) &&
                    (cellController.getCells()[saveFinishCell.getColumn() - 1][saveFinishCell.getRow() + 1].getIndexDetachment() == -1) &&
                    cellController.getCells()[saveFinishCell.getColumn() - 1][saveFinishCell.getRow() + 1].isWalkable() && !isCallThree) {
                    isCallThree = true;
                    return getPath(detachment, cellController.getCells()[saveFinishCell.getColumn() - 1][saveFinishCell.getRow() + 1],
                        isScroll,rangeDetachment,typeObjects,isSea);
                }else{
                    // Every usable diagonal has been tried, so the search state is cleared and the
                    // caller gets an empty path.
                    path.clear();
                    clear();
                    return path;
                }
            }else {
                // Accepted path: in a retry the original target is appended unless the last cell
                // shares its column or row; then all search state is reset.
                if ((saveFinishCell != null) && (path.get(path.size() - 1).getColumn() != saveFinishCell.getColumn()) && (path.get(path.size() - 1).getRow() != saveFinishCell.getRow())) {
                    path.add(saveFinishCell);
                }
                toDefaultValue();
                saveFinishCell = null;
                finishCell = null;
                return path;
            }
        }
    }

    /**
     * Checks that every consecutive pair of cells are neighbours in one of the eight directions.
     * When the path lacks the unit's cell, that cell is appended for the check, so the last cell
     * must also touch the start. For example, column 3, row 4 followed by column 4, row 5 is a
     * diagonal step and passes, while column 3, row 4 followed by column 3, row 6 fails.
     */
    private boolean isPathSmooth(Detachment detachment, ArrayList<Cell> path) {

        boolean isStartCellInArray = isStartCellInArray(detachment,path);
        if (!isStartCellInArray){
            path.add(detachment.getCellDetachment());
        }
        for (int i = 0; i < path.size(); i++) {
            // The three clauses are true when the pair is not a column neighbour, not a row
            // neighbour and not a diagonal neighbour, respectively; a pair that matches none of
            // the three makes the path fail.
            if ((i + 1 <= path.size() - 1) &&
                (((path.get(i).getColumn() != path.get(i + 1).getColumn()) || (path.get(i).getRow() - path.get(i + 1).getRow() != 1 && (path.get(i).getRow() - path.get(i + 1).getRow() != -1))) &&
                ((path.get(i).getRow() != path.get(i + 1).getRow()) || (path.get(i).getColumn() - path.get(i + 1).getColumn() != 1) && (path.get(i).getColumn() - path.get(i + 1).getColumn() != -1)) &&
                ((path.get(i).getRow() - path.get(i + 1).getRow() != 1) && (path.get(i).getRow() - path.get(i + 1).getRow() != -1) || ((path.get(i).getColumn() - path.get(i + 1).getColumn() != 1) && (path.get(i).getColumn() - path.get(i + 1).getColumn() != -1)))
            )) {
                return false;
            }
        }
        // The appended start cell is removed only on this success path.
        if (!isStartCellInArray){
            path.remove(detachment.getCellDetachment());
        }
        return true;
    }

    /**
     * Compares by row and column, so any cell at the start position counts.
     */
    private boolean isStartCellInArray(Detachment detachment, ArrayList<Cell> path){
        for (int i = 0; i < path.size() ; i++) {
            if (((path.get(i).getRow() == detachment.getCellDetachment().getRow())) && (path.get(i).getColumn() == detachment.getCellDetachment().getColumn())){
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the saved target and the current target, and resets all retry flags.
     */
    private void clear() {
        saveFinishCell = null;
        toDefaultValue();
        finishCell = null;
    }

    /**
     * Resets the recursion and retry flags only; saveFinishCell and finishCell are left untouched.
     */
    public void toDefaultValue() {
        isRecursive = false;
        isCallOne = false;
        isCallTwo = false;
        isCallThree = false;
        isCallFour = false;
    }

    private boolean isRecursiveCall() {
        return isRecursive;
    }

    /**
     * Decides whether cell is within reach of detachment. Warships, bombers, aircraft,
     * submarines and cannons reach any occupied cell.
     */
    public boolean isSelectedCellOnGrid(Detachment detachment,Cell cell){
        // For these types an occupied cell needs no range test.
        if ((detachment.getTypeObjects() == TypeObjects.WARSHIP_3D ||
            detachment.getTypeObjects() == TypeObjects.BOMBER_3D ||
            detachment.getTypeObjects() == TypeObjects.AIRCRAFT_3D ||
            detachment.getTypeObjects() == TypeObjects.SUBMARINE_3D ||
            detachment.getTypeObjects() == TypeObjects.CANNON_3D) && cell.getIndexDetachment() > -1){
            return true;
        }
        int rangeColumn;
        int rangeRow;
        int j = cell.getRow();
        int i = cell.getColumn();
        int selectRow = detachment.getCellDetachment().getRow();
        int selectColumn = detachment.getCellDetachment().getColumn();

        // The margin is the type's steps plus two; for example, steps 2 around row 5, column 4
        // covers rows 1..9 and columns 0..8.
        rangeRow = detachment.getTypeObjects().steps + 2;
        rangeColumn = detachment.getTypeObjects().steps + 2;

        // Hill case for infantry, BTR and tank aiming at an occupied cell. If the last display
        // wave left the Current box on the unit's own cell, a non-sea target within the margin
        // counts; otherwise any target within the margin around the unit's cell counts.
        if ((detachment.getCellDetachment().getGround() == TypeObjects.HILL_3D) && (detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
            || detachment.getTypeObjects() == TypeObjects.BTR_3D || detachment.getTypeObjects() == TypeObjects.TANK_3D) && (cell.getIndexDetachment() > -1)) {
            if ((selectRow == CurrentStartX) && (selectRow == CurrentFinishX) && (selectColumn == CurrentStartY) && (selectColumn == CurrentFinishY) &&
                (j >= selectRow - rangeRow) && (j <= CurrentFinishX + rangeRow) && (i >= CurrentStartY - rangeColumn) && (i <= CurrentFinishY + rangeColumn) && (cell.getGround() != TypeObjects.SEA_3D)) {
                return true;
            }else if ((j >= selectRow - rangeRow) && (j <= selectRow + rangeRow) && (i >= selectColumn - rangeColumn) && (i <= selectColumn + rangeColumn)) {
               return true;
            }
        } else {
            // In the other cases, any non-sea cell left in the filtered copy counts as in reach.
            if (copyCellsWhichAreAvailable.contains(cell) && (cell.getGround() != TypeObjects.SEA_3D)) {
                return true;
            }
            // While the interactive controller reports a step above -1, every cell counts as in
            // reach.
            if (gameController.interactiveController.getStep() > -1){
                return true;
            }
            // Helicopters, infantry, cannons, tanks and BTRs reach occupied cells within their
            // type's steps in every direction.
            if ((cell.getIndexDetachment() > -1) &&
                ((detachment.getTypeObjects() == TypeObjects.HELICOPTER_3D) || (detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D) ||
                (detachment.getTypeObjects() == TypeObjects.CANNON_3D|| (detachment.getTypeObjects() == TypeObjects.TANK_3D || detachment.getTypeObjects() == TypeObjects.BTR_3D))) &&
                (j >= selectRow - detachment.getTypeObjects().steps) && (j <= detachment.getTypeObjects().steps + selectRow) &&
                (i >= selectColumn - detachment.getTypeObjects().steps) && (i <= detachment.getTypeObjects().steps + selectColumn)) {
                return true;
            }
            // Infantry also reach a bot warship within the unit's own count step.
            if ((detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D) &&
                ((j >= selectRow - detachment.getCountStep()) && (j <= selectRow + detachment.getCountStep()) &&
                (i >= selectColumn - detachment.getCountStep()) && (i <= selectColumn + detachment.getCountStep())) &&
                (GameController.ourInstance().getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) != null) &&
                (GameController.ourInstance().getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT).getTypeObjects() == TypeObjects.WARSHIP_3D)){
                return true;
            }
        }
        return false;
    }

    /**
     * A cell is in range when a cell with the same row and column is in the copy filtered by the
     * last drawTerritory. Otherwise ground-type attackers fall back to isSelectedCellOnGrid, and
     * every other type gets false.
     */
    public boolean botInRange(Detachment detachment, Cell cell){
        for (int i = 0; i < copyCellsWhichAreAvailable.size(); i++) {
            if ((copyCellsWhichAreAvailable.get(i).getRow() == cell.getRow()) && (copyCellsWhichAreAvailable.get(i).getColumn() == cell.getColumn()) ){
                return true;
            }
        }
        if (((!isSelectedArch) && detachment.getTypeObjects() == TypeObjects.INFANTRYMAN_3D) ||
            detachment.getTypeObjects() == TypeObjects.TANK_3D || detachment.getTypeObjects() == TypeObjects.CANNON_3D ||
            detachment.getTypeObjects() == TypeObjects.BTR_3D || detachment.getTypeObjects() == TypeObjects.HELICOPTER_3D){
            return isSelectedCellOnGrid(detachment,cell);
        }
        return false;
    }

    /**
     * Rebuilds the sword decals for the bots this detachment may attack. Nothing is added unless
     * the start button was pressed or an interactive step is running. The common condition is:
     * is3DTutorialEnd or isBoatAlone holds, the bot is not a spy, and it is in range or the
     * attacker is a sea type, a bomber or a cannon; each base type adjusts this below.
     */
    public void selectedBotsDetachmentSwordsPicture(Detachment detachment) {
        removeAllSwordsPicture();
        if (UserSettingsController.getButtonPressStart() || (gameController.interactiveController.getStep() > -1)) {
            for (BaseUnitsController baseUnit : gameController.baseUnits.values()) {
                if (baseUnit.getType() == TypeObjects.INFANTRYMAN_3D){
                    if (baseUnit.baseCollections.get(Side.BOT) != null) {
                        for (Detachment botDetachment : baseUnit.baseCollections.get(Side.BOT)) {
                            // Infantry bases: during an interactive step only bots in Act.TEST
                            // qualify; otherwise the common condition applies.
                            if ((GameController.ourInstance().interactiveController.getStep() > -1) && (botDetachment.getAct() == Act.TEST) ||
                                (GameController.ourInstance().interactiveController.getStep() == -1) && ((UserSettingsController.is3DTutorialEnd() || GameController.ourInstance().isBoatAlone) &&
                                botDetachment.getEffect() != Effect.SPY && (botInRange(detachment, botDetachment.getCellDetachment()) ||
                                (TypeObjects.sea.contains(detachment.getTypeObjects()) || (detachment.getTypeObjects().equals(TypeObjects.BOMBER_3D) || detachment.getTypeObjects().equals(TypeObjects.CANNON_3D)))))) {
                                addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                            }
                        }
                    }
                } else if (baseUnit.getType() == TypeObjects.BOMBER_3D){
                    if (baseUnit.baseCollections.get(Side.BOT) != null) {
                        for (Detachment botDetachment : baseUnit.baseCollections.get(Side.BOT)) {
                            // Bomber bases also exclude dead bots.
                            if ((UserSettingsController.is3DTutorialEnd() || GameController.ourInstance().isBoatAlone) && (botDetachment.getEffect() != Effect.SPY) &&
                                (botDetachment.getAct() != Act.DEAD) && (botInRange(detachment,botDetachment.getCellDetachment()) ||
                                (TypeObjects.sea.contains(detachment.getTypeObjects())) || (detachment.getTypeObjects().equals(TypeObjects.BOMBER_3D) || detachment.getTypeObjects().equals(TypeObjects.CANNON_3D)))) {
                                addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                            }
                        }
                    }
                }else if (baseUnit.getType() == TypeObjects.CANNON_3D || baseUnit.getType() == TypeObjects.BTR_3D) {
                    if (baseUnit.baseCollections.get(Side.BOT) != null) {
                        for (Detachment botDetachment : baseUnit.baseCollections.get(Side.BOT)) {
                            // Cannon and BTR bases: bots in Act.TEST qualify only when they have
                            // no animation id, and other bots use the common condition.
                            if ((((UserSettingsController.is3DTutorialEnd() || GameController.ourInstance().isBoatAlone) && (botDetachment.getEffect() != Effect.SPY) && (botInRange(detachment,botDetachment.getCellDetachment()) ||
                                (TypeObjects.sea.contains(detachment.getTypeObjects())) || (detachment.getTypeObjects().equals(TypeObjects.BOMBER_3D) || detachment.getTypeObjects().equals(TypeObjects.CANNON_3D)))) &&
                                (botDetachment.getAct() != Act.TEST)) || ((botDetachment.getAct() == Act.TEST) && (botDetachment.getIdAnim() == null))) {

                                addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                            }
                        }
                    }
                }else if (baseUnit.baseCollections.get(Side.BOT) != null) {
                    for (Detachment botDetachment : baseUnit.baseCollections.get(Side.BOT)) {
                        // All remaining base types use the common condition alone.
                        if ((UserSettingsController.is3DTutorialEnd() || GameController.ourInstance().isBoatAlone) && (botDetachment.getEffect() != Effect.SPY) && (botInRange(detachment,botDetachment.getCellDetachment()) ||
                            (TypeObjects.sea.contains(detachment.getTypeObjects())) || (detachment.getTypeObjects().equals(TypeObjects.BOMBER_3D) || detachment.getTypeObjects().equals(TypeObjects.CANNON_3D)))) {
                            addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks every bot without range checks: submarines and warships always, bombers unless dead,
     * and every other type unless it is a spy.
     */
    public void selectedBotsDetachmentSwordsPicture() {
        removeAllSwordsPicture();
        for (BaseUnitsController baseUnit : gameController.baseUnits.values()) {
            if (baseUnit.baseCollections.get(Side.BOT) != null) {
                for (Detachment botDetachment : baseUnit.baseCollections.get(Side.BOT)) {
                    if ((baseUnit.getType() == TypeObjects.SUBMARINE_3D) || (baseUnit.getType() == TypeObjects.WARSHIP_3D)){
                        addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                    }else if (baseUnit.getType() == TypeObjects.BOMBER_3D){
                        if (botDetachment.getAct() != Act.DEAD) {
                            addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                        }
                    }else if (botDetachment.getEffect() != Effect.SPY) {
                        addSwordsUnderBotsUnits(botDetachment.getCellDetachment());
                    }
                }
            }
        }
    }

    /**
     * The decals are kept while is3DTutorialEnd is false and Interactive3DController reports step
     * 3; in every other state all of them are removed.
     */
    public void removeAllSwordsPicture() {
       if ((UserSettingsController.is3DTutorialEnd()) || (Interactive3DController.ourInstance().getStep() != 3)){
           swordUnderBotsUnits.clear();
       }
    }

    @Override
    public void dispose() {
        // Clears the decals and drops the singleton and controller references. ourInstance then
        // builds a new controller, and this instance cannot be reused because its controller
        // fields are null.
        swordUnderBotsUnits.clear();
        closeGridController = null;
        cellController = null;
        gameController = null;
    }
}
