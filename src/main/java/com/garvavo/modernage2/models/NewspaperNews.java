/*
 * Carries the data of one newspaper item: its active flag, type, day counter, the ids of up to two
 * countries, a peace treaty date, a goods amount and a resource name. The full constructor fills
 * every field in one call. The no-argument constructor leaves the numbers at 0 and the references
 * at null, for setters to fill later. The class extends IdSave and adds only plain getters and
 * setters.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.NewspaperNewsType;
import com.garvavo.modernage2.interfaces.IdSave;

/**
 * One newspaper item. active is 1 while shown in the current edition and 0 while queued for the
 * next one; days counts the days since the event.
 */
public class NewspaperNews extends IdSave {

    /**
     * This is an int rather than a boolean. The class comment fixes its values at 1 and 0, but the
     * setter accepts any int.
     */
    private int active;
    private NewspaperNewsType type;
    private int days;
    private int countryOneId;
    private int countryTwoId;
    /**
     * Kept as a plain int, like days.
     */
    private int peaceTreatyDate;
    private int goodsAmount;
    /**
     * Holds the resource as text. It is null when the object is built with the empty constructor
     * and never set.
     */
    private String resourceType;

    public NewspaperNews() {
    }

    public NewspaperNews(int active, NewspaperNewsType type, int days, int countryOneId, int countryTwoId,
                         int peaceTreatyDate, int goodsAmount, String resourceType) {
        this.active = active;
        this.type = type;
        this.days = days;
        this.countryOneId = countryOneId;
        this.countryTwoId = countryTwoId;
        this.peaceTreatyDate = peaceTreatyDate;
        this.goodsAmount = goodsAmount;
        this.resourceType = resourceType;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public NewspaperNewsType getType() {
        return type;
    }

    public void setType(NewspaperNewsType type) {
        this.type = type;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCountryOneId() {
        return countryOneId;
    }

    public void setCountryOneId(int countryOneId) {
        this.countryOneId = countryOneId;
    }

    public int getCountryTwoId() {
        return countryTwoId;
    }

    public void setCountryTwoId(int countryTwoId) {
        this.countryTwoId = countryTwoId;
    }

    public int getPeaceTreatyDate() {
        return peaceTreatyDate;
    }

    public void setPeaceTreatyDate(int peaceTreatyDate) {
        this.peaceTreatyDate = peaceTreatyDate;
    }

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
