/*
 * Receives provider callbacks for a ModernBannerView and drives its network fallback and refresh
 * cycle through the view's package-private fields. When an ad loads, only the sender's view is
 * shown among the children, an impression is sent and a refresh is scheduled. When a load fails,
 * the next network is tried after one second. Once the failure count reaches the number of
 * networks in the response, a retry is scheduled, the listener is told, and the counter resets to
 * 0. Clicks are tracked with the same request data as impressions.
 */
package com.solvelia.llibs.banners.widget;

import android.view.View;

import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.ads.Ad;
import com.solvelia.llibs.core.ads.AdListener;
import com.solvelia.llibs.core.ads.AdProvider;
import com.solvelia.llibs.core.utils.AdRequestHelper;
import com.solvelia.llibs.core.model.AdModel;

import java.util.Map;

class ModernAdListener implements AdListener<AdModel> {

    final ModernBannerView bannerView;

    ModernAdListener(ModernBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAdLoaded(Ad<AdModel> sender) {
        Logger.log(ModernBannerView.class.getSimpleName(), "onAdReceived() " + sender.getModel());

        // Advanced on success as well as failure; onAdLoadFailed compares it with networksCount.
        bannerView.currentNetworkIndex++;
        AdProvider provider = (AdProvider) sender;
        for (int i = 0; i < bannerView.getChildCount(); i++) {
            View child = bannerView.getChildAt(i);
            // Only the sender's view is made visible; every other child, including other
            // providers' views, is hidden.
            if (child == provider.getView()) {
                child.setVisibility(View.VISIBLE);

                Map<String, String> data = bannerView.params.toMap();
                AdModel model = provider.getModel();
                // Network name and registrations of the shown ad are added before the listener is
                // told and the impression is sent.
                bannerView.addRequestParams(data, model);

                if (bannerView.listener != null) {
                    bannerView.listener.onAdLoaded();
                }
                bannerView.sendImpression(data);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
        bannerView.requestLayout();

        // Clearing the flag makes RefreshTask reschedule with refreshDelay rather than retryDelay
        // when it skips a reload.
        bannerView.adLoadFailed = false;
        bannerView.scheduleRefresh(bannerView.refreshDelay);
    }

    @Override
    public void onAdLoadFailed(Ad<AdModel> sender) {
        Logger.log(ModernBannerView.class.getSimpleName(), "onAdReceiveFailed() " + sender.getModel());

        bannerView.adLoadFailed = true;
        bannerView.currentNetworkIndex++;

        Logger.log(getClass().getName(), "onAdReadyFailed - networksCount = " + bannerView.networksCount + " ; currentNetworkAsked = " + bannerView.currentNetworkIndex);

        if (bannerView.adResponse != null) {
            // The failed model is reported only once a response has been applied to the view.
            AdRequestHelper.load(bannerView.adResponse, bannerView.params, bannerView.getContext(), "banner").report( sender.getModel() );
        }
        // For example, a response with 3 ads and three failures in a row starting from 0 brings
        // the index to 3, which ends the round.
        if ( bannerView.networksCount == bannerView.currentNetworkIndex ) {
            bannerView.scheduleRefresh(bannerView.retryDelay);
            if ( bannerView.listener != null ) {
                Logger.log(getClass().getName(), "onFailed() - listener onAdLoadFailed ");
                bannerView.listener.onAdLoadFailed();
            } else {
                Logger.log(getClass().getName(), "onFailed() listener == null");
            }
            // Reset so the next round counts failures from the first network again.
            bannerView.currentNetworkIndex = 0;
        } else {
            // fallback to the next network
            bannerView.scheduleRefresh(1000);
        }



    }

    @Override
    public void onAdClicked(Ad<AdModel> sender) {
        Map<String, String> data = bannerView.params.toMap();
        AdModel model = sender.getModel();
        bannerView.addRequestParams(data, model);
        bannerView.sendClick(data);
    }

    @Override
    public void onAdClosed(Ad<AdModel> sender) {

    }

    @Override
    public void onAdError(Ad<AdModel> sender, String error) {
    }

    @Override
    public void onAdShown(Ad<AdModel> sender) {

    }
}
