/*
 * Runs on the background thread started by AppwallFragment. It reads the URL's content into a
 * string, parses it into fragment.offers, then queues UI-thread tasks in order. Success queues
 * OffersDisplayTask, while any exception, including the one thrown for an empty list, queues
 * AdsFallbackTask instead. ButtonsSetupTask is queued last in both cases, so it runs after the
 * display or fallback task.
 */
package live.wallpaper.dota.coins;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import live.wallpaper.dota.cql.campaigns.CampaignLoader;
import live.wallpaper.dota.cql.utils.StreamUtils;

/**
 * Downloads the appwall offers, then shows either the offers or banners instead,
 * and finally sets up the screen buttons.
 */
class OffersLoader implements Runnable {

    final AppwallFragment fragment;
    final String url;

    OffersLoader(AppwallFragment fragment, String link) {
        this.fragment = fragment;
        this.url = link;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        // "true" when offers were loaded, "false" otherwise
        String isEnabled = "true";
        try {
            inputStream = new URL(url).openStream();
            String appwallData = StreamUtils.readToString(inputStream);
            fragment.offers = CampaignLoader.loadCampaigns(appwallData, fragment.getActivity());

            if (fragment.offers.size() > 0) {
                // Each post is skipped when the fragment is no longer attached to an activity, so
                // a detached fragment receives no UI updates.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new OffersDisplayTask(this));
                }
            } else {
                throw new Exception();
            }

        } catch (Exception ex) {
            isEnabled = "false";
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new AdsFallbackTask(this));
            }
            Log.getStackTraceString(ex);
        } finally {
            // The stream is closed whether or not reading and parsing succeeded.
            StreamUtils.close(inputStream);
        }
        if (fragment.getActivity() != null) {
            final String enabled = isEnabled;
            fragment.getActivity().runOnUiThread(new ButtonsSetupTask(this, enabled));
        }
    }
}
