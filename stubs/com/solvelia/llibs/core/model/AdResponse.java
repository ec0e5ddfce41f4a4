// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

import java.util.List;

/**
 * The ads answered for one request, with fixed delays (30 s) and the battery threshold batteryThreshold.
 */
public class AdResponse<T> {

    /**
     * Set only by a test's own call; 0 otherwise.
     */
    public static int batteryThreshold;

    private final List<T> ads;

    public AdResponse(List<T> ads) {
        this.ads = ads;
    }

    public List<T> getAds() {
        return ads;
    }

    public int getBatteryThreshold() {
        return batteryThreshold;
    }

    public long getRefreshDelay() {
        return 30 * 1000L;
    }

    public long getRetryDelay() {
        return 30 * 1000L;
    }

    public boolean isValid() {
        return ads != null;
    }

    public AdType getType() {
        return AdType.ALL;
    }

    @Override
    public String toString() {
        return "AdResponse" + ads;
    }
}
