/*
 * Checks the dismissing and drilling of army units through their dialogs. The player gets 100
 * infantrymen, one tank and 100,000 gold; dismissing the 100 infantrymen must lower that army by
 * 100, give back their build cost in warriors, and take a fifth of their mercenary gold cost. With
 * the gold emptied, dismissing the tank must bring up NotResourceDialog and keep the tank. Both
 * unit types are then drilled with ample experience, their queues put on their last day and a day
 * played; a final drill with no experience is refused. open passes the unit type's name in the
 * dialog's bundle.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.DismissArmyDialog;
import com.garvavo.modernage2.dialogs.DrillLevelDialog;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.BigInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ArmyTest {

    @Test
    public void dismissReturnsWarriorsForGoldAndDrillRaisesTheLevel() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        ArmyUnitType type = ArmyUnitType.INFANTRYMAN;
        // An army and gold built up earlier.
        player.getAllUnit().addAmount(type, BigDecimal.valueOf(100));
        player.getAllUnit().addAmount(ArmyUnitType.TANK, BigDecimal.ONE);
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(100000));
        // The baselines are read after the additions above, so they include the added units and
        // gold.
        BigDecimal army = player.getArmyByTypeWithoutInv(type);
        BigDecimal warriors = player.getResourcesByType(PopulationType.WARRIORS);
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);

        // The dismiss button of the army menu's unit popup.
        BaseDialog dismiss = open(new DismissArmyDialog(), type);
        ((EditText) dismiss.getView().findViewById(R.id.quantity)).setText("100");
        dismiss.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        assertEquals(GameHost.screen(map), 0, army.subtract(BigDecimal.valueOf(100)).compareTo(player.getArmyByTypeWithoutInv(type)));
        // Warriors returned: the warrior part of one infantryman's build cost, times the 100
        // dismissed.
        BigDecimal back = ArmyUnitFactory.costBuild(type).getCost(PopulationType.WARRIORS).multiply(BigDecimal.valueOf(100));
        assertEquals(0, warriors.add(back).compareTo(player.getResourcesByType(PopulationType.WARRIORS)));
        // The float 0.2f is widened to double before rounding half up to whole gold; with a
        // mercenary cost of 7, 100 × 7 × 0.2f is about 140.0000002, which rounds to 140.
        BigDecimal price = BigDecimal.valueOf(100 * type.getMercenaryGoldCost() * (double) 0.2f).setScale(0, java.math.RoundingMode.HALF_UP);
        // A price above zero makes the gold check below test a real charge.
        assertTrue(price.signum() > 0);
        assertEquals(0, gold.subtract(price).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));

        // A tank with no gold left: the shortfall is offered for gems and the tank stays.
        player.decResourcesByType(FossilBuildingType.GOLD, player.getResourcesByType(FossilBuildingType.GOLD));
        BigDecimal tanks = player.getArmyByTypeWithoutInv(ArmyUnitType.TANK);
        // The tank's dialog is confirmed without setting a quantity.
        open(new DismissArmyDialog(), ArmyUnitType.TANK).getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(NotResourceDialog.class));
        // The tank count must equal the one read before, so the refused dismiss removed nothing.
        assertEquals(0, tanks.compareTo(player.getArmyByTypeWithoutInv(ArmyUnitType.TANK)));
        UpdatesListener.getDialogByType(NotResourceDialog.class).dismiss();
        GameHost.run(1);

        // Drill of two unit types with experience earned in battles.
        ArmyUnitType[] drilled = {ArmyUnitType.INFANTRYMAN, ArmyUnitType.TANK};
        // 100,000 experience is enough for both drills in the loop.
        player.setExperience(BigDecimal.valueOf(100000));
        for (ArmyUnitType t : drilled) {
            BigDecimal experience = player.getExperience();
            // The cost is computed before the click, and experience must fall by exactly this
            // amount, so each pass reads its own baseline first.
            BigDecimal cost = DrillLevelController.calculateDrillCost(t, player.getId());
            open(new DrillLevelDialog(), t).getView().findViewById(R.id.buildButton).performClick();
            GameHost.run(1);
            assertEquals(GameHost.screen(map), BigInteger.ONE, ModelController.getDrillLevelQueue(t).getAmount());
            assertEquals(0, experience.subtract(cost).compareTo(player.getExperience()));
            // The last day of the training.
            ModelController.getDrillLevelQueue(t).setDaysLeft(BigInteger.ONE);
        }
        // After the one day, each drilled type must have power 1 and an empty drill queue.
        assertTrue(GameHost.playOneDay(map));
        for (ArmyUnitType t : drilled) {
            assertEquals(1, player.getAllUnit().getPower(t).intValue());
            assertEquals(BigInteger.ZERO, ModelController.getDrillLevelQueue(t).getAmount());
        }

        // With no experience the drill is refused.
        player.setExperience(BigDecimal.ZERO);
        // The drill is opened for infantrymen again, whose queue was emptied above.
        open(new DrillLevelDialog(), type).getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        // The refusal shows a BasePersonageDialog, and nothing may be queued.
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(BasePersonageDialog.class));
        assertEquals(BigInteger.ZERO, ModelController.getDrillLevelQueue(type).getAmount());
    }

    /**
     * Opens the dialog through GameHost with the unit type's enum name as the bundle's type.
     */
    private static BaseDialog open(BaseDialog dialog, ArmyUnitType type) throws InterruptedException {
        return GameHost.open(dialog, new BundleUtil().type(type.name()).get());
    }
}
