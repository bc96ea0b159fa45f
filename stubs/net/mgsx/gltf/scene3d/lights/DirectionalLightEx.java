// Stand-in for gdx-gltf: a directional light with an intensity.
package net.mgsx.gltf.scene3d.lights;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;

public class DirectionalLightEx extends DirectionalLight {
    public final Color baseColor = new Color(Color.WHITE);
    public float intensity = 1f;

    public void updateColor() {
        color.set(baseColor.r * intensity, baseColor.g * intensity, baseColor.b * intensity, 1f);
    }
}
