/*
 * Embeds a libGDX battle game in an Android fragment: onCreateView delegates to openMap, which
 * reuses one static Gdx3DGameBattle and wraps it with a 2-sample RGBA8888 configuration. When the
 * view is destroyed, the configuration is dropped and GdxMapRender.clear is handed to
 * TimerController.post instead of being run inline.
 */
package com.garvavo.modernage2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.libgdx.core.Gdx3DGameBattle;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;

public class Map3DFragment extends AndroidFragmentApplication {

    public static Gdx3DGameBattle myGdxGame;
    private AndroidApplicationConfiguration configuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return openMap();
    }

    public View openMap() {
        GdxMapRender.isLoadingScreen = false;
        Bundle bundle = getArguments();
        String enemyCountryId = bundle.getString("count");

        // The game is built only while the static field is null, so later fragments reuse the
        // first game's enemy and invasion ids; getArguments must be non-null before this point.
        if (myGdxGame == null) {
            myGdxGame = new Gdx3DGameBattle(enemyCountryId, bundle.getInt("invasionId"));
        }

        configuration = new AndroidApplicationConfiguration();
        configuration.numSamples = 2;
        configuration.r = 8;
        configuration.g = 8;
        configuration.b = 8;
        configuration.a = 8;

        return initializeForView(myGdxGame, configuration);
    }

    @Override
    public void onDestroyView() {
        configuration = null;
        super.onDestroyView();
        TimerController.post(() -> GdxMapRender.clear());
    }
}
