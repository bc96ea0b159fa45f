/*
 * Loads the battle scene's 3D models and four particle effects through one libGDX AssetManager and
 * keeps the models grouped by object type. ourInstance lazily creates one shared instance.
 * loadingModels queues PathFactory's model paths and the particle files, blocks until everything
 * is loaded, and wraps each model as a WorldObjects entry under the type PathFactory gives its
 * path. It then prepares the particle effects. Lookups pick entries by position within a type's
 * list, so they depend on the order of PathFactory's paths, and dispose frees everything and
 * clears the shared instance.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.PathFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.gdx3DBattle.model.WorldObjects;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.mgsx.gltf.loaders.glb.GLBAssetLoader;
import net.mgsx.gltf.loaders.gltf.GLTFAssetLoader;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

public class ModelsCreatorByTypeController implements Disposable {

    private static ModelsCreatorByTypeController modelsCreatorByTypeController;

    public static ModelsCreatorByTypeController ourInstance() {
        if (modelsCreatorByTypeController == null) {
            modelsCreatorByTypeController = new ModelsCreatorByTypeController();
        }
        return modelsCreatorByTypeController;
    }

    /**
     * Each type maps to its models in path order; the first model of a type is at index 0.
     */
    private final HashMap<TypeObjects, ArrayList<WorldObjects>> worlds;
    private AssetManager assetManager;
    public ParticleEffect groundExplosion;
    public ParticleEffect smoke;
    public ParticleEffect fire;
    public ParticleEffect smokeChopper;

    public ModelsCreatorByTypeController() {
        worlds = new HashMap<>();
        // Paths ending in .gltf or .glb load as SceneAsset through these loaders, and all others
        // use the default Model loader.
        assetManager = new AssetManager();
        assetManager.setLoader(SceneAsset.class, ".gltf", new GLTFAssetLoader());
        assetManager.setLoader(SceneAsset.class, ".glb", new GLBAssetLoader());
    }

    /**
     * All four effects share one load parameter.
     */
    public void loadParticle(ParticleEffectLoader.ParticleEffectLoadParameter particleEffectLoadParameter) {
        assetManager.load("3dBattle/particleSystem/groundExplosion.pfx", ParticleEffect.class, particleEffectLoadParameter);
        assetManager.load("3dBattle/particleSystem/smoke1.pfx", ParticleEffect.class, particleEffectLoadParameter);
        assetManager.load("3dBattle/particleSystem/fire.pfx", ParticleEffect.class, particleEffectLoadParameter);
        assetManager.load("3dBattle/particleSystem/smokeChopper.pfx", ParticleEffect.class, particleEffectLoadParameter);
    }

    public void loadingModels() {
        try {
            long currentTime = System.currentTimeMillis();
            PathFactory pathFactory = PathFactory.ourInstance();
            ArrayList<String[]> pathList = pathFactory.getPath();

            for (int i = 0; i < pathList.size(); i++) {
                for (int j = 0; j < pathList.get(i).length; j++) {
                    // This is a substring test, so a path containing ".gltf" anywhere loads as
                    // SceneAsset; the second loop uses the same test to fetch it as the same
                    // class.
                    if (pathList.get(i)[j].contains(".gltf") || pathList.get(i)[j].contains(".glb")) {
                        assetManager.load(pathList.get(i)[j], SceneAsset.class);
                    } else {
                        assetManager.load(pathList.get(i)[j], Model.class);
                    }
                }
            }
            // Needs a GameController instance with a particle system, because the effects are
            // bound to its batches.
            loadParticle(new ParticleEffectLoader.ParticleEffectLoadParameter(GameController.ourInstance().particleSystem.getBatches()));

            // block until every queued asset is loaded
            while (!assetManager.update(17)) {
            }

            // Both arrays are filled from the AssetManager and cleared again after the model loop.
            Array<String> assetNames = new Array<>();
            Array<SceneAsset> sceneAssets = new Array<>();
            assetNames.addAll(assetManager.getAssetNames());
            assetManager.getAll(SceneAsset.class, sceneAssets);

            Objects objects;
            for (int i = 0; i < pathList.size(); i++) {
                for (int j = 0; j < pathList.get(i).length; j++) {
                    if (pathList.get(i)[j].contains(".gltf") || pathList.get(i)[j].contains(".glb")) {
                        // glTF models come from the scene's model, and other models are wrapped in
                        // a new ModelInstance.
                        objects = new Objects(assetManager.get(pathList.get(i)[j], SceneAsset.class).scene.model);
                    } else {
                        objects = new Objects(new ModelInstance(assetManager.get(pathList.get(i)[j], Model.class)));
                    }
                    ArrayList<WorldObjects> world = new ArrayList<>();

                    // The first model of a type starts a new list, and later ones are appended;
                    // each entry also keeps the model's first mesh.
                    if (!worlds.containsKey(pathFactory.getTypeByPath(pathList.get(i)[j]))) {
                        world.add(new WorldObjects(objects, objects.modelInstance.model.meshes.first()));
                        worlds.put(pathFactory.getTypeByPath(pathList.get(i)[j]), world);
                    } else {
                        worlds.get(pathFactory.getTypeByPath(pathList.get(i)[j])).add(new WorldObjects(objects, objects.modelInstance.model.meshes.first()));
                    }
                }
            }
            assetNames.clear();
            sceneAssets.clear();
            initParticle();
            // Elapsed milliseconds are converted to seconds, for example 2350 ms becomes 2.35 s.
            currentTime = System.currentTimeMillis() - currentTime;
            float timer = (float) currentTime / 1000f;
            KievanLog.timer(timer + " s     Measure execution time loading models " + worlds.size() +
                    "\n" + getAllInfoAboutWorldModels());
        } catch (Exception e) {
            // Any failure is only logged, so worlds may be partly filled and the particle fields
            // left unset.
            KievanLog.error(e.getMessage() + "     loadingModels");
        }
    }

    private String getAllInfoAboutWorldModels() {
        StringBuilder info = new StringBuilder();
        for (Map.Entry<TypeObjects, ArrayList<WorldObjects>> entry : worlds.entrySet()) {
            info.append(entry.getKey().name() + "     " + entry.getValue().size() + "\n");
        }
        return info.toString();
    }

    private void initParticle() {
        // Works on a copy, leaving the instance held by the AssetManager untouched, then
        // initialises and starts it.
        groundExplosion = assetManager.get("3dBattle/particleSystem/groundExplosion.pfx");
        groundExplosion = groundExplosion.copy();
        groundExplosion.init();
        groundExplosion.start();

        // Smoke is taken as loaded, without a copy, and is only scaled.
        smoke = assetManager.get("3dBattle/particleSystem/smoke1.pfx");

        // The explosion is scaled by 50, moved down by 70 on y, and then reset.
        groundExplosion.scale(new Vector3(50, 50, 50));
        smoke.scale(new Vector3(25, 25, 25));
        groundExplosion.translate(new Vector3(0, -70, 0));
        groundExplosion.reset();


        fire = assetManager.get("3dBattle/particleSystem/fire.pfx");
        fire = fire.copy();
        fire.init();
        fire.start();

        smokeChopper = assetManager.get("3dBattle/particleSystem/smokeChopper.pfx");
        smokeChopper = smokeChopper.copy();
        smokeChopper.init();
        smokeChopper.start();
    }


    /**
     * Returns null for a type that was never loaded. Otherwise it returns index 1 when
     * deathsPlanes is true and index 0 when false, and ArrayList throws if the list is too short.
     */
    public WorldObjects getWorldByType(TypeObjects typeObjects, boolean deathsPlanes) {
        ArrayList<WorldObjects> models = worlds.get(typeObjects);
        if (models == null) {
            return null;
        }
        return models.get(deathsPlanes ? 1 : 0);
    }

    public WorldObjects getDeathPlaneWithOutBones() {
        // The third PLANE_3D entry; this needs at least three PLANE_3D models in the loaded paths.
        return worlds.get(TypeObjects.PLANE_3D).get(2);
    }

    @Override
    public void dispose() {
        // The shared reference is cleared first, so the next ourInstance call builds a fresh
        // controller.
        modelsCreatorByTypeController = null;
        if (assetManager != null) {
            assetManager.dispose();
        }
        for (Map.Entry<TypeObjects, ArrayList<WorldObjects>> entry : worlds.entrySet()) {
            for (WorldObjects world : entry.getValue()) {
                // Each entry is wrapped so that a failing disposal does not stop the remaining
                // entries from being disposed.
                try {
                    world.getMesh().dispose();
                    world.getInstance().dispose();
                    world.getInstance().modelInstance.model.dispose();
                } catch (Exception ignored) {
                }
            }
        }
        if (smokeChopper != null) {
            smokeChopper.dispose();
        }
        if (fire != null) {
            fire.dispose();
        }
        if (groundExplosion != null) {
            groundExplosion.dispose();
        }
        if (smoke != null) {
            smoke.dispose();
        }
        worlds.clear();
        // With the manager nulled, this instance cannot load again, so callers must go back
        // through ourInstance.
        assetManager = null;
    }
}
