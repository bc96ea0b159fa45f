/*
 * Loads the battle board from a GLB model on first use and keeps it as a lazily created singleton.
 * createPlato must run first: it puts a repeating diffuse texture on the board, scales it,
 * prepares two edge shaders and builds a static Bullet box body sized from the model's bounds.
 * addPlatoToSceneManager then adds a map-dependent directional light and the scene. render picks
 * one of the two shaders from the interactive step. dispose frees the GPU and native objects and
 * drops the singleton.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.MapType;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.shaders.PlatoEdgeShader;
import com.garvavo.modernage2.gdx3DBattle.shaders.PlatoHalfBlackEdgeShader;

import net.mgsx.gltf.loaders.glb.GLBAssetLoader;
import net.mgsx.gltf.scene3d.lights.DirectionalLightEx;
import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;
import net.mgsx.gltf.scene3d.scene.SceneManager;

public class PlatoController implements Disposable {

    private static PlatoController platoController;
    private Vector3 center;
    public Vector3 dimensions = new Vector3();
    private final BoundingBox bounds = new BoundingBox();
    private float width, height, z;
    private AssetManager manager;
    private Texture texture;
    private PlatoHalfBlackEdgeShader halfBlackPlato;
    private PlatoEdgeShader platoEdgeShader;
    private btRigidBody body;
    private btBoxShape groundShape;
    private MyMotionState motionState;
    private Scene plato;
    private SpriteBatch batch;
    private DirectionalLightEx light;

    public PlatoHalfBlackEdgeShader getHalfBlackPlato() {
        return halfBlackPlato;
    }

    /**
     * Creates the instance on first call; after dispose clears the static field, the next call
     * builds a new, uninitialised controller that needs createPlato again.
     */
    public static PlatoController ourInstance() {
        if(platoController == null) {
            platoController = new PlatoController();
        }
        return platoController;
    }

    public void createPlato() {
        manager = new AssetManager();
        manager.setLoader(SceneAsset.class, ".glb", new GLBAssetLoader());
        manager.load("3dBattle/3dMap/plato.glb", SceneAsset.class);

        // Blocks until the GLB is loaded, so the manager.get call below never sees an unloaded
        // asset.
        manager.finishLoading();

        dimensions = new Vector3();

        center = new Vector3();

        plato = new Scene(manager.get("3dBattle/3dMap/plato.glb", SceneAsset.class).scene);

        texture = new Texture(Gdx.files.internal(TypeObjects.PLATO_3D.pathTexture));

        // Repeat wrapping lets texture coordinates outside 0..1 tile the texture rather than
        // stretch its edge pixels.
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        plato.modelInstance.materials.first().set(TextureAttribute.createDiffuse(texture));

        plato.modelInstance.transform.setToScaling(1.15f, 1, 1.22f);

        halfBlackPlato = new PlatoHalfBlackEdgeShader();

        halfBlackPlato.init();

        platoEdgeShader = new PlatoEdgeShader();

        platoEdgeShader.init();

        Vector3 offset = new Vector3();

        plato.modelInstance.calculateBoundingBox(bounds);

        bounds.getCenter(center);

        bounds.getDimensions(dimensions);

        bounds.getCorner000(offset);

        bounds.getCenter(center);

        // These are fixed values and do not depend on the measured bounds.
        width = 7200f;
        height = -2000f;
        z = 4000f;
        motionState = new MyMotionState();
        // Holds the same Matrix4 instance as the model, not a copy, so the body's motion state and
        // the visible model share one transform.
        motionState.transform = plato.modelInstance.transform;
        // The dimensions vector itself is turned into the half extents of a thin ground box
        Vector3 halfExtents = this.dimensions;
        // Worked example: measured dimensions (100, 10, 80) become (400, 40, 320), then half
        // extents (200, 0.1, 160), a flat box 400 by 320 across. The public dimensions field keeps
        // these half extents afterwards.
        halfExtents.scl(4f);
        halfExtents.x *= .5f;
        halfExtents.y = 0.1f;
        halfExtents.z *= .5f;
        groundShape = new btBoxShape(halfExtents);
        // Mass 0 with zero local inertia makes this a static body that gravity and impacts do not
        // move.
        btRigidBody.btRigidBodyConstructionInfo groundInfo = new btRigidBody.btRigidBodyConstructionInfo(0,motionState,groundShape, Vector3.Zero);
        body = new btRigidBody(groundInfo);
        groundInfo.dispose();
        // In libGDX Bullet a contact callback runs when one body's filter matches the other's
        // flag. A filter of 0 means this body requests no callbacks, and flag 256 lets bodies that
        // filter on it get callbacks when they touch the board.
        body.setContactCallbackFilter(0);
        body.proceedToTransform(plato.modelInstance.transform);
        body.setContactCallbackFlag(256);
        // Keeps the body from going to sleep, so it stays in contact tests however long it sits
        // still.
        body.setActivationState(Collision.DISABLE_DEACTIVATION);

        // This runs after the body has taken the transform. Because the matrix is shared, the
        // translation also shows in what the motion state reports.
        plato.modelInstance.transform.setTranslation(0f,0,2420f);

        batch = new SpriteBatch();
    }

    public float getWidth() {
        return width;
    }

    public Vector3 getCenter() {
        return center;
    }

    public float getHeight() {
        return height;
    }

    public float getZ() {
        return z;
    }

    public Scene getPlato() {
        return plato;
    }

    public void addPlatoToSceneManager(SceneManager sceneManager) {
        light = new DirectionalLightEx();
        // Any map type other than WINTER gets a steeper, brighter light, intensity 23. Winter uses
        // a different direction at intensity 15.
        if(Map3DConstants.mapType != MapType.WINTER) {
            light.direction.set(-0.5f, -1.5f, -1f).nor();
            light.intensity = 23;
        } else {
            light.direction.set(0.3f, -2f, 3f).nor();
            light.intensity = 15;
        }
        light.color.set(Color.WHITE);
        light.updateColor();

        sceneManager.environment.add(light);

        // With ambient light at zero, the lights in the environment give all the shading.
        sceneManager.setAmbientLight(0f);
        sceneManager.addScene(plato);
    }

    public void render(ModelBatch modelBatch) {
        modelBatch.begin(GameController.ourInstance().camera);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Steps 1 to 3 inclusive draw with the half-black shader. Every other step, including 0
        // and 4 and above, uses the plain edge shader.
        if(GameController.ourInstance().interactiveController.getStep() > 0 && GameController.ourInstance().interactiveController.getStep() < 4) {
            modelBatch.render(plato.modelInstance, halfBlackPlato);
        } else {
            modelBatch.render(plato.modelInstance, platoEdgeShader);
        }

        modelBatch.end();
    }

    public btRigidBody getBody() {
        return body;
    }

    @Override
    public void dispose() {
        // Clears the singleton first, so later ourInstance calls no longer return this disposed
        // object.
        platoController = null;

        plato = null;

        // The null checks let dispose run safely even if createPlato never ran or failed part way.
        if(body != null)
        body.dispose();
        body = null;

        if(motionState != null)
        motionState.dispose();
        motionState = null;

        if(groundShape != null)
        groundShape.dispose();
        groundShape = null;

        if(batch != null)
        batch.dispose();
        batch = null;

        if(texture != null)
        texture.dispose();
        texture = null;

        if(manager != null)
        manager.dispose();
        manager = null;

        if(halfBlackPlato != null)
        halfBlackPlato.dispose();
        halfBlackPlato = null;

        if(platoEdgeShader != null)
        platoEdgeShader.dispose();
        platoEdgeShader = null;
    }

    /**
     * Connects Bullet to the shared model matrix. Bullet reads the pose through getWorldTransform
     * and writes it back through setWorldTransform. transform must be assigned before the body
     * uses this state.
     */
    public static class MyMotionState extends btMotionState {
        public Matrix4 transform;

        @Override
        public void getWorldTransform(Matrix4 worldTrans) {
            worldTrans.set(transform);
        }

        @Override
        public void setWorldTransform(Matrix4 worldTrans) {
            transform.set(worldTrans);
        }
    }
}
