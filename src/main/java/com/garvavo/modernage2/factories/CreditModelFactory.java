/*
 * Turns a stored Credit into a CreditModel for display, formatting its amounts and date as text.
 * When debt remains, it attaches a click listener that pays the debt through a gem purchase and
 * then refreshes the credit list and any open economy dialog. A private helper prunes credits
 * whose dates lie far enough behind ModelController's current date.
 */
package com.garvavo.modernage2.factories;

import android.view.View;

import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.CreditController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.interfaces.CreditListUpdater;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.CreditModel;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreditModelFactory {

    public static CreditModel create(Credit credit,
                                     List<Credit> credits,
                                     CreditListUpdater creditListUpdater) {

        // A negative debt counts as overpaid. For example, a debt of -50 displays as "0" and gets
        // no listener, while a debt of 1200 is formatted by getKmg and can be paid off.
        boolean isOverpaid = credit.getLoanDebt().compareTo(BigDecimal.ZERO) < 0;
        boolean isNotOverpaid = !isOverpaid;
        String loanDebt = isOverpaid ? "0" : NumberHelp.getKmg(credit.getLoanDebt(), true);
        String creditSum = NumberHelp.getKmg(credit.getCreditSum(), true);
        Calendar creditDate = Calendar.getInstance();
        // Only year, month and day are replaced, so the time of day stays at the current time. The
        // stored month goes straight to Calendar.set, which counts months from zero.
        creditDate.set(credit.getYear(), credit.getMonth(), credit.getDay());
        String date = DateFormatHelper.formatDate(creditDate.getTime());

        OnOneClickListener listener = isNotOverpaid ? new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                globalDelayedReset(150);
                // The purchase asks for exactly the outstanding debt as a GOLD amount.
                ResourceCostAdapter rca = new ResourceCostAdapter(1);
                rca.addResource(FossilBuildingType.GOLD, credit.getLoanDebt());
                int id = credit.getIdSave();
                GemsInstantController.buyResourceOnGems(rca, () -> {
                    SoundEffectsUtils.successfulBuy();
                    // This runs only in the purchase callback. The credit is paid off first, then
                    // the list to show is rebuilt, and only then is a copy handed to the updater,
                    // so the UI never holds the controller's own list.
                    CreditController.payOffCreditById(id);
                    CreditController.setCreditsToShow();
                    creditListUpdater.update(new ArrayList<>(CreditController.getCreditsToShow()));

                    BaseDialog dialog = UpdatesListener.getType(MenuEconomyProductionDialogV2.class);
                    // instanceof is also false when no such dialog is open, which skips the
                    // refresh.
                    if (dialog instanceof MenuEconomyProductionDialogV2) {
                        ((MenuEconomyProductionDialogV2) dialog)
                                .adapter
                                .updateHolders();
                    }
                });
            }
        } : null;

        return new CreditModel(date, creditSum, loanDebt, isNotOverpaid, isOverpaid, listener);
    }

    // Removes expired credits from the list and from the stored credits
    private static void removeOldCredits(List<Credit> model) {
        Calendar currentDate = ModelController.getCurrentDate();
        // Iterating from the end lets remove(i) run without shifting entries that have not been
        // visited yet.
        for (int i = model.size() - 1; i >= 0; i--) {
            Credit credit = model.get(i);
            // Let the credit year be Y. When the current year is greater than Y+5, the credit is
            // always removed. When the current year is exactly Y+5, it is removed only if its
            // month minus one and its day are both below the current month and day.
            if ((credit.getYear() + 4 < currentDate.get(Calendar.YEAR) && credit.getMonth() - 1 < currentDate.get(Calendar.MONTH) && credit.getDay() < currentDate.get(Calendar.DAY_OF_MONTH))
                    || credit.getYear() + 5 < currentDate.get(Calendar.YEAR)) {
                model.remove(i);

                ModelController.removeCredit(credit);
            }
        }
    }

}
