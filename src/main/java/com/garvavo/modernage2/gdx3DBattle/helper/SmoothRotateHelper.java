/*
 * Turns every model of a detachment smoothly about the vertical axis, from its current facing to a
 * target angle, over several frames. setDetachment reads the start angle from the detachment's
 * direction, and setDegrees then sets the target. smoothRotate is called each frame while
 * rotateRun is true; when the turn finishes it notifies the detachment's listener once. Start and
 * end store the angle in x; their y is set to 1 but is not used.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.garvavo.modernage2.gdx3DBattle.model.ControlPointOnMap;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;

public class SmoothRotateHelper {

    private Detachment detachment;
    /**
     * Current angle in x; lerp changes this vector in place each frame.
     */
    private Vector3 start = new Vector3();
    private final Vector3 end = new Vector3();
    private boolean rotateRun = false;
    /**
     * Alpha grows by 2.4 per second, so a turn lasts about 0.42 seconds whatever the frame rate.
     */
    private final float speed = 2.4f;
    private float alpha = 0f;
    /**
     * Chooses between getModels and getModelsNotBones when the rotation is applied.
     */
    private boolean isBones = true;
    private final ControlPointOnMap controlPointOnMap;

    public SmoothRotateHelper() {
        controlPointOnMap = new ControlPointOnMap();
    }

    public boolean isRotateRun() {
        return rotateRun;
    }

    public void setRotateRun(boolean rotateRun) {
        this.rotateRun = rotateRun;
    }

    public void setBones(boolean bones) {
        isBones = bones;
    }

    // Remaps certain start/target pairs so the rotation takes the intended direction
    public void setDegrees(float degrees) {
        // setDetachment must run first, since start.x is read here. An equal target sets alpha to
        // 1, so the next smoothRotate finishes at once.
        end.x = degrees;
        end.y = 1;
        if (end.x == start.x) {
            alpha = 1;
            return;
        }

        if (start.x == -90 && end.x == -360) {
            end.x = (start.x - -90);
            return;
        }
        if (start.x == 90 && end.x == -360) {
            end.x = (start.x - 90);
            return;
        }
        // Example: start 180 with target -90 becomes a target of 270, so the turn runs from 180 to
        // 270 instead of back through 0.
        if (start.x == 180 && end.x == -90) {
            end.x = (start.x - -90);
            return;
        }
        if (start.x == -180 && end.x == 90) {
            end.x = (start.x - 90);
            return;
        }
        if (start.x == 180 && end.x == -135) {
            end.x = (start.x - -45);
            return;
        }
        if (start.x == -180 && end.x == 135) {
            end.x = (start.x - 45);
            return;
        }
        if (start.x == -90 && end.x == 180) {
            end.x = (start.x - 90);
            return;
        }
        if (start.x == 90 && end.x == -180) {
            end.x = (start.x - -90);
            return;
        }
        if (start.x == -360 && end.x == 90) {
            end.x = (start.x - -90);
            return;
        }
        if (start.x == -360 && end.x == -90) {
            end.x = (start.x - 90);
            return;
        }
        if (start.x == -180 && end.x == 45) {
            end.x = (start.x - 135);
        }
    }

    public void setDetachment(Detachment detachment) {
        this.detachment = detachment;
        // The start angle comes from the detachment's direction and type, not from the models'
        // current transforms.
        start.x = controlPointOnMap.getDegreesByDirection(detachment.getDirection(), detachment.getTypeObjects());
        start.y = 1;
    }

    public void smoothRotate() {
        alpha += Gdx.graphics.getDeltaTime() * speed;
        // Because start itself moves each frame while the blend factor grows, the motion eases
        // out; at alpha 1, start equals end exactly.
        start = start.lerp(end, Math.min(alpha, 1f));
        for (Objects model : isBones ? detachment.getModels() : detachment.getModelsNotBones()) {
            Vector3 scale = model.modelInstance.transform.getScale(new Vector3());
            Vector3 translation = model.modelInstance.transform.getTranslation(new Vector3());
            // setFromEulerAngles resets the whole matrix, so translation and scale are read first
            // and put back; only the yaw comes from start.x.
            model.modelInstance.transform.setFromEulerAngles(start.x, 0, 0).setTranslation(translation).scale(scale.x, scale.y, scale.z);
        }
        if (alpha >= 1) {
            // Resetting alpha readies the helper for the next turn, and the loop below reapplies
            // the final angle.
            alpha = 0;
            setRotateRun(false);
            for (Objects model : isBones ? detachment.getModels() : detachment.getModelsNotBones()) {
                Vector3 scale = model.modelInstance.transform.getScale(new Vector3());
                Vector3 translation = model.modelInstance.transform.getTranslation(new Vector3());
                model.modelInstance.transform.setFromEulerAngles(start.x, 0, 0).setTranslation(translation).scale(scale.x, scale.y, scale.z);
            }
            if (detachment.getListener() != null) {
                detachment.getListener().rotateEnd();
                // The listener is cleared so it fires only once per turn.
                detachment.setRotateEndListener(null);
            }
        }
    }
}
