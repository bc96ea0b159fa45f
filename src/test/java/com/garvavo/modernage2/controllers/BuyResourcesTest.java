/*
 * Buys iron from the nearest country that produces it through TradeDealDialog, then checks the
 * payment, the deal, its caravan and the arrival. Gold must drop by the price rounded first to 4
 * and then to 2 decimals, a buy deal (buySell 1) must name the seller, and its caravan must start
 * with the seller's distance in days. Play is paused on the day before arrival, and the stock
 * expected after the next day is that day's production minus consumption plus the 10 bought units.
 * A second test checks that the country with the largest id counts as a trade partner.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.TradeDealDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BuyResourcesTest {

    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    public void boughtGoodsArePaidAndArriveWithTheCaravan() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        FossilBuildingType type = FossilBuildingType.IRON;
        // Nearest producer by getDistancePlayer; get() throws if no country produces iron.
        Country seller = ModelController.getCountry().stream()
                .filter(c -> TradeController.isPlant(type.name(), c.getId()))
                .min(Comparator.comparingInt(c -> CountryDistances.getDistancePlayer(1, false, c.getId()))).get();
        // A partner with an embassy and a trade agreement signed earlier.
        seller.getAssets().setHasEmbassy(1);
        seller.getAssets().setEmbassyBuildDays(0);
        seller.getAssets().setHasTradeAgreement(1);
        PlayerCountry player = ModelController.getPlayer();
        // A billion gold keeps the purchase from failing for lack of funds.
        player.setResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1_000_000_000));
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        BigDecimal amount = BigDecimal.TEN;
        // The dialog's price, charged to the cent.
        BigDecimal price = TradeController.calculatePrice(seller, type.name(), amount, false).setScale(4, RoundingMode.HALF_UP)
                .setScale(2, RoundingMode.HALF_UP);

        // What the trade tab opens for a resource of a partner.
        GameEngineController.onEvent(new TradeDealDialog(), new BundleUtil().id(seller.getId()).type(type.name()).bool(false).get());
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(TradeDealDialog.class);
        assertNotNull(GameHost.screen(map), dialog);
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText("10");
        // A buy shows BUILD, not the sell button.
        assertFalse(dialog.getView().findViewById(R.id.yesButton).isShown());
        GameHost.touch(dialog.getView().findViewById(R.id.buildButton));

        assertEquals(0, gold.subtract(price).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        // The first deal with buySell 1; orElse(null) lets the assertNotNull report it with the
        // screen dump.
        TradeDeal deal = ModelController.getTradeDeal().stream().filter(d -> d.getBuySell() == 1).findFirst().orElse(null);
        assertNotNull(GameHost.screen(map), deal);
        assertEquals(seller.getId(), deal.getCountryId());
        Caravan caravan = ModelController.getCaravan(deal.getCaravanId());
        // The caravan's days left start at the seller's distance to the player.
        assertEquals(CountryDistances.getDistancePlayer(1, false, seller.getId()), caravan.getDaysLeft());
        // No robbers on the way (a 0.7% chance).
        caravan.setAttackType(0);

        GameHost.pressPlay(map);
        // Waits for the last day before arrival, at a point where the date is not changing, so the
        // stock read below is settled; the wait limit grows with the days left.
        assertTrue(GameHost.runUntil(() -> caravan.getDaysLeft() == 1 && !CalendarController.isChangeDate(), caravan.getDaysLeft() * 8 + 30));
        GameHost.pause(map);
        // The bonus is recalculated first, so getCreateBonus gives the arrival day's production.
        FossilResourcesController.recalculateBonus();
        // The stock the arrival day makes without the caravan (as FossilResourcesController counts it), and the cargo.
        BigDecimal expected = player.getResourcesByType(type)
                .add(FossilResourcesController.getCreateBonus(type))
                .subtract(MilitaryEquipmentController.getFossilConsumptionByType(type))
                .setScale(4, RoundingMode.HALF_EVEN).add(amount);
        assertTrue(GameHost.playOneDay(map));
        // A value of -1 marks the caravan as arrived after that day.
        assertEquals(-1, caravan.getDaysLeft());
        assertEquals(0, expected.compareTo(player.getResourcesByType(type)));
    }

    @Test
    public void theLastCountryWithATradeAgreementCanOfferTrade() throws Exception {
        GameHost.start();
        GameHost.pickCountryIfAsked();
        // The player is not among the countries, so the highest id lies past their count.
        Country last = ModelController.getCountry().stream().max(Comparator.comparingInt(Country::getId)).get();
        last.getAssets().setHasTradeAgreement(1);

        assertTrue(ModelController.getTradeCountries().contains(last));
    }
}
