/*
 * Registered with Tapjoy after placement content is dismissed; it ignores earned-currency notices,
 * and crediting goes through UiCurrencyBalanceListener instead.
 */
package live.wallpaper.dota.coins;

import com.tapjoy.TJEarnedCurrencyListener;

class EarnedCurrencyListener implements TJEarnedCurrencyListener {
    final TapjoyPlacementListener placementListener;

    EarnedCurrencyListener(TapjoyPlacementListener tapjoyPlacementListener) {
        placementListener = tapjoyPlacementListener;
    }

    @Override
    public void onEarnedCurrency(String arg0, int arg1) {}
}
