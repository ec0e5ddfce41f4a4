package live.wallpaper.dota.coins;

import com.tapjoy.TJGetCurrencyBalanceListener;

/**
 * Hands the balance to the UI thread because addCoins updates views. Failures add nothing.
 */
class UiCurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener owner;

    UiCurrencyBalanceListener(TapjoyPlacementListener tapjoyPlacementListener) {
        owner = tapjoyPlacementListener;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String arg0, int arg1) {
        owner.owner.owner.owner.getActivity().runOnUiThread(new BalanceUiRunnable(this, arg1));
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String errorMsg) {}
}
