// Stand-in for gdx-gltf: the PBR shader settings (libGDX's DefaultShader settings plus the sRGB mode).
package net.mgsx.gltf.scene3d.shaders;

import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;

public class PBRShaderConfig extends DefaultShader.Config {
    public enum SRGB {
        NONE,
        FAST,
        ACCURATE
    }

    public SRGB manualSRGB = SRGB.ACCURATE;
}
