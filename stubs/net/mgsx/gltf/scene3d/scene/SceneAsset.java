// Stand-in for gdx-gltf: a loaded asset and its scenes.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class SceneAsset implements Disposable {
    public Array<SceneModel> scenes;
    public SceneModel scene;

    @Override
    public void dispose() {
        if (scenes != null) {
            for (SceneModel sceneModel : scenes) {
                sceneModel.dispose();
            }
        }
    }
}
