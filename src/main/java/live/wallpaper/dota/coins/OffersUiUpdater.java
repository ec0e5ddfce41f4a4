/*
 * Runs on the UI thread once AppwallLoader has filled the fragment's offers. It logs FINAL_APPWALL
 * unless AppSettings already records the appwall as shown, then adds one view per offer to
 * appwallContainer and reveals appwall_layout.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.TabViewBinder;

import com.solvelia.llibs.analytics.AnalyticsTracker;

class OffersUiUpdater implements Runnable {

	final AppwallLoader loader;

	OffersUiUpdater(AppwallLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {

		if (!AppSettings.isAppwallShown()) {
			AnalyticsTracker.getInstance(loader.fragment.getActivity())
					.logEvent("FINAL_APPWALL", AnalyticsParams.build(loader.fragment.getActivity()));
			AppSettings.setAppwallShown(true);
		}
		// every item after the first one shows its divider line
		boolean showDivider = false;
		for (CampaignItem item : loader.fragment.offers) {
			View v = TabViewBinder.createAppItemView(loader.fragment.getActivity(), item, showDivider, "CLICK_OFFER_FINAL_STEEP",
					loader.fragment.screen.getStep());
			// createAppItemView may return null. A skipped item does not set showDivider, so the
			// first view actually added has no divider even if earlier offers were skipped.
			if (v != null) {
				loader.fragment.appwallContainer.addView(v);
				showDivider = true;
			}
		}

		loader.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
	}
}
