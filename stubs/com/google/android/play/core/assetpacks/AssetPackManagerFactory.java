// Stand-in for Play Asset Delivery: no asset delivery here, so no pack is ever downloaded: fetches fail with API_NOT_AVAILABLE.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every pack reads as not installed and every fetch fails, with listeners called at once on the
 * calling thread; Play Asset Delivery downloads the packs and reports progress as it goes.
 */
public final class AssetPackManagerFactory {
    private AssetPackManagerFactory() {
    }

    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager() {
            private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

            @Override
            public AssetPackLocation getPackLocation(String packName) {
                return null;
            }

            @Override
            public Task<AssetPackStates> getPackStates(List<String> packNames) {
                return Tasks.forResult(states(packNames, AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR));
            }

            @Override
            public Task<AssetPackStates> fetch(List<String> packNames) {
                AssetPackStates states = states(packNames, AssetPackStatus.FAILED, AssetPackErrorCode.API_NOT_AVAILABLE);
                for (AssetPackState state : states.packStates().values()) {
                    for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                        listener.onStateUpdate(state);
                    }
                }
                return Tasks.forResult(states);
            }

            @Override
            public AssetPackStates cancel(List<String> packNames) {
                return states(packNames, AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR);
            }

            @Override
            public void registerListener(AssetPackStateUpdateListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(AssetPackStateUpdateListener listener) {
                listeners.remove(listener);
            }

            @Override
            public Task<Integer> showCellularDataConfirmation(Activity activity) {
                // The confirmation dialog is never shown here; the task always answers
                // RESULT_CANCELED.
                return Tasks.forResult(Activity.RESULT_CANCELED);
            }
        };
    }

    private static AssetPackStates states(List<String> packNames, int status, int errorCode) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            states.put(name, new AssetPackState(name, status, errorCode));
        }
        return new AssetPackStates(states);
    }
}
