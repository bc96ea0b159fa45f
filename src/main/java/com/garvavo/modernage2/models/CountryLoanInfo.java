/*
 * Pairs a country id with a loan amount, term, rate in percent and a granted flag. Amount and rate
 * start at zero, so getLoanPercentPay returns zero before either is set.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;

/**
 * A loan a country asks of the player, or has been granted by the player.
 */
public class CountryLoanInfo extends IdSave {

    private int countryId;
    private int loanTerm;
    private BigDecimal amountLoan = BigDecimal.ZERO;
    private BigDecimal loanInterestRate = BigDecimal.ZERO;
    private boolean loanGranted;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getLoanTerm() {
        return loanTerm;
    }

    public void setLoanTerm(int loanTerm) {
        this.loanTerm = loanTerm;
    }

    public BigDecimal getAmountLoan() {
        return amountLoan;
    }

    public void setAmountLoan(BigDecimal amountLoan) {
        this.amountLoan = amountLoan;
    }

    /**
     * Interest rate in percent.
     */
    public BigDecimal getLoanInterestRate() {
        return loanInterestRate;
    }

    public void setLoanInterestRate(BigDecimal loanInterestRate) {
        this.loanInterestRate = loanInterestRate;
    }

    /**
     * The interest the loan pays at its rate.
     */
    public BigDecimal getLoanPercentPay() {
        // Multiplies and then moves the decimal point two places left instead of dividing by 100,
        // so no rounding mode is needed. An amount of 1000 at a rate of 5 gives 5000, which
        // becomes 50.00.
        return amountLoan.multiply(loanInterestRate).movePointLeft(2);
    }

    public boolean isLoanGranted() {
        return loanGranted;
    }

    public void setLoanGranted(boolean loanGranted) {
        this.loanGranted = loanGranted;
    }
}
