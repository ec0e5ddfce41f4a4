// Stand-in for the maker's config library, which is not served.
package com.solvelia.llibs.core.model;

import java.util.List;

/**
 * One key of the remote config with its values.
 */
public class ConfigItem {

    private final String key;
    private final List<String> values;

    public ConfigItem(String key, List<String> values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public List<String> getValues() {
        return values;
    }
}
