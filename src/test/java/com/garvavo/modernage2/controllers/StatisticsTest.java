/*
 * Holds two checks of the player's figures as the screens show them. The first plays a day and
 * compares the toolbar's gold dialog and rating with the player's values. It reaches the rating
 * menu, then sets the rating to 0 to check that the day's end brings the game over dialog and that
 * continuing costs 300 gems. The second opens the economy menu's prices page and scrolls to the
 * military rows. It records each row's icon by position and requires the same icons after a day.
 * The icons helper gathers those icons.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.GameOverDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.dialogs.ToolbarIncomeStatisticDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StatisticsTest {

    @Test
    public void incomeAndRatingShowThePlayersFiguresAndARatingAtZeroEndsTheGame() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        assertTrue(GameHost.playOneDay(map));

        // The gold on the toolbar: the treasury and the daily income.
        map.findViewById(R.id.tapZoneGold).performClick();
        GameHost.run(2);
        BaseDialog income = UpdatesListener.getDialogByType(ToolbarIncomeStatisticDialog.class);
        assertNotNull(GameHost.screen(map), income);
        String shown = ((TextView) income.getView().findViewById(R.id.headerQuantity)).getText().toString();
        // The treasury is shown without decimals and rounded down, so 1234.9 gold appears in the
        // form NumberHelp gives 1234.
        assertTrue(shown, shown.contains(NumberHelp.get(player.getResourcesByType(FossilBuildingType.GOLD), 0, RoundingMode.DOWN)));
        // The daily income is rounded half up to a whole number, so 12.5 is shown as 13.
        assertTrue(shown, shown.contains(NumberHelp.get(PlayerCountry.getIncomePerDay().setScale(0, RoundingMode.HALF_UP))));
        income.dismiss();
        GameHost.run(1);

        // The rating on the toolbar, and its menu.
        assertEquals(String.valueOf(Math.round(player.getRating().doubleValue())), ((TextView) map.findViewById(R.id.textRating)).getText().toString());
        map.findViewById(R.id.tapZoneRating).performClick();
        GameHost.run(2);
        // The rating tap opens the same dialog class as the gold tap; its tip button leads on to
        // the rating menu.
        UpdatesListener.getDialogByType(ToolbarIncomeStatisticDialog.class).getView().findViewById(R.id.tipButton).performClick();
        GameHost.run(2);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(MenuRatingDialogV2.class));
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // A rating at zero ends the game at the day's end; 300 gems buy a way back.
        player.setRating(0);
        // The low rating warning, dismissed.
        UpdatesListener.closeAllDialogs();
        // The 300 gems are added before the day and the total is recorded, so the payment can be
        // checked exactly.
        player.addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(300));
        BigDecimal gems = player.getResourcesByType(FossilBuildingType.CRISTAL);
        // The day still counts as played even though it ends in defeat.
        assertTrue(GameHost.playOneDay(map));
        BaseDialog over = UpdatesListener.getDialogByType(GameOverDialog.class);
        assertNotNull(GameHost.screen(map), over);
        // The game over dialog shows and the time model marks the player defeated.
        assertEquals(1, ModelController.getTime().getIsDefeated());
        over.getView().findViewById(R.id.continueButton).performClick();
        GameHost.run(1);
        assertEquals(0, ModelController.getTime().getIsDefeated());
        assertEquals(10, player.getRating().intValue());
        // Continuing clears the defeat, sets the rating to 10 and takes exactly 300 gems.
        assertEquals(0, gems.subtract(BigDecimal.valueOf(300)).compareTo(player.getResourcesByType(FossilBuildingType.CRISTAL)));
        // A further day must play normally after the way back.
        assertTrue(GameHost.screen(map), GameHost.playOneDay(map));
    }

    @Test
    public void theMilitaryPricesKeepTheirPlacesWhenADayPasses() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // The economy menu's resources tab, turned by its category flag to the prices page.
        BaseDialog economy = GameHost.open(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.RESOURCES).get());
        // The category flag turns the resources tab from production to prices.
        economy.getView().findViewById(R.id.categoryFlag).performClick();
        GameHost.run(2);
        // The ViewPager2's first child is its inner RecyclerView; the page at the RESOURCES
        // position holds the price list.
        RecyclerView prices = ((RecyclerView) ((ViewPager2) economy.getView().findViewById(R.id.pager)).getChildAt(0))
                .findViewHolderForAdapterPosition(ViewPagerAdapterEconomyV2.RESOURCES).itemView.findViewById(R.id.emptyRecView);
        // Down to the military rows, below the fossil rows.
        prices.scrollToPosition(FossilBuildingType.getOnlyResources().length + MilitaryEquipmentType.values().length + 2);
        GameHost.run(1);
        // The icons are recorded before the day so the same rows can be compared after it.
        Map<Integer, Integer> icons = icons(prices);
        assertTrue(GameHost.playOneDay(map));
        // Each shown position must keep the same drawable resource after the day's update.
        assertEquals(icons, icons(prices));
    }

    /**
     * The resource icon each shown price row has, by its place in the list.
     */
    private static Map<Integer, Integer> icons(RecyclerView list) {
        // Keyed by adapter position, so rows are compared by their place in the list rather than
        // by which view holder shows them.
        Map<Integer, Integer> icons = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.productionIcon);
            // Rows without a production icon are skipped.
            if (icon != null) {
                // The shadow tells which drawable resource the icon was created from, so icons
                // compare as resource ids.
                icons.put(list.getChildAdapterPosition(list.getChildAt(i)), shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        return icons;
    }
}
