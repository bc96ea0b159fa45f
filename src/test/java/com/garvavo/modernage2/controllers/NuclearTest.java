/*
 * Walks the nuclear feature from start to strike: paying for the program, building missiles and
 * firing them at a country. Gold is set directly on the player to reach each branch, and days left
 * are set to one so that a single played day ends each stage. The target is the nearest country
 * without a peace treaty or defensive alliance, and its infantry and relationship are read before
 * and after the launch. A last menu tap with no missiles left checks that a personage dialog opens
 * instead of the strike dialog.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.dialogs.NuclearMBRDialog;
import com.garvavo.modernage2.dialogs.NuclearProgramDialog;
import com.garvavo.modernage2.dialogs.NuclearWarfareDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class NuclearTest {

    @Test
    public void programMissilesAndStrike() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();

        // The program card of the nuclear menu, with no gold: the shortfall is offered for gems.
        player.decResourcesByType(FossilBuildingType.GOLD, player.getResourcesByType(FossilBuildingType.GOLD));
        // With gold reduced by its own amount, so that it stands at zero, the start button leads
        // to the shortfall dialog.
        GameHost.open(new NuclearProgramDialog(), null).getView().findViewById(R.id.btnStartByGold).performClick();
        GameHost.run(1);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(NotResourceDialog.class));
        // The program status stays at zero, meaning the program did not start.
        assertEquals(0, NuclearProgramController.getNuclearProgramStatus().signum());
        UpdatesListener.getDialogByType(NotResourceDialog.class).dismiss();
        GameHost.run(1);

        // Worked: gold goes from 0 to 60,000,000 and 10,000,000 is left after the start, so the
        // program took 50,000,000.
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(60000000));
        player.addResourcesByType(FossilBuildingType.URANIUM, BigDecimal.TEN);
        GameHost.open(new NuclearProgramDialog(), null).getView().findViewById(R.id.btnStartByGold).performClick();
        GameHost.run(1);
        // The status is 1 once started and 10 after its last day.
        assertEquals(0, BigDecimal.ONE.compareTo(NuclearProgramController.getNuclearProgramStatus()));
        assertEquals(0, BigDecimal.valueOf(10000000).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        // The program's last day.
        player.setNuclearProgramDaysLeft(1);
        // With one day left, a single played day finishes the program.
        assertTrue(GameHost.playOneDay(map));
        assertEquals(0, BigDecimal.TEN.compareTo(NuclearProgramController.getNuclearProgramStatus()));

        // Two missiles, built to their last day.
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        BaseDialog mbr = GameHost.open(new NuclearMBRDialog(), null);
        ((EditText) mbr.getView().findViewById(R.id.quantity)).setText("2");
        mbr.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        assertEquals(BigInteger.valueOf(2), ModelController.getNuclear().getAmount());
        // Two missiles cost 4,000 gold together, 2,000 each.
        assertEquals(0, gold.subtract(BigDecimal.valueOf(4000)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        // One day left lets the next played day finish building.
        ModelController.getNuclear().setDaysLeft(BigInteger.ONE);
        assertTrue(GameHost.playOneDay(map));
        // The finished pair counts as two missiles available.
        assertEquals(0, BigDecimal.valueOf(2).compareTo(NuclearProgramController.getMbrAmount()));

        // The strike row of a country's menu.
        Country target = ModelController.getCountriesWithoutPeaceTreatyTerm().stream()
                .filter(c -> c.getAssets().getHasDefensiveAlliance() == 0)
                .min(Comparator.comparingInt(c -> CountryDistances.getDistancePlayer(1, true, c.getId()))).get();
        target.setRelationshipNoDB(50);
        // The target's army is refreshed so that the infantry figure read next is current.
        CountriesController.updateCountryArmy(target);
        BigDecimal infantry = target.getAllUnit().getAmount(ArmyUnitType.INFANTRYMAN);
        CountryMenuItemType.NUCLEAR_WARFARE.onItemClick(target);
        GameHost.run(2);
        BaseDialog strike = UpdatesListener.getDialogByType(NuclearWarfareDialog.class);
        assertNotNull(GameHost.screen(map), strike);
        ((EditText) strike.getView().findViewById(R.id.quantity)).setText("2");
        strike.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        // The launch asks once more through a personage dialog, accepted here, and eight frames
        // let the strike resolve.
        UpdatesListener.getDialogByType(BasePersonageDialog.class).getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(8);
        // Both missiles are spent, and the target has lost infantry and fallen below its
        // relationship of 50.
        assertEquals(0, NuclearProgramController.getMbrAmount().signum());
        assertTrue(target.getAllUnit().getAmount(ArmyUnitType.INFANTRYMAN).compareTo(infantry) < 0);
        assertTrue(target.getRelationship() < 50);
        // All dialogs are closed so the menu tap below starts from a clear screen.
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // No missiles left: the game offers to build them instead.
        CountryMenuItemType.NUCLEAR_WARFARE.onItemClick(target);
        GameHost.run(2);
        assertNull(GameHost.screen(map), UpdatesListener.getDialogByType(NuclearWarfareDialog.class));
        assertNotNull(UpdatesListener.getDialogByType(BasePersonageDialog.class));
    }
}
