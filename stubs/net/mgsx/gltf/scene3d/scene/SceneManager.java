// Stand-in for gdx-gltf: the scene manager, drawing its scenes with libGDX ModelBatches over the given shader providers.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class SceneManager implements Disposable {
    private final Array<RenderableProvider> renderableProviders = new Array<>();
    private final ModelBatch batch;
    private final ModelBatch depthBatch;

    public Environment environment = new Environment();
    public Camera camera;

    public SceneManager(ShaderProvider shaderProvider, DepthShaderProvider depthShaderProvider) {
        batch = new ModelBatch(shaderProvider);
        depthBatch = new ModelBatch(depthShaderProvider);
    }

    public void addScene(Scene scene) {
        renderableProviders.add(scene);
    }

    public Array<RenderableProvider> getRenderableProviders() {
        return renderableProviders;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setAmbientLight(float lum) {
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, lum, lum, lum, 1f));
    }

    /**
     * Only each Scene's animation advances here; gdx-gltf's update also refreshes the
     * environment's lights.
     */
    public void update(float delta) {
        if (camera == null) {
            return;
        }
        for (RenderableProvider provider : renderableProviders) {
            if (provider instanceof Scene) {
                ((Scene) provider).update(camera, delta);
            }
        }
    }

    /**
     * This stub draws only the color pass, so depthBatch is never drawn; gdx-gltf also runs
     * shadow, mirror and transmission passes first.
     */
    public void render() {
        renderColors();
    }

    public void renderColors() {
        batch.begin(camera);
        batch.render(renderableProviders, environment);
        batch.end();
    }

    public void updateViewport(float width, float height) {
        if (camera != null) {
            camera.viewportWidth = width;
            camera.viewportHeight = height;
            camera.update(true);
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        depthBatch.dispose();
    }
}
