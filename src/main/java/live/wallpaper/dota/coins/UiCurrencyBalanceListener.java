/*
 * Turns a Tapjoy balance reply into a coin credit by posting a BalanceUiRunnable to the fragment's
 * UI thread, which logs the event and calls addCoins with the balance; failures are ignored.
 */
package live.wallpaper.dota.coins;

import com.tapjoy.TJGetCurrencyBalanceListener;

class UiCurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener placementListener;

    UiCurrencyBalanceListener(TapjoyPlacementListener tapjoyPlacementListener) {
        placementListener = tapjoyPlacementListener;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        placementListener.connectRunnable.connectListener.fragment.getActivity().runOnUiThread(new BalanceUiRunnable(this, balance));
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String errorMsg) {}
}
