package com.garvavo.modernage2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w891dp-h411dp-land-xxhdpi")
public class StartGameTest {

    @Test
    public void newGameReachesTheMapADayPassesAndTheNewspaperOpens() throws Exception {
        MapActivity map = GameHost.start();
        assertTrue(GdxMapRender.isLoadModelGame());
        map = GameHost.pickCountryIfAsked();
        assertNotNull(ModelController.getPlayer());

        long day = ModelController.getCurrentDate().getTimeInMillis();
        GameHost.pressPlay(map);
        assertTrue(GameHost.runUntil(() -> ModelController.getCurrentDate().getTimeInMillis() > day, 60));
        GameHost.run(1);
        assertEquals(CalendarController.getCurrentDateString(), ((TextView) map.findViewById(R.id.tbDate)).getText().toString());

        // The newspaper's side button shows, and a touch at its centre opens the newspaper.
        View newspaper = map.findViewById(R.id.tbNewspaper);
        assertTrue(newspaper.isShown());
        GameHost.touch(newspaper);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(NewspaperDialog.class));
    }
}
