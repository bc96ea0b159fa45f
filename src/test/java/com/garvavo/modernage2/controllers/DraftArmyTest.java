/*
 * Drafts infantry through the draft dialog and follows the warriors it spends and the units it
 * queues until they join the army. An oversized request must first bring up a highlight over the
 * warriors count, and a touch on Close dismisses it. After playing empties the queue, the army
 * count is checked. The test then checks that warriors given while the dialog is already open
 * count toward its draft. The landscape screen qualifiers set the layout whose on-screen positions
 * the highlight check compares.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.EditText;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.DraftPeasantDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.math.BigInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w891dp-h411dp-land-xxhdpi")
public class DraftArmyTest {

    @Test
    public void draftedUnitsAreChargedAndJoinTheArmyAfterTheirDays() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        ArmyUnitType type = ArmyUnitType.INFANTRYMAN;
        // Warriors hired earlier (PopulationDraftDialog) are what a draft spends.
        ModelController.getPlayer().addResourcesByType(PopulationType.WARRIORS, BigDecimal.valueOf(10));
        // Both counts are read before the dialog opens, so later checks measure only this draft.
        BigDecimal army = ModelController.getPlayer().getArmyByTypeWithoutInv(type);
        BigDecimal warriors = ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS);

        // What the army menu's draft popup opens for a unit row.
        GameEngineController.onEvent(new DraftPeasantDialog(), new BundleUtil().type(type.name()).get());
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(DraftPeasantDialog.class);
        assertNotNull(dialog);
        // Drafting more than the warriors highlights them; one touch (on Close) closes the highlight.
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText("100000");
        // 100000 is more than the warriors on hand, so the build is expected to highlight rather
        // than draft.
        GameHost.touch(dialog.getView().findViewById(R.id.buildButton));
        // Waits, up to the bound of 3, for a highlight to open, which isCloseHighlight reports as
        // false.
        assertTrue(GameHost.runUntil(() -> !HighlightController.isCloseHighlight(), 3));
        Rect count = new Rect();
        dialog.getView().findViewById(R.id.draftCountPeople).getGlobalVisibleRect(count);
        // The shade's private clickableSize is read by reflection; the highlight's opening must
        // contain the on-screen centre of the warriors count.
        Rect hole = ReflectionHelpers.getField(map.findViewById(R.id.highlightShade), "clickableSize");
        assertTrue("the hole " + hole + " over the warriors " + count, hole != null && hole.contains(count.centerX(), count.centerY()));
        GameHost.touch(dialog.getView().findViewById(R.id.closeDialog));
        // The touch on Close ends the highlight, so isCloseHighlight is true again.
        assertTrue(HighlightController.isCloseHighlight());
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText("5");
        dialog.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(2);

        // Exactly 5 units are queued; if not, the failure message shows the screen.
        assertEquals(GameHost.screen(map), BigInteger.valueOf(5), ModelController.getArmyUnitQueue(type).getAmount());
        // The warriors cost of one unit times 5, e.g. 2 per unit gives 10.
        BigDecimal cost = ArmyUnitFactory.costBuild(type).getCost(PopulationType.WARRIORS).multiply(BigDecimal.valueOf(5));
        assertEquals(0, warriors.subtract(cost).compareTo(ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS)));

        GameHost.pressPlay(map);
        // Play continues until the queue empties, waiting up to the bound of 120.
        assertTrue(GameHost.runUntil(() -> ModelController.getArmyUnitQueue(type).getAmount().signum() == 0, 120));
        assertEquals(0, army.add(BigDecimal.valueOf(5)).compareTo(ModelController.getPlayer().getArmyByTypeWithoutInv(type)));

        // Warriors hired while the dialog is open count for its draft.
        GameHost.pause(map);
        // Subtracting the current amount leaves zero warriors before the dialog opens.
        ModelController.getPlayer().decResourcesByType(PopulationType.WARRIORS, ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS));
        GameEngineController.onEvent(new DraftPeasantDialog(), new BundleUtil().type(type.name()).get());
        GameHost.run(2);
        dialog = UpdatesListener.getDialogByType(DraftPeasantDialog.class);
        // The warriors arrive only after the dialog is open, so the draft of 5 can pass only if
        // they are counted at the click.
        ModelController.getPlayer().addResourcesByType(PopulationType.WARRIORS, cost);
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText("5");
        dialog.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(2);
        // The earlier queue emptied to zero, so 5 here is this draft alone.
        assertEquals(GameHost.screen(map), BigInteger.valueOf(5), ModelController.getArmyUnitQueue(type).getAmount());
    }
}
