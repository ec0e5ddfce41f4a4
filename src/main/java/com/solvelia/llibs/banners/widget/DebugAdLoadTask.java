/*
 * Fetches an ad response off the main flow for the view c and hands the result back to it.
 * doInBackground runs requestAd, and onSuccess forwards the result to onCompleted, which passes it
 * to the view's onResponse. Both the completion and error paths clear the view's loadTask, so its
 * next startLoad can create a new task. A response that fails validation becomes an
 * AdLoadException, which schedules a retry; any other exception is rethrown.
 */
package com.solvelia.llibs.banners.widget;

import android.content.Context;

import com.solvelia.llibs.async.BackgroundTask;
import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.ads.AdLoader;
import com.solvelia.llibs.core.exceptions.AdLoadException;
import com.solvelia.llibs.core.utils.AdValidator;
import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdParametersBuilder;
import com.solvelia.llibs.core.model.AdResponse;
import com.solvelia.llibs.core.model.AdSize;

class DebugAdLoadTask extends BackgroundTask {
    final c bannerView;

    private final AdParameters params;

    private final Context context;

    public DebugAdLoadTask(c bannerView, Context context, AdParameters params) {
        this.bannerView = bannerView;
        // With no params given, the view's defaults are used, and that call also stores the
        // defaults on the view.
        if (params == null) {
            this.params = bannerView.getDefaultParameters();
        } else {
            this.params = params;
        }
        this.context = context;
    }

    protected AdResponse<AdModel> requestAd() throws AdLoadException {
        AdParametersBuilder paramsBuilder = new AdParametersBuilder(params);
        // The request always asks for MEDIUM, whatever size the params hold; validation below
        // still uses the original params.
        paramsBuilder.size(AdSize.MEDIUM);
        AdResponse<AdModel> ads = (AdResponse<AdModel>) AdLoader.with(context).params(paramsBuilder.build()).execute().get("AdsProvider.EXTRA_AD_OTPIONS");

        if (!AdValidator.getInstance(context).validate(params, ads, "banner_debug"))
            throw new AdLoadException(Integer.MAX_VALUE);
        return ads;
    }

    protected void onCompleted(AdResponse<AdModel> result) {
        bannerView.loadTask = null;
        Logger.log("DebugBannerView", "onCompleted() " + result);
        bannerView.onResponse(result);
    }

    @Override
    protected void onError(Exception e) {
        bannerView.loadTask = null;
        Logger.log("DebugBannerView", "onFailed() " + e.toString());
        if (e instanceof AdLoadException) {
            bannerView.scheduleRefresh(bannerView.retryDelay);
        } else {
            // Any exception other than AdLoadException is wrapped unchecked and rethrown from the
            // callback.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onSuccess(Object result) {
        onCompleted((AdResponse<AdModel>) result);
    }

    @Override
    protected Object doInBackground() throws AdLoadException {
        return requestAd();
    }
}
