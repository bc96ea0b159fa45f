/*
 * Runs the turn-based battle for one unit type: it keeps each side's detachments, walks one
 * detachment along a path frame by frame, and settles an attack by cutting the target's army
 * potential and killing units to match. moveUnits starts a walk, render drives translate every
 * frame, and arrive either stands the detachment or hands over to startAttack. The hit is then
 * settled by resetAfterCoreShot or checkedHP through applyDamage, and removeDeadUnitsOfScene ends
 * a death. Walk and attack state lives in private fields shared by these methods, and a 15-second
 * timer forces arrival if a walk never completes.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.ControlPointOnMap;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.gdx3DBattle.model.WoundObject;
import com.garvavo.modernage2.models.Damage;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.Save3DRepository;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the nine unit controllers share: the detachments of both sides, the ones acting now, and
 * the rules of a turn. A detachment walks its path cell by cell, spending one step per cell, and
 * may end the walk with an attack on the last cell. A hit kills units of the target: the attacker
 * brings its number of units times their strength, takes about 30% of it (a quarter more with the
 * POWER effect, a quarter less against a forest, 15% less against a hill, give or take 15%) and
 * every strength point of the target that this covers is one unit lost.
 */
public abstract class BaseUnitsController implements Disposable, ExtendAnimationController.AnimationEndListener {

    /**
     * Fraction of a cell covered per second is moveSpeed times this; at moveSpeed 1 and 60 frames
     * a second each frame covers about 0.042 of a cell, so one cell takes 0.4 seconds.
     */
    private static final float CELLS_PER_SECOND_AT_SPEED_1 = 2.5f;
    /**
     * If the walk has not ended after this many seconds, the timer set in moveUnits puts the
     * detachment on its last cell and calls arrive.
     */
    private static final float MOVE_FALLBACK_SECONDS = 15f;
    /**
     * Base part of the attacker's power that lands in one hit, before the effect, ground and
     * random factors of calculateDamage.
     */
    private static final double HIT_SHARE = 0.3;

    /**
     * Detachments of each side for this unit type; a side with no entry is skipped by every
     * lookup. Copy-on-write lists let a detachment be removed while render or another loop is
     * walking the list.
     */
    public final EnumMap<Side, CopyOnWriteArrayList<Detachment>> baseCollections = new EnumMap<>(Side.class);
    /**
     * Detachments drawn and animated each frame by render, besides the cached static models.
     */
    public final CopyOnWriteArrayList<Detachment> selectedDetachment = new CopyOnWriteArrayList<>();
    public Detachment targetDetachment;
    public int countAnim;
    /**
     * Numbers of the acting detachments on their cells, -1 when none; startAttack and applyDamage
     * fill them in.
     */
    protected int attackers = -1;
    protected int defence = -1;
    public boolean isFight;
    public boolean isAttack;
    public boolean isOnlyWound;
    public boolean isMove;
    /**
     * render moves the walking detachment only while this is 2; moveUnits, attackBoat and resume
     * set it back to 2.
     */
    public int isAttackBoat = 2;
    public float moveSpeed;
    public float UISpeed;
    protected final ControlPointOnMap controlPointOnMap = new ControlPointOnMap();

    /**
     * Grid cells still to walk, without the start cell and without the attack cell.
     */
    private final ArrayList<Cell> movePath = new ArrayList<>();
    private Detachment movingDetachment;
    /**
     * Cell the models left last; translate slides them from here towards movePath[movePathIndex],
     * and arrive snaps the detachment onto it.
     */
    private Cell previousCell;
    /**
     * Last path cell held back by moveUnits when the walk ends in an attack; null for a plain
     * walk.
     */
    private Cell attackCell;
    private int movePathIndex;
    /**
     * Share of the current cell already covered, from 0 up to 1.
     */
    private float moveProgress;
    private Timer.Task moveFallback;

    public abstract void reBuildCache(Camera camera);

    public abstract TypeObjects getType();

    /**
     * Prepares the static models after the world is built; units whose models need nothing more
     * keep this.
     */
    public void addingModels() {
    }

    public abstract void multiplySpeed();

    public abstract void toDefaultSpeed();

    //---------------DETACHMENTS----------------

    public Detachment getDetachmentByIndex(int index) {
        // Sides are tried in the order of Side.values(), so the first side whose detachment
        // carries the number wins.
        for (Side side : Side.values()) {
            Detachment detachment = getDetachmentByIndex(index, side);
            if (detachment != null) {
                return detachment;
            }
        }
        return null;
    }

    public Detachment getDetachmentByIndex(int index, Side side) {
        // A negative number never belongs to a detachment, since free cells hold -1.
        if (index < 0 || baseCollections.get(side) == null) {
            return null;
        }
        for (Detachment detachment : baseCollections.get(side)) {
            // A detachment with no cell cannot match and is passed over.
            if (detachment.getCellDetachment() != null && detachment.getCellDetachment().getIndexDetachment() == index) {
                return detachment;
            }
        }
        return null;
    }

    /**
     * Numbers the detachments of one side after index and writes the numbers onto their cells.
     * A world that is not saved yet gets its units written to the database here.
     */
    public int setIndex(int index, Side side) {
        // Numbers carry on from index, and the last one used is returned, so calls for several
        // sides chain: with index 0 and three detachments they get 1, 2 and 3, 3 is returned, and
        // the next side starts at 4.
        CopyOnWriteArrayList<Detachment> detachments = baseCollections.get(side);
        if (detachments == null) {
            return index;
        }
        boolean isSavedWorld = GameEngineController.getSave3DRepository().isSavedWorld();
        Cell[][] cells = GameController.ourInstance().cellController.getCells();
        for (Detachment detachment : detachments) {
            index++;
            Cell cell = detachment.getCellDetachment();
            // The number is written both on the grid's cell and on the detachment's own cell
            // object, as these may be separate objects.
            cells[cell.getColumn()][cell.getRow()].setIndexDetachment(index);
            cell.setIndexDetachment(index);
            // Every unit row of the detachment carries the same detachment number.
            for (InstancedInfo info : detachment.getInfo()) {
                info.setIdDetachment(index);
                if (!isSavedWorld) {
                    Save3DRepository.insertInstancedInfo(info);
                }
            }
        }
        return index;
    }

    /**
     * A new turn: every living detachment of the side may walk its full steps again.
     */
    public void addSteps(Side side) {
        if (baseCollections.get(side) == null) {
            return;
        }
        for (Detachment detachment : baseCollections.get(side)) {
            // Dead detachments and the tutorial's test detachments get no steps.
            if (detachment.getAct() != Act.DEAD && detachment.getAct() != Act.TEST) {
                // The count is reset to the full steps of the type, not added to what is left.
                detachment.setCountStep(detachment.getTypeObjects().steps);
                detachment.setAllowed(true);
            }
        }
    }

    public boolean isSelectedDetachmentsIsEmpty() {
        return selectedDetachment.isEmpty();
    }

    public int getSizeSelectedDetachments() {
        return selectedDetachment.size();
    }

    public void setAttackers(int attackers) {
        this.attackers = attackers;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    //---------------ANIMATION----------------

    private static float animationSpeed() {
        // Speed mode doubles every animation rate.
        return GameController.ourInstance().isSpeedActive ? 2f : 1f;
    }

    /**
     * Plays the animation once on every bone model; walking plays without a listener, so only
     * the other animations reach onEnd.
     */
    public void setAnimation(Detachment detachment, String animId, float speed) {
        // Matched with contains, so any animation id holding the walk id counts as walking.
        boolean isWalk = animId.contains(detachment.getTypeObjects().getAnimationWalkId());
        for (Objects objects : detachment.getModels()) {
            // Played once; walks get a null listener, so only other animations report their end to
            // this controller.
            objects.animationController.setAnimation(animId, 1, speed * animationSpeed(), isWalk ? null : this);
        }
    }

    public void setAnimation(Objects objects, String animId, TypeObjects typeObjects) {
        objects.animationController.setAnimation(animId, 1, animationSpeed(), this);
    }

    public void stopAnimation(Objects objects) {
        objects.animations.clearAnimations();
    }

    public void stopAnimation(List<Objects> objectsList) {
        for (Objects objects : objectsList) {
            stopAnimation(objects);
        }
    }

    /**
     * Models that play this animation and will report its end.
     */
    protected static int countListening(Detachment detachment, String animId) {
        int count = 0;
        for (Objects objects : detachment.getModels()) {
            // A model counts only if its current animation has a listener and its id contains
            // animId; startAttack and applyDamage use this number to learn how many ends to wait
            // for.
            if (objects.animationController.current != null && objects.animationController.current.animation != null
                    && objects.animationController.current.listener != null
                    && objects.animationController.current.animation.id.contains(animId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the walk playing on moving models; the scene manager that draws them advances it.
     */
    protected void updateAnimation(float delta, Detachment detachment, TypeObjects typeObjects) {
        for (Objects objects : detachment.getModels()) {
            // The walk is restarted looping (-1) only on models playing nothing, so an animation
            // that is running is never cut short.
            if (objects.animationController.current == null) {
                objects.animationController.setAnimation(typeObjects.getAnimationWalkId(), -1, animationSpeed(), null);
            }
        }
    }

    /**
     * Draws the cached static models and the acting detachments, moving and animating those.
     */
    public void render(ModelBatch modelBatch, TypeObjects typeObjects, ModelCache modelCache) {
        GameController gameController = GameController.ourInstance();
        // Nothing is drawn before the game controller exists and the game runs.
        if (gameController == null || !gameController.isGameRunning()) {
            return;
        }
        if (modelCache != null) {
            modelBatch.render(modelCache, gameController.environment);
        }
        // Capped at 1/30 s, so a slow frame moves a unit at most a thirtieth of a second's worth
        // instead of jumping ahead.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        for (Detachment detachment : selectedDetachment) {
            // Only the detachment that moveUnits set walking is moved; translate returns at once
            // for the others.
            if (isMove && isAttackBoat == 2) {
                translate(delta, detachment);
            }
            if (detachment.isRotate()) {
                detachment.rotate();
            }
            for (Objects objects : detachment.getModels()) {
                // Models flagged as not rendered are neither advanced nor drawn.
                if (objects.isRender()) {
                    objects.animationController.update(delta);
                    modelBatch.render(objects, gameController.environment);
                }
            }
        }
    }

    //---------------MOVEMENT----------------

    /**
     * Starts the walk of detachment along path, which begins at its own cell. With isAttack the
     * last cell is the target: the walk stops before it and the attack follows.
     */
    public void moveUnits(ArrayList<Cell> path, boolean isAttack, Detachment detachment) {
        GameController gameController = GameController.ourInstance();
        Cell[][] cells = gameController.cellController.getCells();
        // A timer left from an earlier walk must not end this one.
        cancelMoveFallback();
        movingDetachment = detachment;
        this.isAttack = isAttack;
        isAttackBoat = 2;
        attackCell = null;
        movePath.clear();
        // Path cells are swapped for the grid's own cell objects, so that detachment numbers
        // written during the walk land on the grid.
        for (Cell cell : path) {
            movePath.add(cells[cell.getColumn()][cell.getRow()]);
        }
        if (isAttack) {
            // An old target is cleared, so an attack on an empty cell or an ally runs with no
            // target.
            targetDetachment = null;
        }
        if (isAttack && !movePath.isEmpty()) {
            // The target cell is taken off the path: the attacker stops on the cell before it.
            attackCell = movePath.remove(movePath.size() - 1);
            Detachment target = gameController.getDetachmentByIndex(attackCell.getIndexDetachment());
            // Only a detachment of the other side becomes the target; an ally on the last cell
            // leaves targetDetachment null and startAttack fires at the cell.
            if (target != null && target.getSide() != detachment.getSide()) {
                targetDetachment = target;
                gameController.isCalcDamage = 0;
            }
        }
        Cell start = detachment.getCellDetachment();
        // Leading cells equal to the start cell are dropped, as the detachment is already there.
        while (!movePath.isEmpty() && movePath.get(0).getColumn() == start.getColumn() && movePath.get(0).getRow() == start.getRow()) {
            movePath.remove(0);
        }
        if (!detachment.isAddBones()) {
            detachment.addBones();
        }
        previousCell = start;
        movePathIndex = 0;
        moveProgress = 0;
        // With nothing left to walk, such as an attack on a neighbouring cell, arrival and any
        // attack follow at once.
        if (movePath.isEmpty()) {
            arrive(detachment);
            return;
        }
        detachment.setAct(isAttack ? Act.MOVE_AND_ATTACK : Act.MOVE);
        faceNextCell(detachment);
        for (Objects objects : detachment.getModels()) {
            // The walk loops (-1) with no listener and is stopped by arrive or completeMove.
            objects.animationController.setAnimation(detachment.getTypeObjects().getAnimationWalkId(), -1, animationSpeed(), null);
        }
        isMove = true;
        moveFallback = new Timer.Task() {
            @Override
            public void run() {
                moveFallback = null;
                Gdx.app.postRunnable(() -> {
                    // A later walk or a finished one leaves this timer with nothing to do.
                    if (isMove && movingDetachment == detachment) {
                        // The detachment is counted as having reached the last path cell, wherever
                        // its models are.
                        previousCell = movePath.get(movePath.size() - 1);
                        arrive(detachment);
                    }
                });
            }
        };
        Timer.schedule(moveFallback, MOVE_FALLBACK_SECONDS);
    }

    private void faceNextCell(Detachment detachment) {
        // Direction from the cell just left to the next one; turning is started only when it
        // differs from the way the detachment faces.
        Position direction = getDirection(previousCell, movePath.get(movePathIndex));
        if (direction != null && direction != detachment.getDirection()) {
            detachment.initRotate(direction, true);
        }
    }

    /**
     * One frame of the walk: the models slide towards the next cell, and each cell reached costs
     * a step.
     */
    public void translate(float delta, Detachment detachment) {
        // Frames for other detachments, or after the walk ended, change nothing.
        if (detachment != movingDetachment || movePath.isEmpty() || !isMove) {
            return;
        }
        Cell next = movePath.get(movePathIndex);
        // The part is clamped so that moveProgress reaches exactly 1: the parts over one cell add
        // up to the full distance between the two cell centres.
        float part = Math.min(delta * moveSpeed * CELLS_PER_SECOND_AT_SPEED_1, 1f - moveProgress);
        moveProgress += part;
        // Each frame the models, the steps panel and the effect badge shift by the same part of
        // the gap between the centres, also in height.
        Vector3 shift = new Vector3(next.getCenterX() - previousCell.getCenterX(), next.getY() - previousCell.getY(),
                next.getCenterZ() - previousCell.getCenterZ()).scl(part);
        for (Objects objects : detachment.getModels()) {
            objects.modelInstance.transform.trn(shift);
        }
        if (detachment.getStepsPanelTexture() != null) {
            detachment.getStepsPanelTexture().translate(shift);
        }
        if (detachment.getTextureEffect() != null) {
            detachment.getTextureEffect().translate(shift);
        }
        // On reaching a cell the detachment number moves to it and one step is spent, never going
        // below 0.
        if (moveProgress >= 1f) {
            moveProgress = 0;
            previousCell = next;
            transferCell(detachment, next);
            movePathIndex++;
            detachment.setCountStep(Math.max(0, detachment.getCountStep() - 1));
            if (movePathIndex >= movePath.size()) {
                // The last cell ends the walk; otherwise the detachment turns towards the
                // following cell.
                arrive(detachment);
            } else {
                faceNextCell(detachment);
            }
        }
    }

    /**
     * The walk is over: the detachment takes the cell it reached, then attacks or stands.
     */
    private void arrive(Detachment detachment) {
        // The timer is cancelled first, so it cannot call arrive a second time.
        cancelMoveFallback();
        isMove = false;
        GameController gameController = GameController.ourInstance();
        // Snapping onto the cell lines the models up in formation and drops any drift left by the
        // sliding.
        moveToCell(detachment, previousCell);
        stopAnimation(detachment.getModels());
        // With an attack cell the detachment keeps its bones and stays the moving detachment until
        // finishAttack clears it.
        if (attackCell != null) {
            switchDirection(attackCell, detachment);
            startAttack(detachment);
            return;
        }
        detachment.setAct(Act.WAIT);
        isAttack = false;
        detachment.removeBones(true);
        movingDetachment = null;
        // A plain walk ends here and the game controller carries the turn on.
        gameController.hideDetachmentsBotWithEffectTree();
        gameController.callBackAfterDamageAnimation();
    }

    private void moveToCell(Detachment detachment, Cell cell) {
        // The number moves before positioning, since setDefaultPositionDetachment reads the
        // detachment's cell.
        transferCell(detachment, cell);
        setDefaultPositionDetachment(detachment);
    }

    /**
     * The detachment's number moves with it from cell to cell.
     */
    private static void transferCell(Detachment detachment, Cell cell) {
        Cell old = detachment.getCellDetachment();
        // Staying on the same cell keeps its number rather than clearing it.
        if (old == cell) {
            return;
        }
        // The old cell is set to -1, the free mark that findFreeNeighbour and removeDetachment
        // test for.
        int index = old.getIndexDetachment();
        old.setIndexDetachment(-1);
        cell.setIndexDetachment(index);
        detachment.setCellDetachment(cell);
        // Both model lists record the new cell.
        for (Objects objects : detachment.getModelsNotBones()) {
            objects.setCurrentCell(cell);
        }
        for (Objects objects : detachment.getModels()) {
            objects.setCurrentCell(cell);
        }
    }

    /**
     * Ends a walk at once, for a pause: the detachment is put on its last cell, no attack follows.
     */
    private void completeMove() {
        // The detachment goes to the end of the path even if its models are partway, and no
        // arrival callback runs.
        if (isMove && movingDetachment != null && !movePath.isEmpty()) {
            moveToCell(movingDetachment, movePath.get(movePath.size() - 1));
            stopAnimation(movingDetachment.getModels());
            movingDetachment.setAct(Act.WAIT);
        }
        isMove = false;
        cancelMoveFallback();
    }

    private void cancelMoveFallback() {
        if (moveFallback != null) {
            moveFallback.cancel();
            moveFallback = null;
        }
    }

    public void stopMove(Detachment detachment) {
        // The detachment is put back in formation on the cell it holds now; movingDetachment is
        // left as it is.
        isMove = false;
        cancelMoveFallback();
        detachment.setAct(Act.WAIT);
        setDefaultPositionDetachment(detachment);
    }

    /**
     * Places the detachment on the last cell of its walk.
     */
    public void setInfoAfterMove(Detachment detachment) {
        // With no walk recorded the detachment stays where it is.
        if (!movePath.isEmpty()) {
            moveToCell(detachment, movePath.get(movePath.size() - 1));
        }
    }

    public static Position getDirection(Cell from, Cell to) {
        // Only the signs count, so a jump of several cells gives the same answer as one. Columns
        // decide top and down and rows decide left and right: from column 5, row 5 to column 4,
        // row 6 gives dColumn -1 and dRow +1, so DIAGONAL_TOP_RIGHT; the same cell gives null.
        int dRow = Integer.signum(to.getRow() - from.getRow());
        int dColumn = Integer.signum(to.getColumn() - from.getColumn());
        if (dColumn < 0) {
            return dRow > 0 ? Position.DIAGONAL_TOP_RIGHT : dRow < 0 ? Position.DIAGONAL_TOP_LEFT : Position.TOP;
        } else if (dColumn > 0) {
            return dRow > 0 ? Position.DIAGONAL_DOWN_RIGHT : dRow < 0 ? Position.DIAGONAL_DOWN_LEFT : Position.DOWN;
        }
        return dRow > 0 ? Position.RIGHT : dRow < 0 ? Position.LEFT : null;
    }

    /**
     * Turns the detachment to face cell.
     */
    public void switchDirection(Cell cell, Detachment detachment) {
        if (cell == null || detachment == null || detachment.getCellDetachment() == null) {
            return;
        }
        Position direction = getDirection(detachment.getCellDetachment(), cell);
        // Facing its own cell leaves the detachment as it is.
        if (direction == null) {
            return;
        }
        // Sea units and bombers face the new way at once; the others turn through initRotate,
        // which is told whether bone models are in use.
        if (TypeObjects.sea.contains(detachment.getTypeObjects()) || detachment.getTypeObjects() == TypeObjects.BOMBER_3D) {
            detachment.setDirection(direction);
        } else {
            detachment.initRotate(direction, detachment.isAddBones());
        }
    }

    /**
     * Puts every model of the detachment on its place in the cell, facing its direction.
     */
    public void setDefaultPositionDetachment(Detachment detachment) {
        Cell cell = detachment.getCellDetachment();
        TypeObjects type = detachment.getTypeObjects();
        if (cell == null || type == null || detachment.getDirection() == null) {
            return;
        }
        int count = detachment.getModelsNotBones().size();
        // One angle is shared by every unit; each unit's place comes from its number in the
        // detachment and the count of units.
        float degrees = controlPointOnMap.getDegreesByDirection(detachment.getDirection(), type);
        for (int i = 0; i < count; i++) {
            Objects objects = detachment.getModelsNotBones().get(i);
            Vector3 position = new Vector3(controlPointOnMap.getControlPointUnits(detachment.getDirection(),
                    objects.getNumberUnitsOnDetachment(), cell, count, type));
            setPose(objects, position, degrees);
        }
        // Hill correction runs before the copies below, so that bone models and unit rows take the
        // corrected pose.
        if (cell.getGround() == TypeObjects.HILL_3D) {
            detachment.correctPositionOnHill();
        }
        // Bone models and unit rows are paired with the static models by list index and copy their
        // transforms; any extra entries in the longer list are left unchanged.
        for (int i = 0; i < count && i < detachment.getModels().size(); i++) {
            detachment.getModels().get(i).modelInstance.transform.set(detachment.getModelsNotBones().get(i).modelInstance.transform);
        }
        for (int i = 0; i < detachment.getInfo().size() && i < count; i++) {
            detachment.getInfo().get(i).getTransform().set(detachment.getModelsNotBones().get(i).modelInstance.transform);
            detachment.getInfo().get(i).setRotateY(degrees);
        }
        placeDecals(detachment);
    }

    private static void setPose(Objects objects, Vector3 position, float degrees) {
        // The scale is read first because setFromEulerAngles rebuilds the matrix as a pure
        // rotation; it is applied again at the end.
        Vector3 scale = objects.modelInstance.transform.getScale(new Vector3());
        objects.modelInstance.transform.setFromEulerAngles(degrees, 0, 0).setTranslation(position).scale(scale.x, scale.y, scale.z);
    }

    /**
     * The steps panel and the effect badge stand over the cell.
     */
    public static void placeDecals(Detachment detachment) {
        Cell cell = detachment.getCellDetachment();
        Decal panel = detachment.getStepsPanelTexture();
        if (panel != null) {
            // Warships get a higher panel than the other types.
            panel.setPosition(cell.getX() + 200f, detachment.getTypeObjects() == TypeObjects.WARSHIP_3D ? 500 : 400, cell.getCenterZ());
        }
        Decal effect = detachment.getTextureEffect();
        if (effect != null) {
            effect.setPosition(cell.getCenterX() + 30, 470, cell.getCenterZ());
        }
    }

    /**
     * Moves and turns the attacker to face its target in the close-combat formation.
     */
    public void setDetachmentToFightPosition(Detachment detachment, Detachment target) {
        GameController gameController = GameController.ourInstance();
        switchDirection(target.getCellDetachment(), detachment);
        // The direction is stored at once as well, so the formation placed below already faces the
        // target.
        Position direction = getDirection(detachment.getCellDetachment(), target.getCellDetachment());
        if (direction != null) {
            detachment.setDirection(direction);
        }
        gameController.fighting = true;
        setDefaultPositionDetachment(detachment);
    }

    /**
     * Tutorial: the hidden bot detachment steps next to cell. Its first cell and number are kept
     * so that the tutorial can put it back.
     */
    public Detachment setBotDetachmentToCell(Cell cell) {
        // The first bot detachment is the one that moves; its start column, row and number go into
        // shared storage.
        Detachment bot = baseCollections.get(Side.BOT).get(0);
        Cell old = bot.getCellDetachment();
        com.garvavo.modernage2.utils.Shared.putInt("botStartColumn", old.getColumn());
        com.garvavo.modernage2.utils.Shared.putInt("botStartRow", old.getRow());
        com.garvavo.modernage2.utils.Shared.putInt("botIndex", old.getIndexDetachment());
        Cell free = findFreeNeighbour(cell);
        // With no free neighbour the bot stays where it is.
        if (free != null) {
            moveToCell(bot, free);
        }
        return bot;
    }

    private static Cell findFreeNeighbour(Cell cell) {
        Cell[][] cells = GameController.ourInstance().cellController.getCells();
        // Column and row offsets: the four straight neighbours are tried before the four diagonal
        // ones, and the first cell inside the grid that can be walked and holds no detachment (-1)
        // wins.
        int[][] steps = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};
        for (int[] step : steps) {
            int column = cell.getColumn() + step[0];
            int row = cell.getRow() + step[1];
            if (column >= 0 && column < cells.length && row >= 0 && row < cells[column].length
                    && cells[column][row].isWalkable() && cells[column][row].getIndexDetachment() == -1) {
                return cells[column][row];
            }
        }
        return null;
    }

    //---------------FIGHT----------------

    private void startAttack(Detachment detachment) {
        GameController gameController = GameController.ourInstance();
        detachment.setAct(Act.ATTACK);
        isFight = true;
        // Cell numbers of attacker and defender are stored while the animation plays.
        attackers = detachment.getCellDetachment().getIndexDetachment();
        if (targetDetachment != null) {
            targetDetachment.addBones();
            defence = targetDetachment.getCellDetachment().getIndexDetachment();
        } else {
            // With no target the attack cell itself is hit: -2 makes resetAfterCoreShot explode
            // it.
            gameController.finishCellTree = attackCell;
            gameController.isCalcDamage = -2;
        }
        attackCell = null;
        // Zeroed before the animation starts and then set to the number of models that will report
        // its end.
        countAnim = 0;
        String attackId = detachment.getTypeObjects().getAnimationAttackId();
        setAnimation(detachment, attackId, 1f);
        countAnim = countListening(detachment, attackId);
        // When no model will report an end, the shot is settled here instead of waiting for onEnd.
        if (countAnim == 0) {
            resetAfterCoreShot(detachment);
        }
    }

    /**
     * A shot has landed: the target takes the hit, or with no target the cell explodes. The
     * land units that fired have used their turn.
     */
    public void resetAfterCoreShot(Detachment detachment) {
        GameController gameController = GameController.ourInstance();
        if (gameController == null) {
            return;
        }
        Detachment target = targetDetachment;
        // The explosion branch serves an attack on a cell, a target gone or dead, and the -2 mark
        // set by startAttack.
        if (target == null || target.getAct() == Act.DEAD || gameController.isCalcDamage == -2) {
            if (gameController.finishCellTree != null) {
                gameController.setExplosionBang(gameController.finishCellTree);
                // The grid cell that exploded is marked as checked.
                gameController.cellController.getCells()[gameController.finishCellTree.getColumn()][gameController.finishCellTree.getRow()].setChecked(true);
            }
            finishAttack(detachment);
            gameController.callBackAfterDamageAnimation();
            return;
        }
        if (detachment != null) {
            // applyDamage carries the game on itself through the callbacks of the wound or death
            // animation.
            applyDamage(detachment, target);
        }
        finishAttack(detachment);
    }

    /**
     * Close combat is over: the target takes the hit of the attacker.
     */
    public void checkedHP(Detachment attacker, Detachment target) {
        GameController gameController = GameController.ourInstance();
        // A dead or missing target takes no hit; the game is still told to carry on.
        if (attacker != null && target != null && target.getAct() != Act.DEAD) {
            applyDamage(attacker, target);
        } else if (gameController != null) {
            gameController.callBackAfterDamageAnimation();
        }
        finishAttack(attacker);
    }

    /**
     * After an attack a land unit stands for the rest of the turn. Flying and sea units end their
     * attack themselves.
     */
    private void finishAttack(Detachment detachment) {
        isFight = false;
        isAttack = false;
        movingDetachment = null;
        if (detachment == null || detachment.getCellDetachment() == null) {
            return;
        }
        TypeObjects type = detachment.getTypeObjects();
        // Bombers, aircraft, helicopters and sea units keep their steps and their act here.
        if (type == TypeObjects.BOMBER_3D || type == TypeObjects.AIRCRAFT_3D || type == TypeObjects.HELICOPTER_3D
                || TypeObjects.sea.contains(type)) {
            return;
        }
        // A land unit loses all steps it had left, even after a short walk.
        detachment.setCountStep(0);
        if (detachment.getAct() != Act.DEAD) {
            detachment.setAct(Act.WAIT);
        }
        if (detachment.isAddBones()) {
            detachment.removeBones(true);
        }
    }

    /**
     * Units of the target killed by one hit of attacker, at least one and at most all of them.
     */
    public static BigInteger calculateDamage(Detachment attacker, Detachment target) {
        // Power is units times unit strength. Example: 100 units of strength 10 bring 1000; share
        // 0.3 becomes 0.375 with POWER, then 0.31875 when the target stands on a hill; with a
        // random factor of 1.0 the hit is 318.75, and a target of strength 5 loses 318.75 / 5
        // rounded, 64 units.
        double power = attacker.getArmyPotential().doubleValue() * attacker.getTypeObjects().getArmyUnit().strength;
        double share = HIT_SHARE;
        if (attacker.getEffect() == Effect.POWER) {
            share *= 1.25;
        }
        TypeObjects ground = target.getCellDetachment().getGround();
        if (ground == TypeObjects.TREE_3D) {
            share *= 0.75;
        } else if (ground == TypeObjects.HILL_3D) {
            share *= 0.85;
        }
        share *= MathUtils.random(0.85f, 1.15f);
        // Rounded to whole units, at least one.
        BigInteger killed = BigInteger.valueOf(Math.max(1L, Math.round(power * share / target.getTypeObjects().getArmyUnit().strength)));
        // The loss is capped by the target's units, so with 50 units left the 64 above becomes 50,
        // and a potential at or below zero gives 0.
        return killed.min(target.getArmyPotential().max(BigInteger.ZERO));
    }

    private void applyDamage(Detachment attacker, Detachment target) {
        GameController gameController = GameController.ourInstance();
        BigInteger damage = calculateDamage(attacker, target);
        // rest may be zero, which marks the target dead below.
        BigInteger rest = target.getArmyPotential().subtract(damage);
        // killUnits runs before the new potential is stored, so it can fall back on the potential
        // before the hit when no start potential is known.
        killUnits(target, rest);
        target.setArmyPotential(rest);
        // 1 tells the game controller that damage was settled.
        gameController.isCalcDamage = 1;
        attacker.setTotalDestroyedUnits(damage.intValue());
        reportDamage(attacker, target, damage);
        gameController.addWound(target.getTypeObjects(), new WoundObject(target.getTypeObjects(), target.getCellDetachment(),
                "-" + NumberHelp.getKmg(damage)));
        gameController.setFlagDead();

        // The target may be of another unit type, so its own controller plays its animation and
        // keeps its counters.
        BaseUnitsController targetController = gameController.baseUnits.get(target.getTypeObjects());
        if (targetController == null) {
            return;
        }
        int index = target.getCellDetachment().getIndexDetachment();
        if (!target.isAddBones()) {
            target.addBones();
        }
        String animId;
        // With nothing left the target plays its death; otherwise its dead units go at once and
        // the wound plays.
        if (rest.signum() <= 0) {
            target.setAct(Act.DEAD);
            targetController.attackers = -1;
            animId = target.getTypeObjects().getAnimationDeadId();
        } else {
            removeDeadUnits(target);
            gameController.setOnlyWound(target.getTypeObjects());
            animId = target.getTypeObjects().getAnimationWoundId();
        }
        // Wound or death, the target's controller records where the defender stands.
        targetController.defence = index;
        targetController.countAnim = 0;
        targetController.setAnimation(target, animId, 1f);
        targetController.countAnim = countListening(target, animId);
        // No model will report the end, so the death cleanup or the wound callback runs here.
        if (targetController.countAnim == 0) {
            if (rest.signum() <= 0) {
                targetController.removeDeadUnitsOfScene(target, attacker, -1);
            } else {
                target.removeBones(true);
                gameController.callBackAfterDamageAnimation();
            }
        }
    }

    /**
     * Marks as dead the units that rest no longer fills, the first ones first.
     */
    private static void killUnits(Detachment target, BigInteger rest) {
        int units = target.getInfo().size();
        if (units == 0) {
            return;
        }
        int alive = 0;
        if (rest.signum() > 0) {
            // A unit's share is the start potential divided by the units, falling back on the
            // current potential when no start is stored.
            BigDecimal start = target.getStartArmyPotential() == null || target.getStartArmyPotential().signum() <= 0
                    ? new BigDecimal(target.getArmyPotential()) : target.getStartArmyPotential();
            BigDecimal perUnit = start.divide(BigDecimal.valueOf(units), 5, RoundingMode.HALF_UP);
            // Living units are rest over the share, rounded up and kept between 1 and all units: a
            // start of 100 over 4 units gives 25 each, so a rest of 60 gives 2.4, rounded up to 3,
            // and one unit dies; a rest of zero or less kills all.
            alive = perUnit.signum() <= 0 ? units
                    : Math.min(units, Math.max(1, new BigDecimal(rest).divide(perUnit, 0, RoundingMode.CEILING).intValue()));
        }
        // The first rows in the list die first.
        for (int i = 0; i < units - alive; i++) {
            target.getInfo().get(i).setAct(Act.DEAD);
            target.getInfo().get(i).setPartDetachmentPotential(BigDecimal.ZERO);
        }
    }

    /**
     * The hit goes into the damage list and the army totals of the screen.
     */
    private static void reportDamage(Detachment attacker, Detachment target, BigInteger damage) {
        Map3DActivity activity = Map3DActivity.instance;
        if (activity == null || attacker.getTypeObjects().getArmyUnit() == null) {
            return;
        }
        activity.addDamageItem(new Damage(attacker.getTypeObjects().getArmyUnit().icon,
                target.getTypeObjects().getArmyUnit().icon, damage, attacker.getSide() == Side.BOT));
        // The hit goes to the totals of the side that took it.
        if (target.getSide() == Side.PLAYER) {
            activity.updatePlayerAdapter(target.getTypeObjects(), damage.intValue());
        } else {
            activity.updateEnemyAdapter(target.getTypeObjects(), damage.intValue());
        }
    }

    /**
     * Takes dead units (and the tutorial's test units) out of the detachment; their rows are
     * saved as dead first. The others are numbered again from 0.
     */
    private static void removeDeadUnits(Detachment detachment) {
        List<String> updates = new ArrayList<>();
        // The list is walked from the end, so removing an entry leaves the indices still to visit
        // where they were.
        for (int i = detachment.getInfo().size() - 1; i >= 0; i--) {
            InstancedInfo info = detachment.getInfo().get(i);
            if (info.getAct() == Act.DEAD || info.getAct() == Act.TEST) {
                info.setAct(Act.DEAD);
                info.setPartDetachmentPotential(BigDecimal.ZERO);
                updates.add(info.getUpdateString());
                detachment.getInfo().remove(i);
                // Models are removed at the same index as their unit row and disposed, as the
                // lists are paired by position.
                if (i < detachment.getModelsNotBones().size()) {
                    detachment.getModelsNotBones().remove(i).dispose();
                }
                if (i < detachment.getModels().size()) {
                    detachment.getModels().remove(i).dispose();
                }
            }
        }
        // After removals the units are numbered 0, 1, 2 and so on, which
        // setDefaultPositionDetachment uses to find each unit's place in the formation.
        for (int i = 0; i < detachment.getInfo().size(); i++) {
            detachment.getInfo().get(i).setNumberUnitsOnDetachment(i);
            if (i < detachment.getModelsNotBones().size()) {
                detachment.getModelsNotBones().get(i).setNumberUnitsOnDetachment(i);
            }
            if (i < detachment.getModels().size()) {
                detachment.getModels().get(i).setNumberUnitsOnDetachment(i);
            }
        }
        // All dead rows go to the database in one update.
        if (!updates.isEmpty()) {
            DBSave.update(updates);
        }
    }

    /**
     * After a death: the dead units leave the scene, a detachment with no units left leaves the
     * battle, and the battle ends when one side has nothing left.
     */
    public void removeDeadUnitsOfScene(Detachment detachment, Detachment other, int deadMan) {
        GameController gameController = GameController.ourInstance();
        // Attacker and target are handled alike; either may be null.
        for (Detachment current : new Detachment[]{detachment, other}) {
            if (current == null) {
                continue;
            }
            // The act is read before removeDeadUnits runs, so a detachment marked dead leaves the
            // battle even if unit rows remain.
            boolean isDead = current.getAct() == Act.DEAD;
            removeDeadUnits(current);
            if (isDead || current.getInfo().isEmpty()) {
                removeDetachment(current);
            }
        }
        if (gameController == null) {
            return;
        }
        // The health texts and the cached models of both types are built again without the removed
        // units.
        gameController.healthController.setMakeRebuildCacheText(true);
        if (detachment != null) {
            gameController.reBuildCache(detachment.getTypeObjects());
        }
        if (other != null) {
            gameController.reBuildCache(other.getTypeObjects());
        }
        if (gameController.isAllDeathBot() || gameController.isAllDeathPlayer()) {
            // When both sides are wiped out at once, the player loses.
            gameController.isPlayerWin = !gameController.isAllDeathPlayer();
            // During a pause the end of the game is not started here.
            if (!gameController.isPause) {
                gameController.endGame(true);
            }
        } else {
            gameController.callBackAfterDamageAnimation();
        }
    }

    private void removeDetachment(Detachment detachment) {
        GameController gameController = GameController.ourInstance();
        // The detachment is taken out of the controller for its own type, falling back on this one
        // when none is found.
        BaseUnitsController controller = gameController == null ? this : gameController.baseUnits.get(detachment.getTypeObjects());
        if (controller == null) {
            controller = this;
        }
        if (controller.baseCollections.get(detachment.getSide()) != null) {
            controller.baseCollections.get(detachment.getSide()).remove(detachment);
        }
        controller.selectedDetachment.remove(detachment);
        if (controller.targetDetachment == detachment) {
            controller.targetDetachment = null;
        }
        // This controller's target is cleared as well, when it was aimed at the detachment.
        if (targetDetachment == detachment) {
            targetDetachment = null;
        }
        Cell cell = detachment.getCellDetachment();
        if (gameController != null && cell != null) {
            Cell gridCell = gameController.cellController.getCells()[cell.getColumn()][cell.getRow()];
            // The grid cell is freed only if it still holds this detachment's number, so a unit
            // that has moved in is kept.
            if (gridCell.getIndexDetachment() == cell.getIndexDetachment()) {
                gridCell.setIndexDetachment(-1);
            }
        }
        detachment.setAct(Act.DEAD);
        detachment.removeModels();
    }

    /**
     * The effect a detachment gets from its ground: hidden in a forest; stronger on a hill for
     * infantry, tanks and BTRs, and on open ground for tanks and BTRs.
     */
    public void setEffect(Detachment detachment) {
        TypeObjects ground = detachment.getCellDetachment().getGround();
        TypeObjects type = detachment.getTypeObjects();
        boolean armoured = type == TypeObjects.TANK_3D || type == TypeObjects.BTR_3D;
        // A forest always hides the detachment, whatever its type.
        if (ground == TypeObjects.TREE_3D) {
            detachment.setEffectSpy(true);
            detachment.setEffect(Effect.SPY);
        } else if (ground == TypeObjects.HILL_3D && (armoured || type == TypeObjects.INFANTRYMAN_3D)
                || ground == TypeObjects.NOTHING_3D && armoured) {
            detachment.setEffectSpy(false);
            detachment.setEffect(Effect.POWER);
        } else {
            detachment.setEffectSpy(false);
            detachment.setEffect(Effect.NONE);
        }
    }

    /**
     * Tanks that shot at a boat on the water go back to their place in their own cell.
     */
    public void attackBoat(Detachment detachment, Cell target) {
        isAttackBoat = 2;
        // Only a target cell on the sea puts the detachment back in formation.
        if (detachment != null && target != null && target.getGround() == TypeObjects.SEA_3D) {
            setDefaultPositionDetachment(detachment);
        }
    }

    //---------------LIFE CYCLE----------------

    /**
     * The screen stops: a walk is finished at once and nothing plays any more. The acting
     * detachments stay listed, so their fight can be settled later.
     */
    public void pause() {
        // A walk in progress is finished at its last cell without an attack.
        completeMove();
        isFight = false;
        for (Detachment detachment : selectedDetachment) {
            stopAnimation(detachment.getModels());
        }
    }

    /**
     * After a pause the controller starts clean.
     */
    public void resume() {
        // Target, moving detachment, attack cell and both numbers are cleared before the listed
        // detachments are let go.
        setToNull();
        for (Detachment detachment : selectedDetachment) {
            if (detachment.isAddBones()) {
                // Bones are removed with false here, while arrive and finishAttack pass true.
                detachment.removeBones(false);
            }
        }
        selectedDetachment.clear();
        countAnim = 0;
        isFight = false;
        isOnlyWound = false;
        isAttack = false;
        isAttackBoat = 2;
    }

    public void resetTimer() {
        cancelMoveFallback();
    }

    public void cancelTimerFight() {
        cancelMoveFallback();
        isFight = false;
    }

    public void setToNull() {
        cancelMoveFallback();
        targetDetachment = null;
        movingDetachment = null;
        attackCell = null;
        attackers = -1;
        defence = -1;
    }

    /**
     * The models go, the units stay: used before the world is built again.
     */
    public void disposeModels() {
        // Each detachment drops its models but stays in its side's list.
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                detachment.removeModels();
            }
        }
        selectedDetachment.clear();
    }

    public void disposeBoatModel() {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                // Every detachment is disposed whole, and the lists are emptied after.
                detachment.dispose();
            }
        }
        baseCollections.clear();
        selectedDetachment.clear();
    }

    @Override
    public void dispose() {
        // Walk state and the timer are cleared first, then every detachment is disposed.
        setToNull();
        disposeBoatModel();
    }
}
