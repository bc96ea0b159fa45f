package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.InAppPurchaseType;

/**
 * A gold or gems pack of the shop: the amount, its picture, the badge text (empty for none) and
 * the price label.
 */
public class InAppShopMoneyItemData {

    private final InAppPurchaseType type;
    private final String count;
    private final int imageMoney;
    private final String backgroundText;
    private final String price;

    public InAppShopMoneyItemData(InAppPurchaseType type, String count, int imageMoney, String backgroundText, String price) {
        this.type = type;
        this.count = count;
        this.imageMoney = imageMoney;
        this.backgroundText = backgroundText;
        this.price = price;
    }

    public InAppPurchaseType getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public int getImageMoney() {
        return imageMoney;
    }

    public String getBackgroundText() {
        return backgroundText;
    }

    public String getPrice() {
        return price;
    }
}
