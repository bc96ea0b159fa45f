/*
 * Drives an annexed province through its whole life: the country nearest to the player is annexed
 * through AnnexationController, then renamed through its info dialog, intimidated and freed, each
 * by clicking the yes button of the dialog that the step brings up. The player's annexed count is
 * read first; it must rise by one after the annexation and fall back after the freeing. shown
 * waits for a dialog type and fails with the screen dump if none appears, and yes clicks that
 * dialog's yes button. With every resource zeroed, the help-to-all dialog must close on its own.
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
import com.garvavo.modernage2.dialogs.AllAnnexedCountriesHelpDialog;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ChangeAnnexedCountryNameDialog;
import com.garvavo.modernage2.dialogs.FreeCountryDialog;
import com.garvavo.modernage2.dialogs.IntimidateProvinceDialog;
import com.garvavo.modernage2.dialogs.MilitaryWithCasualtiesDialog;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AnnexedCountriesTest {

    @Test
    public void annexedCountryIsRenamedIntimidatedAndFreedAndDaysGoOn() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // Nearest by getDistancePlayer with arguments 1 and false; get() throws if the country
        // list is empty.
        Country country = ModelController.getCountry().stream()
                .min(Comparator.comparingInt(c -> CountryDistances.getDistancePlayer(1, false, c.getId()))).get();
        int id = country.getId();
        int annexed = AnnexationController.getAnnexedByPlayerAmount();

        // What the war end dialog's Annex button does.
        AnnexationController.annexCountry(country, -1, -1, true, false);
        // The country leaves the country list here, so the freeing below is checked by its return
        // through getCountryNull.
        ModelController.deleteCountry(id);
        GameHost.run(2);
        // Any dialogs the annexation opened are closed, and one more step lets the closing take
        // effect before the province is looked up.
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);
        AnnexedCountry province = ModelController.getAnnexedNull(id);
        assertNotNull(province);
        assertEquals(annexed + 1, AnnexationController.getAnnexedByPlayerAmount());

        // Rename: an empty name is refused, a new one is paid and taken.
        PlayerCountry player = ModelController.getPlayer();
        // Gold is set to 1,000,000; the check after the rename expects 500,000, so only one charge
        // of 500,000 may be taken in all, and the refused empty name must cost nothing.
        player.setResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1_000_000));
        // The province's row in the annexed countries list, then its rename button.
        GameHost.open(new AnnexedCountryInfoDialog(), new BundleUtil().id(id).get()).getView().findViewById(R.id.changeNameButton).performClick();
        BaseDialog rename = shown(ChangeAnnexedCountryNameDialog.class);
        EditText name = rename.getView().findViewById(R.id.quantity);
        name.setText("");
        rename.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        assertEquals("", province.getCustomName());
        name.setText("Freeland");
        rename.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        // Once a custom name is taken, getNameTrans returns it.
        assertEquals("Freeland", province.getNameTrans());
        assertEquals(0, new BigDecimal(500_000).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));

        // Intimidate: a success asks how, a failure raises the tension and costs units.
        BigDecimal tensity = province.getTensityLevel();
        // The menu item is invoked directly with the province, as a tap on its row would.
        AnnexedCountryMenuType.INTIMIDATE.onItemClick(province);
        GameHost.run(1);
        yes(IntimidateProvinceDialog.class);
        GameHost.run(1);
        // Either outcome passes: a tension level above the one read before requires a
        // MilitaryWithCasualtiesDialog, otherwise a BasePersonageDialog must be open.
        assertTrue(GameHost.screen(map), province.getTensityLevel().compareTo(tensity) > 0
                ? UpdatesListener.getDialogByType(MilitaryWithCasualtiesDialog.class) != null
                : UpdatesListener.getDialogByType(BasePersonageDialog.class) != null);
        // Closing the outcome dialog keeps it from being found by the later dialog checks.
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // Free: the country is back and the next days pass.
        AnnexedCountryMenuType.FREE_COUNTRY.onItemClick(province);
        GameHost.run(1);
        yes(FreeCountryDialog.class);
        GameHost.run(1);
        // After the freeing, the id must be gone from the annexed provinces and back among the
        // countries, and the annexed count back at its first value.
        assertNull(ModelController.getAnnexedNull(id));
        assertNotNull(ModelController.getCountryNull(id));
        assertEquals(annexed, AnnexationController.getAnnexedByPlayerAmount());
        // Two full days must pass after the freeing with the freed country still present.
        assertTrue(GameHost.playOneDay(map));
        assertTrue(GameHost.playOneDay(map));
        assertNotNull(ModelController.getCountryNull(id));

        // Help to all provinces with no resource left to send: the dialog closes itself.
        for (Enum<?> type : FossilBuildingType.getOnlyResources()) {
            // Both the resources from getOnlyResources and every domestic building type are set to
            // zero, so the help dialog has nothing to send.
            player.setResourcesByType(type, BigDecimal.ZERO);
        }
        for (Enum<?> type : DomesticBuildingType.values()) {
            player.setResourcesByType(type, BigDecimal.ZERO);
        }
        // The dialog is raised as an event; after two steps it must no longer be registered.
        GameEngineController.onEvent(new AllAnnexedCountriesHelpDialog());
        GameHost.run(2);
        assertNull(GameHost.screen(map), UpdatesListener.getDialogByType(AllAnnexedCountriesHelpDialog.class));
    }

    /**
     * The result of runUntil is ignored; the assertNotNull that follows is what fails, with the
     * screen dump as its message.
     */
    private static BaseDialog shown(Class<? extends BaseDialog> type) throws InterruptedException {
        GameHost.runUntil(() -> UpdatesListener.getDialogByType(type) != null, 10);
        BaseDialog dialog = UpdatesListener.getDialogByType(type);
        assertNotNull(GameHost.screen(GameHost.map()), dialog);
        return dialog;
    }

    /**
     * Waits for the dialog through shown, so a missing dialog fails there rather than with a
     * NullPointerException on its view.
     */
    private static void yes(Class<? extends BaseDialog> type) throws InterruptedException {
        shown(type).getView().findViewById(R.id.yesButton).performClick();
    }
}
