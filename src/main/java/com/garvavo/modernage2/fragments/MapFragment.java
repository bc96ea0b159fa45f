/*
 * Hosts a freshly built GdxGameScreen in a libGDX fragment view and keeps this fragment, the
 * screen, its map and its research objects registered with UpdatesListener while the fragment is
 * started. onStart adds them and onStop removes all four. As a BigResearchUpdated listener, it
 * forwards research updates to the research view only while the research screen is shown.
 */
package com.garvavo.modernage2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.core.GdxGameScreen;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.UpdatesListener;

public class MapFragment extends AndroidFragmentApplication implements BigResearchUpdated {

    public GdxGameScreen gameScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gameScreen = new GdxGameScreen();

        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.numSamples = 2;
        configuration.r = 8;
        configuration.g = 8;
        configuration.b = 8;
        configuration.a = 8;

        return initializeForView(gameScreen, configuration);
    }

    @Override
    public void onStart() {
        super.onStart();
        UpdatesListener.add(this);
        UpdatesListener.add(gameScreen);
        // gdxMap can still be null on an early start, so the map and research objects are
        // registered only once it exists; registering the research object also depends on this
        // same gdxMap check.
        if (gameScreen.gdxMap != null) {
            UpdatesListener.add(gameScreen.gdxMap);
            UpdatesListener.add(gameScreen.gdxResearch);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        UpdatesListener.remove(this);
        UpdatesListener.remove(gameScreen);
        UpdatesListener.remove(gameScreen.gdxMap);
        UpdatesListener.remove(gameScreen.gdxResearch);
    }

    @Override
    public void bigResearchUpdated(BigResearchType type) {
        // The refresh is skipped when the research view hasn't been built yet or when another
        // ScreenMap is active.
        if (gameScreen.gdxResearch != null && GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            gameScreen.gdxResearch.gdxResearchUpdated();
        }
    }
}
