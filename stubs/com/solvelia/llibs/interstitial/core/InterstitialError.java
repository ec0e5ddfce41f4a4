// Stand-in for the maker's interstitial library, which is not served.
package com.solvelia.llibs.interstitial.core;

/**
 * Why an interstitial failed.
 */
public class InterstitialError {
}
