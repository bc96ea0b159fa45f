// Stand-in for gdx-gltf: the parameters of a scene asset load.
package net.mgsx.gltf.loaders.shared;

import com.badlogic.gdx.assets.AssetLoaderParameters;

import net.mgsx.gltf.scene3d.scene.SceneAsset;

public class SceneAssetLoaderParameters extends AssetLoaderParameters<SceneAsset> {
}
