package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertNotNull;

import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.FreeEverydayGiftDialog;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w891dp-h411dp-land-xxhdpi")
public class GiftTutorialTest {

    /**
     * With the daily gift due and the network time known, the gift tutorial points at the side
     * column's gift button, and a touch there opens the gift and ends it.
     */
    @Test
    public void giveGiftPlaysByATouchOnTheGiftButton() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // A validated network whose internet check answers here, on loopback.
        try (ServerSocket internet = new ServerSocket(0, 200, InetAddress.getLoopbackAddress())) {
            GameHost.online(map, internet);
            TimerController.firstSynchronizedTime();
            GameHost.run(3);
            // What MapActivity.startGiftTutorial does when a loaded game finds the gift due.
            InteractiveController.setTutorial(1, TutorialType.GIVE_GIFT);
            InteractiveController.initStep();
            TutorialTest.play(map);
        }
        assertNotNull(UpdatesListener.getDialogByType(FreeEverydayGiftDialog.class));
    }
}
