// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

import java.util.List;

/**
 * The ads answered for one request, with fixed delays (30 s) and no battery threshold.
 */
public class AdResponse<T> {

    private final List<T> ads;

    public AdResponse(List<T> ads) {
        this.ads = ads;
    }

    public List<T> getAds() {
        return ads;
    }

    public int getBatteryThreshold() {
        return 0;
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
