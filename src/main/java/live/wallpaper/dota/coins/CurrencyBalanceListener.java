package live.wallpaper.dota.coins;

import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

/**
 * Spends whatever balance is reported, so later reads count only new earnings.
 */
class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener owner;

    CurrencyBalanceListener(TapjoyPlacementListener tapjoyPlacementListener) {
        owner = tapjoyPlacementListener;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String arg0, int arg1) {
        Tapjoy.spendCurrency(arg1, new SpendCurrencyListener(this));
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String arg0) {}
}
