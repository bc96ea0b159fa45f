// Stand-in for gdx-gltf: the PBR texture attributes, as libGDX texture attributes.
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

public class PBRTextureAttribute extends TextureAttribute {
    /**
     * Only two types here; gdx-gltf also registers base color, emissive, occlusion and others.
     */
    public static final long NormalTexture = register("normalTexture");
    public static final long MetallicRoughnessTexture = register("metallicRoughnessTexture");

    static {
        Mask |= NormalTexture | MetallicRoughnessTexture;
    }

    public PBRTextureAttribute(long type, Texture texture) {
        super(type, texture);
    }

    public static PBRTextureAttribute createNormalTexture(Texture texture) {
        return new PBRTextureAttribute(NormalTexture, texture);
    }

    public static PBRTextureAttribute createMetallicRoughnessTexture(Texture texture) {
        return new PBRTextureAttribute(MetallicRoughnessTexture, texture);
    }
}
