/*
 * Records one trade with another country so it can be listed: the good's name, amount, price and a
 * text date of the deal. daysLeft starts at 180 and goes down by one with each decDays call. The
 * amount, price, parties and good have no setters, so after construction only the date, caravan id
 * and days can change.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;

/**
 * A trade made with countryId: buySell 1 when the player bought, 0 when the player sold. The deal
 * is listed for 180 days; its id is the id of the caravan that brings the goods.
 */
public class TradeDeal extends IdSave {

    private int buySell;
    private int countryId;
    private String resType;
    private BigDecimal amount;
    private BigDecimal price;
    private String dateOfTransaction;
    private int caravanId;
    /**
     * Both constructors start from 180; only setDaysLeft sets any other value.
     */
    private int daysLeft = 180;

    public TradeDeal() {
    }

    public TradeDeal(int buySell, int countryId, String resType, BigDecimal amount, BigDecimal price, String dateOfTransaction, int caravanId) {
        this.buySell = buySell;
        this.countryId = countryId;
        this.resType = resType;
        this.amount = amount;
        this.price = price;
        this.dateOfTransaction = dateOfTransaction;
        this.caravanId = caravanId;
    }

    /**
     * There is no floor here: further calls take the count below zero, so the caller decides when
     * the deal leaves the list.
     */
    public void decDays() {
        daysLeft--;
    }

    public int getBuySell() {
        return buySell;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getResType() {
        return resType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getDateOfTransaction() {
        return dateOfTransaction;
    }

    public void setDateOfTransaction(String dateOfTransaction) {
        this.dateOfTransaction = dateOfTransaction;
    }

    public int getCaravanId() {
        return caravanId;
    }

    public void setCaravanId(int caravanId) {
        this.caravanId = caravanId;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }
}
