package com.garvavo.modernage2.activities;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.garvavo.modernage2.utils.UpdatesListener;

/**
 * The base of the screens that host a libGDX fragment (the world map and the 3D battle).
 */
public class BaseGdxActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {
    /**
     * Set by Map3DActivity once its 3D battle fragment is being shown.
     */
    protected boolean is3D;

    public void initMap(Fragment fragment, boolean showLoading) {
        UpdatesListener.initMap(fragment, showLoading, false);
    }

    /**
     * No device is singled out: every device gets hardware acceleration.
     */
    protected boolean isTargetDevice() {
        return false;
    }

    @Override
    public void exit() {
    }
}
