/*
 * Lays out, builds and draws one seeded battlefield at a time, and keeps its terrain, fog, forest
 * badges and a Bullet world that holds only the ground. createEuropeMap fills the cell grid on the
 * calling thread and then posts buildWorld to the render thread. buildWorld puts up the ground,
 * bakes the terrain into a cache, and brings in the detachments, either restored from the save
 * repository or split from the two armies, before setting up Bullet and fog. The grid and the unit
 * controllers are shared through GameController, and render draws nothing until an outside caller
 * sets loadingCompleted. clearWorld resets the drawing state, while dispose frees everything and
 * drops the singleton.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.BaseSceneManager;
import com.garvavo.modernage2.gdx3DBattle.helper.CustomSceneManager;
import com.garvavo.modernage2.gdx3DBattle.helper.PathFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.gdx3DBattle.model.WorldObjects;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.Save3DRepository;
import com.garvavo.modernage2.utils.KievanLog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.scene.SceneManager;

/**
 * Builds and draws the battlefield. The ground of the 10 x 18 grid comes from the invasion number,
 * so a battle that is restored gets the same forests, mountains, lakes and hills: they are laid
 * out on the player's half and mirrored onto the bot's half. Detachments are read back from the
 * database, or made from the two armies, each type split into its detachments. Models load on the
 * render thread; then the world is put together, Bullet gets the ground for tap rays, and the
 * game controller takes over.
 */
public class WorldModelsController implements Disposable, ConfirmPositive {

    /**
     * Player water cells as {column, row} pairs; when isSea they become SEA_3D ground, and
     * findStartCell hands them out in this order to ships and aircraft.
     */
    private static final int[][] PLAYER_SEA = {{6, 0}, {7, 0}, {7, 1}, {7, 2}, {8, 0}, {8, 1}, {8, 2}, {9, 0}, {9, 1}, {9, 2}, {9, 3}};
    /**
     * Bot water cells, used the same way; they are listed directly rather than computed through
     * mirror.
     */
    private static final int[][] BOT_SEA = {{0, 14}, {0, 15}, {0, 16}, {0, 17}, {1, 14}, {1, 15}, {1, 16}, {1, 17}, {2, 16}, {2, 17}, {3, 16}, {3, 17}};
    /**
     * Uniform scale applied to every terrain and prop model placed by addTerrainModel.
     */
    private static final float TERRAIN_SCALE = 40f;
    /**
     * Frame-rate threshold and delay in seconds used by the check scheduled in onPositive.
     */
    private static final float LOW_FPS = 25f;
    private static final float FPS_CHECK_SECONDS = 5f;

    /**
     * Singleton; dispose sets it back to null, so the next ourInstance call builds a fresh
     * instance with a new scene manager.
     */
    private static WorldModelsController worldModelsController;

    public static WorldModelsController ourInstance() {
        if (worldModelsController == null) {
            worldModelsController = new WorldModelsController();
        }
        return worldModelsController;
    }

    /**
     * Holds the baked terrain cache and any scenes added through addModelsToManager; it is cleared
     * on each build and disposed only in dispose.
     */
    public final CustomSceneManager managerCache;
    /**
     * Set true only at the end of a successful buildWorld; createEuropeMap and clearWorld reset it
     * to false.
     */
    public boolean isTaskCompleted;
    /**
     * Gate for render. Nothing in this class sets it true, so drawing waits for
     * setLoadingCompleted(true) from outside.
     */
    private boolean loadingCompleted;
    private boolean done;
    private boolean isSea;
    private boolean halfDarkMode;

    /**
     * Forest groups kept in mirror pairs, because each placeGroup call adds a group and then its
     * mirror.
     */
    private final ArrayList<EffectsData> effectsData = new ArrayList<>();
    /**
     * Mountain groups, also in mirror pairs; they are never checked for forest badges.
     */
    private final ArrayList<EffectsData> effectsMount = new ArrayList<>();
    /**
     * Prop cells in pairs of a cell and its mirror; their ground stays NOTHING_3D.
     */
    private final ArrayList<Cell> decorations = new ArrayList<>();
    /**
     * Terrain and prop objects baked into terrainCache; the tutorial methods change their
     * materials.
     */
    private final ArrayList<Objects> worldModels = new ArrayList<>();
    /**
     * Forests that currently show the spy badge; a set, so each forest is drawn at most once.
     */
    private final Set<EffectsData> shownEffects = new HashSet<>();
    private ModelCache terrainCache;
    private SeaController seaController;

    /**
     * These four Bullet objects are created together in initBullet and freed together in
     * clearBullet, which checks only collisionWorld.
     */
    private btCollisionConfiguration collisionConfiguration;
    private btCollisionDispatcher dispatcher;
    private btBroadphaseInterface broadphase;
    private btCollisionWorld collisionWorld;

    /**
     * Created on the first fog or badge draw and shared by both.
     */
    private DecalBatch decalBatch;
    private final ArrayList<Decal> fogDecals = new ArrayList<>();
    private Texture fogTexture;
    /**
     * The pending frame-rate check, or null when none is scheduled.
     */
    private Timer.Task fpsTask;

    private WorldModelsController() {
        managerCache = BaseSceneManager.createSceneManager(31, false);
    }

    public void setSea(boolean sea) {
        isSea = sea;
    }

    public boolean isLoadingCompleted() {
        return loadingCompleted;
    }

    public void setLoadingCompleted(boolean loadingCompleted) {
        this.loadingCompleted = loadingCompleted;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public btCollisionWorld getCollisionWorld() {
        return collisionWorld;
    }

    public ArrayList<EffectsData> getEffectsData() {
        return effectsData;
    }

    public ArrayList<EffectsData> getEffectsMount() {
        return effectsMount;
    }

    //---------------BUILDING----------------

    /**
     * Lays out the grid now and queues the models, the world and the detachments on the render
     * thread, after the textures.
     */
    public void createEuropeMap(EnumMap<TypeObjects, Integer> countPlayer, EnumMap<TypeObjects, Integer> countBot) {
        GameController gameController = GameController.ourInstance();
        // Both flags are reset before anything is built, so callers see an unfinished world until
        // buildWorld completes.
        loadingCompleted = false;
        isTaskCompleted = false;
        Invasion invasion = ModelController.getInvasionNull(gameController.invasionId);
        boolean isPlayerInvader = invasion.getInvaderCountryId() == ModelController.getPlayer().getId();
        // The map type follows the target country, whichever side the player is on.
        Map3DConstants.mapType = Map3DConstants.getMapTypeByCountryId(invasion.getTargetCountryId());
        TypeObjects.setFactory();
        PathFactory.ourInstance().dispose();
        // The grid is laid out here on the calling thread, before buildWorld is queued, so the
        // terrain and detachments built later find their cells already set.
        createCells(gameController.cellController, gameController.invasionId);
        if (gameController.closeGridController != null) {
            gameController.closeGridController.dispose();
        }
        gameController.closeGridController = CloseGridController.ourInstance();

        // Loads the textures of the opposing country: the target when the player invades, the
        // invader otherwise.
        TextureFactory.ourInstance().downloadTexture(isPlayerInvader ? invasion.getTargetCountryId() : invasion.getInvaderCountryId());
        // buildWorld runs later on the render thread. An exception there is only logged, so
        // isTaskCompleted and done stay false.
        Gdx.app.postRunnable(() -> {
            try {
                buildWorld(countPlayer, countBot, invasion, isPlayerInvader);
            } catch (Exception e) {
                KievanLog.error("Error3D WorldModelsController " + e.getMessage());
                e.printStackTrace();
            }
        });
        // Runs right away, before the posted buildWorld has run.
        gameController.startChecked();
    }

    private void createCells(CellController cellController, int seed) {
        // Earlier cells and groups are dropped so a rebuild does not stack onto the previous
        // battle.
        cellController.dropping();
        effectsData.clear();
        effectsMount.clear();
        decorations.clear();
        // The outer index is the column over COUNT_CELLS_HEIGHT and the inner one is the row over
        // COUNT_CELLS_WIDTH; cells are addressed as cells[column][row] throughout.
        for (int column = 0; column < Map3DConstants.COUNT_CELLS_HEIGHT; column++) {
            for (int row = 0; row < Map3DConstants.COUNT_CELLS_WIDTH; row++) {
                cellController.addCell(column, row, new Cell(column, row, 0, TypeObjects.NOTHING_3D));
            }
        }
        Cell[][] cells = cellController.getCells();
        // Water is set first, so later placement, which only takes NOTHING_3D cells, never puts
        // terrain on water.
        if (isSea) {
            for (int[] place : PLAYER_SEA) {
                cells[place[0]][place[1]].setGround(TypeObjects.SEA_3D);
            }
            for (int[] place : BOT_SEA) {
                cells[place[0]][place[1]].setGround(TypeObjects.SEA_3D);
            }
        }
        // Seeded with the invasion id, so the same battle always gets the same draws. Adding,
        // removing or reordering any random call below, or changing which prop types exist, shifts
        // every later feature and changes the layout a restored battle gets.
        Random random = new Random(seed);
        for (int i = 0; i < 3; i++) {
            // Three forests of 2 to 4 cells per side. The argument nextInt(3) is drawn before
            // placeGroup draws its start cell, and that order is part of the layout.
            placeGroup(cells, random, TypeObjects.TREE_3D, 2 + random.nextInt(3), effectsData);
        }
        // One mountain range of up to two cells per side.
        placeGroup(cells, random, TypeObjects.MOUNT_3D, 2, effectsMount);
        placeLake(cells, random);
        for (int i = 0; i < 3; i++) {
            // Up to three hills; a failed search returns null and that hill is simply skipped.
            Cell hill = freeMiddleCell(cells, random);
            if (hill != null) {
                setMirrored(cells, hill, TypeObjects.HILL_3D);
            }
        }
        // Keeps only the prop types that PathFactory has models for. Here the list only matters
        // for being empty; createTerrainModels picks the types again.
        List<TypeObjects> props = new ArrayList<>();
        for (TypeObjects type : new TypeObjects[]{TypeObjects.ROCK_3D, TypeObjects.ROCK_2_3D, TypeObjects.PLANT_3D, TypeObjects.PLANT_2_3D}) {
            if (PathFactory.ourInstance().getTypes().contains(type)) {
                props.add(type);
            }
        }
        // Up to four prop pairs. When no prop type exists, these random draws are skipped
        // entirely.
        for (int i = 0; i < 4 && !props.isEmpty(); i++) {
            Cell cell = freeMiddleCell(cells, random);
            if (cell != null) {
                decorations.add(cell);
                decorations.add(mirror(cells, cell));
            }
        }
        // Runs only once the ground is final, so the cell controller sees the water and terrain.
        cellController.initCellsForAttackSeasDetachments();
        cellController.initSeaBots();
    }

    private static Cell mirror(Cell[][] cells, Cell cell) {
        // Reflects a cell through the grid centre by reversing both column and row. On a grid 10
        // columns high and 18 rows wide, cell (2, 4) maps to (7, 13), and mirroring twice gives
        // back the same cell.
        return cells[Map3DConstants.COUNT_CELLS_HEIGHT - 1 - cell.getColumn()][Map3DConstants.COUNT_CELLS_WIDTH - 1 - cell.getRow()];
    }

    private static void setMirrored(Cell[][] cells, Cell cell, TypeObjects ground) {
        cell.setGround(ground);
        mirror(cells, cell).setGround(ground);
    }

    /**
     * A free cell of the player's middle ground, rows 3 to 8; its mirror is free as well.
     */
    private static Cell freeMiddleCell(Cell[][] cells, Random random) {
        // Up to 30 random picks with the row at 3 + nextInt(6), so between 3 and 8. It returns
        // null when every pick fails, which callers treat as "place nothing".
        for (int attempt = 0; attempt < 30; attempt++) {
            Cell cell = cells[random.nextInt(Map3DConstants.COUNT_CELLS_HEIGHT)][3 + random.nextInt(6)];
            // Both the cell and its mirror must be empty, because every placement sets both of
            // them.
            if (cell.getGround() == TypeObjects.NOTHING_3D && mirror(cells, cell).getGround() == TypeObjects.NOTHING_3D) {
                return cell;
            }
        }
        return null;
    }

    /**
     * A forest or a mountain range grows cell by cell from a free start; it and its mirror each
     * become one group.
     */
    private static void placeGroup(Cell[][] cells, Random random, TypeObjects ground, int size, List<EffectsData> groups) {
        Cell start = freeMiddleCell(cells, random);
        // Without a free start cell the whole group is skipped and no EffectsData is added.
        if (start == null) {
            return;
        }
        EffectsData group = new EffectsData(ground);
        EffectsData mirrored = new EffectsData(ground);
        Cell cell = start;
        // Growth stops early when freeNeighbour finds nothing, so a group may hold fewer than size
        // cells, but it always holds at least one.
        for (int i = 0; i < size && cell != null; i++) {
            setMirrored(cells, cell, ground);
            group.getMassiveTree().add(cell);
            mirrored.getMassiveTree().add(mirror(cells, cell));
            // Each new cell touches the previous one, so a group is a connected chain; for
            // example, size 3 from (4, 5) might grow to (4, 6) and then (5, 6).
            cell = freeNeighbour(cells, random, cell);
        }
        groups.add(group);
        groups.add(mirrored);
    }

    private static Cell freeNeighbour(Cell[][] cells, Random random, Cell cell) {
        // Offsets as {column delta, row delta}.
        int[][] steps = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
        // The search starts in a random direction and then wraps through the rest; first = 2 tries
        // steps 2, 3, 0 and 1.
        int first = random.nextInt(steps.length);
        for (int i = 0; i < steps.length; i++) {
            int[] step = steps[(first + i) % steps.length];
            int column = cell.getColumn() + step[0];
            int row = cell.getRow() + step[1];
            // Uses the same row band of 3 to 8 and the same emptiness test for the mirror as
            // freeMiddleCell.
            if (column >= 0 && column < Map3DConstants.COUNT_CELLS_HEIGHT && row >= 3 && row <= 8
                    && cells[column][row].getGround() == TypeObjects.NOTHING_3D
                    && mirror(cells, cells[column][row]).getGround() == TypeObjects.NOTHING_3D) {
                return cells[column][row];
            }
        }
        return null;
    }

    /**
     * A lake takes two cells side by side in one column.
     */
    private static void placeLake(Cell[][] cells, Random random) {
        for (int attempt = 0; attempt < 30; attempt++) {
            // Each attempt draws a fresh free cell. Row 8 is rejected because its partner would
            // fall outside the band; after 30 failed attempts no lake is placed.
            Cell cell = freeMiddleCell(cells, random);
            if (cell == null || cell.getRow() >= 8) {
                continue;
            }
            // The partner is the next row in the same column, and its mirror must be empty too.
            Cell next = cells[cell.getColumn()][cell.getRow() + 1];
            if (next.getGround() == TypeObjects.NOTHING_3D && mirror(cells, next).getGround() == TypeObjects.NOTHING_3D) {
                setMirrored(cells, cell, TypeObjects.LAKE_3D);
                setMirrored(cells, next, TypeObjects.LAKE_3D);
                return;
            }
        }
    }

    private void buildWorld(EnumMap<TypeObjects, Integer> countPlayer, EnumMap<TypeObjects, Integer> countBot,
                            Invasion invasion, boolean isPlayerInvader) {
        // Runs on the render thread, in this order: the ground is made before initBullet adds its
        // body, the scene manager is cleared and given the camera before the terrain is baked, the
        // unit controllers are reset before detachments are added, and every detachment exists
        // before models are added and indexes are set.
        GameController gameController = GameController.ourInstance();
        if (gameController == null) {
            return;
        }
        Save3DRepository repository = GameEngineController.getSave3DRepository();
        PlatoController platoController = PlatoController.ourInstance();
        platoController.createPlato();
        platoController.addPlatoToSceneManager(gameController.sceneManager);
        gameController.platoController = platoController;
        managerCache.clear();
        managerCache.setCamera(gameController.camera);
        // Grey ambient light of 0.7 on the scene manager used for the terrain.
        managerCache.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1f));
        createTerrainModels();

        // Boat models and controller state are cleared so the new battle starts without the
        // previous battle's units.
        for (BaseUnitsController controller : gameController.baseUnits.values()) {
            controller.disposeBoatModel();
            controller.setToNull();
        }
        // A saved world takes the restore path; otherwise detachments are made fresh from the two
        // armies.
        boolean isSavedWorld = repository.isSavedWorld();
        if (isSavedWorld) {
            restoreDetachments(repository);
        } else {
            ArmyAllUnit playerArmy;
            ArmyAllUnit botArmy;
            if (isPlayerInvader) {
                playerArmy = invasion.getAllUnit();
                botArmy = InvasionController.getDefendingArmyForCountry(invasion.getTargetCountryId());
            } else {
                playerArmy = InvasionController.getDefendingArmyForPlayerCountry(true);
                botArmy = invasion.getAllUnit();
            }
            createDetachments(Side.PLAYER, countPlayer, playerArmy);
            createDetachments(Side.BOT, countBot, botArmy);
            // The tutorial bot is made only for a new world while the tutorial is unfinished; a
            // restored one comes back through restoreDetachments as a TEST detachment.
            if (!UserSettingsController.is3DTutorialEnd()) {
                createTutorialBot();
            }
        }
        for (BaseUnitsController controller : gameController.baseUnits.values()) {
            controller.addingModels();
        }
        // Indexes are set before DBSave.execute, so a new world is stored with them. A restored
        // world is not written again here.
        gameController.setIndexesDetachment();
        if (!isSavedWorld) {
            DBSave.execute();
            repository.isWorldSave();
        }
        gameController.initCountDetachments();
        gameController.initArmyPotential();

        gameController.healthController.init();
        gameController.initWoundAnim();
        gameController.cloudBorderController.createEnvironmentBorder();
        // A new SeaController is made on each build, and the old one is disposed first.
        if (isSea) {
            if (seaController != null) {
                seaController.dispose();
            }
            seaController = new SeaController();
            seaController.initSea();
        }
        // Bullet comes after the plato was created, because its body is the only collision object.
        initBullet();
        createFog();
        // During tutorial steps 1 to 3 the bot's half is darkened.
        if (gameController.interactiveController.getStep() > 0 && gameController.interactiveController.getStep() < 4) {
            setHalfDarkMode();
        }
        // These flags are set only after every step above finished without throwing;
        // loadingCompleted is left unchanged.
        isTaskCompleted = true;
        done = true;
        gameController.checkedPanelOnInit();
        gameController.saveGameEveryFifteenSeconds();
    }

    private void createTerrainModels() {
        // Makes one model per tree, mountain or hill cell, one per lake pair, and one per prop
        // cell; all are collected in worldModels and baked once into the cache.
        Cell[][] cells = GameController.ourInstance().cellController.getCells();
        Set<Cell> lakeDone = new HashSet<>();
        for (Cell[] column : cells) {
            for (Cell cell : column) {
                TypeObjects ground = cell.getGround();
                if (ground == TypeObjects.TREE_3D || ground == TypeObjects.MOUNT_3D || ground == TypeObjects.HILL_3D) {
                    addTerrainModel(ground, cell.getCenterX(), cell.getCenterZ());
                } else if (ground == TypeObjects.LAKE_3D && !lakeDone.contains(cell)) {
                    Cell next = cells[cell.getColumn()][cell.getRow() + 1];
                    lakeDone.add(cell);
                    lakeDone.add(next);
                    // The single lake model sits at the first cell's X2 and its centre Z, so it
                    // covers both cells.
                    addTerrainModel(ground, cell.getX2(), cell.getCenterZ());
                }
            }
        }
        // Props are chosen per pair: decoration i gets props[(i / 2) % 4], so i = 0 and 1 get
        // ROCK_3D, 2 and 3 get PLANT_3D, and 4 and 5 get ROCK_2_3D. A cell and its mirror share a
        // type, and a type without models leaves its pair empty rather than shifting the others.
        TypeObjects[] props = {TypeObjects.ROCK_3D, TypeObjects.PLANT_3D, TypeObjects.ROCK_2_3D, TypeObjects.PLANT_2_3D};
        for (int i = 0; i < decorations.size(); i++) {
            TypeObjects prop = props[(i / 2) % props.length];
            if (PathFactory.ourInstance().getTypes().contains(prop)) {
                addTerrainModel(prop, decorations.get(i).getCenterX(), decorations.get(i).getCenterZ());
            }
        }
        rebuildTerrainCache();
    }

    private void addTerrainModel(TypeObjects type, float x, float z) {
        WorldObjects world = ModelsCreatorByTypeController.ourInstance().getWorldByType(type, false);
        // Types without a world template get no model.
        if (world == null) {
            return;
        }
        // A new Objects is made per placement on the shared model, so each one has its own
        // transform.
        Objects objects = new Objects(world.getInstance().modelInstance.model);
        objects.setTypeObjects(type);
        // Translates to (x, 0, z) first, then scales the model 40 times about its own origin.
        objects.modelInstance.transform.setToTranslation(x, 0, z).scale(TERRAIN_SCALE, TERRAIN_SCALE, TERRAIN_SCALE);
        worldModels.add(objects);
    }

    private void rebuildTerrainCache() {
        if (terrainCache != null) {
            // The old cache is removed from the providers by identity before it is disposed, so
            // the manager never draws a freed cache.
            managerCache.getRenderableProviders().removeValue(terrainCache, true);
            terrainCache.dispose();
        }
        // Only objects whose render flag is on are baked. The cache must be rebuilt after any
        // change to worldModels, their materials or their flags before the change shows.
        terrainCache = new ModelCache();
        terrainCache.begin(GameController.ourInstance().camera);
        for (Objects objects : worldModels) {
            if (objects.isRender()) {
                terrainCache.add(objects);
            }
        }
        terrainCache.end();
        managerCache.getRenderableProviders().add(terrainCache);
    }

    /**
     * Each type of the army is split evenly into its detachments, at least one unit each; a side
     * has one bomber group at most, and ships only where there is water.
     */
    private void createDetachments(Side side, EnumMap<TypeObjects, Integer> counts, ArmyAllUnit army) {
        // Missing counts or a missing army leave this side without detachments.
        if (counts == null || army == null) {
            return;
        }
        // Start cells taken by this side in this call; the bot call gets its own set.
        Set<Cell> used = new HashSet<>();
        for (ArmyUnitType unit : ArmyUnitType.list) {
            TypeObjects type = unit.getUnit3D();
            Integer count = counts.get(type);
            // counts gives the number of detachments wanted per 3D type; the army amount is
            // floored to whole units, so 12.7 becomes 12.
            BigInteger amount = army.getAmount(unit).setScale(0, RoundingMode.DOWN).toBigInteger();
            if (count == null || count <= 0 || amount.signum() <= 0) {
                continue;
            }
            // Ships and aircraft are skipped when the battle has no water.
            if (TypeObjects.sea.contains(type) || type == TypeObjects.AIRCRAFT_3D) {
                if (!isSea) {
                    continue;
                }
            }
            // For example, count 3 and amount 10 give number 3 and parts {3, 1}: detachment 0 gets
            // 4, and detachments 1 and 2 get 3 each, 10 in total. Count 5 with amount 2 gives two
            // detachments of 1. A bomber group is always a single detachment that holds the whole
            // amount.
            int number = type == TypeObjects.BOMBER_3D ? 1 : (int) Math.min(count, amount.longValue());
            BigInteger[] parts = amount.divideAndRemainder(BigInteger.valueOf(number));
            for (int i = 0; i < number; i++) {
                Cell cell = findStartCell(side, type, used);
                // With no free start cell the rest of this type is not created, and its share of
                // the amount is not given to anyone.
                if (cell == null) {
                    break;
                }
                used.add(cell);
                BigInteger potential = parts[0].add(i < parts[1].intValue() ? BigInteger.ONE : BigInteger.ZERO);
                createDetachment(side, type, cell, potential, Act.WAIT, i);
            }
        }
    }

    private static Cell findStartCell(Side side, TypeObjects type, Set<Cell> used) {
        // Bombers get a fixed corner cell whatever used holds. Water units take the first unused
        // cell from their side's sea list. Land units scan rows in priority order and columns in
        // ascending order.
        Cell[][] cells = GameController.ourInstance().cellController.getCells();
        if (type == TypeObjects.BOMBER_3D) {
            return side == Side.PLAYER ? cells[0][0] : cells[8][16];
        }
        boolean water = TypeObjects.sea.contains(type) || type == TypeObjects.AIRCRAFT_3D;
        int[][] places = water ? (side == Side.PLAYER ? PLAYER_SEA : BOT_SEA) : null;
        if (places != null) {
            for (int[] place : places) {
                Cell cell = cells[place[0]][place[1]];
                if (!used.contains(cell)) {
                    return cell;
                }
            }
            return null;
        }
        // The player fills rows 2, 1 and 0 before row 3; the bot fills 15, 16 and 17 before 14.
        int[] rows = side == Side.PLAYER ? new int[]{2, 1, 0, 3} : new int[]{15, 16, 17, 14};
        for (int row : rows) {
            for (int column = 0; column < cells.length; column++) {
                Cell cell = cells[column][row];
                // Airfield corners are kept free: columns 0–1 and rows 0–1 for the player, columns
                // from 8 and rows from 16 for the bot; each side's bomber cell lies inside its
                // corner.
                boolean airfield = side == Side.PLAYER ? column <= 1 && row <= 1 : column >= 8 && row >= 16;
                // The ground must be NOTHING_3D, so water and terrain cells are passed over.
                if (!airfield && cell.getGround() == TypeObjects.NOTHING_3D && !used.contains(cell)) {
                    return cell;
                }
            }
        }
        return null;
    }

    private static int unitsInDetachment(TypeObjects type) {
        // Infantry and cannon detachments hold up to three models; every other type holds one.
        return type == TypeObjects.INFANTRYMAN_3D || type == TypeObjects.CANNON_3D ? 3 : 1;
    }

    private Detachment createDetachment(Side side, TypeObjects type, Cell cell, BigInteger potential, Act act, int number) {
        GameController gameController = GameController.ourInstance();
        BaseUnitsController controller = gameController.baseUnits.get(type);
        // The unit count is potential clamped between 1 and the type's maximum: infantry with
        // potential 10 gets 3 units, with 2 it gets 2, and with 0 it gets 1.
        int units = (int) Math.max(1, Math.min(unitsInDetachment(type), potential.longValue()));
        // Player detachments face RIGHT and bot detachments face LEFT.
        Position direction = side == Side.PLAYER ? Position.RIGHT : Position.LEFT;
        Detachment detachment = new Detachment();
        detachment.setSide(side);
        detachment.setTypeObjects(type);
        detachment.setDirection(direction);
        detachment.setCellDetachment(cell);
        // Each unit's share is rounded HALF_UP to five decimals, so 10 over 3 units is 3.33333
        // each. The shares can sum to slightly less, 9.99999 here, which restoreDetachments rounds
        // back.
        BigDecimal part = new BigDecimal(potential).divide(BigDecimal.valueOf(units), 5, RoundingMode.HALF_UP);
        for (int i = 0; i < units; i++) {
            InstancedInfo info = new InstancedInfo(type, new Matrix4(), cell, 0, 0, 0);
            info.setSide(side);
            info.setDirection(direction);
            info.setSteps(type.steps);
            info.setNumberIndexDetachment(number);
            info.setPartStartArmyPotential(part);
            info.setPartDetachmentPotential(part);
            info.setAct(act);
            detachment.addUnitsToDetachment(info);
        }
        detachment.setArmyPotential(potential);
        detachment.setStartArmyPotential(new BigDecimal(potential));
        detachment.updateHpDetachment();
        detachment.setAct(act);
        // Positioned only after all units were added, and before step count and render flag are
        // set.
        controller.setDefaultPositionDetachment(detachment);
        detachment.setCountStep(type.steps);
        // TEST detachments are not rendered.
        detachment.setRender(act != Act.TEST);
        addToController(controller, detachment, false);
        return detachment;
    }

    private static void addToController(BaseUnitsController controller, Detachment detachment, boolean first) {
        // Each side's list is created on first use. The lists are CopyOnWriteArrayList, so
        // iteration elsewhere sees a stable snapshot while items are added.
        CopyOnWriteArrayList<Detachment> list = controller.baseCollections.get(detachment.getSide());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            controller.baseCollections.put(detachment.getSide(), list);
        }
        if (first) {
            list.add(0, detachment);
        } else {
            list.add(detachment);
        }
    }

    /**
     * The tutorial's hidden enemy: three soldiers of the bot, first among its infantry, waiting
     * until the tutorial brings them next to the player.
     */
    private void createTutorialBot() {
        GameController gameController = GameController.ourInstance();
        // Collects the cell of every detachment on both sides, so the hidden bot never shares a
        // cell.
        Set<Cell> used = new HashSet<>();
        for (BaseUnitsController controller : gameController.baseUnits.values()) {
            for (CopyOnWriteArrayList<Detachment> list : controller.baseCollections.values()) {
                for (Detachment detachment : list) {
                    used.add(detachment.getCellDetachment());
                }
            }
        }
        Cell cell = findStartCell(Side.BOT, TypeObjects.INFANTRYMAN_3D, used);
        if (cell == null) {
            return;
        }
        // Potential 3 gives three units with a share of 1 each; Act.TEST keeps the detachment
        // unrendered.
        Detachment bot = createDetachment(Side.BOT, TypeObjects.INFANTRYMAN_3D, cell, BigInteger.valueOf(3), Act.TEST, 0);
        bot.setEffectSpy(true);
        setInvisibleModel(bot.getModelsNotBones());
        CopyOnWriteArrayList<Detachment> bots = gameController.infantrymanController.baseCollections.get(Side.BOT);
        // createDetachment appended the bot at the end, so it is moved to the head of the bot
        // infantry list.
        bots.remove(bot);
        bots.add(0, bot);
    }

    /**
     * Units come back from the database; the dead ones stay there. A dead bomber group stays in
     * the battle as a wreck.
     */
    private void restoreDetachments(Save3DRepository repository) {
        GameController gameController = GameController.ourInstance();
        // init must run before the saved detachments are read.
        repository.init();
        if (repository.getAllDetachmentsInformation() == null) {
            return;
        }
        for (TypeObjects type : repository.getAllDetachmentsInformation().keySet()) {
            BaseUnitsController controller = gameController.baseUnits.get(type);
            if (controller == null) {
                continue;
            }
            // Each saved list of units is rebuilt as one detachment.
            for (CopyOnWriteArrayList<InstancedInfo> infos : repository.getAllDetachmentsInformation().get(type)) {
                List<InstancedInfo> alive = new ArrayList<>();
                for (InstancedInfo info : infos) {
                    if (info != null && info.getAct() != Act.DEAD) {
                        alive.add(info);
                    }
                }
                // The first alive unit supplies side, cell, direction and act. When every unit is
                // dead, the first saved entry is used instead, and it may be null.
                InstancedInfo first = alive.isEmpty() ? infos.get(0) : alive.get(0);
                // A null entry, or a group with no survivors that is not a bomber group, is
                // dropped.
                if (first == null || alive.isEmpty() && type != TypeObjects.BOMBER_3D) {
                    continue;
                }
                Detachment detachment = new Detachment();
                detachment.setSide(first.getSide());
                detachment.setTypeObjects(type);
                detachment.setCellDetachment(first.getCurrentCell());
                BigDecimal potential = BigDecimal.ZERO;
                BigDecimal startPotential = BigDecimal.ZERO;
                for (InstancedInfo info : alive) {
                    detachment.addUnitsToDetachment(info);
                    potential = potential.add(info.getPartDetachmentPotential());
                    startPotential = startPotential.add(info.getPartStartArmyPotential());
                }
                detachment.setDirection(first.getDirection());
                detachment.setStartArmyPotential(startPotential);
                // The summed shares are rounded HALF_UP, so 9.99999 becomes 10.
                detachment.setArmyPotential(potential.setScale(0, RoundingMode.HALF_UP).toBigInteger());
                // A group with no survivors becomes DEAD, TEST is kept, and any other saved act
                // becomes WAIT.
                detachment.setAct(alive.isEmpty() ? Act.DEAD : first.getAct() == Act.TEST ? Act.TEST : Act.WAIT);
                // The i-th survivor is paired with the i-th model, up to the shorter of the two.
                // setFromEulerAngles resets the matrix to a pure rotation, so the saved
                // translation is applied after it and the model's earlier scale is applied again.
                for (int i = 0; i < alive.size() && i < detachment.getModelsNotBones().size(); i++) {
                    Objects objects = detachment.getModelsNotBones().get(i);
                    Vector3 scale = objects.modelInstance.transform.getScale(new Vector3());
                    objects.modelInstance.transform.setFromEulerAngles(alive.get(i).getRotateY(), 0, 0)
                            .setTranslation(alive.get(i).getTransform().getTranslation(new Vector3()))
                            .scale(scale.x, scale.y, scale.z);
                }
                // Decals are placed after the models have moved to their saved spots.
                BaseUnitsController.placeDecals(detachment);
                if (!alive.isEmpty()) {
                    // Saved steps are capped at the type's maximum; only groups with survivors get
                    // steps and are rendered.
                    detachment.setCountStep(Math.min(first.getSteps(), type.steps));
                    detachment.setRender(true);
                }
                // TEST detachments go to the head of their side's list.
                addToController(controller, detachment, first.getAct() == Act.TEST);
                if (first.getAct() == Act.TEST) {
                    detachment.setEffectSpy(true);
                    setInvisibleModel(detachment.getModelsNotBones());
                }
                // A saved effect is reapplied unless it is NONE.
                if (first.getEffects() != null && first.getEffects() != Effect.NONE) {
                    detachment.setEffect(first.getEffects());
                }
            }
        }
    }

    //---------------BULLET----------------

    /**
     * A collision world that holds only the ground, for the rays of taps.
     */
    private void initBullet() {
        // Frees any previous Bullet objects first, so a rebuild does not leave the old ones
        // allocated.
        clearBullet();
        // Bullet.init must run before any bt object is created.
        Bullet.init();
        collisionConfiguration = new btDefaultCollisionConfiguration();
        dispatcher = new btCollisionDispatcher(collisionConfiguration);
        broadphase = new btDbvtBroadphase();
        collisionWorld = new btCollisionWorld(dispatcher, broadphase, collisionConfiguration);
        // PlatoController owns the ground body; it is only added here and removed in clearBullet,
        // never disposed.
        collisionWorld.addCollisionObject(PlatoController.ourInstance().getBody());
        // The game controller is notified only once the collision world is ready.
        GameController.ourInstance().completed();
    }

    public void clearBullet() {
        // The collisionWorld null check guards all four objects, since they are made and freed
        // together.
        if (collisionWorld != null) {
            if (PlatoController.ourInstance().getBody() != null) {
                // The body is removed before the world is disposed; the world is disposed before
                // the broadphase, dispatcher and configuration it was built on.
                collisionWorld.removeCollisionObject(PlatoController.ourInstance().getBody());
            }
            collisionWorld.dispose();
            broadphase.dispose();
            dispatcher.dispose();
            collisionConfiguration.dispose();
            collisionWorld = null;
        }
    }

    //---------------DRAWING----------------

    public void render(ModelBatch modelBatch, SceneManager sceneManager, Camera camera, float delta) {
        GameController gameController = GameController.ourInstance();
        // Nothing is drawn until loadingCompleted is true or while no GameController exists.
        if (!loadingCompleted || gameController == null) {
            return;
        }
        // The scene manager follows the camera passed in each frame.
        managerCache.setCamera(camera);
        managerCache.update(delta);
        // The terrain cache and scenes are drawn first, then the water.
        managerCache.renderColors();
        if (isSea && seaController != null) {
            seaController.renderSea();
        }
        // Tanks, cannons and BTRs are drawn without the shared ModelBatch.
        gameController.tankController.render(TypeObjects.TANK_3D);
        gameController.cannonController.render(TypeObjects.CANNON_3D);
        gameController.btrController.render(TypeObjects.BTR_3D);

        // The remaining units and markers share one begin/end of modelBatch.
        modelBatch.begin(camera);
        gameController.infantrymanController.render(modelBatch, TypeObjects.INFANTRYMAN_3D);
        gameController.bomberController.render(modelBatch, camera, delta, TypeObjects.BOMBER_3D);
        gameController.aircraftController.render(modelBatch, camera, delta, TypeObjects.AIRCRAFT_3D);
        gameController.submarineController.render(modelBatch);
        gameController.warshipController.render(modelBatch);
        gameController.helicopterController.render(modelBatch, delta);
        Detachment selected = gameController.selectedDetachments;
        // The selection circle is hidden while a bomber or aircraft detachment is selected; the
        // finish marker is always drawn.
        if (selected == null || selected.getTypeObjects() != TypeObjects.BOMBER_3D && selected.getTypeObjects() != TypeObjects.AIRCRAFT_3D) {
            gameController.cloudBorderController.renderCircle(modelBatch);
        }
        gameController.cloudBorderController.renderFinish(modelBatch);
        modelBatch.end();
        // Smoke is drawn after modelBatch.end().
        gameController.btrController.renderSmoke(modelBatch, delta, camera);
    }

    public void addModelsToManager(CopyOnWriteArrayList<Objects> models) {
        for (Objects objects : models) {
            managerCache.addScene(objects);
        }
    }

    public void setVisibleModel(Objects objects) {
        objects.setRender(true);
    }

    public void setVisibleModel(List<Objects> models) {
        for (Objects objects : models) {
            setVisibleModel(objects);
        }
    }

    public void setInvisibleModel(Objects objects) {
        // Only the render flag changes; for terrain objects it takes effect at the next
        // rebuildTerrainCache.
        objects.setRender(false);
    }

    public void setInvisibleModel(List<Objects> models) {
        for (Objects objects : models) {
            setInvisibleModel(objects);
        }
    }

    private void createFog() {
        fogDecals.clear();
        // With fog off or the file missing, the list stays empty and renderDecalFog draws nothing.
        if (Map3DConstants.isOffFog || !Gdx.files.internal("3dBattle/sprites/fog.ktx").exists()) {
            return;
        }
        // The texture is loaded once and kept across rebuilds until dispose.
        if (fogTexture == null) {
            fogTexture = new Texture(Gdx.files.internal("3dBattle/sprites/fog.ktx"));
        }
        TextureRegion region = new TextureRegion(fogTexture);
        float halfWidth = Map3DConstants.CELL_LENGTH * Map3DConstants.COUNT_CELLS_WIDTH / 2f;
        float halfHeight = Map3DConstants.CELLS_WIDTH * Map3DConstants.COUNT_CELLS_HEIGHT / 2f;
        // Strips run along both edges in z, one cell width beyond the grid, one decal every two
        // cell lengths. Each decal is three cell lengths long, so neighbours overlap by one cell
        // length.
        for (float x = -halfWidth; x <= halfWidth; x += Map3DConstants.CELL_LENGTH * 2) {
            fogDecals.add(fogDecal(region, x, -halfHeight - Map3DConstants.CELLS_WIDTH));
            fogDecals.add(fogDecal(region, x, halfHeight + Map3DConstants.CELLS_WIDTH));
        }
    }

    private static Decal fogDecal(TextureRegion region, float x, float z) {
        Decal decal = Decal.newDecal(Map3DConstants.CELL_LENGTH * 3, Map3DConstants.CELLS_WIDTH * 3, region, true);
        // The rotation lays the decal flat, and it floats 20 units above the ground.
        decal.rotateX(-90);
        decal.setPosition(x, 20, z);
        return decal;
    }

    public void renderDecalFog() {
        // isOffFog is checked every frame because the frame-rate check can switch fog off after
        // the decals were made.
        if (fogDecals.isEmpty() || Map3DConstants.isOffFog) {
            return;
        }
        ensureDecalBatch();
        for (Decal decal : fogDecals) {
            decalBatch.add(decal);
        }
        decalBatch.flush();
    }

    private void ensureDecalBatch() {
        if (decalBatch == null) {
            // The camera is read on the first call only; the batch keeps that camera afterwards.
            decalBatch = new DecalBatch(new CameraGroupStrategy(GameController.ourInstance().camera));
        }
    }

    //---------------FORESTS----------------

    /**
     * A forest that hides a player detachment is marked with the spy badge over each of its
     * cells.
     */
    public void renderEffects(Camera camera) {
        if (shownEffects.isEmpty()) {
            return;
        }
        // Without a badge texture nothing is drawn.
        TextureRegion region = TextureFactory.ourInstance().getEffectByType(Effect.SPY);
        if (region == null) {
            return;
        }
        ensureDecalBatch();
        for (EffectsData forest : shownEffects) {
            for (Cell cell : forest.getMassiveTree()) {
                // A new 120 by 120 decal is made per cell on every frame, lying flat 5 units above
                // the cell centre.
                Decal decal = Decal.newDecal(120, 120, region, true);
                decal.rotateX(-90);
                decal.setPosition(cell.getCenterX(), 5, cell.getCenterZ());
                decalBatch.add(decal);
            }
        }
        decalBatch.flush();
    }

    private static boolean isPlayerInForest(EffectsData forest) {
        GameController gameController = GameController.ourInstance();
        for (Cell cell : forest.getMassiveTree()) {
            // A forest counts as occupied when any of its cells resolves to a player detachment
            // that is not DEAD.
            Detachment detachment = gameController.getDetachmentByIndex(cell.getIndexDetachment(), Side.PLAYER);
            if (detachment != null && detachment.getAct() != Act.DEAD) {
                return true;
            }
        }
        return false;
    }

    public void isThereAPlayerInRange() {
        // Recomputed from scratch over the forests only, so mountains are never badged.
        shownEffects.clear();
        for (EffectsData forest : effectsData) {
            if (isPlayerInForest(forest)) {
                shownEffects.add(forest);
            }
        }
    }

    public void showEffectOrHide(Cell cell) {
        // Only the forest holding the cell is updated, matched by column and row rather than by
        // identity. A cell outside every forest changes nothing, and the search stops at the first
        // match.
        for (EffectsData forest : effectsData) {
            for (Cell tree : forest.getMassiveTree()) {
                if (tree.getColumn() == cell.getColumn() && tree.getRow() == cell.getRow()) {
                    if (isPlayerInForest(forest)) {
                        shownEffects.add(forest);
                    } else {
                        shownEffects.remove(forest);
                    }
                    return;
                }
            }
        }
    }

    public void clearEffects() {
        shownEffects.clear();
    }

    //---------------TUTORIAL----------------

    /**
     * While the tutorial points at the player's half, everything on the bot's half is darkened.
     */
    private void setHalfDarkMode() {
        halfDarkMode = true;
        for (Objects objects : worldModels) {
            // Positive x is treated as the bot's half; the first material of each model there gets
            // a 0.35 grey diffuse.
            if (objects.modelInstance.transform.getTranslation(new Vector3()).x > 0) {
                objects.modelInstance.materials.first().set(ColorAttribute.createDiffuse(0.35f, 0.35f, 0.35f, 1f));
            }
        }
        // The cache is rebuilt so the new materials show.
        rebuildTerrainCache();
    }

    public void removeHalfDarkMode() {
        if (!halfDarkMode) {
            return;
        }
        halfDarkMode = false;
        for (Objects objects : worldModels) {
            // Diffuse is removed from every terrain model, not only the darkened ones.
            objects.modelInstance.materials.first().remove(ColorAttribute.Diffuse);
        }
        rebuildTerrainCache();
    }

    /**
     * The water of the given type loses the plain colour of the tutorial and shows its own
     * material again.
     */
    public void changeObjectsMaterialToPBR(TypeObjects type) {
        // Only models of the given type lose their diffuse colour, and halfDarkMode stays as it
        // was.
        for (Objects objects : worldModels) {
            if (objects.getTypeObjects() == type) {
                objects.modelInstance.materials.first().remove(ColorAttribute.Diffuse);
            }
        }
        rebuildTerrainCache();
    }

    //---------------FRAME RATE----------------

    /**
     * A few seconds after the battle starts the frame rate is measured; a slow device loses the
     * fog.
     */
    @Override
    public void onPositive() {
        // Any earlier pending check is cancelled, so at most one is scheduled.
        cancelTimerForCheckedFPS();
        fpsTask = new Timer.Task() {
            @Override
            public void run() {
                // Cleared first, so a later cancelTimerForCheckedFPS does not touch a finished
                // task.
                fpsTask = null;
                // Below 25 frames per second after 5 seconds, both static flags are set; nothing
                // in this class resets them, so later battles stay without fog.
                if (Gdx.graphics.getFramesPerSecond() < LOW_FPS) {
                    Map3DConstants.isLowFPS = true;
                    Map3DConstants.isOffFog = true;
                }
            }
        };
        Timer.schedule(fpsTask, FPS_CHECK_SECONDS);
    }

    public void cancelTimerForCheckedFPS() {
        if (fpsTask != null) {
            fpsTask.cancel();
            fpsTask = null;
        }
    }

    //---------------CLEANING----------------

    /**
     * Everything of this battlefield goes; the next build starts from nothing.
     */
    public void clearWorld() {
        // Resets the drawing state only; the Bullet world, the sea and the grid groups stay until
        // dispose, initBullet or the next createCells.
        isTaskCompleted = false;
        loadingCompleted = false;
        shownEffects.clear();
        fogDecals.clear();
        worldModels.clear();
        managerCache.clear();
        if (terrainCache != null) {
            // Disposed and set to null, so rebuildTerrainCache will not dispose it a second time.
            terrainCache.dispose();
            terrainCache = null;
        }
    }

    @Override
    public void dispose() {
        // The timer is cancelled first so it cannot fire into a torn-down world.
        cancelTimerForCheckedFPS();
        clearBullet();
        clearWorld();
        // The final scene manager is freed here, so this instance cannot be built again. Dropping
        // the singleton last makes ourInstance create a new one.
        managerCache.dispose();
        if (seaController != null) {
            seaController.dispose();
            seaController = null;
        }
        if (decalBatch != null) {
            decalBatch.dispose();
            decalBatch = null;
        }
        if (fogTexture != null) {
            fogTexture.dispose();
            fogTexture = null;
        }
        worldModelsController = null;
    }
}
