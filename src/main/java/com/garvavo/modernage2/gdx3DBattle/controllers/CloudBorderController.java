/*
 * Draws a spinning ring marker under the selected unit and a finish-cell model, each only while
 * its visibility flag is set. It also acts as the ModelBatch sorter: compare puts opaque
 * renderables first, nearest to the camera first, then blended ones farthest first. The ring is a
 * Renderable built once by createEnvironmentBorder. Callers then place it by calling
 * setScaleCircle before setTranslateCircleUnderUnit, because scaling resets the whole transform.
 * sort must store the camera before compare runs, because compare reads its position. dispose
 * frees the ring's mesh and shader and clears the shared instance.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.EllipseShapeBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.shaders.CustomShader;

import java.util.Comparator;

public class CloudBorderController implements RenderableSorter, Comparator<Renderable>, Disposable {

    private static CloudBorderController cloudBorderController;

    public static CloudBorderController ourInstance() {
        if (cloudBorderController == null) {
            cloudBorderController = new CloudBorderController();
        }
        return cloudBorderController;
    }

    /**
     * Scratch vectors reused by compare so that sorting allocates nothing.
     */
    private final Vector3 tmpV1 = new Vector3();
    private final Vector3 tmpV2 = new Vector3();

    private Camera camera;
    private Renderable circle; //Круг под юнитами
    private boolean isVisibleCircle = false;
    private boolean isVisibleFinish = false;

    /**
     * Finds the world position of a mesh centre. With a zero centre this is just the translation.
     * Without rotation or scaling, the centre is added to the translation. Otherwise the centre is
     * passed through the full matrix.
     */
    private Vector3 getTranslation( final Matrix4 worldTransform, Vector3 center, final Vector3 output ) {
        if( center.isZero() )
            worldTransform.getTranslation( output );
        else if( !worldTransform.hasRotationOrScaling() )
            worldTransform.getTranslation( output ).add( center );
        else
            output.set(center).mul( worldTransform );

        return output;
    }

    public void createEnvironmentBorder() {
        createCircleUnderUnit();
    }

    private void createCircleUnderUnit() {
        MeshBuilder meshBuilder = new MeshBuilder();
        VertexAttribute p = new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position");
        VertexAttribute c = new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, "a_color");
        VertexAttribute t = new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord");
        meshBuilder.begin(new VertexAttributes(p, c, t), GL20.GL_TRIANGLES);

        // Builds a flat band of 100 divisions between outer size 395 and inner size 335.75. It is
        // centred at (0, 2, 0) with its normal pointing down the Y axis.
        EllipseShapeBuilder.build(meshBuilder, 395, 395, 335.75f, 335.75f, 100, 0, 2, 0, 0, -1, 0);

        Mesh mesh = meshBuilder.end();
        CustomShader shader = new CustomShader();
        shader.init();
        circle = createRenderable(mesh, shader, new Material( ColorAttribute.createDiffuse(Color.WHITE)));
    }

    /**
     * setToScaling replaces the whole transform, so it drops the translation and the spin built up
     * by renderCircle.
     */
    public void setScaleCircle(float scale) {
        if (circle != null) {
            circle.worldTransform.setToScaling(scale, scale, scale);
        }
    }
    
    /**
     * Returns 1 before the ring exists.
     */
    public float getCircleScale() {
        if (circle != null) {
            return circle.worldTransform.getScaleX();
        }

        return 1f;
    }

    public void setTranslateCircleUnderUnit(Vector3 translateUnit) {
        if (circle != null) {
            circle.worldTransform.setTranslation(translateUnit);
        }
    }

    /**
     * Spins the ring 90 degrees per second about Y. The frame time is capped at 1/30 s, so one
     * frame turns it at most 3 degrees, and at 60 fps it turns 1.5 degrees.
     */
    public void renderCircle(ModelBatch modelBatch) {
        if (isVisibleCircle) {
            if (circle != null) {
                circle.worldTransform.rotate(Vector3.Y, Math.min(1f/30f, Gdx.graphics.getDeltaTime()) * 90f);
                modelBatch.render(circle);
            }
        }
    }

    public void renderFinish(ModelBatch modelBatch) {
        if (isVisibleFinish) {
            modelBatch.render(GameController.ourInstance().getFinishCellModel());
        }
    }

    public void setVisibleCircle(boolean visibleCircle) {
        isVisibleCircle = visibleCircle;
    }

    public void setVisibleFinish(boolean visibleFinish) {
        isVisibleFinish = visibleFinish;
    }

    /**
     * The material's BlendingAttribute with opacity 1 marks the ring as blended, so compare sorts
     * it with the transparent group. The mesh part spans all of the mesh's indices.
     */
    private Renderable createRenderable(Mesh mesh, Shader shader, Material material) {
        Renderable renderable = new Renderable();
        renderable.meshPart.mesh = mesh;
        renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
        renderable.material = material;
        renderable.shader = shader;
        renderable.meshPart.size = mesh.getNumIndices();
        renderable.meshPart.offset = 0;
        renderable.material.set(new DepthTestAttribute(true), new BlendingAttribute(1f));
        return renderable;
    }

    //Методы сортировки
    @Override
    public void sort(Camera camera, Array<Renderable> renderables) {
        this.camera = camera; //Без сохранения камеры не будет работать
        renderables.sort(this);
    }

    /**
     * Each squared distance is multiplied by 50 and truncated to an int before the two are
     * subtracted. Squared distances of 2.0 and 2.01 both become 100, so they compare equal. The
     * sign is flipped for blended pairs so they draw back to front.
     */
    @Override
    public int compare(Renderable o1, Renderable o2) {
        final boolean b1 = o1.material.has(BlendingAttribute.Type) && ((BlendingAttribute)o1.material.get(BlendingAttribute.Type)).blended;
        final boolean b2 = o2.material.has(BlendingAttribute.Type) && ((BlendingAttribute)o2.material.get(BlendingAttribute.Type)).blended;
        if( b1 != b2 ) return b1 ? 1 : -1;

        // take translation, rotation and scale into account when sorting based on distance to the camera
        getTranslation(o1.worldTransform, o1.meshPart.center, tmpV1);
        getTranslation(o2.worldTransform, o2.meshPart.center, tmpV2);

        // Разница квадратов дистанций до камеры с учётом всех перемещений
        float dst = (int) (50f * camera.position.dst2(tmpV1)) - (int) (50f * camera.position.dst2(tmpV2));
        final int result = dst < 0 ? -1 : (dst > 0 ? 1 : 0);
        return b1 ? -result : result;
    }

    @Override
    public void dispose() {
        if (circle != null) {
            circle.meshPart.mesh.dispose();
            circle.shader.dispose();
        }
        circle = null;
        cloudBorderController = null;
    }
}
