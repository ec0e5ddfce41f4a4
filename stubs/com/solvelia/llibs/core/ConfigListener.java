// Stand-in for the maker's config library, which is not served.
package com.solvelia.llibs.core;

import com.solvelia.llibs.core.model.NetworkConfig;

import java.util.List;

/**
 * Callbacks of ConfigLoader.
 */
public interface ConfigListener {

    void onError(ConfigError error);

    void onConfigLoaded(List<NetworkConfig> model);
}
