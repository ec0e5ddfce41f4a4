/*
 * Receives the outcome of the Tapjoy spend that CurrencyBalanceListener requests for the whole
 * reported balance; neither the success nor the failure callback acts on the result.
 */
package live.wallpaper.dota.cql.activities;

import com.tapjoy.TJSpendCurrencyListener;

class SpendCurrencyListener implements TJSpendCurrencyListener {
    final CurrencyBalanceListener balanceListener;

    SpendCurrencyListener(CurrencyBalanceListener balanceListener) {
        this.balanceListener = balanceListener;
    }

    @Override
    public void onSpendCurrencyResponse(String currencyName, int spent) {
    }

    @Override
    public void onSpendCurrencyResponseFailure(String error) {
    }
}
