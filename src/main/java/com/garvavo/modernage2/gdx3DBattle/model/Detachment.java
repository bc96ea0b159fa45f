/*
 * Holds one battle detachment: a group of units sharing a cell, side, direction, action and army
 * potential, drawn either as static models (modelsNotBones) or as bone models (models). Setters
 * for act, direction, cell, steps and effect push each new value down to every InstancedInfo in
 * info, so the per-unit records follow the group. addBones and removeBones swap between the two
 * model lists by copying transforms index by index, and register or deregister the detachment with
 * GameController, rebuilding its cache once world loading has completed. Two Decal overlays show
 * remaining steps and the current effect above the cell, and army potential is split evenly across
 * living units.
 */
package com.garvavo.modernage2.gdx3DBattle.model;

import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.controllers.ModelsCreatorByTypeController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.SmoothRotateHelper;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.interfaces.RotateListener;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.CopyOnWriteArrayList;

public class Detachment implements Disposable {

    /**
     * Group-wide action; setAct also copies it into every unit record currently in info.
     */
    private Act act;
    private Effect effect;

    /**
     * Billboard with the steps counter; stays null until the first setCountStep call builds it.
     */
    public Decal stepsPanelTexture;
    /**
     * Effect icon billboard, built on the first non-NONE effect and afterwards only re-textured.
     */
    private Decal textureEffect;

    /**
     * Bone models, index-aligned with modelsNotBones; removeBones and addBones read both lists
     * with the same index i.
     */
    private final CopyOnWriteArrayList<Objects> models;
    /**
     * Static models, one per added unit, numbered by their position in this list.
     */
    private final CopyOnWriteArrayList<Objects> modelsNotBones;
    /**
     * Per-unit records; CopyOnWriteArrayList iterators walk a snapshot, so adding units while
     * another loop runs does not throw.
     */
    private final CopyOnWriteArrayList<InstancedInfo> info;

    private final ControlPointOnMap controlPointOnMap;
    private final SmoothRotateHelper smoothRotateHelper;

    private boolean isAddBones;
    private boolean isEffectSpy;

    private TypeObjects typeObjects;

    private Cell cellDetachment;
    private Cell cellTreeTarget;

    /**
     * Starts at -1, so setRender refuses to show the detachment until a positive potential is set.
     */
    private BigInteger armyPotential;
    private BigDecimal startArmyPotential;
    /**
     * Running sum built by updateHpDetachment, starting from zero.
     */
    private BigDecimal startTotalArmyPotential;

    private Position direction;

    private String idAnim;

    private Side side;

    private int countStep;
    private int totalDestroyedUnits;
    /**
     * Taken from a shared counter in Map3DConstants, so each new detachment gets the next number
     * unless setKey overrides it.
     */
    private int key;

    private boolean isRender;
    private boolean isAllowed;

    private RotateListener listener;

    /**
     * Six steps by default; info must exist before setAct runs, since setAct loops over it.
     */
    public Detachment() {
        countStep = 6;
        key = Map3DConstants.nextDetachmentKey++;
        models = new CopyOnWriteArrayList<>();
        info = new CopyOnWriteArrayList<>();
        armyPotential = BigInteger.valueOf(-1);
        controlPointOnMap = new ControlPointOnMap();
        isAllowed = true;
        setAct(Act.WAIT);
        isEffectSpy = false;
        startTotalArmyPotential = BigDecimal.ZERO;
        modelsNotBones = new CopyOnWriteArrayList<>();
        smoothRotateHelper = new SmoothRotateHelper();
    }

    public Cell getCellTreeTarget() {
        return cellTreeTarget;
    }

    public void setCellTreeTarget(Cell cellTreeTarget) {
        this.cellTreeTarget = cellTreeTarget;
    }

    public Decal getStepsPanelTexture() {
        return stepsPanelTexture;
    }

    /**
     * Moves only the steps panel decal, so setCountStep must have created it first.
     */
    public void translate(Vector3 vector3) {
        stepsPanelTexture.setPosition(vector3);
    }

    public Decal getTextureEffect() {
        return textureEffect;
    }

    public BigDecimal getStartArmyPotential() {
        return startArmyPotential;
    }

    public void setStartArmyPotential(BigDecimal startArmyPotential) {
        this.startArmyPotential = startArmyPotential;
    }

    public void setTypeObjects(TypeObjects typeObjects) {
        this.typeObjects = typeObjects;
    }

    public TypeObjects getTypeObjects() {
        return typeObjects;
    }

    public String getIdAnim() {
        return idAnim;
    }

    public void setIdAnim(String idAnim) {
        this.idAnim = idAnim;
    }

    public int getTotalDestroyedUnits() {
        // The dead count is kept in Shared under the detachment index followed by "totalDead",
        // e.g. index 3 gives key "3totalDead", with 0 when nothing is stored yet.
        totalDestroyedUnits = Shared.getInt(String.valueOf(getCellDetachment().getIndexDetachment()).concat("totalDead"), 0);
        return totalDestroyedUnits;
    }

    /**
     * Adds plus to the stored count and writes it back, so calling with 2 when 5 are stored leaves
     * 7.
     */
    public void setTotalDestroyedUnits(int plus) {
        this.totalDestroyedUnits = getTotalDestroyedUnits();
        this.totalDestroyedUnits += plus;
        Shared.putInt(String.valueOf(getCellDetachment().getIndexDetachment()).concat("totalDead"), this.totalDestroyedUnits);
    }

    /**
     * A positive value is shared evenly among the living units, each part rounded HALF_UP to five
     * decimals; any zero or negative value becomes ZERO and zeroes every unit's part.
     */
    public void setArmyPotential(BigInteger armyPotential) {
        if (armyPotential.compareTo(BigInteger.ZERO) > 0) {
            this.armyPotential = armyPotential;
            // Example: potential 900 with 4 units of which 1 is DEAD gives each living part 900 /
            // 3 = 300.00000. Entries from index countDead onward get the share, the first
            // countDead entries are left as they were.
            int countDead = getCountDead();
            for (int i = countDead; i < modelsNotBones.size(); i++) {
                info.get(i).setPartDetachmentPotential(new BigDecimal(this.armyPotential)
                        .divide(new BigDecimal(getInfo().size() - countDead), 5, RoundingMode.HALF_UP));
            }
        } else {
            this.armyPotential = BigInteger.ZERO;
            for (InstancedInfo info : info) {
                info.setPartDetachmentPotential(BigDecimal.ZERO);
            }
        }
    }

    /**
     * Rendering is only switched on while army potential is above zero; any other request, or zero
     * potential, forces it off.
     */
    public void setRender(boolean render) {
        if (render && getArmyPotential().compareTo(BigInteger.ZERO) > 0) {
            isRender = render;
        } else {
            isRender = false;
        }
    }

    public boolean isRender() {
        return isRender;
    }

    /**
     * Counts unit records whose act is DEAD.
     */
    private int getCountDead() {
        int count = 0;
        for (InstancedInfo info : info) {
            if (info.getAct() == Act.DEAD) {
                count++;
            }
        }
        return count;
    }

    public BigInteger getArmyPotential() {
        return armyPotential;
    }

    public CopyOnWriteArrayList<InstancedInfo> getInfo() {
        return info;
    }

    public Act getAct() {
        return act;
    }

    public void setAct(Act act) {
        this.act = act;
        for (InstancedInfo info : info) {
            info.setAct(act);
        }
    }

    public Effect getEffect() {
        return effect;
    }

    /**
     * The effect is stored unless it is SPY while the opposing side has an aircraft carrier.
     */
    public void setEffect(Effect effect) {
        if (!GameController.ourInstance().isThereAnAircraftCarrier(side == Side.PLAYER ? Side.BOT : Side.PLAYER)
                || effect != Effect.SPY) {
            this.effect = effect;
            if (effect != Effect.NONE) {
                if (textureEffect == null) {
                    // A 50x50 decal raised 470 high, lifted by a -100 transformation offset and
                    // turned to the current camera axis.
                    textureEffect = Decal.newDecal(50, 50,
                            TextureFactory.ourInstance().getEffectByType(effect), false);
                    textureEffect.transformationOffset = new Vector2(0, -100);
                    textureEffect.setRotation(0, GameController.ourInstance().getCurrentAxis(), 0);
                    // Centres the icon on the cell then shifts X by 30: a cell from x 0 to x2 200
                    // gives 200 - 100 + 30 = 130; Z is the plain cell centre.
                    textureEffect.setPosition(getCellDetachment().getX2() -
                            (getCellDetachment().getX2() - getCellDetachment().getX()) / 2.0f + 30,
                            470,
                            getCellDetachment().getZ2() - (getCellDetachment().getZ2() - getCellDetachment().getZ()) / 2.0f);
                } else {
                    textureEffect.setTextureRegion(TextureFactory.ourInstance().getEffectByType(effect));
                }

            }
            // Runs for NONE too, so clearing the effect still reaches every unit even though the
            // decal is kept.
            for (InstancedInfo instancedInfo : info) {
                instancedInfo.setEffects(effect);
            }
        }
    }

    public boolean isAddBones() {
        return isAddBones;
    }

    public void setAddBones(boolean addBones) {
        isAddBones = addBones;
    }

    public CopyOnWriteArrayList<Objects> getModels() {
        return models;
    }

    /**
     * Adds each unit's starting part to the running total without resetting it, so each call adds
     * the full sum again.
     */
    public void updateHpDetachment() {
        for (InstancedInfo info : info) {
            startTotalArmyPotential = startTotalArmyPotential.add(info.getPartStartArmyPotential());
        }
    }

    /**
     * Also moves every unit record to the new cell; static models keep the cell they were given
     * when added.
     */
    public void setCellDetachment(Cell cellDetachment) {
        this.cellDetachment = cellDetachment;
        for (InstancedInfo info : info) {
            info.setCurrentCell(cellDetachment);
        }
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
        for (InstancedInfo info : info) {
            info.setDirection(direction);
        }
    }

    public int getCountStep() {
        return countStep;
    }

    /**
     * The texture is looked up by the type's step total and then by countStep, with one texture
     * set per side.
     */
    public void setCountStep(int countStep) {
        this.countStep = countStep;
        for (InstancedInfo info : info) {
            info.setSteps(countStep);
        }
        if (stepsPanelTexture == null) {
            // A 400x140 panel placed 200 past the cell's X, 500 high for warships and 400 for
            // other types, centred on the cell's Z, turned by a fixed -255.5 degrees.
            stepsPanelTexture = Decal.newDecal(400, 140,
                    TextureFactory.ourInstance().getBatchSteps(side).get(typeObjects.steps).get(countStep), true);
            stepsPanelTexture.setPosition(cellDetachment.getX() + 200.0f, (getTypeObjects() == TypeObjects.WARSHIP_3D) ? 500 : 400,
                    getCellDetachment().getZ2() - (getCellDetachment().getZ2() - getCellDetachment().getZ()) / 2.0f);
            stepsPanelTexture.setRotation(0, -255.5f, 0);
        } else {
            // Later updates clamp countStep to 0..steps, e.g. steps 6 with countStep 8 picks
            // texture 6.
            stepsPanelTexture.setTextureRegion(TextureFactory.ourInstance().getBatchSteps(side)
                    .get(typeObjects.steps).get(MathUtils.clamp(countStep, 0, typeObjects.steps)));
        }
    }

    public Cell getCellDetachment() {
        return cellDetachment;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public CopyOnWriteArrayList<Objects> getModelsNotBones() {
        return modelsNotBones;
    }

    public void hide() {
        // Hides each static model; setRender(false) on the detachment is repeated on every pass
        // and is skipped entirely when the list is empty.
        for (int i = 0; i < modelsNotBones.size(); i++) {
            modelsNotBones.get(i).setRender(false);
            setRender(false);
        }
    }

    public boolean isEffectSpy() {
        return isEffectSpy;
    }

    /**
     * The spy flag is refused only when setting it to true, the opposing side has an aircraft
     * carrier and this is not an AIRCRAFT_3D detachment.
     */
    public void setEffectSpy(boolean effectSpy) {
        if (!GameController.ourInstance().isThereAnAircraftCarrier(side == Side.PLAYER ? Side.BOT : Side.PLAYER)
                || !effectSpy || typeObjects == TypeObjects.AIRCRAFT_3D) {
            isEffectSpy = effectSpy;
        }
    }

    public boolean isAllowed() {
        return isAllowed;
    }

    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }

    /**
     * A null instance is ignored; the first unit added supplies the detachment's cell when none is
     * set yet.
     */
    public void addUnitsToDetachment(InstancedInfo instance) {
        if (instance != null) {
            if (cellDetachment == null) {
                cellDetachment = instance.getCurrentCell();
            }
            info.add(instance);
            instance.setSide(side);
            instance.setDirection(direction);
            // Numbering uses the index just taken in info, so the first unit gets 0.
            instance.setNumberUnitsOnDetachment(info.size() - 1);

            // A static model is only built when the type has a world model; copies share its Model
            // and get their own transform.
            WorldObjects world = ModelsCreatorByTypeController.ourInstance().getWorldByType(typeObjects, false);
            if (world != null) {
                Objects newModel = new Objects(world.getInstance().modelInstance.model);
                // Bombers are scaled to 0.7 and every other type to 3.
                if (typeObjects != TypeObjects.BOMBER_3D) {
                    newModel.modelInstance.transform.scale(3, 3, 3);
                } else {
                    newModel.modelInstance.transform.scale(0.7f, 0.7f, 0.7f);
                }

                newModel.setSide(side);
                newModel.setTypeObjects(typeObjects);
                newModel.setTexture(TextureFactory.ourInstance().getTextureByType(typeObjects), typeObjects);
                // Opacity 1 keeps the model fully drawn while still giving it a blending
                // attribute.
                newModel.modelInstance.materials.first().set(new BlendingAttribute(1f));
                modelsNotBones.add(newModel);
                newModel.setNumberUnitsOnDetachment(modelsNotBones.size() - 1);
                newModel.setCurrentCell(cellDetachment);
            }
        }
    }

    /**
     * Builds one static model per incoming record, with the same scale and blending rules as the
     * single-unit overload; each model takes its number from its position in modelsNotBones.
     */
    public void addUnitsToDetachment(CopyOnWriteArrayList<InstancedInfo> instances) {
        if (instances != null) {
            info.addAll(instances);
            for (int i = 0; i < instances.size(); i++) {
                Objects objects = new Objects(ModelsCreatorByTypeController.ourInstance()
                        .getWorldByType(typeObjects, false).getInstance().modelInstance.model);
                objects.setTexture(TextureFactory.ourInstance().getTextureByType(typeObjects), typeObjects);

                if (typeObjects != TypeObjects.BOMBER_3D) {
                    objects.modelInstance.transform.scale(3, 3, 3);
                } else {
                    objects.modelInstance.transform.scale(0.7f, 0.7f, 0.7f);
                }

                objects.modelInstance.materials.first().set(new BlendingAttribute(1f));
                modelsNotBones.add(objects);
                objects.setSide(side);
                objects.setTypeObjects(typeObjects);
                objects.setNumberUnitsOnDetachment(modelsNotBones.size() - 1);
                objects.setCurrentCell(cellDetachment);
            }
        }
    }

    /**
     * Returns from bone models to static models: each static model is shown again and takes the
     * matching bone model's transform, then the bone model is hidden.
     */
    public void removeBones(boolean generated) {
        if (!modelsNotBones.isEmpty()) {
            for (int i = 0; i < modelsNotBones.size(); i++) {
                // A BOT detachment under the spy effect keeps its static models hidden.
                if (!isEffectSpy || side != Side.BOT) {
                    modelsNotBones.get(i).setRender(true);
                }
                // While moving, bone models are first snapped to the control points of the current
                // direction, so the static models pick up the new spot.
                if (act == Act.MOVE) {
                    updatePosition(direction, models);
                }
                if (!models.isEmpty()) {
                    models.get(i).setRender(false);
                    // Flying helicopters and bombers keep their own static transform instead of
                    // copying the bone one.
                    if ((typeObjects != TypeObjects.HELICOPTER_3D || act != Act.FLY) && typeObjects != TypeObjects.BOMBER_3D) {
                        modelsNotBones.get(i).modelInstance.transform.set(models.get(i).modelInstance.transform);
                    }
                }
            }
        }
        // generated also deregisters the detachment from GameController, rebuilds the type's cache
        // once loading has completed and, for aircraft, runs the bomber check with true.
        if (generated) {
            GameController.ourInstance().removeSelectedDetachment(getTypeObjects(), this);

            if (GameController.ourInstance().worldModelsController.isLoadingCompleted()) {
                GameController.ourInstance().reBuildCache(typeObjects);
            }
            if (typeObjects == TypeObjects.AIRCRAFT_3D) {
                GameController.ourInstance().aircraftController.checkDeactivateBombersIfRequired(side, true);
            }
        }
        // Cleared even when nothing was swapped.
        isAddBones = false;
    }

    /**
     * Sets each target model to the control point for its unit number in the given direction,
     * keeping the height of the matching static model.
     */
    public void updatePosition(Position directions, CopyOnWriteArrayList<Objects> target) {
        for (int i = 0; i < target.size(); i++) {
            // Units are placed by the static model's own number and the static count, so a
            // three-unit group lays out as three slots even if info differs.
            Vector3 newPos = controlPointOnMap.getControlPointUnits(directions, modelsNotBones.get(i).getNumberUnitsOnDetachment(),
                    cellDetachment, modelsNotBones.size(), typeObjects);
            // Targets past the last unit record get a computed point but are not moved.
            if (i <= info.size() - 1) {
                newPos.y = modelsNotBones.get(i).modelInstance.transform.getTranslation(new Vector3()).y;
                target.get(i).modelInstance.transform.setTranslation(newPos);
            }
        }
    }

    /**
     * Moves the rotation one step; initRotate must have configured the helper first.
     */
    public void rotate() {
        smoothRotateHelper.smoothRotate();
    }

    public boolean isRotate() {
        return smoothRotateHelper.isRotateRun();
    }

    /**
     * Switches from static models to bone models. Bone models are created lazily when their count
     * differs from modelsNotBones.
     */
    public void addBones() {
        // Showing is requested here, but setRender still keeps it off when army potential is not
        // positive.
        isAddBones = true;
        if (!isRender()) {
            setRender(true);
        }
        // A hidden first static model asks the health controller to rebuild its cached text.
        if (!modelsNotBones.isEmpty() && !modelsNotBones.get(0).isRender()) {
            GameController.ourInstance().healthController.setMakeRebuildCacheText(true);
        }
        // Bone models are created only when the counts differ; otherwise the existing ones are
        // reused and simply re-shown.
        if (modelsNotBones.size() != models.size()) {
            for (int i = 0; i < modelsNotBones.size(); i++) {
                // Each bone model is built from the unit record at the same index, so info needs
                // at least as many entries as modelsNotBones.
                Objects newModel = new Objects(getTypeObjects(), cellDetachment, info.get(i));
                // Aircraft skip the type texture here and receive theirs from aircraftController
                // below.
                if (typeObjects != TypeObjects.AIRCRAFT_3D) {
                    newModel.setTexture(TextureFactory.ourInstance().getTextureByType(getTypeObjects()), typeObjects);
                }
                models.add(newModel);
                newModel.setTypeObjects(typeObjects);
                newModel.setSide(side);
                // Each ground, sea and air type has its own controller that applies its normal
                // texture; other types keep the one set above.
                if (typeObjects == TypeObjects.BTR_3D) {
                    GameController.ourInstance().btrController.setNormalTexture(newModel);
                } else if (typeObjects == TypeObjects.CANNON_3D) {
                    GameController.ourInstance().cannonController.setNormalTexture(newModel);
                } else if (typeObjects == TypeObjects.TANK_3D) {
                    GameController.ourInstance().tankController.setNormalTexture(newModel);
                } else if (typeObjects == TypeObjects.WARSHIP_3D) {
                    GameController.ourInstance().warshipController.setNormalTexture(newModel);
                } else if (typeObjects == TypeObjects.AIRCRAFT_3D) {
                    GameController.ourInstance().aircraftController.setNormalTexture(newModel);
                } else if (typeObjects == TypeObjects.SUBMARINE_3D) {
                    GameController.ourInstance().submarineController.setNormalTexture(newModel);
                } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                    GameController.ourInstance().helicopterController.setNormalTexture(newModel);
                }
                // The bone model starts exactly where the static one stood, then the two swap
                // visibility.
                newModel.modelInstance.transform.set(modelsNotBones.get(i).modelInstance.transform);
                newModel.setCurrentCell(cellDetachment);
                modelsNotBones.get(i).setRender(false);
                newModel.setRender(true);
            }
        } else {
            for (int i = 0; i < modelsNotBones.size(); i++) {
                modelsNotBones.get(i).setRender(false);
                models.get(i).setRender(true);
                models.get(i).modelInstance.transform.set(modelsNotBones.get(i).modelInstance.transform);
            }
        }
        // Registers under the first unit's type, so an empty detachment is never registered here.
        if (!info.isEmpty()) {
            GameController.ourInstance().addSelectedDetachment(info.get(0).getTypeObjects(), this);
        }
        if (GameController.ourInstance().worldModelsController.isLoadingCompleted()) {
            GameController.ourInstance().reBuildCache(typeObjects);
        }
        // The aircraft bomber check runs with false here and with true in removeBones.
        if (typeObjects == TypeObjects.AIRCRAFT_3D) {
            GameController.ourInstance().aircraftController.checkDeactivateBombersIfRequired(side, false);
        }
    }

    @Override
    public void dispose() {
        for (Objects model : models) {
            model.dispose();
        }
        models.clear();
        for (Objects model : modelsNotBones) {
            model.dispose();
        }
        modelsNotBones.clear();
        info.clear();
    }

    public void removeModels() {
        for (Objects model : models) {
            model.dispose();
        }
        models.clear();
        for (Objects model : modelsNotBones) {
            model.dispose();
        }
        modelsNotBones.clear();
    }

    public RotateListener getListener() {
        return listener;
    }

    /**
     * Lowers static models by fixed per-type amounts; correctPositionOnHill raises by the same
     * amounts, so calling one after the other restores the start.
     */
    public void correctPositionOutOfHill() {
        Vector3 newPos = new Vector3();
        for (Objects objects : modelsNotBones) {
            newPos = objects.modelInstance.transform.getTranslation(newPos);
            if (typeObjects == TypeObjects.TANK_3D) {
                newPos.y -= 35;
            } else if (typeObjects == TypeObjects.CANNON_3D) {
                if (direction == Position.DOWN) {
                    newPos.y -= 25;
                } else {
                    newPos.y -= 40;
                }
            } else if (typeObjects == TypeObjects.BTR_3D) {
                if (direction == Position.DOWN || direction == Position.TOP) {
                    newPos.y -= 48;
                } else {
                    newPos.y -= 28;
                }
            } else if (typeObjects == TypeObjects.INFANTRYMAN_3D) {
                // Three infantry facing TOP or DOWN shift only specific units and then return on
                // the first pass, so no other unit in the loop is touched.
                if (modelsNotBones.size() == 3) {
                    if (direction == Position.TOP || direction == Position.DOWN) {
                        if (direction == Position.DOWN) {
                            modelsNotBones.get(0).modelInstance.transform.setTranslation(modelsNotBones.get(0).modelInstance
                                    .transform.getTranslation(new Vector3()).sub(0, 10, 0));
                            modelsNotBones.get(1).modelInstance.transform.setTranslation(modelsNotBones.get(1).modelInstance
                                    .transform.getTranslation(new Vector3()).sub(0, 10, 0));
                        } else {
                            modelsNotBones.get(2).modelInstance.transform.setTranslation(modelsNotBones.get(2).modelInstance
                                    .transform.getTranslation(new Vector3()).sub(0, 15, 0));
                        }
                        return;
                    }
                    // With three infantry facing sideways, every unit except number 0 drops by 40.
                    if (objects.getNumberUnitsOnDetachment() != 0) {
                        newPos.y -= 40;
                    }
                } else if (modelsNotBones.size() == 2) {
                    // With two infantry, unit 1 drops by 40 and the other by 5.
                    if (objects.getNumberUnitsOnDetachment() == 1) {
                        newPos.y -= 40;
                    } else {
                        newPos.y -= 5;
                    }
                } else {
                    newPos.y -= 40;
                }
            } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                if (direction == Position.TOP) {
                    newPos.y -= 10;
                } else {
                    newPos.y -= 5;
                }
            }
            objects.modelInstance.transform.setTranslation(newPos);
        }
    }

    /**
     * A null model is ignored; otherwise the model joins the bone list and the detachment is
     * registered as selected.
     */
    public void addModelToBones(Objects model) {
        if (model != null) {
            models.add(model);
            GameController.ourInstance().addSelectedDetachment(typeObjects, this);
        }
    }

    /**
     * Only empties the list without disposing the models, then deregisters the detachment.
     */
    public void removeModelBones() {
        models.clear();
        GameController.ourInstance().removeSelectedDetachment(typeObjects, this);
    }

    /**
     * Mirror of correctPositionOutOfHill using the same offsets with the opposite sign.
     */
    public void correctPositionOnHill() {
        Vector3 newPos = new Vector3();
        for (Objects objects : modelsNotBones) {
            newPos = objects.modelInstance.transform.getTranslation(newPos);
            if (typeObjects == TypeObjects.TANK_3D) {
                newPos.y += 35;
            } else if (typeObjects == TypeObjects.CANNON_3D) {
                if (direction == Position.DOWN) {
                    newPos.y += 25;
                } else {
                    newPos.y += 40;
                }
            } else if (typeObjects == TypeObjects.BTR_3D) {
                if (direction == Position.DOWN || direction == Position.TOP) {
                    newPos.y += 48;
                } else {
                    newPos.y += 28;
                }
            } else if (typeObjects == TypeObjects.INFANTRYMAN_3D) {
                if (modelsNotBones.size() == 3) {
                    if (direction == Position.TOP || direction == Position.DOWN) {
                        if (direction == Position.DOWN) {
                            modelsNotBones.get(0).modelInstance.transform.setTranslation(modelsNotBones.get(0).modelInstance
                                    .transform.getTranslation(new Vector3()).add(0, 10, 0));
                            modelsNotBones.get(1).modelInstance.transform.setTranslation(modelsNotBones.get(1).modelInstance
                                    .transform.getTranslation(new Vector3()).add(0, 10, 0));
                        } else {
                            modelsNotBones.get(2).modelInstance.transform.setTranslation(modelsNotBones.get(2).modelInstance
                                    .transform.getTranslation(new Vector3()).add(0, 15, 0));
                        }
                        return;
                    }
                    if (objects.getNumberUnitsOnDetachment() != 0) {
                        newPos.y += 40;
                    }
                } else if (modelsNotBones.size() == 2) {
                    if (objects.getNumberUnitsOnDetachment() == 1) {
                        newPos.y += 40;
                    } else {
                        newPos.y += 5;
                    }
                } else {
                    newPos.y += 40;
                }
            } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                if (direction == Position.TOP) {
                    newPos.y += 10;
                } else {
                    newPos.y += 5;
                }
            }
            objects.modelInstance.transform.setTranslation(newPos);
        }
    }

    /**
     * Bombers and sea types never rotate, so they keep their direction as well.
     */
    public void initRotate(Position direction, boolean bot) {
        if (typeObjects == TypeObjects.BOMBER_3D) return;
        if (TypeObjects.sea.contains(typeObjects)) return;

        // Bone models are placed for the new direction before the helper is set up with the target
        // degrees.
        updatePosition(direction, models);
        smoothRotateHelper.setBones(bot);
        smoothRotateHelper.setRotateRun(true);
        smoothRotateHelper.setDetachment(this);
        smoothRotateHelper.setDegrees(controlPointOnMap.getDegreesByDirection(direction, typeObjects));
        // Direction is stored last, which also passes it on to every unit record.
        setDirection(direction);
    }

    public void setRotateEndListener(RotateListener listener) {
        this.listener = listener;
    }
}
