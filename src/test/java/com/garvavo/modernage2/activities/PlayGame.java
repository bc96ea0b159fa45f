package com.garvavo.modernage2.activities;

import com.garvavo.modernage2.controllers.ModelController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game on the Robolectric host and plays it: mvn test -Dtest=PlayGame [-Ddays=N].
 * Prints what the screen shows once the map is up and after the days have passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayGame {

    @Test
    public void play() throws Exception {
        int days = Integer.getInteger("days", 5);
        MapActivity map = GameHost.start();
        map = GameHost.pickCountryIfAsked();
        System.out.println("Playing as " + ModelController.getPlayer().getNameTrans() + "\n" + GameHost.screen(map));

        long start = ModelController.getCurrentDate().getTimeInMillis();
        GameHost.pressPlay(map);
        GameHost.runUntil(() -> ModelController.getCurrentDate().getTimeInMillis() - start >= days * 86_400_000L, 30 + days * 15);
        System.out.println("After " + days + " days (" + ModelController.getCurrentDate().getTime() + ")\n" + GameHost.screen(map));
    }
}
