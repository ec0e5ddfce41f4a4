/*
 * Runs on the UI thread after DownloadOffersLoader parsed at least one offer. It adds one view per
 * offer to the fragment's appwall layout and shows the counter when configured. It then lowers the
 * install target to the offer count if needed and reveals the wall and button_1. The display event
 * is logged only the first time, guarded by a stored flag.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.TabViewBinder;

class OffersLoadedRunnable implements Runnable
{
    final DownloadOffersLoader task;

    OffersLoadedRunnable(DownloadOffersLoader task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if(!AppSettings.isAppwallShown())
        {
            AnalyticsTracker.getInstance(task.fragment.getActivity()).logEvent("FINAL_DOWNLOAD_APPWALL", AnalyticsParams.build(task.fragment.getActivity()));
            AppSettings.setAppwallShown(true);
        }

        // The first view actually added gets no divider and every later one does; items whose view
        // is null are skipped without flipping the flag. With items A (no view), B and C, B has no
        // divider and C has one.
        boolean showDivider = false;

        for(CampaignItem item : task.fragment.offers)
        {
            View offerView = TabViewBinder.createAppItemView(task.fragment.getActivity(), item, showDivider, "CLICK_OFFER_DOWNLOAD_FINAL_STEEP", task.fragment.screen.getStep());
            if(offerView != null)
            {
                task.fragment.appwallLayout.addView(offerView);
                showDivider = true;
            }
        }

        if(task.fragment.screen != null && task.fragment.screen.isVisibleCounterOffer())
        {
            task.fragment.counterOfferLayout.setVisibility(View.VISIBLE);
        }

        // Fewer offers than required: lower the target to what is available
        if(task.fragment.screen != null && (task.fragment.screen.getCountDownloadOffer() > task.fragment.offers.size()))
        {
            // The target here exceeds an offer count of at least one, so it is nonzero and
            // bindScreen will have set maxInstallText if it got that far. For example, a target of
            // 5 with 3 offers becomes 3.
            if(task.fragment.maxInstallText != null)
            {
                task.fragment.maxInstallText.setText(Integer.toString(task.fragment.offers.size()));
                // Changes the in-memory row that onOfferDownloaded compares against, so the third
                // install then enables button_1.
                task.fragment.screen.setCountDownloadOffer(task.fragment.offers.size());
            }
        }

        task.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
        // Only made visible; it stays disabled until the target is reached.
        task.fragment.rootView.findViewById(R.id.button_1).setVisibility(View.VISIBLE);
    }
}
