// Stand-in for the maker's ad manager library, which is not served.
package com.solvelia.llibs.ads.manager;

/**
 * Callbacks of AdManager.
 */
public interface AdManagerListener {

    void onAdClosed();

    void onAdLoaded(String adUrl);

    void onAdSkipped();

    void onAdError();
}
