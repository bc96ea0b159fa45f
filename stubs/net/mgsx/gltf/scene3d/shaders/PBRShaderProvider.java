// Stand-in for gdx-gltf: the PBR shader provider; here it gives libGDX's default shader with the given settings.
package net.mgsx.gltf.scene3d.shaders;

import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;

public class PBRShaderProvider extends DefaultShaderProvider {
    public PBRShaderProvider(PBRShaderConfig config) {
        super(config);
    }

    public static PBRShaderConfig createDefaultConfig() {
        return new PBRShaderConfig();
    }

    public static DepthShader.Config createDefaultDepthConfig() {
        return new DepthShader.Config();
    }
}
