// Stand-in for the maker's ad library, which is not served: beacons are written to the log.
package com.solvelia.llibs.core.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Sends ad impression and click beacons (tag "EventTracker").
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static EventTracker from(Context context) {
        return new EventTracker();
    }

    public void track(EventType type, Map<String, String> data) {
        Log.i(TAG, type + " " + data);
    }

    public void track(Map<String, String> data) {
        Log.i(TAG, String.valueOf(data));
    }
}
