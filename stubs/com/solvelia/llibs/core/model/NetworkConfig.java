// Stand-in for the maker's config library, which is not served.
package com.solvelia.llibs.core.model;

import java.util.List;

/**
 * The config of one ad network.
 */
public class NetworkConfig extends ConfigItem {

    public NetworkConfig(String key, List<String> values) {
        super(key, values);
    }
}
