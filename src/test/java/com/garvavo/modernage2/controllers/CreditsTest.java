/*
 * Drives the credit and loan features of the economy menu's credits tab through its own buttons,
 * and checks gold, loan and credit state after each step. The first test grants a loan to another
 * country and shortens it to its last day so that one played day repays it. It then refuses,
 * takes, pays off and caps central bank credits, and checks an overdue penalty directly on the
 * controller. The second test takes a credit whose debt has cents, saves it and reloads it through
 * the repository. Both tests find buttons by walking the credits page's view tree with page and
 * views, so the tab must already be laid out.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.GetCreditDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.CreditRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CreditsTest {

    @Test
    public void creditsTakenAndPaidOffAndALoanRepaid() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        // A large stock so that lending and paying off are not held back by the treasury.
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(10000000));

        // The credits tab of the economy menu opens on the loans countries ask for.
        GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.CREDITS).get());
        GameHost.run(2);
        BaseDialog economy = UpdatesListener.getDialogByType(MenuEconomyProductionDialogV2.class);
        assertNotNull(GameHost.screen(map), economy);
        // Read just before the click so that the drop in gold measures exactly what the loan took.
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD);
        views(page(economy), R.id.payButton).get(0).performClick();
        GameHost.run(1);
        // The first granted loan in the list; get() throws if no loan was granted, which fails the
        // test here.
        CountryLoanInfo loan = ModelController.getCountryLoans().stream().filter(CountryLoanInfo::isLoanGranted).findFirst().get();
        BigDecimal lent = gold.subtract(player.getResourcesByType(FossilBuildingType.GOLD));
        assertTrue(lent.signum() > 0);
        // What the country owes back is at least what left the treasury, e.g. 5000 lent allows any
        // owed amount from 5000 up.
        assertTrue(loan.getAmountLoan().compareTo(lent) >= 0);

        // Its last day: the country pays it back with interest.
        loan.setLoanTerm(1);
        gold = player.getResourcesByType(FossilBuildingType.GOLD);
        // Read before the day, because the repaid loan leaves the list.
        BigDecimal repaid = loan.getAmountLoan();
        assertTrue(GameHost.playOneDay(map));
        assertTrue(ModelController.getCountryLoans().stream().noneMatch(l -> l.getIdSave() == loan.getIdSave()));
        // A lower bound rather than an equality, because the day's other changes to gold fall into
        // the same difference.
        assertTrue(player.getResourcesByType(FossilBuildingType.GOLD).subtract(gold).compareTo(repaid) >= 0);

        // The central bank: a credit of 0 is refused, two credits are taken.
        economy.getView().findViewById(R.id.categoryFlag).performClick();
        GameHost.run(2);
        // Zero must be refused, with no credit added and gold unchanged; each other sum adds one
        // credit and exactly its amount of gold, e.g. 1000 more gold after the first.
        for (String sum : new String[]{"0", "1000", "2000"}) {
            gold = player.getResourcesByType(FossilBuildingType.GOLD);
            int credits = ModelController.getCredit().size();
            views(page(economy), R.id.getCredit).get(0).performClick();
            GameHost.run(1);
            BaseDialog dialog = UpdatesListener.getDialogByType(GetCreditDialog.class);
            assertNotNull(GameHost.screen(map), dialog);
            ((EditText) dialog.getView().findViewById(R.id.quantity)).setText(sum);
            dialog.getView().findViewById(R.id.yesButton).performClick();
            GameHost.run(1);
            assertEquals(credits + (sum.equals("0") ? 0 : 1), ModelController.getCredit().size());
            assertEquals(0, gold.add(new BigDecimal(sum)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
            // The test dismisses the dialog itself only after the refused zero, before the next
            // getCredit click.
            if (sum.equals("0")) {
                dialog.dismiss();
                GameHost.run(1);
            }
        }

        // One paid off from its row.
        GameHost.run(1);
        List<View> pay = views(page(economy), R.id.payButton);
        // One pay button for each credit taken, the 1000 and the 2000.
        assertEquals(2, pay.size());
        gold = player.getResourcesByType(FossilBuildingType.GOLD);
        // Total owed over all credits before paying; with debts of 1100 and 2200 it would be 3300.
        BigDecimal debt = ModelController.getCredit().stream().map(Credit::getLoanDebt).reduce(BigDecimal.ZERO, BigDecimal::add);
        pay.get(0).performClick();
        GameHost.run(1);
        // The paid-off credit is told apart by a debt below zero, and exactly one such credit is
        // expected.
        assertEquals(1, ModelController.getCredit().stream().filter(c -> c.getLoanDebt().signum() < 0).count());
        BigDecimal left = ModelController.getCredit().stream().filter(c -> c.getLoanDebt().signum() > 0).map(Credit::getLoanDebt).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Only positive debts are summed into left, so debt minus left is what the paid credit
        // owed: with 3300 and 2200, gold drops by 1100.
        assertEquals(0, gold.subtract(debt.subtract(left)).compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));

        // A sum above the maximum, even as the first change, is cut down to it.
        views(page(economy), R.id.getCredit).get(0).performClick();
        GameHost.run(1);
        BaseDialog dialog = UpdatesListener.getDialogByType(GetCreditDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText("999999999999");
        dialog.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        // The cap is checked only indirectly: no credit's sum reaches the typed figure.
        assertTrue(ModelController.getCredit().stream().allMatch(c -> c.getCreditSum().compareTo(new BigDecimal("999999999999")) < 0));

        // A credit due on January 31 a year ago gets its overdue penalty on February 1.
        GameTime time = ModelController.getTime();
        Credit due = new Credit(time.getYear() - 1, 0, 31, BigDecimal.valueOf(1000), BigDecimal.TEN, BigDecimal.valueOf(1100), BigDecimal.ZERO);
        time.setDaysForStart(60);
        // Months count from zero here, as the 0 given for January shows, so month 1 with day 1 is
        // February 1.
        time.setMonth(1);
        time.setDay(1);
        CreditController.updateDelayedLoanPenalty(due);
        // The debt rises from 1100 to 1110, by 10, which is the same figure as the fifth
        // constructor argument.
        assertEquals(0, BigDecimal.valueOf(1110).compareTo(due.getLoanDebt()));
    }

    @Test
    public void aCreditLoadsBackWithItsCents() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.CREDITS).get());
        GameHost.run(2);
        BaseDialog economy = UpdatesListener.getDialogByType(MenuEconomyProductionDialogV2.class);
        economy.getView().findViewById(R.id.categoryFlag).performClick();
        GameHost.run(2);
        views(page(economy), R.id.getCredit).get(0).performClick();
        GameHost.run(1);
        BaseDialog dialog = UpdatesListener.getDialogByType(GetCreditDialog.class);
        assertNotNull(GameHost.screen(map), dialog);
        ((EditText) dialog.getView().findViewById(R.id.quantity)).setText("1001");
        dialog.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        Credit credit = ModelController.getCredit().get(0);
        // The remainder by one is the fractional part, e.g. 1101.10 gives 0.10, so a nonzero sign
        // proves the debt keeps its cents; the message shows the debt.
        assertTrue(credit.getLoanDebt().toPlainString(), credit.getLoanDebt().remainder(BigDecimal.ONE).signum() != 0);

        // Written to the save and read back as a load reads it.
        DBSave.execute();
        // Polls the save, up to the bound of 10, until a loaded credit has this credit's save id.
        assertTrue(GameHost.runUntil(() -> new CreditRepository().load().stream().anyMatch(c -> c.getIdSave() == credit.getIdSave()), 10));
        Credit loaded = new CreditRepository().load().stream().filter(c -> c.getIdSave() == credit.getIdSave()).findFirst().get();
        assertEquals(0, credit.getCreditSum().compareTo(loaded.getCreditSum()));
        // compareTo ignores scale, so 1101.1 and 1101.10 count as equal where BigDecimal.equals
        // would not.
        assertEquals(loaded.getLoanDebt().toPlainString(), 0, credit.getLoanDebt().compareTo(loaded.getLoanDebt()));
    }

    /**
     * The pager's first child is its inner RecyclerView, and the credits page must already be
     * bound there; otherwise findViewHolderForAdapterPosition returns null and the lookup throws.
     */
    private static View page(BaseDialog dialog) {
        ViewPager2 pager = dialog.getView().findViewById(R.id.pager);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(ViewPagerAdapterEconomyV2.CREDITS).itemView;
    }

    private static List<View> views(View view, int id) {
        List<View> found = new ArrayList<>();
        // A match must be shown and clickable, and its children are not searched. Non-matching
        // groups are walked depth first, so results come in child order, and an empty list means
        // there is no such button.
        if (view.getId() == id && view.isShown() && view.hasOnClickListeners()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
