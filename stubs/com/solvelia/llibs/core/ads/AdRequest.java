// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.ads;

import com.solvelia.llibs.core.model.AdParameters;

/**
 * One ad to load, with the parameters it was requested with.
 */
public class AdRequest<T> {

    final T model;

    public AdRequest(T model, AdParameters params) {
        this.model = model;
    }
}
