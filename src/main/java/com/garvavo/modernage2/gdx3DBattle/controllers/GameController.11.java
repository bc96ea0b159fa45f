package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.ControlPointOnMap;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.repository.CountryRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Screen and gesture listener for the 3D battle. It pans and zooms the camera within bounds that
 * change with the tilt, routes attacks to the unit controllers, and writes results back to the
 * invasion when the battle ends.
 */
public class GameController implements Screen,
        GestureDetector.GestureListener,
        BulletInitComplete {

    public CloudBorderController cloudBorderController;

    public CellController cellController;

    public InfantrymanController infantrymanController;

    public Interactive3DController interactiveController;

    public Detachment selectedDetachments;

    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    public PerspectiveCamera camera;
    /**
     * dragX and dragY are added to the camera position on every zoom step.
     */
    private int dragX;
    private int dragY;
    private Vector3 position;

    public WorldModelsController worldModelsController;

    private Detachment tDetachmentBot;

    public ClosestRayResultCallback closestRayResultCallback;
    private DebugDrawer debugDrawer;

    private boolean isZoom = false;
    /**
     * The last tilt applied by zoom, reused when the height is pinned at the floor.
     */
    private float currentAxis = 0;

    public HealthController healthController;

    public boolean isExplosion = false;

    /**
     * True while the player is on turn; it decides the order of getSelectedDetachments.
     */
    public boolean isQueuePlayer = true;

    public BomberController bomberController;

    public HelicopterController helicopterController;

    public boolean isEndGame = false;

    public int invasionId;

    public ArrayList<Detachment> getSelectedDetachments() {
        ArrayList<Detachment> tSelectedDetachmentsDetachments = new ArrayList<>();
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            if (baseUnitsController.selectedDetachment != null) {
                for (Detachment detachments : baseUnitsController.selectedDetachment) {
                    // Detachments that are still moving are left out.
                    if (detachments.getAct() == Act.MOVE) {
                        continue;
                    }
                    tSelectedDetachmentsDetachments.add(detachments);
                }
            }
        }
        if (tDetachmentBot != null) {
            tSelectedDetachmentsDetachments.add(getDetachmentByIndex(tDetachmentBot.getKey()));
        }
        // When the first entry belongs to the side not on turn, the list is reversed. With one
        // detachment per side, the acting side then comes first.
        if (!tSelectedDetachmentsDetachments.isEmpty() &&
                (isQueuePlayer && tSelectedDetachmentsDetachments.get(0).getSide() == Side.BOT
                        || !isQueuePlayer && tSelectedDetachmentsDetachments.get(0).getSide() == Side.PLAYER)) {
            Collections.reverse(tSelectedDetachmentsDetachments);
        }
        return tSelectedDetachmentsDetachments;
    }

    private void callRemoveDetach(Detachment detachment, Detachment model) {
        BaseUnitsController baseUnitsController = baseUnits.get(detachment.getTypeObjects());
        if (baseUnitsController == null) {
            return;
        }
        // A dead bomber is handed to bomberController and not removed from the scene here.
        if (detachment.getTypeObjects() == TypeObjects.BOMBER_3D) {
            bomberController.notRemoveBomberAfterDead(detachment);
            return;
        }
        baseUnitsController.removeDeadUnitsOfScene(detachment, model, -1);
    }

    public void callCheckedHP(Detachment attacker, Detachment select) {

        BaseUnitsController baseUnitsController = baseUnits.get(attacker.getTypeObjects());
        if (baseUnitsController == null) {
            return;
        }
        // A passed selection wins over the controller's stored target. With both null, nothing
        // happens.
        if (select != null || baseUnitsController.targetDetachment != null) {

            // Bombers and helicopters resolve the hit through their own controllers and end their
            // flight instead of calling checkedHP.
            if (baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                bomberController.setTarget(
                        select == null ? baseUnitsController.targetDetachment : select,
                        select == null ? baseUnitsController.targetDetachment.getCellDetachment() : select.getCellDetachment());
                bomberController.endFlying();
                return;

            } else if (baseUnitsController.getType() == TypeObjects.HELICOPTER_3D) {
                baseUnitsController.isAttack = true;
                // The helicopter keeps its current target cell as the second argument.
                // setInfoAfterMove runs only when the stored target is used.
                helicopterController.setTarget(
                        select == null ? baseUnitsController.targetDetachment : select,
                        helicopterController.target);
                if (select == null) {
                    helicopterController.setInfoAfterMove(attacker);
                }
                helicopterController.endFlying();
                return;
            }

            baseUnitsController.checkedHP(attacker, select == null ? baseUnitsController.targetDetachment : select);
        }
    }

    public void close3dMap() {
        // Disposal is skipped while the isDispose flag is set; saveEndGame clears it.
        if (!Shared.getBoolean("isDispose")) {
            dispose();
        }
    }

    /**
     * Orders keys by descending combat potential, which is strength times the army potential
     * truncated to int: 5 * 12.7 gives 60. Every key must resolve to a detachment.
     */
    public static class SortedByPotential implements Comparator<KeyValueClass> {
        @Override
        public int compare(KeyValueClass o1, KeyValueClass o2) {
            Detachment tempModels1 = ourInstance()
                    .getDetachmentByIndex(o1.getKey());
            Detachment tempModels2 = ourInstance()
                    .getDetachmentByIndex(o2.getKey());
            int potential1 = tempModels1.getTypeObjects().getArmyUnit().strength *
                    tempModels1.getArmyPotential().intValue();
            int potential2 = tempModels2.getTypeObjects().getArmyUnit().strength *
                    tempModels2.getArmyPotential().intValue();
            if (potential1 == potential2) {
                return 0;
            }
            if (potential1 < potential2) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Orders by ascending cell-list size. Ties are broken by descending potential, as in
     * SortedByPotential.
     */
    public static class SortedByNumberOfCell implements Comparator<KeyValueClass> {
        @Override
        public int compare(KeyValueClass o1, KeyValueClass o2) {
            if (o2.getValue().size() > o1.getValue().size()) {
                return -1;
            } else if (o2.getValue().size() < o1.getValue().size()) {
                return 1;
            }
            Detachment tempModels1 = ourInstance()
                    .getDetachmentByIndex(o1.getKey());
            Detachment tempModels2 = ourInstance()
                    .getDetachmentByIndex(o2.getKey());
            int potential1 = tempModels1.getTypeObjects().getArmyUnit().strength *
                    tempModels1.getArmyPotential().intValue();
            int potential2 = tempModels2.getTypeObjects().getArmyUnit().strength *
                    tempModels2.getArmyPotential().intValue();
            if (potential1 < potential2) {
                return 1;
            }
            if (potential1 > potential2) {
                return -1;
            }
            return 0;
        }
    }

    public static class MapUtils {
        public static void sortByValue(HashMap<Cell, ArrayList<Cell>> map) {
            List list = new LinkedList(map.entrySet());
            // Entries with more cells come first.
            Collections.sort(list, (o1, o2) -> {
                if (((Map.Entry<Cell, ArrayList<Cell>>) o1).getValue().size() > ((Map.Entry<Cell, ArrayList<Cell>>) o2).getValue().size()) {
                    return -1;
                }
                if (((Map.Entry<Cell, ArrayList<Cell>>) o1).getValue().size() < ((Map.Entry<Cell, ArrayList<Cell>>) o2).getValue().size()) {
                    return 1;
                }
                return 0;
            });

            for (Object item : list) {
                Map.Entry<Cell, ArrayList<Cell>> entry = (Map.Entry<Cell, ArrayList<Cell>>) item;
                map.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void randTypeObjectArmy(Cell cell) {
        if (interactiveController.getStep() == 2) {
            interactiveController.incStep();
        }
        Detachment detachment = infantrymanController.setBotDetachmentToCell(cell);
        Position position;
        position = Position.LEFT;
        // Direction points from the detachment's cell toward cell. The column checks run last, so
        // a column difference overrides a row one. Row +1 and column +1 give DOWN; the same column
        // with a row difference of zero or less stays LEFT.
        if (cell.getRow() - detachment.getCellDetachment().getRow() > 0) {
            position = Position.RIGHT;
        }
        if (cell.getColumn() - detachment.getCellDetachment().getColumn() < 0) {
            position = Position.TOP;
        }
        if (cell.getColumn() - detachment.getCellDetachment().getColumn() > 0) {
            position = Position.DOWN;
        }
        detachment.setDirection(position);
        interactiveController.setBot(detachment);
        ControlPointOnMap controlPointOnMap = new ControlPointOnMap();
        float degAngle;
        degAngle = controlPointOnMap.getDegreesByDirection(position, TypeObjects.INFANTRYMAN_3D);
        Matrix4 matrix = new Matrix4();
        // Each model keeps its current scale. setFromEulerAngles resets the shared matrix on every
        // pass, so nothing carries over between models.
        for (Objects objects : detachment.getModelsNotBones()) {
            Vector3 scale = objects.modelInstance.transform.getScale(new Vector3());
            Vector3 position1 = controlPointOnMap.getControlPointUnits(position,
                    objects.getNumberUnitsOnDetachment(),
                detachment.getCellDetachment(),
                detachment.getModelsNotBones().size(),
                    TypeObjects.INFANTRYMAN_3D);
            position1.y += 150;
            matrix.setFromEulerAngles(degAngle, 0, 0).setTranslation(position1).
                    scale(scale.x, scale.y, scale.z);
            objects.modelInstance.transform.set(matrix);
        }
        detachment.setRender(true);
        CloseGridController.ourInstance().addSwordsUnderBotsUnits(detachment.getCellDetachment());
        // The cache is rebuilt after the transforms change, so the new placement is drawn.
        infantrymanController.reBuildCache(camera);
    }

    public void setIndexesDetachment() {
        int index = 0;
        // The returned index feeds the next call, so indexes run on across sides and controllers.
        // Their order follows HashMap iteration.
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            index = baseUnitsController.setIndex(index, Side.PLAYER);
            index = baseUnitsController.setIndex(index, Side.BOT);
        }
        // sumIndex is stored only when absent, so later calls keep the first total.
        if (Shared.getInt("sumIndex", -1) == -1) {
            Shared.putInt("sumIndex", index);
        }
    }

    public void createBang(Cell cell) {
        isExplosion = true;
        Matrix4 matrix = new Matrix4();
        matrix.idt();
        // The explosion goes at the centre of the cell in X and Z; X from 0 to 400 gives 200.
        matrix.setToTranslation(new Vector3((cell.getX() + cell.getX2()) / 2f,
                cell.getY(),
                (cell.getZ() + cell.getZ2()) / 2f));
        ((ParticleController) ModelsCreatorByTypeController.ourInstance().groundExplosion.getControllers().first())
                .transform.set(matrix);
    }

    public void trnCircle(Cell cell) {
        // Requires selectedDetachments to be set. For other units, the circle under cell gets a
        // scale of at least 1.
        if (selectedDetachments.getTypeObjects() != TypeObjects.BOMBER_3D) {
            if (cloudBorderController.getCircleScale() < 1)
                cloudBorderController.setScaleCircle(1);
            cloudBorderController.setTranslateCircleUnderUnit(new Vector3(
                    cell.getX2() - 197.5f,
                    3f,
                    cell.getZ2() - 197.5f));
        } else {
            // For bombers the scale is capped at 2, and the circle is placed from cell [1][1]
            // whatever cell is passed.
            if (cloudBorderController.getCircleScale() > 2)
                cloudBorderController.setScaleCircle(2);
            cloudBorderController.setTranslateCircleUnderUnit(new Vector3(
                    cellController.getCells()[1][1].getX2() - 395.0f,
                    5f,
                    cellController.getCells()[1][1].getZ2() - 395.0f));
        }
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Panning is ignored while a zoom gesture runs; panStop and pinchStop clear isZoom.
        if (!isZoom && camera != null && !isEndGame) {
            float lx;
            float ly;

            // Deltas are divided by the screen size and scaled by 3000. A 108 px drag to the right
            // on a 1080 px wide screen moves the camera 300 units toward -X.
            ly = ((dragY - deltaY) / Gdx.graphics.getHeight());

            lx = ((deltaX - dragX) / Gdx.graphics.getWidth());

            dragX = (int) lx;
            dragY = (int) ly;

            lx *= -3000f;
            ly *= 3000f;

            lx += position.x;
            ly += position.z;

            // Clamped to the Map3DConstants bounds, which the zoom code widens or narrows with the
            // tilt.
            if (lx < Map3DConstants.leftX) {
                lx = Map3DConstants.leftX;
            } else if (lx > Map3DConstants.rightX) {
                lx = Map3DConstants.rightX;
            }
            if (ly < Map3DConstants.topZ) {
                ly = Map3DConstants.topZ;
            } else if (ly > Map3DConstants.bottomZ) {
                ly = Map3DConstants.bottomZ;
            }

            camera.position.set(lx, camera.position.y, ly);

            position.set(camera.position);

            camera.update();

            if (worldModelsController != null && worldModelsController.isLoadingCompleted()) {
                healthController.updateOffsetDecalBatch();
            }
        }

        // Returns false, so the pan is not marked as handled.
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        isZoom = false;
        return false;
    }

    public void scrollZoom(float amount) {
        if (camera != null && !isEndGame) {
            if (worldModelsController != null && worldModelsController.isLoadingCompleted()) {
                position.add(dragX, amount, dragY);
                // Between 1250 and 3650 the tilt runs from -40 to about -72.9. Near becomes 1000
                // once the height passes 2710, and the narrower pan bounds apply above about 3513.
                if (position.y >= 1250f && position.y <= 3650f) {
                    // The camera is set back to its default up and direction first, so
                    // rotateAround applies an absolute tilt instead of adding to the previous one.
                    resetCamera();
                    // tilt grows with camera height
                    float degree = -(((position.y - 1250f) / 73f) + 40);
                    if (degree < -60) {
                        camera.near = 1000;
                    } else {
                        camera.near = 400;
                    }
                    if (degree > -71) {
                        Map3DConstants.bottomZ = 2700;
                        Map3DConstants.leftX = -2700;
                        Map3DConstants.rightX = 2700;
                    } else {
                        Map3DConstants.bottomZ = 1500;
                        Map3DConstants.leftX = -2000;
                        Map3DConstants.rightX = 2000;
                    }
                    camera.rotateAround(camera.position, Vector3.X, degree);
                    isZoom = true;
                    healthController.updateDecalBatch(degree);
                    currentAxis = degree;
                } else if (position.y > 3650f) {
                    resetCamera();
                    Map3DConstants.bottomZ = 2700;
                    Map3DConstants.leftX = -2700;
                    Map3DConstants.rightX = 2700;
                    Map3DConstants.topZ = -1200;
                    camera.rotateAround(camera.position, Vector3.X, -75.5f);
                    camera.position.set(camera.position.x, 3650f, camera.position.z);
                    position.set(camera.position.x, 3650f, camera.position.z);
                    healthController.updateDecalBatch(-75.5f);
                    camera.near = 1000;
                } else {
                    camera.position.set(camera.position.x, 1250f, camera.position.z);
                    position.set(camera.position.x, 1250f, camera.position.z);
                    healthController.updateDecalBatch(currentAxis);
                }
                camera.update();
            }
        }
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        if (camera != null && !isEndGame) {
            if (worldModelsController != null && worldModelsController.isLoadingCompleted()) {
                // The pinch is scaled by 0.1. Moving the fingers together shrinks the distance and
                // so raises the camera.
                position.add(dragX, (initialDistance - distance) * 0.1f, dragY);
                if (position.y >= 1250f && position.y <= 2640f) {
                    // The camera is set back to its default up and direction first, so
                    // rotateAround applies an absolute tilt instead of adding to the previous one.
                    resetCamera();
                    // Same tilt rule on a steeper slope: 1250 gives -40 and 2640 gives about
                    // -66.3. So near becomes 1000 above about 2306, and the -71 bound swap never
                    // happens inside this range.
                    float degree = -(((position.y - 1250f) / 52.8f) + 40);
                    if (degree < -60) {
                        camera.near = 1000;
                    } else {
                        camera.near = 400;
                    }
                    if (degree > -71) {
                        Map3DConstants.bottomZ = 2700;
                        Map3DConstants.leftX = -2700;
                        Map3DConstants.rightX = 2700;
                    } else {
                        Map3DConstants.bottomZ = 1500;
                        Map3DConstants.leftX = -2000;
                        Map3DConstants.rightX = 2000;
                    }
                    camera.rotateAround(camera.position, Vector3.X, degree);
                    isZoom = true;
                    healthController.updateDecalBatch(degree);
                    currentAxis = degree;
                } else if (position.y > 2640f) {
                    resetCamera();
                    Map3DConstants.bottomZ = 2700;
                    Map3DConstants.leftX = -2700;
                    Map3DConstants.rightX = 2700;
                    Map3DConstants.topZ = -1200;
                    camera.rotateAround(camera.position, Vector3.X, -75.5f);
                    camera.position.set(camera.position.x, 2640f, camera.position.z);
                    position.set(camera.position.x, 2640f, camera.position.z);
                    healthController.updateDecalBatch(-75.5f);
                    camera.near = 1000;
                } else {
                    camera.position.set(camera.position.x, 1250f, camera.position.z);
                    position.set(camera.position.x, 1250f, camera.position.z);
                    healthController.updateDecalBatch(currentAxis);
                }
                camera.update();
            }
        }
        return true;
    }

    /**
     * Restores up to +Y and the view toward -Z, the base the zoom tilt is applied to. Does nothing
     * after the game ends.
     */
    public void resetCamera() {

        if (camera == null || camera.up == null || camera.direction == null || isEndGame) {
            return;
        }

        camera.up.set(0, 1, 0);
        camera.direction.set(0, 0, -1);
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
        isZoom = false;
    }

    @Override
    public void completed() {
        // Called when Bullet init is complete. It creates the ray callback and hooks a debug
        // drawer into the collision world.
        closestRayResultCallback = new ClosestRayResultCallback(Vector3.Zero, Vector3.Z);
        debugDrawer = new DebugDrawer();
        debugDrawer.setDebugMode(2);
        worldModelsController.getCollisionWorld().setDebugDrawer(debugDrawer);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    public boolean alreadySave;

    public void saveEndGame() {
        // Runs at most once per instance; later calls return at once.
        if (alreadySave) return;

        alreadySave = true;
        GameEngineController.getSave3DRepository().clearAllTable();
        ourInstance().resetSaveDeadUnitsOnRightPanel();
        Shared.putBoolean("isDispose", false);
        KievanLog.battle3d("clear");
        GameEngineController.getSave3DRepository().setMapOpen(false);
        UserSettingsController.setTargetBot(-1);
        ArmyAllUnit attackingArmy;
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        // The defending army belongs to whichever country in the invasion is not the player. Its
        // amounts are replaced by the surviving BOT units, and invasionId must match an existing
        // invasion.
        ArmyAllUnit defenderArmy = InvasionController.getDefendingArmyForCountry(
                        invasion.getInvaderCountryId() == ModelController.getPlayer().getId() ?
                                invasion.getTargetCountryId() : invasion.getInvaderCountryId());
        defenderArmy.cleanAmount();
        defenderArmy.addAmount(ourInstance().calculateArmy(Side.BOT));

        // Player survivors go into a clone of the player's army. It holds the PLAYER side whether
        // the player attacked or defended.
        attackingArmy = ModelController.getPlayer().getAllUnit().clone();
        attackingArmy.cleanAmount();
        attackingArmy.addAmount(ourInstance().calculateArmy(Side.PLAYER));

        ArmyAllUnit invaderStartedUnits = Map3DActivity.instance.getStartStateArmy("player");
        ArmyAllUnit defendStartedUnits = Map3DActivity.instance.getStartStateArmy("enemy");

        // When the player invaded, the invasion carries the player's army. Otherwise it carries
        // the defender army and the battle on the player is resolved instead.
        if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
            invasion.setAllUnitUpdateId(attackingArmy);
            defenderArmy.setSideType(ArmySideType.DEFENSE_POWER);
            InvasionController.resolvePlayersBattleAfter3DMap(invasion, defenderArmy,
                    attackingArmy, invaderStartedUnits, defendStartedUnits);
            Country aCountry = ModelController.getCountryNull(invasion.getTargetCountryId());
            if (aCountry != null) {
                CountryRepository.update(aCountry);
            }
        } else {
            defenderArmy.setSideType(ArmySideType.DEFAULT_POWER);
            invasion.setAllUnitUpdateId(defenderArmy);
            InvasionController.resolveOnPlayerBattle(invasion, false, null,
                    attackingArmy, invaderStartedUnits, defendStartedUnits);
            Country aCountry = ModelController.getCountryNull(invasion.getInvaderCountryId());
            if (aCountry != null) {
                ArmyAllUnitRepository.update(aCountry.getAllUnit());
            }
        }

        Shared.putString("player", "");
        Shared.putString("enemy", "");
        Shared.putString("defending", "");

        // Per-detachment counters, keyed by cell index, are set back to zero for the next battle.
        if (ourInstance().playerList != null) {
            for (Detachment detachment : ourInstance().playerList) {
                Shared.putInt(String.valueOf(detachment.getCellDetachment().getIndexDetachment()), 0);
                Shared.putInt(String.valueOf(detachment.getCellDetachment().getIndexDetachment()) + "totalDead", 0);
            }
        }
        // The whole game is saved last, after all battle results are applied.
        GameEngineController.getInstance().clearSave();
        DBSave.saveGame(false);
    }
}
