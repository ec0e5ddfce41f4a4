// Stand-in for the maker's ad library, which is not served.
package com.solvelia.llibs.core.model;

import java.util.Collections;

/**
 * One ad of an AdResponse: the network that serves it and its key.
 */
public class AdModel {

    private final String networkName;
    private final String key;

    public AdModel(String networkName, String key) {
        this.networkName = networkName;
        this.key = key;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getKey() {
        return key;
    }

    public Iterable<String> getRegistrations() {
        return Collections.<String>emptyList();
    }

    @Override
    public String toString() {
        return networkName + "/" + key;
    }
}
