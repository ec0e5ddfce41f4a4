/*
 * Runs on the UI thread when OffersLoader fails or finds no offers. It logs a one-time analytics
 * event, but only when installs are required, and sets a stored flag so the event is not logged
 * again. It then hides the appwall layout and shows the banner wall instead. The banner count is
 * the screen's own count, or 5 when that is zero, the same rule as setupScreen's branch for a
 * screen without an appwall URL.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AppSettings;

import com.solvelia.llibs.analytics.AnalyticsTracker;

class AdsFallbackTask implements Runnable {

    final OffersLoader loader;

    AdsFallbackTask(OffersLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (!AppSettings.isAdsInsteadShown() && loader.fragment.screen.getCountDownloadOffer() > 0) {
            AnalyticsTracker.getInstance(loader.fragment.getActivity()).logEvent("ADS_INSTEAD_APPWALL_ON_APPWALL_STEP",
                    AnalyticsParams.build(loader.fragment.getActivity()));
            AppSettings.setAdsInsteadShown(true);
        }
        loader.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
        if (loader.fragment.screen.getCountBanner() != 0) {
            loader.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            loader.fragment.adManager.showBanners(loader.fragment.screen.getCountBanner());
        } else {
            loader.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            loader.fragment.adManager.showBanners(5);
        }
    }
}
