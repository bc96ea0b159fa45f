package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.repository.QueueItemRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * A production order: amount units still to come out of allAmount ordered, finished evenly over
 * allDays, daysLeft of which remain. The counters go back to zero when the order is done.
 */
public class QueueItem {

    public BigInteger amount = BigInteger.ZERO;
    protected BigInteger allAmount = BigInteger.ZERO;
    protected BigInteger allDays = BigInteger.ZERO;
    protected BigInteger daysLeft = BigInteger.ZERO;

    public QueueItem() {
    }

    public QueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        amount = new BigInteger(cursor.getString(index.amountIndex));
        allAmount = new BigInteger(cursor.getString(index.allAmountIndex));
        allDays = new BigInteger(cursor.getString(index.allDaysIndex));
        daysLeft = new BigInteger(cursor.getString(index.daysLeftIndex));
    }

    /**
     * days is the time of the whole order with the new units, so the days already worked are kept
     * and the rest is stretched to the new total.
     */
    public void addItems(BigInteger count, BigDecimal days) {
        BigInteger newAllDays = days.setScale(0, RoundingMode.UP).toBigInteger();
        daysLeft = daysLeft.add(newAllDays.subtract(allDays)).max(BigInteger.ZERO);
        allDays = newAllDays;
        amount = amount.add(count);
        allAmount = allAmount.add(count);
    }

    public void addItems(BigInteger count, BigInteger days) {
        addItems(count, new BigDecimal(days));
    }

    /**
     * Moves the order on by days and returns how many units were finished in that time.
     */
    public BigInteger decOneDay(BigDecimal days) {
        if (amount.signum() == 0) {
            return BigInteger.ZERO;
        }
        daysLeft = daysLeft.subtract(days.toBigInteger()).max(BigInteger.ZERO);
        BigInteger done = daysLeft.signum() == 0 || allDays.signum() == 0
                ? allAmount
                : allAmount.multiply(allDays.subtract(daysLeft)).divide(allDays);
        BigInteger finished = done.subtract(allAmount.subtract(amount)).max(BigInteger.ZERO).min(amount);
        amount = amount.subtract(finished);
        if (amount.signum() == 0) {
            clear();
        }
        return finished;
    }

    /**
     * newAllDays is the recalculated time of the whole order; the share already done is kept.
     */
    public void updateSpeedQueue(BigDecimal newAllDays) {
        BigInteger days = newAllDays.setScale(0, RoundingMode.UP).toBigInteger();
        daysLeft = allDays.signum() == 0 ? days : days.multiply(daysLeft).divide(allDays);
        allDays = days;
    }

    public void clear() {
        amount = BigInteger.ZERO;
        allAmount = BigInteger.ZERO;
        allDays = BigInteger.ZERO;
        daysLeft = BigInteger.ZERO;
    }

    public BigInteger getAmount() {
        return amount;
    }

    public void setAmount(BigInteger amount) {
        this.amount = amount;
    }

    public BigInteger getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(BigInteger allAmount) {
        this.allAmount = allAmount;
    }

    public BigInteger getAllDays() {
        return allDays;
    }

    public void setAllDays(BigInteger allDays) {
        this.allDays = allDays;
    }

    public BigInteger getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(BigInteger daysLeft) {
        this.daysLeft = daysLeft;
    }
}
