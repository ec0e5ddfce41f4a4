/*
 * Builds a query from the screen's fault list URL and app settings, then downloads the response on
 * a background thread. It always posts the result to the UI thread through FaultResultDelivery,
 * even after a failure, unless the fragment is detached. On failure it advances the stored page
 * counter and reports the screen error before posting.
 */
package live.wallpaper.dota.coins;

import java.io.InputStream;
import java.net.URL;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.StreamUtils;

class FaultUrlFetcher implements Runnable
{
    final CheckFragment fragment;

    FaultUrlFetcher(CheckFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // Starts empty so that a failed fetch still delivers a non-null string to
        // handleOffersResponse.
        String response = "";
        InputStream is = null;
        try
        {
            // Parameters are appended straight after getUrlListFault(), so that value must already
            // end where a query can begin; none of the values are URL-encoded.
            String url = fragment.screen.getUrlListFault() + "app=" + fragment.getString(R.string.app_key) + "&connectionType=" + NetworkUtils.getConnectionType(fragment.getActivity()) + "&subapp=" + fragment.getString(R.string.subapp) + "&package=" + fragment.getActivity().getPackageName() + "&aff=" + fragment.getString(R.string.aff_id) + "&pub=" + fragment.getString(R.string.user_id) + "&category=" + fragment.screen.getTypeFault() + "&app_version=" + fragment.getString(R.string.app_version);
            is = new URL(url).openStream();
            response = StreamUtils.readToString(is);
        }
        catch(Exception e)
        {
            // Loading failed: move on to the next screen
            AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
            // Runs on this background thread, not the UI thread.
            fragment.adManager.onScreenError(fragment.screen);
        }
        finally
        {
            StreamUtils.close(is);
        }

        // Delivered whether or not the fetch succeeded; a detached fragment receives nothing.
        if(fragment.getActivity() != null)
        {
            fragment.getActivity().runOnUiThread(new FaultResultDelivery(this, response));
        }
    }
}
