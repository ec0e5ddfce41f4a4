/*
 * Timer task posted by AdManager.showInterstitial. When it runs, it loads the current interstitial
 * unless a VastListener callback or hideBanners has already set videoLoaded.
 */
package live.wallpaper.dota.cql.utils;

class DelayedShowTask implements Runnable {
    final AdManager adManager;

    DelayedShowTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        if (!adManager.videoLoaded) {
            adManager.interstitialAd.load();
        }
    }
}
