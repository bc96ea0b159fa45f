package com.garvavo.modernage2.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.models.PlayerCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SaveLoadGameTest {

    @Test
    public void aSavedGameLoadsBackAfterADay() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        assertTrue(GameHost.playOneDay(map));

        PlayerCountry player = ModelController.getPlayer();
        int country = player.getId();
        Map<Enum<?>, BigDecimal> resources = new HashMap<>();
        IndustryType.allResource.forEach(type -> resources.put(type, player.getResourcesByType(type)));
        GameTime time = ModelController.getTime();
        int year = time.getYear(), month = time.getMonth(), date = time.getDay();

        DBSave.saveGame(true);
        assertTrue(GameHost.runUntil(() -> new GameTimeRepository().load().getDay() == date, 10));
        GameHost.run(1);

        AtomicBoolean loaded = new AtomicBoolean();
        TimerController.execute(() -> {
            GameEngineController.setRestartInProcess(true);
            GameEngineController.startGame(false, false);
            GameEngineController.setRestartInProcess(false);
            loaded.set(true);
        });
        assertTrue(GameHost.runUntil(loaded::get, 60));

        assertNotSame(player, ModelController.getPlayer());
        assertEquals(country, ModelController.getPlayer().getId());
        resources.forEach((type, amount) ->
                assertEquals(type.name(), 0, amount.compareTo(ModelController.getPlayer().getResourcesByType(type))));
        assertEquals(year, ModelController.getTime().getYear());
        assertEquals(month, ModelController.getTime().getMonth());
        assertEquals(date, ModelController.getTime().getDay());
    }
}
