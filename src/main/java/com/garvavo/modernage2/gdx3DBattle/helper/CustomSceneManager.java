/*
 * Holds two lists that renderColors draws in one batch pass: providers that callers fill through
 * getRenderableProviders, and unit models that addScene keeps unique. update advances the
 * animations of those models. A camera must be set before anything is drawn, and dispose empties
 * both lists before freeing the batch.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;

/**
 * Draws a set of model caches and animated unit models with its own batch and light. Animated
 * models are drawn and updated only while they are switched on.
 */
public class CustomSceneManager implements Disposable {

    public final Environment environment = new Environment();
    /**
     * Callers fill the returned array itself, and every entry is drawn each frame with no isRender
     * filter.
     */
    private final Array<RenderableProvider> renderableProviders = new Array<>();
    private final Array<Objects> scenes = new Array<>();
    private final ModelBatch batch;
    private Camera camera;

    public CustomSceneManager(ShaderProvider shaderProvider) {
        batch = new ModelBatch(shaderProvider);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setAmbientLight(float lum) {
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, lum, lum, lum, 1f));
    }

    public Array<RenderableProvider> getRenderableProviders() {
        return renderableProviders;
    }

    public void addScene(Objects objects) {
        // Compares by identity, so adding the same model twice keeps one entry and it is neither
        // drawn nor animated twice per frame.
        if (!scenes.contains(objects, true)) {
            scenes.add(objects);
        }
    }

    public void removeScene(Objects objects) {
        scenes.removeValue(objects, true);
    }

    public void update(float delta) {
        for (Objects objects : scenes) {
            if (objects.isRender()) {
                // A model that is switched off keeps its animation time frozen until it is
                // switched on again.
                objects.animationController.update(delta);
            }
        }
    }

    public void renderColors() {
        // Until setCamera is called nothing is drawn, since the batch cannot begin without a
        // camera.
        if (camera == null) {
            return;
        }
        batch.begin(camera);
        // Providers go first and then the models, and all of them share the one environment with
        // its light and ambient colour.
        batch.render(renderableProviders, environment);
        for (Objects objects : scenes) {
            if (objects.isRender()) {
                batch.render(objects, environment);
            }
        }
        batch.end();
    }

    public void clear() {
        renderableProviders.clear();
        scenes.clear();
    }

    @Override
    public void dispose() {
        // clear only drops the references, so the models and providers themselves are not disposed
        // here.
        clear();
        batch.dispose();
    }
}
