// Stand-in for the maker's ad library, which is not served: there is nothing to set up.
package com.solvelia.llibs.core.utils;

import android.content.Context;

/**
 * Sets up the ad library.
 */
public class SdkInitializer {

    public static void init(Context context) {
    }
}
