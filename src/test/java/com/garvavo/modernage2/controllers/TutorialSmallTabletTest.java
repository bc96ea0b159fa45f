package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w960dp-h600dp-land")
public class TutorialSmallTabletTest {

    /**
     * In the sw590dp set the bottom menu draws its items at 0.75 of their images' widths, and
     * each of the first tutorial's holes over them still lies on the item it names. (A class of
     * its own: the game keeps its resource set in a static field, read once a process.)
     */
    @Test
    public void firstTutorialPlaysByTouchesAtASevenInchSize() throws Exception {
        TutorialTest.play(TutorialTest.startFirstTutorial());
    }
}
