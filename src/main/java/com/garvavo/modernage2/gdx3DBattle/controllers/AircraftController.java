/*
 * Drives the aircraft units of the 3D battle: a singleton that reacts to a fly order, animates a
 * bomber model along a spline to a target cell and back, and restores the unit afterwards. setFly
 * starts the attack animation, schedules a 10-second fallback task and builds a closed Catmull-Rom
 * path. Each frame, render calls flyingBomber, which advances the spline parameter, orients the
 * side's bomber and marks arrival when it enters the target rectangle. endFlying returns the
 * bomber to its parking spot and hands control back through GameController. Separately, onEnd
 * reacts to attack, death and wound-only animation endings. The flags isFly, isTarget and isShot,
 * the parameter time and the per-side bomber map carry state between these calls.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.ExtendAnimationController;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reached only through ourInstance; dispose clears the static reference, so the next ourInstance
 * call builds a fresh controller with an empty bomber map.
 */
public class AircraftController extends BaseUnitsController {

    private static AircraftController aircraftController;

    /**
     * Scales how fast the spline parameter grows: with the frame delta capped at 1/30 s, time
     * rises at most about 0.0183 per frame, so one pass over the path takes at least 55 frames.
     */
    private float speed = 0.55f;
    /**
     * Spline parameter, reset to 0 by each setFly(true) and kept in the range where flyingBomber
     * does work, up to 1.
     */
    private float time;
    /**
     * Set once the launch sound has played in the current flight; endFlying clears it for the next
     * one.
     */
    private boolean isShot = false;
    /**
     * Taken from the bomber's transform and reapplied every frame, because transform.set rebuilds
     * the matrix without any scale.
     */
    private Vector3 scale = new Vector3();
    /**
     * Stays at zero; setTranslation replaces this translation right after transform.set, so it
     * only fills the argument.
     */
    private final Vector3 position = new Vector3();
    private final Vector3 right = new Vector3();
    private final Vector3 up = new Vector3();
    private Vector3 direction = new Vector3();
    private CatmullRomSpline<Vector3> path;
    /**
     * Pending fallback task; null when none is scheduled, after it has run, or after cancelTimer.
     */
    private Timer.Task isEnd;
    public boolean isFly = false;
    /**
     * Set once the bomber enters the target rectangle or the fallback fires; a flight finishes in
     * flyingBomber only when time reaches 1 with this flag set.
     */
    private boolean isTarget = false;
    private ModelCache modelCache;
    /**
     * One bomber per side; addingModels fills it, and onEnd removes a side's entry when its last
     * detachment dies.
     */
    private EnumMap<Side, Objects> bombers;
    public Cell currentTarget;
    /**
     * Cell whose rectangle bomberReachedTheGoal tests; setFly updates it only when given a
     * non-null finish cell.
     */
    public Cell target;

    private AircraftController() {
        toDefaultSpeed();
        modelCache = new ModelCache();
        // Both indices are reset to -1 again in onEnd once a fight is settled.
        attackers = -1;
        bombers = new EnumMap<>(Side.class);
        defence = -1;
    }

    /**
     * Rebuilds the static cache from every detachment's renderable non-bone models; the null check
     * recreates the cache after pause has disposed it.
     */
    @Override
    public void reBuildCache(Camera camera) {
        if (modelCache == null) {
            modelCache = new ModelCache();
        }
        modelCache.begin(camera);
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                for (Objects model : detachment.getModelsNotBones()) {
                    if (model.isRender()) {
                        modelCache.add(model);
                    }
                }
            }
        }
        modelCache.end();
    }

    public static AircraftController ourInstance() {
        if (aircraftController == null) {
            aircraftController = new AircraftController();
        }
        return aircraftController;
    }

    /**
     * Order matters: target is stored before initPath reads it, and startAnimationAircraft clears
     * GameController.finishCellTree while target keeps the cell. Passing false only clears isFly,
     * which stops flyingBomber without any of endFlying's cleanup.
     */
    public void setFly(boolean fly, Cell finishCellTree) {
        isFly = fly;
        if (fly) {
            if (finishCellTree != null) {
                GameController.ourInstance().finishCellTree = finishCellTree;
                target = finishCellTree;
            }
            // Fallback that ends the flight after 10 seconds; flyingBomber cancels it when the
            // bomber reaches the target first.
            isEnd = new Timer.Task() {
                @Override
                public void run() {
                    isTarget = true;
                    GameController.ourInstance().soundManager.playBang();

                    resetAfterCoreShot(GameController.ourInstance().selectedDetachments);
                    countAnim = 1;

                    if (!selectedDetachment.isEmpty()) {
                        for (Detachment detachment : selectedDetachment) {
                            detachment.removeBones(true);
                        }
                    }

                    endFlying();
                    isEnd = null;
                }
            };
            Timer.schedule(isEnd, 10.0f);
            time = 0;
            // Counts the attack animation started below; onEnd decrements it when that animation
            // finishes.
            countAnim++;
            GameController.ourInstance().setMovingUnits(true);
            GameController.ourInstance().selectedDetachments.addBones();
            GameController.ourInstance().selectedDetachments.setAllowed(false);
            GameController.ourInstance().selectedDetachments.setCountStep(0);

            GameEngineController.runOnUiThread(() -> {
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.disabledTurnButton();
                }
            });

            startAnimationAircraft();

            currentTarget = finishCellTree;

            // Requires selectedDetachment to hold a detachment and bombers to hold an entry for
            // the selected side, or initPath throws.
            initPath(finishCellTree);
        }
    }

    /**
     * Starts from the bomber's current position when the first selected detachment has non-bone
     * models, and captures its scale only while scale is still zero; otherwise start stays at the
     * origin and the scale is read again.
     */
    private void initPath(Cell finishCellTree) {
        Vector3 start = new Vector3();
        if (!selectedDetachment.get(0).getModelsNotBones().isEmpty()) {
            if (scale.isZero()) {
                scale = bombers.get(GameController.ourInstance()
                        .selectedDetachments.getSide()).modelInstance.transform.getScale(new Vector3());
            }
            start = bombers.get(GameController.ourInstance()
                    .selectedDetachments.getSide()).modelInstance.transform.getTranslation(new Vector3());
        } else {
            scale = bombers.get(GameController.ourInstance()
                    .selectedDetachments.getSide()).modelInstance.transform.getScale(new Vector3());
        }

        Cell target;
        // With no target detachment the flight goes to the finish cell and isCalcDamage is set to
        // -2; otherwise the stored target cell is used.
        if (targetDetachment == null) {
            target = finishCellTree;
            GameController.ourInstance().isCalcDamage = -2;
        } else {
            target = this.target;
        }
        // The second argument makes the spline continuous, so after the last control point it
        // curves back to start.
        path = new CatmullRomSpline<>(initPathForRealDetachment(start, target), true);
    }

    /**
     * Five control points: start, the centre of the target cell at height 600, the target's far x
     * edge at 600 with z taken from the cell in the detachment's column and the target's row, then
     * two turning points 1000 and 1400 units off to the side. Example: target x 100..300, z 0..200
     * gives a centre point (200, 600, 100).
     */
    private Vector3[] initPathForRealDetachment(Vector3 start, Cell target) {
        float x2 = target.getX2();
        float z2 = target.getZ2();

        Vector3 v2 = new Vector3(x2,
                600,
                GameController.ourInstance().cellController.getCells()[selectedDetachment.get(0).getCellDetachment().getColumn()][target.getRow()].getZ()); //высота

        // PLAYER bombers swing toward negative x and BOT bombers toward positive x, first at 600
        // and 500 units back in z, then lower at 400 on start's z.
        Vector3 v3 = new Vector3(selectedDetachment.get(0).getSide() == Side.PLAYER ? start.x - 1000 : start.x + 1000, 600, start.z - 500);
        Vector3 v4 = new Vector3(selectedDetachment.get(0).getSide() == Side.PLAYER ? start.x - 1400 : start.x + 1400, 400, start.z);

        return new Vector3[]{
                start,
                new Vector3(target.getX() + (x2 - target.getX()) / 2.0f, 600, target.getZ() + (z2 - target.getZ()) / 2.0f),
                v2,
                v3,
                v4};
    }

    /**
     * Adds bones to the target detachment so it can animate, and resets countAnim to a single
     * pending animation.
     */
    public void setTarget(Detachment selectedDetachment) {
        this.targetDetachment = selectedDetachment;
        this.targetDetachment.addBones();
        GameController.ourInstance().setMovingUnits(true);
        countAnim = 1;
    }

    /**
     * Clearing both targets makes the next initPath fly to the finish cell instead of a
     * detachment.
     */
    public void setTarget(Cell finishCellTree) {
        currentTarget = null;
        targetDetachment = null;
        GameController.ourInstance().finishCellTree = finishCellTree;
        GameController.ourInstance().setMovingUnits(true);
        countAnim = 1;
    }

    /**
     * Doubles from the current values, so repeated calls compound; endFlying calls toDefaultSpeed
     * first to land exactly on 1.0 and 0.6.
     */
    @Override
    public void multiplySpeed() {
        moveSpeed *= 2.0f;
        UISpeed *= 2.0f;
    }

    @Override
    public void toDefaultSpeed() {
        moveSpeed = 0.5f;
        UISpeed = 0.3f;
    }

    /**
     * Plays the attack animation once on the first model of the selected detachment, five times
     * faster in speed mode, with this controller as listener so onEnd receives its end; then shows
     * that side's bomber.
     */
    public void startAnimationAircraft() {
        Detachment detachment = getDetachmentByIndex(GameController.ourInstance().selectedDetachments.getCellDetachment().getIndexDetachment());
        isAttackBoat = 0;
        countAnim = 1;
        detachment.getModels().get(0).getAnimationController()
                .setAnimation(TypeObjects.AIRCRAFT_3D.getAnimationAttackId(), 1, GameController.ourInstance().isSpeedActive ? 5f : 1f, this);
        bombers.get(detachment.getSide()).setRender(true);
        isFight = true;
        isMove = false;
        isAttack = true;
        GameController.ourInstance().finishCellTree = null;
    }

    /**
     * The null check covers a side whose bomber was removed in onEnd after its last detachment
     * died.
     */
    public void checkDeactivateBombersIfRequired(Side defencesUnits, boolean render) {
        if (bombers.get(defencesUnits) != null) {
            bombers.get(defencesUnits).setRender(render);
        }
    }

    /**
     * Disposes bomber models and the cache; nulling the cache lets reBuildCache create a new one.
     */
    @Override
    public void pause() {
        for (Map.Entry<Side, Objects> entry : bombers.entrySet()) {
            entry.getValue().dispose();
        }
        super.pause();
        if (modelCache != null) {
            modelCache.dispose();
            modelCache = null;
        }
    }

    @Override
    public void onEnd(ExtendAnimationController.AnimationDesc animationDesc, Objects model, InstancedInfo infoww) {
        countAnim--;
        stopAnimation(model);
        if (animationDesc.animation.id.contains(TypeObjects.AIRCRAFT_3D.getAnimationAttackId())) {
            // Posted to run on the render thread at the next frame rather than inside the
            // animation callback.
            Gdx.app.postRunnable(() -> {
                Detachment currentDetachment = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());
                setAttackers(currentDetachment.getCellDetachment().getIndexDetachment());
                currentDetachment.removeBones(true);
            });
        } else if (animationDesc.animation.id.contains(TypeObjects.AIRCRAFT_3D.getAnimationDeadId())) {
            isFight = false;

            Detachment currentDetachment = GameController.ourInstance().getDetachmentByIndex(defence);
            targetDetachment = currentDetachment;
            removeDeadUnitsOfScene(currentDetachment, null, -1);

            // The dead detachment's side loses its bomber once no other detachment of that side
            // remains, and later lookups for that side return null.
            if (!hasOtherDetachment(currentDetachment)) {
                bombers.remove(currentDetachment.getSide());
            }

            if (GameController.ourInstance()!=null){
                GameController.ourInstance().removeSelectedDetachment(TypeObjects.AIRCRAFT_3D, currentDetachment);
            }

            defence = -1;
            attackers = -1;
        } else if (isOnlyWound) {
            // Deferred to the render thread; it puts the defender back, shows its bomber again and
            // resets the fight fields and isOnlyWound.
            Gdx.app.postRunnable(() -> {
                Detachment defencesDetachment = GameController.ourInstance().getDetachmentByIndex(model.getCurrentCell().getIndexDetachment());
                defencesDetachment.removeBones(true);

                GameController.ourInstance().backPosition(defencesDetachment);

                GameController.ourInstance().callBackAfterDamageAnimation();

                bombers.get(defencesDetachment.getSide()).setRender(true);

                attackers = -1;

                defencesDetachment.setIdAnim(null);

                isFight = false;

                defence = -1;

                targetDetachment = null;

                isOnlyWound = false;

            });
        }
    }

    /**
     * Expects modelBatch to be open on entry: it advances any flight, draws visible bombers, ends
     * the batch so the cloud border circle can draw with it, then reopens it with the camera for
     * the base render.
     */
    public void render(ModelBatch modelBatch, Camera camera, float time, TypeObjects typeObjects) {
        if (isFly) {
            flyingBomber();
        }

        for (Map.Entry<Side, Objects> entry : bombers.entrySet()) {
            if (entry.getValue().isRender()) {
                modelBatch.render(entry.getValue());
            }
        }

        modelBatch.end();

        if (GameController.ourInstance().selectedDetachments != null && GameController.ourInstance().selectedDetachments.getTypeObjects() == TypeObjects.AIRCRAFT_3D) {
            GameController.ourInstance().cloudBorderController.renderCircle(modelBatch);
        }

        modelBatch.begin(camera);
        super.render(modelBatch, typeObjects, modelCache);
    }

    /**
     * Once time passes 1 without isTarget set, later frames skip all work and the bomber stays
     * where it is until the fallback task ends the flight.
     */
    private void flyingBomber() {
        try {
            if (time <= 1) {
                // Capping the delta keeps a long frame from jumping the bomber far along the path.
                time += Math.min(Gdx.graphics.getDeltaTime(), 1f / 30f) * speed;

                // The sound fires on the first frame in speed mode, otherwise once time passes
                // 0.04, which is the third frame at the capped rate (0.018, 0.037, 0.055).
                if ((time >= 0.00001f && GameController.ourInstance().isSpeedActive || (time > 0.04f && !GameController.ourInstance().isSpeedActive)) && !isShot) {
                    GameController.ourInstance().soundManager.playBang();
                    isShot = true;
                }

                if (time >= 1 && isTarget) {
                    endFlying();
                    return;
                }

                KievanLog.battle3d(bomberReachedTheGoal(
                        path.valueAt(new Vector3(), time).x,
                        path.valueAt(new Vector3(), time).z
                        ) + "          " + isTarget + "    AircraftController -> flyingBomber");

                // The first frame inside the target rectangle cancels the fallback and applies the
                // hit; while paused this is skipped and endFlying applies it instead.
                if (bomberReachedTheGoal(path.valueAt(new Vector3(), time).x, path.valueAt(new Vector3(), time).z)) {
                    if (!isTarget && !GameController.ourInstance().isPause) {
                        cancelTimer();

                        resetAfterCoreShot(GameController.ourInstance().selectedDetachments);

                        isTarget = true;
                        isFight = true;
                    }
                }

                // The heading comes from the spline tangent; right = Y × heading and up = right ×
                // heading give the basis, then the model is moved to the spline point, flipped
                // 180° about X and rescaled.
                path.derivativeAt(direction, time);
                direction.nor();

                right.set(Vector3.Y).crs(direction).nor();
                up.set(right).crs(direction).nor();

                bombers.get(GameController.ourInstance().selectedDetachments.getSide()).modelInstance.transform
                        .set(direction, up, right, position)
                        .setTranslation(path.valueAt(new Vector3(), time))
                        .rotate(Vector3.X, 180)
                        .scale(scale.x, scale.y, scale.z);
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }


    private void cancelTimer() {
        if (isEnd != null) {
            isEnd.cancel();
        }
        isEnd = null;
    }

    /**
     * The isFly guard makes a second call, such as the fallback after arrival, do nothing. With no
     * selected detachment it only releases the turn; otherwise it parks the bomber, resets the
     * unit and passes the move on.
     */
    public void endFlying() {
        if (isFly) {
            isFly = false;
            if (GameController.ourInstance().selectedDetachments == null) {
                GameController.ourInstance().setMovingUnits(false);
                GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null) {
                        Map3DActivity.instance.enabledTurnButton();
                    }
                });
                isFight = false;
                GameController.ourInstance().massiveAttackController.reset();
                return;
            }
            GameController.ourInstance().finishCellTree = null;
            GameController.ourInstance().selectedDetachments.setRender(true);

            stopAnimation(GameController.ourInstance().selectedDetachments.getModels());

            GameController.ourInstance().selectedDetachments.removeBones(true);

            GameController.ourInstance().selectedDetachments.setAct(Act.WAIT);

            if (GameController.ourInstance().selectedDetachments.getSide() == Side.PLAYER) {
                setToDefaultStateBomber(bombers.get(Side.PLAYER), Side.PLAYER,  GameController.ourInstance().selectedDetachments.getCellDetachment());
            } else {
                setToDefaultStateBomber(bombers.get(Side.BOT), Side.BOT,  GameController.ourInstance().selectedDetachments.getCellDetachment());

            }

            GameController.ourInstance().fighting = false;

            if (GameController.ourInstance().interactiveController.getStep() == -1) {
                GameController.ourInstance().cellController.setSelectedCell(null);
            }
            if (GameController.ourInstance().isQueuePlayer && GameController.ourInstance().isActive() == 0) {
                GameController.ourInstance().setMovingUnits(false);
                GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null) {
                        Map3DActivity.instance.enabledTurnButton();
                    }
                });
                GameController.ourInstance().massiveAttackController.reset();
            }

            // A flight that is paused before reaching the target gets its timer cancelled and its
            // hit applied here, since flyingBomber skipped it.
            if (GameController.ourInstance().isPause && !isTarget) {
                cancelTimer();

                GameController.ourInstance().soundManager.playBang();

                resetAfterCoreShot(GameController.ourInstance().selectedDetachments);

                isTarget = true;
            }

            targetDetachment = null;
            GameController.ourInstance().finishCellTree = null;
            GameController.ourInstance().setToNullSelectedCell();

            // Cleared only after the paused-case check above, which reads isTarget.
            isTarget = false;
            isShot = false;

            if ( countAnim > 0 ) countAnim--;

            GameController.ourInstance().whoseMove();

            // Resetting before doubling avoids compounding speed across flights.
            if (GameController.ourInstance().isSpeedActive) {
                toDefaultSpeed();
                multiplySpeed();
            }
        }
    }

    /**
     * An airborne bomber counts as a selected detachment, so the controller never reports itself
     * empty mid-flight.
     */
    @Override
    public boolean isSelectedDetachmentsIsEmpty() {
        return super.isSelectedDetachmentsIsEmpty() && !isFly;
    }

    @Override
    public int getSizeSelectedDetachments() {
        return super.getSizeSelectedDetachments() + (isFly ? 1 : 0);
    }

    /**
     * Inclusive rectangle test on x and z. Example: target x 100..300, z 0..200; the point (150,
     * 200) is inside.
     */
    private boolean bomberReachedTheGoal(float x, float z) {
        return x >= target.getX() && x <= target.getX2() && z >= target.getZ() && z <= target.getZ2();
    }

    @Override
    public void dispose() {
        // Cleared first so ourInstance builds a new controller from here on.
        aircraftController = null;

        if (modelCache != null) {
            modelCache.dispose();
        }
        for (Map.Entry<Side, Objects> entry : bombers.entrySet()) {
            entry.getValue().dispose();
        }

        disposeBoatModel();
    }

    /**
     * For each detachment, creates a bomber from the BOMBER_3D model, parks it and makes its
     * material blend at alpha 1; put keys by side, so the last detachment of a side keeps the
     * bomber. The x100 scale multiplies the current transform, so repeated calls compound.
     */
    @Override
    public void addingModels() {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                Objects bombers = new Objects(ModelsCreatorByTypeController.ourInstance().getWorldByType(TypeObjects.BOMBER_3D, false).getInstance().modelInstance.model);
                bombers.setSide(detachment.getSide());
                setToDefaultStateBomber(bombers, bombers.getSide(), detachment.getCellDetachment());

                bombers.setTexture(TextureFactory.ourInstance().getTextureByType(TypeObjects.BOMBER_3D), TypeObjects.BOMBER_3D);

                bombers.modelInstance.materials.first().set(new BlendingAttribute(1.0f));

                this.bombers.put(detachment.getSide(), bombers);

                for (Objects model : detachment.getModelsNotBones()) {
                    setNormalTexture(model);

                    model.modelInstance.transform.scale(100, 100, 100);
                }
            }
        }
    }

    /**
     * Compares by identity; a side with no list counts as having no other detachment.
     */
    private boolean hasOtherDetachment(Detachment dead) {
        CopyOnWriteArrayList<Detachment> detachments = baseCollections.get(dead.getSide());
        if (detachments == null) return false;
        for (Detachment detachment : detachments) {
            if (detachment != dead) return true;
        }
        return false;
    }

    public void setNormalTexture(Objects object) {

    }

    /**
     * Parks the bomber at the cell centre offset by side, at height 70 and scale 0.25. Example:
     * cell x 0..200, z 0..200 gives centre (100, 100), so a PLAYER bomber sits at (190, 70, -20)
     * with yaw 35, and a BOT bomber at (30, 70, 180) with yaw -135.
     */
    private void setToDefaultStateBomber(Objects objects, Side side, Cell cell) {
        if (side == Side.PLAYER) {
            objects.modelInstance.transform.setFromEulerAngles(35, 0, 0)
                    .scale(0.25f, 0.25f, 0.25f)
                    .setTranslation(new Vector3(cell.getX2() - (cell.getX2() - cell.getX()) / 2.0f + 90, 70,
                            cell.getZ2() - (cell.getZ2() - cell.getZ()) / 2.0f - 120));
        } else {
            objects.modelInstance.transform.setFromEulerAngles(-135, 0, 0)
                    .scale(0.25f, 0.25f, 0.25f)
                    .setTranslation(new Vector3(cell.getX2() - (cell.getX2() - cell.getX()) / 2.0f - 70, 70,
                            cell.getZ2() - (cell.getZ2() - cell.getZ()) / 2.0f + 80));
        }
    }

    @Override
    public TypeObjects getType() {
        return TypeObjects.AIRCRAFT_3D;
    }
}
