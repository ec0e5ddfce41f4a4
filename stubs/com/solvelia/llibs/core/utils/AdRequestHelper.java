// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.utils;

import android.content.Context;

import com.solvelia.llibs.async.log.Logger;
import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdResponse;

/**
 * Picks the ad of a response to show (the first one) and takes failure reports (logged).
 */
public class AdRequestHelper {

    private final AdResponse<AdModel> response;

    private AdRequestHelper(AdResponse<AdModel> response) {
        this.response = response;
    }

    public static AdRequestHelper load(AdResponse<AdModel> response, AdParameters params, Context context,
            String placement) {
        return new AdRequestHelper(response);
    }

    public AdModel get() {
        if (response.getAds() == null || response.getAds().isEmpty()) {
            return null;
        }
        return response.getAds().get(0);
    }

    public void report(AdModel failed) {
        Logger.log("AdRequestHelper", "failed: " + failed);
    }
}
