/*
 * Keeps a list of pending hit effects and draws each one as a rising sprite animation in 3D space,
 * using one SpriteBatch that this object owns. renderWoundAnimation runs per frame: it picks the
 * infantry or the bang animation by object type, advances and draws each entry through
 * drawAnimation, and drops entries whose animation has finished. stopWoundAnim clears
 * isRenderWound once the list is empty. pause and dispose both release the batch, so nothing can
 * be drawn after either call.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.model.WoundObject;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class RenderWound implements Disposable {

    /**
     * Public flag that stopWoundAnim resets to false when no entries remain; nothing in this class
     * sets it to true.
     */
    public boolean isRenderWound = false;
    /**
     * Copy-on-write so entries can be removed while a loop iterates over the list; each loop walks
     * a snapshot, so an entry removed mid-pass is still visited in that pass.
     */
    private final CopyOnWriteArrayList<WoundObject> wounds;
    private final SpriteBatch batch;

    public RenderWound() {
        wounds = new CopyOnWriteArrayList<>();
        batch = new SpriteBatch();
    }

    public void addWoundObject(WoundObject woundObject) {
        if (woundObject != null) {
            wounds.add(woundObject);
        }
    }

    public void removeWoundObject(WoundObject woundObject) {
        if (woundObject != null) {
            wounds.remove(woundObject);
        }
    }

    public void renderWoundAnimation(Camera cam, float angle) {
        for (WoundObject woundObject : wounds) {
            if (woundObject.getTypeObjects() == TypeObjects.INFANTRYMAN_3D) {
                if (!GameController.ourInstance().woundAnimation.isAnimationFinished(woundObject.getStateTime())) {
                    // State time advances at 0.37 times the real frame time, so each effect plays
                    // about 2.7 times slower than its frame timing.
                    drawAnimation(GameController.ourInstance().woundAnimation, cam, angle, Gdx.graphics.getDeltaTime() * .37f, woundObject);
                } else {
                    // Removing inside the loop is allowed by the copy-on-write list; the sweep
                    // then drops any other entry that has run past this same animation's length.
                    wounds.remove(woundObject);
                    checkForEndManyDamageAnimation(GameController.ourInstance().woundAnimation);
                    stopWoundAnim();
                }
            } else {
                if (!GameController.ourInstance().bangAnimation.isAnimationFinished(woundObject.getStateTime())) {
                    drawAnimation(GameController.ourInstance().bangAnimation, cam, angle, Gdx.graphics.getDeltaTime() * .37f,
                            woundObject);
                } else {
                    wounds.remove(woundObject);
                    checkForEndManyDamageAnimation(GameController.ourInstance().bangAnimation);
                    stopWoundAnim();
                }
            }
        }
    }

    /**
     * Removes every entry whose state time is past the end of the given animation, whatever that
     * entry's own type, so finished entries leave in one pass.
     */
    private void checkForEndManyDamageAnimation(Animation<TextureRegion> bangAnimation) {
        for (WoundObject woundObject : wounds) {
            if (bangAnimation.isAnimationFinished(woundObject.getStateTime())) {
                wounds.remove(woundObject);
            }
        }
    }

    private synchronized void drawAnimation(Animation<TextureRegion> toyAnimation,
                                            Camera cam,
                                            float angle,
                                            float deltaTime,
                                            WoundObject woundObject) {
        // An entry without a position cannot be placed, so it is removed instead of drawn.
        if (woundObject.getPosition() != null) {
            woundObject.setStateTime(woundObject.getStateTime() + deltaTime);
            // Sprite and label rise 80 world units per second of real time.
            woundObject.setY(woundObject.getY() + Gdx.graphics.getDeltaTime() * 80);
            batch.setProjectionMatrix(cam.combined);
            // X works out to X2 - 150 and Z to the midpoint of Z and Z2 minus 75; for example
            // X=100, X2=400 gives 250, and Z=0, Z2=200 gives 25. Height is the rising Y plus 500,
            // and the whole sprite is tilted about the X axis by angle.
            batch.getTransformMatrix().setToTranslation(woundObject.getPosition().getX() +
                                    (woundObject.getPosition().getX2() - woundObject.getPosition().getX() - 200f) + 50f,
                            woundObject.getY() + 500f,
                            woundObject.getPosition().getZ() +
                                    (woundObject.getPosition().getZ2() - woundObject.getPosition().getZ()) / 2f - 100f + 25f)
                    .rotate(Vector3.X, angle);

            batch.begin();
            // The frame is offset by (-130, -50) in the translated, rotated space, and the label
            // is drawn with full parent alpha in the same batch pass.
            batch.draw(toyAnimation.getKeyFrame(woundObject.getStateTime()), -130f, -50f);
            woundObject.getLabel().draw(batch, 1);
            batch.end();
        } else {
            removeWoundObject(woundObject);
            stopWoundAnim();
        }
    }


    public void pause() {
        if (wounds != null) {
            // Clearing first means no entry is left to draw with the batch that is disposed next.
            wounds.clear();
        }
        try {
            if (batch != null) batch.dispose();
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }


    public void stopWoundAnim() {
        if (wounds.isEmpty()) {
            isRenderWound = false;
        }
    }

    @Override
    public void dispose() {
        try {
            batch.dispose();
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }
}
