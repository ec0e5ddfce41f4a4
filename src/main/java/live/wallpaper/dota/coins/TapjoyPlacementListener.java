/*
 * Reacts to the fragment's Tapjoy placement. When content is shown, it asks for the balance and
 * spends all of it through CurrencyBalanceListener. When content is dismissed, it asks again and
 * credits that balance to the fragment, then requests fresh content so the next button_2 click has
 * something to show. Other callbacks are ignored.
 */
package live.wallpaper.dota.coins;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

class TapjoyPlacementListener implements TJPlacementListener {
    final TapjoyConnectRunnable connectRunnable;

    TapjoyPlacementListener(TapjoyConnectRunnable tapjoyConnectRunnable) { connectRunnable = tapjoyConnectRunnable; }

    @Override
    public void onRequestSuccess(TJPlacement arg0) {}

    @Override
    public void onRequestFailure(TJPlacement arg0, TJError arg1) {}

    @Override
    public void onContentReady(TJPlacement arg0) {}

    @Override
    public void onContentShow(TJPlacement arg0) {
        Tapjoy.getCurrencyBalance(new CurrencyBalanceListener(this));
    }

    @Override
    public void onContentDismiss(TJPlacement arg0) {
        // This balance reply is credited through UiCurrencyBalanceListener and BalanceUiRunnable;
        // for example, a balance of 30 ends in addCoins(30).
        Tapjoy.getCurrencyBalance(new UiCurrencyBalanceListener(this));
        Tapjoy.setEarnedCurrencyListener(new EarnedCurrencyListener(this));
        // Content is re-requested only while connected and after a placement has been created.
        if (Tapjoy.isConnected()) {
            if (connectRunnable.connectListener.fragment.tapjoyPlacement != null) {
                connectRunnable.connectListener.fragment.tapjoyPlacement.requestContent();
            }
        }
    }

    @Override
    public void onPurchaseRequest(TJPlacement arg0, TJActionRequest arg1, String arg2) {}

    @Override
    public void onRewardRequest(TJPlacement arg0, TJActionRequest arg1, String arg2, int arg3) {}
}
