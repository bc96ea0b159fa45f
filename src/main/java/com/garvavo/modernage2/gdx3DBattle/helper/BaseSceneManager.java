package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;

import net.mgsx.gltf.scene3d.shaders.PBRShaderConfig;
import net.mgsx.gltf.scene3d.shaders.PBRShaderProvider;

/**
 * Builds scene managers drawing with the PBR shaders of the battlefield: one directional light
 * from above, no point lights, numBones bones for animated models, and full ambient light when
 * withAmbient is set.
 */
public class BaseSceneManager {

    public static CustomSceneManager createSceneManager(int numBones, boolean withAmbient) {
        PBRShaderConfig config = PBRShaderProvider.createDefaultConfig();
        config.numBones = numBones;
        config.numDirectionalLights = 1;
        config.numPointLights = 0;
        config.manualSRGB = PBRShaderConfig.SRGB.FAST;
        CustomSceneManager sceneManager = new CustomSceneManager(new PBRShaderProvider(config));
        sceneManager.environment.add(new DirectionalLight().set(Color.WHITE, -0.5f, -1.5f, -1f));
        if (withAmbient) {
            sceneManager.setAmbientLight(1f);
        }
        return sceneManager;
    }
}
