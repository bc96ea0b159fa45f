package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.models.Bandits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BanditsTest {

    @Test
    public void banditsWithNoFreePointWaitAndTheDaysGoOn() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // The pirates' and robbers' event cooldowns run out tomorrow.
        EventController.setPiratesNearPlayerCoolDown(1);
        EventController.setPiratesFarFromPlayerCoolDown(1);
        EventController.setRobbersCoolDown(1);
        assertTrue(GameHost.playOneDay(map));
        assertEquals(3, ModelController.getBandits().size());
        // Their days of waiting run out tomorrow too; the map has no free point for them here.
        for (Bandits bandits : ModelController.getBandits()) {
            bandits.setDaysLeft(1);
        }

        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
        for (Bandits bandits : ModelController.getBandits()) {
            assertEquals(BanditsController.BANDITS_PENDING, bandits.getStatus());
            assertTrue(bandits.getType() + " " + bandits.getDaysLeft(),
                    bandits.getDaysLeft() >= BanditsController.getCoolDown(bandits.getType()) - 1);
        }
    }
}
