/*
 * Buys a religion change and an ideology change with gold through the menu and its confirm dialog,
 * checks the price paid, and sets each countdown to one so that a played day puts the change in
 * effect. The helpers buyInMenu and rows find the menu row by its title and click a button of the
 * confirm dialog, so each purchase is a chain of dialogs settled by GameHost.run. The last part
 * clears GemsInstantController's static isDecResources flag before a gem purchase. It then checks
 * that the change is immediate, costs no gems and sets the flag back to true.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.IdeologyReligionConfirmDialog;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ReligionIdeologyChangeTest {

    @Test
    public void religionAndIdeologyBoughtWithGoldTakeEffectWhenTheirDaysRunOut() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        // A billion gold covers both purchases.
        player.setResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1_000_000_000));
        // Picks a religion other than the current one, so the purchase is a real change; the
        // ideology is picked the same way.
        ReligionType religion = ModelController.getReligion().getCurrentReligion() == ReligionType.CATHOLICS
                ? ReligionType.CONFUCIANISM : ReligionType.CATHOLICS;
        IdeologyType ideology = ModelController.getIdeology().getCurrentIdeology() == IdeologyType.NATIONALISM
                ? IdeologyType.SOCIALISM : IdeologyType.NATIONALISM;

        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        buyInMenu(map, true, GameEngineController.getString(religion.title), R.id.buildButton);
        assertEquals(religion, ModelController.getReligion().getNextReligion());
        // The expected price is 1.5e7 times the A/B cost factor, computed as a double before it
        // becomes a BigDecimal.
        BigDecimal price = BigDecimal.valueOf(1.5e7 * ABTestingController.COST_CHANGE_RELIGION);
        assertEquals(0, gold.subtract(price).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));

        // The last of the change's 365 days.
        ModelController.getReligion().setDaysToReligionChange(1);
        assertTrue(GameHost.playOneDay(map));
        assertEquals(religion, ModelController.getReligion().getCurrentReligion());
        // The menu left open by the purchase shows the religion in effect as its first row, with
        // its bonus text formatted with 10.
        View current = rows(map).getChildAt(0);
        assertEquals(GameEngineController.getString(religion.title), text(current, R.id.menuTitle));
        assertEquals(GameEngineController.getString(religion.textBonus, "10"), text(current, R.id.menuDescription));
        // The confirmation for the religion in effect offers no BUILD.
        current.performClick();
        GameHost.run(2);
        BaseDialog inEffect = UpdatesListener.getDialogByType(IdeologyReligionConfirmDialog.class);
        assertTrue(inEffect.getView().findViewById(R.id.typeName).isShown());
        assertFalse(inEffect.getView().findViewById(R.id.buildButton).isShown());
        // The confirm dialog and then the menu are dismissed before the ideology menu is opened.
        inEffect.dismiss();
        UpdatesListener.getDialogByType(MenuIdeologyReligionDialog.class).dismiss();

        gold = player.getResourcesByType(FossilBuildingType.GOLD);
        buyInMenu(map, false, GameEngineController.getString(ideology.title), R.id.buildButton);
        assertEquals(ideology, ModelController.getIdeology().getNextIdeology());
        // The ideology's cost comes from the confirm dialog's own static price method.
        long cost = IdeologyReligionConfirmDialog.getIdeologyCost(ideology);
        assertEquals(0, gold.subtract(BigDecimal.valueOf(cost)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        // One day left, so the next played day puts the ideology in effect.
        ModelController.getIdeology().setDaysToIdeologyChange(1);
        assertTrue(GameHost.playOneDay(map));
        assertEquals(ideology, ModelController.getIdeology().getCurrentIdeology());
        UpdatesListener.closeAllDialogs();

        // A purchase whose work fell through clears the one-shot switch: the next gem change
        // is free, and still made at once.
        ReligionType free = religion == ReligionType.CATHOLICS ? ReligionType.CONFUCIANISM : ReligionType.CATHOLICS;
        // The free religion is the other of the two choices, so it differs from the religion now
        // in effect.
        player.addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(100_000));
        BigDecimal gems = player.getResourcesByType(FossilBuildingType.CRISTAL);
        // With the static flag cleared, this purchase leaves the gems untouched, and the purchase
        // sets the flag back to true.
        GemsInstantController.isDecResources = false;
        buyInMenu(map, true, GameEngineController.getString(free.title), R.id.instantButton);
        assertEquals(free, ModelController.getReligion().getCurrentReligion());
        assertEquals(0, gems.compareTo(player.getResourcesByType(FossilBuildingType.CRISTAL)));
        assertTrue(GemsInstantController.isDecResources);
    }

    /**
     * The diplomacy menu's religion or ideology row opens the menu; the row titled title opens
     * the confirm dialog, whose build button pays the gold (its instant button, the gems).
     */
    private static void buyInMenu(MapActivity map, boolean religion, String title, int button) throws Exception {
        // Opens the menu through the engine's event call, with a bundle whose flag chooses
        // religion (true) or ideology (false).
        GameEngineController.onEvent(new MenuIdeologyReligionDialog(), new BundleUtil().bool(religion).get());
        GameHost.run(2);
        RecyclerView rows = rows(map);
        // Only the rows laid out as children are searched, so the titled row must be among the
        // visible ones.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.menuTitle))) {
                rows.getChildAt(i).performClick();
            }
        }
        GameHost.run(2);
        BaseDialog confirm = UpdatesListener.getDialogByType(IdeologyReligionConfirmDialog.class);
        assertNotNull(GameHost.screen(map), confirm);
        // Clicks the chosen button of the confirm dialog and lets one frame apply the purchase.
        confirm.getView().findViewById(button).performClick();
        GameHost.run(1);
    }

    /**
     * The rows on the first page of the open menu's pager.
     */
    private static RecyclerView rows(MapActivity map) {
        // Fails, with the map's screen as the message, when no menu is open.
        BaseDialog menu = UpdatesListener.getDialogByType(MenuIdeologyReligionDialog.class);
        assertNotNull(GameHost.screen(map), menu);
        return menu.getView().findViewById(R.id.pager).findViewById(R.id.emptyRecView);
    }

    /**
     * Reads, as a string, the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
