// Stand-in for the Vungle SDK (not served): playing an ad answers onAdStart, onVideoView and onAdEnd
// on the main looper. The view is not completed (no reward) unless a test says so.
package com.vungle.publisher;

import android.os.Handler;
import android.os.Looper;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private static boolean completedView;

    private EventListener[] eventListeners = new EventListener[0];

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /** Test only: whether the next ad is watched to the end. */
    public static void setCompletedView(boolean completed) {
        completedView = completed;
    }

    public void setEventListeners(EventListener... listeners) {
        eventListeners = listeners;
    }

    public void playAd() {
        final EventListener[] listeners = eventListeners;
        final boolean completed = completedView;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdStart();
                listener.onVideoView(completed, 0, 0);
                listener.onAdEnd(completed);
            }
        });
    }
}
