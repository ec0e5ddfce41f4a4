// Stand-in for the maker's banner library, which is not served: it shows the common placeholder.
package com.solvelia.llibs.banners.providers;

import com.solvelia.llibs.core.ads.AdProvider;

/**
 * Provider of the "admob" network.
 */
public class AdmobAdProvider extends AdProvider {
}
