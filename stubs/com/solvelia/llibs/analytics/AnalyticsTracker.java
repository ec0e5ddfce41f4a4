// Stand-in for the maker's analytics library, which is not served: it writes each event with its
// parameters to the log.
package com.solvelia.llibs.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Logs named funnel events and typed events (tag "Analytics").
 */
public class AnalyticsTracker {

    private static final String TAG = "Analytics";

    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void logEvent(String name, Map<String, String> params) {
        Log.i(TAG, name + " " + params);
    }

    public void logEvent(EventType type, Map<String, String> params) {
        logEvent(type.name(), params);
    }
}
