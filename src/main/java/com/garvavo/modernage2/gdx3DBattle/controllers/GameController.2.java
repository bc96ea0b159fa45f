package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSorter;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.CustomGD;
import com.garvavo.modernage2.gdx3DBattle.helper.FontFactory;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.helper.SoundManager;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;
import com.garvavo.modernage2.gdx3DBattle.shaders.EllipseOnTransparencyRectShader;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.Invasion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mgsx.gltf.scene3d.scene.SceneManager;
import net.mgsx.gltf.scene3d.shaders.PBRDepthShaderProvider;
import net.mgsx.gltf.scene3d.shaders.PBRShaderConfig;
import net.mgsx.gltf.scene3d.shaders.PBRShaderProvider;

/**
 * Acts as the battle screen, its touch gesture listener and the physics-init callback;
 * loadedDataAfterPause() must run before rendering so that camera, batches and controllers exist.
 */
public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {
    private static GameController gameController;
    public FontFactory fontFactory;
    public SoundManager soundManager;
    public int invasionId;
    public SceneManager sceneManager;
    public PerspectiveCamera camera;
    public ParticleSystem particleSystem;
    private ModelBatch modelBatch;
    public int isCalcDamage;
    private BillboardParticleBatch billboardParticleBatch;
    private Renderable finishCell;
    private Vector3 position;
    public boolean isPause;
    private float currentAxis = 0;
    private ConfirmPositive callStartCheckedFPS;
    public HealthController healthController;
    private EnumMap<TypeObjects, Integer> countDetachments;
    private EnumMap<TypeObjects, Integer> countDetachmentsBot;
    private ArrayList<Cell> treeCollections;
    public WorldModelsController worldModelsController;
    public Interactive3DController interactiveController;
    public BomberController bomberController;
    public WarshipController warshipController;
    public TankController tankController;
    public AircraftController aircraftController;
    public CloudBorderController cloudBorderController;
    private RenderWound renderWound;
    /**
     * -1 means no bot is targeted; the same value is passed to UserSettingsController.setTargetBot
     * when a target is dropped.
     */
    public int indexTargetDetachment = -1;
    public int currentBehavior = 0;
    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();
    public boolean isTakeTheTurn;
    public boolean isQueuePlayer = true;
    public CopyOnWriteArrayList<Detachment> playerList;
    public ArrayList<Integer> showCatapult;
    /**
     * Set only when initTreeCollections() stops early on a tree cell it could not add that holds a
     * player detachment.
     */
    private boolean SkipSpiesDetachmentsUser = false;
    public boolean isEndGame = false;

    public void loadedDataAfterPause() {
        // Set first so that CustomGD, created further down from this static field, refers to the
        // current instance.
        gameController = this;
        isCalcDamage = 0;

        // Coming back from pause, the old unit models are released before the world is rebuilt.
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
        camera.position.set(0, 2640, 0);
        camera.rotate(Vector3.X, -75.5f);
        // near 1000 and far 12000 match the camera height of 2640 above the map; geometry closer
        // than 1000 units is clipped.
        camera.far = 12000.0f;
        camera.near = 1000.0f;
        camera.update();
        //создаем sceneManager
        PBRShaderConfig config = PBRShaderProvider.createDefaultConfig();
        // No skinning and no point lights: one directional light in the colour pass, none in the
        // depth pass.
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
        currentAxis = -75.5f;
        isEndGame = false;
        DefaultShader.Config cfg = new DefaultShader.Config();
        // 50 bones, unlike the PBR config with 0, lets this batch draw skinned models.
        cfg.numBones = 50;
        if (modelBatch != null) {
            modelBatch.dispose();
        }

        // cloudBorderController is passed as the ModelBatch's renderable sorter, so it must be set
        // before this call.
        modelBatch = new ModelBatch(new DefaultShaderProvider(cfg), cloudBorderController);
        particleSystem = null;
        // создание систему частиц
        particleSystem = new ParticleSystem();
        particleSystem.end();
        // GPU billboards facing the camera, with room for 2000 particles.
        billboardParticleBatch = new BillboardParticleBatch(ParticleShader.AlignMode.ViewPoint, true, 2000);
        // No depth sorting of particles, so overlap order is not by distance.
        ParticleSorter.None particleSorter = new ParticleSorter.None();
        billboardParticleBatch.setSorter(particleSorter);
        billboardParticleBatch.setCamera(camera);
        particleSystem.add(billboardParticleBatch);
        isTakeTheTurn = false;

        // This holds the camera's own position vector, not a copy, so it follows camera moves.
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
        // At tutorial step 3 the bot is removed from the interactive controller.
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
        // Cleared here and rebuilt by createEllipseOnTransparencyRect() as the last step.
        finishCell = null;
        setGameRunning(true);
        createEllipseOnTransparencyRect();
    }

    // Только лодка или только подлодка или только бомбардировщик
    public boolean isOnlyBoatOrSubmarineOrBomber() {
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        for (ArmyUnitType armyUnitType : ArmyUnitType.list) {
            // Any positive amount of a type outside ArmyUnitType.indivisible makes the result
            // false.
            if (invasion.getAllUnit().getAmount(armyUnitType).compareTo(BigDecimal.ZERO) > 0 && !ArmyUnitType.indivisible.contains(armyUnitType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gathers the distinct tree cells of all effects data, deduplicated by column and row; returns
     * false and leaves treeCollections partial on the first player-held cell that addTree rejects.
     */
    public boolean initTreeCollections() {
        treeCollections = new ArrayList<>();
        SkipSpiesDetachmentsUser = false;
        ArrayList<Cell> listTrees = new ArrayList<>();
        for (EffectsData effectsModel : worldModelsController.getEffectsData()) {
            listTrees.addAll(effectsModel.getMassiveTree());
        }

        for (int i = 0; i < listTrees.size(); i++) {
            if (!isCellAdded(listTrees.get(i))) {
                if (addTree(listTrees.get(i))) {
                    // Precedence is (!checked && no detachment) || held by a player detachment, so
                    // player-held cells are kept even when checked.
                    if (!listTrees.get(i).isChecked() && listTrees.get(i).getIndexDetachment() == -1 || getDetachmentByIndex(listTrees.get(i).getIndexDetachment(), Side.PLAYER) != null) {
                        treeCollections.add(listTrees.get(i));
                    }
                } else {
                    // A rejected cell without a player detachment is skipped and the scan goes on.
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

    /**
     * True only when the player still has both tanks and warships.
     */
    public boolean isCatapultAndBoatLeft() {
        return tankController.baseCollections.get(Side.PLAYER) != null && !tankController.baseCollections.get(Side.PLAYER).isEmpty() && warshipController.baseCollections.get(Side.PLAYER) != null && !warshipController.baseCollections.get(Side.PLAYER).isEmpty();
    }

    public void reBuildCache(TypeObjects typeObjects) {
        // While paused the cache is not rebuilt; a type with no controller is ignored.
        if (!isPause) {
            BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
            if (baseUnitsController != null) baseUnitsController.reBuildCache(camera);
        }
    }

    public boolean isThereAnAircraftCarrier(Side side) {
        return aircraftController != null && aircraftController.baseCollections != null && aircraftController.baseCollections.get(side) != null && !aircraftController.baseCollections.get(side).isEmpty();
    }

    /**
     * Player units within 3 columns and 3 rows of a bot on a tree reveal it; bots on trees with no
     * player that close get the spy effect and are hidden.
     */
    public void hideDetachmentsBotWithEffectTree() {
        if (isEndGame) return;
        playerList = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<Detachment> bot = new CopyOnWriteArrayList<>();

        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            if (baseUnitsController.baseCollections != null) {
                if (baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                    // A bomber group counts only while its first detachment is not DEAD, so the
                    // whole group follows that one unit.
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
            for (Detachment individualE : playerList) {
                if (individualE.getCellDetachment().getGround() == TypeObjects.TREE_3D && individualE.getEffect() == Effect.SPY && individualE.isEffectSpy()) {
                    spyOrNotPlayerDetch(individualE, individualE.getSide());
                }
                for (int u = 0; u < bot.size(); u++) {
                    // если игрок поблизости, снимаем невидимость с врага на дереве
                    if (Math.abs(individualE.getCellDetachment().getColumn() - bot.get(u).getCellDetachment().getColumn()) <= 3 && Math.abs(individualE.getCellDetachment().getRow() - bot.get(u).getCellDetachment().getRow()) <= 3) {
                        // Act.TEST detachments are never revealed or hidden here.
                        if (bot.get(u).getCellDetachment().getGround() == TypeObjects.TREE_3D && bot.get(u).getAct() != Act.TEST) {
                            // The body repeats once per model; with no models nothing is revealed,
                            // yet the bot is still removed from the list below.
                            for (int numberModel = 0; numberModel < bot.get(u).getModelsNotBones().size(); numberModel++) {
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

            // Unit caches are rebuilt on the player's turn or while the world is still loading.
            if (isQueuePlayer || !worldModelsController.isLoadingCompleted()) {
                reBuildCache(TypeObjects.TANK_3D);
                reBuildCache(TypeObjects.BTR_3D);
                reBuildCache(TypeObjects.INFANTRYMAN_3D);
                reBuildCache(TypeObjects.CANNON_3D);
                reBuildCache(TypeObjects.HELICOPTER_3D);
            }
        }
    }

    /**
     * Gives detachment the spy effect on a tree when no opposing unit is within 3 columns and 3
     * rows, and otherwise clears it; side is the detachment's own side.
     */
    public void spyOrNotPlayerDetch(Detachment detachment, Side side) {
        ArrayList<Detachment> listE = new ArrayList<>();
        boolean showLand = false;
        boolean AllSpy = false;
        // AllSpy is used only to uncheck tree cells when a tank listed in showCatapult is
        // revealed.
        if (currentBehavior == 1 && isAllDetachmentsUserSpy()) {
            AllSpy = true;
        }

        // Enemies are taken from the opposite side.
        Side targerSide = side == Side.PLAYER ? Side.BOT : Side.PLAYER;

        for (BaseUnitsController baseUnitsController : baseUnits.values()) {
            if (baseUnitsController.baseCollections.get(targerSide) != null && !baseUnitsController.baseCollections.get(targerSide).isEmpty()) {
                if (baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                    if (baseUnitsController.baseCollections.get(targerSide).get(0).getAct() != Act.DEAD && baseUnitsController.getType() == TypeObjects.BOMBER_3D) {
                        listE.addAll(baseUnitsController.baseCollections.get(targerSide));
                    }
                } else {
                    listE.addAll(baseUnitsController.baseCollections.get(targerSide));
                }
            }
        }

        int dRow = 0, dColumn = 0;
        // This branch runs only before interactive step 5 and for a detachment that is not the
        // current target.
        if (interactiveController.getStep() < 5 && detachment.getCellDetachment().getIndexDetachment() != indexTargetDetachment) {
            // если, поблизости есть враг, то убираем эффект
            for (Detachment individualE : listE) {
                dColumn = detachment.getCellDetachment().getColumn() - individualE.getCellDetachment().getColumn();
                dRow = detachment.getCellDetachment().getRow() - individualE.getCellDetachment().getRow();
                if (dRow < 0) dRow = -dRow;
                if (dColumn < 0) dColumn = -dColumn;
                // One enemy in the 3 by 3 range is enough to drop the effect and stop.
                if (dRow <= 3 && dColumn <= 3) {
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
                    for (Integer indexE : showCatapult) {
                        if (indexE == detachment.getCellDetachment().getIndexDetachment()) {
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
            for (Detachment individualE : listE) {
                dColumn = detachment.getCellDetachment().getColumn() - individualE.getCellDetachment().getColumn();
                dRow = detachment.getCellDetachment().getRow() - individualE.getCellDetachment().getRow();
                if (dRow < 0) dRow = -dRow;
                if (dColumn < 0) dColumn = -dColumn;
                if (dRow <= 3 && dColumn <= 3) {
                    showLand = true;
                }
            }
            if (!showLand) {
                detachment.setEffect(Effect.SPY);
                detachment.setEffectSpy(true);
            }
        }
    }

    /**
     * Linear scan by column and row, so initTreeCollections() is quadratic in the number of tree
     * cells.
     */
    private boolean isCellAdded(Cell cell) {
        for (int i = 0; i < treeCollections.size(); i++) {
            if (treeCollections.get(i).getColumn() == cell.getColumn() && treeCollections.get(i).getRow() == cell.getRow())
                return true;
        }
        return false;
    }

    /**
     * Builds the flat quad drawn by EllipseOnTransparencyRectShader and stores it as finishCell.
     */
    private void createEllipseOnTransparencyRect() {
        // Attribute names must match the ones the shader reads.
        VertexAttribute position = new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position");
        // Unpacked colour with 3 components: each vertex is 3 + 3 + 2 = 8 floats, with no alpha
        // channel.
        VertexAttribute color = new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 3, "a_color");
        VertexAttribute texCoords = new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord");
        MeshBuilder meshBuilder = new MeshBuilder();
        meshBuilder.begin(new VertexAttributes(position, color, texCoords), GL20.GL_TRIANGLES);
        // Corners at y = 1 span x 2 to 398 and z 2 to 396, a 396 by 394 quad whose normal (0, -1,
        // 0) points down.
        meshBuilder.rect(2, 1, 2,
                398, 1, 2,
                398, 1, 396,
                2, 1, 396,
                0, -1, 0);
        Mesh mesh = meshBuilder.end();
        EllipseOnTransparencyRectShader ellipseOnTransparencyRectShader = new EllipseOnTransparencyRectShader();
        // The shader is initialised before the renderable that uses it is created.
        ellipseOnTransparencyRectShader.init();
        finishCell = createRenderable(mesh, ellipseOnTransparencyRectShader, new Material(ColorAttribute.createDiffuse(Color.WHITE)));
    }

}
