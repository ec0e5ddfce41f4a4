// Stand-in for the maker's library, which is not served: errors go to android.util.Log.
package com.solvelia.llibs.async.log;

import android.util.Log;

/**
 * Error log.
 */
public class ErrorLog {

    public static void log(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
