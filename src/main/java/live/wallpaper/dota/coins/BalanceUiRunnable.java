package live.wallpaper.dota.coins;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;

/**
 * Credits the whole balance read at dismiss as coins. Logs the same event as grantInstallReward.
 */
class BalanceUiRunnable implements Runnable {
    final UiCurrencyBalanceListener owner;
    final int amount;

    BalanceUiRunnable(UiCurrencyBalanceListener uiCurrencyBalanceListener, int i) {
        owner = uiCurrencyBalanceListener;
        amount = i;
    }

    @Override
    public void run() {
        AnalyticsTracker.getInstance(owner.owner.owner.owner.owner.getActivity()).logEvent(
                "LITE_INSTALL_OFFER", AnalyticsParams.build(owner.owner.owner.owner.owner.getActivity()));
        owner.owner.owner.owner.owner.addCoins(amount);
    }
}
