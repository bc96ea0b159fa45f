/*
 * Runs a turn-based 3D battle on a cell grid, acting as the libGDX screen, the touch gesture
 * listener and the physics-ready callback. init() builds the camera, the shader, scene and
 * particle setup and one controller per unit type in baseUnits, and the many generic loops here
 * walk that map. A player tap becomes a picking ray against the collision world; the ray picks a
 * cell, and initTap turns that cell into a selection, a move or an attack for the selected type's
 * controller. Bot turns start in moveBot, which either hunts tree cells (findAndKill) or picks a
 * random detachment and a target (queueAttackBot), and ends in letsGoBotDetachment. Turn
 * hand-offs, bot starts and autosaves are deferred through Timer tasks, Gdx.app.postRunnable and
 * UI-thread posts, which re-check flags such as isPause, isCallBot and isActive() when they run.
 * At the end, saveEndGame writes the surviving armies back to the invasion and dispose releases
 * every controller.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSorter;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.fragments.Map3DFragment;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.CustomGD;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.gdx3DBattle.helper.FontFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.helper.PathFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.helper.SoundManager;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.ControlPointOnMap;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.gdx3DBattle.model.WoundObject;
import com.garvavo.modernage2.gdx3DBattle.shaders.EllipseOnTransparencyRectShader;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.IMassiveAttack;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Damage;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.repository.CountryRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.utils.BackgroundMusicUtils;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import net.mgsx.gltf.scene3d.scene.SceneManager;
import net.mgsx.gltf.scene3d.shaders.PBRDepthShaderProvider;
import net.mgsx.gltf.scene3d.shaders.PBRShaderConfig;
import net.mgsx.gltf.scene3d.shaders.PBRShaderProvider;

/**
 * Screen and gesture handler for the 3D battle, reached through the static ourInstance(). Only the
 * no-argument constructor and init() register this object as that instance. An object built with
 * the two-argument constructor is not returned by ourInstance() until its init() runs.
 *
 * Acts as the battle screen, its touch gesture listener and the physics-init callback;
 * loadedDataAfterPause() must run before rendering so that camera, batches and controllers exist.
 *
 * Screen and gesture listener that turns taps on the 3D battle grid into selection, movement or
 * attack orders for the unit controllers.
 *
 * Screen and gesture listener for the 3D battle. It keeps one field per unit controller and also
 * registers them in baseUnits, keyed by TypeObjects, which the generic loops below walk.
 *
 * Battle screen controller. It owns one controller per unit type and drives the bot's turn:
 * choosing a detachment, finding its path and handing it to letsGoBotDetachment.
 *
 * Battle screen, gesture listener and bullet-init callback. It drives bot turns: it picks a bot
 * detachment, a target and a trimmed path, and passes the turn back to the player.
 *
 * Runs the turn order between PLAYER and BOT over all unit controllers in baseUnits. Most turn
 * changes are deferred through libGDX Timer tasks and UI-thread posts that re-check state when
 * they run.
 *
 * Screen and gesture listener for the 3D battle. It pans and zooms the camera within bounds that
 * change with the tilt, routes attacks to the unit controllers, and writes results back to the
 * invasion when the battle ends.
 */
public class GameController implements Screen, GestureDetector.GestureListener,
        BulletInitComplete {

    /**
     * The instance returned by ourInstance(). The no-argument constructor, init() and
     * loadedDataAfterPause() assign it, and deleteGameController() sets it back to null, so it can
     * be null before registration and after dispose.
     */
    private static GameController gameController;

    /**
     * Replaced by init() and by loadedDataAfterPause(); after either call the position field
     * refers to this camera's own position vector.
     */
    public PerspectiveCamera camera;
    /**
     * Rebuilt on each hideDetachmentsBotWithEffectTree call from every controller's player list,
     * leaving out a bomber list whose first detachment is dead; saveEndGame walks it to zero the
     * per-detachment Shared counters.
     */
    public CopyOnWriteArrayList<Detachment> playerList;

    /**
     * Flat translucent quad built by createEllipseOnTransparencyRect. It is null from the start of
     * init/loadedDataAfterPause until their last step recreates it, so setPositionFinishCellModel
     * must not run in between.
     */
    private Renderable finishCell;
    /**
     * Cleared by setToNullSelectedCell together with the selection.
     */
    public Cell finishCellTree;
    /**
     * Read by many deferred tasks to decide whether to act; resumeGame is the only method here
     * that sets it, and it always sets it back to false at its end.
     */
    public boolean isPause;
    /**
     * Player detachment count per unit type. A map passed to the two-argument constructor is kept,
     * because init only creates an empty one when this is null; initCountDetachments overwrites
     * the entries from the live collections.
     */
    private EnumMap<TypeObjects, Integer> countDetachments;
    /**
     * True from passingTheTurnToTheBot (or resumeGame on the bot's turn) until
     * passingTheTurnToThePlayer; moveBot lets the bot act while it is true even when
     * isBotDetachmentAllowedLeft() reports false.
     */
    public boolean isTakeTheTurn;

    /**
     * Maps each unit type to its controller. dispose() goes through this map to release every unit
     * controller.
     * Keyed by unit type and used by add/removeSelectedDetachment to reach each type's selection
     * list.
     * Storage all classes what is control models.
     */
    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    /**
     * Direct references to the same singletons that init() stores in baseUnits. dispose() sets
     * them to null, and isAllDeathPlayer, isAllDeathBot and calculateArmy test them for null to
     * recognise that state.
     */
    public InfantrymanController infantrymanController;
    public AircraftController aircraftController;
    public BomberController bomberController;
    public BtrController btrController;
    public CannonController cannonController;
    public HelicopterController helicopterController;
    public SubmarineController submarineController;
    public TankController tankController;
    public WarshipController warshipController;

    /**
     * Created in completed() once the physics world exists. tap ignores input while it is null,
     * and endGame disposes it and sets it back to null.
     */
    public ClosestRayResultCallback closestRayResultCallback;
    /**
     * The detachment selected for either side. Player taps and the bot path search both write it,
     * and deleteCellsWhenOutBorders compares a path's first cell against its cell, so it must be
     * set before any path is trimmed.
     */
    public Detachment selectedDetachments;

    /**
     * Movement-range overlay from CloseGridController.WavePropagation; render draws it while the
     * grid border is visible and loading is complete.
     */
    private ModelInstance close;
    public CloseGridController closeGridController;
    public PlatoController platoController;

    public Interactive3DController interactiveController;
    public MassiveAttackController massiveAttackController;

    /**
     * Set while zoom or scrollZoom changes the tilt; pan does nothing while it is true, and
     * panStop or pinchStop clear it.
     */
    private boolean isZoom = false;
    /**
     * Current camera tilt about the X axis in degrees, starting at CAMERA_ANGLE; render passes it
     * to the wound drawing and zoom keeps it when the height is clamped at its low end.
     */
    private float currentAxis = 0;
    /**
     * Bot detachment whose path was cut one cell short of its target; its key holds the target's
     * index. The next bot path search uses it first with a two-cell path to that target and then
     * clears it, and getSelectedDetachments adds that target to the selection.
     */
    private Detachment tDetachmentBot;
    /**
     * Delayed moveBot scheduled by resumeGame; removeTask cancels it and the task clears this
     * field when it runs.
     */
    private Timer.Task botTimer;
    /**
     * Set by createBang; render steps and draws the ground explosion while it is true and clears
     * it when the effect's first controller completes.
     */
    public boolean isExplosion = false;

    /**
     * Eighteen-frame animations built by initWoundAnim from 6 by 3 sprite sheets.
     */
    public Animation<TextureRegion> woundAnimation;
    public Animation<TextureRegion> bangAnimation;

    /**
     * Receives onPositive() at the end of checkedPanelOnInit, after all models are registered and
     * loading is marked complete.
     */
    private ConfirmPositive callStartCheckedFPS;

    /**
     * Holds one billboard batch; init and loadedDataAfterPause each create a new system.
     */
    public ParticleSystem particleSystem;
    private BillboardParticleBatch billboardParticleBatch;

    /**
     * Points at the camera's own position vector, not a copy, so pan and zoom move the camera by
     * editing it; it is re-pointed whenever a new camera is made.
     */
    private Vector3 position;

    public FontFactory fontFactory;
    /**
     * While its isRenderWound flag is set, render draws the wound animation as its last step.
     */
    private RenderWound renderWound;

    /**
     * Indexes of tank detachments that spyOrNotPlayerDetch keeps out of the spy state even when
     * they stand on a tree.
     */
    public ArrayList<Integer> showCatapult;
    public final boolean rangedUnit = false;
    public boolean isPlayerAttack = false;
    /**
     * While true, tap ignores every touch and the deferred bot starts in whoseMove and
     * callBackAfterDamageAnimation do not call moveBot.
     */
    public boolean dialogMilitary;

    /**
     * Same object as massiveAttackController seen through its interface; tap hands it the chosen
     * cell while massiveAttackController.activeMode() returns false.
     */
    public IMassiveAttack iMassiveAttack;
    /**
     * Per unit type, the starting army potential of {player, bot}, each rounded half-up to a whole
     * number by initArmyPotential.
     */
    public EnumMap<TypeObjects, BigInteger[]> armyPotentials;

    /**
     * -1 means no bot is targeted; the same value is passed to UserSettingsController.setTargetBot
     * when a target is dropped.
     * -1 means no target detachment is chosen. endGame sets it back to -1.
     * -1 means no remembered bot target.
     */
    public int indexTargetDetachment = -1;
    /**
     * While true, taps give no orders, and setToNullSelectedCell, clearSelectedCellUsers and
     * unSelectedCell leave the selection alone in normal play. Change it through setMovingUnits so
     * the activity buttons follow.
     */
    private boolean isMovingUnits = false;
    /**
     * Set to 0 or 1 in checkedPanelOnInit, depending on whether all of the user's detachments are
     * spies.
     * 1 while findAndKill drives the bot, 0 for the random queueAttackBot.
     * This is reset to 0 when the turn passes to the player. Only the value 1 lets a reached tree
     * target be marked checked and cleared.
     */
    public int currentBehavior = 0;

    /**
     * Fetched again and re-initialised by loadedDataAfterPause, which disposes the previous one
     * first.
     */
    public SoundManager soundManager;
    private static final int FRAME_COLS = 3;
    private static final int FRAME_ROWS = 6;
    /**
     * render only clears the screen while this is false; startChecked and resume set it back to
     * true.
     */
    private boolean isGameRunning = true;
    public boolean fighting = false;
    /**
     * isAllDeathPlayer sets it to false when the player has nothing left; isAllDeathBot sets it to
     * true whenever all controllers exist.
     */
    public boolean isPlayerWin = false;
    /**
     * Normal cell taps are accepted only while this is true, except during tutorial steps 2 and 3.
     * Да ходит игрок или бот
     * True while the player is on turn; it decides the order of getSelectedDetachments.
     */
    public boolean isQueuePlayer = true;
    /**
     * render steps and draws the fire effect while this is true; it is cleared when the effect's
     * first controller completes, and by pause(), endGame and resumeGame after a pause.
     */
    private boolean isFire = false;
    /**
     * Starts true; initCountDetachments clears it as soon as the player has an infantry, cannon,
     * tank, BTR or helicopter list, even an empty one. Several tutorial branches run only while it
     * is false.
     */
    public boolean isBoatAlone = true;
    /**
     * Set only when initTreeCollections() stops early on a tree cell it could not add that holds a
     * player detachment.
     * When true, player spy detachments are kept in the target lists built here.
     */
    private boolean SkipSpiesDetachmentsUser = false;
    /**
     * Set by endGame. dispose() does nothing until it is true, and render, pan and the zoom
     * methods stop working once it is.
     */
    public boolean isEndGame = false;
    /**
     * Doubles or more the fixed particle step sizes used in render.
     */
    public boolean isSpeedActive = false;
    /**
     * initTap sets this to -2 before a tank moves without a bot target.
     * Used as a flag: damage after a pause is applied only when it equals 1.
     */
    public int isCalcDamage = 0;
    public int countDefence = 0;
    public int countAttack = 0;
    /**
     * Bot detachment count per unit type. For a new world init gives every type a random 1 to 3,
     * bombers 0 when the bot army has none; initCountDetachments later overwrites it from the live
     * collections.
     */
    private EnumMap<TypeObjects, Integer> countDetachmentsBot;

    /**
     * Tree cells the bot hunts in findAndKill; rebuilt by initTreeCollections.
     */
    private ArrayList<Cell> treeCollections;
    public HealthController healthController;
    /**
     * Set by moveBot so a second deferred moveBot in the same turn returns at once;
     * letsGoBotDetachment, the turn hand-offs and stopGame clear it.
     */
    public boolean isCallBot = false;

    /**
     * The fire effect is reset on every change of the flag, so a fire started later begins from
     * its first frame; the effect may not exist yet, hence the null check.
     */
    public void setFire(boolean isFire) {
        this.isFire = isFire;
        if (ModelsCreatorByTypeController.ourInstance().fire != null) {
            ModelsCreatorByTypeController.ourInstance().fire.reset();
        }
    }

    /**
     * The particle effects are owned by ModelsCreatorByTypeController; these getters only forward
     * them.
     */
    public ParticleEffect getSmokeChopper() {
        return ModelsCreatorByTypeController.ourInstance().smokeChopper;
    }

    public ParticleEffect getSmoke() {
        return ModelsCreatorByTypeController.ourInstance().smoke;
    }

    /**
     * The newest damage records, at most three, newest first; see addDamage.
     */
    private ArrayList<Damage> damages;

    public ArrayList<Damage> getDamages() {
        return damages;
    }

    public ParticleEffect getGroundExplosion() {
        return ModelsCreatorByTypeController.ourInstance().groundExplosion;
    }

    /**
     * The scale and rotation are applied after the translation, so they act in the effect's local
     * space. The fire effect must be non-null here, unlike in setFire, which checks for null.
     */
    public void setPositionFire(Vector3 vector3) {
        Matrix4 transform = new Matrix4();
        transform.idt();
        transform.setToTranslation(vector3);
        transform.scale(100, 10, 100).rotate(Vector3.Y, 45);
        // Only the effect's first controller receives the transform.
        ModelsCreatorByTypeController.ourInstance().fire.getControllers().first().transform.set(transform);
    }

    public boolean isSmoke() {
        return isSmoke;
    }

    public void setSmoke(boolean smoke) {
        isSmoke = smoke;
    }

    /**
     * While true, render steps the whole particle system with updateAndDraw.
     */
    private boolean isSmoke = false;

    public boolean isMovingUnits() {
        // With land units present and a tutorial step above 0 running, the method reports false
        // whatever the field holds; otherwise it returns the field.
        if (!isBoatAlone) {
            if (interactiveController.getStep() > 0) {
                return false;
            } else {
                return isMovingUnits;
            }
        } else return isMovingUnits;
    }

    public void setGameRunning(boolean gameRunning) {
        isGameRunning = gameRunning;
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }


    public void setExplosionBang(Cell cell) {
        // A null cell plays no explosion. Otherwise createBang moves the ground explosion to the
        // cell centre, and render removes it from the particle system again once it completes.
        if (cell == null) {
            return;
        }
        createBang(cell);
        particleSystem.add(getGroundExplosion());
    }

    public EnumMap<TypeObjects, Integer> getCountDetachments() {
        return countDetachments;
    }

    public EnumMap<TypeObjects, Integer> getCountDetachmentsBot() {
        return countDetachmentsBot;
    }

    /**
     * May return null before any instance has registered or after deleteGameController().
     */
    public static GameController ourInstance() {
        return gameController;
    }

    public float getCurrentAxis() {
        return currentAxis;
    }

    public GameController() {
        gameController = this;
    }

    public GameController(EnumMap<TypeObjects, Integer> countDetachments, int invasionId) {
        // A count map given here survives init(), which only creates countDetachments when it is
        // null; the instance itself is not registered until init() runs.
        this.invasionId = invasionId;
        this.countDetachments = countDetachments;
    }

    public void initCountDetachments() {
        // For each controller, the player and bot list sizes become the counts for its type, 0
        // when the controller has no map or no list for that side. Both count maps must exist, so
        // this runs after init().
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            //набираем на стороне игрока
            if (baseUnitsController.baseCollections != null &&
                    !baseUnitsController.baseCollections.isEmpty() &&
                    baseUnitsController.baseCollections.get(Side.PLAYER) != null) {
                countDetachments.put(baseUnitsController.getType(), baseUnitsController.baseCollections.get(Side.PLAYER).size());
                // Any player list for these types, even an empty one, clears isBoatAlone; nothing
                // here sets it back to true.
                if (baseUnitsController.getType() == TypeObjects.INFANTRYMAN_3D
                        || baseUnitsController.getType() == TypeObjects.CANNON_3D
                        || baseUnitsController.getType() == TypeObjects.TANK_3D
                        || baseUnitsController.getType() == TypeObjects.BTR_3D
                        || baseUnitsController.getType() == TypeObjects.HELICOPTER_3D) {
                    isBoatAlone = false;
                }
            } else {
                countDetachments.put(baseUnitsController.getType(), 0);
            }
            //набираем на стороне бота
            if (baseUnitsController.baseCollections != null &&
                    !baseUnitsController.baseCollections.isEmpty() &&
                    baseUnitsController.baseCollections.get(Side.BOT) != null) {
                countDetachmentsBot.put(baseUnitsController.getType(), baseUnitsController.baseCollections.get(Side.BOT).size());
            } else {
                countDetachmentsBot.put(baseUnitsController.getType(), 0);
            }
        }
    }

    public void initArmyPotential() {
        // For each side, sums the first InstancedInfo's start potential of every detachment; a
        // detachment with no info adds nothing. Example: 12.4 + 7.3 = 19.7 for the player is
        // stored as 20. armyPotentials must already exist, as init() creates it.
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            BigDecimal UserArmyPotential = BigDecimal.ZERO, BotArmyPotential = BigDecimal.ZERO;
            if (baseUnitsController.baseCollections != null &&
                    !baseUnitsController.baseCollections.isEmpty() &&
                    baseUnitsController.baseCollections.get(Side.PLAYER) != null) {
                for (Detachment detachment : baseUnitsController.baseCollections.get(Side.PLAYER)) {
                    if (!detachment.getInfo().isEmpty()) {
                        UserArmyPotential = UserArmyPotential.add(detachment.getInfo().get(0).getPartStartArmyPotential());
                    }
                }
            }
            if (baseUnitsController.baseCollections != null &&
                    !baseUnitsController.baseCollections.isEmpty() &&
                    baseUnitsController.baseCollections.get(Side.BOT) != null) {
                for (Detachment detachment : baseUnitsController.baseCollections.get(Side.BOT)) {
                    if (!detachment.getInfo().isEmpty()) {
                        BotArmyPotential = BotArmyPotential.add(detachment.getInfo().get(0).getPartStartArmyPotential());
                    }
                }
            }
            armyPotentials.put(baseUnitsController.getType(), new BigInteger[]{
                    UserArmyPotential.setScale(0, RoundingMode.HALF_UP).toBigInteger(),
                    BotArmyPotential.setScale(0, RoundingMode.HALF_UP).toBigInteger()});
        }
    }

    public void addDamage(Damage damage) {
        // The list is created on first use and capped at three entries: with [c, b, a] full,
        // adding d removes a from the end and inserts d in front, giving [d, c, b].
        if (damages == null) {
            damages = new ArrayList<>();
        }
        if (damages.size() == 3) {
            damages.remove(damages.size() - 1);
        }
        damages.add(0, damage);
    }


    public void init() {
        // Registers this object before anything below calls ourInstance(), which the
        // massive-attack setup relies on to read invasionId.
        gameController = this;
        // Cleared so that close3dMap and endGame may dispose this battle later.
        Shared.putBoolean("isDispose", false);

        // Without a saved world, pause() clears the collision and world state before the battle is
        // rebuilt.
        if (GameEngineController.getSave3DRepository() == null ||
                !GameEngineController.getSave3DRepository().isSavedWorld()) {
            pause();
        }

        GameEngineController.getSave3DRepository().isWorldSave();

        // Only the start position used by the isGooglePlayGamesOnPC() branch reads this height.
        final float screenHeight = (float) Gdx.graphics.getHeight();
        isCalcDamage = 0;
        //настраиваем камеру
        int fieldOfView = 67;
        camera = new PerspectiveCamera(fieldOfView, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // On the isGooglePlayGamesOnPC() build the camera starts at the MINIMUM_ZOOM_PC height and
        // is moved back along z by the screen height in pixels; otherwise it starts above the
        // origin at MINIMUM_ZOOM.
        if (GameEngineController.isGooglePlayGamesOnPC()) {
            camera.position.set(0, Map3DConstants.MINIMUM_ZOOM_PC, screenHeight);
        } else {
            camera.position.set(0, Map3DConstants.MINIMUM_ZOOM, 0);
        }

        camera.rotate(Vector3.X, Map3DConstants.CAMERA_ANGLE);
        camera.far = 5000;
        camera.near = 1000;
        camera.update();

        renderWound = new RenderWound();

        isEndGame = false;
        // PBR shaders for unskinned models with one directional light and no point lights; the
        // depth pass uses no lights at all.
        PBRShaderConfig config = PBRShaderProvider.createDefaultConfig();
        config.numBones = 0;
        config.numDirectionalLights = 1;
        config.numPointLights = 0;
        config.manualSRGB = PBRShaderConfig.SRGB.FAST;
        DepthShader.Config depthConfig = PBRShaderProvider.createDefaultDepthConfig();
        depthConfig.numBones = 0;
        depthConfig.numPointLights = 0;
        depthConfig.numDirectionalLights = 0;
        sceneManager = new SceneManager(new PBRShaderProvider(config), new PBRDepthShaderProvider(depthConfig));
        sceneManager.setCamera(camera);
        damages = new ArrayList<>();

        currentAxis = Map3DConstants.CAMERA_ANGLE;
        // Fog is turned off for the LOW and VERY_LOW map qualities and on for every other quality.
        Map3DConstants.isOffFog = false;
        if (GdxMapRender.mapQualityType == MapQualityType.LOW
                || GdxMapRender.mapQualityType == MapQualityType.VERY_LOW) {
            Map3DConstants.isOffFog = true;
        }
        Gdx.graphics.setContinuousRendering(true);
        // A billboard batch for up to 2000 particles facing the camera, sorted by distance; the
        // batch made in loadedDataAfterPause does no sorting.
        particleSystem = new ParticleSystem();
        particleSystem.end();
        billboardParticleBatch = new BillboardParticleBatch(ParticleShader.AlignMode.ViewPoint,
                true, 2000);
        ParticleSorter.Distance distanceSorter = new ParticleSorter.Distance();
        billboardParticleBatch.setSorter(distanceSorter);
        billboardParticleBatch.setCamera(camera);
        particleSystem.add(billboardParticleBatch);
        isTakeTheTurn = false;
        // From here on, changes to position move this camera.
        position = camera.position;
        fontFactory = FontFactory.ourInstance();
        // The massive-attack controller is told whether the player is the invader: true when the
        // invasion's invader id equals the player's id.
        massiveAttackController = new MassiveAttackController(ModelController.getInvasionNull(ourInstance().invasionId)
                .getInvaderCountryId() == ModelController.getPlayer().getId());
        iMassiveAttack = massiveAttackController;
        massiveAttackController.setOnMassiveAttackListener(Map3DActivity.instance);
        cellController = CellController.ourInstance();
        worldModelsController = WorldModelsController.ourInstance();
        callStartCheckedFPS = worldModelsController;

        // Emptied and refilled with the nine singleton controllers; every generic loop in this
        // class walks exactly this set.
        baseUnits.clear();
        tankController = TankController.ourInstance();
        bomberController = BomberController.ourInstance();
        bomberController.initFire();
        aircraftController = AircraftController.ourInstance();
        helicopterController = HelicopterController.ourInstance();
        submarineController = SubmarineController.ourInstance();
        warshipController = WarshipController.ourInstance();
        cannonController = CannonController.ourInstance();
        btrController = BtrController.ourInstance();
        infantrymanController = InfantrymanController.ourInstance();

        baseUnits.put(TypeObjects.AIRCRAFT_3D, aircraftController);
        baseUnits.put(TypeObjects.TANK_3D, tankController);
        baseUnits.put(TypeObjects.BOMBER_3D, bomberController);

        baseUnits.put(TypeObjects.HELICOPTER_3D, helicopterController);
        baseUnits.put(TypeObjects.SUBMARINE_3D, submarineController);
        baseUnits.put(TypeObjects.WARSHIP_3D, warshipController);
        baseUnits.put(TypeObjects.CANNON_3D, cannonController);
        baseUnits.put(TypeObjects.BTR_3D, btrController);
        baseUnits.put(TypeObjects.INFANTRYMAN_3D, infantrymanController);
        soundManager = SoundManager.ourInstance();
        soundManager.init();

        armyPotentials = new EnumMap<>(TypeObjects.class);
        countDetachmentsBot = new EnumMap<>(TypeObjects.class);
        // Only created when the constructor supplied no map.
        if (countDetachments == null) {
            countDetachments = new EnumMap<>(TypeObjects.class);
        }

        // For a new world every unit type starts with a random bot count of 1 to 3 inclusive; the
        // map was just created, so the clear never removes anything here.
        if (!GameEngineController.getSave3DRepository().isSavedWorld()) {
            if (!countDetachmentsBot.isEmpty()) countDetachmentsBot.clear();
            for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                countDetachmentsBot.put(ArmyUnitType.list.get(i).getUnit3D(), MathUtils.random(1, 3));
            }
        }

        DefaultShader.Config defaultConfig = new DefaultShader.Config();
        defaultConfig.numBones = 50;
        modelBatch = new ModelBatch(new DefaultShaderProvider(defaultConfig));

        cloudBorderController = CloudBorderController.ourInstance();

        // Must be non-null for the new-world branch below, which reads its armies.
        Invasion invasion = ModelController.getInvasionNull(invasionId);

        interactiveController = Interactive3DController.ourInstance();

        // At tutorial step 3 the tutorial's bot reference is dropped.
        if (UserSettingsController.getStep3dTutorial() == 3) {
            interactiveController.setBot(null);
        }

        if (!GameEngineController.getSave3DRepository().isSavedWorld()) {

            ArmyAllUnit myUserArmy;
            ArmyAllUnit myBotArmy;
            // The player invaded: the player's army is the invasion army and the bot defends the
            // target country. Otherwise the player defends with its own defending army and the bot
            // is the invasion army.
            if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                myUserArmy = invasion.getAllUnit();
                myBotArmy = InvasionController.getDefendingArmyForCountry(invasion.getTargetCountryId());
            } else {
                myUserArmy = InvasionController.getDefendingArmyForPlayerCountry(true);
                myBotArmy = invasion.getAllUnit();
            }

            // Overrides the random bomber count: 0 when the bot army has no bombers, else a random
            // 1 to 3.
            countDetachmentsBot.put(TypeObjects.BOMBER_3D, myBotArmy.getAmount(ArmyUnitType.BOMBER).intValue() > 0 ? MathUtils.random(1, 3) : 0);

            int botBoatsNumber = myBotArmy.getAmount(ArmyUnitType.WARSHIP).intValue();
            int botSubmarineNumber = myBotArmy.getAmount(ArmyUnitType.SUBMARINE).intValue();
            int botCarrierNumber = myBotArmy.getAmount(ArmyUnitType.AIRCRAFT_CARRIER).intValue();

            int userBoatsNumber = myUserArmy.getAmount(ArmyUnitType.WARSHIP).intValue();
            int userSubmarineNumber = myUserArmy.getAmount(ArmyUnitType.SUBMARINE).intValue();
            int userCarrierNumber = myUserArmy.getAmount(ArmyUnitType.AIRCRAFT_CARRIER).intValue();

            // When the player invades a country without sea access, bot carriers and the player's
            // ships and submarines do not count; bot warships and submarines still do.
            if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                if (!ModelController.getCountryNull(invasion.getTargetCountryId()).isSeaAccess()) {
                    botCarrierNumber = 0;
                    userBoatsNumber = 0;
                    userSubmarineNumber = 0;
                }
            }

            // The sea is shown when any of the six counts is positive; the result is stored in
            // Shared so a saved world reuses it below without recomputing.
            Shared.putBoolean("isSeaVisible", (botBoatsNumber > 0 || botSubmarineNumber > 0 || botCarrierNumber > 0 || userSubmarineNumber > 0 || userBoatsNumber > 0 || userCarrierNumber > 0));

        }

        worldModelsController.setSea(Shared.getBoolean("isSeaVisible"));
        // Builds the map and its detachments from both count maps; the environment, health
        // controller and finish marker are created after it.
        worldModelsController.createEuropeMap(countDetachments, countDetachmentsBot);

        createEnvironment();

        healthController = HealthController.ourInstance();

        finishCell = null;

        createEllipseOnTransparencyRect();
        setGameRunning(true);
    }

    /**
     * Attached to the collision world in completed().
     */
    private DebugDrawer debugDrawer;
    public Environment environment;
    public CellController cellController;
    /**
     * Copy of the last tapped cell (initTap) or the last cell of a bot path (letsGoBotDetachment).
     */
    private Cell cell;

    /**
     * Lets saveEndGame resolve the battle only once per instance.
     */
    public boolean alreadySave = false;

    // autosave every 15 seconds until the game is paused
    private final Runnable runnableSaveGame = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                // isPause is false on this path, so saveGame receives false and writes. Once a
                // pause stops the chain, saveGameEveryFifteenSeconds must be called again to
                // restart it.
                saveGame(isPause);
                TimerController.postDelayed(this, 15000L);
            }
        }
    };

    /**
     * pan stores here the integer part of a drag delta divided by the screen size, which is 0 for
     * any drag shorter than the screen; zoom and scrollZoom add these values to the camera's x and
     * z.
     */
    private int dragX;
    private int dragY;

    private GLProfiler profiler;
    public int invasionId;

    public CloudBorderController cloudBorderController;

    public WorldModelsController worldModelsController;

    public SceneManager sceneManager;

    /**
     * Bot path search posted to the render thread by queueAttackBot; render checks isDone() every
     * frame and then calls asyncFindDone, which clears it.
     */
    private Future<KeyValueClass> futureTask;
    private ModelBatch modelBatch;

    public void loadedDataAfterPause() {
        // Rebuilds the GL-side state of a battle that init() already set up; soundManager,
        // interactiveController, bomberController, worldModelsController, healthController and
        // cloudBorderController must be non-null.
        gameController = this;
        isCalcDamage = 0;

        // When paused, every unit controller's models are disposed before the shared model creator
        // is disposed and createEuropeMap builds the world again below.
        if (isPause) {
            for (BaseUnitsController baseUnitsController : baseUnits.values()) {
                baseUnitsController.disposeModels();
            }
        }

        ModelsCreatorByTypeController.ourInstance().dispose();

        if (GameEngineController.getSave3DRepository() == null || !GameEngineController.getSave3DRepository().isSavedWorld()) {
            pause();
        }

        renderWound = new RenderWound();
        GameEngineController.getSave3DRepository().isWorldSave();
        //создание камеры
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0, Map3DConstants.MINIMUM_ZOOM, 0);
        camera.rotate(Vector3.X, Map3DConstants.CAMERA_ANGLE);
        // Far plane 12000 here, against 5000 in init().
        camera.far = 12000.0f;
        camera.near = 1000.0f;
        camera.update();
        //создаем sceneManager
        PBRShaderConfig config = PBRShaderProvider.createDefaultConfig();
        config.numBones = 0;
        config.numDirectionalLights = 1;
        config.numPointLights = 0;
        config.manualSRGB = PBRShaderConfig.SRGB.FAST;
        DepthShader.Config depthConfig = PBRShaderProvider.createDefaultDepthConfig();
        depthConfig.numBones = 0;
        depthConfig.numPointLights = 0;
        depthConfig.numDirectionalLights = 0;
        //возможность очистки
        if (sceneManager != null) {
            sceneManager.dispose();
        }
        sceneManager = new SceneManager(new PBRShaderProvider(config), new PBRDepthShaderProvider(depthConfig));
        sceneManager.setCamera(camera);
        currentAxis = Map3DConstants.CAMERA_ANGLE;
        isEndGame = false;
        DefaultShader.Config cfg = new DefaultShader.Config();
        cfg.numBones = 50;
        if (modelBatch != null) {
            modelBatch.dispose();
        }

        // This batch sorts its renderables with cloudBorderController, unlike the batch made in
        // init().
        modelBatch = new ModelBatch(new DefaultShaderProvider(cfg), cloudBorderController);
        particleSystem = null;
        // создание систему частиц
        particleSystem = new ParticleSystem();
        particleSystem.end();
        billboardParticleBatch = new BillboardParticleBatch(ParticleShader.AlignMode.ViewPoint, true, 2000);
        // No particle sorting here, unlike the distance sorter in init().
        ParticleSorter.None particleSorter = new ParticleSorter.None();
        billboardParticleBatch.setSorter(particleSorter);
        billboardParticleBatch.setCamera(camera);
        particleSystem.add(billboardParticleBatch);
        isTakeTheTurn = false;

        position = camera.position;
        //пересоздаем SoundManager
        soundManager.dispose();
        soundManager = SoundManager.ourInstance();
        soundManager.init();
        //создание шрифта
        if (fontFactory != null) {
            fontFactory.dispose();
        }
        fontFactory = FontFactory.ourInstance();
        if (UserSettingsController.getStep3dTutorial() == 3) {
            interactiveController.setBot(null);
        }
        //создание взрыва бомбы
        bomberController.initFire();
        callStartCheckedFPS = worldModelsController;
        // создание карты
        worldModelsController.createEuropeMap(countDetachments, countDetachmentsBot);
        // создание окружения
        createEnvironment();
        // пересоздаем контроллер здоровья
        healthController.dispose();
        healthController = HealthController.ourInstance();
        //установка обработчика ввода на экране
        Gdx.input.setInputProcessor(new CustomGD(gameController));
        finishCell = null;
        setGameRunning(true);
        createEllipseOnTransparencyRect();
    }

    // Только лодка или только подлодка или только бомбардировщик
    public boolean isOnlyBoatOrSubmarineOrBomber() {
        // Returns false as soon as the invasion army has a positive amount of any type outside
        // ArmyUnitType.indivisible, and true when it has none; only the invasion's army is
        // checked, whichever side the player is on.
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        for (ArmyUnitType armyUnitType : ArmyUnitType.list) {
            if (invasion.getAllUnit().getAmount(armyUnitType).compareTo(BigDecimal.ZERO) > 0 && !ArmyUnitType.indivisible.contains(armyUnitType)) {
                return false;
            }
        }
        return true;
    }

    public boolean initTreeCollections() {
        // Collects tree cells from every effects entry. A cell already listed (same column and
        // row) is skipped. When addTree accepts it, it is kept if it is unchecked and empty, or if
        // it holds a player detachment. When addTree rejects a cell holding a player detachment,
        // that detachment loses its spy flag, SkipSpiesDetachmentsUser is set and false is
        // returned at once with the list only partly built.
        treeCollections = new ArrayList<>();
        SkipSpiesDetachmentsUser = false;
        ArrayList<Cell> listTrees = new ArrayList<>();
        for (EffectsData effectsModel : worldModelsController.getEffectsData()) {
            listTrees.addAll(effectsModel.getMassiveTree());
        }

        for (int i = 0; i < listTrees.size(); i++) {
            if (!isCellAdded(listTrees.get(i))) {
                if (addTree(listTrees.get(i))) {
                    // && binds tighter than ||, so a cell holding a player detachment is kept
                    // whether or not it is checked.
                    if (!listTrees.get(i).isChecked() && listTrees.get(i).getIndexDetachment() == -1 || getDetachmentByIndex(listTrees.get(i).getIndexDetachment(), Side.PLAYER) != null) {
                        treeCollections.add(listTrees.get(i));
                    }
                } else {
                    Detachment detachment = getDetachmentByIndex(listTrees.get(i).getIndexDetachment(), Side.PLAYER);
                    if (detachment != null) {
                        detachment.setEffectSpy(false);
                        SkipSpiesDetachmentsUser = true;
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public boolean isCatapultAndBoatLeft() {
        // True only when the player still has a non-empty tank list and a non-empty warship list.
        return tankController.baseCollections.get(Side.PLAYER) != null && !tankController.baseCollections.get(Side.PLAYER).isEmpty() && warshipController.baseCollections.get(Side.PLAYER) != null && !warshipController.baseCollections.get(Side.PLAYER).isEmpty();
    }

    public void reBuildCache(TypeObjects typeObjects) {
        // Nothing is rebuilt while paused; a type with no controller is ignored.
        if (!isPause) {
            BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
            if (baseUnitsController != null) baseUnitsController.reBuildCache(camera);
        }
    }

    public boolean isThereAnAircraftCarrier(Side side) {
        // Looks only at the aircraft controller's list for the given side; dead entries still
        // count.
        return aircraftController != null && aircraftController.baseCollections != null && aircraftController.baseCollections.get(side) != null && !aircraftController.baseCollections.get(side).isEmpty();
    }

    public void hideDetachmentsBotWithEffectTree() {
        // Gathers every player and bot detachment, leaving out a bomber list whose first
        // detachment is dead. Each player detachment on a tree with an active spy flag is
        // re-evaluated by spyOrNotPlayerDetch. Each bot is then compared with that player: within
        // radiusSpy on both axes, a bot on a tree is revealed; farther away, a bot on a tree
        // becomes a hidden spy. Bots in the TEST act are not changed.
        if (isEndGame) return;
        playerList = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<Detachment> bot = new CopyOnWriteArrayList<>();

        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            if (baseUnitsController.baseCollections != null) {
                if (baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                    if (baseUnitsController.baseCollections.get(Side.PLAYER) != null && !baseUnitsController.baseCollections.get(Side.PLAYER).isEmpty() && baseUnitsController.baseCollections.get(Side.PLAYER).get(0).getAct() != Act.DEAD) {
                        playerList.addAll(baseUnitsController.baseCollections.get(Side.PLAYER));
                    }
                    if (baseUnitsController.baseCollections.get(Side.BOT) != null && !baseUnitsController.baseCollections.get(Side.BOT).isEmpty() && baseUnitsController.baseCollections.get(Side.BOT).get(0).getAct() != Act.DEAD) {
                        bot.addAll(baseUnitsController.baseCollections.get(Side.BOT));
                    }
                } else {
                    if (baseUnitsController.baseCollections.get(Side.PLAYER) != null) {
                        playerList.addAll(baseUnitsController.baseCollections.get(Side.PLAYER));
                    }
                    if (baseUnitsController.baseCollections.get(Side.BOT) != null) {
                        bot.addAll(baseUnitsController.baseCollections.get(Side.BOT));
                    }
                }
            }
        }

        if (playerList != null) {
            // пробежим по всем игрокам
            for (Detachment playerDetachment : playerList) {
                if (playerDetachment.getCellDetachment().getGround() == TypeObjects.TREE_3D && playerDetachment.getEffect() == Effect.SPY && playerDetachment.isEffectSpy()) {
                    spyOrNotPlayerDetch(playerDetachment, playerDetachment.getSide());
                }
                for (int u = 0; u < bot.size(); u++) {
                    // если игрок поблизости, снимаем невидимость с врага на дереве
                    if (Math.abs(playerDetachment.getCellDetachment().getColumn() - bot.get(u).getCellDetachment().getColumn()) <= Map3DConstants.radiusSpy && Math.abs(playerDetachment.getCellDetachment().getRow() - bot.get(u).getCellDetachment().getRow()) <= Map3DConstants.radiusSpy) {
                        if (bot.get(u).getCellDetachment().getGround() == TypeObjects.TREE_3D && bot.get(u).getAct() != Act.TEST) {
                            // The reveal runs once per entry of getModelsNotBones(); a bot with no
                            // such entries is not revealed, though it is still taken off the list
                            // below.
                            for (int numberModel = 0; numberModel < bot.get(u).getModelsNotBones().size(); numberModel++) {
                                // Three reveal cases: no bones outside the tutorial makes the
                                // models visible again; bones added but not rendered only turns
                                // rendering back on; a helicopter with bones also makes its models
                                // visible.
                                if (!bot.get(u).isAddBones() && interactiveController.getStep() == -1) {
                                    bot.get(u).setEffectSpy(false);
                                    bot.get(u).setEffect(Effect.NONE);
                                    worldModelsController.setVisibleModel(bot.get(u).getModelsNotBones());
                                    bot.get(u).setRender(true);
                                } else if (!bot.get(u).isRender() && bot.get(u).isAddBones()) {
                                    bot.get(u).setEffectSpy(false);
                                    bot.get(u).setEffect(Effect.NONE);
                                    bot.get(u).setRender(true);
                                } else if (bot.get(u).getTypeObjects() == TypeObjects.HELICOPTER_3D && bot.get(u).isAddBones()) {
                                    bot.get(u).setEffectSpy(false);
                                    bot.get(u).setEffect(Effect.NONE);
                                    worldModelsController.setVisibleModel(bot.get(u).getModelsNotBones());
                                    bot.get(u).setRender(true);
                                }
                            }

                            // удаляем детачмент с лист
                            bot.remove(bot.get(u));
                            // уменьшаем указатель в массиве
                            u--;
                        }
                    } else {
                        // если игрок далеко, даем врагу на дереве эффект шпиона/невидимости
                        // установим шпион/невидимость или оставим его
                        if ((bot.get(u).getEffect() == Effect.NONE || bot.get(u).getEffect() == Effect.POWER)
                                && bot.get(u).getCellDetachment().getGround() == TypeObjects.TREE_3D && bot.get(u).getAct() != Act.TEST) {
                            // Only bots with the NONE or POWER effect become spies here; other
                            // effects stay as they are.
                            bot.get(u).setEffect(Effect.SPY);
                            bot.get(u).setEffectSpy(true);
                            if (bot.get(u).isEffectSpy()) {
                                bot.get(u).setRender(false);
                                worldModelsController.setInvisibleModel(bot.get(u).getModelsNotBones());
                            }
                        }

                        //оставим шпиона, если игрок вне радиуса
                        if (bot.get(u).getEffect() == Effect.SPY && bot.get(u).getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                            for (int numberModel = 0; numberModel < bot.get(u).getModelsNotBones().size(); numberModel++) {
                                // в режиме тестирования не отключаем шпиона
                                if (bot.get(u).getAct() != Act.TEST) {
                                    bot.get(u).setEffectSpy(true);
                                    bot.get(u).setEffect(Effect.SPY);
                                    if (bot.get(u).isEffectSpy()) {
                                        bot.get(u).setRender(false);
                                        worldModelsController.setInvisibleModel(bot.get(u).getModelsNotBones());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //обновим данные после обновления кеша
            healthController.setMakeRebuildCacheText(true);
            worldModelsController.isThereAPlayerInRange();

            if (isQueuePlayer || !worldModelsController.isLoadingCompleted()) {
                reBuildCache(TypeObjects.TANK_3D);
                reBuildCache(TypeObjects.BTR_3D);
                reBuildCache(TypeObjects.INFANTRYMAN_3D);
                reBuildCache(TypeObjects.CANNON_3D);
                reBuildCache(TypeObjects.HELICOPTER_3D);
            }
        }
    }

    public void spyOrNotPlayerDetch(Detachment detachment, Side side) {
        // Sets a detachment's effect from enemy proximity. The enemy list holds every list of the
        // other side, a bomber list only while its first detachment is alive.
        ArrayList<Detachment> enemies = new ArrayList<>();
        boolean showLand = false;
        boolean AllSpy = false;
        // AllSpy is true only in the tree-hunting behaviour (1) while every player detachment is a
        // spy; together with showLand it unmarks every tree cell below.
        if (currentBehavior == 1 && isAllDetachmentsUserSpy()) {
            AllSpy = true;
        }

        Side enemySide = side == Side.PLAYER ? Side.BOT : Side.PLAYER;

        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            if (baseUnitsController.baseCollections.get(enemySide) != null && !baseUnitsController.baseCollections.get(enemySide).isEmpty()) {
                if (baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                    if (baseUnitsController.baseCollections.get(enemySide).get(0).getAct() != Act.DEAD && baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                        enemies.addAll(baseUnitsController.baseCollections.get(enemySide));
                    }
                } else {
                    enemies.addAll(baseUnitsController.baseCollections.get(enemySide));
                }
            }
        }

        int dRow = 0, dColumn = 0;
        // Tutorial step values below 5, which include -1, take this branch unless the detachment
        // is the bot's remembered target; any enemy within radiusSpy on both axes removes the spy
        // state and returns, otherwise a detachment on a tree becomes a spy.
        if (interactiveController.getStep() < 5 && detachment.getCellDetachment().getIndexDetachment() != indexTargetDetachment) {
            // если, поблизости есть враг, то убираем эффект
            for (Detachment enemy : enemies) {
                dColumn = detachment.getCellDetachment().getColumn() - enemy.getCellDetachment().getColumn();
                dRow = detachment.getCellDetachment().getRow() - enemy.getCellDetachment().getRow();
                if (dRow < 0) dRow = -dRow;
                if (dColumn < 0) dColumn = -dColumn;
                if (dRow <= Map3DConstants.radiusSpy && dColumn <= Map3DConstants.radiusSpy) {
                    detachment.setEffectSpy(false);
                    detachment.setEffect(Effect.NONE);
                    //выйдем
                    return;
                }
            }
            //если здесь дерево
            if (detachment.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                // ставим шпиона
                detachment.setEffectSpy(true);
                detachment.setEffect(Effect.SPY);
                // снимаем шпиона с цели или с танков из showCatapult
                if (detachment.getCellDetachment().getIndexDetachment() == indexTargetDetachment) {
                    indexTargetDetachment = -1;
                    UserSettingsController.setTargetBot(indexTargetDetachment);
                    detachment.setEffect(Effect.NONE);
                } else if (detachment.getTypeObjects() == TypeObjects.TANK_3D && showCatapult != null && !showCatapult.isEmpty()) {
                    for (Integer catapultIndex : showCatapult) {
                        if (catapultIndex == detachment.getCellDetachment().getIndexDetachment()) {
                            detachment.setEffectSpy(false);
                            detachment.setEffect(Effect.NONE);
                            showLand = true;
                        }
                    }
                }
            }

            if (AllSpy && showLand) {
                setTreeCellUnChecked();
            }
        } else {
            // Here the spy flag is cleared first; cannons and tanks off a tree get POWER,
            // everything else NONE, and the detachment becomes a spy again only when no enemy is
            // within radiusSpy on both axes.
            detachment.setEffectSpy(false);
            // пушкам и танкам не на дереве ставим эффект силы
            if (detachment.getTypeObjects() == TypeObjects.CANNON_3D || detachment.getTypeObjects() == TypeObjects.TANK_3D) {
                if (detachment.getCellDetachment().getGround() != TypeObjects.TREE_3D) {
                    detachment.setEffect(Effect.POWER);
                } else {
                    detachment.setEffect(Effect.NONE);
                }
            } else {
                detachment.setEffect(Effect.NONE);
            }
            // если врагов рядом нет, ставим шпиона
            for (Detachment enemy : enemies) {
                dColumn = detachment.getCellDetachment().getColumn() - enemy.getCellDetachment().getColumn();
                dRow = detachment.getCellDetachment().getRow() - enemy.getCellDetachment().getRow();
                if (dRow < 0) dRow = -dRow;
                if (dColumn < 0) dColumn = -dColumn;
                if (dRow <= Map3DConstants.radiusSpy && dColumn <= Map3DConstants.radiusSpy) {
                    showLand = true;
                }
            }
            if (!showLand) {
                detachment.setEffect(Effect.SPY);
                detachment.setEffectSpy(true);
            }
        }
    }

    private boolean isCellAdded(Cell cell) {
        // Compares column and row rather than references, so two Cell objects for the same square
        // count as one.
        for (int i = 0; i < treeCollections.size(); i++) {
            if (treeCollections.get(i).getColumn() == cell.getColumn() && treeCollections.get(i).getRow() == cell.getRow())
                return true;
        }
        return false;
    }

    private void createEllipseOnTransparencyRect() {
        // Builds a flat quad with position, unpacked colour and texture coordinates at height 1,
        // spanning x 2 to 398 and z 2 to 396 with a (0, -1, 0) normal, and wraps it with the
        // transparency shader as finishCell.
        VertexAttribute position = new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position");
        VertexAttribute color = new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 3, "a_color");
        VertexAttribute texCoords = new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord");
        MeshBuilder meshBuilder = new MeshBuilder();
        meshBuilder.begin(new VertexAttributes(position, color, texCoords), GL20.GL_TRIANGLES);
        meshBuilder.rect(2, 1, 2,
                398, 1, 2,
                398, 1, 396,
                2, 1, 396,
                0, -1, 0);
        Mesh mesh = meshBuilder.end();
        EllipseOnTransparencyRectShader ellipseOnTransparencyRectShader = new EllipseOnTransparencyRectShader();
        ellipseOnTransparencyRectShader.init();
        finishCell = createRenderable(mesh, ellipseOnTransparencyRectShader, new Material(ColorAttribute.createDiffuse(Color.WHITE)));
    }

    private Renderable createRenderable(Mesh mesh, Shader shader, Material material) {
        // The quad is depth-tested and alpha-blended with source alpha over one minus source alpha
        // at full opacity; it draws every index from offset 0, and meshPart.update() recomputes
        // its bounds.
        Renderable renderable = new Renderable();
        renderable.meshPart.mesh = mesh;
        renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
        renderable.material = material;
        renderable.shader = shader;
        renderable.meshPart.size = mesh.getNumIndices();
        renderable.meshPart.offset = 0;
        renderable.material.set(new DepthTestAttribute(true));
        renderable.material.set(new BlendingAttribute(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f)));
        renderable.meshPart.update();
        return renderable;
    }

    public Renderable getFinishCellModel() {
        return finishCell;
    }

    public void setPositionFinishCellModel(Vector3 position) {
        // Only the translation changes; finishCell must exist, which holds once
        // createEllipseOnTransparencyRect has run.
        finishCell.worldTransform.setTranslation(position);
        cloudBorderController.setVisibleFinish(true);
    }

    public void setMovingUnits(boolean value) {
        // The value is captured now, but isQueuePlayer is read when the UI runnable runs; buttons
        // drop to half opacity only while units move on the player's turn.
        this.isMovingUnits = value;
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                Map3DActivity.instance.setTransparencyButtons(value && isQueuePlayer ? 0.5f : 1);
            }
        });
    }

    public void initWoundAnim() {
        // Both sheets are split into 6 columns by 3 rows and read row by row into 18 frames at
        // 0.025 s each, so one run lasts 0.45 s. Example: a 600 by 300 sheet gives 100 by 100
        // tiles.
        Texture bloodspat = TextureFactory.ourInstance().getWound();
        Texture bang = TextureFactory.ourInstance().getBang();
        int tileWidth = bloodspat.getWidth() / 6;
        int tileHeight = bloodspat.getHeight() / 3;
        int bangTileWidth = bang.getWidth() / 6;
        int bangTileHeight = bang.getHeight() / 3;
        TextureRegion[][] tiles = TextureRegion.split(bloodspat, tileWidth, tileHeight);
        TextureRegion[][] bangTiles = TextureRegion.split(bang, bangTileWidth, bangTileHeight);
        TextureRegion[] woundFrames = new TextureRegion[18];
        TextureRegion[] bangFrames = new TextureRegion[18];
        int woundIndex = 0;
        int bangIndex = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                woundFrames[woundIndex] = tiles[i][j];
                woundIndex++;
            }
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                bangFrames[bangIndex] = bangTiles[i][j];
                bangIndex++;
            }
        }

        woundAnimation = new Animation<TextureRegion>(0.025f, woundFrames);
        bangAnimation = new Animation<TextureRegion>(0.025f, bangFrames);
    }

    // A tree may be placed only if no living bot detachment stands within 3 cells
    public boolean addTree(Cell cell) {
        // The scan window is clipped to columns 0 to 9 and rows 0 to 17, indexed [column][row].
        // Example: a cell at column 1, row 16 scans columns 0 to 4 and rows 13 to 17. The cell
        // itself, checked cells and empty cells are skipped, and a dead bot does not block.
        int x = cell.getRow();
        int y = cell.getColumn();
        int yLow = Math.max(cell.getColumn() - 3, 0);
        int yHight = Math.min(cell.getColumn() + 3, 9);

        int xLow = Math.max(cell.getRow() - 3, 0);
        int xHight = Math.min(cell.getRow() + 3, 17);

        for (int i = yLow; i <= yHight; i++) {
            for (int j = xLow; j <= xHight; j++) {
                if (cellController.getCells()[i][j].getRow() == x && cellController.getCells()[i][j].getColumn() == y) {
                    continue;
                }
                if(cellController.getCells()[i][j].isChecked()) {
                   continue;
                }
                if(cellController.getCells()[i][j].getIndexDetachment() == -1) {
                    continue;
                }
                Detachment detachment = getDetachmentByIndex(cellController.getCells()[i][j].getIndexDetachment(), Side.BOT);
                if(detachment != null && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }
        return true;
    }

    public ArrayList<Cell> getTreeCollections() {
        return treeCollections;
    }

    public void updateCloseGrid(Detachment detachment, int x, int z) {
        // tap passes the detachment's remaining steps as both ranges.
        close = closeGridController.WavePropagation(detachment, x, z, true, false);
    }

    public boolean isLastDetachmentsBeforePassingTheMoveToTheBot() {
        // True when no player detachment has steps left; dead detachments with steps still count.
        int lastCount = 0;
        for (BaseUnitsController baseUnit : baseUnits.values()) {
            if (baseUnit.baseCollections != null) {
                if (baseUnit.baseCollections.get(Side.PLAYER) != null) {
                    for (Detachment e : baseUnit.baseCollections.get(Side.PLAYER)) {
                        if (e.getCountStep() > 0) {
                            lastCount = lastCount + 1;
                        }
                    }
                }
            }
        }
        return lastCount == 0;
    }

    private void createEnvironment() {
        // Ambient light is grey 0.7; the directional light copies the camera direction at creation
        // and is not updated when the camera tilts later.
        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 0.2f));
        environment.add(new DirectionalLight().set(0.7f, 0.7f, 0.7f, camera.direction));
    }

    public void stopTimer() {
        // Cancels the pending autosave post.
        TimerController.removeCallbacks(runnableSaveGame);
    }

    public void startChecked() {
        // Polls every 0.4 s: while loading is incomplete it renders the world once per poll and
        // schedules itself again; once loading completes it turns running and continuous rendering
        // back on and stops.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (!worldModelsController.isLoadingCompleted()) {
                    worldModelsController.render(modelBatch, sceneManager, camera, Gdx.graphics.getDeltaTime());
                    Timer.schedule(this, 0.4f);
                } else {
                    isGameRunning = true;
                    Gdx.graphics.setContinuousRendering(true);
                }
            }
        }, 0.4f);
    }

    public void saveGame(boolean isRestart) {
        // Passing true skips everything. Otherwise the per-detachment Shared counters are zeroed,
        // two update strings are queued per InstancedInfo, the player's country and army and the
        // opponent's country and army are updated, and the batch is written. Every controller must
        // have a non-null map here.
        if (!isRestart) {
            ArrayList<String> unitUpdates = new ArrayList<>();
            for (BaseUnitsController baseUnit : baseUnits.values()) {
                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> e : baseUnit.baseCollections.entrySet()) {
                    for (Detachment detachment : e.getValue()) {
                        Shared.putInt(String.valueOf(detachment.getCellDetachment().getIndexDetachment()), 0);
                        for (InstancedInfo instancedInfo : detachment.getInfo()) {
                            unitUpdates.add(instancedInfo.updateData());
                            unitUpdates.add(instancedInfo.getUpdateString());
                        }
                    }
                }
            }
            PlayerCountry country = ModelController.getPlayer();
            PlayerCountryRepository.update(country);
            ArmyAllUnitRepository.update(country.getAllUnit());

            // The invasion id comes from DataSaveFor3DBattle unless it is -1, in which case the
            // one in UserSettingsController is used; the opponent is the target when the player
            // invaded, else the invader.
            Invasion invasion = ModelController.getInvasionNull(DataSaveFor3DBattle.getInvasionId() == -1 ? UserSettingsController.getInvasionId() : DataSaveFor3DBattle.getInvasionId());
            if(invasion != null) {
                Country targetCountry = ModelController.getCountryNull(invasion.getInvaderCountryId() == country.getId() ? invasion.getTargetCountryId() : invasion.getInvaderCountryId());
                if(targetCountry != null) {
                    CountryRepository.update(targetCountry);
                    ArmyAllUnitRepository.update(targetCountry.getAllUnit());
                }
            }

            DBSave.update(unitUpdates);
            DBSave.execute();
        }
    }

    public void saveGameEveryFifteenSeconds() {
        // The first autosave happens 15 s from now; the runnable then reschedules itself while the
        // game is not paused.
        TimerController.postDelayed(runnableSaveGame, 15000L);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(0.6f, 0.6f, 0.6f, 1);
        // The coverage bit is added only when the buffer format uses coverage sampling.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        try
        {
            // Draws only while running and before the end of the game; the order is fog decals,
            // plateau, grid overlay, finished bot search, world, particles, completion checks,
            // effects, health bars and wounds.
            if (isGameRunning && !isEndGame) {
                if (worldModelsController.isTaskCompleted) {
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    worldModelsController.renderDecalFog();
                }

                if (platoController != null && platoController.getPlato() != null && worldModelsController.isLoadingCompleted()) {
                    platoController.render(modelBatch);
                }

                if (close != null && closeGridController != null && closeGridController.isVisibleBorder() && worldModelsController.isLoadingCompleted()) {
                    modelBatch.begin(camera);
                    modelBatch.render(close);
                    modelBatch.end();
                }

                // Collecting the bot search result here means letsGoBotDetachment runs on the
                // render thread.
                if (futureTask != null && futureTask.isDone()) {
                    asyncFindDone();
                }

                if (worldModelsController.isLoadingCompleted()) {
                    worldModelsController.render(modelBatch, sceneManager, camera, delta);
                }
                // One batch pass covers fire, explosion and smoke, each stepped by a fixed amount
                // instead of delta: fire 0.02 (0.04 at speed), explosion 0.24 (0.48), smoke 0.14
                // (0.48).
                if (isExplosion || isFire || isSmoke) {
                    modelBatch.begin(camera);
                    particleSystem.begin();
                    if(isFire) {
                        ModelsCreatorByTypeController.ourInstance().fire.update(!isSpeedActive ? 0.02f : 0.04f);
                        ModelsCreatorByTypeController.ourInstance().fire.draw();
                    }
                    if (isExplosion) {
                        ModelsCreatorByTypeController.ourInstance().groundExplosion.update(!isSpeedActive ? 0.24f : 0.48f);
                        ModelsCreatorByTypeController.ourInstance().groundExplosion.draw();
                    }
                    if(isSmoke) {
                        particleSystem.updateAndDraw(!isSpeedActive ? 0.14f : 0.48f);
                    }
                    particleSystem.end();
                    modelBatch.render(particleSystem);
                    modelBatch.end();
                }

                // Checked every frame whether or not the effect was drawn; when complete, the
                // explosion is removed, the selected cell is cleared outside the tutorial and the
                // effect is reset for the next use. groundExplosion and fire must already exist.
                if (ModelsCreatorByTypeController.ourInstance().groundExplosion.getControllers().first().isComplete()) {
                    isExplosion = false;
                    particleSystem.remove(ModelsCreatorByTypeController.ourInstance().groundExplosion);
                    if (interactiveController.getStep() == -1) {
                        cellController.setSelectedCell(null);
                    }
                    ModelsCreatorByTypeController.ourInstance().groundExplosion.reset();
                }

                if(ModelsCreatorByTypeController.ourInstance().fire.getControllers().first().isComplete()) {
                    isFire = false;
                    ModelsCreatorByTypeController.ourInstance().fire.reset();
                }

                if (worldModelsController.isTaskCompleted) {
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    worldModelsController.renderEffects(camera);
                    healthController.render(camera);
                    if (renderWound.isRenderWound) {
                        renderWound.renderWoundAnimation(camera, currentAxis);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(particleSystem != null) {
                particleSystem.removeAll();
                setSmoke(false);
                setFire(false);
                if(ModelsCreatorByTypeController.ourInstance().groundExplosion != null) {
                    ModelsCreatorByTypeController.ourInstance().groundExplosion.reset();
                }
                isExplosion = false;
            }
            KievanLog.error("Error3D " + e.getMessage() + " " + KievanLog.getJumpMethod());
            e.printStackTrace();
        }
    }

    public void setOnlyWound(TypeObjects type) {
        // Tanks are excluded; other types with a controller get the wound-only flag.
        if (type != TypeObjects.TANK_3D) {
            BaseUnitsController baseUnitsController = baseUnits.get(type);
            if (baseUnitsController != null) {
                baseUnitsController.isOnlyWound = true;
            }
        }
    }

    public void checkedPanelOnInit() {
        // Runs on the render thread. For each detachment of both sides, bones are added and
        // removed again; cannons, BTRs, submarines, warships, tanks and helicopters also register
        // their models with the scene manager. A detachment is rendered unless it is a spy;
        // tutorial TEST infantry stays hidden up to step 3, and dead bombers are skipped.
        Gdx.app.postRunnable(() -> {
            //set model systems
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : cannonController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : infantrymanController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    if (detachment.getAct() == Act.TEST && interactiveController.getStep() <= 3) {
                        detachment.setRender(false);
                    } else {
                        if(!detachment.isEffectSpy()) {
                            detachment.setRender(true);
                        }
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : btrController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : submarineController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : bomberController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    if (detachment.getAct() != Act.DEAD) {
                        detachment.addBones();
                        detachment.removeBones(true);
                        if(!detachment.isEffectSpy()) {
                            detachment.setRender(true);
                        }
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : aircraftController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : warshipController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : tankController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }
            for (HashMap.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : helicopterController.baseCollections.entrySet()) {
                for (Detachment detachment : entry.getValue()) {
                    detachment.addBones();
                    detachment.removeBones(true);
                    worldModelsController.addModelsToManager(detachment.getModels());
                    if(!detachment.isEffectSpy()) {
                        detachment.setRender(true);
                    }
                }
            }

            // Runs after the render flags above so that bots hidden on trees are switched off
            // again.
            hideDetachmentsBotWithEffectTree();

            // hideDetachmentsBotWithEffectTree already rebuilds these five caches on the player's
            // turn or while loading is not yet marked complete, which happens only further down.
            if (isPause) {
                infantrymanController.reBuildCache(camera);
                helicopterController.reBuildCache(camera);
                btrController.reBuildCache(camera);
                cannonController.reBuildCache(camera);
                tankController.reBuildCache(camera);
            }
            bomberController.reBuildCache(camera);
            submarineController.reBuildCache(camera);
            warshipController.reBuildCache(camera);
            aircraftController.reBuildCache(camera);

            UpdatesListener.update(RestartLoadingListener.class);
            // Loading is flagged complete only after every model is registered and each cache
            // rebuilt; render and tap wait for this flag.
            worldModelsController.setLoadingCompleted(true);
            resumeGame();
            callStartCheckedFPS.onPositive();
            GameEngineController.runOnUiThread(() -> Map3DActivity.instance.showDamageList());
            // During the tutorial with land units, the behaviour depends on whether every player
            // detachment is a spy, and the dialog for the stored step is created.
            if (!UserSettingsController.is3DTutorialEnd()) {
                int step3dTutorial = UserSettingsController.getStep3dTutorial();
                if (!isBoatAlone) {
                    if(isAllDetachmentsUserSpy()) {
                        currentBehavior = 1;
                    } else {
                        currentBehavior = 0;
                    }
                    interactiveController.createDialog(step3dTutorial);
                }
            }
            massiveAttackController.getOnMassiveAttackListener().init(true, true);
            // Panels for the current tutorial step are shown on the UI thread, followed by the
            // panels chosen by tutorial end, start press and isBoatAlone.
            GameEngineController.runOnUiThread(() -> {
                if (!UserSettingsController.is3DTutorialEnd() && !isBoatAlone) {
                    Interactive3DController.ourInstance().visibleDialog();
                    Map3DActivity.instance.startBattle.setVisibility(View.INVISIBLE);
                    if (GameController.ourInstance().interactiveController.getStep() < 6) {
                        Map3DActivity.instance.showRightPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 2) {
                        Map3DActivity.instance.showRightPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 4) {
                        Map3DActivity.instance.showTopPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 7) {
                        Map3DActivity.instance.showTopPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 8) {
                        Map3DActivity.instance.showSelectedBlock();
                        Map3DActivity.instance.showRightPanel();
                        Map3DActivity.instance.showTopPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 9) {
                        Map3DActivity.instance.showRightPanel();
                    }
                    if (Interactive3DController.ourInstance().getStep() == 10) {
                        Map3DActivity.instance.showRightPanel();
                    }
                }
                Map3DActivity.instance.enabledWarCalculationButton();
                if (UserSettingsController.getButtonPressStart() && UserSettingsController.is3DTutorialEnd()) {
                    Map3DActivity.instance.showRightPanel();
                    Map3DActivity.instance.showTopPanel();
                } else if (UserSettingsController.is3DTutorialEnd() && !UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.hideTopPanel();
                    Map3DActivity.instance.stopAnimation();
                } else if(!UserSettingsController.is3DTutorialEnd() && GameController.ourInstance().isBoatAlone && UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.showTopPanel();
                    Map3DActivity.instance.showRightPanel();
                } else if(!UserSettingsController.is3DTutorialEnd() && GameController.ourInstance().isBoatAlone && !UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.hideTopPanel();
                    Map3DActivity.instance.hideRightPanel();
                }
            });
        });
    }

    @Override
    public void resize(int width, int height) {
        // The scene manager's viewport and the done flag are updated only for landscape sizes,
        // where width is greater than height.
        if (camera != null) {
            camera.viewportWidth = width;
            camera.viewportHeight = height;
            camera.update();
            if (width > height) {
                sceneManager.updateViewport(camera.viewportWidth, camera.viewportHeight);
                worldModelsController.setDone(true);
            }
        }
    }

    @Override
    public void pause() {
        // Stops the fire, cancels any delayed bot move, clears physics unless the world is done,
        // clears the world unless it is saved, and stops autosave; isPause is not changed here.
        if (isFire) {
            isFire = false;
        }
        removeTask();
        if (worldModelsController != null) {
            if (!worldModelsController.isDone()) {
                worldModelsController.clearBullet();
            }
            if (GameEngineController.getSave3DRepository() == null
                    || !GameEngineController.getSave3DRepository().isSavedWorld()) {
                worldModelsController.clearWorld();
            }
        }
        stopTimer();
    }

    @Override
    public void resume() {
        // Only rendering and the running flag are restored; isPause stays as it is.
        Gdx.graphics.setContinuousRendering(true);
        setGameRunning(true);
    }

    @Override
    public void dispose() {
        // Does nothing until endGame has set isEndGame; the fields released below are set to null,
        // so later calls that use them need a new init().
        if (isEndGame) {
            DataSaveFor3DBattle.dispose();
            KievanLog.battle3d("dispose");
            if (close != null) {
                close.model.dispose();
            }
            close = null;
            soundManager.stopAll();
            if(renderWound != null) {
                renderWound.dispose();
            }
            if(futureTask != null) {
                futureTask.cancel(true);
            }
            futureTask = null;
            massiveAttackController.resetCountUsedMassiveAttacks();
            massiveAttackController.reset();
            // resetMassiveAttack checks this field for null, so it is safe to call after dispose.
            massiveAttackController = null;
            // The stored music volume is a percentage: a stored 80 becomes a volume of 0.8.
            BackgroundMusicUtils.setVolumeMusic(Shared.getVolumeMusic() / 100.0f);
            Shared.putBoolean("isFirePlayer", false);
            Shared.putBoolean("isFireBot", false);
            Shared.putBoolean("isDispose", true);
            Shared.putBoolean("isPassing", false);
            UserSettingsController.setTargetCellMassiveAttack(null);
            fontFactory.dispose();
            fontFactory = null;
            // Each unit controller is disposed before its field is cleared further down.
            for(BaseUnitsController unitsController : baseUnits.values()) {
                unitsController.dispose();
            }
            billboardParticleBatch.end();
            woundAnimation = null;
            bangAnimation = null;
            cloudBorderController.dispose();
            cloudBorderController = null;
            camera = null;
            TextureFactory.ourInstance().dispose();
            worldModelsController.dispose();
            if(modelBatch != null) {
                modelBatch.dispose();
            }
            modelBatch = null;
            healthController.dispose();
            healthController = null;
            particleSystem.removeAll();
            particleSystem = null;
            finishCell = null;
            billboardParticleBatch = null;
            closeGridController.dispose();
            closeGridController = null;
            platoController.dispose();

            ModelsCreatorByTypeController.ourInstance().dispose();
            cellController.dispose();
            cellController = null;

            PathFactory.ourInstance().dispose();

            infantrymanController = null;
            bomberController = null;
            aircraftController = null;
            cannonController = null;
            submarineController = null;
            warshipController = null;
            btrController = null;
            helicopterController = null;
            tankController = null;

            isGameRunning = false;
            TimerController.removeCallbacks(runnableSaveGame);

            soundManager.dispose();
            interactiveController.dispose();
            Map3DConstants.isLowFPS = false;
            // Clearing the activity reference makes the UI-thread callbacks that check it skip
            // their work.
            Map3DActivity.instance = null;
            if (Map3DFragment.myGdxGame != null) {
                Map3DFragment.myGdxGame.setToNullGameController();
                Map3DFragment.myGdxGame.dispose();
            }
            Map3DFragment.myGdxGame = null;
            // Unregisters the singleton after every resource is released.
            deleteGameController();
            System.gc();
            KievanLog.battle3d("End dispose");
        }
    }

    public boolean boatPlayerLive() {
        // True when the player's warship list is non-empty; dead warships still count.
        return warshipController.baseCollections != null && warshipController.baseCollections.get(Side.PLAYER) != null && !warshipController.baseCollections.get(Side.PLAYER).isEmpty();
    }

    public void deleteGameController() {
        // Stops rendering before the singleton is cleared.
        setGameRunning(false);
        gameController = null;
    }

    // Marks tree cells around the detachment's cell as checked
    public void checkedTreeCell(Detachment detachment) {
        // The window is clipped to columns 0 to 9 and rows 0 to 17 of the [column][row] grid.
        // Example: a detachment at column 8, row 0 marks trees in columns 5 to 9 and rows 0 to 3.
        // Cells already checked are left alone.
        int startX = Math.max(detachment.getCellDetachment().getColumn() - 3, 0);
        int endX = Math.min(detachment.getCellDetachment().getColumn() + 3, 9);
        int startY = Math.max(detachment.getCellDetachment().getRow() - 3, 0);
        int endY = Math.min(detachment.getCellDetachment().getRow() + 3, 17);
        for (int i = startY; i <= endY; i++) {
            for (int j = startX; j <= endX; j++) {
                if (!cellController.getCells()[j][i].isChecked() && cellController.getCells()[j][i].getGround() == TypeObjects.TREE_3D) {
                    cellController.getCells()[j][i].setChecked(true);
                }
            }
        }
    }

    private boolean isPlayerTouchBomber(Cell cell) {
        // The 2 by 2 corner at columns 0 and 1, rows 0 and 1.
        return cell.equals(cellController.getCells()[0][0]) ||
                cell.equals(cellController.getCells()[0][1]) ||
                cell.equals(cellController.getCells()[1][0]) ||
                cell.equals(cellController.getCells()[1][1]);
    }

    private boolean isBotTouchBomber(Cell cell) {
        // The opposite 2 by 2 corner at columns 8 and 9, rows 16 and 17.
        return cell.equals(cellController.getCells()[8][16]) ||
                cell.equals(cellController.getCells()[8][17]) ||
                cell.equals(cellController.getCells()[9][16]) ||
                cell.equals(cellController.getCells()[9][17]);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Taps do nothing while a dialog is up, before loading completes or the ray callback
        // exists, and while the start button is still visible. The method always consumes the
        // event.
        if (!dialogMilitary) {
            if (worldModelsController != null && worldModelsController.isLoadingCompleted() && closestRayResultCallback != null && Map3DActivity.instance != null && Map3DActivity.instance.startBattle != null && Map3DActivity.instance.startBattle.getVisibility() == View.INVISIBLE) {
                // Tutorial steps above 5 also pass the tap to findClickRect before the normal
                // handling.
                if (interactiveController.getStep() > 5) {
                    interactiveController.findClickRect(x, y);
                }
                // Tutorial steps 2 and 3 accept taps even when it is not the player's turn.
                if (!isMovingUnits && (isQueuePlayer || interactiveController.getStep() == 3 || interactiveController.getStep() == 2)) {
                    // Cast a ray from the tap point into the world to find the tapped cell
                    Ray ray = camera.getPickRay(x, y);
                    Vector3 rayFrom = new Vector3();
                    Vector3 rayTo = new Vector3();
                    rayFrom.set(ray.origin);
                    (rayTo.set(ray.direction).scl(7000.0f)).add(rayFrom);
                    closestRayResultCallback.setCollisionObject(null);
                    closestRayResultCallback.setClosestHitFraction(1f);
                    closestRayResultCallback.setRayFromWorld(rayFrom);
                    closestRayResultCallback.setRayToWorld(rayTo);
                    worldModelsController.getCollisionWorld().rayTest(rayFrom, rayTo, closestRayResultCallback);
                    if (closestRayResultCallback.hasHit()) {
                        Vector3 pos = new Vector3();
                        closestRayResultCallback.getHitPointWorld(pos);
                        // Only the hit point's x and z pick the cell; its height is ignored.
                        Cell cell = cellController.getTapCell(pos.x, pos.z);
                        if (cell != null) {
                            // While activeMode() reports false, a tap picks a massive-attack
                            // target instead of giving a normal order.
                            if (iMassiveAttack != null && massiveAttackController != null && !massiveAttackController.activeMode()) {
                                KievanLog.battle3d("GameController -> tap massive attack  " + cell.getIndexDetachment() + "     " +
                                        (getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER) != null) + "    " +
                                        ((getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) == null) && cell.getGround() != TypeObjects.TREE_3D) + "      " +
                                        ((getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) != null) && getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT).getAct() == Act.DEAD));
                                // A target is valid when the cell holds no player detachment and
                                // either holds a living bot detachment or is a tree cell with no
                                // bot detachment; any other cell cancels the selection.
                                if (getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER) == null &&
                                        ((getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) != null) ||
                                                cell.getGround() == TypeObjects.TREE_3D) && (getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT) == null
                                        || getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT).getAct() != Act.DEAD)) {
                                    massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
                                    iMassiveAttack.initAttack(cell);
                                } else {
                                    clearSelectedCellUsers();
                                }
                            } else {
                                initTap(cell);
                            }
                        } else {
                            clearSelectedCellUsers();
                        }
                    }
                }
            }
        }
        return true;
    }

    public void endMassiveAttack() {
        if (iMassiveAttack != null) {
            iMassiveAttack.endAttack();
        }
    }

    public void resetMassiveAttack() {
        if (massiveAttackController != null) {
            if (iMassiveAttack != null) {
                iMassiveAttack.reset();
            } else {
                if (isActive() == 0) {
                    if (isQueuePlayer) {
                        massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
                    } else {
                        massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
                    }
                    massiveAttackController.getOnMassiveAttackListener().stopMassiveAttackAnimation();
                }
            }
        }
    }

    public void initTap(Cell cell) {
        // Stores a copy of the tapped cell in the field cell.
        this.cell = cell.cloneCurrentCell();

        // The turn button is disabled while the tap is handled; branches that end without an order
        // enable it again.
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null && (UserSettingsController.is3DTutorialEnd() || ourInstance().isBoatAlone)) {
                Map3DActivity.instance.disabledTurnButton();
            }
        });

        if (massiveAttackController.getOnMassiveAttackListener() != null) {
            massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
        }

        if (isQueuePlayer || interactiveController.isTutorialStart) {
            // While the bomber is in flight, taps are ignored and the turn button comes back.
            if (bomberController.isFly) {
                GameEngineController.runOnUiThread(() -> {
                    if (Map3DActivity.instance != null) {
                        Map3DActivity.instance.enabledTurnButton();
                    }
                });
                return;
            }
            // Only tutorial steps 2 and 3 and step -1 are handled; other steps cancel the
            // selection at the end.
            if (interactiveController.getStep() == 2 || interactiveController.getStep() == 3 || interactiveController.getStep() == -1) {
                // Given the last clause, this rejects the tap while an explosion plays or when the
                // cell is lake or mountain; sea cells pass.
                if ((isExplosion
                        || cell.getGround() == TypeObjects.SEA_3D || cell.getGround() == TypeObjects.LAKE_3D || cell.getGround() == TypeObjects.MOUNT_3D)
                        && cell.getGround() != TypeObjects.SEA_3D) {
                    clearSelectedCellUsers();
                    return;
                }

                Detachment detachment = getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER);

                // With nothing selected, only an own living detachment can be selected; any other
                // occupied cell cancels, and an empty cell only clears.
                if (cellController.getSelectedCell() == null) {
                    if (cell.getIndexDetachment() != -1) {
                        if (detachment == null || detachment.getAct() == Act.DEAD) {
                            clearSelectedCellUsers();
                            return;
                        }
                        // Tutorial step 2 with a land unit: isAccessCellForSelected returns true
                        // on every path, and may hide an adjacent own detachment when no neighbour
                        // is free.
                        if (interactiveController.getStep() == 2 && !TypeObjects.sea.contains(detachment.getTypeObjects())) {
                            if (isAccessCellForSelected(cell)) {
                                selectedCell(cell, true, true, true);
                                updateCloseGrid(detachment, detachment.getCountStep(), detachment.getCountStep());

                                // The first time through, the Shared flag isMoveBot is set and a
                                // tutorial bot is placed next to the cell; on later passes the
                                // hidden detachment is shown when the secret detachment is near.
                                if (Shared.getBoolean("isMoveBot") && interactiveController.secretDetachmentIsNear()) {
                                    interactiveController.showHideDetachment();
                                } else {
                                    Shared.putBoolean("isMoveBot", true);
                                    randTypeObjectArmy(cell);
                                }

                                selectBotDetachment(detachment);
                                hideDetachmentsBotWithEffectTree();
                                return;
                            }
                        } else if (interactiveController.getStep() == -1) {
                            // In normal play a detachment is selected only while it has steps left
                            // and is allowed to act; warships get no sword border.
                            if (detachment.getCountStep() > 0 && detachment.isAllowed()) {
                                selectedCell(cell, detachment.getInfo().get(0).getTypeObjects() != TypeObjects.WARSHIP_3D, true, true);
                                updateCloseGrid(detachment, detachment.getCountStep(), detachment.getCountStep());
                                hideDetachmentsBotWithEffectTree();
                                selectBotDetachment(detachment);
                            } else {
                                resetMassiveAttack();
                                GameEngineController.runOnUiThread(() -> {
                                    if (Map3DActivity.instance != null) {
                                        Map3DActivity.instance.enabledTurnButton();
                                    }
                                });
                            }
                            return;
                        }
                        return;
                    } else {
                        clearSelectedCellUsers();
                    }
                    return;
                }
                // Deselects when the selected cell is tapped again, when the selected bomber's
                // cell is tapped, or when a plane corner is tapped whose bomber, on either side,
                // is dead.
                if ((cellController.getSelectedCell() != null)
                        && (cellController.getSelectedCell().equals(cell)
                        || ((selectedDetachments != null && selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D && selectedDetachments.getCellDetachment().getIndexDetachment() == cell.getIndexDetachment())
                        || (cell.getGround() == TypeObjects.PLANE_3D
                        && ((isPlayerTouchBomber(cell) && bomberController.baseCollections.get(Side.PLAYER) != null && !bomberController.baseCollections.get(Side.PLAYER).isEmpty() && bomberController.baseCollections.get(Side.PLAYER).get(0).getAct() == Act.DEAD)
                        || (isBotTouchBomber(cell) && bomberController.baseCollections.get(Side.BOT) != null && !bomberController.baseCollections.get(Side.BOT).isEmpty() && bomberController.baseCollections.get(Side.BOT).get(0).getAct() == Act.DEAD)))))
                ) {
                    clearSelectedCellUsers();
                    return;
                }

                if (cellController.getSelectedCell() != null) {
                    // An order goes ahead when the cell lies on the movement grid, or it is a
                    // plane cell while the bot corner cell [8][16] is on the grid, or an own
                    // detachment was tapped, or the selected unit is a cannon, helicopter,
                    // aircraft or submarine, a bomber aimed at a tree, or any warship.
                    if ((closeGridController.isSelectedCellOnGrid(selectedDetachments, cell)
                            || (cell.getGround() == TypeObjects.PLANE_3D && closeGridController.isSelectedCellOnGrid(selectedDetachments, cellController.getCells()[8][16])))
                            || (detachment != null || (selectedDetachments != null && (selectedDetachments.getTypeObjects() == TypeObjects.CANNON_3D
                            || selectedDetachments.getTypeObjects() == TypeObjects.HELICOPTER_3D
                            || selectedDetachments.getTypeObjects() == TypeObjects.AIRCRAFT_3D
                            || selectedDetachments.getTypeObjects() == TypeObjects.SUBMARINE_3D)))
                            || (selectedDetachments != null && selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D && cell.getGround() == TypeObjects.TREE_3D)
                            || (selectedDetachments != null && selectedDetachments.getTypeObjects() == TypeObjects.WARSHIP_3D)
                    ) {

                        // Whether the tap fell inside the movement grid; it later decides between
                        // a plain tank move and a tank attack.
                        boolean isPlayerClicked = closeGridController.isSelectedCellOnGrid(selectedDetachments, cell);

                        // tapping another own detachment switches the selection to it
                        if (detachment != null && interactiveController.getStep() != 3) {
                            if (interactiveController.getStep() == -1 && !isMovingUnits) {
                                unSelectedCell();
                                resetMassiveAttack();
                                cellController.setSelectedCell(null);
                                if (detachment.isAllowed() && detachment.getCountStep() > 0) {
                                    selectedCell(cell, detachment.getInfo().get(0).getTypeObjects() != TypeObjects.WARSHIP_3D, true, true);

                                    if (detachment.getInfo().get(0).getTypeObjects() != TypeObjects.WARSHIP_3D) {
                                        updateCloseGrid(detachment, detachment.getCountStep(), detachment.getCountStep());
                                    }

                                    hideDetachmentsBotWithEffectTree();
                                    selectBotDetachment(detachment);
                                    return;
                                }
                            }
                            return;
                        } else {
                            // In normal play the visual selection is dropped before the order;
                            // cellController still holds the selected cell, which is read next.
                            if (interactiveController.getStep() == -1) {
                                unSelectedCell();
                            }
                        }

                        // The order's unit type comes from the selected cell on the player's side;
                        // null gives no order.
                        TypeObjects typeObjects = getTypeObjects(cellController.getSelectedCell().getIndexDetachment(), Side.PLAYER);
                        Detachment detachmentBot = null;
                        if (cell.getIndexDetachment() > -1) {
                            detachmentBot = getDetachmentByIndex(cell.getIndexDetachment(), Side.BOT);
                        }
                        if (typeObjects != null) {
                            // The order is cancelled on a dead bot, or on a bot with an animation
                            // id while the tutorial is running with land units.
                            if (detachmentBot != null && (detachmentBot == null || detachmentBot.getAct() == Act.DEAD
                                    || (detachmentBot.getIdAnim() != null && !UserSettingsController.is3DTutorialEnd()
                                    && (UserSettingsController.is3DTutorialEnd() || !ourInstance().isBoatAlone)))) {
                                clearSelectedCellUsers();
                                return;
                            }
                            // At tutorial step 3 the bot counts as the target only when the tap
                            // hit its own cell object.
                            if (detachmentBot != null && interactiveController.getStep() == 3 && detachmentBot.getCellDetachment() != cell) {
                                detachmentBot = null;
                            }

                            // The tank and helicopter flag and a sea flag, set when the target is
                            // a warship, are passed to the path search.
                            ArrayList<Cell> path = closeGridController.getPath(selectedDetachments, cell, typeObjects == TypeObjects.TANK_3D || typeObjects == TypeObjects.HELICOPTER_3D, selectedDetachments, typeObjects, detachmentBot != null && detachmentBot.getInfo().get(0).getTypeObjects() == TypeObjects.WARSHIP_3D);

                            // When no path exists, these cases still get an empty list so the
                            // order proceeds as a direct attack: bombers and infantry always;
                            // cannons, helicopters and BTRs on an occupied cell; submarines,
                            // aircraft and cannons on an occupied or tree cell.
                            if ((path == null)
                                    &&
                                    (typeObjects == TypeObjects.BOMBER_3D
                                            || ((typeObjects == TypeObjects.CANNON_3D || typeObjects == TypeObjects.HELICOPTER_3D || typeObjects == TypeObjects.BTR_3D) && cell.getIndexDetachment() > -1)
                                            || typeObjects == TypeObjects.INFANTRYMAN_3D
                                            || (typeObjects == TypeObjects.SUBMARINE_3D || typeObjects == TypeObjects.AIRCRAFT_3D || typeObjects == TypeObjects.CANNON_3D) && (cell.getIndexDetachment() > -1 || cell.getGround() == TypeObjects.TREE_3D)
                                    )
                            ) {
                                path = new ArrayList<>();
                            }
                            // Warships fire without moving: at any occupied cell on open, plane,
                            // hill or sea ground, or at any tree. A bot on a tree is made visible,
                            // and the target is the bot or else the cell.
                            if (typeObjects == TypeObjects.WARSHIP_3D) {
                                if (((cell.getGround() == TypeObjects.NOTHING_3D
                                        || cell.getGround() == TypeObjects.PLANE_3D
                                        || cell.getGround() == TypeObjects.HILL_3D
                                        || cell.getGround() == TypeObjects.SEA_3D)
                                        && cell.getIndexDetachment() > -1)
                                        || (typeObjects == TypeObjects.WARSHIP_3D && cell.getGround() == TypeObjects.TREE_3D)
                                ) {
                                    if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                        detachmentBot.setRender(true);
                                    }
                                    if (detachmentBot != null) {
                                        warshipController.setTarget(detachmentBot);
                                    } else {
                                        warshipController.setTarget(cell);
                                    }
                                    SoundEffectsUtils.clickPlayer();
                                    warshipController.attack(cell);
                                    return;
                                }
                            }
                            // The condition equals typeObjects != WARSHIP_3D, so a warship that
                            // did not fire above falls to clearSelectedCellUsers.
                            if (path != null && (typeObjects != TypeObjects.WARSHIP_3D || typeObjects == TypeObjects.INFANTRYMAN_3D)) {

                                // A non-helicopter attacking a ship at sea gets the target cell
                                // appended to its path.
                                if (detachmentBot != null && typeObjects != TypeObjects.HELICOPTER_3D
                                        && detachmentBot.getInfo().get(0).getTypeObjects() == TypeObjects.WARSHIP_3D
                                        && cell.getGround() == TypeObjects.SEA_3D) {
                                    path.add(cell);
                                } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                                    if (path.isEmpty()) {
                                        closeGridController.calculatePlace(selectedDetachments.getCellDetachment(), typeObjects.steps, typeObjects.steps);
                                    } else {
                                        closeGridController.calculatePlace(selectedDetachments.getCellDetachment(), selectedDetachments.getCountStep(), selectedDetachments.getCountStep());
                                    }

                                    // The path is dropped when the cell is off the grid, when it
                                    // is closed both for ground and for helicopters, or when it is
                                    // closed for ground, open for helicopters, already has a path
                                    // and is empty.
                                    if (
                                            !closeGridController.isSelectedCellOnGrid(selectedDetachments, cell) ||
                                                    (!closeGridController.isPathAllowed(cell, cell.getIndexDetachment() > -1)
                                                            && !closeGridController.isPathAllowed(cell, TypeObjects.HELICOPTER_3D)
                                                    ) ||
                                                    (!closeGridController.isPathAllowed(cell, cell.getIndexDetachment() > -1)
                                                            && closeGridController.isPathAllowed(cell, TypeObjects.HELICOPTER_3D)
                                                            && !path.isEmpty() && cell.getIndexDetachment() == -1
                                                    )
                                    ) {
                                        path.clear();
                                    } else {
                                        // A cell closed for ground but open for helicopters with
                                        // no path gets a direct two-cell path, dropped again when
                                        // that cell is empty sea.
                                        if (!closeGridController.isPathAllowed(cell, false) && closeGridController.isPathAllowed(cell, TypeObjects.HELICOPTER_3D)) {
                                            if (path.isEmpty()) {
                                                path.add(selectedDetachments.getCellDetachment());
                                                path.add(cell);

                                                if (cell.getGround() == TypeObjects.SEA_3D && cell.getIndexDetachment() == -1) {
                                                    path.clear();
                                                }
                                            }
                                        }
                                    }
                                }

                                // Orders run in normal play, or at tutorial step 3 when the target
                                // is the bot's first infantry detachment; && binds tighter than
                                // ||.
                                if (interactiveController.getStep() == 3
                                        && detachmentBot != null
                                        && infantrymanController.baseCollections.get(Side.BOT) != null
                                        && !infantrymanController.baseCollections.get(Side.BOT).isEmpty()
                                        && detachmentBot.equals(infantrymanController.baseCollections.get(Side.BOT).get(0))
                                        || interactiveController.getStep() == -1
                                ) {
                                    if (Interactive3DController.ourInstance().close != null) {
                                        Interactive3DController.ourInstance().close.setClickable(false);
                                    }
                                    // A tutorial step advances with the order; reaching step 4
                                    // removes the half-dark mode.
                                    if (interactiveController.getStep() > -1) {
                                        interactiveController.incStep();
                                    }

                                    if (interactiveController.getStep() == 4) {
                                        worldModelsController.removeHalfDarkMode();
                                    }

                                    // Submarines strike without a path: the target is the bot, or
                                    // else the cell.
                                    if (typeObjects == TypeObjects.SUBMARINE_3D) {
                                        if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                            detachmentBot.setRender(true);
                                        }
                                        if (detachmentBot != null) {
                                            submarineController.setTarget(detachmentBot);
                                        } else {
                                            submarineController.setTarget(cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        submarineController.setFly();
                                        return;
                                    } else if (typeObjects == TypeObjects.INFANTRYMAN_3D) {
                                        selectedDetachments.addBones();
                                        // An attack with no path becomes a direct two-cell path
                                        // from the selected cell.
                                        if (path.isEmpty() && detachmentBot != null) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }

                                        if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                            detachmentBot.setRender(true);
                                        }

                                        SoundEffectsUtils.clickPlayer();
                                        infantrymanController.moveArcher(path, detachmentBot != null);
                                        return;
                                    } else if (typeObjects == TypeObjects.CANNON_3D) {
                                        // A cannon also attacks a tree cell outside its grid,
                                        // again with a direct two-cell path.
                                        if (path.isEmpty() && (detachmentBot != null || (cell.getGround() == TypeObjects.TREE_3D && !closeGridController.isSelectedCellOnGrid(selectedDetachments, cell)))) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        cannonController.movePanzer(path, detachmentBot != null || (cell.getGround() == TypeObjects.TREE_3D && !closeGridController.isSelectedCellOnGrid(selectedDetachments, cell)));
                                        return;
                                    } else if (typeObjects == TypeObjects.BTR_3D) {
                                        // BTRs always get at least a direct two-cell path; the
                                        // flag says whether a bot stands at the end.
                                        if (path.isEmpty()) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        btrController.moveBtr(path, detachmentBot != null);
                                        return;
                                    } else if (typeObjects == TypeObjects.BOMBER_3D) {
                                        // A bomber needs a bot target or a tree while it is not
                                        // flying; otherwise the tap only clears the selection, and
                                        // nothing happens while it flies.
                                        if (detachmentBot == null && (cell.getGround() != TypeObjects.TREE_3D || bomberController.isFly)) {
                                            if (!bomberController.isFly) {
                                                clearSelectedCellUsers();
                                            }
                                            return;
                                        }
                                        selectedDetachments.addBones();
                                        if (detachmentBot != null) {
                                            bomberController.setTarget(detachmentBot, cell);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        bomberController.setFly(true, cell);
                                        return;
                                    } else if (typeObjects == TypeObjects.AIRCRAFT_3D) {
                                        // Aircraft follow the same rule as bombers: a bot target,
                                        // or a tree while not flying.
                                        if (detachmentBot == null && (cell.getGround() != TypeObjects.TREE_3D || aircraftController.isFly)) {
                                            if (!aircraftController.isFly) {
                                                clearSelectedCellUsers();
                                            }
                                            return;
                                        }
                                        selectedDetachments.addBones();
                                        if (detachmentBot != null) {
                                            aircraftController.setTarget(detachmentBot);
                                        }
                                        SoundEffectsUtils.clickPlayer();
                                        aircraftController.setFly(true, cell);
                                        return;
                                    } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                                        // A helicopter order needs a path; an empty one cancels
                                        // the selection.
                                        if (!path.isEmpty()) {
                                            selectedDetachments.addBones();
                                            SoundEffectsUtils.clickPlayer();
                                            //если она нажата атаковать, указать цель
                                            if (detachmentBot != null) {
                                                helicopterController.setTarget(detachmentBot, cell);
                                            }

                                            if (!path.isEmpty()) {
                                                helicopterController.setFly(true, cell, path);
                                            }

                                            return;
                                        } else {
                                            clearSelectedCellUsers();
                                            return;
                                        }
                                    } else if (typeObjects == TypeObjects.TANK_3D) {
                                        // Tanks always get at least a direct two-cell path.
                                        if (path.isEmpty()) {
                                            path.add(cellController.getSelectedCell());
                                            path.add(cell);
                                        }
                                        // A tap inside the grid on a cell with no bot is a plain
                                        // move; isCalcDamage -2 marks it as a move without a bot
                                        // target.
                                        if (detachmentBot == null && isPlayerClicked) {
                                            isCalcDamage = -2;
                                            SoundEffectsUtils.clickPlayer();
                                            tankController.move(path, false);
                                            return;
                                        }
                                        // Outside the grid, an empty non-tree cell cancels the
                                        // order and drops the selected detachment's bones.
                                        if (detachmentBot == null && cell.getGround() != TypeObjects.TREE_3D) {
                                            removeBones();
                                            clearSelectedCellUsers();
                                            return;
                                        }
                                        // A tree outside the grid is shot at with no bot target,
                                        // again marked by isCalcDamage -2, and the attack flag
                                        // below is true for it.
                                        if (detachmentBot == null) {
                                            isCalcDamage = -2;
                                        }

                                        if (detachmentBot != null && detachmentBot.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                                            detachmentBot.setRender(true);
                                        }

                                        SoundEffectsUtils.clickPlayer();
                                        tankController.move(path, detachmentBot != null || (!isPlayerClicked && cell.getGround() == TypeObjects.TREE_3D));
                                        return;
                                    }
                                }
                                return;
                            } else {
                                clearSelectedCellUsers();
                            }
                        }
                    } else {
                        clearSelectedCellUsers();
                    }
                }
            } else {
                clearSelectedCellUsers();
            }
        } else {
            GameEngineController.runOnUiThread(() -> {
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.enabledTurnButton();
                }
            });
        }
    }

    public void clearSelectedCellUsers() {
        // Acts only in normal play (step -1) while no units move; otherwise the selection is kept.
        if (interactiveController.getStep() == -1 && !isMovingUnits) {
            unSelectedCell();
            cellController.setSelectedCell(null);
            setToNullSelectedCell();
            resetMassiveAttack();
            GameEngineController.runOnUiThread(() -> {
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.enabledTurnButton();
                }
            });
        }
    }

    public boolean isAllDeathPlayer() {
        // A bomber list counts only while its first detachment is alive; any other non-empty list
        // counts even with dead entries. With any controller null, as after dispose, the result is
        // false.
        boolean isDead = true;
        for (BaseUnitsController baseUnit : baseUnits.values()) {
            if(baseUnit.getType() == TypeObjects.BOMBER_3D){
                if(baseUnit.baseCollections.get(Side.PLAYER) != null && !baseUnit.baseCollections.get(Side.PLAYER).isEmpty() &&
                        baseUnit.baseCollections.get(Side.PLAYER).get(0).getAct() != Act.DEAD){
                    isDead = false;
                }
            } else if(baseUnit.baseCollections.get(Side.PLAYER) != null && !baseUnit.baseCollections.get(Side.PLAYER).isEmpty()){
                isDead = false;
            }
        }
        if (cannonController == null || btrController == null || aircraftController == null ||
                helicopterController == null || submarineController == null || infantrymanController == null || bomberController == null ||
                tankController == null || warshipController == null) {
            isDead = false;
        }
        if (isDead) isPlayerWin = false;
        return isDead;
    }

    private boolean isAccessCellForSelected(Cell cell) {
        // Returns true on every path. The hide index is cleared first; when a free orthogonal
        // neighbour exists the method returns at once, otherwise it hides an adjacent own
        // detachment and records its index.
        UserSettingsController.setHideDetachment(-1);
        Detachment userDetachment = null;
        if (cell.getGround() != TypeObjects.PLANE_3D) {
            // A neighbour counts as free when it lies on the grid, holds no detachment and is not
            // sea, plane, mountain or lake.
            if (cell.getRow()+1 <= 17 &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getIndexDetachment() == -1) return true;
            if (cell.getRow()-1 >= 0 &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getIndexDetachment() == -1) return true;
            if (cell.getColumn()-1 >= 0 &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getIndexDetachment() == -1) return true;
            if (cell.getColumn()+1 <= 9 &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.PLANE_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.SEA_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getGround() != TypeObjects.LAKE_3D &&
                    cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getIndexDetachment() == -1) return true;

            // The fallback search looks at row + 1 first, then takes only the first branch whose
            // bounds hold: column + 1, else column - 1, else row - 1. Example: at column 3 with
            // nothing under row + 1, only column 4 is tried.
            userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn()][cell.getRow() + 1].getIndexDetachment(), Side.PLAYER);
            if (userDetachment == null && cell.getColumn() + 1 <= 9) {
                userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn() + 1][cell.getRow()].getIndexDetachment(), Side.PLAYER);
            } else if (userDetachment == null && cell.getColumn() - 1 >= 0) {
                userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn() - 1][cell.getRow()].getIndexDetachment(), Side.PLAYER);
            } else if (userDetachment == null && cell.getRow() - 1 >= 0) {
                userDetachment = getDetachmentByIndex(cellController.getCells()[cell.getColumn()][cell.getRow() - 1].getIndexDetachment(), Side.PLAYER);
            }
        } else {
            // A plane cell is the bomber corner, so the ring [0][2], [1][2], [2][2], [2][1],
            // [2][0] around it is checked instead.
            if (cellController.getCells()[0][2].getGround() != TypeObjects.SEA_3D && cellController.getCells()[0][2].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[0][2].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[0][2].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[1][2].getGround() != TypeObjects.SEA_3D && cellController.getCells()[1][2].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[1][2].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[1][2].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[2][2].getGround() != TypeObjects.SEA_3D && cellController.getCells()[2][2].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[2][2].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[2][2].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[2][1].getGround() != TypeObjects.SEA_3D && cellController.getCells()[2][1].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[2][1].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[2][1].getIndexDetachment() == -1)
                return true;
            if (cellController.getCells()[2][0].getGround() != TypeObjects.SEA_3D && cellController.getCells()[2][0].getGround() != TypeObjects.MOUNT_3D &&
                    cellController.getCells()[2][0].getGround() != TypeObjects.LAKE_3D && cellController.getCells()[2][0].getIndexDetachment() == -1)
                return true;

            userDetachment = findDetachmentWhenLockedBomber(0,2);
        }

        // The found detachment's models are made invisible, its cache rebuilt and rendering turned
        // off; backHideUserDetachment undoes this using the recorded index.
        if(userDetachment != null) {
            UserSettingsController.setHideDetachment(userDetachment.getCellDetachment().getIndexDetachment());
            for (int i = 0; i < userDetachment.getModelsNotBones().size(); i++) {
                worldModelsController.setInvisibleModel(userDetachment.getModelsNotBones().get(i));
            }
            reBuildCache(userDetachment.getTypeObjects());
            userDetachment.setRender(false);
            interactiveController.hideUserDetachment = true;
        }
        return true;
    }

    // Walks the cells around the bomber corner until a player detachment is found
    private Detachment findDetachmentWhenLockedBomber(int column, int row){
        // Walks [0][2], [1][2], [2][2], [2][1], [2][0] and stops at the first cell holding a
        // player detachment; after [2][0] the row becomes -1 and null is returned.
        Detachment detachment = getDetachmentByIndex(cellController.getCells()[column][row].getIndexDetachment(), Side.PLAYER);
        if(detachment == null){
            if(column != 2) column++;
            else row--;
            if(row < 0) return null;
            return findDetachmentWhenLockedBomber(column, row);
        } else {
            return detachment;
        }
    }


    public void backHideUserDetachment() {
        // Shows the detachment recorded by isAccessCellForSelected again. When the bot's first
        // infantry is in the TEST act, the grid gets the detachment's index back and that bot
        // returns to the start cell and index stored under botStartColumn, botStartRow and
        // botIndex.
        Detachment userDetachment = getDetachmentByIndex(UserSettingsController.getHideIndex(), Side.PLAYER);
        if(userDetachment != null) {
            for (int i = 0; i < userDetachment.getModelsNotBones().size(); i++) {
                worldModelsController.setVisibleModel(userDetachment.getModelsNotBones().get(i));
            }
            reBuildCache(userDetachment.getTypeObjects());
            userDetachment.setRender(true);
            interactiveController.hideUserDetachment = false;
            healthController.setMakeRebuildCacheText(true);
            Shared.putBoolean("isMoveBot", false);
            if(infantrymanController.baseCollections.get(Side.BOT) != null && !infantrymanController.baseCollections.get(Side.BOT).isEmpty() &&
               infantrymanController.baseCollections.get(Side.BOT).get(0).getAct() == Act.TEST){
                GameController.ourInstance().cellController.getCells()[userDetachment.getCellDetachment().getColumn()][userDetachment.getCellDetachment().getRow()].setIndexDetachment(UserSettingsController.getHideIndex());
                UserSettingsController.setHideDetachment(-1);
                infantrymanController.baseCollections.get(Side.BOT).get(0).setCellDetachment(cellController.getCells()[Shared.getInt("botStartColumn", -1)][Shared.getInt("botStartRow", -1)]);
                infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().setIndexDetachment(Shared.getInt("botIndex", -1));
            }
        }
    }

    public void resetAttackersAndDefence(Detachment detachment) {
        // -1 clears the attacker and defender marks of the detachment's type.
        BaseUnitsController baseUnitsController = baseUnits.get(detachment.getTypeObjects());
        if (baseUnitsController != null) {
            baseUnitsController.setAttackers(-1);
            baseUnitsController.setDefence(-1);
        }
    }

    public void resetAttackersAndDefence() {
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            baseUnitsController.setAttackers(-1);
            baseUnitsController.setDefence(-1);
        }
    }

    public void resetSaveDeadUnitsOnRightPanel(){
        // Clears the "<i>totalDead" counter for i from 1 to sumIndex, or to 50 when sumIndex was
        // never stored. Example: sumIndex 12 clears 1totalDead to 12totalDead.
        for (int i = 1; i <= Shared.getInt("sumIndex", 50); i++){
            Shared.putInt(String.valueOf(i).concat("totalDead"), 0);
        }
    }

    public void endGame(boolean isDispose) {
        // Runs once per battle setup, since closeGridController must exist. It closes the map
        // flag, resets keys, target and dead counters, marks the end, stops the game and input,
        // saves the result, closes the activity and optionally disposes; any exception is logged
        // instead of thrown.
        try {
            if (closeGridController != null) {
                GameEngineController.getSave3DRepository().setMapOpen(false);
                UserSettingsController.saveMapOpen(false);
                Map3DConstants.nextDetachmentKey = 0;
                if (closestRayResultCallback != null) {
                    closestRayResultCallback.dispose();
                }
                closestRayResultCallback = null;
                GameEngineController.getSave3DRepository().clearAllTable();
                indexTargetDetachment = -1;
                isFire = false;
                resetSaveDeadUnitsOnRightPanel();
                UserSettingsController.setTargetBot(-1);
                // Set before stopGame and before dispose(), which does nothing unless this is
                // true.
                isEndGame = true;
                stopGame();
                GameEngineController.disableClicks();
                stopTimer();
                setToNullSelectedCell();
                closeGridController.setVisibleBorder(false);
                Map3DActivity.instance.disabledTurnButton();
                Map3DActivity.instance.tabSpeed.setEnabled(false);
                Map3DActivity.instance.warCalculation.setEnabled(false);
                // Runs while Map3DActivity.instance is still set, because saveEndGame reads the
                // start armies from it.
                saveEndGame();
                if (GameEngineController.getSave3DGameController() != null) {
                    GameEngineController.getSave3DGameController().dispose();
                }
                if (Map3DFragment.myGdxGame != null) Map3DFragment.myGdxGame.setToNullGameController();
                isGameRunning = false;
                if (Map3DActivity.instance != null) {
                    Map3DActivity.instance.alreadyClose = true;
                    Map3DActivity.instance.closeActivity();
                }
                // Disposes only when asked to and when the Shared flag says this battle has not
                // been disposed yet.
                if (isDispose && !Shared.getBoolean("isDispose")) {
                    dispose();
                }
                Map3DActivity.instance = null;
            }
        } catch (Exception e){
            KievanLog.error("Error3D "+e.getMessage()+ " " + KievanLog.getJumpMethod());
            e.printStackTrace();
        }
    }

    public ArmyAllUnit calculateArmy(Side side) {
        // After dispose has cleared the controller fields, the army recorded at the start by the
        // activity is returned instead; the aircraft field is not part of this test.
        if (infantrymanController == null &&
                cannonController == null &&
                bomberController == null &&
                submarineController == null &&
                warshipController == null &&
                tankController == null &&
                btrController == null &&
                helicopterController == null) {
            return Map3DActivity.instance.getStartStateArmy(side == Side.PLAYER ? "player" : "enemy");
        }

        ArmyAllUnit armyAllUnit = new ArmyAllUnit();

        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            calculateArmy(armyAllUnit, side, baseUnitsController.baseCollections,  baseUnitsController.getType().getArmyUnit());
        }

        return armyAllUnit;
    }

    public void calculateArmy(ArmyAllUnit armyAllUnit, Side side, EnumMap<Side, CopyOnWriteArrayList<Detachment>> detachment, ArmyUnitType armyUnitType) {
        // The type's amount is first set to 0, so a side with no list still reports zero. Living
        // detachments of that side are summed, skipping index 777. Example: live potentials 40 and
        // 25 give 65.
        BigInteger totalPotential = BigInteger.ZERO;
        armyAllUnit.setAmount(armyUnitType, new BigDecimal(totalPotential));

        if (!detachment.containsKey(side) || detachment.get(side).isEmpty()) {
            return;
        }

        for (Detachment detach : detachment.get(side)) {
            if (detach.getSide() == side && detach.getAct() != Act.DEAD && detach.getCellDetachment().getIndexDetachment() != 777) {
                totalPotential = totalPotential.add(detach.getArmyPotential());
            }
        }

        armyAllUnit.setAmount(armyUnitType, new BigDecimal(totalPotential));
    }

    public boolean isAllDeathBot() {
        // Infantry sets the starting answer; any other non-empty bot list, a bomber only while
        // alive, makes it false, and a non-empty aircraft list keeps the result false. isPlayerWin
        // is set to true whenever every controller exists, whatever the result. Example: a bot
        // with only aircraft left gives false.
        boolean isDeath = false;
        if (cannonController != null && aircraftController != null && btrController != null &&
                helicopterController != null && submarineController != null && infantrymanController != null &&
                bomberController != null && tankController != null && warshipController != null) {
            boolean isBotDead = infantrymanController == null || infantrymanController.baseCollections.get(Side.BOT) == null
                    || infantrymanController.baseCollections.get(Side.BOT).isEmpty();

            if (cannonController != null && cannonController.baseCollections.get(Side.BOT) != null
                    && !cannonController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (bomberController != null && bomberController.baseCollections.get(Side.BOT) != null
                    && !bomberController.baseCollections.get(Side.BOT).isEmpty()
                    && bomberController.baseCollections.get(Side.BOT).get(0).getAct() != Act.DEAD) {
                isBotDead = false;
            }

            if (submarineController != null && submarineController.baseCollections.get(Side.BOT) != null
                    && !submarineController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (tankController != null && tankController.baseCollections.get(Side.BOT) != null
                    && !tankController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (btrController != null && btrController.baseCollections.get(Side.BOT) != null
                    && !btrController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (helicopterController != null && helicopterController.baseCollections.get(Side.BOT) != null
                    && !helicopterController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (warshipController != null && warshipController.baseCollections.get(Side.BOT) != null
                    && !warshipController.baseCollections.get(Side.BOT).isEmpty()) {
                isBotDead = false;
            }

            if (aircraftController == null || aircraftController.baseCollections.get(Side.BOT) == null
                    || aircraftController.baseCollections.get(Side.BOT).isEmpty()) {
                isDeath = isBotDead;
            }

            isPlayerWin = true;
        }
        return isDeath;
    }

    public Detachment getDetachmentByIndex(int index, Side side) {
        // Returns the first match in baseUnits iteration order, or null.
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            Detachment detachment = baseUnitsController.getDetachmentByIndex(index, side);
            if(detachment != null) {
                return detachment;
            }
        }
        return null;
    }

    public Detachment getDetachmentByIndex(int index) {
        // Same search without a side, so either side's detachment may be returned.
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            Detachment detachment = baseUnitsController.getDetachmentByIndex(index);
            if(detachment != null) {
                return detachment;
            }
        }
        return null;
    }

    public void setCountAnimWhenNotDead(TypeObjects typeObjects, int countAnim) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.countAnim = countAnim;
        }
    }

    public void setAnimation(Detachment detachment, String nameAnim) {
        // The controller is chosen by the type of the detachment's first InstancedInfo; the speed
        // is 1.
        BaseUnitsController baseUnitsController = baseUnits.get(detachment.getInfo().get(0).getTypeObjects());
        float speed = 1f;
        if (baseUnitsController != null) {
            baseUnitsController.setAnimation(detachment, nameAnim, speed);
        }
    }

    public void setAnimation(Objects modelInstance, String nameAnim, TypeObjects typeObjects) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.setAnimation(modelInstance, nameAnim, typeObjects);
        }
    }


    public void setFlagDead() {
        renderWound.isRenderWound = true;
    }

    public void setFlagFight(TypeObjects typeObjects, boolean fight) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.isFight = fight;
        }
    }

    public void findAndKill() {

        currentBehavior = 1;
        setMovingUnits(true);

        if (treeCollections != null) {
            treeCollections.clear();
        }

        if (getTreeCollections() != null && !treeCollections.isEmpty()) {
            return;
        }

        if (!initTreeCollections()) {
            queueAttackBot();
            return;
        }

        if (getTreeCollections().isEmpty()) {
            return;
        }

        CopyOnWriteArrayList<Detachment> listUser = new CopyOnWriteArrayList<>();

        if (null != helicopterController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : helicopterController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != bomberController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : bomberController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()
                        || detachment.getAct() == Act.DEAD) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != aircraftController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : aircraftController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()
                        || detachment.getAct() == Act.DEAD) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != infantrymanController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : infantrymanController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != cannonController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : cannonController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != btrController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : btrController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != tankController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : tankController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != warshipController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : warshipController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != submarineController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : submarineController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (listUser.isEmpty()) {
            passingTheTurnToThePlayer();
            return;
        }

        KeyValueClass detachmentAndPath = findPathTreeMassive(listUser, treeCollections);

        if (detachmentAndPath == null) {
            return;
        }

        if (detachmentAndPath.getValue().isEmpty()) {
            passingTheTurnToThePlayer();
            return;
        }

        // The chosen detachment is selected and moved on the render thread. detachmentAndPath's key
        // is a detachment index resolved through getDetachmentByIndex.
        Gdx.app.postRunnable(() -> {
            selectedDetachments = getDetachmentByIndex(detachmentAndPath.getKey());
            selectedDetachments.addBones();
            cellController.setSelectedCell(selectedDetachments.getCellDetachment());
            letsGoBotDetachment(selectedDetachments, detachmentAndPath);
        });
    }

    public boolean isAllDetachmentsUserSpy() {

        if (null != infantrymanController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : infantrymanController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != cannonController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : cannonController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != btrController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : btrController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != bomberController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : bomberController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }

        if (null != aircraftController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : aircraftController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }

        if (null != helicopterController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : helicopterController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }


        if (null != submarineController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : submarineController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != tankController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : tankController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        return true;
    }

    public void removeSelectedDetachment(TypeObjects typeObjects, Detachment selectedDetachments) {
        // These per-type selection lists are what isActive() counts.
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null) {
            baseUnitsController.selectedDetachment.remove(selectedDetachments);
        }

    }

    public void addSelectedDetachment(TypeObjects typeObjects, Detachment selectedDetachments) {
        // A detachment already in the list is not added twice.
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        if (baseUnitsController != null && !baseUnitsController.selectedDetachment.contains(selectedDetachments)) {
            baseUnitsController.selectedDetachment.add(selectedDetachments);
        }

    }

    public void setTreeCellUnChecked() {
        // Unmarks both the grid cell at the same column and row and the effects-data cell.
        for (EffectsData effectsData : worldModelsController.getEffectsData()) {
            for (Cell cellCePort : effectsData.getMassiveTree()) {
                cellController.getCells()[cellCePort.getColumn()][cellCePort.getRow()].setChecked(false);
                cellCePort.setChecked(false);
            }
        }
    }

    public void queueAttackBot() {
        // Random-target bot turn. Player targets are collected with spies left out unless
        // SkipSpiesDetachmentsUser is set; warships and submarines are always included, and
        // bombers, aircraft and helicopters only while alive. Bot candidates need steps, must be
        // allowed and must not be dead.
        currentBehavior = 0;

        setMovingUnits(true);

        CopyOnWriteArrayList<Detachment> listUser = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<Detachment> listBot = new CopyOnWriteArrayList<>();

        setToNullSelectedCell();

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : tankController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    // Reads as "not a spy, or spies are not skipped", since && binds tighter than
                    // ||.
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : helicopterController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser || SkipSpiesDetachmentsUser) {
                        if (detachment.getAct() != Act.DEAD)
                            listUser.add(detachment);
                    }
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getAct() == Act.DEAD) {
                        continue;
                    }
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : cannonController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : btrController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser ||
                            SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : infantrymanController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser ||
                            SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : warshipController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : submarineController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (detachment.getInfo().get(0).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : bomberController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getAct() == Act.DEAD)
                        continue;
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getAct() == Act.DEAD) {
                        continue;
                    }
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : aircraftController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getAct() == Act.DEAD)
                        continue;
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getAct() == Act.DEAD) {
                        continue;
                    }
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        // With no bot able to act, the turn goes straight back to the player.
        if (listBot.isEmpty()) {
            passingTheTurnToThePlayer();
            return;
        }

        // MathUtils.random(int, int) includes both bounds, so every candidate is equally likely.
        int rand = MathUtils.random(0, listBot.size() - 1);
        Detachment selectedDetachment = listBot.get(rand);

        // Drop a remembered target that no longer exists
        if (indexTargetDetachment != -1) {
            Detachment detachment = getDetachmentByIndex(indexTargetDetachment);
            if (null == detachment) {
                indexTargetDetachment = -1;
                UserSettingsController.setTargetBot(-1);
            }
        }

        // The path search is posted to the render thread, because it changes the selection and
        // may pass the turn or end the game. The future stays in its field until asyncFindDone
        // collects the result and clears it.
        FutureTask<KeyValueClass> task = new FutureTask<>(() -> findPathForRandSelectedDetachmentBotAndReturnDetachmentAndPath(
                selectedDetachment, listBot, listUser, false, false));
        futureTask = task;
        Gdx.app.postRunnable(task);

    }

    private void setHideAircraftForInfantrymanBot(boolean hideAircraft) {
        // Sets the spy flag on every player aircraft; the bot search sets it for infantry bots,
        // and asyncFindDone and passingTheTurnToThePlayer reset it.
        if (null == aircraftController
                || null == aircraftController.baseCollections
                || null == aircraftController.baseCollections.get(Side.PLAYER))
            return;

        for (Detachment detachment : aircraftController.baseCollections.get(Side.PLAYER)) {
            detachment.setEffectSpy(hideAircraft);
        }
    }

    private void asyncFindDone() {
        // A null result, meaning the search already passed the turn or found nothing, does
        // nothing. An empty path passes the turn when no bot can act; a non-empty path moves
        // selectedDetachments as set by the search. Exceptions are only logged.
        try {
            // get() blocks until the search finishes. The field is nulled only after a result
            // arrives.
            KeyValueClass detachmentAndPath = futureTask.get();
            futureTask = null;
            if (null != detachmentAndPath) {
                setHideAircraftForInfantrymanBot(false);
                if (detachmentAndPath.getValue().isEmpty()) {
                    if (!isBotDetachmentAllowedLeft()) {
                        passingTheTurnToThePlayer();
                        return;
                    }
                }
                if (!detachmentAndPath.getValue().isEmpty()) {
                    selectedDetachments.addBones();
                    cellController.setSelectedCell(selectedDetachments.getCellDetachment());
                    letsGoBotDetachment(selectedDetachments, detachmentAndPath);
                }
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage() + "    asyncFindDone");
            e.printStackTrace();
        }
    }

    private void addUserDetachments(CopyOnWriteArrayList<Detachment> listUser) {
        // Fills an empty target list with player detachments: warships always; tanks, cannons,
        // BTRs, infantry, submarines and aircraft unless spies are skipped; living bombers
        // likewise. Helicopters are not added here.
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : warshipController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : tankController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : bomberController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getAct() != Act.DEAD) {
                        if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                                || SkipSpiesDetachmentsUser)
                            listUser.add(detachment);
                    }
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : cannonController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : btrController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : infantrymanController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }


        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : submarineController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : aircraftController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }
    }


    /**
     * Sorts strongest first by strength * armyPotential.intValue(). Example: 3 * 10 = 30 sorts
     * before 5 * 4 = 20. Each key must resolve through ourInstance().getDetachmentByIndex to a
     * non-null detachment.
     * Orders keys by descending combat potential, which is strength times the army potential
     * truncated to int: 5 * 12.7 gives 60. Every key must resolve to a detachment.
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

    public Position comeBackLastCellPrevValues(Detachment detachment) {
        // Folds compound directions to the four main ones: HORIZONTAL_DOWN to DOWN, HORIZONTAL_TOP
        // to TOP, vertical and diagonal left to LEFT, right ones to RIGHT; any other direction is
        // returned unchanged.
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

    public void setToNullSelectedCell() {
        // Acts only in normal play while no units move; the cell controller keeps its selected
        // cell while paused.
        if (interactiveController.getStep() == -1 && !isMovingUnits) {
            if (!isPause) {
                cellController.setSelectedCell(null);
            }

            selectedDetachments = null;
            finishCellTree = null;

            KievanLog.battle3d("setToNullSelectedCell");
        }
    }

    private boolean playerCatapultIsSpy() {
        // True when any player cannon has the SPY effect.
        if (cannonController.baseCollections.get(Side.PLAYER) != null) {
            for (Detachment detachment : cannonController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() == Effect.SPY) {
                    return true;
                }
            }
        }

        return false;
    }

    private ArrayList<Cell> getFreeCellBomber(Detachment selectedDetachments, Detachment detachmentBot) {
        // Builds a bot path towards a player bomber parked in its corner. [0][2] is tried only
        // when the bot itself stands on the occupied [1][2]; then [1][2], [2][2], [2][1] and
        // [2][0] are tried while free. The first non-empty path wins; otherwise the path goes to
        // the bomber's own cell. The parameter selectedDetachments shadows the field.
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

    private KeyValueClass findPathForRandSelectedDetachmentBotAndReturnDetachmentAndPath(Detachment detachmentBot,
                                                                                         CopyOnWriteArrayList<Detachment> detachmentBots,
                                                                                         CopyOnWriteArrayList<Detachment> enemyDetachments,
                                                                                         boolean helper, boolean forceSearch) {
        try {
            ArrayList<KeyValueClass<Cell>> listPlayerAndBot = new ArrayList<>();
            ArrayList<KeyValueClass> listPlayerAndBotToRandom = new ArrayList<>();

            // Infantry bots search with the player's aircraft flagged as spies.
            setHideAircraftForInfantrymanBot(detachmentBot.getTypeObjects() == TypeObjects.INFANTRYMAN_3D);

            cellController.setSelectedCell(detachmentBot.getCellDetachment());
            selectedDetachments = detachmentBot;

            detachmentBot.setCellDetachment(detachmentBot.getCellDetachment());

            closeGridController.calculatePlace(detachmentBot.getCellDetachment(), detachmentBot.getTypeObjects().steps, detachmentBot.getTypeObjects().steps);

            // A bot remembered from the last trimmed path takes precedence: it gets a two-cell
            // path to its stored target, the field is cleared and the detachmentBot argument is
            // not used.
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

                if (!isAllDeathPlayer()) {
                    if (enemyDetachments.isEmpty()) {
                        addUserDetachments(enemyDetachments);
                    }
                }

                Detachment detachment = getTargetAttack(enemyDetachments);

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
                passingTheTurnToThePlayer();
            } else {
                ArrayList<KeyValueClass> listAllPaths = new ArrayList<>();
                ArrayList<Cell> cellList;

                // A remembered target that no longer exists or is now a spy is dropped.
                if ((indexTargetDetachment != -1 && getDetachmentByIndex(indexTargetDetachment) == null)
                        || (indexTargetDetachment != -1 && getDetachmentByIndex(indexTargetDetachment).getEffect() == Effect.SPY)) {
                    indexTargetDetachment = -1;
                    UserSettingsController.setTargetBot(-1);
                }

                // Behaviour 2 with a remembered target skips the search and returns null, unless
                // forceSearch is set. The retry below always passes forceSearch = true.
                if (currentBehavior != 2 || indexTargetDetachment == -1 || forceSearch) {
                    // First pass: every visible target inside this turn's grid (the type's steps,
                    // plus 2 under the ATTACK effect) gets a direct two-cell path.
                    for (Detachment detachment : enemyDetachments) {
                        if (!detachment.isEffectSpy()) {
                            closeGridController.calculatePlace(detachmentBot.getCellDetachment(),
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps,
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps);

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
                                    // The second grid counts remaining steps: countStep - 1 +
                                    // steps, or steps + 2 under ATTACK. Example: steps 3 and
                                    // countStep 2 give a radius of 4.
                                    cellList = closeGridController.getPath(selectedDetachments, detachment.getCellDetachment(),
                                            true, null, detachment.getTypeObjects(), false);
                                } else {
                                    /**
                                     * для бомбера
                                     */
                                    cellList = getFreeCellBomber(detachmentBot, detachment);
                                }

                                // The path is cloned, so the trimming below edits copies rather
                                // than the cells getPath returned.
                                if (!cellList.isEmpty()) {
                                    ArrayList<Cell> cellArrayListClone = new ArrayList<>();
                                    for (Cell cell : cellList) {
                                        cellArrayListClone.add(cell.cloneCurrentCell());
                                    }

                                    listAllPaths.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), cellArrayListClone));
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

                    // Paths are sorted by length, then by strength. With several paths: one
                    // reachable path is taken, the strongest of two or more reachable ones is
                    // taken, and with none reachable the shortest path overall. A single path is
                    // taken as it is.
                    if (!listAllPaths.isEmpty()) {
                        Collections.sort(listAllPaths, new SortedByNumberOfCell());

                        /** смотрим наименьший путь **/
                        if (listAllPaths.size() > 1) {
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

                        // A path longer than two cells is trimmed to the bot's steps, with 2 extra
                        // steps under ATTACK. If the target is then still out of reach, the extra
                        // steps are removed and the path trimmed again.
                        if (listPlayerAndBot.get(0).getValue().size() > 2) {
                            Detachment detachmentBot1 = getDetachmentByIndex(listPlayerAndBot.get(0).getKey());

                            closeGridController.calculatePlace(detachmentBot.getCellDetachment(),
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps,
                                    detachmentBot.getEffect() == Effect.ATTACK ? detachmentBot.getTypeObjects().steps + 2 : detachmentBot.getTypeObjects().steps);

                            /**
                             * при атаке отряду даются 2 дополнительных шага
                             */

                            if (detachmentBot.getEffect() == Effect.ATTACK) {
                                // When the target turns out reachable, these two extra steps stay
                                // on the detachment.
                                detachmentBot.setCountStep(detachmentBot.getCountStep() + 2);
                            }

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
                            // A direct path of at most two cells is still trimmed to the bot's
                            // steps.
                            Detachment detachmentBot1 = getDetachmentByIndex(listPlayerAndBot.get(0).getKey());

                            deleteCellsWhenOutBorders(listPlayerAndBot.get(0).getValue(),
                                    TypeObjects.sea.contains(detachmentBot1.getTypeObjects()),
                                    detachmentBot.getCountStep());
                        }
                    }

                    /**
                     * если путей к целям нет - отряд больше не ходит, выбираем другой
                     */
                    else {
                        // A bot with no path to any target is taken off the candidate list and
                        // loses its turn; another random candidate is tried with forceSearch, or
                        // the turn passes when none are left.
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

            // With nothing chosen, the turn passes only if no bot can still act; the caller
            // receives null either way.
            if (listPlayerAndBot.isEmpty()) {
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

            passingTheTurnToThePlayer();

            return null;
        }
    }

    private Detachment getTargetAttack(CopyOnWriteArrayList<Detachment> enemyDetachments) {
        // Target choice for ranged, sea and air bots; the bot target settings are initialised
        // first while the world is not done.
        if (!enemyDetachments.isEmpty()) {
            if (!worldModelsController.isDone()) {
                UserSettingsController.initTargetBot();
            }

            return getDetachmentForBoatAndCatapult(enemyDetachments);
        }
        return null;
    }

    private void removeDetachmentsByType(CopyOnWriteArrayList<Detachment> list, TypeObjects objects) {
        // Iteration runs over a snapshot of the CopyOnWriteArrayList, so removing entries inside
        // the loop is allowed.
        for (Detachment detachment : list) {
            if (detachment.getTypeObjects() == objects) {
                list.remove(detachment);
            }
        }
    }

    private Detachment getDetachmentForBoatAndCatapult(CopyOnWriteArrayList<Detachment> list) {
        // When the player has any warship, aircraft, submarine, living bomber or a cannon list
        // with no spy, infantry, helicopters, BTRs and tanks are removed from the candidates. The
        // caller's list itself loses them, not a copy.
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

        // Strongest first by strength times army potential truncated to int; the chosen index is
        // remembered in the field and in the settings.
        List<Detachment> detachments = new ArrayList<>(list);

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

        indexTargetDetachment = detachments.get(0).getCellDetachment().getIndexDetachment();
        UserSettingsController.setTargetBot(detachments.get(0).getCellDetachment().getIndexDetachment());

        return detachments.get(0);
    }

    // Picks a random bot detachment and builds its path towards one of the given cells;
    // hands the turn back to the player when no detachment can move.
    private KeyValueClass findPathTreeMassive(CopyOnWriteArrayList<Detachment> detachmentList, ArrayList<Cell> cells) {
        // A LinkedHashMap keeps the insertion order, which MapUtils.sortByValue relies on to store
        // its sorted order.
        HashMap<Cell, ArrayList<Cell>> hashPath = new LinkedHashMap<>();
        ArrayList<KeyValueClass> arrayMax = new ArrayList<>();
        if (!detachmentList.isEmpty()) {
            int number = MathUtils.random(0, detachmentList.size() - 1);
            Detachment detachment = detachmentList.get(number);
            // Land units without a tree target try every tree and keep each non-empty path as a
            // copy; with a remembered tree, only that path is built and trimmed to the unit's
            // steps.
            if (!TypeObjects.sea.contains(detachment.getTypeObjects()) && detachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                if (detachment.getCellTreeTarget() == null) {
                    for (Cell cell : cells) {
                        selectedDetachments = detachment;
                        cellController.setSelectedCell(detachment.getCellDetachment());
                        ArrayList<Cell> foundPath = closeGridController.getPath(selectedDetachments, cell, true, null, detachment.getTypeObjects(), false);
                        if (!foundPath.isEmpty()) {
                            ArrayList<Cell> pathCopy = new ArrayList<>();
                            for (Cell pathCell : foundPath) {
                                pathCopy.add(pathCell.cloneCurrentCell());
                            }
                            hashPath.put(cell, pathCopy);
                        }
                    }
                } else {
                    selectedDetachments = detachment;
                    cellController.setSelectedCell(detachment.getCellDetachment());
                    ArrayList<Cell> foundPath = closeGridController.getPath(selectedDetachments, detachment.getCellTreeTarget(), true, null, detachment.getTypeObjects(), false);
                    if (!foundPath.isEmpty()) {
                        deleteCellsWhenOutBorders(foundPath, false, detachment.getCountStep());
                        ArrayList<Cell> pathCopy = new ArrayList<>();
                        for (Cell pathCell : foundPath) {
                            pathCopy.add(pathCell.cloneCurrentCell());
                        }
                        hashPath.put(detachment.getCellTreeTarget(), pathCopy);
                    }
                }
            } else {
                // Sea units and bombers get a two-cell path to a random tree, starting from the
                // first list entry's cell while the randomly chosen detachment becomes the
                // selection.
                ArrayList<Cell> path = new ArrayList<>();
                Cell cell = cells.get(MathUtils.random(0, cells.size() - 1));
                path.add(detachmentList.get(0).getCellDetachment());
                path.add(cell);
                hashPath.put(cell, path);
                selectedDetachments = detachment;
                cellController.setSelectedCell(detachment.getCellDetachment());
            }
            // A detachment with no path is removed and loses its steps; the search recurses over
            // the rest, or passes the turn when none remain.
            if (hashPath.isEmpty()) {
                detachmentList.remove(detachment);
                detachment.setCountStep(0);
                if (!detachmentList.isEmpty()) {
                    return findPathTreeMassive(detachmentList, cells);
                } else {
                    passingTheTurnToThePlayer();
                }
            } else {
                // After sorting, the first entry is the tree with the longest path; land paths are
                // trimmed to the steps and that tree is remembered as the detachment's target.
                MapUtils.sortByValue(hashPath);
                if (!TypeObjects.sea.contains(detachment.getTypeObjects()) && detachment.getTypeObjects() != TypeObjects.BOMBER_3D) {
                    deleteCellsWhenOutBorders(hashPath.entrySet().iterator().next().getValue(), false, detachment.getCountStep());
                }
                detachment.setCellTreeTarget(hashPath.entrySet().iterator().next().getKey());
                arrayMax.add(new KeyValueClass(detachment.getCellDetachment().getIndexDetachment(), hashPath.entrySet().iterator().next().getValue()));
            }
        }
        return arrayMax.isEmpty() ? null : arrayMax.get(0);
    }
    private void letsGoBotDetachment(Detachment detachment, KeyValueClass<Cell> value) {
        // Starts the chosen bot order by type; the path's last cell is the target or destination
        // and is also stored in the field cell.
        int initialPathSize = value.getValue().size();
        // Cleared so a later deferred start can call moveBot again for the next bot detachment.
        isCallBot = false;
        ArrayList<Cell> path = value.getValue();
        TypeObjects typeObjects = detachment.getTypeObjects();
        cell = value.getValue().get(value.getValue().size() - 1);
        switch (typeObjects) {
            case INFANTRYMAN_3D: {
                // Uses the most recently selected infantry detachment of the controller, so that
                // list must not be empty.
                closeGridController.calculatePlace(infantrymanController.selectedDetachment.get(infantrymanController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                // A tree target counts as reached when the last path cell has its column and row;
                // each case below repeats this check.
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (initialPathSize == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    infantrymanController.moveUnits(path, true, infantrymanController.selectedDetachment.get(infantrymanController.selectedDetachment.size() - 1));
                } else {
                    infantrymanController.moveUnits(path, false, infantrymanController.selectedDetachment.get(infantrymanController.selectedDetachment.size() - 1));
                }
                break;
            }
            case CANNON_3D: {
                // A two-cell path ending on a detachment is a plain attack, a longer one ending on
                // a detachment moves then attacks, anything else is a move.
                if (value.getValue().size() == 2 && value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1) {
                    detachment.setAct(Act.ATTACK);
                } else if (value.getValue().size() > 2 && value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1) {
                    detachment.setAct(Act.MOVE_AND_ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    cannonController.movePanzer(path, true);
                } else {
                    cannonController.movePanzer(path, false);
                }
                break;
            }
            case BTR_3D: {
                closeGridController.calculatePlace(btrController.selectedDetachment.get(btrController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (initialPathSize == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    btrController.moveBtr(path, true);
                } else {
                    btrController.moveBtr(path, false);
                }
                break;
            }
            case BOMBER_3D:
                if (initialPathSize == value.getValue().size()) {
                    detachment.setAct(Act.MOVE_AND_ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                // The bomber gets a target only when a detachment stands on the last cell, then
                // flies to that cell.
                if (getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()) != null) {
                    bomberController.setTarget(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()),
                            getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()).getCellDetachment());
                }
                bomberController.setFly(true, path.get(path.size() - 1));
                break;
            case SUBMARINE_3D:
                if (initialPathSize == value.getValue().size()) {
                    detachment.setAct(Act.MOVE_AND_ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                // The submarine targets the detachment on the last cell, or the cell itself.
                if (getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()) != null) {
                    submarineController.setTarget(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                } else {
                    submarineController.setTarget(path.get(path.size() - 1));
                }
                submarineController.setFly();
                break;
            case TANK_3D:
                closeGridController.calculatePlace(tankController.selectedDetachment.get(tankController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (initialPathSize == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (value.getValue().get(value.getValue().size() - 1).getIndexDetachment() > -1 ||
                        (cell.getIndexDetachment() > -1 && closeGridController.isPathAllowed(cell, true))) {
                    tankController.move(path, true);
                } else {
                    tankController.move(path, false);
                }
                break;
            case WARSHIP_3D: {
                // Warships and aircraft attack without moving: their turn ends at once, both face
                // the target, and the target turns back to its folded direction.
                detachment.setAct(Act.ATTACK);
                detachment.setAllowed(false);
                detachment.setCountStep(0);
                if (getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()) != null) {
                    warshipController.setDetachmentToFightPosition(detachment, getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                    warshipController.switchDirection(path.get(path.size() - 1), getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                    backPosition(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                    warshipController.setTarget(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                warshipController.attack(path.get(path.size() - 1));
                break;
            }
            case AIRCRAFT_3D: {
                detachment.setAct(Act.ATTACK);
                detachment.setAllowed(false);
                detachment.setCountStep(0);
                if (getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()) != null) {
                    aircraftController.setDetachmentToFightPosition(detachment, getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                    aircraftController.switchDirection(path.get(path.size() - 1), getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                    backPosition(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                    aircraftController.setTarget(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()));
                }
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                aircraftController.setFly(true, path.get(path.size() - 1));
                break;
            }
            case HELICOPTER_3D: {
                closeGridController.calculatePlace(helicopterController.selectedDetachment.get(helicopterController.selectedDetachment.size() - 1)
                        .getCellDetachment(), typeObjects.steps, typeObjects.steps);
                if (currentBehavior == 1) {
                    if (detachment.getCellTreeTarget().getColumn() == path.get(path.size() - 1).getColumn() &&
                            detachment.getCellTreeTarget().getRow() == path.get(path.size() - 1).getRow()) {
                        cellController.getCells()[detachment.getCellTreeTarget().getColumn()][detachment.getCellTreeTarget().getRow()].setChecked(true);
                        detachment.setCellTreeTarget(null);
                    }
                }
                if (initialPathSize == value.getValue().size()) {
                    detachment.setAct(Act.ATTACK);
                } else {
                    detachment.setAct(Act.MOVE);
                }
                if (getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()) != null) {
                    helicopterController.setTarget(getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()),
                            getDetachmentByIndex(path.get(path.size() - 1).getIndexDetachment()).getCellDetachment());
                }
                // The helicopter receives the whole path along with its destination.
                helicopterController.setFly(true, path.get(path.size() - 1), path);
                break;
            }
            default:
                break;
        }
    }

    // Cuts the path at the first blocked cell and then to the allowed number of steps.
    private void deleteCellsWhenOutBorders(ArrayList<Cell> arrayCell, boolean isSeaOnMap, int maxSteps) {
        // Example: path [start, a, b, c, d], all allowed, starting on the selected detachment's
        // cell, with maxSteps 2 gives [start, a, b]; with maxSteps 5 or more the whole path is
        // kept. A path that does not start there keeps maxSteps cells. selectedDetachments must be
        // set.
        ArrayList<Cell> treeCell = new ArrayList<>();
        int countMax = maxSteps;
        for (Cell cell : arrayCell) {
            if (closeGridController.isPathAllowed(cell, isSeaOnMap)) {
                treeCell.add(cell);
            } else {
                break;
            }
        }
        arrayCell.clear();
        if (!treeCell.isEmpty()) {
            if (treeCell.get(0).getColumn() == selectedDetachments.getCellDetachment().getColumn() &&
                    treeCell.get(0).getRow() == selectedDetachments.getCellDetachment().getRow()) {
                if (countMax >= treeCell.size()) {
                    countMax = treeCell.size();
                } else {
                    countMax += 1;
                }
            }
        }
        arrayCell.addAll(treeCell.subList(0, countMax));
    }

    public void setAttackers(TypeObjects typeObjects, int attackers) {
        BaseUnitsController controller = baseUnits.get(typeObjects);
        if (controller != null) {
            controller.setAttackers(attackers);
        }
    }

    public void setDefence(TypeObjects typeObjects, int defence) {
        BaseUnitsController controller = baseUnits.get(typeObjects);
        if (controller != null) {
            controller.setDefence(defence);
        }
    }

    public static class MapUtils {
        // Reorders the map entries by path length, longest first.
        public static void sortByValue(HashMap<Cell, ArrayList<Cell>> hashMap) {
            // Sorts entries longest path first and re-inserts them; the new order survives only in
            // an insertion-ordered map such as the LinkedHashMap used by findPathTreeMassive.
            List<Map.Entry<Cell, ArrayList<Cell>>> list = new LinkedList<>(hashMap.entrySet());
            Collections.sort(list, (first, second) -> {
                if (first.getValue().size() > second.getValue().size()) {
                    return -1;
                } else if (first.getValue().size() < second.getValue().size()) {
                    return 1;
                } else {
                    return 0;
                }
            });
            hashMap.clear();
            for (Map.Entry<Cell, ArrayList<Cell>> item : list) {
                hashMap.put(item.getKey(), item.getValue());
            }
        }
    }

    public void backPosition(Detachment detachments) {
        // Only land units and helicopters turn back, animated unless paused; sea units, bombers
        // and aircraft are left as they are.
        if (!TypeObjects.sea.contains(detachments.getTypeObjects()) && detachments.getTypeObjects() != TypeObjects.BOMBER_3D &&
                detachments.getTypeObjects() != TypeObjects.AIRCRAFT_3D) {
            detachments.initRotate(comeBackLastCellPrevValues(detachments), !isPause);
        }
    }

    public TypeObjects getTypeObjects(int index, Side side) {
        // Controllers are searched in a fixed order, and the first hit gives the type; warships,
        // aircraft and BTRs report their constant type.
        Detachment detachment = infantrymanController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return detachment.getTypeObjects();
        }
        detachment = cannonController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return detachment.getTypeObjects();
        }
        detachment = bomberController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return detachment.getTypeObjects();
        }
        Detachment warship = warshipController.getDetachmentByIndex(index, side);
        if (warship != null) {
            return TypeObjects.WARSHIP_3D;
        }
        Detachment airCraft = aircraftController.getDetachmentByIndex(index, side);
        if (airCraft != null) {
            return TypeObjects.AIRCRAFT_3D;
        }
        detachment = btrController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return TypeObjects.BTR_3D;
        }
        detachment = submarineController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return detachment.getTypeObjects();
        }
        detachment = tankController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return detachment.getTypeObjects();
        }
        detachment = helicopterController.getDetachmentByIndex(index, side);
        if (detachment != null) {
            return detachment.getTypeObjects();
        }
        return null;
    }

    public void selectBotDetachment(Detachment detachments) {
        // Swords are cleared first, so only one detachment is marked at a time.
        closeGridController.removeAllSwordsPicture();
        closeGridController.selectedBotsDetachmentSwordsPicture(detachments);
    }

    public void passingTheTurnToThePlayer() {
        // Returns the turn to the player: the flags are reset, player steps refilled and massive
        // attacks enabled; the turn UI is updated only once the start button has been pressed.
        isQueuePlayer = true;
        UserSettingsController.setQueue(true);
        isTakeTheTurn = false;
        currentBehavior = 0;
        setMovingUnits(false);
        setToNullSelectedCell();
        setHideAircraftForInfantrymanBot(false);
        isCallBot = false;
        addSteps(Side.PLAYER);
        massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                if (UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.enabledTurnButton();
                    Map3DActivity.instance.stopAnimation();
                    Map3DActivity.instance.setPlayerTimeIcon();
                }
            }
        });
    }

    public void passingTheTurnToTheBot() {

        isQueuePlayer = false;
        isTakeTheTurn = true;

        addSteps(Side.BOT);
        UserSettingsController.setQueue(isQueuePlayer);


        massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
        massiveAttackController.getOnMassiveAttackListener().stopMassiveAttackAnimation();
        // Moving is set to false first because setToNullSelectedCell does nothing while units
        // move, then set back to true for the bot's turn.
        setMovingUnits(false);
        setToNullSelectedCell();
        setMovingUnits(true);

        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                if (UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.startAnimation();
                    Map3DActivity.instance.setEmptyTimeIcon();
                    Map3DActivity.instance.disabledTurnButton();
                }
            }
        });
    }

    public void addSteps(Side side) {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.addSteps(side);
        }
    }

    public void unSelectedCell() {
        // Does nothing while units move in normal play; the UI part re-checks pause and end when
        // it runs.
        if (isMovingUnits && interactiveController.getStep() == -1)return;
        cloudBorderController.setVisibleCircle(false);
        if (closeGridController != null) {
            closeGridController.setVisibleBorder(false);
            closeGridController.removeAllSwordsPicture();
        }
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                if (isPause || isEndGame) return;
                Map3DActivity.instance.hideSelectedBlock();
                Map3DActivity.instance.hideEffectPanel();
                if (isActive() == 0) {
                    Map3DActivity.instance.enabledTurnButton();
                    resetMassiveAttack();
                }
            }
        });
    }

    public void removeBones() {
        // Only a player selection with a selected cell drops its bones.
        if (selectedDetachments != null && selectedDetachments.getSide() == Side.PLAYER) {
            if (cellController.getSelectedCell() == null) return;
            selectedDetachments.removeBones(true);
        }
    }

    public void selectedCell(Cell cell, boolean isSword, boolean massiveAttack, boolean isGroupSelect) {
        // Selects whatever detachment stands on the cell, on either side. Only a player detachment
        // gets the circle and a border, and sea units and bombers never show the border; an empty
        // cell deselects.
        selectedDetachments = getDetachmentByIndex(cell.getIndexDetachment());
        if (selectedDetachments != null ) {
            cellController.setSelectedCell(cell);
            if (selectedDetachments.getSide() == Side.PLAYER) {
                cloudBorderController.setVisibleCircle(true);

                if (TypeObjects.sea.contains(selectedDetachments.getTypeObjects())
                        || selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D) {
                    closeGridController.setVisibleBorder(false);
                } else {
                    closeGridController.setVisibleBorder(isSword);
                }
                trnCircle(cell);
                if (isGroupSelect) {
                    Effect effect = selectedDetachments.getEffect();
                    TypeObjects typeObjects = selectedDetachments.getTypeObjects();

                    // selectedDetachments is read again when the UI runnable runs. The effect
                    // panel shows for infantry, tanks or BTRs on hills, tanks or BTRs on open
                    // ground, or a spy on a tree, when the detachment has models.
                    GameEngineController.runOnUiThread(() -> {
                        Map3DActivity.instance.enabledTurnButton();
                        SoundEffectsUtils.clickPlayer();
                        massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
                        Map3DActivity.instance.updateIconEffect(effect, typeObjects);
                        Map3DActivity.instance.setNameUnit(typeObjects);
                        Map3DActivity.instance.updateIconDetachment(typeObjects);
                        if (selectedDetachments != null) {
                            if (!selectedDetachments.getModelsNotBones().isEmpty() && (selectedDetachments
                                    .getCellDetachment().getGround() == TypeObjects.HILL_3D &&
                                    (selectedDetachments.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
                                            || selectedDetachments.getTypeObjects() == TypeObjects.TANK_3D
                                            || selectedDetachments.getTypeObjects() == TypeObjects.BTR_3D) ||

                                    selectedDetachments.getCellDetachment().getGround() == TypeObjects.NOTHING_3D &&
                                            (selectedDetachments.getTypeObjects() == TypeObjects.TANK_3D
                                                    || selectedDetachments.getTypeObjects() == TypeObjects.BTR_3D)
                                    ||

                                    selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D
                                            && effect == Effect.SPY
                            ))
                                Map3DActivity.instance.showEffectPanel();
                            else
                                Map3DActivity.instance.hideEffectPanel();
                        }

                    });
                    if (interactiveController.getStep() == 2)
                        interactiveController.incStep();
                }
            }
        } else {
            unSelectedCell();
        }
    }

    public void addWound(TypeObjects typeObjects, WoundObject woundObject) {
        // The type argument is not used; every wound goes to the same renderer.
        renderWound.addWoundObject(woundObject);
    }

    public void stopGame() {
        // Clears effect flags, the pending bot and the remembered trimmed path. With a saved world
        // it deselects player moves; while paused it also restores tutorial step 3 units, disposes
        // the cloud border, pauses the controllers and ends massive attacks.
        isExplosion = false;
        isSmoke = false;
        isCallBot = false;
        tDetachmentBot = null;
        if (GameEngineController.getSave3DRepository() != null && GameEngineController.getSave3DRepository().isSavedWorld()) {
            if (isQueuePlayer && isMovingUnits || interactiveController.getStep() == 3) {
                unSelectedCell();
                cellController.setSelectedCell(null);
            }
            if (isPause) {
                if (renderWound != null) renderWound.pause();
                if (interactiveController.getStep() == 3) {
                    if (interactiveController.hideUserDetachment) {
                        backHideUserDetachment();
                    } else if (infantrymanController.baseCollections.get(Side.BOT) != null && !infantrymanController.baseCollections.get(Side.BOT).isEmpty()) {
                        if (infantrymanController.baseCollections.get(Side.BOT).get(0).getAct() == Act.TEST) {
                            Cell botCell = infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment();
                            cellController.getCells()[botCell.getColumn()][botCell.getRow()].setIndexDetachment(-1);

                            infantrymanController.baseCollections.get(Side.BOT).get(0).setCellDetachment(
                                    cellController.getCells()[Shared.getInt("botStartColumn", -1)][Shared.getInt("botStartRow", -1)]);

                            infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().setIndexDetachment(Shared.getInt("botIndex", -1));
                        }
                    }
                }
                dialogMilitary = false;
                cloudBorderController.dispose();

                for (BaseUnitsController bot : baseUnits.values()) {
                    bot.pause();
                    bot.toDefaultSpeed();
                }
                endMassiveAttack();
            }

        }
        if (isPause && worldModelsController != null) {
            worldModelsController.clearEffects();
            worldModelsController.cancelTimerForCheckedFPS();
        }
    }

    /*
     * return boolean - if any player detachment still has steps left.
     *
     * boatPassingTheMove - if none is left, pass the turn to the bot.
     * */

    public boolean isPlayerMovesLeft(boolean boatPassingTheMove) {
        // Dead detachments with steps left also count as moves left.
        for (BaseUnitsController bot : baseUnits.values()) {

            if (bot.baseCollections == null || bot.baseCollections.get(Side.PLAYER) == null) continue;

            for (Detachment detachment : bot.baseCollections.get(Side.PLAYER)) {
                if (detachment.getCountStep() > 0) {
                    return true;
                }
            }
        }
        if (boatPassingTheMove)
            passingTheTurnToTheBot();
        return false;
    }

    public void removeDetachment() {
        // Polls every 0.1 s on the player's turn while player steps remain; once all animations
        // end and nothing is selected, moving stops and the selection is cleared, except for
        // helicopters, bombers and sea units. resetMassiveAttack runs on every poll.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (ourInstance().isAllAnimationEnded() && ourInstance().isActive() == 0 && ourInstance().isQueuePlayer && !ourInstance().isLastDetachmentsBeforePassingTheMoveToTheBot()) {
                    ourInstance().setMovingUnits(false);

                    if (ourInstance().selectedDetachments != null) {
                        if (ourInstance().selectedDetachments.getTypeObjects() != TypeObjects.HELICOPTER_3D &&
                                ourInstance().selectedDetachments.getTypeObjects() != TypeObjects.BOMBER_3D &&
                                !( TypeObjects.sea.contains(ourInstance().selectedDetachments.getTypeObjects())) ) {
                            ourInstance().setToNullSelectedCell();
                        }
                    }
                } else if(ourInstance().isQueuePlayer && !ourInstance().isLastDetachmentsBeforePassingTheMoveToTheBot()){
                    Timer.schedule(this, 0.1f);
                }
                resetMassiveAttack();
            }
        }, 0.1f);
    }

    /*
     *@return boolean - if any bot detachment still has steps left and is allowed to act.
     * */
    public boolean isBotDetachmentAllowedLeft() {
        // Dead detachments that still have steps and are allowed to act also count.
        for (BaseUnitsController botControllers : baseUnits.values()) {
            if (botControllers.baseCollections == null || botControllers.baseCollections.get(Side.BOT) == null)
                continue;
            for (Detachment detachment : botControllers.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() > 0 && detachment.isAllowed()) return true;
            }
        }
        return false;
    }

    /*
     *  bot queue: moveBot runs after 1 second.
     *  player queue: if the player has no steps left, the turn passes to the bot and moveBot runs after 1 second.
     * */
    public void whoseMove() {
        KievanLog.battle3d(isAllAnimationEnded() + "    " +isActive() + "     " + isCallBot + "     GameController -> whoseMove1");
        // During the tutorial with land units this returns at once. The task re-checks its
        // conditions after 1 s; if they fail, nothing here schedules it again.
        if (interactiveController.getStep() != -1 && !isBoatAlone) return;
        if (!isQueuePlayer) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    KievanLog.battle3d(isAllAnimationEnded() + "    " +isActive() + "     " + isCallBot + "     GameController -> whoseMove");
                    if (isAllAnimationEnded() && isActive() == 0 && !isPause && !dialogMilitary && !isCallBot) {
                        moveBot();
                    }
                }
            }, 1f);
        } else {
            if (!isPlayerMovesLeft(true)) {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (isAllAnimationEnded() && isActive() == 0 && !isPause && !dialogMilitary && !isCallBot) {
                            moveBot();
                        }
                    }
                }, 1f);
            }
        }
    }

    public boolean isAllAnimationEnded() {
        // False while any controller still has a running animation count.
        for (BaseUnitsController bot : baseUnits.values()) {
            if (bot.countAnim > 0) return false;
        }
        return true;
    }

    public void setDefaultCountAnim() {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.countAnim = 0;
        }
    }

    public int isActive() {
        // Total number of selected detachments across all controllers; 0 means no order is in
        // progress.
        int count = 0;
        for (BaseUnitsController bot : baseUnits.values()) {
            if (bot.baseCollections == null || bot.isSelectedDetachmentsIsEmpty())continue;

            count += bot.getSizeSelectedDetachments();
        }
        return count;
    }

    public void callBackAfterDamageAnimation() {
        // Polls every 0.1 s until no detachment is selected. On the player's turn it clears moving
        // and the selection, then passes the turn when the current side has nothing left.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                KievanLog.battle3d(isActive() + "     " + isAllAnimationEnded() + "        " + !isCallBot + "     GameController -> " +
                        "callBackAfterDamageAnimation" );
                if (isActive() == 0) {

                    GameEngineController.runOnUiThread(() -> {
                        if (Map3DActivity.instance != null) {
                            if(isQueuePlayer && isAllAnimationEnded()) Map3DActivity.instance.enabledTurnButton();
                        }
                    });

                    GameController gameController = GameController.ourInstance();
                    if (gameController == null) return;

                    if (gameController.isQueuePlayer) {
                        gameController.setMovingUnits(false);
                        setToNullSelectedCell();
                        resetMassiveAttack();
                    }
                    if (!gameController.isPause && gameController.isQueuePlayer && !gameController.isPlayerMovesLeft(false)) {
                        passingTheTurnToTheBot();
                    } else if (!gameController.isPause && !gameController.isQueuePlayer && !gameController.isBotDetachmentAllowedLeft()) {
                        passingTheTurnToThePlayer();
                    }
                    // Reads as (not paused and bot's turn) or (no player moves) or (idle bot
                    // turn). Example: the player spends its last step, passingTheTurnToTheBot runs
                    // above, the first clause now holds and the bot starts; moveBot has its own
                    // guards.
                    if (!gameController.isPause && !gameController.isQueuePlayer || !gameController.isPlayerMovesLeft(false)
                            || !gameController.dialogMilitary && gameController.isAllAnimationEnded() && !gameController.isCallBot
                            && !gameController.isPause && !gameController.isQueuePlayer) {
                        gameController.moveBot();
                    }
                } else {
                    Timer.schedule(this, 0.1f);
                }

            }
        }, 0.1f);
    }

    public void moveBot() {
        // Cancels any delayed start, then returns while an order is active, a dialog is open or a
        // bot move already started; isCallBot stays set until the order starts or the turn passes.
        removeTask();
        KievanLog.battle3d(isActive() + "    " +!dialogMilitary  + "     " + !isCallBot + "     GameController -> moveBot");
        if (isActive() != 0 || dialogMilitary || isCallBot ) return;
        isCallBot = true;

        if (isBotDetachmentAllowedLeft() || isTakeTheTurn) {
            // With every player detachment a spy and no player warship, the bot hunts trees;
            // otherwise it attacks a random target.
            if (isAllDetachmentsUserSpy() && !boatPlayerLive()) {
                findAndKill();
                return;
            }
            queueAttackBot();

        } else if (!isQueuePlayer) {
            isCallBot = false;
            passingTheTurnToThePlayer();
            setMovingUnits(false);

        } else {
            isCallBot = false;
        }
    }


    public float getmoveSpeed(TypeObjects typeObjects) {
        // Returns warshipController.moveSpeed for any type registered in baseUnits, and 0
        // otherwise.
        BaseUnitsController bot = baseUnits.get(typeObjects);
        if (bot != null) return warshipController.moveSpeed;
        else return 0;
    }

    public void multiplySpeed() {
        // Speeds are reset to default first, then each controller's multiplySpeed is applied from
        // that base.
        toDefaultSpeed();
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.multiplySpeed();
        }
    }

    public void toDefaultSpeed() {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.toDefaultSpeed();
        }
    }

    private boolean isLastUnitAndDead() {
        // True when either side lists exactly one detachment and that one is dead.
        CopyOnWriteArrayList<Detachment> playerUnits = new CopyOnWriteArrayList<>(), botUnits = new CopyOnWriteArrayList<>();

        for (BaseUnitsController controllers : baseUnits.values()) {
            if (controllers.baseCollections.get(Side.BOT) != null && !controllers.baseCollections.get(Side.BOT).isEmpty()) {
                botUnits.addAll(controllers.baseCollections.get(Side.BOT));
            }
            if (controllers.baseCollections.get(Side.PLAYER) != null && !controllers.baseCollections.get(Side.PLAYER).isEmpty()) {
                playerUnits.addAll(controllers.baseCollections.get(Side.PLAYER));
            }
        }
        if (playerUnits.size() == 1 && playerUnits.get(0).getAct() == Act.DEAD) {
            return true;
        }
        if (botUnits.size() == 1 && botUnits.get(0).getAct() == Act.DEAD) {
            return true;
        }
        return false;
    }

    public void resumeGame() {
        // Nothing is restarted when a side's last unit is dead, though isPause is still cleared at
        // the end.
        if (!isLastUnitAndDead()) {

            GameEngineController.enableClicks();

            // Turn handling runs only after the tutorial or when the player has only boats.
            if (UserSettingsController.is3DTutorialEnd() || isBoatAlone) {
                if (!isQueuePlayer) {
                    isTakeTheTurn = true;
                    setMovingUnits(true);
                    if (!Map3DActivity.instance.isAnimateRun() && !isQueuePlayer &&
                            UserSettingsController.getButtonPressStart()) {
                        GameEngineController.runOnUiThread(() -> {
                            Map3DActivity.instance.startAnimation();
                            Map3DActivity.instance.setEmptyTimeIcon();
                        });
                    }
                } else {
                    // Re-applies the current false value, which also refreshes the button opacity
                    // on the UI thread.
                    if (!isMovingUnits)
                    setMovingUnits(false);
                }

                // After a pause, pending bot tasks are cleared and every controller resumes.
                if (isPause) {
                    setToNullTaskBot();
                    isFire = false;
                    for (BaseUnitsController botControllers : baseUnits.values()) {
                        botControllers.resume();
                    }

                } else {
                    // Without a pause, the turn passes when the current side has nothing left and
                    // no order is active.
                    if (GameController.ourInstance().isQueuePlayer   && !GameController.ourInstance().isPlayerMovesLeft(false) && isActive() == 0) {
                        GameController.ourInstance().passingTheTurnToTheBot();
                    } else if (!GameController.ourInstance().isQueuePlayer  && !GameController.ourInstance().isBotDetachmentAllowedLeft() && isActive() == 0) {
                        GameController.ourInstance().passingTheTurnToThePlayer();
                    }
                }
                Gdx.graphics.setContinuousRendering(true);
                // After a pause a bot turn restarts after 2 s. Otherwise, once the start button
                // was pressed, an idle bot turn starts at once and a busy one is retried by
                // botTimer after 2 s.
                if (isPause) {
                    if (!isQueuePlayer && isActive() == 0 && !isEndGame) {
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                moveBot();
                            }
                        }, 2);
                    }
                } else {
                    if (!isQueuePlayer) {
                        clearTimerBot();
                        if (!isCallBot && !dialogMilitary && !isQueuePlayer && isActive() == 0 && !isEndGame  && UserSettingsController.getButtonPressStart()) {
                            massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
                            moveBot();

                        } else if(UserSettingsController.getButtonPressStart()){
                            removeTask();
                            botTimer = new Timer.Task() {
                                @Override
                                public void run() {
                                    if(!isCallBot && !dialogMilitary && !isQueuePlayer && isActive() == 0 && !isEndGame){
                                        moveBot();
                                    }
                                    botTimer = null;
                                }
                            };
                            Timer.schedule(botTimer, 2);
                        }
                    }
                }
            }

            if (iMassiveAttack != null)
                iMassiveAttack.resume();
        }
        isPause = false;

        Shared.putBoolean("isPassing", false);
    }

    private void clearTimerBot() {
        for (BaseUnitsController botControllers : baseUnits.values()) {
            botControllers.resetTimer();
        }
    }

    public void removeTask() {
        // Cancels the delayed bot start if one is pending.
        if (botTimer != null)
            botTimer.cancel();
        botTimer = null;
    }
    
    public void checkAnimCount(Detachment detachment) {
        // Types without a controller are ignored.
        BaseUnitsController controller = baseUnits.get(detachment.getTypeObjects());
        if (controller == null) return;
        // Aviation keeps its animation counter unless the game is paused.
        if ((controller.getType() == TypeObjects.HELICOPTER_3D ||
                controller.getType() == TypeObjects.BOMBER_3D)  &&
                !isPause)
            return;
        controller.countAnim = 0;
    }

    // Resets the animation counter of every controller.
    public void checkAnimCount() {
        for (BaseUnitsController controller : baseUnits.values()) {
            if (controller.countAnim == 0) continue;
            controller.countAnim = 0;
        }
    }

    public void setToNullTaskBot() {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.setToNull();
        }
    }
    
    public void calcDamageAfterPause(){
        
        ArrayList<Detachment> detachments = getSelectedDetachments();
        setToNullTaskBot();
        resetAttackersAndDefence();
        checkAnimCount();
        if (!detachments.isEmpty() && isCalcDamage == 1)
            callRemoveDetach(detachments.get(0), detachments.size() > 1 ? detachments.get(1) : null);

        detachments.clear();
    }

    public ArrayList<Detachment> getSelectedDetachments() {
        // Detachments that are only moving are left out, and the target of a remembered trimmed
        // path is added. The list is reversed when its first entry belongs to the side not on
        // turn. Example: on the player's turn [bot, player] becomes [player, bot].
        ArrayList<Detachment> selected = new ArrayList<>();
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            if (baseUnitsController.selectedDetachment != null) {
                for (Detachment detachment : baseUnitsController.selectedDetachment) {
                    if (detachment.getAct() == Act.MOVE) {
                        continue;
                    }
                    selected.add(detachment);
                }
            }
        }
        if (tDetachmentBot != null) {
            selected.add(getDetachmentByIndex(tDetachmentBot.getKey()));
        }
        if (!selected.isEmpty() &&
                (isQueuePlayer && selected.get(0).getSide() == Side.BOT
                        || !isQueuePlayer && selected.get(0).getSide() == Side.PLAYER)) {
            Collections.reverse(selected);
        }
        return selected;
    }

    private void callRemoveDetach(Detachment detachment, Detachment model) {
        // Dead bombers stay in the scene through notRemoveBomberAfterDead; other types are removed
        // by their controller.
        BaseUnitsController baseUnitsController = baseUnits.get(detachment.getTypeObjects());
        if (baseUnitsController == null) {
            return;
        }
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
        if (select != null || baseUnitsController.targetDetachment != null) {

            if (baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                bomberController.setTarget(
                        select == null ? baseUnitsController.targetDetachment : select,
                        select == null ? baseUnitsController.targetDetachment.getCellDetachment() : select.getCellDetachment());
                bomberController.endFlying();
                return;

            } else if (baseUnitsController.getType() == TypeObjects.HELICOPTER_3D) {
                baseUnitsController.isAttack = true;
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
        // Disposes only when the Shared flag says this battle has not been disposed yet.
        if (!Shared.getBoolean("isDispose")) {
            dispose();
        }
    }

    public static class SortedByNumberOfCell implements Comparator<KeyValueClass> {
        @Override
        public int compare(KeyValueClass o1, KeyValueClass o2) {
            if (o2.getValue().size() > o1.getValue().size()) {
                return -1;
            } else if (o2.getValue().size() < o1.getValue().size()) {
                return 1;
            }
            Detachment detachment1 = ourInstance()
                    .getDetachmentByIndex(o1.getKey());
            Detachment detachment2 = ourInstance()
                    .getDetachmentByIndex(o2.getKey());
            int potential1 = detachment1.getTypeObjects().getArmyUnit().strength *
                    detachment1.getArmyPotential().intValue();
            int potential2 = detachment2.getTypeObjects().getArmyUnit().strength *
                    detachment2.getArmyPotential().intValue();
            if (potential1 < potential2) {
                return 1;
            }
            if (potential1 > potential2) {
                return -1;
            }
            return 0;
        }
    }

    public void randTypeObjectArmy(Cell cell) {
        // Tutorial step: advances step 2, places bot infantry next to the tapped cell and faces it
        // towards that cell.
        if (interactiveController.getStep() == 2) {
            interactiveController.incStep();
        }
        Detachment detachment = infantrymanController.setBotDetachmentToCell(cell);
        Position position;
        position = Position.LEFT;
        // LEFT is the default; a later test overrides an earlier one. Example: tapped row 6
        // against bot row 5 in the same column gives RIGHT; any column difference gives TOP or
        // DOWN.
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
        for (Objects objects : detachment.getModelsNotBones()) {
            Vector3 scale = objects.modelInstance.transform.getScale(new Vector3());
            // Each model is placed at its control point 150 units higher and rotated about the yaw
            // axis by the direction's angle; its scale is kept.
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
        infantrymanController.reBuildCache(camera);
    }

    public void setIndexesDetachment() {
        // Indexes are handed out in sequence, player then bot for each controller in baseUnits
        // order; sumIndex is stored only the first time.
        int index = 0;
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            index = baseUnitsController.setIndex(index, Side.PLAYER);
            index = baseUnitsController.setIndex(index, Side.BOT);
        }
        if (Shared.getInt("sumIndex", -1) == -1) {
            Shared.putInt("sumIndex", index);
        }
    }

    public void createBang(Cell cell) {
        // The explosion sits at the cell centre. Example: x from 0 to 400 and z from 800 to 1200
        // give (200, y, 1000).
        isExplosion = true;
        Matrix4 matrix = new Matrix4();
        matrix.idt();
        matrix.setToTranslation(new Vector3((cell.getX() + cell.getX2()) / 2f,
                cell.getY(),
                (cell.getZ() + cell.getZ2()) / 2f));
        ModelsCreatorByTypeController.ourInstance().groundExplosion.getControllers().first()
                .transform.set(matrix);
    }

    public void trnCircle(Cell cell) {
        // For most units the circle is centred 197.5 units in from the cell's far corner and is at
        // least scale 1. Example: X2 400 gives x 202.5. For the bomber it is centred on the corner
        // block at [1][1], 395 in, capped at scale 2.
        if (selectedDetachments.getTypeObjects() != TypeObjects.BOMBER_3D) {
            if (cloudBorderController.getCircleScale() < 1)
                cloudBorderController.setScaleCircle(1);
            cloudBorderController.setTranslateCircleUnderUnit(new Vector3(
                    cell.getX2() - 197.5f,
                    3f,
                    cell.getZ2() - 197.5f));
        } else {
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
        // Ignored while zooming. Example: a 108 px drag across a 1080 px screen with dragX 0 gives
        // lx 0.1, scaled to -300, so the camera moves 300 units along -x; the result is clamped to
        // the bounds the zoom set.
        if (!isZoom && camera != null && !isEndGame) {
            float lx;
            float ly;

            ly = ((dragY - deltaY) / Gdx.graphics.getHeight());

            lx = ((deltaX - dragX) / Gdx.graphics.getWidth());

            dragX = (int) lx;
            dragY = (int) ly;

            lx *= -3000f;
            ly *= 3000f;

            lx += position.x;
            ly += position.z;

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
        // The scroll amount changes the height. Between MAXIMUM_ZOOM and MINIMUM_ZOOM_PC the tilt
        // is -((y - MAXIMUM_ZOOM) / 73 + 40); example: 730 units above gives -50. Above that range
        // the default tilt returns; below it only the height is clamped.
        if (camera != null && !isEndGame) {
            if (worldModelsController != null && worldModelsController.isLoadingCompleted()) {
                position.add(dragX, amount, dragY);
                if (position.y >= Map3DConstants.MAXIMUM_ZOOM && position.y <= Map3DConstants.MINIMUM_ZOOM_PC) {
                    resetCamera();
                    // tilt grows with camera height
                    float degree = -(((position.y - Map3DConstants.MAXIMUM_ZOOM) / 73f) + 40);
                    // Near is 1000 when the tilt is steeper than -60 and 400 otherwise; the wide
                    // ±2700 bounds apply above -71 and the narrow ones below.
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
                } else if (position.y > Map3DConstants.MINIMUM_ZOOM_PC) {
                    resetCamera();
                    Map3DConstants.bottomZ = 2700;
                    Map3DConstants.leftX = -2700;
                    Map3DConstants.rightX = 2700;
                    Map3DConstants.topZ = -1200;
                    camera.rotateAround(camera.position, Vector3.X, Map3DConstants.CAMERA_ANGLE);
                    camera.position.set(camera.position.x, Map3DConstants.MINIMUM_ZOOM_PC, camera.position.z);
                    position.set(camera.position.x, Map3DConstants.MINIMUM_ZOOM_PC, camera.position.z);
                    healthController.updateDecalBatch(Map3DConstants.CAMERA_ANGLE);
                    camera.near = 1000;
                } else {
                    camera.position.set(camera.position.x, Map3DConstants.MAXIMUM_ZOOM, camera.position.z);
                    position.set(camera.position.x, Map3DConstants.MAXIMUM_ZOOM, camera.position.z);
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
                position.add(dragX, (initialDistance - distance) * 0.1f, dragY);
                if (position.y >= Map3DConstants.MAXIMUM_ZOOM && position.y <= Map3DConstants.MINIMUM_ZOOM) {
                    resetCamera();
                    float degree = -(((position.y - Map3DConstants.MAXIMUM_ZOOM) / 52.8f) + 40);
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
                } else if (position.y > Map3DConstants.MINIMUM_ZOOM) {
                    resetCamera();
                    Map3DConstants.bottomZ = 2700;
                    Map3DConstants.leftX = -2700;
                    Map3DConstants.rightX = 2700;
                    Map3DConstants.topZ = -1200;
                    camera.rotateAround(camera.position, Vector3.X, Map3DConstants.CAMERA_ANGLE);
                    camera.position.set(camera.position.x, Map3DConstants.MINIMUM_ZOOM, camera.position.z);
                    position.set(camera.position.x, Map3DConstants.MINIMUM_ZOOM, camera.position.z);
                    healthController.updateDecalBatch(Map3DConstants.CAMERA_ANGLE);
                    camera.near = 1000;
                } else {
                    camera.position.set(camera.position.x, Map3DConstants.MAXIMUM_ZOOM, camera.position.z);
                    position.set(camera.position.x, Map3DConstants.MAXIMUM_ZOOM, camera.position.z);
                    healthController.updateDecalBatch(currentAxis);
                }
                camera.update();
            }
        }
        return true;
    }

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

    public void saveEndGame() {
        // Runs once per instance. It clears the 3D save and marks the map closed, replaces both
        // armies' amounts with the survivors and resolves the invasion for whichever side invaded.
        // attackingArmy always holds the player's survivors and defenderArmy the bot's.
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
        ArmyAllUnit defenderArmy = InvasionController.getDefendingArmyForCountry(
                        invasion.getInvaderCountryId() == ModelController.getPlayer().getId() ?
                                invasion.getTargetCountryId() : invasion.getInvaderCountryId());
        defenderArmy.cleanAmount();
        defenderArmy.addAmount(ourInstance().calculateArmy(Side.BOT));

        attackingArmy = ModelController.getPlayer().getAllUnit().clone();
        attackingArmy.cleanAmount();
        attackingArmy.addAmount(ourInstance().calculateArmy(Side.PLAYER));

        ArmyAllUnit invaderStartedUnits = Map3DActivity.instance.getStartStateArmy("player");
        ArmyAllUnit defendStartedUnits = Map3DActivity.instance.getStartStateArmy("enemy");

        // Player invaded: the invasion takes the player's survivors and the defender side is
        // marked as defence power. Otherwise the invasion, which is the bot's, takes the bot's
        // survivors.
        if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
            invasion.setAllUnitUpdateId(attackingArmy);
            defenderArmy.setSideType(ArmySideType.DEFENSE_POWER);
            InvasionController.resolvePlayersBattleAfter3DMap(invasion, defenderArmy,
                    attackingArmy, invaderStartedUnits, defendStartedUnits);
            Country targetCountry = ModelController.getCountryNull(invasion.getTargetCountryId());
            if (targetCountry != null) {
                CountryRepository.update(targetCountry);
            }
        } else {
            defenderArmy.setSideType(ArmySideType.DEFAULT_POWER);
            invasion.setAllUnitUpdateId(defenderArmy);
            InvasionController.resolveOnPlayerBattle(invasion, false, null,
                    attackingArmy, invaderStartedUnits, defendStartedUnits);
            Country invaderCountry = ModelController.getCountryNull(invasion.getInvaderCountryId());
            if (invaderCountry != null) {
                ArmyAllUnitRepository.update(invaderCountry.getAllUnit());
            }
        }

        // The three stored army strings are overwritten and every listed detachment's counters are
        // zeroed before the save is cleared and written.
        Shared.putString("player", "");
        Shared.putString("enemy", "");
        Shared.putString("defending", "");

        if (ourInstance().playerList != null) {
            for (Detachment detachment : ourInstance().playerList) {
                Shared.putInt(String.valueOf(detachment.getCellDetachment().getIndexDetachment()), 0);
                Shared.putInt(String.valueOf(detachment.getCellDetachment().getIndexDetachment()) + "totalDead", 0);
            }
        }
        GameEngineController.getInstance().clearSave();
        DBSave.saveGame(false);
    }
}
