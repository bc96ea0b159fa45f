package com.garvavo.modernage2.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.LoadingMapGdxType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;

/**
 * Lowers the map graphics one step when the device overheats, as MapActivity.onTrimMemory does
 * on low memory. triggerThermalStatus holds off further downgrades, from either path, until the
 * minute timer in TimerController clears it again.
 */
public class PowerManagerUtils {

    public static boolean triggerThermalStatus;
    public static boolean triggerThermalMinute;

    private static PowerManager.OnThermalStatusChangedListener listener;

    /**
     * Thermal status exists from Android 10; older devices get no listener. A new activity replaces
     * the listener of the previous one.
     */
    public static void setupListener(MapActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        PowerManager powerManager = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) return;
        if (listener != null) {
            powerManager.removeThermalStatusListener(listener);
        }
        WeakReference<MapActivity> activityRef = new WeakReference<>(activity);
        listener = new PowerManager.OnThermalStatusChangedListener() {
            @Override
            public void onThermalStatusChanged(int status) {
                MapActivity current = activityRef.get();
                if (current == null || current.isDestroyed()) {
                    powerManager.removeThermalStatusListener(this);
                    if (listener == this) listener = null;
                    return;
                }
                PowerManagerUtils.onThermalStatusChanged(current, status);
            }
        };
        try {
            powerManager.addThermalStatusListener(activity.getMainExecutor(), listener);
        } catch (RuntimeException e) {
            // A device without a thermal service refuses the listener.
            KievanLog.error("PowerManagerUtils -> " + e.getMessage());
            listener = null;
        }
    }

    /**
     * From severe throttling on, HIGH goes to AVERAGE and AVERAGE to LOW, once the map is fully
     * loaded and the game is not paused.
     */
    private static void onThermalStatusChanged(MapActivity activity, int status) {
        if (status < PowerManager.THERMAL_STATUS_SEVERE
                || triggerThermalStatus
                || activity.paused
                || GdxMapRender.isLoadingScreen
                || GdxMapRender.type != LoadingMapGdxType.ALL_LOADED) {
            return;
        }
        MapQualityType lowerQuality;
        if (GdxMapRender.mapQualityType == MapQualityType.HIGH) {
            lowerQuality = MapQualityType.AVERAGE;
        } else if (GdxMapRender.mapQualityType == MapQualityType.AVERAGE) {
            lowerQuality = MapQualityType.LOW;
        } else {
            return;
        }
        KievanLog.main("PowerManagerUtils -> thermal status " + status + ", set " + GdxMapRender.mapQualityType + " to " + lowerQuality);
        GdxMapRender.fixAnimationOff = true;
        triggerThermalStatus = true;
        UpdatesListener.updateMap(GdxMapType.DOWN_GRAPHICS, lowerQuality, null);
    }
}
