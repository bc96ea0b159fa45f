/*
 * Holds the saved state of one battle unit and builds two SQL UPDATE strings from it, one for its
 * INSTANCED_INFO row and one for its DATA row, both keyed by id. Ids come from a static counter
 * shared by every instance, and setId pushes that counter past any id read back. Position is not
 * kept in fields but read from the transform matrix each time getData runs, so moving the matrix
 * is enough to change what is saved. getUpdateString reads currentCell, so a cell must be set
 * before it is called.
 */
package com.garvavo.modernage2.gdx3DBattle.model;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;

/**
 * One unit of a detachment as it is saved: a row of INSTANCED_INFO plus its place in DATA.
 */
public class InstancedInfo {

    /**
     * Starts at 1, so the first unit built gets id 1 unless setId has already raised the counter.
     */
    private static int nextId = 1;

    private int id;
    private int idDetachment;
    private final TypeObjects typeObjects;
    /**
     * The caller's matrix is kept as is, not copied, so later changes to it show up in getData.
     */
    private final Matrix4 transform;
    private Cell currentCell;
    /**
     * Only rotateY has a setter; rotateX and rotateZ keep their constructor values.
     */
    private float rotateX;
    private float rotateY;
    private float rotateZ;
    private int sum;
    private Side side;
    private Position direction;
    private Act act = Act.WAIT;
    private Effect effects = Effect.NONE;
    private boolean visible = true;
    private int steps;
    private int numberIndexDetachment;
    private int numberUnitsOnDetachment;
    /**
     * Both shares hold BigDecimal.ZERO until set, so a unit that was never given a share writes
     * zero.
     */
    private BigDecimal partDetachmentPotential = BigDecimal.ZERO;
    private BigDecimal partStartArmyPotential = BigDecimal.ZERO;

    public InstancedInfo(TypeObjects typeObjects, Matrix4 transform, Cell currentCell,
                         float rotateX, float rotateY, float rotateZ) {
        // Post-increment: with the counter at 5 this unit takes 5 and the next one gets 6.
        this.id = nextId++;
        this.typeObjects = typeObjects;
        this.transform = transform;
        this.currentCell = currentCell;
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateZ = rotateZ;
    }

    public int getId() {
        return id;
    }

    /**
     * Ids read back from the database keep new units from reusing them.
     */
    public void setId(int id) {
        this.id = id;
        // With the counter at 3, setId(10) moves it to 11; a later setId(2) leaves it at 11,
        // because max keeps the larger value.
        nextId = Math.max(nextId, id + 1);
    }

    public int getIdDetachment() {
        return idDetachment;
    }

    public void setIdDetachment(int idDetachment) {
        this.idDetachment = idDetachment;
    }

    public TypeObjects getTypeObjects() {
        return typeObjects;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    public Cell getCurrentCell() {
        return currentCell;
    }

    public void setCurrentCell(Cell currentCell) {
        this.currentCell = currentCell;
    }

    public float getRotateY() {
        return rotateY;
    }

    public void setRotateY(float rotateY) {
        this.rotateY = rotateY;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public Position getDirection() {
        return direction;
    }

    public void setDirection(Position direction) {
        this.direction = direction;
    }

    public Act getAct() {
        return act;
    }

    public void setAct(Act act) {
        this.act = act;
    }

    public Effect getEffects() {
        return effects;
    }

    public void setEffects(Effect effects) {
        this.effects = effects;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getNumberIndexDetachment() {
        return numberIndexDetachment;
    }

    public void setNumberIndexDetachment(int numberIndexDetachment) {
        this.numberIndexDetachment = numberIndexDetachment;
    }

    public int getNumberUnitsOnDetachment() {
        return numberUnitsOnDetachment;
    }

    public void setNumberUnitsOnDetachment(int numberUnitsOnDetachment) {
        this.numberUnitsOnDetachment = numberUnitsOnDetachment;
    }

    public BigDecimal getPartDetachmentPotential() {
        return partDetachmentPotential;
    }

    public void setPartDetachmentPotential(BigDecimal partDetachmentPotential) {
        this.partDetachmentPotential = partDetachmentPotential;
    }

    public BigDecimal getPartStartArmyPotential() {
        return partStartArmyPotential;
    }

    public void setPartStartArmyPotential(BigDecimal partStartArmyPotential) {
        this.partStartArmyPotential = partStartArmyPotential;
    }

    /**
     * Position and rotation for DATA: x, y, z, then the rotation around x, y and z.
     */
    public float[] getData() {
        // getTranslation copies the translation into the new vector, so the returned values do not
        // change with the matrix; the rotations come from the stored floats, not from the matrix.
        Vector3 position = transform.getTranslation(new Vector3());
        return new float[]{position.x, position.y, position.z, rotateX, rotateY, rotateZ};
    }

    public String updateData() {
        float[] data = getData();
        // The id goes only into the WHERE part, which picks the DATA row to change.
        UpdateStringDB update = new UpdateStringDB("UPDATE DATA SET", " WHERE ID = " + id);
        // The indexes follow the order of getData: 0 to 2 are the position, 3 to 5 the rotations.
        update.add("X", data[0]);
        update.add("Y", data[1]);
        update.add("Z", data[2]);
        update.add("ROTATE_X", data[3]);
        update.add("ROTATE_Y", data[4]);
        update.add("ROTATE_Z", data[5]);
        return update.get();
    }

    public String getUpdateString() {
        UpdateStringDB update = new UpdateStringDB("UPDATE INSTANCED_INFO SET", " WHERE ID = " + id);
        update.add("DETACHMENT_ID", idDetachment);
        // currentCell is dereferenced here, so a unit without a cell throws a NullPointerException
        // instead of returning a string.
        update.add("ROWS", currentCell.getRow());
        update.add("COLUMNS", currentCell.getColumn());
        update.add("SIDE", side);
        // The flag is written as 1 or 0, not as a boolean.
        update.add("IS_VISIBLE", visible ? 1 : 0);
        update.add("NUMBER_INDEX_OF_DETACHMENT", numberIndexDetachment);
        update.add("NUMBER_UNITS_OF_DETACHMENT", numberUnitsOnDetachment);
        update.add("POSITION", direction);
        update.add("STEPS", steps);
        update.add("PART_DETACHMENT_POTENTIAL", partDetachmentPotential);
        update.add("PART_START_ARMY_POTENTIAL", partStartArmyPotential);
        // act and effects are written by enum name, while side and direction are passed to add as
        // enum objects.
        update.add("ACT", act.name());
        update.add("EFFECT", effects.name());
        return update.get();
    }
}
