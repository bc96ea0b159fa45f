package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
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
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.helper.TextureFactory;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.repository.CountryRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import net.mgsx.gltf.scene3d.scene.SceneManager;

public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    public Environment environment;

    public SceneManager sceneManager;

    public WorldModelsController worldModelsController;

    public PerspectiveCamera camera;

    private float currentAxis = 0.0f;

    public Animation<TextureRegion> woundAnimation;

    public Animation<TextureRegion> bangAnimation;

    public boolean isExplosion = false;

    public ParticleSystem particleSystem;

    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    public Interactive3DController interactiveController;

    private boolean isMovingUnits = false;

    private boolean isGameRunning = true;
    public boolean isQueuePlayer = true;
    public CellController cellController;
    private ArrayList<Cell> treeCollections;
    public CloseGridController closeGridController;
    private ModelInstance close;
    private RenderWound renderWound;
    public CloudBorderController cloudBorderController;
    private boolean isFire = false;
    public HealthController healthController;
    public PlatoController platoController;

    public boolean isEndGame = false;
    public boolean isSpeedActive = false;
    private ModelBatch modelBatch;
    private Renderable finishCell;
    private Future<KeyValueClass> futureTask;
    private boolean isSmoke;

    /**
     * The renderable draws the whole index buffer from offset 0 as triangles.
     */
    private Renderable createRenderable(Mesh mesh, Shader shader, Material material) {
        Renderable ret = new Renderable();
        ret.meshPart.mesh = mesh;
        ret.meshPart.primitiveType = GL20.GL_TRIANGLES;
        ret.material = material;
        ret.shader = shader;
        ret.meshPart.size = mesh.getNumIndices();
        ret.meshPart.offset = 0;
        // Depth testing and alpha blending are written into the material passed in, so every user
        // of that material gets them too.
        ret.material.set(new DepthTestAttribute(true));
        ret.material.set(new BlendingAttribute(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f)));
        // Runs after size and offset are set so the mesh part uses the final range.
        ret.meshPart.update();
        return ret;
    }

    public Renderable getFinishCellModel() {
        return finishCell;
    }

    public void setPositionFinishCellModel(Vector3 position) {
        finishCell.worldTransform.setTranslation(position);
        cloudBorderController.setVisibleFinish(true);
    }

    public void setMovingUnits(boolean value) {
        this.isMovingUnits = value;
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                // Buttons are dimmed to 0.5 only while units move during the player's turn. This
                // runs on the UI thread, and a missing activity is skipped.
                Map3DActivity.instance.setTransparencyButtons(value && isQueuePlayer ? 0.5f : 1);
            }
        });
    }

    public void initWoundAnim() {
        Texture bloodspat = TextureFactory.ourInstance().getWound();
        Texture bang = TextureFactory.ourInstance().getBang();
        // Both sheets are cut into a 6x3 grid. Integer division drops leftover pixels, so a 1000
        // px wide sheet gives 166 px tiles and the last 4 px are unused.
        int tileWidth = bloodspat.getWidth() / 6;
        int tileHeight = bloodspat.getHeight() / 3;
        int tileWidth1 = bang.getWidth() / 6;
        int tileHeight1 = bang.getHeight() / 3;
        TextureRegion[][] tiles = TextureRegion.split(bloodspat, tileWidth, tileHeight);
        TextureRegion[][] tiles2 = TextureRegion.split(bang, tileWidth1, tileHeight1);
        TextureRegion[] frames1D = new TextureRegion[18];
        TextureRegion[] frames2D = new TextureRegion[18];
        int blossIndex = 0;
        int bangIndex = 0;
        // Frames are taken row by row, left to right, filling all 18 slots in order.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                frames1D[blossIndex] = tiles[i][j];
                blossIndex++;
            }
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                frames2D[bangIndex] = tiles2[i][j];
                bangIndex++;
            }
        }

        // At 0.025 s per frame, one pass of 18 frames lasts 0.45 s.
        woundAnimation = new Animation<TextureRegion>(0.025f, frames1D);
        bangAnimation = new Animation<TextureRegion>(0.025f, frames2D);
    }

    // A tree may be placed only if no living bot detachment stands within 3 cells
    public boolean addTree(Cell cell) {
        // Cells are indexed [column][row]; columns run 0..9 and rows 0..17, so the 7x7 window is
        // clipped at the edges. For example, row 1, column 8 scans columns 5..9 and rows 0..4.
        int x = cell.getRow();
        int y = cell.getColumn();
        int yLow = Math.max(cell.getColumn() - 3, 0);
        int yHight = Math.min(cell.getColumn() + 3, 9);

        int xLow = Math.max(cell.getRow() - 3, 0);
        int xHight = Math.min(cell.getRow() + 3, 17);

        for (int i = yLow; i <= yHight; i++) {
            for (int j = xLow; j <= xHight; j++) {
                // The tree's own cell never blocks it, and neither do checked or empty (-1) cells.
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
                // Only a living bot detachment blocks placement; a dead one or one not found as a
                // bot is ignored.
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
        close = closeGridController.WavePropagation(detachment, x, z, true, false);
    }

    /**
     * Returns true when no player detachment has steps left, and also when there are no player
     * detachments at all. Missing collections count as empty.
     */
    public boolean isLastDetachmentsBeforePassingTheMoveToTheBot() {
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
        environment = new Environment();
        // Ambient light is 0.7 grey; the directional light takes the camera direction as it is at
        // creation.
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 0.2f));
        environment.add(new DirectionalLight().set(0.7f, 0.7f, 0.7f, camera.direction));
    }

    public void stopTimer() {
        TimerController.removeCallbacks(runnableSaveGame);
    }

    /**
     * Polls every 0.4 s while loading, drawing a frame on each poll. The same task reschedules
     * itself until loading completes, then turns continuous rendering back on.
     */
    public void startChecked() {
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

    /**
     * A restart saves nothing.
     */
    public void saveGame(boolean isRestart) {
        if (!isRestart) {
            ArrayList<String> creates = new ArrayList<>();
            for (BaseUnitsController baseUnit : baseUnits.values()) {
                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> e : baseUnit.baseCollections.entrySet()) {
                    for (Detachment detachment : e.getValue()) {
                        // Resets the shared int keyed by this detachment's index to 0.
                        Shared.putInt(String.valueOf(detachment.getCellDetachment().getIndexDetachment()), 0);
                        for (InstancedInfo instancedInfo : detachment.getInfo()) {
                            // Queues two strings per instance; they are written only by the batch
                            // update below.
                            creates.add(instancedInfo.updateData());
                            creates.add(instancedInfo.getUpdateString());
                        }
                    }
                }
            }
            PlayerCountry country = ModelController.getPlayer();
            PlayerCountryRepository.update(country);
            ArmyAllUnitRepository.update(country.getAllUnit());

            // DataSaveFor3DBattle's invasion id is used unless it is -1, in which case the id from
            // user settings is used.
            Invasion invasion = ModelController.getInvasionNull(DataSaveFor3DBattle.getInvasionId() == -1 ? UserSettingsController.getInvasionId() : DataSaveFor3DBattle.getInvasionId());
            if(invasion != null) {
                // The opponent is whichever side of the invasion is not the player's country.
                Country targetCountry = ModelController.getCountryNull(invasion.getInvaderCountryId() == country.getId() ? invasion.getTargetCountryId() : invasion.getInvaderCountryId());
                if(targetCountry != null) {
                    CountryRepository.update(targetCountry);
                    ArmyAllUnitRepository.update(targetCountry.getAllUnit());
                }
            }

            // Queued unit strings are submitted after the country and army updates above.
            DBSave.update(creates);
            DBSave.execute();
        }
    }

    public void saveGameEveryFifteenSeconds() {
        // Posts the save once after 15000 ms (15 s); stopTimer removes any pending post.
        TimerController.postDelayed(runnableSaveGame, 15000L);
    }

    private final Runnable runnableSaveGame;

    @Override
    public void render(float delta) {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(0.6f, 0.6f, 0.6f, 1);
        // The coverage buffer bit is added only when the buffer format uses coverage sampling.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        try
        {
            // Draw order: fog decals, plato, close-grid border, world models, particles, then
            // effects and health bars on top.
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

                // The async result is handled on the render thread once the future is done.
                if (futureTask != null && futureTask.isDone()) {
                    asyncFindDone();
                }

                if (worldModelsController.isLoadingCompleted()) {
                    worldModelsController.render(modelBatch, sceneManager, camera, delta);
                }
                if (isExplosion || isFire || isSmoke) {
                    modelBatch.begin(camera);
                    particleSystem.begin();
                    if(isFire) {
                        // Particle steps are fixed per frame rather than taken from delta. Speed
                        // mode doubles fire and explosion (0.02 to 0.04, 0.24 to 0.48) and raises
                        // smoke from 0.14 to 0.48.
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

                // A finished explosion is removed and reset so that it can be fired again. The
                // selection is cleared only when the interactive step is -1.
                if (((ParticleController) (ModelsCreatorByTypeController.ourInstance().groundExplosion.getControllers().first())).isComplete()) {
                    isExplosion = false;
                    particleSystem.remove(ModelsCreatorByTypeController.ourInstance().groundExplosion);
                    if (interactiveController.getStep() == -1) {
                        cellController.setSelectedCell(null);
                    }
                    ModelsCreatorByTypeController.ourInstance().groundExplosion.reset();
                }

                // Fire stays in the particle system; it is only reset.
                if(((ParticleController) (ModelsCreatorByTypeController.ourInstance().fire.getControllers().first())).isComplete()) {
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
            // Any failure clears all particles and effect flags, so the next frame does not repeat
            // the same failing draw.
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
        // Tanks never get the wound-only flag; a type with no controller is ignored.
        if (type != TypeObjects.TANK_3D) {
            BaseUnitsController baseUnitsController = baseUnits.get(type);
            if (baseUnitsController != null) {
                baseUnitsController.isOnlyWound = true;
            }
        }
    }

}
