/*
 * Grants two loans to other countries from the credits tab and checks that the player's
 * loans-granted total rises by exactly the amounts those countries were offered. The offers are
 * recorded by country before any click, and the granted loans are then matched back to them by
 * country id.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LoansGrantedTest {

    @Test
    public void twoLoansAddWhatWasLentToTheLoansGranted() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        player.setResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1_000_000_000));
        BigDecimal granted = player.getLoansGrantedSum();
        // Collectors.toMap throws on a duplicate key, so each country must have a single offer
        // here.
        Map<Integer, BigDecimal> offered = ModelController.getCountryLoans().stream()
                .collect(Collectors.toMap(CountryLoanInfo::getCountryId, CountryLoanInfo::getAmountLoan));

        // The economy menu on its credits tab, as the game's own links open it.
        GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.CREDITS).get());
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(MenuEconomyProductionDialogV2.class);
        assertNotNull(GameHost.screen(map), dialog);
        RecyclerView pages = (RecyclerView) ((ViewPager2) dialog.getView().findViewById(R.id.pager)).getChildAt(0);
        // The offer list inside the credits page of the pager's inner RecyclerView.
        RecyclerView rows = pages.findViewHolderForAdapterPosition(ViewPagerAdapterEconomyV2.CREDITS).itemView.findViewById(R.id.emptyRecView);
        // The first offer under the header, twice: the first granted leaves the offers.
        for (int i = 0; i < 2; i++) {
            // Position 0 is the header; after the first grant, the next offer moves into position
            // 1, so the same position grants a loan to a second country.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.payButton).performClick();
            GameHost.run(1);
        }

        List<CountryLoanInfo> loans = ModelController.getCountryLoans().stream()
                .filter(CountryLoanInfo::isLoanGranted).collect(Collectors.toList());
        assertEquals(2, loans.size());
        // Each granted loan's lent amount is what its country was offered before the clicks, e.g.
        // 3000 and 5000 lend 8000 in all.
        BigDecimal lent = offered.get(loans.get(0).getCountryId()).add(offered.get(loans.get(1).getCountryId()));
        // The totals are compared in value via compareTo, and the message shows both the expected
        // and the actual total.
        assertEquals(granted.add(lent) + " lent, granted " + player.getLoansGrantedSum(), 0, granted.add(lent).compareTo(player.getLoansGrantedSum()));
    }
}
