package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.KievanLog;

/**
 * The animation controller of a unit model. Its listeners also learn which model and unit
 * finished. An animation is found by id, or by the first id that contains it; a model without
 * it gets an empty animation that ends on the next update, so the game goes on. When an
 * animation ends, current is cleared after the listener ran, unless the listener started another
 * one.
 */
public class ExtendAnimationController extends AnimationController {

    /**
     * The model this controller animates; its ModelInstance is super.target.
     */
    public final Objects target;
    private final InstancedInfo info;
    private AnimationDesc endedAnimation;

    public interface AnimationEndListener extends AnimationController.AnimationListener {

        void onEnd(AnimationDesc animation, Objects objects, InstancedInfo info);

        @Override
        default void onEnd(AnimationDesc animation) {
        }

        @Override
        default void onLoop(AnimationDesc animation) {
        }
    }

    public ExtendAnimationController(Objects owner, InstancedInfo info) {
        super(owner.modelInstance);
        this.target = owner;
        this.info = info;
        allowSameAnimation = true;
    }

    public AnimationDesc setAnimation(String id, int loopCount, AnimationEndListener listener) {
        return setAnimation(id, loopCount, 1f, listener);
    }

    public AnimationDesc setAnimation(String id, int loopCount, float speed, AnimationEndListener listener) {
        return setAnimation(findAnimation(id), 0f, -1f, loopCount, speed,
                listener == null ? null : new EndListener(listener));
    }

    private Animation findAnimation(String id) {
        Animation animation = super.target.getAnimation(id);
        if (animation == null) {
            for (Animation candidate : super.target.animations) {
                if (candidate.id.contains(id)) {
                    return candidate;
                }
            }
            KievanLog.battle3d("ExtendAnimationController -> no animation " + id);
            animation = new Animation();
            animation.id = id;
            animation.duration = 0f;
        }
        return animation;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (endedAnimation != null) {
            if (current == endedAnimation) {
                current = null;
            }
            endedAnimation = null;
        }
    }

    public void clearAnimations() {
        current = null;
        queued = null;
        previous = null;
        inAction = false;
        endedAnimation = null;
    }

    private class EndListener implements AnimationController.AnimationListener {
        private final AnimationEndListener listener;

        EndListener(AnimationEndListener listener) {
            this.listener = listener;
        }

        @Override
        public void onEnd(AnimationDesc animation) {
            endedAnimation = animation;
            listener.onEnd(animation, target, info);
        }

        @Override
        public void onLoop(AnimationDesc animation) {
        }
    }
}
