/*
 * Checks that on a device reporting OpenGL ES 3.0, an army's arrival leads to the 3D battle. The
 * test sets the device's GL version before the game starts, then attacks through
 * WarTest.attackNearest and lets the game run until the 3D start dialog appears. It clicks through
 * that dialog and waits for the 3D activity to exist.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.StartUnitWar3dDialog;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class War3dTest {

    @Test
    public void onAGl3DeviceTheArmysArrivalOpensThe3dBattle() throws Exception {
        ConfigurationInfo gl3 = new ConfigurationInfo();
        // The GL ES version keeps the major number in the upper 16 bits and the minor in the
        // lower, so 0x30000 reads as 3.0.
        gl3.reqGlEsVersion = 0x30000;
        // The shadowed ActivityManager reports this configuration, so it must be set before
        // GameHost.start.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl3);
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        WarTest.attackNearest(map);

        GameHost.pressPlay(map);
        // The limit of 240 gives the army time to reach its target; the screen dump is the failure
        // message.
        assertTrue(GameHost.screen(map), GameHost.runUntil(() -> UpdatesListener.getDialogByType(StartUnitWar3dDialog.class) != null, 240));
        // The attack button first opens the split of the army, then starts the 3D battle.
        for (int i = 0; i < 4 && UpdatesListener.getDialogByType(StartUnitWar3dDialog.class) != null; i++) {
            // The loop ends as soon as the dialog is gone, so at most four clicks are made.
            UpdatesListener.getDialogByType(StartUnitWar3dDialog.class).getView().findViewById(R.id.warButtonOne).performClick();
            GameHost.run(2);
        }
        assertTrue(GameHost.screen(map), GameHost.runUntil(() -> Map3DActivity.instance != null, 30));
        // A non-null parent shows that the start button sits in the 3D activity's view tree.
        assertNotNull(Map3DActivity.instance.findViewById(R.id.startButton).getParent());
    }
}
