package com.solvelia.llibs.banners.widget;

/**
 * Told by the banner view when an ad has loaded and when every network has failed.
 */
public interface BannerListener {

    void onAdLoaded();

    void onAdLoadFailed();
}
