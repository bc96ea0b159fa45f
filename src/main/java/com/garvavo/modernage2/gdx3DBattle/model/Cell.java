/*
 * A cell is built from its column and row, which fix its low corner x and z. Its far bounds and
 * centre are derived from the constants on each call. cloneCurrentCell copies every field, the
 * search fields included, so a copy holds the same search state.
 */
package com.garvavo.modernage2.gdx3DBattle.model;

import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;

/**
 * One square of the 10 x 18 battle grid. Columns run along z, rows along x; x..x2 and z..z2 are
 * its bounds on the ground. indexDetachment is the detachment standing on it, -1 when empty.
 * value and position are scratch fields of the path search.
 */
public class Cell {

    private int column;
    private int row;
    private float x;
    private float y;
    private float z;
    private TypeObjects ground = TypeObjects.NOTHING_3D;
    private int indexDetachment = -1;
    private boolean checked;
    /**
     * Stays -1 until it is set, and a clone keeps whatever value it holds.
     */
    private int value = -1;
    private Position position;

    /**
     * Leaves every field at its default: column, row and coordinates 0, ground NOTHING_3D and no
     * detachment. cloneCurrentCell then fills in each field.
     */
    public Cell() {
    }

    public Cell(int column, int row, float y, TypeObjects ground) {
        this.column = column;
        this.row = row;
        // Centres the grid on the origin. Row 0 lands at -CELL_LENGTH * COUNT_CELLS_WIDTH / 2, and
        // each next row is one CELL_LENGTH further along x. Dividing by 2f keeps the half when the
        // count is odd.
        this.x = Map3DConstants.CELL_LENGTH * (row - Map3DConstants.COUNT_CELLS_WIDTH / 2f);
        // Columns use CELLS_WIDTH and COUNT_CELLS_HEIGHT the same way along z.
        this.z = Map3DConstants.CELLS_WIDTH * (column - Map3DConstants.COUNT_CELLS_HEIGHT / 2f);
        // y comes from the caller and is not derived from the grid.
        this.y = y;
        this.ground = ground;
    }

    /**
     * Fields are primitives and enums, so later changes to the copy or to the original do not
     * reach the other.
     */
    public Cell cloneCurrentCell() {
        Cell cell = new Cell();
        cell.column = column;
        cell.row = row;
        cell.x = x;
        cell.y = y;
        cell.z = z;
        cell.ground = ground;
        cell.indexDetachment = indexDetachment;
        cell.checked = checked;
        cell.value = value;
        cell.position = position;
        return cell;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public float getX() {
        return x;
    }

    /**
     * The far bound adds one cell size to the low corner, so neighbouring cells share an edge
     * value.
     */
    public float getX2() {
        return x + Map3DConstants.CELL_LENGTH;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getZ2() {
        return z + Map3DConstants.CELLS_WIDTH;
    }

    /**
     * The centre lies half a cell from the low corner on each axis.
     */
    public float getCenterX() {
        return x + Map3DConstants.CELL_LENGTH / 2f;
    }

    public float getCenterZ() {
        return z + Map3DConstants.CELLS_WIDTH / 2f;
    }

    public TypeObjects getGround() {
        return ground;
    }

    public void setGround(TypeObjects ground) {
        this.ground = ground;
    }

    public int getIndexDetachment() {
        return indexDetachment;
    }

    public void setIndexDetachment(int indexDetachment) {
        this.indexDetachment = indexDetachment;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    /**
     * Land units can stand here: not water, mountain or airfield.
     */
    public boolean isWalkable() {
        // Only these four grounds block. Every other type, HILL_3D, RIVER_3D, TREE_3D and
        // NOTHING_3D included, counts as walkable.
        return ground != TypeObjects.SEA_3D && ground != TypeObjects.LAKE_3D
                && ground != TypeObjects.MOUNT_3D && ground != TypeObjects.PLANE_3D;
    }
}
