/*
 * Draws each detachment's army-potential number and its panel and effect decals over the 3D battle
 * scene. A single shared instance is created lazily and must have init() called before render().
 * Each render() call first rebuilds the font cache text, then queues the panel decals and flushes
 * them, then draws the text in screen space, then queues the effect decals and flushes them again,
 * so effects end up drawn over the numbers. Every pass walks each units controller's
 * baseCollections, grouped by Side. The separate rotation and position update methods prepare
 * those same decals for the next render.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.FontFactory;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.utils.NumberHelp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HealthController implements Disposable {

    private static HealthController healthController;
    private CameraGroupStrategy cameraGroupStrategy;
    private BitmapFontCache fontCache;
    /**
     * Maps each detachment to the vertex index where its text starts in the font cache, so
     * setOffsetText moves only that detachment's glyphs.
     */
    private HashMap<Detachment, Integer> offsets;
    private float fontSize;
    private final Vector3 posT = new Vector3();
    private GameController gameController;
    private final ScreenViewport uiViewport = new ScreenViewport();
    /**
     * While true, renderText(Detachment) records fresh start indices into offsets. It is cleared
     * after the first screen-space draw, so later frames reuse the recorded indices.
     */
    private boolean makeRebuildCacheText = true;
    private SpriteBatch batch;
    private DecalBatch decalBatch;
    /**
     * Created on the first render; the decal sort comparator measures distances from this point.
     */
    private Vector3 correctPosition;

    /**
     * The instance survives until dispose(), which nulls it so the next call builds a new one.
     * init() still has to run on that new instance.
     */
    public static HealthController ourInstance() {
        if (healthController == null) {
            healthController = new HealthController();
        }
        return healthController;
    }

    /**
     * Scales a 900 base size by the smaller of the two ratios to a 1080x1920 reference screen. For
     * example, 720x1280 gives 0.667 * 900 = 600, and 1920x1080 gives min(1.78, 0.5625) * 900 =
     * 506.25.
     */
    private float computeFontSize () {
        float x = Gdx.graphics.getWidth() / 1080f;
        float y = Gdx.graphics.getHeight() / 1920f;
        return (min (x,y)) * 900f;
    }

    /**
     * Returns the smaller value; on a tie it returns y, which is the same number.
     */
    private  float min(float x,float y) {
        if (x < y) return x;
        if (y < x) return y;
        return y;
    }

    /**
     * Passing true starts over with an empty offsets map and a new font cache, so the next frame
     * records new start indices. offsets must already exist, so init() has to run before this.
     */
    public void setMakeRebuildCacheText(boolean makeRebuildCacheText) {
        this.makeRebuildCacheText = makeRebuildCacheText;
        if (makeRebuildCacheText) {
            offsets.clear();
            fontCache = new BitmapFontCache(FontFactory.ourInstance().getFont(), false);
        }
    }

    public void init() {
        gameController = GameController.ourInstance();
        fontCache = new BitmapFontCache(FontFactory.ourInstance().getFont(), false);
        batch = new SpriteBatch();
        offsets = new HashMap<>();
        fontSize = computeFontSize();
    }

    /**
     * Multiplies vec by the 4x4 matrix with the given w and divides the result by the new w, which
     * leaves vec in normalized device coordinates. The returned w grows with depth for a
     * perspective camera, and the caller divides the font size by it so that distant numbers come
     * out smaller.
     */
    private float multiplyProjective (Matrix4 matrix, Vector3 vec, float w) {
        float[] mat = matrix.val;
        float x = vec.x * mat[Matrix4.M00] + vec.y * mat[Matrix4.M01] + vec.z * mat[Matrix4.M02] + w * mat[Matrix4.M03];
        float y = vec.x * mat[Matrix4.M10] + vec.y * mat[Matrix4.M11] + vec.z * mat[Matrix4.M12] + w * mat[Matrix4.M13];
        float z = vec.x * mat[Matrix4.M20] + vec.y * mat[Matrix4.M21] + vec.z * mat[Matrix4.M22] + w * mat[Matrix4.M23];
        w = vec.x * mat[Matrix4.M30] + vec.y * mat[Matrix4.M31] + vec.z * mat[Matrix4.M32] + w * mat[Matrix4.M33];
        float invW = 1.0f / w;
        vec.set(x * invW, y * invW, z * invW);
        return w;
    }

    /**
     * Re-applies the current position of every effect decal that has a non-NONE effect. Bomber and
     * cannon detachments are skipped when their cell index is 777.
     */
    public void updateOffsetDecalBatch () {
        for (BaseUnitsController unitsController : gameController.baseUnits.values()) {
            if(unitsController.baseCollections != null)
                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : unitsController.baseCollections.entrySet()) {
                    for (Detachment detachment : entry.getValue()) {
                        if (detachment == null) continue;
                        Decal effectDecal = detachment.getTextureEffect();
                        if (effectDecal == null) continue;
                        if (unitsController.getType() == TypeObjects.BOMBER_3D || unitsController.getType() == TypeObjects.CANNON_3D) {
                            if (detachment.getEffect() != Effect.NONE && detachment.getCellDetachment().getIndexDetachment() != 777) {
                                // Setting the decal's own position again marks it as changed in
                                // libGDX's Decal, so its vertices are rebuilt on next use.
                                effectDecal.setPosition(effectDecal.getPosition());
                            }
                        } else {
                            if (detachment.getEffect() != Effect.NONE)
                                effectDecal.setPosition(effectDecal.getPosition());
                        }
                    }
                }
        }
    }

    /**
     * Turns the panel decals to camXAngle - 180 and the effect decals to camXAngle around the Y
     * axis, so both follow the camera's yaw.
     */
    public void updateDecalBatch (float camXAngle) {
        for (BaseUnitsController unitsController : gameController.baseUnits.values()) {
            if (unitsController.baseCollections != null) {
                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : unitsController.baseCollections.entrySet()) {
                    for (Detachment detachment : entry.getValue()) {
                        if (detachment == null) continue;
                        Decal effectDecal = detachment.getTextureEffect();

                        // The skip for a 777 index or a missing panel only applies to bombers and
                        // cannons. Other types reach the next line even when the panel is null.
                        if ((detachment.getCellDetachment().getIndexDetachment() == 777 || detachment.getStepsPanelTexture() == null) && (unitsController.getType() == TypeObjects.BOMBER_3D || unitsController.getType() == TypeObjects.CANNON_3D))
                            continue;
                        detachment.getStepsPanelTexture().setRotation(0f, camXAngle - 180f, 0f);
                        if (effectDecal == null) continue;
                        if (detachment.getEffect() != Effect.NONE)
                            effectDecal.setRotation(0f, camXAngle, 0f);
                    }
                }
            }
        }
    }

    /**
     * Returns early while the game is not running. The decal batch is built on the first call that
     * gets past that check, even if world loading has not finished.
     */
    public void render(Camera camera) {
        if (gameController == null || !gameController.isGameRunning()) return;
        if (decalBatch == null) {
            correctPosition = new Vector3(203.90625f, 1579.7587f, 2700);
            // d is the distance from correctPosition to (0, 0, z), and the comparator returns
            // signum(d2 - d1). A decal farther from that point therefore sorts ahead of a nearer
            // one.
            cameraGroupStrategy = new CameraGroupStrategy(camera, (decal1, decal2) -> {
                float d1 = correctPosition.dst(0, 0, decal1.getPosition().z);

                float d2 = correctPosition.dst(0, 0, decal2.getPosition().z);

                return (int) Math.signum(d2 - d1);
            });
            decalBatch = new DecalBatch(cameraGroupStrategy);
        }

        if (gameController == null || gameController.worldModelsController == null || !gameController.worldModelsController.isLoadingCompleted())
            return;
        // The text is rebuilt from scratch every frame. Only the vertex start indices in offsets
        // carry over from the rebuild frame.
        fontCache.clear();
        for (BaseUnitsController unitsController : gameController.baseUnits.values()) {
            if (unitsController.getType() == TypeObjects.BOMBER_3D || unitsController.baseCollections == null) continue;

                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : unitsController.baseCollections.entrySet())
                    for (Detachment detachment : entry.getValue()) {
                    // Bombers are skipped here and handled through bomberController below.
                    // Helicopters get text only when their act is not FLY, and every other type
                    // always gets text.
                    if (detachment != null && (detachment.getAct() != Act.FLY && unitsController.getType() == TypeObjects.HELICOPTER_3D || unitsController.getType() != TypeObjects.HELICOPTER_3D)) addTextToCache(detachment);
                }
        }
        if (gameController.bomberController != null && gameController.bomberController.baseCollections != null) {
            for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : gameController.bomberController.baseCollections.entrySet())
                for (Detachment detachment : entry.getValue()) {
                    addTextToCache(detachment);
                }
        }

        for (BaseUnitsController unitsController : gameController.baseUnits.values()) {
            if( unitsController.baseCollections != null) {
                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : unitsController.baseCollections.entrySet())
                    for (Detachment detachment : entry.getValue()) {
                        if (detachment != null && (detachment.getAct() != Act.FLY && unitsController.getType() == TypeObjects.HELICOPTER_3D || unitsController.getType() != TypeObjects.HELICOPTER_3D))addDecal(detachment, detachment.getStepsPanelTexture());
                    }
            }
        }


        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Flushing the panels before renderText puts the numbers on top of them. The blend state
        // is set again afterwards because the SpriteBatch may change it.
        decalBatch.flush();
        renderText();
        Gdx.gl.glEnable(GL20.GL_BLEND);

        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Effect decals go into a second flush after the text, so they are drawn over the numbers.
        // Cannons and bombers with a 777 index are left out.
        for (BaseUnitsController unitsController : gameController.baseUnits.values()) {
            if( unitsController.baseCollections != null) {
                for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : unitsController.baseCollections.entrySet())
                    for (Detachment detachment : entry.getValue()) {
                        if (detachment != null && (detachment.getAct() != Act.FLY && unitsController.getType() == TypeObjects.HELICOPTER_3D || unitsController.getType() != TypeObjects.HELICOPTER_3D)) {
                            if (unitsController.getType() == TypeObjects.CANNON_3D || unitsController.getType() == TypeObjects.BOMBER_3D) {
                                if (detachment.getEffect() != Effect.NONE && detachment.getCellDetachment().getIndexDetachment() != 777) {
                                    addDecal(detachment, detachment.getTextureEffect());
                                }
                            } else {
                                if (detachment.getEffect() != Effect.NONE)
                                    addDecal(detachment, detachment.getTextureEffect());
                            }
                        }
                    }
            }
        }
        decalBatch.flush();
    }

    /**
     * The batch is given only the projection matrix of the screen viewport, without the view
     * transform, so (0, 0) is the center of the screen. This matches the offsets that
     * setOffsetText computes from normalized device coordinates.
     */
    private void renderText() {
        uiViewport.update(Gdx.graphics.getWidth() ,Gdx.graphics.getHeight(), true);
        batch.setProjectionMatrix(uiViewport.getCamera().projection);

        batch.begin();
        fontCache.draw(batch);
        batch.end();
        // Clearing the flag here means offsets are recorded during only one frame after each
        // rebuild.
        makeRebuildCacheText = false;
    }

    /**
     * Values up to 999999 go through NumberHelp.get, and anything larger goes through
     * NumberHelp.getKmg.
     */
    private String  coolNumberFormat (long value) {
        if (value <= 999999L) {
            return  NumberHelp.get(Long.valueOf(value));
        } else {
            return  NumberHelp.getKmg(value);
        }
    }

    /**
     * Moves the panel position by 55 and 25 along the camera axes and projects it into normalized
     * device coordinates. The detachment's number is then added at the origin and shifted into
     * place by setOffsetText.
     */
    private void renderText(Detachment detachment) {

        // tmp is also the vector that offsetRelativeToCamera writes into and returns, so the base,
        // the offset result and the projected point all share one object.
        tmp.set(detachment.stepsPanelTexture.getX()
                , detachment.stepsPanelTexture.getY()
                , detachment.stepsPanelTexture.getZ());

        Vector3 vector3 = offsetRelativeToCamera(tmp, 55f, 25f, 0f);
        float ks = multiplyProjective(GameController.ourInstance().camera.combined, vector3, 1);

        // On a rebuild frame the start index is the length of the cache's first-page vertex array
        // at that moment, or 0 when that array is null. It is recorded even for detachments that
        // are not rendered.
        if (makeRebuildCacheText) offsets.put(detachment, fontCache.getVertices() == null ? 0 : fontCache.getVertices().length);

        if (detachment.isRender()) {
            fontCache.addText(coolNumberFormat(detachment.getArmyPotential().longValue()), 0, 0);
            setOffsetText(vector3, offsets.get(detachment), ks);
        }
    }

    private final Vector3 tmp = new Vector3();
    private final Vector3 right = new Vector3();
    private final Vector3 up = new Vector3();
    private final Vector3 forward = new Vector3();

    /**
     * Builds the camera's forward, up and side axes and adds the scaled offsets to base. The axis
     * vectors are fields that are scaled in place, so they are recomputed on every call.
     */
    private Vector3 offsetRelativeToCamera(Vector3 base, float offsetX, float offsetY, float offsetZ) {
        forward.set(gameController.camera.direction).nor();
        up.set(gameController.camera.up).nor();
        // The side axis is the negated cross product of forward and up. With the default libGDX
        // camera (direction -Z, up +Y) it points along -X.
        right.set(forward).crs(up).nor().scl(-1);

        tmp.set(base)
                .add(right.scl(offsetX))
                .add(up.scl(offsetY))
                .add(forward.scl(offsetZ));
        return tmp;
    }

    /**
     * Turns NDC x and y into pixel offsets from the screen center. For example, x = 0.5 on a
     * 1080-wide screen gives dx = 270. Glyph positions are then scaled by fontSize / ks and
     * shifted by that offset.
     */
    private void setOffsetText(Vector3 vector3, int start, float ks) {
        float dx = (vector3.x * Gdx.graphics.getWidth()) * .5f;
        float dy = (vector3.y * Gdx.graphics.getHeight()) * .5f;
        float scale = fontSize / ks;
        int length = FontFactory.ourInstance().getFont().getRegions().size;
        for (int i = 0; i < length; i++) {
            int lengthV = fontCache.getVertexCount(i);
            float[] vert = fontCache.getVertices(i);
            // Each glyph vertex has five floats with x and y first, so stepping by 5 from start
            // only touches the positions of text added after that index.
            for (int a = start; a < lengthV; a += 5) {
                vert[a] = vert[a] * scale + dx;
                vert[a+1] = vert[a+1] * scale + dy;
            }
        }
    }

    /**
     * Dead detachments and those whose cell index is 777 get no number.
     */
    private void addTextToCache (Detachment detachment) {
        if (detachment == null || detachment.getAct() == Act.DEAD || detachment.getCellDetachment().getIndexDetachment() == 777) return;
        renderText(detachment);
    }

    private void addDecal (Detachment detachment, Decal decal) {
        // A decal is queued only if it has a material and a texture region with a texture, so the
        // batch never receives a half-built decal.
        if (detachment == null || detachment.getCellDetachment().getIndexDetachment() == 777 || !detachment.isRender()) return;
        if (decal == null || decal.getMaterial() == null || decal.getTextureRegion() == null || decal.getTextureRegion().getTexture() == null) return;
        decalBatch.add(decal);
    }

    /**
     * Disposes the GPU batches and the group strategy, then drops the shared instance so that
     * ourInstance() creates a fresh one.
     */
    @Override
    public void dispose() {
        if (decalBatch != null) {
            decalBatch.dispose();
            decalBatch = null;
        }
        if (offsets != null) offsets.clear();
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (cameraGroupStrategy != null) cameraGroupStrategy.dispose();
        healthController = null;
    }
}
