package live.wallpaper.dota.cql.utils;

class BannerListener implements com.solvelia.llibs.banners.widget.b {
    final AdManager adManager;

    BannerListener(AdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Records a successful banner load; failures (b) are ignored.
     */
    @Override
    public void a() {
        AppSettings.setBannerLoaded(true);
    }

    @Override
    public void b() {

    }

}
