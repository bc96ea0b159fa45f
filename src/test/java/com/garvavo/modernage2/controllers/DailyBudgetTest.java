/*
 * Plays single days of a new game and checks that the treasury grows by exactly the daily income,
 * which the gold toolbar also shows. oneDay plays one day and asserts that the date moved by
 * exactly 24 hours.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.NumberHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DailyBudgetTest {

    @Test
    public void aDayAddsTheDailyBudgetToTheTreasury() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        // A treasury the day's budget cannot empty, so the floor of zero stays out of the way.
        player.setResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1_000_000_000));

        // A first day is played before measuring, so the gold and income read next become the
        // baseline for the second day.
        oneDay(map);
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        BigDecimal income = PlayerCountry.getIncomePerDay();
        // A new game's own budget carries its ministries and army.
        assertTrue(income.toString(), income.signum() > 0);
        String toolbar = ((TextView) map.findViewById(R.id.textGold)).getText().toString();
        // The toolbar shows the income rounded half up to whole gold and formatted by getKmg, e.g.
        // 1234.5 becomes 1235 before formatting.
        assertTrue(toolbar, toolbar.contains(NumberHelp.getKmg(income.setScale(0, RoundingMode.HALF_UP))));

        oneDay(map);
        // Exact equality: after the second day, gold is the baseline plus that same income.
        assertEquals(0, gold.add(income).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
    }

    private static void oneDay(MapActivity map) throws InterruptedException {
        long day = ModelController.getCurrentDate().getTimeInMillis();
        assertTrue(GameHost.playOneDay(map));
        // 86,400,000 ms is 24 hours, so each call advances exactly one calendar day.
        assertEquals(day + 86_400_000L, ModelController.getCurrentDate().getTimeInMillis());
    }
}
