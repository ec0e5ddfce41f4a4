/*
 * Handles the events of the interstitial that AdManager.showInterstitial creates. A failure to
 * load and a failure to show both send the user to the banner wall list through
 * openBannerWallList, which does nothing unless both banner settings are on. Dismissal is ignored.
 */
package live.wallpaper.dota.cql.utils;

class InterstitialListener implements com.solvelia.llibs.interstitial.core.InterstitialListener {
    final AdManager adManager;

    InterstitialListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdDismissed(com.solvelia.llibs.interstitial.core.InterstitialAd interstitialAd) {

    }

    @Override
    public void onAdFailed(com.solvelia.llibs.interstitial.core.InterstitialAd interstitialAd, com.solvelia.llibs.interstitial.core.InterstitialError interstitialError) {
        adManager.openBannerWallList();
    }

    @Override
    public void onAdShown(com.solvelia.llibs.interstitial.core.InterstitialAd interstitialAd) {
        // Answers this callback by calling show() on the same interstitial.
        interstitialAd.show();
    }

    @Override
    public void onAdShowFailed(com.solvelia.llibs.interstitial.core.InterstitialAd interstitialAd, com.solvelia.llibs.interstitial.core.InterstitialError interstitialError) {
        adManager.openBannerWallList();
    }
}
