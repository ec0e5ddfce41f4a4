/*
 * Runs on the UI thread after a Tapjoy balance reply, logging the install-offer event and
 * crediting that balance to the CoinsFragment reached through the listener chain.
 */
package live.wallpaper.dota.coins;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;

class BalanceUiRunnable implements Runnable {
    final UiCurrencyBalanceListener balanceListener;
    final int amount;

    BalanceUiRunnable(UiCurrencyBalanceListener uiCurrencyBalanceListener, int amount) {
        balanceListener = uiCurrencyBalanceListener;
        this.amount = amount;
    }

    @Override
    public void run() {
        AnalyticsTracker.getInstance(balanceListener.placementListener.connectRunnable.connectListener.fragment.getActivity()).logEvent(
                "LITE_INSTALL_OFFER", AnalyticsParams.build(balanceListener.placementListener.connectRunnable.connectListener.fragment.getActivity()));
        // addCoins updates a ProgressBar and a TextView, and Android views must be changed on the
        // UI thread, which is why this work is posted through runOnUiThread.
        balanceListener.placementListener.connectRunnable.connectListener.fragment.addCoins(amount);
    }
}
