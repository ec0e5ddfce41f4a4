/*
 * Runs one banner load for ModernBannerView off the UI thread. doInBackground fetches the response
 * with AdLoader and checks it with AdValidator, then onSuccess or onError reports back to the
 * view. Both callbacks clear the view's reloadTask first. Success hands the loaded ad and the
 * response to applyAdResponse. Failure sets adLoadFailed and schedules another refresh after the
 * view's retryDelay.
 */
package com.solvelia.llibs.banners.widget;

import android.content.Context;

import com.solvelia.llibs.async.BackgroundTask;
import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.ads.AdLoader;
import com.solvelia.llibs.core.exceptions.AdLoadException;
import com.solvelia.llibs.core.utils.AdRequestHelper;
import com.solvelia.llibs.core.utils.AdValidator;
import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdResponse;

/**
 * Fetches and validates an ad response for ModernBannerView in the background, then applies it,
 * or marks the failure and schedules a retry after retryDelay.
 */
class ReloadTask extends BackgroundTask {
    final ModernBannerView bannerView;

    private final Context context;

    private final AdParameters params;

    ReloadTask(ModernBannerView bannerView, Context context, AdParameters params) {
        this.bannerView = bannerView;
        this.context = context;
        this.params = params;
    }

    @Override
    protected Object doInBackground() throws AdLoadException {
        // The unchecked cast expects the loader's result under this key to be an AdResponse; any
        // other type fails here with ClassCastException.
        AdResponse<AdModel> ads = (AdResponse<AdModel>) AdLoader.with(context).params(params).execute().get("AdsProvider.EXTRA_AD_OTPIONS");

        // A response the validator rejects takes the same path as a load error, so onError marks
        // the failure and retries.
        if (!AdValidator.getInstance(context).validate(params, ads, "banner"))
            throw new AdLoadException(Integer.MAX_VALUE);
        return ads;
    }

    @Override
    protected void onSuccess(Object result) {
        // Cleared first so a refresh started from here can run a new task.
        bannerView.reloadTask = null;
        AdResponse<AdModel> response = (AdResponse<AdModel>) result;
        Logger.log(ModernBannerView.class.getSimpleName(), "onCompleted() " + response);
        bannerView.applyAdResponse(AdRequestHelper.load(response, params, context, "banner").get(), response);
    }

    @Override
    protected void onError(Exception e) {
        bannerView.reloadTask = null;
        Logger.log(ModernBannerView.class.getSimpleName(), "onFailed() " + e.toString());
        // The failure is recorded on the view before the retry is scheduled with the view's own
        // retryDelay.
        bannerView.adLoadFailed = true;
        bannerView.scheduleRefresh(bannerView.retryDelay);
    }
}
