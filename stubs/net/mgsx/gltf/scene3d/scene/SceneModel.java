// Stand-in for gdx-gltf: one scene of an asset: a libGDX Model.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Disposable;

public class SceneModel implements Disposable {
    public Model model;

    @Override
    public void dispose() {
        model.dispose();
    }
}
