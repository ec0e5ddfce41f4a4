// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.ads;

/**
 * Callbacks of an ad provider.
 */
public interface AdListener<T> {

    void onAdLoaded(Ad<T> sender);

    void onAdLoadFailed(Ad<T> sender);

    void onAdClicked(Ad<T> sender);

    void onAdClosed(Ad<T> sender);

    void onAdError(Ad<T> sender, String error);

    void onAdShown(Ad<T> sender);
}
