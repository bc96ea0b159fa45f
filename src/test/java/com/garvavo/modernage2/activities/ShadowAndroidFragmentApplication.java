package com.garvavo.modernage2.activities;

import android.content.res.Configuration;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the libGDX map: this machine has no OpenGL device, so the map fragment gets
 * a plain view that draws nothing, a graphics device without GL, and its surface is never
 * resumed or paused; without that surface it has no input to tell of a configuration change.
 */
@Implements(AndroidFragmentApplication.class)
public class ShadowAndroidFragmentApplication {
    @RealObject
    private AndroidFragmentApplication realFragment;

    @Implementation
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        Gdx.graphics = new MockGraphics();
        return new View(realFragment.getActivity());
    }

    @Implementation
    public void onResume() {
        ReflectionHelpers.setField(realFragment, "mCalled", true);
    }

    @Implementation
    public void onPause() {
        ReflectionHelpers.setField(realFragment, "mCalled", true);
    }

    @Implementation
    public void onConfigurationChanged(Configuration config) {
        ReflectionHelpers.setField(realFragment, "mCalled", true);
    }
}
