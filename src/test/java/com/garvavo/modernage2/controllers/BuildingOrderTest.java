/*
 * Orders one sawmill through BuildConstructionDialog and follows it to completion. The quarry and
 * sawmill stocks must fall by exactly the build cost from BuildingFactory, and the building queue
 * must show more than zero days. Play then runs until the sawmill count rises; the days passed on
 * the game calendar must equal the queued days, and the count must have risen by exactly one.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BuildConstructionDialog;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BuildingOrderTest {

    @Test
    public void orderedBuildingIsPaidAndFinishedAfterItsBuildDays() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        BuildingType type = BuildingType.SAWMILL_BUILD;
        BigDecimal quarry = player.getResourcesByType(FossilBuildingType.QUARRY);
        BigDecimal sawmill = player.getResourcesByType(FossilBuildingType.SAWMILL);
        // The count is read before the order, so the completion check compares with the count
        // before building.
        BigDecimal built = PlayerCountry.getBuilding(type);

        // What the economy menu's production row opens.
        GameEngineController.onEvent(new BuildConstructionDialog(), new BundleUtil().type(type.name()).get());
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(BuildConstructionDialog.class);
        assertNotNull(dialog);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.quantity)).setText("1");
        view.findViewById(R.id.buildButton).performClick();
        GameHost.run(1);

        assertEquals(0, quarry.subtract(BuildingFactory.costBuild(type).getCost(FossilBuildingType.QUARRY))
                .compareTo(player.getResourcesByType(FossilBuildingType.QUARRY)));
        assertEquals(0, sawmill.subtract(BuildingFactory.costBuild(type).getCost(FossilBuildingType.SAWMILL))
                .compareTo(player.getResourcesByType(FossilBuildingType.SAWMILL)));
        // The days left are read right after the order, before any day passes.
        int days = ModelController.getBuildingQueue(type).getDaysLeft().intValue();
        assertTrue(days > 0);

        long ordered = ModelController.getCurrentDate().getTimeInMillis();
        GameHost.pressPlay(map);
        // The wait limit grows with the build days; the assertion fails if the count never rises.
        assertTrue(GameHost.runUntil(() -> PlayerCountry.getBuilding(type).compareTo(built) > 0, days * 4 + 30));
        // toDays truncates, so three days and some hours between the two dates count as three.
        long passed = TimeUnit.MILLISECONDS.toDays(ModelController.getCurrentDate().getTimeInMillis() - ordered);
        assertEquals(days, passed);
        assertEquals(0, built.add(BigDecimal.ONE).compareTo(PlayerCountry.getBuilding(type)));
    }
}
