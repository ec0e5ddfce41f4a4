/*
 * Receives the result of spending the balance requested by CurrencyBalanceListener; success and
 * failure are both ignored and nothing is retried.
 */
package live.wallpaper.dota.coins;

import com.tapjoy.TJSpendCurrencyListener;

class SpendCurrencyListener implements TJSpendCurrencyListener {
    final CurrencyBalanceListener balanceListener;

    SpendCurrencyListener(CurrencyBalanceListener currencyBalanceListener) {
        balanceListener = currencyBalanceListener;
    }

    @Override
    public void onSpendCurrencyResponse(String arg0, int arg1) {}

    @Override
    public void onSpendCurrencyResponseFailure(String arg0) {}
}
