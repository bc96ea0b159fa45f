/*
 * Lets the player borrow gold. The interest rate comes from the central bank coefficient scaled by
 * the avatar credit factor. The cap is daily income times MAX_CREDIT years, minus the debt of
 * active credits. A text watcher keeps the entered amount clamped to that cap and formatted.
 * Confirming stores a Credit due one year ahead, adds the amount to gold and dismisses; a max
 * button fills in the cap and another adds 1,000. calcMaxCreditValue runs during creation, so
 * creditMaxValue is set before the watcher can compare against it.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CreditController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class GetCreditDialog extends BaseDialog {

    private OpenSansEditText creditValue;
    private BigDecimal loanRate = BigDecimal.ZERO;
    /**
     * Debt of the previous credit taken in this dialog instance; getCredit subtracts it from the
     * next credit's debt.
     */
    private BigDecimal loanDebt = BigDecimal.ZERO;
    /**
     * Echo guard for the watcher. A change seen while false is reformatted and sets the flag, so
     * the change caused by that setText is skipped and clears it. Because it starts false, the
     * first change after the watcher is attached is formatted as well.
     */
    private boolean isChanging = false;
    /**
     * The due date fields are filled by createDate just before getCredit builds the Credit.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Upper bound on the amount, never below zero; recomputed by calcMaxCreditValue.
     */
    private BigDecimal creditMaxValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.6f, 0.58f), R.layout.dialog_get_credit);

        noButton.setText(R.string.cancel);
        noButton.setFocusableInTouchMode(false);
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                dismissWithCloseWindowSound();
            }
        });

        yesButton.setText(R.string.get_credit);
        int padding = GameEngineController.getDp(4);
        yesButton.setPadding(padding, 0, padding, 0);
        // createDate must run first so that getCredit stamps the credit with the new due date.
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                createDate();
                getCredit();
                reset();
            }
        });

        // Rate in percent is (coefficient − 1) × 100 × avatar factor; coefficient 1.12 with factor
        // 1 gives 12.
        loanRate = OfficersController.getCentralBankCoeff().subtract(BigDecimal.ONE).multiply(BigDecimal.valueOf(100)).multiply(AvatarController.getCredit());

        OpenSansTextView loanRateValue = view.findViewById(R.id.loanRateValue);
        // Shown as a whole percent; toBigInteger drops the fraction, so 12.7 shows as 12.
        loanRateValue.setTextWithPercentSymbol(loanRate.toBigInteger().toString());

        OpenSansTextView constructionAmount = view.findViewById(R.id.constructionAmount);
        constructionAmount.setText(R.string.credit_sum);
        constructionAmount.setColon();

        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();

                // The cap is recomputed here so that it reflects current income and active
                // credits.
                calcMaxCreditValue();

                GameEngineController.runOnUiThread(() -> creditValue.setText(NumberHelp.get(creditMaxValue)));

                reset();
            }
        });

        creditValue = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(creditValue);
        // Set before the watcher is attached, so this initial "0" is not reformatted.
        creditValue.setText("0");
        creditValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        creditValue.removeWatcherCount();
        creditValue.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                if (!isChanging) {
                    isChanging = true;

                    String newText;
                    // Anything above the cap, rounded up to a whole number, is replaced by the
                    // formatted cap: with a cap of 5,400.3 the limit is 5,401, so typing 6,000
                    // gives the cap. A non-negative value not starting with '0' is reformatted.
                    // Text starting with '0' becomes "0" when it is one character long, and
                    // otherwise is reformatted from its numeric value, so 05 becomes the text for
                    // 5.
                    if (creditMaxValue.setScale(0, RoundingMode.UP).compareTo(creditValue.getTextDecimal()) < 0) {
                        newText = NumberHelp.get(creditMaxValue);
                    } else if (creditValue.getTextDecimal().compareTo(BigDecimal.ZERO) >= 0 &&
                            !(text.length() > 0 && text.charAt(0) == '0')) {
                        newText = NumberHelp.get(creditValue.getTextDecimal());
                    } else {
                        if (text.length() == 1) {
                            newText = "0";
                        } else {
                            newText = NumberHelp.get(creditValue.getTextDecimal());
                        }
                    }

                    creditValue.setText(newText);
                    // setText resets the cursor, so it is moved back to the end of the new text.
                    creditValue.setSelection(newText.length());
                } else {
                    isChanging = false;
                }
            }
        });
        creditValue.setOnFocusChangeListener((v, hasFocus) -> {
            // On focus, a zero value is rewritten as "0".
            if (hasFocus && creditValue.getTextDecimal().compareTo(BigDecimal.ZERO) == 0) {
                creditValue.setText("0");
            }
        });

        view.findViewById(R.id.thousandQuantity).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                // Adds 1,000 to the current value; the watcher then clamps the result to the cap.
                creditValue.setText(creditValue.getTextDecimal().add(BigDecimal.valueOf(1000)));
            }
        });

        hideTextSelectHandle(creditValue);

        calcMaxCreditValue();

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    private void createDate() {
        year = ModelController.getTime().getYear() + 1;
        month = ModelController.getTime().getMonth();
        day = ModelController.getTime().getDay();
    }

    /**
     * A zero or negative amount does nothing: no sound, no credit, and the dialog stays open.
     */
    private void getCredit() {
        if (creditValue.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
            SoundEffectsUtils.successfulBuy();
            // Debt = amount × (1 + rate/100), with rate/100 rounded to 4 places half-even, minus
            // the previous loanDebt. With loanDebt at zero, 10,000 at 12% gives 11,200.
            loanDebt = creditValue.getTextDecimal().multiply(BigDecimal.ONE.add(loanRate.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_EVEN))).subtract(loanDebt);
            ModelController.addCredit(new Credit(year, month, day, creditValue.getTextDecimal(), loanRate, loanDebt, BigDecimal.ZERO));
            // Gold grows by the borrowed amount itself, not by the debt.
            ModelController.getPlayer().setResourcesByType(FossilBuildingType.GOLD, ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).add(creditValue.getTextDecimal()));
            dismiss();
        }
    }

    /**
     * Sums the loan debt of every active credit. The cap is daily income rounded half-up ×
     * MAX_CREDIT × 365, minus that sum, floored at zero. For example, income 100 with MAX_CREDIT
     * 0.5 gives 100 × 182.5 = 18,250, and with 3,000 active debt the cap is 15,250.
     */
    private void calcMaxCreditValue() {
        List<Credit> activeCredits = CreditController.getActiveCredits();
        BigDecimal activeCreditsAmount = BigDecimal.ZERO;
        for (Credit credit : activeCredits) {
            activeCreditsAmount = activeCreditsAmount.add(credit.getLoanDebt());
        }
        creditMaxValue = ((PlayerCountry.getIncomePerDay().setScale(0, RoundingMode.HALF_UP))
                .multiply(new BigDecimal(ABTestingController.MAX_CREDIT * 365.0)))
                .subtract(activeCreditsAmount)
                .max(BigDecimal.ZERO);
    }
}
