package com.garvavo.modernage2.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The running "research in progress" dots: while started, the position steps 0, 1, ...,
 * positionsCount - 1 and back to 0, one step every 500 ms. It ticks only while the observed
 * lifecycle is resumed and stops for good when that lifecycle is destroyed.
 */
public class ResearchDotsAnimation implements DefaultLifecycleObserver {

    private static final long STEP_MILLIS = 500L;

    private final int positionsCount;
    private final MutableLiveData<Integer> position = new MutableLiveData<>(0);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isStarted;
    private boolean isResumed;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            Integer current = position.getValue();
            position.setValue(current == null ? 0 : (current + 1) % positionsCount);
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    public ResearchDotsAnimation() {
        this(3);
    }

    public ResearchDotsAnimation(int positionsCount) {
        this.positionsCount = positionsCount;
    }

    public LiveData<Integer> getPositionObservable() {
        return position;
    }

    /**
     * Calling it again while running changes nothing.
     */
    public void startAnimation() {
        if (isStarted) return;
        isStarted = true;
        if (isResumed) {
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    public void stopAnimation() {
        isStarted = false;
        handler.removeCallbacks(step);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        isResumed = true;
        if (isStarted) {
            handler.removeCallbacks(step);
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        isResumed = false;
        handler.removeCallbacks(step);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopAnimation();
        owner.getLifecycle().removeObserver(this);
    }
}
