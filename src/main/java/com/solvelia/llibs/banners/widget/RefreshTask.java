/*
 * Refresh step that reloads the banner only while its window is visible and the battery is not
 * low; otherwise it reposts itself with the failure-dependent delay.
 */
package com.solvelia.llibs.banners.widget;

class RefreshTask implements Runnable {

    final ModernBannerView bannerView;

    RefreshTask(ModernBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        if ( bannerView.windowVisible && !bannerView.isBatteryLow() ) {
            bannerView.reload();
        } else {
            bannerView.scheduleRefresh(bannerView.adLoadFailed ? bannerView.retryDelay : bannerView.refreshDelay);
        }
    }
}
