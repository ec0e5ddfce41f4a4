package live.wallpaper.dota.coins;

import android.view.View;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.TabViewBinder;

import com.solvelia.llibs.analytics.AnalyticsTracker;

/**
 * Runs on the UI thread after AppwallLoader has stored a non-empty offers list. It adds one view
 * per offer to the appwall container.
 */
class OffersUiUpdater implements Runnable {

	final AppwallLoader parent;

	OffersUiUpdater(AppwallLoader parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		// The appwall event is logged once, guarded by a persisted flag.
		if (!AppSettings.isAppwallShown()) {
			AnalyticsTracker.getInstance(parent.parent.getActivity())
					.logEvent("FINAL_APPWALL", AnalyticsParams.build(parent.parent.getActivity()));
			AppSettings.setAppwallShown(true);
		}
		// every item after the first one gets margins
		boolean vMargins = false;
		for (CampaignItem item : parent.parent.offers) {
			View v = TabViewBinder.createAppItemView(parent.parent.getActivity(), item, vMargins, "CLICK_OFFER_FINAL_STEEP",
					parent.parent.screen.getStep());
			if (v != null) {
				parent.parent.appwallContainer.addView(v);
				vMargins = true;
			}
		}

		// The appwall section becomes visible only after every item has been added.
		parent.parent.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
	}
}
