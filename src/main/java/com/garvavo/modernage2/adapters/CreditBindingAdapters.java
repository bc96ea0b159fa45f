/*
 * Static helpers that push loan and country data into views on the credit screens, each taking the
 * target view first. A null value generally leaves the view as it was, while a missing listener or
 * loan skips or clears click handling. bindLoanProfit estimates interest earnings from rate, term
 * and amount. bindSortArrow shows and rotates an arrow only on the column matching the current
 * sort type. The click binders wrap callbacks in OnOneClickListener and call
 * globalDelayedReset(150) before forwarding to CreditActions.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.SortKey;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.CreditActions;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CreditBindingAdapters {

    /**
     * The private constructor prevents instances, so the class only offers static methods.
     */
    private CreditBindingAdapters() { }

    public static void bindCountryFlag(ImageView view, int id) {
        // Uses the small flag resource that CountryFactory holds for the id.
        view.setImageDrawable(GameEngineController.getDrawable(CountryFactory.get(id).getFlagSmall()));
    }

    public static void bindCountryName(TextView textView, int id) {
        // The country id itself is resolved to its display name through ResByName.
        textView.setText(ResByName.stringById(id));
    }

    /**
     * On null the text is left unchanged, and a non-null amount is shown in the K/M/G short form
     * with the flag set to true.
     */
    public static void bindMoney(TextView textView, BigDecimal money) {
        if (money != null) {
            textView.setText(NumberHelp.getKmg(money, true));
        }
    }

    public static void bindPercentRate(OpenSansTextView textView, BigDecimal percentRate) {
        if (percentRate != null) {
            // The BigDecimal's own string form is passed on, so its scale shows: 5.50 stays 5.50
            // before the percent sign is added.
            textView.setTextWithPercentSymbol(String.valueOf(percentRate));
        }
    }

    public static void bindLoanTerm(TextView textView, CountryLoanInfo loanInfo, boolean showAsNumber) {
        if (loanInfo == null) return;
        // Shows either the raw term as a number, or the date lying loanTerm units after the
        // current game time.
        if (showAsNumber) {
            textView.setText(NumberHelp.get(Integer.valueOf(loanInfo.getLoanTerm())));
        } else {
            textView.setText(DateFormatHelper.formatDate(CalendarController.getAfterCurrentTime(loanInfo.getLoanTerm())));
        }
    }

    public static void bindLoanPercentPay(TextView textView, BigDecimal loanPercentPay) {
        if (loanPercentPay != null) {
            textView.setText(NumberHelp.get(loanPercentPay));
        }
    }

    public static void visibleIf(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void bindLoanProfit(TextView textView, CountryLoanInfo loanInfo) {
        if (loanInfo == null) return;
        // The rate is stored as a percent and shifted two places to a fraction, so 12.5 becomes
        // 0.125. A null rate or amount counts as zero, giving zero profit.
        final BigDecimal loanInterestRate = loanInfo.getLoanInterestRate() == null
                ? BigDecimal.ZERO : loanInfo.getLoanInterestRate().movePointLeft(2);
        final int loanTerm = loanInfo.getLoanTerm();
        // The term picks a multiplier: 180 gives 0.5, 270 gives 0.74 and any other term 1.
        // Example: 1,000,000 at rate 10 over 180 gives 1,000,000 × (0.10 × 0.5) = 50,000. Over 270
        // it gives 74,000.
        BigDecimal typeModifier = BigDecimal.ONE;
        if (loanTerm == 180) typeModifier = BigDecimal.valueOf(0.50D);
        if (loanTerm == 270) typeModifier = BigDecimal.valueOf(0.74D);
        BigDecimal loanAmount = loanInfo.getAmountLoan() == null ? BigDecimal.ZERO : loanInfo.getAmountLoan();
        loanAmount = loanAmount.multiply(loanInterestRate.multiply(typeModifier))
                .setScale(0, RoundingMode.HALF_UP);
        textView.setText(NumberHelp.getKmg(loanAmount, true));
    }

    public static void bindSortArrow(View view, SortCountryType type, SortKey key) {
        // A null sort type or key hides the arrow entirely.
        if (type == null || key == null) {
            view.setVisibility(View.GONE);
            return;
        }

        boolean visible = false;
        boolean isUp = false;

        // Each column key pairs with one UP and one DOWN sort type. Any other type leaves visible
        // false, so the arrow is hidden on that column.
        switch (key) {
            case COUNTRY:
                visible = type == SortCountryType.NAME_UP || type == SortCountryType.NAME_DOWN;
                isUp = type == SortCountryType.NAME_UP;
                break;
            case AMOUNT:
                visible = type == SortCountryType.LOAN_AMOUNT_UP || type == SortCountryType.LOAN_AMOUNT_DOWN;
                isUp = type == SortCountryType.LOAN_AMOUNT_UP;
                break;
            case TERM:
                visible = type == SortCountryType.LOAN_TERM_UP || type == SortCountryType.LOAN_TERM_DOWN;
                isUp = type == SortCountryType.LOAN_TERM_UP;
                break;
            case RATE:
                visible = type == SortCountryType.LOAN_INTEREST_RATE_UP || type == SortCountryType.LOAN_INTEREST_RATE_DOWN;
                isUp = type == SortCountryType.LOAN_INTEREST_RATE_UP;
                break;
            case PERCENT_PAY:
                visible = type == SortCountryType.LOAN_PERCENT_PAY_UP || type == SortCountryType.LOAN_PERCENT_PAY_DOWN;
                isUp = type == SortCountryType.LOAN_PERCENT_PAY_UP;
                break;
        }

        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // The UP sort turns the arrow 180 degrees and DOWN leaves it at 0. Rotation is only
            // set when the arrow is shown.
            view.setRotation(isUp ? 180f : 0f);
        }
    }

    public static void bindSortClick(
            View view,
            CreditActions listener,
            SortKey key,
            boolean fromGiveTab
    ) {
        // Unlike bindGiveLoanClick, a null listener or key returns without touching any click
        // handler already on the view.
        if (listener == null || key == null) return;

        view.setOnClickListener(
                new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        // globalDelayedReset comes from OnOneClickListener and runs with 150
                        // before the sort callback.
                        globalDelayedReset(150);
                        listener.onHeaderSort(fromGiveTab, key);
                    }
                }
        );
    }

    public static void bindGiveLoanClick(
            View view,
            CreditActions listener,
            CountryLoanInfo loanInfo
    ) {
        if (listener == null || loanInfo == null) {
            // Removes any handler left from an earlier binding of this view when there is no
            // listener or loan.
            view.setOnClickListener(null);
            return;
        }

        view.setOnClickListener(
                new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        globalDelayedReset(150);
                        listener.onGiveLoan(loanInfo);
                    }
                }
        );
    }

}
