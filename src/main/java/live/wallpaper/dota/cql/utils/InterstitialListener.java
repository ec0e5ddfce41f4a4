package live.wallpaper.dota.cql.utils;

class InterstitialListener implements com.solvelia.llibs.interstitial.a.f {
    final AdManager adManager;

    InterstitialListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void a(com.solvelia.llibs.interstitial.a.a_2 interstitialAd) {

    }

    /**
     * Both error callbacks fall back to the banner-wall list when settings allow it.
     */
    @Override
    public void a(com.solvelia.llibs.interstitial.a.a_2 interstitialAd, com.solvelia.llibs.interstitial.a.e interstitialError) {
        adManager.openBannerWallList();
    }

    @Override
    public void b(com.solvelia.llibs.interstitial.a.a_2 interstitialAd) {
        // Answers this callback by calling a() on the same interstitial.
        interstitialAd.a();
    }

    @Override
    public void b(com.solvelia.llibs.interstitial.a.a_2 interstitialAd, com.solvelia.llibs.interstitial.a.e interstitialError) {
        adManager.openBannerWallList();
    }
}
