/*
 * Callbacks registered by AdManager.showInterstitial on the VAST path. Every callback sets
 * videoLoaded, which stops the pending DelayedShowTask from loading. Callbacks b and d then load
 * the interstitial at once, c calls c() on the instance from a(), and a only sets the flag.
 */
package live.wallpaper.dota.cql.utils;

class VastListener implements com.solvelia.llibs.b.b.c {
    final AdManager adManager;

    VastListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void a(com.solvelia.llibs.b.b.b videoAd) {
        adManager.videoLoaded = true;
    }

    @Override
    public void b(com.solvelia.llibs.b.b.b videoAd) {
        adManager.videoLoaded = true;
        adManager.interstitialAd.load();
    }

    @Override
    public void c(com.solvelia.llibs.b.b.b videoAd) {
        adManager.videoLoaded = true;
        com.solvelia.llibs.b.b.b.a().c();
    }

    @Override
    public void d(com.solvelia.llibs.b.b.b videoAd) {
        adManager.videoLoaded = true;
        adManager.interstitialAd.load();
    }
}
