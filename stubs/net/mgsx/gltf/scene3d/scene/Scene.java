// Stand-in for gdx-gltf: a scene: a libGDX ModelInstance with its animation controller.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Scene implements RenderableProvider {
    public final ModelInstance modelInstance;
    public final AnimationController animationController;

    public Scene(SceneModel sceneModel) {
        this(sceneModel.model);
    }

    public Scene(Model model) {
        this(new ModelInstance(model));
    }

    public Scene(ModelInstance modelInstance) {
        this.modelInstance = modelInstance;
        this.animationController = new AnimationController(modelInstance);
    }

    /**
     * The camera argument is unused here; only the animation advances, whereas gdx-gltf also syncs
     * the scene's lights and cameras.
     */
    public void update(Camera camera, float delta) {
        animationController.update(delta);
    }

    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        modelInstance.getRenderables(renderables, pool);
    }
}
