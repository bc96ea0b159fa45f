/*
 * Checks two diplomacy actions from a country's menu: a non-aggression pact offered to a near
 * friendly country, and an embassy built with a touch. The pact test makes the nearest country a
 * friend with an embassy and accepts the treaty dialog. It then runs the game until the envoy's
 * travel days, which come from CountryDistances, reach zero. The embassy test picks the first
 * country without an embassy and drives the build dialog's button with GameHost.touch.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BuildEmbassyDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyDialog;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.PeaceTreatyType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class NonAggressionPactTest {

    @Test
    public void pactOfferedToAFriendIsSignedWhenTheEnvoyArrives() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // The country nearest the player, which gives the shortest trip for the envoy.
        Country target = ModelController.getCountry().stream()
                .min(Comparator.comparingInt(c -> CountryDistances.getDistancePlayer(1, false, c.getId()))).get();
        DiplomacyAssets assets = target.getAssets();
        // A friend with an embassy built earlier.
        assets.setHasEmbassy(1);
        assets.setEmbassyBuildDays(0);
        target.setRelationshipNoDB(100);

        // The pact row of the country's menu.
        CountryMenuItemType.NONAGGRESSION_PACT.onItemClick(target);
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(DiplomacyTreatyDialog.class);
        assertNotNull(GameHost.screen(map), dialog);
        dialog.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        // The request's travel days must equal the same distance that was used to pick the target.
        int days = CountryDistances.getDistancePlayer(1, false, target.getId());
        assertEquals(PeaceTreatyType.ONE_YEAR.value, assets.getPeaceTreatyTerm());
        assertEquals(days, assets.getPeaceTreatyRequestDays());

        GameHost.pressPlay(map);
        // Runs until the envoy arrives and the calendar is not in the middle of a date change,
        // within a limit of days*8+30; for example, a distance of 5 gives a limit of 70.
        assertTrue(GameHost.runUntil(() -> assets.getPeaceTreatyRequestDays() == 0 && !CalendarController.isChangeDate(), days * 8 + 30));
        GameHost.pause(map);
        // On arrival there is an approval message from the target, and the term is still the full
        // year until a day passes.
        assertNotNull(MessagesController.getMessage(target.getId(), MessageType.NONAGGRESSION_APPROVE));
        assertEquals(PeaceTreatyType.ONE_YEAR.value, assets.getPeaceTreatyTerm());

        // The signed pact runs down from the next day.
        assertTrue(GameHost.playOneDay(map));
        // One played day lowers the term by one.
        assertEquals(PeaceTreatyType.ONE_YEAR.value - 1, assets.getPeaceTreatyTerm());
    }

    /**
     * The player builds an embassy from the country's menu by a touch on the dialog's BUILD.
     */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    public void embassyIsBuiltByATouchOnBuild() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // The first country that has no embassy yet.
        Country target = ModelController.getCountry().stream().filter(c -> c.getAssets().getHasEmbassy() == 0).findFirst().get();
        target.setRelationshipNoDB(100);

        CountryMenuItemType.BUILD_EMBASSY.onItemClick(target);
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(BuildEmbassyDialog.class);
        assertNotNull(GameHost.screen(map), dialog);
        // GameHost.touch sends a touch to the button instead of performClick; the embassy flag
        // reads 1 right after it, with no frames run.
        GameHost.touch(dialog.getView().findViewById(R.id.buildButton));
        assertEquals(1, target.getAssets().getHasEmbassy());
    }
}
