/*
 * Sends spies and saboteurs to two countries and follows them through arrival, reports and return,
 * all from the player's own dialogs. The targets are the two nearest countries that have no peace
 * treaty term and no defensive alliance. Their relationships are recorded first, so a failed
 * sabotage can be shown to lower them. The helper open steps the game and finds a dialog by class,
 * send types a quantity and confirms it, and showsReport opens a message the way the toolbar
 * would. Time runs with pressPlay, then runUntil, then pause, until every mission ends and later
 * until the nearer agents are home.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.SabotageDialog;
import com.garvavo.modernage2.dialogs.SpyDialog;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SpiesTest {

    @Test
    public void spiesAndSaboteursSentToTwoCountriesReportWhenTheyArrive() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // Agents trained earlier; the developer console's spy switch makes espionage succeed.
        ModelController.getPlayer().populationModel.setPopulationSpies(new BigDecimal(100));
        ModelController.getPlayer().populationModel.setPopulationSaboteurs(new BigDecimal(100));
        Shared.putBoolean(Shared.DEVELOPER_CONSOLE_SPY, true);
        // The target order matters: the list is sorted nearest first, so targets.get(0) is the
        // nearer country, which the return check below relies on.
        List<Country> targets = ModelController.getCountriesWithoutPeaceTreatyTerm().stream()
                .filter(c -> c.getAssets().getHasDefensiveAlliance() == 0)
                .sorted(Comparator.comparingInt(c -> CountryDistances.getDistancePlayer(1, false, c.getId())))
                .limit(2).collect(Collectors.toList());
        // Relationships are taken before any mission, in the same order as the targets.
        double[] relations = targets.stream().mapToDouble(Country::getRelationship).toArray();

        for (int i = 0; i < 2; i++) {
            // The country menu's espionage item opens the spy dialog for that country.
            CountryMenuItemType.ESPIONAGE.onItemClick(targets.get(i));
            BaseDialog spy = open(SpyDialog.class, map);
            // Army for the first country, factories for the second.
            ((Spinner) spy.getView().findViewById(R.id.switchOperationType)).setSelection(i);
            // One step lets the spinner's selection take effect before the mission is sent.
            GameHost.run(1);
            // Twenty spies are sent with a confirmation.
            send(spy, "20", map);
            CountryMenuItemType.SABOTAGE.onItemClick(targets.get(i));
            BaseDialog sabotage = open(SabotageDialog.class, map);
            // An empty saboteur field sends nothing.
            ((EditText) sabotage.getView().findViewById(R.id.quantity)).setText("");
            // With the field empty the build button is disabled, so nothing can be sent.
            assertFalse(sabotage.getView().findViewById(R.id.buildButton).isEnabled());
            send(sabotage, "20", map);
        }
        // The second country's spy mission kept the factory operation chosen by the spinner's
        // second entry.
        assertEquals(SpyOperationType.FACTORY, ModelController.getSpies().stream()
                .filter(d -> d.getTargetCountryId() == targets.get(1).getId()).findFirst().get().getSpyOperationType());

        // A second sabotage at a country within its cooldown is refused, with the days left.
        CountryMenuItemType.SABOTAGE.onItemClick(targets.get(0));
        // Within the cooldown the sabotage item opens a one-button personage dialog instead of the
        // sabotage dialog.
        BaseDialog refused = open(BasePersonageDialogOneButton.class, map);
        // The shown text must match what SaboteurController.setInfoMessage builds for that
        // country, which includes the days left.
        assertEquals(SaboteurController.setInfoMessage(targets.get(0).getId()),
                ((TextView) refused.getView().findViewById(R.id.messageInfo)).getText().toString());
        refused.getView().findViewById(R.id.yesButton).performClick();
        // The refused sabotage added nothing: there are two spy missions and two saboteur
        // missions.
        assertEquals(2, ModelController.getSpies().size());
        assertEquals(2, ModelController.getSaboteur().size());

        // The farther country's report time sets the wait below.
        int days = SpiesController.getReportTime(targets.get(1).getId());
        GameHost.pressPlay(map);
        // The run ends once every spy and saboteur mission is inactive, within days * 8 + 30; a
        // report time of 10 allows 110.
        assertTrue(GameHost.runUntil(() -> ModelController.getSpies().stream().allMatch(d -> d.getIsActive() == 0)
                && ModelController.getSaboteur().stream().allMatch(d -> d.getIsActive() == 0), days * 8 + 30));
        GameHost.pause(map);

        for (int i = 0; i < 2; i++) {
            Country target = targets.get(i);
            Message spies = MessagesController.getMessage(target.getId(), MessageType.SPIES_SUCCEED);
            // With the developer spy switch on, each spy mission must have a success message.
            assertNotNull(spies);
            showsReport(spies, map);
            Message sabotage = MessagesController.getMessage(target.getId(), MessageType.SABOTEURS_SUCCEED);
            if (sabotage != null) {
                // A successful sabotage must report a positive amount.
                assertTrue(sabotage.getAmount().signum() > 0);
            } else {
                sabotage = MessagesController.getMessage(target.getId(), MessageType.SABOTEURS_FAILED);
                // A failed sabotage accounts for all 20 saboteurs as saved plus dead, and the
                // target's relationship must have fallen below its recorded value.
                assertEquals(20, sabotage.getSaved().add(sabotage.getDead()).intValue());
                assertTrue(target.getRelationship() < relations[i]);
            }
            showsReport(sabotage, map);
        }
        // The agents who survive come home: those from the nearer country are back.
        int near = targets.get(0).getId();
        GameHost.pressPlay(map);
        // Done when no spy mission for the nearer country is left, no saboteur mission there still
        // has agents, and its sabotage cooldown is 0.
        assertTrue(GameHost.runUntil(() -> ModelController.getSpies().stream().noneMatch(d -> d.getTargetCountryId() == near)
                && ModelController.getSaboteur().stream().noneMatch(d -> d.getTargetCountryId() == near && d.getAmount().signum() > 0)
                && ModelController.getDaysCooldownSaboteur(near) == 0, days * 8));
        // Its cooldown over, a sabotage there can go out again.
        CountryMenuItemType.SABOTAGE.onItemClick(targets.get(0));
        // open asserts that the sabotage dialog, not the refusal, now shows.
        open(SabotageDialog.class, map);
    }

    /**
     * Runs two steps and then finds the dialog by class, failing with the current screen dump if
     * it is absent.
     */
    private static BaseDialog open(Class<? extends BaseDialog> type, MapActivity map) throws InterruptedException {
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(type);
        assertNotNull(GameHost.screen(map), dialog);
        return dialog;
    }

    private static void send(BaseDialog dialog, String quantity, MapActivity map) throws InterruptedException {
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText(quantity);
        dialog.getView().findViewById(R.id.buildButton).performClick();
        open(BasePersonageDialog.class, map).getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
    }

    // The report as the toolbar's message row opens it.
    private static void showsReport(Message message, MapActivity map) throws InterruptedException {
        // The message is opened by its saved id through the same event the toolbar row sends.
        GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil().messageId(message.getIdSave()).get());
        BaseDialog dialog = open(MenuMessageDialog.class, map);
        // The report must fill the message frame with exactly one view.
        assertEquals(1, ((ViewGroup) dialog.getView().findViewById(R.id.messageFrame)).getChildCount());
        dialog.getView().findViewById(R.id.closeDialog).performClick();
    }
}
