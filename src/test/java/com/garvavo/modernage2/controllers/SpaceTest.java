/*
 * Drives the space part of a game from the space program to a colony, all from one test method.
 * The method buys the program with gold and builds a supply station and four arks through their
 * construction dialogs. All three are then set one day from done, so a single played day finishes
 * them. It colonizes Mars with the four arks, checks that Jupiter is refused with the one station,
 * and plays the colony's arrival. The helpers stock and assertSpent share the before map: stock
 * tops up each resource of a cost and records the new level, and assertSpent must come after the
 * build to see each of those levels fall.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.EditText;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.SpaceStationConstructionDialog;
import com.garvavo.modernage2.dialogs.SpaceTransportConstructionDialog;
import com.garvavo.modernage2.dialogs.StartColonizationDialog;
import com.garvavo.modernage2.dialogs.StartSpaceProgramDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SpaceTest {

    @Test
    public void programStationsArksAndAColonyOnMars() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // The player object is kept for the whole test; every resource check below reads it.
        PlayerCountry player = ModelController.getPlayer();

        // The space program, paid in gold, up to its last day.
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(ABTestingController.COST_SPACE_PROGRAM));
        // The gold level is read after the top-up, so the payment check can be exact: afterwards
        // it must equal this value minus the program cost.
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        GameHost.open(new StartSpaceProgramDialog(), null).getView().findViewById(R.id.btnStartByGold).performClick();
        GameHost.run(1);
        assertTrue(GameHost.screen(map), SpaceProgramProgress.getInstance().isInProgress());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 100 and 100.00 would differ.
        assertEquals(0, gold.subtract(BigDecimal.valueOf(ABTestingController.COST_SPACE_PROGRAM)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        // One day left makes the program finish on the same played day as the buildings.
        SpaceProgramProgress.getInstance().setDaysLeft(1);

        // A supply station and four arks, with the stock their costs ask for.
        CostBuild stationCost = SpaceBuildingFactory.spaceStation.get(SpaceStationType.SUPPLY_STATION);
        // One station's cost is added twice over; a cost of 50 of a resource adds 100.
        stock(stationCost, 1);
        BaseDialog station = GameHost.open(new SpaceStationConstructionDialog(), new BundleUtil().put("SpaceStationType", SpaceStationType.SUPPLY_STATION).get());
        station.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        // The click queued exactly one supply station.
        assertEquals(GameHost.screen(map), BigInteger.ONE, ModelController.getSpaceStationQueue(SpaceStationType.SUPPLY_STATION).getAmount());
        // Each resource the station costs must now be below the level recorded by stock.
        assertSpent(stationCost);
        CostBuild arkCost = SpaceBuildingFactory.spaceTransport.get(SpaceTransportType.ARK);
        // For four arks each resource gets eight times the single ark cost.
        stock(arkCost, 4);
        BaseDialog ark = GameHost.open(new SpaceTransportConstructionDialog(), new BundleUtil().put("SpaceTransportType", SpaceTransportType.ARK).get());
        ((EditText) ark.getView().findViewById(R.id.quantity)).setText("4");
        ark.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        // The quantity field typed as 4 queued four arks.
        assertEquals(GameHost.screen(map), BigInteger.valueOf(4), ModelController.getSpaceTransportQueue(SpaceTransportType.ARK).getAmount());
        assertSpent(arkCost);
        ModelController.getSpaceStationQueue(SpaceStationType.SUPPLY_STATION).setDaysLeft(BigInteger.ONE);
        // Both queues are set to one day left so the next played day completes them together with
        // the program.
        ModelController.getSpaceTransportQueue(SpaceTransportType.ARK).setDaysLeft(BigInteger.ONE);
        assertTrue(GameHost.playOneDay(map));
        assertTrue(SpaceProgramProgress.getInstance().isCompleted());
        assertEquals(1, player.getSpaceProgram().getSupplyStation().intValue());
        // The finished station is counted on the player, and the four finished arks wait on Earth.
        assertEquals(4, SpaceMovementController.getNumberOfArksOnEarth());

        // A tap on Mars in the space screen (libGDX, not drawn here), the four arks and yes.
        player.addResourcesByType(SpaceResourcesType.getFuel(), SpaceMovementController.getColonizationCostFuel(PlanetType.MARS, 4));
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(PlanetType.MARS.getColonizationCostGold()));
        // Gold and fuel are read after their top-ups, and the fuel cost for four arks is taken
        // again, so both payments can be checked exactly.
        gold = player.getResourcesByType(FossilBuildingType.GOLD);
        BigDecimal fuel = player.getResourcesByType(SpaceResourcesType.getFuel().name());
        BigDecimal fuelCost = SpaceMovementController.getColonizationCostFuel(PlanetType.MARS, 4);
        SpaceMovementController.onPlanetClick(PlanetType.MARS, new Point(100, 100));
        GameHost.run(2);
        BaseDialog start = UpdatesListener.getDialogByType(StartColonizationDialog.class);
        assertNotNull(GameHost.screen(map), start);
        ((EditText) start.getView().findViewById(R.id.arksQuantity)).setText("4");
        start.getView().findViewById(R.id.colonizationButton).performClick();
        GameHost.run(1);
        // The colonization button asks for confirmation in a personage dialog, whose yes button
        // starts the flight.
        UpdatesListener.getDialogByType(BasePersonageDialog.class).getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        // One colonization is under way and all four arks have left Earth.
        assertEquals(GameHost.screen(map), 1, ModelController.getColonizations().size());
        assertEquals(0, SpaceMovementController.getNumberOfArksOnEarth());
        // Gold drops by exactly Mars's gold cost and fuel by exactly the four-ark fuel cost.
        assertEquals(0, gold.subtract(BigDecimal.valueOf(PlanetType.MARS.getColonizationCostGold())).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        assertEquals(0, fuel.subtract(fuelCost).compareTo(player.getResourcesByType(SpaceResourcesType.getFuel().name())));
        // Every dialog is closed so the following lookups by class cannot find these.
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // The one supply station serves Mars, so Jupiter is refused.
        SpaceMovementController.onPlanetClick(PlanetType.JUPITER, new Point(100, 100));
        GameHost.run(2);
        // Jupiter opens no start dialog; a personage dialog shows the refusal instead.
        assertNull(GameHost.screen(map), UpdatesListener.getDialogByType(StartColonizationDialog.class));
        assertNotNull(UpdatesListener.getDialogByType(BasePersonageDialog.class));
        UpdatesListener.closeAllDialogs();

        // The arrival: four arks give a chance of 100, which the draw (0 to 100, both included)
        // misses only at 100; a failure shows that the colonists were lost.
        assertFalse(SpaceMovementController.isPlanetColonized(PlanetType.MARS));
        // One day left makes the next played day the arrival.
        ModelController.getColonizations().get(0).setDaysLeft(1);
        assertTrue(GameHost.playOneDay(map));
        String lost = GameEngineController.getString(R.string.our_brave_colonists_and_their_ships_were_destroyed);
        // The two values must differ, so exactly one case holds: Mars colonized with no loss text
        // on screen, or not colonized with the loss text shown.
        assertNotEquals(GameHost.screen(map), SpaceMovementController.isPlanetColonized(PlanetType.MARS), GameHost.screen(map).contains(lost));
        // The colonization leaves the list whether it succeeded or failed.
        assertTrue(ModelController.getColonizations().isEmpty());
    }

    /**
     * Filled by stock and read by assertSpent; stock clears it first, so it only holds the
     * resources of the latest cost.
     */
    private final HashMap<Enum<?>, BigDecimal> before = new HashMap<>();

    private void stock(CostBuild cost, int amount) {
        before.clear();
        for (Map.Entry<Enum<?>, BigDecimal> e : cost.getCostBuild().entrySet()) {
            // The multiplier is formed as a long; for amount 4 each resource gets eight times its
            // cost.
            ModelController.getPlayer().addResourcesByType(e.getKey().name(), e.getValue().multiply(BigDecimal.valueOf(amount * 2L)));
            before.put(e.getKey(), ModelController.getPlayer().getResourcesByType(e.getKey().name()));
        }
    }

    private void assertSpent(CostBuild cost) {
        for (Enum<?> r : cost.getCostBuild().keySet()) {
            // The drop must be strict, so a build that took nothing from a resource fails with
            // that resource's name.
            assertTrue(r.name(), ModelController.getPlayer().getResourcesByType(r.name()).compareTo(before.get(r)) < 0);
        }
    }
}
