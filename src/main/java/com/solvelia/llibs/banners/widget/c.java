/*
 * Banner view, built reflectively by AbsBannerView.createBannerView, that loads through
 * DebugAdLoadTask and can show several ads at once. loadAd stores the params and starts a task.
 * The task's response reaches onResponse, which stores the delays and battery threshold and then
 * loads either one model picked by AdRequestHelper or every model when the type is ALL. One
 * Runnable serves both refresh and retry by calling startLoad, which does nothing while a task is
 * still pending. destroy cancels the task and pending runnable, drops providers and views, and
 * clears params.
 */
package com.solvelia.llibs.banners.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvelia.llibs.async.AsyncExecutor;
import com.solvelia.llibs.async.log.ErrorLog;
import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.banners.providers.DebugAdProvider;
import com.solvelia.llibs.core.ads.AdListener;
import com.solvelia.llibs.core.ads.AdProvider;
import com.solvelia.llibs.core.ads.AdRequest;
import com.solvelia.llibs.core.utils.AdRequestHelper;
import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdParametersBuilder;
import com.solvelia.llibs.core.model.AdResponse;
import com.solvelia.llibs.core.model.AdSize;
import com.solvelia.llibs.core.model.AdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
class c extends AbsBannerView {

    private AdParameters params;

    /**
     * Keyed by the ad's key rather than its network name, so two ads on the same network get
     * separate providers.
     */
    private Map<String, AdProvider> providers = new HashMap<>();

    private AdListener<AdModel> adListener;

    private AdResponse<AdModel> response;

    private Handler handler = new Handler();

    private long refreshDelay;

    /**
     * Package-private so DebugAdLoadTask can schedule retries with it. It is 0 until a valid
     * response sets it.
     */
    long retryDelay;

    /**
     * A refresh or retry loads again with the saved params.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            startLoad();
        }
    };

    /**
     * AbsBannerView.createBannerView builds the view by reflection with its context.
     */
    public c(Context context) {
        super(context);
    }

    /**
     * Resolves the provider from the shared class map and falls back to DebugAdProvider. It
     * returns null only when the ad is null.
     */
    private AdProvider getProvider(AdModel ad) {
        if (providers == null || ad == null)
            return null;
        AdProvider result = providers.get(ad.getKey());
        if (result == null) {
            Class<? extends AdProvider> providerClass = ModernBannerView.PROVIDER_CLASSES.get(ad.getNetworkName());
            if (providerClass != null) {
                try {
                    result = providerClass.newInstance();
                    providers.put(ad.getKey(), result);
                } catch (Throwable t) {
                    ErrorLog.log("DebugBannerView", t.getMessage());
                }
            }
        }

        // if nothing was created yet
        if (result == null) {
            result = new DebugAdProvider();
            providers.put(ad.getKey(), result);
        }
        return result;
    }

    void scheduleRefresh(long delayInMs) {
        Logger.log(getClass().getSimpleName(), "scheduleRefresh -> delay " + delayInMs);
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, delayInMs);
    }

    void onResponse(AdResponse<AdModel> ads) {
        this.response = ads;
        // An invalid response is stored, but nothing is loaded or scheduled here.
        if (ads.isValid()) {
            refreshDelay = Math.max(1000, ads.getRefreshDelay());
            refreshDelay = Math.min(5 * 60 * 1000L, refreshDelay);

            retryDelay = Math.max(1000, ads.getRetryDelay());
            retryDelay = Math.min(5 * 60 * 1000L, retryDelay);

            saveBatteryThreshold(getContext(), ads.getBatteryThreshold());

            List<AdModel> models = new ArrayList<>();
            // Any type other than ALL shows one ad chosen by the helper; ALL loads every ad in the
            // response side by side.
            if (ads.getType() != AdType.ALL) {
                models.add(AdRequestHelper.load(ads, params, getContext(), "banner_debug").get());
            } else {
                models.addAll(ads.getAds());
            }
            // The sticky battery state is re-read after the threshold is saved, so loadModel
            // checks against the new threshold.
            initBatteryState();
            for ( AdModel ad : models ) {
                loadModel( ad );
            }

            // An empty list, or a single null pick from the helper, schedules a retry after
            // retryDelay.
            if ( models.size() == 0 || ( models.size() == 1 && models.get(0) == null )) {
                scheduleRefresh(retryDelay);
            }
        }
    }


    private void loadModel(AdModel ad) {
        // Low battery postpones the whole load to retryDelay rather than skipping it.
        if ( isBatteryLow() ) {
            Logger.log("DebugBannerView", "doAdLoad() battery is low, scheduling");
            scheduleRefresh(retryDelay);
            return;
        }

        AdProvider provider = getProvider(ad);
        if (provider != null) {
            // Loads only the first time; later calls reattach the existing view if needed and show
            // it.
            if (provider.getView() == null) {
                provider.load(getContext(), new AdRequest<AdModel>(ad, params), adListener);
            }
            View providerView = provider.getView();
            if (providerView.getParent() != this) {
                RelativeLayout.LayoutParams layoutParams;
                if (providerView.getLayoutParams() == null) {
                    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(providerView.getLayoutParams());
                }
                layoutParams.addRule(CENTER_HORIZONTAL);
                addView(providerView, layoutParams);
                providerView.setVisibility(View.INVISIBLE);
            }
            provider.show();
        }
    }

    /**
     * Set by startLoad, and cleared by DebugAdLoadTask on completion or error and by destroy.
     */
    DebugAdLoadTask loadTask;
    /**
     * try to load ad with saved params
     */
    private void startLoad() {
        // A pending task turns this into a no-op, so overlapping refreshes do not start parallel
        // loads.
        if (loadTask == null) {
            loadTask = new DebugAdLoadTask(this, getContext(), params);
            AsyncExecutor.getInstance().execute(loadTask);
        }
    }

    final AdParameters getDefaultParameters() {

            String keyword = "default";
            try {
                Resources r = getResources();
                // Uses the package's string resource named market as the keyword; if that lookup
                // fails, the keyword stays default.
                keyword = r.getString(r.getIdentifier("market", "string", getContext().getPackageName()));
            } catch (Exception e) {
                Logger.log("SDKManager", "market string is not found");
            }

            // The defaults are stored in params, so loadAd throws until destroy clears them.
            if (this.params == null) {
                this.params = AdParametersBuilder.from(getContext())
                        .category("f_game")
                        .keyword(keyword)
                        .size(AdSize.MEDIUM)
                        .build();
            }
        return params;
    }

    @Override
    public void destroy() {
        Logger.log("DebugBannerView", "destroy()");
        // Clearing params lets loadAd run again.
        params = null;
        // The task is cancelled and dropped, so a later load creates a fresh one.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        // Removing the pending runnable stops any further refresh or retry loads.
        handler.removeCallbacks(refreshRunnable);
        for (AdProvider provider : providers.values()) {
            provider.removeListener(adListener);
        }
        providers.clear();
        // Provider views are removed along with the cached providers.
        removeAllViews();
    }

    @Override
    public void loadAd(AdParameters params) {
        // Only one load until destroy.
        if (this.params != null)
            throw new IllegalStateException();
        Logger.log("DebugBannerView", "loadAd()");
        this.params = params;
        startLoad();
    }

    @Override
    public AdParameters getParameters() {
        return params;
    }
}
