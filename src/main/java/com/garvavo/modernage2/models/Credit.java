/*
 * Holds one credit's due date as separate year, month and day ints, together with its sum, rate,
 * outstanding debt and written-off debt, all BigDecimal. The no-argument constructor leaves every
 * amount at zero and the date at 0/0/0 for the setters to fill. The full constructor sets
 * everything except isMessagePerYear, which stays 0 until its setter runs.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;

/**
 * A loan the player took from the central bank, repaid by the date year/month/day.
 */
public class Credit extends IdSave {

    private int year;
    private int month;
    private int day;
    /**
     * The amounts default to ZERO rather than null, so arithmetic on a credit built with the empty
     * constructor works before any setter runs.
     */
    private BigDecimal creditSum = BigDecimal.ZERO;
    private BigDecimal loanRate = BigDecimal.ZERO;
    private BigDecimal loanDebt = BigDecimal.ZERO;
    private BigDecimal writeOffDebt = BigDecimal.ZERO;
    private int isMessagePerYear;

    public Credit() {
    }

    /**
     * Stores the arguments as given without checks, so a null amount passed here replaces the ZERO
     * default.
     */
    public Credit(int year, int month, int day, BigDecimal creditSum, BigDecimal loanRate, BigDecimal loanDebt, BigDecimal writeOffDebt) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.creditSum = creditSum;
        this.loanRate = loanRate;
        this.loanDebt = loanDebt;
        this.writeOffDebt = writeOffDebt;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public BigDecimal getCreditSum() {
        return creditSum;
    }

    public void setCreditSum(BigDecimal creditSum) {
        this.creditSum = creditSum;
    }

    public BigDecimal getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(BigDecimal loanRate) {
        this.loanRate = loanRate;
    }

    public BigDecimal getLoanDebt() {
        return loanDebt;
    }

    public void setLoanDebt(BigDecimal loanDebt) {
        this.loanDebt = loanDebt;
    }

    public BigDecimal getWriteOffDebt() {
        return writeOffDebt;
    }

    public void setWriteOffDebt(BigDecimal writeOffDebt) {
        this.writeOffDebt = writeOffDebt;
    }

    public int getIsMessagePerYear() {
        return isMessagePerYear;
    }

    public void setIsMessagePerYear(int isMessagePerYear) {
        this.isMessagePerYear = isMessagePerYear;
    }
}
