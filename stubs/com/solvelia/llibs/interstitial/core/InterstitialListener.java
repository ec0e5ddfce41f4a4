// Stand-in for the maker's interstitial library, which is not served.
package com.solvelia.llibs.interstitial.core;

/**
 * Callbacks of InterstitialAd.
 */
public interface InterstitialListener {

    void onAdDismissed(InterstitialAd interstitialAd);

    void onAdFailed(InterstitialAd interstitialAd, InterstitialError interstitialError);

    void onAdShown(InterstitialAd interstitialAd);

    void onAdShowFailed(InterstitialAd interstitialAd, InterstitialError interstitialError);
}
