// Stand-in for the maker's ad library, which is not served: it answers every request at once
// with one ad of the "admob" network.
package com.solvelia.llibs.core.ads;

import android.content.Context;

import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the ad response for some parameters. execute() returns the extras, where the
 * response is under "AdsProvider.EXTRA_AD_OTPIONS".
 */
public class AdLoader {

    private AdLoader() {
    }

    public static AdLoader with(Context context) {
        return new AdLoader();
    }

    public AdLoader params(AdParameters params) {
        return this;
    }

    public Map<String, Object> execute() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("AdsProvider.EXTRA_AD_OTPIONS",
                new AdResponse<AdModel>(Collections.singletonList(new AdModel("admob", "admob-1"))));
        return extras;
    }
}
