/*
 * Handles a tap on a fault offer shown by CheckFragment. It logs the click and stores the offer's
 * package as pending. It then shows the offer dialog when the tab asks for one, or otherwise opens
 * the offer URL through MarketRedirectTask. A tab with neither a dialog flag nor a URL only
 * records the click.
 */
package live.wallpaper.dota.coins;

import android.view.View;

import com.solvelia.llibs.analytics.AnalyticsTracker;

import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.MarketRedirectTask;

class OfferClickListener implements View.OnClickListener
{
    final CheckFragment fragment;
    final FaultTab tab;

    OfferClickListener(CheckFragment fragment, FaultTab tab)
    {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.getInstance(fragment.getActivity()).logEvent("CLICK_BUTTON_DETAILS_CHECK_STEEP", AnalyticsParams.build(fragment.getActivity()));
        // Stored before either branch, so it is set even when no dialog or redirect follows.
        AppSettings.setPendingOfferPackage(tab.getOfferPackage());
        if(tab.getOfferDialog())
        {
            DialogHelper.showFaultOfferDialog(fragment.getActivity(), tab, fragment, "OFFERS");
        }
        else
        {
            if(tab.getOfferUrl() != null)
            {
                new MarketRedirectTask(fragment.getActivity(), -1, "").execute(tab.getOfferUrl());
            }
        }
    }
}
