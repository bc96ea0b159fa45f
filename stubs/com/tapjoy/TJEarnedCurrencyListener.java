// Stand-in for the Tapjoy SDK: the earned currency listener.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
