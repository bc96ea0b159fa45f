package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Mission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w1280dp-h800dp-land")
public class TutorialTabletTest {

    /**
     * At a tablet's size, where the adviser at the top or bottom can lie over the hole (step 5's
     * Hire once lay under its Close), each step passes by a touch.
     */
    @Test
    public void coatAndDaggerPlaysByTouchesAtATabletSize() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        MissionsController.onGoToClickMission(new Mission(0, MissionType.TUTORIAL_COAT_AND_DAGGER, null, 0));
        GameHost.run(1);
        TutorialTest.play(map);
    }
}
