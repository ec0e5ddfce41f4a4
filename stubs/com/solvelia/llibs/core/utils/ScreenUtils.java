// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in dp.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
