/*
 * Runs on the UI thread after OffersLoader has stored a non-empty offer list. It logs a one-time
 * appwall event when installs are required, adds one view per offer to offersContainer, shows the
 * counter if configured and reveals the appwall layout.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.TabViewBinder;

import com.solvelia.llibs.analytics.AnalyticsTracker;

class OffersDisplayTask implements Runnable {

    final OffersLoader loader;

    OffersDisplayTask(OffersLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (!AppSettings.isAppwallShown() && loader.fragment.screen.getCountDownloadOffer() > 0) {
            AnalyticsTracker.getInstance(loader.fragment.getActivity()).logEvent("APPWALL_ON_APPWALL_STEP", AnalyticsParams.build
                    (loader.fragment.getActivity()));
            AppSettings.setAppwallShown(true);
        }
        // The divider flag becomes true only after a view has actually been added, so when
        // createAppItemView returns null for an item, no leading divider appears.
        boolean showDivider = false;
        for (CampaignItem item : loader.fragment.offers) {
            View app = TabViewBinder.createAppItemView(loader.fragment.getActivity(), item,
                    showDivider, "CLICK_OFFER_APPWALL_STEEP", loader.fragment.screen.getStep());
            if (app != null) {
                loader.fragment.offersContainer.addView(app);
                showDivider = true;
            }
        }
        if (loader.fragment.screen.isVisibleCounterOffer()) {
            loader.fragment.counterContainer.setVisibility(View.VISIBLE);
        }
        // Never require more installs than there are offers
        if (loader.fragment.screen.getCountDownloadOffer() > loader.fragment.offers.size() &&
                loader.fragment.maxInstallText != null) {
            loader.fragment.maxInstallText.setText(Integer.toString(loader.fragment.offers.size()));
            // Lowering the screen's count also changes the threshold that onOfferInstalled
            // compares against; for example, 5 required installs with 3 offers becomes 3.
            loader.fragment.screen.setCountDownloadOffer(loader.fragment.offers.size());
        }
        loader.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
    }
}
