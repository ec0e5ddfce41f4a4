/*
 * Runs on the UI thread as the fallback that DownloadOffersLoader posts when loading fails or
 * yields no offers. It hides the offer wall, shows banners and enables button_1, so the user can
 * go on without installing offers. The fallback event is logged once, guarded by a stored flag.
 */
package live.wallpaper.dota.coins;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.utils.AppSettings;

class OffersFailedRunnable implements Runnable
{
    final DownloadOffersLoader task;

    OffersFailedRunnable(DownloadOffersLoader task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if(!AppSettings.isAdsInsteadShown())
        {
            AnalyticsTracker.getInstance(task.fragment.getActivity()).logEvent("FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL", AnalyticsParams.build(task.fragment.getActivity()));
            AppSettings.setAdsInsteadShown(true);
        }
        task.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
        // A nonzero banner count from the screen shows that many; a zero count or a null screen
        // shows 5.
        if(task.fragment.screen != null && task.fragment.screen.getCountBanner() != 0)
        {
            task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            task.fragment.adManager.showBanners(task.fragment.screen.getCountBanner());
        }
        else
        {
            task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            task.fragment.adManager.showBanners(5);
        }
        Button actionButton = (Button) task.fragment.rootView.findViewById(R.id.button_1);
        // Enabled whatever the install target is.
        actionButton.setEnabled(true);
        // button is the last row bound in bindScreen, not necessarily the row for button_1; when
        // set, its own color replaces the grey fill.
        if(task.fragment.button != null)
        {
            GradientDrawable gdDisabled = new GradientDrawable();
            if(task.fragment.button.getRadius() != 0)
            {
                gdDisabled.setCornerRadius(task.fragment.button.getRadius());
            }
            if(task.fragment.button.getColor() != null)
            {
                // An unparsable color throws IllegalArgumentException here on the UI thread;
                // nothing catches it.
                gdDisabled.setColor(Color.parseColor(task.fragment.button.getColor()));
            }
            actionButton.setBackgroundDrawable(gdDisabled);
        }
    }
}
