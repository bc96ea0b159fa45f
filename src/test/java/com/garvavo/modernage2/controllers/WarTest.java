/*
 * Plays wars through the UI of a started game. One attack sends half the first unit, and the game
 * runs until the war-end record opens. Units sent to an ally are kept out of a later attack and
 * are counted home once the ally is annexed. A second war warning waits while the attack dialog
 * hides the toolbar. The attackNearest helpers pick the nearest country that may be attacked, fill
 * the attack dialog's first unit row through a callback, and confirm; War3dTest reuses them.
 * GameHost.run lets the game's queued work settle between clicks.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.AttackDialog;
import com.garvavo.modernage2.dialogs.AttackSendDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.SureAttackCountryDialog;
import com.garvavo.modernage2.dialogs.WarEndDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.WarEndDialogItem;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WarTest {

    @Test
    public void attackSendsTheArmyAndTheBattleEndsTheWar() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        ModelController.getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(10_000_000));
        // This is the home count of the first unit type, leaving out units already on invasions;
        // half of it should be sent.
        BigDecimal atHome = ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.list.get(0));
        // The player drags the first unit's slider from its start to its middle.
        Country target = attackNearest(map, WarTest::dragHalfWay);

        // This finds the invasion by its target id; null fails the next assertion with a screen
        // dump.
        Invasion invasion = ModelController.getInvasion().stream()
                .filter(i -> i.getTargetCountryId() == target.getId()).findFirst().orElse(null);
        assertNotNull(GameHost.screen(map), invasion);
        assertEquals(ModelController.getPlayer().getId(), invasion.getInvaderCountryId());
        // The expected amount is half the home count, rounded to a whole unit with HALF_UP: 1001
        // at home gives 500.5, which rounds to 501 sent.
        assertEquals(atHome.divide(BigDecimal.valueOf(2), 0, RoundingMode.HALF_UP),
                invasion.getAllUnit().getAmount(ArmyUnitType.list.get(0)));
        assertTrue(InvasionController.isPlayerInWarWithCountry(target.getId()));

        GameHost.pressPlay(map);
        // The war-end item stops being closed once the battle ends.
        assertTrue(GameHost.screen(map), GameHost.runUntil(() -> !ModelController.getWarEndDialogItem().isClose(), 240));
        WarEndDialogItem item = ModelController.getWarEndDialogItem();
        assertEquals(target.getId(), item.getCountryId());
        assertNotNull(MessagesController.getMessageById(item.getMessageId()));
        // After the battle, either the invasion no longer counts as an attack or it is gone from
        // the saved invasions.
        assertTrue(invasion.getIsAttack() == 0 || ModelController.getInvasionNull(invasion.getIdSave()) == null);
        // Two more runs let the war-end dialog open from the item.
        GameHost.run(2);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(WarEndDialog.class));
    }

    @Test
    public void unitsSentToAnAllyAreNotOfferedForAnAttack() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        ModelController.getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(10_000_000));
        ArmyUnitType type = ArmyUnitType.list.get(0);
        BigDecimal atHome = ModelController.getPlayer().getArmyByTypeWithoutInv(type);
        // A defensive alliance signed earlier.
        Country ally = ModelController.getCountriesWithoutPeaceTreatyTerm().get(0);
        // The alliance is set directly. It also keeps the ally out of attackNearest, whose
        // candidates must have no defensive alliance.
        ally.getAssets().setHasDefensiveAlliance(1);

        // The country menu's send troops row; the player sends half of the first unit.
        CountryMenuItemType.SEND_TROOPS.onItemClick(ally);
        GameHost.run(2);
        BaseDialog send = UpdatesListener.getDialogByType(AttackSendDialog.class);
        assertNotNull(GameHost.screen(map), send);
        // The first unit row of the send dialog is dragged to its middle.
        dragHalfWay(((RecyclerView) send.getView().findViewById(R.id.emptyRecView)).getChildAt(0));
        send.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(2);
        AlliedArmy sent = AlliedArmyController.getAlliedArmyToCountry(ally.getId(), false);
        assertNotNull(GameHost.screen(map), sent);
        // This is what stays at home after sending. It must lie strictly between zero and the full
        // count: some units left, but not all of them.
        BigDecimal rest = atHome.subtract(sent.getAllUnit().getAmount(type));
        assertTrue(rest.signum() > 0 && rest.compareTo(atHome) < 0);

        // The attack dialog's max button offers only the units left at home.
        attackNearest(map, row -> {
            // Max fills the quantity with only the rest, formatted as NumberHelp writes numbers.
            row.findViewById(R.id.maxButton).performClick();
            assertEquals(NumberHelp.get(rest), ((EditText) row.findViewById(R.id.quantity)).getText().toString());
        });

        // A day later the ally joins the player, as a day's peaceful annexation does: the army is
        // home, not on its way back.
        UpdatesListener.closeAllDialogs();
        // A day must pass before the annexation so that the sent army has arrived rather than
        // being on its way.
        assertTrue(GameHost.playOneDay(map));
        // The ally is annexed and then deleted from the model. After that neither lookup finds an
        // allied army for it, and no units of the type count as sent.
        AnnexationController.annexCountry(ally, -1, -1, false, true);
        ModelController.deleteCountry(ally.getId());
        assertNull(AlliedArmyController.getAlliedArmyToCountry(ally.getId(), true));
        assertEquals(BigInteger.ZERO, AlliedArmyController.getSentUnitsByType(type, ModelController.getPlayer().getId()));
    }

    @Test
    public void aWarWarningWaitsWhileTheAttackDialogHidesTheToolbar() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        TextView warning = map.findViewById(R.id.tvWarWarning);
        // These are the ids of the first two countries in the model's list.
        int first = ModelController.getCountry().get(0).getId();
        int second = ModelController.getCountry().get(1).getId();
        // Two wars declared at once: the second warning waits for the first.
        map.displayWarWarning(first);
        map.displayWarWarning(second);

        // The attack dialog hides the toolbar and cancels its notification; the second warning
        // still waits, and is shown once the dialog closes.
        ShowDialogs.attackCountry(first);
        GameHost.run(2);
        // While the attack dialog is open, the warning still names the first country.
        assertEquals(GameEngineController.getString(R.string.country_at_war_with_us, ResByName.stringById(first)), warning.getText().toString());
        // After the instant click and one run, the text names the second country, so the dialog's
        // end released the queued warning.
        UpdatesListener.getDialogByType(AttackDialog.class).getView().findViewById(R.id.instantButton).performClick();
        GameHost.run(1);
        assertEquals(GameEngineController.getString(R.string.country_at_war_with_us, ResByName.stringById(second)), warning.getText().toString());
    }

    /**
     * The player drags the row's slider from its start to its middle.
     */
    private static void dragHalfWay(View row) {
        SeekBar bar = row.findViewById(R.id.troopsAmountLevel);
        // One timestamp serves all three events, so down, move and up form a single gesture with
        // no time between them.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down is at the slider's left edge, x 0; move and up are at half its width. On a bar
            // 400 wide that is x 200.
            float x = action == MotionEvent.ACTION_DOWN ? 0 : bar.getWidth() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
        // Checking here makes a failed drag show at the slider, not later as a wrong amount.
        assertEquals(50, bar.getProgress());
    }

    /**
     * The player attacks the nearest country it may attack, typing 1000 for the attack dialog's
     * first unit.
     */
    static Country attackNearest(MapActivity map) throws InterruptedException {
        // The amount is typed rather than dragged; War3dTest uses this form.
        return attackNearest(map, row -> ((EditText) row.findViewById(R.id.quantity)).setText("1000"));
    }

    /**
     * The player attacks the nearest country it may attack, choosing the amount of the attack
     * dialog's first unit on its row, and confirming.
     */
    static Country attackNearest(MapActivity map, Consumer<View> choose) throws InterruptedException {
        // Candidates have no peace treaty term and no defensive alliance, and the one at the least
        // distance from the player wins. get() throws if none qualify.
        Country target = ModelController.getCountriesWithoutPeaceTreatyTerm().stream()
                .filter(c -> c.getAssets().getHasDefensiveAlliance() == 0)
                .min(Comparator.comparingInt(c -> CountryDistances.getDistancePlayer(1, true, c.getId()))).get();

        ShowDialogs.attackCountry(target.getId());
        GameHost.run(2);
        BaseDialog attack = UpdatesListener.getDialogByType(AttackDialog.class);
        assertNotNull(GameHost.screen(map), attack);
        RecyclerView units = attack.getView().findViewById(R.id.emptyRecView);
        // The callback gets only the first unit row.
        choose.accept(units.getChildAt(0));
        attack.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(2);
        // The confirmation comes as SureAttackCountryDialog or, failing that, as a
        // BasePersonageDialog; both have a yes button.
        BaseDialog sure = UpdatesListener.getDialogByType(SureAttackCountryDialog.class);
        if (sure == null) {
            sure = UpdatesListener.getDialogByType(BasePersonageDialog.class);
        }
        assertNotNull(GameHost.screen(map), sure);
        sure.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(2);
        return target;
    }
}
