// Stand-in for the AdColony SDK (not served): registers the app's listeners. Ads are reported
// available as soon as a listener is added; a video earns no reward unless a test says so.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static final String ZONE_ID = "zone";

    private static au rewardListener;
    private static boolean rewardSuccess;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Test only: whether the next video earns its reward. */
    public static void setRewardSuccess(boolean success) {
        rewardSuccess = success;
    }

    public static void addAdAvailabilityListener(z listener) {
        post(() -> listener.a(true, ZONE_ID));
    }

    public static void addV4VCListener(au listener) {
        rewardListener = listener;
    }

    /** Reports the reward of the video just shown. */
    static void reward() {
        if (rewardListener != null) {
            final au listener = rewardListener;
            final av reward = new av(rewardSuccess);
            post(() -> listener.a(reward));
        }
    }
}
