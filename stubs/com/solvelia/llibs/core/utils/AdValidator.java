// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.utils;

import android.content.Context;

import com.solvelia.llibs.core.model.AdModel;
import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdResponse;

/**
 * Accepts every valid response.
 */
public class AdValidator {

    private static AdValidator instance;

    private AdValidator() {
    }

    public static synchronized AdValidator getInstance(Context context) {
        if (instance == null) {
            instance = new AdValidator();
        }
        return instance;
    }

    public boolean validate(AdParameters params, AdResponse<AdModel> response, String placement) {
        return response != null && response.isValid();
    }
}
