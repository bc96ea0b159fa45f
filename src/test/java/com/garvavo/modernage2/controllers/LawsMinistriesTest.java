/*
 * Buys one item from each of several government menus through their dialogs and checks the model
 * after each purchase. The items are an economic law, a military law that replaces it after a
 * confirmation, a queued ministry building with its stock provided, an officer raised to rank 1,
 * and a feast. All dialogs are closed between steps so that each lookup finds the dialog just
 * opened. Gold is topped up first so that no purchase is refused for lack of it.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BuildMinistryConstructionDialog;
import com.garvavo.modernage2.dialogs.LawSelectDialog;
import com.garvavo.modernage2.dialogs.OfficersSelectionDialog;
import com.garvavo.modernage2.dialogs.PartyDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LawsMinistriesTest {

    @Test
    public void lawsAMinistryBuildingAnOfficerAndAFeast() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(5000000));

        // An economic law from the laws menu for its gold; a military one replaces it after asking.
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        GameHost.open(new LawSelectDialog(), new BundleUtil().type(LawEconomicType.IMPROVED_PRODUCTION.name()).get())
                .getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        assertEquals(LawEconomicType.IMPROVED_PRODUCTION, ModelController.getLaws().getCurrentEconomicLaw());
        // The law's exact cost is 300000 times COST_CHANGE_LAWS, e.g. with a factor of 2, gold
        // drops by 600000.
        assertEquals(0, gold.subtract(BigDecimal.valueOf(300000 * ABTestingController.COST_CHANGE_LAWS)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        UpdatesListener.closeAllDialogs();
        GameHost.open(new LawSelectDialog(), new BundleUtil().type(LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_ONE.name()).get())
                .getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        // The first click only asks for confirmation, so the economic law is still in force.
        assertEquals(LawEconomicType.IMPROVED_PRODUCTION, ModelController.getLaws().getCurrentEconomicLaw());
        // Yes on the confirmation applies the military law and clears the economic law to NO_LAW.
        UpdatesListener.getDialogByType(BasePersonageDialog.class).getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        assertEquals(LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_ONE, ModelController.getLaws().getCurrentMilitaryLaw());
        assertEquals(LawEconomicType.NO_LAW, ModelController.getLaws().getCurrentEconomicLaw());
        UpdatesListener.closeAllDialogs();

        // A ministry building, with the stock its cost asks for.
        MinistriesBuildType road = MinistriesBuildType.BIKE_ROAD;
        // Each cost entry is added twice over, keyed by its enum name, so the build is not short
        // of any stock.
        for (Map.Entry<Enum<?>, BigDecimal> e : MinistryBuildingFactory.getBuild(road).getCostBuild().entrySet()) {
            player.addResourcesByType(e.getKey().name(), e.getValue().multiply(BigDecimal.valueOf(2)));
        }
        // The queue size before the click, so the check is a rise of one rather than an absolute
        // count.
        BigInteger queued = ModelController.getMinistryBuildingQueue(road).getAmount();
        GameHost.open(new BuildMinistryConstructionDialog(), new BundleUtil().put("MinistryBuildType", road).get())
                .getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        // One more building of that type is in the queue than before the click; the message shows
        // the screen on failure.
        assertEquals(GameHost.screen(map), queued.add(BigInteger.ONE), ModelController.getMinistryBuildingQueue(road).getAmount());
        UpdatesListener.closeAllDialogs();

        // An officer of the lowest rank (the list's last row) costs daily gold.
        OfficerType officer = Arrays.stream(OfficerType.values()).filter(t -> ModelController.getOfficer(t).getOfficerRankInt() == 0).findFirst().get();
        BigDecimal income = PlayerCountry.getIncomePerDay();
        RecyclerView ranks = GameHost.open(new OfficersSelectionDialog(), new BundleUtil().type(officer.name()).get()).getView().findViewById(R.id.emptyRecView);
        // The last laid-out row is taken as the lowest rank.
        View row = ranks.getChildAt(ranks.getChildCount() - 1);
        row.findViewById(R.id.officersButton).performClick();
        GameHost.run(1);
        assertEquals(GameHost.screen(map), 1, ModelController.getOfficer(officer).getOfficerRankInt());
        // An officer lowers the daily income, so the new income is checked as strictly below the
        // value read before hiring.
        assertTrue(PlayerCountry.getIncomePerDay().compareTo(income) < 0);
        UpdatesListener.closeAllDialogs();

        // A feast from the culture tab is paid for and held.
        gold = player.getResourcesByType(FossilBuildingType.GOLD);
        GameHost.open(new PartyDialog(), new BundleUtil().type(PartyType.FEAST.name()).get()).getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        assertNotNull(ModelController.getParty(PartyType.FEAST));
        // Gold falls by exactly the price PartyController gives for a feast.
        assertEquals(0, gold.subtract(PartyController.getPrice(PartyType.FEAST)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
    }
}
