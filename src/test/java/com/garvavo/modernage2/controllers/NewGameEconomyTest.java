/*
 * Plays a fresh game for a few days to check that its economy runs without help, then forces a
 * food and water shortage to check the deficit news. The first loop compares population and gold
 * with the day before. It also scans every country, the player included, for electricity
 * shortfalls and negative stocks. The second part raises the population tenfold and watches both
 * the map's news ticker and the news list over ten days.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvavo.modernage2.R;

import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.News;
import com.garvavo.modernage2.models.PlayerCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class NewGameEconomyTest {

    /**
     * A new game left alone runs as a working economy: its plants have power, its people food and
     * water, its nuclear plants uranium, and no country's stock runs below zero.
     */
    @Test
    public void aNewGameLeftAloneKeepsItsEconomyRunning() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        for (int day = 0; day < 2; day++) {
            // Population and gold are read before each day so that the day's change can be checked
            // as not falling.
            BigDecimal population = PlayerCountry.getPopulation();
            BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
            assertTrue(GameHost.playOneDay(map));

            // Production must cover consumption; the failure message shows both figures.
            BigDecimal use = ElectricityController.getElectricityConsumption();
            assertTrue(ElectricityController.getElectricityProduction() + " for " + use,
                    ElectricityController.getElectricityProduction().compareTo(use) >= 0);
            assertTrue(PlayerCountry.getPopulation().toString(), PlayerCountry.getPopulation().compareTo(population) >= 0);
            assertTrue(player.getResourcesByType(FossilBuildingType.GOLD).toString(),
                    player.getResourcesByType(FossilBuildingType.GOLD).compareTo(gold) >= 0);
            List<String> shortOf = new ArrayList<>();
            // A copy of the model's country list with the player appended, so the scan covers
            // every country without changing the model's list.
            List<BaseCountry> countries = new ArrayList<>(ModelController.getCountry());
            countries.add(player);
            for (BaseCountry country : countries) {
                // Only bot countries (Country instances) get the electricity check; a negative
                // result from isElectricityEnoughBot counts as a shortfall.
                if (country instanceof Country && ElectricityController.isElectricityEnoughBot(country.getId()) < 0) {
                    shortOf.add(country.getId() + " electricity");
                }
                // Checks every type of the three resource enums; a stock below zero is recorded
                // with its country id, type and amount.
                for (Enum<?>[] types : new Enum<?>[][]{FossilBuildingType.values(), DomesticBuildingType.values(), MilitaryEquipmentType.values()}) {
                    for (Enum<?> type : types) {
                        if (country.getResourcesByType(type).signum() < 0) {
                            shortOf.add(country.getId() + " " + type + " " + country.getResourcesByType(type));
                        }
                    }
                }
            }
            // All shortfalls go into a single failure message.
            assertTrue(shortOf.toString(), shortOf.isEmpty());
        }

        // Once its people outgrow their food and water, the deficit news reaches the ticker, and
        // each day's deficit news replaces the last. The news of a random war between two other
        // countries outranks it and may hold the ticker for four days, so the game runs ten.
        player.setResourcesByType(PopulationType.PEOPLE, player.getResourcesByType(PopulationType.PEOPLE).multiply(BigDecimal.TEN));
        // The deficit prefix is the news template's text with its argument left empty.
        String deficit = GameEngineController.getString(R.string.news_domestic_resource_deficit, "");
        boolean shown = false;
        for (int day = 0; day < 10; day++) {
            assertTrue(GameHost.playOneDay(map));
            // shown becomes true on the first day the ticker starts with the deficit prefix and
            // then stays true.
            shown |= ((TextView) map.findViewById(R.id.textNews)).getText().toString().startsWith(deficit);
            List<String> news = new ArrayList<>();
            for (News item : ModelController.getNews()) {
                news.add(item.getMessage());
            }
            // On any day at most one deficit item may be in the news list.
            assertTrue(news.toString(), news.stream().filter(text -> text.startsWith(deficit)).count() <= 1);
        }
        assertTrue(shown);
    }
}
