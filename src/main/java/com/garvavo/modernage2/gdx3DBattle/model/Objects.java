/*
 * Wraps a libGDX ModelInstance with one animation controller and the battle data a unit needs:
 * type, side, cell and unit count. Rendering is passed straight to the model instance, so giving
 * this object to a ModelBatch draws that instance. Every public constructor ends in the private
 * one, which builds the single controller and stores it under both names. The unit constructor
 * takes the Model from the world object of its type, then places it with the InstancedInfo matrix,
 * or at the cell centre when there is no info. dispose clears the animations and turns rendering
 * off but leaves the model alone.
 */
package com.garvavo.modernage2.gdx3DBattle.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.garvavo.modernage2.gdx3DBattle.controllers.ModelsCreatorByTypeController;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;

/**
 * One model on the battlefield: a unit, a prop or a rocket. The model itself is shared with the
 * loaded world model and is not freed here.
 */
public class Objects implements RenderableProvider, Disposable {

    public final ModelInstance modelInstance;
    /**
     * Built with this object and the unit's info; the plain constructors pass null info.
     */
    public final ExtendAnimationController animationController;
    /**
     * The same controller, for stopping everything that plays.
     */
    public final ExtendAnimationController animations;

    private TypeObjects typeObjects;
    private Side side;
    private Cell currentCell;
    private int numberUnitsOnDetachment;
    /**
     * Starts true; dispose sets it to false.
     */
    private boolean isRender = true;

    public Objects(Model model) {
        this(new ModelInstance(model));
    }

    public Objects(ModelInstance modelInstance) {
        // No InstancedInfo here, so the controller is built without unit data.
        this(modelInstance, null);
    }

    /**
     * A unit model with bones, built from the second model of the type and placed where its unit
     * stands, or in the middle of the cell.
     */
    public Objects(TypeObjects typeObjects, Cell cell, InstancedInfo info) {
        // Only the Model of the shared world instance is reused; the new ModelInstance gives this
        // unit its own transform and its own copy of the materials.
        this(new ModelInstance(ModelsCreatorByTypeController.ourInstance()
                .getWorldByType(typeObjects, true).getInstance().modelInstance.model), info);
        this.typeObjects = typeObjects;
        this.currentCell = cell;
        if (info != null) {
            // Matrix4.set copies the values, so later moves of this instance do not change the
            // info's matrix.
            modelInstance.transform.set(info.getTransform());
            numberUnitsOnDetachment = info.getNumberUnitsOnDetachment();
        } else if (cell != null) {
            // x and z come from the cell centre, the height from cell.getY.
            modelInstance.transform.setTranslation(new Vector3(cell.getCenterX(), cell.getY(), cell.getCenterZ()));
        }
    }

    private Objects(ModelInstance modelInstance, InstancedInfo info) {
        this.modelInstance = modelInstance;
        animationController = new ExtendAnimationController(this, info);
        animations = animationController;
    }

    public ExtendAnimationController getAnimationController() {
        return animationController;
    }

    public void setTexture(Texture texture, TypeObjects typeObjects) {
        this.typeObjects = typeObjects;
        // A null texture, or a model with no materials, changes only the type; otherwise only the
        // first material gets the diffuse texture.
        if (texture != null && modelInstance.materials.size > 0) {
            modelInstance.materials.first().set(TextureAttribute.createDiffuse(texture));
        }
    }

    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        // Delegates, so ModelBatch.render(this) draws the wrapped instance.
        modelInstance.getRenderables(renderables, pool);
    }

    public boolean isRender() {
        return isRender;
    }

    public void setRender(boolean render) {
        isRender = render;
    }

    public TypeObjects getTypeObjects() {
        return typeObjects;
    }

    public void setTypeObjects(TypeObjects typeObjects) {
        this.typeObjects = typeObjects;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public Cell getCurrentCell() {
        return currentCell;
    }

    public void setCurrentCell(Cell currentCell) {
        this.currentCell = currentCell;
    }

    public int getNumberUnitsOnDetachment() {
        return numberUnitsOnDetachment;
    }

    public void setNumberUnitsOnDetachment(int numberUnitsOnDetachment) {
        this.numberUnitsOnDetachment = numberUnitsOnDetachment;
    }

    @Override
    public void dispose() {
        // Stops all animations and hides the object; the model and its textures are not disposed.
        animationController.clearAnimations();
        isRender = false;
    }
}
