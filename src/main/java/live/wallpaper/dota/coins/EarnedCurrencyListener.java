package live.wallpaper.dota.coins;

import com.tapjoy.TJEarnedCurrencyListener;

/**
 * Registered on each dismiss, but its callback is empty. Coins come only from balance reads.
 */
class EarnedCurrencyListener implements TJEarnedCurrencyListener {
    final TapjoyPlacementListener owner;

    EarnedCurrencyListener(TapjoyPlacementListener tapjoyPlacementListener) {
        owner = tapjoyPlacementListener;
    }

    @Override
    public void onEarnedCurrency(String arg0, int arg1) {}
}
