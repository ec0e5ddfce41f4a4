// Stand-in for the maker's library, which is not served: debug messages go to android.util.Log.
package com.solvelia.llibs.async.log;

import android.util.Log;

/**
 * Debug log.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
