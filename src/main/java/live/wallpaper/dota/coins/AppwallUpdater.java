/*
 * Hides the appwall area of the loader's fragment, shows ad banners in its place and enables the
 * continue button. It logs a one-time analytics event the first time this substitution happens.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AppSettings;

class AppwallUpdater implements Runnable {
    final AppwallLoader loader;


    AppwallUpdater(AppwallLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The flag is persistent, so the event is sent once, not on every run.
        if(!AppSettings.isAdsInsteadShown()) {
            AnalyticsTracker.getInstance(this.loader.fragment.getActivity()).logEvent("FINAL_ADS_INSTEAD_APPWALL", AnalyticsParams.build(this.loader.fragment.getActivity()));
            AppSettings.setAdsInsteadShown(true);
        }

        //Вместо appwall показываем баннеры
        this.loader.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
                // A non-zero banner count shows that many banners. With a zero count and no
                // appwall URL, five banners are shown. With a zero count and a URL set, no banners
                // are shown.
                if (this.loader.fragment.screen.getCountBanner() != 0) {
                        this.loader.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                        this.loader.fragment.adManager.showBanners(this.loader.fragment.screen.getCountBanner());
                        } else if (this.loader.fragment.screen.getAppwallUrl() == null && this.loader.fragment.screen.getCountBanner() == 0) {
                        this.loader.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                        this.loader.fragment.adManager.showBanners(5);
                        }

                        // Runs in every branch, so the continue button is always enabled after
                        // this runnable.
                        this.loader.fragment.rootView.findViewById(R.id.button_1).setEnabled(true);
}
}
