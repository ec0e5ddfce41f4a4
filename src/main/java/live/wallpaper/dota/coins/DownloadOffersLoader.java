/*
 * Fetches an offer list from a URL on a background thread and hands the outcome to the owning
 * fragment's UI thread. run reads the whole response and parses it into the fragment's offers
 * field. It then posts OffersLoadedRunnable when at least one offer came back. It posts
 * OffersFailedRunnable when the list is null or empty, or when any exception occurs.
 */
package live.wallpaper.dota.coins;

import java.io.InputStream;
import java.net.URL;

import live.wallpaper.dota.cql.campaigns.CampaignLoader;
import live.wallpaper.dota.cql.utils.StreamUtils;

/**
 * Built and started by the fragment's loadOffers; the posted runnables reach the fragment through
 * the fragment field.
 */
class DownloadOffersLoader implements Runnable
{
    final FinalDownloadFragment fragment;
    final String url;

    DownloadOffersLoader(FinalDownloadFragment fragment, String url)
    {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run()
    {
        InputStream is = null;
        try
        {
            is = new URL(url).openStream();
            String content = StreamUtils.readToString(is);
            // The parsed list is written into the fragment's field from this background thread;
            // OffersLoadedRunnable reads it later on the UI thread.
            fragment.offers = CampaignLoader.loadCampaigns(content, fragment.getActivity());
            if(fragment.offers != null && fragment.offers.size() > 0)
            {
                // A detached fragment has no activity, so nothing is posted and the loaded offers
                // are never shown.
                if(fragment.getActivity() != null)
                {
                    fragment.getActivity().runOnUiThread(new OffersLoadedRunnable(this));
                }
            }
            else
            {
                // No offers: fall back to banners
                throw new Exception();
            }
        }
        catch(Exception e)
        {
            // Failure is only reported while the fragment is still attached; otherwise the
            // exception is just printed.
            if(fragment.getActivity() != null)
            {
                fragment.getActivity().runOnUiThread(new OffersFailedRunnable(this));
            }
            e.printStackTrace();
        }
        finally
        {
            // Runs on both the success and the failure path.
            StreamUtils.close(is);
        }
    }
}
