// Stand-in for gdx-gltf: the GLB loader; there is no glTF reader here, so it loads nothing and says so.
package net.mgsx.gltf.loaders.glb;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import net.mgsx.gltf.loaders.shared.SceneAssetLoaderParameters;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

public class GLBAssetLoader extends AsynchronousAssetLoader<SceneAsset, SceneAssetLoaderParameters> {
    public GLBAssetLoader() {
        super(new InternalFileHandleResolver());
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SceneAssetLoaderParameters parameter) {
        // Every GLB load throws here, unlike gdx-gltf's loader, which reads the file into a
        // SceneAsset.
        throw new GdxRuntimeException("gdx-gltf stand-in: no GLB reader for " + fileName);
    }

    @Override
    public SceneAsset loadSync(AssetManager manager, String fileName, FileHandle file, SceneAssetLoaderParameters parameter) {
        throw new GdxRuntimeException("gdx-gltf stand-in: no GLB reader for " + fileName);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SceneAssetLoaderParameters parameter) {
        return null;
    }
}
