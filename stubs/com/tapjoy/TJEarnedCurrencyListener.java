// Stand-in for the Tapjoy SDK (not served): the earned-currency callback the app implements.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
