/* Stand-in for the Tapjoy SDK's TJEarnedCurrencyListener (not served here): the earned-currency callback the app passes as a lambda. */
package com.tapjoy;

public interface TJEarnedCurrencyListener {

    void onEarnedCurrency(String currencyName, int amount);
}
