/*
 * Fetches appwall JSON from a URL on its own thread and parses it into the fragment's offers list.
 * It then posts work back to the activity's UI thread: OffersUiUpdater on success, or
 * AppwallUpdater when the download or parse fails or yields no offers.
 */
package live.wallpaper.dota.coins;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import live.wallpaper.dota.cql.campaigns.CampaignLoader;
import live.wallpaper.dota.cql.utils.StreamUtils;

class AppwallLoader implements Runnable {

	final FinalScreenFragment fragment;
	final String url;

	AppwallLoader(FinalScreenFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;

	}

	@Override
	public void run() {
		InputStream in = null;

		try {
			in = new URL(url).openStream();

			String json = StreamUtils.readToString(in);

			fragment.offers = CampaignLoader.loadCampaigns(json, fragment.getActivity());
			// An empty list is sent to the failure branch, so the fallback updater runs instead.
			if (fragment.offers.size() <= 0)
				throw new Exception();

			// getActivity() is null once the fragment is detached, and then nothing is posted.
			if (fragment.getActivity() != null)
				fragment.getActivity().runOnUiThread(new OffersUiUpdater(this));

		} catch (Exception e) {

			if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new AppwallUpdater(this));
			Log.getStackTraceString(e);

		} finally {
			StreamUtils.close(in);
		}
	}

}
