// Stand-in for gdx-gltf: the depth shader provider; here libGDX's depth shader.
package net.mgsx.gltf.scene3d.shaders;

import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;

public class PBRDepthShaderProvider extends DepthShaderProvider {
    public PBRDepthShaderProvider(DepthShader.Config config) {
        super(config);
    }
}
