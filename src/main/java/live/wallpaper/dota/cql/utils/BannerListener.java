package live.wallpaper.dota.cql.utils;

class BannerListener implements com.solvelia.llibs.banners.widget.BannerListener {
    final AdManager adManager;

    BannerListener(AdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Records a successful banner load; failures (onAdLoadFailed) are ignored.
     */
    @Override
    public void onAdLoaded() {
        AppSettings.setBannerLoaded(true);
    }

    @Override
    public void onAdLoadFailed() {

    }

}
