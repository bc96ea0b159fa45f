package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSorter;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.FontFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.helper.SoundManager;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.IMassiveAttack;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Damage;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import net.mgsx.gltf.scene3d.scene.SceneManager;
import net.mgsx.gltf.scene3d.shaders.PBRDepthShaderProvider;
import net.mgsx.gltf.scene3d.shaders.PBRShaderConfig;
import net.mgsx.gltf.scene3d.shaders.PBRShaderProvider;

/**
 * Screen and gesture handler for the 3D battle, reached through the static ourInstance(). Only the
 * no-argument constructor and init() register this object as that instance. An object built with
 * the two-argument constructor is not returned by ourInstance() until its init() runs.
 */
public class GameController implements Screen, GestureDetector.GestureListener,
        BulletInitComplete {

    private static GameController gameController;

    public PerspectiveCamera camera;
    public CopyOnWriteArrayList<Detachment> playerList;

    private Renderable finishCell;
    public Cell finishCellTree;
    public boolean isPause;
    private EnumMap<TypeObjects, Integer> countDetachments;
    public boolean isTakeTheTurn;

    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    public InfantrymanController infantrymanController;
    public AircraftController aircraftController;
    public BomberController bomberController;
    public BtrController btrController;
    public CannonController cannonController;
    public HelicopterController helicopterController;
    public SubmarineController submarineController;
    public TankController tankController;
    public WarshipController warshipController;

    public ClosestRayResultCallback closestRayResultCallback;
    public Detachment selectedDetachments;

    private ModelInstance close;
    public CloseGridController closeGridController;
    public PlatoController platoController;

    public Interactive3DController interactiveController;
    public MassiveAttackController massiveAttackController;

    private boolean isZoom = false;
    private float currentAxis = 0;
    private Detachment tDetachmentBot;
    private Timer.Task botTimer;
    public boolean isExplosion = false;

    public Animation<TextureRegion> woundAnimation;
    public Animation<TextureRegion> bangAnimation;

    private ConfirmPositive callStartCheckedFPS;

    public ParticleSystem particleSystem;
    private BillboardParticleBatch billboardParticleBatch;

    private Vector3 position;

    public FontFactory fontFactory;
    private RenderWound renderWound;

    public ArrayList<Integer> showCatapult;
    public final boolean rangedUnit = false;
    public boolean isPlayerAttack = false;
    public boolean dialogMilitary;

    public IMassiveAttack iMassiveAttack;
    public EnumMap<TypeObjects, BigInteger[]> armyPotentials;

    public int indexTargetDetachment = -1;
    private boolean isMovingUnits = false;
    public int currentBehavior = 0;

    public SoundManager soundManager;
    private static final int FRAME_COLS = 3;
    private static final int FRAME_ROWS = 6;
    private ExecutorService threadpool;
    private boolean isGameRunning = true;
    public boolean fighting = false;
    public boolean isPlayerWin = false;
    public boolean isQueuePlayer = true;
    private boolean isFire = false;
    public boolean isBoatAlone = true;
    private boolean SkipSpiesDetachmentsUser = false;
    public boolean isEndGame = false;
    public boolean isSpeedActive = false;
    public int isCalcDamage = 0;
    public int countDefence = 0;
    public int countAttack = 0;
    private EnumMap<TypeObjects, Integer> countDetachmentsBot;

    private ArrayList<Cell> treeCollections;
    public HealthController healthController;
    public boolean isCallBot = false;

    /**
     * The fire effect is reset every time this is called, whether fire is switched on or off.
     */
    public void setFire(boolean isFire) {
        this.isFire = isFire;
        if (ModelsCreatorByTypeController.ourInstance().fire != null) {
            ModelsCreatorByTypeController.ourInstance().fire.reset();
        }
    }

    public ParticleEffect getSmokeChopper() {
        return ModelsCreatorByTypeController.ourInstance().smokeChopper;
    }

    public ParticleEffect getSmoke() {
        return ModelsCreatorByTypeController.ourInstance().smoke;
    }

    private ArrayList<Damage> damages;

    public ArrayList<Damage> getDamages() {
        return damages;
    }

    public ParticleEffect getGroundExplosion() {
        return ModelsCreatorByTypeController.ourInstance().groundExplosion;
    }

    /**
     * The scale and rotation are applied after the translation, so they act in the effect's local
     * space. The fire effect must be non-null here, unlike in setFire, which checks for null. Its
     * first controller is cast to ParticleController.
     */
    public void setPositionFire(Vector3 vector3) {
        Matrix4 transform = new Matrix4();
        transform.idt();
        transform.setToTranslation(vector3);
        transform.scale(100, 10, 100).rotate(Vector3.Y, 45);
        ((ParticleController) ModelsCreatorByTypeController.ourInstance().fire.getControllers().first()).transform.set(transform);
    }

    public boolean isSmoke() {
        return isSmoke;
    }

    public void setSmoke(boolean smoke) {
        isSmoke = smoke;
    }

    private boolean isSmoke = false;

    /**
     * If the player has any land or helicopter units (isBoatAlone is false) and the interactive
     * step is above zero, this always reports false, whatever the moving flag holds.
     */
    public boolean isMovingUnits() {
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


    /**
     * A null cell is ignored. Otherwise the same shared ground explosion effect is added to the
     * particle system again on each call.
     */
    public void setExplosionBang(Cell cell) {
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
        this.invasionId = invasionId;
        this.countDetachments = countDetachments;
    }

    /**
     * Gives every registered unit type an entry on both sides, with 0 when there is no collection
     * for that side. Both maps must already exist; init() creates them. isBoatAlone is only ever
     * cleared here, never set back to true. It is cleared as soon as the player side has a list
     * for one of the listed types, even an empty list.
     */
    public void initCountDetachments() {
        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            //набираем на стороне игрока
            if (baseUnitsController.baseCollections != null &&
                    !baseUnitsController.baseCollections.isEmpty() &&
                    baseUnitsController.baseCollections.get(Side.PLAYER) != null) {
                countDetachments.put(baseUnitsController.getType(), baseUnitsController.baseCollections.get(Side.PLAYER).size());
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

    /**
     * For each type, sums the starting potential from the first info entry of every detachment.
     * Detachments with no info entries are skipped. Each sum is rounded HALF_UP to a whole number,
     * so 2.5 + 1.0 = 3.5 becomes 4. The stored array is [player, bot]. armyPotentials must already
     * exist; init() creates it.
     */
    public void initArmyPotential() {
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

    /**
     * Keeps at most the three newest damages, newest at index 0. When the list is full the oldest
     * entry (the last one) is dropped first. For example, [c, b, a] plus d gives [d, c, b]. The
     * list is created here if still null, and init() resets it to empty.
     */
    public void addDamage(Damage damage) {
        if (damages == null) {
            damages = new ArrayList<>();
        }
        if (damages.size() == 3) {
            damages.remove(damages.size() - 1);
        }
        damages.add(0, damage);
    }


    public void init() {
        gameController = this;
        Shared.putBoolean("isDispose", false);

        // With no saved world to restore, the screen starts paused.
        if (GameEngineController.getSave3DRepository() == null ||
                !GameEngineController.getSave3DRepository().isSavedWorld()) {
            pause();
        }

        GameEngineController.getSave3DRepository().isWorldSave();

        final float Y = (float) Gdx.graphics.getHeight();
        isCalcDamage = 0;
        //настраиваем камеру
        int fieldOfView = 67;
        camera = new PerspectiveCamera(fieldOfView, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        if (GameEngineController.isGooglePlayGamesOnPC()) {
            camera.position.set(0, 3650, Y);
        } else {
            camera.position.set(0, 2640, 0);
        }

        // This tilt must match the currentAxis value set below, or the tracked axis will disagree
        // with the real camera tilt.
        camera.rotate(Vector3.X, -75.5f);
        // The clip range of 1000 to 5000 is set around the camera heights above (2640, or 3650 on
        // PC).
        camera.far = 5000;
        camera.near = 1000;
        camera.update();

        renderWound = new RenderWound();

        isEndGame = false;
        // The PBR shaders get no bones, one directional light and no point lights. The depth pass
        // uses no lights at all.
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

        currentAxis = -75.5f;
        // isOffFog is static, so it is reset on every init before the quality check; otherwise a
        // previous battle's value would carry over.
        Map3DConstants.isOffFog = false;
        if (GdxMapRender.mapQualityType == MapQualityType.LOW
                || GdxMapRender.mapQualityType == MapQualityType.VERY_LOW) {
            Map3DConstants.isOffFog = true;
        }
        Gdx.graphics.setContinuousRendering(true);
        particleSystem = new ParticleSystem();
        particleSystem.end();
        // Holds up to 2000 billboard particles facing the viewpoint, sorted by distance from the
        // camera.
        billboardParticleBatch = new BillboardParticleBatch(ParticleShader.AlignMode.ViewPoint,
                true, 2000);
        ParticleSorter.Distance distanceSorter = new ParticleSorter.Distance();
        billboardParticleBatch.setSorter(distanceSorter);
        billboardParticleBatch.setCamera(camera);
        particleSystem.add(billboardParticleBatch);
        isTakeTheTurn = false;
        position = camera.position;
        fontFactory = FontFactory.ourInstance();
        // The flag is true when the player is the invader. This relies on init() having already
        // stored this object as the instance, because the invasion id is read through
        // ourInstance().
        massiveAttackController = new MassiveAttackController(ModelController.getInvasionNull(ourInstance().invasionId)
                .getInvaderCountryId() == ModelController.getPlayer().getId());
        iMassiveAttack = massiveAttackController;
        massiveAttackController.setOnMassiveAttackListener(Map3DActivity.instance);
        cellController = CellController.ourInstance();
        worldModelsController = WorldModelsController.ourInstance();
        callStartCheckedFPS = worldModelsController;

        // Cleared before refilling so that only the nine types registered below are present.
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

        // These maps must exist before initCountDetachments() or initArmyPotential() is called. A
        // countDetachments map passed to the constructor is kept as it is.
        armyPotentials = new EnumMap<>(TypeObjects.class);
        countDetachmentsBot = new EnumMap<>(TypeObjects.class);
        if (countDetachments == null) {
            countDetachments = new EnumMap<>(TypeObjects.class);
        }

        // In a fresh battle, the bot gets 1 to 3 detachments per unit type, both bounds inclusive.
        // A saved world keeps its own counts.
        if (!GameEngineController.getSave3DRepository().isSavedWorld()) {
            if (!countDetachmentsBot.isEmpty()) countDetachmentsBot.clear();
            for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                countDetachmentsBot.put(ArmyUnitType.list.get(i).getUnit3D(), MathUtils.random(1, 3));
            }
        }

        // This batch is separate from the PBR scene manager and allows up to 50 bones, unlike the
        // PBR config above.
        DefaultShader.Config config1 = new DefaultShader.Config();
        config1.numBones = 50;
        modelBatch = new ModelBatch(new DefaultShaderProvider(config1));

        cloudBorderController = CloudBorderController.ourInstance();

        Invasion invasion = ModelController.getInvasionNull(invasionId);

        interactiveController = Interactive3DController.ourInstance();

        // At tutorial step 3 the interactive controller runs without a bot.
        if (UserSettingsController.getStep3dTutorial() == 3) {
            interactiveController.setBot(null);
        }

        if (!GameEngineController.getSave3DRepository().isSavedWorld()) {

            ArmyAllUnit myUserArmy;
            ArmyAllUnit myBotArmy;
            if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                myUserArmy = invasion.getAllUnit();
                myBotArmy = InvasionController.getDefendingArmyForCountry(invasion.getTargetCountryId());
            } else {
                myUserArmy = InvasionController.getDefendingArmyForPlayerCountry(true);
                myBotArmy = invasion.getAllUnit();
            }

            // Bombers are overridden after the random fill: the count is 0 when the bot army has
            // none.
            countDetachmentsBot.put(TypeObjects.BOMBER_3D, myBotArmy.getAmount(ArmyUnitType.BOMBER).intValue() > 0 ? MathUtils.random(1, 3) : 0);

            int DboatsNumber = myBotArmy.getAmount(ArmyUnitType.WARSHIP).intValue();
            int DsubmarineNumber = myBotArmy.getAmount(ArmyUnitType.SUBMARINE).intValue();
            int DcarrierNumber = myBotArmy.getAmount(ArmyUnitType.AIRCRAFT_CARRIER).intValue();

            int AboatsNumber = myUserArmy.getAmount(ArmyUnitType.WARSHIP).intValue();
            int AsubmarineNumber = myUserArmy.getAmount(ArmyUnitType.SUBMARINE).intValue();
            int AcarrierNumber = myUserArmy.getAmount(ArmyUnitType.AIRCRAFT_CARRIER).intValue();

            // When the player invades a country without sea access, these counts are zeroed. They
            // only feed the sea-visibility flag below.
            if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                if (!ModelController.getCountryNull(invasion.getTargetCountryId()).isSeaAccess()) {
                    DcarrierNumber = 0;
                    AboatsNumber = 0;
                    AsubmarineNumber = 0;
                }
            }

            Shared.putBoolean("isSeaVisible", (DboatsNumber > 0 || DsubmarineNumber > 0 || DcarrierNumber > 0 || AsubmarineNumber > 0 || AboatsNumber > 0 || AcarrierNumber > 0));

        }

        worldModelsController.setSea(Shared.getBoolean("isSeaVisible"));
        worldModelsController.createEuropeMap(countDetachments, countDetachmentsBot);

        createEnvironment();

        healthController = HealthController.ourInstance();

        finishCell = null;

        createEllipseOnTransparencyRect();
        setGameRunning(true);
    }

    private DebugDrawer debugDrawer;
    public Environment environment;
    public CellController cellController;
    private Cell cell;

    public boolean alreadySave = false;

    // autosave every 15 seconds until the game is paused
    private final Runnable runnableSaveGame = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                saveGame(isPause);
                TimerController.postDelayed(this, 15000L);
            }
        }
    };

    private int dragX;
    private int dragY;

    private GLProfiler profiler;
    public int invasionId;

    public CloudBorderController cloudBorderController;

    public WorldModelsController worldModelsController;

    public SceneManager sceneManager;

    private Future<KeyValueClass> futureTask;
    private ModelBatch modelBatch;
}
