/*
 * On a Tapjoy balance reply, spends that whole balance through SpendCurrencyListener without
 * crediting any coins; failed balance requests are ignored.
 */
package live.wallpaper.dota.coins;

import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener placementListener;

    CurrencyBalanceListener(TapjoyPlacementListener tapjoyPlacementListener) {
        placementListener = tapjoyPlacementListener;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // Used when placement content is shown; for example, a reported balance of 50 leads to
        // spendCurrency(50).
        Tapjoy.spendCurrency(balance, new SpendCurrencyListener(this));
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String arg0) {}
}
