/*
 * Answers the callbacks registered by AdManager.handleButtonAd. Callbacks b and d load the
 * AdManager's current interstitial, c calls c() on the instance from a(), and a does nothing.
 * Unlike VastListener, it never sets videoLoaded.
 */
package live.wallpaper.dota.cql.utils;

class ButtonVideoListener implements com.solvelia.llibs.b.b.c {

    final AdManager adManager;

    ButtonVideoListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void a(com.solvelia.llibs.b.b.b videoAd) {

    }

    @Override
    public void b(com.solvelia.llibs.b.b.b videoAd) {
        adManager.interstitialAd.load();
    }

    @Override
    public void c(com.solvelia.llibs.b.b.b videoAd) {
        com.solvelia.llibs.b.b.b.a().c();
    }

    @Override
    public void d(com.solvelia.llibs.b.b.b videoAd) {
        adManager.interstitialAd.load();
    }
}
