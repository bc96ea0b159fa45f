/*
 * Exercises bandit spawning and an attack on robbers. Setting the three cooldowns to 1 makes one
 * day produce three bandit groups; their waiting days are then set to 1, and after two more days
 * each must still be pending, with its days reset to at least its type's cooldown minus one.
 * Adding a capital point and a robbers' point to GdxMap's static tables lets the robbers turn
 * active the next day. The test then opens their map dialog, attacks with all of the first unit
 * row, and expects an invasion aimed at them and, one day later, the robbers defeated and
 * experience above zero.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.AttackBanditsDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MapBanditsDialog;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.libgdx.core.GdxMap;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BanditsTest {

    @Test
    public void banditsWaitForAFreePointAndRobbersAttackedAreBeaten() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // The pirates' and robbers' event cooldowns run out tomorrow.
        EventController.setPiratesNearPlayerCoolDown(1);
        EventController.setPiratesFarFromPlayerCoolDown(1);
        EventController.setRobbersCoolDown(1);
        assertTrue(GameHost.playOneDay(map));
        // Three groups, one for each cooldown set to 1 above.
        assertEquals(3, ModelController.getBandits().size());
        // Their days of waiting run out tomorrow too; the map has no free point for them here.
        for (Bandits bandits : ModelController.getBandits()) {
            bandits.setDaysLeft(1);
        }

        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
        for (Bandits bandits : ModelController.getBandits()) {
            assertEquals(BanditsController.BANDITS_PENDING, bandits.getStatus());
            // The minus one allows for a day counted down after the reset; a cooldown of 5
            // requires at least 4 days left. The message gives type and days.
            assertTrue(bandits.getType() + " " + bandits.getDaysLeft(),
                    bandits.getDaysLeft() >= BanditsController.getCoolDown(bandits.getType()) - 1);
        }

        // The map's loader gives the player's capital and a robbers' point in its country.
        int home = ModelController.getPlayer().getIdDislocation();
        // The player's dislocation id is padded to three digits: an id of 7 gives the point id
        // "007_1".
        String pointId = String.format("%03d_1", home);
        GdxMap.countryCapitalPointOnMap.put(home, new Point(1000, 1000));
        // The robbers' point lies 60 units along x from the capital point at 1000, 1000.
        GdxMap.robbersPointsOnMap.put(pointId, new Point(pointId, 1060, 1000));
        // get() throws if no group has the ROBBERS type.
        Bandits robbers = ModelController.getBandits().stream()
                .filter(b -> b.getType() == BanditType.ROBBERS).findFirst().get();
        robbers.setDaysLeft(1);
        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
        assertEquals(BanditsController.BANDITS_ACTIVE, robbers.getStatus());

        // The player taps the robbers on the map, attacks, and sends all of the first unit.
        BaseDialog info = GameHost.open(new MapBanditsDialog(),
                new BundleUtil().id(robbers.getIdSave()).type(BanditType.ROBBERS.name()).get());
        info.getView().findViewById(R.id.buttonAttack).performClick();
        GameHost.run(2);
        BaseDialog attack = UpdatesListener.getDialogByType(AttackBanditsDialog.class);
        assertNotNull(GameHost.screen(map), attack);
        RecyclerView units = attack.getView().findViewById(R.id.emptyRecView);
        // The max button of the list's first row fills in that row's largest amount before the
        // attack is sent.
        units.getChildAt(0).findViewById(R.id.maxButton).performClick();
        attack.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(2);
        // An invasion whose target id is the robbers' save id shows the attack was sent.
        assertTrue(GameHost.screen(map), ModelController.getInvasion().stream()
                .anyMatch(i -> i.getTargetCountryId() == robbers.getIdSave()));

        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
        assertEquals(GameHost.screen(map), BanditsController.BANDITS_DEFEATED, robbers.getStatus());
        // A win must leave the player with experience above zero.
        assertTrue(ModelController.getPlayer().getExperience().signum() > 0);
    }
}
